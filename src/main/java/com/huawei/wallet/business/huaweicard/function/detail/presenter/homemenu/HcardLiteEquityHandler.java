/*
 * Controls a lite-card equity menu entry. filterInfo asks a service whether the entry should be
 * shown, and launch opens HcardLiteEquityActivity with a route intent for this card. launch also
 * sends its own BI event, in addition to the generic click event the base callback reports
 * afterwards.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.LiteActiveEquityRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.LiteActiveEquityResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.LiteActiveEquityServiceImpl;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.HcardLiteEquityActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class HcardLiteEquityHandler extends AbsHomeMenuBaseHandler {
    public static final String TAG = "HcardLiteEquityHandler";

    public HcardLiteEquityHandler(@NonNull Activity activity, @NonNull String cardId, String cardType) {
        super(activity, cardId, cardType);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.HCARD_LITE_EQUITY.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity activity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // The route intent carries the card's id and type, and setClass then pins the target
        // screen.
        Intent intent = createRouteIntent();
        intent.setClass(activity, HcardLiteEquityActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        BusinessBiUtil.reportBiWithExtras(activity, "action_main_hcard_lite_equity", this.cardId, null);
    }

    @Override
    public TerminalFunctionSetInfo filterInfo(TerminalFunctionSetInfo data) {
        LiteActiveEquityResponse response = new LiteActiveEquityServiceImpl().queryLiteActiveEquity(new LiteActiveEquityRequest("LITE"));
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "return code is wrong... | code = " + response.getReturnCode(), false);
            return null;
        } else if (!response.getIsNeedShowActiveEquity()) {
            return null;
        } else {
            return data;
        }
    }
}
