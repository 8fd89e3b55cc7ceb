/*
 * Operations a HealthPay adapter must offer: readiness and support checks, opening, sending typed
 * data, device info and a response listener.
 */
package com.huawei.wallet.commonbase.health;

import java.nio.ByteBuffer;
import java.util.Map;

public interface HealthPayAdapter extends HealthBaseAdapter
{
    Map<String, String> getDeviceInfo();
    
    boolean isReady();
    
    boolean isSupported();
    
    void open();
    
    void sendData(final int type, final int id, final ByteBuffer data);
    
    void setResponseListener(final WalletHealthResponseListener listener);
}
