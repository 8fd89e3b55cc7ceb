/*
 * Implements the PrivaTraManagerApi entry points through one shared instance returned by
 * getInstance(). Each method does one of three things: it starts a screen (account verification,
 * card detail, cashier or the add-QR-code page), builds a card or pay code view for a
 * PrivaTraCardInfo, or passes lock, unlock and biometric checks to PrivaTraSdkOperator. init()
 * preloads selected card faces and then starts the SDK's web Initializer through AndroidX App
 * Startup. isNeedUnlockSdk combines the SDK lock state with PrivaTraTimeLimitation, so an unlock
 * is needed when either one requires it.
 */
package com.huawei.wallet.business.privatra.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.startup.AppInitializer;

import at.privatra.sdk.ui.web.Initializer;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.impl.fingerprint.CheckFpPasswdCallback;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.business.privatra.impl.model.BlueCardDataManager;
import com.huawei.wallet.business.privatra.impl.model.PrivaTraCardManager;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraTimeLimitation;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivatraSelectedCodeCardFaceLoadManager;
import com.huawei.wallet.business.privatra.impl.view.callback.UnlockSdkWithFaceResultCallback;
import com.huawei.wallet.business.privatra.impl.view.callback.UnlockSdkWithFingerResultCallback;
import com.huawei.wallet.business.privatra.impl.view.impl.BlueAccountVerifyActivity;
import com.huawei.wallet.business.privatra.impl.view.impl.PrivaTraCardDetailActivity;
import com.huawei.wallet.business.privatra.impl.view.impl.PrivaTraScanPayCodeCashierActivity;
import com.huawei.wallet.business.privatra.impl.view.widget.PrivaTraPayCodeViewNew;
import com.huawei.wallet.business.privatra.impl.view.widget.PayCodeListPrivaTraCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;
import com.tencent.soter.core.biometric.FaceManager;

import java.util.List;
import java.util.Map;

/**
 * Entry points of the Privatra module. SDK locking and biometrics are handed to
 * PrivaTraSdkOperator, and screens are opened through activities.
 */
public class PrivaTraCardEntranceImpl implements PrivaTraManagerApi {
    private static final String PRIVATRA_URL_PREFIX_KEY = "privatra_paycode_url_prefix";
    public static final int ERROR_CODE_VERIFY_FINGER_FAILED_TOO_MANY_TIMES = 7;
    /**
     * Created eagerly when the class loads; getInstance() always returns this object.
     */
    private static final PrivaTraManagerApi INSTANCE = new PrivaTraCardEntranceImpl();
    /**
     * Function names compared with yearFunction in dealWithThirdInvoke.
     */
    private static final String OPEN_BLUECDE_BIND_GUIDE_PAGE = "financial_privatra_open_privatra_bind_guide_service";
    private static final String OPEN_PRIVATRA_PAYCODE = "financial_privatra_open_paycode";
    private static final String TAG = "PrivaTraCardEntranceImpl";

    /**
     * Same as calling getPrivaTraCards(true).
     */
    @Override
    public List<CardViewBean> getPrivaTraCards() {
        return BlueCardDataManager.getCardViewBeans(true);
    }

    @Override
    public List<CardViewBean> getPrivaTraCards(boolean isOversea) {
        return BlueCardDataManager.getCardViewBeans(isOversea);
    }

    /**
     * App Startup initializes a component once per process and returns the cached result on later
     * calls, so repeated init() calls do not run Initializer again.
     */
    private void privaTraInitializer() {
        LogC.info(TAG, "privaTraInitializer, init");
        AppInitializer.getInstance(BaseCommonContext.getContext()).initializeComponent(Initializer.class);
    }

    public static PrivaTraManagerApi getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing for a null context. The flag value here is the same one used by every
     * BlueAccountVerifyActivity launch in this class.
     */
    @Override
    public void addBlueAccount(Context context) {
        if (context != null) {
            Intent addBlueAccountIntent = new Intent(context, BlueAccountVerifyActivity.class);
            addBlueAccountIntent.setFlags(67108864);
            if (!TextUtils.isEmpty(null)) {
                addBlueAccountIntent.putExtra("cardRefId", (String) null);
            }
            // Starts verification with no cardRefId extra, unlike openBlueAccountVerifyActivity
            // with a non-empty id.
            SafeStartActivityUtil.startContextActivity(context, addBlueAccountIntent);
        }
    }

    @Override
    public void dealWithAccountRemove() {
        PrivaTraReportUtil.logInfo(TAG, "dealWithAccountRemove");
        // Only card data is cleared; the SDK lock state and the time limit are not touched.
        PrivaTraCardManager.clearCardData();
    }

