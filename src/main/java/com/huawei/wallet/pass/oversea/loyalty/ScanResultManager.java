/*
 * Drives a screen that turns a scanned membership card into a saved pass. It binds the screen's
 * date field and two code images, and keeps a date picker whose confirm button stores the chosen
 * date in dateAndTime. It renders the scanned value as a one-dimensional or QR image and builds
 * pass JSON with membershipTemplate. addMembershipPrivateData sends a card to the server,
 * downloads the returned pass and opens its detail screen, while updateLoyaltyView queries service
 * cards for a caller-supplied callback. Key steps are logged to analytics under one event id.
 */
package com.huawei.wallet.pass.oversea.loyalty;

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
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.support.widget.HwDatePicker;
import com.huawei.support.widget.HwDatePickerDialog;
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
import com.huawei.wallet.pass.membership.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.oversea.common.ui.FormUtils;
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

public class ScanResultManager
{
  private Activity activity;
  private TextView dateEdit;
  private HwDatePickerDialog datePickerDialog;
  private ImageView barCodeImage;
  private ImageView qrCodeImage;
  /**
   * Confirm keeps the picker's full formatted value in dateAndTime for getDateAndTime, while the
   * field shows only the form returned by CardAddUtils.cutOffDate; cancel only logs.
   */
  HwDatePickerDialog.OnButtonClickCallback buttonClickCallback = new HwDatePickerDialog.OnButtonClickCallback()
  {
    public void onPositiveButtonClick(HwDatePicker paramHwDatePicker)
    {
      ScanResultManager.this.dateAndTime = CardAddUtils.formatDate(paramHwDatePicker);
      ScanResultManager.this.dateEdit.setText(CardAddUtils.cutOffDate(ScanResultManager.this.dateAndTime));
    }

    public void onNegativeButtonClick(HwDatePicker paramHwDatePicker)
    {
      LogC.i("oversea_ScanResultManager", "onButtonClickCallback onNegativeButtonClick", false);
    }
  };
  /**
   * Null until the user confirms a date or setDateAndTime is called.
   */
  private String dateAndTime;

  /**
   * Views are bound before the picker is built; findViewById only finds them if the activity's
   * layout is already set.
   */
  public ScanResultManager(Activity paramActivity)
  {
    this.activity = paramActivity;
    initViews();
    initDatePicker();
  }

  private void initViews()
  {
    if (this.activity != null)
    {
      this.dateEdit = ((TextView)this.activity.findViewById(R.id.hw_membership_card_date_edit));
      this.barCodeImage = ((ImageView)this.activity.findViewById(R.id.scan_result_bar_code_img));
      this.qrCodeImage = ((ImageView)this.activity.findViewById(R.id.scan_result_qr_code_img));
    }
  }

  private void initDatePicker()
  {
    LogC.i("oversea_ScanResultManager", "initDatePicker enter", false);
    // The dialog is created only when none exists, and lunar display is switched off.
    if (this.datePickerDialog == null)
      this.datePickerDialog = new HwDatePickerDialog(this.activity, R.style.HwDatePickerDialogStyle, this.buttonClickCallback, null);
    this.datePickerDialog.setLunarSwitch(false);
    GregorianCalendar localGregorianCalendar = new GregorianCalendar();
    localGregorianCalendar.setTime(new Date());
  }

  public void showTimePickerDialog()
  {
    LogC.i("oversea_ScanResultManager", "showTimePickerDialog enter", false);
    if (this.datePickerDialog != null)
      this.datePickerDialog.show();
  }

  /**
   * Parses the UTC string into a local Calendar and moves the picker to that day. Fields 1, 2 and
   * 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, and the month is passed zero-based as Calendar
   * holds it. The string is parsed even when no picker exists, but then nothing is updated.
   */
  public void updateTimePickerDialog(String paramString)
  {
    Calendar localCalendar = FormUtils.parseUTCtoLocal(paramString);
    int i = localCalendar.get(1);
    int j = localCalendar.get(2);
    int k = localCalendar.get(5);
    if (this.datePickerDialog != null)
      this.datePickerDialog.updateDate(i, j, k);
  }

  public String getDateAndTime()
  {
    return this.dateAndTime;
  }

  public void setDateAndTime(String paramString)
  {
    this.dateAndTime = paramString;
  }

