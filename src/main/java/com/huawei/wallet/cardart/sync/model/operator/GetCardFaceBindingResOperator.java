/*
 * Synchronizes card-face bindings for one service with the server. run first uploads pending local
 * binding changes through cleanInvalidCards and stops if any upload fails. It then queries the
 * server, using a dedicated service for transportcard and a gateway task for any other name, and
 * hands the response to processResponse through ThreadPoolFactory. processResponse rewrites the
 * local binding rows for task.serviceName and refreshes applied bindings. For each applied item it
 * then downloads or redraws the cover through syncBindingRes, handleBindingRes and drawCardLogo.
 * Every step shares task.serviceName and the database manager, and task.callback receives the
 * final data list.
 */
package com.huawei.wallet.cardart.sync.model.operator;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.cardart.sync.TrafficCoverUtils;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.DownLoadModel;
import com.huawei.wallet.cardart.sync.model.PostCardFaceModel;
import com.huawei.wallet.cardart.sync.model.callback.DownLoadResultCallBack;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.draw.BitmapProvider;
import com.huawei.wallet.cardart.sync.model.draw.BitmapProviderFactory;
import com.huawei.wallet.cardart.sync.model.draw.CoverDrawLogoSingleModel;
import com.huawei.wallet.cardart.sync.model.draw.TrafficBitmapProvider;
import com.huawei.wallet.cardart.sync.model.factory.ModelFactory;
import com.huawei.wallet.cardart.sync.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.cardart.sync.model.runnable.RefreshCardLogoRunnable;
import com.huawei.wallet.cardart.sync.model.server.GateWayGetCardFaceTask;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResRequest;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResourceResponse;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.cardart.sync.model.server.TrafficCardFaceService;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class GetCardFaceBindingResOperator extends BaseOperator implements WalletRunnable {

    public static final String GIF_EXTENSION = "gif";

    /**
     * Database manager obtained once per operator; it holds the card faces and card-number
     * bindings that the upload, response and download steps all read and write.
     */
    public final TrafficCardFaceDbManager cardFaceDbManager;

    public GetCardFaceBindingResOperator(Context context, SyncTask task) {
        super(context, task);
        this.cardFaceDbManager = TrafficCardFaceDbManager.getInstance(context);
    }

    /**
     * Skips items whose sub cover file already exists. Otherwise it starts a sub download with no
     * result callback, so its outcome is never observed here.
     */
    private void handleSubCard(Context context, TrafficCardFaceItem item) {
        if (TrafficCoverUtils.isSubCoverFileExists(context, item)) {
            return;
        }
        LogC.info(TAG, "handleSubCard productid = " + item.getUserCardFaceProductId());
        DownLoadModel downLoadModel = new DownLoadModel(context, item, 2, task.serviceName, null);
        downLoadModel.startSubDownLoad();
    }

    /**
     * processResponse sorts the huaweiCard apply list only when every item passes this nonzero
     * apply time test.
     */
    public static boolean hasApplyTime(TrafficCardFaceItem item) {
        return item.getApplyTime() != 0L;
    }

    /**
     * Returns false at the first failed upload, which makes run stop before querying the server.
     * Returns true when no binding is pending or every post succeeded.
     */
    public final boolean cleanInvalidCards() {
        PostCardFaceModel postModel = ModelFactory.create(context, task.serviceName);
        NFCPreferences postCleanValidPreferences = NFCPreferences.getInstance(context);
        // When the clear_valid_cover flag is set, the query post must return 0 before the flag is
        // cleared. A failed post leaves the flag set, so the next run retries it.
        if (postCleanValidPreferences.getBoolean("clear_valid_cover", false)) {
            int postResult = postModel.postQuery();
            if (postResult != 0) {
                LogC.info(TAG, "run post clean invalids failed stop sync");
                return false;
            }
            NFCPreferences.getInstance(context)
                    .putBoolean("clear_valid_cover", false);
        }

        // The list holds bindings for all services. An item is skipped below unless
        // getBindingCardNo for its face id equals serviceName.
        List<TrafficCardFaceItem> cardFaceList =
                cardFaceDbManager.getAllCardNumBindItems();
        if (cardFaceList.isEmpty()) {
            return true;
        }
        // 只提交属于当前服务的卡面变更
        for (TrafficCardFaceItem binding : cardFaceList) {
            String bindingCardNo = cardFaceDbManager.getBindingCardNo(binding.getCardFaceId());
            if (!TextUtils.equals(bindingCardNo, task.serviceName)) {
                continue;
            }

            // 将本地更新标记转换为上报的操作类型
            int updateFlag = binding.getUpDateFlag();
            // Maps local flag 2 to 5 and 1 to 4. Any other value is posted unchanged, so 0 stays
            // 0.
            if (updateFlag == 2) {
                updateFlag = 5;
            } else if (updateFlag == 1) {
                updateFlag = 4;
            }
            String userLogicCardNo = binding.getLogicCardNo();
            // Cuts the logic card number at the delete_binding_logic_no marker, so
            // "123delete_binding_logic_no" posts "123". A marker at index 0 posts an empty string,
            // and indexOf returning -1 leaves the number whole.
            int delLogicIndex = binding.getLogicCardNo().indexOf("delete_binding_logic_no");
            if (delLogicIndex >= 0 && delLogicIndex < userLogicCardNo.length()) {
                userLogicCardNo = binding.getLogicCardNo().substring(0, delLogicIndex);
            }
            int postResult = postModel.postCardFaceResource(updateFlag, binding.getCardFaceId(),
                    userLogicCardNo, binding.getCardType());

            // Zero and the two listed codes all count as done. The flag is reset to 0 and
            // persisted, so the same change is not posted again on the next run.
            if (postResult == 0 || postResult == 105100109 || postResult == 105100101) {
                LogC.info(TAG, "run post success clean updataflag "
                        + binding.getUpDateFlag());
                BaseHianalyticsUtil.reportDescription("huawei_card_face",
                        2, "run post success clean updataflag "
                                + binding.getUpDateFlag());
                //modify updateFlag to 0
                binding.setUpDateFlag(0);
                cardFaceDbManager.updateCardNumBindItem(binding);
            } else {
                LogC.info(TAG, "run post failed stop sync");
                BaseHianalyticsUtil.reportDescription("huawei_card_face",
                        2, "run post failed stop sync");
                // Stops at the first failure. Items earlier in the list already have their flags
                // cleared, while this item and later ones keep their flags.
                return false;
            }
        }
        return true;
    }

    /**
     * If the cover is already local, only the logo artwork is rebuilt, and only when its picture
     * file is missing. Otherwise the cover is downloaded, and the callback draws the logo after a
     * successful download.
     */
    public void syncBindingRes(Context context, TrafficCardFaceItem cardFaceItem) {
        LogC.info(TAG, "syncInfoFromService cardfaceId = "
                + cardFaceItem.getCardFaceId() + " is downloaded card");
        if (TrafficCoverUtils.isCoverFileExists(context, cardFaceItem)) {
            LogC.info(TAG, "cardface file is exist in local");
            String userCardFaceProductId = cardFaceItem.getUserCardFaceProductId();
            if (TextUtils.isEmpty(userCardFaceProductId)) {
                LogC.info(TAG, "handleBindingRes userCardFaceProductId empty");
                return;
            }
            // Takes the last three characters of the face URL as the type, so "a/b.GIF" gives
            // "GIF", which lowercases to gif. A URL shorter than three characters gives no type
            // and selects the picture path.
            String cardType = cardFaceItem.getCardFaceUrl();
            String type = "";
            if (!TextUtils.isEmpty(cardType) && cardType.length() > 2) {
                type = cardType.substring(cardType.length() - 3);
            }
            String filePath = !TextUtils.isEmpty(type) && GIF_EXTENSION.equals(type.toLowerCase(Locale.ROOT))
                    ? NfcStorageUtil.getGifCardFacePath(context, cardFaceItem.getCardFaceId())
                    : NfcStorageUtil.getCardFacePicPath(context, cardFaceItem.getCardFaceId());
            File cardFacePicDir = new File(filePath);
            if (!cardFacePicDir.exists()) {
                LogC.info(TAG, "logo card not exist");
                CardProductInfoItem cardProductInfoItem =
                        Router.getCardAndIssuerInfoCache(context).getCardProductInfoItem(userCardFaceProductId);
                // Without a product entry nothing is drawn. A missing issuer falls back to card
                // type 1.
                if (cardProductInfoItem != null) {
                    IssuerInfoItem issuerInfoItem =
                            Router.getCardAndIssuerInfoCache(context).getIssuerInfo(cardProductInfoItem.getIssuerId());
                    // 提前处理图片
                    drawCardLogo(context, userCardFaceProductId, issuerInfoItem != null ? issuerInfoItem.getCardType() : 1,
                            cardFaceItem, task.serviceName);
                }
            }
        } else {
            LogC.info(TAG, "syncBindingResFromService start download productid = " + cardFaceItem.getUserCardFaceProductId());
            DownLoadModel downLoadModel = new DownLoadModel(context,
                    cardFaceItem,
                    2,
                    task.serviceName,
                    new DownLoadResultCallBack() {
                        @Override
                        public void updateProgress(int proportion) {
                        }

                        @Override
                        public void onCardFaceResult(int errorCode, TrafficCardFaceItem cardFaceInfo) {
                            if (errorCode != 0) {
                                // 下载失败，直接返回
                                return;
                            }
                            // Items in face group 2, or with logo color 3, are not passed to
                            // handleBindingRes after the download.
                            if (cardFaceInfo.getCardFaceGroup() != 2 &&
                                    cardFaceInfo.getLogoColor() != 3) {
                                handleBindingRes(context, cardFaceInfo);
                            }
                        }
                    });
            downLoadModel.startDownLoad();
        }
    }

    /**
     * A GIF face returns before anything is drawn or broadcast. With no cached logo bitmap for the
     * product and logo color index, a RefreshCardLogoRunnable is queued with the ids in a map.
     * With a cached bitmap, the logo is drawn directly. In both cases a change broadcast follows,
     * and on the queued path it can be sent before the runnable finishes.
     */
    public void drawCardLogo(Context context, String productId, int nCardType, TrafficCardFaceItem item,
                      String mainService) {
        int nIndex = item.getLogoColor();
        String faceId = item.getCardFaceId();
        Bitmap logoOld = CardPicRescManager.getInstance(context).getCardLogoBitmap(productId, nIndex);

        // Tests the URL suffix case-insensitively, unlike the three-character test in the callers.
        // Returning here also skips the broadcast at the end.
        if (!TextUtils.isEmpty(item.getCardFaceUrl())
                && item.getCardFaceUrl().toLowerCase(Locale.ROOT).endsWith(GIF_EXTENSION)) {
            return;
        }
        if (logoOld == null) {
            LogC.info(TAG, "logo bitmap is null");
            HashMap<String, String> logoRefreshMap = new HashMap<>();
            logoRefreshMap.put("productId", productId);
            logoRefreshMap.put("faceId", faceId);
            logoRefreshMap.put("mainService", mainService);
            ThreadPoolFactory.executeByType(10010, TAG, "drawCardLogo",
                    new RefreshCardLogoRunnable(context, nCardType, nIndex, logoRefreshMap));
        } else {
            BitmapProvider bitmapProvider = BitmapProviderFactory.createBitmapProvider(mainService);
            // Only a TrafficBitmapProvider receives the card type, index and product id. Any other
            // provider is used as created.
            if (bitmapProvider instanceof TrafficBitmapProvider) {
                ((TrafficBitmapProvider) bitmapProvider).setCardType(nCardType);
                ((TrafficBitmapProvider) bitmapProvider).setPicIndex(nIndex);
                ((TrafficBitmapProvider) bitmapProvider).setPicName(productId);
            }
            CoverDrawLogoSingleModel.getInstance().drawCardLogo(context, mainService, productId,
                    item.getCardFaceId(), bitmapProvider);
        }
        TrafficCoverUtils.sendCardFaceChangeBroadcast(context, true, mainService);
    }

    /**
     * Target of the lambda queued by run; it delegates unchanged to processResponse.
     */
    public final void handleResponse(GetCardFaceResourceResponse response) {
        processResponse(response);
    }

    public final void processResponse(GetCardFaceResourceResponse response) {
        // A null response is reported and returns without invoking task.callback.
        if (response == null) {
            LogC.info(TAG, "GetCardFaceResourceResponse is null");
            BaseHianalyticsUtil.reportDescription("huawei_card_face", 2,
                    "GetCardFaceResourceResponse is null");
            return;
        }
        ArrayList<TrafficCardFaceItem> dataList = response.getData();
        List<TrafficCardFaceItem> applyList = response.getApplyData();
        ArrayList<TrafficCardFaceItem> operationData = response.getInvalidData();

        // Only a zero return code clears this service's bindings before new rows are written. With
        // any other code the rows below are written without that clearing.
        if (response.returnCode == 0) {
            cardFaceDbManager.deleteCardNumBindsByItem(task.serviceName);
            cardFaceDbManager.deleteBinding(task.serviceName);
        }

        // Invalid items are marked with status 99 and merged into dataList. The list is created if
        // the response had none, so invalid items are also stored and passed to the callback.
        if (!ListUtils.isEmpty(operationData)) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            for (TrafficCardFaceItem invalidItem : operationData) {
                invalidItem.setStatus(99);
                dataList.add(invalidItem);
            }
        }

        if (!ListUtils.isEmpty(dataList)) {
            String dataListLog = "run query item dataList size = " + dataList.size();
            LogC.info(TAG, dataListLog);
            BaseHianalyticsUtil.reportDescription("huawei_card_face",
                    2, dataListLog);
            // Each item is tagged with task.serviceName before the insert, so the stored face and
            // binding carry this service.
            for (TrafficCardFaceItem queryItem : dataList) {
                queryItem.setService(task.serviceName);
                cardFaceDbManager.insertCardFace(queryItem);
                cardFaceDbManager.saveBinding(queryItem);
            }
        }

        if (!ListUtils.isEmpty(applyList)) {
            String applyListLog = "run applyList size = " + applyList.size();
            LogC.info(TAG, applyListLog);
            BaseHianalyticsUtil.reportDescription("huawei_card_face",
                    2, applyListLog);

            // For huaweiCard only, the list is sorted by ascending apply time, and only if every
            // item has a nonzero time. Times 30, 10, 20 become 10, 20, 30, while a single zero
            // keeps the server order.
            if ("huaweiCard".equals(task.serviceName)) {
                boolean hasAllTime = applyList.stream()
                        .filter(GetCardFaceBindingResOperator::hasApplyTime).count() == applyList.size();
                if (hasAllTime) {
                    applyList = applyList.stream()
                            .sorted(Comparator.comparingLong(TrafficCardFaceItem::getApplyTime))
                            .collect(Collectors.toList());
                    LogC.debug(TAG, "Sorted apply list: " + new Gson().toJson(applyList));
                } else {
                    LogC.errorDefault(TAG, "All apply time is zero, ignore sort");
                }
            }
            // Bindings are refreshed and the change broadcast before the per-item loop, so the
            // broadcast goes out before any cover download starts.
            TrafficCoverRescManager.getInstance(context).refreshBindings(task.serviceName, applyList);
            TrafficCoverUtils.sendCardFaceChangeBroadcast(context, true, task.serviceName);
            // For each item: store the face, fetch or draw its cover, fetch the sub cover, then
            // set the service and save and update the binding. setService runs after
            // syncBindingRes, which reads task.serviceName instead of the item's service.
            for (TrafficCardFaceItem applyItem : applyList) {
                cardFaceDbManager.insertCardFace(applyItem);
                syncBindingRes(context, applyItem);
                handleSubCard(context, applyItem);
                applyItem.setService(task.serviceName);
                cardFaceDbManager.saveBinding(applyItem);
                cardFaceDbManager.updateCardNumBindItem(applyItem);
            }
        } else if (response.returnCode == 0 && applyList != null && applyList.size() == 0) {
            TrafficCoverRescManager.getInstance(context).refreshBindings(task.serviceName, applyList);
        }

        // The callback receives dataList, which can be null. The list includes merged invalid
        // items but no apply items.
        if (task.callback != null) {
            task.callback.onResult(dataList);
        }
        LogC.info(TAG, "run End");
    }

    /**
     * Called from the download callback. An empty product id still sends a change broadcast before
     * returning.
     */
    public final void handleBindingRes(Context context, TrafficCardFaceItem cardFaceItem) {
        String userCardFaceProductId = cardFaceItem.getUserCardFaceProductId();
        if (TextUtils.isEmpty(userCardFaceProductId)) {
            LogC.info(TAG, "handleBindingRes userCardFaceProductId empty");
            TrafficCoverUtils.sendCardFaceChangeBroadcast(context, true, task.serviceName);
            return;
        }
        String cardType = cardFaceItem.getCardFaceUrl();
        String type = "";
        if (!TextUtils.isEmpty(cardType) && cardType.length() > 2) {
            type = cardType.substring(cardType.length() - 3);
        }
        // Unlike syncBindingRes, a non-GIF face checks the face-with-logo file keyed by product
        // and face id. If that composite exists, nothing is redrawn.
        String filePath = !TextUtils.isEmpty(type) && GIF_EXTENSION.equals(type.toLowerCase(Locale.ROOT))
                ? NfcStorageUtil.getGifCardFacePath(context, cardFaceItem.getCardFaceId())
                : NfcStorageUtil.getCardFaceWithLogoPath(context, userCardFaceProductId, cardFaceItem.getCardFaceId());
        File cardFacePicDir = new File(filePath);
        if (!cardFacePicDir.exists()) {
            LogC.info(TAG, "cardfacewithlogo is not exist");
            // Defaults to card type 1 when the product or its issuer is unknown. Unlike
            // syncBindingRes, a missing product still leads to a drawn logo.
            int nCardType = 1;
            CardProductInfoItem cardProductInfoItem =
                    Router.getCardAndIssuerInfoCache(context).getCardProductInfoItem(userCardFaceProductId);
            if (cardProductInfoItem != null) {
                IssuerInfoItem issuerInfoItem =
                        Router.getCardAndIssuerInfoCache(context).getIssuerInfo(cardProductInfoItem.getIssuerId());
                if (issuerInfoItem != null) {
                    nCardType = issuerInfoItem.getCardType();
                }
            }
            // 提前处理图片
            drawCardLogo(context, userCardFaceProductId, nCardType, cardFaceItem, task.serviceName);
        }
    }

    @Override
    public void run() {
        LogC.info(TAG, "run Start");

        // 先上报本地未同步的卡面变更
        if (!cleanInvalidCards()) {
            LogC.info(TAG, "operator End upload failed");
            BaseHianalyticsUtil.reportDescription("huawei_card_face",
                    2, "operator End upload failed");
            return;
        }

        // Queries with no product list, query flag 7 and both the digital and solid categories for
        // task.serviceName.
        GetCardFaceResRequest request = new GetCardFaceResRequest();
        request.setProductList(null);
        request.setQueryFlag(String.valueOf(7));
        request.setMainService(task.serviceName);
        request.setCardFaceCategory("digital|solid");
        GetCardFaceResourceResponse response = null;

        // transportcard, matched ignoring case, uses its own service. Every other name goes to the
        // gateway getCardFaceResource endpoint.
        if ("transportcard".equalsIgnoreCase(task.serviceName)) {
            response = TrafficCardFaceService.getInstance(context).getCardFaceResource(request);
        } else {
            String url = ServerUtil.buildServerUrl(context, "/api/v1/client/getCardFaceResource",
                    "WalletGateway");
            GateWayGetCardFaceTask gateWayGetCardFaceTask =
                    new GateWayGetCardFaceTask(context, url);
            response = gateWayGetCardFaceTask.processTask(request);
        }
        // The network call runs on the current thread. Only response handling is submitted through
        // executeByType with the same 10010 type used for logo refresh, and a null response is
        // passed along for processResponse to report.
        GetCardFaceResourceResponse finalResponse = response;
        ThreadPoolFactory.executeByType(10010, TAG, "processResponse",
                () -> handleResponse(finalResponse));
    }
}
