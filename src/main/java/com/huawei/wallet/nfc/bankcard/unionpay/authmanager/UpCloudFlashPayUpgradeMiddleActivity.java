/*
 * Drives a transparent activity through one authorization step and what follows it. onCreate reads
 * entry flags from the launching intent and picks one path: show the result page when
 * authorization is already held on another device, show an owner-only notice when the feature is
 * unsupported, open the authorization dialog, or first query auth info in the background
 * (fetchQuickPassAuthInfo, then onOpenInfoResult). The dialog's processor reports to onAuthResult.
 * On success that method either starts a batch bind, which ends in onBatchBindResult, or opens the
 * notice result page through jumpToNoticeResult. onAuthResult stores the bind token, card list and
 * bind limit in fields so that jumpToNoticeResult can forward them.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.response.GetCloudFlashPayOpenInfoResponse;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.BatchCardManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.uprealname.ui.activity.UPRealNameEditActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.base.activity.BaseTransparentActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpCloudFlashPayUpgradeMiddleActivity extends BaseTransparentActivity {
    public static final String logTag = UpCloudFlashPayUpgradeMiddleActivity.class.getSimpleName();
    public List<CardApplyInfo> cardApplyInfoList;
    public CardBiInfo cardBiInfo;
    /**
     * Stays 0 until onAuthResult reads a card list response. While it is 0, no non-empty card list
     * can pass the batch-bind size check.
     */
    public int autoBindSize;

    public String fromType = "";

    public String encryptBindToken = "";

    /**
     * Defaults to true and is replaced by the "is_no_card" extra, whose default is also true. It
     * is forwarded to the notice page and combined with isAutoBind to decide on batch binding.
     */
    public boolean isNoCard = true;

    public boolean isAutoBind = true;

    /**
     * Filled from cardBiInfo in onStart and passed to the page resume and pause reports, so both
     * reports carry the same bind-card parameters.
     */
    public Map<String, String> hianalyticsParams = Collections.synchronizedMap(new HashMap<>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeIntent intent = new SafeIntent(getIntent());
        fromType = intent.getStringExtra("jump_src");
        cardBiInfo = CardBiInfo.getCardBiInfo(intent);

        isNoCard = intent.getBooleanExtra("is_no_card", true);
        isAutoBind = intent.getBooleanExtra("is_auto_bind", true);
        // The checks run in order: authorization on another device wins, then feature support,
        // then the stored auth status. Only status "-1" needs the background query before the
        // dialog.
        if (UnionPayQuickPassAuthUtil.isCloudAuthOnOtherDevice()) {
            jumpToNoticeResult(false);
            // Finishing right after launching the result page keeps this transparent activity from
            // staying on the back stack.
            this.finish();
        } else if (!ProductConfigUtil.isFeatureSupported()) {
            UIUtil.runOnUiThread(this::showOwnerOnlyDialog);
        } else if (!TextUtils.equals(UnionPayQuickPassAuthUtil.getAuthStatus(), "-1")) {
            showUnionPayAuthDialog();
        } else {
            // The query runs on the thread pool, and its callback onOpenInfoResult chooses between
            // the result page and the dialog.
            ThreadPoolFactory
                    .executeByType(10010, logTag, "getUnionPayQuickPassAuthInfo",
                            this::fetchQuickPassAuthInfo);
        }
    }

    public final void fetchQuickPassAuthInfo() {
        UnionPayQuickPassAuthUtil.queryUnionPayAuthInfo(this::onOpenInfoResult);
    }

    public final void onOpenInfoResult(Integer result, GetCloudFlashPayOpenInfoResponse setOpenInfoRes) {
        LogC.info(logTag, "getUnionPayQuickPassAuthInfo result " + result);
        // Any non-zero result shows a toast with the default message for the response's error info
        // (null when there is no response), sets RESULT_OK and finishes without showing any
        // dialog.
        if (result != 0) {
            ErrorInfo errorInfo = setOpenInfoRes == null ? null : setOpenInfoRes.getErrorInfo();
            ToastManager.showToastText(this, ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Same other-device check as in onCreate, made again now that the query has finished.
        if (UnionPayQuickPassAuthUtil.isCloudAuthOnOtherDevice()) {
            jumpToNoticeResult(false);
            this.finish();
        } else {
            showUnionPayAuthDialog();
        }
    }

    @HAInstrumented
    public final void onOwnerDialogConfirm(HwDialogInterface dialog, DialogInterface dialogInterface, int which) {
        // The dialog is dismissed and the activity finished before the click is recorded for
        // analytics.
        dialog.dismiss();
        finish();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public final void onAuthResult(int resultCode, UnionPayAuthInfo authInfo, ErrorInfo errorInfo) {
        LogC.errorWithFlagRaw(logTag, "auth resultCode is " + resultCode, false);
        // 0 means success. Any other code ends the activity without opening a page, after checking
        // and sending a push when the entry source is the main-page input entrance.
        if (resultCode == 0) {
            WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
            encryptBindToken = authInfo.getEncryptBindToken();
            // Without a card list response, autoBindSize and cardApplyInfoList keep their earlier
            // values (0 and null at first), which rules out batch binding.
            if (authInfo.getCardListResponse() != null) {
                autoBindSize = authInfo.getCardListResponse().getAutoBindSize();
                cardApplyInfoList = authInfo.getCardListResponse().getSpanInfoList();
            }
            //判断是否可以批量绑卡
            boolean isAutoBind = this.isAutoBind ? isNoCard : false;
            // Example: with a non-empty token and autoBindSize 3, a list of two cards batch-binds.
            // Four cards, or an empty token, go to the notice page instead.
            boolean isBatchBind = !StringUtil.isEmpty(encryptBindToken) && !ListUtils.isEmpty(cardApplyInfoList) &&
                    cardApplyInfoList.size() <= autoBindSize;
            if (isAutoBind && isBatchBind) {
                BatchCardManager batchCardManager = new BatchCardManager(this, null);
                batchCardManager.startBatchBind(cardBiInfo, authInfo.getCardListResponse(), encryptBindToken,
                        (resultCode1, desc) -> onBatchBindResult(resultCode1, desc));
                // Returns without calling finish, so the activity stays alive until
                // onBatchBindResult finishes it.
                return;
            } else {
                jumpToNoticeResult(true);
            }
        } else {
            if ("auth_input_mainpage_entrance".equals(fromType)) {
                CloudFlashPayAuthPushManager.getInstance().checkAndSendPush();
            }
        }
        finish();
    }

    /**
     * 批量绑卡返回
     */
    public final void onBatchBindResult(Object resultCode, Object desc) {
        LogC.info(logTag, "dealPushViewJumpLogic resultCode = " + resultCode + ", desc : " + ((String) desc));
        // The casts expect the callback to pass an Integer code and a String description. On
        // failure the notice page opens as a new authorization; on success only the real-name edit
        // page is closed. Both paths then finish this activity.
        if ((int) resultCode != 0) {
            jumpToNoticeResult(true);
        } else {
            WalletActivityManager.finishActivitiesByClassName(UPRealNameEditActivity.class.getName());
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统计
        NfcHianalyticsUtil.reportPageResume(this, logTag, hianalyticsParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 统计
        NfcHianalyticsUtil.reportPagePause(this, logTag, hianalyticsParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs before onResume, so the parameters are in the map by the time the resume report
        // reads them.
        ConvergenceBindCardReportUtils.fillReportParams(hianalyticsParams, cardBiInfo);
    }

    /**
     * The base class's alert-dialog callbacks and its error hook do nothing here. The owner-only
     * dialog uses its own listener, and authorization reports through onAuthResult.
     */
    @Override
    public void onAlertDialogKeyBack(int requestCode) {

    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {

    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {

    }

    @Override
    public void onError() {

    }

    /**
     * 跳转无卡结果页
     *
     * @param newAuth 是否为本次新完成的鉴权
     */
    public final void jumpToNoticeResult(boolean newAuth) {
        // Closes any open real-name edit page before the result page opens.
        WalletActivityManager.finishActivitiesByClassName(UPRealNameEditActivity.class.getName());
        // 跳转无卡结果页
        Intent in = new Intent();
        in.setClass(this, UpCloudFlashPayNoticeResultActivity.class);
        in.putExtra("key_bi_info", cardBiInfo);
        in.putExtra("newAuth", newAuth);
        in.putExtra("is_no_card", isNoCard);
        in.putExtra("autoBindSize", autoBindSize);
        // The list is still null when no card list response arrived. The cast only lets it be
        // passed as a serializable extra.
        in.putExtra("union_pay_cards_list", (Serializable) cardApplyInfoList);
        // 关键参数加密保存
        in.putExtra("union_pay_quick_bind_token",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(encryptBindToken));

        SafeStartActivityUtil.startActivityPlain(this, in);
    }

    private void showOwnerOnlyDialog() {
        // The dialog has a single confirm button, and confirming goes through
        // onOwnerDialogConfirm, which closes the dialog and ends the activity.
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this);
        hwDialogInterface.setMessage(R.string.only_owner_use_tips);
        hwDialogInterface.setPositiveButton(R.string.alert_dialog_delivery_address_expired_confirm,
                (dialogInterface, which) -> onOwnerDialogConfirm(hwDialogInterface, dialogInterface, which));
        hwDialogInterface.show();
        LogC.info("UpCloudFlashPayAuthDialog", "not owner end process");
    }

    public final void showUnionPayAuthDialog() {
        UnionPayAuthInfo authInfo = new UnionPayAuthInfo();
        authInfo.setCardBiInfo(cardBiInfo);
        // Scene 1 and the keep-progress flag are the same for every dialog started here. The
        // processor calls onAuthResult with a result code, the auth info and any error info.
        authInfo.setPetalAuthScene(1);
        authInfo.setFromType(fromType);
        authInfo.setIsNeedKeepProgress(true);
        UnionPayShowAuthDialogProcessor processor =
                new UnionPayShowAuthDialogProcessor(this, this::onAuthResult);
        processor.startProcess(authInfo);
    }


}
