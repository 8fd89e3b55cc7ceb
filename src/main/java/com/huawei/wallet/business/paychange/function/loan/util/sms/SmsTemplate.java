/*
 * Extracts a verification code from an SMS using a template of the form
 * "digitCount,keyword,keyword...": the message must contain every keyword, and exactly one run of
 * exactly digitCount digits must remain after longer digit and hyphen runs are removed.
 */
package com.huawei.wallet.business.paychange.function.loan.util.sms;

import android.text.TextUtils;

import com.huawei.pay.logic.sms.iface.IVerifyRule;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsTemplate implements IVerifyRule {
    private static int MIN_PART = 3;
    private static final String TAG = "SmsTemplate";
    private int digitCount;
    private List<String> keywords = new ArrayList();

    public SmsTemplate(String templet) {
        parseTemplet(templet);
    }

    /**
     * For example, "6,bank,code" gives digitCount 6 and keywords bank and code; fewer than three
     * parts or a non-numeric first part leaves digitCount at 0 with no keywords.
     */
    private void parseTemplet(String templet) {
        if (!TextUtils.isEmpty(templet)) {
            String[] parts = templet.split(",");
            if (parts.length >= MIN_PART) {
                try {
                    this.digitCount = Integer.parseInt(parts[0].trim());
                    for (int i = 1; i < parts.length; i++) {
                        this.keywords.add(parts[i]);
                    }
                } catch (NumberFormatException e) {
                    LogPayChange.debug(TAG, "NumberFormatException", false);
                }
            }
        }
    }

    public String extractCode(String sms) {
        if (TextUtils.isEmpty(sms)) {
            return null;
        }
        // Empty SMS text gives null, while a digit count below 4 (including an unparsed template)
        // or a missing keyword gives an empty string.
        if (this.digitCount < 4 || this.keywords == null) {
            return "";
        }
        for (String keyword : this.keywords) {
            if (sms.indexOf(keyword) < 0) {
                return "";
            }
        }
        // Drop longer digit runs so that only codes of exactly digitCount digits remain
        Matcher matcher = Pattern.compile("([0-9-]{" + (this.digitCount + 1) + ",})").matcher(sms);
        while (matcher.find()) {
            sms = sms.replace(matcher.group(), "");
        }
        int count = 0;
        String data = null;
        // Only a single match is returned; with digitCount 6, "123456 or 654321" matches twice and
        // gives null.
        Matcher m = Pattern.compile("([0-9]{" + this.digitCount + "})").matcher(sms);
        while (m.find()) {
            count++;
            data = m.group();
        }
        if (count == 1) {
            return data;
        }
        return null;
    }
}
