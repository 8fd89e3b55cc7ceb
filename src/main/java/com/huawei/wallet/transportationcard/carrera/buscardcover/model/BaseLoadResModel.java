package com.huawei.wallet.transportationcard.carrera.buscardcover.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.DownLoadResultCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.RefreshCardLogoRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: Download resources running model.
 *
 */
public class BaseLoadResModel {
    /**
     * LOG TAG
     */
    private static final String TAG = BaseLoadResModel.class.getSimpleName();

    /**
     * get bus cards from Ta.
     *
     * @param context Global env context
     * @return bus cards from Ta
     */
    protected ArrayList<String> getBusCardsFromTA(Context context) {
        // Keeps only cards with group type 2 and status 2 whose user id passes checkAccount. A
        // null or empty TA list gives an empty result. Product ids are not de-duplicated.
        ArrayList<String> dbBuscardslst = new ArrayList<String>();

        //Bus cards information gets from TA.
        ArrayList<TACardInfo> tempCardlst = WalletTaManager.getInstance(context).getCardList();
        if (tempCardlst != null && !tempCardlst.isEmpty()) {
            for (TACardInfo tempTacardInfo : tempCardlst) {
                //Filter matching transit card.
                if (tempTacardInfo.getCardGroupType() == 2
                    && tempTacardInfo.getCardStatus() == 2) {
                    if (FunctionUtil.checkAccount(tempTacardInfo.getUserid())) {
                        // If cards are the default card, insert the list leader.
                        if (tempTacardInfo.isDefaultCard()) {
                            // The default card is pushed to index 0 and the others shift right. If
                            // several are marked default, the last one seen ends up first.
                            dbBuscardslst.add(0, tempTacardInfo.getProductId());
                            continue;
                        }

                        dbBuscardslst.add(tempTacardInfo.getProductId());
                    }
                }
            }
        }
        LogC.d(TAG, "The buscard number in TA is " + dbBuscardslst.size(), false);
        return dbBuscardslst;
    }

    /**
     * get bus cards from Ta, including logicnum .
     *
     * @param context Global env context
     * @return bus cards from Ta
     */
    protected ArrayList<Pair<String, String>> getLogicNoAndProcuctIdFromTA(Context context) {
        // Unlike getBusCardsFromTA, this applies no account check and no default-first ordering.
        // Each pair is (logic number, product id) in TA order.
        ArrayList<Pair<String, String>> logicNoAndProcuctId = new ArrayList<Pair<String, String>>();

        //Bus cards information gets from TA.
        ArrayList<TACardInfo> tempCardlst = WalletTaManager.getInstance(context).getCardList();
        if (tempCardlst != null && !tempCardlst.isEmpty()) {
            for (TACardInfo tempTacardInfo : tempCardlst) {
                //Filter matching transit card.
                if (tempTacardInfo.getCardGroupType() == 2
                    && tempTacardInfo.getCardStatus() == 2) {
                    Pair<String, String> logicNoProcuctId =
                        new Pair<String, String>(tempTacardInfo.getLogicNum(), tempTacardInfo.getProductId());
                    logicNoAndProcuctId.add(logicNoProcuctId);
                }
            }
        }
        LogC.d(TAG, "The buscard number in TA is " + logicNoAndProcuctId.size(), false);
        return logicNoAndProcuctId;
    }

