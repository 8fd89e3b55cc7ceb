/*
 * Decides, when the system package installer asks through the provider's call method, whether the
 * wallet may be uninstalled, and answers with a Bundle that tells the installer which dialog to
 * show. call first checks the caller with checkCallerPackage. isUnInstallable then checks the
 * login state and, through hasUninstallBlockingCards and hasOnlyQrCard, compares the TA card list
 * with the two type sets filled in onCreate. A confirm bundle carries only a tip text, while a
 * reject bundle also carries a title, a button text and a PendingIntent that opens
 * UninstallInvokeActivity. Each decision step is reported through reportUninstallEvent.
 */
package com.huawei.wallet.ui.balance.minimalentrance;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CallerCheckUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * 该类用于设置卸载的钱包的拦截逻辑
 */
public class UnInstallContentProvider extends ContentProvider {
    public static final String LOG_TAG = UnInstallContentProvider.class.getSimpleName();

    // 登录及卡片检查结果
    public static final String EVENT_LOGIN_CHECK = "WALLET_UNINSTALL_001001";

    // 卸载拦截判断结果
    public static final String EVENT_CALL_RESULT = "WALLET_UNINSTALL_001002";

    // 展示拒绝卸载弹框
    public static final String EVENT_DIALOG_SHOWN = "WALLET_UNINSTALL_001003";

    // 卡片检查结果
    public static final String EVENT_CARD_CHECK = "WALLET_UNINSTALL_002001";

    /**
     * checkCallerPackage accepts a caller only when the first package of its UID has exactly this
     * name.
     */
    public static final String PACKAGE_INSTALLER = "com.android.packageinstaller";

    /**
     * Key of the expected installer signature in the config URL properties; checkCallerPackage
     * reads it only when the installer is not a system app.
     */
    public static final String PACKAGE_INSTALLER_SIGN_KEY = "packageinstaller_sign";

    public static final String RESULT_SUCCESS = "000";

    public static final String RESULT_FAILURE = "001";

    public static final String RESULT_OTHER = "002";

    /**
     * Default passed to the EID_ISSUER_ID property lookup in getEidIssuerId; a type-3 card whose
     * issuer id equals the looked-up value blocks uninstall.
     */
    public static final String DEFAULT_EID_ISSUER_ID = "1040034";

    /**
     * Value stored under POLICY_TYPE: REJECT in the reject bundle, CONFIRM in the confirm bundle.
     */
    public static final int POLICY_TYPE_REJECT = 1;

    public static final int POLICY_TYPE_CONFIRM = 2;

    /**
     * Because the flag is FLAG_CANCEL_CURRENT, each reject bundle cancels any earlier
     * PendingIntent with this request code and an equal intent, then creates a new one.
     */
    public static final int REQUEST_CODE_UNINSTALL = 1818;

    /**
     * A card whose sub-type is in this set blocks uninstall; onCreate fills it, so it is empty
     * until then.
     */
    public HashSet<Integer> excludedCardSubTypes = new HashSet<>();

    /**
     * A card whose type is in this set blocks uninstall; hasOnlyQrCard also counts QR cards only
     * while 1 is in this set.
     */
    public HashSet<Integer> uninstallBlockingCardTypes = new HashSet<>();

    public static String getEidIssuerId() {
        return WalletSystemProperties.getInstance().getProperty("EID_ISSUER_ID", DEFAULT_EID_ISSUER_ID);
    }

    @Override
    public boolean onCreate() {
        LogC.info(LOG_TAG, "onCreate");
        // onCreate initialises the shared context here because checkCallerPackage later reads it
        // through BaseCommonContext.getContext().
        BaseCommonContext.getInstance().init(getContext());
        excludedCardSubTypes.add(11);
        excludedCardSubTypes.add(14);
        excludedCardSubTypes.add(3);
        excludedCardSubTypes.add(2);
        excludedCardSubTypes.add(4);
        uninstallBlockingCardTypes.add(4);
        uninstallBlockingCardTypes.add(6);
        uninstallBlockingCardTypes.add(2);
        uninstallBlockingCardTypes.add(1);
        uninstallBlockingCardTypes.add(20);
        return false;
    }

