package com.huawei.petalpay.userapp.function.withhold.view.inter;

import com.huawei.petalpay.userapp.function.withhold.been.WithholdInfo;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.List;

/**
 * 代扣页面相关UI刷新
 */
public interface WithholdView extends IBaseView {

    /**
     * 展示错误码信息
     * @param code 错误码
     * @param errorMsg 错误描述
     */
    void showWithholdError(String code, String errorMsg);

    /**
     * 展示代扣信息
     * @param records 代扣列表信息
     */
    void showWithholdList(List<WithholdInfo> records);

    /**
     * 展示无代扣信息
     */
    void showNoWithholdInfo();
}
