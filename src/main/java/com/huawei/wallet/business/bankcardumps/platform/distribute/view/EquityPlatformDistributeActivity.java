/*
 * Host activity for the distribute presenter; it turns each routing decision into a screen launch.
 * onCreate builds the presenter from this activity's own intent and calls start() at once, so
 * routing happens during creation. Each navigation method launches its target and then finishes
 * this activity. The targets are a web page, the auth screen, the annul screen or the management
 * screen. The activity therefore serves only as a pass-through.
 */
package com.huawei.wallet.business.bankcardumps.platform.distribute.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.bankcardumps.platform.annul.view.EquityPlatformAnnulActivity;
import com.huawei.wallet.business.bankcardumps.platform.auth.view.EquityPlatformAuthActivity;
import com.huawei.wallet.business.bankcardumps.platform.base.view.EquityPlatformBaseActivity;
import com.huawei.wallet.business.bankcardumps.platform.distribute.presenter.EquityPlatformDistributePresenter;
import com.huawei.wallet.business.bankcardumps.platform.distribute.presenter.EquityPlatformDistributePresenterImp;
import com.huawei.wallet.business.bankcardumps.platform.management.view.EquityPlatformManagementActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class EquityPlatformDistributeActivity extends EquityPlatformBaseActivity implements EquityPlatformDistributeView {

    public EquityPlatformDistributePresenter presenter;

    @Override
    public void showWebPage(final String url, final String title) {
        // Builds the web view request: back navigation inside the page is allowed and sharing is
        // turned off.
        WalletWebViewIntentData webData = new WalletWebViewIntentData();
        webData.setUrl(url);
        webData.setTitle(title);
        webData.setCanGoBack(true);
        webData.setShareEnable(false);
        WalletWebViewActivity.launchWalletWebView(mContext, webData);
        // Finishing right after the launch keeps this routing screen out of the back stack. The
        // other navigation methods do the same.
        finish();
    }

    @Override
    public void startAuthActivity(String industryCode) {
        Intent intent = new Intent(this, EquityPlatformAuthActivity.class);
        // Forwards the industry code under the same key the presenter read it from.
        intent.putExtra("industryCode", industryCode);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    @Override
    public void startAnnulActivity(String industryCode) {
        Intent intent = new Intent(this, EquityPlatformAnnulActivity.class);
        intent.putExtra("industryCode", industryCode);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    @Override
    public void startManagementActivity() {
        Intent intent = new Intent(this, EquityPlatformManagementActivity.class);
        // The management screen gets no industry code; it loads every entry itself.
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    @Override
    public Activity getActivity() {
        // The presenter uses this as its Context, as the source of string resources, and as the
        // activity to finish on failure.
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this precedes
        // super.onCreate and any layout work.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The presenter reads getIntent() and view.getActivity() in its constructor, so it is
        // built after super.onCreate and started straight away.
        presenter = new EquityPlatformDistributePresenterImp(this, getIntent());
        presenter.start();
    }
}
