/*
 * Callbacks from the collection presenter to the screen: result, error, limits, progress and a
 * request to close.
 */
package com.huawei.dcep.function.trade.collection.view;

public interface DcepCollectionProcessViewInterface {
    void collectionCallBackSuccess();

    void collectionCallBackFailed(String errCode, String errorMsg);

    void collectionCallBackError();

    void finishAct();

    void collectionQuantitativeRestrictions();

    void payQuantitativeRestrictions();

    void collectionProgress(int progress);
}
