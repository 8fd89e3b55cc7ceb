package com.huawei.wallet.business.paychange.base.util;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.Locale;

/**
 * Pinyin of contact names, for sorting and the index letter.
 */
public final class TextPinyinUtil {
    private static final TextPinyinUtil INSTANCE = new TextPinyinUtil();

    private TextPinyinUtil() {
    }

    public static TextPinyinUtil getInstance() {
        return INSTANCE;
    }

    public String getPinyin(String name) {
        return TextUtils.isEmpty(name) ? "" : Pinyin.toPinyin(name, "").toUpperCase(Locale.ENGLISH);
    }

    /**
     * The upper-case first letter of the name's pinyin, or "#" when it is not a letter A-Z.
     */
    public String getHeadPinyin(String name) {
        String pinyin = getPinyin(name);
        char head = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
        return head >= 'A' && head <= 'Z' ? String.valueOf(head) : "#";
    }
}
