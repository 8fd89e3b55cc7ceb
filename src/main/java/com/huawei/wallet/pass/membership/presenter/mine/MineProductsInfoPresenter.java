/*
 * Shows the user's own membership cards. On start it creates a MembershipDataManager, registers
 * its query listener and loads data, passing each successful result to the view as a new list.
 * Failures are logged and reported through BaseHianalyticsUtil, and onDestroyView unregisters the
 * listener if start has run.
 */
package com.huawei.wallet.pass.membership.presenter.mine;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.membership.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.presenter.IMembershipDataCallBack;
import com.huawei.wallet.pass.membership.presenter.MembershipDataManager;

import java.util.ArrayList;
import java.util.List;

public class MineProductsInfoPresenter
        implements FeaturedProductsContract.MineProductsPresenter {
    private static final String TAG = "MineProductsInfoPresenter";

    private MembershipDataManager dataManager;
    private Activity activity;

    private FeaturedProductsContract.MineProductsView view;

    public MineProductsInfoPresenter(Activity context,
                                     FeaturedProductsContract.MineProductsView view) {
        this.activity = context;
        this.view = view;
        this.view.setPresenter(this);
    }
    @Override
    public void start() {
        // 查询所有会员卡信息
        LogC.i(TAG, "start", false);
        // Each call to start builds a fresh manager and assigns it to the field read by
        // onDestroyView.
        dataManager = new MembershipDataManager(activity, new IMembershipDataCallBack() {

            @Override
            public void success(List<CardViewBean> result) {
                // Copies the result into a new list for the view. An empty result still shows an
                // empty list, while a null view or null result shows nothing.
                List<CardViewBean> cardBeans = new ArrayList<CardViewBean>();
                if (view != null && result != null) {
                    for (CardViewBean bean : result) {
                        cardBeans.add(bean);
                    }
                    LogC.i(TAG, "membershipDataManager loadData" + result.size(), false);
                    view.showAllCardsList(cardBeans);
                }
            }

            @Override
            public void fail(int errorCode) {
                LogC.i(TAG, "start fail errorCode=" + errorCode, false);
                reportError("start fail errorCode=" + errorCode);
            }

        });
        // The listener is registered before loadData, the same order start always uses.
        dataManager.registerQueryListener();
        dataManager.loadData();
    }

    @Override
    public void onDestroyView() {
        // dataManager is null until start has run, so destroying the view first does nothing.
        if (dataManager != null) {
            dataManager.unregisterQueryListener();
        }
    }

    /**
     * Prefixes the message with TAG and reports it under a single fixed key shared by the mine and
     * featured screens.
     */
    private static void reportError(String error) {
        BaseHianalyticsUtil.reportLog("key_report_membership_mine_and_feature",
                TAG + " : " + error);
    }
}
