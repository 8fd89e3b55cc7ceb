/*
 * Loads pages of red packets and accepts a single red packet, doing each network call on the
 * thread pool and sending results to the IRedPacketView from getView(). loadRedPackets queries ten
 * items per page from a caller-given begin index and status, then shows the summary and list, or
 * an error. acceptRedPacket validates the record and sends the accept request. On success it
 * reports two events, shows a success fragment on the UI thread, and reloads status 0 from index
 * 0. Both paths fetch the view after the request returns and drop the result if no view is
 * attached.
 */
package com.huawei.petalpay.userapp.function.redpacket.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CRedPacketRevRec;
import com.huawei.petalpay.userapp.function.redpacket.common.CouponAndAwardOpsBiUtil;
import com.huawei.petalpay.userapp.function.redpacket.reponse.RedPacketAcceptResponse;
import com.huawei.petalpay.userapp.function.redpacket.reponse.RedPacketQueryResponse;
import com.huawei.petalpay.userapp.function.redpacket.request.RedPacketAcceptRequest;
import com.huawei.petalpay.userapp.function.redpacket.request.RedPacketQueryRequest;
import com.huawei.petalpay.userapp.function.redpacket.service.RedPacketServiceImpl;
import com.huawei.petalpay.userapp.function.redpacket.ui.fragment.PetalPayRedPacketSuccessFragment;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.IRedPacketView;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;

// 红包业务逻辑实现类
public class PetalPayRedPacketPresenter extends BasePresenter<IRedPacketView> {
    /**
     * Initialization logic
     */
    @Override
    public void init() {
    }

    /**
     * Load red packet list
     *
     *
     * @param context      Context
     * @param status       Red packet status
     * @param currentCount Begin index of the page to query
     * @param isEmptyList  Flag handed to the view along with the query result
     */
    public void loadRedPackets(final Context context, int status, int currentCount, boolean isEmptyList) {
        LogPetalPay.info("PetalPayRedPacketPresenterImpl", "redPacketQuery start", false);
        // A null context ends the call before any work is queued, and the view is not told.
        if (context == null) {
            LogPetalPay.error("PetalPayRedPacketPresenterImpl", "redPacketQuery -> context is null.", false);
            return;
        }

        ThreadPoolManagerUtils.execute("PetalPayRedPacketPresenterImpl",
                "redPacketQuery", () -> fetchRedPackets(status, currentCount, context, isEmptyList));
    }

