/*
 * Downloads card art images and keeps card art records. downloadCardArtsLogos collects the
 * non-empty resource ids of a CardArts, and queryLogoUrls asks the server for their download info
 * on a pool thread. startLogoDownload then has CardPicRescManager fetch each ThalesProductInfo,
 * stored under its resource id. One CountDownLatch per batch counts the per-logo results in
 * onLogoDownloadResult, and failedSignals marks batches with a failure, so the final
 * IQueryCallBack gets one boolean per batch. saveCardArts stores the record through
 * BancomatCardArtsDbOperator before downloading, and getCardImagePath and getCardBitmap read the
 * stored files.
 */
package com.huawei.wallet.business.bancomat.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.wallet.business.bancomat.model.bean.BancomatCardArtsInfo;
import com.huawei.wallet.business.bancomat.model.bean.CardArts;
import com.huawei.wallet.business.bancomat.model.bean.ThalesProductInfo;
import com.huawei.wallet.business.bancomat.model.http.request.GetResourceInfoRequest;
import com.huawei.wallet.business.bancomat.model.http.response.GetResourceInfoResponse;
import com.huawei.wallet.business.bancomat.model.http.server.BancomatCardServer;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.path.NfcStorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 卡图管理类。
 */
public class BancomatCardArtsManager {
    public static final String TAG = "BancomatCardArtsManager";

    public final Context context;

    public final BancomatCardServer cardServer;

    public static volatile BancomatCardArtsManager instance;

    public static final byte[] lock = new byte[0];

    /**
     * Batch latches that have seen at least one failed logo. Each entry is removed when its batch
     * reaches zero, so the set only holds unfinished batches.
     */
    private final Set<CountDownLatch> failedSignals = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public BancomatCardArtsManager() {
        this.context = BaseCommonContext.getContext();
        this.cardServer = new BancomatCardServer(this.context);
    }

    /**
     * 获取 BancomatCardArtsManager 的实例。
     *
     * @return BancomatCardArtsManager 的实例。
     */
    public static BancomatCardArtsManager getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new BancomatCardArtsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Skips null or empty ids and returns the same list it was given.
     */
    public final List<String> addNonEmpty(String bg, List<String> list) {
        if (!TextUtils.isEmpty(bg)) {
            list.add(bg);
        }
        return list;
    }

    /**
     * 删除卡图信息。
     *
     * @param cardDigitalId cardDigitalId
     */
    public void deleteCardArts(final String cardDigitalId) {
        BancomatCardArtsDbOperator.getInstance().deleteCardArts(cardDigitalId);
    }

    /**
     * 下载卡图。
     * @param cardArts cardArts
     * @param iQueryCallBack iQueryCallBack
     */
    public void downloadCardArtsLogos(CardArts cardArts, IQueryCallBack iQueryCallBack) {
        // Null arts return at once without calling the callback.
        if (cardArts == null) {
            return;
        }
        String bg = cardArts.getBankLogoResourceId();
        String bb = cardArts.getSchemeLogoResourceId();
        String cb = cardArts.getCardBackgroundResourceId();
        String sb = cardArts.getCardBackgroundCombinedResourceId();
        String fl = cardArts.getCoBrandLogoResourceId();
        String sl = cardArts.getCardIconResourceId();

        // Repeated ids are not filtered, so an id used in two fields is requested twice.
        final List<String> list = new ArrayList<String>();
        addNonEmpty(bg, list);
        addNonEmpty(bb, list);
        addNonEmpty(cb, list);
        addNonEmpty(sb, list);
        addNonEmpty(fl, list);
        addNonEmpty(sl, list);
        // Runs on a pool thread because queryLogoUrls makes a blocking server call.
        ThreadPoolFactory.executeByType(10010,
                TAG, "queryLogoUlr", () -> queryLogoUrls(list, iQueryCallBack));
    }

    /**
     * 下载绑卡card信息。
     *
     * @param cardsList cardsList
     * @param iQueryCallBack iQueryCallBack
     */
    public void downloadLogos(final List<ThalesProductInfo> cardsList, IQueryCallBack iQueryCallBack) {
        // An empty list returns without calling the callback.
        if (ListUtils.isEmpty(cardsList)) {
            return;
        }
        startLogoDownload(cardsList, iQueryCallBack);
    }

    public final void queryLogoUrls(List<String> list, IQueryCallBack iQueryCallBack) {
        GetResourceInfoRequest request = new GetResourceInfoRequest();
        request.setResourceIds(list);
        GetResourceInfoResponse response = cardServer.getResourceInfo(request);
        // A null response or a non-zero return code reports false to the callback, if one was
        // given.
        if (response == null || response.returnCode != 0) {
            LogC.infoWithFlag(TAG, "query card logo url failed", false);
            if (null != iQueryCallBack) {
                iQueryCallBack.onResult(false);
            }
            return;
        }
        LogC.infoWithFlag(TAG, "query card logo url success", false);
        // A successful reply with no resource info returns without calling the callback.
        if (response.getResourceInfo() == null || response.getResourceInfo().size() <= 0) {
            LogC.infoWithFlag(TAG, "query card logo url success - no logo", false);
            return;
        }
        startLogoDownload(response.getResourceInfo(), iQueryCallBack);

    }

