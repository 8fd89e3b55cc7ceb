/*
 * Shows a grid of HcoinAppInfo entries and opens or fetches the app the user taps. onCreate
 * inflates the grid and builds an adapter that gets this activity as click listener, plus the
 * handler and the grid itself. Each click looks up the entry at that grid position and launches
 * the app by its package if it is installed; otherwise it starts AppOpenOrDownHelper. The adapter
 * is refreshed after every click.
 */
package com.huawei.wallet.ui.balance;

import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.oto.logic.intent.HcoinAppInfo;
import com.huawei.pay.ui.BaseInvokeActivity;
import com.huawei.wallet.R;
import com.huawei.wallet.ui.adapter.HcoinCenterAdapter;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class HcoinSupportMoreAppActivity extends BaseInvokeActivity implements HcoinCenterAdapter.ItemClickListener {
    private HcoinCenterAdapter adapter;
    /**
     * Created when the activity is constructed, so it is bound to that thread's looper; the
     * adapter receives this same instance.
     */
    private Handler handler = new Handler();
    private GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.huaweipay_hcion_card_user_app_title);
        initGridView();
    }

    private void initGridView() {
        setContentView(R.layout.hcoin_support_app);
        this.gridView = (GridView) findViewById(R.id.hcoin_support_app_gridview);
        this.adapter = new HcoinCenterAdapter(this, false, this, this.handler, this.gridView);
        this.gridView.setAdapter(this.adapter);
    }

    private void openOrDownloadApp(int position) {
        // The grid returns the adapter's item for the position. A null item makes the click do
        // nothing apart from the refresh in onItemClick.
        HcoinAppInfo appInfo = (HcoinAppInfo) this.gridView.getItemAtPosition(position);
        if (appInfo != null) {
            if (appInfo.isThirdAppInstalled(this)) {
                // getLaunchIntentForPackage returns the app's main launcher intent.
                SafeStartActivityUtil.startActivity(this, getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName()));
                return;
            }
            new AppOpenOrDownHelper(this, appInfo.getPackageName(), appInfo.getAppId()).startOpenOrDown();
        }
    }

    @Override
    public void onItemClick(int i) {
        openOrDownloadApp(i);
        this.adapter.notifyDataSetChanged();
    }
}
