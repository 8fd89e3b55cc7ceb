package com.huawei.petalpay.userapp.function.billdetails.view;

import com.huawei.petalpay.userapp.function.billdetails.bean.BillDetailsListData;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * Page that shows the details of one original bill.
 */
public interface IOriginBillQueryView extends IBaseView {
    void onQueryBillFail(String code, String message);

    void onQueryBillSuccess(BillDetailsListData billDetailsListData, boolean isOriginBill);
}
