/*
 * Shows one financial product, read from the serialized EXTRA_PRODUCT extra. It fills in the
 * title, the profit, bank-rate and multiple figures, a buy button, four feature icons with
 * captions, and three tab fragments underneath. setupLayout stops before inflating anything when
 * ensureExtras returns false. The product's type flags choose the button text, tip text and
 * feature set; each match overwrites the same views, so when several flags are true the last
 * matching block wins. Tabs switch through setCurrentTab, and the screen stays registered with
 * ActivityRouter under its class name until onDestroy removes it.
 */
package com.caldenex.shexpress.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.core.router.ActivityRouter;
import com.caldenex.shexpress.ui.fragment.ProductDetailFragment;
import com.caldenex.shexpress.ui.fragment.ProductIntroFragment;
import com.caldenex.shexpress.util.RateFormat;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ShDetailsActivity extends BaseFragmentActivity {
	/**
	 * Set from the extras in validateExtras and handed to every tab fragment through the shared
	 * argument Bundle.
	 */
	Product product;
	private ArrayList<Fragment> fragments;
	/**
	 * Starts at -1 so that the first setCurrentTab(0) is never skipped by the equality check.
	 */
	private int currentTab = -1;
	private ImageView featureIcon1, featureIcon2, featureIcon3, featureIcon4;
	private TextView featureText1, featureText2, featureText3, featureText4;
	Button buyButton;

	/**
	 * Shows only the fragment at index, in one transaction. A fragment is added to the fragments
	 * container the first time it is selected, and each other fragment that is already added is
	 * hidden rather than removed, so it keeps its state. Selecting the current tab again does
	 * nothing. The fragments list must be built first, as setupLayout does before calling
	 * setCurrentTab(0).
	 */
	final void setCurrentTab(int index) {
		if (index == currentTab) {
			return;
		}
		currentTab = index;
		final FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			final Fragment fragment = fragments.get(i);
			if (i == index) {
				if (!fragment.isAdded()) {
					trans.add(resourceHelper.getIdentifier("id",
							"sh_activity_product_detail_fragments"), fragment);
				}
				trans.show(fragment);
			} else {
				if (fragment.isAdded()) {
					trans.hide(fragment);
				}
			}
		}
		trans.commit();
	}

	@Override
	protected final boolean validateExtras(Bundle savedInstanceState) {
		// A missing extra reads as null, so the method returns false.
		product = (Product) savedInstanceState.getSerializable("EXTRA_PRODUCT");
		return product != null;
	}

	/**
	 * Fills the four feature slots in order. Icon arguments are drawable resource names resolved
	 * through resourceHelper, and texts are set as given. The feature views must already be found
	 * (see the lookups below), and each call overwrites all four slots.
	 */
	private void setFeatures(String icon1, String text1, String icon2,
							 String text2, String icon3, String text3, String icon4,
							 String text4) {
		featureIcon1.setImageDrawable(resourceHelper.getDrawable(icon1));
		featureIcon2.setImageDrawable(resourceHelper.getDrawable(icon2));
		featureIcon3.setImageDrawable(resourceHelper.getDrawable(icon3));
		featureIcon4.setImageDrawable(resourceHelper.getDrawable(icon4));
		featureText1.setText(text1);
		featureText2.setText(text2);
		featureText3.setText(text3);
		featureText4.setText(text4);
	}

	@Override
	protected final void setupLayout() {
		if (!ensureExtras()) {
			return;
		}

		setContentView(resourceHelper
				.getIdentifier("layout", "sh_activity_product_details"));

		if (product != null) {
			title = product == null ? "" : product.getProdName();
			setTitle(title);
			// Below API 11 only setTitle applies. On newer devices without an ActionBar, a default
			// title bar is added instead.
			if (Build.VERSION.SDK_INT >= 11) {
				final ActionBar actionBar = getActionBar();
				if (actionBar == null) {
					addDefaultTitleBar();
				} else {
					actionBar.setDisplayShowHomeEnabled(false);
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
					actionBar.setTitle(title);
					actionBar.show();
				}
			}

			TextView tv;
			tv = (TextView) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_product_detail_tv_rate_label"));
			tv.setText(product.getProperties().getProfitShowName());
			tv = (TextView) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_product_detail_tv_rate"));
			// The forecast profit rate is converted through BigDecimal to a double before
			// RateFormat formats it.
			tv.setText(RateFormat
					.formatRate(new BigDecimal(product.getProperties()
							.getForcatsProfitRate()).doubleValue()));

			tv = (TextView) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_product_detail_tv_bankrate"));
			// The bank rate is shown as-is with a percent sign appended, so a value of 3.5 reads
			// 3.5%.
			tv.setText(product.getCurrentRate() + "%");
			tv = (TextView) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_product_detail_tv_multiple"));
			// The multiple is followed by the localized sh_times suffix from the app-wide resource
			// loader.
			tv.setText(product.getRateActiBS()
					+ AppContext.getInstance().resourceLoader.getString(
					"sh_times"));
			buyButton = (Button) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_product_detail_btn_buy"));
			TextView textView =

					(TextView) findViewById(resourceHelper.getIdentifier("id",
							"sh_activity_product_detail_tv_tips"));
			// These are independent ifs, not else-ifs. A product matching several types ends with
			// the texts of the last match, and a product matching none keeps whatever the layout
			// supplies.
			if (product.isSmartDeposit()) {
				buyButton.setText(resourceHelper.getString("sh_deposit_immediately"));
				textView.setText(resourceHelper.getString("sh_activity_product_details_tips"));
			}
			if (product.isHAMonthFinance()) {
				buyButton.setText(resourceHelper.getString("sh_buy_now"));
				textView.setText(
						resourceHelper.getString("sh_activity_product_details_tips2") );
			}

			if (product.isHASeasonFinance()) {
				buyButton.setText(resourceHelper.getString("sh_buy_now"));
				textView.setText( resourceHelper.getString("sh_activity_product_details_tips3"));
			}
			if (product.isHTFThirtyAFinance()) {
				buyButton.setText(resourceHelper.getString("sh_buy_now"));
				textView.setText(
						resourceHelper.getString("sh_activity_product_details_tips4") );
			}
			if (product.isHTFSixtyAFinance()) {
				buyButton.setText(resourceHelper.getString("sh_buy_now"));
				textView.setText(
						resourceHelper.getString("sh_activity_product_details_tips4") );
			}
			// The click listener is given this activity, so it can act on the product held here.
			buyButton.setOnClickListener(new DetailBuyClickListener(this));

			final RadioGroup rgIndicator = (RadioGroup) findViewById(resourceHelper
					.getIdentifier("id", "sh_activity_product_detail_rg_indicator"));

			// Each indicator child is tagged with its position so that the shared listeners can
			// tell the tabs apart. Every child is cast to RadioButton, so the group must hold only
			// RadioButtons.
			for (int i = 0; i < rgIndicator.getChildCount(); i++) {
				final View v = rgIndicator.getChildAt(i);
				v.setTag(i);
				v.setOnClickListener(onClickListener);
				((RadioButton) v).setOnCheckedChangeListener(new DetailTabCheckedListener(this));
			}

			// Checks the first indicator so the highlight matches the first fragment, which
			// setCurrentTab(0) shows below.
			rgIndicator.check(rgIndicator.getChildAt(0).getId());

			// These lookups must run before any setFeatures call below, because setFeatures
			// dereferences every one of these views.
			featureText1 = (TextView) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_product_detail_tv_feature_1"));
			featureText2 = (TextView) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_proudct_detail_tv_feature_2"));
			featureText3 = (TextView) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_product_detail_tv_feature_3"));
			featureText4 = (TextView) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_product_detail_tv_feature_4"));

			featureIcon1 = (ImageView) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_product_detail_iv_feature_1_icon"));
			featureIcon2 = (ImageView) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_product_detail_iv_feature_2_icon"));
			featureIcon3 = (ImageView) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_product_detail_iv_feature_3_icon"));
			featureIcon4 = (ImageView) findViewById(resourceHelper.getIdentifier("id",
					"sh_activity_product_detail_iv_feature_4_icon"));

			// Feature sets chosen by product type. As with the tips, a later match overwrites an
			// earlier one, so the GuoHua block, being last, wins over all the others.
			if (product.isEfund() || product.isBOSHFUND() ) {
				setFeatures("sh_icon_feature_low",resourceHelper.getString("sh_risk"),
						"sh_icon_feature_dismiss", resourceHelper.getString("sh_poundage"),
						"sh_icon_feature_random",
						resourceHelper.getString("sh_withdrawal_anytime"),
						"sh_icon_feature_one", resourceHelper.getString("sh_puchase"));
			}

			if (product.isTianAn()) {
				setFeatures("sh_icon_feature_low", resourceHelper.getString("sh_risk"),
						"sh_icon_feature_dismiss", resourceHelper.getString("sh_poundage"),
						"sh_icon_feature_height2", resourceHelper.getString("sh_fixed_income"),
						"sh_icon_feature_give", resourceHelper.getString("sh_casualty"));
			}

			if (product.isSmartDeposit()) {
				setFeatures("sh_icon_feature_zero",
						resourceHelper.getString("sh_risk"), "sh_icon_feature_dismiss", resourceHelper.getString("sh_poundage"),
						"sh_icon_feature_random", resourceHelper.getString("sh_withdrawal_anytime2"),
						"sh_icon_feature_hurdred", resourceHelper.getString("sh_buy_by_yuan"));
			}

			if (product.isHAMonthFinance()) {
				setFeatures("sh_icon_feature_low", resourceHelper.getString("sh_risk"), "sh_icon_feature_mounth",
						resourceHelper.getString("sh_make_money_by_month"), "sh_icon_feature_height2",
						resourceHelper.getString("sh_earnings"), "sh_icon_feature_thousand",
						resourceHelper.getString("sh_buy_by_yuan"));
			}

			if (product.isHASeasonFinance()) {
				setFeatures("sh_icon_feature_low", resourceHelper.getString("sh_risk"), "sh_icon_feature_season",
						resourceHelper.getString("sh_make_money_by_season"), "sh_icon_feature_height2",
						resourceHelper.getString("sh_earnings"), "sh_icon_feature_thousand",
						resourceHelper.getString("sh_buy_by_yuan"));
			}

			if (product.isHTFThirtyAFinance() || product.isHTFSixtyAFinance()) {
				setFeatures("sh_icon_feature_low", resourceHelper.getString("sh_risk"), "sh_icon_feature_every",
						resourceHelper.getString("sh_buy_by_day"), "sh_icon_feature_height2",
						resourceHelper.getString("sh_earnings"), "sh_icon_feature_thousand",
						resourceHelper.getString("sh_buy_by_yuan"));
			}
			if(product.isGuoHua()){
				setFeatures("sh_icon_feature_low", resourceHelper.getString("sh_threshold"),
						"sh_icon_feature_height2", resourceHelper.getString("sh_earnings"),
						"sh_icon_feature_zero", resourceHelper.getString("sh_investment"),
						"sh_icon_feature_hurdred", resourceHelper.getString("sh_buy_by_yuan"));
			}
		}

		// Index order here is tab order: intro first, then two detail fragments, matching the
		// indicator positions.
		fragments = new ArrayList<Fragment>();
		fragments.add(new ProductIntroFragment());
		fragments.add(new ProductDetailFragment());
		fragments.add(new ProductDetailFragment());
		// Arguments are attached before setCurrentTab adds any fragment to the manager.
		attachFragmentArguments();
		setCurrentTab(0);

		// Registered under the class name so ActivityRouter can reach this screen; onDestroy
		// removes the entry with the same key.
		ActivityRouter.getInstance().register(ShDetailsActivity.class.getName(), new DetailRouterHandler(this));
	}

	/**
	 * A single Bundle instance is shared by every fragment, so they all receive the same product
	 * reference.
	 */
	private void attachFragmentArguments() {
		final Bundle args = new Bundle();
		args.putSerializable("EXTRA_PRODUCT", product);
		for (final Fragment fragment : fragments) {
			fragment.setArguments(args);
		}
	}

	/**
	 * One listener serves every indicator button. As a field initializer, it exists before
	 * setupLayout attaches it.
	 */
	private final View.OnClickListener onClickListener = new DetailTabClickListener(this);

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data){
		// Only request code 700 is acted on. A RESULT_OK result for it closes this screen; any
		// other code or result leaves the screen open.
		switch(requestCode) {
		case 700:
			if(resultCode == RESULT_OK){
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRouter.getInstance().unregister(ShDetailsActivity.class.getName());
	}
}