    /**
     * query, insert, delete, update and getType serve no data and return null or 0; the installer
     * talks to the provider only through call.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s,
            @Nullable String[] strings1,
            @Nullable String s1) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s,
            @Nullable String[] strings) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // A caller that fails the check gets an empty Bundle with no POLICY_TYPE, and no events
        // are reported.
        if (!checkCallerPackage()) {
            return new Bundle();
        }
        // isUnInstallable reports its own login or card events before the call-result event below.
        if (isUnInstallable()) {
            // 可卸载
            reportUninstallEvent(EVENT_CALL_RESULT, RESULT_SUCCESS, "");
            return buildConfirmPolicyBundle();
        } else {
            // 不可卸载
            reportUninstallEvent(EVENT_CALL_RESULT, RESULT_FAILURE, "");
            reportUninstallEvent(EVENT_DIALOG_SHOWN, "", "");
            return buildRejectPolicyBundle();
        }
    }

    public final boolean checkCallerPackage() {
        // The UID of the process making this binder call into the provider.
        int callingUid = Binder.getCallingUid();
        PackageManager pm = BaseCommonContext.getContext().getPackageManager();
        // One UID can map to several packages; only the first entry is compared.
        String[] packageName = pm.getPackagesForUid(callingUid);
        if (packageName == null || packageName.length < 1) {
            LogC.info(LOG_TAG, "checkCaller false");
            return false;
        }
        if (!TextUtils.equals(packageName[0], PACKAGE_INSTALLER)) {
            LogC.info(LOG_TAG, "checkCaller false");
            return false;
        }
        // A system-app installer passes at once; any other installer must match the configured
        // signature.
        boolean checkResult = CallerCheckUtil.isSystemApp(PACKAGE_INSTALLER);
        if (!checkResult) {
            String packageValue = CfgUrlProperties.getValue(BaseCommonContext.getContext(), PACKAGE_INSTALLER_SIGN_KEY);
            checkResult = CallerCheckUtil.checkCallerSignature(PACKAGE_INSTALLER, packageValue);
            LogC.info(LOG_TAG, "checkCaller result is " + checkResult);
            return checkResult;
        }
        return checkResult;
    }

    public final Bundle buildConfirmPolicyBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("POLICY_TYPE", POLICY_TYPE_CONFIRM);
        // The oversea tip needs a logged-in oversea user without a China account; everyone else
        // gets a tip chosen by payment. For example, a user who is not logged in, with payment
        // supported and not hidden, gets wallet_uninstall_tip.
        if (AccountManager.getInstance().isLoggedIn(getContext()) && LicenseCommonUtil.isOversea()
                && !AccountComonUtil.isChinaAccount()) {
            bundle.putString("DOUBLE_CHECK_CONTENT", getContext().getString(R.string.wallet_uninstall_tip_oversea));
        } else {
            if (!UiUtil.isPaymentHidden(getContext()) && CommonUtil.isPaySupported()) {
                bundle.putString("DOUBLE_CHECK_CONTENT", getContext().getString(R.string.wallet_uninstall_tip));
            } else {
                bundle.putString("DOUBLE_CHECK_CONTENT", getContext().getString(R.string.wallet_uninstall_tip_nopay));
            }
        }
        return bundle;
    }

    @HAInstrumented
    public final Bundle buildRejectPolicyBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("POLICY_TYPE", POLICY_TYPE_REJECT);
        bundle.putString("DOUBLE_CHECK_TITLE", getContext().getString(R.string.wallet_uninstall_title));
        // Unlike the confirm bundle, this oversea check does not require the user to be logged in.
        if (LicenseCommonUtil.isOversea() && !AccountComonUtil.isChinaAccount()) {
            bundle.putString("DOUBLE_CHECK_CONTENT",
                    getContext().getString(R.string.wallet_uninstall_reject_tip_oversea));
        } else {
            bundle.putString("DOUBLE_CHECK_CONTENT", getContext().getString(R.string.wallet_uninstall_reject_tip));
        }
        bundle.putString("DOUBLE_CHECK_POSITIVE_BTN_TXT", getContext().getString(R.string.wallet_uninstall_jump_wallet));
        Context context = getContext();
        Intent intent = getCardPackageIntent();
        // The instrumentation helper is handed the same request code, intent and flag before the
        // PendingIntent is created and again after it is created.
        NotificationInstrumentation.handleIntentByGetActivity(context, REQUEST_CODE_UNINSTALL, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE_UNINSTALL,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, context, REQUEST_CODE_UNINSTALL,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Stored under the positive-button key, so that button opens UninstallInvokeActivity in
        // the wallet.
        bundle.putParcelable("DOUBLE_CHECK_POSITIVE_BTN_INTENT", pendingIntent);
        return bundle;
    }

    public final Intent getCardPackageIntent() {
        LogC.info(LOG_TAG, "getCardPackageActivityIntent");
        Intent intent = new SafeIntent(new Intent(getContext(), UninstallInvokeActivity.class));
        // NEW_TASK is needed because the provider's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 查询当前用户是否存在阻止卸载的卡片
     *
     * @return 存在返回true；不存在返回false
     */
    public boolean hasUninstallBlockingCards() {
        ArrayList<TACardInfo> taCardList = WalletTaManager.getInstance(getContext()).getCardList();
        String userId = AccountManager.getInstance().getUserId();
        // With no signed-in user id, the ownership check below is skipped and every card counts.
        boolean isUserIdEmpty = TextUtils.isEmpty(userId);
        // An empty or null list still goes to hasOnlyQrCard, which can block on the stored bank
        // card count alone; its result is returned directly, so the "No cards" event is not
        // reported on this path.
        if (ListUtils.isEmpty(taCardList)) {
            return hasOnlyQrCard(taCardList);
        } else {
            for (TACardInfo cardInfo : taCardList) {
                LogC.info(LOG_TAG, "checkCardsForUnInstall.Card info is: " + cardInfo.getCardType() + " "
                        + cardInfo.getCardSubType() + " " + cardInfo.getIssuerId()
                        + " " + cardInfo.getPassTypeId());
                // Cards bound to a different user id are skipped, while cards with no user id
                // count for any user.
                if (!isUserIdEmpty && !TextUtils.isEmpty(cardInfo.getUserId())
                        && !TextUtils.equals(userId, cardInfo.getUserId())) {
                    LogC.info(LOG_TAG, "checkCardsForUnInstall.Card is not ower");
                    continue;
                }
                // The first matching card ends the search, and its type and issuer id go into the
                // event description.
                if (uninstallBlockingCardTypes.contains(cardInfo.getCardType())
                        || excludedCardSubTypes.contains(cardInfo.getCardSubType())) {
                    reportUninstallEvent(EVENT_CARD_CHECK, RESULT_SUCCESS,
                            cardInfo.getCardType() + " " + cardInfo.getIssuerId());
                    return true;
                } else if (3 == cardInfo.getCardType()
                        && TextUtils.equals(getEidIssuerId(),
                        cardInfo.getIssuerId())) {
                    LogC.info(LOG_TAG, "checkCardsForUnInstall.Has eid");
                    reportUninstallEvent(EVENT_CARD_CHECK, RESULT_SUCCESS,
                            cardInfo.getCardType() + " " + cardInfo.getIssuerId());
                    return true;
                } else if (TextUtils.equals("MembershipCard_NFC", cardInfo.getIssuerId())
                        || TextUtils.equals("hwpass.supermonkey.passport.pro.v1", cardInfo.getPassTypeId())) {
                    LogC.info(LOG_TAG, "checkCardsForUnInstall.Has MembershipCard_NFC");
                    reportUninstallEvent(EVENT_CARD_CHECK, RESULT_SUCCESS,
                            cardInfo.getCardType() + " " + cardInfo.getIssuerId());
                    return true;
                }
            }
            // Reached only when no single card matched; the QR count comparison can still block.
            if (hasOnlyQrCard(taCardList)) {
                return true;
            }
        }
        reportUninstallEvent(EVENT_CARD_CHECK, RESULT_FAILURE, "No cards");
        return false;
    }

