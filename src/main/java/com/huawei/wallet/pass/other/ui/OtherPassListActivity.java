/*
 * Shows the passes of one card group, taken from the launch intent's "cardGroupType" (default 10,
 * and 20 gives the vaccine-record title). onCreate runs initView, initTitle and initData in that
 * order. initData must come after initTitle because its success callback filters cards by the
 * cardGroupType that initTitle sets. OtherCardDataManager delivers the loaded cards, which are
 * filtered, sorted and posted to the list on the UI thread. Item clicks go to
 * OtherPassDetailListener, which opens the detail for a result handled in onActivityResult.
 */
package com.huawei.wallet.pass.other.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.other.OtherCardDataManager;
import com.huawei.wallet.pass.other.callback.OtherPassCallBack;
import com.huawei.wallet.pass.other.callback.OtherPassDetailListener;

import java.util.List;

public class OtherPassListActivity extends BaseActivity {
    public static final int REQUEST_CODE_DETAIL = 1001;

    public static final String TAG = "OtherPassListActivity";
    public CardListView cardListView;
    public View loadingView;
    public OtherCardDataManager cardDataManager;
    public int cardGroupType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_other_pass_list);
        this.initView();
        this.initTitle();
        this.initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail returns -1001 when no card is left. Finishing here, as the log message says,
        // leaves the list page instead of showing it again.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == -1001) {
            LogC.print(TAG, "Back to other pass list, no card exist, exit page.");
            this.finish();
        }
    }

    private void initView() {
        LogC.info(TAG, "initView ", false);
        this.loadingView = this.findViewById(R.id.loading);
        this.loadingView.setVisibility(View.GONE);
        this.cardListView = (CardListView) findViewById(R.id.other_pass_list);
        this.cardListView.setType(8);
        // Each item click launches the detail with startActivityForResult on this activity, so the
        // result comes back to onActivityResult.
        this.cardListView.setOnItemClickListener(new OtherPassDetailListener(this));
    }

    private void initTitle() {
        LogC.info(TAG, "initHeadTitle ", false);
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        this.cardGroupType = safeIntent.getIntExtra("cardGroupType", 10);
        if (this.cardGroupType == 20) {
            this.setTitle(getString(R.string.ps_other_vaccine_record_title));
        } else {
            this.setTitle(getString(R.string.ps_other_card));
        }
    }

    private void initData() {
        LogC.info(TAG, "initData ", false);
        // The loading view stays visible until one of the two callbacks hides it.
        this.loadingView.setVisibility(View.VISIBLE);
        this.cardDataManager = new OtherCardDataManager(this, new OtherPassCallBack() {
            @Override
            public void onLoadSuccess(final List<CardViewBean> list) {
                // Filtering runs on the callback's thread, and only the view updates are posted to
                // the UI thread. cardGroupType must already be set by initTitle at this point.
                final List cardViewBeans = PassUtils.filterCardsByType(list, cardGroupType);
                OtherPassListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null filter result leaves the list as it was, but loading is still
                        // hidden.
                        if (cardViewBeans != null) {
                            LogC.info(TAG, "initData success list.size = " + cardViewBeans.size(), false);
                            MembershipPassUtils.sortCardViews(cardViewBeans);
                            cardListView.setDataList(cardViewBeans);
                        }

                        loadingView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onLoadFailed(int errorCode) {
                LogC.info(TAG, "initData failed errorCode = " + errorCode, false);
                // A failure only hides the loading view and leaves the list unchanged.
                loadingView.setVisibility(View.GONE);
            }
        });
        // Loading starts only after the callback is registered in the manager's constructor.
        this.cardDataManager.loadData();
    }
}
