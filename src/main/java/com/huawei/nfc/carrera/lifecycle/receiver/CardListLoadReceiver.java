/*
 * Reacts to the transportation card-list load broadcast, and does work only when the bundle marks
 * it as a first load. On first load it queues a delayed background task that refreshes recommended
 * issuers, reads each qualifying transit card from the applet to store its balance, in/out-station
 * status and ticket info, and then queries two dictionary configs. It also schedules the
 * issuer-extra and swipe-config queries, fetches the MOT scope and requests the security switch.
 * The context field is assigned in onReceive and read by most helpers, which later run on pool
 * threads. A successful issuer-extra save sets a preference flag that makes later swipe-config
 * runs start after a random delay instead of immediately.
 */
package com.huawei.nfc.carrera.lifecycle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.callback.GetSystemTimeCallBack;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.servicecard.TransportationServiceCardManager;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficSecuritySwitchManager;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRecommandIssuerRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRecommandIssuerResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.nol.task.QueryCardStatusTask;
import com.huawei.wallet.transportationcard.function.nol.utils.NolCardSwipeManager;

import java.util.List;
import java.util.Set;

public class CardListLoadReceiver extends BroadcastReceiver
{
    public static final String ACTION_SET_LASTMODIFIED = "com.huawei.nfc.carrera.lifecycle.aidlservice.SET_LASTMODIFIED";
    
    /**
     * The only action onReceive acts on; any other action is logged and ignored.
     */
    public static final String ACTION_CARDLIST_LOAD = "com.huawei.wallet.TRANSPORTATION_CARDLIST_LOAD";
    
    /**
     * Read from the nested bundle stored under EXTRA_DATA, not from the intent's own extras; a
     * missing key gives false.
     */
    public static final String EXTRA_IS_FIRST_LOAD = "isFirstLoad";
    
    public static final String EXTRA_DATA = "data";
    
    public static final String TAG = "CardListLoadReceiver";
    
    /**
     * Assigned on every onReceive and read later by helpers on pool threads; updateBusCardTime and
     * reportSystemTime return early while it is null.
     */
    public Context context;
    
    /**
     * Called from the system-time callback with the time it got; a non-positive time or a null or
     * empty set of card ids to report leaves this with nothing to do.
     */
    public final void updateBusCardTime(long time)
    {
        if (this.context == null)
        {
            return;
        }
        
        if (time <= 0)
        {
            return;
        }
        
        Set<String> busCardAidList = BusCardCommonUtil
            .getReportBalanceCardIds(this.context.getApplicationContext());
        if (busCardAidList != null && busCardAidList.size() > 0)
        {
            BusCardCommonUtil.reportBalanceForCards(
                this.context.getApplicationContext(), time, busCardAidList);
        }
    }
    
    /**
     * Blocking server query of the dictionary switch_effective_models; on a null response or a
     * non-zero return code nothing is written, so the previously stored preference value stays.
     */
    public final void querySwitchEffectiveModels(Context context)
    {
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName("switch_effective_models");
        
        QueryDicsResponse tResponse = ServerServiceFactory
            .createCardServer(context, null).queryDics(queryDicsRequset);
        if (tResponse == null || tResponse.returnCode != 0)
        {
            LogC.infoWithFlag("CardListLoadReceiver",
                "query all switchEffectiveModels failed", false);
            return;
        }
        
        LogC.infoWithFlag("CardListLoadReceiver",
            "query all switchEffectiveModels success and set into sp", false);
        // Stores only the value of the item SwitchEffectiveModels from the returned dictionary
        // items.
        NFCPreferences.getInstance(context).setSwitchEffectiveModels(
            ParseDataUtil.getDicItemValue(tResponse.getDicItems(),
                "SwitchEffectiveModels"));
    }
    
    /**
     * An inner class, so the callback reaches the outer receiver instance and its context through
     * updateBusCardTime.
     */
    public class GetSystemTimeReportCallBack
        implements GetSystemTimeCallBack
    {
        private GetSystemTimeReportCallBack()
        {
        }
        
        @Override
        public void onSystemTimeGot(String serviceID, int status, long time)
        {
            CardListLoadReceiver.this.updateBusCardTime(time);
        }
    }
    
