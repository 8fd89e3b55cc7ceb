/*
 * Gathers the bank-card helpers for the merged pay-change screens. It decides whether a card or
 * sign source can use automatic top-up protocols and picks which protocol to sign next. It
 * converts between bound-card records and pay-type entries, and finds, counts and filters cards in
 * lists. Bank icons are cached by URL in preferences and refreshed on the UI thread when a
 * background bank-config task returns a different URL. It also stores encrypted merge-package
 * values per account and shows the toasts, tip dialogs and clickable spans these screens use. Most
 * members are instance methods, and getInstance supplies one shared, lazily created object for
 * them.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.pay.model.PayTypeInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.Util;
import com.huawei.protocol.RouterPetalPayManagerApi;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.util.FinancialPetalPayUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.activity.ui.ActivityAccountBillActivity;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.task.BankConfigInfoTask;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeRedPacketActivity;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 处理银行卡相关数据和状态
 */
public final class BankAccountUtil {
    /**
     * Shared object created on first getInstance call; volatile so the double-checked read outside
     * the lock sees a fully constructed instance.
     */
    public static volatile BankAccountUtil instance;
    /**
     * Monitor used only by getInstance; a zero-length array serves purely as a lock object.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "BankAccountUtil";
    /**
     * Type codes for showCreditInfoDialog: 16 selects the CVV2 tip and 17 the expiry-date tip, and
     * any other value gets neither.
     */
    public static final int PAY_TYPE_cvv2 = 16;
    public static final int PAY_TYPE_date = 17;
    /**
     * Sign sources for which UPBC support is checked by getCoinNoAutoTip, isUpbcSupported and
     * pickSupportedProtocol; wrapped read-only so no caller can change the shared set.
     */
    public static final List<CoinConstants.SignSource> LITE_LOAN_SIGN_SOURCES = Collections.unmodifiableList(
            new ArrayList(Arrays.asList(CoinConstants.SignSource.LITE, CoinConstants.SignSource.LOAN)));
    /**
     * Passed as the dialog id to showDialogTip when the bound-card limit is hit.
     */
    public static final int BIND_CARD_LIMIT_CODE = 40003;
    /**
     * Pay type stamped on every entry built by toPetalPayTypeList.
     */
    public static final String PAY_TYPE_PETAL_CARD = "PETALCARD";

    /**
     * Stores the bank's newest icon URL and reloads the image only when it differs from str, the
     * URL already shown; null info or an empty URL does nothing, and str must be non-null because
     * equals is called on it. Example: str "u1", info URL "u2" saves "u2" and loads it; str "u2"
     * returns at once.
     */
    public static void updateBankIcon(BankInfo info, String str, ImageView imageView) {
        if (info == null || TextUtils.isEmpty(info.getIconUrl())) {
            return;
        }
        // The URL already on screen came from the same value, so both the preference write and the
        // reload are skipped.
        if (str.equals(info.getIconUrl())) {
            return;
        }
        // Saved before the view check so the next loadBankIcon for this bank shows the new URL
        // from cache even if this view no longer shows the bank.
        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext())
                .putString(info.getBankId(), "paychange_bank_icon_url",
                info.getIconUrl());

