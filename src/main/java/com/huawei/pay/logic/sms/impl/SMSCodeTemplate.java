/*
 * Picks one verification code out of an SMS text. extractCode returns null unless the text
 * contains every keyword. It then deletes digit-and-hyphen runs longer than maxLength, and returns
 * a digit run of minLength to maxLength only if exactly one such run remains.
 */
package com.huawei.pay.logic.sms.impl;

import android.text.TextUtils;

import com.huawei.pay.logic.sms.iface.IVerifyRule;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSCodeTemplate implements IVerifyRule {
    // 最小验证码长度
    public int minLength;

    // 最大验证码长度
    public int maxLength;

    // 短信必须包含的关键字
    public List<String> keywords;

    public SMSCodeTemplate(int minLength, int maxLength, List<String> keywords) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.keywords = keywords;
    }

    @Override
    public String extractCode(String smsMsg) {
        if (TextUtils.isEmpty(smsMsg) || keywords == null) {
            return null;
        }
        for (String kword : keywords) {
            if (smsMsg.indexOf(kword) < 0) {
                return null;
            }
        }

        // 先将验证码长度大于最大的长度的数据去除
        Pattern pattern = Pattern.compile("([0-9-]{" + (maxLength + 1) + ",})");
        Matcher matcher = pattern.matcher(smsMsg);
        // Each long run is removed wherever it occurs; with maxLength 6, "ref 1234-5678" loses its
        // whole nine-character run.
        while (matcher.find()) {
            String group = matcher.group();
            smsMsg = smsMsg.replace(group, "");
        }

        // 提取短信中匹配验证码长度的数据
        pattern = Pattern.compile("([0-9]{" + minLength + "," + maxLength + "})");
        matcher = pattern.matcher(smsMsg);
        int size = 0;
        String result = null;
        while (matcher.find()) {
            size++;
            result = matcher.group();
        }
        // With 4 to 6, "code 123456" yields one match, which is returned; "1234 or 5678" yields
        // two, so the result is null.
        if (size == 1) {
            return result;
        }
        return null;
    }
}
