/*
 * Drives the manual add-ticket screen. It binds the date field and the two code images from the
 * activity, lets the user pick a date no later than now, builds the pass JSON for a ticket, draws
 * its bar or QR code, and sends the add request to the server. addPrivateData asks the server to
 * add the card, turns the reply into a PassDataInfo and downloads the pass with it; on success it
 * opens the ticket detail screen and closes this one. Every view written to comes from bindViews,
 * so the activity layout must already be set when the constructor runs. Steps and outcomes go to
 * an analytics log through reportHianalytics.
 */
package com.huawei.wallet.pass.oversea.ticket.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.support.widget.hwdateandtimepicker.HwDateAndTimePicker;
import com.huawei.support.widget.hwdateandtimepicker.HwDateAndTimePickerDialog;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassManager;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.loyalty.server.OverseaPassTaskServer;
import com.huawei.wallet.pass.oversea.loyalty.server.response.AddPrivateCardResponse;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 涉及与服务器交互、中间结果展示的类。
 * 添加成功之后启动详情页
 *
 */
public class TicketResultManager {
    private static final String TAG = "oversea_TicketResultManager";

    private Activity activity;

    private TextView ticketDateView;

    private ImageView barCodeImage;

    private ImageView qrCodeImage;

    public TicketResultManager(Activity activity) {
        this.activity = activity;
        bindViews();
    }

    /**
     * 调出时间选择器
     *
     */
    public void showTimePickerDialog() {
        // The lunar calendar and five-minute steps are turned off, and the upper bound is the
        // current moment, so a future date cannot be chosen; the choice is written back through
        // pickerCallback.
        HwDateAndTimePickerDialog dateAndTimePickerDialog =
                new HwDateAndTimePickerDialog(activity, pickerCallback);

        dateAndTimePickerDialog.setIsLunarEnabled(false);
        dateAndTimePickerDialog.setIsLunarTime(false);
        dateAndTimePickerDialog.setIsMinuteIntervalFiveMinute(false);
        GregorianCalendar upBound = new GregorianCalendar();
        upBound.setTime(new Date());
        dateAndTimePickerDialog.setCustomArbitraryUpperBounds(upBound);
        dateAndTimePickerDialog.show();
    }

    HwDateAndTimePickerDialog.OnButtonClickCallback pickerCallback =
            new HwDateAndTimePickerDialog.OnButtonClickCallback() {
                @Override
                public void onPositiveButtonClick(HwDateAndTimePicker datePicker) {
                    // Writes the picked date and time into the date field in the format that
                    // CardAddUtils.formatTime gives; cancelling only logs.
                    ticketDateView.setText(CardAddUtils.formatTime(datePicker));
                }

                @Override
                public void onNegativeButtonClick(HwDateAndTimePicker datePicker) {
                    LogC.i(TAG, "onButtonClickCallback onNegativeButtonClick", false);
                }
            };

    private void bindViews() {
        // With a null activity the three view fields stay null.
        if (activity != null) {
            ticketDateView = activity.findViewById(R.id.ticket_date_edit);

            barCodeImage = activity.findViewById(R.id.scan_result_bar_code_img);

            qrCodeImage = activity.findViewById(R.id.scan_result_qr_code_img);
        }
    }

