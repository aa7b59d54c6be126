package com.dallatia.camviewplus.usermanager.register.util;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.List;
import java.util.Locale;

/** Countries and regions by their telephone calling code. */
public class CountryRegionUtil {

    public static class CountryRegion {
        private final String iso2;

        CountryRegion(String iso2) {
            this.iso2 = iso2;
        }

        /** The ISO 3166 two-letter code, e.g. "TW". */
        public String getISO2() {
            return iso2;
        }
    }

    /**
     * The region whose calling code is countryCode ("886" or "+886"): the given iso2 when the code covers it
     * (e.g. "CA" for "1"), else the code's main region; null for a code no region has.
     */
    public static CountryRegion getContainCountryCode(Context context, String countryCode, String iso2) {
        String digits = countryCode == null ? "" : countryCode.replaceAll("\\D", "");
        if (digits.isEmpty() || digits.length() > 3) {
            return null;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        int code = Integer.parseInt(digits);
        List<String> regions = util.getRegionCodesForCountryCode(code);
        String preferred = iso2 == null ? "" : iso2.toUpperCase(Locale.ROOT);
        return regions.isEmpty() ? null : new CountryRegion(regions.contains(preferred) ? preferred : util.getRegionCodeForCountryCode(code));
    }
}
