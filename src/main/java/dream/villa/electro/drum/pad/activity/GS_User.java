/*
 * Plain holder for an app entry: a name, an id, an int flag and a list of nested GS_User rows,
 * each reached through a getter and setter.
 */
package dream.villa.electro.drum.pad.activity;

import java.util.ArrayList;

public class GS_User {

    String appname, appid;
    int flag;

    private ArrayList<GS_User> rows;

    public GS_User(String appname, String appid, int flag, ArrayList<GS_User> rows) {
        this.appname = appname;
        this.appid = appid;
        this.flag = flag;
        // The rows list is kept by reference, so changes the caller makes through it show up here.
        this.rows = rows;
    }

    public ArrayList<GS_User> getRows() {
        return rows;
    }

    public void setRows(ArrayList<GS_User> rows) {
        this.rows = rows;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }


}
