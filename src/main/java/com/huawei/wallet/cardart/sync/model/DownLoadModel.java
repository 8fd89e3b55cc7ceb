/*
 * Downloads a card face image on a pool thread, checks its digest, posts the result to the server
 * and records the binding locally, reporting progress and outcome through resultCallBack.
 * startDownLoad or startSubDownLoad queues a DownLoadTask with this object as its callback.
 * onDownLoadStatus then calls verifyDownLoadedFile, which on a digest match queues an
 * UpdateInfoRunnable through submitUpdateInfo. The runnable posts to the transport card endpoint
 * or to the gateway, depending on mainService, and on acceptance fills in group product ids, saves
 * the item with status 1 and reports SUCCESS. A failed digest check or a rejected post deletes the
 * cover file before FAILURE is reported.
 */
package com.huawei.wallet.cardart.sync.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.server.card.impl.PostCardFaceResTask;
import com.huawei.nfc.carrera.server.card.request.PostCardFaceResRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.ShaUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.cardart.sync.TrafficCoverUtils;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.callback.DownLoadCallBack;
import com.huawei.wallet.cardart.sync.model.callback.DownLoadResultCallBack;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.runnable.DownLoadTask;
import com.huawei.wallet.cardart.sync.model.server.GateWayPostTask;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResRequest;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.cardart.sync.model.server.TrafficCardFaceService;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;

public class DownLoadModel implements DownLoadCallBack {
    public static final String TAG = DownLoadModel.class.getSimpleName();
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    /**
     * Shared by the download, the verification and the runnable; the runnable changes its group
     * list, status, time, user and service on a pool thread before it is saved.
     */
    public TrafficCardFaceItem cardFaceItem;

    /**
     * "transportcard" selects the transport card endpoint in UpdateInfoRunnable.run; any other
     * value, null included, goes to the gateway. updateBindingStatus also writes it into the item.
     */
    public final String mainService;

    public final Context context;

    /**
     * May be null; every call on it is guarded.
     */
    public DownLoadResultCallBack resultCallBack;

    // flag posted to the server once the download is verified
    public int status;

    public DownLoadModel(Context context, TrafficCardFaceItem item, int status, String mainService,
                         DownLoadResultCallBack resultCallBack) {
        this.context = context;
        this.cardFaceItem = item;
        this.resultCallBack = resultCallBack;
        this.status = status;
        this.mainService = mainService;
    }

    /**
     * Byte counts are ignored; progress reaches the callback only through onComplete.
     */
    @Override
    public void onProgress(long length) {
    }

    /**
     * Scales download progress into 0..80 and truncates: 50 gives 40, 99 gives 79 (79.2), 100
     * gives 80.
     */
    @Override
    public void onComplete(int progress, long fileSize, String filePath) {
        if (resultCallBack != null) {
            // the download covers the first 80% of the overall progress
            resultCallBack.updateProgress((int) (progress * 0.8));
        }
    }

    /**
     * get the download result
     *
     * @param filePath  the file path
     * @param errorCode the error Code
     */
    @Override
    public void onDownLoadStatus(String filePath, int errorCode) {
        // Any non-zero code goes straight to the callback, and the file is not deleted here.
        if (errorCode == SUCCESS) {
            verifyDownLoadedFile();
        } else {
            if (resultCallBack != null) {
                resultCallBack.onCardFaceResult(errorCode, cardFaceItem);
            }
        }
    }

    /**
     * The digest check uses the id, product id, signature and main card face URL of the item. On a
     * match, progress jumps to 90 and the status field is posted as the flag. On a mismatch, the
     * cover file is removed and FAILURE is reported.
     */
    private void verifyDownLoadedFile() {
        boolean isValid = ShaUtil.isCardFaceDigestMatch(context, cardFaceItem.getCardFaceId(), cardFaceItem.getCardFaceProductId(), cardFaceItem.getCardFaceSign(), cardFaceItem.getCardFaceUrl());
        if (isValid) {
            if (resultCallBack != null) {
                // file verified, the server post follows
                resultCallBack.updateProgress(90);
            }
            submitUpdateInfo(status);
        } else {
            TrafficCoverUtils.deleteCoverFile(context, cardFaceItem);
            if (resultCallBack != null) {
                resultCallBack.onCardFaceResult(FAILURE, cardFaceItem);
            }
        }
    }

