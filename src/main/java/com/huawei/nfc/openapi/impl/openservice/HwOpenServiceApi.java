/*
 * Declares the operations the open NFC service offers to outside callers: adding domestic and
 * overseas cards, coin-pay card number and status queries, bank-open and online-pay flows,
 * contract signing, turning on NFC and capability checks. Operations that take a callback report
 * through it. Only hasAddedCard and isSupportCapacity return a value.
 */
package com.huawei.nfc.openapi.impl.openservice;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.nfc.sdk.service.IHwCallBackService;
import com.huawei.protocol.listener.HuaweiPayStatusCallback;
import com.huawei.wallet.bankcard.onlinepay.inter.OnlinePayStatusCallback;
import com.huawei.wallet.bankcard.oversea.common.OverseasBankcardCommonCallback;

import java.util.Map;

public interface HwOpenServiceApi {
    void addCard(Bundle bundle);

    void addOverseasCard(OverseasBankcardCommonCallback overseasBankcardCommonCallback, String str);

    void getCoinPayCardNo(Map<String, Object> map, IHwCallBackService iHwCallBackService);

    void getCoinPayCardStatus(IHwCallBackService iHwCallBackService);

    void getCoinPayStatus(Map<String, Object> map, IHwCallBackService iHwCallBackService);

    void getUnionPayStatus(OnlinePayStatusCallback onlinePayStatusCallback);

    boolean hasAddedCard();

    /**
     * This is the only method declared to throw RemoteException, so implementations and callers
     * must deal with it when relaying a bank-open status request.
     */
    void handleBankOpen(Bundle bundle, IHwCallBackService iHwCallBackService) throws RemoteException;

    void jumpToBindCard();

    boolean isSupportCapacity(String aid, String capacity);

    void notifyAddCardResult(int i, String str);

    void openNfc();

    void queryBankOpenStatus(String orderNo, HuaweiPayStatusCallback huaweiPayStatusCallback);

    void signContract(Bundle bundle, IHwCallBackService iHwCallBackService);

    void startOnlinePay(Bundle bundle, IHwCallBackService iHwCallBackService);
}
