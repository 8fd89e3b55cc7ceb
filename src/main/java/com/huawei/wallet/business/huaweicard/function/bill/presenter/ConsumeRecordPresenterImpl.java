/*
 * Fetches one page of consumption details for a merchant type and month and passes the result to
 * ConsumeRecordView. queryConsumeRecord does the request and the reply handling in one pooled task
 * and calls the view from that task; attach and onDetach only log.
 */
package com.huawei.wallet.business.huaweicard.function.bill.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface.ConsumeRecordView;
import com.huawei.wallet.business.huaweicard.function.consumption.request.MerchantTypeConsumDetailsRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.response.MerchantTypeConsumDetailsResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.service.ConsumptionServiceImp;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class ConsumeRecordPresenterImpl implements IConsumeRecordPresenter {
    public static final String TAG = "ConsumeRecordPresenterImpl";
    public Context context;
    public ConsumeRecordView view;

    public ConsumeRecordPresenterImpl(Context context, ConsumeRecordView view) {
        this.context = context;
        this.view = view;
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter
    public void attach(IBaseView iBaseView, Context context) {
        LogHuaweiCard.info(TAG, "onAttach.", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter
    public void onDetach() {
        LogHuaweiCard.info(TAG, "onDetach.", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.bill.presenter.IConsumeRecordPresenter
    public void queryConsumeRecord(final String bankId, final String month, final String merchantType, final int pageNo, final int pageSize) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryConsumeRecord", new Runnable() { // from class: com.huawei.wallet.business.huaweicard.function.bill.presenter.ConsumeRecordPresenterImpl.1
            @Override // java.lang.Runnable
            public void run() {
                MerchantTypeConsumDetailsResponse response;
                MerchantTypeConsumDetailsRequest merchantTypeConsumDetailsRequest = new MerchantTypeConsumDetailsRequest(bankId);
                merchantTypeConsumDetailsRequest.setMerchantType(merchantType);
                merchantTypeConsumDetailsRequest.setMonth(month);
                merchantTypeConsumDetailsRequest.setPageNo(pageNo);
                merchantTypeConsumDetailsRequest.setPageSize(pageSize);
                ConsumptionServiceImp consumptionServiceImp = new ConsumptionServiceImp(ConsumeRecordPresenterImpl.this.context);
                MerchantTypeConsumDetailsResponse rawResponse = consumptionServiceImp.queryMerchantTypeConsumDetails(merchantTypeConsumDetailsRequest);
                // A null reply is turned into code -99 so that it falls through to onQueryFailed.
                if (rawResponse == null) {
                    LogHuaweiCard.error(ConsumeRecordPresenterImpl.TAG, "queryBillRecord response is null.", false);
                    response = new MerchantTypeConsumDetailsResponse();
                    response.returnCode = -99;
                } else {
                    response = rawResponse;
                }
                if (response.returnCode == 0) {
                    // Code 0 with no data calls onQueryStart and code 0 with data shows it; any
                    // other code reaches onQueryFailed.
                    if (response.getData() == null || response.getData().isEmpty()) {
                        ConsumeRecordPresenterImpl.this.view.onQueryStart();
                        return;
                    } else {
                        ConsumeRecordPresenterImpl.this.view.showConsumeDetails(response);
                        return;
                    }
                }
                ConsumeRecordPresenterImpl.this.view.onQueryFailed();
            }
        });
    }
}
