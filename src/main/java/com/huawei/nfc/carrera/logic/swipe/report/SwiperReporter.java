/*
 * Turns one card swipe into a report record and uploads it together with any earlier records that
 * failed to send. Records wait in NFCPreferences as one JSON array string. Each operation loads
 * and removes that string, appends or uploads, then writes back what is left, so every
 * loadPendingEvents call must be followed by storeUnfinishedEvents or the loaded records are
 * dropped. The queue holds at most MAX_UNREPORTED_EVENTS records. Both entry points,
 * reportNewEvent and flushPendingEvents, call the callback once on each normal return.
 */
package com.huawei.nfc.carrera.logic.swipe.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.server.card.SwipeServer;
import com.huawei.nfc.carrera.server.card.SwipeServerApi;
import com.huawei.nfc.carrera.server.card.request.ReportSwipeEventRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <br> 功能简述: 卡操作事件上报 <br>
 * 功能详细描述:  <br> 卡刷卡事件上报
 *
 */
public class SwiperReporter
{
    public static final String KEY_SWIPE_CARD_EVENT_DATA = "key_swipe_card_event_data"; // 保存刷卡事件上报的数据

    /**
     * When a new event arrives with 30 already queued, the oldest one, at index 0, is dropped so
     * the queue stays at 30.
     */
    public static final int MAX_UNREPORTED_EVENTS = 30; // 未上报事件上限值

    public static final String TAG = "SwiperReporter";

    public final Context context;

    public final SwipeServerApi swipeServer;

    public final ReportTaskCallback callback;

    /**
     * Guards the read and removal of the stored string in loadPendingEvents; the lock belongs to
     * this instance.
     */
    public final Object dataLock = new Object();


    /**
     * Stores the application context for the preference, package and network calls; the second
     * argument receives onReportFinished.
     */
    public SwiperReporter(Context context,ReportTaskCallback callback)
    {
        Context appContext = context.getApplicationContext();
        this.context = appContext;
        this.swipeServer = new SwipeServer(appContext, null);
        this.callback = callback;
    }



    /**
     * Builds the record with the current user id, version code, start source and device id. It
     * then appends the record to the stored queue, tries one upload of the whole queue, and writes
     * back whatever was not accepted before it signals the callback.
     */
    public final void addNewReport(String tradeTime,String cardIssuerId,int cardType,boolean result, String errorDesc, String transTerminal, String transType)
    {

        String uid = AccountManager.getInstance().getUserIdFromPreferences(context);
        SwipeCardEventData newEvent = new SwipeCardEventData();
        newEvent.setCardIssuerId(cardIssuerId);
        newEvent.setCardType(cardType);
        newEvent.setResult(result ? "0" : "1");
        newEvent.setTime(tradeTime);
        newEvent.setUid(uid);
        newEvent.setErrorDesc(errorDesc);
        newEvent.setTransTerminal(transTerminal);
        newEvent.setTransType(transType);
        // 目前刷卡事件 cplc为空
        newEvent.setCplc("");
        newEvent.setClientVersion("" + PackageUtil.getVersionCode(context));

        // Logged before common is attached, so the logged JSON has no common key.
        LogC.debug(TAG, "doNewReport swipe newEvent=" + newEvent.toJson());

        SwipeCardEventData.Common common = new SwipeCardEventData.Common();
        String source = ExpandReportUtil.getInstance().getStartSource();
        common.setSource(source);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        common.setAccessTransId(deviceId);

        newEvent.setCommon(common);

        List<SwipeCardEventData> pendingEvents = loadPendingEvents();

        // 删除多余的上报数据；
        if (pendingEvents.size() >= MAX_UNREPORTED_EVENTS)
        {
            LogC.info(TAG, "unreported event reach MAX!");
            pendingEvents.remove(0);
        }

        pendingEvents.add(newEvent);

        // uploadEvents empties the list only on a successful response; on failure or without a
        // network, the whole list, including the new event, is stored again.
        uploadEvents(pendingEvents);

        storeUnfinishedEvents(pendingEvents);
        callback.onReportFinished();


    }

    // 将刷卡事件转换为上报的map集合
    public final Set<Map<String, Object>> toEventMaps(Set<SwipeCardEventData> eventSet)
    {
        // A null set gives an empty set, and null records are skipped; every other record is added
        // in its toMap form.
        Set<Map<String, Object>> reportEvents = new HashSet<Map<String, Object>>();

        if(eventSet == null){
            return reportEvents;
        }

        for (SwipeCardEventData eventData : eventSet)
        {
            if(eventData == null){
                continue;
            }else{
                reportEvents.add(eventData.toMap());
            }

        }
        return reportEvents;
    }

    public static boolean hasNoPendingData(Context context)
    {

        // True when no queue string is stored. storeUnfinishedEvents removes the key once nothing
        // is left. The key is also absent between loadPendingEvents and the write-back, since the
        // load removes it first.
        return NFCPreferences.getInstance(context).getString(KEY_SWIPE_CARD_EVENT_DATA, null) == null;

    }

    /**
     * Retries the stored queue without adding anything; when nothing is stored, it only signals
     * the callback.
     */
    public void flushPendingEvents(){

        List<SwipeCardEventData> pendingEvents = loadPendingEvents();
        if (pendingEvents.size() > 0)
        {
            uploadEvents(pendingEvents);
            storeUnfinishedEvents(pendingEvents);
        }

        callback.onReportFinished();
    }



