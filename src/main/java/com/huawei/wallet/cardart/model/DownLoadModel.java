/*
 * Takes one cover item from request to stored binding. applyCardFace either sends bizType 1 items
 * through a server apply step, whose answer arrives in onApplyResult, or starts the file download
 * at once; DownLoadTask then reports back through onComplete and onDownLoadStatus. A finished file
 * must pass the digest check before UpdateInfoRunnable posts the result to one of two endpoints,
 * chosen by mainService, and writes the binding to the local database. Progress, status and
 * results all go to the one DownLoadResultCallBack, and coverItem is the state every step reads
 * and changes, partly from pool threads.
 */
package com.huawei.wallet.cardart.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.impl.PostCardFaceResTask;
import com.huawei.nfc.carrera.server.card.request.PostCardFaceResRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.ShaUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.ApplyCardArtCallBack;
import com.huawei.wallet.cardart.model.callback.DownLoadResultCallBack;
import com.huawei.wallet.cardart.model.runnable.ApplyCardFaceRunnable;
import com.huawei.wallet.cardart.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.callback.DownLoadCallBack;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.runnable.DownLoadTask;
import com.huawei.wallet.cardart.sync.model.server.GateWayPostTask;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResRequest;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.util.HwDialogUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class DownLoadModel implements DownLoadCallBack, ApplyCardArtCallBack {
    public static final String TAG = "DownLoadModel";
    public static final String PETAL_PAY_BIND_CARD_URL = "petalpay://com.huawei.wallet/financeclient/petalpay?action=com.huawei.petalpay.intent.action.general.bind.card&source=TPCARD&finishMode=resultPage";
    /**
     * The methods below pass the literals 0 and 1 to downloadResultCallBack for success and
     * failure. onApplyResult also passes its raw server status through unchanged.
     */
    public static final int SUCCESS_CODE = 0;
    public static final int FAILED_CODE = 1;
    /**
     * Used for network checks, resources, database access and background tasks. It is also the
     * host for the bind-card dialog when no live activity is registered.
     */
    public final Context context;
    public TrafficCoverItem coverItem;
    /**
     * Selects the endpoint in UpdateInfoRunnable. Exactly "transportcard" uses the transport card
     * address; any other value, null included, goes to the wallet gateway and is sent in the
     * request.
     */
    public final String mainService;
    public DownLoadResultCallBack resultCallBack;
    /**
     * Flag handed to UpdateInfoRunnable once a downloaded file passes the digest check.
     */
    public int updateFlag;
    /**
     * Held weakly so that a closed screen can be collected. When it is unset or already cleared,
     * the dialog falls back to context.
     */
    public WeakReference<Activity> weakReference;

    /**
     * Registers the screen the bind-card dialog is shown on.
     */
    public void setActivity(Activity activity) {
        this.weakReference = new WeakReference<>(activity);
    }

    public DownLoadModel(Context context, TrafficCoverItem item, int flag, String mainService, DownLoadResultCallBack callBack) {
        this.context = context;
        this.coverItem = item;
        this.resultCallBack = callBack;
        this.updateFlag = flag;
        this.mainService = mainService;
    }

    @Override
    public void onProgress(long progress) {
    }

    @Override
    public void onComplete(int progress, long time, String path) {
        // downloading covers 80% of the overall progress
        int finalProgress = (int) (((double) progress) * 0.8d);
        // The item keeps the scaled value as well, so readers of coverItem see the same number the
        // callback got.
        this.coverItem.getDownLoadData().setProgress(finalProgress);
        DownLoadResultCallBack downLoadResultCallBack = this.resultCallBack;
        if (downLoadResultCallBack != null) {
            downLoadResultCallBack.updateProgress(finalProgress);
        }
    }

    @Override
    public void onDownLoadStatus(String path, int downloadResult) {
        // Result 0 only means the file arrived; it is not reported as success yet, because the
        // digest check and the server post still have to pass. Any other result is handed on
        // unchanged as the failure code.
        if (downloadResult == 0) {
            checkCardFaceSign();
            return;
        }
        DownLoadResultCallBack downLoadResultCallBack = this.resultCallBack;
        if (downLoadResultCallBack != null) {
            downLoadResultCallBack.downloadResultCallBack(downloadResult, this.coverItem);
        }
    }

    @Override
    public void onApplyResult(int status) {
        // For this status the item is reset to download status 0, the caller gets the raw status,
        // and then the bind-card dialog is offered.
        if (status == 32213004) {
            LogC.info(TAG, "need to bind the card");
            this.coverItem.setDownloadStatus(0);
            DownLoadResultCallBack downLoadResultCallBack = this.resultCallBack;
            if (downLoadResultCallBack != null) {
                downLoadResultCallBack.downloadResultCallBack(status, this.coverItem);
            }
            // A registered activity that is still alive is preferred as the dialog host; otherwise
            // the dialog is built on context.
            Context activity = this.weakReference != null && this.weakReference.get() != null ? this.weakReference.get() : this.context;
            // Showing the dialog is handed to UIUtil.runOnUiThread rather than done on the calling
            // thread.
            UIUtil.runOnUiThread(() -> showBindCardDialog(activity));
            return;
        }
        // Status 0 means the apply step passed, so the same DownLoadTask as the direct path in
        // applyCardFace starts, and its callbacks come back to this object.
        if (status == 0) {
            this.coverItem.setDownloadStatus(0);
            ThreadPoolFactory.execute(10010, TAG, "startDownLoad", new DownLoadTask(this.context, this.coverItem.getCardFaceProductId(), this.coverItem.getCardFaceId(), this.coverItem.getCardArtResource().getResourceName(), this));
            return;
        }
        // Any other status is reported as is, without touching the download status that
        // applyCardFace set.
        DownLoadResultCallBack downLoadResultCallBack2 = this.resultCallBack;
        if (downLoadResultCallBack2 != null) {
            downLoadResultCallBack2.downloadResultCallBack(status, this.coverItem);
        }
    }

    public final void showBindCardDialog(Context activity) {
        // The positive button opens the bind flow through onBindDialogClick; for the cancel button
        // only its label is passed.
        HwDialogUtil.showCancelableDialog(activity, this.context.getResources().getString(R.string.transportation_cover_open_petal_pay_tip), ResourceUtil.getStringByName("transportation_to_add"), (dialog, which) -> onBindDialogClick(dialog, which), this.context.getString(com.huawei.nfc.R.string.nfc_cancel));
    }

    @HAInstrumented
    public final void onBindDialogClick(DialogInterface dialog, int which) {
        openPetalPayBind();
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void openPetalPayBind() {
        // Wraps a VIEW intent for the bind-card deep link in SafeIntent and passes it, with this
        // app's own package name, to ActivityUtil.setIntentPackage. It is then started from
        // context rather than from the dialog's activity.
        SafeIntent intent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(PETAL_PAY_BIND_CARD_URL)));
        ActivityUtil.setIntentPackage(intent, this.context.getPackageName());
        SafeStartActivityUtil.startActivity(this.context, intent);
    }

    /**
     * Passes face id, product id, expected sign and URL to ShaUtil.isCardFaceDigestMatch. On a
     * match, progress jumps to 90 and the server post starts with updateFlag. On a mismatch, the
     * file is deleted and failure 1 is reported, so the file never reaches the server post or the
     * database.
     */
    public final void checkCardFaceSign() {
        if (ShaUtil.isCardFaceDigestMatch(this.context, this.coverItem.getCardFaceId(), this.coverItem.getCardFaceProductId(), this.coverItem.getCardFaceSign(), this.coverItem.getCardFaceUrl())) {
            DownLoadResultCallBack downLoadResultCallBack = this.resultCallBack;
            if (downLoadResultCallBack != null) {
                downLoadResultCallBack.updateProgress(90);
            }
            updateDownLoadStatus(this.updateFlag);
            return;
        }
        CardArtUtils.deleteCardFaceFile(this.context, this.coverItem);
        DownLoadResultCallBack downLoadResultCallBack2 = this.resultCallBack;
        if (downLoadResultCallBack2 != null) {
            downLoadResultCallBack2.downloadResultCallBack(1, this.coverItem);
        }
    }

    /**
     * Runs on the pool (see updateDownLoadStatus) and does the blocking server post. It then sorts
     * the reply into one of four outcomes and tells resultCallBack.
     */
    public class UpdateInfoRunnable implements WalletRunnable {
        /**
         * The flag sent to the server; a value of 2 also widens what counts as success below.
         */
        public int postFlag;

        public UpdateInfoRunnable(int flag) {
            this.postFlag = flag;
        }

        @Override
        public void run() {
            CardServerBaseResponse response;
            String url;
            // Transport cards post to an address resolved by AddressNameMgr. Every other service
            // posts to the gateway path with mainService in the body, and both requests carry the
            // face id and postFlag.
            if ("transportcard".equals(DownLoadModel.this.mainService)) {
                url = AddressNameMgr.getInstance().getAddress("post.cardFace.resource", "TransportationCard", null, DownLoadModel.this.context);
                PostCardFaceResRequest request = new PostCardFaceResRequest();
                request.setCardFaceId(DownLoadModel.this.coverItem.getCardFaceId());
                request.setFlag(this.postFlag);
                response = new PostCardFaceResTask(DownLoadModel.this.context, url).processTask(request);
            } else {
                com.huawei.wallet.cardart.sync.model.server.PostCardFaceResRequest request2 = new com.huawei.wallet.cardart.sync.model.server.PostCardFaceResRequest();
                request2.setCardFaceId(DownLoadModel.this.coverItem.getCardFaceId());
                request2.setFlag(this.postFlag);
                request2.setMainService(DownLoadModel.this.mainService);
                url = ServerUtil.buildServerUrl(DownLoadModel.this.context, "/api/v1/client/postCardFaceResource", "WalletGateway");
                response = new GateWayPostTask(DownLoadModel.this.context, url).processTask(request2);
            }
            // flag 2 with code 105100104 is treated as success as well
            if (response.getReturnCode() != 0 && (this.postFlag != 2 || response.getReturnCode() != 105100104)) {
                // This code is answered by posting again with flag 2 on a fresh runnable. Nothing
                // is reported to the callback until that second post finishes.
                if (response.getReturnCode() == 105100101) {
                    LogC.info(DownLoadModel.TAG, "UpdateInfoRunnable run post failed because user repeat apply");
                    DownLoadModel.this.updateDownLoadStatus(2);
                } else if (response.getReturnCode() == 105100109) {
                    LogC.info(DownLoadModel.TAG, "UpdateInfoRunnable run post failed because user dosn't has this card");
                    DownLoadModel.this.updateBindingDb(0);
                    CardArtUtils.deleteCardFaceFile(DownLoadModel.this.context, DownLoadModel.this.coverItem);
                    if (DownLoadModel.this.resultCallBack != null) {
                        DownLoadModel.this.resultCallBack.downloadResultCallBack(1, DownLoadModel.this.coverItem);
                    }
                } else {
                    LogC.info(DownLoadModel.TAG, "UpdateInfoRunnable run post failed failed code = " + response.getReturnCode());
                    CardArtUtils.deleteCardFaceFile(DownLoadModel.this.context, DownLoadModel.this.coverItem);
                    if (DownLoadModel.this.resultCallBack != null) {
                        DownLoadModel.this.resultCallBack.downloadResultCallBack(1, DownLoadModel.this.coverItem);
                    }
                }
            } else {
                LogC.info(DownLoadModel.TAG, "UpdateInfoRunnable run post success flag = " + this.postFlag);
                // On success the group product list is filled first, so that updateBindingDb
                // stores the item with it. Then status 1 is recorded and 0 is reported.
                updateGroupProductIdList();
                DownLoadModel.this.updateBindingDb(1);
                if (DownLoadModel.this.resultCallBack != null) {
                    DownLoadModel.this.resultCallBack.downloadResultCallBack(0, DownLoadModel.this.coverItem);
                }
            }
        }

        /**
         * Fetches group product ids only when the item has none, using a blocking query with flag
         * "9" for this face and service. A null face info leaves the list as it was.
         */
        public final void updateGroupProductIdList() {
            if (!ListUtils.isEmpty(DownLoadModel.this.coverItem.getGroupProductIdList())) {
                LogC.info(DownLoadModel.TAG, "updateGroupProductIdList already has groupProductList");
                return;
            }
            GetCardFaceResRequest request = new GetCardFaceResRequest();
            request.setProductList(null);
            request.setQueryFlag(String.valueOf(9));
            request.setCardFaceId(DownLoadModel.this.coverItem.getCardFaceId());
            request.setMainService(DownLoadModel.this.mainService);
            TrafficCardFaceItem temp = TrafficCardFaceService.getInstance(DownLoadModel.this.context).getCardFaceResource(request).getCardFaceInfo();
            if (temp == null) {
                LogC.info(DownLoadModel.TAG, "updateGroupProductIdList temp is null");
                return;
            }
            DownLoadModel.this.coverItem.setGroupProductIdList(temp.getGroupProductIdList());
        }
    }

    public void setActivityRef(Activity activity) {
        // Same effect as setActivity: it replaces the weak screen reference that onApplyResult
        // reads.
        this.weakReference = new WeakReference<>(activity);
    }

    /**
     * With a network, bizType 1 items go through the server apply step first and are marked status
     * 4; all others download directly with progress reset to 0. Without a network, failure 1 is
     * reported, a toast is shown and no task starts.
     */
    public void applyCardFace() {
        if (NetworkUtil.isNetworkConnected(this.context)) {
            if (this.coverItem.getBizType() == 1) {
                ThreadPoolFactory.execute(10010, TAG, "applyCardFace", new ApplyCardFaceRunnable(this.context, this.coverItem.getCardFaceId(), this.coverItem.getBizType(), this));
                this.coverItem.setDownloadStatus(4);
                return;
            }
            ThreadPoolFactory.execute(10010, "DownLoadModel", "startDownLoad", new DownLoadTask(this.context, this.coverItem.getCardFaceProductId(), this.coverItem.getCardFaceId(), this.coverItem.getCardArtResource().getResourceName(), this));
            this.coverItem.getDownLoadData().setProgress(0);
            return;
        }
        DownLoadResultCallBack downLoadResultCallBack = this.resultCallBack;
        if (downLoadResultCallBack != null) {
            downLoadResultCallBack.downloadResultCallBack(1, this.coverItem);
        }
        Context currentContext = this.context;
        ToastManager.show(currentContext, currentContext.getResources().getString(com.huawei.nfc.R.string.nfc_bindcard_error_no_network_failed));
    }

    public void downloadSubCardFace() {
        // The only method here that tolerates a null coverItem; it also needs a non-empty sub face
        // URL.
        if (this.coverItem == null || TextUtils.isEmpty(this.coverItem.getSubCardFaceUrl())) {
            LogC.error(TAG, "item is null or SubCardFaceUrl is null");
        } else if (!NetworkUtil.isNetworkConnected(this.context)) {
            DownLoadResultCallBack downLoadResultCallBack = this.resultCallBack;
            if (downLoadResultCallBack != null) {
                downLoadResultCallBack.downloadResultCallBack(1, this.coverItem);
            }
        } else {
            // Uses the same callbacks as the main download, so success here also runs
            // checkCardFaceSign with the main item's sign and URL. The face id gets "sub"
            // appended, for example A1 becomes A1sub.
            ThreadPoolFactory.execute(10010, "DownLoadModel", "startDownLoad", new DownLoadTask(this.context, this.coverItem.getCardFaceProductId(), this.coverItem.getCardFaceId() + "sub", this.coverItem.getSubCardFaceUrl(), this));
        }
    }

    /**
     * Stamps status, time, the current account's user id and the service on coverItem before both
     * writes, so the face row and the binding row get the same values. It is called with 1 on
     * success and with 0 for reply 105100109.
     */
    public void updateBindingDb(int deviceStatus) {
        this.coverItem.setStatus(deviceStatus);
        this.coverItem.setLastModified(System.currentTimeMillis());
        this.coverItem.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
        this.coverItem.setService(this.mainService);
        LogC.info(TAG, "updataBindingDB item name " + this.coverItem.getCardFaceName() + " " + this.coverItem.getAppId());
        TrafficCardFaceDbManager.getInstance(this.context).insertCardFace(this.coverItem);
        TrafficCardFaceDbManager.getInstance(this.context).saveBinding(this.coverItem);
    }

    public void updateDownLoadStatus(int flag) {
        // Posts never run on the caller's thread: each call queues a new UpdateInfoRunnable with
        // its own flag.
        UpdateInfoRunnable runnable = new UpdateInfoRunnable(flag);
        ThreadPoolFactory.execute(10010, TAG, "updateDownLoadStatus", runnable);
    }
}