    /**
     * update item status when load data from local db.
     *
     * @param context   the context object.
     * @param listItems The CardFace Data.
     * @return List of enabled status CardFace data
     */
    protected List<TrafficCoverItem> updataItemStatus(Context context,
            List<TrafficCardFaceItem> listItems) {
        // A null or empty input returns an empty list. Items failing faceItemForWallet are
        // dropped, so the result can be shorter than the input.
        List<TrafficCoverItem> items = new ArrayList<>();
        if (ListUtils.isEmpty(listItems)) {
            LogC.i(TAG, "updataItemStatus list is null");
            return items;
        }

        // Get ACTIVE transit cards from TA
        List<TACardInfo> taCardInfos = TrafficCoverProductsUtils.getBusCardsFromTA(context);

        // Holds the face ids applied on cards of the current account. Blank lookups are skipped,
        // and an id can appear more than once.
        List<String> applyFaceIds = new ArrayList<String>();

        for (TACardInfo taCardInfo : taCardInfos) {
            if (!TrafficCoverUtils.checkAccountSameByProductId(context, taCardInfo.getProductId())) {
                // Account information is not the same, need to continue to the next card.
                continue;
            }

            // Get the applied card face id by logic number.
            String faceId =
                TrafficCardFaceDbManager.getInstance(context).queryFaceIdByLogicNumInApplyDb(
                    taCardInfo.getLogicNum());
            if (!StringUtil.isEmpty(faceId, true)) {
                applyFaceIds.add(faceId);
            }
        }

        int itemStatus;
        TrafficCoverItem coverItem;
        for (TrafficCardFaceItem item : listItems) {
            if (!TrafficCoverUtils.faceItemForWallet(item)) {
                LogC.i(TAG, "item not for wallet ");
                continue;
            }
            coverItem = new TrafficCoverItem(item);
            // Status 2 means applied, 1 means the picture is stored locally, and 0 means neither.
            // The applied flag is set only for 2.
            itemStatus = getItemStatus(context, applyFaceIds, item);
            coverItem.getDownLoadData().setStatus(itemStatus);
            coverItem.setApplied(itemStatus == 2);
            items.add(coverItem);
        }
        return items;
    }

    /**
     * query all obtained products.
     *
     * @param context Global env context
     * @return Traffic card face item data
     */
    protected List<TrafficCardFaceItem> queryBindingRes(Context context) {
        // With no user id, the result is an empty list and the database is not read.
        if (AccountManager.getInstance().getAccountInfo().getUserId() == null) {
            // Not logged in, so there is nothing to query.
            LogC.i(TAG, "queryGrouTypeByFaceId, userId is null. ");
            return new ArrayList<>();
        }
        return TrafficCardFaceDbManager.getInstance(context).queryTrafficCardFaceItems();
    }

    /**
     * get status of item
     *
     * @param context        the context object.
     * @param logicCardNums  applied card face ids
     * @param cardFaceseries card series
     * @return int item display status
     */
    protected int getItemStatus(Context context, List<String> logicCardNums,
                                TrafficCardFaceItem cardFaceseries) {
        // Applied wins over local presence. A null list returns 0 without checking for the local
        // picture.
        if (null == logicCardNums) {
            LogC.i(TAG, "getItemStatus logicCardNums is null");
            return 0;
        }
        if (logicCardNums.contains(cardFaceseries.getCardFaceId())) {
            return 2;
        }

        if (TrafficCoverUtils.cardFacePicIsExistLocal(context, cardFaceseries)) {
            return 1;
        }
        return 0;
    }

