/*
 * Caches, per current user id, the card face bound to each logical card number. The cache is
 * filled lazily from TrafficCardFaceDbManager, and a miss is remembered so repeated lookups skip
 * the database. getCardFaceItem checks memory first, then the product binding row, then scans all
 * card-number bindings, and resolves each hit to a face row through bindCoverItem. Writers change
 * the two maps and clear a stale miss record before adding. Removal loops and clearAll synchronize
 * on BINDINGLOCK, while lookups and adds rely on the concurrent maps alone.
 */
package com.huawei.wallet.cardart.sync.model.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.cardart.sync.TrafficCoverUtils;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrafficCoverRescManager {
    /**
     * Held only by the three removal loops and clearAll.
     */
    public static final Object BINDINGLOCK;
    public static final String GLOBLE_BASE_TAG;
    public static volatile TrafficCoverRescManager instance;
    public final Context appContext;
    public TrafficCardFaceDbManager dbManager;
    // user id -> logic card number that has no card face binding
    public ConcurrentHashMap<String, String> noBindingRecords = new ConcurrentHashMap<>();
    // user id -> (logic card number -> card face item)
    public ConcurrentHashMap<String, ConcurrentHashMap<String, TrafficCardFaceItem>> userBindings = new ConcurrentHashMap<>();

    static {
        GLOBLE_BASE_TAG = "TrafficCoverRescManager";
        BINDINGLOCK = new Object();
    }

    /**
     * The database manager receives the context as passed, while only its application context is
     * kept for user-id lookups.
     */
    public TrafficCoverRescManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.dbManager = TrafficCardFaceDbManager.getInstance(context);
    }

    /**
     * Only the first caller's context builds the instance.
     */
    public static TrafficCoverRescManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TrafficCoverRescManager.class) {
                if (instance == null) {
                    instance = new TrafficCoverRescManager(context);
                }
            }
        }
        return instance;
    }

    public TrafficCardFaceItem getCardFaceItem(String logicNo) {
        LogC.info(GLOBLE_BASE_TAG, "getTrafficCoverItem: start");
        if (TextUtils.isEmpty(logicNo)) {
            LogC.info(GLOBLE_BASE_TAG, "getTrafficCoverItem: error params");
            return null;
        }
        String userID = TrafficCoverUtils.getCurrentUserId(this.appContext);
        // Only one miss is kept per user, so a miss on card "B" overwrites a miss on "A", and the
        // next lookup of "A" goes back to the database.
        if (TextUtils.equals(this.noBindingRecords.get(userID), logicNo)) {
            LogC.info(GLOBLE_BASE_TAG, " getTrafficCoverItem have no cardface");
            return null;
        }
        ConcurrentHashMap<String, TrafficCardFaceItem> userRels = this.userBindings.get(userID);
        // A cached binding skips straight to the return at the end of the method.
        if (userRels == null || userRels.get(logicNo) == null) {
            if (userRels == null) {
                // This new map reaches userBindings only when bindCoverItem succeeds, so a full
                // miss leaves no empty per-user entry.
                userRels = new ConcurrentHashMap<>();
            }
            TrafficCardFaceItem trafficItem = this.dbManager.getCardNumBindByProduct(logicNo);
            // A product binding row with no face id counts as no binding, and the lookup falls
            // back to scanning every card-number binding.
            if (trafficItem == null || TextUtils.isEmpty(trafficItem.getCardFaceId())) {
                if (this.dbManager.hasCardNumBinds()) {
                    LogC.info(GLOBLE_BASE_TAG, "getTrafficCoverItem: db has encrypt data");
                    // The scan returns the first entry for this card number whose face id resolves
                    // to a face row; entries whose face row is missing are passed over.
                    for (TrafficCardFaceItem newItem : this.dbManager.getCardNumBinds()) {
                        if (TextUtils.equals(newItem.getLogicCardNo(), logicNo)) {
                            TrafficCardFaceItem boundItem = bindCoverItem(newItem, userRels, logicNo, userID);
                            if (boundItem != null) {
                                return boundItem;
                            }
                        }
                    }
                }
            } else {
                TrafficCardFaceItem boundItem = bindCoverItem(trafficItem, userRels, logicNo, userID);
                if (boundItem != null) {
                    return boundItem;
                }
            }
            LogC.info(GLOBLE_BASE_TAG, "getTrafficCoverItem: no binding");
            // Reached after every failed path, including when the database has no card-number
            // bindings at all.
            this.noBindingRecords.put(userID, logicNo);
            return null;
        }
        return userRels.get(logicNo);
    }

    /**
     * Resolves a binding row to its face row by face id. It returns null and leaves both maps
     * untouched when no face row exists. Otherwise it caches the face row under the card number
     * and re-puts the user's map, which is what stores a map newly created in getCardFaceItem.
     */
    public final TrafficCardFaceItem bindCoverItem(TrafficCardFaceItem item, ConcurrentHashMap<String, TrafficCardFaceItem> userRels, String logicNo, String userId) {
        String faceId = item.getCardFaceId();
        LogC.info(GLOBLE_BASE_TAG, " getTrafficCoverItem faceid = " + faceId);
        TrafficCardFaceItem trafficCoverItem = this.dbManager.getCardFaceByFaceId(faceId);
        if (trafficCoverItem == null) {
            return null;
        }
        String successDescription = "getTrafficCoverItem query trafficCover item success, faceId is  " + faceId;
        LogC.info(GLOBLE_BASE_TAG, successDescription);
        BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, successDescription);
        // The face row gets the binding's service so that deleteBindingRelationByService can later
        // find this entry.
        trafficCoverItem.setService(item.getService());
        userRels.put(logicNo, trafficCoverItem);
        this.userBindings.put(userId, userRels);
        return trafficCoverItem;
    }

    /**
     * Forces a fresh database lookup for one card; the looked-up item is discarded and only the
     * caches are refreshed.
     */
    public void reloadBindingRelation(String logicCardNo) {
        LogC.log(GLOBLE_BASE_TAG, "reloadBindingRelation", false);
        String currentUserId = TrafficCoverUtils.getCurrentUserId(this.appContext);
        ConcurrentHashMap<String, TrafficCardFaceItem> cardBindingInfos = this.userBindings.get(currentUserId);
        if (cardBindingInfos != null && cardBindingInfos.containsKey(logicCardNo)) {
            cardBindingInfos.remove(logicCardNo);
        }
        // Without clearing the miss record first, getCardFaceItem would return null at the miss
        // check and never consult the database.
        deleteNoBindingRecord(logicCardNo);
        getCardFaceItem(logicCardNo);
    }

    public void addBinding(String logicCardNo, TrafficCardFaceItem item) {
        if (TextUtils.isEmpty(logicCardNo) || item == null) {
            LogC.info(GLOBLE_BASE_TAG, "addBindingRelation error params");
        } else {
            addBindingRelation(logicCardNo, item);
        }
    }

    /**
     * Replaces any cached face for the card, then stores the new one for the current user,
     * creating the user's map on first use.
     */
    public final void addBindingRelation(String logicCardNo, TrafficCardFaceItem trafficCardFaceItem) {
        removeBindingRelation(logicCardNo, false);
        deleteNoBindingRecord(logicCardNo);
        String currentUserId = TrafficCoverUtils.getCurrentUserId(this.appContext);
        ConcurrentHashMap<String, TrafficCardFaceItem> cardBindingInfos = this.userBindings.get(currentUserId);
        if (cardBindingInfos == null) {
            LogC.info(GLOBLE_BASE_TAG, " addBindingRelation this user has no relation in memory");
            cardBindingInfos = new ConcurrentHashMap<>();
        }
        cardBindingInfos.put(logicCardNo, trafficCardFaceItem);
        this.userBindings.put(currentUserId, cardBindingInfos);
        LogC.info(GLOBLE_BASE_TAG, " addBindingRelation now binding map with this user has " + cardBindingInfos.size());
    }

    /**
     * Matches by value across all users, so a miss recorded for this card number under any user id
     * is removed. The containsValue check avoids iterating when nothing matches.
     */
    public final void deleteNoBindingRecord(String logicCardNo) {
        LogC.info(GLOBLE_BASE_TAG, "deleteNoBindingRecord start");
        if (this.noBindingRecords.containsValue(logicCardNo)) {
            LogC.info(GLOBLE_BASE_TAG, "deleteNoBindingRecord in map, map size is = " + this.noBindingRecords.size());
            Iterator<Map.Entry<String, String>> iterator = this.noBindingRecords.entrySet().iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().getValue(), logicCardNo)) {
                    iterator.remove();
                    LogC.info(GLOBLE_BASE_TAG, "deleteNoBindingRecord remove");
                }
            }
            LogC.info(GLOBLE_BASE_TAG, "deleteNoBindingRecord end, map size is = " + this.noBindingRecords.size());
        }
    }

    public void deleteBindingRelation(String logicCardNo) {
        removeBindingRelation(logicCardNo, true);
    }

    /**
     * Removes the current user's cached entry for the card number; the call does nothing when that
     * user has no map yet.
     */
    public final void removeBindingRelation(String logicCardNo, boolean isDeleteDatabase) {
        String currentUserId = TrafficCoverUtils.getCurrentUserId(this.appContext);
        ConcurrentHashMap<String, TrafficCardFaceItem> cardBindingInfos = this.userBindings.get(currentUserId);
        if (cardBindingInfos == null) {
            LogC.info(GLOBLE_BASE_TAG, " deleteBindingRelation this user has no relation in memory");
            return;
        }
        synchronized (BINDINGLOCK) {
            Iterator<Map.Entry<String, TrafficCardFaceItem>> iterator = cardBindingInfos.entrySet().iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().getKey(), logicCardNo)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Removes every current-user entry whose face id matches; for example, two cards sharing one
     * face are both dropped.
     */
    public void deleteBindingRelationByFaceId(String faceId) {
        String currentUserId = TrafficCoverUtils.getCurrentUserId(this.appContext);
        ConcurrentHashMap<String, TrafficCardFaceItem> cardBindingInfos = this.userBindings.get(currentUserId);
        if (cardBindingInfos == null) {
            LogC.info(GLOBLE_BASE_TAG, " deleteBindingRelation this user has no relation in memory");
            return;
        }
        synchronized (BINDINGLOCK) {
            Iterator<Map.Entry<String, TrafficCardFaceItem>> iterator = cardBindingInfos.entrySet().iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().getValue().getCardFaceId(), faceId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Removes every current-user entry carrying this service, such as the face rows bindCoverItem
     * tagged with the binding's service.
     */
    public final void deleteBindingRelationByService(String service) {
        String currentUserId = TrafficCoverUtils.getCurrentUserId(this.appContext);
        ConcurrentHashMap<String, TrafficCardFaceItem> cardBindingInfos = this.userBindings.get(currentUserId);
        if (cardBindingInfos == null) {
            LogC.info(GLOBLE_BASE_TAG, " deleteBindingRelation this user has no relation in memory");
            return;
        }
        synchronized (BINDINGLOCK) {
            Iterator<Map.Entry<String, TrafficCardFaceItem>> iterator = cardBindingInfos.entrySet().iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().getValue().getService(), service)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Wipes the current user's entries for the service and then re-adds the given items.
     * "huaweiCard" items go through the solid/digital check, while other items go through
     * addBinding, which skips an empty card number or a null item.
     */
    public void refreshBindings(String service, List<TrafficCardFaceItem> outterBindingInfo) {
        deleteBindingRelationByService(service);
        if ("huaweiCard".equals(service)) {
            for (TrafficCardFaceItem item : outterBindingInfo) {
                addBindingRelationForHuaweiCard(item.getLogicCardNo(), item);
            }
            return;
        }
        for (TrafficCardFaceItem item2 : outterBindingInfo) {
            addBinding(item2.getLogicCardNo(), item2);
        }
    }

    public final void addBindingRelationForHuaweiCard(String logicCardNo, TrafficCardFaceItem trafficCardFaceItem) {
        if (TextUtils.isEmpty(logicCardNo) || trafficCardFaceItem == null) {
            LogC.info(GLOBLE_BASE_TAG, "addBindingRelationForHuaweiCard error params");
            return;
        }
        String refreshBindingRels = "addBindingRelationForHuaweiCard faceId:" + trafficCardFaceItem.getCardFaceId();
        LogC.info(GLOBLE_BASE_TAG, refreshBindingRels);
        BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, refreshBindingRels);
        // A "solid" face is not added when a non-solid face is already cached for the same number;
        // a non-solid face always replaces. For example, the list [digital X for "1", solid Y for
        // "1"] leaves X bound.
        if ("solid".equals(trafficCardFaceItem.getCardFaceCategory()) && isExistSameLogicNoDigitalCard(logicCardNo)) {
            String logInfo = "isExistSameLogicNoDigitalCard need not add again";
            LogC.info(GLOBLE_BASE_TAG, logInfo);
            BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, logInfo);
            return;
        }
        addBindingRelation(logicCardNo, trafficCardFaceItem);
    }

    /**
     * True only when the current user has an entry for the number whose category is anything other
     * than "solid", including null.
     */
    public final boolean isExistSameLogicNoDigitalCard(String logicCardNo) {
        String currentUserId = TrafficCoverUtils.getCurrentUserId(this.appContext);
        ConcurrentHashMap<String, TrafficCardFaceItem> cardBindingInfos = this.userBindings.get(currentUserId);
        if (cardBindingInfos != null) {
            TrafficCardFaceItem cardItemInfo = cardBindingInfos.get(logicCardNo);
            if (!(cardItemInfo == null || "solid".equals(cardItemInfo.getCardFaceCategory()))) {
                LogC.info(GLOBLE_BASE_TAG, "isExistSameLogicNoDigitalCard");
                return true;
            }
        }
        LogC.info(GLOBLE_BASE_TAG, "no exist same logicNo digita card");
        return false;
    }

    /**
     * Empties the caches for all users, not just the current one.
     */
    public void clearAll() {
        synchronized (BINDINGLOCK) {
            this.userBindings.clear();
            this.noBindingRecords.clear();
        }
    }
}
