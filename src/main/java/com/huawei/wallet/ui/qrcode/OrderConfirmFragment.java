/*
 * Displays the result of a processed payment code and the button that acts on it. When its view is
 * created or the configuration changes, updateView reads the type, trade type and timestamp from
 * the arguments. It then asks the host activity for the CodeUrlResponse and inflates into one
 * ViewStub either the order details, for return code "0", or an error message. The host must
 * implement OnListener, because onAttach casts it. Taps on the order button are passed back to the
 * host's onClick; the fragment starts no payment itself.
 */
package com.huawei.wallet.ui.qrcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlResponse;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.UIUtil;

public class OrderConfirmFragment extends BaseLifeCycleReportV4Fragment implements View.OnClickListener {
    /**
     * updateView fills in the order view only for this type, and getInt returns 0, equal to this
     * value, when the key is missing from the arguments.
     */
    public static final int TYPE_DEFAULT = 0;

    public static final String TAG = OrderConfirmFragment.class.getSimpleName();

    public static final String KEY_TYPE = "bundle_key_type";

    public static final String KEY_ORDER_AMOUNT="bundle_key_order_amount";

    public static final String KEY_ORDER_USER_NAME="bundle_key_order_user_name";

    public static final String KEY_ORDER_PRODUCT_NAME="bundle_key_order_product_name";

    public int orderType;

    /**
     * Empty or null means the pay-immediately button text; otherwise the amount row is hidden and
     * the withhold-confirm text is shown.
     */
    public String tradeType;

    public String logPrefix = "";

    public String startTimestamp = "";

    public Button orderButton;

    public View rootView;

    public View failLayout;

    public ViewStub failViewStub;

    public TextView failTipsView;

    public TextView failSuggestionView;

    public View btnLayout;

    public View amountLayout;

    public TextView amountView;

    public TextView productNameView;

    public TextView userNameView;

