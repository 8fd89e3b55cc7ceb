/*
 * Runs the flow that adds a cloud transit card for one TrafficCardListItem. It first checks
 * preconditions (TA card list, network, NFC), then chains asynchronous checks in which each
 * callback either stops with a dialog or passes control to the next step. The order is
 * startOperate, checkServiceStop, handleStopServiceResult, querySupportedTrafficCardList and
 * handleSupportedCards, then the NXP-space callback, the multiple-union-card callback, and either
 * the white-card space check or checkCardLimit followed by checkLocalCard and moreCheckLocalCard.
 * The flow ends in goToCloudTransferActivity, which opens a transfer-in or free-card screen
 * according to the item type. The callbacks share state through the fields cardItem,
 * needCheckNxpSpace and supportMultipleUnionCard.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.operator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.transfer.CloudFreeCardInActivity;
import com.huawei.nfc.carrera.ui.bus.transfer.CloudTransferInActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.CardSupportMultipleUnionUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.PreOpenCardConditionCheckUtil;
import com.huawei.nfc.carrera.util.QuerySupportMultipleUnionCardCallback;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.utils.CanAddCardCallback;
import com.huawei.wallet.base.utils.CheckNXPSpaceCallback;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BusCardForceShowUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardDialogUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Uses context, trafficCardItem and the progress and dialog helpers (showLoadingIfNeeded,
 * dismissProgressIfShowing, showDialog, setProgressDialog, PositiveButtonOnClickListener)
 * inherited from CardManagerBaseOperator, since none of them is declared in this class.
 */
public class DownloadCardOperator extends CardManagerBaseOperator {

    /**
     * 日志TAG
     */
    public static final String logTag = "DownloadCardOperator";

    /**
     * 不需要更新的标识
     */
    public static final String flagNone = "0";

    /**
     * ROM升级的标识
     */
    public static final String flagRomUpdate = "1";

    /**
     * Wallet升级的标识
     */
    public static final String flagWalletUpdate = "2";

    /**
     * Rom升级的标识
     */
    public static final String flagRomUpdateAlt = "3";

    /**
     * 是否需要检查NXP空间
     */
    public boolean needCheckNxpSpace = false;

    /**
     * 是否支持多张一卡通
     */
    public boolean supportMultipleUnionCard = false;

    /**
     * 用于缓存当前选择的item，在回调函数中使用
     */
    public TrafficCardListItem cardItem;

    /**
     * 用于帮助处理User guide点击事件
     */
    public View.OnClickListener helpClickListener = this::onHelpClicked;

