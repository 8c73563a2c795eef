/*
 * Holds a city with its Chinese name, a numeric code and a list of sub-regions. Each sub-region
 * carries only its own name and code. Plain getters and setters let a mapper fill the object and
 * read it back.
 */
package com.dalteria.android.bean.city;

import java.util.List;

public class CityBean {

    private String ChineseName;
    private List<RegionsBean> Regions;
    private int RegionsCode;

    public int getRegionsCode() {
        return RegionsCode;
    }

    public void setRegionsCode(int regionsCode) {
        RegionsCode = regionsCode;
    }

    public String getChineseName() {
        return ChineseName;
    }

    public void setChineseName(String chineseName) {
        ChineseName = chineseName;
    }

    public List<RegionsBean> getRegions() {
        return Regions;
    }

    public void setRegions(List<RegionsBean> regions) {
        Regions = regions;
    }

    /**
     * One item of the Regions list, with the same name and code pair as the outer city but no list
     * of its own, so the data stops at two levels.
     */
    public static class RegionsBean {

        private String ChineseName;
        private int RegionsCode;

        public int getRegionsCode() {
            return RegionsCode;
        }

        public void setRegionsCode(int regionsCode) {
            RegionsCode = regionsCode;
        }

        public String getChineseName() {
            return ChineseName;
        }

        public void setChineseName(String chineseName) {
            ChineseName = chineseName;
        }
    }
}
