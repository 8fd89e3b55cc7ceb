package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 查询付款序列列表
 *
 */
@KeepNotProguard
public class PaymentSeqlistResp extends BaseResponse {

    /**
     * 付款序列列表
     */
    private List<AccountDetail> accountList;

}
