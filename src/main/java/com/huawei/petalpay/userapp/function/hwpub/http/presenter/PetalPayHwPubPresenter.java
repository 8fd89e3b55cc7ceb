/*
 * Queries a subscription status and, if the user is not subscribed, asks the view to show a
 * dialog. A separate call subscribes and, on success, stores a flag in shared preferences and
 * hides the dialog. queryHwPub runs its guards on the caller's thread and then runs performQuery
 * on a pool thread; subscribe does the same for performSubscribe. Dialog show and hide go through
 * a Handler as message codes 1 and 2, so they run on the thread whose looper the handler bound to
 * when the presenter was built. The querying flag blocks a second query until the running one
 * finishes.
 */
package com.huawei.petalpay.userapp.function.hwpub.http.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.function.hwpub.http.request.HwPubSubscribeRequest;
import com.huawei.petalpay.userapp.function.hwpub.http.response.HwPubQueryResponse;
import com.huawei.petalpay.userapp.function.hwpub.http.response.HwPubSubscribeResponse;
import com.huawei.petalpay.userapp.function.hwpub.http.service.HwPubServiceImpl;
import com.huawei.petalpay.userapp.function.hwpub.ui.IHwPubView;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

public class PetalPayHwPubPresenter extends BasePresenter<IHwPubView> {
    private static final String TAG = "PetalPayHwPubPresenter";

    private static final String SUCCESS = "000000";

    /**
     * Code put into a locally built response when the service returns null; it never equals
     * SUCCESS, so the failure branch runs.
     */
    private static final String RESULT_CODE_FAIL = "-99";

    // 记录是否已关注的存储键
    private static final String HW_PUBLIC_ACCOUNT = "spHwPub";

    /**
     * Stays null with the no-argument constructor; both worker methods check it before reporting.
     */
    private IHwPubView view;

    private Context context;

    // 是否在查询
    private boolean querying = false;

    @Override
    public void init() {
    }

    public PetalPayHwPubPresenter(IHwPubView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Leaves context and view null, so queryHwPub and subscribe return at their context checks.
     */
    public PetalPayHwPubPresenter() {
    }

    private void performQuery() {
        HwPubServiceImpl service = new HwPubServiceImpl(context);
        BaseRequest request = new BaseRequest();
        // The request is sent before the view check, so it goes out even when no view is bound.
        HwPubQueryResponse response = service.queryHwPub(request);
        if (view == null) {
            LogPetalPay.error(TAG, "hwPubQuery -> mIHwPubView is null.", false);
            querying = false;
            return;
        }

        if (response == null) {
            LogPetalPay.error(TAG, "hwPubQuery -> response is null", false);
            response = new HwPubQueryResponse();
            response.setResultCode(RESULT_CODE_FAIL);
            response.setResultDesc(
                context.getResources().getString(R.string.petalpay_error_system_error));
        }

        // Only an unsubscribed status sends message 1; an already-subscribed status is just logged
        // and does not set the stored flag, so later calls query again.
        if (TextUtils.equals(response.getResultCode(),SUCCESS)) {
            LogPetalPay.info(TAG, "hwPubQuery success ",false);

            // 已关注
            if (response.isSubscribeStatus()) {
                LogPetalPay.info(TAG, "hwPubQuery Subscribed ",false);
            } else {
                // 未关注
                handler.sendEmptyMessage(1);
            }
        } else {
            LogPetalPay.warn(TAG, "hwPubQuery failed ",false);
            // Failures go straight to the view from the pool thread, carrying the server's code
            // and display message.
            view.showSubscribeInfo(response.getResultCode(), response.getDisplayMsg());
        }
        querying = false;
    }

    public void queryHwPub() {
        LogPetalPay.info(TAG, "hwPubQuery start", false);

        // 是否在查询
        if (querying) {
            LogPetalPay.warn(TAG, "queryHwPub status is querying", false);
            return;
        }

        // 判空
        if (this.context == null) {
            LogPetalPay.warn(TAG, "hwPubQuery: context is null", false);
            return;
        }

        // 未开通云账户
        if (!PetalPayAccountManager.isAccountOpened(this.context)) {
            LogPetalPay.warn(TAG, "queryHwPub -> account not open.", false);
            return;
        }

        // 已关注过，不再查询
        if (PetalPaySharePreference.getInstance(this.context)
            .getBoolean(HW_PUBLIC_ACCOUNT, false)) {
            LogPetalPay.warn(TAG, "hwpubInfo is not empty", false);
            return;
        }

        // Set before submission and cleared on every return path of performQuery, so calls made
        // while a query is running are ignored.
        querying = true;
        DevOpsBiUtil.reportSuccess("PetalPay_hwpub","PetalPay_hwpub_query");

        ThreadPoolManagerUtils.execute(TAG,"hwPubQuery", this::performQuery);
    }

    public void subscribe(int oprType) {
        LogPetalPay.info(TAG, "hwPubSubscribe start", false);
        if (context == null) {
            LogPetalPay.warn(TAG, "hwPubSubscribe: context is null", false);
            return;
        }

        HwPubSubscribeRequest request = new HwPubSubscribeRequest();
        // The operation type is passed through unchanged from the caller.
        request.setOprType(oprType);

        ThreadPoolManagerUtils.execute(TAG,"hwPubSubscribe", () -> {
            performSubscribe(request);
        });
    }

    /**
     * Holds a strong reference to the presenter and forwards every non-null message to
     * dispatchMessage.
     */
    public static class LocalHandler extends Handler {
        private PetalPayHwPubPresenter presenter;

        public LocalHandler(PetalPayHwPubPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                LogPetalPay.error(TAG, "msg is null", false);
                return;
            }
            presenter.dispatchMessage(msg);
        }
    }

