/*
 * Confirmation screen for buying an insurance product, showing the insured customer's details from
 * QueryCustInfo along with editable mobile and email fields. setupLayout masks the ID number,
 * derives the gender from it, and picks the insurance name from the product type. Submission goes
 * to InsureSubmitListener together with the agreement view.
 */
package com.caldenex.shexpress.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldenex.foundation.android.common.text.StringUtil;
import com.caldenex.shexpress.bean.Agreement;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.bean.QueryCustInfo;
import com.caldenex.shexpress.ui.view.AgreementView;
import com.caldenex.shexpress.util.AccountFormatter;
import com.caldenex.shexpress.util.IdCardUtil;
import com.caldenex.shexpress.util.LoadingDialog;

import java.util.List;

public class InsuranceConfirmActivity extends BaseSecurityActivity {

	Product product;
	EditText mobileEdit, emailEdit;
	private QueryCustInfo custInfo;

	@Override
	protected final boolean validateExtras(Bundle extras) {
		product = (Product) extras.getSerializable("EXTRA_PRODUCT");
		custInfo = (QueryCustInfo) extras.getSerializable("EXTRA_USER");
		// Only the product is checked; setupLayout then reads custInfo, so EXTRA_USER must also be
		// supplied.
		return product != null;
	}

	@Override
	protected final void setupLayout() {
		if (ensureExtras()) {
			setContentView(resourceHelper.getResourceId("layout", "sh_activity_insurance_confirm"));
			setActionBarTitle(product == null ? "" : product.getProdName());
			AgreementView agreementView = (AgreementView) findViewById(resourceHelper.getResourceId("id",
					"chk_agree_insurance"));

			TextView insuredView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_insured"));
			TextView idView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_id"));
			TextView genderView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_gender"));
			TextView birthdayView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_birthday"));
			TextView acctView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_acct"));
			TextView insuranceNameView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_insuranceName"));

			insuredView.setText(custInfo.getCustName());

			// Mask the ID number except the first 3 and last 2 characters
			String idNo = custInfo.getIdNo();
			// Masking keeps the first 3 and last 2 characters and stars the rest: an 18-character
			// ID shows 3 characters, 13 asterisks and 2 characters. The ID must be at least 5
			// characters long, or substring throws.
			String first3 = idNo.substring(0, 3);
			String other = idNo.substring(3, idNo.length() - 2);
			char[] chars = other.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = '*';
			}
			String tmp = String.valueOf(chars);
			String last2 = idNo.substring(idNo.length() - 2, idNo.length());

			idView.setText(first3 + tmp + last2);
			// Gender is derived from the unmasked ID number, not the masked text.
			genderView.setText(IdCardUtil.getGender(custInfo.getIdNo()));
			birthdayView.setText(custInfo.getBirthday());
			acctView.setText(AccountFormatter.formatCardNo(custInfo.getEacctH()));
			// TianAnA products show the family car injury name; every other product shows the
			// traffic accident name.
			insuranceNameView
					.setText(product.isTianAnA() ? resourceHelper
							.getString("sh_insurance_family_car_hurt_insurance")
							: resourceHelper.getString("sh_insurance_traffic_accident_insurance"));

			mobileEdit = (EditText) findViewById(resourceHelper.getResourceId("id", "edt_mobile"));
			emailEdit = (EditText) findViewById(resourceHelper.getResourceId("id", "edt_email"));
			mobileEdit.setText(custInfo.getMobile());
			emailEdit
					.setText(StringUtil.equals(custInfo.getEmail(), "null") ? "" : custInfo.getEmail());

			List<Agreement> agreem = product.getAgreement();
			// Only the second agreement (index 1) is shown here; the view is hidden when the list
			// is missing, has fewer than two entries, or that entry is null.
			if (agreem == null || agreem.size() < 2 || agreem.get(1) == null) {
				agreementView.setVisibility(View.GONE);
			} else {
				agreementView.setAgreement(agreem.get(1));
			}
			findViewById(resourceHelper.getResourceId("id", "btn_submit")).setOnClickListener(
					new InsureSubmitListener(this, agreementView));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoadingDialog.dismiss();
	}
}
