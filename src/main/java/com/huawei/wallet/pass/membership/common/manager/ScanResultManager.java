/*
 * Drives an add-membership-card screen. It binds the host activity's date text field and two code
 * images, sets up a date picker whose callback writes the chosen date into that field, draws a
 * scanned code as a codabar or QR bitmap, and saves the card. Saving asks OverseaPassTaskServer to
 * add a private card, parses the reply into a PassDataInfo and downloads the pass with
 * DownLoadPassManager. On success it opens MembershipCardDetailActivity and finishes the host. The
 * picked date is state shared by the picker callback, getSelectedDate and setSelectedDate. The
 * constructor looks up the views, so the activity's layout must be set before the manager is
 * created.
 */
package com.huawei.wallet.pass.membership.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.FormUtils;
import com.huawei.wallet.pass.membership.common.server.OverseaPassTaskServer;
import com.huawei.wallet.pass.membership.common.util.CardAddUtils;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPrivateCardResponse;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanResultManager {
    public static final String TAG = "oversea_ScanResultManager";
    /**
     * Host activity: it is the source of every view, the dialog context, the resources and the
     * incoming intent, and the save path finishes it on success.
     */
    public Activity activity;

    /**
     * Created at most once, by initDatePicker; later calls reuse it, and the show and update
     * methods skip their work while it is null.
     */
    public com.huawei.uikit.phone.hwdatepicker.widget.HwDatePickerDialog datePickerDialog;

    /**
     * Null until the picker callback or setSelectedDate assigns it; it holds the string from
     * CardAddUtils.getDatePickerValue, not the localized text shown in dateEdit.
     */
    public String selectedDate;

    public ImageView qrCodeImage;

    public ImageView barCodeImage;

    public TextView dateEdit;

    /**
     * Java runs field initializers before this body, so buttonClickCallback already exists when
     * initDatePicker hands it to the dialog.
     */
    public ScanResultManager(Activity activity) {
        this.activity = activity;
        initViews();
        initDatePicker();
    }

    /**
     * Callback passed to the date picker dialog; only b changes state.
     */
    public HwDatePickerDialog.OnButtonClickCallback buttonClickCallback = new HwDatePickerDialog.OnButtonClickCallback() {
        // Only logs; the field and selectedDate keep their previous values.
        @Override
        public void a(HwDatePicker picker) {
            LogC.infoWithFlag("oversea_ScanResultManager", "onButtonClickCallback onNegativeButtonClick", false);
        }

        // Stores the picker value in selectedDate and shows it in dateEdit after
        // CardAddUtils.utcToLocalDate converts it.
        @Override
        public void b(HwDatePicker picker) {
            selectedDate = CardAddUtils.getDatePickerValue(picker);
            dateEdit.setText(CardAddUtils.utcToLocalDate(selectedDate));
        }
    };

    public void showTimePickerDialog() {
        LogC.infoWithFlag("oversea_ScanResultManager", "showTimePickerDialog enter", false);
        if (datePickerDialog != null) {
            datePickerDialog.show();
        }
    }

    /**
     * Parses a UTC time string to a local Calendar and passes its year, month and day to the
     * dialog. If parsing yields null, all three are 0.
     */
    public void updateDatePicker(String serialProvisionTime) {
        Calendar calendar = FormUtils.parseUtcToLocal(serialProvisionTime);
        int year = calendar == null ? 0 : calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a March date passes 2 here.
        int month = calendar == null ? 0 : calendar.get(Calendar.MONTH);
        int day = calendar == null ? 0 : calendar.get(Calendar.DAY_OF_MONTH);

        if (datePickerDialog != null) {
            datePickerDialog.e0(year, month, day);
        }
    }

    /**
     * When activity is null the three views stay null, and later calls that use them would fail.
     */
    public final void initViews() {
        if (activity != null) {
            dateEdit = (TextView) activity.findViewById(R.id.hw_membership_card_date_edit);
            barCodeImage = (ImageView) activity.findViewById(R.id.scan_result_bar_code_img);
            qrCodeImage = (ImageView) activity.findViewById(R.id.scan_result_qr_code_img);
        }
    }

    /**
     * The dialog is built only on the first call; W(false) runs on every call, including repeats.
     */
    public final void initDatePicker() {
        LogC.infoWithFlag("oversea_ScanResultManager", "initDatePicker enter", false);
        if (datePickerDialog == null) {
            datePickerDialog = new com.huawei.uikit.phone.hwdatepicker.widget.HwDatePickerDialog(activity,
                    R.style.Widget_Emui_HwDatePickerDialogStyle, buttonClickCallback, null);
            datePickerDialog.X(activity.getResources().getColor(R.color.wallet_revision_theme_color));
        }
        datePickerDialog.W(false);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
    }

    /**
     * Returns early when the pass data, its fields or its bar code is missing. The type then picks
     * the renderer: "codabar" draws a 224 by 58 dp bitmap into barCodeImage, and "qrCode" draws a
     * 120 by 120 dp square into qrCodeImage. Sizes go through UiUtil.dpToPx with the activity. Any
     * other non-empty type is only logged, and a null or empty type does nothing.
     */
    public void showBarCode(String code, PassDataInfo passDataInfo) {
        LogC.infoWithFlag("oversea_ScanResultManager", "showQrCode enter", false);
        if(passDataInfo == null || passDataInfo.getFields() == null
                || passDataInfo.getFields().getBarCode() == null) {
            return;
        }
        BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
        if (barCodeInfo == null) {
            return;
        }
        String barCodeType = barCodeInfo.getType();
        if ("codabar".equals(barCodeType)) {
            reportHianalytics("show barCode is barcode");
            Bitmap bitmap = QrCodeUtils.createBarCodeBitmap(code,
                UiUtil.dpToPx(activity, 224.0f), UiUtil.dpToPx(activity, 58.0f));
            barCodeImage.setImageBitmap(bitmap);
            barCodeImage.setVisibility(View.GONE);
        } else if ("qrCode".equals(barCodeType)) {
            reportHianalytics("show barCode is qrcode");
            Bitmap bitmap = QrCodeUtils.createQrCodeBitmap(code,
                    UiUtil.dpToPx(activity, 120.0f), UiUtil.dpToPx(activity, 120.0f));
            qrCodeImage.setImageBitmap(bitmap);
            qrCodeImage.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(barCodeType)) {
            // The type name is logged so unsupported formats can be spotted.
            LogC.infoWithFlag("oversea_ScanResultManager", "showQrCode enter ,bar code type is " + barCodeType, false);
        }
    }

    /**
     * Looks up the "ServiceCard" component from ComponentRepository and asks its IServiceCard for
     * the card of productId. The result arrives through the supplied callback, not a return value.
     */
    public void loadServiceCard(IServiceCardCallBack iServiceCardCallBack, String productId) {
        ComponentRepository.b().lookup("ServiceCard")
            .b(IServiceCard.class).requestServiceCard(this.activity,
                productId, null, iServiceCardCallBack);
    }

    /**
     * Three exits show a toast with returnCode30099des: no response or a non-zero return code, a
     * reply that does not parse, and a failed download. Only the download outcome is also sent as
     * an ADD SUCCESS or FAIL operate event.
     */
    public void saveMembershipCard(String orgScopeId, String contentData, String barCodeType) {
        OverseaPassTaskServer taskServer = new OverseaPassTaskServer(activity);
        AddPrivateCardResponse response = taskServer.addPrivateCard(orgScopeId, contentData, barCodeType);
        if (response == null || response.getReturnCode() != 0) {
            // Turns the code into a string for the report; a missing response is reported as
            // "null".
            String returnResult = response != null ? ("" + response.getReturnCode()) : null;
            reportHianalytics("response is false returnResult : " + returnResult);
            LogC.info("oversea_ScanResultManager",
                    "click save ,respone is fail returnResult : " + returnResult);
            ToastManager.showToastText(activity, activity.getString(R.string.returnCode30099des));
            return;
        }
        // The private card id field of the reply is parsed as JSON into a PassDataInfo; null means
        // it could not be read.
        PassDataInfo memberDataInfo = PassUtil.jsonToObject(response.getPrivateCardId(), PassDataInfo.class);
        if (memberDataInfo == null) {
            LogC.infoWithFlag("oversea_ScanResultManager", "click save ,passDataInfo is empty", false);
            ToastManager.showToastText(activity, activity.getString(R.string.returnCode30099des));
            return;
        }
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(activity);
        // The first two arguments are empty strings; the URL, pass type, serial number and token
        // all come from the parsed reply.
        boolean isResult = downLoadPassManager.downLoadPassDataWithDefaultStatus("",
            "", memberDataInfo.getWebServiceURL(), memberDataInfo.getPassTypeIdentifier(),
            memberDataInfo.getSerialNumber(), memberDataInfo.getAuthorizationToken());
        // The bar code type is replaced with the "barCodeType" extra of the activity's launch
        // intent, after the download call has already run.
        if (memberDataInfo.getFields() != null && memberDataInfo.getFields().getBarCode() != null) {
            SafeIntent safeIntent = new SafeIntent(activity.getIntent());
            String sourceType = safeIntent.getStringExtra("barCodeType");
            memberDataInfo.getFields().getBarCode().setType(sourceType);
        }
        reportHianalytics("response is success,save pass result is" + isResult);

        // CLEAR_TOP with SINGLE_TOP reuses an existing detail activity in the task rather than
        // stacking a new one. The host is finished after the start so the user does not return to
        // the scan result.
        if (isResult) {
            LogC.infoWithFlag("oversea_ScanResultManager", "click save ,isResult is success"
                    , false);
            Intent intent = new Intent(activity, MembershipCardDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("PassType", memberDataInfo.getPassTypeIdentifier());
            intent.putExtra("PassId", memberDataInfo.getOrganizationPassId());
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            OverseaPassCardReportManager.getInstance(activity)
                    .reportOperateEvent(MembershipCardDetailActivity.class.getName(),
                            "hwpass.type.loyalty.hmspublic",
                            "ADD", "SUCCESS", "App");
            activity.finish();
        } else {
            // On failure the host activity stays open, so the user can try again.
            LogC.infoWithFlag("oversea_ScanResultManager", "click save ,isResult is fail"
                    , false);
            ToastManager.showToastText(activity, activity.getString(R.string.returnCode30099des));
            OverseaPassCardReportManager.getInstance(activity)
                    .reportOperateEvent(MembershipCardDetailActivity.class.getName(),
                            "hwpass.type.loyalty.hmspublic",
                            "ADD", "FAIL", "App");
        }
    }

    /**
    * 根据 code 生产卡模版
    */
    public String buildPassJson(String passStyleIdentifier, String organizationName,
        String memberName, String cardNumber, String expireDate, String passTypeIdentifier, String barCodeType) {
        // Returns the JSON text of a pass object. Example: with a non-empty expire date and bar
        // code type, the result holds passVersion "2.0", the two identifiers, organizationName, a
        // generated organizationPassId, and fields with status, barCode and commonFields. If a
        // JSONException occurs, it is logged and whatever was built before it is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("passVersion", "2.0");
            jsonObject.put("passStyleIdentifier", passStyleIdentifier);
            jsonObject.put("passTypeIdentifier", passTypeIdentifier);
            jsonObject.put("organizationName", organizationName);
            // The id is "membership" plus the current millisecond, so two calls in the same
            // millisecond produce the same id.
            jsonObject.put("organizationPassId", "membership" + System.currentTimeMillis());

            JSONObject fields = new JSONObject();
            JSONArray commonFields = new JSONArray();
            // The status block is written only when an expire date is given.
            if (!TextUtils.isEmpty(expireDate)) {
                long createTimeStamp = CardAddUtils.localDateTimeToStamp(expireDate);
                long currentTimeStamp = System.currentTimeMillis();
                // An expiry in the past is raised to now. Example: for yesterday's date,
                // expireTime becomes now plus 50000 ms (50 s), and effectTime is always now minus
                // 100000 ms (100 s).
                if (createTimeStamp < currentTimeStamp) {
                    createTimeStamp = currentTimeStamp;
                }
                JSONObject status = new JSONObject();
                status.put("state", "active");
                status.put("expireTime", CardAddUtils
                        .dateToUtcString(createTimeStamp + 50000L));
                status.put("effectTime", CardAddUtils
                        .dateToUtcString(currentTimeStamp - 100000L));
                fields.put("status", status);
            }

            // Common fields always keep this order: merchant name, then member name only when it
            // is non-empty, then card number.
            JSONObject merchantName = new JSONObject();
            merchantName.put("key", "merchantName");
            merchantName.put("label", "Merchant Name");
            merchantName.put("value", organizationName);
            commonFields.put(merchantName);
            if (!TextUtils.isEmpty(memberName)) {
                JSONObject memberNameField = new JSONObject();
                memberNameField.put("key", "memberName");
                memberNameField.put("label", "Member Name");
                memberNameField.put("value", memberName);
                commonFields.put(memberNameField);
            }
            JSONObject cardNo = new JSONObject();
            cardNo.put("key", "cardNumber");
            cardNo.put("label", "Card No.");
            cardNo.put("value", cardNumber);
            commonFields.put(cardNo);

            // The bar code encodes the card number as both value and text; without a type, the
            // pass has no barCode entry.
            if (!TextUtils.isEmpty(barCodeType)) {
                JSONObject barCode = new JSONObject();
                barCode.put("value", cardNumber);
                barCode.put("text", cardNumber);
                barCode.put("type", barCodeType);
                barCode.put("encoding", "UTF-8");
                fields.put("barCode", barCode);
            }
            fields.put("commonFields", commonFields);
            jsonObject.put("fields", fields);
        } catch (JSONException e) {
            LogC.infoWithFlag("oversea_ScanResultManager", "membershipTemplate json exception", false);
        }
        reportHianalytics("save card is passData is empty:" + TextUtils.isEmpty(jsonObject.toString()));
        return jsonObject.toString();
    }

    /**
     * Returns the raw picker value, or null if no date was picked or set.
     */
    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * Static, so it can run without an instance; every message is prefixed with the manager tag
     * under event id "WalletKitApp_015".
     */
    public static void reportHianalytics(String result) {
        BaseHianalyticsUtil.reportLogImmediately("WalletKitApp_015", "oversea_ScanResultManager : " + result);
    }
}
