/*
 * Opens the address carried in the function set info when its menu entry is clicked; the intent
 * has no target class, so the system resolves the activity from the URI.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class HcardLiteFundHandler extends AbsHomeMenuBaseHandler {
    public static final String RECHARGE = "recharge";
    public static final String TAG = "HcardLiteFundHandler";

    public HcardLiteFundHandler(@NonNull Activity activity, @NonNull String cardId, String cardType) {
        super(activity, cardId, cardType);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.HCARD_LITE_EQUITY.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity activity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // A null or empty address ends the click after logging; the base callback still sends its
        // click BI event once this returns.
        if (TextUtils.isEmpty(terminalFunctionSetInfo.getFunctionJumpAddr())) {
            LogHuaweiCard.error(TAG, "uri is error" + terminalFunctionSetInfo.getFunctionJumpAddr(), false);
            return;
        }
        Uri baseUri = Uri.parse(terminalFunctionSetInfo.getFunctionJumpAddr());
        // The intent holds only the parsed URI as data; no action is set and the card id and type
        // are not added.
        Intent intent = new Intent();
        intent.setData(baseUri);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }
}