    /**
     * Blocking call, run on the first-load background thread. The value from
     * queryRecommandIssuerCount is sent as the request time stamp, and the returned list is saved
     * only for a non-null response with return code 0.
     */
    public final void loadRecommandIssuers()
    {
        LogC.infoWithFlag("CardListLoadReceiver", " getRecommandCardList ",
            false);
        long timeStamp = WalletCardInfoDBManager.getInstance(this.context)
            .queryRecommandIssuerCount();
        QueryRecommandIssuerRequest queryRecommandIssuerRequest = new QueryRecommandIssuerRequest();
        queryRecommandIssuerRequest.setTimeStamp(timeStamp);
        QueryRecommandIssuerResponse queryRecommandIssuerResponse = new TransportCommonCardServer(
            this.context)
                .queryRecommandIssuer(queryRecommandIssuerRequest);
        if (queryRecommandIssuerResponse == null
            || queryRecommandIssuerResponse.returnCode != 0)
        {
            LogC.infoWithFlag("CardListLoadReceiver",
                "QueryRecommandIssuerResponse failed", false);
            return;
        }
        LogC.infoWithFlag("CardListLoadReceiver",
            "QueryRecommandIssuerResponse success", false);
        WalletCardInfoDBManager.getInstance(this.context)
            .saveRecommandIssuerInfoList(queryRecommandIssuerResponse.getData());
    }
    
    /**
     * Asynchronous. The result is delivered to RetryQueryDicsResponseCallback, which stores it
     * under retry_open_channel_key, so this returns before anything is saved.
     */
    public void queryRetryOpenChannel(final Context context)
    {
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("transport_card_general_config");
        defaultQueryDicsRequest.setItemName("retry_openchannel");
        PortDicsManager.getInstance(context).asyncQueryDics(
            defaultQueryDicsRequest,
            new RetryQueryDicsResponseCallback(context));
    }
    
    // 查询 MOT 添卡列表范围配置
    public final void fetchMotScope()
    {
        // The callback hands the dictionary value to saveMotScope under the same key name.
        GetDicUtil.getDicDataWithCallback(
            "transport_card_general_config",
            "scope_for_mot_add_card_list",
            motScope -> saveMotScope(motScope)
        );
    }

    // 保存 MOT 添卡列表范围配置
    public static void saveMotScope(String timeWindow)
    {
        // Uses BaseCommonContext instead of a receiver context, so the static method can be called
        // from the callback without an instance.
        NFCPreferences.getInstance(BaseCommonContext.getContext())
            .putString("scope_for_mot_add_card_list", timeWindow);
    }

    /**
     * 首次加载卡列表时在后台线程执行的子任务
     */
    public final void runFirstLoadTasks(Context context)
    {
        // All steps run in sequence on one background thread: recommended issuers first, then card
        // balances from the TA card list, then the retry-channel and switch-model dictionary
        // queries.
        loadRecommandIssuers();

        WalletTaManager taManager = WalletTaManager.getOrInitInstance(context);
        // The list may be null or empty; saveCardBalances logs and returns in that case.
        List<TACardInfo> cardInfos = taManager.getCardList();

        // 保存卡余额到本地
        saveCardBalances(context, cardInfos);

        queryRetryOpenChannel(context);
        querySwitchEffectiveModels(context);
    }

    /**
     * Static and holding its own context, so the asynchronous reply needs no receiver instance.
     */
    public static class RetryQueryDicsResponseCallback implements QueryDicsResponseCallback{
        public Context context;

        public RetryQueryDicsResponseCallback(Context context) {
            this.context = context;
        }
        @Override
        public void onSuccess(Object dicResult, int dicKey){
            // A null result leaves the stored retry value unchanged.
            if (null == dicResult) {
                return;
            }
            LogC.infoWithFlag(TAG, "retryCode:" + dicResult, false);
            // Saved via String.valueOf, so a non-string result is stored as its string form.
            NFCPreferences.getInstance(context)
                    .putString("retry_open_channel_key", String.valueOf(dicResult));
        }

        @Override
        public void onFail(int dicKey){
            LogC.infoWithFlag(TAG, "getRetryCode Fail,status:" + dicKey, false);
        }
    }