    /**
     * Sends all the given records in one request. Only returnCode 0 counts as success; then the
     * eventNum entries counted before sending are removed from the front, which is every entry
     * passed in. Example: 4 queued and code 0 leave the list empty, while a non-zero code or a
     * null response leaves all 4.
     */
    public final void uploadEvents(List<SwipeCardEventData> uploadEventList){

        if (!NetworkUtil.isNetworkConnected(context))
        {
            LogC.info(TAG,TAG + ", no network!");
            return ;
        }

        int eventNum = uploadEventList.size();
        if (eventNum > 0)
        {
            ReportSwipeEventRequest request = new ReportSwipeEventRequest();

            // The request takes a set, so the list is copied into a HashSet first; the set's order
            // need not match the queue's order.
            Set<SwipeCardEventData> reportSet  = new HashSet<SwipeCardEventData>();
            for (SwipeCardEventData data : uploadEventList)
            {
              reportSet.add(data);
            }

            request.setEventList(toEventMaps(reportSet));
            CardServerBaseResponse serverResp = swipeServer.reportSwipeCardEvent(request);

            if (serverResp != null && serverResp.returnCode == 0)
            {
                while (eventNum > 0)
                {
                    uploadEventList.remove(0);
                    eventNum--;
                }
            }

        }
    }

    /**
    * <br> 功能简述: 刷卡事件上报 <br>
    * 功能详细描述:  <br>
     * tradeTime 刷卡时间 <br>
     * refID 卡片唯一标识 <br>
     * result 刷卡结果：true-成功，其他-失败 <br>
     * errorDesc 刷卡失败原因 <br>
     * transTerminal 刷卡设备类型 <br>
     * transType 刷卡事件类型 <br>
    */
    public void reportNewEvent(String tradeTime,String refID,boolean result, String errorDesc, String transTerminal, String transType)
    {
        // Each rejection path calls the callback itself, because addNewReport, which would
        // otherwise do so, is not reached.
        if (refID == null)
        {
            LogC.error(TAG, "reportNewEvent para err!");
            callback.onReportFinished();
            return;
        }

        if(!result && errorDesc == null){
            LogC.error(TAG, "reportNewEvent, Swipe card result is false, but errorDesc is null!");
            callback.onReportFinished();
            return;
        }


        // The issuer id and card type come from the locally stored card found by refID.
        BaseCardInfo tempCardInfo = WalletCardInfoManagerUtil.getCard(context, refID);
        if (tempCardInfo == null)
        {
            LogC.error(TAG, "reportNewEvent, card  is not exist! refID = " + StringUtil.anonymize(refID));
            callback.onReportFinished();
            return;
        }

        String issuerId = tempCardInfo.getBankIssuerId();
        // 佩尔卡特殊处理：上报的issuerId取冒号前的部分
        if (StringUtil.isEmpty(issuerId,true) || ! DBBankCardInfo.isPetalPayAid(tempCardInfo.getAid(), context)  )
        {
            addNewReport(tradeTime,issuerId, tempCardInfo.getCardType(),result,errorDesc,transTerminal,transType);
        }
        else
        {
            String[] issuerIds = issuerId.split(":");
            String realIssuerId = issuerId;
            // split drops trailing empty parts, so an issuer id of ":" yields an empty array and
            // the full string is kept.
            if (issuerIds.length > 0)
            {
                realIssuerId = issuerIds[0];
            }
            addNewReport(tradeTime, realIssuerId, tempCardInfo.getCardType(),result,errorDesc,transTerminal,transType);
        }



    }


    /**
     * Takes the stored queue: the string is read and its key removed in one locked step, so the
     * caller must write the records back with storeUnfinishedEvents. If parsing fails, the error
     * is logged and the records parsed before it are returned, or an empty list; the removed
     * string is not put back.
     */
    public final List<SwipeCardEventData> loadPendingEvents()
    {
        List<SwipeCardEventData> pendingEvents = new ArrayList<SwipeCardEventData>();

        String storedData = null;
        synchronized (dataLock)
        {
            storedData = NFCPreferences.getInstance(context).getString(KEY_SWIPE_CARD_EVENT_DATA, null);
            if (!TextUtils.isEmpty(storedData))
            {
                NFCPreferences.getInstance(context).remove(KEY_SWIPE_CARD_EVENT_DATA);
            }
        }

        if (!TextUtils.isEmpty(storedData))
        {
            try
            {
                final JSONArray jsonArray = new JSONArray(storedData);
                final int length = jsonArray.length();
                if (length > 0)
                {
                    for (int i = 0; i < length; i++)
                    {
                        if (jsonArray.getJSONObject(i) != null)
                            pendingEvents.add(new SwipeCardEventData(jsonArray.getJSONObject(i)));
                    }
                }
            }
            catch (JSONException e)
            {
                LogC.error(TAG, TAG + ", loadUnFinishedTaskData JSONException");
            }
        }

        return pendingEvents;
    }

    /**
     * <br> 功能简述: 存储未上报的刷卡事件<br>
     */
    public final void storeUnfinishedEvents(List<SwipeCardEventData> events)
    {
        // A null or empty list removes the key instead of storing an empty array, so
        // hasNoPendingData then reports true.
        if (events == null || events.size() == 0)
        {
            LogC.info(TAG, "no unfinished task data to stroe");
            NFCPreferences.getInstance(context).remove(KEY_SWIPE_CARD_EVENT_DATA);
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (SwipeCardEventData event : events)
        {

            // Each record is written in its toJson storage form, which the JSON constructor reads
            // back in loadPendingEvents.
            jsonArray.put(event.toJson());
        }

        NFCPreferences.getInstance(context).putString(KEY_SWIPE_CARD_EVENT_DATA, jsonArray.toString());
    }

}