    @Override
    public boolean dealWithPrivaTraPayCode(String payCodeUrl) {
        // A null or empty URL returns false before the properties file is read.
        if (TextUtils.isEmpty(payCodeUrl)) {
            return false;
        }
        // The prefix is read from cfg.properties on every call. A URL without it is not treated as
        // a Privatra pay code.
        if (!payCodeUrl.startsWith(PropertiesUtil.getProperty(BaseCommonContext.getContext(), "cfg.properties", "privatra_paycode_url_prefix"))) {
            return false;
        }
        // Even a matching URL returns false when Privatra is reported as unsupported, leaving the
        // URL unhandled.
        if (SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isPrivaTraSupported()) {
            PrivaTraScanPayCodeCashierActivity.startCashierWithCode(BaseCommonContext.getContext(), payCodeUrl);
            return true;
        }
        return false;
    }

    /**
     * yearFunction selects the action and map is not read. A true result means the name was
     * recognized and a start was requested, not that a screen opened.
     */
    @Override
    public boolean dealWithThirdInvoke(Context context, String yearFunction, Map<String, String> map) {
        boolean openSvipService = false;
        if (TextUtils.equals(yearFunction, OPEN_PRIVATRA_PAYCODE)) {
            openSvipService = true;
            // The manager is looked up with the module's base context, but the pay code opens from
            // the caller's context.
            Router.getWalletCommonManager(BaseCommonContext.getContext()).openPayCode(context);
        } else if (TextUtils.equals(yearFunction, OPEN_BLUECDE_BIND_GUIDE_PAGE)) {
            openSvipService = true;
            Intent addPaycodeIntent = new Intent();
            // Targets the activity by class name inside the caller's own package rather than by a
            // class reference, so context must be non-null on this path.
            addPaycodeIntent.setClassName(context.getPackageName(), "com.huawei.wallet.oversea.paycode.AddQrCodeCardActivity");
            SafeStartActivityUtil.startContextActivity(context, addPaycodeIntent);
        }
        return openSvipService;
    }

    @Override
    public boolean dealWithThirdInvokeNormal(Context context, String yearFunction, Map<String, String> map) {
        // Always false; no function is handled through this entry.
        return false;
    }

    @Override
    public View getPrivaTraCardView(BaseCardInfo cardInfo, Context context) {
        // Null for any card that is not a PrivaTraCardInfo; callers must check.
        if (cardInfo instanceof PrivaTraCardInfo) {
            PrivaTraCardInfo privaTraCardInfo = (PrivaTraCardInfo) cardInfo;
            PayCodeListPrivaTraCardView payCodeListPrivaTraCardView = new PayCodeListPrivaTraCardView(context);
            payCodeListPrivaTraCardView.setData(privaTraCardInfo);
            return payCodeListPrivaTraCardView;
        }
        return null;
    }

    /**
     * Returns null for any card that is not a PrivaTraCardInfo. For a Privatra card,
     * requestPayCode is called on the new view before it is returned.
     */
    @Override
    public View getPrivaTraPayCodeView(BaseCardInfo cardInfo, Context context) {
        if (!(cardInfo instanceof PrivaTraCardInfo)) {
            return null;
        }
        PrivaTraPayCodeViewNew privaTraPayCodeView = new PrivaTraPayCodeViewNew(context);
        privaTraPayCodeView.requestPayCode((PrivaTraCardInfo) cardInfo);
        return privaTraPayCodeView;
    }

    /**
     * Returns false for a null activity. It also returns false when biometrics are unsupported,
     * after showing the set-biometrics dialog with isOpenPrivaTra false. Otherwise it opens
     * account verification without a card reference and returns true.
     */
    @Override
    public boolean goToAddPrivaTraService(Activity activity) {
        LogC.infoWithFlag(TAG, "goToAddPrivaTraService", false);
        if (activity == null) {
            return false;
        }
        if (!PrivaTraSdkOperator.isBiometricsSupported()) {
            PrivaTraSdkOperator.showNeedSetBiometricsDialog(activity, false);
            return false;
        }
        Intent addBlueAccountIntent = new Intent(activity, BlueAccountVerifyActivity.class);
        addBlueAccountIntent.setFlags(67108864);
        if (!TextUtils.isEmpty(null)) {
            addBlueAccountIntent.putExtra("cardRefId", (String) null);
        }
        SafeStartActivityUtil.startContextActivity(activity, addBlueAccountIntent);
        return true;
    }

    @Override
    public void init() {
        // Card faces are preloaded before the SDK initializer runs.
        PrivatraSelectedCodeCardFaceLoadManager.getInstance().preLoadCardFace();
        privaTraInitializer();
    }

