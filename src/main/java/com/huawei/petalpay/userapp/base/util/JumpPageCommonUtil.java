/*
 * Static helpers that move the user from a calling activity to a specific screen: each one builds
 * an explicit intent, fills in extras and launches it through SafeStartActivityUtil. Extras come
 * from the method arguments, from the PetalPayAccountManager singleton or from encrypted shared
 * preferences. Some helpers ask for a result under a request code, others start the screen and
 * forget it, and a few finish the caller as well. The bind-card entry is the only path that waits
 * on a callback and then posts to the UI thread before it launches. Several overloads only fill in
 * defaults and pass the work on to a fuller variant. The class keeps no state of its own between
 * calls.
 */
package com.huawei.petalpay.userapp.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.account.ui.UserAppControlActivity;
import com.huawei.petalpay.userapp.function.billdetails.activity.BillDetailsActivity;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.businessservice.ui.CommonBusinessServiceActivity;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayAddCardActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayAddCardResultActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayCardDetailActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayCardListActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayOpenAccountSuccessActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayUnBindResultActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.UnBindCardNotAllowedReasonActivity;
import com.huawei.petalpay.userapp.function.datacopy.ui.activity.DataCopyApplyResultActivity;
import com.huawei.petalpay.userapp.function.datacopy.ui.activity.DataCopyQueryActivity;
import com.huawei.petalpay.userapp.function.deregister.ui.DeregisterAccountActivity;
import com.huawei.petalpay.userapp.function.deregister.ui.DeregisterAccountResultActivity;
import com.huawei.petalpay.userapp.function.deregister.ui.DeregisterNotAllowedReasonActivity;
import com.huawei.petalpay.userapp.function.detail.ui.PetalPayAccountBalanceActivity;
import com.huawei.petalpay.userapp.function.detail.ui.PetalPayAccountManageActivity;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalPayRedPacketRecordActivity;
import com.huawei.petalpay.userapp.function.register.ui.RegisterAccountActivity;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.userapp.function.trade.ui.activity.PetalPayRechargeActivity;
import com.huawei.petalpay.userapp.function.trade.ui.activity.PetalPayWithdrawActivity;
import com.huawei.petalpay.userapp.function.unfreeze.ui.activity.PetalPayUnfreezeBindCardActivity;
import com.huawei.petalpay.userapp.function.unfreeze.ui.activity.PetalPayUnfreezeResultActivity;
import com.huawei.petalpay.userapp.function.unfreeze.ui.activity.PetalPayUnfreezeSelectActivity;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.PetalPaySelectCardTypeActivity;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.PetalPayWebActivity;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.PetalUnionAuthoriseManageActivity;
import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPaySignQueryActivity;
import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPayWithholdDetailActivity;
import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPayWithholdLobelActivity;
import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPayWithholdRecordActivity;
import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPayWithholdResultActivity;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.http.bean.DisplayBusinessMsg;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.otp.util.SerializableMapUtil;
import com.huawei.petalpay.usercommon.base.otp.view.activity.PetalPayOTPActivity;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.function.idcard.activity.UploadIdCardActivity;
import com.huawei.petalpay.usercommon.function.security.ui.activity.PetalPayGuidePassSettingActivity;
import com.huawei.petalpay.usercommon.function.security.ui.activity.PetalPayPaymentSettingActivity;
import com.huawei.petalpay.usercommon.ui.passwords.PayPasswordActivity;
import com.huawei.petalpay.usercommon.ui.passwords.SettingPayPwdActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Jump page common util.
 */
