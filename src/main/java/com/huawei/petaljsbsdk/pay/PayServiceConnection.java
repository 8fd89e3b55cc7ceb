package com.huawei.petaljsbsdk.pay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import com.huawei.petaljsbsdk.util.LogC;
import com.huawei.petalpay.aidl.jsb.IPetalPayJsbService;

public class PayServiceConnection implements ServiceConnection {
    public final PayService service;

    public PayServiceConnection(PayService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        LogC.i("PayService", "onServiceConnected ", false);
        synchronized (PayService.getLock()) {
            if (name.getClassName()
                    .equals("com.huawei.petalpay.aidl.PetalPayJsbService")
                    && PayService.callCheckWalletSignature(service, name.getPackageName())) {
                PayService.setPetalPayService(service, IPetalPayJsbService.Stub.asInterface(binder));
                LogC.i("PayService", "lock notifyAll get service instance", false);
                PayService.getLock().notifyAll();
                return;
            }
            LogC.e("PayService", "PackageName or PrintCert is not match", false);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogC.e("PayService", "onServiceDisconnected ", false);
        synchronized (PayService.getLock()) {
            PayService.setPetalPayService(service, (IPetalPayJsbService) null);
            if (PayService.getHandler(service) != null) {
                Message msg = Message.obtain();
                msg.what = 102;
                PayService.getHandler(service).sendMessage(msg);
            }
            PayService.getLock().notifyAll();
        }
    }
}
