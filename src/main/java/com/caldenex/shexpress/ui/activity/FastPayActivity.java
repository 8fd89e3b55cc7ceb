/*
 * Payment screen that either pays an order or deposits money, using a card number, mobile number,
 * SMS code and optional trade password. setupLayout picks the mode from the product (pay type 3
 * means deposit), pre-fills the card and mobile from a saved PayCard, and wires the SMS and submit
 * buttons. The static helpers read the bound view fields and product, so they work only after
 * setupLayout ran. Each request shows the shared LoadingDialog and passes the reply to a callback
 * object, and onDestroy dismisses the dialog and calls AppCleaner.clear.
 */
package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldenex.shexpress.Config;
import com.caldenex.shexpress.bean.Agreement;
import com.caldenex.shexpress.bean.BaseBean;
import com.caldenex.shexpress.bean.PayCard;
import com.caldenex.shexpress.bean.PayOrder;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.bean.QryPayCardList;
import com.caldenex.shexpress.bean.ShortMsgLoginCheck;
import com.caldenex.shexpress.ui.view.AgreementView;
import com.caldenex.shexpress.ui.view.EditTexts.AcctNoViews;
import com.caldenex.shexpress.ui.view.EditTexts.AuthCodeViews;
import com.caldenex.shexpress.ui.view.EditTexts.MobileViews;
import com.caldenex.shexpress.ui.view.EditTexts.NumPwdViews;
import com.caldenex.shexpress.util.AccountFormatter;
import com.caldenex.shexpress.util.ApiClient;
import com.caldenex.shexpress.util.AppCleaner;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.MoneyFormatter;
import com.caldenex.shexpress.util.Params;
import com.caldenex.shexpress.util.PasswordEncoder;
import com.caldenex.shexpress.util.RequestParams;

public class FastPayActivity extends BaseActivity {

	Product product;
	AcctNoViews acctNoView;
	MobileViews mobileView;
	AuthCodeViews authCodeView;
	NumPwdViews pwdView;
	private PayCard payCard;
	AgreementView agreementView;
	/**
	 * Starts false and becomes true only through changeMobile; payOrder sends it as "1" or "0".
	 */
	boolean isChangeMobile;
	private QryPayCardList payCardList;

	// Sends the SMS login check for the entered mobile number
	static void checkMobileLogin(FastPayActivity activity) {
		// The dialog opened here is not dismissed in this method; onDestroy also dismisses it.
		LoadingDialog.show(activity);
		Params params = new RequestParams();
		params.put("mobile", activity.mobileView.getText().toString());
		params.put("queryEacctFlag", "1");
		params.put("sendType", "1");
		params.put("method", "dbk.auth.shortMsgLoginCheck");
		ApiClient.request(activity, params, ShortMsgLoginCheck.class, new SmsCheckCallback(activity));
	}

	static void payOrder(FastPayActivity activity) {
		LoadingDialog.show(activity);
		RequestParams params = new RequestParams();
		// Insurance products send buyMethod "0", all others "1".
		params.put("buyMethod", activity.product.isInsurance() ? "0" : "1");
		params.put("orderId", activity.getStringExtra("EXTRA_ADD_ORDER_ID"));
		params.put("accountType", "C");
		params.put("isChangeMobile", activity.isChangeMobile ? "1" : "0");
		// The trade password is sent only after PasswordEncoder.encode, never as typed text.
		params.put("pwd", PasswordEncoder.encode(activity.pwdView.getText().toString()));
		// The field shows a formatted card number (see formatCardNo in setupLayout), so
		// parseCardNo turns it back into the plain number before sending.
		params.put("cardNo", AccountFormatter.parseCardNo(activity.acctNoView.getText().toString()));
		params.put("mobile", activity.mobileView.getText().toString());
		params.put("dymCode", activity.authCodeView.getText());
		params.put("prodId", activity.product.getProdId());
		// The amount is turned into text by string concatenation, so it is sent as the product
		// returns it, with no MoneyFormatter formatting.
		params.put("buyAmt", activity.product.getAmount() + "");
		params.put("thirdType", "0001");
		params.put("thirdUserId", activity.sessionManager.getUserId());
		params.put("method", "dbk.order.payOrder");
		ApiClient.request(activity, params, PayOrder.class, new PayOrderCallback(activity));
	}

	/**
	 * Unlike payOrder, the deposit request sends no password, order id or product id, only the
	 * amount, card, mobile and SMS code.
	 */
	static void deposit(FastPayActivity activity) {
		LoadingDialog.show(activity);
		RequestParams params = new RequestParams();
		params.put("txnAmt", activity.product.getAmount() + "");
		params.put("cardNo", AccountFormatter.parseCardNo(activity.acctNoView.getText().toString()));
		params.put("mobile", activity.mobileView.getText().toString());
		params.put("dymCode", activity.authCodeView.getText());
		params.put("thirdType", "0001");
		params.put("thirdUserId", activity.sessionManager.getUserId());
		params.put("method", "dbk.order.deposit");
		// The reply is parsed only as a BaseBean, since the deposit result carries no extra fields
		// that are read here.
		ApiClient.request(activity, params, BaseBean.class, new DepositCallback(activity));
	}

