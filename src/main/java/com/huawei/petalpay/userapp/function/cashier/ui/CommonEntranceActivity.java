/*
 * Transparent entry activity that turns an incoming intent or deep link into a target page, then
 * passes that page's result back to its own caller. onCreate reads every parameter into fields,
 * shows a progress dialog and asks whether bank-card binding can be handed to the wallet app; that
 * answer is moved to the UI thread. Card-list and general bind-card requests may then leave for a
 * wallet deep link. Every other path runs an environment check, after which distributeAction picks
 * a page, sometimes through a control page whose return triggers dispatchActionPage.
 * onActivityResult maps each child result onto this activity's result and finishes. The fields are
 * filled once in getIntentData and only read by the later steps.
 */
package com.huawei.petalpay.userapp.function.cashier.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.billdetails.activity.BillDetailInfoActivity;
import com.huawei.petalpay.userapp.function.billdetails.activity.BillDetailsActivity;
import com.huawei.petalpay.userapp.function.billdetails.util.PetalPayBillUtil;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.WithResultCodeController;
import com.huawei.petalpay.userapp.function.bindcard.WithResultPageController;
import com.huawei.petalpay.userapp.function.bindcard.WithUnCommonController;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BankCardCountResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayAddCardActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayCardDetailActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayCardListActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayMKTBindCardActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayMercBindCardManageActivity;
import com.huawei.petalpay.userapp.function.detail.ui.PetalPayAccountBalanceActivity;
import com.huawei.petalpay.userapp.function.detail.ui.PetalPayAccountManageActivity;
import com.huawei.petalpay.userapp.function.eddfile.ui.activity.EddUploadFileActivity;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalPayAssetsActivity;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.userapp.function.register.util.RegisterReportUtil;
import com.huawei.petalpay.userapp.function.unionpay.common.PetalUnionPayUtil;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.PetalPayAssignUinonPayActivity;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.ThirdBankEntranceActivity;
import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPaySignQueryActivity;
import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPaySmallFreePwdManageActivity;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.idcard.helper.JumpUploadIdCardHelper;
import com.huawei.petalpay.usercommon.ui.passwords.OldPassConfirmActivity;
import com.huawei.petalpay.usercommon.ui.passwords.SettingPayPwdActivity;
import com.huawei.petalpay.usercommon.ui.passwords.VerifyForgetPwdActivity;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

public class CommonEntranceActivity extends PetalPayBaseActivity {
    private static final String TAG = "CommonEntranceActivity";

    /**
     * Used when the promotionActivityType parameter is absent; the parse fallback in getIntentData
     * uses the same value as a literal.
     */
    private static final int DEFAULT_PROMOTION_ACTIVITY_TYPE = 2;

    /**
     * Held as the text "true" or "false", because distributeAction compares it with "true" before
     * passing a boolean to the control page.
     */
    private String isNeedGuide;

    private String channelPage;

    private String action;

    private String displayFileInfo;

    /**
     * "type_from_iap" makes the channel default to PAYMENTBILL and sends password reset through
     * add-card; "event_cardlist" tags the card detail entrance.
     */
    private String eventType;

    private String flowId;

    /**
     * 渠道来源
     */
    @ReportField(name = "channel")
    private String mSource;
    private String cardType;
    /**
     * Text flag compared with "true" and "false"; in the create-account intent branch it is built
     * from a boolean extra, so both branches hold the same form.
     */
    private String isBack;
    private String cardHash;
    /**
     * Set as the business source before the create-account and bill-detail jumps.
     */
    private String registerChannel;
    private String homePageFirst;
    private String supportMode;
    private String registerPromptType;
    /**
     * Only 1 is special: jumpAssetsActivity opens the coupon list for it and the assets page for
     * any other value.
     */
    private int index;
    private String bankCode;
    private String scene;
    /**
     * Boxed, but it starts non-null and is only ever replaced by an int from parseInt, so the
     * putInt unboxing in jumpPromotionBindCardActivity always has a value.
     */
    private Integer promotionActivityType = DEFAULT_PROMOTION_ACTIVITY_TYPE;
    private String backToPage;
    private boolean isStayAfterReg;
    /**
     * Stays true unless the scheme parameter is exactly "false".
     */
    private boolean supportBindRegister = true;
    /**
     * Defaults to true when the extra is missing; it is forwarded to the balance page and appended
     * to every wallet deep link.
     */
    private boolean thirdFlag;

    // 卡列表绑卡和其他绑卡页面结束方式：resultCode, resultPage
    private String finishMode;

    // 商户绑卡管理的 appid
    private String appid;

    /**
     * Action that opens the EDD upload page with flowId and the display text.
     */
    private static final String ACTION_EDD_UPLOAD = "com.huawei.petalpay.intent.action.edd.upload";

    /**
     * Action that opens the marketing bind-card page with request code 109.
     */
    private static final String ACTION_PROMOTION_BIND_CARD = "com.huawei.petalpay.intent.action.promotion.bind.card";

