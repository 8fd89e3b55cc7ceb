package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.huaweicard.base.response.GetAddreddDicsResponse;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

/**
 * A callback contract for dictionary lookups. Implementers must handle onDicsLoaded and
 * onDicsError. The five cascader methods default to empty bodies, so a CommOneCallback passed to
 * them is never called unless the implementer overrides that method.
 */
public interface DiscView extends IBaseView
{
    /*
    *  返回字典查询结果
    */
    void onDicsLoaded(GetDicsResponse response);

    /*
    *  返回加载列表失败
    */
    void onDicsError(String errorMsg);

    default void onDicsLoadedWithCallback(GetDicsResponse response, CommOneCallback<List<? extends ICascaderOption>> callback){

    }

    /**
     * loadSubDics and loadAddressDics take the code to look up. Their empty defaults start no
     * request and return no options.
     */
    default void loadSubDics(String code, CommOneCallback<List<? extends ICascaderOption>> callback){

    }

    default void loadAddressDics(String code, CommOneCallback<List<? extends ICascaderOption>> callback){

    }

    /**
     * An override receives the address response together with the callback supplied to
     * loadAddressDics, so it can pass the options on to that callback.
     */
    default void onAddressDicsLoaded(GetAddreddDicsResponse response, CommOneCallback<List<? extends ICascaderOption>> callback){

    }

    /**
     * The address query failed; errorMsg is the response's error text.
     */
    default void onAddressDicsError(String errorMsg, CommOneCallback<List<? extends ICascaderOption>> callback){

    }



}
