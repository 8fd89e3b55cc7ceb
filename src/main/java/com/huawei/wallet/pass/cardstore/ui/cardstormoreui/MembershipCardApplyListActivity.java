/*
 * Shows a list of membership cards to apply for, built from the card list passed in the launching
 * intent. onCreate finds the loading view, reads the "class_data" extra, creates the list view
 * manager, hands it the list and hides the loading view, then sets a fixed title. The list is read
 * once, and nothing here reloads it.
 */
package com.huawei.wallet.pass.cardstore.ui.cardstormoreui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.cardstore.logic.data.db.CardstoreListDBInfo;
import com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremore.MembershipCardApplyListViewManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡申领列表页面
 *
 */
public class MembershipCardApplyListActivity extends BaseActivity {

    private static final String TAG = "MembershipCardApplyListActivity";

    /**
     * Stays null when the extra is missing or is not an ArrayList; otherwise the list is passed on
     * as given.
     */
    List<CardstoreListDBInfo> dataList;

    private View loadingView;

    private MembershipCardApplyListViewManager viewManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate .", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_card_apply_list_activity);

        // Must come before initExtras, whose refreshData hides this view.
        initLoadingView();

        initExtras();

        initViewManager();

        setPageTitle();
    }

    private void initExtras() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        Serializable serializableExtra = safeIntent.getSerializableExtra("class_data");
        // Only the container type is checked; its elements are taken to be CardstoreListDBInfo.
        if (serializableExtra != null && serializableExtra instanceof ArrayList) {
            dataList = (List<CardstoreListDBInfo>) serializableExtra;
        }

        viewManager = new MembershipCardApplyListViewManager(this, getWindow().getDecorView(),
                R.id.card_listview, null);
        // Runs at once, so handleData receives dataList even when it is null.
        refreshData();
    }

    private void initViewManager() {
    }

    private void initLoadingView() {
        this.loadingView = findViewById(R.id.loading);
        setNavBarColor(R.color.home_bottom_bg_color);
    }

    private void setNavBarColor(int defColorValue) {
        // Setting the navigation bar colour needs Lollipop or later; older versions keep the
        // default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        getWindow().setNavigationBarColor(getResources().getColor(defColorValue));
    }

    private void setPageTitle() {
        this.setTitle("旅游出行");
    }


    private void hideLoading() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    private void hideEmptyLoading() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    private void refreshData() {
        viewManager.handleData(dataList);
        // Both branches hide the loading view, whether the list is null, empty or filled.
        if (dataList == null || dataList.size() <= 0) {
            hideEmptyLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onPause() {
        // Calls the inherited cancelProgress before the base pause.
        cancelProgress();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
