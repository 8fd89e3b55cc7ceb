/*
 * Checks a bank's stop-service state for one bank id and delivers the outcome to observers through
 * responseLiveData. queryBankStopInBackground() hands queryBankStop() to a thread pool.
 * queryBankStop() calls the service on whatever thread runs it and publishes one response on each
 * path shown, using postValue, so it may be called from any thread.
 */
package com.huawei.wallet.business.huaweicard.function.detail.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardBankStopServiceRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBankStopServiceResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.HCardBankStopServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class HCardBankStopViewModel extends ViewModel {
	public static final String LOG_TAG = "HCardBankStopViewModel";
	public final MutableLiveData<HCardBankStopServiceResponse> responseLiveData = new MutableLiveData<>();

	public MutableLiveData<HCardBankStopServiceResponse> getResponseLiveData() {
		return responseLiveData;
	}

	public final void queryBankStop(HCardBankStopServiceRequest bankStopServiceRequest) {
		// A null request or an empty bank id is answered locally with return code 1, and the
		// service is not called.
		if (bankStopServiceRequest == null || TextUtils.isEmpty(bankStopServiceRequest.getBankId())) {
			LogHuaweiCard.error(LOG_TAG, "queryBankStop failed, parameter is null", false);
			HCardBankStopServiceResponse response = new HCardBankStopServiceResponse();
			response.setReturnCode(1);
			responseLiveData.postValue(response);
		} else {
			LogHuaweiCard.info(LOG_TAG, "queryBankStop , bankId is" + bankStopServiceRequest.getBankId(), false);
			HCardBankStopServiceImpl service = new HCardBankStopServiceImpl(BaseCommonContext.c().b());
			HCardBankStopServiceResponse response = service.queryBankStopService(bankStopServiceRequest);
			// A null service result becomes a response with return code -99, so observers still
			// receive a value.
			if (response == null) {
				LogHuaweiCard.error(LOG_TAG, "queryBankStop failed, response is null", false);
				response = new HCardBankStopServiceResponse();
				response.setReturnCode(-99);
				responseLiveData.postValue(response);
				return;
			}

			LogHuaweiCard.info(LOG_TAG, "queryBankStop success", false);

			responseLiveData.postValue(response);
		}
	}

	/**
	 * 查询银行关停状态 - 异步方式
	 *
	 * @param request {@link HCardBankStopServiceRequest}
	 */
	public void queryBankStopInBackground(HCardBankStopServiceRequest request) {
		// Returns at once; the result arrives later through responseLiveData.
		ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryBankStop", (WalletRunnable) () -> queryBankStop(request));
	}
}