    @Override
    public boolean isNeedSetFpOrFaceForPrivaTra() {
        // The exact negation of isSupportPrivaTraFaceDetection; both read
        // PrivaTraSdkOperator.isBiometricsSupported().
        return !PrivaTraSdkOperator.isBiometricsSupported();
    }

    @Override
    public boolean isNeedUnlockSdk() {
        // Both states are evaluated and logged on every call. For example, an unlocked SDK whose
        // time limit has expired gives isSdkLocked false and isTimeOut true, so the result is
        // true.
        boolean isSdkLocked = !PrivaTraSdkOperator.getInstance(BaseCommonContext.getContext()).isUnlocked();
        boolean isTimeOut = PrivaTraTimeLimitation.getInstance().isExpired();
        PrivaTraReportUtil.logInfo(TAG, "isSdkLocked = " + isSdkLocked + "  isTimeOut = " + isTimeOut);
        return isSdkLocked || isTimeOut;
    }

    @Override
    public boolean isSupportPrivaTraFaceDetection() {
        return PrivaTraSdkOperator.isBiometricsSupported();
    }

    @Override
    public void lockPrivaTraSdk() {
        PrivaTraReportUtil.logInfo(TAG, "lockPrivaTraSdk");
        // Only the SDK is locked; PrivaTraTimeLimitation is not reset here.
        PrivaTraSdkOperator.getInstance(BaseCommonContext.getContext()).lockSdk();
    }

    @Override
    public void openBlueAccountVerifyActivity(Context context, String cardRefId) {
        // Unlike addBlueAccount, there is no null check on context. A null or empty cardRefId adds
        // no extra.
        Intent addBlueAccountIntent = new Intent(context, BlueAccountVerifyActivity.class);
        addBlueAccountIntent.setFlags(67108864);
        if (!TextUtils.isEmpty(cardRefId)) {
            addBlueAccountIntent.putExtra("cardRefId", cardRefId);
        }
        SafeStartActivityUtil.startContextActivity(context, addBlueAccountIntent);
    }

    @Override
    public void openPrivaTraCardDetailActivity(Context context, String referenceId) {
        // There are three outcomes. With no matching card, the method logs and reports an event
        // and opens nothing. An onboarding card goes to account verification with its
        // getReferenceId4() as cardRefId, and any other card opens the detail screen for that id.
        PrivaTraCardInfo targetCardInfo = PrivaTraUtil.findCard(referenceId, PrivaTraCardManager.getAllCardInfos());
        if (targetCardInfo == null) {
            PrivaTraReportUtil.logInfo(TAG, "openPrivaTraCardDetailActivity targetCardInfo is null");
            PrivaTraReportUtil.reportEvent("openPrivaTraCardDetailActivity targetCardInfo == null");
        } else if (targetCardInfo.isOnboarding()) {
            String cardRefId = targetCardInfo.getReferenceId4();
            Intent addBlueAccountIntent = new Intent(context, BlueAccountVerifyActivity.class);
            addBlueAccountIntent.setFlags(67108864);
            if (!TextUtils.isEmpty(cardRefId)) {
                addBlueAccountIntent.putExtra("cardRefId", cardRefId);
            }
            SafeStartActivityUtil.startContextActivity(context, addBlueAccountIntent);
        } else {
            PrivaTraCardDetailActivity.startDetailActivity(context, targetCardInfo.getReferenceId4());
        }
    }

    @Override
    public void showSetFpOrFaceDialogForPrivaTra(Activity activity, boolean isOpenPrivaTra) {
        PrivaTraSdkOperator.showNeedSetBiometricsDialog(activity, isOpenPrivaTra);
    }

    @Override
    public void startFpPassCheck(final CheckFpPasswdCallback checkFpPasswdCallback) {
        // Wraps checkFpPasswdCallback so the SDK's biometric unlock result is delivered to it.
        PrivaTraSdkOperator.getInstance(BaseCommonContext.getContext()).unlockWithBiometrics(new UnlockSdkWithFingerResultCallback(checkFpPasswdCallback, TAG));
    }

    @Override
    public void unlockWithFaceDetection(FaceManager.AuthenticationCallback authenticationCallback) {
        // A null callback is only logged and no unlock starts, so the caller gets no result.
        if (authenticationCallback == null) {
            PrivaTraReportUtil.logInfo(TAG, "authenticationCallback == null");
        } else {
            PrivaTraSdkOperator.getInstance(BaseCommonContext.getContext()).unlockWithBiometrics(new UnlockSdkWithFaceResultCallback(authenticationCallback, TAG));
        }
    }
}
