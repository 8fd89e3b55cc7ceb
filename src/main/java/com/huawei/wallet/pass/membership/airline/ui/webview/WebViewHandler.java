/*
 * Routes messages sent by WebViewManager and its timer to the activity on the handler's thread,
 * with each code mapped to one activity call. Those calls show the network error, re-decide
 * between error and content, handle a timeout, update progress or finish. The activity is held
 * weakly, so a message that arrives after the activity is collected is logged and dropped.
 */
package com.huawei.wallet.pass.membership.airline.ui.webview;

import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public class WebViewHandler extends Handler {

    public static final int MSG_INIT = 1001;

    public static final int MSG_RELOAD = 1002;

    public static final int MSG_REFRESH_PAGE = 1003;

    public static final int MSG_TIMEOUT_CHECK = 1004;

    public static final int MSG_PROGRESS = 1005;

    public static final int MSG_DATA_LOADED = 1006;

    public static final int MSG_RESULT_REFRESH = 1007;

    public static final int MSG_STOP_LOADING = 1008;

    public static final int MSG_QUERY_CODE = 102;

    public static final int MSG_ERROR_SHOW = 1018;

    public static final int MSG_FINISH = 10051;

    public static final String TAG = "WebViewHandler";

    /**
     * Weak, so queued or delayed messages don't keep a finished activity alive.
     */
    public final WeakReference<MemberShipWebViewActivity> activityRef;

    public WebViewHandler(MemberShipWebViewActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MemberShipWebViewActivity activity = this.activityRef.get();
        MemberShipWebViewActivity activity1 = activity;
        // Null means the activity has been garbage-collected, and every message is then ignored.
        if (activity1 == null) {
            LogC.errorWithFlagRaw(TAG, "activity is null", false);
            return;
        }
        switch (msg.what) {
            // MSG_RELOAD and MSG_ERROR_SHOW both end in showNetError; extractTransactionId sends
            // MSG_RELOAD when the server returns a non-zero code.
            case MSG_RELOAD:
                activity1.showNetError();
                break;
            case MSG_REFRESH_PAGE:
                activity1.judgeShowNetErrorOrUrlContent();
                break;
            // Sent by the one-shot 15-second task in WebViewManager.startTimer unless the timer is
            // cancelled first.
            case MSG_TIMEOUT_CHECK:
                activity1.dealViewOvertime();
                break;
            case MSG_PROGRESS:
                // setProgress boxes its int as an Integer in obj; any other payload is ignored.
                if (msg.obj instanceof Integer) {
                    activity1.showProgress15((Integer) msg.obj);
                }
                break;
            case MSG_DATA_LOADED:
                activity1.onPageFinished();
                break;
            case MSG_RESULT_REFRESH:
                // The whole message is handed on; notifyFinishFlag puts a Boolean in obj.
                activity1.setIsLoadError(msg);
                break;
            case MSG_STOP_LOADING:
                activity1.showShareButton();
                break;
            case MSG_ERROR_SHOW:
                activity1.showNetError();
                break;
            // result of the white url check
            case 4113:
                // Only a Boolean payload is used. The trust flag is stored before the display
                // decision is re-run, so that decision sees the new value.
                if (msg.obj != null && (msg.obj instanceof Boolean)) {
                    boolean isWhiteUrl = (boolean) msg.obj;
                    LogC.infoWithFlag(TAG, "check white url" + isWhiteUrl, false);
                    activity1.setUrlCheckedTrust(isWhiteUrl);
                    activity1.judgeShowNetErrorOrUrlContent();
                }
                break;
            case MSG_FINISH:
                activity1.finish();
                break;
            default:
                break;
        }
    }
}
