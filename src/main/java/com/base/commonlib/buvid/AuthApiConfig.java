/*
 * Holds a process-wide JSON array string of related apps, which starts as an empty array until
 * setRelativeAppsString replaces it; code in this package reads it through getRelativeAppsString.
 */
package com.base.commonlib.buvid;

public class AuthApiConfig {
    private static String DEFAULT_RELATIVE_APPS = "[]";
    private static String relativeAppsString = DEFAULT_RELATIVE_APPS;

    static String getRelativeAppsString() {
        return relativeAppsString;
    }

    /**
     * @param jsonString json格式字符串数组
     */
    public static void setRelativeAppsString(String jsonString) {
        // Stored exactly as given, with no parsing or validation.
        relativeAppsString = jsonString;
    }
}
