/*
 * Routes an add-card request to the flow for its card type and builds the intents that carry
 * bind-card context into InputCardNumActivity. dispatchAddCardByType maps an integer type to a
 * target screen or helper, and bank-card binding goes through buildInputCardNumIntent. The
 * jumpToInputCardNum variants then start that activity and may finish the caller, depending on
 * AccountComonUtil.isChina2() and the entrance type. handleIncomingIntent reads entrance and
 * source from the launching intent and writes them into the shared LogUploadOperator and
 * ConvergenceManager singletons before a flow begins. The remaining methods hide the double-click
 * tip, open settings screens, report BI events and set button visibility; the methods at the end
 * of the class only forward to the others.
 */
package com.huawei.nfc.carrera.ui.cardlist;

import android.app.Activity;
import android.view.View;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.report.ops.OpenCardEntranceTransferUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.eidcard.ui.EIDAddActivity;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.medicarecard.util.MedicareCommonUtil;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.util.ThirdAppBindCardUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.ui.idencard.camera.bankcard.BankCardCaptureActivity;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.util.DoubleClickPowerSwitchHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import org.greenrobot.eventbus.EventBus;

public class AddBankOrBusCardUtil {
    public static final String ACTION_NFC_HOME = "com.huawei.nfc.intent.action.NFC_HOME";
    public static final String ADD_IS_SUPPORT_BANKCARD = "add_is_support_bankcard";
    public static final String ADD_IS_SUPPORT_BUSCARD = "add_is_support_buscard";
    public static final String ADD_IS_SUPPORT_DCEP = "add_is_support_dcep";
    public static final String ADD_IS_SUPPORT_EIDCARD = "add_is_support_eidcard";
    public static final String ADD_IS_SUPPORT_HUAWEICARD = "add_is_support_huaweicard";
    public static final String ADD_IS_SUPPORT_HUAWEIPAY = "add_is_support_huaweipay";
    public static final String ADD_IS_SUPPORT_KEYS = "add_is_support_keys";
    public static final String ADD_IS_SUPPORT_LICENSE = "add_is_support_license";
    /**
     * Intent extra whose presence makes handleIncomingIntent switch the entrance type to 500003
     * and take the package name from this extra.
     */
    public static final String EXTRA_PKG_NAME = "pkg.name";
    public static final String HAS_QUERIED_CONTROL = "has_queried_control";
    public static final String HAS_QUERY_MORE_ONCE = "has_query_more_once";
    public static final String LAST_QUERIED_CONTROL_TIME = "last_queried_control_time";
    public static final String TAG = "AddBankOrBusCardUtil";

    public static String getTag() {
        return TAG;
    }

    /**
     * Receives the load result for the DFBusiness module started in openDfBusiness. On success it
     * opens RideCodeChooseActivity in the wallet package.
     */
    public static class MyCommonCallback implements CommonCallback {

        /**
         * Whether the module was already installed when the load began; openDfBusiness reads it
         * before calling loadModule.
         */
        public boolean isModuleInstalled;

        public Activity activity;

        public MyCommonCallback(boolean isModuleInstalled, Activity activity) {
            this.isModuleInstalled = isModuleInstalled;
            this.activity = activity;
        }

        @Override
        public void callback(Object obj) {
            // Only an Integer equal to 0 counts as success, so null, any other type or any
            // non-zero code is reported as a load failure and nothing starts.
            if (!(obj instanceof Integer) || ((Integer) obj).intValue() != 0) {
                BundleDFManager.getInstance().handleLoadFailure(AddBankOrBusCardUtil.getTag(), "click add rideCode");
                return;
            }
            // The ride code data only needs syncing when the module was not installed before loading
            if (!this.isModuleInstalled) {
                Router.getInstance(this.activity).syncRideCodeData(this.activity);
            }
            // The target is set by class name string, so the ride-code screen is reached without a
            // compile-time reference to its class.
            Intent safeIntent = new com.huawei.hms.ui.SafeIntent(new Intent());
            ActivityUtil.setIntentPackage(safeIntent, "com.huawei.wallet");
            safeIntent.setClassName(this.activity, "com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity");
            SafeStartActivityUtil.startActivityPlain(this.activity, safeIntent);
        }
    }

    public static void addCardOfType(int i, Activity activity, int i2) {
        dispatchAddCardByType(i, activity, i2, false);
    }

