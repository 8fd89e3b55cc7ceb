/*
 * Shows the equity platform entries held in the shared manager's info map. The first display waits
 * until authorization queries return. On the first load, each entry whose isSelected() is false
 * starts a queryAuthStatus with this object as the callback. pendingCount counts the queries still
 * out, and loadComplete holds back the list until onResult brings the count to zero. Then the map
 * is re-read and shown. Later start() calls skip the queries and show the map as it is. A tapped
 * entry goes to the annul screen if it is authorized, otherwise to the auth screen.
 */
package com.huawei.wallet.business.bankcardumps.platform.management.presenter;

import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.platform.base.model.bean.EquityPlatformInfo;
import com.huawei.wallet.business.bankcardumps.platform.management.view.EquityPlatformManageView;
import com.huawei.wallet.business.bankcardumps.platform.utils.manager.EquityPlatformOperateManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class EquityPlatformManagePresenterImp implements EquityPlatformManagePresenter, WalletResultCallBack<Boolean> {

    public static final String TAG = "UMPS_EQUITY_PLATFORM_" + EquityPlatformManagePresenterImp.class.getSimpleName();

    public EquityPlatformManageView view;

    /**
     * One list instance is reused for every display; it is cleared and refilled from the map each
     * time.
     */
    public List<EquityPlatformInfo> equityList = new ArrayList<>();

    /**
     * firstLoad limits the authorization queries to one round per presenter. loadComplete is false
     * only while that round is still out.
     */
    public boolean loadComplete = true, firstLoad = true;

    public int pendingCount = 0;

    public EquityPlatformManagePresenterImp(EquityPlatformManageView view) {
        this.view = view;
    }

    @Override
    public void onEquityItemClick(String industryCode) {
        // The code assumes the tapped code has an entry in the manager's map, since the list was
        // built from that map's values.
        boolean isAuthed = EquityPlatformOperateManager.getInstance().getInfoMap().get(industryCode).isAuthorized();
        if (isAuthed) {
            LogC.infoWithFlag(TAG, "start to manage auth status, jump to annul activity", false);
            view.startAnnulActivity(industryCode);
        } else {
            LogC.infoWithFlag(TAG, "start to manage auth status, jump to auth activity", false);
            view.startAuthActivity(industryCode);
        }
    }

    /**
     * Synchronized with onResult, so pendingCount and loadComplete stay consistent if query
     * callbacks arrive on another thread.
     */
    public final synchronized void loadEquityList() {
        equityList.clear();
        equityList.addAll(EquityPlatformOperateManager.getInstance().getInfoMap().values());
        if (firstLoad) {
            // Iterates over a copy, so the loop does not walk equityList directly while callbacks
            // may clear and refill it.
            for (EquityPlatformInfo info : new ArrayList<>(equityList)) {
                if (!info.isSelected()) {
                    loadComplete = false;
                    pendingCount++;
                    view.showProgressWithMessage(R.string.loading);
                    EquityPlatformOperateManager.getInstance().queryAuthStatus(view.getActivity(), info.getIndustryCode(), this);
                }
            }
            firstLoad = false;
        }
        // If every entry was already selected, no query starts and the list shows at once.
        // Example: 3 entries with 2 unselected set pendingCount to 2, and the list shows only
        // after the second onResult.
        if (loadComplete) {
            view.showEquityList(equityList);
        }
    }

    @Override
    public synchronized void onResult(Boolean isAuthed) {
        // 等待所有查询返回后再刷新列表
        pendingCount--;
        // The isAuthed value is not used; only the countdown matters, and early callbacks return
        // without touching the UI.
        if (pendingCount > 0) {
            return;
        }
        view.hideProgress();
        loadComplete = true;
        this.equityList.clear();
        // Re-reads the map so the statuses updated by the queries are what the list shows.
        this.equityList.addAll(EquityPlatformOperateManager.getInstance().getInfoMap().values());
        view.showEquityList(this.equityList);
    }

    @Override
    public void start() {
        loadEquityList();
    }
}
