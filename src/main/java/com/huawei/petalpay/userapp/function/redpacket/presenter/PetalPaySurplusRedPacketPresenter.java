/*
 * Claims a red packet and routes the user to a success, waiting or failure screen. receiveAward
 * saves the packet and sends a synchronous claim request on a pool thread. dealResponse maps the
 * return code: 0 starts a trade-state query through TimeOutUtil, and any other code goes to
 * dealRequestFail. The query callback shows a success fragment, opens TimeOutActivity, or also
 * goes to dealRequestFail, depending on the trade state. The redPacket field is shared between
 * receiveAward and the later success fragment, which reads whatever packet was saved last.
 */
package com.huawei.petalpay.userapp.function.redpacket.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CRedPacketRevRec;
import com.huawei.petalpay.userapp.function.redpacket.common.CouponAndAwardOpsBiUtil;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalPayRedPacketResultActivity;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.TimeOutActivity;
import com.huawei.petalpay.userapp.function.redpacket.ui.fragment.PetalPayRedPacketSuccessFragment;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.ISurplusRedPacket;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.redpacket.http.response.PayChangeTradeResponse;
import com.huawei.petalpay.usercommon.function.redpacket.http.task.PayChangeAccountTask;
import com.huawei.petalpay.usercommon.function.redpacket.http.util.TimeNewOutCallBack;
import com.huawei.petalpay.usercommon.function.redpacket.http.util.TimeOutUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

public class PetalPaySurplusRedPacketPresenter extends BasePresenter<ISurplusRedPacket> {
    /**
     * Written by receiveAward and read only when the success fragment is built, so it holds the
     * packet from the most recent receiveAward call.
     */
    private B2CRedPacketRevRec redPacket;

    /**
     * Used when the trade state is still PROCESS. It hides the loading view and opens
     * TimeOutActivity with a title and a wait message; the result comes back to the host activity
     * under request code 1018. If the view or its activity is gone, it only logs.
     */
    private void jumpToTimeOutPage() {
        ISurplusRedPacket view = getView();
        if (null == view || null == view.getHostActivity()) {
            LogPetalPay.error(PetalPaySurplusRedPacketPresenter.class.getSimpleName(), "jumpToTimeOutPage getContext is null", false);
            return;
        }
        view.hideSurplusLoading();
        String head = view.getHostActivity().getString(R.string.petalpay_red_package_title);
        String result = view.getHostActivity().getString(R.string.petalpay_redpacket_success_wait);

        SafeIntent intent = new SafeIntent(null);
        intent.setClass(view.getHostActivity(), TimeOutActivity.class);
        intent.putExtra("timeoutBundleKeyHead", head);
        intent.putExtra("timeoutBundleKeyResult", result);

        SafeStartActivityUtil.startActivityForResult(view.getHostActivity(), intent, 1018);
    }

    @Override
    public void init() {
    }

    /**
     * Static, so it needs only an activity and no presenter. The codeMsg extra is added only for
     * non-empty errorInfo, so for null or "" it is absent rather than empty. Launched with request
     * code 11001.
     */
    public static void startResultPage(Activity activity, boolean isSuccess, String head, String result,
        String errorMessage, String errorCode, String errorInfo) {
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("success", isSuccess);
        intent.putExtra("head", head);
        intent.putExtra("result", result);
        intent.putExtra("resultDesc", errorMessage);
        intent.putExtra("errorCode", errorCode);
        if (!TextUtils.isEmpty(errorInfo)) {
            intent.putExtra("codeMsg", errorInfo);
        }
        intent.setClass(activity, PetalPayRedPacketResultActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, intent, 11001);
    }