    // TA中的银行卡数量少于记录的可用银行卡数量时，视为存在仅二维码形态的卡
    public final boolean hasOnlyQrCard(ArrayList<TACardInfo> taCardList) {
        // Example: there are two type-1 cards in the TA and a stored count of 3, so 2 < 3 and the
        // method returns true. An empty list counts 0, so any stored count above 0 blocks.
        if (CommonUtil.isPaySupported() && uninstallBlockingCardTypes.contains(1)) {
            int qrCardNum = 0;
            if (!ListUtils.isEmpty(taCardList)) {
                qrCardNum = (int) taCardList.stream().filter(cardInfo -> isQrCard(cardInfo)).count();
            }
            // The count defaults to 0 when it was never stored, so this check then never blocks.
            int combinationCardNum = NFCPreferences.getInstance(getContext())
                    .getInt("combination_available_bank_card_num_in_db", 0);
            if (qrCardNum < combinationCardNum) {
                LogC.info(LOG_TAG, "checkCardsForUnInstall.Has onlyQrCard");
                reportUninstallEvent(EVENT_CARD_CHECK, RESULT_SUCCESS, "has onlyQrCard");
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isQrCard(TACardInfo cardInfo) {
        return cardInfo.getCardType() == 1;
    }

    /**
     * 用于判断当前钱包是否允许卸载
     *
     * @return 可卸载返回true；不可卸载返回false
     */
    public boolean isUnInstallable() {
        LogC.info(LOG_TAG, "isUnInstallable start");
        // A user who is not logged in may always uninstall, and the cards are not examined.
        if (!AccountManager.getInstance().isLoggedIn(getContext())) {
            reportUninstallEvent(EVENT_LOGIN_CHECK, "", "No login");
            LogC.info(LOG_TAG, "isUnInstallable.No login");
            return true;
        } else if (!hasUninstallBlockingCards()) {
            reportUninstallEvent(EVENT_LOGIN_CHECK, "", "No cards");
            LogC.info(LOG_TAG, "isUnInstallable.No cards");
            return true;
        } else {
            reportUninstallEvent(EVENT_LOGIN_CHECK, "", "Has cards");
            LogC.info(LOG_TAG, "isUnInstallable.Has cards");
            return false;
        }
    }

    /**
     * The same map goes to both the regular report and the BI report; LinkedHashMap keeps
     * event_result ahead of event_result_des.
     */
    public final void reportUninstallEvent(String eventId, String resultId, String resultDesc) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("event_result", resultId);
        map.put("event_result_des", resultDesc);
        WalletReportUtil.reportEvent(eventId, map);
        WalletReportUtil.reportBiEvent(eventId, map);
    }
}
