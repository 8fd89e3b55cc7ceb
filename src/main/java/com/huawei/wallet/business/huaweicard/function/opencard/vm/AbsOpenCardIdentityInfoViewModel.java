/*
 * Drives the identity-info step of the card application for subclasses that supply the actual
 * request and the result handling. onNextClick runs on the UI thread, reports a click event and
 * hands submitNext to a thread pool. submitNext calls requestApply on that worker thread, saves
 * the entered identity data, disables OpenCardManage, and then returns to the UI thread through
 * dispatchResponse, which picks onApplySuccess or onApplyFailed. The same response is also posted
 * to responseLiveData. isIdentify and isFromThird only feed the event parameters, while pageType
 * and rewardPackage are held for subclasses to pass to routing.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.vm;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.CommonErrorDialogInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.OpenCardIdentityInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardManage;
import com.huawei.wallet.business.huaweicard.function.zeroquota.utils.IdentityInfoViewUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.LinkedHashMap;

/**
 * apply to open hcard second step identity info vm.
 *
 */
public abstract class AbsOpenCardIdentityInfoViewModel extends ViewModel {
    public static final String TAG = "AbsOpenCardIdentityInfoViewModel";
    /**
     * the next api request response.
     */
    public final MutableLiveData<HuaweiCardBaseResponse> responseLiveData = new MutableLiveData<>();

    /**
     * the error dialog data should be displayed.
     */
    public final MutableLiveData<CommonErrorDialogInfo> errorDialogLiveData = new MutableLiveData<>();

    /**
     * indicate whether the certification process has been paased successfully.
     */
    public boolean isIdentify = false;

    /**
     * whether the apply flow was entered from a third party.
     */
    public boolean isFromThird = false;

    /**
     * page type, handed to the router when the bank returns an apply url.
     */
    public int pageType = -1;

    /**
     * rewards package handed to the router.
     */
    public RewardPackage rewardPackage;

    /**
     * observing the next api request response.
     *
     * @return the next api request response result
     */
    @NonNull
    public LiveData<HuaweiCardBaseResponse> getResponseLiveData() {
        // Returns the mutable field typed as LiveData, so observers through this getter cannot
        // post values; the public field itself still can.
        return this.responseLiveData;
    }

    /**
     * observing the error dialog should be displayed.
     *
     */
    public MutableLiveData<CommonErrorDialogInfo> getErrorDialogLiveData() {
        return errorDialogLiveData;
    }

    /**
     * do next button click.
     *
     * @param baseActivity       context instance of component
     * @param openCardValueInfos input identity info
     */
    @UiThread
    public void onNextClick(final BaseActivity baseActivity, @NonNull final OpenCardIdentityInfo openCardValueInfos) {
        LogHuaweiCard.info(TAG, "clicked apply_next button...", false);
        String bankID = openCardValueInfos.getBankId();
        LinkedHashMap<String, String> extras = getBiParams();
        BusinessBiUtil.reportBiWithExtras(BaseCommonContext.getContext(), "action_applycard_click_step2_nextbutton"
                , bankID, extras);
        // Moves the request off the UI thread; the activity and identity info are captured by the
        // lambda and used later on the worker thread.
        ThreadPoolFactory.executeByType(10010, TAG, "applyNext",
                () -> submitNext(openCardValueInfos, baseActivity));
    }

    /**
     * Called on the UI thread by dispatchResponse whenever the return code is not 0.
     */
    @UiThread
    public abstract void onApplyFailed(BaseActivity baseActivity,
                                       @NonNull OpenCardIdentityInfo openCardValueInfos,
                                       @NonNull HuaweiCardBaseResponse baseResponse);

    /**
     * Called on the UI thread by dispatchResponse only when the return code is exactly 0.
     */
    @UiThread
    public abstract void onApplySuccess(BaseActivity baseActivity,
                                        @NonNull OpenCardIdentityInfo openCardValueInfos,
                                        @NonNull HuaweiCardBaseResponse baseResponse);

    /**
     * Runs on the worker thread inside submitNext, which reads getReturnCode on the result right
     * away, so implementations must return a response object.
     */
    @WorkerThread
    @NonNull
    public abstract HuaweiCardBaseResponse requestApply(@NonNull OpenCardIdentityInfo openCardValueInfos);

    /**
     * Builds a new map on every call, so callers can add keys without affecting others; with
     * isIdentify true and isFromThird false it yields identify=1, type=default, isFromThird=false
     * in that order.
     */
    public LinkedHashMap<String, String> getBiParams() {
        LinkedHashMap<String, String> extras = new LinkedHashMap<>();
        extras.put("identify", (isIdentify ? "1" : "0"));
        extras.put("type", "default");
        extras.put("isFromThird", String.valueOf(isFromThird));
        return extras;
    }

    /**
     * Declared final so that the 0-versus-other split stays the same in every subclass; negative
     * codes also count as failures.
     */
    public final void dispatchResponse(@NonNull HuaweiCardBaseResponse response, BaseActivity baseActivity,
                                       @NonNull OpenCardIdentityInfo openCardValueInfos) {
        if (response.getReturnCode() == 0) {
            onApplySuccess(baseActivity, openCardValueInfos, response);
        } else {
            onApplyFailed(baseActivity, openCardValueInfos, response);
        }
    }

    public final void submitNext(@NonNull OpenCardIdentityInfo openCardValueInfos, BaseActivity baseActivity) {
        HuaweiCardBaseResponse response = requestApply(openCardValueInfos);
        LogHuaweiCard.info(TAG, "submit next request success... | code = " + response.getReturnCode(), false);
        if (baseActivity != null) {
            // Identity data is saved whether the request succeeded or failed, but only when an
            // activity is present.
            IdentityInfoViewUtils.saveIdentityInfo(baseActivity, openCardValueInfos.getMobileNo(), openCardValueInfos.getIdCardNumber(),
                    openCardValueInfos.getName());
        }
        // Runs after every request regardless of the result.
        OpenCardManage.getInstance().setEnabled(false);
        if (baseActivity != null) {
            // With a null activity neither success nor failure handling runs, but observers of
            // responseLiveData still receive the response.
            baseActivity.runOnUiThread(() -> dispatchResponse(response, baseActivity, openCardValueInfos));
        }
        responseLiveData.postValue(response);
    }

    /**
     * pageType stays -1 until this is called; subclasses pass it to routing when the bank returns
     * an apply url.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return this.pageType;
    }

    public boolean isIdentify() {
        return isIdentify;
    }

    public void setIdentify(boolean identify) {
        isIdentify = identify;
    }

    public RewardPackage getRewardPackage() {
        return this.rewardPackage;
    }

    public void setRewardPackage(RewardPackage rewardPackage) {
        this.rewardPackage = rewardPackage;
    }

    public boolean isFromThird() {
        return isFromThird;
    }

    public void setFromThird(boolean fromThird) {
        isFromThird = fromThird;
    }
}
