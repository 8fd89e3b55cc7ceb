/*
 * Collects free-text advice and an optional contact string, bundles them with device and user
 * identifiers into a FeedbackInfo, and sends it on a background RequestThread whose reply is
 * delivered to this activity's handler. onCreate sets up the two length-limited fields and a
 * confirm button that starts disabled. The static methods take the activity as an explicit
 * argument so other classes can drive it. sendFeedback shows a progress dialog, and dealWithResult
 * turns the server reply into a success toast that closes the screen or a failure toast that keeps
 * it open.
 */
package com.huawei.wallet.ui.setting;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.pay.server.task.RequestThread;
import com.huawei.pay.utils.DensityUtils;
import com.huawei.pay.utils.PayLog;
import com.huawei.pay.ui.utils.ActivityUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.model.FeedbackInfo;
import com.huawei.wallet.server.manager.feedback.FeedbackManager;
import com.huawei.wallet.server.request.feedback.FeedbackRequest;
import com.huawei.wallet.ui.BaseActivity;
import com.huawei.wallet.utils.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    Context mContext;
    /**
     * Built with the field initializer and handed to each RequestThread, so the feedback reply is
     * routed through this handler.
     */
    Handler handler = new FeedbackHandler(this);
    
    EditText adviceEdit;
    EditText contactEdit;
    Button confirmButton;

    // 处理反馈提交结果，resultcode 为 "0" 表示成功
    static void dealWithResult(FeedbackActivity activity, String result) {
        // A null or empty reply counts as failure. Otherwise the JSON must hold resultcode equal
        // to the string "0": {"resultcode":"0"} toasts success and finishes, {"resultcode":"1"}
        // toasts failure and stays. A body that is not JSON, or that lacks the key, throws
        // JSONException and is logged and toasted as failure.
        if (TextUtils.isEmpty(result)) {
            activity.showToast(R.string.feedback_failed_toast);
        } else {
            try {
                if ("0".equals(new JSONObject(result).getString("resultcode"))) {
                    activity.showToast(R.string.feedback_success_toast);
                    activity.finish();
                } else {
                    activity.showToast(R.string.feedback_failed_toast);
                }
            } catch (JSONException e) {
                PayLog.warn("HwWallet", "dealwithResult e " + e);
                activity.showToast(R.string.feedback_failed_toast);
            }
        }
    }

    // 组装反馈内容并在后台线程中提交
    static void sendFeedback(FeedbackActivity activity) {
        // The timestamp is epoch milliseconds as a string. deviceInfo joins API level, model and
        // display build with dashes, so API 28 gives "28-<model>-<display>".
        FeedbackInfo feedbackInfo = new FeedbackInfo();
        feedbackInfo.deviceId = DeviceUtil.getDeviceId(activity);
        feedbackInfo.timestamp = "" + System.currentTimeMillis();
        feedbackInfo.deviceInfo = Build.VERSION.SDK_INT + "-" + Build.MODEL + "-" + Build.DISPLAY;
        feedbackInfo.userId = activity.mInitParams.userId;
        // A null user id is sent as an empty string, so the request never carries null here.
        if (feedbackInfo.userId == null) {
            feedbackInfo.userId = "";
        }
        feedbackInfo.content = activity.adviceEdit.getText().toString();
        feedbackInfo.contact = activity.contactEdit.getText().toString();
        feedbackInfo.extra = "";
        FeedbackManager feedbackManager = new FeedbackManager();
        Handler handler = activity.handler;
        FeedbackRequest request = new FeedbackRequest(feedbackInfo);
        // The thread is kept on the manager and started before the progress dialog is shown. The
        // result then arrives asynchronously through handler.
        feedbackManager.requestThread = new RequestThread(handler, request);
        feedbackManager.requestThread.start();
        activity.showProgress(activity.getString(R.string.loading));
    }

    static void showFeedbackFailedToast(FeedbackActivity activity) {
        activity.showToast(R.string.feedback_failed_toast);
    }

    static void showFeedbackErrorToast(FeedbackActivity activity) {
        activity.showToast(R.string.feedback_failed_toast);
    }

    static void showNetworkErrorToast(FeedbackActivity activity) {
        activity.showToast(R.string.huaweipay_network_error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.feedback);

        mContext = this;
        this.showHead(R.string.feedback_settings_title);  // 意见反馈
        adviceEdit = (EditText)findViewById(R.id.advice_edit);
        // Advice input is capped at 500 characters and contact at 100, and the filters replace any
        // filters the layout set.
        adviceEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
        adviceEdit.addTextChangedListener(new AdviceTextWatcher(this));
        contactEdit = (EditText)findViewById(R.id.contact_edit);
        contactEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        confirmButton = (Button)findViewById(R.id.comfir_button);
        // The button starts disabled. The advice watcher added above is the only listener here
        // that tracks typing.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        
        // 按钮布局
        LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.button_layout);
        // In pad mode the existing layout params are edited in place to a fixed 330 dp width,
        // converted to pixels, and centered horizontally.
        if (ActivityUtil.isPadMode(this)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            params.width = DensityUtils.dip2px(this, 330.0F);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
    }
}
