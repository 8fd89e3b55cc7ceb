package com.huawei.petaljsbsdk.pay;

import android.os.RemoteException;

import com.huawei.petaljsbsdk.util.LogC;
import com.huawei.petalpay.aidl.jsb.PetalPayReq;
import com.huawei.petalpay.aidl.jsb.PetalPayResp;

public class PayRetryTask implements Runnable {
    public final String payInfo;
    public final PetalPayReq req;
    public final PayCallback callback;
    public final PayService service;
    public final int retries;

    public PayRetryTask(PayService service, PayCallback callback, int retries, String payInfo, PetalPayReq req) {
        this.service = service;
        this.callback = callback;
        this.retries = retries;
        this.payInfo = payInfo;
        this.req = req;
    }

    @Override
    public void run() {
        PetalPayResp petalPayResp = null;
        try {
            if (PayService.getPetalPayService(service) == null) {
                // 加锁检查，避免未绑定时重复拉起PayService
                synchronized (PayService.getLock()) {
                    if (PayService.getPetalPayService(service) == null) {
                        LogC.e("PayService", "mPetalPayService is null", false);
                        if (!PayService.callBindPayService(service)) {
                            if (!PayService.callStartEmptyActivity(service)) {
                                LogC.e("PayService", "service not exist or no permission", false);
                                PayService.callDeliverResponse(service, petalPayResp, callback);
                                return;
                            } else {
                                LogC.i("PayService", "find empty page in wallet", false);
                            }
                        }
                    }
                }
            }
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
                        if (retries > 0) {
                            PayService.callRunRequestAsync(service, payInfo, req, callback,
                                    retries - 1);
                            return;
                        }
                        LogC.e("PayService", "bind service time out after try", false);
                        PayService.callDeliverResponse(service, petalPayResp, callback);
                        return;
                    }
                }
            }
            petalPayResp = PayService.callDispatchRequest(service, payInfo, req);
        } catch (RemoteException e) {
            LogC.e("PayService", "remote exception occured" + e.getMessage(), false);
        } catch (InterruptedException e) {
            LogC.e("PayService", "interrupted exception occured", false);
        }

        PayService.callDeliverResponse(service, petalPayResp, callback);
    }
}
