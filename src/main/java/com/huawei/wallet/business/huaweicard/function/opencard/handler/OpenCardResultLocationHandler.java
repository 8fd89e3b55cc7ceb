/*
 * On message 1001, reads the second-level administrative code from the location manager singleton
 * and asks the presenter to query scheduled activation for the stored bank id. Callers must set
 * the bank id and the presenter through the setters before that message arrives; if either is
 * missing, the message is logged and dropped. Handling runs on whichever looper the handler was
 * built with, and any other message code is only logged.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ScheduleActivationQueryPresenter;

/**
 * 带位置信息的办卡结果续查Handler
 *
 */
public class OpenCardResultLocationHandler extends Handler
{
    public static final String TAG = OpenCardResultLocationHandler.class.getSimpleName();
    
    /**
     * Must be non-empty when message 1001 is handled, or the query is skipped.
     */
    public String bankId;

    public ScheduleActivationQueryPresenter presenter;
    
    public OpenCardResultLocationHandler(@NonNull Looper looper)
    {
        super(looper);
    }
    
    public OpenCardResultLocationHandler(@NonNull Looper looper,@Nullable Callback callback)
    {
        super(looper,callback);
    }
    
    public void setBankId(String bankId)
    {
        this.bankId = bankId;
    }
    
    public void setPresenter(ScheduleActivationQueryPresenter presenter)
    {
        this.presenter = presenter;
    }
    
    /**
     * The admin code is read when the message is handled, not when it is posted, so it reflects
     * whatever the location manager holds at that moment.
     */
    @Override
    public void handleMessage(@NonNull Message msg)
    {
        super.handleMessage(msg);
        LogHuaweiCard.info(TAG,"received message | what: " + msg.what,false);
        // 1001: 位置信息已返回
        if (msg.what == 1001)
        {
            if (presenter == null || TextUtils.isEmpty(bankId))
            {
                LogHuaweiCard.error(TAG,"presenter is null...",false);
                return;
            }
            LogHuaweiCard.debug(TAG,"begin to get schedule info...|bankId: " + bankId,false);
            String adminCode2 = WalletHmsLocationManager.getInstance().getAdminCode2();
            presenter.queryScheduleActivationAsync(bankId,adminCode2);
        }
    }
}
