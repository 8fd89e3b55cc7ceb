/*
 * Adds a gift card for the user and supports the date input on the add screen. addGiftCard sends
 * the card number and merchant to the server, parses the returned pass data, downloads the pass,
 * and on success opens the gift card detail screen and finishes the current activity, while every
 * failure path shows the same error toast. buildPassJson builds the pass description locally from
 * form values, turning an optional valid date into a status block and an optional barcode type
 * into a barcode block. The date picker dialog is created in the constructor, and its confirm
 * callback stores the chosen value in selectedDate and shows it in dateView, so getDate returns
 * null until a date is picked or setDate is called.
 */
package com.huawei.wallet.pass.giftcard.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.uikit.hwdatepicker.widget.HwDatePicker;
import com.huawei.uikit.hwdatepicker.widget.HwDatePickerDialog;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.FormUtils;
import com.huawei.wallet.pass.giftcard.ui.GiftCardAddCardActivity;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.membership.common.server.OverseaPassTaskServer;
import com.huawei.wallet.pass.membership.common.util.CardAddUtils;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPrivateCardResponse;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gift card add plus data processing class
 * 礼品卡添加附带数据的处理类
 */
public class GiftCardResultManager {
    public static final String TAG = "oversea_GiftCardResultManager";

    /**
     * activity
     */
    public Activity activity;

    /**
     * dateView
     */
    public TextView dateView;

    /**
     * datePickerDialog
     */
    public com.huawei.uikit.phone.hwdatepicker.widget.HwDatePickerDialog datePickerDialog;

    /**
     * selectedDate
     */
    public String selectedDate;

    /**
     * The view must be looked up before the picker is built, and buttonClickCallback is already
     * assigned here because Java runs field initializers before the constructor body, even though
     * the field is declared at the end.
     */
    public GiftCardResultManager(Activity activity) {
        this.activity = activity;
        initDateView();
        initDatePicker();
    }

    /**
     * Each message is prefixed with the tag and sent under one fixed event id, so all reports from
     * this class share that id.
     */
    public static void reportLog(String message) {
        String errMessage = TAG + " : " + message;
        BaseHianalyticsUtil.h("WalletKitApp_015", errMessage);
    }

