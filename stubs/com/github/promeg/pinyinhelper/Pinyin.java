// Stand-in for com.github.promeg.pinyinhelper.Pinyin (the TinyPinyin library): spells Chinese text
// in upper-case toneless pinyin, one item per character (a dictionary word gives its readings),
// joined by the separator; other characters stay as they are. Readings come from the platform's
// ICU Han-Latin transliterator, and words of the dictionaries given to init take precedence.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Pinyin {
    private static final Map<String, String[]> DICT = new HashMap<>();

    private static int longestWord;

    private static Transliterator transliterator;

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    /** Takes the dictionaries of the config; null clears them. */
    public static synchronized void init(Config config) {
        DICT.clear();
        longestWord = 0;
        if (config != null) {
            for (PinyinMapDict dict : config.dicts) {
                Map<String, String[]> words = dict.mapping();
                if (words != null) {
                    DICT.putAll(words);
                    for (String word : words.keySet()) {
                        longestWord = Math.max(longestWord, word.length());
                    }
                }
            }
        }
    }

    public static synchronized String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        List<String> items = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            int len = Math.min(longestWord, str.length() - i);
            String[] readings = null;
            for (; len > 0; len--) {
                readings = DICT.get(str.substring(i, i + len));
                if (readings != null) {
                    break;
                }
            }
            if (readings != null) {
                for (String reading : readings) {
                    items.add(reading.toUpperCase(Locale.ROOT));
                }
                i += len;
            } else {
                items.add(spell(str.charAt(i)));
                i++;
            }
        }
        return String.join(separator, items);
    }

    private static String spell(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return String.valueOf(c);
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(String.valueOf(c)).trim().toUpperCase(Locale.ROOT);
    }

    public static final class Config {
        private final List<PinyinMapDict> dicts = new ArrayList<>();

        public Config with(PinyinMapDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
