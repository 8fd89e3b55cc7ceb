/*
 * Receives the presenter's results for the SMS account-creation screen and turns each one into a
 * change on the owning fragment. Depending on the result, it hides the progress indicator, shows a
 * toast, opens the issuer picker, or replaces the screen with the next password step. The fragment
 * passes itself in when it builds its presenter, and the callbacks read that fragment's fields,
 * such as the phone field and the chosen issuer number. On a successful issuer query the list is
 * filtered in place before the picker dialog is built from it.
 */
package com.huawei.dcep.function.account.create.view;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.huawei.dcep.R;
import com.huawei.dcep.base.model.IssuerInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class DcepCreateSmsInputFragment$3 implements DcepCreateSmsViewInterface {
    /**
     * The screen that every callback acts on; it is set once by the constructor.
     */
    final DcepCreateSmsInputFragment fragment;

    DcepCreateSmsInputFragment$3(DcepCreateSmsInputFragment dcepCreateSmsInputFragment) {
        this.fragment = dcepCreateSmsInputFragment;

    }

    public void getIssuerListFail() {
        LogC.i(DcepCreateSmsInputFragment.TAG, "getIssuerListFail");
        this.fragment.cancelProgress();
    }


    /**
     * removeIf is a default Collection method that exists only from API 24 on, hence the
     * annotation; the list passed in must allow removal.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getIssuerListSuccess(List<IssuerInfo> issuerInfoList) {
        LogC.i(DcepCreateSmsInputFragment.TAG, "getIssuerListSuccess");
        this.fragment.cancelProgress();

        // Entries are removed in place, so both the picker names and the later name-to-id lookup
        // in the fragment's dialog see the filtered list.
        issuerInfoList.removeIf(DcepCreateSmsInputFragment$3::isExcludedIssuer);

        this.fragment.showChooseIssuerListDialog(issuerInfoList);
    }


    public void getNonceFail() {
        LogC.i(DcepCreateSmsInputFragment.TAG, "getNonceFail");
        this.fragment.cancelProgress();
        // A failed nonce request is reported only with a fixed toast; nothing is retried here.
        ToastManager.show(this.fragment.getContext(), R.string.dcep_create_nonce_get_fail_tip);
    }


    public void getNonceSuccess() {
        LogC.i(DcepCreateSmsInputFragment.TAG, "getNonceSuccess");
        this.fragment.cancelProgress();
    }


    public void getSmsSuccess() {
        LogC.i(DcepCreateSmsInputFragment.TAG, "getSmsSuccess");
        ToastManager.show(this.fragment.getContext(), R.string.dcep_sms_sent_tip);
    }


    public void getSmsFail(String msg) {
        LogC.i(DcepCreateSmsInputFragment.TAG, "getSmsFail");
        // The presenter's message text is shown as given.
        ToastManager.show(this.fragment.getContext(), msg);
    }


    public void verifySmsSuccess(String seDeviceType, String smsContextNo, String softWalletId) {
        LogC.i(DcepCreateSmsInputFragment.TAG, "verifySmsSuccess");
        this.fragment.cancelProgress();
        // The result can arrive after the fragment has left its activity; in that case nothing is
        // navigated.
        if (this.fragment.getActivity() == null) {
            LogC.i(DcepCreateSmsInputFragment.TAG, "getActivity is null");
        } else if ("00".equals(seDeviceType)) {
            LogC.i(DcepCreateSmsInputFragment.TAG, "verifySmsSuccess, DcepCreatePswInputFragment");
            DcepCreatePswInputFragment dcepCreatePswInputFragment = new DcepCreatePswInputFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mobileNo", this.fragment.inputPhoneEt.getText().toString());
            bundle.putString("smsContextNo", smsContextNo);
            bundle.putString("issuerId", this.fragment.chooseBankNo);
            dcepCreatePswInputFragment.setArguments(bundle);
            // replace swaps out the fragment in the container, and no back stack entry is added,
            // so this screen is removed rather than stacked.
            this.fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.dcep_create_container, dcepCreatePswInputFragment).commit();
        } else if ("01".equals(seDeviceType)) {
            LogC.i(DcepCreateSmsInputFragment.TAG, "verifySmsSuccess, DcepAddPswInputFragment");
            DcepAddPswInputFragment dcepAddPswInputFragment = new DcepAddPswInputFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("mobileNo", this.fragment.inputPhoneEt.getText().toString());
            bundle2.putString("smsContextNo", smsContextNo);
            bundle2.putString("softWalletId", softWalletId);
            dcepAddPswInputFragment.setArguments(bundle2);
            this.fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.dcep_create_container, dcepAddPswInputFragment).commit();
        }
    }


    public void verifySmsFail(String msg) {
        LogC.i(DcepCreateSmsInputFragment.TAG, "verifySmsFail");
        this.fragment.cancelProgress();
        ToastManager.show(this.fragment.getContext(), msg);
    }

    /**
     * Predicate for the filter above: it is true when the issuer id equals the string 104. The id
     * is dereferenced, so it is expected to be non-null.
     */
    private static boolean isExcludedIssuer(IssuerInfo issuerInfo) {
        return issuerInfo.getIssuerId().equals("104");
    }
}