        // The R.id.TAG tag holds the bank id the view was bound to; a reused view may have moved
        // to another bank while the background task ran.
        Object obj = imageView.getTag(R.id.TAG);
        if (obj instanceof String) {
            // 仅当视图仍绑定同一银行时才刷新图标
            if (TextUtils.equals((String) obj, info.getBankId())) {
                WalletImageRequest walletImageRequest = new WalletImageRequest("BankAccountUtil_getAccountBankPic_more_bank_icon", BaseCommonContext.getContext(), imageView);
                WalletImageLoader.loadImage(walletImageRequest.setUrl(info.getIconUrl()));
            }
        } else {
            // With no string tag there is nothing to compare against, so the icon is loaded
            // unconditionally.
            WalletImageRequest walletImageRequest2 = new WalletImageRequest("BankAccountUtil_getAccountBankPic_more_bank_icon", BaseCommonContext.getContext(), imageView);
            WalletImageLoader.loadImage(walletImageRequest2.setUrl(info.getIconUrl()));
        }
    }

    /**
     * Lets code running off the main thread show a toast by posting it to the UI thread.
     */
    public void postToastOnUi(String str, BaseActivity baseActivity) {
        UIUtil.runOnUiThread(() -> BankAccountUtil.showToast(baseActivity, str));
    }

    public static void showToast(BaseActivity baseActivity, String str) {
        baseActivity.showToast(str);
    }

    /**
     * Starts the add-card flow for account alias str once BindCardRuleUtil allows it; null
     * activity or card info is logged and ignored. Card id: empty card type gives "", type "3"
     * gives "cardType_credit", any other non-empty type such as "2" gives "cardType_debit".
     */
    public void jumpToAddCard(BaseActivity baseActivity, BindCardInfo bindCardInfo, String str) {
        if (baseActivity == null || bindCardInfo == null) {
            LogPayChange.logWarn(TAG, "activity is null or info is null", false);
            return;
        }
        if (!BindCardRuleUtil.checkBindCardRule(baseActivity, str)) {
            return;
        }
        PayChangeAddCardBean payChangeAddCardBean = new PayChangeAddCardBean();
        payChangeAddCardBean.setActivity(baseActivity);
        // The card number field carries the account name looked up from the alias str.
        payChangeAddCardBean.setCardNumber(MultiPayChangeAccountManage.getInstance().getAccountName(str));
        payChangeAddCardBean.setCardAlias(str);
        String cardId = "";
        if (!TextUtils.isEmpty(bindCardInfo.getCardType())) {
            cardId = "cardType_debit";
            if ("3".equals(bindCardInfo.getCardType())) {
                cardId = "cardType_credit";
            }
        }
        payChangeAddCardBean.setCardId(cardId);
        PaychangeJumpPageUtil.getInstance().jumpToAddPetalPayCard(payChangeAddCardBean, bindCardInfo);
    }

    /**
     * A card is bad when its sign state is "3", or when its bank id is CGB or LITE and it lists no
     * supported protocols; null and every other bank count as not bad. Example: bank "CGB" with an
     * empty protocol list gives true; bank "ABC" with the same list gives false.
     */
    public static boolean isBadBindCard(BindCardInfo bindCardInfo) {
        if (bindCardInfo == null) {
            return false;
        }
        if ("3".equals(bindCardInfo.getIsSign())) {
            LogPayChange.logDebugPair(TAG, "Bad sign", false);
            return true;
        } else if ("CGB".equals(bindCardInfo.getBankId()) || "LITE".equals(bindCardInfo.getBankId())) {
            if (ListUtils.isEmpty(bindCardInfo.getSupportProtocolList())) {
                LogPayChange.logDebugPair(TAG, "Bad supported polices", false);
                return true;
            }
            return false;
        } else {
            LogPayChange.logWarn(TAG, "Always OK bank ID " + bindCardInfo.getBankId(), false);
            return false;
        }
    }

    @Nullable
    public static String getCoinNoAutoTip(@Nullable final String str, final List<CoinConstants.SupportedProtocol> list, final CoinConstants.SignSource signSource) {
        if (!StringUtil.isEmpty(str)) {
            return str;
        }
        if (isUpbcSupported(list, signSource) || !LITE_LOAN_SIGN_SOURCES.contains(signSource)) {
            return null;
        }
        return BaseCommonContext.getContext().getString(R.string.bankcard_pay_change_coin_no_auto);
    }

    /**
     * Sources outside LITE and LOAN always pass; for LITE or LOAN the list must be non-null,
     * non-empty and contain UPBC, so a null list gives false.
     */
    public static boolean isUpbcSupported(@Nullable final List<CoinConstants.SupportedProtocol> list, final CoinConstants.SignSource signSource) {
        if (!LITE_LOAN_SIGN_SOURCES.contains(signSource)) {
            return true;
        }
        return !ListUtils.isEmpty(list) && list.contains(CoinConstants.SupportedProtocol.UPBC);
    }

    /**
     * Encrypts str under the merge-package key for account str2; getMergePackage reads it back
     * with the same str2.
     */
    public void saveMergePackage(Context context, String str, String str2) {
        MutilPayChangeSPUtil.getInstance(context).putEncryptedString(str2, "payChange_merge_package", str);
    }

    /**
     * The stored value is str passed through centsToYuan and then formatThousandsWithYenSign, not
     * the raw str, so getMergePackageConsume returns that formatted text.
     */
    public void saveMergePackageConsume(Context context, String str, String str2) {
        MutilPayChangeSPUtil.getInstance(context).putEncryptedString(str2, "payChange_merge_package_consume",
                PaychangeMoneyUtil.getInstance()
                        .formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(str)));
    }

    public String getMergePackageConsume(Context context, String str, String str2) {
        return MutilPayChangeSPUtil.getInstance(context).getDecryptedString(str2, "payChange_merge_package_consume", str);
    }

    public String getMergePackage(Context context, String str, String str2) {
        return MutilPayChangeSPUtil.getInstance(context).getDecryptedString(str2, "payChange_merge_package", str);
    }

    /**
     * Shows str in the view and turns each substring in strArr into a span in the theme colour
     * whose clicks go to textClickListener; a null or blank str leaves the view untouched.
     */
    public void applyClickableSpans(Context context, TextView textView, SpanUtil.TextClickListener
            textClickListener, String str, String... strArr) {
        if (StringUtil.isNullOrEmpty(str, true)) {
            return;
        }
        LocalLinkMovementMethod localLinkMovementMethod = LocalLinkMovementMethod.getInstance();
        localLinkMovementMethod.setPressedColor(context.getResources().getColor(R.color.wt_license_click_h5,
                context.getTheme()));
        // Without a link movement method the click spans would ignore taps; the pressed colour is
        // set on the same shared instance.
        textView.setMovementMethod(localLinkMovementMethod);
        int color = context.getResources().getColor(R.color.wallet_revision_theme_color, context.getTheme());
        SpannableString spannableString = new SpannableString(str);
        SpanUtil.setTextSpan(spannableString, strArr);
        SpanUtil.setClickSpan(spannableString, color, textClickListener, strArr);
        textView.setText(spannableString);
    }

    /**
     * Same as applyClickableSpans except that the click spans come from setStyledClickSpan.
     */
    public void applyClickableSpansStyled(Context context, TextView textView, SpanUtil.TextClickListener
            textClickListener, String str, String... strArr) {
        if (StringUtil.isNullOrEmpty(str, true)) {
            return;
        }
        LocalLinkMovementMethod localLinkMovementMethod = LocalLinkMovementMethod.getInstance();
        localLinkMovementMethod.setPressedColor(context.getResources().getColor(R.color.wt_license_click_h5,
                context.getTheme()));
        textView.setMovementMethod(localLinkMovementMethod);
        int color = context.getResources().getColor(R.color.wallet_revision_theme_color, context.getTheme());
        SpannableString spannableString = new SpannableString(str);
        SpanUtil.setTextSpan(spannableString, strArr);
        SpanUtil.setStyledClickSpan(spannableString, color, textClickListener, strArr);
        textView.setText(spannableString);
    }

    /**
     * Single-button tip telling the user too many cards are bound, keyed by BIND_CARD_LIMIT_CODE.
     */
    public void showTooManyCardsDialog(BaseActivity baseActivity) {
        baseActivity.showDialogTip(BIND_CARD_LIMIT_CODE, baseActivity.getString(R.string.paychange_loan_comfirm_suggest),
                baseActivity.getString(R.string.paychange_bankaccount_bind_card_toomuch),
                baseActivity.getString(R.string.confirm), null, false);
    }

    /**
     * A null list gives false, the same answer as a full list. Only entries with a bind id count,
     * so 12 entries of which 9 are bound gives true.
     */
    public boolean hasFewerThanTenCards(List<BindCardInfo> list) {
        if (list == null) {
            return false;
        }
        return countBoundCards(list) < 10;
    }

    /**
     * For type "2" the answer is whether the wallet supports Petal Pay; for any other type it is
     * the pay-change preference check. When unsupported a toast is posted: the Huawei Pay tip for
     * "2", otherwise the EMUI-level tip with the stored minimum version on EMUI devices, else the
     * model-not-supported tip. A null activity returns false with no toast.
     */
    public boolean isSupportPayChange(BaseActivity baseActivity, String str) {
        if (baseActivity == null) {
            return false;
        }
        if (TextUtils.equals(str, "2")) {
            boolean isWalletSupportPetal = FinancialPetalPayUtil.isSupportPetalPayForWallet(baseActivity);
            if (!isWalletSupportPetal) {
                String tips = baseActivity.getResources().getString(R.string.paychange_bank_account_huaweipay_tips, baseActivity.getString(R.string.paychange_merge_redpackage_pay_account_title));
                postToastOnUi(tips, baseActivity);
            }
            LogPayChange.logWarn(TAG, "isWalletSupportPetal:" + isWalletSupportPetal, false);
            return isWalletSupportPetal;
        }

        boolean isSupport = PayChangeCommonUtil.isSupportPayChangeSp(baseActivity);
        if (!isSupport) {
            // The minimum version comes from preferences, falling back to "5.0.0" when none is
            // stored.
            String str2 = MutilPayChangeSPUtil.getInstance(baseActivity).getString("", "emui_version", "5.0.0");
            LogPayChange.logWarn(TAG, "the minEmuiVer is " + str2, false);
            if (!TextUtils.isEmpty(str2) && CommonUtil.isEmui()) {
                String tips2 = baseActivity.getResources().getString(R.string.paychange_bank_account_emui_level_tips, str2);
                postToastOnUi(tips2, baseActivity);
            } else {
                String tips3 = baseActivity.getResources().getString(R.string.bankcard_model_not_support, baseActivity.getString(R.string.paychange_bankaccount_title));
                postToastOnUi(tips3, baseActivity);
            }
        }
        LogPayChange.logWarn(TAG, "supportPayChange" + isSupport, false);
        return isSupport;
    }

    /**
     * Returns the index of the first entry whose extend4 equals str, or 0 when str or the list is
     * empty or nothing matches, so "not found" looks the same as a match at index 0. Example:
     * extend4 values [A, B, C] with str "B" gives 1; str "D" gives 0.
     */
    public int findPayTypeIndex(List<PayTypeInfo> list, String str) {
        if (TextUtils.isEmpty(str) || Util.isEmpty(list)) {
            LogPayChange.logDebug(TAG, "bindId  or list is null ", false);
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(str, list.get(i).getExtend4())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the index of the first entry that has a bind id and the same issuer id, last digits
     * and card type as bindCardInfo; entries without a bind id are skipped even when the rest
     * matches, and defaultIndex covers an empty list, null card or no match.
     */
    public int findCardIndex(List<BindCardInfo> list, BindCardInfo bindCardInfo, int defaultIndex) {
        if (Util.isEmpty(list) || bindCardInfo == null) {
            LogPayChange.logDebug(TAG, "list or payCardInfo is null", false);
            return defaultIndex;
        }
        for (int index = 0; index < list.size(); index++) {
            BindCardInfo payCardInfo = list.get(index);
            if (!TextUtils.isEmpty(payCardInfo.getBindId()) && TextUtils.equals(payCardInfo.getIssuerId(), bindCardInfo.getIssuerId()) && TextUtils.equals(payCardInfo.getLastDigits(), bindCardInfo.getLastDigits()) && TextUtils.equals(payCardInfo.getCardType(), bindCardInfo.getCardType())) {
                return index;
            }
        }
        return defaultIndex;
    }

    /**
     * Shows the cached icon URL at once, then always queues a BankConfigInfoTask on pool 10010
     * whose BankInfo goes to postBankIconUpdate with that cached URL, so the image is reloaded
     * only when the fetched URL differs. A null view or empty bank id does nothing.
     */
    public void loadBankIcon(ImageView imageView, String str) {
        if (imageView == null || TextUtils.isEmpty(str)) {
            LogPayChange.logDebug(TAG, "iv or bankId or activity null", false);
            return;
        }
        String cachedIconUrl = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).getString(str,
                "paychange_bank_icon_url", "");
        if (!TextUtils.isEmpty(cachedIconUrl)) {
            WalletImageRequest walletImageRequest = new WalletImageRequest("BankAccountUtil_getAccountBankPic_more_bank_icon", BaseCommonContext.getContext(), imageView);
            WalletImageLoader.loadImage(walletImageRequest.setUrl(cachedIconUrl));
        }
        // cachedIconUrl is captured for the comparison; when it is empty, any non-empty fetched
        // URL counts as new and is loaded.
        ThreadPoolFactory.execute(10010, TAG, "getAccountBankPic", new BankConfigInfoTask
                (str, bankInfo -> BankAccountUtil.postBankIconUpdate(cachedIconUrl, imageView, bankInfo)));
    }

    /**
     * The task result arrives from the pool, and updateBankIcon touches the ImageView, so it runs
     * on the UI thread.
     */
    public static void postBankIconUpdate(String str, ImageView imageView, BankInfo bankInfo) {
        UIUtil.runOnUiThread(() -> {
                    updateBankIcon(bankInfo, str, imageView);
                }
        );
    }

    /**
     * Fetches the bank info on pool 10010 and hands it to resultCall; for an empty bank id it only
     * logs, and resultCall is never called.
     */
    public void loadBankInfo(String str, ResultCall<BankInfo> resultCall) {
        if (TextUtils.isEmpty(str)) {
            LogPayChange.logDebug(TAG, "iv or bankId or activity null", false);
        } else {
            ThreadPoolFactory.execute(10010, TAG, "getAccountBankInfo", new BankConfigInfoTask(str, resultCall));
        }
    }

    /**
     * Counts entries with a non-empty bind id; a null list gives 0. Example: three cards, one with
     * an empty bind id, gives 2.
     */
    public int countBoundCards(List<BindCardInfo> list) {
        if (list == null) {
            return 0;
        }
        int i = 0;
        for (BindCardInfo bindCardInfo : list) {
            if (!TextUtils.isEmpty(bindCardInfo.getBindId())) {
                i++;
            }
        }
        return i;
    }

    /**
     * Builds a card from an add-card result intent, but only for card type "2"; a null intent or
     * any other type gives null. The last digits are decrypted with CommonAegisAESManager, and no
     * bind id is set, so findCardIndex can match the result only against bound list entries.
     */
    public BindCardInfo getNewBankBindCard(Intent intent) {
        if (intent == null) {
            LogPayChange.logDebug(TAG, "getNewBankBindCard data is null ", false);
            return null;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String issuerId = safeIntent.getStringExtra("issuerId");
        String cardType = safeIntent.getStringExtra("cardType");
        String lastDigits = safeIntent.getStringExtra("lastDigits");
        if (!TextUtils.equals(cardType, "2")) {
            LogPayChange.logDebug(TAG, "getNewBankBindCard cardType is not DEBIT CARD  ", false);
            return null;
        }
        String decryptedString = CommonAegisAESManager.getInstance().decrypt(lastDigits);
        BindCardInfo bindCardInfo = new BindCardInfo();
        bindCardInfo.setCardType(cardType);
        bindCardInfo.setIssuerId(issuerId);
        bindCardInfo.setLastDigits(decryptedString);
        return bindCardInfo;
    }

    /**
     * Opens the account bill screen with str as the accountStatus extra; a null context is logged,
     * and with no network a no-network toast is shown instead.
     */
    public void openAccountBill(Context context, String str) {
        if (context == null) {
            LogPayChange.logDebug(TAG, "context is null", false);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            LogPayChange.logDebug(TAG, "No Network", false);
            ToastManager.showToast(context, R.string.no_network);
            return;
        }
        LogPayChange.logWarn(TAG, "activityAccountStatus: " + str, false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(context, ActivityAccountBillActivity.class);
        safeIntent.putExtra("accountStatus", str);
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    /**
     * Needs network, else shows a no-network toast. The listener stores the open status in every
     * case; when open it launches the Petal Pay page with type 1 and the fromOutSide flag,
     * otherwise it shows a hint toast. Errors show the reported message. Toasts go through
     * runOnUiThread so they appear on the main thread whatever thread calls back.
     */
    public void openPetalPay(final Activity activity, final boolean fromOutSide) {
        if (activity == null) {
            LogPayChange.logDebug(TAG, "activity is null", false);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            LogPayChange.logDebug(TAG, "No Network", false);
            ToastManager.showToast(activity, R.string.no_network);
            return;
        }

        Router.getRouterPetalPayManager(activity).registerOpenStatusListener(activity, new PetalPayOpenStatusListener() {
            @Override
            public void openStatus(boolean isOpen) {
                PayChangeCommonUtil.setPetalAccountOpened(activity, isOpen);
                if (isOpen) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putBoolean("fromOutSide", fromOutSide);
                    // The router is fetched again inside the callback and null-checked before the
                    // page is opened.
                    RouterPetalPayManagerApi routerPetalPayManager = Router.getRouterPetalPayManager(activity);
                    if (routerPetalPayManager != null) {
                        routerPetalPayManager.openPetalPayPage2(activity, bundle);
                    }
                } else {
                    activity.runOnUiThread(() -> BankAccountUtil.showLookMessageToast(activity));
                }
            }

            @Override
            public void error(String code, String message) {
                activity.runOnUiThread(() -> BankAccountUtil.showErrorToast(activity, message));
            }
        });
    }

    private static void showErrorToast(Activity activity, String message) {
        ToastManager.showTextToast(activity, message);
    }

    private static void showLookMessageToast(Activity activity) {
        ToastManager.showTextToast(activity, activity.getResources().getString(R.string.paychange_merge_redpackage_look_msg));
    }

    /**
     * Shows the credit-info dialog set up for the CVV2 tip.
     */
    public void showCvv2Tip(Context context) {
        showCreditInfoDialog(context, PAY_TYPE_cvv2);
    }

    /**
     * Shows the credit-info dialog set up for the expiry-date tip.
     */
    public void showExpiryTip(Context context) {
        showCreditInfoDialog(context, PAY_TYPE_date);
    }

    /**
     * Inflates the credit-info layout and fills its image, text and title for PAY_TYPE_cvv2 or
     * PAY_TYPE_date; any other type leaves the layout's own content and no title. The dialog
     * cannot be cancelled by back or outside touch, so the negative button is the only way to
     * close it.
     */
    public final void showCreditInfoDialog(Context context, int type) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the dialog's content layout for layout params but not attached;
        // setCustomContentView adds it.
        View contentView = inflater.inflate(R.layout.dialog_credit_info, dialog.getContentLayout(), false);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.credit_info_body_image);
        TextView textView = (TextView) contentView.findViewById(R.id.credit_info_body_txt);
        String str = "";
        if (type != PAY_TYPE_cvv2) {
            if (type == PAY_TYPE_date) {
                str = context.getResources().getString(R.string.huaweipay_tips_date_title);
                imageView.setImageResource(R.drawable.dead_date_tip);
                textView.setText(context.getResources().getString(R.string.huaweipay_tips_date));
            }
        } else {
            str = context.getResources().getString(R.string.paychange_tips_cvv2_title);
            imageView.setImageResource(R.drawable.cvv2_tip);
            textView.setText(context.getResources().getString(R.string.paychange_tips_cvv2));
        }
        if (!TextUtils.isEmpty(str)) {
            dialog.setTitle(str);
        }
        dialog.setNegativeButton(R.string.know_the_policy, (dialogInterface, which) -> BankAccountUtil.onDialogNegativeClick(dialog, dialogInterface, which));
        dialog.setCustomContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Dismisses the dialog, then reports the button click to the HiAnalytics click
     * instrumentation.
     */
    @HAInstrumented
    public static void onDialogNegativeClick(HwDialogInterface hwDialogInterface, DialogInterface dialogInterface, int which) {
        hwDialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two objects.
     */
    public static BankAccountUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BankAccountUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Hides the keyboard for the window and stops editText from opening it on focus, so the field
     * can still take focus and show a cursor; null arguments do nothing.
     */
    public void disableSoftInputOnFocus(EditText editText, Activity activity) {
        if (editText == null || activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            // getMethod finds setShowSoftInputOnFocus as a public method inherited from TextView;
            // if the reflective lookup or call fails, the failure is only logged and the window
            // input mode set above still applies.
            final Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
            AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
                        method.setAccessible(true);
                        return true;
                    }
            );
            method.invoke(editText, Boolean.FALSE);
        } catch (NoSuchMethodException e) {
            LogPayChange.logWarn(TAG, "setShowSoftInputOnFocus NoSuchMethodException", false);
        } catch (IllegalAccessException e) {
            LogPayChange.logWarn(TAG, "setShowSoftInputOnFocus IllegalAccessException", false);
        } catch (InvocationTargetException e) {
            LogPayChange.logWarn(TAG, "setShowSoftInputOnFocus InvocationTargetException", false);
        }
    }

    /**
     * True when the saved "openCardBundleBusiness" value equals MergeRedPacketActivity's simple
     * name.
     */
    public boolean isOpenAccountBackFromMerge() {
        boolean isFinishBack = TextUtils.equals(AccountDataSave.getInstance().get("openCardBundleBusiness"),
                MergeRedPacketActivity.class.getSimpleName());
        LogPayChange.logWarn(TAG, "open account isFinishBack " + isFinishBack, false);
        return isFinishBack;
    }

    /**
     * Formats the open tip with the bank name for bank id str; returns "" when there is no
     * application context.
     */
    public String getOpenTips(String str) {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            return "";
        }
        return context.getResources().getString(R.string.paychange_more_bank_home_open_tips,
                AccountManageUtil.getBankName(context, str));
    }

    /**
     * Maps a pay-type entry to a card using the same field pairing toPetalPayTypeList writes:
     * extend1 issuer name, extend2 card type, extend3 last digits, extend4 issuer id, extend5
     * mobile, extend6 icon URL, extend7 recharge limit, desc card number. Change both methods
     * together. A null entry gives an empty card, not null.
     */
    public BindCardInfo toBindCardInfo(PayTypeInfo payTypeInfo) {
        BindCardInfo bindCardInfo = new BindCardInfo();
        if (payTypeInfo == null) {
            return bindCardInfo;
        }
        bindCardInfo.setIssuerName(payTypeInfo.getExtend1());
        bindCardInfo.setIssuerId(payTypeInfo.getExtend4());
        bindCardInfo.setRechargeLimit(payTypeInfo.getExtend7());
        bindCardInfo.setCardType(payTypeInfo.getExtend2());
        bindCardInfo.setCardNo(payTypeInfo.getDesc());
        bindCardInfo.setLastDigits(payTypeInfo.getExtend3());
        bindCardInfo.setIconUrl(payTypeInfo.getExtend6());
        bindCardInfo.setMobileNo(payTypeInfo.getExtend5());
        return bindCardInfo;
    }

    /**
     * Only cards of type "2" are converted; a null or empty list gives a new empty list, never
     * null. Issuer id goes into extend4, the field findPayTypeIndex searches.
     */
    public List<PayTypeInfo> toPetalPayTypeList(List<BindCardInfo> list) {
        List<PayTypeInfo> result = new ArrayList<>();
        if (Util.isEmpty(list)) {
            return result;
        }
        for (BindCardInfo bindCardInfo : list) {
            if ("2".equals(bindCardInfo.getCardType())) {
                PayTypeInfo payTypeInfo = new PayTypeInfo();
                // 设置银行卡数据
                payTypeInfo.setPayType(PAY_TYPE_PETAL_CARD);
                payTypeInfo.setExtend1(bindCardInfo.getIssuerName());
                payTypeInfo.setExtend4(bindCardInfo.getIssuerId());
                payTypeInfo.setExtend2(bindCardInfo.getCardType());
                payTypeInfo.setExtend7(bindCardInfo.getRechargeLimit());
                payTypeInfo.setDesc(bindCardInfo.getCardNo());
                payTypeInfo.setExtend3(bindCardInfo.getLastDigits());
                payTypeInfo.setExtend6(bindCardInfo.getIconUrl());
                payTypeInfo.setExtend5(bindCardInfo.getMobileNo());
                result.add(payTypeInfo);
            }
        }
        return result;
    }

    /**
     * Keeps only cards of type "2" in a new list and leaves the input unchanged; a null input
     * returns null, unlike toPetalPayTypeList.
     */
    public List<BindCardInfo> filterPetalCards(List<BindCardInfo> list) {
        if (list == null) {
            return null;
        }
        List<BindCardInfo> result = new ArrayList<>();
        for (BindCardInfo bindCardInfo : list) {
            if ("2".equals(bindCardInfo.getCardType())) {
                result.add(bindCardInfo);
            }
        }
        return result;
    }

    /**
     * Removes, in place through the iterator, every element whose bank id differs from str;
     * elements that are neither MFundInfo nor LoanProductInfo get "" and are always removed.
     * Example: [fund of bank A, loan of bank B, a String] with str "A" leaves only the fund. An
     * empty str or null list changes nothing.
     */
    public void removeOtherBankItems(List<?> list, String str) {
        if (TextUtils.isEmpty(str) || list == null) {
            return;
        }
        Iterator<?> it = list.iterator();
        while (it.hasNext()) {
            String str2;
            Object obj = it.next();
            str2 = "";
            if (obj instanceof MFundInfo) {
                str2 = ((MFundInfo) obj).getBankId();
            }
            if (obj instanceof LoanProductInfo) {
                str2 = ((LoanProductInfo) obj).getBankId();
            }
            if (!TextUtils.equals(str, str2)) {
                it.remove();
            }
        }
    }

    /**
     * Picks the next protocol by fixed priority: UPBC if list has it, list2 lacks it, the source
     * is LITE or LOAN and allowUpbc is set; else CUPS if list has it and list2 lacks it; else UPOD
     * if list2 has OLD_UPOD and list has UPOD; else UPOD if list has it and list2 lacks it;
     * otherwise null. Example: list [CUPS, UPOD], list2 [CUPS] gives UPOD.
     */
    @Nullable
    public static CoinConstants.SupportedProtocol pickSupportedProtocol
            (@Nullable List<CoinConstants.SupportedProtocol> list,
                    @Nullable List<CoinConstants.SupportedProtocol> list2,
                    CoinConstants.SignSource signSource, boolean allowUpbc) {
        if (list != null && list2 != null) {
            if (!list2.contains(CoinConstants.SupportedProtocol.UPBC) &&
                    list.contains(CoinConstants.SupportedProtocol.UPBC)
                    && LITE_LOAN_SIGN_SOURCES.contains(signSource) && allowUpbc) {
                return CoinConstants.SupportedProtocol.UPBC;
            } else if (!list2.contains(CoinConstants.SupportedProtocol.CUPS)
                    && list.contains(CoinConstants.SupportedProtocol.CUPS)) {
                return CoinConstants.SupportedProtocol.CUPS;
            } else if (list2.contains(CoinConstants.SupportedProtocol.OLD_UPOD)
                    && list.contains(CoinConstants.SupportedProtocol.UPOD)) {
                return CoinConstants.SupportedProtocol.UPOD;
            } else if (list2.contains(CoinConstants.SupportedProtocol.UPOD)
                    || !list.contains(CoinConstants.SupportedProtocol.UPOD)) {
                return null;
            } else {
                return CoinConstants.SupportedProtocol.UPOD;
            }
        } else {
            // Either list being null gives null, after logging which one was null.
            LogPayChange.logDebug(TAG,
                    "some list is null " + (list == null) + " " + (list2 == null), false);
            return null;
        }
    }
}
