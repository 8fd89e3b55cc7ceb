/*
 * Shows a list of offer passes chosen by related pass ids passed in the launching intent. onCreate
 * sets the layout, hides the loading view and sets the title. onResume then calls loadData, which
 * builds a fresh OfferListActivityManager on the list view and loading view, reads the ids through
 * SafeIntent and hands them on only if they form an ArrayList. onPause cancels any progress dialog
 * before the base class pauses.
 */
package com.huawei.wallet.pass.ticket.offer.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardRelatedPassIdsInfo;
import com.huawei.wallet.pass.R;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferListActivity extends BaseActivity {
    /**
     * Intent extra key for the serialized list of related pass id entries that loadData reads.
     */
    public static final String EXTRA_RELATED_PASS_IDS = "relatedPassIds";

    public static final String TAG = "OfferListActivity";

    /**
     * Set in initView during onCreate; loadData passes it to the manager, which relies on onCreate
     * having run before onResume.
     */
    public View loadingView;

    public OfferListActivityManager activityManager;

    private void initView() {
        LogC.infoWithFlag(TAG, "initView ", false);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
    }

    private void initHeadTitle() {
        LogC.infoWithFlag(TAG, "initHeadTitle ", false);
        setTitle(getString(R.string.ps_oversea_coupop_card));
    }

    private void loadData() {
        LogC.infoWithFlag(TAG, "loadData ", false);
        activityManager = new OfferListActivityManager(this, R.id.clv_ticket, loadingView);
        Intent secureIntent = new SafeIntent(getIntent());
        Serializable relatedPassIds = secureIntent.getSerializableExtra(EXTRA_RELATED_PASS_IDS);
        // A missing extra or any other collection type ends here, leaving the list empty and the
        // loading view still hidden.
        if (relatedPassIds == null || !(relatedPassIds instanceof ArrayList)) {
            return;
        }
        // Only the list type was checked above; this cast does not check the element type.
        activityManager.loadData((ArrayList<CardRelatedPassIdsInfo>)relatedPassIds);
    }

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState the previously saved state, or null
     * @see android.app.Activity#onCreate
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreate ", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_list_activity);
        initView();
        initHeadTitle();
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag(TAG, "onDestroy ", false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        LogC.infoWithFlag(TAG, "onPause ", false);
        cancelProgress();
        super.onPause();
    }

    @Override
    public void onResume() {
        LogC.infoWithFlag(TAG, "onResume ", false);
        super.onResume();
        // Runs on every resume, so coming back to this screen rebuilds the manager and reloads the
        // list.
        loadData();
    }
}