    /**
     * 拼接通票模板信息
     *
     * @param passStyleIdentifier 模板标识
     * @param cardNumber 卡号
     * @param cardMerchant 商户
     * @param departureCity 起始地
     * @param arrivalCity 目的地
     * @param departureTime 发车时间
     * @param seatNumber 座位编号
     * @param passTypeIdentifier 卡券类型标识
     * @return 模板JSON字符串
     */
    public String ticketTemplate(String passStyleIdentifier, String cardNumber, String cardMerchant,
                                 String departureCity, String arrivalCity, String departureTime,
                                 String seatNumber, String passTypeIdentifier) {
        // The result has top-level identifiers plus a fields object holding barCode,
        // ticketInfoList and commonFields. The card number appears three times: as a common field
        // and as the barcode value and text.
        JSONObject template = new JSONObject();
        try {
            template.put("passVersion", "2.0");
            template.put("passStyleIdentifier", passStyleIdentifier);
            template.put("passTypeIdentifier", passTypeIdentifier);
            template.put("organizationName", cardMerchant);
            // The id is the word ticket followed by the current milliseconds, so two templates
            // made in the same millisecond share an id.
            template.put("organizationPassId", "ticket" + System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject();

            JSONArray commonFields = new JSONArray();

            JSONObject name = new JSONObject();
            name.put("key", "merchantName");
            name.put("label", "Name");
            name.put("value", cardMerchant);
            commonFields.put(name);

            JSONArray ticketInfoList = new JSONArray();

            JSONObject startStationName = new JSONObject();
            startStationName.put("key", "departureCityName");
            startStationName.put("label", "Name");
            startStationName.put("value", departureCity);
            ticketInfoList.put(startStationName);

            JSONObject endStationName = new JSONObject();
            endStationName.put("key", "arrivalCityName");
            endStationName.put("label", "Name");
            endStationName.put("value", arrivalCity);
            ticketInfoList.put(endStationName);

            // When dateToStamp returns 0, the departure time entry is left out entirely rather
            // than sent as a zero time. A seat entry is likewise added only for a non-empty seat
            // number.
            long timestamp = CardAddUtils.dateToStamp(departureTime);
            if (timestamp != 0L) {
                JSONObject startTime = new JSONObject();
                startTime.put("key", "departureTime");
                startTime.put("label", "Time");
                String startTimeString = CardAddUtils.dataToUTC(timestamp);
                startTime.put("value", startTimeString);
                ticketInfoList.put(startTime);
            }

            if (!TextUtils.isEmpty(seatNumber)) {
                JSONObject seat = new JSONObject();
                seat.put("key", "seatNumber");
                seat.put("label", "Number");
                seat.put("value", seatNumber);
                ticketInfoList.put(seat);
            }

            JSONObject number = new JSONObject();
            number.put("key", "cardNumber");
            number.put("label", "Name");
            number.put("value", cardNumber);

            commonFields.put(number);

            JSONObject barcode = new JSONObject();
            barcode.put("value", cardNumber);
            barcode.put("text", cardNumber);

            jsonObject.put("barCode", barcode);
            jsonObject.put("ticketInfoList", ticketInfoList);

            jsonObject.put("commonFields", commonFields);
            template.put("fields", jsonObject);
        } catch (JSONException e) {
            LogC.i(TAG, "membershipTemplate json exception", false);
        }
        String passData = template.toString();
        // Only whether the pass JSON is empty goes to the analytics log, never its card number.
        reportHianalytics("save card is passData is empty: " + TextUtils.isEmpty(passData));
        return passData;
    }

    /**
     * 拉取服务卡
     *
     * @param iServiceCardCallBack 回调
     * @param passDataId passDataId
     */
    public void updateTicketView(IServiceCardCallBack iServiceCardCallBack, String passDataId) {
        // Looks up the ServiceCard component from the repository and starts an async query for
        // this pass id; the result arrives only through the given callback.
        IServiceCard iServiceCard =
                ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        // 执行数据预取
        iServiceCard.asyncQueryServiceCardList(activity, passDataId, null,
                iServiceCardCallBack);
    }

    /**
     * 展示条形码
     *
     * @param barCode 待展示的条形码
     */
    public void showQrCode(String barCode, final PassDataInfo passDataInfo) {
        LogC.i(TAG, "showQrCode enter", false);
        // Returns quietly when there is no barcode info. The barCode argument is what gets
        // encoded, not the value stored in the pass.
        if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getBarCode() == null) {
            return;
        }
        Bitmap barCodeBitmap;
        BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
        if (barCodeInfo != null) {
            String barCodeType = barCodeInfo.getType();
            // Only codabar goes to the one-dimensional image and only qrCode to the QR image, each
            // sized in dp and turned into pixels by dp2px. The matches are exact, and any other
            // type draws nothing and leaves both images as they were.
            if ("codabar".equals(barCodeType)) {
                reportHianalytics("show barCode is barCode");
                barCodeBitmap =
                        QrCodeUtils.createOneDCode(barCode, UiUtil.dp2px(activity, 224.0f),
                                UiUtil.dp2px(activity, 58.0f));
                barCodeImage.setImageBitmap(barCodeBitmap);
                barCodeImage.setVisibility(View.VISIBLE);
            } else if ("qrCode".equals(barCodeType)) {
                reportHianalytics("show barCode is qrcode");
                barCodeBitmap =
                        QrCodeUtils.createQRCode(barCode, UiUtil.dp2px(activity, 120.0f),
                                UiUtil.dp2px(activity, 120.0f));
                qrCodeImage.setImageBitmap(barCodeBitmap);
                qrCodeImage.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(barCodeType)) {
                    LogC.i(TAG, "showQrCode enter ,bar code type is " + barCodeType, false);
                }
            }
        }
    }

    /**
     * 获取添加的结果数据
     */
    public void addPrivateData(String type, String cardNumber, String verificatioNumber) {
        LogC.i(TAG, "addPrivateData enter", false);
        // The server call returns its response directly, and a return code of 0 counts as success;
        // a null response or any other code shows the failure toast.
        OverseaPassTaskServer overseaPassTaskServer = new OverseaPassTaskServer(activity);
        AddPrivateCardResponse response =
                overseaPassTaskServer.addPrivateCard(type, cardNumber, verificatioNumber);
        if (response != null && response.getReturnCode() == 0) {
            final PassDataInfo passDataInfo =
                    PassUtil.jsonToObject(response.getObjectData(), PassDataInfo.class);
            if (passDataInfo != null) {
                DownLoadPassManager downLoadPassManager = new DownLoadPassManager(activity);
                // The pass is stored locally using the server reply's web service URL, type id,
                // serial number and token, with the first two arguments passed as empty strings.
                boolean isResult =
                        downLoadPassManager.downLoadPassData("", "",
                                passDataInfo.getWebServiceURL(),
                                passDataInfo.getPassTypeIdentifier(),
                                passDataInfo.getSerialNumber(),
                                passDataInfo.getAuthorizationToken());
                reportHianalytics("response is success,save pass result is" + isResult);
                if (isResult) {
                    LogC.i(TAG, "onClick click save ,isResult is success", false);
                    // runOnUiThread puts the navigation on the main thread whether this method
                    // runs on a worker thread or already on the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent data = new Intent(activity, TicketPassDetailActivity.class);
                            data.putExtra("PassType", passDataInfo.getPassTypeIdentifier());
                            data.putExtra("PassId",
                                    passDataInfo.getOrganizationPassId());
                            // These flags clear any activities above an existing detail screen and
                            // reuse it if it is on top. This screen is then finished after the
                            // success report.
                            data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                            SafeStartActivityUtil.startActivity(activity, data);
                            OverseaPassCardReportManager.getInstance(activity)
                                    .reportOverseaPassCardBi(
                                            TicketPassDetailActivity.class.getName(),
                                            "hwpass.type.transit.hmspublic", "ADD", "SUCCESS", "App"
                                    );
                            activity.finish();
                        }
                    });
                } else {
                    // Only a failed download is reported as FAIL; a bad response or an unreadable
                    // pass shows the toast without that report.
                    LogC.i(TAG, "onClick save ,isResult is fail", false);
                    ToastManager.show(activity,
                            activity.getString(R.string.ps_payment_bind_card_failed));
                    OverseaPassCardReportManager.getInstance(activity)
                            .reportOverseaPassCardBi(TicketPassDetailActivity.class.getName(),
                                    "hwpass.type.transit.hmspublic", "ADD", "FAIL", "App");
                }
            } else {
                reportHianalytics("response is false");
                LogC.i(TAG, "onClick  save ,passDataInfo is empty", false);
                ToastManager.show(activity,
                        activity.getString(R.string.ps_payment_bind_card_failed));
            }
        } else {
            LogC.i(TAG, "onClick save ,respone is fail", false);
            ToastManager.show(activity,
                    activity.getString(R.string.ps_payment_bind_card_failed));
        }
    }

    /**
     * All messages share one event id and are prefixed with the class tag.
     */
    private static void reportHianalytics(String message) {
        BaseHianalyticsUtil.reportLog("WalletKitApp_015",
                TAG + " : " + message);
    }
}
