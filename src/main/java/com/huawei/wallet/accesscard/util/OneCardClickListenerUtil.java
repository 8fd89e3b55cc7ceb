/*
 * Static helpers behind the one-card and campus-card screens route taps to activities, web pages,
 * dialogs and background jobs, and carry out card activation and deletion. Deletion runs
 * showDeleteConfirmDialog, then DeleteWhitePositiveDialogInterface, then deleteWhiteCard. That
 * method checks network and NFC, shows a progress dialog and takes one of three paths: a
 * preference-only removal, a remote delete on the thread pool, or a local delete with a callback;
 * every path dismisses the progress dialog, and success finishes the activity. Activation runs
 * toActiveOneCard, then activateCampusCard, then checkActiveCardResult, which starts the add-card
 * flow for a result. Usage, recharge and password taps meet in doClickUsageRecord, which for
 * campus cards fetches a signed request on the pool and opens it by POST in a web view.
 */
package com.huawei.wallet.accesscard.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.server.request.CampusSignatureQueryRequest;
import com.huawei.wallet.accesscard.server.request.CampusSignatureQueryResponse;
import com.huawei.wallet.accesscard.server.request.CampusSignatureQueryTask;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.CampusCardPayCodeActivity;
import com.huawei.wallet.accesscard.usagerecord.activity.UsageRecordDetailsActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.campuscardpay.bean.PayTypeBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.ActiveCardManger;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.IsSupportVersionPassGroupInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds no instance state: every member is static, and the only fields are constants, so callers
 * share nothing but the singletons and preferences reached through the calls.
 */
public class OneCardClickListenerUtil
{
  /**
   * Path suffix that buildGatewayUrl swaps for the requested API path when the looked-up base URL
   * ends with it.
   */
  public static final String APP_GATEWAY_PATH = "/app/gateway";
  public static final String CARD_GROUP_FAQ = "card_group_faq";
  /**
   * Jump types compared by doClickUsageRecord and openUsageWebView; the methods use the same
   * literals directly, so a change here must be matched there.
   */
  public static final String CHANGE_PWD_TYPE = "ChangePwd";
  public static final String MY_BILL_TYPE = "MyBill";
  /**
   * REQUEST_CODE_NFC matches the literal request code openCardManagement passes when it sends the
   * user to turn NFC on.
   */
  public static final int REQUEST_CODE_CARD_ACTION = 1002;
  public static final int REQUEST_CODE_NFC = 1001;
  /**
   * Base id of the swipe-card shortcut; addSwipeCardShortcut appends the launcher's activity name
   * to it.
   */
  public static final String SHORTCUT_SWIPE_WHITECARD = "shortcut_swipe_whitecard";
  public static final String QRCODE_ALI_IS_OPEN = "qrcode_ali_isopen";
  public static final String QRCODE_UNION_IS_OPEN = "qrcode_union_isopen";
  public static final String QRCODE_PAYMENT_CODE_OPENED = "qrcode_paymentcode_opened";
  public static final String RECHARGE_TYPE = "Recharge";
  /**
   * Inner and anonymous classes read this through getTag().
   */
  public static final String TAG = OneCardClickListenerUtil.class.getSimpleName();

  /**
   * Does nothing until the device has finished setup. FLAG_ACTIVITY_NEW_TASK is needed because the
   * context may not be an activity, and Android refuses to start an activity from such a context
   * without it.
   */
  public static void jumpToCardDetail(Context paramContext, String paramString)
  {
    if (!RomUtil.isDeviceProvisioned())
      return;
    Intent localIntent = new Intent();
    // The target of the intent comes from what addOnStackTopKey adds; this method itself sets only
    // the two extras below.
    SwipeCardProcessUtil.addOnStackTopKey(paramContext, localIntent);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.putExtra("target_transaction_card_aid", paramString);
    localIntent.putExtra("jump_src", "card_detail");
    SafeStartActivityUtil.startContextActivity(paramContext, localIntent);
  }

  /**
   * Same path as a usage-record tap with jump type MyBill and the extra flag off.
   */
  public static void jumpToMyBill(Context paramContext, CardViewBean paramCardViewBean)
  {
    doClickUsageRecord(paramContext, paramCardViewBean, "MyBill", false);
  }

  /**
   * Builds the full URL for a gateway API path. The service name is mapped first, then resolved to
   * a base URL; a null base gives a null result. For example a base "H/app/gateway" with path
   * "/api/v1/client/getSpResquest" becomes "H/api/v1/client/getSpResquest", while a base "H"
   * becomes "H/api/v1/client/getSpResquest"; in both cases the client query string is appended at
   * the end.
   */
  public static String buildGatewayUrl(String paramString1, String paramString2, Context paramContext)
  {
    String str1 = AddressNameMgr.getInstance().mapServiceName(paramString1, paramString2);
    AddressNameMgr.getInstance();
    String str2 = AddressNameMgr.getGrsUrl(paramContext, str1);
    if (str2 == null)
      return null;
    PackageUtil.getVersionName(paramContext);
    String str3;
    if ((str2.contains("")) && (str2.endsWith("/app/gateway")))
      str3 = str2.replace("/app/gateway", paramString1);
    else
      str3 = str2 + paramString1;
    return str3 + AddressNameMgr.getClientQuery();
  }

  /**
   * Opens the management screen by class name, so the activity does not have to be on this
   * module's compile path; it gets the card bean and its details text as the button description.
   */
  public static void startAccessCardManagement(Activity paramActivity, CardViewBean paramCardViewBean)
  {
    SafeIntent localSafeIntent = new SafeIntent(null);
    localSafeIntent.putExtra("cardViewBean", paramCardViewBean);
    localSafeIntent.setClassName(paramActivity, "com.huawei.wallet.usercenter.walletcard.accesscard.AccessCardManagementActivity");
    localSafeIntent.putExtra("btnDes", paramCardViewBean.getDetails());
    SafeStartActivityUtil.startActivityPlain(paramActivity, localSafeIntent);
  }

