package com.huawei.petalpay.userapp.function.billdetails.view;

import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayMonthlyTradeInfo;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.List;

/**
 * Bill list page: receives the bill months and the bills of each page.
 */
public interface BillDetailsListView extends IBaseView {
    void onMonthSuccess(List<String> months);

    void onMonthFail(String errorCode, String errorDesc);

    /**
     * first page of a query
     */
    void onFirstLoadBillSuccess(List<PetalPayMonthlyTradeInfo> tradeInfos, String presentQueryMonth,
        int presentNextBeginIndex);

    /**
     * a later page; the next one starts at presentQueryMonth / presentNextBeginIndex
     */
    void onBillDetailsListSuccess(List<PetalPayMonthlyTradeInfo> tradeInfos, String presentQueryMonth,
        int presentNextBeginIndex);

    void onBillDetailsListFail(String errorCode, String errorDesc);

    void onBillListQueryDone(List<PetalPayMonthlyTradeInfo> tradeInfos, boolean isCurrentMonthDone);

    void onAllBillsLoadDone(List<PetalPayMonthlyTradeInfo> tradeInfos, boolean isCurrentMonthBillEmpty);

    void onCurrentMonthBillEmpty();

    void onMonthBillQueryDone();
}
