/*
 * Fragment that shows a placeholder card screen with zero amounts and, when an error code is set,
 * an error tip whose text decides what a tap on the function area does. The errorCode field,
 * filled by onActivityIntent, is read once at the end of initView: the default code hides the root
 * view through resetTopInfo, and any other code shows it through showError. Taps on the bill,
 * quota and consumption rows and on the top-right images go through clickListener to handleClick,
 * while taps on the function layout go through onClick to onFunctionLayoutClicked.
 * handleSafeIntent can show an error later without rebuilding the view.
 */
package com.huawei.wallet.business.huaweicard.impl.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.toptitlewidget.TopContentView;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.IllegalFormatConversionException;

public class DefaultlFragment extends WalletBaseFragment implements View.OnClickListener {
    public static final String AMOUNT_ZERO = "0.00";

    public static final String ERROR_CODE_KEY = "error_code";

    public static final int ERROR_CODE_NO_DATA = 7859;

    public static final String TAG = "DefaultlFragment";

    public RelativeLayout billLayout;

    /**
     * Shared by the three detail rows and, once refreshView shows an error, by the top-right image
     * and menu; it forwards every tap to handleClick.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public final void onClick(View view) {
            DefaultlFragment.this.handleClick(view);
        }
    };

    public RelativeLayout consumptionReturnLayout;

    public RelativeLayout defaultLayout;

    public LinearLayout functionLayout;

    public TextView networkErrorText;

    public TextView repayAmountText;

    public RelativeLayout quotaUsageLayout;

    public TextView cashBackText;

    /**
     * Starts at ERROR_CODE_DEFAULT and is overwritten only by onActivityIntent; initView reads it
     * once, so a value stored after initView has run changes nothing on screen.
     */
    public int errorCode = ERROR_CODE_DEFAULT;

    public TextView errorTipsText;

    public View rootView;

    public TextView validLimitText;

    /**
     * Marks the no-error state that makes initView hide the screen. Because it is a compile-time
     * constant, the errorCode initializer above this declaration may use it.
     */
    public static final int ERROR_CODE_DEFAULT = 7856;

    @Override // com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment
    public void addPresenters() {
    }