  /**
   * Returns true when the card list is null, or when at least one card has issuer
   * "card_allpowerful" or a campus issuer, has status 2, and isAccountMismatch reports true for
   * it. An empty list returns false. Both deletion paths add the swipe shortcut only when this
   * returns false.
   */
  public static boolean hasOneCard(Activity paramActivity)
  {
    ArrayList<TACardInfo> localArrayList = WalletTaManager.getOrInitInstance(paramActivity).getCardList();
    // A missing list counts as a match, so no shortcut is added when the card list cannot be read.
    if (localArrayList == null)
    {
      LogC.infoWithFlag(TAG, "hasOneCard,: ta list is null.", false);
      return true;
    }
    for (TACardInfo localTACardInfo : localArrayList)
    {
      if ((localTACardInfo != null)
          && (("card_allpowerful".equals(localTACardInfo.getBankIssuerId())) || (CampusPassTypeUtil.isCampusPackage(localTACardInfo.getBankIssuerId())))
          && (localTACardInfo.getCardStatus() == 2)
          && (IntelligentSwitchCardUtil.isAccountMismatch(paramActivity, localTACardInfo)))
        return true;
    }
    return false;
  }

  /**
   * Gate before any deletion. No network shows a toast and returns false. When isDeviceUnsupported
   * is false the check passes at once. Otherwise it fails only when setWalletNfcEnabled returns
   * false and NFC is off according to either the router or NfcUtil.
   */
  public static boolean isReadyToDelete(Activity paramActivity)
  {
    if (!Util.isNetworkAvailable(paramActivity))
    {
      ToastManager.showToastWithDuration(paramActivity, R.string.no_network, 0);
      return false;
    }
    if (!CommonUtil.isDeviceUnsupported())
    {
      LogC.infoWithFlag(TAG, "isReadyDelete, non-pay", false);
      return true;
    }
    if ((!NfcUtil.setWalletNfcEnabled(paramActivity, false)) && ((!Router.getNFCOpenApi(paramActivity).isNfcOpen(paramActivity)) || (!NfcUtil.isNfcSwitchOn(paramActivity))))
    {
      ToastManager.showToastWithDuration(paramActivity, R.string.nfc_nfc_not_open, 0);
      return false;
    }
    return true;
  }

  /**
   * Opens the payment-code screen with both QR-code extras set to the "opened" marker; non-campus
   * cards take this path for Recharge.
   */
  @TargetApi(4)
  public static void jumpToPaymentCode(Context paramContext)
  {
    Intent localIntent = new Intent();
    localIntent.setClassName("com.huawei.wallet", "com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity");
    Bundle localBundle = new Bundle();
    localBundle.putString("qrcode_ali_isopen", "qrcode_paymentcode_opened");
    localBundle.putString("qrcode_union_isopen", "qrcode_paymentcode_opened");
    localIntent.putExtras(localBundle);
    SafeStartActivityUtil.startContextActivity(paramContext, localIntent);
  }

  /**
   * Runs openUsageWebView on the pool because that method waits for a network response. Only the
   * serial number, jump type and source pass type are handed on.
   */
  public static void jumpRecharge(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, LinkDevicePass paramLinkDevicePass, boolean paramBoolean)
  {
    ThreadPoolFactory.executeByType(10010, TAG, "jumpRecharge", () -> openUsageWebView(paramContext, paramString1, paramString2, paramString3));
  }

  /**
   * Opens local usage records for the card's AID; the lock-info flag is always false from here.
   */
  public static void openUsageRecordDetails(Context paramContext, CardViewBean paramCardViewBean)
  {
    Intent localIntent = new Intent(paramContext, UsageRecordDetailsActivity.class);
    localIntent.putExtra("AID", paramCardViewBean.getAid());
    localIntent.putExtra("isHaveLockInfoList", false);
    SafeStartActivityUtil.startContextActivity(paramContext, localIntent);
  }

  /**
   * Called back by ActiveCardManger once its pre-check is done. Only results 100 and 200 continue;
   * any other value only logs. The add-card intent stays inside this app's package, carries the
   * pass identifiers and the result as activeCardType, and returns under request code 17.
   */
  public static void checkActiveCardResult(Activity paramActivity, PassDataInfo paramPassDataInfo, int paramInt)
  {
    LogC.info(TAG, "checkActiveCardResult result is:" + paramInt);
    if ((paramInt != 100) && (paramInt != 200))
      return;
    SafeIntent localSafeIntent = new SafeIntent(null);
    localSafeIntent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
    localSafeIntent.setPackage(paramActivity.getPackageName());
    localSafeIntent.putExtra("key_nfc_add_card_type", 8);
    localSafeIntent.putExtra("fromFlag", 15);
    localSafeIntent.putExtra("activeCardType", paramInt);
    // Assumes the pass has a linked device pass; the serial number is read without a null check.
    localSafeIntent.putExtra("Serial_Number", paramPassDataInfo.getLinkDevicePass().getSerialNumber());
    localSafeIntent.putExtra("issuer_id", paramPassDataInfo.getPassTypeIdentifier());
    localSafeIntent.putExtra("existPassId", paramPassDataInfo.getOrganizationPassId());
    localSafeIntent.putExtra("key_enterance", 8);
    SafeStartActivityUtil.startActivityForResult(paramActivity, localSafeIntent, 17);
  }

