/*
 * Builds a lite-card account application by copying in channel values held on the shared instance,
 * the location area, the device terminal type and values saved in card preferences. It then runs
 * the request on the thread pool through a nested task. The task calls the lite service and passes
 * a non-null response to the callback, if one was given. The channel fields are mutable state on
 * the singleton, so values set through the setters apply to every later application until they are
 * changed.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountApplyRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountApplyResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcardLiteService;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcardLiteServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ReportBiTransIdManager;

/**
 * <p>
 * Applying for business account model class
 * And provide the necessary public parameters.
 * </p>
 *
 */
public class HcardLiteAccountApplyModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "HcardLiteAccountApplyModel";
    /**
     * channelExtra and channelExt both fill the request's channelExt field; channelExt is applied
     * second, so it wins when both are set.
     */
    public String channelExtra;
    public String channel;
    public String channelExt;

    public static HcardLiteAccountApplyModel getInstance() {
        return Singleton.getInstance();
    }

    public String getChannelExt() {
        return channelExt;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelExtra() {
        return channelExtra;
    }

    /** Apply business account.
     * @param context : Context
     * @param accountApplyRequest : HcardLiteAccountApplyRequest
     * @param resultCall : ResultCall<HcardLiteAccountApplyResponse>
     */
    public void applyAccount(Context context,
            HcardLiteAccountApplyRequest accountApplyRequest,
            ResultCall<HcardLiteAccountApplyResponse> resultCall) {
        // Reads the shared instance, not this, so a separately constructed model still uses the
        // singleton's channel values.
        if (!TextUtils.isEmpty(HcardLiteAccountApplyModel.getInstance().getChannel())) {
            accountApplyRequest.setChannel(NumberUtils.parseInt(HcardLiteAccountApplyModel.getInstance().getChannel()));
        }
        if (!TextUtils.isEmpty(HcardLiteAccountApplyModel.getInstance().getChannelExtra())) {
            accountApplyRequest.setChannelExt(HcardLiteAccountApplyModel.getInstance().getChannelExtra());
        }
        // For example, with channelExtra "x" and channelExt "y", the request ends up with
        // channelExt "y".
        if (!TextUtils.isEmpty(HcardLiteAccountApplyModel.getInstance().getChannelExt())) {
            accountApplyRequest.setChannelExt(HcardLiteAccountApplyModel.getInstance().getChannelExt());
        }

        // Fixed bank id "LITE", matching the bank id used for lite licenses in
        // HcLiteStaticDataModel.
        accountApplyRequest.setBankId("LITE");
        accountApplyRequest.setArea(WalletHmsLocationManager.getInstance().getSubAdminArea2());
        // "1" when CommonUtil.isDeviceUnsupported returns true, otherwise "2".
        String terminalType = CommonUtil.isDeviceUnsupported() ? "1" : "2";
        accountApplyRequest.setTerminalType(terminalType);
        accountApplyRequest.setVersion("3.0");
        // These preference values default to empty strings when absent; source alone defaults to
        // "1".
        accountApplyRequest.setMainChannel(HuaweiCardSPUtil.getInstance(context)
                .getString("main_channel", ""));
        accountApplyRequest.setSubChannel(HuaweiCardSPUtil.getInstance(context)
                .getString("sub_channel", ""));
        accountApplyRequest.setActivityCode(HuaweiCardSPUtil.getInstance(context)
                .getString("activity_code", ""));
        accountApplyRequest.setExtend(HuaweiCardSPUtil.getInstance(context)
                .getString("report_extent", ""));
        accountApplyRequest.setSource(HuaweiCardSPUtil.getInstance(context)
                .getString("source", "1"));
        accountApplyRequest.setProductForm("1");
        accountApplyRequest.setBiSequenceId(ReportBiTransIdManager.getSessionTransId());
        // The request is fully populated before the task is queued, so the task only sends it.
        HcardLiteAccountApplyTask accountApplyTask = new HcardLiteAccountApplyTask(context,
                accountApplyRequest, resultCall);
        ThreadPoolFactory.executeByType(10010, TAG,
                "lite card account create", accountApplyTask);
    }

    public void setChannelExtra(String channelExtra) {
        this.channelExtra = channelExtra;
    }

    public void setChannelExt(String channelExt) {
        this.channelExt = channelExt;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public static class Singleton {
        public static final HcardLiteAccountApplyModel INSTANCE = new HcardLiteAccountApplyModel();

        public static HcardLiteAccountApplyModel getInstance() {
            return INSTANCE;
        }
    }

    public static class HcardLiteAccountApplyTask implements WalletRunnable {
        public Context contextRef;
        public HcardLiteAccountApplyRequest request;
        public ResultCall<HcardLiteAccountApplyResponse> callback;

        public HcardLiteAccountApplyTask(Context context,
                HcardLiteAccountApplyRequest request,
                ResultCall<HcardLiteAccountApplyResponse> resultCall) {
            this.contextRef = context;
            this.request = request;
            this.callback = resultCall;
        }

        @Override
        public void run() {
            // A new service is created for each run, bound to the context captured when the task
            // was built.
            HcardLiteService liteService = new HcardLiteServiceImpl(contextRef);
            // A null request skips the service call; a null result becomes an empty response, so
            // the callback never receives null.
            HcardLiteAccountApplyResponse response =
                    request == null ? null : liteService.applyLiteAccount(request);
            if (response == null) {
                response = new HcardLiteAccountApplyResponse();
            }

            if (callback != null) {
                callback.onResult(response);
            }
        }
    }
}
