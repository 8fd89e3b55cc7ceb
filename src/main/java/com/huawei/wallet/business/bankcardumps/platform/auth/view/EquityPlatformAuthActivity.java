/*
 * Authorization screen that shows the account avatar and name, a title with part of it in bold,
 * and a button that asks the presenter for the platform URL. It serves as the presenter's view.
 * Avatar and name updates are posted with runOnUiThread, so callers on any thread can use them.
 * openWebPage launches the wallet web view and finishes this screen.
 */
package com.huawei.wallet.business.bankcardumps.platform.auth.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.ImageUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.platform.auth.presenter.EquityPlatformAuthPresenter;
import com.huawei.wallet.business.bankcardumps.platform.auth.presenter.EquityPlatformAuthPresenterImp;
import com.huawei.wallet.business.bankcardumps.platform.base.view.EquityPlatformBaseActivity;
import com.huawei.wallet.util.SpanUtil;

/**
 * contains auth view
 */
public class EquityPlatformAuthActivity extends EquityPlatformBaseActivity implements EquityPlatformAuthView {
    public EquityPlatformAuthPresenter presenter;

    public ImageView avatarView;

    public TextView accountNameView;

    public Button authButton;

    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bankcard_umps_authorisation_title_global);
        setContentView(R.layout.activity_umps_equity_platform_auth);
        // The presenter is created before initView, but start runs only after the views and
        // listener exist, so its results have fields to land in.
        presenter = new EquityPlatformAuthPresenterImp(this, getIntent());
        initView();
        initListener();
        presenter.start();
    }

    private void initView() {
        avatarView = (ImageView) findViewById(R.id.avatar);
        accountNameView = (TextView) findViewById(R.id.account_name);
        authButton = (Button) findViewById(R.id.authorisation);
        titleView = (TextView) findViewById(R.id.auth_title);
        // The name is inserted into the title format string and then bolded wherever it appears in
        // the result.
        String umpsName = getString(R.string.bankcard_umps_global);
        String title = getString(R.string.bankcard_umps_equity_platform_apply_global, umpsName);
        SpannableString titleSpannableString = new SpannableString(title);
        SpanUtil.setBoldSpans(titleSpannableString, new String[] {umpsName});
        titleView.setText(titleSpannableString);
    }

    private void initListener() {
        authButton.setOnClickListener(v -> onAuthorisationClicked(v));
    }

    @HAInstrumented
    private void onAuthorisationClicked(View view) {
        presenter.queryEquityUrl();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The null check covers updates that arrive before initView has set the field.
     */
    public final void updateAccountName(String name) {
        if (accountNameView != null) {
            accountNameView.setText(name);
        }
    }

    public final void updateAvatar(Bitmap bitmap) {
        if (avatarView != null) {
            // The bitmap is compressed before display instead of being shown at full size.
            avatarView.setImageBitmap(ImageUtil.compressBitmap(bitmap));
        }
    }

    @Override
    public void showAccountName(final String name) {
        // Posted to the UI thread so presenter and account callbacks can call it from any thread.
        runOnUiThread(() -> updateAccountName(name));
    }

    @Override
    public void showAvatar(final Bitmap bitmap) {
        runOnUiThread(() -> updateAvatar(bitmap));
    }

    @Override
    public void openWebPage(String url, String title) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setTitle(title);
        // Back navigation inside the web view is enabled and sharing is disabled for the platform
        // page.
        intentData.setCanGoBack(true);
        intentData.setShareEnable(false);
        WalletWebViewActivity.launchWalletWebView(mContext, intentData);
        // This screen finishes after launching the page, so going back from the web view skips the
        // authorization screen.
        finish();
    }
}
