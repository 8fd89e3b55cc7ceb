/*
 * Process-wide singleton that stores the card details entered for account binding and sends the
 * bind request on a pool thread. Callers fill the fields through the setters, then call
 * accountBind. The queued task reads those fields from the singleton when it runs, not when it is
 * queued, so any change made in between goes into the request. The task adds risk info, calls the
 * open-card service and always calls back with a non-null response.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardAccountBindRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardAccountBindResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 账号绑卡
 *
 */
@Deprecated
public class AccountBindServiceModel extends BaseHuaweiCardServiceModel
{
    public static final String TAG = AccountBindServiceModel.class.getSimpleName();

    /**
     * These fields are shared, mutable state on the single instance: every bind task reads the
     * latest values, and concurrent flows overwrite each other.
     */
    public String cardNo;

    public String certifId;

    public String name;

    public String mobileNo;

    public String cvv;

    public String validate;

    public OtpInfo otpInfo;

    public static AccountBindServiceModel getInstance()
    {
        return AccountBindServiceModel.Singleton.getInstance();
    }

    /**
     * Holder class: INSTANCE is created when the holder is first initialized, and the JVM's class
     * initialization makes that happen once.
     */
    public static class Singleton
    {
        public static final AccountBindServiceModel INSTANCE = new AccountBindServiceModel();

        public static AccountBindServiceModel getInstance()
        {
            return INSTANCE;
        }
    }

    /**
     * Returns at once after queuing the task; the callback later runs on the pool thread, not on
     * the caller's thread.
     */
    public void accountBind(Context context, String bankId, ResultCall<HCardAccountBindResponse> callback)
    {
        AccountBindTask task = new AccountBindTask(context, bankId, callback);
        ThreadPoolFactory.executeByType(10010,TAG,"accountBind",task);
    }

    /**
     * Static nested task, so it holds no outer instance; it keeps the context, bank id and
     * callback it was built with.
     */
    public static class AccountBindTask implements Runnable
    {
        public Context context;
        
        public String bankId;
        
        public ResultCall<HCardAccountBindResponse> callback;
        
        public AccountBindTask(Context context, String bankId, ResultCall<HCardAccountBindResponse> callback)
        {
            this.context = context;
            this.bankId = bankId;
            this.callback = callback;
        }
        
        @Override
        public void run()
        {
            // The request takes the bank id from the task but all card details from the
            // singleton's fields.
            HCardAccountBindRequest request = new HCardAccountBindRequest(bankId);
            request.setCardNo(getInstance().getCardNo());
            request.setCertifId(getInstance().getCertifId());
            request.setName(getInstance().getName());
            request.setMobileNo(getInstance().getMobileNo());
            request.setCvv(getInstance().getCvv());
            request.setValidate(getInstance().getValidate());
            request.setOtpInfo(getInstance().getOtpInfo());
            // 填充风险信息
            request.setRiskInfo(new HuaweiCardRiskInfo(context, "unknow",
                HuaweiCardCommonUtil.getLocationInfo(context),
                "0"));

            // The call is synchronous and runs on the pool thread that executes this task.
            CardServerBaseResponse resp = new OpenCardServiceImpl(context).bindHCardAccount(request);
            // A null service result is replaced by an empty bind response with return code -99, so
            // the callback never receives null.
            if (resp == null)
            {
                resp = new HCardAccountBindResponse();
                resp.returnCode = -99;
            }
            // The raw ResultCall cast lets the response, typed as the base response class, be
            // passed to a callback declared for the bind response; a null callback just discards
            // the result.
            if (callback != null)
            {
                ((ResultCall) callback).onResult(resp);
            }
        }
    }

    public String getCardNo()
    {
        return cardNo;
    }

    public void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }

    public String getCertifId()
    {
        return certifId;
    }

    public void setCertifId(String certifId)
    {
        this.certifId = certifId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getMobileNo()
    {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo)
    {
        this.mobileNo = mobileNo;
    }

    public String getCvv()
    {
        return cvv;
    }

    public void setCvv(String cvv)
    {
        this.cvv = cvv;
    }

    public String getValidate()
    {
        return validate;
    }

    public void setValidate(String validate)
    {
        this.validate = validate;
    }

    public OtpInfo getOtpInfo()
    {
        return otpInfo;
    }

    public void setOtpInfo(OtpInfo otpInfo)
    {
        this.otpInfo = otpInfo;
    }
}
