/*
 * Holds two request strings. Nid is null until set, while t starts empty, so getT returns null
 * only after setT(null).
 */
package com.dalteria.android.yintan.param;

public class YingtanServiceParam {

    private String Nid;
    private String t = "";

    public String getNid() {
        return Nid;
    }

    public void setNid(String nid) {
        Nid = nid;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
