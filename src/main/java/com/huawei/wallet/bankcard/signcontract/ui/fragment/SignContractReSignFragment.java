/*
 * Shows the contract picked for re-signing, with its order name and card label, and a sign button
 * that hands that contract to the SignContractReSignActivity host. The host fills the screen
 * through showSelectedCard, which stores the contract and enables the button. Tapping the card
 * area asks the host to show the card list again. Tapping sign first checks the network and stops
 * with a toast when offline, otherwise it asks the host to verify the password before signing. The
 * sign button is kept at half the screen width.
 */
package com.huawei.wallet.bankcard.signcontract.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.bankcard.signcontract.ui.activity.SignContractReSignActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

public class SignContractReSignFragment extends BaseLifeCycleReportV4Fragment {
    public static final String TAG = "SignContractReSignFragment";

    public SignContractReSignActivity activity;

    public TextView orderNameView;

    public RelativeLayout contentLayout;

    public TextView cardView;

    public HwButton signButton;

    /**
     * Null until showSelectedCard runs, and onSignClick passes whatever is stored here to the
     * host.
     */
    public WithholdContract selectedContract;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogC.info(TAG, "onAttach");
        // Assumes the host is SignContractReSignActivity; any other host makes this cast throw.
        activity = (SignContractReSignActivity) getActivity();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged");
        // The button is bound only in initView, so a configuration change before the view exists
        // is ignored.
        if (signButton != null) {
            int signWidth = ScreenUtil.getScreenWidth(getActivity()) / 2;
            signButton.getLayoutParams().width = signWidth;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_contract_resign_layout, container, false);
        // initView must come before setListeners, which attaches click handlers to the views it
        // binds.
        initView(view);
        initData();
        setListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogC.info(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogC.info(TAG, "onDetach");
    }

    private void initView(View view) {
        orderNameView = view.findViewById(R.id.fdcrl_tv_order_name);
        contentLayout = view.findViewById(R.id.fdcrl_rl_card_layout);
        cardView = view.findViewById(R.id.fdcrl_tv_card);
        signButton = view.findViewById(R.id.fdcrl_bt_sign);
        // Half the screen width, for example 720 on a 1440 wide screen.
        int signWidth = ScreenUtil.getScreenWidth(getActivity()) / 2;
        signButton.getLayoutParams().width = signWidth;
    }

    private void initData() {}

    private void setListeners() {
        // The host is fetched again so the click handlers use the current activity.
        activity = (SignContractReSignActivity) getActivity();
        contentLayout.setOnClickListener(this::onCardLayoutClick);
        signButton.setOnClickListener(this::onSignClick);
    }

    @HAInstrumented
    private void onCardLayoutClick(View v) {
        // The host switches back to the card list so the user can pick another contract.
        activity.showCardList();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onSignClick(View v) {
        // Offline taps show the network error toast and return before the host is called, though
        // the click is still reported to analytics.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            SecureKeyboardUtil.showToast(getContext(), R.string.huaweipay_network_error);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        activity.verifyPassBeforeSign(selectedContract);
        ViewClickInstrumentation.clickOnView(v);
    }

    public void showSelectedCard(WithholdContract contract, String orderName) {
        LogC.info(TAG, "showSelectCardInfo");
        // The contract must not be null, because the label line below calls its getters.
        selectedContract = contract;
        // Signing is allowed from here on, once a contract has been supplied.
        signButton.setEnabled(true);
        orderNameView.setText(orderName);
        // The label joins the issuer name with the shown card number in parentheses, so issuer X
        // and number Y read as "X(Y)".
        cardView.setText(selectedContract.getIssuerName() + "(" + selectedContract.getCardnoToShow() + ")");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogC.info(TAG, "onHiddenChanged hidden is " + hidden);
    }
}
