package com.huawei.petalpay.checkout.request.createorder.resp;

//签约协议管理统一接口
public interface ContractInterface {
    //协议名称
    String getContractTitle();

    //协议地址
    String getContractUrl();
}