    /**
     * Starts the issuer-extra query with onIssuerExtraResult as its callback, asks for the system
     * time to report balances, then triggers five swipe-related config queries with null
     * callbacks. The parameter context goes to the swipe queries, while this.context serves the
     * issuer-extra query.
     */
    public final void loadIssuerAttr(Context context)
    {
        LogC.infoWithFlag("CardListLoadReceiver", " getIssuerAttr begin",
            false);

        LogicApiFactory.createCardOperateLogicApi(this.context)
            .queryTransCardExtra(null,
                (queryIssuerRspCode, queryIssuerResponse) -> onIssuerExtraResult(queryIssuerRspCode, queryIssuerResponse),
                null);

        reportSystemTime();

        TransportationServiceCardManager.getInstance()
            .queryServerSwipeHelpConfig(context, null);
        TransportationServiceCardManager.getInstance()
            .queryServerSwipeActivityConfig(context, null);
        TransportationServiceCardManager.getInstance()
            .queryServerSwipeDoneIMConfig(context, null);
        TransportationServiceCardManager.getInstance()
            .queryServerSwipeRideCodeHelpConfig(context, null);
        TransportationServiceCardManager.getInstance()
            .queryTransportSwipeMarketFromServer(context, null);
    }

    /**
     * Requests the system time only when the ROM is not below API 19 and at least one card id is
     * waiting to report. GetSystemTimeReportCallBack then passes the time to updateBusCardTime.
     */
    public final void reportSystemTime()
    {
        if (this.context == null)
        {
            return;
        }
        
        Set<String> busCardAidList = BusCardCommonUtil
            .getReportBalanceCardIds(this.context.getApplicationContext());
        if (!RomVersionUtil.isRomBelowApi19() && busCardAidList != null
            && busCardAidList.size() > 0)
        {
            LogicApiFactory.createCardOperateLogicApi(this.context
                .getApplicationContext())
                .getSystemTime(new GetSystemTimeReportCallBack());
        }
    }

    /**
     * Only cards with group 2 and status 2 are handled. A card whose applet read fails, or whose
     * balance comes back as -9999, is skipped without stopping the loop.
     */
    public final void saveCardBalances(Context context, List<TACardInfo> cardInfos)
    {
        if (cardInfos == null || cardInfos.size() <= 0)
        {
            LogC.info(TAG, "saveData there is no card");
            return;
        }
        LogC.info(TAG, "saveData card balance");
        for (BaseCardInfo cardInfo : cardInfos)
        {
            if (2 == cardInfo.getCardGroup()
                && 2 == cardInfo.getCardStatus())
            {
                // Runs before the applet read, so it happens even for cards that are skipped
                // afterwards.
                BusCardNumUtil.updateTACard(context, cardInfo.getAid(),
                    cardInfo.getBankProductId());
                // The card type starts at 2, becomes 2054 for card-type-five issuers, and gains
                // bit 0x10 (read the in/out station status) when the card's product supports it.
                // For example, 2 becomes 18 and 2054 becomes 2070.
                int cardType = 2;
                String issuerId = cardInfo.getBankIssuerId();
                boolean isNolCard = IssuerInfoUtils.isCardTypeFiveById(context, cardInfo.getBankIssuerId());
                
                if (isNolCard)
                {
                    LogC.info(TAG, "isNolCard");
                    cardType = 2054;
                }
                
                // The same support check later decides whether a reserved record is written,
                // keeping the read flag and that record in step.
                boolean isIssuerCodeSupport  = CardOperateLogic.getInstance(this.context).isSupportQueryInOutStationStatus(issuerId);
                if(isIssuerCodeSupport) {
                    cardType |= 0x10;
                }	
                // The read asks for the extra fields encoded in cardType; its result code must be
                // 0 before getData is used.
                AppletCardResult result = TrafficAppletCardInfoReaderAdapter
                    .getInstance(context).readCardInfo(cardInfo.getAid(),
                        cardInfo.getBankProductId(), cardType);
                // 读取卡片信息失败则跳过该卡
                if (0 != result.getResultCode())
                {
                    LogC.error(TAG, "readTrafficCardInfo failed "
                        + result.getMsg());
                    continue;
                }
                
                // The issuer id is what saveNolTicketInfo receives as its aid parameter; for
                // non-card-type-five issuers that call does nothing.
                saveNolTicketInfo(context, issuerId,
                    isNolCard, (CardInfo) result.getData());
                
                // -9999 marks a balance that could not be read locally; no balance record is
                // written for it.
                int balance = ((CardInfo) result.getData()).getAvailableAmount();
                if (balance == -9999)
                {
                    LogC.error(TAG,
                        "CardListLoadReceiver saveData get localBalance fail");
                    continue;
                }
                BusCardCommonUtil.insertBalanceRecord(context,
                    cardInfo.getAid(), issuerId, balance,
                    "insert when first load app,");
                // The reserved record is JSON built from the in/out station status and the card
                // type taken from the read card info.
                if(isIssuerCodeSupport) {
                    BusCardCommonUtil.insertReservedRecord(context,
                        cardInfo.getAid(), issuerId, 
                        BusCardCommonUtil.createReservedJson(((CardInfo) result.getData()).getInOutStationStatus(), 
                            IssuerInfoUtils.getNolCardType((CardInfo) result.getData())),
                        "insert when first load app,");
                }
            }
        }
    }
    
