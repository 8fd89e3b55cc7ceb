/*
 * Drives deleting a bank card, from the user's delete request through password checks to the
 * server result. startNullify or startDelete records the delete content and scope and reports a
 * scene start. It then checks the stored card, or goes straight to a pool thread that posts the
 * pay password check back to the UI thread. After verification the view calls onPayPassSuccess,
 * which sends the nullify request through BankCardOperateLogic with this object as callback.
 * onResult2 and onCombinateResult then route to the success cleanup or to error dialogs. Every
 * step dereferences the view and context fields.
 */
package com.huawei.wallet.bankcard.cardpackage.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.model.NullifyCardParam;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.model.PayParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.callback.BackCardPackageDeleteView;
import com.huawei.wallet.bankcard.cardpackage.ui.DeleteCardResultActivity;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.bankcard.report.UmpsBiReportUtil;
import com.huawei.wallet.business.financialcommon.api.bean.DeleteResultBean;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCombinateCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.List;

/**
 * 删除卡管理
 *
 */
public class DeletePackageManager implements NullifyCombinateCardResultCallback {
    /**
     * STATE_DELETE and STATE_ADD_UNI are the values of passState; STATE_DELETE (0) is also
     * compared against error codes in handleDeleteFailure.
     */
    public static final int STATE_DELETE = 0;
    public static final String TAG = "DeletePackageManager";
    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    public static final byte[] LOCK = new byte[0];
    public static final int STATE_ADD_UNI = 1;
    /**
     * Volatile so that a thread reading a non-null instance outside the lock sees it fully built.
     */
    public static volatile DeletePackageManager instance = null;
    public UniCardInfo uniCardInfo;
    /**
     * Built from the pay result code in onCombinateResult when the mode is 13; shown by
     * handleDeleteFailure.
     */
    public DeleteResultBean payResult;
    public Context context;
    public BackCardPackageDeleteView view;
    /**
     * Set by startDelete and read by onPayPassSuccess, which passes it to deleteCards to choose
     * nullifyCard for all devices over the combined path.
     */
    public boolean deleteAllDevices = false;
    /**
     * Delete content set by startNullify; -1 until then. Contents 4, 5 and 6 are reported as
     * "delete_petal_only", "delete_pay_only" and "delete_pay_of_both". Content 4 skips the
     * password page and the card status check, and content 6 also takes the "petal" result.
     */
    public int chooseDeleteContent = -1;
    /**
     * 当前是删除或者通用卡的状态0表示删除，1表示添加通用卡
     */
    public int passState = STATE_DELETE;
    /**
     * Built in startDelete; onPayPassSuccess fills in the result codes and reports it once the
     * request is sent.
     */
    public HianalyticsSceneInfo sceneInfo;
    public boolean uniMode;
    /**
     * Only assigned in onCombinateResult when the mode is 13 and the content is 6; read by
     * handleDeleteFailure and passed to DeleteCardResultActivity.
     */
    public DeleteResultBean petalResult;
    /**
     * 构造方法
     */
    public DeletePackageManager() {
    }
    /**
     * Use this constructor for a working manager, because getInstance builds one with null context
     * and view.
     */
    public DeletePackageManager(Context context, BackCardPackageDeleteView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Static accessors let the anonymous listeners below read the outer fields through
     * DeletePackageManager.this.
     */
    public static BackCardPackageDeleteView getView(DeletePackageManager deletePackageManager) {
        return deletePackageManager.view;
    }

    public static int getChooseDeleteContent(DeletePackageManager deletePackageManager) {
        return deletePackageManager.chooseDeleteContent;
    }
    /**
     * Lazily creates one shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static DeletePackageManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DeletePackageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Removes the stored "secondary_udid" once no card of type 1 is left, and does nothing when no
     * value is stored. Example: a list holding cards of types 2 and 1 returns early and keeps the
     * value; a null or type-2-only list removes it.
     */
    private void clearSecondaryUdid() {
        String udid =
                UserCenterCommonBasePreferences.getInstance(context).getString("secondary_udid", "");
        if (!TextUtils.isEmpty(udid)) {
            List<BaseCardInfo> cardinfos =
                    WalletCardInfoManagerUtil.getInstance(context).getCardList();
            if (cardinfos != null) {
                for (BaseCardInfo cardInfo : cardinfos) {
                    if (cardInfo.getCardType() == 1) {
                        return;
                    }
                }
            }
            LogC.info(TAG, "Clear SECONDARY_UDID sp after last card is deleted.", false);
            UserCenterCommonBasePreferences.getInstance(context).remove("secondary_udid");
        }
    }

    /**
     * 删除成功的操作
     */
    private void onDeleteSuccess() {
        LogC.debug(TAG, "nullifyResultCallback: Delete card success,go to NFC HomeFragment.", false);
        // The reports run before the card's preference entries are removed and before the activity
        // finishes, so they can still read the view and card data.
        reportDeleteBankCard();
        reportCardRemove();
        clearSecondaryUdid();
        showDeleteToast();
        // Drops the card's NFC preference entry and its offline QR string, both keyed by the card
        // id.
        NFCPreferences.getInstance(context).remove(view.getCardId());
        PaymentCodePreferences.getInstance(context).
                remove("qrCodeOffLineStr_" + view.getCardId());
        view.finishActivity();
    }

    /**
     * 处理删除失败的类型
     * @param errorCode 错误码
     */
    private void handleDeleteFailure(int errorCode, ErrorInfo errorInfo) {
        // Only modes 13 and 15 show anything to the user; other modes just log.
        switch (view.getMode()) {
            case 13:
                // When called from onCombinateResult the code here is non-zero, so the pay result
                // is shown. The petal result is shown too when it exists and its code is not
                // "000000".
                if (errorCode != STATE_DELETE) {
                    view.showDeleteResult(payResult);
                }

                if (petalResult != null && !TextUtils.equals("000000",
                        petalResult.getResultCode())) {
                    view.showDeleteResult(petalResult);
                }
                view.hideDialog();
                break;
            case 15:
                //英联事务卡，超时错误码提示
                int messageResource = ErrorInfoUtil.getErrorMessageResId(ErrorUMPSCode.getUmpsErrorCode("delete.app", errorCode));
                // The server's message wins when it is non-empty; otherwise the text comes from
                // mapping the code under "delete.app" to a resource. errorInfo must be non-null on
                // this path.
                String errorMsg =
                        TextUtils.isEmpty(errorInfo.getErrorMessage()) ? context.getResources()
                                .getString(messageResource) : errorInfo.getErrorMessage();
                view.showTipDialog(2,
                        errorMsg, context.getResources().getString(R.string.know_the_policy), "", true);
                UmpsBiReportUtil.reportDeleteResult(false, view.getIssuerId(), null);
                break;
            default:
                LogC.error(TAG, view.getProcessPrefix() + "deal card delate failed. mode = "
                        + view.getMode(), false);
                break;
        }

    }

    /**
     * 异步启动处理
     */
    private void startDeleteThread() {
        // Loading is shown on the UI thread before the work is queued, and checkPayPassword
        // dismisses it later.
        view.showLoading(context.getString(R.string.loading));
        // Runs startPayPassVerify on a pool thread, which then posts back to the UI thread.
        ThreadPoolFactory.execute(10010, TAG, "doDelete",
                this::startPayPassVerify);
    }

    /**
     * Reports the removal with cardType 2 for a debit card and 3 otherwise, and for UMPS modes it
     * also reports a successful delete. Returns early when the view has no bank card info.
     */
    private void reportCardRemove() {
        if (view.getBankCardInfo() == null) {
            return;
        }
        int cardType = 3;
        if (view.getBankCardInfo().isDebitCard()) {
            cardType = 2;
        }
        NfcHianalyticsUtil.reportDefaultCardChangeForEvent(context, view.getIssuerId(),
                view.getBankCardInfo().getCardName(), cardType, "card_remove");

        if (BankCardTypeUtil.isUmpsMode(view.getMode())) {
            UmpsBiReportUtil.reportDeleteResult(true, view.getIssuerId(), null);

        }
    }

    /**
     * Looks the card up by id and reports its issuer id under "delete_bankCard"; nothing is
     * reported if the card can no longer be found.
     */
    private void reportDeleteBankCard() {
        if (view == null) {
            return;
        }
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.
                getInstance(context).getCardInfo(view.getCardId());
        if (baseCardInfo != null) {
            String bankCard = baseCardInfo.getIssuerId();
            NfcHianalyticsUtil.reportEvent(context, "delete_bankCard", bankCard);
        }
    }

    /**
     * Shown for error code -8. If the activity is finishing, no dialog can be shown, so a toast
     * with the same message is used instead.
     */
    private void showCplcErrorDialog() {
        if (view.getActivity().isFinishing()) {
            ToastManager.show(context, R.string.nfc_delete_query_cplc_erro);
            LogC.print(TAG, view.getProcessPrefix() + "show dialog but the activity is finish");
            return;
        }
        HwDialogInterface hdi = WidgetBuilder.createDialog(context);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        hdi.setCancelable(false);
        hdi.setTitle(context.getString(R.string.nfc_card_list_dialog_title));
        hdi.setMessage(context.getString(R.string.nfc_delete_query_cplc_erro));
        hdi.setPositiveButton(context.getString(R.string.nfc_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system NFC sharing settings screen through its intent action.
                        SafeIntent safeIntent = new SafeIntent(new Intent("android.settings.NFCSHARING_SETTINGS"));
                        SafeStartActivityUtil.startActivitySafely(getView(DeletePackageManager.this).getActivity(), safeIntent);
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
        hdi.setNegativeButton(R.string.nfc_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel ends the delete screen.
                        getView(DeletePackageManager.this).finishActivity();
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
        hdi.show();
    }

    /**
     * Modes 15 and 30 show the delete-success text; every other mode shows the unlinking tip.
     */
    private void showDeleteToast() {
        if (view.getMode() == 15 ||
                view.getMode() == 30) {
            ToastManager.showMessage(context,
                    context.getResources().getString(R.string.bankcard_delete_success));
        } else {
            ToastManager.showMessage(context,
                    context.getResources().getString(R.string.bankcard_unlinking_tips));
        }
    }

    public void showForgetPasswordDialog(String message) {
        // Offers forget-password and cancel buttons; the numeric id and the trailing flag go
        // straight to the view.
        view.showTipDialog(2014062034,
                message, context.getString(com.huawei.pay.R.string.hwpay_forget_password),
                context.getString(com.huawei.pay.R.string.cancel), true);
    }

    public void verifyPassAndDelete(String merchantKey, String mBiometricSign,
            boolean isNeedUpdateAllFinger, boolean isResetPwErrorNum, int from) {
        // Fingerprint data is synced with the server first, and the flow continues only from its
        // callback. Content 4 goes to onPayPassSuccess with no password and sign 0, which skips
        // the verify page; other contents open the verify page with these arguments. Cancel
        // finishes the activity.
        view.getUpdateFp2Server().updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                if (getChooseDeleteContent(DeletePackageManager.this) == 4) {
                    onPayPassSuccess(null, STATE_DELETE);
                } else {
                    getView(DeletePackageManager.this).navigateToVerify(merchantKey, mBiometricSign,
                            isNeedUpdateAllFinger, isResetPwErrorNum, from);
                }
            }

            @Override
            public void cancel() {
                getView(DeletePackageManager.this).finishActivity();
                LogC.info(TAG, "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel", false);
            }
        });
    }

    /**
     * @param isDeleteAllDevices 是否删除所有设备
     * @param authCode           支付密码
     * @param source             来源
     */
    public void deleteCards(boolean isDeleteAllDevices, String authCode, int source) {
        LogC.print(TAG, "toDeleteAllDevicesCard: " + isDeleteAllDevices);
        // Without bank card info nothing is sent and no loading is shown.
        if (view.getBankCardInfo() == null) {
            return;
        }
        int cardMode = view.getBankCardInfo().getMode();
        String sWProcess = "DeleteAllDevices";
        // A card mode of -1 cannot be nullified and gets a failure toast instead.
        if (cardMode != -1) {
            view.showLoading(context.getString(R.string.bankcard_delete_card_process));
            // The process prefix is set only around the dispatch calls and is reset right after
            // they return, not when the result arrives.
            BankCardOperateLogic.getInstance(context).setProcessPrefix(view.getProcessPrefix(), null);
            if (isDeleteAllDevices) {
                // Deleting on all devices uses nullifyCard with this object as callback; content,
                // auth code and source are not passed.
                BankCardOperateLogic.getInstance(context).
                        nullifyCard(view.getCardId(), cardMode, null, this, sWProcess);
            } else {
                // Content 4 passes a null callback, so this class gets no onCombinateResult for
                // that request.
                if (chooseDeleteContent == 4) {
                    NullifyCardParam cardParam = new NullifyCardParam();
                    cardParam.setAppId(view.getCardType()); // the view gives the petal sourceBindId under getCardType
                    BankCardOperateLogic.getInstance(context).
                            nullifyCombinateCard(view.getActivity(), cardParam, chooseDeleteContent, null);
                } else {
                    // Other contents send the password as auth code, plus the source, card id and
                    // mode; only content 6 adds the app id.
                    String extend = null;
                    NullifyCardParam cardParam = new NullifyCardParam();
                    cardParam.setAuthCode(authCode);
                    cardParam.setSource(source);
                    cardParam.setTerminalType("HandSet");
                    cardParam.setCardMode(cardMode);
                    cardParam.setCardId(view.getCardId());
                    cardParam.setExtend(extend);
                    if (chooseDeleteContent == 6) {
                        cardParam.setAppId(view.getCardType());
                    }
                    BankCardOperateLogic.getInstance(context).
                            nullifyCombinateCard(view.getActivity(), cardParam, chooseDeleteContent, this);
                }
            }
            BankCardOperateLogic.getInstance(context).resetProcessPrefix();
        } else {
            // mode -1 error
            ToastManager.show(context, R.string.nfc_detail_nullify_card_entrance_others_fail);
        }
    }

    @Override
    public void onResult2(int resultCode, ErrorInfo errorInfo) {
        onCombinateResult(resultCode, null, errorInfo);
    }

    @Override
    public void onCombinateResult(int hpayResultCode, List<DeleteResultBean> deleteResultBeans, ErrorInfo errorInfo) {
        LogC.info(TAG, view.getProcessPrefix() + "bankdCard nullifyResultCallback，" +
                " mode = " + view.getMode() + ", chooseDeleteContent = " + chooseDeleteContent
                + ", deleteResultBeans is null = " + ListUtils.isEmpty(deleteResultBeans), false);
        // The loading shown by deleteCards is dismissed before any result handling.
        view.dismissLoading();
        String petalResultCode = "";
        // For mode 13 the pay result is kept as a DeleteResultBean keyed "pay", and for content 6
        // the "petal" entry is also picked out of the list. Example: hpayResultCode 0 gives a
        // payResult with code "0".
        if (view.getMode() == 13) {
            if (chooseDeleteContent != 6) {
                String payResultCode = "" + hpayResultCode;
                payResult = new DeleteResultBean(payResultCode, "pay", payResultCode, "");
            } else {
                String payResultCode = "" + hpayResultCode;
                payResult = new DeleteResultBean(payResultCode, "pay", payResultCode, "");
                petalResult = CardpackageCommonUtils.getDeleteResult(deleteResultBeans, "petal");
                if (petalResult != null) {
                    petalResultCode = petalResult.getResultCode();
                }
            }
        }
        LogC.print(TAG, "nullifyResultCallback, hpayResultCode = "
                + hpayResultCode + ", petalResultCode = " + petalResultCode);
        // A zero pay code counts as success. For content 6, a petal code other than "000000" also
        // opens DeleteCardResultActivity with the petal result and card details. petalResultCode
        // stays "" outside mode 13, so for content 6 that screen opens in every other mode too.
        if (hpayResultCode == 0) {
            if (6 == chooseDeleteContent
                    && !TextUtils.equals("000000", petalResultCode)) {
                // onDeleteSuccess finishes this activity first, and the result screen is started
                // from the context afterwards.
                onDeleteSuccess();
                SafeIntent resultIntent = new SafeIntent(new Intent());
                resultIntent.setClass(context, DeleteCardResultActivity.class);
                resultIntent.putExtra("petal", petalResult);
                resultIntent.putExtra("reportReason", view.getToken());
                resultIntent.putExtra("bankCardInfo", view.getBankCardInfo());
                resultIntent.putExtra("issuerId", view.getIssuerId());
                resultIntent.putExtra("referenceId", view.getCardId());
                SafeStartActivityUtil.startActivity(context, resultIntent);
            } else {
                onDeleteSuccess();
            }
        } else {
            // Any non-zero code goes to error handling.
            handleNullifyError(hpayResultCode, errorInfo);
        }
    }

    /**
     * A null uni card is treated as nothing left to delete, so it shows the success toast and
     * closes; otherwise it starts the password flow.
     */
    public final void handleUniCard(UniCardInfo uniCardInfo) {
        if (uniCardInfo == null) {
            ToastManager.show(context,
                    R.string.nfc_detail_nullify_card_entrance_success);
            view.finishActivity();
        } else {
            startDeleteThread();
        }
    }

    /**
     * Code -8 gets the settings dialog; all other codes get the mode-specific failure handling.
     */
    public final void handleNullifyError(int hpayResultCode, ErrorInfo errorInfo) {
        if (-8 == hpayResultCode) {
            showCplcErrorDialog();
        } else {
            handleDeleteFailure(hpayResultCode, errorInfo);
        }
    }

    public UniCardInfo getUniCardInfo() {
        return uniCardInfo;
    }

    public boolean getUniMode() {
        return uniMode;
    }

    /**
     * Stores the delete content before startDelete, so its scene report and branch choice use it.
     * The third argument becomes startDelete's handleUniMode.
     */
    public void startNullify(boolean forceNullify, int type, boolean isNeedUpdateAllFinger, UniCardInfo uniCardInfo) {
        chooseDeleteContent = type;
        startDelete(forceNullify, isNeedUpdateAllFinger, uniCardInfo);
    }

    /**
     * The issuer id is reported as the scene's mode. The scene ids depend on the new-report flag,
     * and the operation type is set only for contents 4, 5 and 6.
     */
    public void startDelete(boolean deleteAllDevices, boolean handleUniMode, UniCardInfo uniCardInfo) {
        this.deleteAllDevices = deleteAllDevices;
        String mode = view.getIssuerId();
        if (!CommonUtil.isNewReportEnabled()) {
            sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_024003",
                    mode, BankHianalyticsUtil.getEntranceChannel(context));
        } else {
            sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_23_01",
                    mode, BankHianalyticsUtil.getEntranceChannel(context));
            sceneInfo.setParentSceneId("Wallet_23");
        }

