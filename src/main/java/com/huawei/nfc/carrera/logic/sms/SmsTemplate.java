package com.huawei.nfc.carrera.logic.sms;

import android.text.TextUtils;

import com.huawei.pay.logic.sms.iface.IVerifyRule;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SMS verification code template
 * 
 */
public class SmsTemplate implements IVerifyRule
{
    /**
     * The minimum length of the rule segmentation
     */
    private static int MIN_PARTS = 3;

    /**
     * Verification code bit
     */
    private int digitCount;

    /**
     * The SMS contains keywords
     */
    private List<String> keywords;

    /**
     * A malformed template leaves digitCount at 0 and keywords null. matchSms then always returns
     * null.
     */
    public SmsTemplate(String template)
    {
        parseTemplate(template);
    }

    // [digitCount],[keywords,...]
    private void parseTemplate(String template)
    {
        // Format is digitCount followed by keywords, comma separated. For example, "6,code,Bank"
        // means 6 digits plus keywords "code" and "Bank".
        if (TextUtils.isEmpty(template))
        {
            return;
        }

        String[] parts = template.split(",");
        // At least two keywords are required, so "6,code" is rejected.
        if (parts.length < MIN_PARTS)
        {
            return;
        }

        try
        {
            digitCount = Integer.parseInt(parts[0].trim());
        }
        catch (NumberFormatException ne)
        {
            LogC.i("SmsTemplate", "NumberFormatException", false);
            return;
        }

        keywords = new ArrayList<String>(parts.length);
        for (int i = 1; i < parts.length; i++)
        {
            // Keywords are not trimmed. "6, code,x" requires " code" with its leading space.
            keywords.add(parts[i]);
        }
    }

    /**
     * Whether the content contains all keywords
     * 
     * @param content
     * @return
     */
    private boolean containsKeywords(String content)
    {
        for (String keyword : keywords)
        {
            // Matching is case-sensitive, and every keyword must appear.
            if (content.indexOf(keyword) < 0)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public String extractCode(String smsBody)
    {
        if (TextUtils.isEmpty(smsBody))
        {
            return null;
        }

        // Codes shorter than 4 digits are never extracted.
        if (digitCount < 4)
        {
            return null;
        }

        if (keywords == null)
        {
            return null;
        }

        if (!containsKeywords(smsBody))
        {
            return null;
        }

        // Remove interference

        // Remove phone number
        String patternStr = "([0-9-]{" + (digitCount + 1) + ",})";

        String removePhone = smsBody;
        // Runs of digits and hyphens longer than digitCount are removed. With 6, a run like
        // "0123-4567" goes, so its digits cannot pass as a code.
        Pattern p = Pattern.compile(patternStr);
        Matcher m = p.matcher(removePhone);
        while (m.find())
        {
            String replacement = m.group();
            // replace removes every occurrence of the matched text, not only this one.
            removePhone = removePhone.replace(replacement, "");
        }
        // Digit digitCount is the most appropriate SMS verification code
        patternStr = "([0-9]{" + digitCount + "})";

        p = Pattern.compile(patternStr);
        m = p.matcher(removePhone);
        int count = 0;
        String code = null;
        // Counts runs of exactly digitCount digits. With 6, "code 123456" gives one match.
        while (m.find())
        {
            count++;
            code = m.group();
        }

        // Two or more candidates are ambiguous, so null is returned.
        if (count == 1)// Only one group is matched, at this time this group
                       // is the most appropriate SMS verification code
        {
            return code;
        }

        return null;
    }

}
