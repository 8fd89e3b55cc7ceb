/*
 * Shows a network error page that can hand off to a fast app. onCreate reads the "fastUrl" deep
 * link from the launching intent and wires up the views. The refresh button opens system settings.
 * Taps on the error text or the image button check connectivity, and when the network is up and a
 * link was passed, they launch the fast app and close this page. With no network, or no link, a
 * tap only logs.
 */
package com.huawei.wallet.usercenter.main.life;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.life.fastcard.FastSDKUtils;
import com.huawei.wallet.utils.BaseLibUtil;

public class NetErrorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, kept so the anonymous refresh listener can pass it to jumpToSettings.
     */
    private Context context;
    /**
     * Deep link taken from the "fastUrl" extra; it may be null or empty, in which case taps never
     * launch anything.
     */
    private String fastUrl;
    private ImageButton unButton;
    private TextView errorReasonView;
    private Button refreshButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i("NetErrorActivity", "onCreate", false);
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.life_net_error_layout, null));
        this.context = this;
        setTitle(R.string.app_name);
        this.fastUrl = new SafeIntent(getIntent()).getStringExtra("fastUrl");
        this.refreshButton = (Button) findViewById(R.id.hwpay_net_refresh);
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseLibUtil.jumpToSettings(NetErrorActivity.this.context);
            }
        });
        // Sets the minimum width to half the screen width reported by UiUtil.
        this.refreshButton.setMinWidth(UiUtil.getScreenWith(this.context) / 2);
        this.unButton = (ImageButton) findViewById(R.id.hwpay_net_un);
        this.errorReasonView = (TextView) findViewById(R.id.hwpay_net_error_reason);
        this.unButton.setOnClickListener(this);
        this.errorReasonView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hwpay_net_error_reason:
            case R.id.hwpay_net_un:
                if (Util.isNetworkAvailable(this)) {
                    if (TextUtils.isEmpty(this.fastUrl)) {
                        LogC.i("NetErrorActivity", "onClick fast url is empty", false);
                    } else {
                        // The fast card engine is set up before the launch call that relies on it.
                        // The finish() call afterwards takes this error page off the back stack,
                        // so returning from the fast app does not show it again.
                        FastSDKUtils.setFastCardEngine(this);
                        FastSDKEngine.LaunchOption option = new FastSDKEngine.LaunchOption();
                        option.setShortCutStrategy(0);
                        option.setLatestNeed(false);
                        FastSDKEngine.launchFastAppByDeeplink(this, this.fastUrl, option);
                        finish();
                    }
                    LogC.i("NetErrorActivity", "onClick net is ok", false);
                    return;
                }
                LogC.i("NetErrorActivity", "onClick net is error", false);
                return;
            default:
                LogC.i("NetErrorActivity", "onClick other", false);
                return;
        }
    }
}
