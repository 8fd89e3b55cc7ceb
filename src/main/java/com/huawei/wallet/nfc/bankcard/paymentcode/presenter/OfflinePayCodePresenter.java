/*
 * Base presenter that turns a selected bank card into a displayed payment code. For EMV display,
 * applyQrCode opens the code online through openQrCodeForCard, which needs a network. Otherwise it
 * first checks the pay-change account, then uses either seed-based generation on the thread pool
 * (requestPaymentCodeWithSeed, then handleSeedResult) or OffLinePaymentCodeManager, whose
 * paymentCodeCallback leads to showOffLineUnionPayCode. Transaction identifiers are stored with
 * BankCardCommonUtil under the prefixed MPAN id for pay-QR-token cards or under the DPAN digest
 * for other cards. requestCodeIdentifier fetches an identifier from the server and posts it on the
 * event bus. The static lastJumpTime limits relaunching the payment activity to once per 10
 * seconds across all instances.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.impl.BankSPIOperatorManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.OffLinePaymentCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.PaymentQrCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener.SeedResultCode;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.request.GetCodeIdentifierRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.response.GetCodeIdentifierResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.OffLinePaymentCodeCallback;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnlinePaymentCodeUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;
import com.huawei.wallet.nfc.bankcard.utils.EventBusUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

public class OfflinePayCodePresenter extends UnionPayCodeBasePresenter {
    public static final String TAG = "OfflinePayCodePresenter";
    /**
     * Shared by every instance. At 0 the first expiry check always passes, since the current time
     * minus 0 is far above 10000 ms; a seed success resets it to 0.
     */
    public static long lastJumpTime = 0L;
    /**
     * Stays true until initUPTSM runs while logged in; it is then cleared, so the service init is
     * tried at most once per presenter.
     */
    public boolean uptsmInitPending = true;
    /**
     * Built during field initialisation, so it gets whatever getContext() returns while this
     * object is being constructed.
     */
    public OffLinePaymentCodeManager paymentCodeManager = new OffLinePaymentCodeManager(this.getContext());


    @Override
    public void onQrcodeOpened(QrcodeOpenResponse response, BaseCardInfo baseCardInfo) {
        // A null response is only logged; the current layout stays.
        if (response == null) {
            LogC.error(TAG, "showUnionPayCode response is null.", false);
        } else {

            // A code is shown only when the count is positive, the list is non-null and non-empty,
            // and its first entry is non-empty; otherwise nothing happens.
            if (response.getQrCount() > 0 && response.getQrcodeList() != null && response.getQrcodeList().size() > 0
                    && !TextUtils.isEmpty((CharSequence) response.getQrcodeList().get(0))) {
                if (CardUtil.isPayQrTokenCard(baseCardInfo.getAid())) {
                    String identitiferId = BankCardCommonUtil.addPayQrTokenPrefix(baseCardInfo.getHwMpanId());
                    BankCardCommonUtil.addQrCodeIdentifier(identitiferId, response.getTransactionIdentifier());
                } else {
                    BankCardCommonUtil.addQrCodeIdentifier(baseCardInfo.getDpanDigest(), response.getTransactionIdentifier());
                }
                String qrCode = response.getQrcodeList().get(0).trim();
                String eqrCode = qrCode;
                String emvCode;
                // When an EMV code is present it becomes the displayed code and the eqr code is
                // blanked. Example: first entry "ABC " with EMV "E1" gives qrCode "E1" and eqrCode
                // "", while without EMV both are "ABC".
                if (!StringUtil.isEmpty(response.getEmvQrCode(), true)) {
                    LogC.error(TAG, "parseApplyQrCodeResponse emv", false);
                    emvCode = response.getEmvQrCode();
                    eqrCode = "";
                    qrCode = emvCode;
                }

                this.showPayCodeLayoutAsync(baseCardInfo, qrCode, eqrCode, null, true);
            }
        }

    }

    @Override
    public void applyQrCode(BaseCardInfo baseCardInfo) {
        // Petal-only or abnormal HP cards get only a warning: no layout change and no request.
        if (BankCardCommonUtil.isOnlyPetalOrAbnormalHPCard(baseCardInfo)) {
            LogC.warn(TAG, "baseCardInfo now is only support petal or is HP");
        } else {
            // Both calls run before the null check below, so they also get a null card.
            this.showUnActivatedLayoutAsync(baseCardInfo, false);
            super.applyQrCode(baseCardInfo);
            WalletProcessAnalysisUtil.recordProcess("Start to applyQrCode.");
            if (baseCardInfo == null) {
                LogC.info(TAG, "drop the applyQrCode when cardInfo is null.", false);
            } else {
                // The online EMV path is used unless BeSweptUtil black-lists the card; without a
                // network it shows the network-fail layout.
                if (this.isShowEmv() && !BeSweptUtil.isInBlackList(baseCardInfo)) {
                    LogC.info(TAG, "Start to applyUnionPayQrCode for EMV", false);
                    if (!NetworkUtil.isNetworkConnected(this.getContext())) {
                        LogC.info(TAG, "Start to applyUnionPayQrCode for EMV,but isNetworkConnect false", false);
                        this.showNetworkFailLayoutAsync();
                    } else {
                        this.openQrCodeForCard(baseCardInfo);
                    }
                } else {
                    // For card type 1 the pay-change account is checked first. If
                    // isPayChangeAccountClosedForKey returns false, the account-invalid layout is
                    // shown and no code is requested.
                    if (baseCardInfo.getCardType() == 1) {
                        LogC.info(TAG, "Start to applyUnionPayQrCode for PayChange", false);
                        if (!UsingQrCodeUtil.isPayChangeAccountClosedForKey(FinancialRouter.getPayChangeManager(BaseCommonContext.getInstance()).getAccountInfo(baseCardInfo.getBankIssuerId()).getBankId())) {
                            LogC.info(TAG, "Start to applyUnionPayQrCode for PayChange, but account is invalid", false);
                            this.showAccountInvalidLayoutAsync(baseCardInfo);
                            return;
                        }
                    }

                    LogC.info(TAG, "Start to getOffLinePaymentCode.", false);
                    // Seed generation is used only when the card supports seeds and the
                    // dictionaries allow offline use; if either check fails,
                    // OffLinePaymentCodeManager is used.
                    if (LocalOfflinePayCodeManager.getInstance(this.getContext()).isSupportSeedForCard(baseCardInfo)) {
                        if (OnlinePaymentCodeUtil.isSupportOfflineFromDics(this.getContext(), baseCardInfo)) {
                            this.applyCodeWithSeed(baseCardInfo);
                        } else {
                            this.paymentCodeManager.getOffLinePaymentCode(baseCardInfo, this.paymentCodeCallback);
                        }
                    } else {
                        this.paymentCodeManager.getOffLinePaymentCode(baseCardInfo, this.paymentCodeCallback);
                    }

                }
            }
        }
    }

    /**
     * Runs requestPaymentCodeWithSeed on the thread pool with type 10010, off the caller's thread.
     */
    public final void applyCodeWithSeed(BaseCardInfo baseCardInfo) {
        ThreadPoolFactory.executeByType(10010, TAG, "applyCodeWithSeed",
                () -> this.requestPaymentCodeWithSeed(baseCardInfo));
    }


    /**
     * The arguments are passed to requestCodeIdentifier in swapped order. showOffLineUnionPayCode
     * gives the offline code as cardRefid and the DPAN digest as dpanFromCardId.
     */
    public final void getCodeIndify(String cardRefid, String dpanFromCardId) {
        LogC.info(TAG, "getCodeIndify", false);
        ThreadPoolFactory.executeByType(10010, TAG, "getCodeIndify",
                () -> this.requestCodeIdentifier(dpanFromCardId, cardRefid));
    }

    public final void initUPTSM() {
        try {
            // If not logged in, the flag stays pending, so a later call can still start the init.
            if (this.uptsmInitPending && AccountComonUtil.isLogin()) {
                LogC.info(TAG, "Start to initUPTSM.", false);
                // Cleared before initService, so a RuntimeException from it is logged and the init
                // is not retried.
                this.uptsmInitPending = false;
                BankSPIOperatorManager.getInstance(this.getContext(), BankSPIOperatorManager.getWorkHandler()).getCupOperator().initService(null);
            }
        } catch (RuntimeException ex) {
            LogC.info(TAG, "initUPTSM failed ", false);
        }

    }

    public final void jumpToPaymentActivity(String aid) {
        LogC.info(TAG, "jumpToPaymentActivity.", false);
        // Finishes the current view's activity, if any, before launching the payment activity.
        if (view != null && view.getViewActivity() != null) {
            view.getViewActivity().finish();
        }

        // The jump time is recorded before the launch; jumpToPaymentIfExpired measures its
        // 10-second window from it.
        lastJumpTime = System.currentTimeMillis();
        Intent intent = new SafeIntent(new Intent());
        // The target activity depends on isPayVersion; the bundle extras are the same for both.
        if (CommonUtil.isPayVersion()) {
            intent.setClassName(BaseCommonContext.getInstance().getPackageName(), "com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity");
        } else {
            intent.setClassName(BaseCommonContext.getInstance().getPackageName(), "com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity");
        }

        Bundle bundle = new Bundle();
        bundle.putString("qrcode_union_isopen", "qrcode_paymentcode_opened");
        bundle.putString("qrcode_jump_source", "is_from_token_fresh");
        bundle.putString("aid", aid);
        intent.putExtras(bundle);
        // NEW_TASK lets the start succeed from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(this.getContext(), intent);
    }

    /**
     * Example: with lastJumpTime 0 it always jumps; if the last jump was 4000 ms ago, 4000 <
     * 10000, so the open-failed layout is shown instead.
     */
    public final void jumpToPaymentIfExpired(BaseCardInfo baseCardInfo) {
        // Jump again only if the last jump was at least 10 seconds ago
        if (System.currentTimeMillis() - lastJumpTime >= 10000L) {
            this.jumpToPaymentActivity(baseCardInfo.getAid());
        } else {
            this.showOpenPayCodeFailedLayoutAsync(baseCardInfo);
        }

    }

    public final void handleSeedResult(BaseCardInfo baseCardInfo, SeedResultCode resultCode, String qrCode, Bitmap[] emvCode) {
        // Result 0 shows the code, with qrCode as both the code and the eqr value plus the EMV
        // bitmaps. 10005 tries a throttled jump. Any other result shows the network-fail layout
        // when offline, or else falls back to opening the code online.
        if (resultCode.getResultCode() == 0) {
            this.showPayCodeLayoutAsync(baseCardInfo, qrCode, qrCode, emvCode, false);
            // Reset on success, so the next 10005 result can jump at once.
            lastJumpTime = 0L;
        } else if (resultCode.getResultCode() == 10005) {
            LogC.debug(TAG, "applyCodeWithSeed token is validate", false);
            // Posted to the UI thread because the jump finishes an activity and starts another.
            UIUtil.runOnUiThread(() ->
                    this.jumpToPaymentIfExpired(baseCardInfo));
        } else if (!NetworkUtil.isNetworkConnected(this.getContext())) {
            this.showNetworkFailLayoutAsync();
        } else {
            this.openQrCodeForCard(baseCardInfo);
        }

    }

    public final void requestPaymentCodeWithSeed(BaseCardInfo baseCardInfo) {
        byte[] challenge = WalletTaManager.getOrInitInstance(this.getContext()).getChallenge();
        // lockInfo is null only when the stored "securityLockType" equals "-1"; when the key is
        // missing, the default "-2" gives the challenge. The challenge is read either way.
        byte[] lockInfo = TextUtils.equals(PaymentCodePreferences.getInstance(this.getContext()).getString("securityLockType", "-2"), "-1") ? null : challenge;
        // The card id is built with false, and 3, 4 and "" are passed as they stand; each result
        // goes to handleSeedResult.
        PaymentQrCodeManager.getPayCode(BankCardCommonUtil.getPaymentCardId(baseCardInfo, false), 3, lockInfo, 4, "", (resultCode, qrCode, emvCode) -> {
            this.handleSeedResult(baseCardInfo, resultCode, qrCode, emvCode);
        });
    }

    public final void requestCodeIdentifier(String dpanFromCardId, String cardRefid) {
        GetCodeIdentifierRequest request = new GetCodeIdentifierRequest();
        // Starts as the DPAN digest; a pay-version pay-QR-token card swaps it for the MPAN id
        // below.
        request.setCardRefId(dpanFromCardId);
        if (CommonUtil.isPayVersion()) {
            // Only the pay version sends the CPLC; the other version sends just the DPAN digest
            // and the QR number.
            request.setCplc(ESEApiFactory.createESEApi(this.getContext()).getCplc());
            BaseCardInfo tempCardInfo = WalletCardInfoManagerUtil.getCardInfoByDpanDigest(this.getContext(), dpanFromCardId);
            if (tempCardInfo != null && CardUtil.isPayQrTokenCard(tempCardInfo.getAid())) {
                request.setHwMpanId(tempCardInfo.getHwMpanId());
                request.setCardRefId("");
            }
        }

        request.setQrNo(cardRefid);

        // A synchronous server call; getCodeIndify runs it on the thread pool.
        GetCodeIdentifierResponse codeIdentifierResponse = (new BankCardServer(this.getContext())).sendCardRequest("get.transactionIdentifier", request, GetCodeIdentifierResponse.class);
        // A null response or a non-zero returnCode is only logged; nothing is posted.
        if (codeIdentifierResponse != null && codeIdentifierResponse.returnCode == 0) {
            LogC.info(TAG, "getCodeIndify success", false);
            String notifyData = codeIdentifierResponse.getTransactionIdentifier();
            // The card lookup uses the same key as the identifier store: the prefixed MPAN id for
            // token cards, otherwise the DPAN digest that was sent.
            String cardRefId = request.getCardRefId();
            if (!StringUtil.isEmpty(request.getHwMpanId(), true)) {
                cardRefId = BankCardCommonUtil.addPayQrTokenPrefix(request.getHwMpanId());
            }

            BaseCardInfo cardInfo = DBCombinationBankCardManager.getInstance(this.getContext()).queryCardInfo(cardRefId);
            if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getWalletCardId())) {
                // The identifier is posted under the wallet card id; a missing card or empty id is
                // logged and dropped.
                EventBusUtil.getInstance().postCodeIdentifier(cardInfo.getWalletCardId(), notifyData);
            } else {
                LogC.warn(TAG, "getCodeIndify, cardInfo or walletCardId is null");
            }

        } else {
            LogC.info(TAG, "getCodeIndify failed", false);
        }
    }

    public final void showOffLineUnionPayCode(String offLinecodeCreateStrSta, BaseCardInfo baseCardInfo) {
        LogC.info(TAG, "showOffLineUnionPayCode", false);
        // A null string becomes "", which splits into one part and hits the error branch; a null
        // card becomes an empty BaseCardInfo, so the getters below can still be called.
        if (offLinecodeCreateStrSta == null) {
            offLinecodeCreateStrSta = "";
        }

        if (baseCardInfo == null) {
            baseCardInfo = new BaseCardInfo();
        }

        // "&"-separated: [0] is the code, [1] the transaction identifier
        String[] offLinecodeCreateStr = offLinecodeCreateStrSta.split("&");
        // At least three parts are needed, though only [0] and [1] are read. Example: "C&T&X"
        // gives 3 parts and proceeds. "C&T&" gives 2, because split drops trailing empty strings,
        // so it is rejected.
        if (offLinecodeCreateStr.length < 3) {
            LogC.error(TAG, "showOffLineUnionPayCode offLinecodeCreateStr error", false);
        } else {
            if (CardUtil.isPayQrTokenCard(baseCardInfo.getAid())) {
                String identitiferId = BankCardCommonUtil.addPayQrTokenPrefix(baseCardInfo.getHwMpanId());
                BankCardCommonUtil.addQrCodeIdentifier(identitiferId, offLinecodeCreateStr[1]);
            } else {
                BankCardCommonUtil.addQrCodeIdentifier(baseCardInfo.getDpanDigest(), offLinecodeCreateStr[1]);
            }

            // The order matters: try the UPTSM init once, queue the identifier fetch, then show
            // [0] as both the code and the eqr value.
            this.initUPTSM();
            this.getCodeIndify(offLinecodeCreateStr[0], baseCardInfo.getDpanDigest());
            String offLinecode = offLinecodeCreateStr[0];
            String offLineEqrUrl = offLinecodeCreateStr[0];
            this.showPayCodeLayoutAsync(baseCardInfo, offLinecode, offLineEqrUrl, null, true);
        }
    }

    /**
     * Handed to getOffLinePaymentCode by applyQrCode; its results lead to the offline display, the
     * network-fail layout or the online open.
     */
    public OffLinePaymentCodeCallback paymentCodeCallback = new OffLinePaymentCodeCallback() {
        @Override
        public void onCodeRefreshed(String failAid, BaseCardInfo baseCardInfo) {
            LogC.info(OfflinePayCodePresenter.TAG, "get offlinePaymentCode applyPaymentCodeFailed failAid : " + failAid, false);
            OfflinePayCodePresenter.this.showOpenPayCodeFailedLayoutAsync(baseCardInfo);
        }

        @Override
        public void onPaymentCodeError(int resultCode, String qrCode, BaseCardInfo baseCardInfo) {
            LogC.info(OfflinePayCodePresenter.TAG, "get offlinePaymentCode resultCode : " + resultCode, false);
            // 0 shows the offline code, -1 shows the network-fail layout, and any other code falls
            // back to opening the code online.
            if (resultCode == 0) {
                OfflinePayCodePresenter.this.showOffLineUnionPayCode(qrCode, baseCardInfo);
            } else if (-1 == resultCode) {
                OfflinePayCodePresenter.this.showNetworkFailLayoutAsync();
            } else {
                OfflinePayCodePresenter.this.openQrCodeForCard(baseCardInfo);
            }

        }
    };

    /** Where the payment code was opened from, and the scene it serves (the activity's). */
    public String sourceType = "";

    public String sceneType = "";

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
