/*
 * Callback receiving the list of card face items loaded as comment covers.
 */
package com.huawei.wallet.cardart.model.callback;

import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;

import java.util.List;

public interface GetCommentCoverCallBack {
    void onCommentCoverLoaded(List<TrafficCardFaceItem> list);
}
