package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.cardmanager.bean.UnBindCardFailInfo;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.UnBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.ThirdPartyEntrancePresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.ThirdPartyEntranceView;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Entrance for other parts of the wallet: after the pay password is verified it unbinds a card
 * (busiType "unBind") or deletes a bill (busiType "deleteBill"). The caller gets result 1 when done
 * (with "cardInfo" and "cardInfoSign" for an unbind), 2 on failure (with "errorCode" and
 * "errorMsg") and 4 when the user cancels.
 */
public class ThirdPartyEntranceControlActivity extends BaseUserAppActivity implements ThirdPartyEntranceView {
    private static final String TAG = "ThirdPartyEntranceControlActivity";

    private static final int RESULT_DONE = 1;

    private static final int RESULT_FAILED = 2;

    private static final int RESULT_CANCELED = 4;

    private ThirdPartyEntrancePresenterImpl presenter;

    private Bundle extras = new Bundle();

    private String busiType;

    @Override
    public void addPresenters() {
        super.addPresenters();
        presenter = new ThirdPartyEntrancePresenterImpl();
        addToPresenters(presenter);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        super.init();
        SafeIntent intent = new SafeIntent(getIntent());
        if (intent.getExtras() != null) {
            extras = intent.getExtras();
        }
        busiType = intent.getStringExtra("busiType");
        LogPetalPay.info(TAG, "busiType is " + busiType, false);
        if (TextUtils.equals("unBind", busiType)) {
            showVerifyActivity(false, true, "APP_UNBIND_CARD");
        } else if (TextUtils.equals("deleteBill", busiType)) {
            showVerifyActivity(false, true, "");
        } else {
            finishWithResult(RESULT_CANCELED, null);
        }
    }

    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent event) {
        LogPetalPay.info(TAG, "collectOrVerifySuccess", false);
        if (TextUtils.equals("unBind", busiType)) {
            UnBindCardRequest request = new UnBindCardRequest();
            request.setAccountNoHash(extras.getString("cardHash"));
            request.setTemporaryToken(event.getContent());
            request.setChannelType(extras.getString("channelType"));
            request.setUnbindFlag(extras.getInt("unBindFlag", 0));
            presenter.unBindCard(this, request);
        } else {
            presenter.deleteBill(extras.getString("orderNo"), event.getContent(), extras.getString("channel"));
        }
    }

    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent verifyEvent) {
        super.cancelCollectOrVerify(verifyEvent);
        finishWithResult(RESULT_CANCELED, null);
    }

    @Override
    public void showUnBindFailure(UnBindCardFailInfo unBindCardResponse) {
        Intent data = new Intent();
        if (unBindCardResponse != null) {
            data.putExtra("errorCode", unBindCardResponse.getErrCode());
            data.putExtra("errorMsg", unBindCardResponse.getErrMsg());
        }
        finishWithResult(RESULT_FAILED, data);
    }

    @Override
    public void showUnBindSuccess(UnBindCardResponse unBindCardResponse) {
        Intent data = new Intent();
        if (unBindCardResponse != null) {
            data.putExtra("cardInfo", unBindCardResponse.getCardInfo());
            data.putExtra("cardInfoSign", unBindCardResponse.getCardInfoSign());
        }
        finishWithResult(RESULT_DONE, data);
    }

    @Override
    public void showDeleteBillError(String retCode, String retMsg) {
        Intent data = new Intent();
        data.putExtra("errorCode", retCode);
        data.putExtra("errorMsg", retMsg);
        finishWithResult(RESULT_FAILED, data);
    }

    @Override
    public void showDeleteBillSuccess() {
        finishWithResult(RESULT_DONE, null);
    }

    private void finishWithResult(int resultCode, Intent data) {
        runOnUiThread(() -> {
            setResult(resultCode, data);
            finish();
        });
    }
}
