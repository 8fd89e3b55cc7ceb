/*
 * A web-view activity that keeps all page behaviour from WalletWebViewActivity and adds one
 * EventBus subscriber. The subscriber changes which file-upload source the web view allows each
 * time a CarPaymentEvent arrives.
 */
package com.huawei.wallet.business.huaweicard.function.detail.view;

import android.os.Bundle;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.business.huaweicard.base.event.CarPaymentEvent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarPaymentWebViewActivity extends WalletWebViewActivity {
    public static final String INTENT_DATA_KEY2 = "WalletWebViewActivity_intent_data_key";
    public static final String TAG = "CarPaymentWebViewActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The subscriber runs on the main thread because it touches the web view. An enabled payment
     * flag selects source 6 and a disabled one selects 3. Each event overwrites the previous
     * setting, so the last event received wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCameraConfig(CarPaymentEvent pEvent) {
        boolean visibility = pEvent.getPaymentEnabled();
        LogHuaweiCard.info(TAG, "setCameraConfig is" + visibility, false);
        if (visibility) {
            this.containerView.getWebView().setUploadableFileSource(6);
            return;
        }
        this.containerView.getWebView().setUploadableFileSource(3);
    }
}
