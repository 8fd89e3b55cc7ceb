package com.huawei.dcep.function.account.record.view.fragment;

import com.huawei.dcep.base.db.transrecord.DcepTransRecord;

import java.util.List;

/**
 * 交易记录View层接口
 *
 *
 */
public interface DcepTransRecordViewInterface {
    /**
     * 刷新交易记录列表
     *
     * @param records  交易记录列表
     */
    void updateTransRecordList(List<DcepTransRecord> records);

    /**
     * 刷新支出、收入总金额
     *
     * @param payment  总支出
     * @param collection  总收入
     */
    void updateAmount(String payment, String collection);

    /**
     * 查询开始
     */
    void onStart();
}
