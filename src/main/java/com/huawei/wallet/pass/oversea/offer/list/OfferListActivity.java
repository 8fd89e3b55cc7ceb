/*
 * Screen that lists the offer passes whose ids arrive in the launching intent. onCreate inflates
 * the layout, hides the loading view and sets the title. onResume then builds a new
 * OfferListActivityManager and loads the ArrayList found under KEY_RELATED_PASSIDS, so the list is
 * reloaded every time the screen returns to the foreground.
 */
package com.huawei.wallet.pass.oversea.offer.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferListActivity extends BaseActivity {
    public static final String KEY_RELATED_PASSIDS = "relatedPassIds";
    private static final String TAG = "OfferListActivity";
    private OfferListActivityManager listManager;
    private View loadingView;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate ", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_list_activity);
        // initView must follow setContentView, because findViewById finds nothing before the
        // layout is set and setVisibility would then throw.
        initView();
        initHeadTitle();
    }

    private void loadData() {
        LogC.i(TAG, "loadData ", false);
        // A new manager is created on each resume and replaces the previous one; both bind the
        // same CardListView.
        this.listManager = new OfferListActivityManager(this, R.id.clv_ticket, this.loadingView);
        Serializable bean = new SafeIntent(getIntent()).getSerializableExtra(KEY_RELATED_PASSIDS);
        // Anything other than an ArrayList, including a missing extra, is ignored: no load runs
        // and the loading view stays hidden.
        if (bean != null && (bean instanceof ArrayList)) {
            this.listManager.loadData((ArrayList) bean);
        }
    }

    private void initView() {
        LogC.i(TAG, "initView ", false);
        this.loadingView = findViewById(R.id.loading);
        this.loadingView.setVisibility(View.GONE);
    }

    private void initHeadTitle() {
        LogC.i(TAG, "initHeadTitle ", false);
        setTitle(getString(R.string.ps_oversea_coupop_card));
    }

    public void onPause() {
        LogC.i(TAG, "onPause ", false);
        // Cancels any progress indicator shown through BaseActivity before the screen leaves the
        // foreground.
        cancelProgress();
        super.onPause();
    }

    public void onDestroy() {
        LogC.i(TAG, "onDestroy ", false);
        super.onDestroy();
    }

    public void onResume() {
        LogC.i(TAG, "onResume ", false);
        super.onResume();
        loadData();
    }
}