    /**
     * Saved state decides whether routing runs: a fresh start shows progress and begins the
     * support check, while a recreated instance skips it and waits for the result of the page it
     * already started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so anything the base onCreate reads from it already sees
        // true.
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
        // Fields must be filled before the support callback can fire, since routeAfterCheck and
        // everything after it read them.
        getIntentData();
        boolean isRestart = false;
        if (savedInstanceState != null) {
            // onSaveInstanceState writes this key as true, so it is present only when the system
            // recreates the activity.
            isRestart = savedInstanceState.getBoolean("reStart", false);
        }
        LogPetalPay.info(TAG, "isRestart : " + isRestart, false);
        if (!isRestart) {
            showProgress(getString(R.string.petalpay_wait_page_loading), 500L);
            // Passes 5000 ms to the check; postCheckRoute moves the continuation onto the UI
            // thread, where the progress dialog and navigation are handled.
            WalletInfoUtil.isSupportBindBankCard(CommonEntranceActivity.this,
                    (Boolean supportPlugin) -> postCheckRoute(supportPlugin), 5000L);
        }
    }

    /**
     * Three sources in order of priority. A non-empty "action" extra wins and leaves every other
     * field at its default except thirdFlag. Otherwise the create-account intent action reads
     * typed extras. Any other launch reads all values as scheme parameters of the intent data.
     */
    @ReportEvent(event = "PetalPay_jump_deeplink")
    private void getIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        thirdFlag = safeIntent.getBooleanExtra("thirdFlag", true);
        String intentAction = safeIntent.getAction();
        if (!TextUtils.isEmpty(safeIntent.getStringExtra("action"))) {
            action = safeIntent.getStringExtra("action");
        } else if (TextUtils.equals(intentAction, "com.huawei.petalpay.intent.action.create.account")) {
            action = "com.huawei.petalpay.intent.action.create.account";
            mSource = safeIntent.getStringExtra("source");
            isBack = String.valueOf(safeIntent.getBooleanExtra("isBack", false));
            isStayAfterReg = safeIntent.getBooleanExtra("isStayAfterReg", false);
            isNeedGuide = String.valueOf(safeIntent.getBooleanExtra("isNeedGuide", true));
            channelPage = safeIntent.getStringExtra("channelPage");
            // Falls back to the source extra, so a caller that sends only "source" still gets a
            // register channel.
            registerChannel = TextUtils.isEmpty(safeIntent.getStringExtra("registerChannel")) ? mSource :
                    safeIntent.getStringExtra("registerChannel");
        } else {
            eventType = readSchemeParameter("eventType");
            // action and isBack must be read before isStayAfterRegister runs below, because that
            // method checks both.
            action = readSchemeParameter("action");
            flowId = readSchemeParameter("flowId");
            displayFileInfo = readSchemeParameter("displayFileInfo");
            // Falls back to the older key name when displayFileInfo is missing or empty.
            if (TextUtils.isEmpty(displayFileInfo)) {
                displayFileInfo = readSchemeParameter("displayFileDesc");
            }
            cardHash = readSchemeParameter("cardHash");
            mSource = readSchemeParameter("source");
            homePageFirst = readSchemeParameter("homePageFirst");
            scene = readSchemeParameter("scene");
            registerPromptType = readSchemeParameter("registerPromptType");
            isBack = readSchemeParameter("isBack");
            // Depends on action and isBack, which are already set a few lines above.
            isStayAfterReg = isStayAfterRegister();
            isNeedGuide = readNeedGuide();
            registerChannel = readSchemeParameter("registerChannel");
            channelPage = readSchemeParameter("channelPage");
            bankCode = readSchemeParameter("bankCode");
            cardType = readSchemeParameter("cardType");
            supportBindRegister = !TextUtils.equals(readSchemeParameter("supportBindRegister"), "false");
            supportMode = readSchemeParameter("supportMode");
            finishMode = readSchemeParameter("finishMode");
            // Only 1 is acted on later, and only for the assets action.
            index = StringUtil.parseInt(readSchemeParameter("index"));
            String promotionActivityTypeStr = readSchemeParameter("promotionActivityType");
            // An empty value keeps the default; a non-numeric value falls back to 2 inside
            // parseInt.
            if (!TextUtils.isEmpty(promotionActivityTypeStr)) {
                promotionActivityType = StringUtil.parseInt(promotionActivityTypeStr, 2);
            }

            backToPage = readSchemeParameter("backToPage");
            appid = readSchemeParameter("appid");
        }

