/*
 * Insurance purchase screen for the product in EXTRA_PRODUCT. setupLayout shows the product name,
 * reveals the copies stepper and wires a text watcher plus minus and plus buttons to the copies
 * field, which starts at 1. It also shows the first agreement and attaches a submit listener that
 * is given the agreement view. queryCustInfo checks the connection, shows the shared LoadingDialog
 * and requests dbk.custService.queryCustInfo, handing the QueryCustInfo result to
 * CustInfoCallback. onDestroy dismisses that dialog in case the screen closes while it is still
 * up.
 */
package com.caldenex.shexpress.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caldenex.foundation.android.utils.network.NetworkMonitor;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.bean.Agreement;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.bean.QueryCustInfo;
import com.caldenex.shexpress.ui.view.AgreementView;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.RequestParams;
import com.caldenex.shexpress.util.ToastUtil;

public class BuyInsuranceActivity extends BaseSecurityActivity {

    Product product;

    TextView upcaseText;

    TextView amountText;

    EditText insuranceAmountEdit;

    // 查询客户信息
    static void queryCustInfo(BuyInsuranceActivity activity) {
        // With no connection only a toast is shown: there is no dialog, no request, and the
        // callback never runs.
        if (!NetworkMonitor.getInstance().isConnected()) {
            ToastUtil.showToast(activity, AppContext.getString("sh_no_network_check_setting"));
        } else {
            LoadingDialog.show(activity);
            RequestParams params = new RequestParams();
            params.put("method", "dbk.custService.queryCustInfo");
            HttpRequest.request(activity, params, QueryCustInfo.class, new CustInfoCallback(activity));
        }
    }

    @Override
    protected final boolean validateExtras(Bundle extras) {
        // Stores product for setupLayout; a null value fails ensureExtras and finishes the screen.
        product = (Product) extras.getSerializable("EXTRA_PRODUCT");
        return product != null;
    }

    @Override
    protected final void setupLayout() {
        if (!ensureExtras()) return;
        setContentView(resourceHelper.getResourceId("layout", "sh_activity_buy_insurance"));
        setActionBarTitle(product.getProdName());
        upcaseText = (TextView) findViewById(
                resourceHelper.getResourceId("id", "sh_activity_buy_insurance_tv_upcase")
        );

        /**投保份数递减递增按钮所在的layout控件为显示*/
        findViewById(resourceHelper.getResourceId("id", "sh_activity_buy_insurance_amount_insurance_view"))
                .setVisibility(View.VISIBLE);

        insuranceAmountEdit = (EditText) findViewById(
                resourceHelper.getResourceId("id", "sh_activity_buy_insurance_edt_amount_insurance")
        );
        amountText = (TextView) findViewById(
                resourceHelper.getResourceId("id", "sh_activity_buy_insurance_tv_amount_insurance")
        );
        ImageButton minus = (ImageButton) findViewById(
                resourceHelper.getResourceId("id", "sh_activity_buy_insurance_circle_minus_imgBtn")
        );
        ImageButton plus = (ImageButton) findViewById(
                resourceHelper.getResourceId("id", "sh_activity_but_insurance_circle_add_imgBtn")
        );

        // The listeners are attached before the default text is set, so InsuranceTextWatcher also
        // sees the initial "1".
        insuranceAmountEdit.addTextChangedListener(new InsuranceTextWatcher(this));
        minus.setOnClickListener(new MinusClickListener(this));
        plus.setOnClickListener(new PlusClickListener(this));
        /**设置编辑框默认值*/
        insuranceAmountEdit.setText("1");
        // Puts the cursor after the last character, which for "1" is position 1.
        insuranceAmountEdit.setSelection(insuranceAmountEdit.getText().toString().length());
        AgreementView agreementView = (AgreementView)
                findViewById(resourceHelper.getResourceId("id", "sh_activity_buy_insurance_chk_agree"));
        // Only the first agreement is shown; a null or empty list hides the view.
        if (product.getAgreement() != null && !product.getAgreement().isEmpty()) {
            agreementView.setAgreement(product.getAgreement().get(0));
        } else {
            agreementView.setVisibility(View.GONE);
        }
        findViewById(resourceHelper.getResourceId("id", "sh_activity_buy_insurance_btn_submit"))
                .setOnClickListener(new InsuranceSubmitListener(this, agreementView));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismiss();
    }
}
