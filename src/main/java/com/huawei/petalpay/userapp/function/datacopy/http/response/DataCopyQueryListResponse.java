/*
 * DataCopyServiceImpl.queryList asks the rest client to build this type; it holds a list of
 * DataCopyInfo records on top of the base response fields.
 */
package com.huawei.petalpay.userapp.function.datacopy.http.response;

import com.huawei.petalpay.userapp.function.datacopy.been.DataCopyInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 资料复制非打包列表查询结果类
 *
 */
@KeepNotProguard
public class DataCopyQueryListResponse extends BaseResponse {

    /**
     * 资料复制列表
     */
    private List<DataCopyInfo> dataCopyList;

    /**
     * 获取资料复制列表
     *
     * @return dataCopyList
     */
    public List<DataCopyInfo> getDataCopyList() {
        // The held list itself is returned, not a copy, and it is null if never set.
        return dataCopyList;
    }

    /**
     * 设置资料复制列表
     *
     * @param dataCopyList
     */
    public void setDataCopyList(List<DataCopyInfo> dataCopyList) {
        this.dataCopyList = dataCopyList;
    }
}
