/*
 * Hosts one GarraDor run for DalraVexHelperImpl. start stores the source in a static field and
 * launches this activity with a GarraDorConfModel extra, and onCreate reads the model and asks
 * BundleDFManager to load the "DFBusiness" feature. When the load reports status 0, startGarraDor2
 * initializes and configures the Router's GarraDor helper from the model and starts it; otherwise
 * a failure event is reported and the activity finishes. InnerLiveResultCallBack finishes the
 * activity and forwards each outcome to the DalraVexHelperImpl singleton's notify methods.
 */
package com.huawei.pay.util.dalravex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.huawei.base.R;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.garrador.LiveResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class BaseGarraDorProxyActivity extends BaseActivity {
    public static final String TAG = "BaseGarraDorProxyActivity";

    public static final String EXTRA_LIVE_DETECT_CONF = "m_sdk_live_detect_conf";

    public static final String ANALYTICS_EVENT_ID = "WalletBaseGarraDor";

    public static final int REQUEST_CODE = 123;

    public static final int ERROR_CODE_CANCEL = 11;

    public GarraDorConfModel confModel;

    /**
     * Static, so every instance reports the source of the most recent start call, and the value
     * stays after the activity ends.
     */
    public static String sourceTag;

    public static void start(Context context, GarraDorConfModel garraDorConfModel, String source) {
        sourceTag = source;
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra(EXTRA_LIVE_DETECT_CONF, garraDorConfModel);
        intent.setClass(context, BaseGarraDorProxyActivity.class);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_live_detect_proxy);

        // An unreadable extra leaves confModel null. startGarraDor2 then only reports the event
        // and starts no detection.
        try {
            confModel = (GarraDorConfModel) new SafeIntent(getIntent()).getParcelableExtra(EXTRA_LIVE_DETECT_CONF);
        } catch (NullPointerException e) {
            confModel = null;
        }

        // 从保存状态重建时不再重复启动
        if (WalletPhoneStateUtil.isLargeScreenDevice() && savedInstanceState != null) {
            return;
        }
        // The load finishes asynchronously and its status reaches onDynamicFeatureChecked.
        BundleDFManager.getInstance().loadFeature(this, "DFBusiness", status -> onDynamicFeatureChecked(status));
    }

    public final void startGarraDor2() {
        if (confModel == null) {
            LogC.infoWithFlag(TAG, "confMode not be null!", false);
            LinkedHashMap<String, String> dataMaps = new LinkedHashMap();
            dataMaps.put("source", sourceTag);
            dataMaps.put("event_result_des", "confModel is null");
            WalletHiAnalytics.reportOperationEvent(0, ANALYTICS_EVENT_ID, dataMaps);
        } else {
            // The engine is initialized before the version is read and before any settings are
            // applied.
            Router.getGarraDorHelper().initEngine(this, 1);
            String version = Router.getGarraDorHelper().getVersion();
            LogC.infoWithFlag(TAG, "current live detect version:" + version, false);
            // The switch picks which settings apply: the video path with the timeout when enabled
            // (DalraVexHelperImpl.startGarraDor turns it on), otherwise the action number with the
            // timeout.
            if (confModel.isSwitchEnabled()) {
                Router.getGarraDorHelper().confGarraDorSetting(confModel.getVideoPath(), confModel.getTimeout());
            } else {
                Router.getGarraDorHelper().confGarraDorSetting(confModel.getActionNumber(), confModel.getTimeout(), false, "");
            }

            // Only a weak reference is held, so a callback outliving the activity does not keep it
            // alive; results are still forwarded when the reference is cleared.
            Router.getGarraDorHelper().startGarraDor(this, new BaseGarraDorProxyActivity.InnerLiveResultCallBack(new WeakReference(this)));
        }
    }

    public final void onDynamicFeatureChecked(Object status) {
        // A null or non-Integer status fails the same way as a nonzero code.
        if (!(status instanceof Integer) || ((Integer) status) != 0) {
            BundleDFManager.getInstance().reportFeatureLoadFailure(TAG, "GarraDorProxy");
            LinkedHashMap<String, String> dataMaps = new LinkedHashMap();
            dataMaps.put("source", sourceTag);
            dataMaps.put("event_result_des", "GarraDorProxy dynamic feature is not ready");
            WalletHiAnalytics.reportOperationEvent(0, ANALYTICS_EVENT_ID, dataMaps);
            finish();
        } else {
            startGarraDor2();
        }
    }

    public static class InnerLiveResultCallBack
            implements LiveResultCallBack {
        public WeakReference<Activity> activityRef;

        public InnerLiveResultCallBack(WeakReference<Activity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void liveResultSuccess(int requestCode, boolean passed, byte[] jpegBytes) {
            Activity activity = this.activityRef.get();
            // The proxy closes before the result is forwarded; a collected or already finishing
            // activity is skipped.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }

            // A pass without image bytes is reported as a failure with code "1", the same as a
            // failed check.
            if (passed && jpegBytes != null) {
                DalraVexHelperImpl.getInstance().notifyGarraDorSuccess(jpegBytes);
            } else {
                DalraVexHelperImpl.getInstance().notifyGarraDorFailed("1", "the live detect result not passed");
            }

        }

        @Override
        public void liveResultFailed(int requestCode, int errorCode, String message) {
            Activity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }

            // 11 matches ERROR_CODE_CANCEL and is reported as a cancel; any other code is sent as
            // its decimal string, so 7 becomes "7".
            if (11 == errorCode) {
                LogC.infoWithFlag(TAG, "error code cancel", false);
                DalraVexHelperImpl.getInstance().notifyGarraDorCancelled();
            } else {
                DalraVexHelperImpl.getInstance().notifyGarraDorFailed(errorCode + "", message);
            }
        }
    }
}