    /**
     * A null packet is logged and ignored, and the field keeps its previous value.
     * syncReceiveAward returns its response directly, which is why the request runs on a pool
     * thread instead of the caller's thread.
     */
    public void receiveAward(B2CRedPacketRevRec redPacket) {
        if (null == redPacket) {
            LogPetalPay.error(PetalPaySurplusRedPacketPresenter.class.getSimpleName(),
                    "receivePeatlPayAward -> mRedPacket is null", false);
            return;
        }
        this.redPacket = redPacket;
        ThreadPoolManagerUtils.execute(PetalPaySurplusRedPacketPresenter.class.getSimpleName(),
            "receiveAward", new PetalPayRunnable() {
                @Override
                public void run() {
                    ISurplusRedPacket view = getView();
                    if (null == view) {
                        LogPetalPay.error(PetalPaySurplusRedPacketPresenter.class.getSimpleName(),
                                "receivePeatlPayAward getView is null", false);
                        return;
                    }
                    view.showSurplusMessage(getContext().getString(R.string.petalpay_redpacket_progress_tip));
                    LogPetalPay
                        .info(PetalPaySurplusRedPacketPresenter.class.getSimpleName(), "receivePeatlPayAward", false);
                    // Read from the argument, so a newer receiveAward call made before this runs
                    // does not change the id that is claimed.
                    String redPacketId =
                        redPacket.getRedPacket().getRedPacketId();
                    PayChangeTradeResponse response = PayChangeAccountTask.syncReceiveAward(getContext(), redPacketId);
                    // A null response is replaced by one with return code -99. That code matches
                    // none of 0, -1 or -4, so dealResponse takes its generic branch and uses the
                    // response's own error code and message.
                    if (null == response) {
                        LogPetalPay.error(PetalPaySurplusRedPacketPresenter.class.getSimpleName(),
                                "PayChangeResponse is null.", false);
                        response = new PayChangeTradeResponse();
                        response.setReturnCode(-99);
                        dealResponse(response);
                        return;
                    }
                    dealResponse(response);
                }
            });
    }

