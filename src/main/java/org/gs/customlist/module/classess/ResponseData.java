/*
 * Gson fills these classes by matching field names to JSON keys, so renaming a field silently
 * drops that value. Every setting arrives as a string, even numbers and flags such as "1" or
 * "true", and whoever copies it into the preferences converts it. A key missing from the JSON
 * leaves its field null.
 */
package org.gs.customlist.module.classess;

import java.util.List;

/**
 * The ad settings JSON as Gson reads it: {"info":[{...one entry per app package...}]}.
 */
public class ResponseData {

    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    /**
     * A static nested class, so Gson can build it without an enclosing ResponseData.
     */
    public static class Info {
        private String package_name;
        private String active_ad;
        private String random_no;
        private String isAdshowOneTime;
        private String google_ad_interestial;
        private String fb_ad_interestial;
        private String custom_adurl;
        private String customad_pkg;
        private String cust_isshow;

        public String getPackage_name() {
            return package_name;
        }

        public String getActive_ad() {
            return active_ad;
        }

        public String getRandom_no() {
            return random_no;
        }

        public String getIsAdshowOneTime() {
            return isAdshowOneTime;
        }

        public String getGoogle_ad_interestial() {
            return google_ad_interestial;
        }

        public String getFb_ad_interestial() {
            return fb_ad_interestial;
        }

        public String getCustom_adurl() {
            return custom_adurl;
        }

        public String getCustomad_pkg() {
            return customad_pkg;
        }

        public String getCust_isshow() {
            return cust_isshow;
        }
    }
}
