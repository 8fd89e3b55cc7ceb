/*
 * View contract a presenter uses to hand the contact list to the screen, or to signal that there
 * are no contacts.
 */
package com.huawei.wallet.business.paychange.function.transfer.view;

import android.app.Activity;

import com.huawei.wallet.business.paychange.function.transfer.model.ContactBean;

import java.util.List;

public interface ITransferContactView {
    /**
     * 返回activity
     * @return
     */
    Activity getActivity();

    /**
     * 显示数据列表
     * @param list 联系人列表
     */
    void showData(List<ContactBean> list);

    /**
     * 无联系人
     */
    void showNoContact();
}