    public OnListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement OnListener makes this cast throw ClassCastException.
        listener = (OnListener) activity;
    }

    public static OrderConfirmFragment newInstance(int type) {
        OrderConfirmFragment fragment = new OrderConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With isConfigChanged true, the stub is not inflated again, because a ViewStub can be
     * inflated only once; only the view lookups and texts are redone.
     */
    private void updateView(boolean isConfigChanged){
        if (getArguments() != null) {
            orderType = getArguments().getInt(KEY_TYPE);
            tradeType = getArguments().getString(CodeUrlActivity.KEY_TRADE_TYPE);
            startTimestamp = getArguments().getString("wallet_process_start_timestamp");
        }
        if (TextUtils.isEmpty(startTimestamp)) {
            startTimestamp = String.valueOf(System.currentTimeMillis());
        }
        logPrefix = "WalletProcess|QrCode|" + startTimestamp + "|OrderConfirm|";
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogC.error(TAG, logPrefix + "OrderConfirmFragment initView but getActivity() is null", false);
            return;
        }
        //0.5的宽度
        int screenWidth = UiUtil.getScreenWidth(getActivity());
        // The button is at least half the screen width, e.g. 540 px on a 1080 px screen.
        int minWidth = screenWidth / 2;
        orderButton.setMinWidth(minWidth);
        CodeUrlResponse codeUrlResponse = ((OnListener) activity).getCodeUrlResponse();
        // With no response, neither the success nor the fail layout is inflated, and only the
        // button is shown.
        if (orderType == TYPE_DEFAULT && codeUrlResponse!=null) {
            if (codeUrlResponse.getReturnCode().equals("0")) {
                showOrderSuccessView(codeUrlResponse, isConfigChanged);
            } else {
                showOrderFailView(codeUrlResponse, isConfigChanged);
            }
        }
        // On devices whose IsSupportOrientation resource is true, the button row width is reset.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.resetButtonWidth(getActivity(), btnLayout);
        }
    }

    /**
     * Maps the return codes to texts: "6" uses the order_code_expired strings; "900202" or "1" the
     * order_unknown_code strings; "client10005" or "client10004" the request-error and
     * network-error strings. Any other code shows ReturnCodeStatus's message and hides the
     * suggestion line.
     */
    public final void showOrderFailView(CodeUrlResponse response, boolean isConfigChanged) {
        LogC.info(TAG, logPrefix + "showOrderFailView", false);
        if (!isConfigChanged) {
            failViewStub.setLayoutResource(R.layout.order_fail_info_layout);
            failViewStub.inflate();
        }
        failTipsView = (TextView) rootView.findViewById(R.id.order_fail_tips);
        failSuggestionView = (TextView) rootView.findViewById(R.id.order_fail_suggestion);
        failLayout = rootView.findViewById(R.id.order_fail_layout);
        View failImage = rootView.findViewById(R.id.order_fail_image);
        UiUtil.setViewMarginWhenVisible(getActivity(), failLayout, failImage, 0.3f);
        String returnCode = response.getReturnCode();
        String returnMessage;
        if ("6".equals(returnCode)) {
            failTipsView.setText(getString(R.string.order_code_expired));
            failSuggestionView.setText(getString(R.string.order_code_expired_suggestion_new));
        } else if ("900202".equals(returnCode) || "1".equals(returnCode)) {
            failTipsView.setText(getString(R.string.order_unknown_code));
            failSuggestionView.setText(getString(R.string.order_unknown_code_suggestion));
        } else if ("client10005".equals(returnCode)|| "client10004".equals(returnCode)) {
            LogC.info(TAG, logPrefix + "showOrderFailView---ReturnCodeStatus.HWPAY_ERROR_SERVICE_UNAVAILABLE", false);
            failTipsView.setText(getString(R.string.order_request_error));
            failSuggestionView.setText(getString(R.string.huaweipay_network_error));
        } else {
            LogC.info(TAG, logPrefix + "showOrderFailView---other error", false);
            returnMessage = ReturnCodeStatus.getReturnMessage(getActivity(), response);
            failTipsView.setText(returnMessage);
            failSuggestionView.setVisibility(View.GONE);
        }
        failViewStub.setVisibility(View.VISIBLE);
        // With a non-"0" code, the host's onClick closes the activity, so the button reads as
        // close.
        orderButton.setText(R.string.hwpay_close);
    }

    /**
     * Uses the same stub as the fail view, but with the success layout. The amount is shown with
     * the currency unit string in front, e.g. the unit followed by "12.00". Empty amount, user
     * name or product name fields keep the layout's own text.
     */
    public final void showOrderSuccessView(CodeUrlResponse response, boolean isConfigChanged) {
        LogC.info(TAG, logPrefix + "showOrderSuccessView", false);
        if (!isConfigChanged) {
            failViewStub.setLayoutResource(R.layout.order_success_info_layout);
            failViewStub.inflate();
        }
        amountLayout = rootView.findViewById(R.id.ll_order_amount);
        amountView = (TextView) rootView.findViewById(R.id.order_amount);
        productNameView = (TextView) rootView.findViewById(R.id.order_product_name);
        userNameView = (TextView) rootView.findViewById(R.id.order_user_name);

        String amount = response.getRequestParams().getAmount();
        String currencyUnit = getString(R.string.huaweipay_unit);
        if (!TextUtils.isEmpty(amount)) {
            amountView.setText(currencyUnit + amount);
        }
        String userName = response.getRequestParams().getUserName();
        if (!TextUtils.isEmpty(userName)) {
            userNameView.setText(userName);
        }
        String productName = response.getRequestParams().getProductName();
        if (!TextUtils.isEmpty(productName)) {
            productNameView.setText(productName);
        }
        failViewStub.setVisibility(View.VISIBLE);
        UiUtil.setOrangeButtonBackground(getContext(), orderButton);
        if (TextUtils.isEmpty(tradeType)) {
            orderButton.setText(R.string.huaweipay_pay_immediately);
        } else {
            amountLayout.setVisibility(View.GONE);
            orderButton.setText(getString(com.huawei.wallet.publicbusiness.R.string.pb_hwpay_withhold_confirm));
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, hence the lint suppression. The click listener is set before
        // updateView, so the button reacts even when there is no activity and the view is returned
        // unfilled.
        rootView = inflater.inflate(R.layout.order_confirm_fragment_layout, null);
        failViewStub = (ViewStub) rootView.findViewById(R.id.order_viewstub);
        btnLayout = rootView.findViewById(R.id.btn_layout);
        orderButton = (Button) rootView.findViewById(R.id.order_btn);
        orderButton.setOnClickListener(this);

        if (getActivity() == null) {
            return rootView;
        }
        updateView(false);
        return rootView;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Only the order button is forwarded to the host, which decides between paying, signing
        // and closing.
        if (v.getId() == R.id.order_btn) {
            listener.onClick(v);
            ViewClickInstrumentation.clickOnView(v);
        } else {
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passing true re-reads the views without inflating the stub a second time.
        updateView(true);
    }

    /**
     * Contract the host activity fulfils: it supplies the processed response and handles the order
     * button tap.
     */
    public interface OnListener {
        void onClick(View requestCodeUrlButton);

        CodeUrlResponse getCodeUrlResponse();
    }
}