  /**
   * Runs on a pool thread through deleteRemotePassDataAsync and blocks on deleteWhiteCardLegacy,
   * whose return code drives the rest: 0 is success, -1 or -2 show the network toast, -4 or -401
   * show the system-error toast, and any other value shows the generic delete-failed toast.
   */
  public static void deleteRemotePassData(Activity paramActivity, String paramString1, String paramString2, String paramString3, HwProgressDialogInterface paramHwProgressDialogInterface)
  {
    // The source pass type is only used in the log and the report, not in the delete call.
    String str1 = OverseaWhiteCardUtils.getSourcePassType(paramActivity, paramString1, paramString2);
    int i = new IPassManagerImpl().deleteWhiteCardLegacy(paramString1, paramString2, new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"));
    if (i != 0)
    {
      LogC.errorWithFlagRaw(TAG, "[WhiteCard]deleteRemotePassData fail, passTypeId=" + str1 + ", deleteFlag=" + i, false);
      NfcHianalyticsUtil.reportCardIssueProcess(paramActivity, 0L, "view_id_whitecard_detail_activity", "delete_whitecard_fail", "", paramString3, str1, "t_huawei_bk", 6);
    }
    else
    {
      LogC.infoWithFlag(TAG, "[WhiteCard]deleteRemotePassData success, passTypeId=" + str1 + ", deleteFlag=" + i, false);
      NfcHianalyticsUtil.reportCardIssueProcess(paramActivity, 0L, "view_id_whitecard_detail_activity", "delete_whitecard_success", "", paramString3, str1, "t_huawei_bk", 6);
    }
    // Dismissed before the toasts on every path, so a failed delete never leaves the progress
    // dialog up.
    DialogUtil.dismissProgressDialog(paramActivity, paramHwProgressDialogInterface);
    if (i == 0)
    {
      ToastManager.showToastWithDuration(paramActivity, R.string.ac_remove_key_car_success, 0);
      // After a successful delete, the shortcut is added only when hasOneCard finds no qualifying
      // card left; then the screen closes.
      if (!hasOneCard(paramActivity))
        addSwipeCardShortcut(paramActivity);
      paramActivity.finish();
    }
    else if ((i == -1) || (i == -2))
    {
      ToastManager.showToastWithDuration(paramActivity, R.string.ac_net_failed, 0);
    }
    else if ((i == -4) || (i == -401))
    {
      ToastManager.showToastWithDuration(paramActivity, R.string.ac_system_error, 0);
    }
    else
    {
      ToastManager.showToastWithDuration(paramActivity, R.string.wb_card_manage_delete_failed, 0);
    }
  }

  /**
   * Jump first, then record the click for analytics, the same order as the other dialog handlers.
   */
  @HAInstrumented
  public static void onJumpToWeLinkClick(Activity paramActivity, DialogInterface paramDialogInterface, int paramInt)
  {
    AccessCardUtils.jumpToWeLink(paramActivity);
    ViewClickInstrumentation.clickOnDialog(paramDialogInterface, paramInt);
  }

  /**
   * Dismisses the loading dialog before anything else so it closes on an empty URL too. A
   * non-empty URL is checked against the "acUrlWhiteList" list before the web page opens.
   */
  public static void onHelpUrlQueried(Activity paramActivity, HwProgressDialogInterface paramHwProgressDialogInterface, String paramString)
  {
    DialogUtil.dismissProgressDialog(paramActivity, paramHwProgressDialogInterface);
    if (!TextUtils.isEmpty(paramString))
      AccesscardManager.checkUrlThenJumpToWebActivity(paramActivity, paramActivity.getString(R.string.nfc_workcard_use_protocol), paramString, false, "acUrlWhiteList", "help", null);
    LogC.info(TAG, "url is null = " + (paramString == null));
  }

  /**
   * Blocks on processTask, so it must not run on the main thread; jumpRecharge calls it from the
   * pool. A non-zero return code only logs and opens nothing. On success the returned URL is
   * loaded with a title picked by jump type: Recharge, ChangePwd, or the usage-record title for
   * anything else such as MyBill. The jump type must not be null.
   */
  public static void openUsageWebView(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    String str1 = buildGatewayUrl("/api/v1/client/getSpResquest", "WalletPass", paramContext);
    CampusSignatureQueryRequest localCampusSignatureQueryRequest = new CampusSignatureQueryRequest();
    CampusSignatureQueryTask localCampusSignatureQueryTask = new CampusSignatureQueryTask(paramContext, str1, paramString1, paramString2, paramString3);
    CampusSignatureQueryResponse localCampusSignatureQueryResponse = localCampusSignatureQueryTask.processTask(localCampusSignatureQueryRequest);
    if (localCampusSignatureQueryResponse.returnCode != 0)
    {
      LogC.info(TAG, "requestUsageRecordBeanList fail:" + localCampusSignatureQueryResponse.returnCode);
      return;
    }
    LogC.info(TAG, "-------success:" + localCampusSignatureQueryResponse.returnCode + localCampusSignatureQueryResponse.getTimestamp());
    LogC.infoWithFlag(TAG, "jumpToWebViewActivity start", false);
    WalletWebViewIntentData localWalletWebViewIntentData = new WalletWebViewIntentData();
    localWalletWebViewIntentData.setShowHintWhenOpenThirdH5(true);
    localWalletWebViewIntentData.setUrl(localCampusSignatureQueryResponse.getUrl());
    if (paramString2.equals("Recharge"))
      localWalletWebViewIntentData.setTitle(paramContext.getResources().getString(R.string.huaweipay_comfirm_recharge));
    else if (paramString2.equals("ChangePwd"))
      localWalletWebViewIntentData.setTitle(paramContext.getResources().getString(R.string.ac_change_consumption_pwd));
    else
      localWalletWebViewIntentData.setTitle(paramContext.getResources().getString(R.string.ac_usage_record));
    localWalletWebViewIntentData.setCanGoBack(true);
    localWalletWebViewIntentData.setTextZoom(100);
    // If UTF-8 encoding fails, the post data stays unset and the page still opens without it.
    try
    {
      String str4 = URLEncoder.encode(localCampusSignatureQueryResponse.getSignature(), "UTF-8");
      // The body is form-encoded, for example "appId=A&nonceStr=N&timestamp=T&sign=S", where S is
      // the URL-encoded signature.
      String str5 = "appId=" + localCampusSignatureQueryResponse.getAppId() + "&nonceStr=" + localCampusSignatureQueryResponse.getNonceStr() + "&timestamp=" + localCampusSignatureQueryResponse.getTimestamp() + "&sign=" + str4;
      localWalletWebViewIntentData.setPostData(str5.getBytes("UTF-8"));
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      LogC.infoWithFlag(TAG, "UnsupportedEncodingException ", false);
    }
    // These fixed settings mark where the web view was opened from, which dictionary entry it
    // uses, and its user agent; the UnionPay result page stays in the same activity.
    localWalletWebViewIntentData.setFlagComeFrom("start_from_china_giftcard");
    localWalletWebViewIntentData.setDicName("pass_membership");
    localWalletWebViewIntentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
    localWalletWebViewIntentData.setLoadUnionPayResultH5PageInNewActivity(false);
    WalletWebViewActivity.launchWalletWebView(paramContext, localWalletWebViewIntentData);
  }

  /**
   * Sends the same event to two reporters: once with the description as a plain value, once
   * wrapped in a map under "desc".
   */
  public static void doReportAnalysisData(String paramString1, String paramString2)
  {
    BaseHianalyticsUtil.onEvent(paramString1, paramString2);
    LinkedHashMap<String, String> localLinkedHashMap = new LinkedHashMap<>();
    localLinkedHashMap.put("desc", paramString2);
    WalletReportUtil.reportEvent(paramString1, localLinkedHashMap);
  }

  @HAInstrumented
  public static void onCancelClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    ViewClickInstrumentation.clickOnDialog(paramDialogInterface, paramInt);
  }