    public final void startLogoDownload(List<ThalesProductInfo> resourceInfo,
                                   IQueryCallBack iQueryCallBack) {
        // The latch holds one count per resource, and onLogoDownloadResult takes it down once per
        // final result.
        final CountDownLatch finishSignal = new CountDownLatch(resourceInfo.size());
        ThreadPoolFactory.executeByType(10010,
                TAG, "queryLogoUlr", () -> downloadEachLogo(resourceInfo, finishSignal, iQueryCallBack));
    }

    public final void downloadEachLogo(List<ThalesProductInfo> resourceInfo,
                                  CountDownLatch finishSignal, IQueryCallBack iQueryCallBack) {
        for (ThalesProductInfo info : resourceInfo) {
            // Downloads start one per resource inside this pool task; their results come back
            // through the lambda.
            CardPicRescManager cardPicRescManager = CardPicRescManager.getInstance(context);
            // Stored under the resource id, where getCardImagePath and getCardBitmap find it later.
            cardPicRescManager.downloadCardPic(info.getNspUrl(), null, info.getResourceId(),
                    (code, id, result) -> onLogoDownloadResult(info, finishSignal, iQueryCallBack, result));

        }
    }

    public final void onLogoDownloadResult(ThalesProductInfo info, CountDownLatch finishSignal,
                                      IQueryCallBack iQueryCallBack, int result) {
        // The file is looked up under the same resource id and null argument that downloadCardPic
        // used.
        File iconFile = new File(CardPicRescManager.getInstance(context).getCardPicPath(info.getResourceId(), null));
        LogC.infoWithFlag(TAG, "downloadLocalCardLogo result " + result
                + " isFileExist " + iconFile.exists(), false);
        // Result 0 without a file yet does not count down, so the batch waits for a later callback
        // for this logo. Results 0 and 1 count as success; any other result is a failure. Example:
        // three logos with results 0 (file present), 2 and 1 give a false callback on the third
        // result.
        if (result == 0 && !iconFile.exists()) {
            LogC.infoWithFlag(TAG, "downloadLocalCardLogo waiting download", false);
        } else if (result == 0 || result == 1) {
            finishSignal.countDown();
            LogC.infoWithFlag(TAG, "downloadLocalCardLogo success " + finishSignal.getCount(), false);
            // Only the result that brings the count to zero is reported. If any logo of the batch
            // failed, the callback receives false.
            if (finishSignal.getCount() == 0) {
                boolean anyFailed = failedSignals.remove(finishSignal);
                if (null != iQueryCallBack) {
                    iQueryCallBack.onResult(!anyFailed);
                }
            }
        } else {
            // The batch is marked before counting down, so whichever thread brings the count to
            // zero, even a success, sees the failure.
            failedSignals.add(finishSignal);
            finishSignal.countDown();
            LogC.infoWithFlag(TAG, "downloadLocalCardLogo failed " + finishSignal.getCount(), false);
            if (finishSignal.getCount() == 0) {
                // Clears the mark; the failure itself already decides the result.
                failedSignals.remove(finishSignal);
                if (null != iQueryCallBack) {
                    iQueryCallBack.onResult(false);
                }
            }
        }
    }

    /**
     * 插入或更新卡图信息。
     *
     * @param cardDigitalId cardDigitalId
     * @param cardArts cardArts
     */
    public void saveCardArts(String cardDigitalId, CardArts cardArts) {
        // The record is written first. The download gets no callback, so its outcome only appears
        // in the log.
        BancomatCardArtsDbOperator.getInstance().insertOrUpdateCardArts(cardDigitalId, cardArts);
        downloadCardArtsLogos(cardArts, null);
    }

    /**
     * 查询卡图信息。
     *
     * @param cardDigitalId cardDigitalId
     * @return CardArtsInfo
     */
    public BancomatCardArtsInfo queryCardArtsInfo(String cardDigitalId) {
        return BancomatCardArtsDbOperator.getInstance().queryCardArts(cardDigitalId);
    }

    /**
     * 获取图片路径。
     *
     * @param absoluteUrl  需获取图片路径的图片对应的URL。
     *
     * @return 图片路径。
     */
    public String getCardImagePath(String absoluteUrl) {
        // Callers in this package pass a resource id, the key downloadEachLogo stores files under;
        // the path is returned whether or not the file exists yet.
        return CardPicRescManager.getInstance(context).getCardPicPath(absoluteUrl, null);
    }

    /**
     * 获取图片Bitmap。
     *
     * @param absoluteUrl 需获取图片的对应的URL。
     *
     * @return 图片Bitmap。
     */
    public Bitmap getCardBitmap(String absoluteUrl) {
        // Decodes the file stored under the given id through CardPicRescManager.
        return CardPicRescManager.getInstance(context).getBitmap(absoluteUrl, 1);
    }

    /**
     * Called once per batch with the overall outcome, from a worker thread.
     */
    public interface IQueryCallBack {
        /**
         * 异步查询结果通知。
         *
         * @param result 查询结果
         */
        void onResult(boolean result);
    }
}
