/*
 * Introduction screen for a deposit product that shows its forecast profit rate and a deposit
 * button handled by DepositClickListener. While the screen exists, it registers a
 * ShDetailsListener with ActionManager under ShDetailsActivity's class name, and it removes that
 * listener under the same key in onDestroy.
 */
package com.caldenex.shexpress.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.shexpress.action.core.ActionManager;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.util.RateFormat;

import java.math.BigDecimal;

public class KXBIntroduceActivity extends BaseActivity {

	RelativeLayout bgLayout;
	Product product;

	@Override
	protected final boolean validateExtras(Bundle extras) {
		product = (Product) extras.getSerializable("EXTRA_PRODUCT");
		return product != null;
	}

	@Override
	protected final void setupLayout() {
		if (ensureExtras()) {
			setContentView(resourceHelper.getResourceId("layout", "sh_activity_kxb_introduce"));

			bgLayout = (RelativeLayout) findViewById(resourceHelper.getResourceId("id", "kxb_introduction_bg"));
			bgLayout.setBackgroundDrawable(resourceHelper.getDrawable("sh_bg_kxb_introduction"));
			findViewById(resourceHelper.getResourceId("id", "btn_kxb_deposit")).setOnClickListener(
					new DepositClickListener(this));

			((TextView) findViewById(resourceHelper.getResourceId("id", "tv_kxb_rate")))
					.setText(RateFormat.format(new BigDecimal(product.getProperties().getForcatsProfitRate())
							.doubleValue()));
			setActionBarTitle(getString("sh_kxb"));
			// Registration uses ShDetailsActivity's class name as the key; onDestroy must
			// unregister with the same key.
			ActionManager.getInstance().register(ShDetailsActivity.class.getName(), new ShDetailsListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering runs even if setupLayout never registered, because the extras were
		// invalid.
		ActionManager.getInstance().unregister(ShDetailsActivity.class.getName());
	}
}
