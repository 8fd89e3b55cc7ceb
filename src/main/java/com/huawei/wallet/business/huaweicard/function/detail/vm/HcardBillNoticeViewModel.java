/*
 * Exposes bill query results and an instalment discount to observers. Bill queries are delegated
 * to an owned HcBasicBillInfoViewModel, whose LiveData is passed through unchanged.
 * queryInstalmentTrial() runs a trial task and, when the reply is usable, writes the instalment
 * limits into the given BillInfo and posts the discount to instalmentDiscountLiveData.
 * queryInstalmentTrialInBackground() moves that work onto a pool thread.
 */
package com.huawei.wallet.business.huaweicard.function.detail.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.financialcommon.api.util.BillInstalmentUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.vm.HcBasicBillInfoViewModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.TaskCall;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentTrialRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.task.InstalmentTrialTask;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class HcardBillNoticeViewModel extends ViewModel {
	public static final String LOG_TAG = "HcardBillNoticeViewModel";

	/**
	 * Owned by this view model; both bill queries and their results go through it.
	 */
	public final HcBasicBillInfoViewModel basicBillInfoViewModel = new HcBasicBillInfoViewModel();

	/**
	 * Posted only after a successful, valid trial that has a non-null discount. Failures post
	 * nothing, so observers keep any earlier value.
	 */
	public final MutableLiveData<Double> instalmentDiscountLiveData = new MutableLiveData<>();

	public static String getTag() {
		return LOG_TAG;
	}

	public void queryBillInfo(BillQueryParameter queryParameter) {
		basicBillInfoViewModel.queryCurrentBillsDebounced(queryParameter);
	}

	/**
	 * 获取账单查询结果 LiveData
	 *
	 * @return 账单查询结果
	 */
	public LiveData<HCardBillQueryResponse> getBillQueryResult() {
		return basicBillInfoViewModel.getBillLiveData();
	}

	/**
	 * Get instalment discount
	 *
	 * @return instalment discount
	 */
	public LiveData<Double> getInstalmentDiscountData() {
		return instalmentDiscountLiveData;
	}

	public final void queryInstalmentTrial(String discountId, BillInfo billInfo) {
		HCardRepayInstalmentTrialRequest instalmentRequest = new HCardRepayInstalmentTrialRequest(discountId, billInfo, 0L);
		InstalmentTrialTask trialTask = new InstalmentTrialTask(BaseCommonContext.a(), billInfo, instalmentRequest, true,
				new TaskCall<HCardRepayInstalmentTrialResponse>() {
			@Override
			public void onResult(HCardRepayInstalmentTrialResponse response) {
				// A non-zero return code or an empty plan list ends the callback without posting,
				// so observers see no change.
				if (response.getReturnCode() != 0) {
					LogHuaweiCard.error(LOG_TAG, "allow instalment plan query fail", false);
					return;
				}

				if (ListUtils.isEmpty(response.getInstalmentInfos())) {
					LogHuaweiCard.error(LOG_TAG, "the instalment plan is null or empty", false);
					return;
				}
				LogHuaweiCard.info(LOG_TAG, "allow instalment plan query success", false);
				// These writes change the BillInfo that the caller passed in, and
				// isInstalmentValid() then judges that updated object.
				billInfo.setIsAllowInstalment(response.getIsAllowInstalment());
				billInfo.setMaxInstalmentAmt(response.getMaxInstalmentAmt());
				billInfo.setMinInstalmentAmt(response.getMinInstalmentAmt());
				boolean isInstalmentValid = BillInstalmentUtils.isInstalmentValid(billInfo);
				if (isInstalmentValid) {
					if (response.getInstalmentDiscount() != null) {
						instalmentDiscountLiveData.postValue(response.getInstalmentDiscount());
					}
				}
			}

			@Override
			public void onStart() {
				LogHuaweiCard.error(LOG_TAG, "allow instalment plan query start", false);
			}
		});
		// The task is run directly here; queryInstalmentTrialInBackground() is the variant that
		// moves the call to a pool thread.
		trialTask.run();
	}

	/**
	 * 在后台线程执行分期试算
	 *
	 * @param billInfo bill info
	 * @param instalmentAmount first argument of the trial request
	 */
	public void queryInstalmentTrialInBackground(BillInfo billInfo, String instalmentAmount) {
		// instalmentAmount is passed on as queryInstalmentTrial()'s first parameter, discountId.
		ThreadPoolFactory.executeByType(10010, LOG_TAG, "trialInstalment", () -> queryInstalmentTrial(instalmentAmount, billInfo));
	}
}
