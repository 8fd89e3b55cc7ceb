/*
 * Turns the Hcoin info reply text into a list of OTOHcoinGetInfo entries. The constructor hands
 * the text to Response and then calls parseResponse. onSuccess fills the list from the
 * "hwCoinList" array of the decoded reply object, reading each element field by field with
 * JSONHelper.
 */
package com.huawei.oto.server.message;

import com.huawei.oto.model.message.OTOHcoinGetInfo;
import com.huawei.oto.server.Response;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTOHcoinGetInfoResponse
        extends Response
{
    
    private static final String logTag = OTOHcoinGetInfoResponse.class.getSimpleName();
    
    /**
     * Never reassigned, so the getter always returns a non-null list, which is empty when the
     * reply has no array or parsing fails early.
     */
    private List<OTOHcoinGetInfo> hcoinGetInfoList = new ArrayList<OTOHcoinGetInfo>();
    
    public OTOHcoinGetInfoResponse(String data)
    {
        super(data, logTag);
        // Must follow super, because field initializers run only after the super constructor
        // returns, so the list exists once parsing adds to it.
        parseResponse();
    }
    
    public List<OTOHcoinGetInfo> getHcoinGetInfoList()
    {
        return hcoinGetInfoList;
    }
    
    @Override
    public void onSuccess(JSONObject jsonRspObj)
            throws Exception
    {
        parseHcoinGetInfoList(jsonRspObj);
    }
    
    private void parseHcoinGetInfoList(JSONObject jsonRspObj)
    {
        if (jsonRspObj == null)
        {
            return;
        }
        
        try
        {
            if (jsonRspObj.has("hwCoinList"))
            {
                // A present key whose value is not an array throws JSONException, which is caught
                // below and leaves the list empty.
                JSONArray jsonArray = jsonRspObj.getJSONArray("hwCoinList");
                
                int size = jsonArray.length();
                for (int i = 0; i < size; i++)
                {
                    // If a non-object element makes getJSONObject throw, the loop ends but entries
                    // already added stay; a null from parseHcoinGetInfo drops only that element.
                    OTOHcoinGetInfo hcoinGetInfo = parseHcoinGetInfo(jsonArray.getJSONObject(i));
                    if (hcoinGetInfo != null)
                    {
                        hcoinGetInfoList.add(hcoinGetInfo);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            LogC.e(logTag, "parseMessages:", e, true);
        }
    }
    
    private OTOHcoinGetInfo parseHcoinGetInfo(JSONObject jsonObj)
    {
        if (jsonObj == null)
        {
            return null;
        }
        OTOHcoinGetInfo hcoinGetInfo = new OTOHcoinGetInfo();
        try
        {
            // If any JSONHelper read throws JSONException, the whole element is dropped rather
            // than kept half-filled.
            hcoinGetInfo.setHwCoinId(JSONHelper.getIntValue(jsonObj, "hwCoinId"));
            hcoinGetInfo.setAppId(JSONHelper.getStringValue(jsonObj, "appId"));
            hcoinGetInfo.setAppName(JSONHelper.getStringValue(jsonObj, "appName"));
            hcoinGetInfo.setLogoUrl(JSONHelper.getStringValue(jsonObj, "logoUrl"));
            hcoinGetInfo.setCampaignName(JSONHelper.getStringValue(jsonObj, "campaignName"));
            hcoinGetInfo.setSubTitle(JSONHelper.getStringValue(jsonObj, "subTitle"));
            hcoinGetInfo.setCampaignDesc(JSONHelper.getStringValue(jsonObj, "campaignDesc"));
            hcoinGetInfo.setAmount(JSONHelper.getIntValue(jsonObj, "amount"));
            hcoinGetInfo.setExpireTime(JSONHelper.getStringValue(jsonObj, "expireTime"));
            hcoinGetInfo.setPresentTime(JSONHelper.getStringValue(jsonObj, "presentTime"));
            hcoinGetInfo.setClaimTime(JSONHelper.getStringValue(jsonObj, "claimTime"));
            hcoinGetInfo.setStatusTime(JSONHelper.getStringValue(jsonObj, "statusTime"));
            hcoinGetInfo.setStatus(JSONHelper.getIntValue(jsonObj, "status"));
        }
        catch (JSONException e)
        {
            LogC.e(logTag, "parseMessages:", e, true);
            return null;
        }
        return hcoinGetInfo;
    }
    
}
