package com.huawei.wallet.business.huaweicard.function.opencard.vm;

import android.content.Context;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardOver;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RewardPackageEntityAdapter;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * the rewards page view model for maintaining ui data.
 *
 */
public class OpenCardRewardsViewModel extends ViewModel implements RewardOver {
    public static final String TAG = "OpenCardRewardsViewModel";

    /**
     * The presenter reports back through the callbacks below. They are marked as running on a
     * worker thread, so they post values rather than set them.
     */
    public final RewardOverPresenter presenter = new RewardOverPresenter(BaseCommonContext.getContext(), this);

    public final MutableLiveData<RewardPackageListResponse> rewardPackageLiveData = new MutableLiveData<>();

    public final RewardPackageEntityAdapter entityAdapter = new RewardPackageEntityAdapter();

    @WorkerThread
    @Override
    public Context getContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * Overview results are ignored; only package lists reach the UI.
     */
    @WorkerThread
    @Override
    public void onRewardOverviewLoaded(RewardOverviewResponse response) {
        // do nothing for now.
    }

    @WorkerThread
    @Override
    public void onRewardOverviewFailed(RewardOverviewResponse response) {
        // do nothing for now.
    }

    @WorkerThread
    @Override
    public void onRewardPackageLoaded(RewardPackageListResponse response) {
        // Loaded and refreshed lists are both grouped and posted to the same LiveData, so
        // observers cannot tell them apart. Quick successive posts may deliver only the last one.
        response.setRewardPackages(entityAdapter.groupPackages(response.getRewardPackages()));
        rewardPackageLiveData.postValue(response);
    }

    @WorkerThread
    @Override
    public void onRewardPackageFailed(RewardPackageListResponse response) {
        response.setRewardPackages(entityAdapter.groupPackages(response.getRewardPackages()));
        rewardPackageLiveData.postValue(response);
    }

    /**
     * observer the rewards list when the response success.
     *
     * @return the reward package list data
     */
    public LiveData<RewardPackageListResponse> getRewardPackageLiveData() {
        return this.rewardPackageLiveData;
    }

    /**
     * query the reward package list.
     *
     * @param bankId the current card bank id
     * @param currentPage current pager index
     * @param pageSize page size
     * @param isShowInPoor display flag passed to the presenter
     * @param variableBenefit variable benefit type
     */
    @UiThread
    public void queryRewardPackageList(String bankId, int currentPage,
                                             String pageSize, String isShowInPoor, String variableBenefit) {
        // Arguments go to the presenter unchanged, and the list arrives through the callbacks.
        presenter.queryRewardPackageList(bankId, currentPage, pageSize, isShowInPoor, variableBenefit);
    }
}
