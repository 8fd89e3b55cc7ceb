/*
 * Declares the bill statement setting operations that a presenter for view type V must offer,
 * keyed by category code, statement id or bank id.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface IHCardBillSetPresenter<V extends IBaseView> extends IBasePresenter<V> {
    /**
     * Takes statementId before categoryCode, the reverse of the other statement methods.
     */
    void deleteBillSetting(String statementId, String categoryCode);

    void queryBillSetting(String categoryCode);

    void queryBillSettingStatus(String bankId);

    /**
     * Takes the same arguments as updateBillSetting plus an AddressInfo placed before remarks.
     */
    void submitBillSettingWithAddress(String categoryCode, String statementId, int statementPlan, String statementDate, AddressInfo addressInfo, String remarks);

    void updateBillSetting(String categoryCode, String statementId, int statementPlan, String statementDate, String remarks);
}
