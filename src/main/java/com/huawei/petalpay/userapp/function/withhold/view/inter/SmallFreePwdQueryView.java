/*
 * Declares the MVP view callback that receives the small password-free payment info once a query
 * for it succeeds.
 */
package com.huawei.petalpay.userapp.function.withhold.view.inter;

import com.huawei.petalpay.userapp.function.withhold.http.response.SmallFreePwdInfoQueryResponse;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface SmallFreePwdQueryView extends IBaseView {

    /**
     * 获取小额免密信息成功
     * @param infoQueryResponse 小额免密查询信息
     */
    void showFreePwdInfo(SmallFreePwdInfoQueryResponse infoQueryResponse);

}
