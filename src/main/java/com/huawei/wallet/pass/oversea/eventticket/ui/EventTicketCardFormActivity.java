/*
 * Builds and submits the shared event ticket form used by the add, default-add and edit screens.
 * onCreate calls initView; subclasses override it to set their layout first and then call up, so
 * form_container exists before fields are added to it. The use-time field opens a date and time
 * picker that records useTime. submit validates, turns the inputs into a PassDataInfo with common,
 * time and append field lists plus a barcode, and sends it with issuerId through
 * PassCardAddManager.add. issuerId, passType and passStyle are left for subclasses to fill.
 */
package com.huawei.wallet.pass.oversea.eventticket.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.support.widget.HwIconTextLayout;
import com.huawei.support.widget.hwdateandtimepicker.HwDateAndTimePicker;
import com.huawei.support.widget.hwdateandtimepicker.HwDateAndTimePickerDialog;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.ui.CardNumberBase;
import com.huawei.wallet.pass.oversea.common.ui.FormUtils;
import com.huawei.wallet.pass.oversea.common.ui.JumpUtils;
import com.huawei.wallet.pass.oversea.common.ui.ValidateUtils;
import com.huawei.wallet.pass.oversea.operator.AddCallback;
import com.huawei.wallet.pass.oversea.operator.PassCardAddManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Parent form activity for adding and editing usage of event ticket.
 *
 */
public class EventTicketCardFormActivity extends CardNumberBase {

    private static final String TAG = EventTicketCardFormActivity.class.getSimpleName();

    /**
     * Display format for the use time; for example hour 9 and minute 5 render their part as
     * "09:05".
     */
    protected static final String TIME_PATTERN = "yyyy/MM/dd HH:mm";

    /**
     * Set by subclasses from Intent extras, a service card lookup or default card data, and copied
     * into the pass as they stand; they stay null if never set.
     */
    protected String issuerId;
    protected String passType;
    protected String passStyle;

    /**
     * Created at the end of initView, so validate depends on initView having completed.
     */
    protected ValidateUtils validator;

    /**
     * Used only by this class's submit; the edit screen creates its own manager.
     */
    private PassCardAddManager passCardAddManager;

    protected LinearLayout mContainer;

    /**
     * Null unless needCompany is true; every read of it here is guarded by needCompany.
     */
    protected EditText mCompany;

    //票名
    protected EditText mTicketName;

    //使用时间
    protected HwIconTextLayout mUseTime;

    //地点
    protected EditText mAddress;

    //入口
    protected EditText mGate;

    //区域，进入区域
    protected EditText mSection;

    //排
    protected EditText mRow;

    //座位
    protected EditText mSeat;

    //HW时间，日期选择控件
    protected HwDateAndTimePickerDialog hwDateAndTimePickerDialog;

    /**
     * Company name from setCompany, used as merchantName only when needCompany is false.
     */
    private String company;


