/*
 * Single shared entry point that sends card face storage calls to four operators, all built on one
 * content resolver: bindings, face resources, card number bindings ("apply" in method names) and
 * album data. Methods that scope data by account look up the current user id from AccountManager
 * before delegating. The others pass their arguments straight through. Obtain it with getInstance;
 * only the context from the first call is used.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.database;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;

import java.util.ArrayList;
import java.util.List;

public class TrafficCardFaceDbManager {
    /**
     * volatile lets double-checked locking in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile TrafficCardFaceDbManager instance = null;
    private final TrafficCardFaceAlbumDBOperator albumDbOperator;
    private final Context appContext;
    private final TrafficCardFaceBindingOperator bindingOperator;
    private final TrafficCardFaceCardNumBindOperator cardNumBindOperator;
    private final TrafficCardFaceOperator resOperator;

    /**
     * All four operators share the resolver of the context given here.
     */
    private TrafficCardFaceDbManager(Context context) {
        this.appContext = context;
        this.bindingOperator = new TrafficCardFaceBindingOperator(context.getContentResolver());
        this.resOperator = new TrafficCardFaceOperator(context.getContentResolver());
        this.cardNumBindOperator = new TrafficCardFaceCardNumBindOperator(context.getContentResolver());
        this.albumDbOperator = new TrafficCardFaceAlbumDBOperator(context.getContentResolver());
    }

    /**
     * The second null check inside the lock stops two threads that passed the first check from
     * both building an instance. Calls after the first one ignore their context argument.
     */
    public static TrafficCardFaceDbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TrafficCardFaceDbManager.class) {
                if (instance == null) {
                    instance = new TrafficCardFaceDbManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Maps a missing user id to "" instead of null. Operators therefore get an empty string, which
     * for example makes queryTrafficCardNeedUpload return an empty list immediately.
     */
    private String getCurrentUserId() {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        return userId;
    }

    public List<TrafficCardFaceItem> queryTrafficCardNeedUpload() {
        return this.cardNumBindOperator.queryTrafficCardNeedUpload(getCurrentUserId());
    }

    /**
     * Replaces any existing row for the item's card number under the current account, through
     * delete-then-insert.
     */
    public void insertOrUpdateApplyFaceItem(TrafficCardFaceItem trafficCardFaceItem) {
        this.cardNumBindOperator.insertOrUpdateTrafficCardFaceItem(trafficCardFaceItem);
    }

    public void insertOrUpdateCardFaceItemInResDb(TrafficCardFaceItem trafficCardFaceItem) {
        this.resOperator.insertTrafficCardFaceItem(trafficCardFaceItem);
    }

    public void insertOrUpdateInBindingDb(TrafficCardFaceItem trafficCardFaceItem) {
        this.bindingOperator.insertOrUpdateTrafficCardFaceItem(trafficCardFaceItem);
    }

    public void deleteBindingDbAllRecords() {
        this.bindingOperator.deleteAllRecords();
    }

    public void deleteAppliedDbAllRecords() {
        this.cardNumBindOperator.deleteAllRecords();
    }

    public TrafficCardFaceItem queryByFaceIdInResDb(String faceId) {
        return this.resOperator.queryByFaceId(faceId);
    }

    /**
     * Returns null for an empty logic number or when this account has no match.
     */
    public String queryFaceIdByLogicNumInApplyDb(String logicNum) {
        return this.cardNumBindOperator.queryFaceIdByLogicNum(getCurrentUserId(), logicNum);
    }

    public List<TrafficCardFaceItem> queryTrafficCardFaceItems() {
        return this.bindingOperator.queryTrafficCardFaceItems(getCurrentUserId());
    }

    /**
     * May return null instead of an empty list, as the operator does when nothing matches.
     */
    public List<String> queryLogicNumByFaceIdInApplyDB(String faceId) {
        return this.cardNumBindOperator.queryLogicNumByFaceId(getCurrentUserId(), faceId);
    }

    public List<TrafficCardFaceItem> queryInValidCardFaceItems() {
        return this.bindingOperator.queryInValidTrafficCardFaceItems(getCurrentUserId());
    }

    public void clearResDB() {
        this.resOperator.deleteAllRes();
    }

    public void deleteInBindingDB(String logicNum) {
        this.bindingOperator.deleteRecordInfo(logicNum);
    }

    public void clearInValidTrafficCardFacieItems() {
        this.bindingOperator.clearInValidTrafficCardFacieItems();
    }

    public List<TrafficCardFaceItem> queryItemByGroupWithEndTime(String groupId, long endTime) {
        return this.resOperator.queryItemByGroupWithEndTime(groupId, endTime);
    }

    public List<TrafficCardFaceItem> queryItemByProductIdWithEndTime(String productId, long endTime) {
        return this.resOperator.queryItemByProductIdWithEndTime(productId, endTime);
    }

    public long queryMaxLastModifyTimeByProductId(String productId) {
        return this.resOperator.queryMaxLastModifyTimeByProductId(productId);
    }

    public void insertCardFaceItemsInResDB(ArrayList<TrafficCardFaceItem> trafficCardFaceItems) {
        this.resOperator.insertTrafficCardFaceItems(trafficCardFaceItems);
    }

    /**
     * The user id comes first and the logic number second, matching the operator's parameter
     * order. The result is the highest-id matching row or null.
     */
    public TrafficCardFaceItem queryApplyFaceItemByLogiCardNum(String logicCardNum) {
        return this.cardNumBindOperator.queryTrafficCardFaceItems(getCurrentUserId(), logicCardNum);
    }

    /**
     * Removes every row for this logic card number under the current account.
     */
    public void deleteRecordInfoInApplyDb(String logicCardNum) {
        this.cardNumBindOperator.deleteRecordInfo(logicCardNum);
    }

    /**
     * Can remove several rows, one for each card number bound to this face id.
     */
    public void deleteByFaceIdInApplyDb(String faceId) {
        this.cardNumBindOperator.deleteRecordInfoByFaceId(faceId);
    }

    /**
     * Album calls take the user id from the caller instead of from AccountManager.
     */
    public long queryAlbumDbTimestamp(String userId) {
        return this.albumDbOperator.queryAlbumTimeStamp(userId);
    }

    public void insertorupdateAlbum(String userId, String albumMd5, long timeStamp) {
        this.albumDbOperator.inserOrUpDate(userId, albumMd5, timeStamp);
    }

    /**
     * An empty user id returns "" without querying the album table.
     */
    public String queryAlbumDbValue(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        return this.albumDbOperator.queryAlbums(userId);
    }
}
