/*
 * Loads the list of supplementary cards for a bank card and reports it to the query view and to
 * BI. querySubCardList submits loadSubCardList to the thread pool, while a direct call to
 * loadSubCardList runs the same work on the caller's thread. The list comes from the
 * SubCardManageModel singleton, and its response is used directly: return code 0 goes to
 * showSupplementCards, any other code goes to showQueryFailed with the error message. A BI event
 * follows in both cases.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.subcard.model.SubCardManageModel;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardManage;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class SubCardManagePresenter extends BasePresenter<SubCardManage.SubCardQueryView> {

    /**
     * Log tag; the thread-pool task name passed in querySubCardList is the same text.
     */
    public static final String TAG = "SubCardListPresenter";

    public SubCardManage.SubCardQueryView view;

    @Deprecated
    public Context context;

    public SubCardManagePresenter(Context context, SubCardManage.SubCardQueryView subCardQueryView) {
        this.context = context;
        this.view = subCardQueryView;
    }

    @Override
    public void onAttached() {
    }

    /**
     * Prefers the context held by BasePresenter and falls back to the one passed to the
     * constructor when that is null.
     */
    @Override
    public Context getContext() {
        return super.getContext()==null?context:super.getContext();
    }

    public void querySubCardList(final HcardSupplementQueryRequest request) {
        ThreadPoolFactory.executeByType(10030,"SubCardListPresenter","querySubCardList",(WalletRunnable) ()-> loadSubCardList(request));
    }

    /**
     * Runs synchronously on whatever thread calls it; request must be non-null because its bank id
     * is read for the BI event.
     */
    public final void loadSubCardList(HcardSupplementQueryRequest request) {
        HcardSupplementQueryResponse response = SubCardManageModel.getInstance().querySubCardList(request);
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "subCardListQuerry success", false);
            view.showSupplementCards(response);
        } else {
            LogHuaweiCard.error(TAG, "subCardListQuerry fail", false);
            view.showQueryFailed(response.getErrorCodeMsg(""));
        }
        // Reported after the view callback; status is "0" for return code 0 and "2" otherwise,
        // tagged with the request's bank id.
        DevOpsBiUtil.reportBiAsync(
                "HuaweiCard_028",
                "HuaweiCard_028001",
                response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(),
                response.getReturnCode() == 0 ? "0" : "2",
                new BiExtendData(request.getBankId(), null));
    }
}
