package com.pelbelia.common.utils;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * Joins the parts; a null part adds nothing.
     */
    public static String contact(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String s : args) {
            if (s != null) {
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
