/*
 * Changes which file source the web view allows for uploads when a PensionEvent arrives over
 * EventBus. isFace true selects source 6 and false selects 3.
 */
package com.huawei.wallet.business.paychange.function.merge.ui;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.utils.PensionEvent;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PensionWebViewActivity extends WalletWebViewActivity {
    public static final java.lang.String INTENT_DATA_KEY = "WalletWebViewActivity_intent_data_key";

    public static final java.lang.String TAG = "com.huawei.wallet.business.paychange.function.merge.ui.PensionWebViewActivity";

    /**
     * ThreadMode.MAIN makes EventBus deliver the event on the main thread, which the web view
     * calls below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PensionEvent event) {
        boolean isShowFaceErrorToast = event.isFace();
        LogPayChange.info(TAG, "setCameraConfig is" + isShowFaceErrorToast, false);
        if (isShowFaceErrorToast) {
            this.containerView.getWebView().setUploadableFileSource(6);
        } else {
            this.containerView.getWebView().setUploadableFileSource(3);
        }
    }
}
