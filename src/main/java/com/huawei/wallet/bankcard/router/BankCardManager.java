/*
 * Acts as one process-wide instance of the financial bank card API. Most API methods are forwarded
 * to BankCardOperateLogic and helper classes, and the class itself runs the UnionPay binding flow.
 * bindCard stores the card and its source in shared fields. Then getInitCupTime,
 * checkUnionPayInstalled and checkHwAccountStatus run in that order, and initCupCardOperator calls
 * back onInitResult, which starts refreshCards. refreshCards identifies and encrypts the card, may
 * open the bind activity, and opens the card with mainHandler as the progress sink. Because the
 * flow state sits in mutable fields of the single instance, a second bind started before the first
 * ends overwrites it.
 */
package com.huawei.wallet.bankcard.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.lifecycle.callback.MyOpenApiInstallCardResultCallback;
import com.huawei.nfc.carrera.lifecycle.callback.model.MyOpenApiInstallCardModel;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPServiceImp;
import com.huawei.nfc.carrera.logic.spi.unionpay.response.CUPEncryptResponse;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.bankcard.router.cupopeninstall.activity.BindOpenInstallCupActivity;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.request.GetOfferCodeRequest;
import com.huawei.wallet.bankcard.server.request.model.App;
import com.huawei.wallet.bankcard.server.request.model.Device;
import com.huawei.wallet.bankcard.server.request.model.Place;
import com.huawei.wallet.bankcard.server.response.GetOfferCodeResponse;
import com.huawei.wallet.bankcard.umps.nfc.UmpsPayCodeUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.BankCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBankCardIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.callback.InitCUPCardOperatorCallback;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorConstant;
import com.huawei.wallet.business.financialcommon.api.http.response.QueryCardInfoResponse;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.model.task.ThirdOpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.util.ApplyCreditCardUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.utils.ScanPayWhiteUrlUtil;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchTaUtil;
import com.huawei.wallet.util.SwipCardUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Implements InitCUPCardOperatorCallback so that checkHwAccountStatus can pass this instance to
 * initCupCardOperator and receive the result in onInitResult.
 */
public final class BankCardManager implements BankCardManagerApi, InitCUPCardOperatorCallback {
    public static final int DEFAULT_CODE = 0;
    /**
     * Dictionary and item names for the server query in getInitCupTime. That method spells the
     * dictionary name as a literal and uses CUP_INIT_TIME_ITEM for the item.
     */
    public static final String CUP_INIT_DICT = "cup_init";
    public static final String CUP_INIT_TIME_ITEM = "cup_init_time";

    public static final String TAG = "BankCardManager";

    /**
     * A zero-length array used only as the monitor for the lazy creation in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    public static volatile BankCardManager instance;

    public final Context context;

    /**
     * bizCode, cardNum and cardExtraInfo are set by bindCard and read later by refreshCards when
     * it builds the encrypted card payload and the OpenCardInfo.
     */
    public String bizCode;

    public String cardNum;

    public String cardExtraInfo;

    /**
     * Prepended to flow log lines. It is replaced by checkUnionPayInstalled, setProcessPrefix and
     * resetProcessPrefix, and it is handed to BankCardOperateLogic and CUPServiceImp during open
     * and encrypt calls.
     */
    public String processPrefix = "PayChangeCard|";

    public final String defaultPrefix;

    /**
     * The source of the current bind after bindCard strips any first, backup or clone suffix. It
     * is sent as the order id of the OpenCardInfo and decides the card add type and the isHCard
     * flag.
     */
    public String fromSource;

    /**
     * Receives progress for the current bind. The codes passed are -1 for failure, 1 for the
     * clear-cache result, 2 for a card number or space limit, 3 for each install step, 4 to prompt
     * a local card clean, and 5 just before the bind page opens. Other codes come from
     * showOpenCardErrTips.
     */
    public CommonCallBack<String, String> callback;

    public CommonCallBack<Integer, Bundle> installCallback;

    /**
     * refreshCards is started from onInitResult only while this is 0. setInstallStep changes it.
     */
    public int installStep;

    /**
     * Set by setCardDefault and cleared by bindCard. While it is true, handleMessage reports the
     * resultCode value in place of httpCode.
     */
    public boolean isFromRetry;

    /**
     * True when the bind source starts with HuaweiCard. It changes the limit check, the bind page
     * flag, the acceptance of code -109 and migration handling. refreshCards resets it after each
     * identify result.
     */
    public boolean isHCard;

    /**
     * Set only in the clone branch of bindCard. While it is true, refreshCards opens the card
     * without showing the bind page.
     */
    public boolean isOtherClone;

    /**
     * When false for a HuaweiCard source, refreshCards also accepts identify code -109. bindCard
     * and refreshCards set it back to true.
     */
    public boolean autoActivate;

    public String migratePhone;

    public CommonCallBack<Integer, String> cloneInstallCallback;

    public boolean isBackup;

    /**
     * Set through setCurrentMigrateCardInfo. When migratePhone is present, refreshCards marks the
     * migration data as bound and copies this entity's getCplc value as the user name.
     */
    public NFCCardsInfoEntity migrateCardInfo;

    public final LocalCardInfoManager localCardInfoManager;

    public boolean isFirst;

    /**
     * Bi info taken from the launching activity's intent in getInstance. It is sent to the bind
     * page, and jumpToBindCardActivity creates an empty one if it is null.
     */
    public CardBiInfo cardBiInfo;

    public final Handler mainHandler;

