/*
 * Coordinates identity-card certificate requests for the scan screens through a process-wide
 * singleton. It sends an existence query, a duplicate check and a save request to
 * CertificateManagerUtil and turns the answers into calls on one registered EidCardChooseListener.
 * Each request carries a MyIDCardCallBack tagged with a method name; its result is posted to the
 * UI thread and routed to onCertificateSuccess or onCertificateError, which branch on that tag. A
 * successful existence query schedules the card chooser after DELAY_SHORT, and the chooser's
 * result ends in onEidCardsFound or onNoCardFound. Results reach a listener only while one is set
 * through setListener, and activity listeners are held weakly.
 */
package com.huawei.wallet.ui.ocr;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.R;
import com.huawei.nfc.carrera.ui.certificate.CertificateManagerUtil;
import com.huawei.nfc.carrera.ui.certificate.CertificatePersonalInformation;
import com.huawei.nfc.carrera.ui.certificate.CertificateResponseInfo;
import com.huawei.nfc.carrera.ui.certificate.IDCardCallBack;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class CardPackageGuide {

    /**
     * Tags carried by MyIDCardCallBack so the shared success and error handlers know which request
     * answered.
     */
    public static final String METHOD_GET_EID = "method_get_eid";

    public static final String METHOD_CHECK_HAS_EID = "method_check_has_eid";

    public static final String METHOD_SAVE_EID_INFO = "method_save_eid_info";

    /**
     * Delay before the card chooser opens after a successful existence query.
     */
    public static final long DELAY_SHORT = 500;

    public static final long DELAY_LONG = 1500;

    public static final String TAG = "CardPackageGuide";

    /**
     * Analytics action and parameter reported for every save result that comes back through the
     * callback, with the value "true" or "false".
     */
    public static final String ACTION_SAVE_EID_INFO = "action_save_eid_info";

    public static final String KEY_SAVE_RESULT = "save_result";

    /**
     * Holder class: class initialization happens once, so every caller of getInstance gets the
     * same instance, created on first use.
     */
    public static class OpenCardCacheInstance {
        public static final CardPackageGuide INSTANCE = new CardPackageGuide();
    }

    /**
     * 获取card package guide
     */
    static public CardPackageGuide getInstance() {
        return OpenCardCacheInstance.INSTANCE;
    }

    /**
     * The last response handed to handleCertificateResult, kept even when it is null or empty, for
     * getCertificateInfo.
     */
    public CertificateResponseInfo certificateInfo;

    /**
     * After setListener, at most one of these two is non-null: a strong reference for other
     * listeners, or a weak one for activities.
     */
    public EidCardChooseListener listener;

    public WeakReference<EidCardChooseListener> listenerRef;

    /**
     * 是否是activity
     */
    public boolean isActivityListener(EidCardChooseListener listener) {
        return listener instanceof BaseActivity;
    }

    /**
     * Holds a weak activity reference and a method tag. It keeps no listener of its own and
     * reaches the singleton through getInstance.
     */
    public static class MyIDCardCallBack implements IDCardCallBack {

        public WeakReference<Activity> activityRef;

        public String methodName;

        public MyIDCardCallBack(WeakReference<Activity> activityRef, String methodName) {
            this.activityRef = activityRef;
            this.methodName = methodName;
        }

        private void notifySuccess() {
            getInstance().onCertificateSuccess(methodName, activityRef);
        }

        public final void notifyFailure(CertificateResponseInfo responseInfo) {
            // A null response has no code, so 93009 is reported in its place.
            int returnCode = (null == responseInfo ? 93009 : responseInfo.getReturnCode());
            getInstance().onCertificateError(returnCode, methodName);
        }

        @Override
        public void onResult(final CertificateResponseInfo certificateResponseInfo) {
            // Return code 0 is the only success, and a null response counts as a failure. Both
            // paths switch to the UI thread before any listener is touched.
            if (certificateResponseInfo != null && certificateResponseInfo.getReturnCode() == 0) {
                LogC.info(TAG, methodName + " success", false);
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifySuccess();
                    }
                });
            } else {
                LogC.info(TAG, methodName + " failed", false);
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(certificateResponseInfo);
                    }
                });
            }
        }
    }

    /**
     * 请求eid
     */
    public void requestEid(Activity activity) {
        // Resolves a weakly held listener for this call only, without caching it in the strong field.
        EidCardChooseListener listener = resolveListener();
        // Without a listener no query is sent, since its answer would reach no one.
        if (null == listener) {
            LogC.info(TAG, "eid card choose listener is null", false);
            return;
        }
        CertificateManagerUtil.inquireIsExistIdCard(activity, 1,
            new MyIDCardCallBack(new WeakReference<Activity>(activity), METHOD_GET_EID));
    }

    /**
     * 打开card chooser
     */
    public final void openCardChooser(Activity activity) {
        EidCardChooseListener listener = resolveListener();
        if (listener == null) {
            LogC.info(TAG, "eid card choose listener is null", false);
            return;
        }
        // The answer comes back through handleChosenCard together with the activity captured here.
        CertificateManagerUtil.queryIdCardCertificateInfo(activity, 1, 2, 2,
            certificateResponseInfo -> handleChosenCard(activity, certificateResponseInfo));
    }

    /**
     * 处理证书返回结果
     */
    public void handleCertificateResult(CertificateResponseInfo certificateResponseInfo, Activity activity) {
        EidCardChooseListener listener = resolveListener();
        if (listener == null) {
            LogC.info(TAG, "eid card choose listener is null", false);
            return;
        }
        // Stored before the emptiness check, so getCertificateInfo returns the latest response
        // even when it held no card.
        certificateInfo = certificateResponseInfo;
        // Cards count as found only with a non-empty pass id list and a non-null activity; an
        // empty list or a null activity leads to onNoCardFound.
        if (certificateResponseInfo != null && certificateResponseInfo.getPassIdList() != null
            && certificateResponseInfo.getPassIdList().size() > 0 && activity != null) {
            // 获取到证书，回调eid结果
            listener.onEidCardsFound(certificateResponseInfo);
        } else {
            // 未获取到证书
            listener.onNoCardFound();
        }
    }

    /**
     * get 证书对象
     */
    public CertificateResponseInfo getCertificateInfo() {
        return certificateInfo;
    }

    /**
     * 查询是否已经存在该身份证信息
     */
    public void checkHasEid(Activity activity, String idNumber) {
        // No listener check happens before this request. If none is set when the answer arrives,
        // the handlers just log.
        CertificateManagerUtil.judgeIsHaveSameData2(activity, idNumber,
            new MyIDCardCallBack(new WeakReference<Activity>(activity), METHOD_CHECK_HAS_EID));
    }

    public final void handleChosenCard(Activity activity, CertificateResponseInfo certificateResponseInfo) {
        handleCertificateResult(certificateResponseInfo, activity);
    }

    /**
     * callback 错误
     */
    public void onCertificateError(int errorCode, String methodName) {
        // The save outcome is reported to analytics before the listener lookup, so it is recorded
        // even when no listener is set.
        if (TextUtils.equals(methodName, METHOD_SAVE_EID_INFO)) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put(KEY_SAVE_RESULT, "false");
            reportEvent(ACTION_SAVE_EID_INFO, map);
        }
        // Code 93006 shows the network-failure toast through the app context, whichever method
        // failed.
        if (errorCode == 93006) {
            ToastManager.showToastText(BaseCommonContext.getContext(),
                BaseCommonContext.getContext().getResources().getString(R.string.card_network_fail));
        }
        EidCardChooseListener listener = resolveListener();
        if (listener == null) {
            LogC.info(TAG, "eid card choose listener is null", false);
            return;
        }
        if (TextUtils.equals(methodName, METHOD_GET_EID)) {
            listener.onEidFetchFailed();
        } else if (TextUtils.equals(methodName, METHOD_CHECK_HAS_EID)) {
            // For the duplicate check, only 93010 maps to onEidNotFound; any other error code is
            // passed on as onHasEidChecked(true).
            if (93010 == errorCode) {
                listener.onEidNotFound();
            } else {
                listener.onHasEidChecked(true);
            }
        } else if (TextUtils.equals(methodName, METHOD_SAVE_EID_INFO)) {
            listener.onEidInfoSaved(false);
        } else {
            LogC.error(TAG, "no this case", false);
        }
    }

    /**
     * reportHiAnalytics
     */
    public void reportEvent(String action, LinkedHashMap<String, String> eventParams) {
        // Sends the same action and parameters both as a BI event and as an operation event.
        WalletHiAnalytics.reportBiEvent(0, action, eventParams);
        WalletHiAnalytics.reportOperationEvent(0, action, eventParams);
    }

    /**
     * callback 成功
     */
    public void onCertificateSuccess(String methodName, final WeakReference<Activity> activityRef) {
        if (TextUtils.equals(methodName, METHOD_SAVE_EID_INFO)) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put(KEY_SAVE_RESULT, "true");
            reportEvent(ACTION_SAVE_EID_INFO, map);
        }
        // Unlike the error path, success stops silently when the requesting activity is gone, but
        // only after the save report above.
        if (null == activityRef.get()) {
            return;
        }
        EidCardChooseListener listener = resolveListener();
        if (listener == null) {
            LogC.info(TAG, "eid card choose listener is null", false);
            return;
        }
        if (TextUtils.equals(methodName, METHOD_GET_EID)) {
            // The chooser opens on the UI thread after DELAY_SHORT. The activity is read from the
            // weak reference only at that point, so it may be null by then.
            UIUtil.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    openCardChooserFromRef(activityRef);
                }
            }, DELAY_SHORT);
        } else if (TextUtils.equals(methodName, METHOD_CHECK_HAS_EID)) {
            listener.onHasEidChecked(false);
        } else if (TextUtils.equals(methodName, METHOD_SAVE_EID_INFO)) {
            listener.onEidInfoSaved(true);
        } else {
            LogC.error(TAG, "no this case", false);
        }
    }

    /**
     * Static, so the delayed runnable keeps only the weak reference rather than the activity
     * itself.
     */
    public static void openCardChooserFromRef(WeakReference<Activity> activityRef) {
        getInstance().openCardChooser(activityRef.get());
    }

    /**
     * 保存eid相关信息
     */
    public void saveEidCardInfo(Activity activity, CertificatePersonalInformation eidCardInfo) {
        // Stamps the record with the current date as four-digit year, month and day separated by
        // slashes, changing the caller's object before it is serialized.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();
        String timeStr = sdf.format(cal.getTimeInMillis());
        eidCardInfo.setUpdateTime(timeStr);
        Gson gson = new Gson();
        String eidJson = "";
        // A serialization failure logs and returns without any listener callback.
        try {
            eidJson = gson.toJson(eidCardInfo);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogC.error(TAG, "beanToJson Exception", false);
            return;
        }
        // The save runs on a pool thread, and its outcome arrives through a MyIDCardCallBack
        // tagged METHOD_SAVE_EID_INFO.
        ThreadPoolFactory.execute(10010, TAG, "saveEidCardInfo", new SaveEidAsyncTask(eidJson, activity));
    }

    public static class SaveEidAsyncTask implements Runnable {
        public String eidJson;

        public WeakReference<Activity> activityRef;

        public SaveEidAsyncTask(String json, Activity activity) {
            eidJson = json;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            MyIDCardCallBack myIDCardCallBack = new MyIDCardCallBack(activityRef, METHOD_SAVE_EID_INFO);
            // If the activity was collected before the task ran, nothing is saved and no callback
            // fires, so the listener hears nothing.
            if(activityRef.get() != null){
                CertificateManagerUtil.saveIdCardData2(activityRef.get(), eidJson, myIDCardCallBack);
            }
        }
    }

    private EidCardChooseListener resolveListener() {
        // The strong listener takes precedence. The weak reference is read only when the strong
        // one is null, and it yields null once the activity is collected.
        return (null == listener && null != listenerRef) ? listenerRef.get() : listener;
    }

    public void setListener(EidCardChooseListener listener) {
        // Each call overwrites both fields, so the previous listener is dropped, and a null
        // argument clears both.
        if (isActivityListener(listener)) {
            this.listenerRef = new WeakReference<>(listener);
            this.listener = null;
        } else {
            this.listener = listener;
            this.listenerRef = null;
        }
    }

    /**
     * 获取卡片的callback
     */
    public interface EidCardChooseListener {
        /**
         * Called with false after a successful duplicate check, and with true after any error
         * other than 93010.
         */
        void onHasEidChecked(boolean hasEid);

        void onNoCardFound();

        void onEidCardsFound(CertificateResponseInfo certs);

        void onEidNotFound();

        void onEidFetchFailed();

        void onEidInfoSaved(boolean result);
    }
}