  /**
   * The first argument is the text encoded into the image; the pass's bar code type picks the
   * format.
   */
  public void showQrCode(String paramString, PassDataInfo paramPassDataInfo)
  {
    LogC.i("oversea_ScanResultManager", "showQrCode enter", false);
    if ((paramPassDataInfo != null) && (paramPassDataInfo.getFields() != null) && (paramPassDataInfo.getFields().getBarCode() != null))
    {
      BarCodeInfo localBarCodeInfo = paramPassDataInfo.getFields().getBarCode();
      if (localBarCodeInfo != null)
      {
        String str = localBarCodeInfo.getType();
        // Types are matched case-sensitively: codabar draws a one-dimensional code of 224 by 58 dp
        // into the bar code image, and qrCode draws a 120 by 120 dp square into the QR image. Any
        // other non-empty type is only logged, and an empty or null type does nothing.
        if ("codabar".equals(str))
        {
          reportAnalytics("show barCode is barcode");
          Bitmap localBitmap = QrCodeUtils.createOneDCode(paramString, UiUtil.dp2px(this.activity, 224.0F), UiUtil.dp2px(this.activity, 58.0F));
          this.barCodeImage.setImageBitmap(localBitmap);
          this.barCodeImage.setVisibility(View.GONE);
        }
        else if ("qrCode".equals(str))
        {
          reportAnalytics("show barCode is qrcode");
          Bitmap localBitmap = QrCodeUtils.createQRCode(paramString, UiUtil.dp2px(this.activity, 120.0F), UiUtil.dp2px(this.activity, 120.0F));
          this.qrCodeImage.setImageBitmap(localBitmap);
          this.qrCodeImage.setVisibility(View.GONE);
        }
        else if (!TextUtils.isEmpty(str))
        {
          LogC.i("oversea_ScanResultManager", "showQrCode enter ,bar code type is " + str, false);
        }
      }
    }
  }

  /**
   * Arguments in order are style id, organization name, member name, card number, expiry date,
   * pass type id and bar code type. The organization name fills both organizationName and the
   * merchantName field. The card number fills cardNumber and, when a bar code type is given, the
   * bar code's value and text. organizationPassId differs per call only through the current time
   * in milliseconds.
   */
  public String membershipTemplate(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
  {
    JSONObject localJSONObject1 = new JSONObject();
    try
    {
      localJSONObject1.put("passVersion", "2.0");
      localJSONObject1.put("passStyleIdentifier", paramString1);
      localJSONObject1.put("passTypeIdentifier", paramString6);
      localJSONObject1.put("organizationName", paramString2);
      localJSONObject1.put("organizationPassId", "membership" + System.currentTimeMillis());
      JSONObject localJSONObject2 = new JSONObject();
      // A status block is written only when an expiry date is given, and expireTime is never
      // earlier than now. A date already past is replaced by now before 50000 ms are added, and
      // effectTime is now minus 100000 ms. For example, with now at 1000000 ms and a past date,
      // expireTime is 1050000 and effectTime is 900000, both converted by dataToUTC.
      if (!TextUtils.isEmpty(paramString5))
      {
        long l1 = CardAddUtils.shortDateTimeToStamp(paramString5);
        long l2 = System.currentTimeMillis();
        long l3 = l1;
        if (l1 < l2)
          l3 = l2;
        JSONObject localJSONObject3 = new JSONObject();
        localJSONObject3.put("state", "active");
        localJSONObject3.put("expireTime", CardAddUtils.dataToUTC(50000L + l3));
        localJSONObject3.put("effectTime", CardAddUtils.dataToUTC(l2 - 100000L));
        localJSONObject2.put("status", localJSONObject3);
      }
      JSONArray localJSONArray = new JSONArray();
      JSONObject localJSONObject4 = new JSONObject();
      localJSONObject4.put("key", "merchantName");
      localJSONObject4.put("label", "Merchant Name");
      localJSONObject4.put("value", paramString2);
      localJSONArray.put(localJSONObject4);
      // Member name is optional and sits between merchant name and card number, so the field order
      // is merchant, member, card.
      if (!TextUtils.isEmpty(paramString3))
      {
        JSONObject localJSONObject5 = new JSONObject();
        localJSONObject5.put("key", "memberName");
        localJSONObject5.put("label", "Member Name");
        localJSONObject5.put("value", paramString3);
        localJSONArray.put(localJSONObject5);
      }
      JSONObject localJSONObject6 = new JSONObject();
      localJSONObject6.put("key", "cardNumber");
      localJSONObject6.put("label", "Card No.");
      localJSONObject6.put("value", paramString4);
      localJSONArray.put(localJSONObject6);
      if (!TextUtils.isEmpty(paramString7))
      {
        JSONObject localJSONObject7 = new JSONObject();
        localJSONObject7.put("value", paramString4);
        localJSONObject7.put("text", paramString4);
        localJSONObject7.put("type", paramString7);
        localJSONObject7.put("encoding", "UTF-8");
        localJSONObject2.put("barCode", localJSONObject7);
      }
      localJSONObject2.put("commonFields", localJSONArray);
      localJSONObject1.put("fields", localJSONObject2);
    }
    catch (JSONException localJSONException)
    {
      // A failed put is only logged; whatever the object holds so far is still serialized and
      // returned.
      LogC.i("oversea_ScanResultManager", "membershipTemplate json exception", false);
    }
    reportAnalytics("save card is passData built, passTypeIdentifier is " + paramString6);
    return localJSONObject1.toString();
  }

  /**
   * Looks up a fresh service card instance on each call and passes the caller's callback straight
   * through. Handling the result, including any move to the UI thread, is left to that callback.
   */
  public void updateLoyaltyView(IServiceCardCallBack paramIServiceCardCallBack, String paramString)
  {
    ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class).asyncQueryServiceCardList(this.activity, paramString, null, paramIServiceCardCallBack);
  }

