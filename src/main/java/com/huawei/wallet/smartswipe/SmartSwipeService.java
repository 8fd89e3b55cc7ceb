/*
 * Switches the wallet's default transit card in response to smart-swipe events, doing the work on
 * a dedicated background handler thread. init creates the persisted state and the handler, then
 * registers forwardMessage with SmartSwipeEventBus, so each bus event is copied onto that thread
 * and dispatched by its what code. In-station events record a timestamp. City-related events go to
 * handleChanges, which defers them for three hours after an in-station swipe and otherwise picks a
 * card by city code or from the union card list. setCardDefault skips a switch to the current
 * issuer, and onCardSwitched reports the outcome and resyncs on success; init must run first,
 * since handler and state stay null until then.
 */
package com.huawei.wallet.smartswipe;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SmartSwipeService {
    /**
     * 交通卡在地铁站闸机刷卡延迟切卡时间
     */
    public static final long SUBWAY_DELAY_MILLIS = TimeUnit.HOURS.toMillis(3L);

    public static final String TAG = "SmartSwipeService";

    /**
     * Used for every manager lookup, the state's preferences and the reporting calls; set once in
     * the constructor.
     */
    public final Context context;
    /**
     * Bound to the background HandlerThread created in init and null before that, so
     * forwardMessage, handleHongKongCard and onCardOutStation must not run earlier.
     */
    public Handler handler;
    /**
     * Holds the in-station time and the deferred event, loaded from preferences in init and shared
     * by handleChanges, isInSubwayStation and the station callbacks.
     */
    public SmartSwipeState state;

    /**
     * Only stores the context; init must be called to create the state, the handler and the
     * event-bus registration.
     */
    public SmartSwipeService(Context context) {
        this.context = context;
    }

    /**
     * Callback target for queryUnionCards: a null result means chooseUnionCard decided not to
     * switch, so nothing happens.
     */
    public final void applyRecommendedCard(TACardInfo card) {
        if (card != null) {
            setCardDefault(card);
        }
    }

    /**
     * 选择要设为默认的卡：
     * 1. 联名卡列表为空时使用推荐卡。
     * 2. 当前默认卡余额充足时不切卡。
     * 3. 推荐卡余额充足时使用推荐卡，否则使用列表中第一张联名卡。
     */
    public final void chooseUnionCard(TACardInfo recommendedCard, CallBack<TACardInfo> callback, List<TACardInfo> cardInfoList) {
        // With no union cards, whatever was recommended is handed back, which may be null and then
        // leads to no switch in applyRecommendedCard.
        if (ListUtils.isEmpty(cardInfoList)) {
            if (recommendedCard != null) {
                logAndReport("getUnionCard, set default card info by aid");
            }
            callback.onResult(recommendedCard);
        } else {
            // First check: if the current default card's issuer appears in the list with a value
            // of at least 1000 (logged as a balance of 10), the default is kept by answering null.
            BaseCardInfo defaultCard = WalletTaManager.getOrInitInstance(this.context).getDefaultCard();
            if (defaultCard != null) {
                // Stops at the first entry whose issuer matches; a match below the threshold ends
                // the search and falls through to the recommended-card check.
                Iterator<TACardInfo> it = cardInfoList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        TACardInfo card = it.next();
                        if (TextUtils.equals(defaultCard.getBankIssuerId(), card.getBankIssuerId())) {
                            // Example: the default issuer matches an entry whose card pic parses
                            // to 1200, and 1200 >= 1000, so the callback receives null; with 800
                            // the loop breaks and the next check runs.
                            if (StringUtil.parseInt(card.getCardPic()) >= 1000) {
                                logAndReport("getUnionCard, currentDefaultCard balance >= 10 can use");
                                callback.onResult(null);
                                return;
                            }
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // Second check: the recommended card is used only if its issuer is in the list with a
            // value of at least 1500, logged as a balance of 15; a null recommended card goes
            // straight to the fallback.
            if (recommendedCard != null) {
                Iterator<TACardInfo> cardIt = cardInfoList.iterator();
                while (true) {
                    if (cardIt.hasNext()) {
                        TACardInfo candidate = cardIt.next();
                        if (TextUtils.equals(recommendedCard.getBankIssuerId(), candidate.getBankIssuerId())) {
                            // Example: the recommended issuer's entry parses to 1400, below 1500,
                            // so the loop breaks and the first union card is chosen instead.
                            if (StringUtil.parseInt(candidate.getCardPic()) >= 1500) {
                                logAndReport("getUnionCard, aid card balance >= 15 can use");
                                callback.onResult(recommendedCard);
                                return;
                            }
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            logAndReport("getUnionCard, set default card info is unionCard");
            // The fallback is the first list entry; the list is known to be non-empty in this
            // branch.
            callback.onResult(cardInfoList.get(0));
        }
    }

    /**
     * Looks up the transit card tied to the city code through the transportation card manager; on
     * a miss it reports and returns null, which sends handleChanges to its union-card fallback.
     */
    public final TACardInfo findRecommendedCard(String cityCode) {
        TACardInfo card = Router.getTransportationCardManager(this.context).queryCardByCityCode(this.context, cityCode);
        if (card == null) {
            logAndReport("homeCityChanges: get recommended TransportationCard failed.");
            return null;
        }
        return card;
    }

    /**
     * Copies what and obj into a freshly obtained Message before posting, so the bus's own Message
     * instance is not queued here; other fields such as arg1 or data are not carried over.
     */
    public final void forwardMessage(Message message) {
        Message copy = Message.obtain();
        copy.obj = message.obj;
        copy.what = message.what;
        this.handler.sendMessage(copy);
    }

    /**
     * Applies a city change in a fixed order: empty city codes are dropped, and events inside the
     * subway window are stored rather than applied. Otherwise a card found by city code is made
     * default, and only then is the event's AID card passed to the union-card selection.
     */
    public final void handleChanges(SmartSwipeEventData eventData) {
        LogC.info(TAG, "handleChanges: CityCode=" + eventData.getCityCode() + ", eventType: " + eventData.getEventType());
        if (TextUtils.isEmpty(eventData.getCityCode())) {
            logAndReport("handleChanges: CityCode is empty");
            return;
        }
        if (isInSubwayStation()) {
            // Stored so onCardOutStation can replay it; a later event in the same window replaces
            // an earlier one, so only the latest is kept.
            this.state.setDelayEventData(eventData);
            LogC.errorDefault(TAG, "handleChanges: TransportationCard(aid=" + eventData.getAid() + ") is IN_SUBWAY_STATION state, delay switch card!");
            BaseHianalyticsUtil.reportLogImmediately("IntelligentSwitchCard", "handleChanges: TransportationCard is IN_SUBWAY_STATION state, eventType: " + eventData.getEventType());
            return;
        }
        TACardInfo recommendedCard = findRecommendedCard(eventData.getCityCode());
        if (recommendedCard != null) {
            logAndReport("handleChanges, set default card info is recommendedCard");
            setCardDefault(recommendedCard);
            return;
        }
        // Without an AID the recommended card stays null, so chooseUnionCard skips its
        // recommended-card check.
        if (eventData.getAid() != null) {
            recommendedCard = WalletTaManager.getOrInitInstance(this.context).getCardByAid(eventData.getAid());
        }
        queryUnionCards(recommendedCard, this::applyRecommendedCard);
    }

    /**
     * Returns without posting anything when the AID is null or empty.
     */
    public final void handleHongKongCard(String aid) {
        LogC.info(TAG, "transportationCardInHongKong: aid=" + aid);
        if (TextUtils.isEmpty(aid)) {
            return;
        }
        Message message = Message.obtain();
        message.what = 1000001;
        message.obj = "1852";
        this.handler.sendMessage(message);
    }

    /**
     * 触发延迟切卡逻辑
     */
    public boolean isInSubwayStation() {
        // True while less than three hours have passed since the last in-station time. Example: an
        // event 2.5 hours after the swipe gives 2.5 h < 3 h, so it is deferred; after clear() the
        // time is 0, so the difference is huge and this returns false.
        return System.currentTimeMillis() - this.state.getSubwayStationTime() < SUBWAY_DELAY_MILLIS;
    }

    /**
     * Writes to the local log and reports the same text right away under the IntelligentSwitchCard
     * tag.
     */
    public final void logAndReport(String message) {
        LogC.info(TAG, message);
        BaseHianalyticsUtil.reportLogImmediately("IntelligentSwitchCard", message);
    }

    /**
     * Only records and persists the swipe time, which opens the three-hour window checked by
     * isInSubwayStation.
     */
    public final void onCardInStation(SmartSwipeEventData eventData) {
        LogC.info(TAG, "transportationCardInStation: aid=" + eventData.getAid());
        state.setSubwayStationTime(System.currentTimeMillis());
    }

    /**
     * Replays the deferred event if one was stored, otherwise the out-station event itself, as a
     * 1000002 message that handleMessage routes to handleChanges.
     */
    public final void onCardOutStation(SmartSwipeEventData eventData) {
        LogC.info(TAG, "transportationCardOutStation: aid=" + eventData.getAid());
        Message message = Message.obtain();
        message.what = 1000002;
        message.obj = state.getDelayEventData();
        if (message.obj == null) {
            LogC.info(TAG, "transportationCardOutStation: no delay event");
            message.obj = eventData;
        } else {
            LogC.info(TAG, "transportationCardOutStation: use delay event");
        }
        // Clearing before posting matters: the posted message is handled later on the same thread,
        // and with the in-station time reset to 0, handleChanges applies the event instead of
        // deferring it again.
        state.clear();
        this.handler.sendMessage(message);
    }

    /**
     * Result callback from setCardDefault; defaultCard is the default captured before the switch
     * and may be null, and recommendedCard is the card that was requested.
     */
    public final void onCardSwitched(TACardInfo defaultCard, TACardInfo recommendedCard, int
            resultCode) {
        // Reads the default again after the switch; if none exists, the attempt is logged as
        // failed and no analytics scene is sent.
        BaseCardInfo currentDefaultCard = WalletTaManager.getOrInitInstance(this.context).getDefaultCard();
        if (currentDefaultCard == null) {
            logAndReport("setCardDefault: switch card failed. resultCode=" + resultCode);
            return;
        }
        String bankIssuerId = currentDefaultCard.getBankIssuerId();
        LogC.info(TAG, "homeCityChanges: after switch DefaultCard issuerId=" + bankIssuerId);
        // An empty issuer id stands for no previous default in the report.
        String previousIssuerId = defaultCard == null ? "" : defaultCard.getBankIssuerId();
        HianalyticsSceneInfo sceneInfo = HianalyticsManage.getInstance().createSceneInfo("Wallet_Intell_setDefault", null, 0);
        sceneInfo.setSceneId("Wallet_Intell_ChangeCard");
        sceneInfo.setStartTime(System.currentTimeMillis());
        sceneInfo.setIssueId(previousIssuerId);
        sceneInfo.setCardId(bankIssuerId);
        sceneInfo.setEventResult("Wallet_Intell_setDefault" + resultCode);
        sceneInfo.setInternalErrcode(resultCode);
        sceneInfo.setExternalErrcode("");
        sceneInfo.setEventResultDes("current default card issuerId = " + bankIssuerId + ",recommend card issuerId = " + recommendedCard.getBankIssuerId());
        sceneInfo.setSceneResult(null);
        sceneInfo.setCardUid("");
        sceneInfo.setEndTime(System.currentTimeMillis());
        HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
        // The report goes out for both success and failure; only resultCode 0 continues on to
        // resynchronize the intelligent switch card info.
        if (resultCode != 0) {
            LogC.error(TAG, "setCardDefault: switch card failed. resultCode=" + resultCode);
            return;
        }
        LogC.info(TAG, "setCardDefault: switch card finished, CurrentDefaultCard aid=" + recommendedCard.getAid());
        IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoWithResetDefaultCard(this.context, 4);
    }

    /**
     * 查询联名卡列表后选择要切换的卡
     */
    public final void queryUnionCards(@Nullable TACardInfo recommendedCard, CallBack<TACardInfo> callback) {
        // Asynchronous: the manager delivers the union card list later, and chooseUnionCard then
        // answers through callback.
        Router.getTransportationCardManager(this.context).queryUnionCardList(this.context, list -> SmartSwipeService.this.chooseUnionCard(recommendedCard, callback, list));
    }

    /**
     * Switches only when the issuer differs from the current default, so a different card from the
     * same issuer counts as already default. The pre-switch default is passed into the callback so
     * the report can name the previous issuer.
     */
    public final void setCardDefault(TACardInfo card) {
        TACardInfo defaultCard = WalletTaManager.getOrInitInstance(this.context).getDefaultCard();
        if (defaultCard != null && TextUtils.equals(defaultCard.getBankIssuerId(), card.getBankIssuerId())) {
            logAndReport("setCardDefault: current DefaultCard is recommended.");
        } else {
            Router.getCardInfoManager(this.context).setCardDefault(card.getAid(), true, resultCode -> SmartSwipeService.this.onCardSwitched(defaultCard, card, resultCode), 5);
        }
    }

    public void init() {
        // State must exist before the handler and the bus listener can deliver any message that
        // reads it.
        this.state = new SmartSwipeState(this.context);
        // Events arriving through the bus are handled one at a time on this single background
        // thread.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                LogC.info(TAG, "handleMessage: msg=" + message.what);
                // Unmatched codes and payloads of the wrong type are dropped without any log
                // beyond the code.
                switch (message.what) {
                    // 1000002 is posted by onCardOutStation with the replayed or current event.
                    case 1000001:
                    case 1000002:
                        Object obj = message.obj;
                        if (obj instanceof SmartSwipeEventData) {
                            SmartSwipeService.this.handleChanges((SmartSwipeEventData) obj);
                            return;
                        }
                        return;
                    // 香港交通卡
                    case 2000003:
                        Object aidObj = message.obj;
                        if (aidObj instanceof String) {
                            SmartSwipeService.this.handleHongKongCard((String) aidObj);
                            return;
                        }
                        return;
                    // 交通卡进站
                    case 2000001:
                        Object inStationObj = message.obj;
                        if (inStationObj instanceof SmartSwipeEventData) {
                            SmartSwipeService.this.onCardInStation((SmartSwipeEventData) inStationObj);
                            return;
                        }
                        return;
                    // 交通卡出站
                    case 2000002:
                        Object outStationObj = message.obj;
                        if (outStationObj instanceof SmartSwipeEventData) {
                            SmartSwipeService.this.onCardOutStation((SmartSwipeEventData) outStationObj);
                            return;
                        }
                        return;
                    case 2000004:
                    case 2000005:
                    case 2000006:
                    case 2000007:
                    case 2000008:
                    case 2000009:
                        Object eventObj = message.obj;
                        if (eventObj instanceof SmartSwipeEventData) {
                            SmartSwipeService.this.handleChanges((SmartSwipeEventData) eventObj);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        };
        // Registered last, so the bus cannot deliver an event before the handler and state exist.
        SmartSwipeEventBus.addListener(this::forwardMessage);
    }
}
