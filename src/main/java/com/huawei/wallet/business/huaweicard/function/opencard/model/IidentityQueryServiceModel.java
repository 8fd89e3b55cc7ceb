/*
 * Process-wide singleton that runs the identity query step of card opening on the shared thread
 * pool. Each query builds a step-1 request from an optional client pass, the channel and channel
 * extension stored on the singleton, the located city, the EMUI SDK level, the terminal type, a
 * fixed version and the ROM version. The request is sent through
 * OpenCardServiceImpl.applyHCardStep1, and the result goes to the callback on the pool thread.
 * setChannel and setExtend must be called before a query, since the task reads them only when it
 * runs.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.os.BuildEx;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep1Request;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;

/**
 * @Description 实名信息查询模型
 */
public class IidentityQueryServiceModel extends BaseHuaweiCardServiceModel {
    /**
     * Shared by every query and read by the task when it runs, not when it is queued; channel must
     * be a decimal integer string or empty.
     */
    private String channel;
    private String extend;

    static class Singleton {
        private final static IidentityQueryServiceModel INSTANCE = new IidentityQueryServiceModel();

        private Singleton() {
        }
    }

    public static IidentityQueryServiceModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 开通卡片实名认证核心接口
     *
     * @param context 上下文
     * @param call 返回方法
     */
    public void iidentityQuery(final Context context, final ResultCall<HCardApplyStep1Response> call) {
        // Same query without a client pass.
        iidentityQuery(context, null, call);
    }

    /**
     * The same query carrying the verified pay password (or fingerprint) as the client pass;
     * a null pass sends none.
     */
    public void iidentityQuery(Context context, ClientPassInfo clientPassInfo, ResultCall<HCardApplyStep1Response> call) {
        IidentityInfoQueryTask iidentityInfoQueryTask = new IidentityInfoQueryTask(context,call);
        // Set after construction but before execute, so run sees it.
        iidentityInfoQueryTask.clientPassInfo = clientPassInfo;
        ThreadPoolManager.getInstance().execute(iidentityInfoQueryTask);
    }

    static class IidentityInfoQueryTask implements Runnable {
        private ResultCall<HCardApplyStep1Response> call;
        private Context context;
        private ClientPassInfo clientPassInfo;

        public IidentityInfoQueryTask(Context applicationContext, ResultCall<HCardApplyStep1Response> resultCall) {
            context = applicationContext;
            call = resultCall;
        }

        @Override
        public void run() {

            // The step-1 request is built with an empty string argument.
            HCardApplyStep1Request applyStep1Request = new HCardApplyStep1Request("");
            if (clientPassInfo != null) {
                applyStep1Request.setClientPassInfo(clientPassInfo);
            }
            if (!TextUtils.isEmpty(IidentityQueryServiceModel.getInstance().getChannel())) {
                // A non-numeric channel makes parseInt throw NumberFormatException on the pool
                // thread, so no request is sent and the callback is never called.
                applyStep1Request.setChannel(Integer.parseInt(IidentityQueryServiceModel.getInstance().getChannel()));
            }
            if (!TextUtils.isEmpty(IidentityQueryServiceModel.getInstance().getExtend())) {
                applyStep1Request.setChannelExt(IidentityQueryServiceModel.getInstance().getExtend());
            }

            applyStep1Request.setArea(WalletLocationManager.getInstance().getmCity());
            applyStep1Request.setEmuiVersion(BuildEx.VERSION.EMUI_SDK_INT);
            // "1" when CommonUtil.isHuaweiPayPhone is true, otherwise "2".
            String terminalType = CommonUtil.isHuaweiPayPhone() ? "1" : "2";
            applyStep1Request.setTerminalType(terminalType);
            applyStep1Request.setVersion("2.0");
            String version = EMUIBuildUtil.VERSION.EMUI_SYS_VERSION;
            // A null or empty system version is sent as the literal text "null".
            if (TextUtils.isEmpty(version)) {
                version = "null";
            }
            applyStep1Request.setRomVersion(version);

            // Only whether the area is present is logged, never its value.
            LogHuaweiCard.info("IidentityQueryServiceModel", "identity query area "+ (TextUtils.isEmpty(applyStep1Request.getArea()) ? "is null" : " is exist"), false);
            HCardApplyStep1Response iIdentifyQueryResponse = new OpenCardServiceImpl(context).applyHCardStep1(applyStep1Request);
            // A null service result is replaced by a response with returnCode -99, so the callback
            // always receives a non-null object.
            if (iIdentifyQueryResponse == null) {
                iIdentifyQueryResponse = new HCardApplyStep1Response();
                iIdentifyQueryResponse.returnCode = -99;
            }
            // With a null callback the request is still sent, but its result is dropped.
            if (call != null) {
                call.onResult(iIdentifyQueryResponse);
            }
        }
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
