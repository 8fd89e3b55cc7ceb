/*
 * Implements the wallet card art API as one process-wide instance that is also its own download
 * callback. Applying a card face validates the request, looks the face up in the local card face
 * database, wraps it with a CardBean, starts the picture downloads and reports the request. When
 * the main download finishes, downloadResultCallBack marks the item, posts the face on success and
 * queues the item for update. Other methods hand cancel, card art lookup, service card clicks and
 * page jumps to models, utilities and activities.
 */
package com.huawei.wallet.cardart.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.protocol.WalletCardArtApi;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.wallet.base.bundle.cardart.CardArtApplyParam;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.DownLoadModel;
import com.huawei.wallet.cardart.model.TrafficCardFaceModel;
import com.huawei.wallet.cardart.model.callback.DownLoadResultCallBack;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.model.runnable.LoadCoverDetailRunnable;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.util.ServiceCardUtil;
import com.huawei.wallet.cardart.view.BusCardCoverDetailActivity;
import com.huawei.wallet.cardart.view.CoverFastAppJumpActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

class CardArtServer implements WalletCardArtApi, DownLoadResultCallBack {
    /**
     * Has the same value as the success status that downloadResultCallBack checks for (status ==
     * 0).
     */
    public static final int CARDFACE_RESOURCE_SUCCESS = 0;
    private static final String TAG = "CardArtServer";
    /**
     * volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly built instance.
     */
    private static volatile CardArtServer singleton = null;
    /**
     * Context from the first getInstance call; later calls return the same instance and ignore
     * their argument. downloadResultCallBack, jumpToCoverDetail and jumpToFastApp use this field,
     * while the other methods use their own Context parameter.
     */
    private final Context context;

    private CardArtServer(Context context) {
        this.context = context;
    }

    /**
     * The unlocked check skips the lock once the instance exists; the check inside the lock stops
     * two threads that both saw null from each creating one.
     */
    public static CardArtServer getInstance(Context context) {
        if (singleton == null) {
            synchronized (CardArtServer.class) {
                if (singleton == null) {
                    singleton = new CardArtServer(context);
                }
            }
        }
        return singleton;
    }

    @Override
    public void deleteBindingRelation(String aid, String productId, String bindingId, String logicCardNo) {

    }

    @Override
    public void cancelCardArt(Context context, String cardFaceId, String aid, String productId) {
        // The post model is created for the aid, and the product id and face id are passed on to
        // applyCardArtWithType.
        ModelFactory.createPostCardFaceModel(context, aid).applyCardArtWithType(context, productId, cardFaceId);
    }

    @Override
    public void updateProgress(int i) {

    }

