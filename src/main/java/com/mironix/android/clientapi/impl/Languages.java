package com.mironix.android.clientapi.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts the client shows, by language.
 */
public class Languages
{
    private static final String DEFAULT_LANGUAGE = "en";
    private static final Map<String, Map<String, String>> texts = new HashMap<String, Map<String, String>>();

    static
    {
        Map<String, String> english = new HashMap<String, String>();
        english.put("installMessage", "The Mironix payment application has been downloaded. Press OK to install it.");
        english.put("ok", "OK");
        texts.put(DEFAULT_LANGUAGE, english);
    }

    /** The text for key in the language, or null where the language has none. */
    public static String getText(final String key, final String language)
    {
        Map<String, String> languageTexts = texts.get(language);
        return languageTexts == null ? null : languageTexts.get(key);
    }

    public static String getDefaultText(final String key)
    {
        return getText(key, DEFAULT_LANGUAGE);
    }
}