public class JumpPageCommonUtil {
    /**
     * 跳转设置支付密码页面
     *
     * @param activity activity
     * @param requestCode requestCode
     */
    public static void jumpToSettingPayPwd(Activity activity, int requestCode) {
        // setClass makes the intent explicit. The request code goes through unchanged so the
        // caller can match the result that comes back from the password-setting screen.
        Intent intent = new SafeIntent(null);
        intent.setClass(activity,SettingPayPwdActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * 进入身份证信息录入页面
     *
     * @param activity activity
     * @param requestCode requestCode
     */
    public static void jumpToUploadIdCard(Activity activity, int requestCode) {
        // Same shape as jumpToSettingPayPwd, except that a fresh empty Intent is wrapped instead
        // of null. The ID-card screen's result is reported under the caller's requestCode.
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, UploadIdCardActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * 提现
     *
     * @param activity activity
     * @param requestCode requestCode
     */
    public static void jumpToWithdraw(Activity activity, int requestCode) {
        Intent intent = new SafeIntent(new Intent());
        // The last cached balance is read back from preferences and decrypted. If nothing is
        // stored, the default empty string is what gets passed to the money converter.
        String balance = PetalPaySharePreference.getInstance(activity)
                .getStringWithAESDecrypt("petalpay_balance_sp", "");
        // The extra is attached only when the converted value is non-zero. On a zero result the
        // withdraw page finds no "availableBalance" key at all, instead of a key holding 0, so it
        // has to handle a missing key.
        if (PetalPayMoneyUtil.getInstance().cashYuan2FenLong(balance) != 0) {
            intent.putExtra("availableBalance", PetalPayMoneyUtil.getInstance().cashYuan2FenLong(balance));
        }
        intent.setClass(activity, PetalPayWithdrawActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * 跳转服务解冻结果页
     *
     * @param activity activity
     * @param extras extras
     */
    public static void jumpToUnfreezeResult(Activity activity, Bundle extras) {
        // No null check is made on extras here, unlike jumpToDeregisterAccount, so callers are
        // expected to always pass a bundle. The result page is started without a request code, so
        // nothing comes back to the caller.
        Intent intent = new SafeIntent(null);
        intent.putExtras(extras);
        intent.setClass(activity, PetalPayUnfreezeResultActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 跳转扣款详情
     *
     * @param activity activity
     * @param extras extras
     * @param requestCode requestCode
     */
    public static void jumpToWithholdDetail(Activity activity, Bundle extras, int requestCode) {
        // Extras from the caller go to the withhold detail screen, and its result comes back under
        // requestCode. The caller must supply a bundle, as in the other extras-forwarding helpers
        // that don't check for null.
        Intent intent = new SafeIntent(null);
        intent.putExtras(extras);
        intent.setClass(activity,PetalPayWithholdDetailActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity,intent,requestCode);
    }

    /**
     * 跳转扣款结果页
     *
     * @param activity activity
     * @param extras extras
     */
    public static void jumpToWithholdResult(Activity activity, Bundle extras) {
        // Fire-and-forget launch of the withhold result screen carrying the caller's extras; no
        // result is expected.
        Intent intent = new SafeIntent(null);
        intent.putExtras(extras);
        intent.setClass(activity,PetalPayWithholdResultActivity.class);
        SafeStartActivityUtil.startActivity(activity,intent);
    }

    /**
     * jumpToBindBankCard
     *
     * @param activity activity
     * @param requestCode requestCode
     */
    public static void jumpToBindBankCard(final Activity activity, final int requestCode) {
        // Whether combined bind-card is supported is decided asynchronously. The Boolean delivered
        // to the callback picks between the wallet deep link and the local card list, and the hop
        // to the UI thread happens in showCombineBindCardPage.
        WalletInfoUtil.isSupportBindBankCard(activity, isSupportCombineBindCard -> {
            showCombineBindCardPage(activity, requestCode, isSupportCombineBindCard);
        });
    }

    /**
     * Bridges the support-check callback and the launch. It logs the flag, then posts
     * jumpToWalletOrCardList to the UI thread so that starting an activity never runs on whatever
     * thread delivered the callback.
     */
    private static void showCombineBindCardPage(Activity activity, int requestCode,
            Boolean isSupportCombineBindBankCard) {
        LogPetalPay.info("JumpPageCommonUtil",
                "isSupportCombineBindBankCard : " + isSupportCombineBindBankCard, false);
        UIUtil.runOnUIThread(() -> {
            // The Boolean is unboxed inside jumpToWalletOrCardList, so the callback has to deliver
            // a non-null value or the if there fails.
            jumpToWalletOrCardList(isSupportCombineBindBankCard, activity, requestCode);
        });
    }

    /**
     * jumpToAddCard
     *
     * @param activity activity
     * @param requestCode requestCode
     * @param intent intent
     */
    public static void jumpToAddCard(Activity activity, int requestCode, Intent intent) {
        // The add-card entry is reported before any intent work, so it is counted even if the
        // launch later fails.
        BankCardOpsBiUtil.reportAddBankCardStartEnter();
        // The caller's intent is wrapped, then retargeted at the add-card screen. The extras set
        // below are written on top of the wrapper under fixed keys.
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(activity, PetalPayAddCardActivity.class);
        // isRegister tells the add-card screen whether the wallet account is already open,
        // according to the account manager at call time.
        safeIntent.putExtra("isRegister", PetalPayAccountManager.getInstance(activity).isAccountOpen());
        PetalPayAccountInfo petalPayAccountInfo = PetalPayAccountManager.getInstance(activity)
                .getPetalPayAccountInfo();
        // Account info is used only when it exists and carries a non-empty masked customer name.
        // Otherwise all three extras come from the manager's separate getters, so the password
        // flag, mobile and name are always taken from the same source and never mixed.
        if (petalPayAccountInfo != null && !TextUtils.isEmpty(petalPayAccountInfo.getCustNameMask())) {
            // In this branch the password flag comes from isTransPwdFlag and the mobile from the
            // masked login number of the account info.
            safeIntent.putExtra("hasPDBundleKey", petalPayAccountInfo.isTransPwdFlag());
            safeIntent.putExtra("mobileBundleKey", petalPayAccountInfo.getLoginMobileNoMask());
            safeIntent.putExtra("nameBundleKey", petalPayAccountInfo.getCustNameMask());
        } else {
            // Fallback branch: the password flag is read from isHasPayPwd and the mobile from the
            // authorized mobile, both on the manager, and the masked name from the manager as
            // well.
            safeIntent.putExtra("hasPDBundleKey", PetalPayAccountManager.getInstance(activity)
                    .isHasPayPwd());
            safeIntent.putExtra("mobileBundleKey", PetalPayAccountManager.getInstance(activity)
                    .getAuthorizeMobile());
            safeIntent.putExtra("nameBundleKey", PetalPayAccountManager.getInstance(activity)
                    .getCustNameMask());
        }
        // The entrance is fixed to "bind_common" after the caller's intent has been wrapped, so
        // any entranceTypeKey the caller set is replaced by this value.
        safeIntent.putExtra("entranceTypeKey", "bind_common");
        SafeStartActivityUtil.startActivityForResult(activity, safeIntent, requestCode);
    }

    /**
     * jumpToAddCard
     *
     * @param activity activity
     * @param requestCode requestCode
     * @param cardType cardType
     */
    public static void jumpToAddCard(Activity activity, int requestCode, String cardType) {
        // Convenience overload that puts the card type under "add_cardType" and reuses the
        // intent-based variant. The BI report and the account extras therefore come from that
        // method.
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("add_cardType", cardType);
        jumpToAddCard(activity, requestCode, intent);
    }

    /**
     * jumpToCardList
     *
     * @param activity activity
     */
    public static void jumpToCardList(Activity activity) {
        Intent intent = new SafeIntent(null);
        // With SINGLE_TOP and CLEAR_TOP together, if a card list is already in the task,
        // everything above it is popped and that instance receives the intent through onNewIntent
        // instead of a second copy being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, PetalPayCardListActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * jumpToAddCardResult
     *
     * @param activity activity
     * @param card card
     * @param isAddSuccess isAddSuccess
     * @param msg msg
     * @param requestCode requestCode
     */
    public static void jumpToAddCardResult(final Activity activity, PetalBankCard card, boolean isAddSuccess,
            String msg, int requestCode) {
        // card must be non-null, because its type is read directly. This overload differs from the
        // String one only by also forwarding the promotion data through putPromotionExtras.
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, PetalPayAddCardResultActivity.class);
        intent.putExtra("add_card_type", card.getCardType());
        intent.putExtra("add_card_result", isAddSuccess);
        intent.putExtra("add_card_result_des", msg);
        putPromotionExtras(card, intent);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * jumpToAddCardResult
     *
     * @param activity activity
     * @param cardType cardType
     * @param isAddSuccess isAddSuccess
     * @param msg msg
     * @param requestCode requestCode
     */
    public static void jumpToAddCardResult(Activity activity, String cardType, boolean isAddSuccess,
            String msg, int requestCode) {
        // Variant for callers that know only the card type. No promotion extras are written, so
        // the result screen sees none of the promotion keys.
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, PetalPayAddCardResultActivity.class);
        intent.putExtra("add_card_type", cardType);
        intent.putExtra("add_card_result", isAddSuccess);
        intent.putExtra("add_card_result_des", msg);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * putPromotionExtras
     *
     * @param card card
     * @param intent intent
     */
    public static void putPromotionExtras(@NonNull PetalBankCard card, @NonNull Intent intent) {
        // The promotion fields of the card are copied one-to-one under fixed keys. The award list
        // is stored as a parcelable array list, so its elements must be Parcelable.
        intent.putExtra("promotion_show_msg", card.getShowMsg());
        intent.putExtra("promotion_award_type", card.getAwardType());
        intent.putParcelableArrayListExtra("promotion_award_list", card.getAwardRecordList());
        intent.putExtra("promotion_result", card.getPromotionResult());
        intent.putExtra("promotion_result_desc", card.getPromotionResultDesc());
        // The out-of-award flag is written only when the award list is empty. When awards exist,
        // the key is left out and the reader falls back to its own default.
        if (CollectionUtil.isEmpty(card.getAwardRecordList())) {
            // A promotion is wanted only when an activity code is present and the award id list is
            // non-empty. Missing either one makes this false.
            boolean isWantPromotion = !TextUtils.isEmpty(card.getActivityCode()) && !CollectionUtil.isEmpty(card.getAwardIds());
            // Any promotion result other than "NO_CONDITION" counts as meeting the condition.
            // Example: result "SUCCESS", activity code set and award ids present gives true; the
            // same card with result "NO_CONDITION" gives false.
            boolean matchPromotionCondition = !"NO_CONDITION".equals(card.getPromotionResult());
            LogPetalPay.info("JumpPageCommonUtil", "isWantPromotion: " + isWantPromotion + ", matchPromotionCondition: " + matchPromotionCondition);
            // true means the card qualified for a promotion but has no award record, which is the
            // case the result page is told about through this flag.
            intent.putExtra("is_out_of_promotion_award", isWantPromotion && matchPromotionCondition);
        }
    }

    /**
     * jumpToAccountManage
     *
     * @param activity activity
     */
    public static void jumpToAccountManage(Activity activity) {
        Intent intent = new SafeIntent(null);
        // setFlags first clears anything already on the intent, and addFlags then joins SINGLE_TOP
        // to CLEAR_TOP so an existing account-manage screen is reused rather than stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(activity, PetalPayAccountManageActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
        // The caller is finished right after the start, so Back from account manage does not
        // return to it. This covers the case where CLEAR_TOP would not have removed it, because it
        // sits below the target or the target is not in the task.
        activity.finish();
    }

    /**
     * 跳转到钱包开户成功页面
     *
     * @param activity activity
     * @param resultType resultType
     */
    public static void jumpToOpenAccountSuccess(Activity activity, int resultType) {
        SafeIntent intent = new SafeIntent(null);
        // resultType is passed as an int with no defaulting. The success page alone decides what
        // each value means.
        intent.putExtra("resultType", resultType);
        intent.setClass(activity, PetalPayOpenAccountSuccessActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 跳转到钱包充值页面
     *
     * @param activity activity
     * @param requestCode requestCode
     */
    public static void jumpToRecharge(Activity activity,int requestCode) {
        // Recharge opens with no extras, and its outcome returns to the caller under requestCode.
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, PetalPayRechargeActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, intent,requestCode);
    }

    /**
     * 跳转到账户余额页面
     *
     * @param activity activity
     */
    public static void jumpToAccountBalance(Activity activity) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, PetalPayAccountBalanceActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing balance screen, and the caller is then
        // finished, the same pattern as jumpToAccountManage.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivity(activity, intent);
        activity.finish();
    }

    /**
     * 跳转到红包记录页面
     *
     * @param activity activity
     */
    public static void jumpToRedPacketRecord(Activity activity) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, PetalPayRedPacketRecordActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 跳转到注销流程中
     *
     * @param activity activity
     * @param bundle bundle
     */
    public static void jumpToDeregisterAccount(Activity activity, Bundle bundle) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, DeregisterAccountActivity.class);
        // Unlike the result helpers above, the bundle is optional here, and a null one simply
        // opens the deregister flow with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // setFlags then addFlags gives CLEAR_TOP plus SINGLE_TOP, so re-entering the deregister
        // flow reuses the screen already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 跳转到注销结果页面
     *
     * @param activity activity
     * @param bundle bundle
     */
    public static void jumpToDeregisterResult(Activity activity, Bundle bundle) {
        Intent intent = new SafeIntent(new Intent());
        // Extras are optional, and only SINGLE_TOP is set, so screens above an existing result
        // page are not cleared.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(activity, DeregisterAccountResultActivity.class);
        // The request code is fixed at 2000 instead of taken from the caller. Whoever handles
        // onActivityResult must check for that exact value.
        SafeStartActivityUtil.startActivityForResult(activity, intent, 2000);
    }

    /**
     * 跳转钱包控制中心刷新页面
     *
     * @param activity activity
     * @param requestCode requestCode
     * @param entranceType entranceType
     * @param isNeedTempToken isNeedTempToken
     * @param flagIsNeedGuide flagIsNeedGuide
     * @param intent intent
     */
    public static void jumpToUserAppControl(Activity activity, int requestCode, String entranceType,
            boolean isNeedTempToken, int flagIsNeedGuide, Intent intent) {
        // The caller's intent is wrapped. The page key is then forced to empty, so any page name
        // in the caller's intent never reaches the control screen.
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("activityPageBundleKey", "");
        safeIntent.putExtra("entranceTypeKey", entranceType);
        safeIntent.putExtra("isNeedTempToken", isNeedTempToken);
        // "COLLECTION" is used only when the caller's intent has no transaction type or an empty
        // one. A non-empty value supplied by the caller is kept.
        if(TextUtils.isEmpty(safeIntent.getStringExtra("flag_trans_type"))) {
            safeIntent.putExtra("flag_trans_type","COLLECTION");
        }
        // The guide flag is forwarded as a raw int, while the boolean variants below turn it into
        // one of two fixed values.
        safeIntent.putExtra("flag_is_need_guide", flagIsNeedGuide);
        safeIntent.setClass(activity, UserAppControlActivity.class);
        // setFlags replaces any flags carried by the caller's intent with CLEAR_TOP alone.
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityForResult(activity, safeIntent, requestCode);
    }

    /**
     * 跳转钱包控制中心页面
     *
     * @param activity activity
     * @param requestCode requestCode
     * @param isBack isBack
     * @param flagIsNeedGuide flagIsNeedGuide
     * @param intent intent
     */
    public static void jumpToUserAppControlWithIntent(Activity activity, int requestCode, boolean isBack,
                                            boolean flagIsNeedGuide,Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        // isBack is both stored for the control screen and used to choose the launch style below.
        safeIntent.putExtra("isBackBundleKey", isBack);
        // A true guide flag becomes 24 and false becomes 4. These are the only two values this
        // variant can send, whereas jumpToUserAppControlWithGuide passes any int through.
        safeIntent.putExtra("flag_is_need_guide", flagIsNeedGuide ? 24 : 4);
        safeIntent.setClass(activity, UserAppControlActivity.class);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // isBack true starts for result and keeps the caller on the stack to receive it. false
        // starts the screen plainly and finishes the caller, and requestCode is then unused.
        if (isBack) {
            SafeStartActivityUtil.startActivityForResult(activity, safeIntent, requestCode);
        } else {
            SafeStartActivityUtil.startActivity(activity, safeIntent);
            activity.finish();
        }
    }

    /**
     * 跳转钱包控制中心页面
     *
     * @param activity activity
     * @param sourceType sourceType
     * @param requestCode requestCode
     * @param entranceType entranceType
     * @param isBack isBack
     * @param flagIsNeedGuide flagIsNeedGuide
     */
    public static void jumpToUserAppControlWithGuideFlag(Activity activity, String sourceType, int requestCode,
                                                         String entranceType, boolean isBack, boolean flagIsNeedGuide) {
        // Same decision logic as jumpToUserAppControlWithIntent, but the intent starts empty and
        // also carries the source and entrance strings from the arguments.
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.putExtra("sourceBundleKey", sourceType);
        safeIntent.putExtra("isBackBundleKey", isBack);
        safeIntent.putExtra("entranceTypeKey", entranceType);
        // The boolean is mapped to 24 or 4, as in jumpToUserAppControlWithIntent, so both variants
        // send the control screen the same pair of values.
        safeIntent.putExtra("flag_is_need_guide", flagIsNeedGuide ? 24 : 4);
        safeIntent.setClass(activity, UserAppControlActivity.class);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Back mode waits for a result. Otherwise the caller is finished right after the start, so
        // returning lands on whatever was below it.
        if (isBack) {
            SafeStartActivityUtil.startActivityForResult(activity, safeIntent, requestCode);
        } else {
            SafeStartActivityUtil.startActivity(activity, safeIntent);
            activity.finish();
        }
    }

    /**
     * jumpToUserAppControlWithGuide
     *
     * @param activity activity
     * @param sourceType sourceType
     * @param requestCode requestCode
     * @param entranceType entranceType
     * @param isBack isBack
     * @param flagIsNeedGuide flagIsNeedGuide
     */
    public static void jumpToUserAppControlWithGuide(Activity activity, String sourceType, int requestCode,
            String entranceType, boolean isBack, int flagIsNeedGuide) {
        // Same as jumpToUserAppControlWithGuideFlag, except that the guide value is taken as an
        // int and forwarded untouched.
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.putExtra("sourceBundleKey", sourceType);
        safeIntent.putExtra("isBackBundleKey", isBack);
        safeIntent.putExtra("entranceTypeKey", entranceType);
        safeIntent.putExtra("flag_is_need_guide", flagIsNeedGuide);
        safeIntent.setClass(activity, UserAppControlActivity.class);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The launch style follows isBack exactly as in the other two control-screen variants.
        if (isBack) {
            SafeStartActivityUtil.startActivityForResult(activity, safeIntent, requestCode);
        } else {
            SafeStartActivityUtil.startActivity(activity, safeIntent);
            activity.finish();
        }
    }

    /**
     * jumpToPayPasswordWithTimeoutToast
     *
     * @param context context
     * @param tempToken tempToken
     * @param isToastWhenTokenTimeout isToastWhenTokenTimeout
     * @param requestCode requestCode
     * @param bundle bundle
     */
    public static void jumpToPayPasswordWithTimeoutToast(Activity context, String tempToken, boolean isToastWhenTokenTimeout,
            int requestCode, Bundle bundle) {
        Intent intent = new SafeIntent(null);
        intent.setClass(context, PayPasswordActivity.class);
        // A supplied bundle is written into directly, so the caller's own Bundle object ends up
        // holding the three keys set below.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Password type 12 separates this entry from the token-only entry, which sends 11. The
        // password screen reads the value under "pay_pwd_type".
        bundle.putInt("pay_pwd_type", 12);
        bundle.putString("temporaryToken", tempToken);
        // Tells the password screen whether to show a toast when the temporary token has expired.
        bundle.putBoolean("toastWhenTokenTimeout", isToastWhenTokenTimeout);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResult(context, intent, requestCode);
    }

    /**
     * jumpToPayPassword
     *
     * @param context context
     * @param tempToken tempToken
     * @param requestCode requestCode
     */
    public static void jumpToPayPasswordWithToken(Activity context, String tempToken, int requestCode) {
        Intent intent = new SafeIntent(null);
        intent.setClass(context, PayPasswordActivity.class);
        // A fresh bundle is always made here, so nothing from the caller is merged. Only the
        // password type 11 and the temporary token are sent.
        Bundle bundle = new Bundle();
        bundle.putInt("pay_pwd_type", 11);
        bundle.putString("temporaryToken", tempToken);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResult(context, intent, requestCode);
    }

    /**
     * 跳转到扣款记录
     *
     * @param activity activity
     * @param signNo signNo
     * @param signType signType
     */
    public static void jumpToWithholdRecord(Activity activity, String signNo, String signType) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, PetalPayWithholdRecordActivity.class);
        // The sign number and the withhold sign type go under fixed keys. The record screen opens
        // without a request code.
        intent.putExtra("signno", signNo);
        intent.putExtra("withholdSignType", signType);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 跳转到扣款标签说明页面
     *
     * @param activity activity
     */
    public static void jumpToWithholdLabel(Activity activity){
        Intent intent = new SafeIntent(null);
        intent.setClass(activity,PetalPayWithholdLobelActivity.class);
        SafeStartActivityUtil.startActivity(activity,intent);
    }

    /**
     * jumpToOtpVerifyWithParams
     *
     * @param context context
     * @param requestCode requestCode
     * @param uerAppNeedToken uerAppNeedToken
     * @param map map
     */
    public static void jumpToOtpVerifyWithParams(final Activity context, int requestCode,
            boolean uerAppNeedToken, final Map<String, Object> map) {
        // The caller's map is modified in place and gains "isHasAuthMobile" and "msg". It must
        // therefore be non-null and mutable, or put throws.
        map.put("isHasAuthMobile", uerAppNeedToken);
        // The tip text is resolved through the Application context, so the current resource
        // configuration decides its language.
        String msg = context.getApplication().getString(R.string.petalpay_login_dialog_tip);
        map.put("msg", msg);
        Intent intent = new SafeIntent(null);
        intent.setClass(context, PetalPayOTPActivity.class);
        Bundle bundle = new Bundle();
        // The map travels inside a SerializableMapUtil under "paramKeyMap", because a plain Map
        // cannot be put into a Bundle directly. Its values therefore need to be serializable.
        SerializableMapUtil serializableMap = new SerializableMapUtil();
        serializableMap.setMap(map);
        bundle.putSerializable("paramKeyMap", serializableMap);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResult(context, intent, requestCode);
    }

    /**
     * jumpToOtpVerify
     *
     * @param context context
     * @param requestCode requestCode
     * @param uerAppNeedToken uerAppNeedToken
     * @param requestType requestType
     * @param mobileNo mobileNo
     */
    public static void jumpToOtpVerify(final Activity context, int requestCode ,boolean uerAppNeedToken, String requestType, String mobileNo) {
        // Only null falls back to "1". An empty string is kept as it is and reaches the OTP
        // screen.
        if (requestType == null) {
            requestType = "1";
        }
        // Builds the same "paramKeyMap" payload as jumpToOtpVerifyWithParams, but from separate
        // arguments. mobileNo may be null, since HashMap accepts null values.
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("REQUEST_TYPE", requestType);
        map.put("isHasAuthMobile", uerAppNeedToken);
        map.put("MOBILE_NO", mobileNo);
        String msg = context.getApplication().getString(R.string.petalpay_login_dialog_tip);
        map.put("msg", msg);
        Intent intent = new SafeIntent(null);
        intent.setClass(context, PetalPayOTPActivity.class);
        Bundle bundle = new Bundle();
        SerializableMapUtil serializableMap = new SerializableMapUtil();
        serializableMap.setMap(map);
        bundle.putSerializable("paramKeyMap", serializableMap);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResult(context, intent, requestCode);
    }

    /**
     * 跳转数据副本查询页面
     *
     * @param activity activity
     * @param map map
     */
    public static void jumpToDataCopyQuery(Activity activity, Bundle map) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, DataCopyQueryActivity.class);
        // The bundle is required here because putExtras is called without a check, unlike the
        // optional-bundle helpers.
        intent.putExtras(map);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 跳转数据副本申请结果页面
     *
     * @param activity activity
     * @param map map
     */
    public static void jumpToDataCopyApplyResult(Activity activity, final Bundle map) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, DataCopyApplyResultActivity.class);
        // Forwards the caller's bundle as the result page's extras, with no request code, so
        // nothing is returned.
        intent.putExtras(map);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 跳转限制注销错误提示页面
     *
     * @param activity activity
     * @param map map
     */
    public static void jumpToDeregisterNotAllowed(Activity activity, final Bundle map) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, DeregisterNotAllowedReasonActivity.class);
        // Extras are optional, and the reason page's result comes back under the fixed request
        // code 1000, not a caller-supplied one.
        if (map != null) {
            intent.putExtras(map);
        }
        SafeStartActivityUtil.startActivityForResult(activity, intent, 1000);
    }

    /**
     * 跳转到钱包账户注册界面页面
     *
     * @param activity activity
     * @param entranceType entranceType
     */
    public static void jumpToRegisterAccount(Activity activity, String entranceType) {
        SafeIntent intent = new SafeIntent(null);
        // All four pre-fill values are read from the account manager at call time. The register
        // screen therefore shows whatever the manager held just before the jump.
        String custMobile = PetalPayAccountManager.getInstance(activity).getAuthorizeMobile();
        String custNameMask = PetalPayAccountManager.getInstance(activity).getCustNameMask();
        String ctfCodeMask = PetalPayAccountManager.getInstance(activity).getCtfCodeMask();
        String ageGroupFlag = PetalPayAccountManager.getInstance(activity).getAgeGroupFlag();
        intent.setClass(activity, RegisterAccountActivity.class);
        intent.putExtra("mobileBundleKey", custMobile);
        intent.putExtra("nameBundleKey", custNameMask);
        intent.putExtra("idNoBundleKey", ctfCodeMask);
        intent.putExtra("entranceTypeKey", entranceType);
        intent.putExtra("ageGroupBundleKey", ageGroupFlag);
        // CLEAR_TOP means that, if a register screen already sits lower in the task, everything
        // above it is removed before it is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * jumpToGuidePassSettingFromContext
     *
     * @param context context
     * @param intent intent
     * @param requestCode requestCode
     */
    public static void jumpToGuidePassSettingFromContext(Context context, Intent intent, int requestCode) {
        SafeIntent gpsSettingIntent = new SafeIntent(intent);
        gpsSettingIntent.setClass(context, PetalPayGuidePassSettingActivity.class);
        // Password type 10 is written on top of the caller's intent, replacing any "pay_pwd_type"
        // that intent carried.
        gpsSettingIntent.putExtra("pay_pwd_type", 10);
        // Only an Activity can receive onActivityResult. Any other Context gets a plain start,
        // requestCode is ignored and no result is delivered.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            SafeStartActivityUtil.startActivityForResult(activity, gpsSettingIntent, requestCode);
        } else {
            SafeStartActivityUtil.startActivity(context, gpsSettingIntent);
        }
    }

    /**
     * jumpToGuidePassSetting
     *
     * @param context context
     * @param intent intent
     */
    public static void jumpToGuidePassSetting(Activity context, Intent intent) {
        SafeIntent gpsSettingIntent = new SafeIntent(intent);
        // Unlike jumpToGuidePassSettingFromContext, no password type is added and no result is
        // requested. The screen sees only what the caller's intent carries.
        gpsSettingIntent.setClass(context, PetalPayGuidePassSettingActivity.class);
        SafeStartActivityUtil.startActivity(context, gpsSettingIntent);
    }

    /**
     * jumpToSelectCardType
     *
     * @param activity activity
     * @param intent intent
     */
    public static void jumpToSelectCardType(Activity activity, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(activity, PetalPaySelectCardTypeActivity.class);
        // The select-card-type result comes back under the fixed code 5689, which the caller's
        // result handler must match.
        SafeStartActivityUtil.startActivityForResult(activity, safeIntent, 5689);
    }

    /**
     * jumpToUri
     *
     * @param uri uri
     * @param context context
     * @param requestCode requestCode
     */
    public static void jumpToUri(String uri,Activity context,int requestCode) {
        LogPetalPay.info("JumpPageCommonUtil","come in jumpUri", false);
        // A null activity or an empty link ends the call after an error log, and nothing is
        // launched.
        if (context == null || TextUtils.isEmpty(uri)) {
            LogPetalPay.error("JumpPageCommonUtil",
                    "jumpUri context or link is empty", false);
            return;
        }
        Uri data;
        if(UrlUtil.g(uri)){
            // In this branch the link opens inside the app's own web page, passed under "url",
            // with the result reported under requestCode.
            SafeIntent sectionIntent = new SafeIntent(null);
            sectionIntent.putExtra("url", uri);
            sectionIntent.setClass(context, PetalPayWebActivity.class);
            SafeStartActivityUtil.startActivityForResult(context, sectionIntent, requestCode);
        }else{
            data = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, data);
            // If no installed activity can handle the view intent, the call logs and returns
            // instead of letting the launch fail.
            if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                LogPetalPay.error("JumpPageCommonUtil",
                        "activities is empty", false);
                return;
            }
            // The browsable category is added, and component and selector are cleared, so the
            // system resolves the target from action, data and category alone. No explicit
            // component can be carried in with the intent.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setData(data);
            SafeStartActivityUtil.startActivityForResult(context, intent, requestCode);
        }
    }

