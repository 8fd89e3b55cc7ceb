/*
 * Contract for the main repayment screen: list pay types with a selected index, show or hide
 * loading, show a titled message, and expose its FragmentActivity.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface;

import androidx.fragment.app.FragmentActivity;

import com.huawei.pay.model.PayTypeInfo;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

import java.util.List;

public interface IRepaymentView  extends MultiBaseViewInterface {

    void showPayTypes(List<PayTypeInfo> payTypeInfos, int payTypeIndex);

    void hideLoading();

    FragmentActivity getActivity();

    void showMessage(String title, String message);

    void showLoading();
}
