/*
 * Holds the on/off flags for six wallet services (transport, eID, keys, mobile shield, one card,
 * epidemic card) in a lazily created singleton, and shows the dialogs that let the user switch
 * full service back on. The constructor loads the flags from UserCenterPreferences only when the
 * master switch under OPEN_STATE_KEY is off; otherwise every flag starts as true. fetchConfig
 * queries the CFG_KEY dictionary item and sets each flag from the master switch, the app version
 * code and the service's support fields. Each setter updates the field and saves it, so the next
 * construction reads the same value. All dialog entry points share one click throttle through
 * lastClickTime.
 */
package com.huawei.pay.ui.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.SwitchReportManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.ExtendServiceManager;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicServiceEnableControlUtil {
    /**
     * Dictionary item queried by fetchConfig; its JSON response carries the support*Version and
     * isSupport* fields read below.
     */
    public static final String CFG_KEY = "wallet.basic.service.open";

    /**
     * Master switch; the constructor and fetchConfig read the same key through its literal text,
     * and every reader defaults to true when it is unset.
     */
    public static final String OPEN_STATE_KEY = "key_wallet_extend_service_open_state";

    public static final String TAG = BasicServiceEnableControlUtil.class.getSimpleName();

    /**
     * Volatile so that a thread seeing a non-null instance outside the lock in getInstance also
     * sees a fully constructed object.
     */
    public static volatile BasicServiceEnableControlUtil instance;

    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    public static final byte[] lock = new byte[0];

    /**
     * Time in ms of the last dialog request; one value for the whole singleton, so a request from
     * any dialog method throttles the others, and the initial 0 lets the first request through.
     */
    public long lastClickTime = 0L;

    /**
     * Service flags default to true and keep that value while the master switch is on; only the
     * constructor and the setters change them.
     */
    public boolean transportEnabled = true;

    public boolean eidEnabled = true;

    public boolean keysEnabled = true;

    public boolean mobileShieldEnabled = true;

    public boolean oneCardEnabled = true;

    public boolean epidemicCardEnabled = true;

    public BasicServiceEnableControlUtil() {
        // The per-service keys are read only when the master switch is off, so values saved by
        // earlier fetchConfig runs matter only in that state; each key defaults to true.
        if (!UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(
            "key_wallet_extend_service_open_state", true)) {
            transportEnabled = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("basic_service_control_transport", true);
            eidEnabled = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("basic_service_control_eid", true);
            keysEnabled = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("basic_service_control_keys", true);
            mobileShieldEnabled = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("basic_service_control_mobileshield", true);
            oneCardEnabled = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("basic_service_control_onecard", true);
            epidemicCardEnabled = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("basic_service_control_epidemic_card", true);
        }
    }

    /**
     * Double-checked locking: the unlocked test avoids synchronizing once the instance exists, and
     * the second test inside the lock stops two racing threads from both constructing it.
     */
    public static BasicServiceEnableControlUtil getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BasicServiceEnableControlUtil();
                }
            }
        }
        return instance;
    }

    /** Whether the wallet runs with its full services (the master switch, OPEN_STATE_KEY; on when unset). */
    public boolean isFullServiceEnabled() {
        return UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(OPEN_STATE_KEY, true);
    }

    public boolean isOneCardEnabled() {
        return this.oneCardEnabled;
    }

    public boolean isTransportEnabled() {
        return this.transportEnabled;
    }

    /**
     * Used as the close dialog's cancel action; it only logs.
     */
    public static void logUseBasicService() {
        LogC.infoWithFlag(TAG, "useBasicService", false);
    }

    /**
     * The agree button runs the optional third-party check and then the enable path; the cancel
     * button logs and notifies the listener when one is given; a throttled request shows nothing.
     */
    public void showFullServiceDialog(final Activity act, final FullServiceDialog.UesBasicServiceClickCancelListener listener, final FullServiceDialog.AgreeFullServiceThirdPartyLoginCheck thirdPartyCheck) {
        if (!checkClickInterval()) {
            return;
        }

        FullServiceDialog dialog = new FullServiceDialog(act);
        dialog.show();
        dialog.setAgreeClickListener(() -> enableBasicServiceAndCheck(thirdPartyCheck, act));
        dialog.setCancelClickListener(() -> cancelBasicService(listener));
    }

    public void showOpenDialog(final Activity act, final String source) {
        // An empty allCloseOnOpenOtherSet is passed through to the dialog, and check is true, so
        // cancelling finishes the activity.
        showOpenDialog(act, source, "");
    }

    public void showOpenDialog(final Activity act, final String source, final String allCloseOnOpenOtherSet) {
        showOpenDialogWithCheck(act, source, allCloseOnOpenOtherSet, true);
    }

    /**
     * When check is true, cancelling the dialog also finishes act; a request rejected by
     * checkClickInterval returns without a dialog and leaves act open.
     */
    public void showOpenDialogWithCheck(final Activity act, final String source, final String allCloseOnOpenOtherSet,
                                        final boolean check) {
        if (!checkClickInterval()) {
            return;
        }

        FullServiceDialog dialog = new FullServiceDialog(act);
        // The listeners are attached after the dialog is shown, on the same dialog object.
        dialog.showDialog(allCloseOnOpenOtherSet);
        dialog.setAgreeClickListener(() -> enableBasicServiceWithDefault(act, source));
        dialog.setCancelClickListener(() -> finishIfChecked(check, act));
    }

    public void showEnableServiceDialog(final Activity act, final String source) {
        showOpenDialog(act, source);
    }

    public void showEnableDialog(final Activity act, final String source) {
        showOpenDialog(act, source);
    }

    public void showOpenServiceDialog(final Activity act, final String source) {
        showOpenDialog(act, source);
    }

    public void showBasicServiceDialog(final Activity act, final String source) {
        showOpenDialog(act, source);
    }

    public void showServiceDisabledDialog(final Activity act, final String source) {
        showOpenDialog(act, source);
    }

    public void showBasicServiceDialog(final Activity act, final String source, final String allCloseOnOpenOtherSet,
                                       final boolean check) {
        showOpenDialogWithCheck(act, source, allCloseOnOpenOtherSet, check);
    }

    public boolean isKeysServiceEnabled() {
        return isKeysEnabled();
    }

    public boolean isBasicServiceEnabled() {
        return isKeysEnabled();
    }

    public boolean isEidServiceEnabled() {
        return isEidEnabled();
    }

    public boolean isTransportCardEnabled() {
        return isTransportEnabled();
    }

    public boolean isTransportCardServiceEnabled() {
        return isTransportEnabled();
    }

    public boolean isEpCardEnabled() {
        return isEpidemicCardEnabled();
    }

    public void showCloseDialog(final Activity act, final String source) {
        if (!checkClickInterval()) {
            return;
        }

        FullServiceDialog dialog = new FullServiceDialog(act);
        dialog.show();
        // The text is read once here so the listener captures a plain string rather than reading
        // resources on click.
        final String closeNowMsg = act.getResources().getString(R.string.hw_extend_service_close_now);
        // Agreeing runs enableBasicService with the close-now text as the progress message and
        // reports the switch scene for source.
        dialog.setAgreeClickListener(() -> enableBasicService(act, closeNowMsg, source));
        dialog.setCancelClickListener(BasicServiceEnableControlUtil::logUseBasicService);
    }

    /**
     * Same steps as enableBasicService, with the standard open-now text as the progress message.
     */
    public static void enableBasicServiceWithDefault(Activity act, String source) {
        final String openNow = act.getResources().getString(R.string.wb_extend_service_open_now);
        // The acceptance flag is written only when it is not yet recorded, so a repeated agree
        // does not rewrite it.
        if (!LicenseCommonUtil.isAcceptFullAgreement()) {
            LicenseCommonUtil.saveAcceptAgreementFlag();
        }
        new ExtendServiceManager(act).showProgressDialog(openNow, true);
        SwitchReportManager.reportSwitchBiWithScene(act, "wallet_extend_service_open_scene", true, source);
    }

    /**
     * Records acceptance of the full agreement if needed, shows the progress dialog with openNow,
     * then reports a BI switch event under the scene key with value true and the caller's source.
     */
    public static void enableBasicService(Activity act, String openNow, String source) {
        if (!LicenseCommonUtil.isAcceptFullAgreement()) {
            LicenseCommonUtil.saveAcceptAgreementFlag();
        }
        new ExtendServiceManager(act).showProgressDialog(openNow, true);
        SwitchReportManager.reportSwitchBiWithScene(act, "wallet_extend_service_open_scene", true, source);
    }

    /**
     * Runs the third-party check first, when one is given, and then follows the open path; unlike
     * the other two enable methods it sends no BI report.
     */
    public static void enableBasicServiceAndCheck(FullServiceDialog.AgreeFullServiceThirdPartyLoginCheck thirdPartyCheck, Activity act) {
        if (thirdPartyCheck != null) {
            thirdPartyCheck.onCheck();
        }
        final String openNow2 = act.getResources().getString(R.string.wb_extend_service_open_now);
        if (!LicenseCommonUtil.isAcceptFullAgreement()) {
            LicenseCommonUtil.saveAcceptAgreementFlag();
        }
        new ExtendServiceManager(act).showProgressDialog(openNow2, true);
    }

    /**
     * A null listener is allowed; the cancel is then only logged.
     */
    public static void cancelBasicService(FullServiceDialog.UesBasicServiceClickCancelListener listener) {
        LogC.infoWithFlag(TAG, "useBasicService", false);
        if (listener != null) {
            listener.onCancel();
        }
    }

    public final void finishIfChecked(boolean check, Activity act) {
        LogC.infoWithFlag(TAG, "useBasicService", false);
        if (check) {
            finishActivity(act);
        }
    }

    // Rejects clicks that follow the previous one within 500 ms.
    public final boolean checkClickInterval() {
        long nowClickTime = System.currentTimeMillis();
        // Math.abs keeps the gap positive if the system clock moves backwards.
        long intervalTime = Math.abs(nowClickTime - this.lastClickTime);
        // The time is stored even when the request is rejected, so clicks at 1000, 1300 and 1700
        // ms are all rejected after an accepted click at 800: each gap (200, 300, 400) is under
        // 500 ms.
        this.lastClickTime = nowClickTime;
        if (intervalTime < 500L) {
            LogC.infoWithFlag(TAG, "onclick last = " + intervalTime, false);
            return false;
        }
        return true;
    }

    /**
     * A null activity is ignored, so callers may pass whatever they hold.
     */
    public final void finishActivity(Activity act) {
        if (act == null) {
            return;
        }
        act.finish();
    }

    /**
     * The read* wrappers take the instance explicitly so the anonymous callback in fetchConfig can
     * reach the instance getters.
     */
    public static String readTransportVersion(BasicServiceEnableControlUtil util, JSONObject jsonObject) throws JSONException {
        return util.getTransportCardVersion(jsonObject);
    }

    public static String readEidVersion(BasicServiceEnableControlUtil util, JSONObject jsonObject) throws JSONException {
        return util.getEidVersion(jsonObject);
    }

    public static String readKeyVersion(BasicServiceEnableControlUtil util, JSONObject jsonObject) throws JSONException {
        return util.getKeyVersion(jsonObject);
    }

    public static String readMobileShieldVersion(BasicServiceEnableControlUtil util, JSONObject jsonObject) throws JSONException {
        return util.getMobileShieldVersion(jsonObject);
    }

    public static String readOneCardVersion(BasicServiceEnableControlUtil util, JSONObject jsonObject) throws JSONException {
        return util.getOneCardVersion(jsonObject);
    }

    public static String readEpidemicCardVersion(BasicServiceEnableControlUtil util, JSONObject jsonObject) throws JSONException {
        return util.getEpidemicCardVersion(jsonObject);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The callback, not this method, changes the flags; until it runs, the fields keep the values
     * from construction or an earlier fetch.
     */
    public void fetchConfig(final Context ctx) {
        CfgUrlManager.getInstance(ctx).queryDicItem(CFG_KEY, new QueryCfgUrlDicCallback() {

            @Override
            public void onQueryCfgUrlDicsFinish(String response) {
                // An empty response leaves every flag unchanged.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String transportCardVersion = readTransportVersion(BasicServiceEnableControlUtil.this, jsonObject);
                        String eidVersion = readEidVersion(BasicServiceEnableControlUtil.this, jsonObject);
                        String keyVersion = readKeyVersion(BasicServiceEnableControlUtil.this, jsonObject);
                        String mobileShieldVersion = readMobileShieldVersion(BasicServiceEnableControlUtil.this, jsonObject);
                        String oneCardVersion = readOneCardVersion(BasicServiceEnableControlUtil.this, jsonObject);
                        String epidemicCardVersion = readEpidemicCardVersion(BasicServiceEnableControlUtil.this, jsonObject);
                        // The installed app's version code is compared with each service's minimum
                        // version from the response.
                        int appVersion = PackageUtil.getVersionCode(ctx);

                        // Each service follows this order: master switch on gives enabled; app
                        // older than the minimum gives enabled; isSupport field equal to "false"
                        // gives disabled; anything else gives enabled. With appVersion 100, a
                        // minimum of "120" enables the service whatever its isSupport field says,
                        // while "90" with isSupport "false" disables it.
                        if (UserCenterPreferences.getInstance(ctx).getBoolean("key_wallet_extend_service_open_state", true)) {
                            setTransportEnabled(ctx, true);
                        } else if (appVersion < Integer.parseInt(transportCardVersion)) {
                            setTransportEnabled(ctx, true);
                        } else if (jsonObject.has("isSupportTransportCard") && jsonObject.getString("isSupportTransportCard").equals("false")) {
                            setTransportEnabled(ctx, false);
                        } else {
                            setTransportEnabled(ctx, true);
                        }

                        // The remaining five blocks repeat the transport order, each with its own
                        // version and isSupport fields.
                        if (UserCenterPreferences.getInstance(ctx).getBoolean("key_wallet_extend_service_open_state", true)) {
                            setEidEnabled(ctx, true);
                        } else if (appVersion < Integer.parseInt(eidVersion)) {
                            setEidEnabled(ctx, true);
                        } else if (jsonObject.has("isSupportEid") && jsonObject.getString("isSupportEid").equals("false")) {
                            setEidEnabled(ctx, false);
                        } else {
                            setEidEnabled(ctx, true);
                        }

                        if (UserCenterPreferences.getInstance(ctx).getBoolean("key_wallet_extend_service_open_state", true)) {
                            setKeysEnabled(ctx, true);
                        } else if (appVersion < Integer.parseInt(keyVersion)) {
                            setKeysEnabled(ctx, true);
                        } else if (jsonObject.has("isSupportKeys") && jsonObject.getString("isSupportKeys").equals("false")) {
                            setKeysEnabled(ctx, false);
                        } else {
                            setKeysEnabled(ctx, true);
                        }

                        if (UserCenterPreferences.getInstance(ctx).getBoolean("key_wallet_extend_service_open_state", true)) {
                            setMobileShieldEnabled(ctx, true);
                        } else if (appVersion < Integer.parseInt(mobileShieldVersion)) {
                            setMobileShieldEnabled(ctx, true);
                        } else if (jsonObject.has("isSupportMobileShield") && jsonObject.getString("isSupportMobileShield").equals("false")) {
                            setMobileShieldEnabled(ctx, false);
                        } else {
                            setMobileShieldEnabled(ctx, true);
                        }

                        if (UserCenterPreferences.getInstance(ctx).getBoolean("key_wallet_extend_service_open_state", true)) {
                            setOneCardEnabled(ctx, true);
                        } else if (appVersion < Integer.parseInt(oneCardVersion)) {
                            setOneCardEnabled(ctx, true);
                        } else if (jsonObject.has("isSupportOneCard") && jsonObject.getString("isSupportOneCard").equals("false")) {
                            setOneCardEnabled(ctx, false);
                        } else {
                            setOneCardEnabled(ctx, true);
                        }

                        if (UserCenterPreferences.getInstance(ctx).getBoolean("key_wallet_extend_service_open_state", true)) {
                            setEpidemicCardEnabled(ctx, true);
                        } else if (appVersion < Integer.parseInt(epidemicCardVersion)) {
                            setEpidemicCardEnabled(ctx, true);
                        } else if (jsonObject.has("isSupportEpidemicCard") && jsonObject.getString("isSupportEpidemicCard").equals("false")) {
                            setEpidemicCardEnabled(ctx, false);
                        } else {
                            setEpidemicCardEnabled(ctx, true);
                        }
                    } catch (NumberFormatException e) {
                        LogC.errorWithFlagRaw(getTag(), "onQueryCfgUrlDicsFinish NumberFormatException", false);
                    } catch (JSONException e) {
                        LogC.errorWithFlagRaw(getTag(), "onQueryCfgUrlDicsFinish  JSONException", false);
                    }
                }
            }
        });
    }

    /**
     * An absent field gives "", which fetchConfig's parseInt rejects; a numeric JSON value is
     * returned in its text form by org.json.
     */
    public final String getTransportCardVersion(JSONObject jsonObject) throws JSONException {
        return jsonObject.has("supportTransportCardVersion") ? jsonObject.getString("supportTransportCardVersion") : "";
    }

    public final String getEidVersion(JSONObject jsonObject) throws JSONException {
        return jsonObject.has("supportEidVersion") ? jsonObject.getString("supportEidVersion") : "";
    }

    public final String getKeyVersion(JSONObject jsonObject) throws JSONException {
        return jsonObject.has("supportKeyVersion") ? jsonObject.getString("supportKeyVersion") : "";
    }

    public final String getMobileShieldVersion(JSONObject jsonObject) throws JSONException {
        return jsonObject.has("supportMobileShieldVersion") ? jsonObject.getString("supportMobileShieldVersion") : "";
    }

    public final String getOneCardVersion(JSONObject jsonObject) throws JSONException {
        return jsonObject.has("supportOneCardVersion") ? jsonObject.getString("supportOneCardVersion") : "";
    }

    public final String getEpidemicCardVersion(JSONObject jsonObject) throws JSONException {
        return jsonObject.has("supportEpidemicCardVersion") ? jsonObject.getString("supportEpidemicCardVersion") : "";
    }

    public boolean isKeysEnabled() {
        return this.keysEnabled;
    }

    public boolean isMobileShieldEnabled() {
        return this.mobileShieldEnabled;
    }

    /**
     * Each setter changes memory and storage together, so the in-memory flag and the value the
     * constructor later reads stay in step.
     */
    public void setTransportEnabled(Context context, boolean status) {
        this.transportEnabled = status;
        UserCenterPreferences.getInstance(context).saveBoolean("basic_service_control_transport", status);
    }

    public void setKeysEnabled(Context context, boolean status) {
        this.keysEnabled = status;
        UserCenterPreferences.getInstance(context).saveBoolean("basic_service_control_keys", status);
    }

    public void setMobileShieldEnabled(Context context, boolean status) {
        this.mobileShieldEnabled = status;
        UserCenterPreferences.getInstance(context).saveBoolean("basic_service_control_mobileshield", status);
    }

    public void setOneCardEnabled(Context context, boolean status) {
        this.oneCardEnabled = status;
        UserCenterPreferences.getInstance(context).saveBoolean("basic_service_control_onecard", status);
    }

    public boolean isEidEnabled() {
        return this.eidEnabled;
    }

    public void setEidEnabled(Context context, boolean status) {
        this.eidEnabled = status;
        UserCenterPreferences.getInstance(context).saveBoolean("basic_service_control_eid", status);
    }

    public boolean isEpidemicCardEnabled() {
        return this.epidemicCardEnabled;
    }

    public void setEpidemicCardEnabled(Context context, boolean status) {
        this.epidemicCardEnabled = status;
        UserCenterPreferences.getInstance(context).saveBoolean("basic_service_control_epidemic_card", status);
    }
}
