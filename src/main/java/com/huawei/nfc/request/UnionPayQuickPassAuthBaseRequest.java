/*
 * Sets up the identity fields that UnionPay QuickPass authentication requests send to the card
 * server. The constructor enables service-token auth, then fills either the cplc read from the
 * secure element or the device id and device type, depending on CommonUtil.hasEse(). Subclasses
 * inherit this setup and add their own fields.
 */
package com.huawei.nfc.request;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * @Description: 银联认证请求基类
 */

@KeepNotProguard
public class UnionPayQuickPassAuthBaseRequest extends CardServerBaseRequest
{
    private static final String TAG = "UnionPayQuickPassAuthBaseRequest";

    private String cplc;
    private String deviceId;

    /**
     * constructor; devices with an ESE send the cplc, others the device id and type
     *
     */
    public UnionPayQuickPassAuthBaseRequest()
    {
        // Runs for every subclass instance too, since each one passes through this constructor.
        setIsNeedServiceTokenAuth(true);
        Context context = BaseCommonContext.getContext();
        if (CommonUtil.hasEse())
        {
            // queryCplc is called on every construction, so each new request reads the chip;
            // deviceId stays null on this path and cplc stays null on the other.
            cplc = ESEApiFactory.createESEApi(context).queryCplc();
        } else
        {
            deviceId = PhoneDeviceUtil.getDeviceId(context);
            setDeviceType(PhoneDeviceUtil.getDeviceType(context));
        }
    }

    /**
     * get cplc
     *
     * @return cplc
     */
    public String getCplc()
    {
        return cplc;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    /**
     * set cplc
     *
     * @param cplc cplc
     */
    public void setCplc(String cplc)
    {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }
}
