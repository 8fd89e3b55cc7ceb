package com.huawei.wallet.ui.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A filter to provide some functions for InputFilter.
 */
public interface HpExtendInputFilter {
    String ZH_NAME_REGEX = "[^\u4E00-\u9FA5\\s·•*]"; // 中文名+·
    /**
     * 仅允许输入中文字符、空白、·、•和*，含其他字符时整段输入被拒绝
     */
    class UserZhRealNameInputFilter implements InputFilter {
        public final Pattern mPattern;

        public UserZhRealNameInputFilter() {
            mPattern = Pattern.compile(ZH_NAME_REGEX);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            // The whole source is searched, so one disallowed character rejects all of the
            // inserted text, e.g. pasting "张三A" inserts nothing; returning source unchanged keeps
            // the input as typed.
            Matcher matcher = mPattern.matcher(source.toString());
            return matcher.find() ? "" : source;
        }
    }
}