    /**
     * 查询是否支持多张一卡通的回调
     */
    public QuerySupportMultipleUnionCardCallback multipleUnionCardCallback =
            new QuerySupportMultipleUnionCardCallback() {
                /**
                 * 支持多张一卡通时检查白卡空位，否则检查卡数量限制
                 */
                @Override
                public void onMultipleUnionCardSupportResult(boolean supportBossCleaveCard) {
                    // Runs only when checkNxpSpaceCallback finds that a space check is needed. The
                    // stored flag is read later by moreCheckLocalCard, which skips its union-card
                    // conflict dialog only when both this flag and needCheckNxpSpace are true.
                    LogC.infoWithFlag(logTag, "supportMultipleUnionCard :" + supportBossCleaveCard, false);
                    DownloadCardOperator.this.supportMultipleUnionCard = supportBossCleaveCard;
                    if (supportBossCleaveCard) {
                        // The white-card count stays 0 when the issuer is not in the cache, and
                        // parseInt falls back to 0 when the card number string cannot be parsed.
                        int whiteCardNums = 0;
                        // 获取对应的issuerInfo item
                        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context)
                                .getIssuerInfo(cardItem.getIssueId());
                        if (issuerInfoItem != null) {
                            whiteCardNums = com.huawei.wallet.utils.StringUtil.parseInt(issuerInfoItem.getCardNumber(), 0);
                        }

                        // The answer arrives in canAddCardCallback, which reads cardItem. So
                        // cardItem must already hold the value set by handleSupportedCards before
                        // this chain starts.
                        OpenCardUtil.judgeCanAddCardAsync(context, whiteCardNums,
                                DownloadCardOperator.this.canAddCardCallback);
                    }
                    else {
                        // Without multiple-union support the flow takes the card-limit path, and
                        // the local union-card conflict check in moreCheckLocalCard then stays
                        // active.
                        checkCardLimit(cardItem);
                    }
                }
            };

    /**
     * 响应白卡空位是否充足的回调
     */
    public CanAddCardCallback canAddCardCallback = new CanAddCardCallback() {
        @Override
        public void onCanAddCardResult(CanAddCardResponse response) {
            // A null response is not treated as a refusal. It goes to the transfer screen exactly
            // as an allowed response does.
            if (response != null) {
                LogC.infoWithFlag(logTag, "CanAddCardCallback, leftSize " + response.getLeftSize(), false);
                if (response.getAllowOpenCard()) {
                    // Operate type 2 is the same value that moreCheckLocalCard passes on its
                    // success path.
                    goToCloudTransferActivity(2, cardItem);
                }
                else {
                    // On refusal, progress is dismissed on the UI thread and a no-space dialog is
                    // shown. Its button opens the transfer guide through helpClickListener, keyed
                    // by the selected issuer id.
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressIfShowing();
                            String messageContent = context.getResources().getString(
                                    R.string.transportation_open_card_with_nxp_no_space);
                            String positiveText = context.getResources().getString(
                                    R.string.transportation_how_to_transfer);
                            HwDialogUtil.showLegacyDialog(context, messageContent,
                                    positiveText, cardItem.getIssueId(), helpClickListener);
                        }
                    });
                }
            }
            else {
                goToCloudTransferActivity(2, cardItem);
            }
        }
    };

    /**
     * 响应是否需要检查NXP space的回调
     */
    public CheckNXPSpaceCallback checkNxpSpaceCallback = new CheckNXPSpaceCallback() {
        @Override
        public void onNxpSpaceChecked(boolean isNeedCheckNxpSpace) {
            LogC.infoWithFlag(logTag, "isNeedCheckNXPSpace :" + isNeedCheckNxpSpace, false);
            // Stored so that moreCheckLocalCard can later decide whether the union-card conflict
            // dialog applies.
            DownloadCardOperator.this.needCheckNxpSpace = isNeedCheckNxpSpace;
            if (DownloadCardOperator.this.needCheckNxpSpace) {
                // True leads to the multiple-union-card switch query, whose answer arrives in
                // multipleUnionCardCallback.
                CardSupportMultipleUnionUtil.querySupportMultipleUnionCardSwitch(context,
                        DownloadCardOperator.this.multipleUnionCardCallback);
            }
            else {
                // With no space check needed, the flow goes straight to the card-count limit check
                // for the cached item.
                checkCardLimit(cardItem);
            }
        }
    };

    /**
     * A second reference to the dialog passed to the three-argument constructor, which is also
     * registered with the base class. goToCloudTransferActivity dismisses it directly in addition
     * to calling dismissProgressIfShowing. It stays null when the two-argument constructor is
     * used.
     */
    public HwProgressDialogInterface progressDialog12;

    /**
     * Registers no progress dialog, so progressDialog12 stays null and only the base class's own
     * progress handling applies.
     */
    public DownloadCardOperator(Context context, TrafficCardListItem item) {
        super(context, item);
    }

    public DownloadCardOperator(Context context, TrafficCardListItem trafficCardItem,
            HwProgressDialogInterface progressDialog) {
        super(context, trafficCardItem);
        // A null dialog leaves both the base class registration and progressDialog12 unchanged.
        if (progressDialog != null) {
            this.progressDialog12 = progressDialog;
            setProgressDialog(progressDialog);
        }
    }

    /**
     * Final check before the transfer screen. It finds which card already in the TA list belongs
     * to an issuer of card type 2 and passes that issuer id on to moreCheckLocalCard.
     */
    public final void checkLocalCard(final TrafficCardListItem item) {
        ArrayList<TACardInfo> taCardInfos = getTaCardInfos();
        // Without a TA list there is nothing to compare against, so the flow stops silently after
        // the progress dialog is dismissed.
        if (taCardInfos == null) {
            LogC.info(logTag, "checkLocalCard taCardInfo is null return");
            dismissProgressIfShowing();
            return;
        }
        String unionId = "";
        // When several TA cards belong to type-2 issuers, the last one in list order wins. For
        // example, cards A then B, both of type 2, give B's id. Cards whose issuer is missing from
        // the cache are skipped. The id stays empty when no card matches.
        for (TACardInfo info : taCardInfos) {
            IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(
                    info.getBankIssuerId());
            if (issuerInfoItem != null && issuerInfoItem.getCardType().intValue() == 2) {
                unionId = info.getBankIssuerId();
            }
        }
        moreCheckLocalCard(item, unionId);
    }

    /**
     * Returns null both when context is null and when the TA manager has no list. startOperate and
     * checkLocalCard both treat null as a stop condition.
     */
    public ArrayList<TACardInfo> getTaCardInfos() {
        if (context == null) {
            return null;
        }
        ArrayList<TACardInfo> taCardInfo = WalletTaManager.getOrInitInstance(context).getTaCardInfoList();
        if (taCardInfo == null) {
            LogC.info(logTag, "taCardInfos is null");
            return null;
        }
        return taCardInfo;
    }

    /**
     * Step after the NFC checks. A null item stops the flow. One specific issuer id gets a dialog
     * that only offers withdrawal. All other issuers are looked up so that a stop-service notice
     * can be checked.
     */
    public final void checkServiceStop(final TrafficCardListItem item) {
        if (item == null) {
            LogC.info(logTag, "checkServiceStop, CloudCardAdapter checkServiceStop item is null");
            dismissProgressIfShowing();
            return;
        }

        // This issuer is handled before any server query. The dialog offers to withdraw the card
        // through DeleteCloudCardOperator instead of downloading it.
        if ("t_szds_shenzhen".equals(item.getIssueId())) {
            dismissProgressIfShowing();
            showSztDownloadUnsupportedDialog(item);
            return;
        }

        // Only result code 0 with non-null card info continues. Any other result just dismisses
        // the progress dialog and shows nothing.
        LogicApiFactory.createCardInfoManagerApi(context.getApplicationContext()).queryTrafficCardInfo(
                item.getIssueId(), 0, (i, trafficCardInfo) -> {
                    LogC.info(logTag,
                            "CloudCardAdapter checkServiceStop goToCloudTransferActivity resultCode :" + i);
                    if (i == 0 && trafficCardInfo != null) {
                        TransStopServiceManager transStopServiceManager = new TransStopServiceManager();
                        // The stop-service text for this issuer is fetched, and
                        // handleStopServiceResult decides whether it blocks the download.
                        transStopServiceManager.queryContentFor8(item.getIssueId(),
                                spannableString -> handleStopServiceResult(item, trafficCardInfo, spannableString));
                    }
                    else {
                        dismissProgressIfShowing();
                    }
                });
    }

    /**
     * A non-empty stop-service text means the issuer has stopped service. That text is shown as a
     * notice on the UI thread and the flow ends there.
     */
    public final void handleStopServiceResult(final TrafficCardListItem item,
            TrafficCardInfo trafficCardInfo, final SpannableString spannableString) {
        if (!TextUtils.isEmpty(spannableString)) {
            dismissProgressIfShowing();
            UIUtil.runOnUiThread(() -> showSpannableDialog(spannableString));
            return;
        }

        // With no notice, the issuer's display name is built from the card info and carried into
        // the supported-list query for use in later dialog texts.
        querySupportedTrafficCardList(item, OpenCardAndRechargeUtils.getIssuerDisplayName(context,
                trafficCardInfo.getIssuerInfo(), trafficCardInfo.getName()));
    }

    /**
     * Decides whether the download may go ahead given an existing card of issuer type 2. issueId
     * is the id found by checkLocalCard, or empty when no such card exists.
     */
    public final void moreCheckLocalCard(final TrafficCardListItem item, String issueId) {
        LogC.info(logTag, "CloudCardAdapter moreCheckLocalCard begin");
        // The conflict check applies unless both needCheckNxpSpace and supportMultipleUnionCard
        // are true. For example, needCheckNxpSpace true with supportMultipleUnionCard false still
        // checks. Because the multiple-union path reaches goToCloudTransferActivity through
        // canAddCardCallback, this method normally sees both flags true only from stale state.
        if (!needCheckNxpSpace || !supportMultipleUnionCard) {
            IssuerInfoItem trafficCardInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(
                    item.getIssueId());
            // Blocks only when the target issuer is itself of card type 2 and a local type-2 card
            // was found, so two cards of type 2 cannot coexist on this path.
            if (trafficCardInfoItem != null && !issueId.isEmpty()
                    && trafficCardInfoItem.getCardType().intValue() == 2) {
                IssuerInfoItem localIssuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(
                        issueId);
                UIUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        dismissProgressIfShowing();
                        // If the local issuer has no cached entry or no name, the progress dialog
                        // is dismissed, no dialog is shown, and the download still stops.
                        if (localIssuerInfoItem != null
                                && !TextUtils.isEmpty(localIssuerInfoItem.getIssuerName())) {
                            // When the existing card can be transferred, the dialog offers the
                            // transfer guide. Otherwise a plain conflict tip names the existing
                            // issuer.
                            if (FunctionUtil.isSupportTransfer(localIssuerInfoItem, DownloadCardOperator.this.context)) {
                                String okbtn = context.getResources().getString(
                                        R.string.transportation_how_to_transfer);
                                String message = context.getString(
                                        R.string.transportation_open_only_one_union_card,
                                        localIssuerInfoItem.getIssuerName());
                                HwDialogUtil.showLegacyDialog(context, message, okbtn,
                                        localIssuerInfoItem.getIssuerId(), helpClickListener);

                            }
                            else {
                                LogC.info(logTag, "CloudCardAdapter moreCheckLocalCard traffic_card_conflict_tips");
                                String okbtn = context.getString(
                                        com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok);
                                String message = context.getResources().getString(
                                        R.string.nfc_buscard_traffic_card_conflict_tips,
                                        localIssuerInfoItem.getIssuerName());

                                HwDialogUtil.showFinishingMessageDialog(context, message, okbtn,
                                        new HwDialogUtil.DialogDismiss());
                            }
                        }
                    }
                });

                return;
            }
        }
        // Reached when no conflict applies. The cloud transfer screen opens with operate type 2.
        dismissProgressIfShowing();
        goToCloudTransferActivity(2, item);
    }

    /**
     * Asks the card-info API for the limit status. Code 0 continues to the local-card check on a
     * worker thread, while -92 and -90 each show a limit dialog with a transfer-guide button.
     */
    public final void checkCardLimit(final TrafficCardListItem item) {
        LogicApiFactory.createCardInfoManagerApi(context.getApplicationContext()).checkCardLimitInfo(
                3, new CheckCardLimitInfoCallback() {
                    public final void checkLocalCardAfterLimit(final TrafficCardListItem item) {
                        checkLocalCard(item);
                    }

                    @Override
                    public void onCardLimitInfo(int i, CardLimitInfo cardLimitInfo) {
                        LogC.info(logTag, "handlerData checkCardLimitInfoCallback  resultCode :"
                                + i);
                        if (i == 0) {
                            // checkLocalCard reads the TA list and the issuer cache, and this work
                            // runs on pool type 10010 rather than in the callback.
                            ThreadPoolFactory.executeByType(10010, logTag, "downLoadCloudCardByCount",
                                    () -> checkLocalCardAfterLimit(item));
                        }
                        else if (-92 == i) {
                            dismissProgressIfShowing();
                            String okbtn = context.getResources().getString(
                                    R.string.transportation_how_to_transfer);
                            // The plural form and the inserted number both come from the traffic
                            // card count. For example, a count of 3 selects the plural form for 3
                            // and shows 3.
                            String message = context.getResources().getQuantityString(
                                    R.plurals.transportation_bind_bus_card_limit_max_with_notice_transfer,
                                    cardLimitInfo.getTrafficCardNum(),
                                    Integer.valueOf(cardLimitInfo.getTrafficCardNum()));
                            HwDialogUtil.showLegacyDialog(context, message, okbtn, item.getIssueId(),
                                    helpClickListener);
                        }
                        else if (-90 == i) {
                            dismissProgressIfShowing();
                            // Code -90 reports the combined limit for bus and bank cards, so the
                            // total card count is shown instead of the traffic count.
                            String message = context.getResources().getString(
                                    R.string.transportation_bind_bus_and_bank_card_limit_max_with_notice_transfer,
                                    Integer.valueOf(cardLimitInfo.getTotalCardNum()));
                            String okbtn = context.getResources().getString(
                                    R.string.transportation_how_to_transfer);
                            HwDialogUtil.showLegacyDialog(context, message, okbtn, item.getIssueId(),
                                    helpClickListener);
                        }
                        else {
                            // Any other code only logs. The progress dialog is not dismissed in
                            // this branch.
                            LogC.info(logTag, "do nothing");
                        }
                    }
                });
    }

    /**
     * 根据卡类型进入云卡转入或免费开卡页面
     *
     * @param operateType 操作类型
     * @param item 卡的属性
     */
    public final void goToCloudTransferActivity(int operateType, TrafficCardListItem item) {
        // Final step. Progress UI is cleared, then item.getType() picks the screen: 1 opens
        // CloudTransferInActivity, while 3 and 6 open CloudFreeCardInActivity for a result. Other
        // types only log.
        LogC.info(logTag, "goToCloudTransferActivity begin");
        dismissProgressIfShowing();
        // The constructor-supplied dialog is closed separately because it may differ from the one
        // the base class tracks.
        if (progressDialog12 != null && progressDialog12.isShowing()) {
            progressDialog12.dismiss();
        }

        // Type 1 starts through startActivitySafely, so any context works here, and the caller's
        // operateType is forwarded as is.
        if (item.getType() == 1) {
            Intent intent = new Intent(context, CloudTransferInActivity.class);
            intent.putExtra("issuer_id", item.getIssueId());
            intent.putExtra("card_aid", item.getCardAid());
            intent.putExtra("card_name", item.getNote());
            intent.putExtra("card_type", 11);
            intent.putExtra("card_number", item.getSubDesc());
            intent.putExtra("card_request_id", 0);
            intent.putExtra("from_type", 3);
            intent.putExtra("key_enterance", 12);
            intent.putExtra("operateType", operateType);
            SafeStartTransActivityUtil.startActivitySafely(context, intent);

            // Notifies the registered listener with a null view. This happens only on the type-1
            // path, after the start call.
            if (jumpToTransInListener != null) {
                jumpToTransInListener.onClick(null);
            }
        }
        else if (item.getType() == 3) {
            // startActivityForResultSafely needs an Activity, so a non-Activity context ends the
            // flow silently.
            if (!(context instanceof Activity)) {
                return;
            }
            Intent intent = new Intent(context, CloudFreeCardInActivity.class);
            intent.putExtra("issuer_id", item.getIssueId());
            intent.putExtra("card_aid", item.getCardAid());
            // For free cards the card_name extra is taken from getBackgroundUrl, not from getNote
            // as in the type-1 branch.
            intent.putExtra("card_name", item.getBackgroundUrl());
            intent.putExtra("card_type", 11);
            intent.putExtra("card_number", item.getSubDesc());
            intent.putExtra("card_request_id", 0);

            // The activity code and free-card id come from the item's detail and subtitle fields.
            // The gift type is added only when activity card info exists.
            intent.putExtra("card_activityCode", item.getDetail());
            intent.putExtra("transfer_freeCardId", item.getSubtitle());
            if (item.getActivityCardInfo() != null) {
                intent.putExtra("transfer_gift", item.getActivityCardInfo().getGiftType());
            }
            intent.putExtra("from_type", 3);
            intent.putExtra("key_enterance", 12);
            // Operate type is fixed at 4 for free cards, whatever operateType was passed in.
            intent.putExtra("operateType", 4);
            // Request code 10002 identifies the result of this screen in the calling Activity.
            SafeStartTransActivityUtil.startActivityForResultSafely((Activity)context, intent,
                    10002);
            CommonUtil.openSwipeActivity();
        }
        else if (item.getType() == 6) {
            // Type 6 takes its activity code and free-card id from ActivityCardInfo, so without
            // that info nothing opens.
            ActivityCardInfo cardInfo = item.getActivityCardInfo();
            if (null == cardInfo) {
                return;
            }
            if (!(context instanceof Activity)) {
                return;
            }
            Intent intent = new Intent(context, CloudFreeCardInActivity.class);
            intent.putExtra("issuer_id", item.getIssueId());
            intent.putExtra("card_aid", item.getCardAid());
            intent.putExtra("card_name", item.getBackgroundUrl());
            intent.putExtra("card_type", 11);
            intent.putExtra("card_request_id", 0);
            intent.putExtra("card_activityCode", cardInfo.getActivityCode());
            intent.putExtra("transfer_freeCardId", cardInfo.getFreeCardId());
            intent.putExtra("from_type", 3);
            if (item.getActivityCardInfo() != null) {
                intent.putExtra("transfer_gift", item.getActivityCardInfo().getGiftType());
            }
            intent.putExtra("key_enterance", 12);
            intent.putExtra("operateType", 4);
            // Unlike type 3, this path marks the start as coming from the home view and sends no
            // card_number extra.
            intent.putExtra("fromView", "from_view_home");
            SafeStartTransActivityUtil.startActivityForResultSafely((Activity)context, intent,
                    10002);
            CommonUtil.openSwipeActivity();
        }
        else {
            LogC.info(logTag, "do nothing");
        }
    }

    /**
     * Handles the supported-card map returned by the server. A supported issuer goes through the
     * already-added, conflict and update-flag checks, then the async NXP-space check. An
     * unsupported issuer gets a region or not-supported message.
     */
    public final void handleSupportedCards(Map<String, SupportedTrafficCardListItem> map, TrafficCardListItem item,
            String displayName) {
        // The key must exist and map to a non-null entry. A null map or a missing entry both fall
        // to the unsupported branch below.
        if (map != null && map.containsKey(item.getIssueId()) && map.get(item.getIssueId()) != null) {
            // Cached here because the NXP-space, multiple-union and can-add callbacks read
            // cardItem instead of receiving the item.
            cardItem = item;
            SupportedTrafficCardListItem itemCardInfo = map.get(item.getIssueId());
            // A match means the card is already present on the device. The flow then stops with
            // either a move-out hint or an "already added" message.
            if (PreOpenCardConditionCheckUtil.isCardIssuerMatch(context, itemCardInfo.getIssuerId(),
                    itemCardInfo.getAid())) {
                BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByAid(
                        itemCardInfo.getAid());
                dismissProgressIfShowing();
                // A stored card with status 2 inside an Activity context gets the move-out tips
                // instead of the "already added" message.
                if ((context instanceof Activity) && null != baseCardInfo
                        && 2 == baseCardInfo.getCardStatus()) {
                    BusCardCommonUtil.showMoveOutTips((Activity) context, item.getIssueId());
                    return;
                }
                showMessageDialog(context.getString(R.string.transportation_notice_already_add_card,
                        displayName));
                return;
            }

            // 检测下载卡是否和已存在卡冲突
            if (isDownloadCardConflictWithLocalCard(map, itemCardInfo, item, displayName)) {
                return;
            }

            // Flag "0" or a blank flag means no update is needed. Any other value stops the flow
            // with the update dialog chosen by showNeedUpdateDialog.
            if (!flagNone.equals(itemCardInfo.getIssuersAndFlag())
                    && !StringUtil.isBlank(itemCardInfo.getIssuersAndFlag(), true)) {
                dismissProgressIfShowing();
                showNeedUpdateDialog(itemCardInfo.getIssuersAndFlag(), displayName);
                return;
            }

            // 请求是否需要检测白卡空位
            OpenCardUtil.asyncIsNeedCheckNxpSpace(context, DownloadCardOperator.this.checkNxpSpaceCallback);
            // Control continues in checkNxpSpaceCallback, so nothing else may run in this method
            // after the request.
            return;
        }
        dismissProgressIfShowing();

        String message = null;
        // This is a substring test on the stored string. For example, a stored value "a,b" matches
        // issuer "a". A match shows the wallet service-name message for the account's service
        // country.
        String supportCountryCodes = WalletCardInfoDBManager.getInstance(context).getCardInfoValue("supportCountryCd");
        if (!TextUtils.isEmpty(supportCountryCodes) && supportCountryCodes.contains(item.getIssueId())) {
            message = this.context.getString(
                    R.string.wallet_service_name, new Object[]{
                            FetchAgreementHelper
                                    .getLocalizedText(
                                            AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())
                    });
        }
        else {
            LogC.info(logTag, "handlerData not find issuerid in list " + item.getIssueId());
            // Issuers marked for forced display in search results get a dialog that links to their
            // supported models, instead of a plain not-supported message.
            if (!TextUtils.isEmpty(item.getIssueId())
                    && IssuerInfoUtils.hasForceShowInSearchResult(context, item.getIssueId())) {
                LogC.info(logTag, "showSupportAttachmentsDialog");
                showUnsupportedCardDialog(item.getIssueId());
                return;
            }

            message = this.context.getString(R.string.transportation_card_not_support);
        }

        // Shared exit for the region and not-supported cases. The progress dialog was already
        // dismissed above.
        showMessageDialog(message);
    }

    /**
     * 判断下载卡和已存在卡是否冲突
     * 返回false，表示不会冲突，可以进行后续操作
     * 返回true，表示冲突，不能再进行后续操作
     * @param itemMap 支持的卡列表
     * @param itemCarInfo 下载卡的支持信息
     * @param item 下载的卡
     * @param displayCardName 下载卡的显示名称
     * @return isConflict
     */
    public final boolean isDownloadCardConflictWithLocalCard(Map<String, SupportedTrafficCardListItem> itemMap,
            SupportedTrafficCardListItem itemCarInfo, TrafficCardListItem item, final String displayCardName) {
        // Returns true when the util reports a conflict between the target and the supported
        // cards. In that case exactly one dialog is shown, chosen by the conflicting issuer's
        // type, the pair of issuer ids, a name match and transfer support.
        Collection<SupportedTrafficCardListItem> supportedTrafficCardListItems = itemMap.values();
        if (PreOpenCardConditionCheckUtil.checkCardConflictWithList(context.getApplicationContext(),
                new ArrayList<>(supportedTrafficCardListItems), itemCarInfo, item.getIssueId(), true)) {
            dismissProgressIfShowing();
            String messageErr = null;
            // Read right after the conflict check. When it is null, only the generic conflict
            // message at the end is shown.
            final IssuerInfoItem issuerInfoItem = PreOpenCardConditionCheckUtil.getConflictIssuerItem();
            if (null != issuerInfoItem) {
                // Type-five issuers get a fixed conflict tip and return at once, skipping every
                // later branch.
                if (IssuerInfoUtils.isCardTypeFive(issuerInfoItem)) {
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HwDialogUtil.showMessageDialog(context,
                                    context.getString(R.string.transportation_open_nol_card_conflict_tip),
                                    context.getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok));
                        }
                    });
                    return true;

                }
                else if ("t_fdw_shanghai".equals(item.getIssueId())
                        && "t_sh_01".equals(issuerInfoItem.getIssuerId())) {
                    LogC.debug(logTag, "Exist oldcard when download newcard.");
                    BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByAid(
                            issuerInfoItem.getAid());

                    // Only an old card in status 115 or 122 sets messageErr here. Any other status
                    // falls through to the general conflict handling below.
                    if (null != baseCardInfo && (115 == baseCardInfo.getCardStatus()
                            || 122 == baseCardInfo.getCardStatus())) {
                        messageErr = context.getString(
                                R.string.transportation_upgrade_fail_stop_download_newcard);
                        showMessageDialog(messageErr);
                    }

                }

                // A blank messageErr means no specific message has been shown yet, so the name and
                // transfer checks pick one.
                if (StringUtil.isBlank(messageErr, true)) {
                    // If the item's background-URL field equals the conflicting issuer's name, the
                    // card is reported as already added rather than as a conflict.
                    if (!StringUtil.isBlank(item.getBackgroundUrl(), true)
                            && item.getBackgroundUrl().equals(issuerInfoItem.getIssuerName())) {
                        final String finalErr = context.getString(
                                R.string.transportation_notice_already_add_card, issuerInfoItem.getIssuerName());
                        LogC.info(logTag, "isDownLoadCardConflictWithLocalCard conflict cardName is small ");
                        UIUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                HwDialogUtil.showMessageDialog(context, finalErr,
                                        context.getString(R.string.wb_hicloud_show_dialog_know));
                            }
                        });
                        return true;

                    }
                    else {
                        // The conflict text uses the format arguments (existing, new, existing).
                        // For example, existing "X" and new "Y" fill the placeholders as X, Y, X.
                        String displayCardType = OpenCardAndRechargeUtils.getIssuerDisplayName(context,
                                issuerInfoItem, issuerInfoItem.getIssuerName());

                        // Non-transferable cards get a plain acknowledgement. Transferable ones
                        // get a button that opens the transfer guide for the conflicting issuer.
                        if (!FunctionUtil.isSupportTransfer(issuerInfoItem, context)) {
                            messageErr = context.getString(
                                    R.string.transportation_open_card_conflict_with_local,
                                    new Object[]{displayCardType, displayCardName, displayCardType});
                            final String finalErr = messageErr;
                            UIUtil.runOnUiThread(new Runnable() {
                                public void run() {
                                    HwDialogUtil.showMessageDialog(context, finalErr,
                                            context.getString(R.string.wb_hicloud_show_dialog_know));
                                }
                            });

                        }
                        else {
                            messageErr = context.getString(
                                    R.string.transportation_open_card_conflict_with_notice_transfer,
                                    new Object[]{displayCardType, displayCardName, displayCardType});
                            final String okbtn = context.getResources().getString(
                                    R.string.transportation_how_to_transfer);
                            final String finalErr = messageErr;
                            UIUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HwDialogUtil.showLegacyDialog(context, finalErr, okbtn,
                                            issuerInfoItem.getIssuerId(), helpClickListener);
                                }
                            });

                        }
                    }
                }
            }
            // Reached with a blank message only when the conflicting issuer was null, because
            // every non-null path above either returns or sets messageErr.
            if (StringUtil.isBlank(messageErr, true)) {
                messageErr = context.getString(R.string.nfc_bind_bus_card_fail_conflict);
                showMessageDialog(messageErr);
            }

            return true;
        }
        return false;
    }

    /**
     * Shared continuation for every positive or auto-open answer in the NFC dialogs. It calls the
     * NFC switch utility, then runs the service-stop check on the inherited trafficCardItem.
     */
    public final void startNfcCheck() {
        NfcUtil.isNfcSwitchOn(context);
        checkServiceStop(trafficCardItem);
    }

    public final void showNfcCancelTip(boolean checkFlag) {
        // The toast appears only if NFC is still closed and the three-checkbox dialog did not
        // report its flag as true. The plain dialog always passes false.
        if (!NfcUtil.isNfcOpened(context) && !checkFlag) {
            ToastManager.showToastWithDuration(context, R.string.nfc_card_list_cancel_tip,
                    1);
        }
    }

    /**
     * 请求交通支持卡列表
     *
     * @param trafficCardItem trafficCardItem
     * @param displayCardName 卡的显示名称
     */
    public final void querySupportedTrafficCardList(TrafficCardListItem trafficCardItem, String displayCardName) {
        // The list is fetched on pool type 10010. Both the trafficCardItem parameter and the
        // display name are captured for handleSupportedCards.
        ThreadPoolFactory.executeByType(10010, logTag, "querySupportedTrafficCardList",
                new QuerySupportedTrafficCardListTask(context,
                        new QuerySupportedTrafficCardListCallback() {

                            @Override
                            public void onTrafficCardList(Map<String, SupportedTrafficCardListItem> itemMap) {
                                handleSupportedCards(itemMap, trafficCardItem, displayCardName);
                            }
                        }));
    }

    public final void showSpannableDialog(SpannableString spannableString) {
        // Called from handleStopServiceResult inside runOnUiThread, so the notice is built on the
        // UI thread.
        HwDialogUtil.showSpannableNoticeDialog(context, spannableString);
    }

    /**
     * This dialog is not cancelable, so the user must choose withdraw, which deletes the cloud
     * card, or cancel, which only dismisses.
     */
    public final void showSztDownloadUnsupportedDialog(final TrafficCardListItem trafficCardItem) {
        String str = context.getResources().getString(R.string.transportation_szt_moc_not_suppot_download);
        HwDialogInterface build = WidgetBuilder.createDialog(context);
        build.setCancelable(false);
        build.setMessage(str);
        build.setPositiveButton(R.string.transportation_withdraw_card,
                new PositiveDeleteButtonOnClickListener(trafficCardItem));
        build.setNegativeButton(R.string.transportation_ask_whether_upgrade_cancel, new NegativeButtonOnClickListener());
        build.show();
    }

    /**
     * Chooses the dialog by flag: "1" and "3" both give the ROM update prompt, and "2" gives the
     * wallet update prompt. Cancel is always added and outside touches do not close it.
     */
    public final void showNeedUpdateDialog(final String issuersAndFlag, final String issuerName) {
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                LogC.info(logTag, "showNeedUpadteDialog: " + issuersAndFlag);
                // The blank check repeats the caller's test because the method is public and could
                // be called with other input.
                if (StringUtil.isBlank(issuersAndFlag, true)) {
                    return;
                }
                HwDialogInterface build = WidgetBuilder.createDialog(context);
                if (flagRomUpdate.equals(issuersAndFlag)
                        || flagRomUpdateAlt.equals(issuersAndFlag)) {
                    build.setMessage(
                            context.getString(R.string.nfc_bus_card_rom_update_tip, issuerName));
                    build.setPositiveButton(R.string.nfc_bus_card_wallet_update_button_tip,
                            new RomUpdateDialogInterfacePositiveListener(context));
                }
                else if (flagWalletUpdate.equals(issuersAndFlag)) {
                    build.setMessage(
                            context.getString(R.string.nfc_bus_card_wallet_update_tip,
                                    issuerName));
                    build.setPositiveButton(R.string.nfc_bus_card_wallet_update_button_tip,
                            new WalletUpdateDialogInterfacePositiveListener(context));
                }
                build.setNegativeButton(R.string.nfc_cancel, null);
                build.setCanceledOnTouchOutside(false);
                build.show();
            }
        });
    }

    /**
     * Generic acknowledgement dialog posted to the UI thread. It is not cancelable, so the OK
     * button, backed by the inherited PositiveButtonOnClickListener, is the only way out.
     */
    public final void showMessageDialog(final String message) {
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                HwDialogInterface builder = WidgetBuilder.createDialog(context);
                builder.setCancelable(false);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.nfc_cvv_code_introduction_ok,
                        new PositiveButtonOnClickListener());
                builder.show();
            }
        });
    }

    public final void showUnsupportedCardDialog(final String issuerId) {
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                String nonSupportText = context.getString(R.string.transportation_card_not_support);
                String viewSupportCards = context.getString(
                        R.string.transportation_card_view_support_models);
                String title = "";
                // The title is empty, OK uses the inherited positive listener, and the second
                // button opens the supported-models web page for this issuer.
                HwDialogUtil.showNonCancelableDialog(context, title,
                        nonSupportText, viewSupportCards,
                        new PositiveButtonOnClickListener(),
                        new DialogInterface.OnClickListener() {
                            @HAInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                BusCardForceShowUtil.openLinkUrlWebView(context, logTag, issuerId);
                                ViewClickInstrumentation.clickOnDialog(dialog, which);
                            }
                        });
            }
        });
    }

    /**
     * Holds its own card reference because it outlives the dialog call. Deletion runs only for the
     * issuer id that showSztDownloadUnsupportedDialog handles.
     */
    public class PositiveDeleteButtonOnClickListener implements DialogInterface.OnClickListener {
        public TrafficCardListItem cardItem = null;

        public PositiveDeleteButtonOnClickListener(TrafficCardListItem trafficCardItem) {
            cardItem = trafficCardItem;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            // A loading indicator is shown before the delete operator runs. The dialog is
            // dismissed in both branches.
            if (cardItem != null && "t_szds_shenzhen".equals(cardItem.getIssueId())) {
                showLoadingIfNeeded();
                cardItem.operate(new DeleteCloudCardOperator(context, cardItem));
            }
            else {
                LogC.info(logTag,
                        "CloudCardAdapter PositiveDeleteButtonOnClickListener item is null:"
                                + (cardItem != null));
            }

            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);

        }
    }


    /**
     * The constructor is private, so only this class can create the listener. It only dismisses
     * the dialog and records the click.
     */
    public static class NegativeButtonOnClickListener implements DialogInterface.OnClickListener {
        private NegativeButtonOnClickListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Starts the ROM update through BaseLibUtil. It is used for flags "1" and "3".
     */
    public static class RomUpdateDialogInterfacePositiveListener
            implements DialogInterface.OnClickListener {
        public Context context;

        public RomUpdateDialogInterfacePositiveListener(Context context) {
            this.context = context;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(logTag, "CloudCardAdapter : Click on RomUpdate");
            BaseLibUtil.startRomUpdate(context);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Used for flag "2". The isAppInstalled result chooses between AppDownManager.downloadApp and
     * AppOpenOrDownHelper.openOrDownload.
     */
    public static class WalletUpdateDialogInterfacePositiveListener
            implements DialogInterface.OnClickListener {
        public Context context;

        public WalletUpdateDialogInterfacePositiveListener(Context context) {
            this.context = context;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(logTag, "CloudCardAdapter : Click on WalletUpdate");
            if (AppDownManager.getInstance(context).isAppInstalled()) {
                AppDownManager.getInstance(context).downloadApp("com.huawei.wallet");
            }
            else {
                AppOpenOrDownHelper helper = new AppOpenOrDownHelper(context);
                helper.openOrDownload();
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * 点击后显示卡转入指引
     *
     * @param view view
     */
    @HAInstrumented
    public final void onHelpClicked(View view) {
        // Shared by every "how to transfer" dialog button through helpClickListener. The click is
        // recorded after the guide opens.
        BusCardCommonUtil.showTransferGuide(context);

        ViewClickInstrumentation.clickOnView(view);
    }

    
    /**
     * Entry point. TA card list, network and NFC are checked in that order, and each failure ends
     * the flow before any server query.
     */
    @Override
    public void startOperate() {
        // A failed TA list read shows the init-failure dialog before any loading UI appears, so no
        // progress dialog needs dismissing.
        if (getTaCardInfos() == null) {
            showDialog("", context.getString(R.string.transportation_traffic_ta_init_fail),
                    context.getString(R.string.nfc_cvv_code_introduction_ok), false);
            return;
        }
        showLoadingIfNeeded();

        // Counts as offline only when both network checks fail.
        if (!NetworkUtil.isConnectingOrConnected(context)
                && !NetworkUtil.isNetworkAvailable(context)) {
            dismissProgressIfShowing();
            LogC.infoWithFlag(logTag, "downLoadCloudBusCard no network", false);
            final String message = context.getResources().getString(R.string.nfc_traffic_no_network);
            dismissProgressIfShowing();
            DeleteCardDialogUtil.showMessage(context, message);
            return;
        }

        // With NFC closed, the download waits for a dialog answer. Only positive or auto-open
        // answers continue through startNfcCheck.
        if (!NfcUtil.isNfcOpened(context)) {
            // AutoNfcOpenUtil picks the three-checkbox dialog, whose cancel callback carries a
            // flag that suppresses the cancel toast when true.
            if (AutoNfcOpenUtil.shouldShowAutoNfcDialog()) {
                showThreeCheckBoxOpenNfcDialog();
            }
            else {
                OpenNFCDialogUtil.getInstance(context)
                        .showOpenNfcDialog(context, new OpenNFCDialogUtil.OpenNfcDialogCallback() {
                            @Override
                            public void onPositive() {
                                startNfcCheck();
                            }

                            @Override
                            public void onNegative() {
                                dismissProgressIfShowing();
                                showNfcCancelTip(false);
                            }
                        });
            }
        }
        else {
            // NFC is already open, so the flow goes straight to the service-stop check.
            checkServiceStop(trafficCardItem);
        }
    }

    /**
     * Both onSure and onAutoOpenUsed continue the download. onCancel clears progress and forwards
     * its flag to showNfcCancelTip.
     */
    public final void showThreeCheckBoxOpenNfcDialog() {
        LogC.info(logTag, "showThreeOpenNFC");
        OpenNFCDialogUtil.getInstance(context)
                .showThreeCheckBoxDialog(context,
                        new OpenNFCDialogUtil.OpenNfcDialogThreeCheckBoxCallback() {
                            @Override
                            public void onSure() {
                                startNfcCheck();
                            }

                            @Override
                            public void onCancel(boolean flag) {
                                dismissProgressIfShowing();
                                showNfcCancelTip(flag);
                            }

                            @Override
                            public void onAutoOpenUsed() {
                                startNfcCheck();
                            }
                        });
    }

    /**
     * Set by the caller before startOperate. goToCloudTransferActivity invokes the listener only
     * after a type-1 item starts CloudTransferInActivity.
     */
    public void setJumpToTransInActivityListener(View.OnClickListener listener) {
        this.jumpToTransInListener = listener;
    }

    /**
     * May stay null, in which case the type-1 path skips the notification.
     */
    public View.OnClickListener jumpToTransInListener;
}
