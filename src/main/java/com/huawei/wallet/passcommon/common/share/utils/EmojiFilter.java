package com.huawei.wallet.passcommon.common.share.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Rejects an insertion that holds an emoji (surrogate-pair pictographs or the U+2600..U+27FF
 * symbols); other text is kept as typed.
 */
public class EmojiFilter implements InputFilter {
    private static final Pattern EMOJI_PATTERN = Pattern.compile(
            "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\u2600-\u27ff]");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return EMOJI_PATTERN.matcher(source.subSequence(start, end)).find() ? "" : null;
    }
}
