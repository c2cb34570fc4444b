/*
 * Returns localized strings from the com.wiyun.offer.sdk bundle, loading it on first use and
 * reloading it when the default locale's country differs from the one last seen.
 */
package com.wiyun.offer;

import java.util.Locale;
import java.util.ResourceBundle;

public class StringResources {

    private static ResourceBundle bundle;
    private static String country = Locale.getDefault().getCountry();
    
    public static String getLocalized(String key) {
        if (bundle != null) {
            String currCountry = Locale.getDefault().getCountry();
            // Only the country is compared, so a language change within the same country keeps the
            // old bundle.
            if (!country.equals(currCountry)) {
                country = currCountry;
                bundle = ResourceBundle.getBundle("com.wiyun.offer.sdk");
            }
        }
        else {
            bundle = ResourceBundle.getBundle("com.wiyun.offer.sdk");
        }
        // A missing key makes getString throw MissingResourceException.
        return bundle.getString(key);
    }
    
}
