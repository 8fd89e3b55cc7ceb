/*
 * Sends an open-card application through OpenCardServiceImpl.applyOpenCard after attaching risk
 * information, and reports the response to a ResultCall. Unlike ApplyStepBankTask, the bank ID
 * comes from the request itself, and that ID decides whether location is gathered.
 * getElapsedSeconds turns the begin time stored for that bank into the seconds spent filling in
 * the form. If the weak context is gone, nothing is sent and no callback fires. A null server
 * result is replaced by a -99 response.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.OpenCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.OpenCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

/**
 * 开卡申请
 */
public class OpenCardTask implements Runnable
{
    // 日志TAG.(Log TAG.)
    public static final String TAG = "OpenCardTask";

    // Activity 实例的弱引用.(Weak reference of the activity instance.)
    public WeakReference<Context> contextRef;

    // 申请结果的回调方法.(Callback for the application result.)
    public ResultCall<OpenCardApplyResponse> callback;

    // 开卡申请请求实体对象.(Solid object of the open card apply request.)
    public OpenCardApplyRequest request;

    /**
     * 构造函数.(Constructor.)
     * 
     * @param context  Activity 实例
     * @param callback 回调，处理结果
     * @param request  开卡申请请求实体参数
     */
    public OpenCardTask(final Context context, final ResultCall<OpenCardApplyResponse> callback,
                        final OpenCardApplyRequest request)
    {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    /**
     * 获取信息填写时间
     * 
     * @return 信息填写时间(秒)
     */
    public final int getElapsedSeconds()
    {
        if (contextRef.get() == null)
        {
            LogHuaweiCard.info(TAG, "the context can be null", false);
            return 0;
        }

        // The bank ID is read from the request, so this method needs a non-null request. When
        // called from run, the request has already been replaced if it was null.
        String bankId = request.getBankId();
        long beginTime = HuaweiCardSPUtil.getInstance(contextRef.get()).getLongMultiBank("", 0L,
                bankId);
        long current = System.currentTimeMillis();
        // Integer division truncates, so any elapsed time from 30,000 ms to 30,999 ms gives 30
        // seconds.
        return (int) ((current - beginTime) / 1000L);
    }

    /**
     * runnable重写实现.(Runnable override implementation.)
     */
    @Override
    public void run()
    {
        Context context = contextRef.get();
        if (context == null)
        {
            return;
        }

        if (request == null)
        {
            // The substitute request carries a null bank ID, so the "CGB" comparison below is
            // false and location info is collected.
            request = new OpenCardApplyRequest(null, null);
        }
        HuaweiCardRiskInfo tempRiskInfo;
        // 广发银行不携带位置信息.(No location info for CGB.)
        if (TextUtils.equals(request.getBankId(), "CGB"))
        {
            // Passing null for the location is the only difference between the two branches; every
            // other risk field is set the same way below.
            tempRiskInfo = new HuaweiCardRiskInfo(context, "unknow", null, "0");
        }
        else
        {
            tempRiskInfo = new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0");
        }

        tempRiskInfo.setFillTime(getElapsedSeconds());
        tempRiskInfo.setDeviceName(HuaweiCardCommonUtil.getBluetoothDeviceName());
        // The device type is the literal "1", the same value ApplyStepBankTask keeps in
        // DEVICE_TYPE.
        tempRiskInfo.setDeviceType("1");
        tempRiskInfo.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
        request.setRiskInfo(tempRiskInfo);

        OpenCardServiceImpl mService = new OpenCardServiceImpl(context);
        CardServerBaseResponse response = mService.applyOpenCard(request);
        if (response == null)
        {
            response = new OpenCardApplyResponse();
            response.returnCode = -99;
        }
        if (callback != null)
        {
            ((ResultCall) callback).onResult(response);
        }
    }
}
