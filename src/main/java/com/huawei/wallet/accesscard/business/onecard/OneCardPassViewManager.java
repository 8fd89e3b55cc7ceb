/*
 * Drives a CardGroupView from a list of pass data. queryPassData asks OneCardPassDataManager,
 * which holds this object as its IPassDataCallback, and results arriving in onPassDataLoaded are
 * stored and then rendered on the UI thread. Each render first shows or hides the group by whether
 * the list has entries, then rebuilds the view's beans through the data manager. Configuration and
 * locale changes are pushed into the view and followed by a full refresh.
 */
package com.huawei.wallet.accesscard.business.onecard;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.wallet.accesscard.business.onecard.click.OneCardPassDetailClickListener;
import com.huawei.wallet.accesscard.business.onecard.data.OneCardPassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardGroupView;

import java.util.List;

public class OneCardPassViewManager implements IPassDataCallback {
    private Activity activity;
    /**
     * Package-visible flag that mirrors the group's visibility; it is recomputed on every refresh.
     */
    boolean isOneCardPassViewShow;
    private CardGroupView cardGroupView;
    private OneCardPassDataManager dataManager;
    private List<IPassData> passDataList;

    public OneCardPassViewManager(Activity activity, View view, int resId) {
        this.activity = activity;
        this.cardGroupView = (CardGroupView) view.findViewById(resId);
        this.dataManager = new OneCardPassDataManager(this);
    }

    public void setConfiguration(Configuration configuration) {
        this.cardGroupView.applyConfiguration(configuration);
        LogC.i("OneCardPassViewManager", "setConfiguration", false);
    }

    public void setItemClickListener() {
        this.cardGroupView.setItemClickListener(new OneCardPassDetailClickListener(this.activity));
    }

    public void queryPassData() {
        this.dataManager.queryPassData();
    }

    /**
     * Null and empty lists are treated alike: null or size 0 gives GONE and false, while a list of
     * two entries gives VISIBLE and true.
     */
    private void updateViewVisibility() {
        if (this.passDataList == null || this.passDataList.size() < 1) {
            this.cardGroupView.setVisibility(View.GONE);
            this.isOneCardPassViewShow = false;
        } else {
            this.cardGroupView.setVisibility(View.VISIBLE);
            this.isOneCardPassViewShow = true;
        }
        LogC.i("OneCardPassViewManager", "isOneCardPassViewShow is " + this.isOneCardPassViewShow, false);
    }

    public void onLanguageChange() {
        LogC.i("OneCardPassViewManager", "languageChange", false);
        this.cardGroupView.onLocaleChange();
        refreshView();
    }

    public void refreshView() {
        updateViewVisibility();
        this.cardGroupView.setDataList(this.dataManager.getCardViewBeans(this.activity, this.passDataList));
    }

    @Override
    public void onPassDataLoaded(List<IPassData> passDataList) {
        notifyResult(passDataList);
    }

    /**
     * The list is stored on the calling thread, while the view update is posted with
     * runOnUiThread, which runs at once when the caller is already on the UI thread.
     */
    public void notifyResult(List<IPassData> passDataList) {
        this.passDataList = passDataList;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneCardPassViewManager.this.refreshView();
            }
        });
    }

    /**
     * passDataList is null until the first result arrives, so the count is 0 until then.
     */
    public int getPassCount() {
        if (this.passDataList == null) {
            return 0;
        }
        return this.passDataList.size();
    }

    public void onScreenChanged(Configuration newConfig) {
        LogC.i("OneCardPassViewManager", "onScreenChanged", false);
        this.cardGroupView.applyConfiguration(newConfig);
        refreshView();
    }
}
