/*
 * Registers a custom dictionary with the Pinyin library so three characters get fixed readings.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.HashMap;
import java.util.Map;

/**
 * PinyinUtils
 */
public class PinyinUtils {
    /**
     * registerCustomDict
     */
    public static void registerCustomDict() {
        // Pinyin.init installs a global configuration, so this must run before any conversion that
        // depends on these readings.
        Pinyin.init(Pinyin.newConfig().with(new PinyinMapDict() {
            @Override
            public Map<String, String[]> mapping() {
                HashMap<String, String[]> pinyinMap = new HashMap<>();
                // Each entry maps one character to a single reading, replacing the library's
                // default.
                pinyinMap.put("\u8985", new String[] {"fiao"});
                pinyinMap.put("\u5ded", new String[] {"gu"});
                pinyinMap.put("\u5355", new String[] {"shan"});
                return pinyinMap;
            }
        }));
    }
}