    /**
     * Sync CardFace res from service.
     *
     * @param context    the context object.
     * @param queryInfos Traffic card face item data
     */
    protected void handleBindingRes(final Context context, final TrafficCardFaceItem queryInfos) {
        // If the picture is already local, only a missing logo card is regenerated, and nothing is
        // downloaded. Otherwise the face is downloaded, and a logo is made afterwards.
        LogC.i(TAG, "syncInfoFromService cardfaceId = " + queryInfos.getCardFaceId() + " is downloaded card");

        // Check whether there is local bus cards image.
        if (TrafficCoverUtils.cardFacePicIsExistLocal(context, queryInfos)) {
            LogC.i(TAG, "cardface file is exist in local");
            // Check whether the local logo card exists.
            String cardLogoPath =
                NfcStorageUtil.getCardIconPath(context, queryInfos.getUserCardFaceProductId(),
                    queryInfos.getCardFaceId());
            File localLogoCard = new File(cardLogoPath);
            if (!localLogoCard.exists()) {
                LogC.i(TAG, "logo card not exist");
                CardProductInfoItem temCardProductInfo =
                    Router.getCardAndIssuerInfoCacheApi(context).cacheCardProductInfoItem(
                        queryInfos.getUserCardFaceProductId());
                // When the product info is not cached, group type 1 is used, as in
                // ensureCardLogo.
                int groupType = 1;
                if (temCardProductInfo != null) {
                    IssuerInfoItem temIssuerInfoItem =
                        Router.getCardAndIssuerInfoCacheApi(context).cacheIssuerInfoItem(
                            temCardProductInfo.getIssuerId());
                    // Falls back to group type 1 when the issuer is not cached.
                    groupType = temIssuerInfoItem != null ? com.huawei.wallet.utils.StringUtil.parseInt(temIssuerInfoItem.getGroupType(), 1) : 1;
                }
                drawCardLogo(context, queryInfos.getUserCardFaceProductId(), groupType,
                    queryInfos.getCardFaceId(), queryInfos.getLogoColor());
            }
            return;
        }

        LogC.i(TAG, "syncBindingResFromService start download productid = "
            + queryInfos.getUserCardFaceProductId());
        DownLoadModel downLoadModel =
            new DownLoadModel(context, new TrafficCoverItem(queryInfos),
                2, new DownLoadResultCallBack() {
                @Override
                public void downloadResultCallBack(int resultCode, TrafficCoverItem trafficCoverItem) {
                    // Only result code 0 leads to logo generation. Faces in group 2 or with logo
                    // color 3 never get one here.
                    if (resultCode == 0
                        && trafficCoverItem.getCardFaceGroup() != 2
                        && trafficCoverItem.getLogoColor() != 3) {
                        // Make sure the downloaded card face has its logo card.
                        ensureCardLogo(context, trafficCoverItem);
                    }
                }

                @Override
                public void updateProgress(int progress) {
                }
            });

        // Start downloading the card face.
        downLoadModel.startDownLoad();
    }

    /**
     * Draws a missing logo even without cached product or issuer info, using group type 1 in that
     * case.
     */
    private void ensureCardLogo(Context context, TrafficCardFaceItem item) {
        String productId = item.getUserCardFaceProductId();
        String cardFaceId = item.getCardFaceId();
        // Check whether the logo card exists.
        String logoCardPath =
            NfcStorageUtil.getCardIconPath(context, productId, cardFaceId);
        File localLogoCard = new File(logoCardPath);
        if (!localLogoCard.exists()) {
            LogC.i(TAG, "cardfacewithlogo is not exist");

            IssuerInfoItem temIssuerInfoItem;
            int groupType = 1;
            CardProductInfoItem temCardProductInfo =
                Router.getCardAndIssuerInfoCacheApi(context).cacheCardProductInfoItem(productId);
            if (temCardProductInfo != null) {
                temIssuerInfoItem =
                    Router.getCardAndIssuerInfoCacheApi(context).cacheIssuerInfoItem(
                        temCardProductInfo.getIssuerId());
                if (temIssuerInfoItem != null) {
                    groupType = com.huawei.wallet.utils.StringUtil.parseInt(temIssuerInfoItem.getGroupType(), groupType);
                }
            }

            drawCardLogo(context, productId, groupType, cardFaceId, item.getLogoColor());
        }
    }

    /**
     * Without a base logo bitmap, drawing moves to a pool thread. Otherwise it happens on the
     * calling thread. The cover refresh below runs in both cases, so in the pooled case it can run
     * before the logo exists.
     */
    protected void drawCardLogo(Context context, String productId, int groupType, String cardFaceId, int logoColor) {
        Bitmap logoBitmap = CardPicRescManager.getInstance(context).getProductCardLogo(productId, logoColor);
        if (logoBitmap == null) {
            LogC.i(TAG, "logo bitmap is null");
            ThreadPoolManager.getInstance().execute(
                new RefreshCardLogoRunnable(context, productId, groupType, cardFaceId, logoColor));
        } else {
            TrafficCoverUtils.drawCardLogo(context, productId, groupType, cardFaceId, logoColor);
        }

        // Refresh CardCover thumb.
        TrafficCoverUtils.refreshCardCover(context, true);
    }
}