    /**
     * Does nothing unless aid is non-empty and isNolCard is true. The status task runs first, then
     * the ticket info derived from cardInfo is saved.
     */
    public final void saveNolTicketInfo(Context context, String aid,
        boolean isNolCard, CardInfo cardInfo)
    {
        if (!TextUtils.isEmpty(aid) && isNolCard)
        {
            QueryCardStatusTask queryCardStatusTask = new QueryCardStatusTask(context,
                cardInfo.getExpireDate(), null);
            // run is called directly, so the status query blocks the calling thread, which here is
            // the first-load background thread.
            queryCardStatusTask.run();
            LogC.info(TAG, "saveNolTicketInfo begin");
            // The save uses this.context while the ticket lookup uses the parameter context.
            NolCardSwipeManager.getInstance().saveTicketInfo(this.context,
                aid,
                NolCardSwipeManager.getInstance().getUsefulTicketInfo(context, cardInfo));
        }
    }

    /**
     * Runs on a pool thread. After saving, the flag makes later scheduleSwipeConfig calls wait a
     * random delay.
     */
    public final void saveIssuerExtra(QueryTransCardIssuerExtraResponse response){
        WalletCardInfoDBManager.getInstance(this.context)
                .saveIssuerExtrasWithKey(response.getIssuerExtras(), null);
        TCRemovablePreferences.getInstance(this.context).putBoolean("sync_all_issuer_extra_delay", true);
    }

    /**
     * The response code argument is ignored; only a non-null response with return code 0 is saved,
     * and the database write is moved off the callback thread.
     */
    public final void onIssuerExtraResult(int code, QueryTransCardIssuerExtraResponse response){
        if (response == null || response.returnCode != 0) {
            return;
        }
        ThreadPoolFactory.executeByType(10020, "CardListLoadReceiver",
                "insertOrUpdateBusCardIssuerExtra", () -> saveIssuerExtra(response));
    }

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent)
    {
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        // Stored before the action check, so an ignored broadcast still replaces the context the
        // helpers use.
        this.context = context;
        LogC.info(TAG, "CardListLoadReceiver onReceive  action==" + action);
        if (!ACTION_CARDLIST_LOAD.equals(action))
        {
            LogC.debug(TAG, "not CardListLoadReceiver action, ignore.");
            return;
        }
        SafeBundle bundle = new SafeBundle(safeIntent.getBundleExtra(EXTRA_DATA));
        boolean isFirstLoad = bundle.getBoolean(EXTRA_IS_FIRST_LOAD, false);
        LogC.info(TAG, "CardListLoadReceiver onReceive  isFirstLoad=="
            + isFirstLoad);
        if (isFirstLoad)
        {
            // 首次加载时在后台线程执行查询与更新
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10010,
                "CardListLoadReceiver", "onReceive", () -> runFirstLoadTasks(context));

            // Scheduled separately from the first-load task, on pool type 10020, so it does not
            // wait for the card balance work.
            scheduleSwipeConfig(context);
            // Asynchronous, with no dependence on the other first-load steps.
            fetchMotScope();

            TrafficSecuritySwitchManager.getInstance().requestSecuritySwitch();
        }
    }

    /**
     * The delay is 0 unless sync_all_issuer_extra_delay is true. On a fresh install the swipe
     * configs load at once; after any successful issuer-extra save, later first loads wait
     * computeRandomDelay first.
     */
    public final void scheduleSwipeConfig(Context context){
        long delay = 0L;
        if(TCRemovablePreferences.getInstance(this.context).getBoolean("sync_all_issuer_extra_delay", false)) {
            delay = ThreadPoolFactory.computeRandomDelay();
        }

        ThreadPoolFactory.executeDelayed(delay, 10020,
                "CardListLoadReceiver", "transSwipeConfig", () -> loadIssuerAttr(context));
    }
}
