/*
 * Queries a NOL transit card offline and renders it as result JSON with a "data" object.
 * getCardInfoFlags turns the caller's query flags into reader flags and sets custInfoMode;
 * queryOfflineTrafficCardInfo reads the card into the inherited cardInfo and signals LOCK;
 * parseResult then writes either the flattened customer info or the full card fields with
 * transaction and ticket records. Record flags are 0, so records are taken from the NolCardInfo
 * object rather than from separate record queries. Calls must follow that order for one query,
 * because custInfoMode is per-instance state.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardInfo;
import com.huawei.wallet.transportationcard.function.nol.model.NolStationInfo;
import com.huawei.wallet.transportationcard.function.nol.model.NolTrafficRecordInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NolQryTrafficCardInfoOperator extends QueryTrafficCardInfoOperator
{
    public static final int FLAG_EXTRA_8 = 8;

    public static final int FLAG_EXTRA_32 = 32;

    public static final int FLAG_EXTRA_128 = 128;

    public static final String LOG_TAG4 = "NolTrafficCardSetCardDefaultCallback";

    /**
     * True only after a query with flags 255; it selects the customer-info-only output in
     * setCardInfoData.
     */
    public boolean custInfoMode;

    public NolQryTrafficCardInfoOperator(Context context, Handler handler)
    {
        super(context, handler);
    }

    @Override
    public int getCardInfoFlags(int queryFlags)
    {
        // The value 255 is matched exactly, not as a bit mask, so 255 alone switches to the
        // customer-info query.
        if (queryFlags == 255)
        {
            custInfoMode = true;
            return 400391;
        }
        // custInfoMode stays on the instance and is read later by setCardInfoData, so this must run
        // before setCardInfoData for the same query.
        custInfoMode = false;
        // Each caller bit maps to a reader bit: 1, 2 and 4 keep their values, while 8, 32 and 128
        // become 4096, 1024 and 2048. For example, queryFlags 9 (1|8) gives 1|4096 = 4097, and
        // bits with no mapping are dropped.
        int balanceFlag = 0;
        if ((queryFlags & 1) != 0)
        {
            balanceFlag = 1;
        }
        if ((queryFlags & 4) != 0)
        {
            balanceFlag |= 4;
        }
        if ((queryFlags & 2) != 0)
        {
            balanceFlag |= 2;
        }
        if ((queryFlags & 8) != 0)
        {
            balanceFlag |= 4096;
        }
        if ((queryFlags & 32) != 0)
        {
            balanceFlag |= 1024;
        }
        if ((queryFlags & 128) != 0)
        {
            balanceFlag |= 2048;
        }
        return balanceFlag;
    }

    @Override
    public int getTimesRecordFlags(int queryFlags)
    {
        // Both record flag methods return 0, so record content comes only from the card info read.
        return 0;
    }

    @Override
    public int getRecordFlags(int queryFlags)
    {
        return 0;
    }

    @Override
    public void queryOfflineTrafficCardInfo(String issuerId, int cardInfoQueryMode, int transRecordsQueryMode, int ticketRecordsQueryMode)
    {
        // The issuer is looked up again on each call, not cached. The caller must hold LOCK's
        // monitor, because notifyAll throws IllegalMonitorStateException otherwise.
        issuerInfo = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
        if (issuerInfo == null)
        {
            LogC.errorDefault(LOG_TAG4, "queryOfflineTrafficCardInfo run failed. issuer info dose not exist."
            	+ " issuerId = " + issuerId);
            resultCode = 10299;
            LOCK.notifyAll();
            return;
        }
        CardProductInfoItem cardProductInfoItem =
             Router.getCardAndIssuerInfoCache(context).getCardProductInfo(issuerInfo.getProductId());
        LogC.debug(LOG_TAG4, "cardProductInfoItem is null : " + (cardProductInfoItem == null));
        AppletCardResult<CardInfo> result = TrafficAppletCardInfoReaderAdapter.getInstance(context)
            .readCardInfoWithCheck(issuerInfo.getAid(), issuerInfo.getProductId(), cardInfoQueryMode, false);
        // A zero result code with null data still counts as a failure and gives 10299.
        if (result.getResultCode() == 0 && result.getData() != null)
        {
            cardInfo = result.getData();
            resultCode = 0;
            LOCK.notifyAll();
        }
        else
        {
            resultCode = 10299;
            LOCK.notifyAll();
        }
    }

    @Override
    public String parseResult(int result, CardInfo cardInfo, List<RecordInfo> transRecords,
        List<RecordInfo> ticketRecords)
    {
        // Delegates with a null failIssuer; the record list arguments do not affect the output,
        // since records come from cardInfo.
        return parseResult(result, null, cardInfo, transRecords, ticketRecords);
    }

    @Override
    public String parseResult(int result, String failIssuer, CardInfo cardInfo, List<RecordInfo> transRecords,
        List<RecordInfo> ticketRecords)
    {
        LogC.info(LOG_TAG4, "parseResult, resultCode:" + result);
        JSONObject resultJson = buildResultJson(result);
        try
        {
            JSONObject cardInfoData = new JSONObject();
            setCardInfoData(cardInfoData, cardInfo);
            resultJson.put("data", cardInfoData);
            return resultJson.toString();
        }
        catch (JSONException e)
        {
            // A JSON failure returns null rather than a result JSON string, so callers must handle
            // a null response.
            return null;
        }
    }

    @Override
    public void setCardInfoData(JSONObject cardInfoJson, CardInfo cardInfo)
    {
        // For any other card type the object stays empty, so the response carries an empty "data"
        // object.
        if (!(cardInfo instanceof NolCardInfo))
        {
            LogC.error(LOG_TAG4,"setCardInfoData:cardInfo type is not instance of NolCardInfo");
            return;
        }
        NolCardInfo nolCardInfo = (NolCardInfo)cardInfo;
        try
        {
            if (custInfoMode)
            {
                cardInfoJson.put("custInfo", toCustInfoJson(nolCardInfo.getCardData()));
                return;
            }
            cardInfoJson.put("cardNo", nolCardInfo.getFaceCardNo());
            cardInfoJson.put("logicCardNo", nolCardInfo.getLogicCardNo());
            cardInfoJson.put("balance", nolCardInfo.getAvailableAmountText());
            cardInfoJson.put("validateDate", nolCardInfo.getExpireDate());
            cardInfoJson.put("cardType", nolCardInfo.getIssueDate());
            cardInfoJson.put("cardClassType", nolCardInfo.getMinBalance());
            cardInfoJson.put("concessionType", nolCardInfo.getMaxBalance());
            cardInfoJson.put("cardStatus", nolCardInfo.getTransactionCount());
            cardInfoJson.put("purseStatus", nolCardInfo.getPendingAmount());
            cardInfoJson.put("autoReloadStatus", nolCardInfo.getCardVersion());
            cardInfoJson.put("autoReloadAmount", nolCardInfo.getSerialNumber());
            cardInfoJson.put("autoReloadEndDate", nolCardInfo.getIssuerName());
            // Reads the inherited taCardInfo, which must already be set at this point or this line
            // throws.
            cardInfoJson.put("isDefault", taCardInfo.isDefaultCard());
            cardInfoJson.put("transRecords", buildTransRecordsJson(nolCardInfo.getTrafficRecords()));
            cardInfoJson.put("ticketRecords", buildTicketRecordsJson(nolCardInfo.getTicketRecords()));
        }
        catch (JSONException e)
        {
            // fields written before the failure are kept
        }
    }

    /**
     * Merges all inner maps into one flat object. If a key appears in more than one group, the
     * later putAll wins, and HashMap iteration order decides which group that is. Every key and
     * value is also written to the debug log.
     */
    public final JSONObject toCustInfoJson(HashMap<String, HashMap<String, String>> custInfoObj) throws JSONException
    {
        HashMap<String, String> custInfo = new HashMap<String, String>();
        for (Map.Entry<String, HashMap<String, String>> entry: custInfoObj.entrySet())
        {
            custInfo.putAll(entry.getValue());
        }
        JSONObject custInfoJson = new JSONObject();
        for (Map.Entry<String, String> entry : custInfo.entrySet())
        {
            custInfoJson.put(entry.getKey(), entry.getValue());
            LogC.debug(LOG_TAG4, "key:" + entry.getKey() + "  value:" + entry.getValue());
        }
        return custInfoJson;
    }

    public final JSONArray buildTransRecordsJson(List<NolTrafficRecordInfo> transRecords) throws JSONException
    {
        JSONArray transRecordArr = new JSONArray();
        // A null or empty list gives an empty array, so "transRecords" is always present in the
        // output.
        if (ListUtils.isEmpty(transRecords))
        {
            return transRecordArr;
        }
        for (NolTrafficRecordInfo transRecordInfo : transRecords)
        {
            JSONObject transRecord = new JSONObject();
            transRecord.put("transType", transRecordInfo.getTransType());
            transRecord.put("transDate", transRecordInfo.getTransDate());
            transRecord.put("transTime", transRecordInfo.getTransTime());
            transRecord.put("transSp", transRecordInfo.getTransSp());
            transRecord.put("eventCode", transRecordInfo.getEventCode());
            transRecord.put("transAmount", transRecordInfo.getTransAmount());
            transRecord.put("priceAmount", transRecordInfo.getPriceAmount());
            transRecord.put("purseVariationOnTravel", transRecordInfo.getPurseVariationOnTravel());
            // "location" is always written, as an empty array when a record has no stations, so
            // consumers need not check for the key.
            if (!ListUtils.isEmpty(transRecordInfo.getLocation()))
            {
                JSONArray locationArr = new JSONArray();
                for (NolStationInfo stationInfo : transRecordInfo.getLocation())
                {
                    JSONObject locationJson = new JSONObject();
                    locationJson.put("locationId", stationInfo.getLocationId());
                    locationJson.put("name", stationInfo.getName());
                    locationJson.put("language", stationInfo.getLanguage());
                    locationJson.put("abbr", stationInfo.getAbbr());
                    locationArr.put(locationJson);
                }
                transRecord.put("location", locationArr);
            }
            else
            {
                transRecord.put("location", new JSONArray());
            }
            transRecordArr.put(transRecord);
        }
        return transRecordArr;
    }

    public final JSONArray buildTicketRecordsJson(List<NolTrafficTicketInfo> ticketRecords) throws JSONException
    {
        JSONArray ticketArr = new JSONArray();
        // A null or empty list gives an empty array. Each ticket object keeps the field order of
        // the getters below.
        if (ListUtils.isEmpty(ticketRecords))
        {
            return ticketArr;
        }
        for (NolTrafficTicketInfo ticketRecord : ticketRecords)
        {
            JSONObject ticket = new JSONObject();
            ticket.put("isUsed", ticketRecord.getIsUsed());
            ticket.put("productStatus", ticketRecord.getProductStatus());
            ticket.put("productName", ticketRecord.getProductName());
            ticket.put("productID", ticketRecord.getTicketProductID());
            ticket.put("validityStartDate", ticketRecord.getValidityStartDate());
            ticket.put("validityStartTime", ticketRecord.getValidityStartTime());
            ticket.put("validityEndDate", ticketRecord.getValidityEndDate());
            ticket.put("validityEndTime", ticketRecord.getValidityEndTime());
            ticket.put("priceAmount", ticketRecord.getPriceAmount());
            ticket.put("saleDate", ticketRecord.getSaleDate());
            ticket.put("saleTime", ticketRecord.getSaleTime());
            ticket.put("zoneValidity", ticketRecord.getZoneValidity());
            ticket.put("passengerClass", ticketRecord.getPassengerClass());
            ticket.put("autoRenewStatus", ticketRecord.getAutoRenewStatus());
            ticket.put("autoRenewExpiryDate", ticketRecord.getAutoRenewExpiryDate());
            ticketArr.put(ticket);
        }
        return ticketArr;
    }

    public static boolean hasNolFlag(int queryFlags)
    {
        // Tests bit 17 alone. For example, 131073 gives true and 65536 gives false.
        return (queryFlags & 131072) == 131072;
    }
}