  /**
   * Called on completion; it reloads the same light or dark video chosen when the dialog was built
   * and starts it again. The player argument is not used.
   */
  public static void replayGuideVideo(VideoView paramVideoView, boolean paramBoolean, MediaPlayer paramMediaPlayer)
  {
    paramVideoView.setVideoPath(AccessCardResConstant.getWelinkOpenGuideVideoUrl(paramBoolean));
    paramVideoView.start();
  }

  /**
   * Returning true tells MediaPlayer the info event was handled. Color 0 is fully transparent,
   * which clears the view's background once frames are drawing.
   */
  public static boolean onGuideVideoInfo(CardImage paramCardImage, VideoView paramVideoView, MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    // 3: first video frame rendered, the placeholder image can be hidden
    if (paramInt1 == 3)
    {
      paramCardImage.setVisibility(View.GONE);
      paramVideoView.setBackgroundColor(0);
    }
    return true;
  }

  /**
   * The info listener is installed before start so the first-frame event that hides the
   * placeholder is not missed; looping is set on the prepared player.
   */
  public static void onGuideVideoPrepared(CardImage paramCardImage, VideoView paramVideoView, MediaPlayer paramMediaPlayer)
  {
    LogC.infoWithFlag(TAG, "OnPreparedListener", false);
    paramMediaPlayer.setOnInfoListener((player, what, extra) -> onGuideVideoInfo(paramCardImage, paramVideoView, player, what, extra));
    paramMediaPlayer.start();
    paramMediaPlayer.setLooping(true);
  }

  @HAInstrumented
  public static void onGoImmediatelyClick(DialogInterface.OnClickListener paramOnClickListener, DialogInterface paramDialogInterface, int paramInt)
  {
    paramOnClickListener.onClick(paramDialogInterface, paramInt);
    paramDialogInterface.dismiss();
    ViewClickInstrumentation.clickOnDialog(paramDialogInterface, paramInt);
  }

  /**
   * Despite its name this only forwards to reportAnalysisData, which does the pool scheduling.
   */
  public static void reportAnalysisDataAsync(String eventId, String desc)
  {
    reportAnalysisData(eventId, desc);
  }

  public static void reportAnalysisData(String paramString1, String paramString2)
  {
    ThreadPoolFactory.executeByType(10010, TAG, "reportAnalysisData", () -> doReportAnalysisData(paramString1, paramString2));
  }

  /**
   * Returns silently when the activity, the bean or its data is null. Types 14 and 2 get a
   * card-specific message, a campus one or a one-card one; any other type gets the generic "delete
   * card" message. The dialog cannot be cancelled by back or outside touch, so only the two
   * buttons close it.
   */
  public static void showDeleteConfirmDialog(Activity paramActivity, CardViewBean paramCardViewBean, int paramInt)
  {
    if ((paramActivity == null) || (paramCardViewBean == null) || (paramCardViewBean.getOrgData() == null))
      return;
    String str = "";
    // Pass type stays empty for data that is not IPassDataImpl, which makes the campus check
    // false.
    if ((paramCardViewBean.getOrgData() instanceof IPassDataImpl))
      str = ((IPassDataImpl)paramCardViewBean.getOrgData()).getPassType();
    HwDialogInterface localHwDialogInterface = WidgetBuilder.createDialog(paramActivity);
    localHwDialogInterface.setCancelable(false);
    int i;
    if ((paramInt != 14) && (paramInt != 2))
      i = R.string.wb_menu_dialog_delete_card_sure;
    else if (CampusPassTypeUtil.isCampusPackage(str))
      i = R.string.ac_remove_cloud_white_card_tips;
    else
      i = R.string.ac_delete_one_card_tips;
    String str1 = paramActivity.getResources().getString(i);
    localHwDialogInterface.setMessage(str1);
    localHwDialogInterface.setNegativeButton(R.string.nfc_cancel, (dialog, which) -> onCancelClick(dialog, which));
    localHwDialogInterface.setPositiveButton(R.string.nfc_quick_pass_button_text, new DeleteWhitePositiveDialogInterface(paramActivity, paramCardViewBean));
    localHwDialogInterface.show();
  }

