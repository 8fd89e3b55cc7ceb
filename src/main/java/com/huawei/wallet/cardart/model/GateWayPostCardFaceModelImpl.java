/*
 * Gateway variant of the post-card-face model. previewCardFace loads the stored face by id and
 * hands it to the inherited apply logic, or shows a URL dialog when the database has no such face.
 * addBindingRelation and removeBindingRelation tell applyCallBack which face or card changed and
 * queue update entries in TrafficCoverItemChangeManager. sendRequest posts to the wallet gateway.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.sync.model.server.GateWayPostTask;
import com.huawei.wallet.cardart.sync.model.server.PostCardFaceResRequest;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class GateWayPostCardFaceModelImpl extends PostCardFaceModel {
    public static final String TAG = "GateWayPostCardFaceModelImpl";

    public GateWayPostCardFaceModelImpl(Context context, String service) {
        super(context, service);
    }

    public GateWayPostCardFaceModelImpl(Context context, String service, String bindingCardNo) {
        super(context, service, bindingCardNo);
    }

    @Override
    public void previewCardFace(TrafficCoverItem recoverItem, ApplyCardFaceCallBack callBack) {
        LogC.info(TAG, "handleRecoverDefault Start");
        // Preview mode and the item are stored on inherited fields before anything is applied.
        this.isPreview = true;
        this.trafficCoverItem = recoverItem;
        TrafficCardFaceItem trafficCardFaceItem = queryCardFaceItem(recoverItem.getCardFaceId());
        if (trafficCardFaceItem != null) {
            // The card type comes from the preview item and overrides the stored row's value
            // before applying.
            trafficCardFaceItem.setCardType(recoverItem.getCardType());
            applyCardFaceItem(trafficCardFaceItem, callBack);
        } else {
            // Without a stored row, only the resource name is available, and it is shown in the
            // URL dialog.
            showCardFaceUrlDialog(recoverItem.getCardArtResource().getResourceName());
        }
        LogC.info(TAG, "handleRecoverDefault End");
    }

    public TrafficCardFaceItem queryCardFaceItem(String cardFaceId) {
        return TrafficCardFaceDbManager.getInstance(this.context).getCardFaceByFaceId(cardFaceId);
    }

    @Override
    public void addBindingRelation(TrafficCardFaceDbManager trafficCardFaceDbManager, String cardFaceId, TrafficCoverItem trafficCoverItem) {
        LogC.info(TAG, "dealApplingTagNoTargetCard start");
        // Bound card numbers for the face are narrowed below to the cards currently known for
        // mainService. If none are known, the list becomes empty.
        List<String> cardNoList = trafficCardFaceDbManager.getBoundCardNums(cardFaceId);
        List<CardBean> list = InvokeParamsManager.getInstance().getCards(this.mainService);
        List<String> bindcardlist = new ArrayList<>();
        if (!ListUtils.isEmpty(list)) {
            LogC.info(TAG, "dealApplingTagNoTargetCard list size " + list.size());
            ListIterator<CardBean> cardBeanListIterator = list.listIterator();
            while (cardBeanListIterator.hasNext()) {
                bindcardlist.add(cardBeanListIterator.next().getCardId());
            }
        }
        if (!ListUtils.isEmpty(cardNoList)) {
            cardNoList.retainAll(bindcardlist);
        }
        // Example: bound A, B and C with known cards A and B leaves [A, B]. Size 2 takes this
        // branch, and removing the item's own card A leaves B as defaultCardNo. Bound A with known
        // A leaves one card, so with a callback present the else branch runs and queues the face
        // with false and no card.
        if (this.applyCallBack == null || cardNoList == null || cardNoList.size() >= 2) {
            String defaultCardNo = "";
            if (!ListUtils.isEmpty(cardNoList)) {
                cardNoList.remove(trafficCoverItem.getLogicCardNo());
            }
            if (!ListUtils.isEmpty(cardNoList)) {
                defaultCardNo = cardNoList.get(0);
            }
            TrafficCoverItemChangeManager.getInstance().addNeedUpdateItem(this.context, cardFaceId, true, 1, defaultCardNo);
        } else {
            LogC.info(TAG, "dealApplingTagNoTargetCard lastFaceId " + cardFaceId);
            this.applyCallBack.onCardFaceApplied(cardFaceId);
            TrafficCoverItemChangeManager.getInstance().addNeedUpdateItem(this.context, cardFaceId, false, 1, null);
        }
        // In both branches a present callback finally receives the item's logic card number, after
        // any face id notice above.
        if (this.applyCallBack != null) {
            this.applyCallBack.onCardFaceApplied(trafficCoverItem.getLogicCardNo());
        }
        LogC.info(TAG, "dealApplingTagNoTargetCard end");
    }

    @Override
    public void removeBindingRelation(TrafficCardFaceDbManager trafficCardFaceDbManager, String cardFaceId) {
        LogC.info(TAG, "dealApplingTagWithTargetCard start");
        // Acts only when applyCallBack is set: the face id is reported, then queued with flag
        // false and no card.
        if (this.applyCallBack != null) {
            LogC.info(TAG, "addBindingRelate lastFaceId " + cardFaceId);
            this.applyCallBack.onCardFaceApplied(cardFaceId);
            TrafficCoverItemChangeManager.getInstance().addNeedUpdateItem(this.context, cardFaceId, false, 1, null);
        }
        LogC.info(TAG, "dealApplingTagWithTargetCard end");
    }

    @Override
    public void prepareCoverItem(TrafficCoverItem trafficCoverItem) {
    }

    @Override
    public CardServerBaseResponse sendRequest(PostCardFaceResRequest postRequest) {
        // Posts to the same gateway path that DownLoadModel uses for non-transport services and
        // returns the reply it gets back.
        return new GateWayPostTask(this.context, ServerUtil.buildServerUrl(this.context, "/api/v1/client/postCardFaceResource", "WalletGateway")).processTask(postRequest);
    }
}
