/*
 * Wraps three table operators (bindings, card faces and card-number bindings) behind one
 * process-wide object, so callers reach the card-face database without handling ContentResolvers.
 * The constructor builds all three on one resolver taken from a non-Activity context, and
 * getInstance creates the single instance lazily. Most reads and several deletes are scoped by
 * calling TrafficCoverUtils.getCurrentUserId on every call, so the user is resolved at call time
 * rather than stored. Writes and id-keyed deletes are passed straight to the matching operator.
 */
package com.huawei.wallet.cardart.sync.model.database;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.cardart.sync.TrafficCoverUtils;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要用于管理交通卡面的数据库操作
 */
public class TrafficCardFaceDbManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands a fully constructed manager
     * to other threads.
     */
    public static volatile TrafficCardFaceDbManager instance;

    public final TrafficCardFaceBindingOperator bindingOperator;

    public final TrafficCardFaceOperator cardFaceOperator;

    public final TrafficCardFaceCardNumBindOperator cardNumBindOperator;

    public final Context context;

    public TrafficCardFaceDbManager(Context context) {
        // A null context or an Activity is replaced by the application context, so the long-lived
        // singleton never keeps an Activity reachable; any other context is kept as given.
        if (context == null || context instanceof Activity) {
            this.context = BaseCommonContext.getInstance().getApplicationContext();
        } else {
            this.context = context;
        }
        // All three operators share this one resolver. The context field is assigned first because
        // the resolver is read from it.
        bindingOperator = new TrafficCardFaceBindingOperator(this.context.getContentResolver());
        cardFaceOperator = new TrafficCardFaceOperator(this.context.getContentResolver());
        cardNumBindOperator = new TrafficCardFaceCardNumBindOperator(this.context.getContentResolver());
    }

    /**
     * Only the context from the first call that builds the instance is used; later calls return
     * the same instance and ignore their argument. The second null check inside the lock stops two
     * racing threads from each building a manager.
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

    public void saveCardFaces(ArrayList<TrafficCardFaceItem> list) {
        // Each item is inserted, or updated if its cardFaceId already exists, with the operator's
        // single retry after a failed update; a null or empty list is only logged.
        cardFaceOperator.insertCardFaceItems(list);
    }

    /**
     * 更新指定主key的卡面信息
     *
     * @param item 卡面信息
     */
    public void saveBinding(TrafficCardFaceItem item) {
        bindingOperator.insertOrUpdateTrafficCardFaceItem(item);
    }

    public String getCardNumByFace(String cardFaceId) {
        // Resolves the current user on each call, so a user switch between calls is picked up
        // without rebuilding the singleton.
        return cardNumBindOperator.queryDigitalFaceId(TrafficCoverUtils.getCurrentUserId(context), cardFaceId);
    }

    public String getCardNumByProduct(String productId) {
        return cardNumBindOperator.queryFaceIdByLogicNum(TrafficCoverUtils.getCurrentUserId(context), productId);
    }

    public List<TrafficCardFaceItem> getCardNumBinds() {
        return cardNumBindOperator.queryTrafficCardsNeedUpload(TrafficCoverUtils.getCurrentUserId(context));
    }

    public List<String> getBoundCardNums(String cardFaceId) {
        return cardNumBindOperator.queryLogicNumsByFaceId(TrafficCoverUtils.getCurrentUserId(context), cardFaceId);
    }

    public void updateCardNumBind(String cardNumId, TrafficCardFaceItem item) {
        cardNumBindOperator.updateCardFaceItem(cardNumId, item);
    }

    public String getSolidBinding(String cardNumId) {
        // Fixes the category argument to "solid"; callers supply only the card number.
        return cardNumBindOperator.queryFaceIdByLogicNumAndCategory(
                TrafficCoverUtils.getCurrentUserId(context), cardNumId, "solid");
    }

    public TrafficCardFaceItem getCardNumBindItem(String cardNumId) {
        return cardNumBindOperator.querySolidItemByLogicNum(TrafficCoverUtils.getCurrentUserId(context), cardNumId);
    }

    public String getBindingCardNo(String faceId) {
        return bindingOperator.queryMainService(faceId);
    }

    public long getLastModified(String productId) {
        return cardFaceOperator.queryLastModified(productId);
    }

    /**
     * 修改绑定表中卡面信息
     *
     * @param item 需要修改的卡面
     */
    public void updateCardNumBindItem(TrafficCardFaceItem item) {
        cardNumBindOperator.insertOrUpdateFaceItemByCategory(item);
    }

    public List<TrafficCardFaceItem> getAllBindings() {
        // Same operator call as getAllBindingItems.
        return bindingOperator.queryTrafficCardFaceItems(TrafficCoverUtils.getCurrentUserId(context));
    }

    /**
     * 添加指定的绑定
     *
     * @param item 绑定信息
     */
    public void addCardNumBind(TrafficCardFaceItem item) {
        cardNumBindOperator.insertOrUpdateDigitalCardFaceItem(item);
    }

    public void insertCardFace(TrafficCardFaceItem item) {
        cardFaceOperator.insertCardFaceItem(item);
    }

    public TrafficCardFaceItem getCardNumBindByProduct(String productId) {
        return cardNumBindOperator.queryItemByLogicNum(TrafficCoverUtils.getCurrentUserId(context), productId);
    }

    public TrafficCardFaceItem getCardNumBindByFaceId(String cardFaceId) {
        return cardNumBindOperator.queryDigitalItemByLogicNum(TrafficCoverUtils.getCurrentUserId(context), cardFaceId);
    }

    public void saveCardNumBind(TrafficCardFaceItem item) {
        cardNumBindOperator.insertOrUpdateTrafficCardFaceItem(item);
    }

    public boolean hasCardNumBinds() {
        return cardNumBindOperator.hasEncryptLogicData();
    }

    public void deleteCardNumBindsByCard(String logicId) {
        cardNumBindOperator.deleteRecordInfo(logicId);
    }

    public List<TrafficCardFaceItem> getAllBindingItems() {
        return bindingOperator.queryTrafficCardFaceItems(TrafficCoverUtils.getCurrentUserId(context));
    }

    public List<TrafficCardFaceItem> getAllCardNumBindItems() {
        return cardNumBindOperator.queryTrafficCardsToUpdate(TrafficCoverUtils.getCurrentUserId(context));
    }

    /**
     * 根据绑定表中主ID，删除具体信息
     *
     * @param cardId 用于标识绑定key的信息
     */
    public void deleteBindingByKey(String cardId) {
        bindingOperator.deleteRecordByCardFaceId(cardId);
    }

    public void deleteCardNumBindsByProduct(String productId) {
        cardNumBindOperator.deleteDigitalRecordInfo(productId);
    }

    public void clearBindingTable() {
        // Same operator call as removeAllBindings.
        bindingOperator.clearAllTrafficCardFaceItems();
    }

    public void removeAllBindings() {
        bindingOperator.clearAllTrafficCardFaceItems();
    }

    public void clearCardNumBinds() {
        cardNumBindOperator.deleteAllRecords();
    }

    public void deleteBinding(String mainService) {
        bindingOperator.deleteRecordByMainService(mainService);
    }

    public void deleteCardNumBindsByItem(String faceId) {
        // Two-step delete: first the current user's binding rows are found through the
        // main-service query with faceId, then every card-number binding whose face id matches one
        // of those rows is removed. No matching binding rows means nothing is deleted.
        List<TrafficCardFaceItem> items =
                bindingOperator.queryCardFacesByMainService(TrafficCoverUtils.getCurrentUserId(context), faceId);
        for (TrafficCardFaceItem item : items) {
            cardNumBindOperator.deleteRecordInfoByFaceId(item.getCardFaceId());
        }
    }

    /**
     * Removes the current user's binding rows marked invalid (status 99).
     */
    public void clearInvalidCardFaces() {
        bindingOperator.clearInValidTrafficCardFaceItems();
    }

    public void clearCardFaces() {
        // The operator empties the whole card-face table through its content URI.
        cardFaceOperator.deleteAllCardFaces();
    }

    public void deleteCardNumBind(String delCardFaceId) {
        cardNumBindOperator.deleteRecordInfoByFaceId(delCardFaceId);
    }

    public TrafficCardFaceItem getCardFaceByFaceId(String faceId) {
        return cardFaceOperator.queryCardFaceById(faceId);
    }

    /**
     * 根据条件查询卡面
     *
     * @param cardFaceGroup 卡面分组
     * @param currentTime   当前时间
     * @return 结果
     */
    public List<TrafficCardFaceItem> getItemsByGroupWithEndTime(String cardFaceGroup, long currentTime) {
        // Only rows with status 2, type 1 and an end date not before currentTime are returned, at
        // most 15.
        return cardFaceOperator.queryItemsByGroupWithEndTime(cardFaceGroup, currentTime);
    }

    /**
     * 根据条件查询卡面
     *
     * @param productId   产品ID
     * @param currentTime 当前时间
     * @return 结果
     */
    public List<TrafficCardFaceItem> getItemsByProductIdWithEndTime(String productId, long currentTime) {
        // May return null, unlike most list getters here, because the operator returns null when
        // no resolver is available or the query throws a caught exception.
        return cardFaceOperator.queryItemsByProductIdWithEndTime(productId, currentTime);
    }
}
