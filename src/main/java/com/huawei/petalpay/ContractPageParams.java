/*
 * Mutable bundle of the inputs a contract page needs: the Android context, a scene tag, the order
 * id, the title view, contract numbers, contract entries and bank agreements, plus the click
 * listener for agreement links. All fields are public, so callers may fill them directly or
 * through the setters. Only the callback, context and title view have getters. agreementCallback
 * has no setter here and can only be assigned through its field.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.widget.TextView;

import com.huawei.petalpay.checkout.request.createorder.resp.BankAgreement;
import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.ContractInfo;

import java.util.List;

public final class ContractPageParams {
    public Context context;
    public String sceneTag;
    public String orderId;
    public TextView titleView;
    public List<String> contractNos;
    public List<? extends ContractInterface> contractInfos;
    public List<BankAgreement> bankAgreements;
    public ContractSpanHelper.ContractClickListener agreementCallback;

    public final ContractSpanHelper.ContractClickListener getAgreementCallback() {
        return this.agreementCallback;
    }

    public final Context getContext() {
        return this.context;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setSceneTag(String sceneTag) {
        this.sceneTag = sceneTag;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public final void setContractNos(List<String> contractNos) {
        this.contractNos = contractNos;
    }

    public final void setContractInfos(List<? extends ContractInterface> contractInfos) {
        this.contractInfos = contractInfos;
    }

    public final void setBankAgreements(List<BankAgreement> bankAgreements) {
        this.bankAgreements = bankAgreements;
    }
}
