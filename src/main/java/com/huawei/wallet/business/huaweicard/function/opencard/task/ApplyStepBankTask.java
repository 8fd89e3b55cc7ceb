/*
 * Submits an open-card application for one bank, adding risk information before sending it through
 * OpenCardServiceImpl.submitOpenCardApply. The context is held weakly, so once it has been
 * collected run ends silently without calling back. The risk info combines location, the Bluetooth
 * device name, a device identifier and the fixed device type. It also includes the seconds spent
 * filling in the form, which getElapsedSeconds computes from a begin time stored per bank through
 * HuaweiCardSPUtil. A null server response becomes an OpenCardApplyResponse with return code -99
 * before reaching the callback.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.OpenCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.OpenCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

/**
 * 开卡申请
 */
public class ApplyStepBankTask implements WalletRunnable
{
    // 日志TAG.(Log TAG.)
    public static final String TAG = "ApplyStepBankTask";

    // 设备类型.(Device type.)
    public static final String DEVICE_TYPE = "1";

    // Activity 实例的弱引用.(Weak reference of the activity instance.)
    public WeakReference<Context> contextRef;

    // 申请结果的回调方法.(Callback for the application result.)
    public ResultCall<OpenCardApplyResponse> callback;

    // 开卡申请请求实体对象.(Solid object of the open card apply request.)
    public OpenCardApplyRequest applyRequest;

    // 银行Id.(Bank ID.)
    public String bankId;

    /**
     * 构造函数.(Constructor.)
     * 
     * @param context     Activity 实例
     * @param callback    回调，处理结果
     * @param applyRequest    开卡申请请求实体参数
     * @param bank        银行ID
     */
    public ApplyStepBankTask(final Context context, final ResultCall<OpenCardApplyResponse> callback,
                             final OpenCardApplyRequest applyRequest, final String bank)
    {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.applyRequest = applyRequest;
        this.bankId = bank;
    }

    /**
     * 获取信息填写时间
     * 
     * @return 信息填写时间(秒)
     */
    public final int getElapsedSeconds()
    {
        // Returning 0 gives a usable fill time when the weak context is gone, and no stored value
        // is read.
        if (contextRef.get() == null)
        {
            LogHuaweiCard.info(TAG, "the context can be null", false);
            return 0;
        }

        long beginTime = HuaweiCardSPUtil.getInstance(contextRef.get()).getLongMultiBank("", 0L,
                bankId);
        long current = System.currentTimeMillis();
        // Milliseconds are divided down to whole seconds, truncating. For example, a begin time of
        // 1,000,000 ms and a current time of 1,045,900 ms give 45.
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
            // If the context was collected, no request is sent and the callback is not invoked.
            return;
        }

        if (applyRequest == null)
        {
            // A missing request is replaced by one built from the task's bank ID alone, so the
            // risk info below always has a request to attach to. The field keeps this substitute
            // for any later run.
            applyRequest = new OpenCardApplyRequest(bankId);
        }
        HuaweiCardRiskInfo tempRiskInfo;
        tempRiskInfo = new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0");

        // The local variable holds the context strongly, so the weak reference cannot clear here.
        // getElapsedSeconds therefore reads the stored begin time instead of falling back to 0.
        tempRiskInfo.setFillTime(getElapsedSeconds());
        tempRiskInfo.setDeviceName(HuaweiCardCommonUtil.getBluetoothDeviceName());
        tempRiskInfo.setDeviceType(DEVICE_TYPE);
        tempRiskInfo.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
        applyRequest.setRiskInfo(tempRiskInfo);

        OpenCardServiceImpl mService = new OpenCardServiceImpl(context);
        CardServerBaseResponse response = mService.submitOpenCardApply(applyRequest);
        if (response == null)
        {
            response = new OpenCardApplyResponse();
            response.returnCode = -99;
        }
        // The raw ResultCall cast lets the base-typed response variable reach a callback declared
        // for OpenCardApplyResponse.
        if (callback != null)
        {
            ((ResultCall) callback).onResult(response);
        }
    }
}
