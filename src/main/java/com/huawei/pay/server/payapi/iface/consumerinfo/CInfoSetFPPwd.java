/*
 * Holds a fingerprint-payment request: turning fingerprint pay on or off, or uploading a pay
 * certificate, as named by the three OP constants. It carries card number, auth code, nonces,
 * signature, fingerprint list, pay certificate and further fields, and builds on
 * SecurityEnhanceConsumerInfoBase rather than ConsumerInfoBase directly. The fps array is kept
 * apart from callers: setFps stores a clone and getFps hands out a copy, so editing an array after
 * passing it in or out leaves the request unchanged. biometricList, by contrast, is stored and
 * returned as the same array.
 */
package com.huawei.pay.server.payapi.iface.consumerinfo;

import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceConsumerInfoBase;

import java.util.Arrays;

public class CInfoSetFPPwd extends SecurityEnhanceConsumerInfoBase{

  public static final String OP_SETUP_FP = "setupFP";//开启指纹支付的操作码

  public static final String OP_CLOSE_FP = "closeFP";//关闭指纹支付的操作码

  public static final String OP_UPLOAD_CER = "uploadCer";//上传支付证书的操作码


  public String cardNo;

  public String authCode;

  /**
   * nonce3 and sign start as empty strings rather than null, so a request built without them
   * carries empty values.
   */
  public String nonce3 = "";

  public String sign = "";

  public String[] fps;

  public String payCert;

  /**
   * Defaults to false until setEnabled is called.
   */
  public boolean enabled = false;


  public void setAuthCode(String authCode) {
    this.authCode = authCode;
  }

  public void setCardNo(String cardNo) {
    this.cardNo = cardNo;
  }

  public void setNonce3(String nonce3) {
    this.nonce3 = nonce3;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  /**
   * A null argument is ignored and any earlier list is kept; otherwise a clone is stored, so later
   * edits to the caller's array are not seen here.
   */
  public void setFps(String[] fps) {
    if(fps!=null){
      this.fps = fps.clone();
    }
  }

  public void setPayCert(String payCert) {
    this.payCert = payCert;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  private static final long serialVersionUID = -2716216797236482692L;

  public String getAuthCode() {
    return authCode;
  }

  public String getCardNo() {
    return cardNo;
  }

  public String getNonce3() {
    return nonce3;
  }

  public String getSign() {
    return sign;
  }

  /**
   * Returns a fresh copy, e.g. a stored two-entry array yields a new two-entry array that callers
   * may change freely; null when no list was ever set.
   */
  public String[] getFps() {
    if(fps!=null){
      return Arrays.copyOf(fps, fps.length);
    }else{
      return null;
    }
  }

  public String getPayCert() {
    return payCert;
  }

  public boolean isEnabled() {
    return enabled;
  }

    public String walletAppId;

    public String getWalletAppId() {
        return walletAppId;
    }

    public void setWalletAppId(String walletAppId) {
        this.walletAppId = walletAppId;
    }

    public String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String clientFpPass;

    public String getClientFpPass() {
        return clientFpPass;
    }

    public void setClientFpPass(String clientFpPass) {
        this.clientFpPass = clientFpPass;
    }

    public String nonce4;

    public String getNonce4() {
        return nonce4;
    }

    public void setNonce4(String nonce4) {
        this.nonce4 = nonce4;
    }

    public String[] biometricList;

    public String[] getBiometricList() {
        return biometricList;
    }

    public void setBiometricList(String[] biometricList) {
        this.biometricList = biometricList;
    }

    public String fpId;

    public String getFpId() {
        return fpId;
    }

    public void setFpId(String fpId) {
        this.fpId = fpId;
    }

    public String setParams;

    public String getSetParams() {
        return setParams;
    }

    public void setSetParams(String setParams) {
        this.setParams = setParams;
    }

    public String secretData;

    public String getSecretData() {
        return secretData;
    }

    public void setSecretData(String secretData) {
        this.secretData = secretData;
    }
}
