package com.huawei.petalpay.userapp.function.withhold.view.inter;

import com.huawei.petalpay.userapp.function.withhold.been.BillInfo;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.List;

/**
 * 代扣记录展示View
 */
public interface WithholdRecordView extends IBaseView {
    /**
     * 累计已扣款数据
     */
    void showBillRecords(List<BillInfo> records, Integer totalCount);

    /**
     * 展示错误信息
     * @param code 错误码
     * @param message 错误描述
     */
    void showRecordError(String code, String message);
}
