package com.prirarix.api.utils;

public class StringUtils {

    /**
     * True only when every value is neither null nor empty; no values also gives false.
     */
    public static boolean areNotEmpty(String... values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (String value : values) {
            if (value == null || value.length() == 0) {
                return false;
            }
        }
        return true;
    }
}
