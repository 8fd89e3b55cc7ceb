/*
 * Screen for redeeming, withdrawing or collecting part or all of a held fund position
 * (AssetsStock). setupLayout chooses the action label and input mode from the product type, and
 * RedeemClickListener and AmountWatcher act on the amount field. redeem sends the entered share
 * and a whole-or-partial flag to dbk.order.orderRedeem, with the reply going to RedeemCallback. It
 * first checks that the network is connected.
 */
package com.caldenex.shexpress.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.caldenex.foundation.android.utils.network.NetworkMonitor;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.bean.AssetsStock;
import com.caldenex.shexpress.bean.OrderRedeem;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.ui.view.MoneyEditText;
import com.caldenex.shexpress.util.AmountUtil;
import com.caldenex.shexpress.util.ApiClient;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.MoneyFormatter;
import com.caldenex.shexpress.util.RequestParams;
import com.caldenex.shexpress.util.TextUtil;
import com.caldenex.shexpress.util.ToastUtil;

import java.math.BigDecimal;

public class FundRedemptionActivity extends BaseSecurityActivity {

	MoneyEditText amountEdit;
	String actionLabel = "";
	TextView tipsView;
	Product product;
	TextView upcaseView;
	private String redeemLabel;
	private String withdrawLabel;
	private String collectLabel;
	AssetsStock stock;
	/**
	 * Resolved as the activity is constructed, before setupLayout runs; it is shown only for smart
	 * deposit products.
	 */
	String depositTip = getString("sh_fund_tips_deposit");
	static double all = 100d;

	static void redeem(FundRedemptionActivity activity) {
		// With no connection only a toast is shown, and no dialog or request is started.
		if (!NetworkMonitor.getInstance().isConnected()) {
			ToastUtil.show(activity, AppContext.getString("sh_no_network_check_setting"));
		} else {
			LoadingDialog.show(activity);
			RequestParams params = new RequestParams();
			params.put("prodId", activity.product.getProdId());
			params.put("subAcct", activity.stock.getSubAcct());
			// "1" when the whole share is redeemed, "2" for a partial redemption
			params.put("procFlag",
					new BigDecimal(activity.amountEdit.getText().toString()).doubleValue() == activity.stock.getShare() ? "1"
							: "2");
			// redeemShare is the raw typed text, and procFlag above was computed from it: with a
			// share of 500.0, "500" gives "1" and "200.5" gives "2". Empty or non-numeric text
			// makes the BigDecimal constructor throw.
			params.put("redeemShare", activity.amountEdit.getText().toString());
			params.put("method", "dbk.order.orderRedeem");
			ApiClient.request(activity, params, OrderRedeem.class, new RedeemCallback(activity));
		}
	}

	@Override
	protected final boolean validateExtras(Bundle extras) {
		stock = (AssetsStock) extras.getSerializable("EXTRA_STOCK");
		// The stock must carry its product, since setupLayout reads all labels and modes from it.
		return stock != null && stock.getProduct() != null;
	}

	@Override
	protected final void setupLayout() {
		if (ensureExtras()) {
			// The three labels are loaded before layout so the branch below only picks one of
			// them.
			redeemLabel = getString("sh_fundredemptionactivity_shuhui");
			withdrawLabel = getString("sh_fundredemptionactivity_zhiqu");
			collectLabel = getString("sh_fundredemptionactivity_lingqu");
			setContentView(resourceHelper.getResourceId("layout", "sh_activity_redemption"));

			product = stock.getProduct();
			setActionBarTitle(product == null ? "" : product.getProdName());
			if (product != null) {
				((TextView) findViewById(resourceHelper.getResourceId("id", "tv_amount")))
						.setText(MoneyFormatter.formatShare(true, stock.getShare(), false));
				TextView amountView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_amount_title"));

				tipsView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_tips"));
				upcaseView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_upcase"));
				Button button = (Button) findViewById(resourceHelper.getResourceId("id", "btn_submit"));
				// Smart deposit uses the withdraw label with its own amount title and tip, GuoHua
				// products use the collect label, and every other product uses the redeem label.
				if (product.isSmartDeposit()) {
					// 智能存款
					actionLabel = withdrawLabel;
					amountView.setText(getString("sh_fundredemptionactivity_kezhiquyue"));
					tipsView.setText(depositTip);
				} else if (product.isGuoHua()) {
					actionLabel = collectLabel;
				} else {
					actionLabel = redeemLabel;
				}
				// The button reads the confirm word followed by the chosen action label.
				button.setText(getString("sh_sure") + actionLabel);

				amountEdit = (MoneyEditText) findViewById(resourceHelper.getResourceId("id", "edt_amount_fund"));
				if (product.isHTFThirtyAFinance() || product.isHTFSixtyAFinance() || product.isHASeasonFinance()
						|| product.isHAMonthFinance()) {
					// These products redeem the whole share, so the amount is not editable
					amountEdit.setEnabled(false);
					amountEdit.setFocusable(false);
					amountEdit.setTextColor(resourceHelper.getColor("text_gray"));
					// The field is filled with the full held share, so redeem sends procFlag "1"
					// for these products.
					amountEdit.setText(stock.getShare() + "");
					// The uppercase text is built from the product amount, not the share; a blank
					// conversion result is shown as empty text.
					String upcaseStr = AmountUtil.toChinese(product.getAmount() + "");
					upcaseStr = TextUtil.isBlank(upcaseStr) ? "" : upcaseStr;
					upcaseView.setText(upcaseStr);
				} else {
					// GuoHua1 products only get an extra hint about partial collection; the amount
					// stays editable.
					if (product.isGuoHua1()) {
						amountEdit.setHint(resourceHelper.getString("sh_fundredemptionactivity_bufenlingqujinexuwei"));
					}
					// For editable amounts, AmountWatcher reacts to each edit of the amount field.
					amountEdit.setOnAfterTextChanged(new AmountWatcher(this));
				}
				button.setOnClickListener(new RedeemClickListener(this));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoadingDialog.dismiss();
	}
}
