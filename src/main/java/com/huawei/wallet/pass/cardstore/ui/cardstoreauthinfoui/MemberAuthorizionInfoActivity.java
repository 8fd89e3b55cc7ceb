/*
 * Shows a membership card authorization form where the nickname, sex, birthday and phone rows
 * appear only when the launching intent carries a non-empty value for each. onCreate reads the
 * extras before building views, because each row's visibility depends on them. Both action buttons
 * start disabled and dimmed, and the agreement checkbox listener enables and restyles them.
 * Confirm opens the membership card list and closes this screen when the network check passes,
 * while not-authorized just closes it. The phone number is checked as it is typed, and the
 * birthday is chosen through a date dialog instead of being typed.
 */
package com.huawei.wallet.pass.cardstore.ui.cardstoreauthinfoui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwEditText;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.utils.WalletActionModeCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.airline.ui.list.MembershipCardListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MemberAuthorizionInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to the date picker as its lower bound, so no birthday before this date can be picked.
     */
    private static final String MAX_USER_BIRTHDAY = "1900-1-1";

    private static final String TAG = "MemberAuthorizionInfoActivity";

    /**
     * Date the birthday picker opens on when it is shown.
     */
    private static final String THE_DAY = "1980-1-1";

    /**
     * Value that checkPhoneNumber compares its result to; any other returned string counts as an
     * invalid number.
     */
    private static final String YES = "YES";

    /**
     * 没有授权提示信息view
     */
    private TextView promptMessageView;

    /**
     * 用户昵称layout
     */
    private LinearLayout nameLayout;

    /**
     * 用户昵称editText
     */
    private HwEditText nameEditText;

    /**
     * 用户性别layout
     */
    private LinearLayout sexLayout;

    /**
     * 用户性别单选组
     */
    private RadioGroup sexRadioGroup;

    /**
     * 用户性别男
     */
    private RadioButton maleRadioButton;

    /**
     * 用户性别女
     */
    private RadioButton femaleRadioButton;

    /**
     * 用户生日layout
     */
    private LinearLayout birthdayLayout;

    /**
     * 用户生日editText
     */
    private HwEditText birthdayEditText;

    /**
     * 用户手机号layout
     */
    private LinearLayout phoneLayout;

    /**
     * 用户手机号editText
     */
    private HwEditText phoneEditText;

    /**
     * error相关layout
     */
    private HwErrorTipTextLayout errorTipLayout;

    /**
     * 授权协议示按钮
     */
    private CheckBox agreementCheckBox;

    /**
     * 授权协议示textView
     */
    private TextView agreementTextView;

    /**
     * 会员卡logo
     */
    private ImageView logoImage;

    /**
     * 点击事件连续点击处理类
     */
    private ClickListenerUtil clickListenerUtil;

    /**
     * 不开通会员卡button
     */
    private Button notAuthorizedButton;

    /**
     * 确认开通会员卡button
     */
    private Button confirmButton;

    /**
     * 用户昵称
     */
    private String userName;

    /**
     * 用户生日
     */
    private String userBirthday;

    /**
     * 用户手机号
     */
    private String userPhoneNumber;

    /**
     * 用户性别
     */
    private String userSex;

    /**
     * 用户性别
     * 0表示男，1表示女
     */
    private int gender;

    /**
     * CheckBox是否已经选中
     */
    private boolean authorizeChecked = false;

    /**
     * editText长按复制，剪切和全选模式回调
     */
    private WalletActionModeCallback actionModeCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_authorizion_info_activity);
        // Must run before initViews, which hides each row whose extra is still null or empty.
        readIntentExtras();
        initData();
        initViews();
    }

    /**
     * 获取上个页面传递过来的intent
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // When there are no extras, all four fields stay null, so initViews hides every optional
        // row.
        Bundle bundle = new SafeIntent(intent).getExtras();
        if (bundle != null) {
            userName = bundle.getString("user_name", null);
            userSex = bundle.getString("user_sex", null);
            userBirthday = bundle.getString("user_birthday", null);
            userPhoneNumber = bundle.getString("user_phone_number", null);
        } else {
            LogC.e(TAG, "bundle == null", false);
        }
    }

    private void initViews() {
        actionModeCallback = new WalletActionModeCallback();
        logoImage = (ImageView) findViewById(R.id.iv_membership_authrizion_info_logo);
        promptMessageView = (TextView) findViewById(R.id.tv_authrizion_prompt_message);
        nameLayout = (LinearLayout) findViewById(R.id.ll_membership_authrizion_info_name);
        nameEditText = (HwEditText) findViewById(R.id.hw_et_membership_authrizion_info_name_value);
        nameEditText.setCustomSelectionActionModeCallback(actionModeCallback);
        // The row is hidden (GONE, taking no space) when no nickname was passed in.
        nameLayout.setVisibility(TextUtils.isEmpty(userName) ? View.GONE : View.VISIBLE);

        sexLayout = (LinearLayout) findViewById(R.id.ll_membership_authrizion_info_sex);
        sexRadioGroup = (RadioGroup) findViewById(R.id.rg_membership_authrizion_info_sex);
        maleRadioButton = (RadioButton) findViewById(R.id.rb_membership_authrizion_info_male);
        femaleRadioButton = (RadioButton) findViewById(R.id.rb_membership_authrizion_info_female);
        // Checked before the group listener is attached, so the listener does not fire here and
        // gender keeps its default 0, which already means male.
        maleRadioButton.setChecked(true);
        sexRadioGroup.setOnCheckedChangeListener(new AuthorizionCheckedListener());
        sexLayout.setVisibility(TextUtils.isEmpty(userSex) ? View.GONE : View.VISIBLE);

        birthdayLayout = (LinearLayout) findViewById(R.id.ll_membership_authrizion_info_birthday);
        birthdayEditText = (HwEditText) findViewById(R.id.hw_et_membership_authrizion_info_birthday_value);
        // Tapping the birthday field opens the date dialog through onClick.
        birthdayEditText.setOnClickListener(this);
        birthdayEditText.setCustomSelectionActionModeCallback(actionModeCallback);
        birthdayLayout.setVisibility(TextUtils.isEmpty(userBirthday) ? View.GONE : View.VISIBLE);

        phoneLayout = (LinearLayout) findViewById(R.id.ll_membership_authrizion_info_phone);
        phoneEditText = (HwEditText) findViewById(R.id.hw_et_membership_authrizion_info_phone);
        phoneEditText.setCustomSelectionActionModeCallback(actionModeCallback);
        // Sets the phone field's input type, length cap and change callback; the callback reads
        // errorTipLayout, which is assigned on the next line.
        setInfoAndListener();
        errorTipLayout = (HwErrorTipTextLayout) findViewById(R.id.hw_membership_authrizion_info_error_tip);
        phoneLayout.setVisibility(TextUtils.isEmpty(userPhoneNumber) ? View.GONE : View.VISIBLE);

        agreementCheckBox = (CheckBox) findViewById(R.id.ck_membership_authrizion_agreement_info);
        agreementCheckBox.setOnCheckedChangeListener(new MemberAuthorizeCheckListener());
        agreementTextView = (TextView) findViewById(R.id.tv_membership_authrizion_agreement_info);

        notAuthorizedButton = (Button) findViewById(R.id.bt_membership_authrizion_info_not_authorized);
        confirmButton = (Button) findViewById(R.id.bt_membership_authrizion_info_confirm_authorized);
        notAuthorizedButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clickListenerUtil = new ClickListenerUtil();
        // Both buttons start non-clickable, disabled, at 20% opacity with a gray background;
        // MemberAuthorizeCheckListener undoes this once the agreement box is checked.
        notAuthorizedButton.setClickable(false);
        notAuthorizedButton.setEnabled(false);
        notAuthorizedButton.setAlpha(0.2f);
        confirmButton.setClickable(false);
        confirmButton.setEnabled(false);
        confirmButton.setAlpha(0.2f);
        notAuthorizedButton.setBackground(getResources().getDrawable(R.drawable.button_emui9_gray_selector));
        confirmButton.setBackground(getResources().getDrawable(R.drawable.button_emui9_gray_selector));
    }

    private void initData() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_membership_authrizion_info_not_authorized) {
            // Closes the screen only when the agreement is checked and ClickListenerUtil accepts
            // the tap as not being a rapid repeat.
            if (authorizeChecked && clickListenerUtil.whetherResponseClick()) {
                finish();
            }
        } else if (id == R.id.bt_membership_authrizion_info_confirm_authorized) {
            // When the network check fails, nothing happens and the user stays on this screen.
            if (MemberShipUtils.checkNetworkAvailable(mContext)) {
                SafeStartActivityUtil.startActivity(this,
                        new Intent(this, MembershipCardListActivity.class));
                // Finishing after the launch removes this screen from the back stack, so Back from
                // the list does not return here.
                finish();
            }
        } else if (id == R.id.hw_et_membership_authrizion_info_birthday_value) {
            createDatePickDialog();
        }
    }


    public void setInfoAndListener() {
        phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        // An 11-character cap matches the validation pattern, which is a leading 1 followed by ten
        // digits.
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        phoneEditText.setFilters(filters);
        EditTextUtil.getEditTextChanged(phoneEditText, new IEditTextChanged() {
            @Override
            public void onTextChanged(String old, String text) {
                // An empty field is not validated, so the error tip is left as it was.
                if (!TextUtils.isEmpty(phoneEditText.getText().toString())) {
                    // Any result other than YES shows the error text, and YES clears it; for
                    // example, a number starting with 2 fails on its first digit.
                    if (!YES.equals(checkPhoneNumber())) {
                        showPhoneError();
                    } else {
                        errorTipLayout.setError(null);
                    }
                }
            }
        });
    }

    /**
     * 校验手机号
     *
     * @return String Yes or NO
     */
    private String checkPhoneNumber() {
        if (phoneEditText != null) {
            // The pattern asks for a single '1' followed by exactly ten digits, so "10000000000"
            // fits it and "20000000000" does not.
            return EditTextUtil.matchViewText(phoneEditText, "[1]{1}\\d{10}");
        }
        // NO is returned when the field has not been bound yet.
        return "NO";
    }

    /**
     * EditText选择日期
     */
    public void createDatePickDialog() {
        Calendar calendar = Calendar.getInstance();
        // dayToMillis turns THE_DAY into epoch millis, and the Calendar splits it into year,
        // zero-based month and day for the dialog.
        calendar.setTime(new Date(dayToMillis(THE_DAY)));
        CustomDatePickerDialog picker =
                new CustomDatePickerDialog(MemberAuthorizionInfoActivity.this, new DataSetListener(),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), true);
        DatePickerDialog dateDialog = picker.getDialog(true);
        // The upper bound is the current moment, so the dialog is given no date after today; the
        // lower bound is MAX_USER_BIRTHDAY.
        picker.setMaxDate(System.currentTimeMillis());
        picker.setMinDate(dayToMillis(MAX_USER_BIRTHDAY));
        dateDialog.show();
    }

    /**
     * 展示错误信息
     */
    private void showPhoneError() {
        // Guards against being called before initViews has assigned the layout.
        if (errorTipLayout != null) {
            String phoneMsg = getResources().getString(R.string.huaweipay_telephone_error);
            errorTipLayout.setError(phoneMsg);
        }
    }

    /**
     * 时间转換
     *
     * @param strDate 传入的时间
     * @return 时间
     */
    public long dayToMillis(String strDate) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The pattern is parsed in the default locale and time zone, so the result is local
            // midnight of that date; single-digit months and days such as "1980-1-1" are accepted.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date ndate = formatter.parse(strDate);
            calendar.setTime(ndate);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            LogC.e(TAG, "dayToMillis ParseException ", false);
        }
        // On a parse failure the error is logged and -1 is returned instead of an exception
        // reaching the caller.
        return -1;
    }

    /**
     * 日期對話框監聽器
     */
    class DataSetListener implements DatePickerDialog.OnDateSetListener {
        /**
         * 主要是当用户设置了日期后触发
         *
         * @param datePicker 传入的日期windget
         * @param year 年
         * @param month 月
         * @param day 日
         */
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are zero-based, so 1 is added; for example, year 1990, month 0,
            // day 5 becomes "1990-1-5", unpadded like THE_DAY.
            birthdayEditText.setText(year + "-" + (month + 1) + "-" + day);
        }
    }

    /**
     * 设置CheckBox监听
     */
    class MemberAuthorizeCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Stores the state so onClick can check it again before finishing for the
            // not-authorized button.
            authorizeChecked = isChecked;
            // Clickable and enabled both follow the checkbox, so unchecking disables both buttons
            // again.
            notAuthorizedButton.setClickable(authorizeChecked);
            notAuthorizedButton.setEnabled(authorizeChecked);
            confirmButton.setClickable(authorizeChecked);
            confirmButton.setEnabled(authorizeChecked);
            // When checked, both buttons go fully opaque and only the confirm button gets the
            // foreground background with white text.
            if (authorizeChecked) {
                notAuthorizedButton.setAlpha(1.0f);
                confirmButton.setAlpha(1.0f);
                confirmButton.setBackground(getResources().
                        getDrawable(R.drawable.ps_button_emui9foreground_selector));
                confirmButton.setTextColor(getResources().getColor(R.color.emui_white));
            } else {
                // When unchecked, both buttons are dimmed back to 20% and the confirm button
                // returns to the gray background and the theme's primary text color.
                notAuthorizedButton.setAlpha(0.2f);
                confirmButton.setAlpha(0.2f);
                confirmButton.setBackground(getResources().
                        getDrawable(R.drawable.button_emui9_gray_selector));
                confirmButton.setTextColor(getResources().
                        getColor(com.huawei.base.R.color.attr_text_color_primary, getTheme()));
            }
        }
    }

    /**
     * 设置RadioButton监听
     */
    class AuthorizionCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked radio id to gender, 0 for male and 1 for female; any other id
            // leaves the previous value.
            if (checkedId == R.id.rb_membership_authrizion_info_male) {
                gender = 0;
            } else if (checkedId == R.id.rb_membership_authrizion_info_female) {
                gender = 1;
            }
        }
    }
}
