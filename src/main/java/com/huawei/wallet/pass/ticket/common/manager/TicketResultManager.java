/*
 * Drives the ticket result screen of a host Activity. The constructor looks up the date text and
 * the two code image views. showQrCode draws a codabar or QR bitmap into one of the images, and
 * showDatePicker opens a dialog whose callback writes the picked value into the date text.
 * buildPassData turns form values into a pass JSON string, and addPrivateData sends card data to
 * the server, downloads the returned pass and, on success, opens TicketPassDetailActivity and
 * finishes the host. The view fields are filled only once, in the constructor, so a null Activity
 * leaves them null for every later call.
 */
package com.huawei.wallet.pass.ticket.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePicker;
import com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePickerDialog;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.server.OverseaPassTaskServer;
import com.huawei.wallet.pass.membership.common.util.CardAddUtils;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPrivateCardResponse;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketResultManager {
    /**
     * Used as the log tag and also as the prefix of every analytics message sent by
     * reportAnalytics.
     */
    public static final String TAG = "oversea_TicketResultManager";
    /**
     * The host screen, and also the context for dp conversion, the picker dialog, toasts and the
     * server and download helpers.
     */
    public Activity activity;
    public TextView dateText;
    public ImageView barCodeImage;
    public ImageView qrCodeImage;

    /**
     * Handed to the picker dialog in showDatePicker: a writes the picker's value, formatted by
     * CardAddUtils, into dateText, and b only logs.
     */
    public HwDateAndTimePickerDialog.OnButtonClickCallback buttonClickCallback = new HwDateAndTimePickerDialog.OnButtonClickCallback() {
        @Override
        public void a(HwDateAndTimePicker hwDateAndTimePicker) {
            TicketResultManager.this.dateText.setText(CardAddUtils.getDateTimePickerValue(hwDateAndTimePicker));
        }

        @Override
        public void b(HwDateAndTimePicker hwDateAndTimePicker) {
            LogC.info(TicketResultManager.TAG, "onButtonClickCallback onNegativeButtonClick", false);
        }
    };

    /**
     * Views are resolved right away, so the Activity's content view must already hold the ticket
     * layout ids; findViewById returns null for any id it can't find.
     */
    public TicketResultManager(Activity activity) {
        this.activity = activity;
        initView();
    }

    public final void initView() {
        if (this.activity != null) {
            this.dateText = (TextView) this.activity.findViewById(R.id.ticket_date_edit);
            this.barCodeImage = (ImageView) this.activity.findViewById(R.id.scan_result_bar_code_img);
            this.qrCodeImage = (ImageView) this.activity.findViewById(R.id.scan_result_qr_code_img);
        }
    }

    /**
     * Encodes cardType as the code content and picks the format from the pass's barcode type.
     * "codabar" gives a 224x58 dp 1D bitmap in barCodeImage, and "qrCode" gives a 120x120 dp
     * bitmap in qrCodeImage. Any other non-empty type is only logged, and a missing pass, fields
     * or barcode does nothing. Matching is case-sensitive, so "QRCODE" falls into the log branch.
     */
    public void showQrCode(String cardType, PassDataInfo passDataInfo) {
        Bitmap reader1D;
        Bitmap qrcodeReader;
        LogC.info(TAG, "showQrCode enter", false);
        if (passDataInfo != null && passDataInfo.getFields() != null
                && passDataInfo.getFields().getBarCode() != null) {
            BarCodeInfo barCode = passDataInfo.getFields().getBarCode();
            if (barCode != null) {
                String barCodeType = barCode.getType();
                if ("codabar".equals(barCodeType)) {
                    reportAnalytics("show barCode is barCode");
                    reader1D = QrCodeUtils.createBarCode(cardType, UiUtil.dpToPx(this.activity, 224.0f), UiUtil.dpToPx(this.activity, 58.0f));
                    this.barCodeImage.setImageBitmap(reader1D);
                    // 0 is View.VISIBLE, so the image is revealed only after its bitmap is set.
                    this.barCodeImage.setVisibility(0);
                } else if ("qrCode".equals(barCodeType)) {
                    reportAnalytics("show barCode is qrcode");
                    qrcodeReader = QrCodeUtils.createQrCode(cardType, UiUtil.dpToPx(this.activity, 120.0f), UiUtil.dpToPx(this.activity, 120.0f));
                    this.qrCodeImage.setImageBitmap(qrcodeReader);
                    this.qrCodeImage.setVisibility(0);
                } else if (!TextUtils.isEmpty(barCodeType)) {
                    LogC.info(TAG, "showQrCode enter ,bar code type is " + barCodeType, false);
                }
            }
        }
    }

    /**
     * All events share one event id, and the message carries the TAG prefix, e.g. "show barCode is
     * qrcode" becomes "oversea_TicketResultManager : show barCode is qrcode".
     */
    public static void reportAnalytics(String str) {
        BaseHianalyticsUtil.reportEvent("WalletKitApp_015", TAG + " : " + str);
    }

    /**
     * Builds the phone variant of the picker dialog bound to buttonClickCallback and passes T a
     * calendar set to now. The chosen value reaches dateText only through that callback.
     */
    public void showDatePicker() {
        HwDateAndTimePickerDialog hwDateAndTimePickerDialog =
                new com.huawei.uikit.phone.hwdateandtimepicker.widget.HwDateAndTimePickerDialog(this.activity, this.buttonClickCallback);
        hwDateAndTimePickerDialog.V(false);
        hwDateAndTimePickerDialog.W(false);
        hwDateAndTimePickerDialog.X(false);
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(new Date());
        hwDateAndTimePickerDialog.T(gregorianCalendar);
        hwDateAndTimePickerDialog.show();
    }

    /**
     * passVersion is stored as passStyleIdentifier, while the passVersion key is fixed at "2.0".
     * The JSON's organizationPassId is generated here, and the organizationPassId argument instead
     * becomes the cardNumber common field and the barcode's value and text. All labels are fixed
     * English strings.
     */
    public String buildPassData(String passVersion, String organizationPassId, String organizationName, String departureCityName, String arrivalCityName, String departureTime, String seatNumber, String passTypeIdentifier) {
        JSONObject merchantField;
        JSONObject cardNoFieldData;
        JSONObject passData = new JSONObject();
        try {
            passData.put("passVersion", "2.0");
            passData.put("passStyleIdentifier", passVersion);
            passData.put("passTypeIdentifier", passTypeIdentifier);
            passData.put("organizationName", organizationName);
            // The id is "ticket" followed by the current millisecond count, so it changes with the
            // clock rather than with the inputs.
            passData.put("organizationPassId", "ticket" + System.currentTimeMillis());
            JSONObject fields = new JSONObject();
            JSONArray commonFieldsList = new JSONArray();
            JSONObject commonFields = new JSONObject();
            commonFields.put("key", "merchantName");
            commonFields.put("label", "Name");
            commonFields.put("value", organizationName);
            commonFieldsList.put(commonFields);
            JSONArray ticketInfoListFields = new JSONArray();
            JSONObject departureCityNameField = new JSONObject();
            departureCityNameField.put("key", "departureCityName");
            departureCityNameField.put("label", "Name");
            departureCityNameField.put("value", departureCityName);
            ticketInfoListFields.put(departureCityNameField);
            JSONObject arrivalCityNameField = new JSONObject();
            arrivalCityNameField.put("key", "arrivalCityName");
            arrivalCityNameField.put("label", "Name");
            arrivalCityNameField.put("value", arrivalCityName);
            ticketInfoListFields.put(arrivalCityNameField);
            // A stamp of 0 leaves the departureTime entry out entirely. Any other stamp is written
            // as a UTC string built by CardAddUtils.
            long departureTimeStamp = CardAddUtils.dateToStamp(departureTime);
            if (0 != departureTimeStamp) {
                merchantField = new JSONObject();
                merchantField.put("key", "departureTime");
                merchantField.put("label", "Time");
                merchantField.put("value", CardAddUtils.dateToUtcString(departureTimeStamp));
                ticketInfoListFields.put(merchantField);
            }
            // A null or empty seat number is skipped, so ticketInfoList ends up with two to four
            // entries when no exception occurs.
            if (!TextUtils.isEmpty(seatNumber)) {
                merchantField = new JSONObject();
                merchantField.put("key", "seatNumber");
                merchantField.put("label", "Number");
                merchantField.put("value", seatNumber);
                ticketInfoListFields.put(merchantField);
            }
            // The card number is added to commonFields after merchantName, not to ticketInfoList,
            // and the same value becomes the barcode payload below.
            merchantField = new JSONObject();
            merchantField.put("key", "cardNumber");
            merchantField.put("label", "Name");
            merchantField.put("value", organizationPassId);
            commonFieldsList.put(merchantField);
            cardNoFieldData = new JSONObject();
            cardNoFieldData.put("value", organizationPassId);
            cardNoFieldData.put("text", organizationPassId);
            fields.put("barCode", cardNoFieldData);
            fields.put("ticketInfoList", ticketInfoListFields);
            fields.put("commonFields", commonFieldsList);
            passData.put("fields", fields);
        } catch (JSONException e) {
            LogC.info(TAG, "membershipTemplate json exception", false);
        }
        reportAnalytics("save card is passData is empty: " + TextUtils.isEmpty(passData.toString()));
        return passData.toString();
    }

    /**
     * Treats the server response's private card id as pass JSON and downloads that pass. A null
     * response, a non-zero return code, a null parse result or a failed download each end with the
     * same bind-failed toast. Only a successful download opens the detail screen and finishes this
     * Activity.
     */
    public void addPrivateData(String organizationName, String organizationPassId, String cardData) {
        LogC.info(TAG, "addPrivateData enter", false);
        AddPrivateCardResponse response = new OverseaPassTaskServer(this.activity).addPrivateCard(organizationName, organizationPassId, cardData);
        if (response == null || response.getReturnCode() != 0) {
            LogC.info(TAG, "onClick save ,respone is fail", false);
            ToastManager.show(this.activity, this.activity.getString(R.string.ps_payment_bind_card_failed));
            return;
        }
        PassDataInfo passData = PassUtil.fromJson(response.getPrivateCardId(), PassDataInfo.class);
        if (passData != null) {
            // The download gets empty strings for its first two arguments, plus the web service
            // URL, type, serial number and authorization token read from the parsed pass.
            boolean isResult = new DownLoadPassManager(this.activity).downLoadPassDataWithDefaultStatus("", "", passData.getWebServiceURL(), passData.getPassTypeIdentifier(), passData.getSerialNumber(), passData.getAuthorizationToken());
            reportAnalytics("response is success,save pass result is" + isResult);
            if (isResult) {
                LogC.info(TAG, "onClick click save ,isResult is success", false);
                // Navigation is posted via runOnUiThread. The detail screen gets the pass type and
                // the organization pass id under the extras PassType and PassId, and a SUCCESS ADD
                // event is reported before the host finishes.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(TicketResultManager.this.activity, TicketPassDetailActivity.class);
                        intent.putExtra("PassType", passData.getPassTypeIdentifier());
                        intent.putExtra("PassId", passData.getOrganizationPassId());
                        // NEW_TASK | CLEAR_TOP | SINGLE_TOP
                        intent.setFlags(872415232);
                        SafeStartActivityUtil.startActivity(TicketResultManager.this.activity, intent);
                        OverseaPassCardReportManager.getInstance(TicketResultManager.this.activity).reportOperateEvent(TicketPassDetailActivity.class.getName(), "hwpass.type.transit.hmspublic", "ADD", "SUCCESS", "App");
                        TicketResultManager.this.activity.finish();
                    }
                });
                return;
            }
            LogC.info(TAG, "onClick save ,isResult is fail", false);
            ToastManager.show(this.activity, this.activity.getString(R.string.ps_payment_bind_card_failed));
            // Mirrors the success report with FAIL. The null-parse path below reports no such
            // event, only an analytics message.
            OverseaPassCardReportManager.getInstance(this.activity).reportOperateEvent(TicketPassDetailActivity.class.getName(), "hwpass.type.transit.hmspublic", "ADD", "FAIL", "App");
            return;
        }
        reportAnalytics("response is false");
        LogC.info(TAG, "onClick  save ,passDataInfo is empty", false);
        ToastManager.show(this.activity, this.activity.getString(R.string.ps_payment_bind_card_failed));
    }

    /**
     * Looks up the ServiceCard module in the component repository and asks its IServiceCard for a
     * card from entranceCardData, with null as the third argument. The result arrives only through
     * serviceCardCallBack.
     */
    public void loadServiceCard(IServiceCardCallBack serviceCardCallBack, String entranceCardData) {
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).requestServiceCard(this.activity, entranceCardData, null, serviceCardCallBack);
    }
}