        // For these two intent actions the source type is left as it was, while the channel below
        // is always overwritten, even with null.
        if (!TextUtils.equals(intentAction, "com.huawei.wallet.paychange.openpage")
                && !TextUtils.equals(intentAction, "com.huawei.petalpay.intent.action.assets")) {
            BusinessSourceManager.getInstance().setSourceType(mSource);
        }
        BusinessSourceManager.getInstance().setChannel(channelPage);
        // 埋点
        postOnce("businessType", action);
    }

    /**
     * The flag written here is what makes onCreate skip routing after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("reStart", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Maps three known sources to a channel and page pair on the singleton; an empty or unknown
     * source leaves the manager as it was. It is only called for the upload-image action.
     */
    private void applyNineEssenceChannel(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }

        switch (source) {
            case "MSGCENTER":
                NineEssenceManager.getInstance().setChannel("WALLET_APP_compliance");
                NineEssenceManager.getInstance().setChannelPage("APP_209_compliance");
                break;
            case "WALLET_MSG_REMINDER":
                NineEssenceManager.getInstance().setChannel("WALLET_APP_compliance");
                NineEssenceManager.getInstance().setChannelPage("APP_210_compliance");
                break;
            case "SETTING":
                NineEssenceManager.getInstance().setChannel("SETTING_compliance");
                NineEssenceManager.getInstance().setChannelPage("APP_211_compliance");
                break;
            default:
                break;
        }
    }

    /**
     * Without an action there is nothing to route, so the activity finishes without setting a
     * result. The flags passed to the inspector choose which checks run, and onPrepareEnvResult
     * receives the outcome.
     */
    private void checkEnvironment() {
        if (TextUtils.isEmpty(action)) {
            LogPetalPay.error(TAG, "action is empty");
            finish();
            return;
        }

        LogPetalPay.info(TAG, "start check environment");
        EnvInspector envInspector = new EnvInspector();
        envInspector.setFlags(12, 2);
        envInspector.start(this, (int resultCode, int envFlags, String extInfo, String checkFailCode) ->
                onPrepareEnvResult(resultCode, envFlags, extInfo, checkFailCode)
        );
    }

    /**
     * Code 1 continues to distributeAction; every other code finishes. Code -1 reports -2 to the
     * caller for create-account and -1 for any other action. Code 4 and all remaining codes leave
     * the result unset, and only the remaining codes are logged.
     */
    private void onPrepareEnvResult(int resultCode, int envFlags, String extInfo, String checkFailCode) {
        if (resultCode == 1) {
            distributeAction();
        } else {
            // 4 为用户取消，直接结束
            if (resultCode != 4) {
                if (resultCode == -1) {
                    setResult(TextUtils.equals(action, "com.huawei.petalpay.intent.action.create.account")
                            ? -2 : -1);
                } else {
                    LogPetalPay.error(TAG, "prepareEnv fail with code: " + extInfo + ", desc: "
                            + checkFailCode + ", step: " + envFlags);
                }
            }
            finish();
        }
    }

    /**
     * Checks actions in order, and the order matters. The general and merge bind-card actions take
     * their direct path only when bankCode is empty; with a bank code they fall through to the
     * final else, go through control page 103 and reach dispatchActionPage. The WALLET_IM source
     * test comes before the merchant bind-card action, so a merchant request with that source goes
     * to the IM path.
     */
    private void distributeAction() {
        LogPetalPay.info(TAG, "distribute with action: " + action);
        RegisterReportUtil.reportDeepLinkEnter(action);
        // Only used in the final else branch, where it tells the control page to start with SMS
        // login for a password reset.
        boolean isStartPwdService = TextUtils.equals("com.huawei.petalpay.intent.action.pwd.reset", action)
                || TextUtils.equals("action_pwd_reset_inner", action);
        if (TextUtils.equals(action, ACTION_EDD_UPLOAD)) {
            jumpEddUploadFileActivity();
        } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.card.list")) {
            jumpCardListActivity();
        } else if (TextUtils.equals(action, ACTION_PROMOTION_BIND_CARD)) {
            jumpPromotionBindCardActivity();
        } else if (TextUtils.equals(action, "com.huawei.wallet.paychange.openpage")) {
            jumpAssetsActivity(0);
        } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.assets")) {
            jumpAssetsActivity(index);
        } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.withholding.sign.list")) {
            jumpSignQueryActivity(mSource, channelPage);
        } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.bindcard.from.bank")) {
            jumpThirdBankEntrance();
        } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.bill.detail")) {
            jumpBillDetailsActivity();
        } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.general.bind.card")
                && TextUtils.isEmpty(bankCode)) {
            jumpBindCardFromOutside();
        } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.merge.bind.card")
                && TextUtils.isEmpty(bankCode)) {
            jumpMergeBindCard();
        } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.create.account")) {
            LogPetalPay.info(TAG, "action : ACTION_CREATE_ACCOUNT" + ",isBack:" + isBack, false);
            // 设置渠道
            BusinessSourceManager.getInstance().setSource(registerChannel);
            Intent bindCardIntent = new Intent();
            // These callers want the balance page straight away; the activity finishes at once, so
            // the caller receives no result from this path.
            if ("fuwuhao".equals(mSource) || TextUtils.equals(homePageFirst, "true")) {
                bindCardIntent.setClass(this, PetalPayAccountBalanceActivity.class);
                bindCardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                bindCardIntent.putExtra("thirdFlag", thirdFlag);
                SafeStartActivityUtil.startActivity(this, bindCardIntent);
                finish();
            } else {
                bindCardIntent.putExtra("sourceBundleKey", mSource);
                bindCardIntent.putExtra("entranceTypeKey", "third_party");
                bindCardIntent.putExtra("isStayAfterReg", isStayAfterReg);
                // Request code 107; onActivityResult passes its result back unchanged.
                JumpPageCommonUtil.jumpToUserAppControlWithIntent(this, 107,
                        TextUtils.equals(isBack, "true"), TextUtils.equals(isNeedGuide, "true"),
                        bindCardIntent);
            }
        } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.upload.image")) {
            // Defaults to "accountManage" when the caller names no page to return to.
            String currentPage = TextUtils.isEmpty(backToPage) ? "accountManage" : backToPage;
            applyNineEssenceChannel(mSource);
            // Request code 200 appears in no branch of onActivityResult, so the activity finishes
            // there without setting a result.
            JumpUploadIdCardHelper.startForActivity(this,
                    "outside_fill_id_image", 200,
                    currentPage, "deeplink");
        } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.manage.pin.free")) {
            jumpSmallFreePwdManage();
        } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.user.card.list")) {
            jumpCardListActivity();
        } else if (TextUtils.equals(mSource, "WALLET_IM")) {
            startWalletImEnvCheck();
        // 商户绑卡管理
        } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.merchant.bind.card")) {
            jumpMercBindCardManage();
        } else {
            // Fallback for every other action: control page 103, whose return leads to
            // dispatchActionPage.
            Intent intent = new Intent();
            intent.putExtra("smsLoginBundleKey", isStartPwdService);
            JumpPageCommonUtil.jumpToUserAppControl(this, 103, "cashier", false, 0, intent);
        }
    }

    /**
     * Both targets use request code 111, which onActivityResult passes through. The openpage
     * action always passes 0, so only the assets action can reach the coupon list.
     */
    private void jumpAssetsActivity(int index) {
        LogPetalPay.info(TAG, "jumpAssetsActivity index is: " + index, false);
        if (index == 1) {
            PetalCommonUtil.jumpWalletDeeplinkForResult(this,
                    "wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.intent.action.COUPON_LIST", 111);
        } else {
            Intent intent = new Intent(this, PetalPayAssetsActivity.class);
            intent.putExtra("source", mSource);
            SafeStartActivityUtil.startActivityForResult(this, intent, 111);
        }
    }

    /**
     * Parses the launching intent on every call, so a value is read fresh each time and an absent
     * key comes back as whatever the helper returns.
     */
    private String readSchemeParameter(String key) {
        return PetalCommonUtil.getSchemeParameter(key, getIntent());
    }

    // 是否注册后继续留在原页面
    private boolean isStayAfterRegister() {
        // An explicit parameter wins. Without it, only create-account with isBack exactly "false"
        // gives true: for example, action create-account with isBack "false" gives true, while a
        // missing isBack gives false.
        if (!TextUtils.isEmpty(readSchemeParameter("isStayAfterReg"))) {
            return TextUtils.equals(readSchemeParameter("isStayAfterReg"),
                    "true");
        } else {
            if (!TextUtils.equals(action, "com.huawei.petalpay.intent.action.create.account")) {
                return false;
            } else {
                return TextUtils.equals(isBack, "false");
            }
        }
    }

    /**
     * A missing or empty value becomes "true", so the control page shows the guide unless the
     * caller says "false".
     */
    private String readNeedGuide() {
        String isNeedGuide = readSchemeParameter("isNeedGuide");
        if (TextUtils.isEmpty(isNeedGuide)) {
            isNeedGuide = "true";
        }
        return isNeedGuide;
    }

    /**
     * Finishes right after starting the upload page, so the caller gets no result from it.
     */
    private void jumpEddUploadFileActivity() {
        LogPetalPay.info(TAG, "jumpToEddUploadFileActivity");
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("flowId", flowId);
        intent.putExtra("displayFileDesc", displayFileInfo);
        intent.setClass(this, EddUploadFileActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Reached after a logged-in IM check or the positive button of dialog 2; it finishes right
     * away.
     */
    private void jumpPayPwdActivity() {
        LogPetalPay.info(TAG, "jumpPayPwdActivity");
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("channel", mSource);
        intent.setClass(this, SettingPayPwdActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * The union-pay flag chooses the management page or the assign activity; both branches finish
     * without a result.
     */
    private void jumpAssignUnionPayActivity() {
        LogPetalPay.info(TAG, "jumpPetalPayAssignUnionPayActivity");
        if (PetalUnionPayUtil.isUnionPayFlagEnabled(this)) {
            JumpPageCommonUtil.jumpToUnionAuthoriseManage(this);
        } else {
            SafeIntent intent = new SafeIntent(null);
            intent.setClass(this, PetalPayAssignUinonPayActivity.class);
            intent.putExtra("channel", mSource);
            SafeStartActivityUtil.startActivity(this, intent);
        }
        finish();
    }

    private void jumpSingleBillDetailInfoActivity() {
        LogPetalPay.info(TAG, "jumpSingleBillDetailInfoActivity");
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("channel", mSource);
        // Refund is true only for the exact text "true"; anything else, including a missing value,
        // is false.
        boolean ifRef = TextUtils.equals("true", readSchemeParameter("isRefund"));
        intent.putExtra("isRefund", ifRef);
        intent.putExtra("billInfoId", readSchemeParameter("billInfoId"));
        intent.setClass(this, BillDetailInfoActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    private void jumpAccountSecurityActivity() {
        LogPetalPay.info(TAG, "jumpAccountSecurityActivity");
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("channel", mSource);
        intent.setClass(this, PetalPayAccountManageActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Unlike the other jumps, no channel is forwarded.
     */
    private void jumpSmallFreePwdManage() {
        Intent intent = new Intent(this, PetalPaySmallFreePwdManageActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Requires an open account, or it finishes without a result. The request codes 116 and 117 are
     * turned into open-result codes in onActivityResult.
     */
    private void jumpPwdActivity(Class<?> cls, int requestCode) {
        LogPetalPay.info(TAG, "jumpPwdActivity, cls is " + cls);
        if (!PetalPayAccountManager.getInstance(this).isAccountOpen()) {
            LogPetalPay.error(TAG, "jumpPwdActivity, but unregister");
            finish();
            return;
        }
        Intent intent = new SafeIntent(null);
        intent.setClass(mContext, cls);
        SafeStartActivityUtil.startActivityForResult(this, intent, requestCode);
    }

    /**
     * Request code 102 is relayed unchanged in onActivityResult.
     */
    private void jumpCardDetailActivity() {
        Intent intent = new SafeIntent(null);
        intent.setClass(this, PetalPayCardDetailActivity.class);
        intent.putExtra("EXTRA_ACCOUNT_DETAIL_CARD_NO_HASH", cardHash);
        if ("event_cardlist".equals(eventType)) {
            intent.putExtra("entranceTypeKey", "iap_card_list");
        }
        SafeStartActivityUtil.startActivityForResult(this, intent, 102);
    }

    /**
     * After authorization, IAP callers go through add-card and all other callers go to the
     * forgot-password check. A failure reports 2 to the caller.
     */
    private void checkAuthorizeLogin() {
        new PetalPayAuthTask(this).authorizeLogin(new PetalAuthCallback() {
            @Override
            public void onSuccessWithRealNameInfo(boolean isHasPayPwd, boolean isHasRealNameInfo, String unRegCardName,
                    String unRegCardNo, String unRegMobile) {
                if ("type_from_iap".equals(eventType)) {
                    jumpToAddCardForResetPwd(isHasPayPwd, isHasRealNameInfo, unRegCardName);
                } else {
                    jumpPwdActivity(VerifyForgetPwdActivity.class, 116);
                }
            }

            @Override
            public void onSuccess(boolean isHasPayPwd) {
                LogPetalPay.info(TAG, "checkAuth success, hasRegister: " + isHasPayPwd);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                LogPetalPay.info(TAG, "checkAuth result. error code is " + errorCode, false);
                setResult(2);
                finish();
            }
        });
    }

    private void jumpToAddCardForResetPwd(boolean isHasPayPwd, boolean isHasRealNameInfo, String unRegCardName) {
        LogPetalPay.info(TAG, "jumpToAddCardForResetPwd");
        // With real-name info the add-card page runs the reset directly under 112. Without it, a
        // register-style bind runs under 104, and its success may chain to password setup under
        // 112.
        if (isHasRealNameInfo) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this, PetalPayAddCardActivity.class);
            intent.putExtra("entranceTypeKey", "bind_and_reset_pwd");
            SafeStartActivityUtil.startActivityForResult(this, intent, 112);
        } else {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra("flag_trans_type", "RESET_PWD");
            safeIntent.putExtra("isRegister", false);
            safeIntent.putExtra("hasPDBundleKey", isHasPayPwd);
            safeIntent.putExtra("nameBundleKey", unRegCardName);
            safeIntent.putExtra("entranceTypeKey", "bind_and_register");
            safeIntent.setClass(this, PetalPayAddCardActivity.class);
            SafeStartActivityUtil.startActivityForResult(this, safeIntent, 104);
        }
    }

    /**
     * billType is forwarded only if PetalPayBillUtil accepts it; otherwise the detail page uses
     * its own default. The download entry is hidden and a login check is requested. Result 106 is
     * relayed.
     */
    private void jumpBillDetailsActivity() {
        BusinessSourceManager.getInstance().setSource(registerChannel);
        Intent intent = new SafeIntent(null);
        intent.setClass(this, BillDetailsActivity.class);
        Bundle bundle = new Bundle();

        if (PetalPayBillUtil.isSupportedBillType(readSchemeParameter("billType"))) {
            bundle.putString("billType", readSchemeParameter("billType"));
            LogPetalPay.info(TAG, "billType is valid", false);
        }
        bundle.putString("BILL_BUNDLE_KEY_WHETHER_SHOW_DOWNLOAD", "hide");
        bundle.putBoolean("needCheckLoginFirst", true);
        bundle.putString("source", mSource);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResult(this, intent, 106);
    }

    /**
     * Reached from dispatchActionPage when a bank code was supplied. finishMode decides first,
     * then scene 2; any other case uses the card-list controller and finishes at once. The
     * variable type shows that the result-page and uncommon controllers are subclasses of
     * WithResultCodeController.
     */
    private void jumpBindCardActivity() {
        LogPetalPay.info(TAG, "jumpBindCardActivity with supportMode:" + supportMode);
        BindCardParam bindCardParam = buildBindCardParam();
        WithResultCodeController bindCardController;
        if ("resultCode".equals(finishMode)) {
            bindCardController = new WithResultCodeController();
        } else if ("resultPage".equals(finishMode)) {
            bindCardController = new WithResultPageController();
        } else if (bindCardParam.getScene() == 2) {
            bindCardController = new WithUnCommonController();
        } else {
            // 默认跳转钱包卡列表
            RedirectToCardListController cardListController = new RedirectToCardListController();
            cardListController.setSupportMode(supportMode);
            cardListController.setChannel(mSource);
            BindCardHelper.startBindCard(this, bindCardParam, cardListController);
            finish();
            return;
        }
        BindCardHelper.startBindCard(this, bindCardParam, bindCardController);
    }

    /**
     * Support mode 5 and channel 2 overwrite the values buildBindCardParam derived from
     * supportMode. Result code 20304 is passed through.
     */
    private void jumpMergeBindCard() {
        BindCardParam bindCardParam = buildBindCardParam();
        bindCardParam.setSupportMode(5);
        bindCardParam.setOneClickSupportChannel(2);
        WithResultPageController bindCardController = new WithResultPageController();
        BindCardHelper.startOutsideBindCard(this, 20304,
                bindCardParam, bindCardController);
    }

    /**
     * Same priority as jumpBindCardActivity, but the scene test uses isNetsUnionMode.
     * ACCOUNT_REALNAME callers allow binding a card already bound and turn off union binding;
     * their result is mapped in onActivityResult, where 10000 becomes RESULT_OK. Every branch uses
     * request code 20304.
     */
    private void jumpBindCardFromOutside() {
        LogPetalPay.info(TAG, "jumpBindCardActivityFromOutside with supportMode:" + supportMode);
        BindCardParam bindCardParam = buildBindCardParam();
        if ("resultCode".equals(finishMode)) {
            WithResultCodeController bindCardController = new WithResultCodeController();
            BindCardHelper.startOutsideBindCard(this, 20304,
                    bindCardParam, bindCardController);
        } else if ("resultPage".equals(finishMode)) {
            WithResultPageController bindCardController = new WithResultPageController();
            BindCardHelper.startOutsideBindCard(this, 20304,
                    bindCardParam, bindCardController);
        } else if (BindCardHelper.isNetsUnionMode(bindCardParam.getScene())) {
            // 特殊命名或非身份证开户
            WithUnCommonController bindCardController = new WithUnCommonController();
            BindCardHelper.startOutsideBindCard(this, 20304,
                    bindCardParam, bindCardController);
        } else if ("ACCOUNT_REALNAME".equals(mSource)) {
            bindCardParam.setCanNotBindSameCard(false);
            bindCardParam.setSupportUnionBindCard(false);
            WithResultPageController bindCardController = new WithResultPageController();
            BindCardHelper.startOutsideBindCard(this, 20304,
                    bindCardParam, bindCardController);
        } else {
            // 默认跳转钱包卡列表
            RedirectToCardListController cardListController = new RedirectToCardListController();
            cardListController.setSupportMode(supportMode);
            cardListController.setChannel(mSource);
            BindCardHelper.startOutsideBindCard(this, 20304,
                    bindCardParam, cardListController);
            finish();
        }
    }

    /**
     * Serves both card-list actions, though the plain card-list action reaches it only when
     * checkAndReRouteWalletDeepLink did not take over. Result 108 is passed through.
     */
    private void jumpCardListActivity() {
        LogPetalPay.info(TAG, "jumpCardListActivity");
        Intent intent = new SafeIntent(null);
        intent.setClass(this, PetalPayCardListActivity.class);
        Bundle bundle = new Bundle();
        // 来自道具小票且未传渠道时，渠道为 PAYMENTBILL
        String curSource = mSource;
        if ("type_from_iap".equals(eventType) && TextUtils.isEmpty(curSource)) {
            curSource = "PAYMENTBILL";
        }
        bundle.putString("channel", curSource);
        bundle.putString("bankCode", bankCode);
        // 三方调用需要登录态校验
        bundle.putBoolean("needCheckLoginFromThird", true);
        bundle.putString("supportMode", supportMode);
        bundle.putBoolean("supportBindRegister", supportBindRegister);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResult(this, intent, 108);
    }

    private void jumpPromotionBindCardActivity() {
        LogPetalPay.info(TAG, "jumpPromotionBindCardActivity");
        Intent intent = new SafeIntent(null);
        intent.setClass(this, PetalPayMKTBindCardActivity.class);
        Bundle bundle = new Bundle();
        // The event type is fixed, so the page always sees an outside promotion entrance whatever
        // eventType the link carried.
        bundle.putString("eventType", "promotion_type_from_outside");
        bundle.putInt("promotionActivityType",
                promotionActivityType);
        bundle.putString("source", mSource);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResult(this, intent, 109);
    }

    /**
     * Finishes right away, so the caller gets no result.
     */
    private void jumpSignQueryActivity(String source, String channelPage) {
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("channel", source);
        intent.putExtra("channelPage", channelPage);
        intent.putExtra("isFromThird", true);
        intent.setClass(this, PetalPaySignQueryActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * The channel values are fixed and ignore the source parameter; only bankRequestNo comes from
     * the link. Result 2100 is passed through.
     */
    private void jumpThirdBankEntrance() {
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("channel", "BANK_APP");
        intent.putExtra("channelPage", "APP_201_10");
        intent.putExtra("bankRequestNo", readSchemeParameter("bankRequestNo"));
        intent.setClass(this, ThirdBankEntranceActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, intent, 2100);
    }

    private void postCheckRoute(Boolean isSupportPlugin) {
        UIUtil.runOnUIThread(() -> routeAfterCheck(isSupportPlugin));
    }

    /**
     * The environment check runs when wallet binding is unsupported or when the action was not
     * rerouted to the wallet. A reroute keeps the progress dialog up until the next step cancels
     * it.
     */
    private void routeAfterCheck(Boolean isSupportPlugin) {
        if (!isSupportPlugin || !checkAndReRouteWalletDeepLink()) {
            cancelProgress();
            checkEnvironment();
        }
    }

    /**
     * Returns true only when it has taken over navigation. For the card list it starts a count
     * query and returns while progress is still showing. For general bind-card it sends the user
     * to the wallet input page unless the scene is special, a bank is named or supportMode is
     * "PetalPay". For example, scene "8" returns false, then the environment check runs and
     * distributeAction calls jumpBindCardFromOutside.
     */
    public boolean checkAndReRouteWalletDeepLink() {
        if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.card.list")) {
            queryCardListCount();
            return true;
        }
        if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.general.bind.card")) {
            cancelProgress();
            int scenario = StringUtil.parseInt(scene);
            LogPetalPay.info(TAG, "checkAndReRouteWalletDeepLink, scene is " + scenario, false);
            if (BindCardHelper.isNetsUnionMode(scenario)
                    || scenario == 8) {
                // 特殊命名/非身份证开户场景不跳钱包
                return false;
            }
            // 指定了银行时不跳钱包绑卡页面
            if (!TextUtils.isEmpty(bankCode)) {
                return false;
            }
            // supportMode 为 PetalPay 时在应用内绑卡
            if ("PetalPay".equals(supportMode)) {
                return false;
            }
            LogPetalPay.info(TAG, "jumpWalletDeeplink general bind card", false);
            String walletDeepLink = appendDeeplinkParams("wallet://com.huawei.wallet/openwallet?biz=financial_bankcard"
                    + "&action=com.huawei.pay.intent.action.INPUTCARDNUM&targetClientVersion=900223900");
            PetalCommonUtil.jumpWalletDeeplinkForResult(CommonEntranceActivity.this, walletDeepLink,
                    2024);
            return true;
        }
        return false;
    }

    /**
     * Result 118 is passed through.
     */
    private void jumpMercBindCardManage() {
        Intent intent = new Intent(this, PetalPayMercBindCardManageActivity.class);
        intent.putExtra("appid", appid);
        intent.putExtra("source", mSource);
        SafeStartActivityUtil.startActivityForResult(this, intent, 118);
    }

    /**
     * One supportMode text yields both the support mode and the one-click channel. A nets-union
     * scene then forces the "Input" mode, and callers such as jumpMergeBindCard may overwrite both
     * again.
     */
    private BindCardParam buildBindCardParam() {
        BindCardReportInfo reportInfo = new BindCardReportInfo();
        reportInfo.setChannel(mSource);
        BindCardParam bindCardParam = new BindCardParam();
        bindCardParam.setSupportBindRegister(supportBindRegister);
        bindCardParam.setReportInfo(reportInfo);
        bindCardParam.setSupportMode(PetalPayCardUtil.getSupportMode(supportMode));
        bindCardParam.setOneClickSupportChannel(PetalPayCardUtil.getSupportChannel(supportMode));
        bindCardParam.setTargetBankCode(bankCode);
        bindCardParam.setRegisterPromptType(registerPromptType);
        bindCardParam.setLimitCardType(cardType);
        bindCardParam.setActivityCode(readSchemeParameter("activityCode"));
        bindCardParam.setAwardIds(parseAwardIds());
        bindCardParam.setAwardShowMsg(readSchemeParameter("awardShowMsg"));

        int sceneValue = StringUtil.parseInt(scene);
        bindCardParam.setScene(sceneValue);
        if (BindCardHelper.isNetsUnionMode(sceneValue)) {
            LogPetalPay.info(TAG, "Special name or Non-ID card open account.");
            bindCardParam.setSupportMode(PetalPayCardUtil.getSupportMode("Input"));
        }
        return bindCardParam;
    }

    /**
     * Splits on commas, trims, and drops empty pieces: "a, ,b" gives [a, b]. A missing parameter
     * gives null rather than an empty list.
     */
    private List<String> parseAwardIds() {
        String awardsStr = readSchemeParameter("awardIds");
        if (TextUtils.isEmpty(awardsStr)) {
            return null;
        }
        List<String> awardList = new ArrayList<>();
        String[] strArray = awardsStr.split(",");
        for (String str: strArray) {
            String strTrim = str.trim();
            if (!TextUtils.isEmpty(strTrim)) {
                awardList.add(strTrim);
            }
        }
        return awardList;
    }

    /**
     * Called only after a successful first count query, already on the UI thread.
     */
    private void showCardTotal(BankCardCountResponse response) {
        cancelProgress();
        jumpWalletBindCardByCount(response.getCardTotalNum());
    }

    private void postBindCardCountToUi(BankCardCountResponse response) {
        UIUtil.runOnUIThread(() -> handleBindCardCount(response));
    }

    /**
     * Retry after login. Its response goes to handleBindCardCount, which falls back to the
     * input-card page on failure instead of asking for login again.
     */
    private void queryBankCardCount() {
        BankCardManager.getInstance().getCombineBindCardCount(CommonEntranceActivity.this,
                response -> postBindCardCountToUi(response));
    }

    /**
     * First attempt. On failure it runs the login check and retries once through
     * queryBankCardCount.
     */
    private void postCardCount(BankCardCountResponse response) {
        if (response.isSuccess()) {
            UIUtil.runOnUIThread(() -> showCardTotal(response));
        } else {
            // 查询失败时先登录再查询卡数量
            startLoginEnvCheck(() -> queryBankCardCount());
        }
    }

    private void queryCardListCount() {
        BankCardManager.getInstance().getCombineBindCardCount(CommonEntranceActivity.this,
                response -> postCardCount(response));
    }

    /**
     * The callback is moved to the UI thread before any dialog or navigation.
     */
    private void startWalletImEnvCheck() {
        EnvInspector envInspector = new EnvInspector();
        envInspector.setFlags(220, 10);
        envInspector.start(CommonEntranceActivity.this, (int resultCode, int envFlags,
                String extInfo, String checkFailCode) -> onWalletImEnvResult(resultCode, envFlags, extInfo,
                checkFailCode));
    }

    private void onWalletImEnvResult(int resultCode, int envFlags, String extInfo, String checkFailCode) {
        runOnUiThread(() -> handleWalletImResult(resultCode));
    }

    /**
     * Only 1 and 3 continue; every other code finishes without setting a result.
     */
    private void handleWalletImResult(int resultCode) {
        if (resultCode != 1 && resultCode != 3) {
            LogPetalPay.error(TAG, "user not login or other situation " + resultCode, false);
            finish();
        } else {
            routeByAccountState(resultCode);
        }
    }

    /**
     * action is non-empty here because checkEnvironment finishes on an empty action before
     * distributeAction runs, so the String switch cannot get null. Code 3 shows dialog 1 or 2,
     * which are handled in the alert callbacks; code 1 opens the page for the action.
     */
    private void routeByAccountState(int resultCode) {
        if (resultCode == 3) {
            // 未注册
            if (TextUtils.equals(action, "com.huawei.petalpay.intent.action.assign.union.pay")
                    || TextUtils.equals(action, "com.huawei.petalpay.intent.account.security")
                    || TextUtils.equals(action, "com.huawei.petalpay.intent.bill.detail.info")) {
                showDialogTip(1, "", getString(R.string.petalpay_not_register_guide_tips),
                        getString(R.string.petalpay_guide_register_text), getString(R.string.petalpay_common_cancle),
                        false, true);
            } else if (TextUtils.equals(action, "com.huawei.petalpay.intent.pay.pwd")
                    || TextUtils.equals(action, "com.huawei.petalpay.intent.action.pwd.reset")) {
                showDialogTip(2, "", getString(R.string.petalpay_not_register_reset_pwd_tips),
                        getString(R.string.petalpay_reset_pwd_text), getString(R.string.petalpay_common_cancle),
                        false, true);
            } else {
                LogPetalPay.warn(TAG, "result code unregister unknown deeplink with action is " + action, false);
                finish();
            }
            return;
        }
        if (resultCode == 1) {
            switch (action) {
                case "com.huawei.petalpay.intent.action.assign.union.pay":
                    jumpAssignUnionPayActivity();
                    break;
                case "com.huawei.petalpay.intent.action.pwd.reset":
                    checkAuthorizeLogin();
                    break;
                case "com.huawei.petalpay.intent.pay.pwd":
                    jumpPayPwdActivity();
                    break;
                case "com.huawei.petalpay.intent.bill.detail.info":
                    jumpSingleBillDetailInfoActivity();
                    break;
                case "com.huawei.petalpay.intent.account.security":
                    jumpAccountSecurityActivity();
                    break;
                default:
                    LogPetalPay.warn(TAG, "result code success unknown deeplink with action is " + action, false);
                    finish();
                    break;
            }
            return;
        }
        finish();
    }

    /**
     * The callback runs only on codes 1 or 3; any other code ends the activity in
     * onLoginEnvResult.
     */
    private void startLoginEnvCheck(Caller.None callback) {
        EnvInspector envInspector = new EnvInspector();
        envInspector.setFlags(76, 10);
        envInspector.start(CommonEntranceActivity.this, (int resultCode, int envFlags, String extInfo,
                String checkFailCode) -> onLoginEnvResult(callback, resultCode, envFlags, extInfo,
                checkFailCode));
    }

    private void onLoginEnvResult(Caller.None queryBankCardCount, int resultCode, int envFlags,
            String extInfo, String checkFailCode) {
        // Code 3 also retries, so the count query runs even without registration.
        if (resultCode == 1 || resultCode == 3) {
            LogPetalPay.info(TAG, "user login success or not register: " + resultCode);
            queryBankCardCount.onCall();
            return;
        }
        if (resultCode == 4) {
            LogPetalPay.info(TAG, "user cancel login, exit");
        } else {
            LogPetalPay.info(TAG, "user login fail, errorCode: " + extInfo + ", desc: " + checkFailCode);
            // The fail code is shown as the toast text.
            ToastManager.show(CommonEntranceActivity.this, checkFailCode);
        }
        finish();
    }

    /**
     * Cancels the progress left up by checkAndReRouteWalletDeepLink. On failure it opens the
     * input-card page with 2024, so navigation goes ahead without a count.
     */
    private void handleBindCardCount(BankCardCountResponse response) {
        cancelProgress();
        if (response.isSuccess()) {
            jumpWalletBindCardByCount(response.getCardTotalNum());
        } else {
            LogPetalPay.warn(TAG, "getCombineBindCardCount onFailed.errorCode: " + response.getResultCode(), false);
            String walletDeepLink = appendDeeplinkParams(
                "wallet://com.huawei.wallet/openwallet?biz=financial_bankcard"
                    + "&action=com.huawei.pay.intent.action.INPUTCARDNUM&targetClientVersion=900223900");
            PetalCommonUtil.jumpWalletDeeplinkForResult(CommonEntranceActivity.this, walletDeepLink,
                2024);
        }
    }

    /**
     * No cards opens card input under 2024; one or more opens the card list under 2023. For
     * example, a count of 3 uses 2023. Both codes are relayed in onActivityResult.
     */
    private void jumpWalletBindCardByCount(int cardCount) {
        LogPetalPay.info(TAG, "getCombineBindCardCount success: " + cardCount, false);
        int requestCode;
        String walletInfoFallBackDeeplink;
        if (cardCount == 0) {
            LogPetalPay.info(TAG, "jumpWalletDeeplink general bind card", false);
            requestCode = 2024;
            walletInfoFallBackDeeplink = "wallet://com.huawei.wallet/openwallet?biz=financial_bankcard"
                    + "&action=com.huawei.pay.intent.action.INPUTCARDNUM&targetClientVersion=900223900";
        } else {
            LogPetalPay.info(TAG, "jumpWalletDeeplink card list", false);
            requestCode = 2023;
            walletInfoFallBackDeeplink = "wallet://com.huawei.wallet/openwallet?biz=financial_bankcard"
                    + "&action=com.huawei.wallet.intent.action.BANKCARD_PACKAGE_LIST&targetClientVersion=900223900";
        }
        String walletDeepLink = appendDeeplinkParams(walletInfoFallBackDeeplink);
        PetalCommonUtil.jumpWalletDeeplinkForResult(CommonEntranceActivity.this, walletDeepLink, requestCode);
    }

    /**
     * Adds thirdFlag as "true" or "false" and, when known, the URI-encoded channel, so a source "A
     * B" becomes "&channel=A%20B". The base link already has a query, so "&" is correct.
     */
    @NonNull
    private String appendDeeplinkParams(String walletInfoFallBackDeeplink) {
        StringBuilder newDeeplinkBuilder = new StringBuilder(walletInfoFallBackDeeplink);
        newDeeplinkBuilder.append("&thirdFlag=");
        newDeeplinkBuilder.append(thirdFlag);
        String curSource = mSource;
        // 入口为道具小票且未传渠道时，默认渠道为 PAYMENTBILL
        if ("type_from_iap".equals(eventType) && TextUtils.isEmpty(curSource)) {
            curSource = "PAYMENTBILL";
        }
        if (!TextUtils.isEmpty(curSource)) {
            newDeeplinkBuilder.append("&channel=");
            newDeeplinkBuilder.append(Uri.encode(curSource));
        }
        LogPetalPay.info(TAG, "jumpWalletDeeplink channel is " + curSource, false);
        return newDeeplinkBuilder.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "onActivityResult requestCode is " + requestCode
                + " and resultCode is " + resultCode);
        // Order matters: the 20304 test for ACCOUNT_REALNAME must come before
        // isPassThroughResultCode, which also covers 20304 and would skip the 10000 mapping.
        // Request codes not in any group, such as 110 and 200, finish without a result.
        boolean isWalletRequest = (requestCode == 2023
                || requestCode == 2024);
        if (102 == requestCode
                || 106 == requestCode
                || 100 == requestCode
                || 107 == requestCode
                || isWalletRequest) {
            setResult(resultCode, data);
            finish();
            return;
        }
        // A result of 4 or 7 from the control page is reported as 4; any other result continues to
        // the page for the action.
        if (requestCode == 103) {
            RegisterReportUtil.reportDeepLinkGotoPage(action);
            if (resultCode == 4
                    || resultCode == 7) {
                setResult(4, data);
                finish();
                return;
            }
            dispatchActionPage();
            return;
        }

        // If the user already has a pay password the flow ends; otherwise password setup runs with
        // the temp token under 112, so the 112 branch maps its result. Any non-1 result is
        // reported as 4.
        if (requestCode == 104) {
            if (resultCode == 1) {
                if (PetalPayAccountManager.getInstance(this).isHasPayPwd()) {
                    setResult(resultCode, data);
                    finish();
                } else {
                    SafeIntent intent = new SafeIntent(data);
                    String tempToken = intent.getStringExtra("tempToken");
                    JumpPageCommonUtil.jumpToPayPasswordWithToken(this, tempToken, 112);
                }
                return;
            }
            setResult(4, data);
            finish();
            return;
        }

        if (requestCode == 112) {
            // 301 becomes 1, 302 becomes 2, and anything else becomes 4.
            if (resultCode == 301) {
                resultCode = 1;
            } else if (resultCode == 302) {
                resultCode = 2;
            } else {
                resultCode = 4;
            }
            setResult(resultCode, data);
            finish();
            return;
        }

        if (requestCode == 116
            || requestCode == 117) {
            // 301 becomes -1, 302 becomes 1, and anything else stays 0.
            int openResultCode = 0;
            if (resultCode == 301) {
                openResultCode = -1;
            } else if (resultCode == 302) {
                openResultCode = 1;
            }
            setResult(openResultCode, data);
            finish();
            return;
        }

        if (20304 == requestCode && "ACCOUNT_REALNAME".equals(mSource)) {
            resultCode = resultCode == 10000 ? RESULT_OK : resultCode;
            setResult(resultCode, data);
            finish();
            return;
        }
        if (isPassThroughResultCode(requestCode)) {
            setResult(resultCode, data);
            finish();
            return;
        }
        LogPetalPay.info(TAG, "onActivityResult other");
        finish();
    }

    /**
     * Children whose result code the caller receives unchanged.
     */
    private boolean isPassThroughResultCode(int requestCode) {
        return 108 == requestCode
            || 109 == requestCode
            || 111 == requestCode
            || 118 == requestCode
            || 2100 == requestCode
            || 20304 == requestCode;
    }

    @Override
    public void onAlertDialogPositiveClick(int from) {
        super.onAlertDialogPositiveClick(from);
        // The ids match the first argument of showDialogTip in routeByAccountState. Dialog 1 opens
        // the account balance page; dialog 2 runs jumpPayPwdActivity, which also finishes.
        if (from == 1) {
            JumpPageCommonUtil.jumpToAccountBalance(CommonEntranceActivity.this);
        } else if (from == 2) {
            jumpPayPwdActivity();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int from) {
        super.onAlertDialogNegativeClick(from);
        // Only this activity's own dialogs end it; other ids are left to the base class.
        if (from == 1 || from == 2) {
            finish();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int from) {
        super.onAlertDialogKeyBack(from);
        // Same rule as the negative button: back on dialog 1 or 2 ends the activity.
        if (from == 1 || from == 2) {
            finish();
        }
    }

    /**
     * Runs after the control page returns with anything but 4 or 7. For the bind-card actions it
     * is reached only when a bank code was given. The merge branch uses request 110, which
     * onActivityResult finishes without a result, and an unknown action finishes at once.
     */
    private void dispatchActionPage() {
        switch (action) {
            case "com.huawei.petalpay.intent.action.card.detail":
                jumpCardDetailActivity();
                break;
            case "com.huawei.petalpay.intent.action.pwd.reset":
                LogPetalPay.info(TAG, "action : pwd.reset", false);
                checkAuthorizeLogin();
                break;
            case "com.huawei.petalpay.intent.action.merge.bind.card":
                JumpPageCommonUtil.jumpToMergeAddCardWithRegister(this, mSource, bankCode, supportBindRegister, 110);
                break;
            case "action_pwd_reset_inner":
                jumpPwdActivity(VerifyForgetPwdActivity.class, 116);
                break;
            case "com.huawei.petalpay.intent.action.general.bind.card":
                jumpBindCardActivity();
                break;
            case "com.huawei.petalpay.intent.action.pwd.manager.remember":
                jumpPwdActivity(OldPassConfirmActivity.class, 117);
                break;
            case "com.huawei.petalpay.intent.action.account.manage":
                JumpPageCommonUtil.jumpToAccountManage(this);
                break;
            default:
                finish();
        }
    }
}
