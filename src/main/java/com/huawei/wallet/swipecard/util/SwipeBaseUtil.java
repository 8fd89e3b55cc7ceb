/*
 * Static helpers for the card-swipe flow, reaching shared state only through singletons such as
 * the card info database, the TA manager and system properties. One group screens HCI swipe events
 * against the card product's pattern before a swipe is acted on. Another looks up issuer type and
 * issuer extras, and yet another checks whether a visible cell carries the Hong Kong country code
 * and then dispatches a smart-swipe event that makes the Octopus card the default. Further helpers
 * build Petal and combination card views that load their logos asynchronously, and refresh payment
 * accounts so that QR-code account numbers are saved. Several public methods only delegate to
 * others in this class or to other utilities.
 */
package com.huawei.wallet.swipecard.util;

import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hms.support.api.entity.location.offlinelocation.HwCellInfo;
import com.huawei.hms.support.api.location.common.OfflineLocationUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.combination.CombinationCardManager;
import com.huawei.wallet.combination.PetalBankInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayChangePayTypeInfoManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.safecheck.SafeCheckCallback;
import com.huawei.wallet.safecheck.SafeNoticeDialogActivity;
import com.huawei.wallet.safecheck.SafeStateCheckTask;
import com.huawei.wallet.smartswipe.SmartSwipeEventBus;
import com.huawei.wallet.smartswipe.SmartSwipeEventData;
import com.huawei.wallet.swipecard.SwipeConstant;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SwipeBaseUtil
{
  public static final String TAG = "SwipeBaseUtil";
  
  /**
   * Runs the safe-state check asynchronously, and the callback can fire at most once. A fallback
   * on a China account passes -1, and a false result passes 0. Otherwise the notice activity opens
   * and the callback is never called, so the caller must not block waiting on it.
   */
  public static void checkSafeState(Activity activity, CommonCallback callback)
  {
    SafeCheckCallback safeCheckCallback = new SafeCheckCallback()
    {
      @Override
      public void onFallback()
      {
        LogC.info("SwipeBaseUtil", "safeCheckFail");
        // On fallback, a non-China account gets the notice dialog with net_connect_key set, not a
        // callback code.
        if (!AccountComonUtil.isChinaAccount())
        {
          SafeIntent intent = new SafeIntent(new Intent());
          intent.putExtra("net_connect_key", true);
          intent.setClass(activity, SafeNoticeDialogActivity.class);
          SafeStartActivityUtil.startActivity(activity, intent);
          return;
        }
        if (callback != null) {
          callback.callback(-1);
        }
      }
      
      @Override
      public void onResult(boolean result)
      {
        LogC.info("SwipeBaseUtil", "safeCheckSuccess result is " + result);
        // A true result stops the flow at the notice activity; only a false result lets the caller
        // continue with code 0.
        if (result)
        {
          SafeIntent intent = new SafeIntent(new Intent());
          intent.setClass(activity, SafeNoticeDialogActivity.class);
          SafeStartActivityUtil.startActivity(activity, intent);
          return;
        }
        if (callback != null) {
          callback.callback(0);
        }
      }
    };
    // The task is fetched with the application context, while the anonymous callback captures the
    // activity to start the dialog from.
    SafeStateCheckTask.getInstance(activity.getApplicationContext()).checkSafeStateAsync(safeCheckCallback);
  }
  
  /**
   * Returns true when the HCI event should be ignored: empty data, a select event,
   * or data that does not match the card product's HCI pattern.
   */
  public static boolean shouldFilterHci(Context context, String issuerId, byte[] hciData)
  {
    // The hex text drives every later check. For example, data beginning 0xE1 0x01 gives "E101…"
    // and is filtered at the next branch.
    String hciHex = TlvUtil.bytesToHex(hciData);
    if (StringUtil.isEmpty(hciHex, true)) {
      return true;
    }
    if (hciHex.startsWith("E101"))
    {
      LogC.print("SwipeBaseUtil", "shouldFilterHci hci is a select event, data start with 0xE101", false);
      BaseHianalyticsUtil.reportLog("swipe_tag", 2, "shouldFilterHci hci is a select event, data start with 0xE101");
      return true;
    }
    // When the issuer or its product is missing from the database, there is no pattern to test, so
    // the event is kept (false).
    IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
    if (issuerInfoItem == null)
    {
      LogC.info("SwipeBaseUtil", "shouldFilterHci isseuInfoItem is null");
      BaseHianalyticsUtil.reportLog("swipe_tag", 2, "shouldFilterHci isseuInfoItem is null");
      return false;
    }
    CardProductInfoItem cardProductInfoItem = WalletCardInfoDBManager.getInstance(context).getCardProductInfo(issuerInfoItem.getProductId());
    if (cardProductInfoItem == null)
    {
      LogC.info("SwipeBaseUtil", "shouldFilterHci cardProductInfoItem is null");
      BaseHianalyticsUtil.reportLog("swipe_tag", 2, "shouldFilterHci cardProductInfoItem is null");
      return false;
    }
    String hciRegex = cardProductInfoItem.getHciRegex();
    // An empty pattern keeps every event. find() accepts a match anywhere in the hex unless the
    // pattern itself is anchored.
    if (!StringUtil.isEmpty(hciRegex, true) && !Pattern.compile(hciRegex).matcher(hciHex).find())
    {
      LogC.info("SwipeBaseUtil", "shouldFilterHci hci data is not match with hciRegix: " + hciRegex);
      BaseHianalyticsUtil.reportLog("swipe_tag", 2, "shouldFilterHci hci data is not match with hciRegix: " + hciRegex);
      return true;
    }
    return false;
  }
  
  /**
   * Touching outside does not dismiss the dialog, so it closes only through one of the two buttons
   * and their listeners.
   */
  public static void showConfirmDialog(Context context, String message, String negativeText, DialogInterface.OnClickListener negativeListener, String positiveText, DialogInterface.OnClickListener positiveListener)
  {
    HwDialogInterface dialog = WidgetBuilder.createDialog(context);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setMessage(message);
    dialog.setNegativeButton(negativeText, negativeListener);
    dialog.setPositiveButton(positiveText, positiveListener);
    dialog.show();
  }
  
  public static void stopSwipeNotificationService(Activity activity)
  {
    // The service is matched by its class name, and nothing happens when it is not running.
    if (CommonUtil.isServiceRunning(activity.getApplicationContext(), "com.huawei.nfc.carrera.lifecycle.swipeservice.SwipeNotificationService"))
    {
      LogC.print("SwipeBaseUtil", "SwipeNotificationService isServiceRunning and stop it", false);
      BaseHianalyticsUtil.reportLog("swipe_tag", 2, "SwipeNotificationService isServiceRunning and stop it");
      Router.getCardApi(activity.getApplicationContext()).stopService("com.huawei.nfc.carrera.lifecycle.swipeservice.SwipeNotificationService");
    }
  }
  
  public static void fillUniCardInfo(CardListItem cardListItem, UniCardInfo uniCardInfo)
  {
    // Only server-side cards (QR token or Petal aid) get issuer data. Other cards keep what
    // uniCardInfo already holds.
    if (CardUtil.isNonNfcCard(cardListItem.getAid()))
    {
      uniCardInfo.setName(cardListItem.getName());
      // The issuer's logo URL replaces the one held whenever the issuer is found. The issuer name
      // is used only when the card name is empty.
      IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerInfo(cardListItem.getIssuerId());
      if (issuerInfoItem != null)
      {
        uniCardInfo.setLogoPicUrl(issuerInfoItem.getLogoUrl());
        if (TextUtils.isEmpty(uniCardInfo.getName())) {
          uniCardInfo.setName(issuerInfoItem.getIssuerName());
        }
      }
    }
  }
  
  public static String getDisplayCardName(Context context, BaseCardInfo cardInfo)
  {
    // Only the card with this AID is renamed. Its display name comes from the TA record under a
    // second AID, and null is returned when that record is missing.
    if (!TextUtils.equals(cardInfo.getAid(), "D2760000850100")) {
      return cardInfo.getCardName();
    }
    BaseCardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid("A0000003964D343D1052544141435308");
    if (taCardInfo != null) {
      return taCardInfo.getCardName();
    }
    return null;
  }
  
  public static String getIssuerExtra(String extraType, String issuerId)
  {
    // Only the first extra of the given type is read. The result is trimmed and never null: an
    // empty list or a blank value gives "", and " abc " gives "abc".
    List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtras = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerExtras(extraType, issuerId);
    if (ListUtils.isEmpty(issuerExtras)) {
      return "";
    }
    String extraValue = issuerExtras.get(0).getValue();
    if (StringUtil.isEmpty(extraValue, true)) {
      return "";
    }
    return extraValue.trim();
  }
  
  /**
   * Collects the mobile country codes of all visible cells.
   */
  public static List<Integer> getCellMccList(Context context)
  {
    LogC.info("SwipeBaseUtil", "Begin getCellMcc");
    // Without fine-location permission an empty list is returned, the same as when no cells are
    // found.
    if (!PermissionsUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION"))
    {
      LogC.info("SwipeBaseUtil", "getCellMcc not permission");
      return new ArrayList<>();
    }
    Object systemService = context.getSystemService("phone");
    TelephonyManager telephonyManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
    List cellInfoList = OfflineLocationUtil.transformCellInfo(telephonyManager.getAllCellInfo());
    List<Integer> mccList = new ArrayList<>();
    if (cellInfoList == null)
    {
      LogC.info("SwipeBaseUtil", "getAllCell hwCellInfoList is null");
      return mccList;
    }
    // Each transformed cell adds one entry, so two cells in one country give the same MCC twice.
    for (HwCellInfo cellInfo : (List<HwCellInfo>) cellInfoList) {
      mccList.add(cellInfo.getMcc());
    }
    LogC.info("SwipeBaseUtil", "End getCellMcc hwCellInfo size " + cellInfoList.size() + " cellMccSize:" + mccList.size());
    return mccList;
  }
  
  public static String getCommonIssuerExtra(String issuerId)
  {
    // Reads the extra stored under the type "common".
    return getIssuerExtra("common", issuerId);
  }
  
  /**
   * The card of the swipe in progress, as the quick swipe set it.
   */
  public static String getCurrentCardId()
  {
    return QuickSwipeUtil.getInstance().getSwipeCardId();
  }

  public static String getCtidIssuerId()
  {
    // Comes from a system property, with a fixed default when the property is not set.
    return WalletSystemProperties.getInstance().getProperty("CTID_ISSUER_ID", "1049999");
  }
  
  public static String getEidIssuerId()
  {
    return WalletSystemProperties.getInstance().getProperty("EID_ISSUER_ID", "1040034");
  }
  
  /**
   * Returns true on the first card that is both in group 1 and in category "1". A null or empty
   * list gives false.
   */
  public static boolean hasGroupOneCard(List<CardListItem> cardList)
  {
    if (Util.isEmpty(cardList)) {
      return false;
    }
    for (CardListItem cardListItem : cardList)
    {
      if ((1 == cardListItem.getCardGroup()) && (TextUtils.equals(cardListItem.getCardCategory(), "1"))) {
        return true;
      }
    }
    return false;
  }
  
  public static void initPetalCardView(ImageView waterMarkView, final Context context, final ImageView logoView, final RelativeLayout bgLayout, int resultCode, PetalBankInfo petalBankInfo)
  {
    // Only result code 1 with a non-empty logo URL draws anything; otherwise the view keeps its
    // default background.
    if ((resultCode != 1) || (petalBankInfo == null)) {
      return;
    }
    String logoUrl = petalBankInfo.getLogoUrl();
    if (TextUtils.isEmpty(logoUrl)) {
      return;
    }
    int defaultLogo = R.drawable.bank_default_logo;
    waterMarkView.setVisibility(View.VISIBLE);
    RequestOptions options = new RequestOptions();
    // The watermark is a second copy of the logo. The bank's default logo serves as placeholder,
    // fallback and error image, so a failed load still shows something.
    WalletImageRequest imageRequest = new WalletImageRequest("CardDisplayManager_initPetalCardView_ibdpcl_iv_water_mark", context, waterMarkView).setUrl(logoUrl);
    WalletImageLoader.load(imageRequest.setOptions(options.placeholder(defaultLogo).fallback(defaultLogo).error(defaultLogo)));
    // -1 is the ARGB int 0xFFFFFFFF, so the watermark is tinted white and drawn at 6% opacity.
    waterMarkView.setColorFilter(-1);
    waterMarkView.setAlpha(0.06F);
    // A separate load fetches the same URL as a drawable. Once it is ready, it fills the logo view
    // and derives the card background from the bitmap.
    HwGlideUtil.loadDrawable(context, logoUrl, new HwGlideUtil.LoadCallBack()
    {
      @Override
      public void onLoadFailed()
      {
        LogC.warn("SwipeBaseUtil", "initPetalCardView onLoadFailed");
      }
      
      @Override
      public void onResourceReady(Drawable drawable)
      {
        LogC.info("SwipeBaseUtil", "initPetalCardView onResourceReady");
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap != null)
        {
          logoView.setImageBitmap(bitmap);
          CommonUtil.setBitmapBackground(context, bitmap, bgLayout, 24);
        }
      }
    }, options);
  }
  
  public static boolean isAe110Card(Context context, String cardId)
  {
    // Matches exactly one of the two fixed card IDs.
    return ("AE1101010".equals(cardId)) || ("AE1101020".equals(cardId));
  }
  
  /**
   * This and the two checks below share one pattern: an empty ID or an unknown issuer gives false,
   * and otherwise the stored issuer type is compared.
   */
  public static boolean isIssuerType10(String issuerId)
  {
    if (TextUtils.isEmpty(issuerId)) {
      return false;
    }
    IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerInfo(issuerId);
    if (issuerInfoItem == null) {
      return false;
    }
    return 10 == issuerInfoItem.getIssuerType();
  }
  
  public static boolean isIssuerType3(String issuerId)
  {
    if (TextUtils.isEmpty(issuerId)) {
      return false;
    }
    IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerInfo(issuerId);
    if (issuerInfoItem == null) {
      return false;
    }
    return 3 == issuerInfoItem.getIssuerType();
  }
  
  public static boolean isIssuerType9(String issuerId)
  {
    if (TextUtils.isEmpty(issuerId)) {
      return false;
    }
    IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerInfo(issuerId);
    if (issuerInfoItem == null) {
      return false;
    }
    return 9 == issuerInfoItem.getIssuerType();
  }
  
  /**
   * Requires, in this order, a China account, smart-switch support, the TA card the logs call
   * Octopus, and SwipeConstant.HK_MCC among the visible cells. Any failed step gives false.
   */
  public static boolean isOctopusSupportedInHk()
  {
    Context context = BaseCommonContext.getContext();
    if (AccountComonUtil.isChinaAccount() && IntelligentSwitchCardUtil.isSmartSwitchSupported(context))
    {
      if (WalletTaManager.getInstance(context).getCardInfoByAid("A000000550000501") == null)
      {
        LogC.info("SwipeBaseUtil", " Octopus Card taInfo is null.");
        return false;
      }
      if (getCellMccList(context).contains(SwipeConstant.HK_MCC))
      {
        LogC.info("SwipeBaseUtil", "have Octopus Card in HK.");
        return true;
      }
      LogC.info("SwipeBaseUtil", "have Octopus Card not in HK.");
    }
    return false;
  }
  
  /**
   * Returns true when the city is a special travel city whose first recommended issuer
   * is not supported on this device.
   */
  public static boolean isSupportIssuerFlagByCityCode(String cityCode)
  {
    LogC.info("SwipeBaseUtil", "isSupportIssuerFlagByCityCode check modelSupportIssuer");
    String dicData = GetDicUtil.getDicValue("transport_card_general_config", "special_citys_for_travel");
    if (StringUtil.isNullOrEmpty(dicData))
    {
      LogC.info("SwipeBaseUtil", "isSupportIssuerFlagByCityCode special_citys_for_travel dicData is empty");
      return false;
    }
    // The dictionary value is a list of city codes separated by pipes, for example "a|b" gives [a,
    // b]. The pipe is escaped because split takes a regular expression.
    List<String> specCityList = Arrays.asList(dicData.split("\\|"));
    if (ListUtils.isEmpty(specCityList))
    {
      LogC.info("SwipeBaseUtil", "isSupportIssuerFlagByCityCode specCityList is empty");
      return false;
    }
    if (!specCityList.contains(cityCode))
    {
      LogC.info("SwipeBaseUtil", "isSupportIssuerFlagByCityCode specCityList do not contains cityCode");
      return false;
    }
    Context context = BaseCommonContext.getContext();
    List<RecommandIssuerInfo> recommandIssuerInfoList = WalletCardInfoDBManager.getInstance(context).queryRecommandIssuers(cityCode);
    if (ListUtils.isEmpty(recommandIssuerInfoList))
    {
      LogC.info("SwipeBaseUtil", "isSupportIssuerFlagByCityCode recommandIssuerInfoList is null");
      return false;
    }
    String firstRecommandIssuer = recommandIssuerInfoList.get(0).getIssuerId();
    // An issuer ID containing "header" is not used directly; the backup issuer ID of the same
    // first entry takes its place.
    if (firstRecommandIssuer.contains("header")) {
      firstRecommandIssuer = recommandIssuerInfoList.get(0).getBackupIssuerId();
    }
    if (StringUtil.isNullOrEmpty(firstRecommandIssuer))
    {
      LogC.info("SwipeBaseUtil", "isSupportIssuerFlagByCityCode firstRecommandIssuer is null");
      return false;
    }
    // Support is judged only by whether the first recommended issuer is a key of the device's
    // supported-issuers map.
    Map supportIssuers = Router.getCardApi(context).getSupportIssuers(context);
    if (!supportIssuers.containsKey(firstRecommandIssuer))
    {
      LogC.info("SwipeBaseUtil", firstRecommandIssuer + ": firstRecommandIssuer is not support. " + supportIssuers.size());
      return true;
    }
    LogC.info("SwipeBaseUtil", "isSupportIssuerFlagByCityCode End check modelSupportIssuer");
    return false;
  }
  
  /**
   * Replaces the middle half of the string with '*'.
   */
  public static String maskCenterChars(String value)
  {
    if (value == null) {
      return "";
    }
    // Blank strings are returned unchanged. For "12345678", maskLength is 4 and maskStart is 4 − 2
    // = 2, giving "12****78". For "12345", maskLength is 2 and maskStart is 1, giving "1**45".
    if ((!StringUtil.isEmpty(value, true)) && (value.length() > 0))
    {
      int maskLength = value.length() / 2;
      int maskStart = value.length() / 2 - maskLength / 2;
      StringBuffer buffer = new StringBuffer();
      for (int index = 0; index < value.length(); index++)
      {
        char c = value.charAt(index);
        if ((index >= maskStart) && (index < maskStart + maskLength)) {
          buffer.append("*");
        } else {
          buffer.append(c);
        }
      }
      value = buffer.toString();
    }
    return value;
  }
  
  public static void queryPayChangeCardOnOpen(List<CardListItem> cardList)
  {
    if (!hasGroupOneCard(cardList)) {
      return;
    }
    // Runs only when there is a group-1 card of category "1", and then on the thread pool after a
    // 1000 ms delay.
    ThreadPoolFactory.executeDelayed(1000L, 10020, "SwipeBaseUtil", "queryWhenOpenPayChangeCardScene", () -> refreshPayChangeCards());
  }
  
  public static void queryPaymentAccounts(Context context)
  {
    // The account list comes back asynchronously through updateQrCodeAccounts.
    FinancialRouter.getPayChangeManager(context).queryAccountWithoutBalance(context, (returnCode, accountInfoList) -> updateQrCodeAccounts(returnCode, accountInfoList));
  }
  
  public static void refreshPayChangeCards()
  {
    // The pay-type manager is reset before accounts are requested again, so the query result
    // arrives after the reset.
    PayChangePayTypeInfoManager.getInstance().reset();
    queryPaymentAccounts(BaseCommonContext.getContext());
  }
  
  public static View createPetalCardView(@NonNull Context context, @NonNull UniCardInfo cardInfo, int width, int height)
  {
    // The view is inflated without a parent, so its size and horizontal centring come only from
    // the layout params set here.
    View view = LayoutInflater.from(context).inflate(R.layout.item_bank_detail_petal_card_layout, null);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
    // 14 = RelativeLayout.CENTER_HORIZONTAL
    layoutParams.addRule(14);
    view.setLayoutParams(layoutParams);
    view.setBackgroundResource(R.drawable.background_petal_card_default);
    TextView bankNameView = (TextView)view.findViewById(R.id.ibdpcl_tv_bank_name);
    TextView bankTypeView = (TextView)view.findViewById(R.id.ibdpcl_tv_bank_type);
    TextView cardNumView = (TextView)view.findViewById(R.id.ibdpcl_tv_card_num);
    ImageView logoView = (ImageView)view.findViewById(R.id.ibdpcl_iv_logo);
    ImageView waterMarkView = (ImageView)view.findViewById(R.id.ibdpcl_iv_water_mark);
    RelativeLayout bgLayout = (RelativeLayout)view.findViewById(R.id.ibdpcl_rl_bg_layout);
    // Card type 2 shows the debit label; every other type shows the credit label.
    String cardTypeText = context.getString(cardInfo.getCardType() == 2 ? R.string.bank_card_type_debit : R.string.nfc_card_type_credit);
    cardNumView.setText(cardInfo.getCardNum());
    bankNameView.setText(cardInfo.getName());
    bankTypeView.setText(cardTypeText);
    // Without a bank issuer ID the view is returned with text only, and no logo or watermark is
    // loaded.
    if (TextUtils.isEmpty(cardInfo.getBankIssuerID())) {
      return view;
    }
    cardInfo.getBankIssuerID();
    // For a combination card, the bank issuer ID and bank name are taken from its stored record.
    // This changes the caller's cardInfo as well as the view.
    if (CombinationCardManager.isCombinationCard(cardInfo))
    {
      BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(BaseCommonContext.getContext(), cardInfo.getAid());
      if ((baseCardInfo instanceof DBCombinationBankCardInfo))
      {
        DBCombinationBankCardInfo combinationCardInfo = (DBCombinationBankCardInfo)baseCardInfo;
        cardInfo.setBankIssuerID(combinationCardInfo.getBankIssuerId());
        bankNameView.setText(combinationCardInfo.getBankName());
      }
    }
    // The view is returned before this query answers; initPetalCardView fills in the logo and
    // background later.
    CombinationCardManager.queryPetalBankInfo(cardInfo, (resultCode, petalBankInfo) -> initPetalCardView(waterMarkView, context, logoView, bgLayout, resultCode, petalBankInfo));
    return view;
  }
  
  public static void setHkDefaultCardAsync(Context context)
  {
    LogC.info("SwipeBaseUtil", "Begin CNUserInHKSetDefaultCard");
    // The work runs on the thread pool, so the two logs mark only the submission and not the end
    // of the work.
    ThreadPoolFactory.execute(10010, "SwipeBaseUtil", "setHKDefaultCard", () -> setHkDefaultCardIfNeeded(context));
    LogC.info("SwipeBaseUtil", "End CNUserInHKSetDefaultCard");
  }
  
  public static void setHkDefaultCardIfNeeded(Context context)
  {
    // Nothing is done when the Octopus TA card is missing or is already the active card.
    BaseCardInfo octopusCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid("A000000550000501");
    if (octopusCardInfo == null)
    {
      LogC.info("SwipeBaseUtil", " Octopus Card taInfo is null");
      return;
    }
    if (octopusCardInfo.isActiveCard())
    {
      LogC.info("SwipeBaseUtil", "Octopus Card is active card, no need set");
      return;
    }
    setHkDefaultCard(context);
  }
  
  public static void setHkDefaultCard(Context context)
  {
    LogC.info("SwipeBaseUtil", "Begin setHKDefaultCard");
    // Each guard returns silently. The event is sent only for a China account with smart-switch
    // support while a visible cell carries the HK MCC.
    if (!AccountComonUtil.isChinaAccount()) {
      return;
    }
    if (!IntelligentSwitchCardUtil.isSmartSwitchSupported(context)) {
      return;
    }
    List<Integer> cellMccList = getCellMccList(context);
    if ((ListUtils.isEmpty(cellMccList)) || (!cellMccList.contains(SwipeConstant.HK_MCC)))
    {
      LogC.info("SwipeBaseUtil", "cellMcc is null or cellMcc not HK");
      return;
    }
    LogC.info("SwipeBaseUtil", "Set Octopus Card as a default trading card");
    // Default-card selection is not done here but through a smart-swipe event with type 1000001
    // and city code "1852".
    SmartSwipeEventData eventData = new SmartSwipeEventData();
    eventData.setEventType(1000001);
    eventData.setCityCode("1852");
    SmartSwipeEventBus.dispatchEvent(eventData);
    LogC.info("SwipeBaseUtil", "End setHKDefaultCard");
    BaseHianalyticsUtil.reportLog("swipe_tag", 2, "End set Octopus Card as a default trading card");
  }
  
  public static void updateQrCodeAccounts(int returnCode, ArrayList<PaymentAccoutInfo> accountInfoList)
  {
    LogC.print("SwipeBaseUtil", "onAccountInfoCallBack returnCode = " + returnCode, false);
    // A non-zero return code or an empty list leaves the saved numbers untouched.
    if ((returnCode != 0) || (Util.isEmpty(accountInfoList))) {
      return;
    }
    for (PaymentAccoutInfo accountInfo : accountInfoList)
    {
      if (accountInfo.isValid()) {
        UsingQrCodeUtil.saveAccountNo(accountInfo.getAccountType(), accountInfo.getAccountNo());
      } else {
        // An invalid account saves an empty string for its account type, not its number.
        UsingQrCodeUtil.saveAccountNo(accountInfo.getAccountType(), "");
      }
    }
  }

  /** The issuer of a card as the issuer tables know it: its bank issuer id, else its issuer id; "" for none. */
  public static String getIssuerId(Context context, BaseCardInfo cardInfo) {
    // The bank issuer ID wins. For example, bank ID "" with issuer ID "X" gives "X", and both
    // missing gives "".
    if (cardInfo == null) {
      return "";
    }
    String issuerId = cardInfo.getBankIssuerId();
    if (TextUtils.isEmpty(issuerId)) {
      issuerId = cardInfo.getIssuerId();
    }
    return issuerId == null ? "" : issuerId;
  }

  /** A transport card's swipe data is kept under its issuer, which holds one card. */
  public static String getSwipeCardId(Context context, BaseCardInfo cardInfo) {
    // Returns exactly what getIssuerId returns for this card.
    return getIssuerId(context, cardInfo);
  }

  /** The transport card manager still holds a valid swipe result for this card. */
  public static boolean hasValidSwipeData(Context context, String swipeCardId) {
    if (context == null || TextUtils.isEmpty(swipeCardId)) {
      return false;
    }
    // Without a context or ID the answer is false, and no lookup is made.
    return Router.getTransportationCardManager(context).getValidSwipeData(context, swipeCardId).isPresent();
  }

  /**
   * Returns the result of shouldFilterHci unchanged, so all its filtering rules apply here.
   */
  public static boolean isSwipeHandled(Context context, String issuerId, byte[] hciData) {
    return shouldFilterHci(context, issuerId, hciData);
  }

  /**
   * Also returns shouldFilterHci unchanged, so this gives the same answer as isSwipeHandled for
   * the same input.
   */
  public static boolean isRepeatedHci(Context context, String issuerId, byte[] hciData) {
    return shouldFilterHci(context, issuerId, hciData);
  }

  public static View createCombinationCardView(Context context, UniCardInfo cardInfo, int width, int height) {
    // Builds the same view as createPetalCardView, including its combination-card handling.
    return createPetalCardView(context, cardInfo, width, height);
  }

  public static boolean isNolCard(Context context, String issuerId) {
    return IssuerInfoUtils.isNolCard(context, issuerId);
  }

  /** Octopus issuers have issuer type 3. */
  public static boolean isOctopusCard(String issuerId) {
    // Returns the issuer-type-3 check for this issuer.
    return isIssuerType3(issuerId);
  }

  public static boolean isNoPrepayCard(String issuerId) {
    return IssuerInfoUtils.isNoPrePayCard(issuerId);
  }

  /** A credit transit card: the issuer's credit config is on (NoPrePayCardUtil cache). */
  public static boolean isCreditTransportCard(String issuerId) {
    return NoPrePayCardUtil.isCreditCardEnabled(issuerId);
  }

  /** A new AID upload starts a fresh switch: aids held back by the last swipe are released. */
  public static void prepareIntelligentSwitchCard(Context context) {
    // Calls initIntelligentSwitchParams.
    IntelligentSwitchCardUtil.initIntelligentSwitchParams();
  }
}