  /**
   * All entries share one event id and are prefixed with this class's log tag and a colon.
   */
  private static void reportAnalytics(String paramString)
  {
    BaseHianalyticsUtil.reportLog("WalletKitApp_015", "oversea_ScanResultManager" + " : " + paramString);
  }

  /**
   * Sends the three values to the server as a private card, then downloads the pass the response
   * describes. A missing response, a nonzero return code, or object data that does not parse into
   * a PassDataInfo shows the same error toast and returns before any download.
   */
  public void addMembershipPrivateData(String paramString1, String paramString2, String paramString3)
  {
    OverseaPassTaskServer localOverseaPassTaskServer = new OverseaPassTaskServer(this.activity);
    AddPrivateCardResponse localAddPrivateCardResponse = localOverseaPassTaskServer.addPrivateCard(paramString1, paramString2, paramString3);
    if ((localAddPrivateCardResponse == null) || (localAddPrivateCardResponse.getReturnCode() != 0))
    {
      String str;
      if (localAddPrivateCardResponse != null)
        str = "" + localAddPrivateCardResponse.getReturnCode();
      else
        str = null;
      reportAnalytics("response is false returnResult : " + str);
      LogC.i("oversea_ScanResultManager", "click save ,respone is fail returnResult : " + str);
      ToastManager.show(this.activity, this.activity.getString(R.string.returnCode30099des));
      return;
    }
    PassDataInfo localPassDataInfo = PassUtil.jsonToObject(localAddPrivateCardResponse.getObjectData(), PassDataInfo.class);
    if (localPassDataInfo == null)
    {
      LogC.i("oversea_ScanResultManager", "click save ,passDataInfo is empty", false);
      ToastManager.show(this.activity, this.activity.getString(R.string.returnCode30099des));
      return;
    }
    DownLoadPassManager localDownLoadPassManager = new DownLoadPassManager(this.activity);
    // The download uses the web service URL, pass type, serial number and authorization token from
    // the parsed pass, with the first two arguments empty.
    boolean bool = localDownLoadPassManager.downLoadPassData("", "", localPassDataInfo.getWebServiceURL(), localPassDataInfo.getPassTypeIdentifier(), localPassDataInfo.getSerialNumber(), localPassDataInfo.getAuthorizationToken());
    // After the download call, the parsed object's bar code type is overwritten with the
    // barCodeType extra of the activity's launching intent, read through SafeIntent.
    if ((localPassDataInfo.getFields() != null) && (localPassDataInfo.getFields().getBarCode() != null))
      localPassDataInfo.getFields().getBarCode().setType(new SafeIntent(this.activity.getIntent()).getStringExtra("barCodeType"));
    reportAnalytics("response is success,save pass result is" + bool);
    // On success the detail screen opens for the pass's type and organization pass id, a success
    // event is reported and this activity finishes. On failure the error toast shows, a failure
    // event is reported and the screen stays open.
    if (bool)
    {
      LogC.i("oversea_ScanResultManager", "click save ,isResult is success", false);
      Intent localIntent = new Intent(this.activity, MembershipCardDetailActivity.class);
      localIntent.setFlags(603979776);
      localIntent.putExtra("PassType", localPassDataInfo.getPassTypeIdentifier());
      localIntent.putExtra("PassId", localPassDataInfo.getOrganizationPassId());
      SafeStartActivityUtil.startActivity(this.activity, localIntent);
      OverseaPassCardReportManager.getInstance(this.activity).reportOverseaPassCardBi(MembershipCardDetailActivity.class.getName(), "hwpass.type.loyalty.hmspublic", "ADD", "SUCCESS", "App");
      this.activity.finish();
    }
    else
    {
      LogC.i("oversea_ScanResultManager", "click save ,isResult is fail", false);
      ToastManager.show(this.activity, this.activity.getString(R.string.returnCode30099des));
      OverseaPassCardReportManager.getInstance(this.activity).reportOverseaPassCardBi(MembershipCardDetailActivity.class.getName(), "hwpass.type.loyalty.hmspublic", "ADD", "FAIL", "App");
    }
  }
}