    /**
     * Stops at the first failing check, in this order: null parameter, empty face id, empty
     * association id, face id not found in the local database. Each failure is logged and reported
     * under the same event name with its own message, and only a request that passes all four
     * starts the download and the info report.
     */
    @Override
    public void setCardFaceApply(Context context, CardArtApplyParam cardArtApplyParam) {
        if (cardArtApplyParam == null) {
            LogC.info(TAG, "setCardFaceApply cardArtApplyParam is null");
            BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, "setCardFaceApply cardArtApplyParam is null");
            return;
        }
        String cardFaceId = cardArtApplyParam.getCardFaceId();
        if (StringUtil.isEmpty(cardFaceId, true)) {
            LogC.info(TAG, "setCardFaceApply cardFaceId is null");
            BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, "setCardFaceApply cardFaceId is null");
            return;
        }
        String associationId = cardArtApplyParam.getAssociationId();
        if (StringUtil.isEmpty(associationId, true)) {
            LogC.info(TAG, "setCardFaceApply associationId is null");
            BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, "setCardFaceApply associationId is null");
            return;
        }
        TrafficCardFaceItem trafficCardFaceItem = TrafficCardFaceDbManager.getInstance(context).getCardFaceByFaceId(
                cardFaceId);
        if (trafficCardFaceItem == null) {
            LogC.info(TAG, "setCardFaceApply trafficCardFaceItem is null");
            BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, "setCardFaceApply trafficCardFaceItem is null");
            return;
        }
        // The CardBean ties the face to the association id, product id and card type, with the
        // subtitle set afterwards; it becomes the group product item of the cover item handed to
        // the download models.
        CardBean cardBean = new CardBean(associationId, cardArtApplyParam.getProductId(),
                cardArtApplyParam.getCardType(), false, null);
        cardBean.setCardSubtitle(cardArtApplyParam.getCardSubtitle());
        TrafficCoverItem trafficCoverItem = new TrafficCoverItem(trafficCardFaceItem);
        trafficCoverItem.setGroupProductItem(cardBean);
        downloadCardFacePicture(context, trafficCoverItem);
        // Reporting uses only the request parameter, so it does not depend on the download result.
        reportInfo(cardArtApplyParam);
    }

    /**
     * The association id goes through Anonymizer before it enters the report; face id and card
     * type are reported as given, and LinkedHashMap keeps the keys in insertion order.
     */
    private void reportInfo(CardArtApplyParam cardArtApplyParam) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("associationID", Anonymizer.a(cardArtApplyParam.getAssociationId()));
        map.put("cardFaceId", cardArtApplyParam.getCardFaceId());
        map.put("cardType", cardArtApplyParam.getCardType());
        BaseHianalyticsUtil.reportMapWithLog("huawei_card_face", map);
    }

    private void downloadCardFacePicture(Context context, TrafficCoverItem trafficCoverItem) {
        LogC.info(TAG, "begin downloadCardFacePicture");
        BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, "begin downloadCardFacePicture");
        // Only this model gets the server as its callback, so downloadResultCallBack can only be
        // reached through it; the sub card face model below gets a null callback and reports
        // nothing back here.
        new DownLoadModel(context, trafficCoverItem, 1, "huaweiCard", this).applyCardFace();
        new DownLoadModel(context, trafficCoverItem, 1, "huaweiCard", null).downloadSubCardFace();
    }

    /**
     * Progress is reset to 0 for both outcomes. Status 0 sets download status 1 and posts the
     * face; any other status sets download status 0. In both cases the item is then added to the
     * change manager's update map.
     */
    @Override
    public void downloadResultCallBack(int status, TrafficCoverItem item) {
        String contentMsg = "setCardFaceApply downloadResultCallBack status=" + status;
        LogC.info(TAG, contentMsg);
        BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, contentMsg);
        item.getDownLoadData().setProgress(0);
        if (status == 0) {
            item.setDownloadStatus(1);
            ModelFactory.createPostCardFaceModelWithId(context, "huaweiCard", "solid").postCardFace(
                    item, lastCardId -> {
                        String contentMsg1 = "setCardFaceApply postModel lastCardFaceId is: " + lastCardId;
                        LogC.info(TAG, contentMsg1);
                        BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, contentMsg1);
                        // A non-empty last card id from the post is stored as the change manager's
                        // logic card number; an empty one leaves the stored value alone.
                        if (!StringUtil.isEmpty(lastCardId, true)) {
                            TrafficCoverItemChangeManager.getInstance().setLogicCardNo(lastCardId);
                        }
                    });
        } else {
            item.setDownloadStatus(0);
        }
        TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(item);
    }

    @Override
    public void cancelCardArt(Context context, String cardType, String cardFaceId) {
        // Unlike the four-argument overload, the post model is keyed by card type and only the
        // face id is passed on.
        ModelFactory.createPostCardFaceModel(context, cardType).applyCardArt(context, cardFaceId);
    }

    @Override
    public String getCardArt(Context context, String aid) {
        // Returns whatever JSON string the transport card model encodes for the aid, and also
        // writes it to the debug log.
        String albumCardsJson = new TrafficCardFaceModel("transportcard").getEncodedCardFace(context, aid);
        LogC.debug(TAG, "HwTransitOpenServiceJSApiImpl getCardArtUrl, result= " + albumCardsJson);
        return albumCardsJson;
    }

    /**
     * Loading runs on a pool thread and its callback switches to the UI thread. A null item only
     * finishes the stored context when it is an Activity; otherwise the detail activity is started
     * with the item, the H5 jump page type and the main service, and the Activity is finished
     * afterwards.
     */
    @Override
    public void jumpToCoverDetail(String mainService, List list, String cardId) {
        LoadCoverDetailRunnable loadCoverDetailRunnable = new LoadCoverDetailRunnable(context, cardId, mainService,
                item -> {
                    if (item == null) {
                        UIUtil.runOnUiThread(() -> {
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        });
                    } else {
                        UIUtil.runOnUiThread(() -> {
                            if (item == null) {
                                LogC.info(TAG, "jump2CoverDetailActivity faceItem null");
                            } else {
                                Intent intent = new Intent(context, BusCardCoverDetailActivity.class);
                                intent.putExtra("intent_key_traffic_item", item);
                                intent.putExtra("from", CardArtConstant.PageType.H5_JUMP);
                                intent.putExtra("mainService", mainService);
                                SafeStartActivityUtil.startContextActivity(context, intent);
                                if (context instanceof Activity) {
                                    ((Activity) context).finish();
                                }
                            }
                        });
                    }
                });
        // 使用后台线程异步执行,加载交通卡信息
        ThreadPoolFactory.executeByType(10010, TAG, "jumpToCardArtDetailActivity",
                loadCoverDetailRunnable);
    }

    @Override
    public void jumpToFastApp(String mainService, String productId) {
        Intent intent = new Intent(context, CoverFastAppJumpActivity.class);
        intent.putExtra("intent_bundle_productId", productId);
        // Example: a main service of "transportcard_x" contains the name but is not equal to it,
        // so the extra is set to "transportcard"; "transportcard" itself or an unrelated service
        // adds no mainService extra.
        if (mainService.contains("transportcard") && !TextUtils.equals("transportcard", mainService)) {
            intent.putExtra("mainService", "transportcard");
        }
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    @Override
    public void dealServiceCardJump(Context context, HashMap<String, String> data, String tag) {
        // Click handling runs before the click report, and both use the caller's context rather
        // than the stored one.
        ServiceCardUtil.handleCardClick(context, data);
        ServiceCardUtil.reportCardClick(context, tag);
    }
}
