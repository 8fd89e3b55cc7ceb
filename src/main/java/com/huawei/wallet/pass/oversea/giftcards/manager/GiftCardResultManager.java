/*
 * Drives adding a gift card and the steps after it. On creation it finds the date text view in the
 * activity's layout and builds a date picker whose confirm button stores the chosen date and shows
 * a shortened form of it. giftTemplate turns card values into a pass JSON string. addPrivateData
 * asks the server to add the card, downloads the returned pass and opens its detail page.
 * updateView starts a service card query. The activity's content view must be set before the
 * manager is created, or findViewById finds no date view.
 */
package com.huawei.wallet.pass.oversea.giftcards.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.support.widget.HwDatePicker;
import com.huawei.support.widget.HwDatePickerDialog;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassManager;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.oversea.common.ui.FormUtils;
import com.huawei.wallet.pass.oversea.giftcards.ui.GiftCardAddCardActivity;
import com.huawei.wallet.pass.oversea.loyalty.server.OverseaPassTaskServer;
import com.huawei.wallet.pass.oversea.loyalty.server.response.AddPrivateCardResponse;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardResultManager {
    private Activity activity;

    private TextView dateEditView;

    private HwDatePickerDialog datePickerDialog;

    /**
     * Holds the full formatted date from the last confirmed picker choice, or a value given to
     * setDateAndTime; it is null until either happens.
     */
    private String dateAndTime;

    private static final String TAG = "oversea_GiftCardResultManager";

    /**
     * bindViews runs before initDatePicker, and the buttonClickCallback field is initialised
     * before this body runs, so the picker receives a non-null callback.
     */
    public GiftCardResultManager(Activity activity) {
        this.activity = activity;
        bindViews();
        initDatePicker();
    }

    private void bindViews() {
        if (null != activity) {
            dateEditView = (TextView) activity.findViewById(R.id.hw_membership_card_date_edit);
        }
    }

    /**
     * Creates the picker only once, styled with HwDatePickerDialogStyle, and switches off its
     * lunar calendar mode.
     */
    private void initDatePicker() {
        LogC.i(TAG, "initDatePicker enter", false);
        if(datePickerDialog == null) {
            datePickerDialog =
                    new HwDatePickerDialog(activity, R.style.HwDatePickerDialogStyle, buttonClickCallback,
                            null);
        }
        datePickerDialog.setLunarSwitch(false);
        Calendar calendarNow = new GregorianCalendar();
        Date date = new Date();
        calendarNow.setTime(date);
    }

    /**
     * Shows the dialog if it exists; no date is set here, so call updateTimePickerDialog first to
     * preselect one.
     */
    public void showTimePickerDialog() {
        LogC.i(TAG, "showTimePickerDialog enter", false);
        if (null != datePickerDialog) {
            datePickerDialog.show();
        }
    }
    /**
     * Moves the picker to the date that FormUtils.parseUTCtoLocal reads from dateStr.
     * Calendar.MONTH is zero-based, so March gives 2, and it is passed on unchanged.
     */
    public void updateTimePickerDialog(String dateStr) {
        Calendar calendarNow = FormUtils.parseUTCtoLocal(dateStr);
        int yearOfNow = calendarNow.get(Calendar.YEAR);
        int monthOfNow = calendarNow.get(Calendar.MONTH);
        int dayOfNow = calendarNow.get(Calendar.DATE);
        if (null != datePickerDialog) {
            datePickerDialog.updateDate(yearOfNow, monthOfNow, dayOfNow);
        }
    }

    /**
     * On confirm, stores the full formatted picker date in dateAndTime and writes
     * CardAddUtils.cutOffDate of it into the date view; cancel only logs.
     */
    HwDatePickerDialog.OnButtonClickCallback buttonClickCallback =
            new HwDatePickerDialog.OnButtonClickCallback() {
                @Override
                public void onPositiveButtonClick(HwDatePicker picker) {
                    dateAndTime = CardAddUtils.formatDate(picker);
                    dateEditView.setText(CardAddUtils.cutOffDate(dateAndTime));
                }

                @Override
                public void onNegativeButtonClick(HwDatePicker picker) {
                    LogC.i(TAG, "onButtonClickCallback onNegativeButtonClick", false);
                }
            };

    /**
     * @param passstyle   passStyleIdentifier
     * @param programName organizationName
     * @param username    memberName
     * @param cardNo      cardNumber
     * @param expiryDate  expiryDate
     * @param identifier  passTypeIdentifier
     * @param barCodeType barCode type
     * @return fullPass
     */
    public String giftTemplate(String passstyle, String programName, String username, String cardNo,
                               String expiryDate, String identifier, String barCodeType) {
        // Builds a version "2.0" pass from the given values. If a JSONException stops the build
        // partway, the partly filled object is still returned as a string.
        JSONObject passData = new JSONObject();
        try {
            passData.put("passVersion", "2.0");
            passData.put("passStyleIdentifier", passstyle);
            passData.put("passTypeIdentifier", identifier);
            passData.put("organizationName", programName);
            // The id is "gift" followed by the current epoch milliseconds.
            passData.put("organizationPassId", "gift" + System.currentTimeMillis());
            JSONObject passFields = new JSONObject();

            // A status block is added only when an expiry date is given.
            if (!TextUtils.isEmpty(expiryDate)) {
                long expiryDateTime = CardAddUtils.shortDateTimeToStamp(expiryDate);
                long nowDateTime = System.currentTimeMillis();
                // An expiry already in the past is moved up to now, so expireTime never falls
                // earlier than the current time plus the margin below.
                if (expiryDateTime < nowDateTime) {
                    expiryDateTime = nowDateTime;
                }
                JSONObject status = new JSONObject();
                status.put("state", "active");
                // The card is active from 100000 ms (100 s) before now until 50000 ms (50 s) after
                // the expiry; for example, an expiry of yesterday gives expireTime = now + 50 s.
                status.put("effectTime", CardAddUtils.dataToUTC(nowDateTime - 100000L));
                status.put("expireTime", CardAddUtils.dataToUTC(expiryDateTime + 50000L));
                passFields.put("status", status);
            }
            // commonFields keeps this order: card number, then member name only when username is
            // non-empty, then merchant name, which repeats programName.
            JSONArray secondaryFieldsArray = new JSONArray();
            JSONObject cardNumber = new JSONObject();
            cardNumber.put("key", "cardNumber");
            cardNumber.put("label", "Card No.");
            cardNumber.put("value", cardNo);
            secondaryFieldsArray.put(cardNumber);
            if(!TextUtils.isEmpty(username)) {
                JSONObject userName = new JSONObject();
                userName.put("key", "memberName");
                userName.put("label", "Member Name");
                userName.put("value", username);
                secondaryFieldsArray.put(userName);
            }
            JSONObject identifierType = new JSONObject();
            identifierType.put("key", "merchantName");
            identifierType.put("label", "Merchant Name");
            identifierType.put("value", programName);
            secondaryFieldsArray.put(identifierType);
            // The barcode is added only when a barcode type is given, and it carries the card
            // number as both its value and its printed text.
            if (!TextUtils.isEmpty(barCodeType)) {
                JSONObject barCode = new JSONObject();
                barCode.put("value", cardNo);
                barCode.put("text", cardNo);
                barCode.put("type", barCodeType);
                barCode.put("encoding", "UTF-8");
                passFields.put("barCode", barCode);
            }
            passFields.put("commonFields", secondaryFieldsArray);
            passData.put("fields", passFields);
        } catch (JSONException e) {
            LogC.i(TAG, "membershipTemplate json exception", false);
        }
        // Reported even when a JSONException cut the build short.
        reportLog("save card passData is built");
        return passData.toString();
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    /**
     * Calls addPrivateCard on the server and acts on the result. Return code 0, with data that
     * PassUtil.jsonToObject turns into a PassDataInfo, leads to downloading the pass. A true
     * download result opens the detail page and reports success; a false one shows the error toast
     * and reports failure. A null response, a non-zero code or a null parse result also show that
     * toast.
     */
    public void addPrivateData(String identifier, String authToken, String serialNumber) {
        OverseaPassTaskServer passTaskApiImpl = new OverseaPassTaskServer(activity);
        AddPrivateCardResponse response =
                passTaskApiImpl.addPrivateCard(identifier, authToken, serialNumber);

        if (null != response && (0 == response.getReturnCode())) {
            final PassDataInfo passDataInfo =
                    PassUtil.jsonToObject(response.getObjectData(), PassDataInfo.class);
            if (null != passDataInfo) {
                DownLoadPassManager downLoadPassManager = new DownLoadPassManager(activity);
                // Downloads the pass using the web service URL, type identifier, serial number and
                // authorization token from the server reply; the first two arguments are empty
                // strings.
                boolean isResult = downLoadPassManager.downLoadPassData("", "",
                        passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(),
                        passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken());
                // Overwrites the barcode type on the parsed object with the "barCodeType" extra of
                // the activity's intent, read through SafeIntent; this runs after the download
                // call.
                if (null!=passDataInfo.getFields().getBarCode()){
                    SafeIntent intent = new SafeIntent(activity.getIntent());
                    passDataInfo.getFields().getBarCode().setType(intent.getStringExtra("barCodeType"));
                }
                reportLog("response is success,save pass result is" + isResult);
                if (isResult) {
                    LogC.i(TAG, "onClick click save ,isResult is success", false);
                    // Opening the detail page and finishing this activity are posted to the UI
                    // thread. CLEAR_TOP with SINGLE_TOP removes screens above an existing detail
                    // activity and reuses that activity instead of stacking a new one.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, GiftCardMainDetailActivity.class);
                            intent.putExtra("PassType",
                                    passDataInfo.getPassTypeIdentifier());
                            intent.putExtra("PassId",
                                    passDataInfo.getOrganizationPassId());
                            // 清除栈顶多余界面
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            SafeStartActivityUtil.startActivity(activity, intent);
                            //增加卡种添加成功上报
                            OverseaPassCardReportManager.getInstance(activity).reportOverseaPassCardBi(
                                    GiftCardAddCardActivity.class.getName(), "hwpass.type.giftcard.hmspublic",
                                    "ADD",
                                    "SUCCESS", "App");
                            // Finishing after the detail page starts takes this screen off the
                            // back stack.
                            activity.finish();

                        }
                    });
                } else {
                    LogC.i(TAG, "onClick click save ,isResult is fail", false);
                    ToastManager.show(activity, activity.getString(R.string.returnCode30099des));
                    //增加卡种添加失败上报
                    OverseaPassCardReportManager.getInstance(activity).reportOverseaPassCardBi(
                            GiftCardAddCardActivity.class.getName(), "hwpass.type.giftcard.hmspublic",
                            "ADD",
                            "FAIL", "App");
                }
            } else {
                LogC.i(TAG, "onClick click save ,passDataInfo is empty", false);
                ToastManager.show(activity, activity.getString(R.string.returnCode30099des));
            }
        } else {
            // returnResult stays null when there is no response; otherwise it is the code as text,
            // so a code of 5 gives "5".
            String returnResult = null;
            if (null != response) {
                returnResult = response.getReturnCode() + "";
            }
            reportLog("response is false returnResult : " + returnResult);
            ToastManager.show(activity, activity.getString(R.string.returnCode30099des));
            LogC.i(TAG, "click save ,respone is fail returnResult : " + returnResult);
        }
    }

    /**
     * Looks up the "ServiceCard" component, creates its IServiceCard and calls
     * asyncQueryServiceCardList with barCodeType as the second argument and null as the third;
     * results arrive through iServiceCardCallBack.
     */
    public void updateView(IServiceCardCallBack iServiceCardCallBack, String barCodeType) {
        (ComponentRepository.getRepository().lookup("ServiceCard")
                .create(IServiceCard.class))
                .asyncQueryServiceCardList(activity, barCodeType, null, iServiceCardCallBack);
    }

    /**
     * Sends the message to analytics under event id "WalletKitApp_015", prefixed with TAG so
     * entries from this class can be told apart.
     */
    private static void reportLog(String resultReport) {
        BaseHianalyticsUtil.reportLog("WalletKitApp_015",
                TAG + " : " + resultReport);
    }

}