    /**
     * Checks run in order: with no network a toast is shown, a quick repeat tap is only logged,
     * and otherwise the login check in EntranceJump runs; the analytics call at the end is reached
     * on every path.
     */
    @HAInstrumented
    private void handleClick(View view) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            BaseLibUtil.showNetworkErrorToast(getActivity());
        } else if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
        } else {
            EntranceJump.loginIfNeeded(getContext());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The first argument is a View visibility value (0 is VISIBLE, 8 is GONE) applied to rootView,
     * and the second is the error code for showErrorText. Nothing happens before initView sets
     * rootView or after the fragment is detached.
     */
    private void refreshView(int i, int i2) {
        View view = this.rootView;
        if (view != null && isAdded()) {
            view.setVisibility(i);
            if (i == 0) {
                // With false, setDefaultLayoutVisible sets defaultLayout to VISIBLE, so the error
                // screen shows the default layout; the top-right image and menu listeners are
                // attached only on this path.
                setDefaultLayoutVisible(false);
                setRightImgMenuListener(this.clickListener);
                setRightImgListener(this.clickListener);
                showErrorText(i2);
            } else {
                // Only the top-right image is hidden; listeners attached earlier stay set.
                setRightImgVisible(false);
            }
        }
    }

    /**
     * Clears both top texts and hides the whole root view with GONE; the error code passed along
     * is not used on that branch.
     */
    public final void resetTopInfo() {
        TopContentView topContentView = this.topContentView;
        if (topContentView != null) {
            topContentView.setTvMainInfo("");
            this.topContentView.setTvMinorInfo("");
        }
        refreshView(8, ERROR_CODE_DEFAULT);
    }

    /**
     * Picks an action by comparing the tip text now on screen with the localized strings that
     * showErrorText sets, so these resource IDs must stay in step with showErrorText. A missing
     * tip view is treated as an empty string, and the request-control text set for code -4 matches
     * neither check and is only logged.
     */
    public final void onFunctionLayoutClicked() {
        String str;
        if (!isAdded()) {
            LogHuaweiCard.info(TAG, "Fragment not attached to Activity", false);
            return;
        }
        TextView textView = this.errorTipsText;
        if (textView == null || textView.getText() == null) {
            str = "";
        } else {
            str = this.errorTipsText.getText().toString();
        }
        if (getString(R.string.hwpay_common_no_network_error).equals(str)) {
            if (!this.networkConnected) {
                BaseLibUtil.showNetworkErrorToast(getContext());
                return;
            }
            Fragment parentFragment = getParentFragment();
            // Retries only when hosted inside an EntranceFragment; if queryCardStatus(4) returns
            // true, setDefaultLayoutVisible(true) sets defaultLayout to GONE.
            if ((parentFragment instanceof EntranceFragment) && ((EntranceFragment) parentFragment).queryCardStatus(4)) {
                setDefaultLayoutVisible(true);
            }
        } else if (getString(R.string.huaweicard_not_login).equals(str)) {
            EntranceJump.loginAndRefresh(getActivity());
        } else {
            LogHuaweiCard.info(TAG, "onClick do nothing", false);
        }
    }

    /**
     * Maps a code to tip text: -4 gives the request-control message and -123321 the not-logged-in
     * message, both with the network hint hidden; every other code gives the network error message
     * with the hint shown. For example, code 500 gives the network message. Does nothing until
     * both text views exist.
     */
    public final void showErrorText(int i) {
        TextView textView = this.errorTipsText;
        if (textView != null && this.networkErrorText != null) {
            if (i == -4) {
                textView.setText(getString(R.string.wb_request_control_global));
                this.networkErrorText.setVisibility(View.GONE);
            } else if (i == -123321) {
                textView.setText(getString(R.string.huaweicard_not_login));
                this.networkErrorText.setVisibility(View.GONE);
            } else {
                textView.setText(getString(R.string.hwpay_common_no_network_error));
                this.networkErrorText.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showError(int i) {
        refreshView(0, i);
    }

    @Override // com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment
    public void onSubFragmentShow() {
    }

    /**
     * true sets defaultLayout to GONE and false sets it to VISIBLE; a layout not yet found is
     * ignored.
     */
    public final void setDefaultLayoutVisible(boolean z) {
        RelativeLayout relativeLayout = this.defaultLayout;
        if (relativeLayout != null) {
            if (z) {
                relativeLayout.setVisibility(View.GONE);
            } else {
                relativeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override // com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment
    public int getLayoutId() {
        return R.layout.fragment_huaweicard_default;
    }

    @Override // com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Binds views, fills zero amounts and then applies errorCode. If getActivity returns null, the
     * method returns right after the top content setup, so the card image settings, the network
     * hint arrow, the function layout background and the errorCode decision are all skipped.
     */
    @Override // com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment
    public void initView(View view) {
        this.rootView = view;
        HuaweiCardUiUtil.setCardSize(getActivity(), view.findViewById(R.id.default_card_image_default));
        this.defaultLayout = (RelativeLayout) view.findViewById(R.id.huaweicard_default_rl);
        this.repayAmountText = (TextView) view.findViewById(R.id.detail_bill_unreturn_totalamt);
        this.cashBackText = (TextView) view.findViewById(R.id.cash_back_value);
        this.validLimitText = (TextView) view.findViewById(R.id.detail_valid_limit_value);
        this.errorTipsText = (TextView) view.findViewById(R.id.huaweicard_error_tips);
        this.functionLayout = (LinearLayout) view.findViewById(R.id.huaweicard_function_layout);
        this.networkErrorText = (TextView) view.findViewById(R.id.network_error);
        this.billLayout = (RelativeLayout) view.findViewById(R.id.detail_bill_layout);
        this.quotaUsageLayout = (RelativeLayout) view.findViewById(R.id.homepage_quota_usage);
        this.consumptionReturnLayout = (RelativeLayout) view.findViewById(R.id.homepage_consumption_return);
        this.billLayout.setOnClickListener(this.clickListener);
        this.quotaUsageLayout.setOnClickListener(this.clickListener);
        this.consumptionReturnLayout.setOnClickListener(this.clickListener);
        setTopTitle(getResources().getString(R.string.huaweicard_title));
        // AMOUNT_ZERO goes through the currency formatter before it is placed into the repay tip
        // format string, while the cash-back and limit texts get the raw 0.00.
        Object[] objArr = {HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(AMOUNT_ZERO)};
        this.cashBackText.setText(AMOUNT_ZERO);
        this.validLimitText.setText(AMOUNT_ZERO);
        try {
            this.repayAmountText.setText(getString(R.string.huaweicard_repay_main_tip_unsettled_bill_should_repay, objArr));
        } catch (IllegalFormatConversionException unused) {
            LogHuaweiCard.info(TAG, "IllegalFormatConversionException", false);
        }
        this.functionLayout.setOnClickListener(this);
        TopContentView topContentView = this.topContentView;
        if (topContentView != null) {
            topContentView.setOverseaTopItemContains(null, SystemBarUtils.getStatusBarHeight(getActivity()));
        }
        if (getActivity() == null) {
            LogHuaweiCard.error(TAG, "getActivity is null", false);
            return;
        }
        CardGlView cardGlView = (CardGlView) view.findViewById(R.id.default_card_image_default);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.default_card_image_layout);
        cardGlView.setContentDescription(getActivity().getString(R.string.huaweicard_title) + getActivity().getString(R.string.huaweicard_card_other_image_read));
        CardSettings cardSettings = new CardSettings();
        cardSettings.setBankLogoRes(R.drawable.huaweicard_logo_default);
        cardSettings.setName("");
        cardGlView.setCardSettings(cardSettings);
        HuaweiCardUiUtil.setCardSize(getActivity(), linearLayout);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_public_arrow_right);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first; without bounds the arrow would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.networkErrorText.setCompoundDrawables(null, null, drawable, null);
        this.functionLayout.setBackgroundResource(R.drawable.shape_huawei_card_network_error);
        int i = this.errorCode;
        if (i == ERROR_CODE_DEFAULT) {
            resetTopInfo();
        } else {
            showError(i);
        }
    }

    @Override // com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment
    public void onActivityIntent(SafeIntent safeIntent) {
        super.onActivityIntent(safeIntent);
        if (safeIntent != null) {
            // An absent extra leaves ERROR_CODE_DEFAULT, so initView hides the screen.
            this.errorCode = safeIntent.getIntExtra(ERROR_CODE_KEY, ERROR_CODE_DEFAULT);
        }
    }

    @Override // com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment
    public boolean isStatusBarEnabled() {
        // The status bar handling is enabled only when hosted by HuaweiCardMainActivity.
        return getActivity() instanceof HuaweiCardMainActivity;
    }

    @Override // android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View view) {
        // A quick repeat tap is logged and still reported to analytics before returning; otherwise
        // only the function layout's ID triggers an action.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.huaweicard_function_layout) {
            onFunctionLayoutClicked();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogHuaweiCard.info(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(configuration);
        View view = this.rootView;
        // Recomputes the card size for the new configuration; rootView is the view stored by
        // initView.
        HuaweiCardUiUtil.setCardSize(getActivity(), view.findViewById(R.id.default_card_image_default));
    }

    @Override // com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment
    public void handleSafeIntent(SafeIntent safeIntent) {
        super.handleSafeIntent(safeIntent);
        if (safeIntent != null) {
            // ERROR_CODE_NO_DATA is used as an absent marker. Unlike onActivityIntent, a
            // present code is applied at once. For example, passing 7856 calls showError(7856),
            // which shows the network error rather than hiding the screen.
            int intExtra = safeIntent.getIntExtra(ERROR_CODE_KEY, ERROR_CODE_NO_DATA);
            if (intExtra != ERROR_CODE_NO_DATA) {
                showError(intExtra);
            }
        }
    }
}
