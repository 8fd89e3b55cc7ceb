/*
 * Warms Glide's disk cache with the card-face pictures of Zapper products. The product IDs come
 * from the dictionary entry zapper/zapper_card_productId, are split on | and are cached in a
 * static list. preloadAllCardFaces syncs product info for those IDs, reads product rows from the
 * local database, and preloads the picture of each row whose ID is in the list.
 */
package com.huawei.wallet.bankcard.zapper.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.base.cardpic.CardProductInfoRequestBean;
import com.huawei.wallet.base.cardpic.CardProductInfoUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.util.GetDicsUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardFacePreloadTask;

public class ZapperCardFacePreloadUtil {
    private static List<String> zapperProductIdList = new ArrayList<>();

    public static List<String> getZapperProductIdList() {
        // Loads only while the list is empty, so a missing or empty dictionary value leaves it
        // empty and the next call tries again; once filled, it is not reloaded.
        if (zapperProductIdList.isEmpty()) {
            String productidStr = GetDicsUtil.getDicsData("zapper", "zapper_card_productId");
            if (TextUtils.isEmpty(productidStr)) {
                return zapperProductIdList;
            }
            for (String productid : productidStr.split("\\|")) {
                zapperProductIdList.add(productid);
            }
        }
        return zapperProductIdList;
    }

    public static boolean syncProductInfo() {
        getZapperProductIdList();
        List<CardProductInfoRequestBean> products = new ArrayList<>();
        // Iterates the static field directly, relying on the call above to have filled it.
        for (String productId : zapperProductIdList) {
            products.add(new CardProductInfoRequestBean(productId, "", 15, 3));
        }
        return CardProductInfoUtil.syncProductInfo(products);
    }

    public static void preLoadCardFace() {
        ThreadPoolManager.getInstance().execute(CardFacePreloadTask.INSTANCE);
    }

    private static void preloadAllCardFaces() {
        // Blocks the calling thread for three seconds before doing any work, so neither this
        // method nor startCardFacePreload should run on the main thread.
        SystemClock.sleep(3000);
        if (!SupportBusinessManager.getInstance(BaseCommonContext.getApplication()).isSuuportZapper()) {
            return;
        }
        // The boolean result is ignored; the database is read whether or not the sync succeeded.
        syncProductInfo();
        List<CardProductInfoItem> cardProductInfos = WalletCardInfoDBManager.getInstance(BaseCommonContext.getApplication()).queryCardProductInfo();
        if (cardProductInfos == null) {
            return;
        }
        for (CardProductInfoItem item : cardProductInfos) {
            String productid = item.getProductId();
            if (!TextUtils.isEmpty(productid) && getZapperProductIdList().contains(productid)) {
                preloadCardFace(item.getPictureUrl());
            }
        }
    }

    /**
     * DiskCacheStrategy.RESOURCE writes the decoded, transformed image to disk, and preload()
     * loads it without a target view.
     */
    private static void preloadCardFace(String url) {
        ((RequestBuilder) Glide.with(BaseCommonContext.getApplication()).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).preload();
    }

    public static void startCardFacePreload() {
        preloadAllCardFaces();
    }
}