  /**
   * Builds the guide dialog whose confirm button runs the caller's listener. The video is added in
   * code at index 0 of the content layout, so it sits below the other children, and a placeholder
   * image shows until the first frame renders.
   */
  public static void showJumpToWeLinkDialog(Activity paramActivity, DialogInterface.OnClickListener paramOnClickListener)
  {
    HwDialogInterface localHwDialogInterface = WidgetBuilder.createDialog(paramActivity);
    View localView = LayoutInflater.from(paramActivity).inflate(R.layout.onecard_dialog, null);
    CardImage localCardImage = (CardImage)localView.findViewById(R.id.iv_one_card);
    RelativeLayout localRelativeLayout = (RelativeLayout)localView.findViewById(R.id.rl_one_card_content);
    // Restarts playback when the window becomes visible (0 is View.VISIBLE). On any other
    // visibility it pauses and shows the placeholder again, so it covers the surface until
    // onGuideVideoInfo hides it on the next first frame.
    VideoView localVideoView = new VideoView(paramActivity)
    {
      @Override
      public void onWindowVisibilityChanged(int paramInt)
      {
        super.onWindowVisibilityChanged(paramInt);
        LogC.infoWithFlag(OneCardClickListenerUtil.getTag(), "onWindowVisibilityChanged visibility" + paramInt, false);
        if (paramInt == 0)
        {
          start();
        }
        else
        {
          pause();
          localCardImage.setVisibility(View.VISIBLE);
        }
      }
    };
    // A VideoView draws on its own surface; placing it on top keeps it visible over the dialog
    // window.
    localVideoView.setZOrderOnTop(true);
    // The theme picks both the placeholder image and the video, and the completion handler reuses
    // the same flag.
    boolean bool = BaseActionBarUtil.isDarkTheme(paramActivity);
    String str1 = AccessCardResConstant.getWelinkOpenGuideImageUrl(bool);
    WalletImageLoader.loadImage(new WalletImageRequest(false, "showJumpToWeLinkDialog", paramActivity, localCardImage).setUrl(str1));
    localVideoView.setVideoPath(AccessCardResConstant.getWelinkOpenGuideVideoUrl(bool));
    localVideoView.setOnCompletionListener(player -> replayGuideVideo(localVideoView, bool, player));
    localVideoView.setOnPreparedListener(player -> onGuideVideoPrepared(localCardImage, localVideoView, player));
    localVideoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    localRelativeLayout.addView(localVideoView, 0);
    localVideoView.start();
    localHwDialogInterface.setHideLine(true);
    // -1 is DialogInterface.BUTTON_POSITIVE; the styling only applies if the dialog already has
    // that button at this point.
    if (localHwDialogInterface.getButton(-1) != null)
    {
      localHwDialogInterface.getButton(-1).setBackground(paramActivity.getResources().getDrawable(R.drawable.revision_hwbutton_emphasize_emui));
      localHwDialogInterface.getButton(-1).setTextColor(paramActivity.getResources().getColor(R.color.white));
    }
    localHwDialogInterface.setPositiveButton(paramActivity.getString(R.string.wallet_go_immediately), (dialog, which) -> onGoImmediatelyClick(paramOnClickListener, dialog, which));
    localHwDialogInterface.setNegativeButton(paramActivity.getString(R.string.cancel), null);
    localHwDialogInterface.setCustomContentView(localView);
    localHwDialogInterface.show();
  }

  /**
   * Asks before a one-card held on another device is moved to this one; the confirm button runs
   * the caller's migration.
   */
  public static void showMigrationDialog(Activity paramActivity, DialogInterface.OnClickListener paramOnClickListener)
  {
    // Without an activity no dialog is built. The confirm listener is passed as given, so it is
    // not wrapped in click instrumentation like the cancel button.
    if (paramActivity == null)
      return;
    HwDialogInterface localHwDialogInterface = WidgetBuilder.createDialog(paramActivity);
    localHwDialogInterface.setMessage(paramActivity.getResources().getString(R.string.wb_card_manage_card_migrate));
    localHwDialogInterface.setNegativeButton(R.string.nfc_cancel, (dialog, which) -> onCancelClick(dialog, which));
    localHwDialogInterface.setPositiveButton(paramActivity.getString(R.string.confirm), paramOnClickListener);
    localHwDialogInterface.show();
  }

  /**
   * Lets the anonymous classes in this file read TAG.
   */
  public static String getTag()
  {
    return TAG;
  }

  /**
   * Forwarders called from the anonymous delete callback in deleteLocalWhiteCard.
   */
  public static boolean accessHasOneCard(Activity paramActivity)
  {
    return hasOneCard(paramActivity);
  }

  public static void accessAddSwipeCardShortcut(Context paramContext)
  {
    addSwipeCardShortcut(paramContext);
  }

  /**
   * Needs IPassDataImpl data whose pass JSON parses into PassDataInfo; otherwise it logs and
   * returns. The manager is given pass info, then the pre-check callback, then told not to treat a
   * cancel as a failure, and only then started, so checkActiveCardResult gets the pre-check
   * result.
   */
  public static void activateCampusCard(Activity paramActivity, CardViewBean paramCardViewBean)
  {
    if ((paramActivity == null) || (paramCardViewBean == null))
      return;
    IPassDataImpl localIPassDataImpl;
    // The pass id read here is not kept.
    if ((paramCardViewBean.getOrgData() != null) && ((paramCardViewBean.getOrgData() instanceof IPassDataImpl)))
    {
      ((IPassDataImpl)paramCardViewBean.getOrgData()).getPassId();
      localIPassDataImpl = (IPassDataImpl)paramCardViewBean.getOrgData();
    }
    else
    {
      localIPassDataImpl = null;
    }
    if (localIPassDataImpl == null)
    {
      LogC.info(TAG, "active iPassData is null");
      return;
    }
    PassDataInfo localPassDataInfo = PassUtil.jsonToObject(localIPassDataImpl.getPassData(), PassDataInfo.class);
    if (localPassDataInfo == null)
    {
      LogC.info(TAG, "get passDataInfo failed");
      return;
    }
    LogC.infoWithFlag(TAG, "active start to active campus card, show progress", false);
    ActiveCardManger localActiveCardManger = new ActiveCardManger(paramActivity);
    localActiveCardManger.refreshPassInfo(localPassDataInfo.getPassTypeIdentifier(), localPassDataInfo.getOrganizationPassId(), PassUtil.getPassTypeGroup(paramActivity, localPassDataInfo.getPassTypeIdentifier()));
    localActiveCardManger.setPreCheckCallback(result -> checkActiveCardResult(paramActivity, localPassDataInfo, result));
    localActiveCardManger.setFailOnCancel(false);
    localActiveCardManger.startOverseaActive();
  }

