/*
 * Callback delivering a list of card face items; TrafficCardFaceModel.loadCommentRes passes it to
 * its queued task.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;

import java.util.List;

public interface GetCommentCoverCallBack {
    void loadLocalDbDataCallBack(List<TrafficCardFaceItem> list);
}
