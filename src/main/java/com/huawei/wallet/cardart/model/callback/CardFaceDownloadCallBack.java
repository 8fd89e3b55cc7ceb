/*
 * Download listener tied to one cover item. Progress updates are written into that item's download
 * data. The final result resets progress to 0 and sets the download status to 1 when the result
 * code is 0, or to 0 otherwise. The item is then handed to TrafficCoverItemChangeManager so it can
 * be refreshed.
 */
package com.huawei.wallet.cardart.model.callback;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.commonbase.log.LogC;

public class CardFaceDownloadCallBack implements DownLoadResultCallBack {
    public TrafficCoverItem coverItem;

    public CardFaceDownloadCallBack(TrafficCoverItem coverItem) {
        this.coverItem = coverItem;
    }

    @Override
    public void updateProgress(int progress) {
        this.coverItem.getDownLoadData().setProgress(progress);
    }

    @Override
    public void downloadResultCallBack(int resultCode, TrafficCoverItem item) {
        if (resultCode == 0) {
            LogC.info("CardFaceDownloadCallBack", "ItemAdapter downloadResultCallBack download success");
            item.getDownLoadData().setProgress(0);
            item.setDownloadStatus(1);
        } else {
            LogC.info("CardFaceDownloadCallBack", "BaseBuscardCoverViewModel downloadResultCallBack failed");
            item.getDownLoadData().setProgress(0);
            item.setDownloadStatus(0);
        }
        TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(item);
    }
}