        if (chooseDeleteContent == 5) {
            sceneInfo.setOperationType("delete_pay_only");
        } else if (chooseDeleteContent == 6) {
            sceneInfo.setOperationType("delete_pay_of_both");
        } else if (chooseDeleteContent == 4) {
            sceneInfo.setOperationType("delete_petal_only");
        }
        BankHianalyticsUtil.reportSceneStart(sceneInfo);

        // Resets passState so that onPayPassSuccess takes the delete branch.
        passState = STATE_DELETE;
        if (handleUniMode) {
            handleUniCard(uniCardInfo);
        } else {
            // Content 4 skips the local card status check.
            if (chooseDeleteContent == 4) {
                startDeleteThread();
            } else {
                checkCardStatus();
            }
        }

    }

    public final void checkPayPassword() {
        view.dismissLoading();
        PayParams payParams = view.getInitParams();
        // When the view has no params or no user id, params are built from the package name and
        // the account's user id, so the merchant key below is that user id.
        if (payParams == null || payParams.getUserId() == null) {
            String packageName = context.getPackageName();
            InitParams initParams = InitParams.create(packageName);
            String userId = AccountManager.getInstance().getAccountInfo().getUserId();
            initParams.setUserId(userId);
            view.setInitParams(initParams);
        }
        String merchantKey = view.getInitParams().getUserId();
        // Verification goes ahead when the user id passes SecureUtil or the stored
        // pay-password-set flag is true; otherwise the view is reset.
        if (SecureUtil.isValid(merchantKey) || NFCPreferences.getInstance(context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            String mBiometricSign = "";
            boolean isNeedUpdateAllFinger = true;
            boolean isResetPwErrorNum = true;
            int from = 0;
            verifyPassAndDelete(merchantKey, mBiometricSign,
                    isNeedUpdateAllFinger, isResetPwErrorNum, from);
        } else {
            view.resetView();
        }
    }

    public final void startPayPassVerify() {
        // Called on the pool thread. The check touches views, so it is posted to the UI thread,
        // and it is skipped when the activity is no longer active.
        if (view.isActivityActive()) {
            view.getActivity().runOnUiThread(this::checkPayPassword);
        } else {
            LogC.info(TAG, "checkSignContractRelationship wait for cancel", false);
        }
    }

    public final void checkCardStatus() {
        // A card missing from storage is treated as already deleted. Status 3 closes the screen
        // without deleting again, and any other status starts the delete thread.
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.queryCardInfo(context, view.getCardId());
        if (baseCardInfo == null) {
            ToastManager.show(context,
                    R.string.nfc_detail_nullify_card_entrance_success);
            view.finishActivity();
        } else if (baseCardInfo.getCardStatus() == 3) {
            view.finishActivity();
            LogC.info(TAG, "jumpToDeleteCard card status is 3,not need delete again.", false);
        } else {
            startDeleteThread();
        }
    }

    /**
     * Called after password verification: pwd becomes the auth code and needSign the source in
     * deleteCards. Only STATE_DELETE acts, and offline it only logs. The scene result is reported
     * as success once the request is sent, not when the server answers.
     */
    public void onPayPassSuccess(String pwd, int needSign) {
        if (passState == STATE_DELETE) {
            LogC.print(TAG, "onPayPassSuccess del.");
            if (view.isNetworkAvailable()) {
                deleteCards(deleteAllDevices, pwd, needSign);
                if (sceneInfo != null) {
                    sceneInfo.setResultCode("0");
                    sceneInfo.setErrorCode("0");
                    sceneInfo.setStatusCode("0");
                    sceneInfo.setDescription("Delete card verify password successfully.");
                    BankHianalyticsUtil.reportSceneResult(sceneInfo);
                }
            } else {
                LogC.warn(TAG, "unbind card is offline", false);
            }
        } else if (passState == STATE_ADD_UNI) {
            LogC.print(TAG, "onPayPassSuccess add to uni.");
        } else {
            LogC.e(TAG, "error branch.");
        }

    }

    public void setUniMode(boolean uniMode) {
        this.uniMode = uniMode;
    }

    public void setUniCardInfo(UniCardInfo uniCardInfo) {
        this.uniCardInfo = uniCardInfo;
    }

    public void showPasswordAgainDialog(String message) {
        // Offers forget-password and input-again buttons, with the numeric id passed to the view.
        view.showTipDialog(2014062033,
                message, context.getString(com.huawei.pay.R.string.hwpay_forget_password),
                context.getString(com.huawei.pay.R.string.hwpay_input_again),
                true);
    }
}
