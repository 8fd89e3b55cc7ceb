/*
 * Warms Glide's disk cache with blue code card face images in the background. The product ids of
 * these cards come from a "|"-separated dictionary value, cached in a static list. The face URLs
 * come from the server dictionary and are stored through PrivaTraCardFaceSpUtil. preloadCardFaces
 * waits, returns unless blue code is supported, and syncs the face data. It then preloads the
 * picture of each product in the local product table whose id is in the list.
 */
package com.huawei.wallet.bankcard.privatra.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.util.GetDicsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrivaTraCardFacePreloadUtil {

    /**
     * Filled once and then reused; while no dictionary value is found it stays empty, so the next
     * call tries again.
     */
    private static List<String> privaTraCardProductIds = new ArrayList<>();

    public static List<String> getPrivaTraCardProductIdList() {
        if (!privaTraCardProductIds.isEmpty()) {
            return privaTraCardProductIds;
        }

        String ids = GetDicsUtil.getDicsData("privatra", "privatra_card_productId");
        if (TextUtils.isEmpty(ids)) {
            // 没有缓存字段，则返回空
            return privaTraCardProductIds;
        }

        // For example "p1|p2" gives p1 and p2; String.split drops trailing empty pieces.
        String[] ids_ = ids.split("\\|");
        for (String id : ids_) {
            privaTraCardProductIds.add(id);
        }
        return privaTraCardProductIds;
    }

    public static boolean syncProductInfo() {
        // 调用GetDics接口获取所有蓝码卡ProductInfo
        getPrivaTraCardProductIdList();

        Map<String, String> result = GetDicsUtil.getDicsFromServer("privatra_cardface");
        return PrivaTraCardFaceSpUtil.saveCardFaceInfo(result);
    }

    public static void preLoadCardFace() {
        ThreadPoolManager.getInstance().execute(() -> {
            preloadCardFaces();
        });
    }

    private static void preloadCardFaces() {
        // Blocks the calling thread for three seconds; preLoadCardFace runs this on the pool,
        // while doPreloadCardFaces runs it on the caller's thread.
        SystemClock.sleep(3000);

        if (!SupportBusinessManager.getInstance(BaseCommonContext.getApplication()).isSupportBlueAccount()) {
            return;
        }

        syncProductInfo();

        List<CardProductInfoItem> infos = WalletCardInfoDBManager.getInstance(BaseCommonContext.getApplication()).queryCardProductInfo();
        if (infos == null) {
            return;
        }

        for (CardProductInfoItem info : infos) {
            String id = info.getProductId();
            if (TextUtils.isEmpty(id) || !getPrivaTraCardProductIdList().contains(id)) {
                continue;
            }
            preloadImage(info.getPictureUrl());
        }
    }

    /**
     * 下载真实图片到本地
     */
    private static void preloadImage(String url) {
        // RESOURCE keeps the decoded image in the disk cache; preload fetches it without a target
        // view.
        Glide.with(BaseCommonContext.getApplication())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .preload();
    }

    public static void doPreloadCardFaces() {
        preloadCardFaces();
    }
}
