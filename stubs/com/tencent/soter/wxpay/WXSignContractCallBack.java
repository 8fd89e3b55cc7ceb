// Stand-in for com.tencent.soter.wxpay.WXSignContractCallBack (the outcome of a WeChat Pay
// contract-signing request; WeChat Pay is a payment app that is not rebuilt).
package com.tencent.soter.wxpay;

public interface WXSignContractCallBack {
    void onSignContractSuccess();

    void onSignContractFailed(int errorCode);

    void onSignContractCancel();
}