    /**
     * Passes the amount, channel and bank card count to the fragment as ints. The fragment is
     * added by tag only, with no container id. commitAllowingStateLoss lets the commit go through
     * even after the activity has saved its state.
     */
    private void showSuccessFragment(B2CRedPacketRevRec redPacket, ISurplusRedPacket view) {
        view.hideSurplusLoading();
        FragmentActivity activity = view.getHostActivity();
        Bundle bundle = new Bundle();
        bundle.putInt("bundleRedPacketAmount", redPacket.getRedPacket().getAmount());
        bundle.putInt("bundleRedPacketChannel", redPacket.getChannel());
        bundle.putInt("bundleRedPacketBankCardCount", redPacket.getBankCardCount());
        PetalPayRedPacketSuccessFragment successFragment = PetalPayRedPacketSuccessFragment.newInstance(bundle);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(4099);
        transaction.add(successFragment, "receiveRedPackageSuccess");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Return code 0 leads to the trade-state query. For -1 and -4 the error code becomes the
     * numeric string ("-1" or "-4"), which dealRequestFail matches again. Every other code uses
     * the server's error code and message. errorInfo is the cause message, with the system-error
     * text as its fallback.
     */
    private void dealResponse(PayChangeTradeResponse response) {
        String errorCode;
        String errorMessage;
        if (response.getReturnCode() == 0) {
            LogPetalPay.info(PetalPaySurplusRedPacketPresenter.class.getSimpleName(), " dealResponse success.", false);
            queryTradeResult(response.getTransactionId());
            return;
        }
        if (-1 == response.getReturnCode()) {
            LogPetalPay.info(PetalPaySurplusRedPacketPresenter.class.getSimpleName(), " dealResponse no network.",
                    false);
            // Only the no-network branch checks for a missing context; here it returns before any
            // failure page is shown.
            if (null == getContext()) {
                return;
            }
            errorCode = String.valueOf(response.getReturnCode());
            errorMessage = getContext().getString(R.string.petalpay_network_fail);
        } else if (-4 == response.getReturnCode()) {
            LogPetalPay.info(PetalPaySurplusRedPacketPresenter.class.getSimpleName(), "dealResponse serverOverLoad.",
                    false);
            errorCode = String.valueOf(response.getReturnCode());
            errorMessage = getContext().getString(R.string.petalpay_redpacket_server_overload_error);
        } else {
            LogPetalPay.info(PetalPaySurplusRedPacketPresenter.class.getSimpleName(), "dealResponse  fail.", false);
            errorCode = response.getErrorCode();
            errorMessage = response.getErrorCodeMsg(null);
        }
        dealRequestFail(errorCode, errorMessage,
                response.getCauseCodeMsg(getContext().getString(R.string.petalpay_error_system_error)));
    }

    /**
     * Without a context and a view the query is never started, and the presenter shows nothing
     * more for this claim.
     */
    private void queryTradeResult(String transactionId) {
        if (null == getContext() || null == getView()) {
            LogPetalPay.error(PetalPaySurplusRedPacketPresenter.class.getSimpleName(),
                    "receivePeatlPayAward getContext is null", false);
            return;
        }
        LogPetalPay.info(PetalPaySurplusRedPacketPresenter.class.getSimpleName(), "start queryTradeResult", false);
        // Hands the transaction id to TimeOutUtil; its callback delivers the trade state plus the
        // return code and messages used on failure.
        new TimeOutUtil(getContext()).timeOutOperate(transactionId, new TimeNewOutCallBack() {
            private void showSuccessPage(ISurplusRedPacket view) {
                view.getHostActivity().cancelProgress();
                view.hideSurplusLoading();
                showSuccessFragment(redPacket, view);
            }

            @Override
            public void resultCallBack(String tradeStates, String returnCode, String errorMsg, String errorInfo) {
                // States are compared ignoring case, so "success" and "SUCCESS" both count as
                // success.
                if ("SUCCESS".equalsIgnoreCase(tradeStates)) {
                    LogPetalPay
                        .info(PetalPaySurplusRedPacketPresenter.class.getSimpleName(), "receiveAward success.", false);
                    // The success report is sent before the view check, so it is reported even if
                    // the view is already gone.
                    CouponAndAwardOpsBiUtil.reportAwardDetailSuccess("000000");
                    CouponAndAwardOpsBiUtil.reportAwardCompleted();
                    ISurplusRedPacket view = getView();
                    if (null == view) {
                        LogPetalPay
                            .warn(PetalPaySurplusRedPacketPresenter.class.getSimpleName(), "ISurplusRedPacketView is null");
                    } else {
                        // The success UI touches views and a fragment transaction, so it is posted
                        // to the host activity's UI thread.
                        view.getHostActivity().runOnUiThread(() -> showSuccessPage(view));
                    }
                } else {
                    // A PROCESS state is reported as an award failure and then sends the user to
                    // the timeout page.
                    if ("PROCESS".equalsIgnoreCase(tradeStates)) {
                        CouponAndAwardOpsBiUtil.reportAwardFailure();
                    }
                    if ("PROCESS".equalsIgnoreCase(tradeStates)) {
                        jumpToTimeOutPage();
                    } else if ("FAIL".equalsIgnoreCase(tradeStates)) {
                        dealRequestFail(returnCode, errorMsg, errorInfo);
                    } else {
                        LogPetalPay.info(PetalPaySurplusRedPacketPresenter.class.getSimpleName(), "other error.", false);
                    }
                }
            }
        });
    }

    /**
     * Opens the failure result page. For error codes "-1" and "-4", the message is replaced with
     * the network or overload text, and an empty errorInfo falls back to the system-error text.
     * Example: dealResponse with return code -4 passes "-4" and the overload text, which is
     * rewritten to the same string.
     */
    private void dealRequestFail(String errorCode, String errorMessage, String errorInfo) {
        LogPetalPay.info(PetalPaySurplusRedPacketPresenter.class.getSimpleName(),
            "request fail " + errorCode + " suggestion is " + errorMessage, false);

        ISurplusRedPacket view = getView();
        if (null == getContext() || null == view) {
            LogPetalPay
                .error(PetalPaySurplusRedPacketPresenter.class.getSimpleName(), "dealRequestFail getContext is null",
                    false);
            return;
        }
        view.hideSurplusLoading();
        String result = getContext().getString(R.string.petalpay_redpacket_draw_failed);
        // The comparison is against the string form, so a FAIL callback with returnCode "-1" gets
        // the network message too.
        if (String.valueOf(-1).equals(errorCode)) {
            errorMessage = getContext().getString(R.string.petalpay_network_fail);
            if (TextUtils.isEmpty(errorInfo)) {
                errorInfo = getContext().getString(R.string.petalpay_error_system_error);
            }
        }
        if (String.valueOf(-4).equals(errorCode)) {
            errorMessage = getContext().getString(R.string.petalpay_redpacket_server_overload_error);
            if (TextUtils.isEmpty(errorInfo)) {
                errorInfo = getContext().getString(R.string.petalpay_error_system_error);
            }
        }
        String head = getContext().getString(R.string.petalpay_red_packet_and_card_coupon_draw);
        LogPetalPay.error(PetalPaySurplusRedPacketPresenter.class.getSimpleName(), "jumpToResultPage head is :" + head, false);
        // The failure is reported before the result page opens, using the final errorInfo after
        // any fallback.
        CouponAndAwardOpsBiUtil.reportAwardDetailFailure(errorCode, errorInfo);
        startResultPage(view.getHostActivity(), false, head, result, errorMessage, errorCode, errorInfo);
    }
}
