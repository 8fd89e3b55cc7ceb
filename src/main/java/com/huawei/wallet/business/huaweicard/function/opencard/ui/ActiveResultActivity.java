/*
 * Handles the page shown after an account activation attempt. It either starts pay-password
 * verification to bind the card for payment, or asks CardDetailPresenter to query the account.
 * showUserQueryResult picks the card matching getIntentBankId and calls onActiveSuccess or
 * onActiveFailed, which write preferences and send analytics; for "CGB", an activating status is
 * reported as its own outcome instead. It then posts ActiveFinishEvent, moves on to a card tab or
 * back to the entrance, and finishes. showCardDetailQuery shows an error result page from the
 * response's message and returns to the entrance. The binding path continues through
 * onActivityResult and the pay-pass callbacks.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.model.OpenCardSettings;
import com.huawei.wallet.business.huaweicard.function.card.service.NfcTokenApplyServiceImpl;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.CardDetailPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.function.detail.view.CardDetailQuery;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Active card result
 */
public class ActiveResultActivity extends BaseMvpActivity implements CardDetailQuery.CardDetailQueryView {
    public static final String TAG = "ActiveResultActivity";

    /**
     * Created in addPresenters if not already set; initData calls queryCardUser on it, so it must
     * exist by the time init runs.
     */
    public CardDetailPresenter cardDetailPresenter;

    /**
     * Passed to openCard on the first successful activation so the binding steps are logged and
     * reported.
     */
    public final CommonCallBack<?, ?> openCardCallback = new OpenCardCallback();

    /**
     * Set from the "bindHuaweiPay" extra; when true, a successful password verification opens the
     * add-card page.
     */
    public boolean bindHuaweiPay = false;

