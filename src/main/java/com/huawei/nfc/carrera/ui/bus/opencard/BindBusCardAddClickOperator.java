/*
 * Runs the open-card flow that starts when the user taps to add a transit card, and decides which
 * page or dialog comes next. checkToOpenCard is the entry point. It blocks repeat taps with
 * isOnClicked, schedules a delayed loading dialog and checks for conflicts. It then runs either
 * the background support query or the card-limit check, and that check feeds canOpenCallback,
 * whose status code picks a dialog or a jump. When no card item or list is given, it fetches the
 * supported cards first and comes back into checkToOpenCard. The inner click listeners end or
 * continue an attempt by sharing isOnClicked, cardRequestId, trafficCardItem and the less-space
 * dialog field with the outer methods.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.OpenCardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckCardCanOpenCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.model.IssueEntranceConfigBean;
import com.huawei.nfc.carrera.logic.model.IssueVirtualConfigBean;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.ui.bus.model.CardSwipeDiscountBean;
import com.huawei.nfc.carrera.ui.bus.transfer.CloudTransferInActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CheckDetailClickSpan;
import com.huawei.nfc.carrera.ui.bus.util.LabelJsonUtil;
import com.huawei.nfc.carrera.ui.bus.virtualcard.DigitalizeCardActivity;
import com.huawei.nfc.carrera.ui.bus.virtualcard.VirtualInputCardNewActivity;
import com.huawei.nfc.carrera.ui.webview.ThirdH5WebViewActivity;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.PreOpenCardConditionCheckUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.BusCardForceShowUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.OctopusRootDialogManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.recharge.china.view.TransportationCardRechargeActivity;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class BindBusCardAddClickOperator
{
  /**
   * These keys name a value both when the constructor reads it from the operator map and when it
   * is put on outgoing intents, so a value leaves under the name it arrived with. This holds for
   * activityCodeKey, h5ChannelKey and channelKey.
   */
  public static final String activityCodeKey = "activityCode";
  /**
   * Bit values passed to multiCondition.completeTask. Added together, 1 + 2 + 4 gives the 7 that
   * showCardSwitchDialog passes to MultiCondition.
   */
  public static final int flagFour = 4;
  public static final int flagOne = 1;
  public static final int flagTwo = 2;
  public static final String h5ChannelKey = "h5Channel";
  public static final String issueRequestIdKey = "traffic_card_issue_request_id";
  public static final String channelKey = "channel";
  /**
   * When the host activity's intent carries this action, jumpToNewAddActivity also forwards
   * h5Channel and activityCode to the next page.
   */
  public static final String provisionAction = "com.huawei.wallet.transit.action.PROVISION";
  /**
   * Appended to the card's H5 address in jumpToThirdH5. For example, an h5Url of "base" becomes
   * "base/openCard".
   */
  public static final String openCardPath = "/openCard";
  public static final String logTag;
  public String activityCode;
  /**
   * Written by queryActivitiesCallback and read by handleLocalCards and jumpToNewAddActivity,
   * which may run on different threads; the copy-on-write list lets reads and writes overlap. Each
   * response clears it first, so it holds only the latest result.
   */
  public List<ActivitiesItem> activities = new CopyOnWriteArrayList<>();
  /**
   * Held weakly so this operator does not keep a closed page alive. Every use goes through
   * currentActivity().
   */
  public WeakReference<Activity> activityRef;
  /**
   * Class name of the page to open next. When it is blank, jumpToNewActivityByType goes to the H5
   * path, and the error and cancel handlers finish the host page instead of leaving it open.
   */
  public String activityPath;
  public String applyVirtualType;
  public String bundleUrl;
  /**
   * Zero means no open-card attempt is in progress. checkToOpenCard stamps the current time once
   * per attempt and keeps it across retries. It goes back to zero after the can-open result is
   * handled or, for dialogs that wait on a button, when the button ends the attempt, and after an
   * NXP space failure.
   */
  public long cardRequestId;
  public CardInfoManagerApi cardInfoManager;
  /**
   * Passed to checkCardCanOpen as the full supported list. handleLocalCards appends to it with
   * addAll on each call and never clears it, so it grows with every pass.
   */
  public ArrayList<SupportedTrafficCardListItem> cardItems = new ArrayList<>();
  public String cardNumber;
  public String channel;
  public String h5Channel;
  /**
   * Replaced as a whole by setCloudCardStatusList. When it is empty, jumpToNewActivityByType may
   * offer the digitalize dialog. When it is Serializable, jumpToNewAddActivity forwards it as
   * "cloudCardFlag".
   */
  public List<CardStatusItem> cloudCardStatusList = new ArrayList<>();
  // Set when the card is not supported on this device, so that cancelling the dialog finishes the page.
  public boolean cardIncompatible = false;
  /**
   * Second stage of an attempt, called with the result of checkCardLimitInfo. If the host is
   * already finishing, the attempt is dropped and only isOnClicked is cleared. Otherwise the limit
   * result goes to checkCardCanOpen, which reports through canOpenCallback.
   */
  public final CheckCardLimitInfoCallback cardLimitCallback = new CheckCardLimitInfoCallback()
  {
    @Override
    public void onCardLimitInfo(int returnCode, CardLimitInfo cardLimitInfo)
    {
      LogC.infoWithFlag(logTag, "checkCardLimitInfoCallback + returnCode is " + returnCode, false);
      if (currentActivity().isFinishing())
      {
        LogC.info(logTag, " checkToOpenCard checkCardLimitInfoCallback, activity is finishing");
        isOnClicked = false;
        return;
      }
      try
      {
        openCardLogicApi.checkCardCanOpen(returnCode, cardLimitInfo, canOpenCallback, cardItems, trafficCardItem);
      }
      catch (NullPointerException e)
      {
        isOnClicked = false;
        dismissLoading();
        LogC.info(logTag, " checkCardLimitInfoCallback has a NullPointerException.");
        if (!StringUtil.isEmpty(activityPath, true))
        {
          LogC.info(logTag, " checkCardLimitInfoCallback no need finish");
          return;
        }
        currentActivity().finish();
      }
    }
  };
  /**
   * One timer per operator, created in the constructor and reused for the delayed loading task of
   * every attempt.
   */
  public final Timer timer;
  /**
   * Holds only the most recent delayed task, which is the one dismissLoading cancels.
   */
  private TimerTask loadingTask;
  /**
   * Read from "isCheckNxpSpace" in the operator map. When true, checkToOpenCard runs
   * queryCardOpenStatusAsync instead of the limit check, and dealConflict shows the server's error
   * message instead of the built-in text.
   */
  public boolean checkNxpSpace = false;
  /**
   * Attached to the link part of spliced dialogs. It opens the transfer guide and finishes the
   * host only when the host is the entrance activity.
   */
  public final View.OnClickListener dialogClickListener = new View.OnClickListener()
  {
    @Override
    @HAInstrumented
    public void onClick(View view)
    {
      BusCardCommonUtil.openTransferGuide(currentActivity());
      finishIfNfcEntranceActivity();
      ViewClickInstrumentation.clickOnView(view);
    }
  };
  /**
   * Holds only the less-space dialog. While it is showing, showLessSpaceDialogNow does nothing
   * more. DetailSpanPosClick sets it back to null.
   */
  public HwDialogInterface dialog;
  /**
   * Stays 0 when the operator map is null. A value of 18 makes showLocalCardExistsDialog finish
   * the page for an activated card.
   */
  public int entranceType = 0;
  public String intentBundleIssuerAppMarketId;
  public String intentBundleIssuerAppName;
  public String intentBundleIssuerAppPkg;
  public String plastic_card_banner;
  /**
   * The result may arrive off the main thread, so all dialog and navigation work is posted to the
   * UI thread. Each branch chooses by status alone; canOpenCard is read only by
   * showNxpCannotOpenDialogNow for status 307.
   */
  public final CheckCardCanOpenCallBack canOpenCallback = new CheckCardCanOpenCallBack()
  {
    @Override
    public void onCheckCardCanOpen(boolean canOpenCard, String errorMessage, int status, String conflictIssuerId)
    {
      LogC.info(logTag, "checkCardCanOpenCallBack canOpenCard: " + canOpenCard + ", status=" + status);
      UIUtil.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          String dialogTitle = currentActivity().getString(R.string.nfc_card_list_dialog_title);
          String continueText = currentActivity().getResources().getString(R.string.nfc_bind_bus_card_continue).toUpperCase(Locale.getDefault());
          HashMap<String, String> dialogParams = new HashMap<>();
          dialogParams.put("activityPath", activityPath);
          // For 308 the attempt ends. If activityPath is set the page stays open; otherwise the
          // result is reported and the page finishes.
          if (308 == status)
          {
            isOnClicked = false;
            dismissLoading();
            if (!StringUtil.isEmpty(activityPath, true))
            {
              LogC.infoWithFlag(logTag, "checkCanOpenStatus go on open, no need jump ", false);
              return;
            }
            reportHianalytics("checkCanOpenStatus other error", status, "" + status, "");
            currentActivity().finish();
          }
          else if (503 == status)
          {
            isOnClicked = false;
            dismissLoading();
            CommonUtil.showServerErrView(currentActivity());
            reportHianalytics("checkCanOpenStatus sever overload", status, "" + status, "");
            currentActivity().finish();
          }
          else if (301 == status)
          {
            dismissLoading();
            isOnClicked = false;
            String transferText = currentActivity().getResources().getString(R.string.transportation_how_to_transfer);
            dialogParams.put("originalString", errorMessage);
            dialogParams.put("spliceString", transferText);
            dialogParams.put("mIssuerID", conflictIssuerId);
            HwDialogUtil.showSplicedDialog(currentActivity(), dialogParams, dialogClickListener);
            reportHianalytics("checkCanOpenStatus card reach limit: " + errorMessage, status, "" + status, "");
          }
          else if (302 == status)
          {
            isOnClicked = false;
            dealConflict(conflictIssuerId, errorMessage);
            reportHianalytics("checkCanOpenStatus has conflict item: " + errorMessage, status, "" + status, "");
          }
          else if (303 == status)
          {
            dismissLoading();
            HwDialogUtil.showNonCancelableDialog(currentActivity(), dialogTitle, errorMessage, continueText, new CancelClick(), new ContinueClick());
            reportHianalytics("checkCanOpenStatus less limit: " + errorMessage, status, "" + status, "");
          }
          else if (304 == status)
          {
            dismissLoading();
            HwDialogUtil.showNonCancelableDialog(currentActivity(), dialogTitle, errorMessage, continueText, new CancelClick(), new ContinueClick());
            reportHianalytics("checkCanOpenStatus has union card: " + errorMessage, status, "" + status, "");
          }
          else if (305 == status)
          {
            dismissLoading();
            showLessSpaceDialogNow();
            reportHianalytics("checkCanOpenStatus less space.", status, "" + status, "");
          }
          else if (300 == status)
          {
            LogC.infoWithFlag(logTag, "checkCanOpenStatus normal open card ", false);
            dismissLoading();
            jumpToNewActivityByType();
          }
          else if (307 == status)
          {
            showNxpCannotOpenDialogNow(dialogTitle, canOpenCard, errorMessage);
          }
          else if (309 == status)
          {
            dismissLoading();
            dialogParams.put("originalString", errorMessage);
            dialogParams.put("spliceString", "");
            dialogParams.put("mIssuerID", conflictIssuerId);
            HwDialogUtil.showSplicedDialog(currentActivity(), dialogParams, dialogClickListener);
            reportHianalytics("checkCanOpenStatus NOL_CARD_CONFLICT: " + errorMessage, status, "" + status, "");
          }
          else
          {
            LogC.infoWithFlag(logTag, "checkCanOpenStatus go on open ", false);
            dismissLoading();
            jumpToNewActivityByType();
          }
          // The reset is skipped for 302, 303, 304 and 307, whose dialogs still need the id when a
          // button is pressed. Every other branch has already copied the id or no longer needs it.
          if ((302 != status) && (303 != status) && (304 != status) && (307 != status)) {
            cardRequestId = 0L;
          }
        }
      });
    }
  };
  /**
   * Wraps the host intent as it was at construction. Only its action is read, in
   * jumpToNewAddActivity.
   */
  public SafeIntent activityIntent;
  /**
   * Together with an activated card status, this sends showLocalCardExistsDialog to the recharge
   * page instead of the dialog.
   */
  public boolean startFromCoupon;
  /**
   * Read by finishOrReturnToSwitch when the host is BindBusCardSwitchActivity.
   */
  public boolean needFinish;
  public boolean jumpFromSwitch;
  public HwProgressDialogInterface progressDialog;
  public ResultCall<QueryActivitiesResponse> queryActivitiesCallback;
  /**
   * Re-entry guard for checkToOpenCard. It is set at the start of an attempt and cleared on early
   * exits, error statuses and CancelClick. handleLocalCards clears it before calling
   * checkToOpenCard again, because it is reached from inside an attempt that already set it.
   */
  public boolean isOnClicked = false;
  /**
   * Set by checkToOpenCard only after the blank check passes, and read by jumpToNewActivityByType.
   */
  public String issuerId;
  public String jumpUrl;
  public OpenCardOperateLogicApi openCardLogicApi;
  public int operateType = 1;
  public String title;
  /**
   * Built fresh on each showCardSwitchDialog call. Both the sync callbacks and
   * queryActivitiesCallback complete tasks on it.
   */
  public MultiCondition multiCondition;
  /**
   * Starts at 0 and keeps the last radio checked in any digitalize dialog. With nothing checked,
   * OK goes to jumpToNewAddActivity.
   */
  public int selectedRadioId;
  /**
   * The card chosen for the current attempt. Set in checkToOpenCard before the conflict check and
   * read by every jump method.
   */
  public SupportedTrafficCardListItem trafficCardItem;
  public String virtualIssueId;

  static
  {
    logTag = "BindBusCardAddClickOperator";
  }
  
  public BindBusCardAddClickOperator(Activity activity, HwProgressDialogInterface progressDialog, HashMap<String, String> operatorMap)
  {
    // Any failed or null response leaves activities empty. The flagFour task is still completed,
    // so the wait in showCardSwitchDialog still ends. This relies on multiCondition being set
    // before the query starts, which showCardSwitchDialog does.
    this.queryActivitiesCallback = response -> {
      this.activities.clear();
      if ((response != null) && (response.getReturnCode() == 0)) {
        this.activities.addAll(response.getActivities());
      }
      this.multiCondition.completeTask(flagFour);
    };
    this.activityRef = new WeakReference<>(activity);
    this.progressDialog = progressDialog;
    this.cardInfoManager = LogicApiFactory.createCardInfoManagerApi(activity);
    this.openCardLogicApi = LogicApiFactory.createOpenCardOperateLogicApi(activity);
    this.timer = new Timer();
    this.activityIntent = new SafeIntent(activity.getIntent());
    // A null map leaves the defaults in place: entranceType 0, operateType 1, every flag false and
    // every string null.
    if (operatorMap == null)
    {
      LogC.info(logTag, "BindBusCardAddClickOperator, operatorMap is empty");
      return;
    }
    this.entranceType = TransportNumberUtil.parseIntSafely(operatorMap.get("key_enterance"));
    this.operateType = TransportNumberUtil.parseIntSafely(operatorMap.get("operateType"));
    // Boolean.parseBoolean gives false for null or any text other than "true" in any case, so
    // missing keys turn these flags off.
    this.checkNxpSpace = Boolean.parseBoolean(operatorMap.get("isCheckNxpSpace"));
    this.startFromCoupon = Boolean.parseBoolean(operatorMap.get("start_from_my_coupon"));
    this.needFinish = Boolean.parseBoolean(operatorMap.get("isNeedFinish"));
    this.jumpFromSwitch = Boolean.parseBoolean(operatorMap.get("jumpFromSwitchActivity"));
    this.h5Channel = operatorMap.get(h5ChannelKey);
    this.activityCode = operatorMap.get(activityCodeKey);
    this.plastic_card_banner = operatorMap.get("plastic_card_read_result_banner");
    this.activityPath = operatorMap.get("activityPath");
    this.virtualIssueId = operatorMap.get("virtual_issueid");
    this.cardNumber = operatorMap.get("card_number");
    this.channel = operatorMap.get(channelKey);
    this.bundleUrl = operatorMap.get("intent_bundle_url");
    this.jumpUrl = operatorMap.get("jump_url");
    this.title = operatorMap.get("title");
    this.intentBundleIssuerAppPkg = operatorMap.get("intent_bundle_issuer_app_pkg");
    this.intentBundleIssuerAppMarketId = operatorMap.get("intent_bundle_issuer_app_marketid");
    this.intentBundleIssuerAppName = operatorMap.get("intent_bundle_issuer_app_name");
    this.applyVirtualType = operatorMap.get("applyVirtualType");
  }
  
  /**
   * Returns true only when three things hold: the card list from WalletTaManager loaded, no entry
   * in it matches the item's issuer id with a card status other than 38, and the item's own status
   * is 0 or 38. For example, an item with status 2 and no match finishes the page and returns
   * false. A null list shows a message dialog with CancelClick instead.
   */
  public final boolean checkCardStatusAndDoNext(SupportedTrafficCardListItem cardItem, String issuerId)
  {
    int status = cardItem.getStatus();
    List cardList = WalletTaManager.getOrInitInstance(currentActivity()).getCardList();
    if (cardList == null)
    {
      String initFailTip = currentActivity().getString(R.string.transportation_traffic_ta_init_fail);
      HwDialogUtil.showFinishingMessageDialog(currentActivity(), initFailTip, currentActivity().getString(com.huawei.base.R.string.wallet_camera_confirm), new CancelClick());
      dismissLoading();
      reportHianalytics("ta init error from third part", -2, "-2", issuerId);
      return false;
    }
    Iterator iterator = cardList.iterator();
    while (iterator.hasNext())
    {
      TACardInfo cardInfo = (TACardInfo) iterator.next();
      if ((TextUtils.equals(cardInfo.getBankIssuerId(), cardItem.getIssuerId())) && (38 != cardInfo.getCardStatus()))
      {
        showLocalCardExistsDialog(status, issuerId, cardItem);
        return false;
      }
    }
    if ((status != 0) && (38 != status))
    {
      LogC.infoWithFlag(logTag, "checkCardStatusAndDoNext activity will finish, status: " + status, false);
      currentActivity().finish();
      return false;
    }
    return true;
  }
  
  /**
   * Returns hasConflict unchanged. When it is true, one of four dialogs is shown, and
   * checkToOpenCard then hides the loading dialog and clears isOnClicked.
   */
  public final boolean checkConflictCard(boolean hasConflict, String issuerId)
  {
    if (hasConflict)
    {
      IssuerInfoItem conflictIssuer = PreOpenCardConditionCheckUtil.getConflictIssuerItem();
      if (conflictIssuer != null)
      {
        // Order of cases: a type-five issuer gets a finishing dialog. An issuer that cannot
        // transfer gets a finishing dialog naming both cards, with other text for the "t_yct_yct"
        // issuer. An issuer that can transfer gets a spliced dialog with the transfer link.
        if (IssuerInfoUtils.isCardTypeFive(conflictIssuer))
        {
          HwDialogUtil.showFinishingMessageDialog(currentActivity(), currentActivity().getString(R.string.transportation_open_nol_card_conflict_tip), currentActivity().getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok), new CancelClick());
          reportHianalytics("ConflictCard is NolCard", -2, "-2", issuerId);
        }
        else if (!FunctionUtil.isSupportTransfer(conflictIssuer, currentActivity()))
        {
          String conflictTip = currentActivity().getString(R.string.transportation_open_card_conflict_with_local, conflictIssuer.getName(), this.trafficCardItem.getCardName(), conflictIssuer.getName());
          if ("t_yct_yct".equals(conflictIssuer.getIssuerId()))
          {
            conflictTip = currentActivity().getString(R.string.transportation_open_card_conflict_with_local_global, conflictIssuer.getName());
            LogC.info(logTag, "checkConflictCard is lnt_yct");
          }
          reportHianalytics("ConflictCard is " + conflictIssuer.getName(), -2, "-2", issuerId);
          HwDialogUtil.showFinishingMessageDialog(currentActivity(), conflictTip, currentActivity().getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok), new CancelClick());
        }
        else
        {
          HashMap<String, String> dialogParams = new HashMap<>();
          dialogParams.put("activityPath", this.activityPath);
          dialogParams.put("originalString", currentActivity().getString(R.string.transportation_open_card_conflict_with_notice_transfer, conflictIssuer.getName(), this.trafficCardItem.getCardName(), conflictIssuer.getName()));
          dialogParams.put("spliceString", currentActivity().getResources().getString(R.string.transportation_how_to_transfer));
          dialogParams.put("mIssuerID", conflictIssuer.getIssuerId());
          HwDialogUtil.showSplicedDialog(currentActivity(), dialogParams, this.dialogClickListener);
          reportHianalytics("exist an conflict card is " + conflictIssuer.getName(), -2, "-2", issuerId);
        }
      }
      else
      {
        HwDialogUtil.showFinishingMessageDialog(currentActivity(), currentActivity().getString(R.string.nfc_bind_bus_card_fail_conflict), currentActivity().getString(R.string.wallet_camera_confirm), new CancelClick());
        reportHianalytics("exist an conflict card", -2, "-2", issuerId);
      }
      return true;
    }
    return false;
  }
  
  /**
   * Always hides loading first. A conflicting issuer that can transfer gets a spliced dialog, and
   * the attempt id is reset there. A missing issuer id, or an issuer that cannot transfer, gets a
   * finishing dialog whose button is OpenCardLimitClick, which reports and resets the id later.
   */
  public final void dealConflict(String conflictIssuerId, String errorMessage)
  {
    dismissLoading();
    if (!TextUtils.isEmpty(conflictIssuerId))
    {
      IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(currentActivity()).getIssuerInfo(conflictIssuerId);
      if ((issuerInfo != null) && (FunctionUtil.isSupportTransfer(issuerInfo, currentActivity())))
      {
        HashMap<String, String> dialogParams = new HashMap<>();
        dialogParams.put("activityPath", this.activityPath);
        if (this.checkNxpSpace)
        {
          dialogParams.put("originalString", errorMessage);
          dialogParams.put("spliceString", currentActivity().getResources().getString(R.string.transportation_how_to_transfer));
          dialogParams.put("mIssuerID", conflictIssuerId);
        }
        else
        {
          dialogParams.put("originalString", currentActivity().getResources().getString(R.string.transportation_open_only_one_union_card, issuerInfo.getName()));
          dialogParams.put("spliceString", currentActivity().getResources().getString(R.string.transportation_how_to_transfer));
          dialogParams.put("mIssuerID", conflictIssuerId);
        }
        HwDialogUtil.showSplicedDialog(currentActivity(), dialogParams, this.dialogClickListener);
        this.cardRequestId = 0L;
      }
      else
      {
        HwDialogUtil.showFinishingMessageDialog(currentActivity(), errorMessage, currentActivity().getString(R.string.nfc_cvv_code_introduction_ok), new OpenCardLimitClick());
      }
    }
    else
    {
      LogC.infoWithFlag(logTag, "dealConflict mIssuerID is null", false);
      HwDialogUtil.showFinishingMessageDialog(currentActivity(), errorMessage, currentActivity().getString(R.string.nfc_cvv_code_introduction_ok), new OpenCardLimitClick());
    }
  }
  
  /**
   * With canOpenCard true the user may go on through ContinueClick. With false the only button is
   * CancelClick and the result is reported under 307.
   */
  public final void showNxpCannotOpenDialogNow(String dialogTitle, boolean canOpenCard, String message)
  {
    dismissLoading();
    if (canOpenCard)
    {
      String continueText = currentActivity().getResources().getString(R.string.hwpay_account_info_init_cancel_continue).toUpperCase(Locale.getDefault());
      HwDialogUtil.showTitledMessageDialog(currentActivity(), dialogTitle, message, continueText, new ContinueClick());
    }
    else
    {
      String confirmText = currentActivity().getString(R.string.cs_confirm);
      HwDialogUtil.showTitledMessageDialog(currentActivity(), dialogTitle, message, confirmText, new CancelClick());
      reportHianalytics("checkCanOpenStatus NXP cannot open card." + message, 307, "307", "");
    }
  }
  
  /**
   * Uses virtualIssueId, not the item's issuer id, to look up the issuer. If the virtual card
   * version is supported, only config type "2" does anything: it opens the third-party app. If it
   * is not supported, an order of type 2 is issued and the virtual input page opens. Each exit
   * calls finishIfNfcEntranceActivity.
   */
  public final void dealVirtualCard(SupportedTrafficCardListItem cardItem)
  {
    IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(currentActivity()).getIssuerInfo(this.virtualIssueId);
    if (issuerInfo == null)
    {
      LogC.infoWithFlag(logTag, "dealVirtualCard issuer info is null ", false);
      finishIfNfcEntranceActivity();
      return;
    }
    if (IssuerInfoUtils.isVirtualCardVersionSupportedById(currentActivity(), this.virtualIssueId))
    {
      IssueEntranceConfigBean entranceConfig = issuerInfo.getIssueEntranceConfig();
      if (entranceConfig == null)
      {
        LogC.infoWithFlag(logTag, "dealVirtualCard config bean info is null ", false);
        finishIfNfcEntranceActivity();
        return;
      }
      IssueVirtualConfigBean virtualConfig = entranceConfig.getVirtualConfig();
      if ("2".equals(virtualConfig.getType())) {
        jumpThirdAppForVirtual(issuerInfo, virtualConfig);
      }
    }
    else
    {
      LogC.info(logTag, " click on btn_virtual_card");
      TrafficOrder order = new TrafficOrder();
      order.setOrderType(2);
      LogicApiFactory.createCardOperateLogicApi(currentActivity()).issueTrafficCard(this.virtualIssueId, order, false, null);
      jumpToVirtualInputCard(cardItem, issuerInfo);
    }
    finishIfNfcEntranceActivity();
  }
  
  public final void dismissLoading()
  {
    // Cancelling the delayed loading task keeps the spinner from popping up after the checks have
    // already finished. The timer itself stays usable for the next attempt.
    if (this.loadingTask != null) {
      this.loadingTask.cancel();
    }
    dismissProgressDialog(this.progressDialog);
  }
  
  /**
   * Does nothing once the host is finishing, and dismisses the dialog only when it is showing.
   */
  public final void dismissProgressDialog(HwProgressDialogInterface loadingDialog)
  {
    if (currentActivity().isFinishing()) {
      return;
    }
    if ((loadingDialog != null) && (loadingDialog.isShowing())) {
      loadingDialog.dismiss();
    }
  }
  
  /**
   * Finishes the host only when its local class name equals this literal, so the other hosts stay
   * open after dialogs and jumps.
   */
  public final void finishIfNfcEntranceActivity()
  {
    if ("com.huawei.nfc.NFCEntranceActivity".equals(currentActivity().getLocalClassName())) {
      currentActivity().finish();
    }
  }
  
  /**
   * When the weak reference has been cleared, this returns a new unattached Activity instead of
   * null, so callers never need a null check.
   */
  public final Activity currentActivity()
  {
    Activity activity = this.activityRef.get();
    if (activity == null) {
      return new Activity();
    }
    return activity;
  }
  
  /**
   * Opens the card detail page with the given values as extras and finishes the current page.
   */
  public void jumpToCardDetail(String issuerId, String productId, int cardStatus)
  {
    NfcHianalyticsUtil.reportUserAction(currentActivity(), "click_to_card_detail");
    dismissLoading();
    Intent intent = new Intent(currentActivity(), TrafficMainActivity.class);
    putCardDetailExtras(intent, cardStatus, issuerId, productId);
    SafeStartTransActivityUtil.startActivity(currentActivity(), intent);
    currentActivity().finish();
  }
  
  /**
   * Chooses where an attempt that passed its checks goes. The in-app path is taken when
   * activityPath is set and either the UI mode is not "3", the H5 address is blank, or the path is
   * CloudTransferInActivity. For example, path set, mode "3", a non-blank address and another path
   * goes to the H5 page.
   */
  public final void jumpToNewActivityByType()
  {
    if (this.trafficCardItem == null)
    {
      LogC.infoWithFlag(logTag, "jumpToNewActivity trafficCardListItem is null", false);
      return;
    }
    String currentIssuerId = this.issuerId;
    if ((!StringUtil.isEmpty(this.activityPath, true)) && ((!"3".equals(this.trafficCardItem.getUIMode())) || (StringUtil.isEmpty(this.trafficCardItem.getH5Url(), true)) || (this.activityPath.equals(CloudTransferInActivity.class.getCanonicalName()))))
    {
      // Within the in-app path the order is: a virtual issuer, then a third-party intro when title
      // is set, then the digitalize choice, then the plain add page.
      if (!StringUtil.isEmpty(this.virtualIssueId, true))
      {
        dealVirtualCard(this.trafficCardItem);
        return;
      }
      if (!StringUtil.isEmpty(this.title, true))
      {
        jumpThirdAppIntro();
        return;
      }
      if ((IssuerInfoUtils.isCardTypeFiveById(currentActivity(), currentIssuerId)) && (ListUtils.isEmpty(this.cloudCardStatusList)) && (IssuerInfoUtils.isSupportFunction(currentActivity(), currentIssuerId, "digitalization", PackageUtil.getVersionCode(currentActivity()))))
      {
        showDigitalizeTypeDialog(currentIssuerId);
        return;
      }
      jumpToNewAddActivity(currentIssuerId);
      return;
    }
    // The log below runs whether or not jumpToThirdPartyH5 opened anything.
    jumpToThirdPartyH5(currentIssuerId);
    LogC.infoWithFlag(logTag, "jumpToNewActivity no need jump ", false);
  }
  
  /**
   * The banner source only adds reorder-to-front and returns early, skipping the other flags and
   * the channel extras. Every other source gets the numeric flags plus FLAG_ACTIVITY_NEW_TASK, and
   * "airTouch" also forwards channel and activity code.
   */
  public final void putCardDetailExtras(Intent intent, int cardStatus, String issuerId, String productId)
  {
    ActivityUtil.setIntentPackage(intent, currentActivity().getPackageName());
    intent.putExtra("cardStatus", cardStatus);
    intent.putExtra("traffic_card_issuerId", issuerId);
    intent.putExtra("traffic_card_productId", productId);
    if ("plastic_card_read_result_banner".equals(this.plastic_card_banner))
    {
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      return;
    }
    intent.addFlags(335544320);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if ("airTouch".equals(this.h5Channel))
    {
      intent.putExtra(h5ChannelKey, this.h5Channel);
      intent.putExtra(activityCodeKey, this.activityCode);
    }
  }
  
  /**
   * Stores the list reference as given.
   */
  public void setCloudCardStatusList(List<CardStatusItem> cloudCardStatusList)
  {
    this.cloudCardStatusList = cloudCardStatusList;
  }
  
  /**
   * Runs the support query on a pool thread so checkCardSupport does not block the UI thread.
   */
  public final void queryCardOpenStatusAsync()
  {
    ThreadPoolFactory.executeByType(10010, logTag, "", new Runnable()
    {
      @Override
      public void run()
      {
        queryNxpSpace();
      }
    });
  }
  
  /**
   * Only 300 continues to the next page. Unlike canOpenCallback, every other status counts as
   * failure: it clears isOnClicked, shows the no-space dialog with the transfer link and resets
   * the attempt id.
   */
  public final void queryNxpSpace()
  {
    int status = LogicApiFactory.createOpenCardOperateLogicApi(BaseCommonContext.getContext()).checkCardSupport(currentActivity(), this.trafficCardItem);
    UIUtil.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if (status == 300)
        {
          LogC.infoWithFlag(logTag, "checkCanOpenStatus normal open card ", false);
          dismissLoading();
          jumpToNewActivityByType();
        }
        else
        {
          isOnClicked = false;
          dismissLoading();
          HashMap<String, String> dialogParams = new HashMap<>();
          dialogParams.put("originalString", currentActivity().getResources().getString(R.string.transportation_open_card_with_nxp_no_space));
          dialogParams.put("spliceString", currentActivity().getResources().getString(R.string.transportation_how_to_transfer));
          HwDialogUtil.showSplicedDialog(currentActivity(), dialogParams, dialogClickListener);
          reportHianalytics("checkCanOpenStatus NXP space not enough.", status, "" + status, "");
          cardRequestId = 0L;
        }
      }
    });
  }
  
  /**
   * Positive opens the system NFC sharing settings. Negative sends a back press to the host page.
   */
  public final void setNfcSettingButtons(HwDialogInterface nfcDialog)
  {
    nfcDialog.setPositiveButton(currentActivity().getString(R.string.nfc_setting), new DialogInterface.OnClickListener()
    {
      @Override
      @HAInstrumented
      public void onClick(DialogInterface dialogInterface, int which)
      {
        LogC.info(logTag, logTag + ": jump to NFC setting");
        SafeStartTransActivityUtil.startActivity(currentActivity(), new Intent("android.settings.NFCSHARING_SETTINGS"));
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
      }
    });
    nfcDialog.setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener()
    {
      @Override
      @HAInstrumented
      public void onClick(DialogInterface dialogInterface, int which)
      {
        LogC.info(logTag, logTag + ": Cancel");
        currentActivity().onBackPressed();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
      }
    });
  }
  
  /**
   * Starts three fetches: issuer info, product info and activities. The retry runs only after all
   * three have called completeTask.
   */
  public final void showCardSwitchDialog(ArrayList<SupportedTrafficCardListItem> cardList, String issuerId)
  {
    // Retries once issuer info, product info and activities have all been fetched.
    this.multiCondition = new MultiCondition(7, new MultiCondition.Callback()
    {
      @Override
      public void onComplete()
      {
        showCardSwitchDialogImpl(cardList, issuerId);
      }
    });
    // Each response replaces activities and completes the flagFour task through
    // queryActivitiesCallback.
    ActivityManageOperate.queryActivities(currentActivity(), "0|1|2|11", "", this.queryActivitiesCallback);
    this.cardInfoManager.syncInfosFromServer(new SyncInfosFromServerCallback()
    {
      @Override
      public void onIssuerInfoSynced(List<IssuerInfoItem> issuerInfos)
      {
        multiCondition.completeTask(flagOne);
      }
      
      @Override
      public void onProductInfoSynced(List<CardProductInfoItem> productInfos)
      {
        multiCondition.completeTask(flagTwo);
      }
    });
  }
  
  /**
   * Asks the switch manager for the supported card list and hands the result to handleLocalCards.
   */
  public final void showCardSwitchDialogImpl(ArrayList<SupportedTrafficCardListItem> cardList, String issuerId)
  {
    BindBusCardSwitchManager.getInstance().querySupportedTrafficCardList(localCards -> handleLocalCards(cardList, issuerId, localCards));
  }
  
  /**
   * An empty local list goes back to showCardSwitchDialog, which fetches again and returns here.
   * After TA-only cards are added and activity cards are filtered out, a non-empty list is merged
   * and matched against issuerId through getIssuerIdFromTa. If filtering leaves the list empty,
   * the method returns without further action.
   */
  public final void handleLocalCards(ArrayList<SupportedTrafficCardListItem> cardList, String issuerId, ArrayList localCards)
  {
    if (ListUtils.isEmpty(localCards))
    {
      showCardSwitchDialog(cardList, issuerId);
      return;
    }
    PreOpenCardConditionCheckUtil.addTaOnlyCards(localCards);
    BindBusCardSwitchOperator.filterActivityCards(localCards, this.activities);
    if (!ListUtils.isEmpty(localCards))
    {
      cardList.addAll(localCards);
      this.cardItems.addAll(cardList);
      PreOpenCardConditionCheckUtil.addYctToSupportedList(currentActivity(), this.cardItems);
      SupportedTrafficCardListItem matchedItem = null;
      for (SupportedTrafficCardListItem cardItem : this.cardItems)
      {
        if (TextUtils.equals(issuerId, cardItem.getIssuerIdFromTa()))
        {
          matchedItem = cardItem;
          break;
        }
      }
      // No match means this device cannot open the card. Issuers marked for forced display also
      // get a button that shows the supported models.
      if (matchedItem == null)
      {
        boolean hasForceShow = IssuerInfoUtils.hasForceShowInSearchResult(currentActivity(), issuerId);
        String notSupportTip = currentActivity().getString(R.string.transportation_card_not_support);
        String viewModelsText = currentActivity().getString(R.string.transportation_card_view_support_models);
        String confirmText = currentActivity().getString(com.huawei.base.R.string.wallet_camera_confirm);
        // Makes CancelClick finish the page even when activityPath is set.
        this.cardIncompatible = true;
        if (hasForceShow) {
          HwDialogUtil.showNonCancelableDialog(currentActivity(), null, notSupportTip, viewModelsText, new CancelClick(), new ViewSupportAttachmentsClick(issuerId));
        } else {
          HwDialogUtil.showCancelableMessageDialog(currentActivity(), notSupportTip, confirmText, false, new CancelClick());
        }
        dismissLoading();
        reportHianalytics("card cannot compatible with this device.", -2, "-2", issuerId);
        return;
      }
      if (!checkCardStatusAndDoNext(matchedItem, issuerId))
      {
        LogC.info(logTag, "checkToOpenCard incorrect card status");
        return;
      }
      // Cleared so the nested checkToOpenCard is not blocked by the flag the outer call set.
      this.isOnClicked = false;
      checkToOpenCard(this.cardItems, matchedItem, issuerId);
    }
  }
  
  /**
   * Statuses 2 and 101 count as activated. An activated card goes to recharge when the flow
   * started from a coupon, or finishes the page when entranceType is 18. Otherwise a dialog offers
   * Cancel or a jump to the card detail page.
   */
  public final void showLocalCardExistsDialog(int status, String issuerId, SupportedTrafficCardListItem cardItem)
  {
    boolean isActivated = (2 == status) || (101 == status);
    if (this.startFromCoupon && isActivated)
    {
      LogC.infoWithFlag(logTag, "hasLocalCardStep coupon business ", false);
      jumpToRecharge(cardItem.getIssuerId());
      return;
    }
    if ((18 == this.entranceType) && isActivated)
    {
      LogC.infoWithFlag(logTag, "hasLocalCardStep OOBE business ", false);
      currentActivity().finish();
      return;
    }
    LogC.info(logTag, "hasLocalCardStep, local already exists:" + status + ", show dialog.");
    HwDialogUtil.showTwoButtonDialog(currentActivity(), currentActivity().getString(R.string.transportation_activity_card_in_local, cardItem.getCardName()), currentActivity().getString(R.string.nfc_cancel), new CancelClick(), currentActivity().getString(R.string.transportation_nol_card_ticket_view_ticket_global), new CardExitClick(issuerId, cardItem.getProductId(), status));
  }
  
  /**
   * Called after jumpToNewAddActivity has started the next page.
   */
  public final void finishOrReturnToSwitch()
  {
    if (currentActivity() instanceof BindBusCardSwitchActivity) {
      // The switch page stays open (the user returns to it) unless the caller asked to finish.
      if (this.needFinish) {
        currentActivity().finish();
      }
    } else {
      currentActivity().finish();
    }
  }
  
  /**
   * OK with the physical-card radio checked opens DigitalizeCardActivity for a result with request
   * code 2. Any other choice opens the plain add page. Cancel only closes the dialog and leaves
   * isOnClicked as it is.
   */
  public final void showDigitalizeTypeDialog(final String issuerId)
  {
    View contentView = LayoutInflater.from(currentActivity()).inflate(R.layout.dialog_select_nol_issue_type, null);
    ((RadioGroup) contentView.findViewById(R.id.dialog_digital_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
    {
      @Override
      @HAInstrumented
      public void onCheckedChanged(RadioGroup group, int checkedId)
      {
        selectedRadioId = checkedId;
        ViewClickInstrumentation.clickOnRadioGroup(group, checkedId);
      }
    });
    final HwDialogInterface typeDialog = WidgetBuilder.createDialog(currentActivity());
    typeDialog.setPositiveButton(currentActivity().getString(com.huawei.nfc.R.string.nfc_ok), new DialogInterface.OnClickListener()
    {
      @Override
      @HAInstrumented
      public void onClick(DialogInterface dialogInterface, int which)
      {
        typeDialog.dismiss();
        if (selectedRadioId == R.id.dialog_digital_physical_card)
        {
          Intent intent = new SafeIntent(null);
          intent.setClass(currentActivity(), DigitalizeCardActivity.class);
          SafeStartTransActivityUtil.startActivityForResult(currentActivity(), intent, 2);
          ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
          return;
        }
        jumpToNewAddActivity(issuerId);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
      }
    });
    typeDialog.setNegativeButton(currentActivity().getString(com.huawei.nfc.R.string.nfc_cancel), new DialogInterface.OnClickListener()
    {
      @Override
      @HAInstrumented
      public void onClick(DialogInterface dialogInterface, int which)
      {
        typeDialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
      }
    });
    typeDialog.setCustomContentView(contentView);
    typeDialog.setCanceledOnTouchOutside(false);
    typeDialog.show();
  }
  
  /**
   * A second call while the dialog is showing only clears isOnClicked. Continue goes to
   * LessSpacePositiveDialogInterface and Cancel to CancelClick, so either button ends the wait.
   */
  public final void showLessSpaceDialogNow()
  {
    LogC.infoWithFlag(logTag, " showLessSpaceDialog + LESS_SPACE", false);
    if ((this.dialog != null) && (this.dialog.isShowing()))
    {
      LogC.infoWithFlag(logTag, " showLessSpaceDialog + spaceLessDialog not null ", false);
      this.isOnClicked = false;
      return;
    }
    this.dialog = WidgetBuilder.createDialog(currentActivity());
    this.dialog.setCanceledOnTouchOutside(false);
    this.dialog.setTitle(currentActivity().getString(R.string.nfc_card_list_dialog_title));
    String detailText = currentActivity().getString(R.string.transportation_less_space_detail);
    String tipsText = currentActivity().getString(R.string.transportation_less_space_tips, detailText);
    SpannableString spannableTips = new SpannableString(tipsText);
    // The span covers exactly the detail text inside the formatted tips. For example, tips "See
    // details now" with detail "details" gives start 4 and end 11.
    int detailStart = spannableTips.toString().indexOf(detailText);
    CheckDetailClickSpan detailSpan = new CheckDetailClickSpan(currentActivity());
    detailSpan.fetchUrl();
    detailSpan.setListener(new DetailSpanPosClick());
    spannableTips.setSpan(detailSpan, detailStart, detailText.length() + detailStart, 33);
    View contentView = LayoutInflater.from(currentActivity()).inflate(R.layout.nfc_less_space_dialog, null);
    RelativeLayout noticeLayout = (RelativeLayout) contentView.findViewById(R.id.less_space_rl);
    TextView tipsView = (TextView) contentView.findViewById(R.id.less_space_tv);
    final CheckBox noticeCheckBox = (CheckBox) contentView.findViewById(R.id.less_space_notice_cb);
    // The reminder is turned back on each time the dialog opens. Only ticking the box in this
    // dialog turns it off.
    NFCPreferences.getInstance(currentActivity()).putBoolean("nfc_less_space_remind", true);
    // Tapping anywhere in the row flips the box and stores the opposite value: checked stores
    // false, and ContinueClick reads that to skip this dialog.
    noticeLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      @HAInstrumented
      public void onClick(View view)
      {
        if (noticeCheckBox.isChecked())
        {
          noticeCheckBox.setChecked(false);
          NFCPreferences.getInstance(currentActivity()).putBoolean("nfc_less_space_remind", true);
        }
        else
        {
          noticeCheckBox.setChecked(true);
          NFCPreferences.getInstance(currentActivity()).putBoolean("nfc_less_space_remind", false);
        }
        ViewClickInstrumentation.clickOnView(view);
      }
    });
    tipsView.setText(spannableTips);
    tipsView.setMovementMethod(LinkMovementMethod.getInstance());
    this.dialog.setCustomContentView(contentView);
    this.dialog.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel, new CancelClick());
    this.dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_bind_bus_card_continue, new LessSpacePositiveDialogInterface());
    this.dialog.setCancelable(true);
    this.dialog.show();
  }
  
  /**
   * The only button closes the dialog and finishes the page.
   */
  public final void showOctopusRootDialog()
  {
    String rootTip = currentActivity().getString(R.string.transportation_rooted_and_octopus_scene_open_card);
    String knowText = currentActivity().getString(R.string.transportation_know_notice);
    HwDialogUtil.showFinishingMessageDialog(currentActivity(), rootTip, knowText, new DialogInterface.OnClickListener()
    {
      @Override
      @HAInstrumented
      public void onClick(DialogInterface dialogInterface, int which)
      {
        dialogInterface.dismiss();
        currentActivity().finish();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
      }
    });
  }
  
  /**
   * An attempt runs in this order: the re-entry guard, the delayed loading task, the issuer check,
   * the root-dialog check, the conflict check, the attempt id, and then the support or limit
   * check. With no card item or an empty list, it goes to showCardSwitchDialogImpl instead, which
   * comes back here with a matched item.
   */
  public void checkToOpenCard(ArrayList<SupportedTrafficCardListItem> cardList, SupportedTrafficCardListItem cardItem, String issuerId)
  {
    if (this.isOnClicked)
    {
      LogC.errorDefault(logTag, "checkToOpenCard is on clicked");
      return;
    }
    this.isOnClicked = true;
    // The loading dialog only appears if the checks take longer than 500 ms.
    this.loadingTask = new TimerTask()
    {
      @Override
      public void run()
      {
        UIUtil.runOnUiThread(() -> showProgress(progressDialog, currentActivity().getString(R.string.nfc_loading), false, null));
      }
    };
    this.timer.schedule(this.loadingTask, 500L);
    // A blank issuer id ends the attempt by finishing the host page.
    if (StringUtil.isEmpty(issuerId, true))
    {
      LogC.error(logTag, "checkToOpenCard mIssuerId is null");
      currentActivity().finish();
      return;
    }
    this.issuerId = issuerId;
    // A null list becomes an empty one, so it takes the fetch path below.
    if (cardList == null) {
      cardList = new ArrayList<>();
    }
    if ((cardItem != null) && (!ListUtils.isEmpty(cardList)))
    {
      if (OctopusRootDialogManager.isRootDialogNeeded(currentActivity(), issuerId))
      {
        LogC.info(logTag, "checkToOpenCard, octopus card show root dialog.");
        dismissLoading();
        this.isOnClicked = false;
        showOctopusRootDialog();
        return;
      }
      this.trafficCardItem = cardItem;
      if (this.cardItems == null) {
        this.cardItems = cardList;
      }
      // A detected conflict ends the attempt here, after its dialog has been shown.
      if (checkConflictCard(PreOpenCardConditionCheckUtil.checkCardConflict(currentActivity(), cardList, cardItem, false), cardItem.getIssuerId()))
      {
        dismissLoading();
        this.isOnClicked = false;
        return;
      }
      // The id is kept when already set, so a nested retry from handleLocalCards reuses it.
      if (this.cardRequestId == 0L) {
        this.cardRequestId = System.currentTimeMillis();
      }
      if (this.checkNxpSpace)
      {
        queryCardOpenStatusAsync();
        return;
      }
      this.cardInfoManager.checkCardLimitInfo(3, this.cardLimitCallback);
      return;
    }
    showCardSwitchDialogImpl(cardList, issuerId);
  }
  
  /**
   * Passes the issuer id under three keys and the card name under two, so the next page finds them
   * under either name. It starts the page, then hides loading, then finishes or returns to the
   * switch page.
   */
  public final void jumpToNewAddActivity(String issuerId)
  {
    LogC.infoWithFlag(logTag, "jumpNewAddActivity issuerId: " + issuerId, false);
    SafeIntent intent = new SafeIntent(new Intent());
    intent.setClassName(currentActivity(), this.activityPath);
    intent.putExtra("issuerId", issuerId);
    intent.putExtra("virtual_issueid", this.virtualIssueId);
    intent.putExtra("card_requestid", this.cardRequestId);
    intent.putExtra(channelKey, this.channel);
    intent.putExtra("key_enterance", this.entranceType);
    intent.putExtra("card_aid", this.trafficCardItem.getAid());
    intent.putExtra("issuer_id", issuerId);
    intent.putExtra("traffic_card_issuerId", issuerId);
    intent.putExtra("card_name", this.trafficCardItem.getCardName());
    intent.putExtra("traffic_card_name", this.trafficCardItem.getCardName());
    intent.putExtra("operateType", this.operateType);
    intent.putExtra("card_number", this.cardNumber);
    intent.putExtra("start_from_my_coupon", this.startFromCoupon);
    intent.putExtra("jumpFromSwitchActivity", this.jumpFromSwitch);
    intent.putExtra("applyVirtualType", this.applyVirtualType);
    // Labels from the loaded activities for this issuer, forwarded only when the returned list is
    // Serializable.
    List<LabelInfo> labelInfos = LabelJsonUtil.getLabelInfos(this.activities, issuerId, 0);
    if (labelInfos instanceof Serializable) {
      intent.putExtra("welfareList_activities", (Serializable) labelInfos);
    }
    if (provisionAction.equals(this.activityIntent.getAction()))
    {
      intent.putExtra(h5ChannelKey, this.h5Channel);
      intent.putExtra(activityCodeKey, this.activityCode);
    }
    if ("member".equals(this.h5Channel)) {
      intent.putExtra(h5ChannelKey, this.h5Channel);
    }
    List<CardStatusItem> cloudCards = this.cloudCardStatusList;
    if (cloudCards instanceof Serializable) {
      intent.putExtra("cloudCardFlag", (Serializable) cloudCards);
    }
    // Marks the source page only for the add-card page when the issuer is a no-prepay card that
    // has status 38.
    if (("com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity".equals(this.activityPath)) && (IssuerInfoUtils.isNoPrePayCardInDefaultContext(issuerId)) && (ActivitiesCardUtil.hasNoPrePayCardWithStatus(issuerId, 38))) {
      intent.putExtra("fromView", "from_view_bind_bus_card_page");
    }
    SafeStartTransActivityUtil.startActivity(currentActivity(), intent);
    dismissLoading();
    finishOrReturnToSwitch();
  }
  
  /**
   * Opens the recharge page for the issuer and finishes the current page.
   */
  public final void jumpToRecharge(String issuerId)
  {
    Intent intent = new Intent(currentActivity(), TransportationCardRechargeActivity.class);
    ActivityUtil.setIntentPackage(intent, currentActivity().getPackageName());
    intent.putExtra("issuerId", issuerId);
    SafeStartTransActivityUtil.startActivity(currentActivity(), intent);
    currentActivity().finish();
  }
  
  /**
   * Acts only for UI mode "3" with a non-blank H5 address. NFC already on, or auto-open active,
   * goes straight to the page. Otherwise only the enable-NFC dialog appears, and the user must tap
   * again afterwards.
   */
  public final void jumpToThirdPartyH5(String issuerId)
  {
    SupportedTrafficCardListItem cardItem = this.trafficCardItem;
    if (cardItem == null)
    {
      LogC.error(logTag, "dealEmptyPath, trafficCardListItem is null");
      return;
    }
    if (("3".equals(cardItem.getUIMode())) && (!StringUtil.isEmpty(this.trafficCardItem.getH5Url(), true)))
    {
      LogC.infoWithFlag(logTag, "jumpToNewActivity issuerId: " + issuerId + ", go to third h5", false);
      String aid = this.trafficCardItem.getAid();
      String cardName = this.trafficCardItem.getCardName();
      String h5Url = this.trafficCardItem.getH5Url();
      if (NfcUtil.isNfcOpened(currentActivity()))
      {
        jumpToThirdH5(issuerId, aid, cardName, h5Url);
        return;
      }
      if (AutoNfcOpenUtil.isAutoOpenNfcActive())
      {
        NfcUtil.isNfcSwitchOn(currentActivity());
        jumpToThirdH5(issuerId, aid, cardName, h5Url);
        return;
      }
      showOpenNfcDialog(currentActivity());
    }
  }
  
  /**
   * Does nothing but hide loading when the host is already the H5 page. Otherwise it passes the
   * attempt id so the web page can tie its steps to this attempt, then finishes the host.
   */
  public void jumpToThirdH5(String issuerId, String aid, String cardName, String h5Url)
  {
    if (ThirdH5WebViewActivity.class.getName().equals(currentActivity().getLocalClassName()))
    {
      LogC.infoWithFlag(logTag, "jumpToThirdH5 no need jump", false);
      dismissLoading();
      return;
    }
    SafeIntent intent = new SafeIntent(new Intent(currentActivity(), ThirdH5WebViewActivity.class));
    ActivityUtil.setIntentPackage(intent, currentActivity().getPackageName());
    intent.putExtra("webview_url", h5Url + openCardPath);
    intent.putExtra("webview_call_third", true);
    intent.putExtra("webview_title", currentActivity().getResources().getString(R.string.nfc_bind_bus_card_title));
    intent.putExtra("issuerId", issuerId);
    intent.putExtra("card_name", cardName);
    intent.putExtra("card_aid", aid);
    intent.putExtra(issueRequestIdKey, this.cardRequestId);
    intent.putExtra("webview_third_action", "3");
    intent.putExtra(channelKey, this.channel);
    intent.putExtra(activityCodeKey, this.activityCode);
    SafeStartTransActivityUtil.startActivity(currentActivity(), intent);
    currentActivity().finish();
  }
  
  /**
   * setClass replaces the component that setClassName set, so the intro activity is the target.
   * The host page stays open.
   */
  public final void jumpThirdAppIntro()
  {
    SafeIntent intent = new SafeIntent(new Intent());
    intent.setClassName(currentActivity(), this.activityPath);
    intent.setClass(currentActivity(), Jump3rdAppIntroActivity.class);
    intent.putExtra("issuerId", this.trafficCardItem.getIssuerId());
    intent.putExtra("intent_bundle_url", this.bundleUrl);
    intent.putExtra("title", this.title);
    intent.putExtra("intent_bundle_issuer_app_pkg", this.intentBundleIssuerAppPkg);
    intent.putExtra("intent_bundle_issuer_app_marketid", this.intentBundleIssuerAppMarketId);
    intent.putExtra("intent_bundle_issuer_app_name", this.intentBundleIssuerAppName);
    intent.putExtra("jump_url", this.jumpUrl);
    SafeStartTransActivityUtil.startActivity(currentActivity(), intent);
  }
  
  /**
   * Any issuer that is not type three also gets the "t_yct_yct" virtual issuer id. The result
   * comes back under request code 2, the same code the digitalize dialog uses.
   */
  public final void jumpToVirtualInputCard(SupportedTrafficCardListItem cardItem, IssuerInfoItem issuerInfo)
  {
    SafeIntent intent = new SafeIntent(new Intent());
    intent.setClass(currentActivity(), VirtualInputCardNewActivity.class);
    if (!IssuerInfoUtils.isCardTypeThreeById(currentActivity(), this.virtualIssueId)) {
      intent.putExtra("virtual_issueid", "t_yct_yct");
    }
    intent.putExtra("issuerId", cardItem.getIssuerId());
    if (issuerInfo != null) {
      intent.putExtra("card_aid", issuerInfo.getAid());
    }
    intent.putExtra("card_name", cardItem.getCardName());
    intent.putExtra("key_enterance", this.entranceType);
    intent.putExtra("traffic_card_request_id", this.cardRequestId);
    intent.putExtra("Jump_to_key", 0);
    intent.putExtra("applyVirtualType", this.applyVirtualType);
    SafeStartTransActivityUtil.startActivityForResult(currentActivity(), intent, 2);
  }
  
  /**
   * Uses only the first app entry. If that app is missing, the helper opens or downloads it; if it
   * is installed, the config deeplink is opened with a VIEW intent.
   */
  public final void jumpThirdAppForVirtual(IssuerInfoItem issuerInfo, IssueVirtualConfigBean virtualConfig)
  {
    List<AppInfo> appInfos = issuerInfo.getAppInfos();
    if (ListUtils.isEmpty(appInfos))
    {
      LogC.infoWithFlag(logTag, "jumpThirdAppForVirtual app info list is null ", false);
      return;
    }
    AppInfo appInfo = appInfos.get(0);
    if (!PackageUtil.isAppInstalled(currentActivity(), appInfo.getAppId()))
    {
      new AppOpenOrDownHelper(currentActivity(), appInfo.getAppId(), appInfo.getTitle(), appInfo.getSubtitle()).openOrDownload();
    }
    else
    {
      Uri deeplinkUri = Uri.parse(virtualConfig.getDeeplink());
      Intent viewIntent = new Intent("android.intent.action.VIEW", deeplinkUri);
      SafeIntent safeIntent = new SafeIntent(viewIntent);
      SafeStartTransActivityUtil.startActivity(currentActivity(), safeIntent);
    }
  }
  
  /**
   * A blank description hides the title and then the line, stopping at the first null view.
   * Otherwise only entries with id "discounts" set the discount text, and the last such entry
   * wins. Malformed JSON is logged and leaves the views as they were.
   */
  public void parseDescAndShow(String cardDesc, TextView discountView, TextView titleView, View lineView)
  {
    if (StringUtil.isEmpty(cardDesc, true))
    {
      LogC.info(logTag, "parsDescAndShow, cardDesc is empty");
      if (titleView == null)
      {
        LogC.info(logTag, "parsDescAndShow, no title");
        return;
      }
      titleView.setVisibility(View.GONE);
      if (lineView == null)
      {
        LogC.info(logTag, "parsDescAndShow, no line");
        return;
      }
      lineView.setVisibility(View.GONE);
      return;
    }
    try
    {
      for (CardSwipeDiscountBean.CardDescBean descBean : new Gson().fromJson(cardDesc, CardSwipeDiscountBean.class).getCardDesc())
      {
        if (("discounts".equals(descBean.getId())) && (discountView != null))
        {
          LogC.info(logTag, "parsDescAndShow has discount content");
          discountView.setText(descBean.getValue());
        }
      }
    }
    catch (JsonSyntaxException e)
    {
      LogC.errorWithFlagRaw(logTag, " parsDescAndShow, JsonSyntaxException error ", false);
    }
  }
  
  /**
   * Skips reporting when no attempt id is set, which is why OpenCardLimitClick reports before it
   * resets the id.
   */
  public final void reportIssueCardProcessBI(String failReason)
  {
    if (0L == this.cardRequestId)
    {
      LogC.error(logTag, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + this.cardRequestId);
      return;
    }
    NfcHianalyticsUtil.reportCardIssueProcessSimple(currentActivity(), this.cardRequestId, "BindBusCardAddActivity", failReason, "", "", 2);
  }
  
  /**
   * Opens the check scene and reports its result at once. Callers pass the code both as a number
   * and as text.
   */
  public final void reportHianalytics(String message, int code, String codeText, String issuerId)
  {
    HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_001_check", issuerId, 0);
    HianalyticsUtil.beginScene(sceneInfo);
    HianalyticsUtil.reportSceneResult(sceneInfo, "Wallet_001_check002", code, codeText, message, null);
  }
  
  /**
   * Neither callback continues to the H5 page. Enabling NFC only switches it on, and the user must
   * tap again.
   */
  public void showOpenNfcDialog(Activity activity)
  {
    if (AutoNfcOpenUtil.useThreeOptionDialog())
    {
      showThreeOpenNfcDialog(activity);
      return;
    }
    OpenNFCDialogUtil.getInstance(currentActivity()).showOpenNfcDialog(activity, new OpenNFCDialogUtil.OpenNfcDialogCallback()
    {
      @Override
      public void onPositive()
      {
        NfcUtil.isNfcSwitchOn(currentActivity());
      }
      
      @Override
      public void onNegative()
      {
        LogC.info(logTag, "BindBusCardAddClickOperator showOpenNFCDialog cancel to openNFC");
      }
    });
  }
  
  /**
   * Does nothing while the host is finishing or the dialog is already showing, so the delayed task
   * cannot stack a second spinner.
   */
  public final void showProgress(HwProgressDialogInterface loadingDialog, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
  {
    if (currentActivity().isFinishing()) {
      return;
    }
    if ((loadingDialog != null) && (!loadingDialog.isShowing()))
    {
      loadingDialog.setMessage(message);
      loadingDialog.setCancelable(cancelable);
      loadingDialog.setOnCancelListener(cancelListener);
      loadingDialog.show();
    }
  }
  
  /**
   * Both sure and auto-open switch NFC on. Cancel only logs.
   */
  public final void showThreeOpenNfcDialog(Activity activity)
  {
    LogC.infoWithFlag(logTag, "showThreeOpenNFCDialog", false);
    OpenNFCDialogUtil.getInstance(currentActivity()).showThreeOpenNFCDialog(activity, new OpenNFCDialogUtil.OpenNfcDialogThreeCheckBoxCallback()
    {
      @Override
      public void onSure()
      {
        NfcUtil.isNfcSwitchOn(currentActivity());
      }
      
      @Override
      public void onCancel(boolean checked)
      {
        LogC.info(logTag, "BindBusCardAddClickOperator showOpenNFCDialog cancel to openNFC");
      }
      
      @Override
      public void onAutoOpenUsed()
      {
        NfcUtil.isNfcSwitchOn(currentActivity());
      }
    });
  }
  
  /**
   * Ends the attempt by clearing both isOnClicked and cardRequestId. The page stays open when
   * activityPath is set and the card was not marked incompatible. Otherwise the incompatible mark
   * is cleared and the page finishes.
   */
  public class CancelClick
    implements DialogInterface.OnClickListener
  {
    private CancelClick() {}
    
    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialogInterface, int which)
    {
      isOnClicked = false;
      cardRequestId = 0L;
      dialogInterface.dismiss();
      if ((!StringUtil.isEmpty(activityPath, true)) && (!cardIncompatible))
      {
        LogC.infoWithFlag(logTag, "CancelClick no need finish ", false);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        return;
      }
      cardIncompatible = false;
      currentActivity().finish();
      ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }
  }
  
  /**
   * Keeps the issuer, product and status from when the dialog was built, and opens the detail page
   * with them.
   */
  public class CardExitClick
    implements DialogInterface.OnClickListener
  {
    public String issuerId;
    public String productId;
    public int cardStatus;
    
    public CardExitClick(String issuerId, String productId, int cardStatus)
    {
      this.issuerId = issuerId;
      this.productId = productId;
      this.cardStatus = cardStatus;
    }
    
    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialogInterface, int which)
    {
      BindBusCardAddClickOperator.this.jumpToCardDetail(this.issuerId, this.productId, this.cardStatus);
      ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }
  }
  
  /**
   * When the reminder flag is on, which is the default, and the device is a special-region device,
   * the less-space dialog comes next. Otherwise the flow goes on to the next page.
   */
  public class ContinueClick
    implements DialogInterface.OnClickListener
  {
    private ContinueClick() {}
    
    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialogInterface, int which)
    {
      if ((NFCPreferences.getInstance(currentActivity()).getBoolean("nfc_less_space_remind", true)) && (BusCardUtils.isSpecialRegionDevice()))
      {
        showLessSpaceDialogNow();
      }
      else
      {
        LogC.infoWithFlag(logTag, "ContinueClick go on openCard ", false);
        dismissLoading();
        jumpToNewActivityByType();
      }
      dialogInterface.dismiss();
      ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }
  }
  
  /**
   * Clearing the field lets the next showLessSpaceDialogNow build a new dialog.
   */
  public class DetailSpanPosClick
    implements CheckDetailClickSpan.OnPositiveClickListener
  {
    private DetailSpanPosClick() {}
    
    @Override
    public void onPositiveClick()
    {
      if ((dialog != null) && (dialog.isShowing()))
      {
        dialog.dismiss();
        dialog = null;
      }
    }
  }
  
  /**
   * Continues past the low-space warning to the next page.
   */
  public class LessSpacePositiveDialogInterface
    implements DialogInterface.OnClickListener
  {
    private LessSpacePositiveDialogInterface() {}
    
    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialogInterface, int which)
    {
      LogC.infoWithFlag(logTag, "LessSpacePositiveDialogInterface dismiss ", false);
      dismissLoading();
      dialogInterface.dismiss();
      jumpToNewActivityByType();
      ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }
  }
  
  /**
   * Reports "over_count" with the still-set attempt id before resetting it, then logs the limit
   * and finishes the page.
   */
  public class OpenCardLimitClick
    implements DialogInterface.OnClickListener
  {
    private OpenCardLimitClick() {}
    
    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialogInterface, int which)
    {
      reportIssueCardProcessBI("over_count");
      cardRequestId = 0L;
      Map<String, String> failInfo = new HashMap<>();
      failInfo.put("fail_reason", " open traffic card count reach limit");
      LogC.logWithMetadata(logTag, 907125860, failInfo, " open traffic card count reach limit", false, false);
      dialogInterface.dismiss();
      currentActivity().finish();
      ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }
  }
  
  /**
   * Shows the supported models for the issuer captured when the dialog was built, then finishes
   * the page.
   */
  public class ViewSupportAttachmentsClick
    implements DialogInterface.OnClickListener
  {
    public String issuerId;
    
    public ViewSupportAttachmentsClick(String issuerId)
    {
      this.issuerId = issuerId;
    }
    
    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialogInterface, int which)
    {
      BusCardForceShowUtil.showSupportedModels(currentActivity(), logTag, this.issuerId);
      currentActivity().finish();
      ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }
  }
}
