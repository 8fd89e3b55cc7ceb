/*
 * Lists the equity platform entries and lets the user open each one's auth or annul screen. The
 * presenter is created in onCreate, and start() runs on every onResume, so coming back from a
 * child screen re-reads the list. showEquityList posts to the UI thread, so the presenter may call
 * it from its query callbacks whatever thread those run on. Each display builds a fresh adapter
 * and click listener. A tapped row hands its industry code to the presenter, which picks the
 * target screen. Unlike the distribute activity, this screen stays open after launching one.
 */
package com.huawei.wallet.business.bankcardumps.platform.management.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.platform.annul.view.EquityPlatformAnnulActivity;
import com.huawei.wallet.business.bankcardumps.platform.auth.view.EquityPlatformAuthActivity;
import com.huawei.wallet.business.bankcardumps.platform.base.adapter.EquityPlatformManageAdapter;
import com.huawei.wallet.business.bankcardumps.platform.base.model.bean.EquityPlatformInfo;
import com.huawei.wallet.business.bankcardumps.platform.base.view.EquityPlatformBaseActivity;
import com.huawei.wallet.business.bankcardumps.platform.management.presenter.EquityPlatformManagePresenter;
import com.huawei.wallet.business.bankcardumps.platform.management.presenter.EquityPlatformManagePresenterImp;
import com.huawei.wallet.customview.widget.ScrollToTopListView;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class EquityPlatformManagementActivity extends EquityPlatformBaseActivity implements EquityPlatformManageView {

    public ScrollToTopListView listView;

    public EquityPlatformManagePresenter presenter;

    private void initView() {
        listView = findViewById(R.id.listView);
    }

    public final void setupAdapter(List<EquityPlatformInfo> equityList) {
        // A new adapter per display means each showEquityList fully replaces the previous rows.
        EquityPlatformManageAdapter adapter = new EquityPlatformManageAdapter();
        adapter.setItems(equityList);
        listView.setAdapter(adapter);
        // The listener captures this exact adapter, so a position is resolved against the rows it
        // rendered.
        listView.setOnItemClickListener((parent, view, position, id)
                -> onListItemClick(adapter, parent, view, position, id));
    }

    @HAInstrumented
    public final void onListItemClick(EquityPlatformManageAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        String industryCode = adapter.getItem(position).getIndustryCode();
        presenter.onEquityItemClick(industryCode);
        // The analytics click report runs after the presenter has handled the tap.
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    @Override
    public void startAuthActivity(String industryCode) {
        Intent intent = new Intent(this, EquityPlatformAuthActivity.class);
        intent.putExtra("industryCode", industryCode);
        // This screen does not finish, so the user returns here and onResume refreshes the list.
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    @Override
    public void startAnnulActivity(String industryCode) {
        Intent intent = new Intent(this, EquityPlatformAnnulActivity.class);
        intent.putExtra("industryCode", industryCode);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    @Override
    public void showEquityList(List<EquityPlatformInfo> equityList) {
        // Adapter and listener setup touch views, so they are posted to the UI thread.
        runOnUiThread(() -> setupAdapter(equityList));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bankcard_auth_manager);
        setContentView(R.layout.activity_umps_equity_platform_manage);
        presenter = new EquityPlatformManagePresenterImp(this);
        // findViewById only works after setContentView, so initView has to follow it.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first. The authorization queries run only on the
        // first call; later calls just redisplay the map.
        presenter.start();
    }
}