    /**
     * Each type code goes to one target, and no other code starts anything: an unmatched type such
     * as 5 only logs an error. The entrance value i2 is used only for type 2, and z only for type
     * 4.
     */
    public static void dispatchAddCardByType(int i, Activity activity, int i2, boolean z) {
        if (i == 2) {
            jumpToBusCardSwitch(activity, i2);
        } else if (i == 9) {
            openDfBusiness(activity);
        } else if (i == 3) {
            jumpToEidAdd(activity);
        } else if (i == 4) {
            jumpToOpenCardEntrance(activity, z);
        } else if (i == 20) {
            openDcepCard(activity);
        } else if (i == 40) {
            AddCardOperationUtil.addEpidemicPreventionCardFrom(activity, "AddBankOrBusCardActivity", null);
        } else if (i == 43) {
            MedicareCommonUtil.addMedicareCard(activity, "AddBankOrBusCardActivity");
        } else {
            LogC.error(TAG, "No this type card");
        }
    }

    /**
     * Precondition: cardBiInfo must be non-null, because getEntranceType is called on it even when
     * cardIdentifyInfo is null. The intent is built on the activity's own intent, so extras it
     * came with, such as sourcePetalPayOrHuaweiPay, can be read back below.
     */
    public static SafeIntent buildInputCardNumIntent(Activity activity, CardIdentifyInfo cardIdentifyInfo, CardBiInfo cardBiInfo, int i) {
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        if (cardIdentifyInfo != null) {
            // The captured card number goes into the intent only in encrypted form.
            safeIntent.putExtra("card_num", CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardIdentifyInfo.getCardNum()));
            Bitmap bitmap = cardIdentifyInfo.getCardBitmap();
            // The card image is not put into the intent; it is posted on the default EventBus as
            // BusEvent 9, and only if it still exists and has not been recycled.
            if (!(bitmap == null || bitmap.isRecycled())) {
                EventBus.getDefault().post(new BusEvent(9, bitmap));
            }
            String processPrefix = cardBiInfo.getProcessPrefix();
            LogC.infoWithFlag(TAG, processPrefix + "Add captured card info from camera.", false);
        }
        safeIntent.setClass(activity.getApplication(), InputCardNumActivity.class);
        safeIntent.putExtra("key_bi_info", cardBiInfo);
        // The personalize_then_active_key flag is passed on from the launching intent and defaults
        // to false when that intent or extra is absent.
        safeIntent.putExtra("personalize_then_active_key", activity.getIntent() != null && new SafeIntent(activity.getIntent()).getBooleanExtra("personalize_then_active_key", false));
        safeIntent.putExtra("key_nfc_add_card_type", i);
        String stringExtra = safeIntent.getStringExtra("sourcePetalPayOrHuaweiPay");
        int entranceType = cardBiInfo.getEntranceType();
        // A source that came with the intent is kept. Otherwise it is derived from the entrance
        // type: entrance 14, 21 or 23 gives "1", and any other value, such as 0, gives "4".
        if (TextUtils.isEmpty(stringExtra)) {
            stringExtra = (21 == entranceType || 14 == entranceType || 23 == entranceType) ? "1" : "4";
        }
        safeIntent.putExtra("sourcePetalPayOrHuaweiPay", stringExtra);
        return safeIntent;
    }

    /**
     * Starts an already built intent and then finishes the caller. The int argument decides which
     * caller finishes, and it is read as the same entrance value that jumpToInputCardNum compares.
     */
    public static void startIntentAndFinish(Activity activity, SafeIntent safeIntent, int i) {
        CaptureMethod.useCamera();
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        // When isChina2() is false, only entrance 21 keeps the caller open. Entrance 0 also closes
        // every open BankCardCaptureActivity, so the capture screen is not left on the back stack.
        if (!AccountComonUtil.isChina2()) {
            if (i != 21) {
                activity.finish();
            }
            if (i == 0) {
                WalletActivityManager.finishActivitiesByClassName(BankCardCaptureActivity.class.getName());
                return;
            }
            return;
        }
        // When isChina2() is true, entrances 21 and 25 keep the caller open, and capture
        // activities are not closed in this branch.
        if (!(i == 21 || i == 25)) {
            activity.finish();
        }
    }

    /**
     * Builds a CardBiInfo from the entrance i, the request id j, the log prefix str and the start
     * timestamp str2. i2 becomes key_nfc_add_card_type. The activity is started before the caller
     * may be finished, so finishing cannot stop the launch.
     */
    public static void jumpToInputCardNum(Activity activity, CardIdentifyInfo cardIdentifyInfo, long j, int i, int i2, String str, String str2) {
        CaptureMethod.useCamera();
        CardBiInfo cardBiInfo = new CardBiInfo(i);
        cardBiInfo.setCardRequestId(j);
        cardBiInfo.setProcessPrefix(str);
        cardBiInfo.setBindCardStartTimestamp(str2);
        SafeIntent buildInputCardNumIntent = buildInputCardNumIntent(activity, cardIdentifyInfo, cardBiInfo, i2);
        LogC.infoWithFlag(TAG, str + "Jump to InputCardNumActivity.", false);
        SafeStartActivityUtil.startActivityPlain(activity, buildInputCardNumIntent);
        // The same finish rule as startIntentAndFinish, without closing capture activities. For
        // example, with isChina2() true, entrance 25 stays open, but with isChina2() false it
        // finishes.
        if (AccountComonUtil.isChina2()) {
            if (!(i == 21 || i == 25)) {
                activity.finish();
            }
        } else if (i != 21) {
            activity.finish();
        }
    }

    /**
     * Same flow as jumpToInputCardNum, with an is_next_pay extra added after the shared intent is
     * built, so the builder itself does not need to know about it.
     */
    public static void jumpToInputCardNumWithNextPay(Activity activity, CardIdentifyInfo cardIdentifyInfo, long j, int i, int i2, String str, String str2, boolean z) {
        CaptureMethod.useCamera();
        CardBiInfo cardBiInfo = new CardBiInfo(i);
        cardBiInfo.setCardRequestId(j);
        cardBiInfo.setProcessPrefix(str);
        cardBiInfo.setBindCardStartTimestamp(str2);
        Intent buildInputCardNumIntent = buildInputCardNumIntent(activity, cardIdentifyInfo, cardBiInfo, i2);
        buildInputCardNumIntent.putExtra("is_next_pay", z);
        LogC.infoWithFlag(TAG, str + "Jump to InputCardNumActivity whether isNextPay" + z, false);
        SafeStartActivityUtil.startActivityPlain(activity, buildInputCardNumIntent);
        if (AccountComonUtil.isChina2()) {
            if (!(i == 21 || i == 25)) {
                activity.finish();
            }
        } else if (i != 21) {
            activity.finish();
        }
    }

    /**
     * Steps run in a fixed order: the entrance type is adjusted first, because
     * transferOpenCardEntrance reads it right after, and the convergence state is reset last. The
     * returned CardBiInfo carries any adjusted entrance type.
     */
    public static CardBiInfo handleIncomingIntent(Context context, Intent intent, String str) {
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(intent);
        // If only the open-card channel is "1" and pkg.name is absent, str becomes null. Otherwise
        // str takes the issuerId extra, or keeps the caller's value when neither extra is present.
        if (intent.hasExtra(EXTRA_PKG_NAME) || "1".equals(LogUploadOperator.getInstance(context).getOpenCardChannel())) {
            cardBiInfo.setEntranceType(500003);
            str = intent.getStringExtra(EXTRA_PKG_NAME);
        } else if (intent.hasExtra("issuerId")) {
            str = intent.getStringExtra("issuerId");
        } else {
            LogC.infoWithFlag(TAG, "default", false);
        }
        transferOpenCardEntrance(context, cardBiInfo.getEntranceType(), str);
        // An empty or missing channel extra leaves the channel LogUploadOperator already holds
        // unchanged.
        if (!TextUtils.isEmpty(intent.getStringExtra("channel"))) {
            LogUploadOperator.getInstance(context).setChannel(intent.getStringExtra("channel"));
        }
        ConvergenceManager.getInstance().setSourceOpenCard(intent.getStringExtra("sourcePetalPayOrHuaweiPay"));
        // The convergence selection is cleared on every call, so a choice from an earlier flow
        // does not carry into this one.
        ConvergenceManager.getInstance().setConvergenceSelect("");
        return cardBiInfo;
    }

    /**
     * Only records the entrance through transferOpenCardEntrance; it starts no activity.
     */
    public static void startAddCard(Context context, int entrance, String packageName) {
        transferOpenCardEntrance(context, entrance, packageName);
    }

    public static void transferOpenCardEntrance(Context context, int i, String str) {
        OpenCardEntranceTransferUtil.transferEntranceType(context, i, str);
    }

    /**
     * When isChina2() is false, AccessCardAddTypeActivity is opened instead of
     * CardOpeningEntranceActivity. z is passed to either screen as the string "1" or "0".
     */
    public static void jumpToOpenCardEntrance(Activity activity, boolean z) {
        Intent intent = new Intent(activity, CardOpeningEntranceActivity.class);
        if (!AccountComonUtil.isChina2()) {
            intent = new Intent(activity, AccessCardAddTypeActivity.class);
        }
        intent.putExtra("jumpAccessPassCard", z ? "1" : "0");
        SafeStartActivityUtil.startActivityPlain(activity, new SafeIntent(intent));
    }

    /** Hides the double-click power button tip, in the classic and the card-list layout. */
    public static void closeDoubleClickTip(AddBankOrBusCardActivity activity) {
        // Either tip view can be null depending on the layout in use, so each one is checked and
        // hidden on its own.
        if (activity.doubleClickCloseTipView != null) {
            activity.doubleClickCloseTipView.setVisibility(View.GONE);
        }
        if (activity.doubleClickCloseTipNewView != null) {
            activity.doubleClickCloseTipNewView.setVisibility(View.GONE);
        }
    }

    public static void openDcepCard(Activity activity) {
        DcepBaseUtil.jumpDcepMainActivityDefault(activity);
    }

    public static void jumpToEidAdd(Activity activity) {
        SafeStartActivityUtil.startActivityPlain(activity, new Intent(activity, EIDAddActivity.class));
    }

    public static void openDfBusiness(Activity activity) {
        // The installed state is read before loadModule runs, so the callback can tell a fresh
        // install, which needs the ride-code data sync, from a module that was already there.
        boolean isInstalled = BundleDFManager.getInstance().isModuleInstalled("DFBusiness");
        BundleDFManager.getInstance().loadModule(activity, "DFBusiness", new MyCommonCallback(isInstalled, activity));
    }

    public static void jumpToBusCardSwitch(Activity activity, int i) {
        // The current time in milliseconds serves as the traffic-card issue request id, so each
        // call gets a new id.
        long currentTimeMillis = System.currentTimeMillis();
        Intent intent = new Intent(activity, BindBusCardSwitchActivity.class);
        intent.putExtra("is_need_init", true);
        intent.putExtra("traffic_card_issue_request_id", currentTimeMillis);
        intent.putExtra("key_enterance", i);
        intent.putExtra("start_from_wallet", true);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    public static void jumpToSwipeSetting(Activity activity) {
        LogC.infoWithFlag(TAG, "jumpToSwipeSetting", false);
        Intent intent = new SafeIntent(new Intent(activity, MineSettingActivity.class));
        ParamsEncryptUtil.putEncryptedInitParams(intent, MineInitParamManager.getInstance(activity).getInitParams());
        // FLAG_ACTIVITY_NEW_TASK is added before starting, and the keyguard dismissal is requested
        // after the start, so settings can come up from this entry point.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_double_click_highlight", true);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        SwipeResultUtil.requestDismissKeyguard(activity);
        // Both analytics reports are sent after the settings screen is launched.
        DoubleClickPowerSwitchHiAnalyticsUtil.reportTipCloseClick();
        NfcHianalyticsUtil.reportCloseDoubleClickTips(activity);
    }

    public static void reportIssueCardProcessBI(Context context, String str, String str2, long j) {
        // A request id of 0 marks an issue process that was never set up, so it is logged and not
        // reported. Any other id is reported with str and str2 and fixed values for the remaining
        // fields.
        if (0 == j) {
            LogC.error(TAG, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = 0");
        } else {
            ConvergenceBindCardReportUtils.reportBindCardProcess(context, j, str, str2, "", "", 1, 0);
        }
    }

    /**
     * The two checks are independent, and the i2 check runs second, so it wins. For example, i = 0
     * and i2 = 1 leaves hwButton hidden and the text shown. If neither check matches, such as i =
     * 5 and i2 = 0, no visibility changes.
     */
    public static void updateButtonVisibility(int i, int i2, HwButton hwButton, TextView textView, HwButton hwButton2) {
        if (i == 0 || 21 == i || 15 == i) {
            hwButton.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            hwButton2.setVisibility(View.GONE);
        }
        if (i2 == 1) {
            hwButton.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            hwButton2.setVisibility(ThirdAppBindCardUtil.isSupportThirdAppBindCard() ? View.VISIBLE : View.GONE);
        }
    }

    public static class AddCardPermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallback {
        @Override
        public void onRequestPermissionsResult(int[] iArr) {
            // Only the first result is checked, against 0 (PackageManager.PERMISSION_GRANTED). A
            // null or empty array counts as a failure, and either way the result is only logged.
            if (iArr == null || iArr.length <= 0 || iArr[0] != 0) {
                LogC.info(AddBankOrBusCardUtil.getTag(), "AddBankOrBusCardActivity apply READ_PHONE_STATE fail!");
            } else {
                LogC.info(AddBankOrBusCardUtil.getTag(), "AddBankOrBusCardActivity apply READ_PHONE_STATE success!");
            }
        }
    }

    /**
     * The int argument is compared with Build.VERSION.SDK_INT as a minimum API level: with SDK 29
     * and an argument of 30, nothing starts.
     */
    public static void jumpToHsmPermissionSetting(Activity activity, int i) {
        if (Build.VERSION.SDK_INT >= i) {
            Intent intent = new Intent();
            // RomVersionUtil.isRomBelowApi14 chooses between the two system-manager actions. Both
            // actions target the same package and pass the same SinglePkgName extra.
            if (RomVersionUtil.isRomBelowApi14()) {
                intent.setAction("huawei.intent.action.HSM_PERMISSION_SINGLE_APP");
            } else {
                intent.setAction("huawei.intent.action.HSM_STARTUPAPP_MANAGER");
            }
            ActivityUtil.setIntentPackage(intent, "com.huawei.systemmanager");
            String packageName = "com.unionpay.tsmservice";
            intent.putExtra("SinglePkgName", packageName);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        }
    }

    /**
     * Alias of dispatchAddCardByType that lets the caller pass z, which matters only for type 4.
     */
    public static void startAddCard(int type, Activity activity, int entrance, boolean z) {
        dispatchAddCardByType(type, activity, entrance, z);
    }

    /**
     * Alias of jumpToInputCardNum with the same argument order.
     */
    public static void startBindBankCard(Activity activity, CardIdentifyInfo info, long startTime, int i, int i2, String str, String str2) {
        jumpToInputCardNum(activity, info, startTime, i, i2, str, str2);
    }

    /**
     * Alias of buildInputCardNumIntent; cardBiInfo must be non-null here too.
     */
    public static SafeIntent getInputCardNumIntent(Activity activity, CardIdentifyInfo info, CardBiInfo cardBiInfo, int i) {
        return buildInputCardNumIntent(activity, info, cardBiInfo, i);
    }

    /**
     * Alias of handleIncomingIntent, including its changes to the LogUploadOperator and
     * ConvergenceManager state.
     */
    public static CardBiInfo getCardBiInfo(Context context, Intent intent, String str) {
        return handleIncomingIntent(context, intent, str);
    }

    /**
     * Alias of updateButtonVisibility.
     */
    public static void initAddButtons(int i, int i2, HwButton button, TextView textView, HwButton button2) {
        updateButtonVisibility(i, i2, button, textView, button2);
    }

    /**
     * Alias of reportIssueCardProcessBI; the last argument is the card request id, and 0
     * suppresses the report.
     */
    public static void reportEvent(Context context, String str, String str2, long time) {
        reportIssueCardProcessBI(context, str, str2, time);
    }

    /**
     * Same forwarding as reportEvent, so a back-key press is reported in the same way, and a 0 id
     * likewise sends nothing.
     */
    public static void reportBackKeyPress(Context context, String str, String str2, long time) {
        reportIssueCardProcessBI(context, str, str2, time);
    }

    /**
     * Forwards to jumpToHsmPermissionSetting, which compares requestCode with the SDK level rather
     * than using it as a request code.
     */
    public static void goToSettings(Activity activity, int requestCode) {
        jumpToHsmPermissionSetting(activity, requestCode);
    }

    /**
     * Forwards to startIntentAndFinish; requestCode is compared there as the entrance value 0, 21
     * or 25.
     */
    public static void startInputCardNumActivity(Activity activity, SafeIntent intent, int requestCode) {
        startIntentAndFinish(activity, intent, requestCode);
    }
}
