package com.huawei.wallet.eidcard.server.logic;

import com.huawei.wallet.eidcard.model.EidPassBean;

/**
 * 查询eID在pass服务的结果回调
 */
public interface QueryEIDPassCallback {


    /**
     * 查询结果
     * @param eidPassBean 结果
     */
    void onResult(EidPassBean eidPassBean);
}
