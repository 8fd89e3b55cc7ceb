/*
 * Declares the transfer-detail presenter: choosing among bound bank cards shown from a view, and
 * starting a transfer through transfer or transferFromBank.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter;

import android.view.View;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;

import java.util.List;

public interface ITransferDetailPresenter {
    void chooseBankCards(List<BindCardInfo> list, View view, int i, int i2);

    void transfer(String str, String str2, String str3, int i, String str4);

    void transferFromBank(String str, String str2, String str3, int i, String str4);
}