    /**
     * jumpBankApp
     *
     * @param context context
     * @param url url
     */
    public static void jumpToBankApp(Activity context,String url) {
        LogPetalPay.info("JumpPageCommonUtil","jumpBankApp", false);
        // Uri.parse is given the url as it is. There is no emptiness check here, unlike jumpToUri.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        SafeIntent safeIntent = new SafeIntent(intent);
        try {
            SafeStartActivityUtil.startActivity(context, safeIntent);
        } catch (ActivityNotFoundException e) {
            LogPetalPay.error("JumpPageCommonUtil",
                    "jumpBankApp|ActivityNotFoundException", false);
        }
    }

    /**
     * jumpToPaymentSetting
     *
     * @param context context
     * @param intent intent
     * @param requestCode requestCode
     */
    public static void jumpToPaymentSetting(Context context, Intent intent, int requestCode) {
        SafeIntent paymentIntent = new SafeIntent(intent);
        paymentIntent.setClass(context, PetalPayPaymentSettingActivity.class);
        // Same Activity-or-Context split as the guide setting entry. Only an Activity gets the
        // payment-setting result under requestCode.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            SafeStartActivityUtil.startActivityForResult(activity, paymentIntent, requestCode);
        } else {
            SafeStartActivityUtil.startActivity(context, paymentIntent);
        }
    }

    /**
     * jumpToBillDetails
     *
     * @param activity activity
     * @param bundle bundle
     */
    public static void jumpToBillDetails(Activity activity, Bundle bundle) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, BillDetailsActivity.class);
        // A null bundle opens bill details with no extras, which is the path
        // jumpToBillDetailsWithoutExtras relies on.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * jumpToBillDetailsWithoutExtras
     *
     * @param activity activity
     */
    public static void jumpToBillDetailsWithoutExtras(Activity activity) {
        jumpToBillDetails(activity, null);
    }

    /**
     * jumpToUserAppControlWithPage
     *
     * @param activity activity
     * @param activityPageName activityPageName
     * @param requestCode requestCode
     * @param entranceType entranceType
     */
    public static void jumpToUserAppControlWithPage(Activity activity, String activityPageName, int requestCode,
            String entranceType) {
        // Fixed to no refresh. All launch rules, including the special case for code 421, are
        // those of jumpToUserAppControlWithRefresh.
        jumpToUserAppControlWithRefresh(activity, activityPageName, requestCode, entranceType, false);
    }

    /**
     * jumpToCommonBusinessService
     *
     * @param context context
     * @param intent intent
     * @param requestCode requestCode
     */
    public static void jumpToCommonBusinessService(Activity context, Bundle intent, int requestCode) {
        Intent commonServiceIntent = new SafeIntent(new Intent());
        // The Bundle parameter, despite its name, is optional and is copied in as extras only when
        // present.
        if (intent != null) {
            commonServiceIntent.putExtras(intent);
        }
        commonServiceIntent.setClass(context, CommonBusinessServiceActivity.class);
        SafeStartActivityUtil.startActivityForResult(context, commonServiceIntent,
                requestCode);
    }

    /**
     * jumpToUserAppControlWithRefresh
     *
     * @param activity activity
     * @param activityPageName activityPageName
     * @param requestCode requestCode
     * @param entranceType entranceType
     * @param isRefresh isRefresh
     */
    public static void jumpToUserAppControlWithRefresh(Activity activity, String activityPageName,int requestCode,
            String entranceType,boolean isRefresh) {
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.putExtra("activityPageBundleKey", activityPageName);
        // entranceType is stored under both the entrance key and the source key, so the control
        // screen receives the same value twice.
        safeIntent.putExtra("entranceTypeKey", entranceType);
        safeIntent.putExtra("sourceBundleKey", entranceType);
        safeIntent.putExtra("isNeedRefresh", isRefresh);
        safeIntent.setClass(activity, UserAppControlActivity.class);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Code 421 starts plainly, with no result, unless the entrance is "petalpay_redpackage".
        // For example, (421, "bind_common") and (421, null) both start without a result, while
        // (421, "petalpay_redpackage") and any other code start for result.
        if (requestCode == 421
                && !TextUtils.equals("petalpay_redpackage",entranceType)) {
            SafeStartActivityUtil.startActivity(activity, safeIntent);
        } else {
            SafeStartActivityUtil.startActivityForResult(activity, safeIntent, requestCode);
        }
    }

    /**
     * jumpToMergeAddCardWithDialog
     *
     * @param activity activity
     * @param entranceType entranceType
     * @param requestCode requestCode
     * @param isNeedRefresh isNeedRefresh
     */
    public static void jumpToMergeAddCardWithDialog(Activity activity, String entranceType,int requestCode,
                                                    boolean isNeedRefresh) {
        LogPetalPay.info("JumpPageCommonUtil","jumpMergeAddCardActivity code is "+requestCode+" channel is "+entranceType);
        // The entrance type becomes the reporting channel of the bind parameters, and the
        // isNeedRefresh argument is what goes into setHasShowOpenAccountDialog.
        BindCardParam bindCardParam = new BindCardParam();
        bindCardParam.getReportInfo().setChannel(entranceType);
        bindCardParam.setHasShowOpenAccountDialog(isNeedRefresh);
        // The bind flow's result comes back to activity under requestCode through BindCardHelper.
        BindCardHelper.startDefaultBindForResult(activity,requestCode,bindCardParam);
    }
    /**
     * jumpToMergeAddCard
     *
     * @param activity activity
     * @param entranceType entranceType
     * @param requestCode requestCode
     */
    public static void jumpToMergeAddCard(Activity activity,String entranceType,int requestCode) {
        // Delegates with false passed as the last argument, which jumpToMergeAddCardWithDialog
        // hands to setHasShowOpenAccountDialog.
        jumpToMergeAddCardWithDialog(activity,entranceType,requestCode, false);
    }
    /**
     * jumpToMergeAddCardWithActivityType
     *
     * @param activity activity
     * @param entranceType entranceType
     * @param requestCode requestCode
     * @param activityType activityType
     */
    public static void jumpToMergeAddCardWithActivityType(Activity activity, String entranceType,int requestCode,
                                                          int activityType) {
        LogPetalPay.info("JumpPageCommonUtil","jumpMergeAddCardActivity code is "+requestCode+" channel is "+entranceType+
                "activityType is "+activityType);
        BindCardParam bindCardParam = new BindCardParam();
        bindCardParam.getReportInfo().setChannel(entranceType);
        // Same as the dialog variant, except that the promotion activity type is set and the
        // open-account-dialog flag is not touched.
        bindCardParam.setPromotionBindActivityType(activityType);
        BindCardHelper.startDefaultBindForResult(activity,requestCode,bindCardParam);
    }

    /**
     * jumpToMergeAddCardWithRegister
     *
     * @param activity activity
     * @param entranceType entranceType
     * @param targetBankCode targetBankCode
     * @param isSupportBindRegister isSupportBindRegister
     * @param requestCode requestCode
     */
    public static void jumpToMergeAddCardWithRegister(Activity activity, String entranceType,String targetBankCode,
                                                       boolean isSupportBindRegister,int requestCode) {
        LogPetalPay.info("JumpPageCommonUtil","jumpMergeAddCardActivity code is "+requestCode+" channel is "+entranceType+
                " isSupportBindRegister is "+isSupportBindRegister);
        BindCardParam bindCardParam = new BindCardParam();
        bindCardParam.getReportInfo().setChannel(entranceType);
        // The target bank code and the register-support flag come from the arguments. Support mode
        // 5 and one-click channel 2 are fixed for every call of this entry.
        bindCardParam.setTargetBankCode(targetBankCode);
        bindCardParam.setSupportBindRegister(isSupportBindRegister);
        bindCardParam.setSupportMode(5);
        bindCardParam.setOneClickSupportChannel(2);
        BindCardHelper.startDefaultBindForResult(activity,requestCode,bindCardParam);
    }

    /**
     * 解绑结果页
     *
     * @param activity activity
     * @param entranceType entranceType
     * @param type type
     * @param result result
     * @param desc desc
     * @param requestCode requestCode
     */
    public static void jumpToUnbindResult(final Activity activity,String entranceType, String type ,boolean result, String desc, int requestCode) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, PetalPayUnBindResultActivity.class);
        // The unbind outcome, its type and its description go under fixed keys, along with the
        // entrance, and the result page reports back under requestCode.
        intent.putExtra("entranceTypeKey", entranceType);
        intent.putExtra("unbind_type", type);
        intent.putExtra("unbind_result", result);
        intent.putExtra("unbind_result_des", desc);
        SafeStartActivityUtil.startActivityForResult(activity, intent,requestCode);
    }

    /**
     * 跳转银行卡详情页面
     *
     * @param activity activity
     * @param map map
     * @param requestCode requestCode
     */
    public static void jumpToCardDetail(Activity activity, Bundle map,int requestCode) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, PetalPayCardDetailActivity.class);
        // The card detail bundle is required, as in the other helpers that call putExtras without
        // a null check.
        intent.putExtras(map);
        SafeStartActivityUtil.startActivityForResult(activity, intent,requestCode);
    }

    /**
     * jumpToUnfreezeSelect
     *
     * @param activity activity
     * @param temporaryToken temporaryToken
     * @param unfreezeType 解冻类型
     */
    public static void jumpToUnfreezeSelect(final Activity activity, String temporaryToken, String unfreezeType) {
        LogPetalPay.info("JumpPageCommonUtil","unfreezeType is: " + unfreezeType);
        SafeIntent intent = new SafeIntent(null);
        //对临时token加密
        intent.putExtra("unfreezeTempToken", PetalPayAegisAESUtil.encryptAegisPersistent(temporaryToken));
        // The select page receives the token in encrypted form, whereas the add-card unfreeze
        // helpers below put their token argument under the same "unfreezeTempToken" key as given.
        intent.putExtra("unfreezeType", unfreezeType);
        intent.setClass(activity, PetalPayUnfreezeSelectActivity.class);
        SafeStartActivityUtil.startActivity(activity,intent);
    }

    /**
     * jumpToWalletOrCardList
     *
     * @param isSupportCombineBindBankCard isSupportCombineBindBankCard
     * @param activity activity
     * @param requestCode requestCode
     */
    private static void jumpToWalletOrCardList(Boolean isSupportCombineBindBankCard, Activity activity,
            int requestCode) {
        if (isSupportCombineBindBankCard) {
            // The deep link is built from a fixed base plus thirdFlag, where Boolean.FALSE is
            // appended as the text "false".
            StringBuilder deepLinkUrlBuilder = new StringBuilder();
            deepLinkUrlBuilder.append("wallet://com.huawei.wallet/openwallet?biz=financial_bankcard&action=com.huawei.wallet.intent.action.BANKCARD_PACKAGE_LIST&targetClientVersion=900223900");
            deepLinkUrlBuilder.append("&thirdFlag=").append(Boolean.FALSE);
            String channel = BusinessSourceManager.getInstance().getSourceType();
            // The channel is added only when the business source is non-empty. Example: source
            // "abc" gives "...&thirdFlag=false&channel=abc", and an empty source ends the link at
            // thirdFlag.
            if (!TextUtils.isEmpty(channel)) {
                deepLinkUrlBuilder.append("&channel=").append(channel);
            }
            PetalCommonUtil.jumpWalletDeeplinkForResult(activity, deepLinkUrlBuilder.toString(), requestCode);
        } else {
            Intent intent = new SafeIntent(null);
            // Fallback to the local card list for result, without the CLEAR_TOP and SINGLE_TOP
            // flags that jumpToCardList uses.
            intent.setClass(activity, PetalPayCardListActivity.class);
            SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
        }
    }

    /**
     * 跳转银联授权管理页面
     *
     * @param activity activity
     */
    public static void jumpToUnionAuthoriseManage(Activity activity) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, PetalUnionAuthoriseManageActivity.class);
        // The authorise-manage result comes back under the fixed code 5690, which the caller must
        // check for.
        SafeStartActivityUtil.startActivityForResult(activity, intent, 5690);
    }

    /**
     * jumpToBindAndUnfreezeCard
     *
     * @param activity activity
     * @param unfreezeTempToken unfreezeTempToken
     */
    public static void jumpToBindAndUnfreezeCard(Activity activity, String unfreezeTempToken) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, PetalPayAddCardActivity.class);
        // Reuses the add-card screen in bind-and-unfreeze mode with a new-card ID check. No
        // unfreeze type is sent and no result is requested, unlike jumpToAddCardToUnfreeze.
        intent.putExtra("entranceTypeKey", "bind_and_unfreeze");
        intent.putExtra("unfreezeTempToken", unfreezeTempToken);
        intent.putExtra("verifyIdMode", "bindNewCard");
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 绑卡解冻跳转
     *
     * @param activity activity
     * @param unfreezeTempToken unfreezeTempToken
     * @param unfreezeType unfreezeType
     * @param requestCode requestCode
     */
    public static void jumpToAddCardToUnfreeze(final Activity activity, String unfreezeTempToken, String unfreezeType,
            int requestCode) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, PetalPayAddCardActivity.class);
        //绑卡&解冻 入参
        intent.putExtra("entranceTypeKey", "bind_and_unfreeze");
        intent.putExtra("unfreezeTempToken", unfreezeTempToken);
        // Same extras as jumpToBindAndUnfreezeCard plus the unfreeze type, and the outcome returns
        // under requestCode.
        intent.putExtra("unfreezeType", unfreezeType);
        intent.putExtra("verifyIdMode", "bindNewCard");
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * 跳转解冻扣款绑卡页
     *
     * @param activity activity
     * @param map map
     * @param requestCode requestCode
     */
    public static void jumpToUnfreezeBindCard(final Activity activity, Bundle map, int requestCode) {
        Intent intent = new SafeIntent(null);
        // The bundle is required and is forwarded as-is to the unfreeze bind-card screen.
        intent.putExtras(map);
        intent.setClass(activity, PetalPayUnfreezeBindCardActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * jumpToSignQuery
     *
     * @param activity activity
     */
    public static void jumpToSignQuery(Activity activity) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, PetalPaySignQueryActivity.class);
        // Plain launch with no flags, so a new sign-query screen is stacked even if one exists.
        // jumpToSignQueryClearTop avoids that.
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * jumpToSignQuery
     *
     * @param activity activity
     */
    public static void jumpToSignQueryClearTop(Activity activity) {
        Intent intent = new SafeIntent(null);
        // setFlags replaces any earlier flags, and addFlags keeps SINGLE_TOP alongside CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, PetalPaySignQueryActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 跳转不允许解绑原因页面
     *
     * @param activity activity
     * @param mDisplayBusinessMsgList mDisplayBusinessMsgList
     */
    public static void jumpToUnbindNotAllowed(Activity activity,
            ArrayList<DisplayBusinessMsg> mDisplayBusinessMsgList) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, UnBindCardNotAllowedReasonActivity.class);
        Bundle bundles = new Bundle();
        // The reason list is stored under "reason" as parcelable items inside a new bundle. The
        // caller's list object is what gets placed there.
        bundles.putParcelableArrayList("reason", mDisplayBusinessMsgList);
        intent.putExtras(bundles);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 跳转钱包账户余额页面
     *
     * @param activity activity
     * @param walletInfo walletInfo
     */
    public static void jumpToAccountBalanceWithInfo(Activity activity, LinkedHashMap<String, String> walletInfo) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, PetalPayAccountBalanceActivity.class);
        // The flags reuse an existing balance screen as in jumpToAccountBalance, but here the
        // caller is not finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Wallet info is optional. When present, it is wrapped in SerializableMapUtil so that the
        // insertion order of the LinkedHashMap can travel under "walletInfoKeyMap".
        if(walletInfo != null) {
            SerializableMapUtil serializableMap = new SerializableMapUtil();
            serializableMap.setStringLinkedHashMap(walletInfo);
            intent.putExtra("walletInfoKeyMap", serializableMap);
        }
        SafeStartActivityUtil.startActivity(activity, intent);
    }
}