	@Override
	protected final boolean validateExtras(Bundle extras) {
		// payCard and payCardList may be absent; only the product is required for validation to
		// pass.
		payCard = (PayCard) extras.getSerializable("EXTRA_PAY_CARD");
		product = (Product) extras.getSerializable("EXTRA_PRODUCT");
		payCardList = (QryPayCardList) extras.getSerializable("EXTRA_PAY_CARD_LIST");
		return product != null;
	}

	public void viewAllBanks(View v) {
		this.startActivity(new Intent(context, WebBrowserActivity.class)
				.putExtra("EXTRA_WEBVIEW_TITLE", ((TextView) findViewById(resourceHelper.getResourceId(
						"id", "tv_first_tips"))).getText())
				.putExtra("EXTRA_WEBVIEW_URL", Config.getInstance().getServerUrl() + "?method=dbk.statical.onlinepaybank"));
	}

	public void payFailedTip(View v) {
		this.startActivity(new Intent(context, WebBrowserActivity.class).putExtra("EXTRA_WEBVIEW_TITLE",
				"支付问题解答").putExtra("EXTRA_WEBVIEW_URL", Config.getInstance().getServerUrl() + "?method=dbk.statical.payProblem"));
	}

	@Override
	protected final void setupLayout() {
		if (ensureExtras()) {
			setContentView(resourceHelper.getResourceId("layout", "sh_activity_fast_pay"));

			// Product pay type 3 selects deposit mode; this flag picks the titles and is handed to
			// PaySubmitListener to choose the request.
			boolean isDeposit = product.getProductPayType() == 3;
			setActionBarTitle(isDeposit ? getString("sh_fastpayactivity_cunru") : getString("sh_fastpayactivity_zhifu"));
			((TextView) findViewById(resourceHelper.getResourceId("id", "tv_amount_title"))).setText(isDeposit ? getString("sh_fastpayactivity_e_cunru") : getString("sh_fastpayactivity_zhifujine"));
			((TextView) findViewById(resourceHelper.getResourceId("id", "tv_amount"))).setText(MoneyFormatter.format(product.getAmount()));

			pwdView = (NumPwdViews) findViewById(resourceHelper.getResourceId("id", "edt_pwd"));

			acctNoView = (AcctNoViews) findViewById(resourceHelper.getResourceId("id", "edt_acct"));
			acctNoView.setHint(getString("sh_fastpayactivity_qingshurukahao"));

			mobileView = (MobileViews) findViewById(resourceHelper.getResourceId("id", "edt_mobile"));
			mobileView.setHint(getString("sh_fastpayactivity_qingshuruyuloushoujihao"));
			findViewById(resourceHelper.getResourceId("id", "sh_change_mobile"));

			authCodeView = (AuthCodeViews) findViewById(resourceHelper.getResourceId("id", "edt_authcode"));
			// ActivityCallback handles the SMS code button; it receives this activity so it can
			// reach the entered mobile number.
			authCodeView.getButton().setOnClickListener(new ActivityCallback(this));

			agreementView = (AgreementView) findViewById(resourceHelper.getResourceId("id", "fast_pay_chk_agree"));
			// The agreement comes from payCardList, so this line expects EXTRA_PAY_CARD_LIST to
			// have been supplied.
			agreementView.setAgreement(new Agreement(payCardList.getAgreementName(), payCardList.getAgreementUrl()));

			// With a saved card, the card number is shown formatted and locked, and its mobile
			// number is pre-filled.
			if (payCard != null) {
				acctNoView.setText(AccountFormatter.formatCardNo(payCard.getCardNo()));
				acctNoView.setFocusable(false);
				mobileView.setText(payCard.getMobileNo());
				acctNoView.setReadOnly();
			}
			// If no mobile number was pre-filled, the user must type one and the agreement is
			// shown; otherwise the mobile field is locked and the agreement hidden.
			boolean isNeedShow = mobileView.getText().length() == 0;
			if (!isNeedShow)
				mobileView.setReadOnly();

			acctNoView.setVisibility(View.VISIBLE);
			agreementView.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
			findViewById(resourceHelper.getResourceId("id", "btn_submit")).setOnClickListener(
					new PaySubmitListener(this, isDeposit));
		}
	}

	public void changeMobile(View v) {
		// 修改手机号
		isChangeMobile = true;
		// Unlocking the mobile field also reveals the password container, because a changed mobile
		// is paid with the trade password.
		mobileView.setTextColor(mobileView.resources.getColor("sh_text_black_normal"));
		mobileView.setCursorVisible(true);
		mobileView.setFocusable(true);
		mobileView.setFocusableInTouchMode(true);
		mobileView.setClearAble(true);
		findViewById(resourceHelper.getResourceId("id", "sh_pwd_edit_container")).setVisibility(View.VISIBLE);
		pwdView.suppressSoftKeyboard(this, true, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// AppCleaner.clear runs before the dialog is dismissed when the screen is torn down.
		AppCleaner.clear();
		LoadingDialog.dismiss();
	}
}