    /**
     * addGiftCard
     *
     * @param cardNumber  cardNumber
     * @param merchantNo  merchantNo
     * @param merchantAbb merchantAbb
     */
    public void addGiftCard(String cardNumber, String merchantNo, String merchantAbb) {
        // The server call is made on the calling thread and its response is used right away.
        OverseaPassTaskServer overseaPassTaskServer = new OverseaPassTaskServer(activity);
        AddPrivateCardResponse response = overseaPassTaskServer.addPrivateCard(cardNumber, merchantNo, merchantAbb);
        // A null response and a non-zero return code are handled alike; the code is logged as
        // text, or as null when no response came back.
        if (response == null || response.getReturnCode() != 0) {
            String returnResult = response != null ? response.getReturnCode() + "" : null;
            reportLog("response is false returnResult : " + returnResult);
            ToastManager.showToastText(activity, activity.getString(R.string.returnCode30099des));
            LogC.k(TAG, "click save ,respone is fail returnResult : " + returnResult);
            return;
        }
        // The field named private card id holds JSON that is turned into PassDataInfo; a null
        // result ends with the error toast.
        PassDataInfo passDataInfo = PassUtil.jsonToObject(response.getPrivateCardId(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.m(TAG, "onClick click save ,passDataInfo is empty", false);
            ToastManager.showToastText(activity, activity.getString(R.string.returnCode30099des));
            return;
        }
        // 下载卡片
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(activity);
        // 下载pass文件
        boolean isResult =
            downLoadPassManager.downLoadPassDataWithDefaultStatus("", "", passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(),
                passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken());
        // When the pass has a barcode, its type is taken from the "barCodeType" extra of the
        // intent that started the activity.
        if (passDataInfo.getFields().getBarCode() != null) {
            SafeIntent intent = new SafeIntent(activity.getIntent());
            passDataInfo.getFields().getBarCode().setType(intent.getStringExtra("barCodeType"));
        }
        reportLog("response is success,save pass result is" + isResult);
        if (isResult) {
            LogC.m(TAG, "onClick click save ,isResult is success", false);
            // Starting the detail screen, reporting success and finishing this activity are posted
            // to the UI thread; the detail screen is given the pass type and organization pass id,
            // and with SINGLE_TOP and CLEAR_TOP an existing instance above which activities sit is
            // reused instead of stacking a new one.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, GiftCardMainDetailActivity.class);
                    intent.putExtra("PassType", passDataInfo.getPassTypeIdentifier());
                    intent.putExtra("PassId", passDataInfo.getOrganizationPassId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SafeStartActivityUtil.startActivity(activity, intent);
                    OverseaPassCardReportManager.getInstance(activity).reportOperateEvent(
                        GiftCardAddCardActivity.class.getName(), "hwpass.type.giftcard.hmspublic",
                        "ADD", "SUCCESS",
                        "App");
                    activity.finish();
                }
            });
        } else {
            // A failed download reports an ADD/FAIL event with the same page, pass type and source
            // as the success case.
            LogC.m(TAG, "onClick click save ,isResult is fail", false);
            ToastManager.showToastText(activity, activity.getString(R.string.returnCode30099des));
            OverseaPassCardReportManager.getInstance(activity).reportOperateEvent(GiftCardAddCardActivity.class.getName(),
                "hwpass.type.giftcard.hmspublic", "ADD", "FAIL", "App");
        }
    }

    /**
     * getDate
     *
     * @return String
     */
    public String getDate() {
        return selectedDate;
    }

    /**
     * Build passjson
     *
     * @param passStyleIdentifier pass style identifier
     * @param merchantAbb         merchant name
     * @param cardholderName      cardholder name
     * @param cardNumber          card number
     * @param cardDate            card valid date
     * @param passTypeIdentifier  pass type identifier
     * @param barcodeType         barcode type
     * @return pass json string
     */
    public String buildPassJson(String passStyleIdentifier, String merchantAbb,String cardholderName, String cardNumber, String
            cardDate, String passTypeIdentifier, String barcodeType) {
        JSONObject root = new JSONObject();
        try {
            // Values are put in the order pass metadata, optional status, common fields, optional
            // barcode; a JSONException stops the sequence and the JSON built so far is still
            // returned.
            root.put("passVersion", "2.0");
            root.put("passStyleIdentifier", passStyleIdentifier);
            root.put("passTypeIdentifier", passTypeIdentifier);
            root.put("organizationName", merchantAbb);
            // The organization pass id is made unique per call only by the current time in
            // milliseconds.
            root.put("organizationPassId", "gift" + System.currentTimeMillis());
            JSONObject fields = new JSONObject();
            if (!TextUtils.isEmpty(cardDate)) {
                long passValue = CardAddUtils.localDateTimeToStamp(cardDate);
                long currentTime = System.currentTimeMillis();
                // An expiry already in the past is moved up to now, so the pass never starts out
                // expired: with now at 1,000,000 ms and a card date stamp of 500,000 ms, passValue
                // becomes 1,000,000, effectTime is written for 900,000 ms and expireTime for
                // 1,050,000 ms.
                if (passValue < currentTime) {
                    passValue = currentTime;
                }
                JSONObject status = new JSONObject();
                // put the status
                status.put("state", "active");
                // effectTime is set 100,000 ms (100 seconds) before now and expireTime 50,000 ms
                // (50 seconds) after the chosen date.
                status.put("effectTime", CardAddUtils.dateToUtcString(currentTime - 100000));
                // Due date
                status.put("expireTime", CardAddUtils.dateToUtcString(passValue + 50000));
                fields.put("status", status);
            }
            JSONArray commonFieldsArray = new JSONArray();
            JSONObject cardNumberJson = new JSONObject();
            // add card gift no
            cardNumberJson.put("key", "cardNumber");
            cardNumberJson.put("label", "Card No.");
            cardNumberJson.put("value", cardNumber);
            // The card number entry is always first, then the cardholder name when present, then
            // the merchant name; the card number also serves as barcode value and text.
            commonFieldsArray.put(cardNumberJson);
            // add holder name
            if(!TextUtils.isEmpty(cardholderName)){
                JSONObject cardHolderNameJson = new JSONObject();
                cardHolderNameJson.put("key","memberName");
                cardHolderNameJson.put("label","Member Name");
                cardHolderNameJson.put("value", cardholderName);
                commonFieldsArray.put(cardHolderNameJson);
            }
            // add merchant
            JSONObject merchantJson = new JSONObject();
            merchantJson.put("key", "merchantName");
            merchantJson.put("label", "Merchant Name");
            merchantJson.put("value", merchantAbb);
            commonFieldsArray.put(merchantJson);
            // add barcode
            if (!TextUtils.isEmpty(barcodeType)) {
                JSONObject barcodeJson = new JSONObject();
                barcodeJson.put("value", cardNumber);
                barcodeJson.put("text", cardNumber);
                barcodeJson.put("type", barcodeType);
                barcodeJson.put("encoding", "UTF-8");
                fields.put("barCode", barcodeJson);
            }
            fields.put("commonFields", commonFieldsArray);
            root.put("fields", fields);
        } catch (JSONException e) {
            LogC.m(TAG, "membershipTemplate json exception", false);
        }
        // The report records only whether the JSON text is empty, not its content.
        reportLog("save card is passData is empty:" + TextUtils.isEmpty(root.toString()));
        return root.toString();
    }

    // Initialize datePicker
    public final void initDatePicker() {
        LogC.m(TAG, "initDatePicker enter", false);
        // The dialog and its color setting are created only on the first call; the flag call below
        // runs every time.
        if (datePickerDialog == null) {
            datePickerDialog =
                new com.huawei.uikit.phone.hwdatepicker.widget.HwDatePickerDialog(activity,
                    R.style.Widget_Emui_HwDatePickerDialogStyle, buttonClickCallback, null);
            datePickerDialog.X(activity.getResources().getColor(R.color.wallet_revision_theme_color));
        }
        datePickerDialog.W(false);
        Date nowDate = new Date();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(nowDate);
    }

    // Initialize the dateView
    public final void initDateView() {
        // With no activity, dateView stays null.
        if (activity != null) {
            dateView = (TextView) activity.findViewById(R.id.hw_membership_card_date_edit);
        }
    }

    /**
     * setDate
     *
     * @param selectedDate selectedDate
     */
    public void setDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    // Call the time controls
    public void showTimePickerDialog() {
        LogC.m(TAG, "showTimePickerDialog enter", false);
        // Nothing is shown when the dialog was never created.
        if (datePickerDialog != null) {
            datePickerDialog.show();
        }
    }

    /**
     * updateDatePicker
     *
     * @param date date
     */
    public void updateDatePicker(String date) {
        // A date that FormUtils.parseUtcToLocal cannot turn into a Calendar leaves year, month and day at 0.
        // MONTH is zero-based, so March gives 2.
        Calendar calendar = FormUtils.parseUtcToLocal(date);
        int year = 0;
        if (calendar != null) {
            year = calendar.get(Calendar.YEAR);
        }
        int month = 0;
        if (calendar != null) {
            month = calendar.get(Calendar.MONTH);
        }
        int day = 0;
        if (calendar != null) {
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // The picker is updated only when the dialog exists; with a null calendar it gets 0 for
        // year, month and day.
        if (datePickerDialog != null) {
            datePickerDialog.e0(year, month, day);
        }
    }

    /**
     * queryServiceCard
     *
     * @param iServiceCardCallBack iServiceCardCallBack
     * @param cardNumber cardNumber
     */
    public void queryServiceCard(IServiceCardCallBack iServiceCardCallBack, String cardNumber) {
        (ComponentRepository.b().lookup("ServiceCard")
            .b(IServiceCard.class)).D(activity, cardNumber, null, iServiceCardCallBack);
    }

    /**
     * buttonClickCallback
     */
    public HwDatePickerDialog.OnButtonClickCallback buttonClickCallback = new HwDatePickerDialog.OnButtonClickCallback() {
        @Override
        public void a(HwDatePicker picker) {
            LogC.m(TAG, "onButtonClickCallback onNegativeButtonClick", false);
        }

        @Override
        public void b(HwDatePicker picker) {
            // selectedDate keeps the value exactly as read from the picker, while only the text
            // shown in dateView is converted by utcToLocalDate.
            selectedDate = CardAddUtils.getDatePickerValue(picker);
            dateView.setText(CardAddUtils.utcToLocalDate(selectedDate));
        }
    };
}
