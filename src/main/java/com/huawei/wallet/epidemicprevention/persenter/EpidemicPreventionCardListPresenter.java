/*
 * Loads the user's epidemic-prevention cards for the list screen. start() triggers loadEpCardList,
 * which creates the data manager lazily and asks it for cards. The callback copies a non-empty
 * result into cardList and posts it to the view on the UI thread; an empty or failed result posts
 * null. onDestroyView cancels any pending load.
 */
package com.huawei.wallet.epidemicprevention.persenter;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.epidemicprevention.manager.EpidemicPreventionCardDataManager;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 防疫卡列表Presenter类
 *
 */
public class EpidemicPreventionCardListPresenter implements
        EpidemicPreventionCardListContract.EpidemicPreventionCardPresenter {

    public static final String TAG = "EpidemicPreventionCardListPresenter";

    public EpidemicPreventionCardListContract.EpidemicPreventionCardListView view;

    /**
     * Refilled only on a non-empty success, so an empty or failed load leaves the previous cards
     * here while the view is given null.
     */
    public List<CardViewBean> cardList = new ArrayList<>();

    public EpidemicPreventionCardDataManager dataManager;

    public EpidemicPreventionCardListPresenter(EpidemicPreventionCardListContract.EpidemicPreventionCardListView view) {
        this.view = view;
        // Registers this presenter with the view while constructing.
        this.view.showResult(this);
    }

    public final void loadEpCardList() {
        // Created once and reused by later loads, which lets onDestroyView cancel whichever load
        // is pending.
        if (dataManager == null) {
            dataManager = new EpidemicPreventionCardDataManager();
        }

        dataManager.loadEpCardData(new EpidemicPreventionCardDataManager.IEpidemicPreventionCardQueryDataCallBack() {
            @Override
            public void onQueryFailed(int code) {
                LogC.infoLog(TAG, "getEpList fail code " + code);
                if (view != null) {
                    UIUtil.runOnUiThread(() -> showLoadFailed());
                }
            }

            public final void showLoadFailed() {
                view.showCardList(null);
            }

            @Override
            public void onQuerySuccess(List<CardViewBean> list) {
                if (view == null) {
                    LogC.error(TAG, "getEpList mView is null");
                    return;
                }

                // An empty list is shown as null, the same as a failure, so the view cannot tell
                // the two apart.
                if (ListUtils.isEmpty(list)) {
                    LogC.infoLog(TAG, "getEpList success list is empty");
                    UIUtil.runOnUiThread(() -> showEmptyList());
                } else {
                    LogC.infoLog(TAG, "getEpList success list " + list.size());
                    // This same list instance is handed to the view in showCards, so a later
                    // successful load clears and refills the list the view already holds.
                    cardList.clear();
                    cardList.addAll(list);
                    UIUtil.runOnUiThread(() -> showCards());
                }
            }

            public final void showEmptyList() {
                view.showCardList(null);
            }


            public final void showCards() {
                view.showCardList(cardList);
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (dataManager != null) {
            // Only the pending load is cancelled, and the manager stays in place.
            dataManager.cancelLoad();
        }
    }

    @Override
    public void start() {
        LogC.info(TAG, "start", false);
        loadEpCardList();
    }
}
