/*
 * Runs the balance card at the top of the pay-change home page. It finds the card's child views,
 * fills them from stored and account balances, and lets the user mask the amounts. On every call,
 * showMainInfo reads the encrypted balance, fund balance, fund subscription flag and hide flag
 * from preferences. It then picks either a single-balance layout or a split layout with a combined
 * total. toggleHideBalance flips the shared hide flag and asks the HomePageManager to refresh this
 * manager and the product list, so both read the same preference again. initViews, refreshCardHead
 * and showMainInfo do nothing once the activity behind the weak reference has been collected.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.maininfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.uiutil.PaychangeUiUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.bill.ui.activity.PayChangeMonthlyTradeActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.HomePageManager;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.Manager;
import com.huawei.wallet.business.paychange.function.activity.ui.ActivityAccountActivity;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;

public class MainInfoManager extends Manager {
    /**
     * Taps on this icon and on hideInfoBtnClickArea both end in toggleHideBalance, so either tap
     * flips the same stored flag.
     */
    private ImageView hideInfoBtn;
    private View hideInfoBtnClickArea;
    private TextView totalBalanceText;
    private TextView paychangeBalanceText;
    private TextView fundBalanceText;
    /**
     * Decrypted fund balance from preferences. It is added into the total only when the fund is
     * subscribed and this value is non-empty.
     */
    private String fundBalance;
    private LinearLayout balanceDetailLayout;
    private ImageView redIcon;
    private TextView showDetailBtn;
    private TextView redEnvelopeText;
    private View blankMargin;
    private LinearLayout operateLayout;
    /**
     * Holds the decrypted stored balance. If nothing usable is stored, it holds the account
     * balance converted by centsToYuan, or "0.00" when that is empty too.
     */
    private String balance;
    /**
     * Value behind the total line: the same as balance in the single layout, or balance plus
     * fundBalance in the split layout.
     */
    private String displayBalance;
    private HomePageManager homePageManager;
    /**
     * Copy of the shared preference read in showMainInfo. When it is true, all three amount lines
     * show the six-asterisk string instead of numbers.
     */
    private boolean hideBalance;
    private boolean isFundSubscribed;
    /**
     * Both weak references wrap the same activity passed to the constructor, so either one can
     * supply the Context for preferences and resources.
     */
    private WeakReference<CommonBaseActivity> activityRef;
    private WeakReference<Context> contextRef;
    /**
     * Root of the card. Every view field is looked up inside it, and its height is set with
     * setViewHeightByRatio at ratio 0.5625.
     */
    private LinearLayout cardHeadLayout;

    /**
     * cardHead must be non-null because initViews looks up every child view in it. The manager
     * registers under getName, which is the same name toggleHideBalance passes to
     * refreshManager.
     */
    public MainInfoManager(CommonBaseActivity activity, LinearLayout cardHead, HomePageManager manager) {
        this.activityRef = new WeakReference<>(activity);
        this.contextRef = new WeakReference<>(activity);
        this.cardHeadLayout = cardHead;
        this.homePageManager = manager;
        if (manager != null) {
            manager.addManager(getName(), this);
        }
        initViews();
    }

    @Override
    public void release() {
        // Only logs; views, listeners and references are left in place.
        LogPayChange.info("MainInfoManager", "onDestroy", false);
    }

    @Override
    public void refresh() {
        LogPayChange.info("MainInfoManager", "ManagerRefresh MainInfoManager refresh ", false);
        // Values are read from storage again, so a refresh requested by toggleHideBalance picks up
        // the flag it just wrote.
        showMainInfo();
    }

    public void refreshCardHead() {
        // Does nothing if the activity has been collected or no card was supplied. Otherwise it
        // resizes the card with the same ratio as initViews and redraws the values.
        CommonBaseActivity activity = this.activityRef.get();
        if (activity != null) {
            if (this.cardHeadLayout != null) {
                PaychangeUiUtil.setViewHeightByRatio(activity.mContext, this.cardHeadLayout, 0.5625f);
                refresh();
            }
        }
    }

    private void initViews() {
        // If the activity is already gone, no view is looked up and every view field stays null.
        CommonBaseActivity activity = this.activityRef.get();
        if (activity != null) {
            PaychangeUiUtil.setViewHeightByRatio(activity.mContext, this.cardHeadLayout, 0.5625f);
            this.operateLayout = (LinearLayout) this.cardHeadLayout.findViewById(R.id.maininfo_operate_layout);
            this.hideInfoBtn = (ImageView) this.cardHeadLayout.findViewById(R.id.maininfo_hideinfo_btn);
            this.hideInfoBtnClickArea = this.cardHeadLayout.findViewById(R.id.maininfo_hideinfo_btn_clickarea);
            this.totalBalanceText = (TextView) this.cardHeadLayout.findViewById(R.id.maininfo_total_balance);
            this.showDetailBtn = (TextView) this.cardHeadLayout.findViewById(R.id.maininfo_show_detail);
            this.redEnvelopeText = (TextView) this.cardHeadLayout.findViewById(R.id.maininfo_show_red_envelope);
            this.redIcon = (ImageView) this.cardHeadLayout.findViewById(R.id.maininfo_show_red_icon);
            this.blankMargin = this.cardHeadLayout.findViewById(R.id.maininfo_blank_margin);
            this.balanceDetailLayout = (LinearLayout) this.cardHeadLayout.findViewById(R.id.maininfo_balance_detail);
            this.paychangeBalanceText = (TextView) this.cardHeadLayout.findViewById(R.id.maininfo_paychange_balance);
            this.fundBalanceText = (TextView) this.cardHeadLayout.findViewById(R.id.maininfo_fund_balance);
            // The icon and the separate click-area view toggle the same flag; only the click-area
            // tap writes a log line.
            this.hideInfoBtn.setOnClickListener(v -> onHideInfoBtnClick(v));
            this.hideInfoBtnClickArea.setOnClickListener(v -> onHideInfoAreaClick(v));
            // onValidClick runs for the taps DoubleClickListener lets through. It starts the
            // monthly bill screen using the activity captured when initViews ran, and reports a BI
            // event tagged with the account's bank id.
            this.showDetailBtn.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onValidClick() {
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass((Context) MainInfoManager.this.activityRef.get(), PayChangeMonthlyTradeActivity.class);
                    SafeStartActivityUtil.startActivity(activity, intent);
                    PayChangeBiReportUtil.reportOpenBi((Context) MainInfoManager.this.activityRef.get(), "MainInfoManager", PayChangeAccountManage.getInstance().getAccountBankId(), "success", "action_paychange_homepage_show_bill");
                }
            });
            this.redEnvelopeText.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onValidClick() {
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass((Context) MainInfoManager.this.activityRef.get(), ActivityAccountActivity.class);
                    // The activity account screen is opened with the extra "source" set to 2.
                    intent.putExtra("source", 2);
                    SafeStartActivityUtil.startActivity(activity, intent);
                }
            });
        }
    }

    private void onHideInfoBtnClick(View v) {
        toggleHideBalance();
    }

    private void onHideInfoAreaClick(View v) {
        LogPayChange.info("MainInfoManager", "mHideInfoBtnClickArea", false);
        toggleHideBalance();
    }

    public void showMainInfo() {
        CommonBaseActivity activity = this.activityRef.get();
        if (activity != null) {
            // The stored balance is encrypted. An empty string after decryption counts as nothing
            // stored.
            String ba = PayChangeSPUtil.getInstance(this.activityRef.get()).getStringValue("payChange_balance_sp", "");
            ba = CommonAegisAESManager.getInstance().descryptAegisPersistent(ba);
            String balanceFen = PayChangeAccountManage.getInstance().getAccountBalance();
            if (TextUtils.isEmpty(ba)) {
                // Fallback order is stored balance, then the account balance converted with
                // centsToYuan, then the literal "0.00". For example, with nothing stored and an
                // empty account balance, the card shows 0.00.
                ba = TextUtils.isEmpty(balanceFen) ? "0.00" : PaychangeMoneyUtil.getInstance().centsToYuan(balanceFen);
            }
            this.balance = ba;
            // The "0.00" default goes through decryption just like a stored value would.
            this.fundBalance = CommonAegisAESManager.getInstance().descryptAegisPersistent(PayChangeSPUtil.getInstance(this.activityRef.get()).getStringValue("payChange_fund_balance_sp", "0.00"));
            this.isFundSubscribed = PayChangeSPUtil.getInstance(this.contextRef.get()).getBooleanValue("payChange_fund_is_subscribe", false);
            this.hideBalance = NFCPreferences.getInstance(this.activityRef.get()).getBoolean("paychange_whether_hide_balance", false);
            this.displayBalance = this.balance;
            // Both conditions must hold for the split layout. A subscribed user whose fund balance
            // decrypts to an empty string gets the single layout, and the total equals balance
            // alone.
            if (this.isFundSubscribed && !TextUtils.isEmpty(this.fundBalance)) {
                this.blankMargin.setVisibility(View.GONE);
                this.balanceDetailLayout.setVisibility(View.VISIBLE);
                this.operateLayout.setPadding(0, UiUtil.dip2px(this.contextRef.get(), 4.0f), 0, 0);
                // The total line gets balance plus fund balance through PaychangeMoneyUtil.add,
                // while the two detail lines keep the separate amounts.
                this.displayBalance = PaychangeMoneyUtil.getInstance().add(this.balance, this.fundBalance);
            } else {
                this.blankMargin.setVisibility(View.VISIBLE);
                this.balanceDetailLayout.setVisibility(View.GONE);
                this.operateLayout.setPadding(0, UiUtil.dip2px(this.contextRef.get(), 16.0f), 0, 0);
            }
            // The hide flag masks all three lines together. The amounts stay in fields, so
            // unmasking only needs another refresh.
            this.totalBalanceText.setText(this.hideBalance ? activity.getString(R.string.paychange_six_asterisk) : PaychangeMoneyUtil.getInstance().formatThousands(this.displayBalance));
            this.paychangeBalanceText.setText(this.hideBalance ? activity.getString(R.string.paychange_six_asterisk) : PaychangeMoneyUtil.getInstance().formatThousands(this.balance));
            this.fundBalanceText.setText(this.hideBalance ? activity.getString(R.string.paychange_six_asterisk) : PaychangeMoneyUtil.getInstance().formatThousands(this.fundBalance));
            // The icon mirrors the current state: a closed eye while amounts are masked, an open
            // eye while they are shown.
            this.hideInfoBtn.setImageResource(this.hideBalance ? R.drawable.paychange_icon_close_eye : R.drawable.paychange_icon_open_eye);
            // These three views are shown again here because doNotShowBalance hides them.
            this.hideInfoBtn.setVisibility(View.VISIBLE);
            this.showDetailBtn.setVisibility(View.VISIBLE);
            this.redEnvelopeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the card in a zero state: all three lines read 0.00 whatever the hide flag says. The
     * eye, bill and red-envelope views return on the next showMainInfo, but the red dot returns
     * only through showRedpackageIcon.
     */
    public void doNotShowBalance() {
        this.totalBalanceText.setText("0.00");
        this.paychangeBalanceText.setText("0.00");
        this.fundBalanceText.setText("0.00");
        this.showDetailBtn.setVisibility(View.GONE);
        this.redEnvelopeText.setVisibility(View.GONE);
        this.redIcon.setVisibility(View.GONE);
        this.hideInfoBtn.setVisibility(View.GONE);
    }

    private void toggleHideBalance() {
        // The stored preference is read rather than the hideBalance field, so the flip is based on
        // the latest saved state even if the card has not been refreshed since.
        boolean balanceHided = NFCPreferences.getInstance(this.activityRef.get()).getBoolean("paychange_whether_hide_balance", false);
        NFCPreferences.getInstance(this.activityRef.get()).putBoolean("paychange_whether_hide_balance", !balanceHided);
        // Both managers are refreshed by name so the card and the product list each read the new
        // flag; the product list name is hard-coded here.
        this.homePageManager.refreshManager("maininfoManagerName");
        this.homePageManager.refreshManager("productlistManagerName");
        // balanceHided holds the old value. A stored false becomes true and reports the hide
        // action; a stored true becomes false and reports the show action.
        PayChangeBiReportUtil.reportOpenBi(this.activityRef.get(), "MainInfoManager", PayChangeAccountManage.getInstance().getAccountBankId(), "success", balanceHided ? "action_paychange_homepage_show_amount" : "action_paychange_homepage_hide_amount");
    }

    /**
     * A null redIcon, as when views were never looked up, only logs. show must be non-null because
     * booleanValue unboxes it.
     */
    public void showRedpackageIcon(Boolean show) {
        if (this.redIcon == null) {
            LogPayChange.info("MainInfoManager", "mShowRedpackageIcon is null ", false);
            return;
        }
        if (show.booleanValue()) {
            this.redIcon.setVisibility(View.VISIBLE);
        } else {
            this.redIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public String getName() {
        // If this name changes, the literal that toggleHideBalance refreshes must change with it.
        return "maininfoManagerName";
    }
}
