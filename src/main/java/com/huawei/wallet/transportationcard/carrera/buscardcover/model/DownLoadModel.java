/*
 * Downloads one cover's resource file, checks its digest, reports it to the server and records it
 * locally. Progress and a final SUCCESS or FAILED go to a DownLoadResultCallBack. startDownLoad
 * checks the network and queues a DownLoadTask that calls back into this object; download progress
 * fills 0 to 80 and a matching digest moves it to 90. UpdateInfoRunnable then posts the cover id
 * with a flag on ThreadPoolManager, and the server's return code decides whether the item is
 * stored with status 1 or 0, reposted with flag 2, or has its file deleted. The item is mutated
 * from the task callbacks and from pool threads.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.excutor.NFCExcutorService;
import com.huawei.nfc.carrera.server.card.impl.PostCardFaceResTask;
import com.huawei.nfc.carrera.server.card.request.PostCardFaceResRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.ShaUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.DownLoadCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.DownLoadResultCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.DownLoadTask;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.TrafficCardFaceService;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.request.GetCardFaceResRequest;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;

public class DownLoadModel implements DownLoadCallBack {

    private static final String TAG = DownLoadModel.class.getSimpleName();

    /**
     * Result codes sent to downloadResultCallBack; downloadIconResult also compares the task's own
     * result against SUCCESS.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    private final Context context;

    private TrafficCoverItem item;

    private DownLoadResultCallBack callBack;
    /**
     * Card face flag used for the first server report after verification; the repeat-apply branch
     * reposts with 2 instead.
     */
    private int flag;

    public DownLoadModel(Context context, TrafficCoverItem item, int flag, DownLoadResultCallBack downLoadResultCallBack) {
        this.context = context;
        this.item = item;
        this.callBack = downLoadResultCallBack;
        this.flag = flag;
    }

    public void startDownLoad() {

        //判断网络是否可用
        if (!NetworkUtil.isNetworkConnected(context)) {
            // Without a network the caller gets FAILED before the toast appears, and no task is
            // queued.
            if (callBack != null) {
                callBack.downloadResultCallBack(DownLoadModel.FAILED, item);
            }
            ToastManager.show(context, context.getResources().getString(R.string.nfc_bindcard_error_no_network_failed));
            return;
        }

        //开始下载
        DownLoadTask downLoadTask = new DownLoadTask(context,
                item.getCardFaceProductId(), item.getCardFaceId(), item.getCardFaceUrl(), this);

        // Runs asynchronously. Progress, download results and the later server report all return
        // through this object's DownLoadCallBack methods.
        NFCExcutorService.getInstance().excuteTask(downLoadTask);

        // 下载进度位置归零
        item.getDownLoadData().setPosition(0);
    }

    @Override
    public void onProgress(long totalSize) {

    }

    @Override
    public void onComplete(int progress, long speed, String timeLeft) {
        if (callBack != null) {
            // Scales download progress into the first 80 percent of the bar so that verification
            // and reporting can fill the rest. For example, 50 becomes 40 and 99 becomes 79,
            // because the cast truncates 79.2.
            callBack.updateProgress((int) (progress * 0.8));
        }
    }

    @Override
    public void downloadIconResult(String iconId, int result) {
        //下载成功
        if (result == SUCCESS) {
            verifyDownloadedFile();
        } else {
            // On failure the task's raw result code is forwarded as is, not replaced by FAILED.
            if (callBack != null) {
                callBack.downloadResultCallBack(result, item);
            }
        }
    }

    /**
     * Stamps the item with the given status, the current time and the signed-in user id, then
     * writes it to both the binding table and the resource table. It is called with 1 after a
     * successful report and with 0 for code 105100109.
     */
    public void updataBindingDB(int status) {
        item.setStatus(status);
        item.setLastModified(System.currentTimeMillis());
        item.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
        LogC.i(TAG, "updataBindingDB item name " + item.getCardFaceName() + " " + item.getAppId());
        TrafficCardFaceDbManager.getInstance(context).insertOrUpdateInBindingDb(item);
        TrafficCardFaceDbManager.getInstance(context).insertOrUpdateCardFaceItemInResDb(item);
    }

    public void updateDownLoadStatus(int flag) {
        //入库并发消息给服务器
        UpdateInfoRunnable updateInfoRunnable = new UpdateInfoRunnable(flag);
        // The server call and the database writes run on the pool thread, so the callback is
        // invoked from that thread and not from the caller's.
        ThreadPoolManager.getInstance().execute(updateInfoRunnable);
    }

    /**
     * On a digest mismatch the downloaded file is deleted and FAILED is reported, so no server
     * report or database write happens.
     */
    private void verifyDownloadedFile() {
        if (ShaUtil.isCardFaceDigestMatch(context,
                item.getCardFaceId(), item.getCardFaceProductId(),
                item.getCardFaceSign(), item.getCardFaceUrl())) {
            if (callBack != null) {
                callBack.updateProgress(90);
            }
            updateDownLoadStatus(flag);
        } else {
            TrafficCoverUtils.deleteCoverFile(context, item);
            if (callBack != null) {
                callBack.downloadResultCallBack(DownLoadModel.FAILED, item);
            }
        }
    }

    /**
     * Sends one server report for the outer item with the flag it was built with, then acts on the
     * return code.
     */
    class UpdateInfoRunnable implements Runnable {

        private int flag;

        public UpdateInfoRunnable(int flag) {
            this.flag = flag;
        }

        @Override
        public void run() {
            PostCardFaceResRequest request = new PostCardFaceResRequest();

            request.setCardFaceId(item.getCardFaceId());

            request.setCardFaceFlag(flag);

            String url = AddressNameMgr.getInstance().getAddress("post.cardFace.resource",
                    "TransportationCard", null, context);

            PostCardFaceResTask task = new PostCardFaceResTask(context, url);

            CardServerBaseResponse response = task.processTask(request);

            if (response.getReturnCode() == 0) {
                //上报服务器成功且服务器存入了入库状态，还需将入库状态存入本地
                LogC.i(TAG, "UpdateInfoRunnable run post success flag = " + flag);
                //补上groupProductIdList
                updateGroupProductIdList();
                // The group product list is filled first so that the row stored with status 1
                // includes it.
                updataBindingDB(1);
                if (callBack != null) {
                    callBack.downloadResultCallBack(SUCCESS, item);
                }
            } else if (response.getReturnCode() == 105100101) {
                //该用户已申领
                LogC.i(TAG, "UpdateInfoRunnable run post failed because user repeat apply");
                // This branch reports nothing itself. It queues a new runnable with flag 2, and
                // that run's outcome reaches the callback.
                updateDownLoadStatus(2);
            } else if (response.getReturnCode() == 105100109) {
                // Stores the item with status 0, removes its file and reports FAILED.
                LogC.i(TAG, "UpdateInfoRunnable run post failed because user dosn't has this card");
                // 该用户未使用过这张卡
                updataBindingDB(0);
                TrafficCoverUtils.deleteCoverFile(context, item);
                if (callBack != null) {
                    callBack.downloadResultCallBack(FAILED, item);
                }
            } else {
                // Any other code deletes the file and reports FAILED without touching the
                // database.
                LogC.i(TAG, "UpdateInfoRunnable run post failed failed code = " + response.getReturnCode());
                TrafficCoverUtils.deleteCoverFile(context, item);
                if (callBack != null) {
                    callBack.downloadResultCallBack(FAILED, item);
                }
            }
        }


        /**
         * Queries the server only when the item has no group product list yet, using query flag 9
         * and this cover id. If the response carries no card face info, the list is left
         * unchanged.
         */
        private void updateGroupProductIdList() {
            if (!ListUtils.isEmpty(item.getGroupProductIdList())) {
                LogC.i(TAG, "updateGroupProductIdList already has groupProductList");
                return;
            }
            GetCardFaceResRequest request = new GetCardFaceResRequest();
            request.setProductList(null);
            request.setQueryFlag(String.valueOf(9));
            request.setCardFaceId(item.getCardFaceId());

            TrafficCardFaceItem temp = TrafficCardFaceService.getInstance(context).getCardFaceResource(request).getCardFaceInfo();
            if (temp == null) {
                LogC.i(TAG, "updateGroupProductIdList temp is null");
                return;
            }
            item.setGroupProductIdList(temp.getGroupProductIdList());
        }
    }
}