    public void dispatchMessage(Message message) {
        // Code 1 shows the dialog, code 2 hides it, and any other code is only logged.
        switch (message.what) {
            case 1:
                view.showDialog();
                break;
            case 2:
                view.hideDialog();
                break;
            default:
                LogPetalPay.info(TAG, "handleMessage, other=" + message.what, false);
                break;
        }
    }

    /**
     * Created in a field initializer, so Handler() binds to the looper of the thread that
     * constructs the presenter; a thread without a looper makes construction throw.
     */
    private Handler handler = new LocalHandler(this);

    private void performSubscribe(HwPubSubscribeRequest request) {
        BaseResponse response = new HwPubServiceImpl(context).subscribe(request);

        if (this.view == null) {
            LogPetalPay.error(TAG, "hwPubSubscribe -> mIHwPubView is null.", false);
            return;
        }

        if (response == null) {
            LogPetalPay.error(TAG, "hwPubSubscribe -> response is null", false);
            response = new HwPubSubscribeResponse();
            response.setResultCode(RESULT_CODE_FAIL);
            response.setResultDesc(
                this.context.getResources().getString(R.string.petalpay_error_system_error));
        }

        // Storing the flag makes later queryHwPub calls return early; message 2 then hides the
        // dialog through the handler.
        if (TextUtils.equals(response.getResultCode(), SUCCESS)) {
            LogPetalPay.info(TAG, "hwPubSubscribe success ", false);
            DevOpsBiUtil.reportSuccess("PetalPay_hwpub","PetalPay_hwpub_follow");
            // 记录关注信息
            PetalPaySharePreference.getInstance(this.context)
                .putBoolean(HW_PUBLIC_ACCOUNT, true);
            handler.sendEmptyMessage(2);
        } else {
            LogPetalPay.warn(TAG, "hwPubSubscribe failed ", false);
            // Failures go straight to the view with the server's code and display message, and no
            // flag is stored.
            view.showPubInfo(response.getResultCode(), response.getDisplayMsg());
        }
    }
}
