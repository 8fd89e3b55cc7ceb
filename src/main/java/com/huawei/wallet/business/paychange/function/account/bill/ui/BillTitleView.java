/*
 * A title bar for a bill screen with two spinners: one picks a month and the other picks a bank
 * account. Both choices are reported through a registered PopupWindowItemClickCallBack as a query
 * date plus a bank id. The date spinner opens a lazily built CommonDatePickDialog limited to
 * months from MIN_DATE to the current month. The account spinner opens a PopupWindow whose list
 * comes from updateAccountList. That method fills displayNames and bankAccountInfos as parallel
 * lists, so a clicked position indexes both. Callers should run updateAccountList before the
 * account list can show anything, since construction leaves both lists empty.
 */
package com.huawei.wallet.business.paychange.function.account.bill.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.business.financialcommon.api.widget.CommonDatePickDialog;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.zero.adapter.ZeroDateSpinnerAdapter;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class BillTitleView<T> extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "PreChargeCornerTitleView";

    /**
     * Lower bound of the date picker, parsed to millis in showDatePicker.
     */
    public static final String MIN_DATE = "2019-01-01";
    public Context context;
    public PopupWindow popupWindow;
    public LinearLayout dateSpinner;
    public TextView dateText;
    public LinearLayout accountSpinner;
    public TextView accountTypeText;
    public ListView listView;
    public View popupView;
    public ZeroDateSpinnerAdapter adapter;
    /**
     * Position in displayNames shown in the account title; kept across updateAccountList calls
     * when no name matches bankId, and reset to 0 when out of range.
     */
    public int selectedIndex;
    public String bankId;
    /**
     * Holds the same positions as displayNames: entry i here is the account whose name is
     * displayNames.get(i).
     */
    public ArrayList<MultiBankAccountInfo> bankAccountInfos;
    public ArrayList<String> displayNames = new ArrayList<>();;
    /**
     * Month sent to the callback; onDateSet writes it as the year followed by a two-digit month,
     * so picking year 2024 with month index 2 gives "202403".
     */
    public String queryDate;

    public BillTitleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BillTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BillTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        LogPayChange.logWarn(TAG, "initView", false);
        boolean isElderMode = ElderModeUtil.isElderModeActive();
        // Inflation must come first, because initDateViews and initAccountViews find their views
        // inside this layout.
        LayoutInflater.from(this.context).inflate(isElderMode ? R.layout.bank_account_title_view_elder : R.layout.bank_account_title_view, this, true);
        initDateViews();
        initAccountViews();
        bindClickListeners();
        // mutate() gives this view its own drawable state, so the color filter below does not tint
        // other users of the same resource.
        Drawable drawableOrigin = getResources().getDrawable(R.drawable.bankcard_visa_spinner).mutate();
        drawableOrigin.setBounds(0, 0, drawableOrigin.getIntrinsicWidth(), drawableOrigin.getIntrinsicHeight());
        if (BaseActionBarUtil.isDarkTheme(getContext())) {
            drawableOrigin.setColorFilter(getResources().getColor(R.color.emui_color_text_primary_dark), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawableOrigin.setColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP);
        }
        // In right-to-left layouts the arrow goes at the start (left) of each text instead of the
        // end (right).
        if (RtlUtil.isRtlLayout()) {
            this.dateText.setCompoundDrawables(drawableOrigin, null, null, null);
            this.accountTypeText.setCompoundDrawables(drawableOrigin, null, null, null);
        } else {
            this.dateText.setCompoundDrawables(null, null, drawableOrigin, null);
            this.accountTypeText.setCompoundDrawables(null, null, drawableOrigin, null);
        }
        // Runs after the date text is set, because the limit depends on the date label's width.
        adjustTitleMaxWidth();
    }

    public final void initAccountViews() {
        this.accountSpinner = (LinearLayout) findViewById(R.id.spinner_account_type);
        this.accountTypeText = (TextView) findViewById(R.id.tv_account_type);
        this.displayNames = new ArrayList<>();
        this.bankAccountInfos = new ArrayList<>();
        initPopupWindow();
    }

    public final void initDateViews() {
        this.dateSpinner = (LinearLayout) findViewById(R.id.spinner_date);
        this.dateText = (TextView) findViewById(R.id.tv_date);
        // Both the visible label and queryDate start at the current month.
        this.dateText.setText(PaychangeDateUtil.getInstance().getCurrentYearMonthDisplay(this.context));
        this.queryDate = PaychangeDateUtil.getCurrentYearMonthCompact();
    }

    public final void initPopupWindow() {
        // Inflated without a parent, because the view is handed to the PopupWindow rather than
        // attached here.
        this.popupView = LayoutInflater.from(getContext()).inflate(R.layout.zero_date_filter_pop, null);
        View popWindowLayout = this.popupView.findViewById(R.id.root_view);
        if (ThemeUtil.isDarkTheme(getContext())) {
            popWindowLayout.setBackgroundResource(R.drawable.shape_common_shadow_dark);
            this.popupView.setBackgroundResource(R.color.transpaent);
        } else {
            popWindowLayout.setBackgroundResource(R.drawable.shape_theme_white_round_16);
            this.popupView.setBackgroundResource(R.drawable.shape_common_shadow_white);
        }
        // The adapter starts on the displayNames list; updateAccountList later pushes fresh items
        // through setItems.
        this.adapter = new ZeroDateSpinnerAdapter(getContext(), this.displayNames);
        this.listView = (ListView) this.popupView.findViewById(R.id.list_item);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                BillTitleView.this.popupWindow.dismiss();
                // Picking the account already shown only closes the popup and fires no callback.
                if (TextUtils.equals(BillTitleView.this.accountTypeText.getText(), (CharSequence) BillTitleView.this.displayNames.get(position))) {
                    ViewClickInstrumentation.clickOnListView(adapterView, view, position);
                    return;
                }
                if (BillTitleView.this.itemClickCallBack != null) {
                    // The position indexes bankAccountInfos as well, which relies on the two lists
                    // being filled in step.
                    BillTitleView.this.bankId = BillTitleView.this.bankAccountInfos.get(position).getBankId();
                    BillTitleView.this.itemClickCallBack.onItemSelected(BillTitleView.this.queryDate, BillTitleView.this.bankId);
                }
                BillTitleView.this.accountTypeText.setText((CharSequence) BillTitleView.this.displayNames.get(position));
                BillTitleView.this.adjustTitleMaxWidth();
                ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            }
        });
        this.popupWindow = new PopupWindow(this.popupView, -2, -2);
        this.popupWindow.setFocusable(true);
        // Focusable, outside-touchable and with a background drawable, so a touch outside the
        // popup dismisses it.
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.update();
    }

    public final void bindClickListeners() {
        this.dateSpinner.setOnClickListener(view -> {
            onClick(view);
            ViewClickInstrumentation.clickOnView(view);
        });
        this.accountSpinner.setOnClickListener(view2 -> {
            onClick(view2);
            ViewClickInstrumentation.clickOnView(view2);
        });
    }

    /**
     * Seeds year and month from the current calendar; onDateSet adds one to month before display,
     * so month is kept zero-based.
     */
    public final void initCurrentYearMonth() {
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(1);
        this.month = calendar.get(2);
    }

    public int year = 0;
    public int month = 0;

    public interface PopupWindowItemClickCallBack {
        void onItemSelected(String queryDate, String bankId);
    }

    public PopupWindowItemClickCallBack itemClickCallBack = null;

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.spinner_date) {
            showDatePicker(this.dateText);
        } else if (id == R.id.spinner_account_type) {
            showAccountPopWindow(view);
        } else {
            LogPayChange.logWarn(TAG, "other onClick", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showDatePicker(TextView textView) {
        // Zero in both fields means no date has been chosen or seeded yet.
        if (this.year == 0 && this.month == 0) {
            initCurrentYearMonth();
        }
        // Created once; the ValidDateListener keeps the TextView passed on this first call.
        if (this.datePickDialog == null) {
            this.datePickDialog = new CommonDatePickDialog(getContext(), new ValidDateListener(textView));
            this.datePickDialog.setMinDate(PaychangeDateUtil.getInstance().dayToMillis(MIN_DATE));
            this.datePickDialog.setMaxDate(PaychangeDateUtil.getCurrentMonthMillis());
            this.datePickDialog.hideDayPicker();
        }
        // Each opening restores the last chosen year and month, with the day fixed at 1 because
        // the day picker is hidden.
        this.datePickDialog.setDate(this.year, this.month, 1);
        this.datePickDialog.show();
    }

    /**
     * Toggles the popup: a second tap while it is showing closes it.
     */
    public final void showAccountPopWindow(View view) {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            LogPayChange.logWarn(TAG, "showAccountPopWindow dismiss", false);
            this.popupWindow.dismiss();
            return;
        }
        if (this.popupWindow == null) {
            LogPayChange.logWarn(TAG, "showAccountPopWindow init", false);
            initPopupWindow();
        }
        LogPayChange.logWarn(TAG, "showAccountPopWindow showAsDropDown", false);
        // Measuring first gives the popup's width before it is laid out, which the offset below
        // needs.
        this.popupView.measure(0, 0);
        // The x offset lines up the popup's right edge with the spinner's right edge: a 300 px
        // spinner and a 500 px popup give an offset of -200.
        this.popupWindow.showAsDropDown(view, -this.popupView.getMeasuredWidth() + view.getWidth(), 0);
    }

    public class ValidDateListener implements CommonDatePickDialog.DateSelectCallBack {
        public final TextView textView;

        public ValidDateListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onDateSet(int year, int month, int day) {
            BillTitleView.this.year = year;
            BillTitleView.this.month = month;
            String monthString = String.valueOf(month + 1);
            // Pads single-digit months so queryDate keeps a fixed width, e.g. month index 8 gives
            // "09".
            if (month + 1 <= 9) {
                monthString = "0" + monthString;
            }
            this.textView.setText(formatMonthTime(String.valueOf(year), monthString));
            // The callback fires only when the month actually changes; the label is refreshed
            // either way.
            if (!TextUtils.equals(BillTitleView.this.queryDate, year + monthString)) {
                BillTitleView.this.queryDate = year + monthString;
                if (BillTitleView.this.itemClickCallBack != null) {
                    BillTitleView.this.itemClickCallBack.onItemSelected(BillTitleView.this.queryDate, BillTitleView.this.bankId);
                }
            }
        }
    }

    public final String formatMonthTime(String year, String month) {
        return this.context.getString(R.string.bankcard_creditcard_bill_item_desc_month_time, year, month);
    }

    /**
     * Caps the account title so that it and the date label fit on one line, with 90 dp left for
     * margins. For example, a 1080 px screen at 3x density leaves 1080 − 270 − 200 = 610 px when
     * the date label is 200 px wide. Elder mode and contexts other than CommonBaseActivity keep
     * the current limit.
     */
    public final void adjustTitleMaxWidth() {
        if (ElderModeUtil.isElderModeActive()) {
            return;
        }
        String showText = this.dateText.getText().toString();
        float calMonthSpanWidth = this.dateText.getPaint().measureText(String.valueOf(showText));
        if (this.context instanceof CommonBaseActivity) {
            int maxWidth = (int) ((ScreenUtil.getScreenWidth((CommonBaseActivity) this.context) - ScreenUtils.dp2px(this.context, 90.0f)) - calMonthSpanWidth);
            this.accountTypeText.setMaxWidth(maxWidth);
        }
    }

    /**
     * Rebuilds the account list from MultiPayChangeAccountManage. Only accounts that
     * PayChangeCommonUtil reports as opened are kept. The stored bankId is then matched by display
     * name to choose the shown account. With no opened accounts the account spinner is hidden.
     */
    public void updateAccountList() {
        if (this.displayNames == null) {
            this.displayNames = new ArrayList<>();
        }
        if (this.bankAccountInfos == null) {
            this.bankAccountInfos = new ArrayList<>();
        }
        // Cleared in place rather than replaced, so the adapter, which was built on this list,
        // sees the same object.
        this.displayNames.clear();
        this.bankAccountInfos.clear();
        ArrayList<MultiBankAccountInfo> allBankAccounts = MultiPayChangeAccountManage.getInstance().getMultiBankAccountList();
        if (!Util.isListEmpty(allBankAccounts)) {
            for (MultiBankAccountInfo multiBankAccountInfo : allBankAccounts) {
                if (PayChangeCommonUtil.isBankAccountOpened(multiBankAccountInfo.getMainPageAccountInfo().getBankId())) {
                    this.displayNames.add(getBankDisplayName(multiBankAccountInfo.getBankId()));
                    this.bankAccountInfos.add(multiBankAccountInfo);
                }
            }
        }
        // The match compares display names, not ids, so two accounts with identical names resolve
        // to the first one.
        if (!TextUtils.isEmpty(this.bankId)) {
            String accountName = getBankDisplayName(this.bankId);
            int i = 0;
            while (true) {
                if (i >= this.displayNames.size()) {
                    break;
                }
                if (!accountName.equals(this.displayNames.get(i))) {
                    i++;
                } else {
                    this.selectedIndex = i;
                    break;
                }
            }
        }
        if (!Util.isListEmpty(this.displayNames)) {
            if (this.selectedIndex >= this.displayNames.size()) {
                this.selectedIndex = 0;
            }
            this.accountTypeText.setText(this.displayNames.get(this.selectedIndex));
            this.accountSpinner.setVisibility(View.VISIBLE);
        } else {
            this.accountSpinner.setVisibility(View.GONE);
        }
        if (this.adapter != null) {
            this.adapter.setItems(this.displayNames);
        }
    }

    /**
     * Builds the label from the bank name and formatted card number through a string resource,
     * then strips any "****" from the result. An empty or null bank name skips both steps and is
     * returned as is.
     */
    public final String getBankDisplayName(String bankId) {
        String bankName = AccountManageUtil.getBankName(this.context, bankId);
        String bankNo = StringUtil.formatCardNum(MultiPayChangeAccountManage.getInstance().getAccountBankNum(bankId));
        if (!TextUtils.isEmpty(bankName)) {
            bankName = getResources().getString(R.string.bankcard_menu_bank_item, bankName, bankNo);
        }
        if (!TextUtils.isEmpty(bankName)) {
            return bankName.replace("****", "");
        }
        return bankName;
    }

    public void setItemClickCallBack(PopupWindowItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    public void setDate(String date) {
        if (this.dateText != null) {
            this.dateText.setText(date);
        }
    }

    public void setAccountName(String accountName) {
        if (this.accountTypeText != null) {
            this.accountTypeText.setText(accountName);
        }
    }

    /**
     * Changes only the value sent to the callback; the date label and the picker's year and month
     * are left unchanged.
     */
    public void setmQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only foldable devices re-show an open date dialog. Cancelling and showing it again lets
        // it lay out for the new screen size.
        if (!WalletPhoneStateUtil.isFoldableDevice()) {
            return;
        }
        if (this.datePickDialog != null && this.datePickDialog.isShowing()) {
            // The dialog keeps its last set date, since setDate is not called here.
            this.datePickDialog.cancelDialog();
            this.datePickDialog.show();
        }
    }

    public CommonDatePickDialog datePickDialog;

    public String getQueryDate() {
        return this.queryDate;
    }

    public String getAccountName() {
        if (this.accountTypeText != null && this.accountTypeText.getText() != null) {
            return this.accountTypeText.getText().toString();
        }
        return "";
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getDateText() {
        if (this.dateText != null && this.dateText.getText() != null) {
            return this.dateText.getText().toString();
        }
        return "";
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
}
