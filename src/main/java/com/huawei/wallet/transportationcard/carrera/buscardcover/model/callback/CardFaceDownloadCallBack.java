/*
 * Tracks a cover download through the download data of its items. Progress updates go to the item
 * given at construction, and the final result goes to the item passed with it.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;

public class CardFaceDownloadCallBack implements DownLoadResultCallBack {
    TrafficCoverItem coverItem;

    public CardFaceDownloadCallBack(TrafficCoverItem coverItem) {
        this.coverItem = coverItem;
    }

    @Override
    public void downloadResultCallBack(int result, TrafficCoverItem item) {
        // A result of 0 sets status 1, and any other result sets status 0; both paths reset
        // position to 0. These match the downloaded (1) and not-downloaded (0) codes used by
        // TrafficCardFaceModel.getItemStatus.
        if (result == 0) {
            LogC.i("CardFaceDownloadCallBack", "ItemAdapter downloadResultCallBack download success");
            item.getDownLoadData().setPosition(0);
            item.getDownLoadData().setStatus(1);
            return;
        }
        LogC.i("CardFaceDownloadCallBack", "BaseBuscardCoverViewModel downloadResultCallBack failed");
        item.getDownLoadData().setPosition(0);
        item.getDownLoadData().setStatus(0);
    }

    @Override
    public void updateProgress(int progress) {
        this.coverItem.getDownLoadData().setPosition(progress);
    }
}