    /**
     * Without a network, this reports FAILURE and shows a toast, and no task is queued. Unlike
     * startSubDownLoad, it does not check cardFaceItem for null.
     */
    public void startDownLoad() {
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (resultCallBack != null) {
                // no network, just update to failure
                resultCallBack.onCardFaceResult(FAILURE, cardFaceItem);
            }
            ToastManager.showToastText(context, context.getResources().getString(R.string.nfc_bindcard_error_no_network_failed));
            return;
        }
        DownLoadTask task = new DownLoadTask(context, cardFaceItem.getCardFaceProductId(), cardFaceItem.getCardFaceId(), cardFaceItem.getCardFaceUrl(), this);
        ThreadPoolFactory.executeByType(10030, "DownLoadModel", "startDownLoad", task);
    }

    /**
     * Returns with only a log line, and no callback, when the item or its sub URL is missing. The
     * task gets the card face id with "sub" appended, so id 123 becomes 123sub. Without a network,
     * FAILURE is reported with no toast.
     */
    public void startSubDownLoad() {
        if (cardFaceItem == null || TextUtils.isEmpty(cardFaceItem.getSubCardFaceUrl())) {
            LogC.error(TAG, "item is null or SubCardFaceUrl is null");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (resultCallBack != null) {
                // no network, just update to failure
                resultCallBack.onCardFaceResult(FAILURE, cardFaceItem);
            }
            return;
        }
        DownLoadTask task = new DownLoadTask(context, cardFaceItem.getCardFaceProductId(), cardFaceItem.getCardFaceId() + "sub", cardFaceItem.getSubCardFaceUrl(), this);
        ThreadPoolFactory.executeByType(10030, "DownLoadModel", "startDownLoadSub", task);
    }

    /**
     * Stamps the status, the current time, the current account's user id and mainService onto the
     * item, then calls saveBinding before insertCardFace. It is called with 1 when a post is
     * accepted and with 0 on code 105100109.
     */
    public void updateBindingStatus(int status) {
        cardFaceItem.setStatus(status);
        cardFaceItem.setLastModified(System.currentTimeMillis());
        // update userid
        cardFaceItem.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
        // update service
        cardFaceItem.setService(mainService);
        LogC.info(TAG, "updataBindingDB item name " + cardFaceItem.getCardFaceName() + " " + cardFaceItem.getAppId());
        TrafficCardFaceDbManager.getInstance(context).saveBinding(cardFaceItem);
        TrafficCardFaceDbManager.getInstance(context).insertCardFace(cardFaceItem);
    }

    /**
     * Returns at once; the outcome arrives later through resultCallBack from the pool thread.
     */
    public void submitUpdateInfo(int flag) {
        UpdateInfoRunnable runnable = new UpdateInfoRunnable(flag);
        ThreadPoolFactory.executeByType(10010, TAG, "updateDownLoadStatus", runnable);
    }

    /**
     * Inner class, so it reads and changes the outer cardFaceItem, mainService and resultCallBack.
     */
    public class UpdateInfoRunnable implements WalletRunnable {
        public int flag;

        public UpdateInfoRunnable(int flag) {
            this.flag = flag;
        }

        /**
         * Runs before updateBindingStatus(1) so the saved item carries the list. A non-empty list
         * is kept as is. If the server returns no item, the list stays unchanged and the post
         * still counts as a success.
         */
        private void updateGroupProductIdList() {
            if (!ListUtils.isEmpty(cardFaceItem.getGroupProductIdList())) {
                LogC.info(TAG, "updateGroupProductIdList already has groupProductList");
                return;
            }
            // query the card face from the server to fill in its group product ids
            GetCardFaceResRequest request = new GetCardFaceResRequest();
            request.setProductList(null);
            request.setQueryFlag(String.valueOf(9));
            request.setCardFaceId(cardFaceItem.getCardFaceId());
            request.setMainService(mainService);

            TrafficCardFaceItem temp = TrafficCardFaceService.getInstance(context)
                    .getCardFaceResource(request).getCardFaceInfo();
            if (temp == null) {
                LogC.info(TAG, "updateGroupProductIdList temp is null");
                return;
            }
            cardFaceItem.setGroupProductIdList(temp.getGroupProductIdList());
        }

        @Override
        public void run() {
            CardServerBaseResponse response;
            // The transport branch builds its URL from the "post.cardFace.resource" address for
            // TransportationCard. The other branch uses the gateway path and also sends
            // mainService.
            if ("transportcard".equals(mainService)) {
                String url = AddressNameMgr.getInstance().getAddressWithAccount("post.cardFace.resource", "TransportationCard", null, context);
                PostCardFaceResRequest request = new PostCardFaceResRequest();
                request.setCardFaceId(cardFaceItem.getCardFaceId());
                request.setFlag(flag);
                PostCardFaceResTask task = new PostCardFaceResTask(context, url);
                response = task.processTask(request);
            } else {
                com.huawei.wallet.cardart.sync.model.server.PostCardFaceResRequest request = new com.huawei.wallet.cardart.sync.model.server.PostCardFaceResRequest();
                request.setCardFaceId(cardFaceItem.getCardFaceId());
                request.setFlag(flag);
                request.setMainService(mainService);
                String url = ServerUtil.buildServerUrl(context, "/api/v1/client/postCardFaceResource", "WalletGateway");
                GateWayPostTask task = new GateWayPostTask(context, url);
                response = task.processTask(request);
            }

            // Code 0 is accepted for any flag. Code 105100104 is accepted only when flag is 2, as
            // on the retry queued after 105100101. For example, flag 1 gets 105100101, the
            // runnable resubmits with 2, and a 105100104 reply then counts as success.
            if (response.getReturnCode() == 0
                    || (flag == 2 && response.getReturnCode() == 105100104)) {
                // the server accepted the post, change the status
                LogC.info(TAG, "UpdateInfoRunnable run post success" + " flag = " + flag);
                updateGroupProductIdList();
                updateBindingStatus(1);
                if (resultCallBack != null) {
                    resultCallBack.onCardFaceResult(SUCCESS, cardFaceItem);
                }
            } else if (response.getReturnCode() == 105100101) {// Applying for your account repeatedly
                LogC.info(TAG, "UpdateInfoRunnable run post failed because user repeat apply");
                // Queues a new runnable with flag 2. This run makes no callback and leaves the
                // file and the database untouched.
                submitUpdateInfo(2);
            } else if (response.getReturnCode() == 105100109) {
                LogC.info(TAG, "UpdateInfoRunnable run post failed because user dosn't has this card");
                // The binding is saved with status 0 before the file is deleted and FAILURE is
                // reported.
                updateBindingStatus(0);
                TrafficCoverUtils.deleteCoverFile(context, cardFaceItem);
                if (resultCallBack != null) {
                    resultCallBack.onCardFaceResult(FAILURE, cardFaceItem);
                }
            } else {// other case
                LogC.info(TAG, "UpdateInfoRunnable run post failed" + " failed code = "
                        + response.getReturnCode());
                // Any other code removes the file and reports FAILURE, and the database record is
                // left as it was.
                TrafficCoverUtils.deleteCoverFile(context, cardFaceItem);
                if (resultCallBack != null) {
                    resultCallBack.onCardFaceResult(FAILURE, cardFaceItem);
                }
            }
        }
    }
}
