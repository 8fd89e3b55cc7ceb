package com.huawei.codevalueplatform.coderule;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.codevalueplatform.CodeValueManager;
import com.huawei.codevalueplatform.bean.IntentInfo;
import com.huawei.codevalueplatform.bean.Rule;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Turns a scanned code into the intent of the first saved rule that matches it; null when none does.
 */
public class CloudCodeRuleJumper {
    public SafeIntent getJumpIntent(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (Rule rule : CodeValueManager.getRuleList()) {
            if (rule.matches(code) && rule.getIntentInfo() != null && !rule.getIntentInfo().isEmpty()) {
                return buildIntent(rule.getIntentInfo().get(0), code);
            }
        }
        return null;
    }

    private SafeIntent buildIntent(IntentInfo info, String code) {
        SafeIntent intent = new SafeIntent(new Intent());
        if (!TextUtils.isEmpty(info.getAction())) {
            intent.setAction(info.getAction());
        }
        if (!TextUtils.isEmpty(info.getPackageName())) {
            if (TextUtils.isEmpty(info.getActivity())) {
                intent.setPackage(info.getPackageName());
            } else {
                intent.setClassName(info.getPackageName(), info.getActivity());
            }
        }
        if (!TextUtils.isEmpty(info.getCategory())) {
            intent.addCategory(info.getCategory());
        }
        String data = info.getUrlValueType() == 1 ? code : info.getUrl();
        if (!TextUtils.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }
        if (!TextUtils.isEmpty(info.getExtraValueKey())) {
            intent.putExtra(info.getExtraValueKey(), code);
        }
        if (!TextUtils.isEmpty(info.getFlag()) && TextUtils.isDigitsOnly(info.getFlag())) {
            intent.addFlags(Integer.parseInt(info.getFlag()));
        }
        return intent;
    }
}
