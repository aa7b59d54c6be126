package com.dallatia.camviewplus.utils;

import java.util.Locale;

public class AppFileUtils {

    /**
     * The app's language as a resource qualifier: "fr-rFR", or the bare language when the
     * locale names no country.
     */
    public static String getLocaleLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-r" + country;
    }
}