    public BankCardManager(Context context) {
        this.defaultPrefix = "PayChangeCard";
        this.installStep = 0;
        this.isFromRetry = false;
        this.isHCard = false;
        this.isOtherClone = false;
        this.autoActivate = true;
        // Bound to the main looper, so install progress is handled on the UI thread. refreshCards
        // and setCardDefault give this handler to MyOpenApiInstallCardModel, and the install
        // result callbacks post their messages here.
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                SafeBundle safeBundle = new SafeBundle(message.getData());
                int resultCode = safeBundle.J("resultCode");
                String refId = safeBundle.i0("refId");
                int httpCode = safeBundle.J("httpCode");
                String tips = "";
                // On a retry download the resultCode value is also reported as httpCode, replacing
                // the value read from the bundle.
                if (BankCardManager.this.isFromRetry) {
                    httpCode = safeBundle.J("resultCode");
                }
                LogC.info(TAG, BankCardManager.this.processPrefix + "step= " + resultCode + " ,httpCode= " + httpCode + " ,isFromRetry= " + BankCardManager.this.isFromRetry + ",des=" + safeBundle.i0("des"));
                // Only code -103 gets a user tip, the UnionPay default error text. Every other
                // step is sent with an empty tip.
                if (-103 == resultCode) {
                    tips = BankCardManager.this.context.getResources().getString(R.string.bankcard_default_error_unionpay);
                }
                // Every message, including a resultCode of 0, is sent to callback as step code 3,
                // with the step number as text.
                if (BankCardManager.this.callback != null) {
                    BankCardManager.this.callback.onResult3(3, tips, String.valueOf(resultCode));
                } else {
                    LogC.errorWithFlagRaw(TAG, BankCardManager.this.processPrefix + "handleMessage mBack == null", false);
                }
                // Non-zero results also go to the install callbacks. installCallback receives the
                // whole bundle, and cloneInstallCallback receives the reference id.
                if (resultCode != 0) {
                    // For -105 the interrupted UnionPay card check runs before the install
                    // callbacks are told.
                    if (resultCode == -105) {
                        LogC.infoWithFlag(TAG, BankCardManager.this.processPrefix + "checkCUPInterruptedCard.", false);
                        BankCardCupUtil.checkCupInterruptedCard(BankCardManager.this.context, false, null);
                    }
                    if (BankCardManager.this.installCallback != null) {
                        LogC.errorWithFlagRaw(TAG, BankCardManager.this.processPrefix + "handleMessage installBack != null", false);
                        BankCardManager.this.installCallback.onResult3(resultCode, httpCode, safeBundle.i());
                    } else {
                        LogC.errorWithFlagRaw(TAG, BankCardManager.this.processPrefix + "handleMessage installBack == null", false);
                    }
                    if (BankCardManager.this.cloneInstallCallback != null) {
                        LogC.infoWithFlag(TAG, BankCardManager.this.processPrefix + "handleMessage cloneInstallBack != null", false);
                        BankCardManager.this.cloneInstallCallback.onResult3(resultCode, httpCode, refId);
                        // Returning here skips the log line below, which is written only when no
                        // clone callback is set.
                        return;
                    }
                    LogC.errorWithFlagRaw(TAG, BankCardManager.this.processPrefix + "handleMessage cloneInstallBack == null", false);
                }
            }
        };
        // Only the application context is kept, so the long-lived singleton does not hold an
        // activity.
        this.context = context.getApplicationContext();
        this.localCardInfoManager = new LocalCardInfoManager(context.getApplicationContext());
    }

    public static BankCardManager getInstance(Context context) {
        // Double-checked locking on a volatile field. Only the first caller's application context
        // is kept for the singleton's lifetime.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BankCardManager(context);
                }
            }
        }
        // cardBiInfo is replaced on every call made with an Activity, so the last activity caller
        // decides the bi info of the next bind.
        if (context instanceof Activity) {
            instance.cardBiInfo = CardBiInfo.getCardBiInfo(((Activity) context).getIntent());
        }
        return instance;
    }

    /**
     * Sends code 4 with "true" or "false" as the first payload, which tells the listener whether
     * the prompt comes from a retry.
     */
    private void notifyCleanLocalCard(boolean isRetry) {
        CommonCallBack<String, String> commonCallBack = this.callback;
        if (commonCallBack != null) {
            commonCallBack.onResult3(4, String.valueOf(isRetry), "clean local bank card isRetry " + isRetry);
        }
    }

    /**
     * Adapts a CommonCallBack to card type identification. Results whose IdentifyCardResult is
     * null are dropped.
     */
    public static class CheckCallBank implements CardTypeIdentifyCallback {

        public final CommonCallBack callback;

        @Override
        public void onIdentifyResult(int i, IdentifyCardResult identifyCardResult, int i2) {
            CommonCallBack commonCallBack = this.callback;
            if (commonCallBack != null && identifyCardResult != null) {
                // Passes on the identify code, the issuer id and the error info unchanged.
                commonCallBack.onResult3(i, identifyCardResult.getIssuerId(), identifyCardResult.getErrorInfo());
            }
        }

        public CheckCallBank(CommonCallBack commonCallBack) {
            this.callback = commonCallBack;
        }
    }

    public void setInstallCallback(CommonCallBack commonCallBack) {
        this.installCallback = commonCallBack;
    }

    @Override
    public String getLastTransactionCard(Context context, int i) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "getLastTransactionCard and context is null", false);
            return "";
        }
        LogC.infoWithFlag(TAG, "getLastTransactionCard and type is " + i, false);
        if (i != 0) {
            if (i == 1) {
                return NFCPreferences.getInstance(context).getString("qrcode_last_transaction_card_paychange", "");
            }
            if (i == 2) {
                // On these devices the last card is kept in the TA as an aid, so it is mapped to a
                // reference id. An aid with no known card gives an empty string.
                if (CommonUtil.isDeviceUnsupported()) {
                    String aid = IntelligentSwitchTaUtil.getLastCard(context);
                    return WalletCardInfoManagerUtil.queryCardByAid(context, aid) != null ? WalletCardInfoManagerUtil.queryCardByAid(context, aid).getReferenceId() : "";
                }
                return NFCPreferences.getInstance(context).getString("qrcode_last_transaction_card_all", "");
            } else if (i == 3) {
                // Type 3 returns the TA value as stored, without mapping it to a reference id.
                return IntelligentSwitchTaUtil.getLastCard(context);
            } else {
                if (i != 4) {
                    return "";
                }
                return NFCPreferences.getInstance(context).getString("qrcode_last_transaction_debit_card_cup", "");
            }
        } else {
            return NFCPreferences.getInstance(context).getString("qrcode_last_transaction_card_cup", "");
        }
    }

    /**
     * The dialog is posted to the main thread. It is skipped when no activity is in front.
     */
    private void showOwnerOnlyDialog() {
        LogC.errorWithFlag(TAG, this.processPrefix + " not owner ,show dialog ", false);
        this.mainHandler.post(() -> {
            Context current = MyLifeCycleCallback.getInstance().getCurrentActivity();
            if (current == null) {
                return;
            }
            HwDialogInterface createDialog = WidgetBuilder.createDialog(current);
            createDialog.setMessage(R.string.only_owner_use_tips);
            createDialog.setPositiveButton(R.string.alert_dialog_delivery_address_expired_confirm, null);
            createDialog.show();
        });
    }

    /**
     * Second step of the bind flow, run on the pool thread from getInitCupTime.
     */
    private void checkUnionPayInstalled() {
        LogC.infoWithFlag(TAG, "check UnionPayPackageInstalled.", false);
        // Without the feature the flow stops here. The caller gets -1 with "not owner", and the
        // owner-only dialog is shown.
        if (!ProductConfigUtil.isFeatureSupported()) {
            CommonCallBack<String, String> commonCallBack = this.callback;
            if (commonCallBack != null) {
                commonCallBack.onResult3(-1, "", "not owner");
            }
            showOwnerOnlyDialog();
            return;
        }
        this.processPrefix = "WalletProcess|BindCard|PayChangeCard|check UnionPayPackageInstalled|";
        // When no UnionPay app update is needed, the flow moves on to the account check. Otherwise
        // the caller gets -1 and a download prompt opens, which ends this flow.
        if (!UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(this.context)) {
            checkHwAccountStatus();
            return;
        }
        CommonCallBack<String, String> commonCallBack2 = this.callback;
        if (commonCallBack2 != null) {
            commonCallBack2.onResult3(-1, "", "download up apk");
        }
        Context context = this.context;
        if (context instanceof Activity) {
            Router.getNFCOpenApi(context).openServiceAgreement((Activity) this.context); // NFCOpenApiImpl: the UP apk download dialog when an update is needed
            return;
        }
        // A context that is not an activity cannot open the service agreement page, so the
        // download dialog activity is started in a new task instead.
        Intent intent = new Intent(this.context, DownLoadDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    /**
     * Third step. It logs in with the default account and, on success, checks the bank card count
     * and free space before starting the UnionPay operator.
     */
    private void checkHwAccountStatus() {
        LogC.infoWithFlag(TAG, this.processPrefix + "Start to check HwAccound status.", false);
        NFCAccountManager.loginHwAccountDefault(this.context, false, new AccountLoginCallback() {

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.infoWithFlag(TAG, BankCardManager.this.processPrefix + "Check HWAccount successfully.", false);
                // isHCard is passed so the limit check knows whether the source is a HuaweiCard
                // one.
                BankCardNumLimitUtil.checkBankNumAndSpaceLimitWithFlag(result -> handleLimitResult(result), BankCardManager.this.isHCard, 1);
            }

            public final void handleLimitResult(BankCardNumLimitUtil.CheckBankCardLimitInfoResult bankCardLimitInfoResult) {
                if (bankCardLimitInfoResult == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.PASS_CHECK) {
                    // Passing this instance means the result arrives in onInitResult, which
                    // continues the flow.
                    BankCardOperateLogic.getOrCreateInstance(BankCardManager.this.context).initCupCardOperator(BankCardManager.this);
                } else if (BankCardManager.this.callback == null) {
                } else {
                    // Limit failures are reported only when a callback is set. Count and space
                    // limits use code 2, and any other result uses -1 with the server connection
                    // tip.
                    if (bankCardLimitInfoResult == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.CARD_NUM_REACH_MAX) {
                        String string = BankCardManager.this.context.getResources().getString(R.string.nfc_add_bank_card_reach_limit);
                        BankCardManager.this.callback.onResult3(2, string, "BankNumAndSpaceLimit " + bankCardLimitInfoResult);
                    } else if (bankCardLimitInfoResult == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.SPACE_NOT_ENUOUGH) {
                        String string2 = BankCardManager.this.context.getResources().getString(R.string.bankcard_card_bind_fail_space_not_enough);
                        BankCardManager.this.callback.onResult3(2, string2, "BankNumAndSpaceLimit " + bankCardLimitInfoResult);
                    } else {
                        String string3 = BankCardManager.this.context.getResources().getString(R.string.unconnect_server);
                        BankCardManager.this.callback.onResult3(-1, string3, "BankNumAndSpaceLimit " + bankCardLimitInfoResult);
                    }
                }
            }

            @Override
            public void onLoginError(int i) {
                LogC.infoWithFlag(TAG, BankCardManager.this.processPrefix + "Check HWAccount failed, errorCode " + i, false);
                // For error 101 the caller is asked to clean local cards when the card list is
                // empty or holds a group type 1 card. Otherwise nothing is reported.
                if (101 == i) {
                    if (WalletCardInfoManagerUtil.getCardList(BankCardManager.this.context).isEmpty()) {
                        BankCardManager.this.notifyCleanLocalCard(false);
                    } else if (BankCardManager.this.localCardInfoManager.hasGroupTypeCard(1)) {
                        BankCardManager.this.notifyCleanLocalCard(false);
                        HiReportServerUtil.reportTrackEvent(BankCardManager.this.context, "PaychangeCard", "next_step", "show_cleanLocalBankCard", null, null, null);
                    }
                } else if (102 == i) {
                    if (BankCardManager.this.callback != null) {
                        String string = BankCardManager.this.context.getResources().getString(R.string.nfc_account_system_error);
                        BankCardManager.this.callback.onResult3(-1, string, "Check HWAccount failed, errorCode " + i);
                    }
                } else {
                    LogC.errorWithFlagRaw(TAG, BankCardManager.this.processPrefix + "Check HWAccount error branch, errorCode " + i, false);
                }
            }
        });
    }

    @Override
    public void queryCardInfo(final String str, final CommonCallBack commonCallBack) {
        LogC.infoWithFlag(TAG, this.processPrefix + "deleteCard start.", false);
        NFCAccountManager.loginHwAccountDefault(this.context, false, new AccountLoginCallback() {

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.infoWithFlag(TAG, BankCardManager.this.processPrefix + "Check HWAccount successfully.", false);
                List<BaseCardInfo> huaweiPayCardList = CombinationBankCardListManager.getInstance().getHuaweiPayCardList();
                if (huaweiPayCardList != null) {
                    for (BaseCardInfo baseCardInfo : huaweiPayCardList) {
                        if (TextUtils.equals(baseCardInfo.getCardNickname(), "1") && TextUtils.equals(str, FinancialRouter.getIssuerApi(BankCardManager.this.context).getIssuerInfo(baseCardInfo.getBankIssuerId()).getId())) {
                            LogC.infoWithFlag(TAG, BankCardManager.this.processPrefix + "deleteCard | check has paychang card.", false);
                            BankCardOperateLogic.getOrCreateInstance(BankCardManager.this.context).nullifyCard(baseCardInfo.getReferenceId(), 13, null, new NullifyCardResultCallback() {

                                @Override
                                public void onResult2(int i, ErrorInfo errorInfo) {
                                    LogC.errorWithFlagRaw(TAG, BankCardManager.this.processPrefix + "deleteCard | resultCode = " + i, false);
                                }
                            }, "HandSet");
                        }
                    }
                }
            }

            @Override
            public void onLoginError(int i) {
                LogC.infoWithFlag(TAG, BankCardManager.this.processPrefix + "Check HWAccount failed, errorCode " + i, false);
            }
        });
    }

    @Override
    public void queryCardStatusList(CommonCallBack commonCallBack) {
        this.callback = commonCallBack;
    }

    @Override
    public void openCard(int i, OpenCardInfo openCardInfo, InstallCardResultCallback installCardResultCallback) {
        BankCardOperateLogic.getOrCreateInstance(this.context).openCard(i, openCardInfo, installCardResultCallback);
    }

    @Override
    public List<String> getCardList() {
        LogC.infoWithFlag(TAG, this.processPrefix + "queryUnionPayWhiteUrl start", false);
        ArrayList<String> emptyList = new ArrayList<>();
        if (this.context == null) {
            LogC.infoWithFlag(TAG, this.processPrefix + "queryUnionPayWhiteUrl context is null", false);
            return emptyList;
        }
        List<String> whiteUrls = ScanPayWhiteUrlUtil.getUnionPayWhiteUrls();
        LogC.infoWithFlag(TAG, this.processPrefix + "queryUnionPayWhiteUrl start", false);
        return whiteUrls;
    }

    @Override
    public void onInitResult(int i) {
        LogC.infoWithFlag(TAG, this.processPrefix + "initCUPCardOperatorResult code " + i, false);
        // Overwrites the init time that getInitCupTime may have stored from the server dictionary.
        NFCPreferences.getInstance(this.context).putInt("init_cup_service_imp", 60);
        // On success the card is installed only when installStep is 0. A failure code is turned
        // into its error tip and sent as -1.
        if (i == 0) {
            if (this.installStep == 0) {
                refreshCards();
            }
        } else {
            CommonCallBack<String, String> commonCallBack = this.callback;
            if (commonCallBack != null) {
                commonCallBack.onResult3(-1, ErrorInfoUtil.getErrorInfoByCode(i).getErrorTip(), "initCUPCardOperatorResult code " + i);
            }
        }
    }

    @Override
    public void launchCardPage(Activity activity, String str) {
        ApplyCreditCardUtil.jumpToDefaultApplyCreditCard(activity, str);
    }

    @Override
    public void identifyCardType(String str, String str2, String str3, int i, CardTypeIdentifyCallback cardTypeIdentifyCallback) {
        BankCardOperateLogic.getOrCreateInstance(this.context).identifyCardType2(str, str2, str3, i, cardTypeIdentifyCallback);
    }

    public CommonCallBack getCallbackField() {
        return this.callback;
    }

    @Override
    public String getCardTypeCode() {
        return ScanPayCodeUtil.getAuthCode2("");
    }

    @Override
    public void queryCardInfoByNo(String str, CommonCallBack<QueryCardInfoResponse, ErrorInfo> commonCallBack) {
        BankCardOperateLogic.getOrCreateInstance(this.context).getBankCardSPIMode(str, commonCallBack);
    }

    /**
     * Maps a failed identify result to a tip for callback and does nothing when no callback is
     * set. identifyCardResult must be non-null. For example, -109 with an empty error description
     * sends -109 with the "card has been applied" text.
     */
    public final void showOpenCardErrTips(int i, IdentifyCardResult identifyCardResult) {
        String str2 = "identifyResultCode = " + i;
        StringBuilder sb = new StringBuilder();
        sb.append("handleOpenCardErrTips mBack = ");
        sb.append(this.callback != null);
        sb.append(str2);
        LogC.infoWithFlag(TAG, sb.toString(), false);
        CommonCallBack<String, String> commonCallBack = this.callback;
        if (commonCallBack != null) {
            // For -121 the tip is the server connection text when offline, otherwise the message
            // built from the error info. The code itself is passed through.
            if (i != -121) {
                if (i != -109) {
                    if (i != 900004) {
                        String message = ErrorInfoUtil.getErrorMessage(identifyCardResult.getErrorInfo());
                        // Any other code is reported as -1. The tip is the no-network text when
                        // offline, otherwise the error info message.
                        String tips = !NetworkUtil.isNetworkConnected(this.context) ? BaseCommonContext.getContext().getResources().getString(R.string.error_no_network_failed) : message;
                        this.callback.onResult3(-1, tips, str2);
                    } else {
                        // For 900004 the server description is used when present, otherwise the
                        // stop-service text.
                        commonCallBack.onResult3(i, !TextUtils.isEmpty(identifyCardResult.getErrorDesc()) ? identifyCardResult.getErrorDesc() : this.context.getResources().getString(R.string.bankcard_addcard_stop_service_message), str2);
                    }
                } else {
                    commonCallBack.onResult3(i, !TextUtils.isEmpty(identifyCardResult.getErrorDesc()) ? identifyCardResult.getErrorDesc() : this.context.getResources().getString(R.string.nfc_bank_card_has_been_applied), str2);
                }
            } else {
                String message = ErrorInfoUtil.getErrorMessage(identifyCardResult.getErrorInfo());
                String tips = !NetworkUtil.isNetworkConnected(this.context) ? this.context.getResources().getString(R.string.unconnect_server) : message;
                this.callback.onResult3(i, tips, str2);
            }
        }
    }

    /**
     * Opens the bind page for an issuer and optional reference id. Code 5 is sent to callback
     * first.
     */
    public final void jumpToBindCardActivity(boolean isFromPayChange, String issuerId, String refId, boolean isReAdd) {
        CommonCallBack<String, String> commonCallBack = this.callback;
        if (commonCallBack != null) {
            commonCallBack.onResult3(5, "", "jumpToBindCardActivity");
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.context, BindOpenInstallCupActivity.class);
        safeIntent.putExtra("is_reAdd", isReAdd);
        safeIntent.putExtra("issuer_id", issuerId);
        safeIntent.putExtra("refId", refId);
        if (this.cardBiInfo == null) {
            this.cardBiInfo = new CardBiInfo();
        }
        if (isFromPayChange) {
            // Records the pay-change entrance with the simple class name of the activity currently
            // in front.
            OpenCUPCardReportUtil.recordEntranceTransfer(this.cardBiInfo, 500006, MyLifeCycleCallback.getInstance().getCurrentActivity().getClass().getSimpleName(), "");
        }
        // A LITE source with no migration phone is also marked with entrance 500006.
        if ("HuaweiCard_Lite_CGB".equals(this.fromSource) && StringUtil.isEmpty(this.migratePhone)) {
            this.cardBiInfo.setEntranceType(500006);
            LogC.info(TAG, "Add card from LITE page");
        }
        safeIntent.putExtra("key_bi_info", this.cardBiInfo);
        LogC.infoWithFlag(TAG, this.processPrefix + "Jump to PayChangeBind isFromPayChange: " + isFromPayChange, false);
        // The context is the application context, so a new task flag is needed to start an
        // activity.
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.safeStartActivity(this.context, safeIntent);
    }

    @Override
    public void updateCardInfo(BaseCardInfo baseCardInfo, String str) {
        UmpsPayCodeUtil.openQrCode(baseCardInfo, str);
    }

    @Override
    public void notifyCardState(Context context, int i, String str) {
        // Saves the last used card after a delay of 300, passed to
        // ThreadPoolFactory.executeDelayed.
        setLastTransactionCard(context, i, str, 300L);
    }

    @Override
    public void sendCardCommand(Context context, int i, Object[] objArr) {
        LogC.infoWithFlag(TAG, "jumpToBankCardActivity type is " + i, false);
    }

    public Handler getMainHandler() {
        return this.mainHandler;
    }

    @Override
    public String getCardDisplayName(String str) {
        return ScanPayCodeUtil.getAuthCode2(str);
    }

    @Override
    public void setCardEnabled(boolean z, String str) {
        UnionpayCodeHianalyticsUtil.endProcessWithResult(z, str);
    }

    @Override
    public String buildCardKey(String str, String str2, String str3) {
        Device device = new Device();
        device.setUdid(PhoneDeviceUtil.getUdid(this.context));
        Place place = new Place();
        place.setLocation(AndroidCommonUtil.getLocationInfo(this.context));
        App app = new App();
        app.setPackageName(this.context.getPackageName());
        app.setVersion("" + PackageUtil.getVersionCode(this.context));
        GetOfferCodeRequest getOfferCodeRequest = new GetOfferCodeRequest();
        getOfferCodeRequest.setDevice(device);
        getOfferCodeRequest.setPlace(place);
        getOfferCodeRequest.setApp(app);
        getOfferCodeRequest.setIv(str3);
        getOfferCodeRequest.setMsgid(str2);
        getOfferCodeRequest.setPartnerId(str);
        GetOfferCodeResponse getOfferCodeResponse = new BankCardServer(BaseCommonContext.getContext()).getOfferCode(getOfferCodeRequest);
        // HTML escaping is off, so characters such as = and < stay literal in the JSON returned to
        // the caller.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(getOfferCodeResponse);
    }

    /**
     * Stores the pan id as the last debit card only when the card exists and its type is 2.
     */
    public final void updateLastDebitCard(String str) {
        BaseCardInfo queryCardByPanId = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardByPanId(str);
        if (queryCardByPanId != null && queryCardByPanId.getCardType() == 2) {
            NFCPreferences.getInstance(BaseCommonContext.getContext()).putString("qrcode_last_transaction_debit_card_cup", str);
        }
    }

    /**
     * Does nothing with a null context. Otherwise saveLastTransactionCard runs on the pool after
     * delay j.
     */
    public void setLastTransactionCard(Context context, int i, String str, long j) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "setLastTransactionCard and context is null", false);
        } else {
            ThreadPoolFactory.executeDelayed(j, 10010, TAG, "setLastTransactionCard", () -> saveLastTransactionCard(i, str, context));
        }
    }

    /**
     * The lookup runs on the scan-pay middle handler, so the card query stays off the calling
     * thread.
     */
    public final void postUpdateDebitCard(String str) {
        WalletHandlerManager.getInstance().getScanPayMiddleHandler().post(() -> updateLastDebitCard(str));
    }

    public BankCardManager setInstallStep(int i) {
        // Returns the singleton so that calls can be chained.
        this.installStep = i;
        return instance;
    }

    @Override
    public void installCard(Map map, InstallCardResultCallback installCardResultCallback) {
        BankCardOperateLogic.getOrCreateInstance(this.context).openCardFromMap(map, installCardResultCallback);
    }

    @Override
    public void installCardByNo(String str, String str2, InstallCardResultCallback installCardResultCallback) {
        BankCardOperateLogic.getOrCreateInstance(this.context).retryDownloadCard(str, str2, installCardResultCallback);
    }

    @Override
    public boolean isCardSupported(Context context) {
        final boolean[] zArr = {false};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        NonPayOperate.updateNonPayCardList(context, i -> recordNonPayResult(zArr, countDownLatch, i));
        try {
            countDownLatch.await();
        } catch (InterruptedException unused) {
            LogC.error(TAG, "updateNonPayCardList InterruptedException");
        }
        return zArr[0];
    }

    @Override
    public void openThirdPartyCard(ThirdOpenCardInfo thirdOpenCardInfo) {
        if (thirdOpenCardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "thirdOpenCardInfo is null", false);
            return;
        }
        bindCard(thirdOpenCardInfo.getOrderId(), thirdOpenCardInfo.getCardAlias(), thirdOpenCardInfo.getUserId(), thirdOpenCardInfo.getCallback(), thirdOpenCardInfo.getToken(), thirdOpenCardInfo.getPhoneNumber());
        // Assigned after bindCard because bindCard resets autoActivate to true.
        this.autoActivate = thirdOpenCardInfo.getAutoActivate();
    }

    @Override
    public void identifyCardTypeWithFlag(String str, int i, boolean z, CardTypeIdentifyCallback cardTypeIdentifyCallback) {
        BankCardOperateLogic.getOrCreateInstance(this.context).identifyCardTypeByMode(str, i, z, cardTypeIdentifyCallback);
    }

    /**
     * First step of the bind flow. On a pool thread it reads the UnionPay init time from the
     * server dictionary, saves the first item's value if one is present, and then calls
     * checkUnionPayInstalled. That call happens whether the query succeeded or not.
     */
    public void getInitCupTime() {
        LogC.infoWithFlag(TAG, "getInitCupTime start", false);
        ThreadPoolFactory.executeByType(10010, TAG, "getInitCupTime", new Runnable() {

            @Override
            public void run() {
                QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
                queryDicsRequset.setDicName("cup_init");
                queryDicsRequset.setItemName(BankCardManager.CUP_INIT_TIME_ITEM);
                QueryDicsResponse queryDics = new BankCardServer(BankCardManager.this.context).queryDics(queryDicsRequset);
                // A missing response, a non-zero return code, an empty item list or an empty value
                // keeps the stored init time unchanged.
                if (queryDics != null && queryDics.returnCode == 0) {
                    ArrayList<DicItem> dicItems = queryDics.dicItems;
                    if (dicItems != null && dicItems.size() > 0) {
                        String value = queryDics.dicItems.get(0).getValue();
                        if (!TextUtils.isEmpty(value)) {
                            NFCPreferences.getInstance(BankCardManager.this.context).putInt("init_cup_service_imp", StringUtil.parseInt(value, 8));
                        }
                    }
                }
                BankCardManager.this.checkUnionPayInstalled();
            }
        });
        LogC.infoWithFlag(TAG, "getInitCupTime end.", false);
    }

    /**
     * Encrypts through a new CUPServiceImp that logs with this flow's prefix. The prefix is reset
     * on that service after the call.
     */
    public CUPEncryptResponse encryptThirdCardInfo(String str) {
        LogC.infoWithFlag(TAG, this.processPrefix + "ThirdCardEncrypt,", false);
        CUPServiceImp cUPServiceImp = new CUPServiceImp(this.context);
        cUPServiceImp.setProcessPrefix(this.processPrefix, null);
        CUPEncryptResponse response = cUPServiceImp.encryptData(str);
        cUPServiceImp.resetProcessPrefix();
        LogC.infoWithFlag(TAG, this.processPrefix + ", encrypte response code: " + response.getResultCode(), false);
        return response;
    }

    @Override
    public String encryptPayChangeCardInfo(String str) {
        LogC.infoWithFlag(TAG, this.processPrefix + "payChange QR code encryptCardInfo begin", false);
        CUPEncryptResponse response = new CUPServiceImp(this.context).encryptData(str);
        if (response.getResultCode() == 0) {
            LogC.infoWithFlag(TAG, this.processPrefix + "payChange QR code encryptCardInfo success", false);
            return response.getEncryptedData();
        }
        LogC.infoWithFlag(TAG, this.processPrefix + "payChange QR code encryptCardInfo fail", false);
        return "";
    }

    @Override
    public void bindCard(String str, String str2, String str3, CommonCallBack commonCallBack, String str4, String str5) {
        LogC.infoWithFlag(TAG, this.processPrefix + "thirdOpenCard,", false);
        // Clears retry, HuaweiCard and activation state left from an earlier bind before anything
        // else runs.
        this.isFromRetry = false;
        this.isHCard = false;
        this.autoActivate = true;
        // An empty card number stops the flow. The caller, if set, gets -1 with the default error
        // text, and the stored fields keep their old values.
        if (TextUtils.isEmpty(str)) {
            LogC.infoWithFlag(TAG, this.processPrefix + "thirdOpenCard,cardNum is empty", false);
            if (commonCallBack != null) {
                commonCallBack.onResult3(-1, this.context.getResources().getString(ErrorConstant.DEFAULT_ERROR_RES), "thirdOpenCard,cardNum is empty");
                return;
            }
            return;
        }
        this.cardNum = str;
        this.cardExtraInfo = str2;
        this.bizCode = str3;
        this.callback = commonCallBack;
        LogC.infoWithFlag(TAG, "fromSource = " + str4, false);
        this.migratePhone = str5;
        // the source may carry a "first", "backup" or "clone" suffix that marks the open card scene
        if (!TextUtils.isEmpty(str4) && str4.endsWith("first")) {
            this.isFirst = true;
            // Example: "HuaweiCard_Litefirst" sets isFirst and leaves "HuaweiCard_Lite". indexOf
            // cuts at the first occurrence of the suffix word.
            str4 = str4.substring(0, str4.indexOf("first"));
            this.isBackup = false;
        } else if (!TextUtils.isEmpty(str4) && str4.endsWith("backup")) {
            this.isFirst = false;
            this.isBackup = true;
            str4 = str4.substring(0, str4.indexOf("backup"));
        } else if (TextUtils.isEmpty(str4) || !str4.endsWith("clone")) {
            this.isFirst = false;
            this.isBackup = false;
        } else {
            this.isFirst = false;
            this.isBackup = false;
            // Example: "PayChangeCardclone" keeps isOtherClone false and leaves "PayChangeCard",
            // while "abcclone" sets it true and leaves "abc".
            this.isOtherClone = !str4.contains("PayChangeCardclone");
            str4 = str4.substring(0, str4.indexOf("clone"));
        }
        LogC.infoWithFlag(TAG, this.processPrefix + "thirdOpenCard first： " + this.isFirst + " fromSource = " + str4, false);
        this.fromSource = str4;
        // Sources starting with HuaweiCard record add-card type 16 and set isHCard. Any other
        // source, including an empty one, records type 9.
        if (TextUtils.isEmpty(str4) || !this.fromSource.startsWith("HuaweiCard")) {
            NFCPreferences.getInstance(this.context).putString("com.huawei.nfc.carrera.CUP_ADD_CARD", "9");
            LogUploadOperator.getInstance(this.context).setAddCardType("9");
            this.isHCard = false;
        } else {
            NFCPreferences.getInstance(this.context).putString("com.huawei.nfc.carrera.CUP_ADD_CARD", "16");
            LogUploadOperator.getInstance(this.context).setAddCardType("16");
            this.isHCard = true;
        }
        getInitCupTime();
    }

    /**
     * Saves a reference id as the last used card of type i. Blank ids are ignored.
     */
    public final void saveLastTransactionCard(int i, String str, Context context) {
        LogC.infoWithFlag(TAG, "setLastTransactionCard and type is " + i, false);
        if (StringUtil.isNullOrEmpty(str, true)) {
            LogC.infoWithFlag(TAG, "setLastTransactionCard, refId is null", false);
            return;
        }
        if (CommonUtil.isDeviceUnsupported() && !TextUtils.isEmpty(str)) {
            BaseCardInfo cardInfo = DBCombinationBankCardManager.getInstance(this.context).findCachedCardByRefId(str);
            // On these devices a cached card with an aid and a status other than 2 is not saved. A
            // card with no cache entry or no aid passes.
            if (!(cardInfo == null || TextUtils.isEmpty(cardInfo.getAid()) || cardInfo.getCardStatus() == 2)) {
                LogC.infoWithFlag(TAG, "setLastTransactionCard, card status is abnormal", false);
                return;
            }
        }
        if (i == 0) {
            NFCPreferences.getInstance(context).putString("qrcode_last_transaction_card_cup", str);
            PaymentCodePreferences.getInstance(context).putInt("sp_key_last_select_tab", 0);
            // For UnionPay the debit key is updated later and only for a debit card. For pay
            // change the debit key is written directly.
            postUpdateDebitCard(str);
        } else if (i == 1) {
            NFCPreferences.getInstance(context).putString("qrcode_last_transaction_card_paychange", str);
            PaymentCodePreferences.getInstance(context).putInt("sp_key_last_select_tab", 1);
            NFCPreferences.getInstance(context).putString("qrcode_last_transaction_debit_card_cup", str);
        }
        // On these devices the aid is written to the TA, and a card already saved as the last bank
        // card is skipped. TA notification is turned on only around these writes.
        if (CommonUtil.isDeviceUnsupported()) {
            try {
                WalletTaManager.getOrInitInstance(this.context).setNotifyEnabled(true);
                BaseCardInfo cardInfo2 = DBCombinationBankCardManager.getInstance(this.context).findCachedCardByRefId(str);
                if (cardInfo2 == null || TextUtils.isEmpty(cardInfo2.getAid()) || TextUtils.equals(cardInfo2.getAid(), IntelligentSwitchTaUtil.getLastBankCard(context))) {
                    LogC.infoWithFlag(TAG, "update last transaction bank card to ta failed, cardinfo or aid is empty or same card", false);
                } else {
                    IntelligentSwitchTaUtil.saveLastBankCardToTaSysInfo(context, cardInfo2.getAid());
                    IntelligentSwitchTaUtil.saveLastCardToTaSysInfo(context, cardInfo2.getAid());
                    SwipCardUtils.saveLastThreeCard(context, cardInfo2.getAid());
                }
            } finally {
                // Runs even when a TA write throws, so notification is always turned back off.
                WalletTaManager.getOrInitInstance(this.context).setNotifyEnabled(false);
            }
        } else {
            NFCPreferences.getInstance(context).putString("qrcode_last_transaction_card_all", str);
            Router.getSwipeCardManager(context).onSwipeCardError(1, str); // SwipeCardManager: saves the recent-use card (group 1, this ref id)
        }
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "payChange|";
    }

    @Override
    public void setProcessPrefix(String str, String str2) {
        this.processPrefix = str;
    }

    @Override
    public void clearCache() {
        Router.getCardLostManager(this.context).deleteLocalCards(new HandleDeleteLocalCardsCallback() {

            @Override
            public void onDeleteLocalCardsResult(boolean z) {
                if (BankCardManager.this.callback != null) {
                    LogC.infoWithFlag(TAG, BankCardManager.this.processPrefix + "back clean local bankcard." + z, false);
                    BankCardManager.this.callback.onResult3(1, String.valueOf(z), "back clean local bankcard." + z);
                }
            }
        }, "HandSetAccountRemove");
    }

    @Override
    public void refreshCards() {
        LogC.infoWithFlag(TAG, this.processPrefix + "start install payChange.", false);
        // Marks the open as coming from source "1" in ConvergenceManager before the card is
        // identified.
        ConvergenceManager.getInstance().setSourceOpenCard("1");
        BankCardOperateLogic.getOrCreateInstance(this.context).identifyCardTypeByMode(this.cardNum, 13, true, new CardTypeIdentifyCallback() {

            @Override
            public void onIdentifyResult(int i, IdentifyCardResult identifyCardResult, int i2) {
                // -109 (card already applied) is accepted for HuaweiCard sources when auto activation is off
                if (10000 == i || !BankCardManager.this.autoActivate && -109 == i && BankCardManager.this.isHCard) {
                    // Example: a card number N with extra info E is encrypted as "N|E".
                    CUPEncryptResponse response = BankCardManager.this.encryptThirdCardInfo(BankCardManager.this.cardNum + "|" + BankCardManager.this.cardExtraInfo);
                    LogC.infoWithFlag(TAG, BankCardManager.this.processPrefix + "response = " + response.getResultCode(), false);
                    // A failed encryption falls through to showOpenCardErrTips with the identify
                    // code. An accepted code can therefore still end in the tip for a code such as
                    // 10000.
                    if (response.getResultCode() == 0) {
                        // The bind page is shown only when a caller is listening and the source is
                        // neither a first open nor a clone from another source.
                        if (BankCardManager.this.callback != null && !BankCardManager.this.isFirst && !BankCardManager.this.isOtherClone) {
                            if (BankCardManager.this.isHCard) {
                                BankCardManager.this.jumpToBindCardActivity(!BankCardManager.this.isBackup, identifyCardResult.getIssuerId(), "", false);
                            } else {
                                // Example: a source containing "paycode" or "quickCard" opens the
                                // page with isFromPayChange false, and an empty source gives true.
                                BankCardManager.this.jumpToBindCardActivity(TextUtils.isEmpty(BankCardManager.this.fromSource) || !(BankCardManager.this.fromSource.contains("paycode") || BankCardManager.this.fromSource.contains("quickCard")), identifyCardResult.getIssuerId(), "", false);
                            }
                        }
                        OpenCardInfo openCardInfo = new OpenCardInfo();
                        // The product id carries the encrypted card as JSON, as
                        // {"cardInfo":"<encrypted>"}.
                        openCardInfo.setProductId("{\"cardInfo\":\"" + response.getEncryptedData() + "\"}");
                        openCardInfo.setCardName(String.valueOf(identifyCardResult.getIssuerId()));
                        openCardInfo.setOpenType(identifyCardResult.getBankCardType());
                        openCardInfo.setBizCode(BankCardManager.this.bizCode);
                        openCardInfo.setNeedAgreement(true);
                        openCardInfo.setOrderId(BankCardManager.this.fromSource);
                        if (!TextUtils.isEmpty(BankCardManager.this.migratePhone)) {
                            MigrateBankCardIntentData migrateBankCardIntentData = new MigrateBankCardIntentData();
                            migrateBankCardIntentData.setPhone(BankCardManager.this.migratePhone);
                            openCardInfo.setMigrateData(migrateBankCardIntentData);
                            if (BankCardManager.this.migrateCardInfo != null) {
                                migrateBankCardIntentData.setHasBound(true);
                                migrateBankCardIntentData.setUserName(BankCardManager.this.migrateCardInfo.getCplc());
                            }
                        }
                        // The prefix is set on the shared operate logic only for the openCard call
                        // and reset right after it returns.
                        BankCardOperateLogic.getOrCreateInstance(BankCardManager.this.context).setProcessPrefix(BankCardManager.this.processPrefix, null);
                        MyOpenApiInstallCardModel myOpenApiInstallCardModel = new MyOpenApiInstallCardModel();
                        myOpenApiInstallCardModel.setHandler(BankCardManager.this.mainHandler);
                        BankCardOperateLogic.getOrCreateInstance(BankCardManager.this.context).openCard(13, openCardInfo, new MyOpenApiInstallCardResultCallback(myOpenApiInstallCardModel));
                        BankCardOperateLogic.getOrCreateInstance(BankCardManager.this.context).resetProcessPrefix();
                        // Both flags are reset on every path, so the next bind starts from the
                        // defaults.
                        BankCardManager.this.isHCard = false;
                        BankCardManager.this.autoActivate = true;
                        return;
                    }
                }
                BankCardManager.this.isHCard = false;
                BankCardManager.this.autoActivate = true;
                BankCardManager.this.showOpenCardErrTips(i, identifyCardResult);
            }
        });
    }

    @Override
    public void bindCardWithToken(String str, String str2, String str3, CommonCallBack commonCallBack, String str4) {
        bindCard(str, str2, str3, commonCallBack, str4, null);
    }

    @Override
    public void setCardDefault(boolean z, BaseCardInfo baseCardInfo) {
        // A card that isBankCardCommonUtil flags for deletion gets a toast instead of a retry.
        if (BankCardCommonUtil.isShowDeleteDialog(baseCardInfo.getReferenceId())) {
            LogC.infoWithFlag(TAG, this.processPrefix + "the card is add three days, need delete.", false);
            ToastManager.showToast(this.context, R.string.addcard_try_over_time_huaweicard);
            return;
        }
        // Marks the retry so that handleMessage reports resultCode as httpCode. The bind page
        // opens with the card's own reference id before the download is retried.
        this.isFromRetry = true;
        jumpToBindCardActivity(z, baseCardInfo.getBankIssuerId(), baseCardInfo.getReferenceId(), true);
        LogC.infoWithFlag(TAG, this.processPrefix + " retry to download card.", false);
        BankCardOperateLogic.getOrCreateInstance(this.context).setProcessPrefix(this.processPrefix, null);
        MyOpenApiInstallCardModel myOpenApiInstallCardModel = new MyOpenApiInstallCardModel();
        myOpenApiInstallCardModel.setHandler(this.mainHandler);
        BankCardOperateLogic.getOrCreateInstance(this.context).retryDownloadCard(baseCardInfo.getReferenceId(), baseCardInfo.getBankProductId(), new MyOpenApiInstallCardResultCallback(myOpenApiInstallCardModel));
        BankCardOperateLogic.getOrCreateInstance(this.context).resetProcessPrefix();
    }

    @Override
    public void queryCardDetail(String str, CommonCallBack commonCallBack) {
        LogC.infoWithFlag(TAG, this.processPrefix + " cup Start to identify card type.", false);
        BankCardOperateLogic.getOrCreateInstance(this.context).identifyCardTypeByMode(str, 13, true, new CheckCallBank(commonCallBack));
    }

    @Override
    public void nullifyCard(String str, int i, String str2, NullifyCardResultCallback nullifyCardResultCallback, String str3) {
        BankCardOperateLogic.getOrCreateInstance(this.context).nullifyCard(str, i, str2, nullifyCardResultCallback, str3);
    }

    @Override
    public void clearSession() {
        BankCardServerLogic.getInstance(this.context).updateOperatorState();
    }

    public void setCloneInstallCallback(CommonCallBack commonCallBack) {
        this.cloneInstallCallback = commonCallBack;
    }

    public CommonCallBack<Integer, String> getCloneInstallCallback() {
        return this.cloneInstallCallback;
    }

    /**
     * Keeps the entity only when both arguments are present, z is false, step i is 5, the source
     * is HuaweiCard, and its host device equals the current wear device. A null entity clears the
     * field, and any other case leaves it as it was.
     */
    public void setCurrentMigrateCardInfo(boolean z, int i, NFCCardsInfoEntity nFCCardsInfoEntity) {
        if (Util.hasNullArgument(this.context, nFCCardsInfoEntity) || z || i != 5 || !this.isHCard) {
            if (nFCCardsInfoEntity == null) {
                this.migrateCardInfo = null;
            }
        } else {
            com.huawei.wallet.base.crossdevice.entity.Device hostDevice = nFCCardsInfoEntity.getHostDevice();
            if (hostDevice != null && hostDevice.equals(Router.getCrossDeviceWear(this.context).getWearDevice())) {
                this.migrateCardInfo = nFCCardsInfoEntity;
            }
        }
        LogC.info(TAG, "setCurrentMigrateCardInfo isHCard=" + this.isHCard + ", step = " + i);
    }

    /**
     * Writes the result before counting down, so isCardSupported reads the value set here once the
     * wait ends.
     */
    private static void recordNonPayResult(boolean[] zArr, CountDownLatch countDownLatch, int i) {
        if (i == 0) {
            zArr[0] = true;
        } else {
            zArr[0] = false;
        }
        countDownLatch.countDown();
    }
}
