/*
 * Holds the form field names, request content type, endpoint path and adtype values that the ad
 * requests in MitGridAds and OnBackAdsDialog send.
 */
package dream.villa.electro.drum.pad.MitUtils.AdsGridServiceUtils;

public class AdsStaticData
{
    public static final String KEY_PACKAGENAME = "packagename";
    public static final String KEY_FROMPACKAGENAME = "frompackagename";
    public static final String KEY_CLICKEDPACKAGENAME = "clickedpackagename";
    public static final String KEY_ADTYPE = "adtype";

    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";

    public static final String GETAD_URL = "getad.php";

    public static final String VIEWAS_MAINGRID = "3";
    /**
     * Hot apps and trending send the same adtype value, so their request bodies are identical.
     */
    public static final String VIEWAS_HOTAPPS = "6";
    public static final String VIEWAS_TRENDING = "6";
    public static final String VIEWAS_BACKDIALOG = "4";
}
