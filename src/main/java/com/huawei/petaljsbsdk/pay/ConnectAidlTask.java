package com.huawei.petaljsbsdk.pay;

import android.os.Handler;
import android.os.RemoteException;

import com.huawei.petaljsbsdk.util.LogC;

public class ConnectAidlTask implements Runnable {
    public final int what;
    public final Handler handler;
    public final String payInfo;
    public final PayService service;

    public ConnectAidlTask(PayService service, int what, Handler handler, String initPayInfo) {
        this.service = service;
        this.what = what;
        this.handler = handler;
        payInfo = initPayInfo;
    }

    @Override
    public void run() {
        if (!PayService.callEnsureBound(service, what, handler)) {
            LogC.e("PayService", "service connect failed", false);
            return;
        }
        String res = null;
        try {
            if (PayService.getPetalPayService(service) == null) {
                synchronized (PayService.getLock()) {
                    if (PayService.getPetalPayService(service) == null) {
                        PayService.getLock().wait(1000L);
                    }
                }
            }
            if (PayService.getPetalPayService(service) == null) {
                synchronized (PayService.getLock()) {
                    if (PayService.getPetalPayService(service) == null) {
                        LogC.e("PayService", "get binder failed", false);
                        String errRes = PayService
                                .toStatusJson("-1");
                        PayService.callSendToHandler(service, errRes, handler, what);
                        return;
                    }
                }
            }
            String callerInfo = PayService.callBuildCommonParams(service);
            LogC.i("PayService", "start doPayAction", false);
            res = PayService.getPetalPayService(service).doPayAction(payInfo, callerInfo);
        } catch (RemoteException e) {
            LogC.e("PayService", "ConnectViaAidl RemoteException", false);
        } catch (InterruptedException e) {
            LogC.e("PayService", "startPay InterruptedException", false);
        }

        PayService.callSendToHandler(service, res, handler, what);
    }
}