    /**
     * Decides in returnToEntrance whether to open the card main page directly or go through the
     * entrance home jump.
     */
    public boolean isFromThird = false;

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }


    @Override
    public void init() {
        LogHuaweiCard.info(TAG, "init", false);
        initData();
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Only one path starts: password verification when binding is requested, otherwise the
        // account query with no argument.
        if (safeIntent.getBooleanExtra("bindHuaweiPay", false)) {
            bindHuaweiPay = true;
            showPayPassDialog();
        } else {
            cardDetailPresenter.queryCardUser(null);
        }

        isFromThird = safeIntent.getBooleanExtra("is_from_third", false);
    }

    /**
     * Receives step codes from openCard. Code 4 clears the bank card manager's cache; code 1
     * starts another openCard for the same bank with no callback; any other code is only logged.
     * Every step is reported with the combined step, result and description text.
     */
    public class OpenCardCallback implements CommonCallBack<String, String> {
        private OpenCardCallback() {}

        @Override
        public void onResult3(int executeResult, String resultMessage, String errorMessage) {
            String report = "  step :" + executeResult + ",return " + resultMessage + ",desc =" + errorMessage;
            LogHuaweiCard.info(TAG, report, false);
            if (executeResult == 4) {
                LogHuaweiCard.info(TAG, "link to HuaweiPay automatic with wiping device", false);
                FinancialRouter.getBankCardManager(mContext).clearCache();
            } else if (executeResult == 1) {
                LogHuaweiCard.info(TAG, "wipe device success", false);
                NfcTokenApplyServiceImpl nfcTokenApplyService = new NfcTokenApplyServiceImpl(null);
                nfcTokenApplyService.openCard(mContext, null, new OpenCardSettings(getIntentBankId()));
            } else {
                LogHuaweiCard.info(TAG, "OpenCardCallback other", false);
            }
            DevOpsBiUtil.reportBiAsync("HuaweiCard_019",
                    "HuaweiCard_019002",
                    "0",
                    "ActiveResultActivity" + "add HuaweiPay result: " + report, "",
                    "1",
                    new BiExtendData(getIntentBankId(), null));
        }
    }

    /**
     * Posts EntranceEvent(true) before navigating with an intent tagged "after_active", and
     * finishes the page on both branches.
     */
    public final void returnToEntrance() {
        EventBus.getDefault().post(new EntranceEvent(true));
        SafeIntent safeIntent = createAfterActiveIntent();
        LogHuaweiCard.info(TAG, "Is from third: " + isFromThird, false);
        if (isFromThird) {
            safeIntent.setClass(getContext(), HuaweiCardMainActivity.class);
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        } else {
            EntranceJump.jumpToHomeWithIntent(this, safeIntent);
        }
        finish();
    }

    public final SafeIntent createAfterActiveIntent() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("business_scence", "after_active");
        return safeIntent;
    }

    /**
     * getIntentBankId is the receiver of equals, so a card whose bank id is null never matches.
     */
    public final boolean isCurrentBank(HCardBasicDetail cardBasicInfo) {
        return getIntentBankId().equals(cardBasicInfo.getBankId());
    }

    /**
     * Marks the add-to-pay dialog for this bank. Only when "huawei_card_has_open_pay" is still
     * false does it set that flag and start openCard with first set and openCardCallback. The flag
     * is written before the call, so later successes never start binding again. It then reports
     * success, including the stored account type.
     */
    public final void onActiveSuccess(HCardUserQueryResponse userQueryResponse) {
        HuaweiCardSPUtil.getInstance(ActiveResultActivity.this).putBooleanMultiBank("huawei_card_add_to_pay_show_dialog", Boolean.TRUE, getIntentBankId());
        boolean isOpenPay = HuaweiCardSPUtil.getInstance(ActiveResultActivity.this).getBooleanMultiBank("huawei_card_has_open_pay", Boolean.FALSE, getIntentBankId());
        LogHuaweiCard.info(TAG, "accountQuerySuccess thirdOpenCard isOpenPay:" + isOpenPay, false);
        if (!isOpenPay) {
            HuaweiCardSPUtil.getInstance(ActiveResultActivity.this).putBooleanMultiBank("huawei_card_has_open_pay", Boolean.TRUE, getIntentBankId());
            OpenCardSettings openCardSettings = new OpenCardSettings(getIntentBankId());
            openCardSettings.setFirst(true);
            NfcTokenApplyServiceImpl nfcTokenApplyService = new NfcTokenApplyServiceImpl(null);
            nfcTokenApplyService.openCard(ActiveResultActivity.this, openCardCallback, openCardSettings);
            DevOpsBiUtil.reportBiAsync("HuaweiCard_019",
                    "HuaweiCard_019001",
                    "0",
                    "huaweicard add to pay", "", "0",
                    new BiExtendData(getIntentBankId(), null));
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("applyType",
                HuaweiCardSPUtil.getInstance(ActiveResultActivity.this).getStringMultiBank("huawei_account_type", "", getIntentBankId()));
        BusinessBiUtil.reportBiWithExtras(this, "action_active_success", getIntentBankId(), map);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_003",
                "HuaweiCard_003007",
                String.valueOf(userQueryResponse.getReturnCode()),
                "active success", "", "1",
                new BiExtendData(getIntentBankId(), null));

    }

    /**
     * Reports "-1" as the return code and "2" as the result; the error code stays empty when the
     * response is null.
     */
    public final void onActiveFailed(HCardUserQueryResponse userQueryResponse) {
        String errorCode = "";
        String desc = "active failed";
        String result = "2";

        if (userQueryResponse != null) {
            errorCode = userQueryResponse.getErrorCode();
        }

        DevOpsBiUtil.reportBiAsync("HuaweiCard_003",
                "HuaweiCard_003007",
                "-1",
                desc,
                errorCode,
                result,
                new BiExtendData(getIntentBankId(), null));
    }

    @Override
    public void showUserQueryResult(HCardUserQueryResponse userQueryResponse) {
        LogHuaweiCard.info(TAG, "accountQuerySuccess", false);
        if (userQueryResponse == null) {
            LogHuaweiCard.info(TAG, "accountQuerySuccess response is null", false);
            return;
        }
        LogHuaweiCard.info(TAG, "accountQuerySuccess, bankId is " + getIntentBankId(), false);
        HCardBasicDetail hCardBasicInfo = null;
        // Only the first card whose bank id matches is used; a missing or empty list leaves no
        // match, which counts as a failure below.
        if (userQueryResponse.getHcardBasicDetails() != null
                && !userQueryResponse.getHcardBasicDetails().isEmpty()) {
            hCardBasicInfo = userQueryResponse.getHcardBasicDetails().stream()
                    .filter(item -> isCurrentBank(item)).findFirst().orElse(null);
        }

        if (hCardBasicInfo != null) {
            String cardStatus = hCardBasicInfo.getStatus();
            // For banks other than "CGB", an active status is a success and any other status a
            // failure. For "CGB", an activating status sends its own "activating" events and calls
            // neither handler.
            if (!TextUtils.equals(getIntentBankId(), "CGB")) {
                if (cardStatus.equals(AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue())) {
                    onActiveSuccess(userQueryResponse);
                } else {
                    onActiveFailed(userQueryResponse);
                }
            } else {
                if (cardStatus.equals(AccountStatus.ACCOUNT_STATUS_ACTIVING.getValue())) {
                    LinkedHashMap<String, String> extrasMap = new LinkedHashMap<>();
                    extrasMap.put("applyType",
                            HuaweiCardSPUtil.getInstance(ActiveResultActivity.this).getStringMultiBank("huawei_account_type", "", getIntentBankId()));
                    BusinessBiUtil.reportBiWithExtras(this, "action_activeing_success", getIntentBankId(), extrasMap);
                    DevOpsBiUtil.reportBiAsync("HuaweiCard_003",
                            "HuaweiCard_003007",
                            String.valueOf(userQueryResponse.getReturnCode()),
                            "active activating", "", "1",
                            new BiExtendData(getIntentBankId(), null));
                } else if (cardStatus.equals(AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue())) {
                    onActiveSuccess(userQueryResponse);
                } else {
                    onActiveFailed(userQueryResponse);
                }
            }
        } else {
            LogHuaweiCard.error(TAG, "accountQuerySuccess get hCardBasicInfo error", false);
            onActiveFailed(userQueryResponse);
        }
        // Posted whatever the outcome, before leaving the page.
        EventBus.getDefault().post(new ActiveFinishEvent());
        // A matched "LITE" card posts a change event for "CGB" and opens the card tab with bank id
        // "CGB" instead of returning to the entrance.
        if (hCardBasicInfo != null && "LITE".equals(hCardBasicInfo.getBankId())) {
            EventBus.getDefault().post(new ConvCardChangeEvent().setCardId("CGB").setCardNumber("paychange_main_page_refresh_from_hcard_active_success"));
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra("bankId", "CGB");
            HuaweiCardPageJumpUtil.getInstance().jumpToWalletHuaweiCardTab(this, "PayChange", safeIntent);
        } else {
            returnToEntrance();
        }
        finish();
    }

    @Override
    public boolean isNoLayoutActivity() {
        return true;
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (cardDetailPresenter == null) {
            cardDetailPresenter = new CardDetailPresenter();
        }
        addPresenter(cardDetailPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_result;
    }

    /**
     * Builds a result page flagged false with the server-error text and the response's error
     * message, then returns to the entrance, which finishes this page.
     */
    @Override
    public void showCardDetailQuery(HCardUserQueryResponse cardDetailQueryResponse) {
        LogHuaweiCard.info(TAG, "accountQueryFail", false);
        String errorDesc = cardDetailQueryResponse.getErrorCodeMsg(null);
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(ActiveResultActivity.this, false,
                getString(R.string.huaweicard_opencard_title), getString(R.string.bankcard_pos_server_error), errorDesc, "");
        returnToEntrance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For request 3737, RESULT_OK starts password verification again. Any other result is
        // handled as a verification failure with code "client10001", which finishes the page.
        if (requestCode == 3737) {
            if (resultCode == Activity.RESULT_OK) {
                LogHuaweiCard.info(TAG, "Pwd setted", false);

                showPayPassDialog();
            } else {
                LogHuaweiCard.info(TAG, "Pwd set failed", false);
                onPayPassVerifyFail("client10001", null);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
            LogHuaweiCard.info(TAG, "on activity result", false);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        // A negative click on dialog 101122 closes the page; other codes go to the base handling.
        if (requestCode == 101122) {
            finish();
        } else {
            super.onAlertDialogNegativeClick(requestCode);
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // After each resume, a local broadcast "card_face_change" with updateOnly set is sent
        // within this package. An IllegalArgumentException while building or sending it is logged
        // and the broadcast is skipped.
        try {
            SafeIntent cardChangeIntent = new SafeIntent(new Intent());
            cardChangeIntent.setPackage(getPackageName());
            cardChangeIntent.setAction("card_face_change");
            cardChangeIntent.putExtra("updateOnly", true);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(cardChangeIntent);
            LogHuaweiCard.info(TAG, "Update boardcast sent", false);
        } catch (IllegalArgumentException e) {
            LogHuaweiCard.error(TAG, "Set package exception, send failed", false);
        }
    }

    @Override
    public void onPayPassVerifyFail(String resultCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(resultCode, response);
        finish();
    }

    @Override
    public void onPayPassVerifySuccess(String successCode, int userAuthMode) {
        super.onPayPassVerifySuccess(successCode, userAuthMode);

        // Only the binding path moves on to the add-card page and closes; otherwise the page stays
        // after the base handling.
        if (bindHuaweiPay) {
            HuaweiCardPageJumpUtil.getInstance().jumpToAddCard(ActiveResultActivity.this);
            finish();
        }
    }
}
