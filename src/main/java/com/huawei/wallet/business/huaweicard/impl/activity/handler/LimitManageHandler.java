/*
 * Opens the limit-management page for the event's bank when the status is usable. It first looks
 * up that bank's card flag in the cached user-query JSON carried by the event, then passes the
 * bank ID and card flag into the route intent. Tips are shown through the inherited error dialog,
 * but only when the host is an EntranceActivity.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.limitmanage.ui.LimitManageActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Optional;

public class LimitManageHandler extends ErrorDialogBaseHandler {
    public static final String TAG = "LimitManageHandler";

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String statusString) {
        if (!EntrancePageUtil.isUsableStatus(statusString)) {
            return false;
        }
        String bankId = event.getBankId();
        LogHuaweiCard.info(TAG, "LimitManageHandler is start", false);
        // If no flag is found, an empty card flag is passed and the page still opens.
        String cardFlag = queryCardFlag(event, bankId);
        Intent intent = BasicRouteUtil.createIntentFromParams(bankId, cardFlag);
        intent.setClass(activity, LimitManageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        LogHuaweiCard.info(TAG, "LimitManageHandler is end", false);
        activity.finish();
        return true;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        // Non-EntranceActivity hosts return false because the dialog needs EntranceActivity.
        if (!(activity instanceof EntranceActivity)) {
            return false;
        }
        showTipsDialog((EntranceActivity) activity, tipsInfo);
        return true;
    }

    /**
     * Returns "" when the JSON parses to null (Gson returns null for null or empty input), when
     * the details list is missing, when no entry matches the bank, or when the JSON is malformed.
     * If several entries share the bank ID, the first one wins. For example, details for banks A
     * then B, looked up with bankId B, return B's card flag.
     */
    public final String queryCardFlag(EntranceEvent event, String bankId) {
        LogHuaweiCard.info(TAG, "LimitManageHandler is start", false);
        try {
            String json = event.getHcardUserResponse();
            Gson gson = new Gson();
            HCardUserQueryResponse hCardUserQueryResponse = gson.fromJson(json, HCardUserQueryResponse.class);
            if (hCardUserQueryResponse == null) {
                LogHuaweiCard.error(TAG, "response is null", false);
                return "";
            }
            // Optional.ofNullable turns a missing details list into an empty result instead of
            // failing on stream().
            Optional<HCardBasicDetail> hCardBasicDetailOptional = Optional.ofNullable(hCardUserQueryResponse.getHcardBasicDetails())
                    .flatMap(
                            hCardBasicDetails -> hCardBasicDetails.stream()
                                    .filter(item -> isSameBank(bankId, item))
                                    .findFirst()
                    );
            if (!hCardBasicDetailOptional.isPresent()) {
                LogHuaweiCard.error(TAG, "hCardBasicDetails is null", false);
                return "";
            }
            HCardBasicDetail hCardBasicDetail = hCardBasicDetailOptional.get();
            // The matched entry's flag is returned as is, so it can be null even though every
            // failure path returns "".
            return hCardBasicDetail.getCardFlag();
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogHuaweiCard.error(TAG, "get user info failed!", false);
        }
        return "";
    }

    /**
     * TextUtils.equals is null-safe, so a null bank ID matches only an entry whose bank ID is also
     * null.
     */
    public static boolean isSameBank(String bankId, HCardBasicDetail hCardBasicDetail) {
        return TextUtils.equals(bankId, hCardBasicDetail.getBankId());
    }
}