  /**
   * Deletes through WhiteCardOperateLogic and reports back through a callback; paramString1 is the
   * AID, or null, as passed by deleteWhiteCard. For ICCE car-key types the reported pass type id
   * comes from getSrcPassType, for others it is the pass type itself.
   */
  public static void deleteLocalWhiteCard(Activity paramActivity, CardViewBean paramCardViewBean, String paramString1, String paramString2, String paramString3, HwProgressDialogInterface paramHwProgressDialogInterface)
  {
    if ((paramCardViewBean == null) || (paramCardViewBean.getOrgData() == null))
      return;
    String str1 = "";
    String str2 = "";
    if ((paramCardViewBean.getOrgData() instanceof IPassDataImpl))
    {
      str1 = ((IPassDataImpl)paramCardViewBean.getOrgData()).getPassType();
      str2 = ((IPassDataImpl)paramCardViewBean.getOrgData()).getPassTypeGroup();
    }
    String str3;
    if (CarKeyUtil.isIcceCarKeyType(str1))
      str3 = CarKeyUtil.getSrcPassType(paramString2, paramString3);
    else
      str3 = paramString2;
    // Final copies of the type group and pass type for the anonymous callback; the group decides
    // the shortcut and the pass type feeds the report's type group.
    String str7 = str2;
    String str8 = str1;
    DeleteWhiteCardExtraParams localDeleteWhiteCardExtraParams = new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD").deleteSource(PassCommonConstants.ReportSource.CARD_DETAIL);
    WhiteCardOperateLogic localWhiteCardOperateLogic = WhiteCardOperateLogic.getInstance(paramActivity);
    localWhiteCardOperateLogic.deleteWhiteCard(paramString2, paramString3, paramString1, localDeleteWhiteCardExtraParams, new BaseCallback()
    {
      @Override
      public void onSuccess(int paramInt)
      {
        AccessCardUtils.notifyCardChanged(paramActivity);
        LogC.info(OneCardClickListenerUtil.getTag(), "[WhiteCard]deleteLocalWhiteCard success");
        String str = ResourceUtil.getStringByKey("id_passport_detail_delete_success", paramActivity.getString(R.string.ac_remove_key_car_success));
        ToastManager.showToastOnUiThread(paramActivity, str, 0);
        if (("card_allpowerful".equals(str7)) && (!OneCardClickListenerUtil.accessHasOneCard(paramActivity)))
          OneCardClickListenerUtil.accessAddSwipeCardShortcut(paramActivity);
        paramActivity.finish();
        HianalyticsSceneInfo localHianalyticsSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "t_huawei_bk", 10);
        localHianalyticsSceneInfo.setPassTypeGroup(PassUtil.getPassTypeGroup(paramActivity, str8));
        WhiteCardHianalyticsUtil.fillCommonInfo(localHianalyticsSceneInfo);
        localHianalyticsSceneInfo.setPassTypeId(str3);
        // Reports result code 5197 with its description from the constant map plus the pass type
        // id.
        WhiteCardHianalyticsUtil.reportResult(localHianalyticsSceneInfo, "0", 5197, "5197", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("5197") + ". passTypeId=" + str3, null, paramCardViewBean.getAid());
        NfcHianalyticsUtil.reportCardIssueProcess(paramActivity, 0L, "view_id_whitecard_detail_activity", "delete_whitecard_success", "", paramCardViewBean.getAid(), paramString2, "t_huawei_bk", 6);
        DialogUtil.dismissProgressDialog(paramActivity, paramHwProgressDialogInterface);
      }

      @Override
      public void onFail(int paramInt, ErrorInfo paramErrorInfo)
      {
        LogC.info(OneCardClickListenerUtil.getTag(), "[WhiteCard]deleteLocalWhiteCard fail");
        if ((paramInt == -1) || (paramInt == -2))
          ToastManager.showToastWithDuration(paramActivity, R.string.ac_net_failed, 0);
        else if ((paramInt == -4) || (paramInt == -401))
          ToastManager.showToastWithDuration(paramActivity, R.string.ac_system_error, 0);
        else
          ToastManager.showToastWithDuration(paramActivity, R.string.wb_card_manage_delete_failed, 0);
        NfcHianalyticsUtil.reportCardIssueProcess(paramActivity, 0L, "view_id_whitecard_detail_activity", "delete_whitecard_fail", "", paramCardViewBean.getAid(), paramString2, "t_huawei_bk", 6);
        DialogUtil.dismissProgressDialog(paramActivity, paramHwProgressDialogInterface);
      }
    });
  }

  /**
   * Resolves the current home launcher and enables a shortcut with a launcher-specific id. For
   * example, a launcher activity named "L" gives "shortcut_swipe_whitecardL"; without activity
   * info the base id is used. Nothing happens on platforms without shortcut support.
   */
  public static void addSwipeCardShortcut(Context paramContext)
  {
    Intent localIntent = new Intent("android.intent.action.MAIN");
    localIntent.addCategory("android.intent.category.HOME");
    ResolveInfo localResolveInfo = paramContext.getPackageManager().resolveActivity(localIntent, 0);
    ActivityInfo localActivityInfo = localResolveInfo.activityInfo;
    // shortcut id is suffixed with the current launcher's activity name
    String str = "shortcut_swipe_whitecard";
    if (localActivityInfo != null)
      str = "shortcut_swipe_whitecard" + localResolveInfo.activityInfo.name;
    if (ShortCutUtil.isShortcutSupported())
      ShortCutUtil.enableShortcut(paramContext, str);
  }

  /**
   * Reorders the arguments for deleteRemotePassData: the AID here (paramString1) becomes its
   * report id (third string), while the pass type and pass id move to the first two places.
   */
  public static void deleteRemotePassDataAsync(Activity paramActivity, String paramString1, String paramString2, String paramString3, HwProgressDialogInterface paramHwProgressDialogInterface)
  {
    ThreadPoolFactory.executeByType(10010, TAG, "deleteRemotePassData", () -> deleteRemotePassData(paramActivity, paramString2, paramString3, paramString1, paramHwProgressDialogInterface));
  }

  /**
   * Runs on the delete confirmation. The checks run before the progress dialog is shown, so a
   * failed check leaves nothing to dismiss.
   */
  public static void deleteWhiteCard(Activity paramActivity, CardViewBean paramCardViewBean)
  {
    if (!isReadyToDelete(paramActivity))
      return;
    if ((paramCardViewBean == null) || (paramCardViewBean.getOrgData() == null))
      return;
    String str1 = "";
    String str2 = "";
    String str3 = "";
    if ((paramCardViewBean.getOrgData() instanceof IPassDataImpl))
    {
      str1 = ((IPassDataImpl)paramCardViewBean.getOrgData()).getPassType();
      str2 = ((IPassDataImpl)paramCardViewBean.getOrgData()).getPassId();
      str3 = ((IPassDataImpl)paramCardViewBean.getOrgData()).getPassTypeGroup();
    }
    HwProgressDialogInterface localHwProgressDialogInterface = DialogUtil.createProgressDialog(paramActivity, paramActivity.getString(R.string.ac_car_delete_progress));
    localHwProgressDialogInterface.show();
    // This pass id is not deleted anywhere: a preference flag is set, the pass query data is
    // refreshed, and the screen closes.
    if ("hwpass.huawei.welink.pass.ecard".equals(str2))
    {
      UserCenterPreferences.getInstance(paramActivity).putBoolean("isRemoveNoActiveOneCard", true);
      PassQueryManager.getInstance().updateNotifyData(paramActivity, "hwpass.huawei.welink.pass.ecard");
      DialogUtil.dismissProgressDialog(paramActivity, localHwProgressDialogInterface);
      paramActivity.finish();
      return;
    }
    // The AID is passed only when the status is not 1; with status 1 the local delete gets null.
    String str4 = null;
    if (1 != paramCardViewBean.getStatus())
      str4 = paramCardViewBean.getAid();
    // Cards in a campus type group go through the blocking remote delete on the pool; all others
    // use the callback-based local delete.
    if (CampusPassTypeUtil.isCampusPackage(str3))
      deleteRemotePassDataAsync(paramActivity, paramCardViewBean.getAid(), str1, str2, localHwProgressDialogInterface);
    else
      deleteLocalWhiteCard(paramActivity, paramCardViewBean, str4, str1, str2, localHwProgressDialogInterface);
  }

  /**
   * Needs network first. Missing or non-IPassDataImpl data leaves all ids empty, which sends the
   * flow to the WeLink dialog branch.
   */
  public static void toActiveOneCard(Activity paramActivity, CardViewBean paramCardViewBean)
  {
    if (!Util.isNetworkAvailable(paramActivity))
    {
      ToastManager.showToastWithDuration(paramActivity, R.string.no_network, 0);
      return;
    }
    String str1;
    String str2;
    String str3;
    if ((paramCardViewBean != null) && (paramCardViewBean.getOrgData() != null) && ((paramCardViewBean.getOrgData() instanceof IPassDataImpl)))
    {
      str1 = ((IPassDataImpl)paramCardViewBean.getOrgData()).getPassType();
      str2 = ((IPassDataImpl)paramCardViewBean.getOrgData()).getPassId();
      str3 = OverseaWhiteCardUtils.getSourcePassType(paramActivity, str1, str2);
    }
    else
    {
      str3 = "";
      str1 = "";
      str2 = "";
    }
    // A campus card is not activated while a background activation is running; the user gets the
    // task-running toast instead.
    if ((WhiteCardUtils.isActivatingInBackground()) && (CampusPassTypeUtil.isCampusPackage(str1)))
    {
      ToastManager.showToastWithDuration(paramActivity, R.string.wb_task_running, 0);
      LogC.info(TAG, "[Background] card is active now");
      return;
    }
    LogC.infoWithFlag(TAG, "[WhiteCard]toActiveOneCardListener", false);
    NfcHianalyticsUtil.reportCardIssueProcess(paramActivity, 0L, "view_id_whitecard_detail_activity", "Click_authorization_button", "", paramCardViewBean != null ? paramCardViewBean.getAid() : "", str3, "t_huawei_bk", 6);
    // Campus cards must also pass the version check for their pass group before activation starts.
    if (CampusPassTypeUtil.isCampusPackage(str1))
    {
      if (!new IsSupportVersionPassGroupInfo(paramActivity).checkSupportVersionPassGroup(str1, str2))
      {
        LogC.infoWithFlag(TAG, "[WhiteCard]checkSupportVersionPassGroup is false", false);
        return;
      }
      activateCampusCard(paramActivity, paramCardViewBean);
    }
    else
    {
      showJumpToWeLinkDialog(paramActivity, (dialog, which) -> onJumpToWeLinkClick(paramActivity, dialog, which));
    }
  }

  public static void jumpToChangePwd(Context paramContext, CardViewBean paramCardViewBean, boolean paramBoolean)
  {
    doClickUsageRecord(paramContext, paramCardViewBean, "ChangePwd", paramBoolean);
  }

  /**
   * Sends the user to turn NFC on, under REQUEST_CODE_NFC, only when isDeviceUnsupported is true
   * and both NfcUtil and the router report NFC off; otherwise management opens directly.
   */
  public static void openCardManagement(Activity paramActivity, CardViewBean paramCardViewBean, int paramInt)
  {
    if ((CommonUtil.isDeviceUnsupported()) && (!NfcUtil.isNfcEnabled(paramActivity)) && (!Router.getNFCOpenApi(paramActivity).isNfcOpen(paramActivity)))
      Router.getNFCOpenApi(paramActivity).openCardPageForResult(paramActivity, 38, 1001);
    else
      startAccessCardManagement(paramActivity, paramCardViewBean);
  }

  /**
   * Shared handler for Recharge, MyBill and ChangePwd. Campus cards open the signed web page only
   * when a linked device pass exists; otherwise nothing happens. Other cards map Recharge to the
   * payment code and MyBill to local records, and ChangePwd only logs.
   */
  public static void doClickUsageRecord(Context paramContext, CardViewBean paramCardViewBean, String paramString, boolean paramBoolean)
  {
    if ((paramContext == null) || (paramCardViewBean == null) || (paramCardViewBean.getOrgData() == null))
      return;
    IPassData localObject1 = null;
    String str1 = "";
    if ((paramCardViewBean.getOrgData() instanceof IPassData))
    {
      localObject1 = (IPassData)paramCardViewBean.getOrgData();
      str1 = localObject1.getPassType();
    }
    if (CampusPassTypeUtil.isCampusPackage(str1))
    {
      if (localObject1 == null)
      {
        LogC.info(TAG, "doClickUsageRecord iPassData is null");
        return;
      }
      // The parsed pass data is used without a null check, so the pass JSON must parse for campus
      // cards.
      PassDataInfo localPassDataInfo = PassUtil.jsonToObject(localObject1.getPassData(), PassDataInfo.class);
      String str2 = localPassDataInfo.getOrganizationPassId();
      String str3 = localPassDataInfo.getPassTypeIdentifier();
      if (localPassDataInfo.getLinkDevicePass() != null)
        jumpRecharge(paramContext, localPassDataInfo.getLinkDevicePass().getSerialNumber(), paramString, OverseaWhiteCardUtils.getSourcePassType(paramContext, str3, str2), str3, localPassDataInfo.getLinkDevicePass(), paramBoolean);
    }
    else
    {
      LogC.info(TAG, "doClickUsageRecord jumpType is " + paramString);
      if ("Recharge".equals(paramString))
        jumpToPaymentCode(paramContext);
      else if ("MyBill".equals(paramString))
        openUsageRecordDetails(paramContext, paramCardViewBean);
    }
  }

  /**
   * Shows a loading dialog, then asks the config dictionary for the campus help URL or the
   * one-card help URL; onHelpUrlQueried closes the dialog and opens the page.
   */
  public static void openHelpPage(Activity paramActivity, String paramString)
  {
    if (paramActivity == null)
      return;
    HwProgressDialogInterface localHwProgressDialogInterface = DialogUtil.createProgressDialog(paramActivity, paramActivity.getString(R.string.nfc_loading));
    localHwProgressDialogInterface.show();
    String str;
    if (CampusPassTypeUtil.isCampusPackage(paramString))
      str = "accesscard.url.campus_synjones.help";
    else
      str = "accesscard.url.onecard.help";
    CfgUrlManager.getInstance(paramActivity).queryDicItem(str, url -> onHelpUrlQueried(paramActivity, localHwProgressDialogInterface, url));
  }

  /**
   * Both extras go into a SafeIntent wrapper before the start.
   */
  public static void openCampusPayCode(Context paramContext, CardListItem paramCardListItem, ArrayList<PayTypeBean> paramArrayList)
  {
    Intent localIntent = new Intent(paramContext, CampusCardPayCodeActivity.class);
    localIntent.putExtra("CardListItem", paramCardListItem);
    localIntent.putExtra("payTypeList", paramArrayList);
    SafeStartActivityUtil.startContextActivity(paramContext, new SafeIntent(localIntent));
  }

  /**
   * Checks the connection before anything else and toasts on the UI thread if it is down, then
   * takes the Recharge path with the extra flag off.
   */
  public static void jumpToRecharge(Context paramContext, CardViewBean paramCardViewBean)
  {
    if (!NetworkUtil.isNetworkConnected(paramContext))
    {
      ToastManager.showToastOnUiThread(paramContext, paramContext.getResources().getString(R.string.error_no_network_failed), 0);
      return;
    }
    doClickUsageRecord(paramContext, paramCardViewBean, "Recharge", false);
  }

  /**
   * Confirm handler for the delete dialog; the fields keep the activity and bean so the click can
   * start the delete.
   */
  public static class DeleteWhitePositiveDialogInterface
    implements DialogInterface.OnClickListener
  {
    public Activity mReferenceActivity;
    public CardViewBean cardViewBean;

    public DeleteWhitePositiveDialogInterface(Activity paramActivity, CardViewBean paramCardViewBean)
    {
      this.mReferenceActivity = paramActivity;
      this.cardViewBean = paramCardViewBean;
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      OneCardClickListenerUtil.deleteWhiteCard(this.mReferenceActivity, this.cardViewBean);
      if ((this.cardViewBean == null) || (this.cardViewBean.getOrgData() == null))
      {
        ViewClickInstrumentation.clickOnDialog(paramDialogInterface, paramInt);
        return;
      }
      String str = "";
      if ((this.cardViewBean.getOrgData() instanceof IPassDataImpl))
        str = ((IPassDataImpl)this.cardViewBean.getOrgData()).getPassType();
      NfcHianalyticsUtil.reportCardIssueProcess(this.mReferenceActivity, 0L, "view_id_whitecard_detail_activity", "Click_button_delete_whitecard", "", this.cardViewBean.getAid(), str, "t_huawei_bk", 6);
      paramDialogInterface.dismiss();
      ViewClickInstrumentation.clickOnDialog(paramDialogInterface, paramInt);
    }
  }
}
