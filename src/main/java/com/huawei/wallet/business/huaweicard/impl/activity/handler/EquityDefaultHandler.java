/*
 * Routes the equity-list entrance. When the status is usable, it reads an optional "tab" value
 * from the JSON held in the launching intent's "extend" extra. It then starts EquityActivity with
 * the bank ID and that tab, and finishes the entrance activity. Tips go to the inherited error
 * dialog, but only when the host is an EntranceActivity.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.ui.EquityActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class EquityDefaultHandler extends ErrorDialogBaseHandler {
    public static final String TAG = "EquityDefaultHandler";

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        // The status is checked before the null activity check, so an unusable status returns
        // false without logging.
        if (!EntrancePageUtil.isUsableStatus(status)) {
            return false;
        }

        if (activity == null) {
            LogHuaweiCard.error(TAG, "Activity is none of doSupportedBefore", false);
            return false;
        }

        SafeIntent intent = new SafeIntent(new Intent());

        String extend = new SafeIntent(activity.getIntent()).
                getStringExtra("extend");
        // The tab stays empty when "extend" is absent, when it fails to parse, or when "tab" is
        // not a primitive. For example, {"tab":"coupon"} gives "coupon", {"tab":3} gives "3", and
        // {"tab":{}} gives "".
        String equityTab = "";

        if (!TextUtils.isEmpty(extend)) {
            Gson gson = new Gson();
            try {
                JsonObject curJson = gson.fromJson(extend, JsonObject.class);
                if (curJson != null && curJson.get("tab") != null && curJson.get("tab").isJsonPrimitive()) {
                    equityTab = curJson.get("tab").getAsString();
                }
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.error(TAG, "curJson JsonSyntaxException", false);
            }
        }

        intent.setClass(activity, EquityActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing EquityActivity on the back stack instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bankId", event.getBankId());
        intent.putExtra("rewardTab", equityTab);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        // The entrance is finished only after the target has been started, so it does not remain
        // under the equity page.
        activity.finish();
        return true;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        // A non-EntranceActivity host returns false because showTipsDialog needs
        // EntranceActivity's showErrorDialog.
        if (!(activity instanceof EntranceActivity)) {
            return false;
        }
        showTipsDialog((EntranceActivity) activity, tipsInfo);
        return true;
    }
}
