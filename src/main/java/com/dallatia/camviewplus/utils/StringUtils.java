package com.dallatia.camviewplus.utils;

public class StringUtils {

    /** The text without any white space (blanks, tabs, line breaks); "" for null. */
    public static String replaceAllBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s+", "");
    }
}