    /**
     * 选择的使用时间
     */
    protected Calendar useTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call setContentView before super.initView, since initView reads views from
        // the content layout.
        initView();
    }

    protected void initView() {
        setCardInfo(R.string.ps_oversea_ticket_numbe_label, R.string.ps_oversea_ticket_numbe_hint);
        mContainer = findViewById(R.id.form_container);
        // The last argument is true for company, name, time and address, the fields validate
        // checks, and false for the optional seat details.
        if (needCompany()) {
            mCompany = FormUtils.addFormItem(mContainer, R.string.ps_membership_company, R.string.ps_membership_company_name, true);
        }
        mTicketName = FormUtils.addFormItem(mContainer, R.string.ps_oversea_ticket_card_name_label, R.string.ps_oversea_ticket_card_name_hint, true);
        mUseTime = FormUtils.addFormTimeItem(mContainer, R.string.ps_oversea_ticket_card_time_label, R.string.ps_oversea_ticket_card_time_hint, true);
        // Must follow the creation of mUseTime, because the picker setup attaches click listeners
        // to it.
        initDateTimePicker();
        mAddress = FormUtils.addFormItem(mContainer, R.string.ps_oversea_ticket_card_address_label,
                R.string.ps_oversea_ticket_card_address_hint, true);
        // Creates mCardNumber between address and the seat details; validate and
        // createPassDataInfo both read it.
        initCardNumber(mContainer);
        mGate = FormUtils.addFormItem(mContainer, R.string.ps_oversea_card_gate_label, R.string.ps_oversea_card_gate_hint, false);
        mSection = FormUtils.addFormItem(mContainer, R.string.ps_oversea_card_section_label, R.string.ps_oversea_card_section_hint, false);
        mRow = FormUtils.addFormItem(mContainer, R.string.ps_oversea_card_row_label, R.string.ps_oversea_card_row_hint, false);
        mSeat = FormUtils.addFormItem(mContainer, R.string.ps_oversea_card_seat_label, R.string.ps_oversea_card_seat_hint, false);
        validator = new ValidateUtils(this);
        passCardAddManager = new PassCardAddManager(this);
    }


    /**
     * Only consulted when needCompany is false; the Intent-driven add screen passes the card
     * title.
     */
    protected void setCompany(String company) {
        this.company = company;
    }

    /**
     * 初始化日期时间选择器
     */
    private void initDateTimePicker() {

        HwDateAndTimePickerDialog.OnButtonClickCallback onButtonClickCallback =
                new HwDateAndTimePickerDialog.OnButtonClickCallback() {

                    @Override
                    public void onPositiveButtonClick(HwDateAndTimePicker datePicker) {
                        String time = formatPickerTime(datePicker);
                        mUseTime.setText(time);
                    }

                    // Cancel does nothing, so the current text and useTime stay as they were.
                    @Override
                    public void onNegativeButtonClick(HwDateAndTimePicker datePicker) {
                    }
                };
        hwDateAndTimePickerDialog =
                new HwDateAndTimePickerDialog(this, onButtonClickCallback);
        hwDateAndTimePickerDialog.setIsLunarEnabled(false);
        hwDateAndTimePickerDialog.setIsMinuteIntervalFiveMinute(false);
        // The current moment is passed as the picker's upper bound.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        hwDateAndTimePickerDialog.setCustomArbitraryUpperBounds(calendar);

        // Tapping either the text or the icon opens the same dialog.
        mUseTime.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hwDateAndTimePickerDialog.show();
            }
        });
        mUseTime.setOnIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hwDateAndTimePickerDialog.show();
            }
        });
        // Not focusable, so the field takes no keyboard input and the time can only come from the
        // picker or from code.
        mUseTime.getEditText().setFocusable(false);
    }

    /**
     * 根据选择的日期时间更新useTime，并返回格式化后的时间
     */
    private String formatPickerTime(HwDateAndTimePicker datePicker) {
        // Picker values go straight into Calendar.set, whose month is zero-based, so the picker's
        // month must use the same base.
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        int hourOfDay = datePicker.getHour();
        int minute = datePicker.getMinute();

        // Uses a local zone calendar. Seconds and milliseconds remain those of the current moment,
        // since this set overload leaves them.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hourOfDay, minute);

        // useTime is what createPassDataInfo sends; the returned string is only the visible text.
        useTime = calendar;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_PATTERN);
        return simpleDateFormat.format(calendar.getTime());
    }


    public void submit(View view) {
        // Stops at the first invalid field, without showing progress or sending anything.
        if (!validate()) {
            return;
        }
        showProgress(getResources().getString(R.string.saving));
        PassDataInfo pdi = createPassDataInfo();
        AddCallback addCallback = new AddCallback() {
            @Override
            public void success(PassDataInfo passDataInfo) {
                cancelProgress();
                JumpUtils.jumpToDetails(EventTicketCardFormActivity.this, CardTypeGroup.EVENT_TICKET,
                        passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
                OverseaPassCardReportManager.getInstance(EventTicketCardFormActivity.this).reportOverseaPassCardBi(EventTicketCardFormActivity.class.getName(),
                        "hwpass.type.ticket.hmspublic", "ADD", "SUCCESS", "App");
                // Closes the form only after the details screen has been launched.
                finish();
            }

            @Override
            public void failed(int errorCode) {
                // The form stays open with its input so the user can retry.
                cancelProgress();
                showToast(getString(R.string.ps_payment_bind_card_failed));
                OverseaPassCardReportManager.getInstance(EventTicketCardFormActivity.this).reportOverseaPassCardBi(EventTicketCardFormActivity.class.getName(),
                        "hwpass.type.ticket.hmspublic", "ADD", "FAIL", "App");

            }
        };
        // Results come back through addCallback, which clears the progress dialog in both
        // branches.
        passCardAddManager.add(issuerId, pdi, addCallback);
    }

    protected PassDataInfo createPassDataInfo() {
        PassDataInfo passDataInfo = new PassDataInfo();

        passDataInfo.setPassVersion("10.0");
        passDataInfo.setPassTypeIdentifier(passType);
        passDataInfo.setPassStyleIdentifier(passStyle);
        // Each build gets a new id from the clock; for example 12345 milliseconds gives
        // "event_ticket_12345".
        passDataInfo.setOrganizationPassId("event_ticket_" + System
                .currentTimeMillis());

        ArrayList<PassDataFieldInfo> commonFields = new ArrayList<>();
        ArrayList<PassDataFieldInfo> timeFields = new ArrayList<>();
        ArrayList<PassDataFieldInfo> appendFields = new ArrayList<>();

        // Reads the visible company field when it exists; otherwise it uses company from
        // setCompany, which is null if never set.
        if (needCompany()) {
            FormUtils.addField(commonFields, "merchantName", mCompany.getText().toString());
        } else {
            FormUtils.addField(commonFields, "merchantName", company);
        }

        FormUtils.addField(commonFields, "name", mTicketName.getText().toString());
        FormUtils.addField(commonFields, "address", mAddress.getText().toString());

        // useTime is set by formatPickerTime or, on the edit screen, by updateUseTime; formatToUTC
        // turns it into the stored startTime.
        FormUtils.addField(timeFields, "startTime", FormUtils.formatToUTC(useTime));

        // The optional details go through addFieldLabelWithMutiLanguage with the application
        // context, unlike the common fields, and are added even when empty.
        FormUtils.addFieldLabelWithMutiLanguage(getApplicationContext(), appendFields, "gate", mGate.getText().toString());
        FormUtils.addFieldLabelWithMutiLanguage(getApplicationContext(), appendFields, "section", mSection.getText().toString());
        FormUtils.addFieldLabelWithMutiLanguage(getApplicationContext(), appendFields, "row", mRow.getText().toString());
        FormUtils.addFieldLabelWithMutiLanguage(getApplicationContext(), appendFields, "seat", mSeat.getText().toString());

        PassDataField passDataField = new PassDataField();
        passDataField.setCommonFields(commonFields);
        passDataField.setTimeList(timeFields);
        passDataField.setAppendFields(appendFields);

        // The barcode comes from the ticket number field, which validate checks before this runs.
        setBarCodeInfo(passDataField, mCardNumber.getText().toString());

        passDataInfo.setFields(passDataField);
        return passDataInfo;
    }

    protected boolean validate() {
        // Checks run in form order and return at the first failure, so later fields are not
        // checked in that pass.
        if (needCompany()) {
            if (!validator.validate(mCompany, R.string.ps_oversea_coupon_company_tips)) {
                return false;
            }
        }

        if (!validator.validate(mTicketName, R.string.ps_oversea_ticket_title_tips)) {
            return false;
        }

        if (!validator.validate(mUseTime, R.string.ps_oversea_ticket_time_tips)) {
            return false;
        }

        if (!validator.validate(mAddress, R.string.ps_oversea_ticket_address_tips)) {
            return false;
        }

        if (!validator.validate(mCardNumber, R.string.ps_oversea_ticket_numbe_hint)) {
            return false;
        }

        return true;
    }

    /**
     * Default false: the company field is neither built nor validated, and merchantName comes from
     * company instead. Subclasses return true to get the field.
     */
    protected boolean needCompany() {
        return false;
    }


}
