/*
 * Fetches the banks that support UnionPay on a worker thread, fills in each entry from the bank
 * info held by CommonParamInfoManager, and delivers the result to the callback on the main thread.
 * run() stores the service result in the shared response field and then posts message 1.
 * RespHandler is bound to the main looper, reads that field and passes it to the callback. A null
 * response or a null bank list is replaced by a system-error response built by BaseResponse.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.http.request.UnionPaySupportBankReq;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionPaySupportBankRsp;
import com.huawei.petalpay.userapp.function.unionpay.http.service.UnionPayServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

import java.util.List;

/**
 * 查询更多的
 *支持银联银行卡信息列表
 *
 */
public class PetalPayQueryMoreUnionPayBankTask implements PetalPayRunnable {
    private static final String TAG = "PetalPayQueryMoreBank";
    /**
     * Written by run() on the worker thread and read by RespHandler on the main thread; posting
     * the message after the write is what orders the two.
     */
    private UnionPaySupportBankRsp response;
    private Context context;
    /**
     * The handler is created when the task is constructed and is always bound to the main looper,
     * so the callback runs on the UI thread whichever thread builds or runs the task.
     */
    private final Handler handler = new RespHandler();

    private UnionPaySupportBankReq request;
    private ResultCall<UnionPaySupportBankRsp> callback;

    /**
     * PetalPayQueryMoreUnionPayBankTask
     *
     * @param context context
     * @param request request
     * @param callback callback
     */
    public PetalPayQueryMoreUnionPayBankTask(Context context, UnionPaySupportBankReq request,
                                             ResultCall<UnionPaySupportBankRsp> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "PetalPayQueryMoreUnionPayBankTask start.", false);
        UnionPayServiceImp imp = new UnionPayServiceImp(context);
        response = imp.queryMoreUnionBank(request);
        if (response != null && response.getBankList() != null) {
            List<PetalUnionPaySupportBank> banks = response.getBankList();
            // 本地没有银行信息时，先从服务端获取一次
            if (!CommonParamInfoManager.getInstance().hasLocalBankInfo()) {
                LogPetalPay.warn(TAG, "not has bank info local.", false);
                // This is called before the loop so that findBankInfoByCode below has data to
                // search when nothing was stored locally.
                CommonParamInfoManager.getInstance().getBankInfoFromService(context);
            }
            for (int i = 0; i < banks.size(); i++) {
                PetalUnionPaySupportBank bank = banks.get(i);
                // Each bank is matched by its bank code against the shared bank info, and the
                // lookup result is attached to that entry.
                bank.setBankInfo(CommonParamInfoManager.getInstance().findBankInfoByCode(bank.getBankCode()));
                // A non-empty showMsgSp replaces showMsg; a null or empty one leaves the server's
                // showMsg as it is.
                if (!TextUtils.isEmpty(bank.getShowMsgSp())) {
                    bank.setShowMsg(bank.getShowMsgSp());
                }
                // This writes the same object back at the same index, so the list keeps its size
                // and order.
                banks.set(i, bank);
            }
        } else {
            LogPetalPay.error(TAG, "PetalPayQueryMoreUnionPayBankTask response failed", false);
            response = BaseResponse.initWithSystemError(new UnionPaySupportBankRsp());
        }
        LogPetalPay.info(TAG, "PetalPayQueryMoreUnionPayBankTask finish.", false);
        // Code 1 matches the only case RespHandler handles; the message carries no payload because
        // the result travels through the response field.
        handler.sendEmptyMessage(1);
    }

    /**
     * RespHandler
     *
     */
    public class RespHandler extends Handler {
        public RespHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Codes other than 1 are ignored, and a null callback silently drops the result.
            switch (msg.what) {
                case 1:
                    if (callback != null) {
                        callback.onResult(response);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
