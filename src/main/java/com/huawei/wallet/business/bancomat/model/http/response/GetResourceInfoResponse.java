/*
 * Product resource query result that BancomatCardServer.getResourceInfo returns. Beyond the base
 * response it carries one list of ThalesProductInfo entries, which is null until setResourceInfo
 * is called.
 */
package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.bancomat.model.bean.ThalesProductInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 查询产品资源信息 输出实体
 *
 */
@KeepNotProguard
public class GetResourceInfoResponse extends CardServerBaseResponse {
    private List<ThalesProductInfo> resourceInfo;

    public List<ThalesProductInfo> getResourceInfo() {
        return resourceInfo;
    }

    public void setResourceInfo(List<ThalesProductInfo> resourceInfo) {
        this.resourceInfo = resourceInfo;
    }
}
