/*
 * Shows a list of accounts through an adapter built over this activity's accounts list, and asks
 * the presenter for account information when created. Taps on the next button are only logged and
 * reported to analytics.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.account.model.adapter.EUOBAccountAdapter;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppAccount;
import com.huawei.wallet.business.bankcardeuob.account.model.view.presenter.EUOBSelectAccountPresenter;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class EUOBSelectAccountActivity extends NFCBaseActivity implements View.OnClickListener {
    public static final String TAG = "EUOBSelectAccountActivity";

    public Button nextButton;

    public EUOBSelectAccountPresenter presenter;

    public EUOBAccountAdapter accountAdapter;

    public List<TppAccount> accounts = new ArrayList<>();

    public ListView accountListView;

    private void initListener() {
        nextButton.setOnClickListener(this);
    }

    private void initView() {
        this.accountListView = (ListView) findViewById(R.id.lv_account);
        this.nextButton = (Button) findViewById(R.id.btn_next);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        LogC.info(TAG, "click button next", false);
        // The click does no navigation; it logs and passes the view to analytics instrumentation.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euob_select_account);
        initView();
        initListener();
        this.presenter = new EUOBSelectAccountPresenter();
        // The presenter holds a reference to this activity until onDestroy calls detachActivity.
        this.presenter.setActivity(this);
        // The adapter and list view are wired before the query starts, so the list already exists
        // when results are shown.
        this.accountAdapter = new EUOBAccountAdapter(this, this.accounts);
        this.accountListView.setAdapter(this.accountAdapter);
        this.presenter.queryAccountInfo("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the presenter was never created.
        if (this.presenter != null) {
            this.presenter.detachActivity();
        }
    }
}
