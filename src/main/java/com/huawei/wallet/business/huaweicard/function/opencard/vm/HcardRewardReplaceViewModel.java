package com.huawei.wallet.business.huaweicard.function.opencard.vm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.function.equity.presenter.HCardRewardReplacePresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChangeBenefitResultQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.PriorityPlatinumUpgradeResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardPackageReplaceQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.ChangeBenefitResultService;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardRewardReplaceView;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RewardPackageEntityAdapter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * the reward package replace viewModel.
 *
 */
public class HcardRewardReplaceViewModel extends ViewModel implements HCardRewardReplaceView {
    public static final String TAG = "HcardRewardReplaceViewModel";

    public final HCardRewardReplacePresenter presenter = new HCardRewardReplacePresenter();

    public final MutableLiveData<RewardPackageReplaceQueryResponse> rewardPackageLiveData;

    public final RewardPackageEntityAdapter entityAdapter;

    public final MutableLiveData<ChangeBenefitResultQueryResponse> benefitResultLiveData;

    public final MutableLiveData<PriorityPlatinumUpgradeResponse> upgradeLiveData;

    /**
     * The presenter reports back through the callbacks below. Each one uses postValue, so it may
     * be called from any thread, and values posted in quick succession may reach observers only as
     * the last one.
     */
    public HcardRewardReplaceViewModel() {
        presenter.attach(this, BaseCommonContext.getContext());
        rewardPackageLiveData = new MutableLiveData<>();
        entityAdapter = new RewardPackageEntityAdapter();
        benefitResultLiveData = new MutableLiveData<>();
        upgradeLiveData = new MutableLiveData<>();
    }

    @Override
    public Context getContext() {
        return BaseCommonContext.getContext();
    }

    @Override
    public void onReplaceStatusChanged(@NonNull RewardPackageReplaceQueryResponse queryResponse) {
        rewardPackageLiveData.postValue(queryResponse);
    }

    @Override
    public void onBenefitChangeResult(@NonNull ChangeBenefitResultQueryResponse queryResponse) {
        this.benefitResultLiveData.postValue(queryResponse);
    }

    @Override
    public void onPriorityUpgradeSuccess(@NonNull PriorityPlatinumUpgradeResponse upgradeResponse) {
        this.upgradeLiveData.postValue(upgradeResponse);
    }

    /**
     * the reward package replace has been queried success.
     *
     * @param queryResponse the reward package replace query response
     */
    @Override
    public void onReplaceStatusQueried(@NonNull RewardPackageReplaceQueryResponse queryResponse) {
        // Packages are grouped before posting, so observers get the grouped list on this path.
        queryResponse.setRewardPackages(entityAdapter.groupPackages(queryResponse.getRewardPackages()));
        rewardPackageLiveData.postValue(queryResponse);
    }

    /**
     * start query the reward replace status.
     *
     * @param cardId the card id wait for query
     */
    public void queryRewardPackageReplace(String cardId) {
        // Delegates to queryRewardReplace. Results arrive through the view callbacks, not a
        // return value.
        presenter.queryRewardReplace(cardId);
    }

    /**
     * query the change reward benefit result.
     *
     * @param orderId the reward package order id
     * @param changeId the change id for current change page
     */
    public void queryChangeBenefitResultAsync(String orderId, String changeId) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryChangeBenefitResult",
                () -> queryBenefitResult(orderId, changeId));
    }

    /**
     * Blocking call that queryChangeBenefitResultAsync runs on a pool thread. A new service is
     * made for each query.
     */
    public final void queryBenefitResult(String orderId, String changeId) {
        ChangeBenefitResultService queryService = new ChangeBenefitResultService();
        this.benefitResultLiveData.postValue(queryService.queryChangeBenefitResult(orderId, changeId));
    }

    /**
     * replace the reward package of the card.
     *
     * @param cardId the card id wait for query
     */
    public void submitRewardPackageReplace(String cardId) {
        // Delegates to queryRewardReplace. The outcome arrives through the view callbacks.
        presenter.queryRewardReplace(cardId);
    }

    /**
     * observer the change benefit result.
     *
     * @return the observable benefit result response
     */
    public LiveData<ChangeBenefitResultQueryResponse> getBenefitResultLiveData() {
        return benefitResultLiveData;
    }

    /**
     * the reward package replace has been submit success.
     *
     * @return the observable reward package replace response
     */
    public LiveData<RewardPackageReplaceQueryResponse> getRewardPackageLiveData() {
        return rewardPackageLiveData;
    }

    /**
     * the priority platinum has been queried success.
     *
     * @return the observable priority platinum upgrade response
     */
    public LiveData<PriorityPlatinumUpgradeResponse> getUpgradeLiveData() {
        return upgradeLiveData;
    }
}