    private void fetchRedPackets(int status, int currentCount, Context context, boolean isEmptyList) {
        RedPacketQueryRequest queryRequest = new RedPacketQueryRequest();
        queryRequest.setRedPacketStatus(status);
        // Page size is fixed at 10, and the begin index is the caller's currentCount unchanged.
        queryRequest.setPageSize(10);
        queryRequest.setBeginIndex(currentCount);

        RedPacketServiceImpl redPacketService = new RedPacketServiceImpl(context);
        RedPacketQueryResponse response = redPacketService.queryRedPacket(queryRequest);
        // The view is read after the blocking request, so if no view is attached by then, the
        // result is dropped with no BI report.
        IRedPacketView redPacketView = getView();
        if (redPacketView == null) {
            LogPetalPay.error("PetalPayRedPacketPresenterImpl", "redPacketQuery -> getView() is null.", false);
            return;
        }
        // Substitutes a "-99" response so that a missing response takes the failure branch below.
        if (response == null) {
            LogPetalPay.error("PetalPayRedPacketPresenterImpl", "redPacketQuery -> response is null",
                    false);
            response = new RedPacketQueryResponse();
            response.setResultCode("-99");
            response.setResultDesc(mContext.getResources().getString(R.string.petalpay_error_system_error));
        }
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info("PetalPayRedPacketPresenterImpl", "redPacketQuery success ", false);

            // The status doubles as the report type, so only statuses 0 and 9 produce a BI event;
            // other statuses only log.
            CouponAndAwardOpsBiUtil.reportUncollectedRedPacketSuccess(response.getResultCode(), status);
            // isEmptyList is passed through untouched; the reload after a successful accept passes
            // true.
            redPacketView.showSummary(response.getSummary(), response.getRedpacketList(), isEmptyList);
        } else {
            LogPetalPay.warn("PetalPayRedPacketPresenterImpl", "redPacketQuery failed ", false);

            CouponAndAwardOpsBiUtil.reportUncollectedRedPacketFailure(response.getResultCode(), response.getDisplayMsg(), status);
            redPacketView.showRedPacketInfo(response.getResultCode(), response.getDisplayMsg());
        }
    }

    // Red packet acceptance
    public void acceptRedPacket(final PetalPayBaseActivity activity, final B2CRedPacketRevRec redPacketRevRec) {
        LogPetalPay.info("PetalPayRedPacketPresenterImpl", "redPacketAccept start", false);
        // These four checks run in order, and each one stops the call with only a log and no view
        // callback; a record with an empty red packet id is rejected before any request is sent.
        if (activity == null) {
            LogPetalPay.error("PetalPayRedPacketPresenterImpl", "redPacketAccept -> activity is null.", false);
            return;
        }
        if (redPacketRevRec == null) {
            LogPetalPay.error("PetalPayRedPacketPresenterImpl", "redPacketAccept -> mRedPacketRevRec is null.", false);
            return;
        }

        if (redPacketRevRec.getRedPacket() == null) {
            LogPetalPay.error("PetalPayRedPacketPresenterImpl", "redPacketAccept -> getRedPacket is null.", false);
            return;
        }
        if (TextUtils.isEmpty(redPacketRevRec.getRedPacket().getRedPacketId())) {
            LogPetalPay.error("PetalPayRedPacketPresenterImpl", "redPacketAccept -> getRedPacketId is empty.", false);
            return;
        }
        // The validated record and activity are captured, and the accept runs on a pool thread.
        ThreadPoolManagerUtils.execute("PetalPayRedPacketPresenterImpl",
                "redPacketAccept", () -> sendAcceptRequest(redPacketRevRec, activity));
    }

    /**
     * Runs on the UI thread through runOnUiThread, closing the progress indicator before the
     * fragment is added.
     */
    private void finishAccept(PetalPayBaseActivity activity, B2CRedPacketRevRec redPacketRevRec) {
        activity.cancelProgress();
        // Show the success fragment after the red packet is accepted
        showRedPacketSuccess(activity, redPacketRevRec);
    }

    private void sendAcceptRequest(B2CRedPacketRevRec redPacketRevRec,
            final PetalPayBaseActivity activity) {
        RedPacketAcceptRequest acceptRequest = new RedPacketAcceptRequest();
        acceptRequest.setRedPacketId(redPacketRevRec.getRedPacket().getRedPacketId());

        // The activity serves as the service's context and later as the source of the UI thread
        // and the fragment manager.
        RedPacketServiceImpl service = new RedPacketServiceImpl(activity);
        BaseResponse acceptResponse = service.acceptRedPacket(acceptRequest);
        // As in fetchRedPackets, the view is checked only after the request returns.
        IRedPacketView redPacketView = getView();
        if (redPacketView == null) {
            LogPetalPay.error("PetalPayRedPacketPresenterImpl", "redPacketAccept -> getView() is null.", false);
            return;
        }

        // A RedPacketAcceptResponse with "-99" stands in for a missing response, so the failure
        // branch handles it.
        if (acceptResponse == null) {
            LogPetalPay.error("PetalPayRedPacketPresenterImpl", "redPacketAccept -> response is null", false);
            acceptResponse = new RedPacketAcceptResponse();
            acceptResponse.setResultCode("-99");
            acceptResponse.setResultDesc(mContext.getResources().getString(R.string.petalpay_error_system_error));
        }
        if (TextUtils.equals(acceptResponse.getResultCode(), "000000")) {
            LogPetalPay.info("PetalPayRedPacketPresenterImpl", "redPacketAccept success ", false);
            // Report the accept result
            CouponAndAwardOpsBiUtil.reportAwardFeedbackSuccess(acceptResponse.getResultCode());
            // Red packet acceptance completed
            CouponAndAwardOpsBiUtil.reportAwardCompleted();
            // Fragment work is posted to the activity's UI thread; the reload on the next line is
            // queued without waiting for it.
            activity.runOnUiThread(() -> finishAccept(activity, redPacketRevRec));
            // Reload data
            loadRedPackets(activity, 0, 0, true);
        } else {
            LogPetalPay.warn("PetalPayRedPacketPresenterImpl", "redPacketAccept failed ", false);

            // On failure, the server code and display message are reported, the view shows the
            // error, and no reload happens.
            CouponAndAwardOpsBiUtil.reportAwardFeedbackFailure(acceptResponse.getResultCode(), acceptResponse.getDisplayMsg());
            redPacketView.showRedPacketError(acceptResponse.getResultCode(), acceptResponse.getDisplayMsg());
        }
    }

    /**
     * Show red packet success
     *
     *
     * @param activity            activity
     * @param mRedPacketRevRec    mRedPacketRevRec
     */
    private void showRedPacketSuccess(PetalPayBaseActivity activity, B2CRedPacketRevRec mRedPacketRevRec) {

        // getRedPacket() is non-null here because acceptRedPacket checked it before queuing;
        // amount, channel and bank card count are packed as ints.
        Bundle bundle = new Bundle();
        bundle.putInt("bundleRedPacketAmount", mRedPacketRevRec.getRedPacket().getAmount());
        bundle.putInt("bundleRedPacketChannel", mRedPacketRevRec.getChannel());
        bundle.putInt(
                "bundleRedPacketBankCardCount", mRedPacketRevRec.getBankCardCount());

        PetalPayRedPacketSuccessFragment redPacketSuccess = PetalPayRedPacketSuccessFragment.newInstance(bundle);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // Added with a tag and no container id, and committed allowing state loss, so the commit
        // does not throw after the activity has saved its state.
        ft.add(redPacketSuccess, "receiveRedPacketSuccess").commitAllowingStateLoss();
    }


}
