package dream.villa.electro.drum.pad.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

/**
 * One ad from the server: the app's name, its package name and its icon URL. The last parsed list
 * is also kept in a static field.
 */
public class AdsDataGetSet
{
    private static ArrayList<AdsDataGetSet> arrAdData;

    private String app_name;
    private String package_name;
    private String app_icon;

    public static void setArrAdData(ArrayList<AdsDataGetSet> _arrAdData)
    {
        arrAdData = _arrAdData;
    }

    public String getApp_name()
    {
        return app_name;
    }

    public void setApp_name(String app_name)
    {
        this.app_name = app_name;
    }

    public String getPackage_name()
    {
        return package_name;
    }

    public void setPackage_name(String package_name)
    {
        this.package_name = package_name;
    }

    public String getApp_icon()
    {
        return app_icon;
    }

    public void setApp_icon(String app_icon)
    {
        this.app_icon = app_icon;
    }
}
