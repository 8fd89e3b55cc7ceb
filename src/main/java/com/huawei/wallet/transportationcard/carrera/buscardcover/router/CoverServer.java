package com.huawei.wallet.transportationcard.carrera.buscardcover.router;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.BusCardCoverServerApi;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.TrafficCardFaceModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.io.File;

import unnamed.DrawLogoTask;

/**
 * Cover API for bus cards. CoverServerCreateAction makes a new instance on each call and returns
 * it under the "CoverServer" key.
 */
public class CoverServer implements BusCardCoverServerApi {

    private static final String TAG = CoverServer.class.getSimpleName();

    private final Context context;

    /**
     * constructor
     *
     * @param context context
     */
    public CoverServer(Context context) {
        this.context = context;
    }

    /**
     * Hands the task to the shared ThreadPoolManager, so the caller does not wait for the logo.
     */
    private void startDrawLogo(Context context, String productId, TrafficCardFaceItem trafficCardFaceItem) {
        LogC.i(TAG, "drawLogo start");
        DrawLogoTask runnable = new DrawLogoTask(context, productId, trafficCardFaceItem);
        ThreadPoolManager.getInstance().execute(runnable);
    }

    private static void doDrawLogo(Context context, String productId, TrafficCardFaceItem trafficCardFaceItem) {
        LogC.i(TAG, "drawLogo Runnable start");
        // Defaults to group type 1 when either the product or its issuer is missing from the
        // cache.
        int groupType = 1;
        CardProductInfoItem itemProductInfo = Router.getCardAndIssuerInfoCacheApi(context).cacheCardProductInfoItem(productId);
        if (itemProductInfo != null) {
            String issuerId = itemProductInfo.getIssuerId();
            IssuerInfoItem itemIssuerInfo = Router.getCardAndIssuerInfoCacheApi(context).cacheIssuerInfoItem(issuerId);
            groupType = itemIssuerInfo != null ? itemIssuerInfo.getGroupType()
                    : 1;
        }
        TrafficCoverUtils.drawCardLogo(context, productId, groupType, trafficCardFaceItem.getCardFaceId(),
                trafficCardFaceItem.getLogoColor());
        // Refreshes covers only after drawCardLogo returns, so the refresh follows the drawing.
        TrafficCoverUtils.refreshCardCover(context, true);
        LogC.i(TAG, "drawLogo runnable end");
    }

    @Override
    public void reloadCoverTOMemory(String logicCardNo) {
        TrafficCoverRescManager.getInstance(this.context).reloadBindingRelation(logicCardNo);
    }

    /**
     * Returns an empty string when the card has no face item. The returned path is not checked to
     * exist.
     */
    @Override
    public String getCardFaceLocalPath(String newProductId, String logicCardNo) {
        TrafficCoverRescManager rescManager = TrafficCoverRescManager.getInstance(this.context);
        String localPath = "";
        TrafficCardFaceItem trafficCardFaceItem = rescManager.getTrafficCoverItem(logicCardNo);
        if (null != trafficCardFaceItem) {
            String faceId = trafficCardFaceItem.getCardFaceId();
            int group = trafficCardFaceItem.getCardFaceGroup();
            LogC.i(TAG, " getCardIconLogcalPathByLogicCardNo group = " + group + " faceId = " + faceId);
            LogC.i(TAG, " getCardIconLogcalPathByLogicCardNo newProductId = " + newProductId);
            // For face group 2 or logo color 3, uses the face-only icon path and never starts logo
            // drawing.
            if (2 == group || 3 == trafficCardFaceItem.getLogoColor()) {
                localPath = NfcStorageUtil.getCardIconPath(this.context, trafficCardFaceItem.getCardFaceId());
            } else {
                localPath = NfcStorageUtil.getCardIconPath(this.context, newProductId, faceId);
                File localFile = new File(localPath);
                // When no product-specific icon file exists, starts a background draw if a product
                // logo bitmap exists. Returns the face-only path for now.
                if (!localFile.exists()) {
                    Bitmap cardIconBitamp = CardPicRescManager.getInstance(this.context)
                            .getProductCardLogo(newProductId, trafficCardFaceItem.getLogoColor());
                    if (cardIconBitamp != null) {
                        startDrawLogo(this.context, newProductId, trafficCardFaceItem);
                    }
                    LogC.i(TAG, " getCardIconLogcalPathByLogicCardNo cardIconBitamp == null");
                    localPath = NfcStorageUtil.getCardIconPath(this.context, faceId);
                }
            }
        }
        return localPath;
    }

    @Override
    public void notifyCardFaceTableCreate() {
        LogC.i(TAG, "notifyCardFaceTableCreate");
        // Syncs card face data only after the user accepts the agreement. Otherwise this call only
        // logs.
        if (LicenseCommonUtil.isAcceptAgreement()) {
            // 加载数据
            TrafficCardFaceModel.syncInfoFromService(this.context);
        } else {
            LogC.i(TAG, "notifyCardFaceTableCreate, but user not accept agreement");
        }
    }

    /**
     * Draws synchronously on the calling thread, unlike startDrawLogo, which uses the thread pool.
     */
    public static void drawLogo(Context context, String productId, TrafficCardFaceItem trafficCardFaceItem) {
        doDrawLogo(context, productId, trafficCardFaceItem);
    }
}
