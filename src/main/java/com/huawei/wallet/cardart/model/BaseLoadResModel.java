/*
 * Keeps the local card-face files for one service in step with its bindings: it downloads missing
 * faces, redraws the face that carries a logo when that file is absent, and builds list items with
 * a download status. syncInfoFromService and handleBindingRes both end in loadCardLogo, which
 * draws the logo at once when its bitmap is cached and otherwise queues the work on a thread pool.
 * Card lists come from the TA card list or from InvokeParamsManager, and statuses come from the
 * face database and the files on disk. mainService is passed to every download, draw and refresh
 * call, so one instance serves one service.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.DownLoadResultCallBack;
import com.huawei.wallet.cardart.sync.TrafficCoverUtils;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.draw.BitmapProvider;
import com.huawei.wallet.cardart.sync.model.draw.BitmapProviderFactory;
import com.huawei.wallet.cardart.sync.model.draw.CoverDrawLogoSingleModel;
import com.huawei.wallet.cardart.sync.model.draw.TrafficBitmapProvider;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.sync.model.runnable.RefreshCardLogoRunnable;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BaseLoadResModel {

    public static final String TAG = "BaseLoadResModel";

    /**
     * Service key forwarded to DownLoadModel, the bitmap provider factory, the logo draw, the
     * cover refresh and InvokeParamsManager; updateItemStatus also compares it with one fixed
     * value to decide on an extra solid-binding lookup.
     */
    public String mainService;

    public BaseLoadResModel(String mainService) {
        this.mainService = mainService;
    }

    /**
     * Two paths: when the face file is already on disk, only the file that carries the logo is
     * checked and rebuilt; otherwise the face is downloaded, and a successful result goes through
     * handleBindingRes for the same check.
     */
    public void syncInfoFromService(final Context context, final TrafficCardFaceItem item) {
        LogC.info(TAG, "syncInfoFromService cardfaceId = " + item.getCardFaceId() + " is downloaded card");

        if (TrafficCoverUtils.isCoverFileExists(context, item)) {
            LogC.info(TAG, "cardface file is exist in local");
            String productId = item.getUserCardFaceProductId();
            // Without a product id no logo path can be built, so this path stops here, while
            // handleBindingRes refreshes the cover in the same case.
            if (TextUtils.isEmpty(productId)) {
                LogC.info(TAG, "handleBindingRes userCardFaceProductId empty");
                return;
            }
            String cardFaceId = item.getCardFaceId();
            String formatStr = item.getCardFaceUrl();
            String fmtStr = "";


            // The extension is taken as the last three characters of the URL, and the length check
            // keeps substring from starting below zero; for a URL ending in "face.GIF", fmtStr
            // becomes "GIF", which matches below after lowercasing.
            if (!TextUtils.isEmpty(formatStr) && formatStr.length() > 2) {
                fmtStr = formatStr.substring(formatStr.length() - 3, formatStr.length());
            }

            String cardFacePath;

            // GIF faces are checked at the plain face path keyed by face id; every other format is
            // checked at the path keyed by product id and face id.
            if (!TextUtils.isEmpty(fmtStr) && "gif".equals(fmtStr.toLowerCase(Locale.ROOT))) {
                cardFacePath = NfcStorageUtil.getCardFacePath(context, item.getCardFaceId());
            } else {
                cardFacePath = NfcStorageUtil.getCardFaceWithLogoPath(context, productId, cardFaceId);
            }

            File cardFaceFile = new File(cardFacePath);
            if (!cardFaceFile.exists()) {
                LogC.info(TAG, "logo card not exist");

                // When the product has no record, the logo is not redrawn on this path; a missing
                // issuer record only falls back to issuer type 1.
                CardProductInfoItem cardProductInfoItemTemp = Router.getCardInfoManager(context).queryCardProductInfo(productId);
                if (cardProductInfoItemTemp != null) {
                    String issuerId = cardProductInfoItemTemp.getIssuerId();
                    IssuerInfoItem tempIssuerInfoItem = Router.getCardInfoManager(context).queryIssuerInfo(issuerId);
                    int issuerType = tempIssuerInfoItem != null ? tempIssuerInfoItem.getIssuerType() : 1;
                    loadCardLogo(context, productId, issuerType, item.getCardFaceId(), item.getLogoColor());
                }
            }
        } else {
            LogC.info(TAG, "syncBindingResFromService start download");
            // Download type 2 with this callback; the face goes on to handleBindingRes only when
            // the result code is 0, the group is not 2 and the logo color is not 3, so any other
            // result leaves it as downloaded.
            new DownLoadModel(context, new TrafficCoverItem(item), 2, mainService, new DownLoadResultCallBack() {
                @Override
                public void downloadResultCallBack(int resultCode, TrafficCoverItem trafficCoverItem) {
                    if (resultCode == 0 && trafficCoverItem.getCardFaceGroup() != 2 && trafficCoverItem.getLogoColor() != 3) {
                        handleBindingRes(context, trafficCoverItem);
                    }
                }

                @Override
                public void updateProgress(int downloadProgress) {
                }
            }).applyCardFace();
        }
    }

    // 带logo的卡面不存在时重新绘制logo
    private void handleBindingRes(Context context, TrafficCardFaceItem item) {
        // Unlike the local-file branch of syncInfoFromService, this always checks the path that
        // includes the logo, refreshes the cover when the product id is empty, and still draws
        // with issuer type 1 when the product record is missing.
        String productId = item.getUserCardFaceProductId();
        String cardFaceId = item.getCardFaceId();
        if (TextUtils.isEmpty(productId)) {
            LogC.info(TAG, "handleBindingRes userCardFaceProductId empty");
            TrafficCoverUtils.refreshCardCover(context, true, this.mainService);
            return;
        }
        String cardFacePath = NfcStorageUtil.getCardFaceWithLogoPath(context, productId, cardFaceId);
        File cardFaceFile = new File(cardFacePath);
        if (!cardFaceFile.exists()) {
            LogC.info(TAG, "cardfacewithlogo is not exist");
            // Default kept when either the product or its issuer cannot be found.
            int issureType = 1;
            CardProductInfoItem cardProductInfoItemTemp = Router.getCardInfoManager(context).queryCardProductInfo(productId);
            if (cardProductInfoItemTemp != null) {
                String issuerId = cardProductInfoItemTemp.getIssuerId();
                IssuerInfoItem tempIssuerInfoItem = Router.getCardInfoManager(context).queryIssuerInfo(issuerId);
                if (tempIssuerInfoItem != null) {
                    issureType = tempIssuerInfoItem.getIssuerType();
                }
            }
            loadCardLogo(context, productId, issureType, item.getCardFaceId(), item.getLogoColor());
        }
    }

    /**
     * 在卡面上绘制logo，logo图片不存在时异步刷新后绘制
     *
     */
    public void loadCardLogo(final Context context, final String productId, int issueType, String cardFaceId, int cardLogoColor) {
        // A null from the logo cache means the bitmap must be fetched first, so a
        // RefreshCardLogoRunnable is queued with product id, face id and service in a map;
        // otherwise the logo is drawn on the calling thread.
        if (CardPicRescManager.getInstance(context).getCardLogo(productId, cardLogoColor) == null) {
            LogC.info(TAG, "logo bitmap is null");
            HashMap<String, String> objects = new HashMap<>();
            objects.put("productId", productId);
            objects.put("faceId", cardFaceId);
            objects.put("mainService", this.mainService);
            RefreshCardLogoRunnable runnable = new RefreshCardLogoRunnable(context, issueType, cardLogoColor, objects);
            ThreadPoolFactory.execute(10010, TAG, "drawCardLogo", runnable);
        } else {
            BitmapProvider bitmapProvider = BitmapProviderFactory.createBitmapProvider(this.mainService);
            // Only the traffic provider takes card type, picture index and name; any other
            // provider reaches drawCardLogo unconfigured.
            if (bitmapProvider instanceof TrafficBitmapProvider) {
                ((TrafficBitmapProvider) bitmapProvider).setCardType(issueType);
                ((TrafficBitmapProvider) bitmapProvider).setPicIndex(cardLogoColor);
                ((TrafficBitmapProvider) bitmapProvider).setPicName(productId);
            }
            CoverDrawLogoSingleModel.getInstance().drawCardLogo(context, this.mainService, productId, cardFaceId, bitmapProvider);
        }
        // Runs in both branches; in the queued branch it runs right after scheduling and does not
        // wait for the runnable.
        TrafficCoverUtils.refreshCardCover(context, true, this.mainService);
    }



    /**
     * check Buscard has on local
     *
     */
    public ArrayList<String> getBusCardNumbers(Context context) {

        // A null or empty TA list yields an empty list.
        ArrayList<String> busCardNumbers = new ArrayList<>();

        ArrayList<TACardInfo> cardInfos = WalletTaManager.getInstance(context).getCardList();
        if (cardInfos != null && !cardInfos.isEmpty()) {
            for (TACardInfo cardInfo : cardInfos) {
                // Only cards with group type 2 and status 2 whose issuer is a transport issuer are
                // kept.
                if (cardInfo.getCardGroupType() == 2 && cardInfo.getCardStatus() == 2 && CardUtil.isTransportCard(context, cardInfo.getIssuerId())) {
                    // A default card is inserted at index 0 so it comes first; with two default
                    // cards, the later one in the TA list ends up first.
                    if (cardInfo.isDefaultCard()) {
                        busCardNumbers.add(0, cardInfo.getCardNumber());
                    } else {
                        busCardNumbers.add(cardInfo.getCardNumber());
                    }
                }
            }
        }

        LogC.debug(TAG, "The buscard number in TA is " + busCardNumbers.size(), false);

        return busCardNumbers;
    }

    // 只支持有卡才显示已添加；返回0未下载，1已下载，2已应用
    public int getItemStatus(Context context, List<String> spaCards, TrafficCardFaceItem item) {
        // A null list counts as not downloaded even when the file exists.
        if (spaCards == null) {
            LogC.info(TAG, "getItemStatus logicCardNums is null");
            return 0;
        }

        // Membership is checked before the file, so a face in the list reports 2 whether or not
        // its file is on disk.
        if (spaCards.contains(item.getCardFaceId())) {
            return 2;
        } else if (TrafficCoverUtils.isCoverFileExists(context, item)) {
            return 1;
        } else {
            return 0;
        }
    }

    public List<TrafficCardFaceItem> queryCardFaceList(Context context) {
        List<TrafficCardFaceItem> list;
        // With no user id the caller gets a new empty list and the database is not read.
        if (AccountManager.getInstance().getAccountInfo().getUserId() == null) {
            list = new ArrayList<>();
            LogC.info(TAG, "queryGrouTypeByFaceId, userId is null. ");
        } else {
            list = TrafficCardFaceDbManager.getInstance(context).getAllBindings();
        }
        return list;
    }

    public List<TrafficCoverItem> updateItemStatus(Context context, List<TrafficCardFaceItem> spaCardFaceItems) {
        List<TrafficCoverItem> itemList = new ArrayList<>();
        // Empty input returns an empty list before any card lookups run.
        if (ListUtils.isEmpty(spaCardFaceItems)) { // list为空
            LogC.info(TAG, "updataItemStatus list is null");
            return itemList;
        }
        List<String> logicCardNums = new ArrayList<>();
        // Builds the comparison list from this service's cards: for each card id, the number
        // mapped in the database, plus the solid binding when mainService is the one checked
        // below; results that StringUtil reports as empty are skipped.
        List<CardBean> cards = InvokeParamsManager.getInstance().getCards(this.mainService);
        if (!ListUtils.isEmpty(cards)) {
            for (CardBean cardBean : cards) {
                String logicCardNum = TrafficCardFaceDbManager.getInstance(context).getCardNumByProduct(cardBean.getCardId());
                if (!StringUtil.isEmpty(logicCardNum, true)) {
                    logicCardNums.add(logicCardNum);
                }
                if ("huaweiCard".equals(this.mainService)) {
                    String actualCardNum = TrafficCardFaceDbManager.getInstance(context).getSolidBinding(cardBean.getCardId());
                    if (!StringUtil.isEmpty(actualCardNum, true)) {
                        logicCardNums.add(actualCardNum);
                    }
                }
            }
        }

        // 修改完成包装成coverItem
        for (TrafficCardFaceItem cardFaceItem : spaCardFaceItems) {
            // Faces that are not wallet faces or cannot be displayed are left out of the result
            // rather than returned with status 0.
            if (!CardArtUtils.isWalletFaceItem(cardFaceItem)) {
                LogC.info(TAG, "item not for wallet ");
                continue;
            }
            if (!CardArtUtils.isCardFaceAvailable(cardFaceItem, false)) {
                LogC.info(TAG, "updataItemStatus: item cant display");
                continue;
            }
            TrafficCoverItem coverItem = new TrafficCoverItem(cardFaceItem);
            int status = getItemStatus(context, logicCardNums, cardFaceItem);
            coverItem.setDownloadStatus(status);
            // Applied is set only for status 2; status 1, a file on disk, stays not applied.
            coverItem.setApplied(status == 2);
            itemList.add(coverItem);
        }
        return itemList;
    }

    /**
     * 服务端状态不存在时下载副卡卡面
     *
     */
    public void handleSubCard(Context context, TrafficCardFaceItem item) {
        // The sub-card face is downloaded only when its file is missing, as in
        // GetCardFaceBindingResOperator. No callback is given, so the result is not reported.
        boolean isServerStatusExist = TrafficCoverUtils.isSubCoverFileExists(context, item);
        if (isServerStatusExist) {
            return;
        }
        LogC.info(TAG, "handleSubCard productid = " + item.getUserCardFaceProductId());
        // Download type 2, the same as the main download path in syncInfoFromService.
        DownLoadModel downloadModel = new DownLoadModel(context, new TrafficCoverItem(item), 2, this.mainService, null);
        downloadModel.downloadSubCardFace();
    }

    /**
     * Same TA filter on group and status as getBusCardNumbers, but without the transport-issuer
     * check or default-card ordering; each pair is product id then card number, in TA list order.
     */
    public ArrayList<Pair<String, String>> getBusCardPairs(Context context) {
        ArrayList<Pair<String, String>> busCardNumbers = new ArrayList<>();
        ArrayList<TACardInfo> cardInfos = WalletTaManager.getInstance(context).getCardList();
        if (cardInfos != null && !cardInfos.isEmpty()) {
            Iterator<TACardInfo> iterator = cardInfos.iterator();
            while (iterator.hasNext()) {
                TACardInfo cardInfo = iterator.next();
                if (cardInfo.getCardGroupType() == 2 && cardInfo.getCardStatus() == 2) {
                    busCardNumbers.add(new Pair<>(cardInfo.getProductId(), cardInfo.getCardNumber()));
                }
            }
        }
        LogC.debug(TAG, "The buscard number in TA is " + busCardNumbers.size(), false);
        return busCardNumbers;
    }
}
