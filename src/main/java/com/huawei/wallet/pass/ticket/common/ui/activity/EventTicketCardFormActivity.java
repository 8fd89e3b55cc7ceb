/*
 * Builds the event-ticket entry form at runtime inside form_container and turns its contents into
 * a new pass. initView, called from onCreate, adds the items, wires the date-time dialog and
 * creates the validator and add manager. Picking a time stores selectedCalendar, which
 * buildPassDataInfo converts to UTC. submit validates, shows progress, builds the pass and adds it
 * under issuerId, then on success opens the detail screen and closes, or on failure shows a dialog
 * or toast; both outcomes are reported as ADD events. Subclasses can enable the merchant-name item
 * through hasMerchantName and replace initView and submit.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePicker;
import com.huawei.uikit.phone.hwdateandtimepicker.widget.HwDateAndTimePickerDialog;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwedittext.widget.HwIconTextLayout;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.operator.AddCallback;
import com.huawei.wallet.pass.common.operator.PassCardAddManager;
import com.huawei.wallet.pass.common.ui.CardNumberBase;
import com.huawei.wallet.pass.common.util.FormUtils;
import com.huawei.wallet.pass.common.util.JumpUtils;
import com.huawei.wallet.pass.common.util.ValidateUtils;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class EventTicketCardFormActivity extends CardNumberBase {
    /**
     * Shared by the picked-time and prefilled-time formatters; it shows minutes, not seconds.
     */
    public static final String TIME_FORMAT_PATTERN = "yyyy/MM/dd HH:mm";

    public static final String TAG = "EventTicketCardFormActivity";

    /**
     * Issuer sent with the add request when submit runs.
     */
    public String issuerId;

    /**
     * Used by buildPassDataInfo only when hasMerchantName is false; null until setMerchantName is
     * called.
     */
    public String merchantName;

    /**
     * Becomes the new pass's passTypeIdentifier.
     */
    public String passTypeIdentifier;

    /**
     * Becomes the new pass's passStyleIdentifier.
     */
    public String styleIdentifier;

    public HwEditText merchantNameEdit;

    public HwEditText cardNameEdit;

    public HwEditText addressEdit;

    public HwEditText gateEdit;

    public HwEditText sectionEdit;

    public HwEditText rowEdit;

    public HwEditText seatEdit;

    public HwDateAndTimePickerDialog dateTimePickerDialog;

    public HwIconTextLayout timeLayout;

    public LinearLayout formContainer;

    public ValidateUtils validator;

    /**
     * Last time chosen in the picker or prefilled by a subclass; null until one of those runs.
     */
    public Calendar selectedCalendar;

    public PassCardAddManager cardAddManager;

    /**
     * Calendar.set takes the month zero-based, so 0 is January, and the picker value is passed
     * unchanged. Seconds and milliseconds stay at the current moment's values, which the pattern
     * does not show.
     */
    public final String formatPickedDateTime(HwDateAndTimePicker picker) {
        int year = picker.getYear();
        int monthJava = picker.getMonth();
        int dayOfMonth = picker.getDayOfMonth();
        int hour = picker.getHour();
        int minute = picker.getMinute();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthJava, dayOfMonth, hour, minute);
        this.selectedCalendar = calendar;
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_PATTERN);
        return sdf.format(calendar.getTime());
    }

    public final void setupTimePicker() {
        com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePickerDialog.OnButtonClickCallback buttonCallback =
            new com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePickerDialog.OnButtonClickCallback() {
            @Override
            public void a(HwDateAndTimePicker picker) {
                String display = formatPickedDateTime(picker);
                timeLayout.setText(display);
            }

            @Override
            public void b(HwDateAndTimePicker picker) {

            }
        };
        // Needs timeLayout already created, because the listeners below attach to it; initView
        // calls this right after adding the time item.
        this.dateTimePickerDialog = new HwDateAndTimePickerDialog(this, buttonCallback);
        this.dateTimePickerDialog.V(false);
        this.dateTimePickerDialog.X(false);
        // The dialog receives the current moment through T before it is first shown.
        GregorianCalendar defaultDate = new GregorianCalendar();
        defaultDate.setTime(new Date());
        this.dateTimePickerDialog.T(defaultDate);
        // Both the text and its icon open the same dialog, and each click is also passed to
        // ViewClickInstrumentation.
        this.timeLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                dateTimePickerDialog.show();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        this.timeLayout.setOnIconClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                dateTimePickerDialog.show();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // Not focusable, so the field takes no typed input and its text comes from the dialog.
        this.timeLayout.getEditText().setFocusable(false);
    }

    /**
     * In the base form this is false; the flag decides whether initView adds a merchant edit,
     * validateInput checks it and buildPassDataInfo reads it instead of merchantName.
     */
    public boolean hasMerchantName() {
        return false;
    }

    public void setMerchantName(String name) {
        this.merchantName = name;
    }

    /**
     * Checks run in form order and stop at the first failure, passing that field's tip to the
     * validator. Gate, section, row and seat are not checked here.
     */
    public boolean validateInput() {
        if (hasMerchantName() && !validator.validateEditText(merchantNameEdit, R.string.ps_oversea_coupon_company_tips)) {
            return false;
        } else if (!validator.validateEditText(cardNameEdit, R.string.ps_oversea_ticket_title_tips)) {
            return false;
        } else if (!validator.validateIconTextLayout(timeLayout, R.string.ps_oversea_ticket_time_tips)) {
            return false;
        } else if (!validator.validateEditText(addressEdit, R.string.ps_oversea_ticket_address_tips)) {
            return false;
        } else if (!validator.validateScanTextLayout(inputLayout, R.string.ps_oversea_ticket_numbe_hint)) {
            return false;
        }
        return true;
    }

    public void initView() {
        // Sets the label and hint of the inherited card number input before initCardNumberInput
        // adds it to the container.
        super.setInputStyle(R.string.ps_oversea_ticket_numbe_label, R.string.ps_oversea_ticket_numbe_hint);
        // Needs a content view already set; this class sets none, so a subclass must set one
        // first, as the edit form does.
        formContainer = (LinearLayout) this.findViewById(R.id.form_container);
        if (hasMerchantName()) {
            merchantNameEdit = FormUtils.addCardFormItem(formContainer, R.string.ps_membership_company,
                R.string.ps_membership_company_name, true);
        }
        // The last argument is true for name, time and address and false for gate, section, row
        // and seat, matching which items validateInput checks.
        cardNameEdit = FormUtils.addCardFormItem(formContainer, R.string.ps_oversea_ticket_card_name_label,
            R.string.ps_oversea_ticket_card_name_hint, true);
        timeLayout = FormUtils.addTimeFormItem(formContainer, R.string.ps_oversea_ticket_card_time_label,
            R.string.ps_oversea_ticket_card_time_hint, true);
        setupTimePicker();
        addressEdit = FormUtils.addCardFormItem(formContainer, R.string.ps_oversea_ticket_card_address_label,
            R.string.ps_oversea_ticket_card_address_hint, true);
        initCardNumberInput(formContainer);
        gateEdit = FormUtils.addCardFormItem(formContainer, R.string.ps_oversea_card_gate_label,
            R.string.ps_oversea_card_gate_hint, false);
        sectionEdit = FormUtils.addCardFormItem(formContainer, R.string.ps_oversea_card_section_label,
            R.string.ps_oversea_card_section_hint, false);
        rowEdit = FormUtils.addCardFormItem(formContainer, R.string.ps_oversea_card_row_label,
            R.string.ps_oversea_card_row_hint, false);
        seatEdit = FormUtils.addCardFormItem(formContainer, R.string.ps_oversea_card_seat_label,
            R.string.ps_oversea_card_seat_hint, false);
        // validateInput and submit need these two objects, so initView must run before either is
        // called.
        validator = new ValidateUtils(this);
        cardAddManager = new PassCardAddManager(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
    }

    public void submit(View view) {
        // Invalid input returns before progress is shown, so there is no dialog to cancel.
        if (!validateInput()) {
            return;
        }
        showProgress(getResources().getString(R.string.saving));
        PassDataInfo cardData = this.buildPassDataInfo();
        AddCallback callback = new AddCallback() {
            @Override
            public void onSuccess(PassDataInfo cardData) {
                cancelProgress();
                JumpUtils.startDetailActivity(EventTicketCardFormActivity.this,
                    CardTypeGroup.EVENT_TICKET, cardData.getPassTypeIdentifier(),
                    cardData.getOrganizationPassId());
                OverseaPassCardReportManager.getInstance(EventTicketCardFormActivity.this)
                    .reportOperateEvent(EventTicketCardFormActivity.class.getName(),
                        "hwpass.type.ticket.hmspublic", "ADD", "SUCCESS", "App");
                finish();
            }

            @Override
            public void onError(int errorCode) {
                cancelProgress();
                // Code 1006 shows the stop-service dialog and any other code a generic failure
                // toast; both paths then report FAIL.
                if (errorCode == 1006) {
                    new StopServiceDialog().showDialog(EventTicketCardFormActivity.this);
                } else {
                    showToast(getString(R.string.ps_payment_bind_card_failed));
                }

                OverseaPassCardReportManager.getInstance(EventTicketCardFormActivity.this)
                    .reportOperateEvent(EventTicketCardFormActivity.class.getName(),
                        "hwpass.type.ticket.hmspublic", "ADD", "FAIL", "App");
            }
        };
        // Asynchronous; the callback above cancels the progress shown before the request.
        this.cardAddManager.addCardAsync(issuerId, cardData, callback);
    }

    /**
     * The organization id is built from the current time in milliseconds; for example, a
     * currentTimeMillis of 12345 gives "event_ticket_12345".
     */
    public PassDataInfo buildPassDataInfo() {
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setPassVersion("10.0");
        passDataInfo.setPassTypeIdentifier(passTypeIdentifier);
        passDataInfo.setPassStyleIdentifier(styleIdentifier);
        String organizationPassId = "event_ticket_" + System.currentTimeMillis();
        passDataInfo.setOrganizationPassId(organizationPassId);
        ArrayList<PassDataFieldInfo> commonFields = new ArrayList<>();
        ArrayList<PassDataFieldInfo> timeFields = new ArrayList<>();
        ArrayList<PassDataFieldInfo> appendFields = new ArrayList<>();
        // The merchant name comes from its edit when shown, otherwise from merchantName, which may
        // still be null.
        if (hasMerchantName()) {
            FormUtils.addField(commonFields, "merchantName",
                merchantNameEdit.getText().toString());
        } else {
            FormUtils.addField(commonFields, "merchantName", merchantName);
        }
        FormUtils.addField(commonFields, "name", cardNameEdit.getText().toString());
        FormUtils.addField(commonFields, "address", addressEdit.getText().toString());
        // The single startTime entry is selectedCalendar in UTC, as last set by the picker or a
        // prefill.
        String timeValue = FormUtils.formatUtc(selectedCalendar);
        FormUtils.addField(timeFields, "startTime", timeValue);
        // The four optional fields go through addLocalizedField with the application context,
        // unlike the common fields.
        FormUtils.addLocalizedField(getApplicationContext(), appendFields, "gate",
            gateEdit.getText().toString());
        FormUtils.addLocalizedField(getApplicationContext(), appendFields, "section",
            sectionEdit.getText().toString());
        FormUtils.addLocalizedField(getApplicationContext(), appendFields, "row",
            rowEdit.getText().toString());
        FormUtils.addLocalizedField(getApplicationContext(), appendFields, "seat",
            seatEdit.getText().toString());
        PassDataField passData = new PassDataField();
        passData.setCommonFields(commonFields);
        passData.setTimeList(timeFields);
        passData.setAppendFields(appendFields);
        // The card number text is turned into the barcode by the inherited setBarCodeField.
        this.setBarCodeField(passData, inputLayout.getText().toString());
        passDataInfo.setFields(passData);
        return passDataInfo;
    }


}
