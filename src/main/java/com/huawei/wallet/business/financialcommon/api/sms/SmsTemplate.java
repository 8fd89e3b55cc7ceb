/*
 * Extracts a verification code from SMS text in two independent ways. An instance is built from a
 * template string of the form "codeLength,keyword,...". It accepts text only when the text
 * contains every keyword and exactly one digit run of the code length remains after longer runs of
 * digits and hyphens are removed. The static extractSmsCode instead uses two regexes loaded
 * through readConfigProperty from the bundled hc_config.properties asset. It prefers a single
 * match of the first regex and falls back to the second.
 */
package com.huawei.wallet.business.financialcommon.api.sms;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.sms.iface.IVerifyRule;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsTemplate implements IVerifyRule {
    public static final String TAG = "SmsTemplate";
    /**
     * Longest regex match span that extractSmsCode accepts; a longer match makes it return an
     * empty string.
     */
    public static final int MAX_MATCH_LENGTH = 100;
    public static final int RULE_ONE_CODE_GROUP = 1;
    public static final int RULE_TWO_CODE_GROUP = 2;
    /**
     * Number of fields a template needs: the code length plus at least two keywords.
     */
    public static int minFieldCount = 3;
    public int codeLength;
    public List<String> keywords;

    @Override
    public String extractCode(String text) {
        boolean isContainsKeyWord = true;
        String code = null;
        if (!TextUtils.isEmpty(text)) {
            // Rejects lengths under 4, including the 0 left by a missing or unparsable template.
            if (this.codeLength < 4) {
                return null;
            }
            if (this.keywords == null) {
                return null;
            }
            // Every keyword must appear. Keywords are matched as raw, untrimmed substrings, so a
            // space after a comma in the template becomes part of the keyword.
            for (String keyword : this.keywords) {
                if (text.indexOf(keyword) < 0) {
                    isContainsKeyWord = false;
                    break;
                }
            }
            if (!isContainsKeyWord) {
                return null;
            }
            // drop digit runs longer than the code so they are not taken for it
            String dropNumber = text;
            // Example with codeLength 6: in "code 123456 card 6222-0000-1111", the run
            // "6222-0000-1111" (seven or more characters) is removed, leaving "123456" as the only
            // 6-digit match.
            Matcher dropMatcher = Pattern.compile("([0-9-]{" + (this.codeLength + 1) + ",})").matcher(text);
            while (dropMatcher.find()) {
                dropNumber = dropNumber.replace(dropMatcher.group(), "");
            }
            // A run of exactly codeLength digits matches here, while a shorter run such as 1234
            // does not.
            Matcher matcher = Pattern.compile("([0-9]{" + this.codeLength + "})").matcher(dropNumber);
            int count = 0;
            String codeTemp = null;
            while (matcher.find()) {
                count++;
                codeTemp = matcher.group();
            }
            // only an unambiguous single match counts as the code
            if (count == 1) {
                code = codeTemp;
            }
        }
        return code;
    }

    public SmsTemplate(String template) {
        parseRule(template);
    }

    /**
     * Parses a template of the form "codeLength,keyword1,keyword2,...".
     */
    public final void parseRule(String template) {
        if (!TextUtils.isEmpty(template)) {
            String[] allField = template.split(",");
            // A template with fewer fields is ignored, leaving codeLength 0 and keywords null.
            if (allField.length >= minFieldCount) {
                try {
                    // On a bad length the keywords are never set, so extractCode later returns
                    // null.
                    this.codeLength = Integer.parseInt(allField[0].trim());
                } catch (NumberFormatException e) {
                    LogC.infoWithFlag(SmsTemplate.class.getSimpleName(), "NumberFormatException", false);
                    return;
                }
                this.keywords = new ArrayList<>(allField.length);
                for (int i = 1; i < allField.length; i++) {
                    this.keywords.add(allField[i]);
                }
            }
        }
    }

    public static String extractSmsCode(Context context, String text) {
        // Returns an empty string for a null context, empty text, an overlong match or no code
        // found.
        if (!(context == null || TextUtils.isEmpty(text))) {
            String otpCodeRegex = readConfigProperty(context, "OtpCodeRegex");
            String tag = SmsTemplate.class.getSimpleName();
            Matcher matcher1 = Pattern.compile(otpCodeRegex).matcher(text);
            List<String> codeList = new ArrayList<>();
            while (matcher1.find()) {
                if (matcher1.end() - matcher1.start() > 100) {
                    return "";
                }
                // Only group 1 of each match is collected, so a regex without groups contributes
                // nothing.
                if (matcher1.groupCount() >= 1) {
                    codeList.add(matcher1.group(1));
                }
            }
            String bankCode;
            // Exactly one rule-1 candidate wins. Zero or several candidates fall through to the
            // second regex, where group 2 of its first match is the code.
            if (codeList.size() == 1) {
                LogC.infoWithFlag(tag, "get sms code dependent on rule_1", false);
                bankCode = codeList.get(0);
                return bankCode;
            }
            Matcher matcher2 = Pattern.compile(readConfigProperty(context, "OtpCodeExtRegex")).matcher(text);
            if (matcher2.find()) {
                LogC.infoWithFlag(tag, "got sms code dependent on rule_2", false);
                if (matcher2.end() - matcher2.start() > 100) {
                    return "";
                }
                if (matcher2.groupCount() >= 2) {
                    bankCode = matcher2.group(2);
                    return bankCode;
                }
            }
            LogC.errorWithFlag(tag, "couldn't get sms code in message", false);
        }
        return "";
    }

    /**
     * Loads the whole asset on each call and returns the key's value. Properties.getProperty gives
     * null for an absent key, and the result stays an empty string when the context is null or
     * reading fails.
     */
    public static String readConfigProperty(Context context, String key) {
        String tag = SmsTemplate.class.getSimpleName();
        LogC.error(tag, "readConstantProp is start ");
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        String rule = "";
        try {
            if (context != null) {
                inputStream = context.getResources().getAssets().open("hc_config.properties");
                inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                bufferedReader = new BufferedReader(inputStreamReader);
                Properties properties = new Properties();
                properties.load(bufferedReader);
                rule = properties.getProperty(key);
            }
        } catch (IOException e) {
            LogC.error(tag, "IoException ");
        } finally {
            // Closed from the outermost wrapper inward.
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeStream(inputStream);
        }
        return rule;
    }
}
