/*
 * Looks up the detail of one voucher reward by reward ID away from the calling thread.
 * queryVoucherDetail wraps the context, reward ID and callback in a VmallVoucherQuery and submits
 * it to ThreadPoolFactory. Its run method builds a VouchEquityDetailRequest, calls
 * VoucherEquityDetaiServiceImpl.queryVoucherEquityDetail, and passes the result to the callback. A
 * null service result becomes a VouchEquityDetailResponse with returnCode -99, so a present
 * callback never receives null.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.request.VouchEquityDetailRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.VouchEquityDetailResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.VoucherEquityDetaiServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class VoucherEquityDetailModel {
    public static final String TAG = "VoucherEquityDetailModel";

    public static VoucherEquityDetailModel getInstance() {
        return Singleton.getInstance();
    }
    /*** voucher equity detail ***/
    public void queryVoucherDetail(Context con, String rewardId, ResultCall<VouchEquityDetailResponse> cb) {
        // Returns at once; cb is called from the thread that runs the query.
        ThreadPoolFactory.executeByType(10010, TAG, "equity query list v2",
                new VmallVoucherQuery(con, rewardId, cb));
    }
    /**
     * Implements WalletRunnable rather than Runnable, unlike the other tasks in this package; the
     * flow inside run matches theirs.
     */
    public static class VmallVoucherQuery implements WalletRunnable {
        public Context context;
        public String rewardId;
        public ResultCall<VouchEquityDetailResponse> callback;

        public VmallVoucherQuery(Context context, String rewardId, ResultCall<VouchEquityDetailResponse> cb) {
            this.context = context;
            this.rewardId = rewardId;
            this.callback = cb;
        }

        @Override
        public void run() {
            // rewardId is passed through as given; a null or empty ID is not rejected here.
            VouchEquityDetailRequest request = new VouchEquityDetailRequest(rewardId);
            CardServerBaseResponse response = new VoucherEquityDetaiServiceImpl(this.context).queryVoucherEquityDetail(request);
            // Substituting -99 lets the callback branch on returnCode alone.
            if (null == response) {
                VouchEquityDetailResponse errorResponse = new VouchEquityDetailResponse();
                errorResponse.returnCode = -99;
                response =  errorResponse;
            }
            // Without a callback the lookup still runs and the response is dropped.
            if (this.callback != null) {
                ((ResultCall) this.callback).onResult(response);
            }
        }
    }
    /**
     * Lazy holder: INSTANCE is built on the first getInstance call.
     */
    public static class Singleton {
        public static final VoucherEquityDetailModel INSTANCE = new VoucherEquityDetailModel();

        public static VoucherEquityDetailModel getInstance() {
            return Singleton.INSTANCE;
        }
    }
}
