/*
 * Adds the traffic-card rules for applying a card face on top of PostCardFaceModel. It uses the
 * context, productId, mainService and applyCallBack fields it inherits from that base class. After
 * a binding change, addBindingRelation and removeBindingRelation decide whether to fire
 * applyCallBack and whether to queue the face in TrafficCoverItemChangeManager. prepareCoverItem
 * draws the product's logo onto static faces before they are used. sendRequest posts the chosen
 * face to the card server. Both of those methods look up the product by productId in
 * WalletCardInfoDBManager, and the issuer id comes from that lookup.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.draw.CoverDrawLogoSingleModel;
import com.huawei.wallet.cardart.sync.model.draw.TrafficBitmapProvider;
import com.huawei.wallet.cardart.sync.model.server.PostCardFaceResRequest;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;
import java.util.ListIterator;

public class TrafficCardPostCardFaceModelImpl extends PostCardFaceModel {
    public static final String TAG = "TrafficCardPostCardFaceModelImpl";

    /**
     * Passes both arguments to the base model; productId is the key for the product lookups in
     * prepareCoverItem and sendRequest.
     */
    public TrafficCardPostCardFaceModelImpl(Context context, String productId) {
        super(context, productId);
    }

    @Override
    public void addBindingRelation(TrafficCardFaceDbManager dbManager, String faceId, TrafficCoverItem coverItem) {
        List<String> boundCardNums;
        LogC.info(TAG, "dealApplingTagNoTargetCard start");
        // The list is pruned in place below, so the size check after the loop counts only cards
        // that still exist.
        boundCardNums = dbManager.getBoundCardNums(faceId);
        if (!ListUtils.isEmpty(boundCardNums)) {
            LogC.info(TAG, "dealApplingTagNoTargetCard list size " + boundCardNums.size());
            // Drop bound card numbers that no longer refer to an existing card
            ListIterator<String> listIterator = boundCardNums.listIterator();
            // Removing through the ListIterator lets entries be dropped during the traversal
            // itself.
            while (listIterator.hasNext()) {
                if (!TrafficCoverProductsUtils.isCardExist(this.context, listIterator.next())) {
                    LogC.info(TAG, "dealApplingTagNoTargetCard logic remove");
                    listIterator.remove();
                }
            }
        }

        // Only notify when at most one card is still bound to this face
        if (this.applyCallBack != null && !ListUtils.isEmpty(boundCardNums) && boundCardNums.size() <= 1) {
            LogC.info(TAG, "dealApplingTagNoTargetCard lastFaceId " + faceId);
            this.applyCallBack.onCardFaceApplied(faceId);
            // Queues the face for an update through the shared change manager, right after the
            // callback.
            TrafficCoverItemChangeManager.getInstance().addNeedUpdateItem(this.context, faceId, false, 1, null);
        }
        LogC.info(TAG, "dealApplingTagNoTargetCard end");
    }

    @Override
    public void removeBindingRelation(TrafficCardFaceDbManager dbManager, String faceId) {
        LogC.info(TAG, "dealApplingTagWithTargetCard start");
        // There is no bound-card check here, unlike addBindingRelation: any call with a callback
        // set notifies and queues the face.
        if (this.applyCallBack != null) {
            LogC.info(TAG, "addBindingRelate lastFaceId " + faceId);
            this.applyCallBack.onCardFaceApplied(faceId);
            TrafficCoverItemChangeManager.getInstance().addNeedUpdateItem(this.context, faceId, false, 1, null);
        }
        LogC.info(TAG, "dealApplingTagWithTargetCard end");
    }

    @Override
    public void prepareCoverItem(TrafficCoverItem coverItem) {
        // Animated faces and faces with logo color 3 or group 2 get no drawn logo
        if (!(coverItem.getCardFaceUrl().endsWith("gif") || coverItem.getLogoColor() == 3 || coverItem.getCardFaceGroup() == 2)) {
            // The logo needs the issuer's card type, reached through product info and then issuer
            // info; if either row is missing, no logo is drawn and nothing is reported.
            CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(this.context).getCardProductInfo(this.productId);
            if (productInfo != null) {
                IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(productInfo.getIssuerId());
                if (issuerInfo != null) {
                    TrafficBitmapProvider provider = new TrafficBitmapProvider(this.productId, issuerInfo.getCardType().intValue(), coverItem.getLogoColor());
                    CoverDrawLogoSingleModel.getInstance().drawCardLogo(this.context, this.mainService, this.productId, coverItem.getCardFaceId(), provider);
                }
            }
        }
    }

    @Override
    public CardServerBaseResponse sendRequest(PostCardFaceResRequest resRequest) {
        // The fully qualified name is needed because the parameter's PostCardFaceResRequest is a
        // different class with the same simple name.
        com.huawei.nfc.carrera.server.card.request.PostCardFaceResRequest serverRequest = new com.huawei.nfc.carrera.server.card.request.PostCardFaceResRequest();
        CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(this.context).getCardProductInfo(this.productId);
        // A product missing from the local database still sends the request, just with a null
        // issuer id.
        serverRequest.setIssuerId(productInfo == null ? null : productInfo.getIssuerId());
        serverRequest.setFaceProductId(this.productId);
        serverRequest.setCardFaceId(resRequest.getCardFaceId());
        serverRequest.setLogicCardNo(resRequest.getLogicCardNo());
        // The server's response is returned unchanged, so any error handling is left to the
        // caller.
        return new CommonCardServer(this.context, "TransportationCard").postCardFaceRes(serverRequest);
    }
}
