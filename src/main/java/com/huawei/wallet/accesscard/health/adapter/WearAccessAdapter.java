/*
 * Interface that the access-card logic calls to reach the card hardware behind it. It covers
 * channel open and close, APDU exchange, Mifare sector authentication and block reads, NFC tag and
 * command queries, device info and capability lookups, and account and event reporting. Most
 * queries return raw strings, which AccessTaManager wraps in model objects.
 */
package com.huawei.wallet.accesscard.health.adapter;

import com.huawei.wallet.health.WalletSupportInfo;

import java.util.Map;

public abstract interface WearAccessAdapter
{
  /**
   * These three keys name entries in the map from getDeviceInfo; DeviceInfoManager prefers the
   * cert model and falls back to the model.
   */
  public static final String KEY_DEVICE_INFO_CERT_MODEL = "device_cert_model";
  public static final String KEY_DEVICE_INFO_MODEL = "device_model";
  public static final String KEY_DEVICE_INFO_SN = "device_sn";
  
  /**
   * AccessTaManager reorders its arguments when calling this, passing the byte array first and
   * then its two ints.
   */
  public abstract int autheticateMifareSector(byte[] paramArrayOfByte, int paramInt1, int paramInt2);
  
  public abstract void cardEvent(String paramString, int paramInt);
  
  public abstract void closeChannel();
  
  public abstract String getAccessConfigInfo();
  
  public abstract String getBlockData(byte[] paramArrayOfByte, int paramInt1, int paramInt2);
  
  public abstract String getCplc();
  
  public abstract Map<String, String> getDeviceInfo();
  
  public abstract int getDeviceProtocol();
  
  public abstract String getNfcCommandResponse(int paramInt, String paramString);
  
  public abstract String getNfcTagInfo();
  
  public abstract String getUserID();
  
  public abstract WalletSupportInfo getWalletAbility();
  
  public abstract boolean isDeviceBand(int paramInt);
  
  public abstract Map<String, String> openChannel(String paramString, int paramInt);
  
  public abstract int sendAccessCardReadEvent(int paramInt);
  
  public abstract int sendAccount(String paramString);
  
  public abstract String sendApdu(String paramString1, String paramString2);
}
