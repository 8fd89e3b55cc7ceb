/*
 * Routes each open-service request to a helper operator bound to the stored context. Most calls
 * build a fresh operator per request, while the add-card calls share AddCardOperator's singleton.
 * One shared instance is obtained through getInstance, which keeps the context from the first
 * call. Bank-open status requests and queries pick their operator by device support. Online pay
 * records a start time before paying, and the bind-card jump launches a wallet activity and then
 * reports the event.
 */
package com.huawei.nfc.openapi.impl.openservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.nfc.openapi.impl.hwtransit.AddCardOperator;
import com.huawei.nfc.openapi.impl.hwtransit.BankOpenOperator;
import com.huawei.nfc.openapi.impl.hwtransit.CoinPayOperator;
import com.huawei.nfc.openapi.impl.hwtransit.NonPayBankOpenOperator;
import com.huawei.nfc.openapi.impl.hwtransit.OnlinePayOperator;
import com.huawei.nfc.openapi.impl.hwtransit.OpenNFCOperator;
import com.huawei.nfc.openapi.impl.hwtransit.SignContractOperator;
import com.huawei.nfc.openapi.impl.hwtransit.WalletSupportCapacityOperator;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.nfc.sdk.service.IHwCallBackService;
import com.huawei.protocol.listener.HuaweiPayStatusCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.onlinepay.OnlinePayStrategy;
import com.huawei.wallet.bankcard.onlinepay.inter.OnlinePayStatusCallback;
import com.huawei.wallet.bankcard.oversea.common.OverseasBankcardCommonCallback;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Map;

public final class HwOpenServiceApiImpl implements HwOpenServiceApi {
    /**
     * An empty array that serves only as the monitor for the first creation of instance.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "HwOpenServiceApiImpl";
    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed object.
     */
    public static volatile HwOpenServiceApiImpl instance = null;
    public Context context;

    public HwOpenServiceApiImpl(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking. The context given on the first call is stored for the instance's
     * lifetime, and contexts passed on later calls are ignored.
     */
    public static HwOpenServiceApiImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HwOpenServiceApiImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void getCoinPayCardNo(Map<String, Object> bundle, IHwCallBackService callback) {
        LogC.info(TAG, "CoinPayOperator getCoinPayCardNo", false);
        new CoinPayOperator(this.context).getCoinPayCardNo(bundle, callback);
    }

    @Override
    public void openNfc() {
        new OpenNFCOperator(this.context).openNfc();
    }

    @Override
    public void handleBankOpen(Bundle bundle, IHwCallBackService callback) throws RemoteException {
        getBankOpenOperator().handleGetStatus(bundle, callback);
    }

    @Override
    public void queryBankOpenStatus(String orderNo, HuaweiPayStatusCallback callback) {
        getBankOpenOperator().handleStatusQuery(orderNo, callback);
    }

    @Override
    public void getUnionPayStatus(OnlinePayStatusCallback callback) {
        new OnlinePayStrategy().getUnionOnlinePayStatus("getUnionOnlinePayStatus", this.context, callback);
    }

    @Override
    public void addOverseasCard(OverseasBankcardCommonCallback callback, String deviceInfo) {
        AddCardOperator.getInstance(this.context).getDeviceInfo(callback, deviceInfo);
    }

    @Override
    public void startOnlinePay(Bundle bundle, IHwCallBackService callback) {
        // Stores the request time under a fixed key before the pay flow starts, replacing any
        // earlier value, so anything reading that key sees this request's start.
        NFCPreferences.getInstance(this.context).saveLong("BANK_OPEN_SERVICE_START_TIME", System.currentTimeMillis());
        new OnlinePayOperator(this.context, "Wallet_099004").startPay(bundle, callback);
    }

    /**
     * Unsupported devices get the plain BankOpenOperator and all others get
     * NonPayBankOpenOperator. A new operator is built on each call, so no operator state carries
     * between requests.
     */
    public final BankOpenOperator getBankOpenOperator() {
        if (CommonUtil.isDeviceUnsupported()) {
            return new BankOpenOperator(this.context);
        }
        return new NonPayBankOpenOperator(this.context);
    }

    @Override
    public void signContract(Bundle bundle, IHwCallBackService callback) {
        new SignContractOperator(this.context).startPay(bundle, callback);
    }

    @Override
    public boolean hasAddedCard() {
        // The answer comes from AddCardOperator's permission check, not from counting cards.
        return AddCardOperator.getInstance(this.context).checkPermission();
    }

    @Override
    public void getCoinPayCardStatus(IHwCallBackService callback) {
        new CoinPayOperator(this.context).getCoinStatus(callback);
    }

    @Override
    public void notifyAddCardResult(int resultCode, String errorMsg) {
        AddCardOperator.getInstance(this.context).transmitOpenCardResult(resultCode, errorMsg);
    }

    @Override
    public boolean isSupportCapacity(String capacityStr, String reportStr) {
        // Both strings are passed through in the same order to a capacity operator that is created
        // without a context.
        return new WalletSupportCapacityOperator().supportCapacity(capacityStr, reportStr);
    }

    @Override
    public void addCard(Bundle bundle) {
        AddCardOperator.getInstance(this.context).startAddCardInApp(bundle);
    }

    @Override
    public void getCoinPayStatus(Map<String, Object> bundle, IHwCallBackService callback) {
        new CoinPayOperator(this.context).startCoinPay(bundle, callback);
    }

    @Override
    public void jumpToBindCard() {
        // Targets an explicit activity in the wallet package. The entrance BI info is filled first
        // and then attached as an extra before launch.
        SafeIntent it = new SafeIntent(new Intent());
        it.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity");
        CardBiInfo cardBiInfo = new CardBiInfo();
        OpenCUPCardReportUtil.recordEntranceTransfer(cardBiInfo, 500003, TAG, "");
        it.putExtra("key_bi_info", cardBiInfo);
        it.addFlags(268435456);
        SafeStartActivityUtil.startContextActivity(this.context, it);
        // Command 2 maps to the bind-card event in reportBankOpenEvent. It is reported after the
        // start attempt with code "0000", whatever that attempt did.
        HwBankOpenServiceUtils.reportBankOpenEvent(2, "0000", "JUMP BIND CARD ");
    }
}
