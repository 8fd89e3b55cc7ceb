/*
 * Request body for the client parameter list query sent by CommonServiceImp.queryCommonParamsInfo.
 * It holds the parameter entries to look up and a flag for whether a bank list is wanted. The list
 * stays null until addParamBody or setParamBodyList is first called.
 */
package com.huawei.petalpay.usercommon.base.service.http.request;

import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * HttpClient request param
 */
@KeepNotProguard
public class QueryCommonParamsRequest extends UserBaseRequest {

    /**
     * Null until the first add or set; getParamBodyList may therefore return null.
     */
    private List<ParamRequestBody> paramBodyList;

    /**
     * Defaults to false unless setNeedBankList is called.
     */
    private boolean needBankList;

    /**
     * addParamBody
     * @param paramRequestBody body
     */
    public void addParamBody(ParamRequestBody paramRequestBody) {
        // The list is created lazily, so a request with no entries keeps a null list instead of an
        // empty one.
        if (paramBodyList == null) {
            paramBodyList = new ArrayList<>();
        }
        paramBodyList.add(paramRequestBody);
    }

    /**
     * getParamBodyList
     * @return List<ParamRequestBody>
     */
    public List<ParamRequestBody> getParamBodyList() {
        return paramBodyList;
    }

    /**
     * isNeedBankList
     * @return boolean
     */
    public boolean isNeedBankList() {
        return needBankList;
    }

    public void setNeedBankList(boolean needBankList) {
        this.needBankList = needBankList;
    }

    /**
     * Set the value of ParamBody
     * @param paramBodyList paramBodyList
     */
    public void setParamBodyList(List<ParamRequestBody> paramBodyList) {
        // Replaces the current list; later addParamBody calls add to the list passed in here,
        // unless it is null.
        this.paramBodyList = paramBodyList;
    }

}
