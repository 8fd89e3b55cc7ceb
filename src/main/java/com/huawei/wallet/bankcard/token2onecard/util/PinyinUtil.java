/*
 * Sets up the Pinyin library with a custom dictionary so the listed multi-character words map to
 * the given whole-word spellings, for example 重庆 to chongqing.
 */
package com.huawei.wallet.bankcard.token2onecard.util;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.HashMap;
import java.util.Map;

public class PinyinUtil {
    /**
     * Must run before any conversion that should use these words; each call builds and installs a
     * new config.
     */
    public static void initCustomDict() {
        Pinyin.init(Pinyin.newConfig().with(new PinyinMapDict() {
            @Override
            public Map<String, String[]> mapping() {
                // Builds a new map on each call to mapping(); to add an entry, put another word
                // with its spelling array here.
                HashMap hashMap = new HashMap();
                hashMap.put("重庆", new String[]{"chongqing"});
                hashMap.put("厦门", new String[]{"xiamen"});
                hashMap.put("长安", new String[]{"changan"});
                return hashMap;
            }
        }));
    }
}
