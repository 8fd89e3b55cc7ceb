/*
 * Holds six groups of cards returned together. The cloud, other-device, free, share and
 * refund-applied groups are TrafficCardItem lists, and the activity group is a list of
 * ActivityCardInfo; each group has its own long count. The constructor fills all six list fields
 * with empty ArrayLists, so getters on a fresh object return non-null lists. Each count is a
 * separate field that is never derived from its list: setting a list leaves its count unchanged,
 * and a count may differ from the list's size.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;

import java.util.ArrayList;

public class QueryTrafficCardListResponse extends ServerAccessBaseResponse
{
    /**
     * Declared as ArrayList rather than List, so setters accept only ArrayList instances.
     */
    private ArrayList<TrafficCardItem> cloudCards;
    
    /**
     * Long count kept apart from cloudCards and defaulting to 0; nothing here keeps it equal to
     * cloudCards.size().
     */
    private long cloudCardCount;
    
    private ArrayList<TrafficCardItem> otherDeviceCards;
    
    private long otherDeviceCardCount;
    
    private ArrayList<TrafficCardItem> freeCards;
    
    private long freeCardCount;
    
    /**
     * cloudShareCardData
     */
    private ArrayList<TrafficCardItem> shareCardData;
    
    /**
     * shareCardCount
     */
    private long shareCardCount;
    
    /**
     * field applyRefundCardDatas
     */
    private ArrayList<TrafficCardItem> applyRefundCardDatas;
    
    /**
     * field applyRefundCardCount
     */
    private long applyRefundCardCount;
    
    /**
     * field activityCardData
     */
    private ArrayList<ActivityCardInfo> activityCardData;
    
    /**
     * field activityCardCount
     */
    private long activityCardCount;
    
    /**
     * Only constructor; it sets no counts, so all six stay 0 until their setters run.
     */
    public QueryTrafficCardListResponse()
    {
        // Each list starts empty rather than null, so callers can iterate or call size() without a
        // null check unless a setter later stores null.
        cloudCards = new ArrayList<TrafficCardItem>();
        otherDeviceCards = new ArrayList<TrafficCardItem>();
        freeCards = new ArrayList<TrafficCardItem>();
        shareCardData = new ArrayList<TrafficCardItem>();
        applyRefundCardDatas = new ArrayList<TrafficCardItem>();
        activityCardData = new ArrayList<ActivityCardInfo>();
    }
    
    public long getCloudCardCount()
    {
        return cloudCardCount;
    }
    
    public void setCloudCardCount(long cloudCardCount)
    {
        this.cloudCardCount = cloudCardCount;
    }
    
    public long getOtherDeviceCardCount()
    {
        return otherDeviceCardCount;
    }
    
    public void setOtherDeviceCardCount(long otherDeviceCardCount)
    {
        this.otherDeviceCardCount = otherDeviceCardCount;
    }
    
    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list change
     * this response.
     */
    public ArrayList<TrafficCardItem> getCloudCards()
    {
        return cloudCards;
    }
    
    /**
     * Stores the caller's list reference as is; a null argument makes getCloudCards return null
     * afterwards.
     */
    public void setCloudCards(ArrayList<TrafficCardItem> cloudCards)
    {
        this.cloudCards = cloudCards;
    }
    
    public ArrayList<TrafficCardItem> getOtherDeviceCards()
    {
        return otherDeviceCards;
    }
    
    public void setOtherDeviceCards(ArrayList<TrafficCardItem> otherDeviceCards)
    {
        this.otherDeviceCards = otherDeviceCards;
    }

    public ArrayList<TrafficCardItem> getFreeCards() {
        return freeCards;
    }

    public void setFreeCards(ArrayList<TrafficCardItem> freeCards) {
        this.freeCards = freeCards;
    }
    
    /**
     * Unlike freeCards, this count gets no value from the constructor and reads 0 until
     * setFreeCardCount runs.
     */
    public long getFreeCardCount() {
        return freeCardCount;
    }

    public void setFreeCardCount(long freeCardCount) {
        this.freeCardCount = freeCardCount;
    }
    
    /**
     * @return the shareCardData
     */
    public ArrayList<TrafficCardItem> getShareCardData()
    {
        return shareCardData;
    }
    
    /**
     * @param shareCardData the shareCardData to set
     */
    public void setShareCardData(ArrayList<TrafficCardItem> shareCardData)
    {
        this.shareCardData = shareCardData;
    }
    
    /**
     * @return the shareCardCount
     */
    public long getShareCardCount()
    {
        return shareCardCount;
    }
    
    /**
     * @param shareCardCount the shareCardCount to set
     */
    public void setShareCardCount(long shareCardCount)
    {
        this.shareCardCount = shareCardCount;
    }
    
    /**
     * @return the applyRefundCardDatas
     */
    public ArrayList<TrafficCardItem> getApplyRefundCardDatas()
    {
        return applyRefundCardDatas;
    }
    
    /**
     * @param applyRefundCardDatas the applyRefundCardDatas to set
     */
    public void setApplyRefundCardDatas(ArrayList<TrafficCardItem> applyRefundCardDatas)
    {
        this.applyRefundCardDatas = applyRefundCardDatas;
    }
    
    /**
     * @return the applyRefundCardCount
     */
    public long getApplyRefundCardCount()
    {
        return applyRefundCardCount;
    }
    
    /**
     * @param applyRefundCardCount the applyRefundCardCount to set
     */
    public void setApplyRefundCardCount(long applyRefundCardCount)
    {
        this.applyRefundCardCount = applyRefundCardCount;
    }
    
    /**
     * @return the activityCardData
     */
    public ArrayList<ActivityCardInfo> getActivityCardData()
    {
        // Only list of a different element type, ActivityCardInfo; it also starts empty from the
        // constructor.
        return activityCardData;
    }
    
    /**
     * @param activityCardData the activityCardData to set
     */
    public void setActivityCardData(ArrayList<ActivityCardInfo> activityCardData)
    {
        // Replaces the list without touching activityCardCount, so both must be set for them to
        // agree.
        this.activityCardData = activityCardData;
    }
    
    /**
     * @return the activityCardCount
     */
    public long getActivityCardCount()
    {
        return activityCardCount;
    }
    
    /**
     * @param activityCardCount the activityCardCount to set
     */
    public void setActivityCardCount(long activityCardCount)
    {
        this.activityCardCount = activityCardCount;
    }
    
}
