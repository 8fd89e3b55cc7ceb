/*
 * Binds a chosen cover to a Huawei card. bindCardFace reads the card's current digital and solid
 * bindings from TrafficCardFaceDbManager and clears the old ones. It then stores the new binding
 * and face, refreshes the transportation card info and the cover resource cache, and tells the
 * server. With no earlier binding it applies the cover directly; otherwise a pool task sends an
 * unapply request for each old face id and then applies the new one. The card source decides how
 * the binding row is stored and whether the solid path takes part.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 华为卡 卡面绑定model
 *
 */

public class HuaweiCardPostCardFaceModelImpl extends GateWayPostCardFaceModelImpl
{

    public static final String TAG = "HuaweiCardPostCardFaceModelImpl";

    public HuaweiCardPostCardFaceModelImpl(Context paramContext, String paramString1,
            String paramString2)
    {
        super(paramContext, paramString1, paramString2);
    }

    public HuaweiCardPostCardFaceModelImpl(Context paramContext, String paramString)
    {
        super(paramContext, paramString);
    }

    @Override
    public void saveCardFaceItem()
    {
        // Non-solid sources store the binding with addCardNumBind and solid ones with
        // saveCardNumBind; bindCardFace calls this only after the old bindings have been removed.
        if (!CardArtUtils.isSolidCategory(this.cardSource))
        {
            TrafficCardFaceDbManager.getInstance(this.context)
                    .addCardNumBind(this.trafficCoverItem);
        }
        else
        {
            TrafficCardFaceDbManager.getInstance(this.context)
                    .saveCardNumBind(this.trafficCoverItem);
        }
    }

    @Override
    public TrafficCardFaceItem queryCardFaceItem(String cardFaceId)
    {
        return TrafficCardFaceDbManager.getInstance(this.context)
                .getCardNumBindByFaceId(cardFaceId);
    }

    /**
     * Runs the unapply-then-apply sequence on a pool thread, so bindCardFace returns before those
     * requests finish and gets no result back.
     */
    public final void postUnApplyForApplyNewAsync(List<String> labelAndSolidListBindedCardId,
            String cardFaceId, String logicCardNo, String pdtGroupId, String cardFaceUrl)
    {
        WalletRunnable runnable = () ->
        {
            runPostUnApplyForApplyNew(labelAndSolidListBindedCardId, logicCardNo, pdtGroupId,
                    cardFaceId, cardFaceUrl);
        };

        ThreadPoolFactory.executeByType(10010,
                TAG, "postUnApplyForApplyNew", runnable);

    }


    /**
     * Sends one request of type 5 for each old face id that StringUtil does not report empty or
     * blank, logging and reporting each return code. postApplyCover is called only after the loop,
     * so the new cover is applied after every old face has been sent for removal.
     */
    public final void runPostUnApplyForApplyNew(List<String> labelAndSolidListBindedCardId,
            String logicCardNo, String pdtGroupId, String cardFaceId, String cardFaceUrl)
    {
        String log;
        for (int i = 0; i < labelAndSolidListBindedCardId.size(); i++)
        {
            if (!StringUtil.isEmptyOrBlank(labelAndSolidListBindedCardId.get(i), true))
            {
                log = "run postUnApplyForApplyNew result = " + sendCardFaceRequest(5,
                        labelAndSolidListBindedCardId.get(i), logicCardNo, pdtGroupId)
                        .getReturnCode();
                LogC.info(TAG, log);
                BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, log);
            }
        }

        postApplyCover(cardFaceId, pdtGroupId, logicCardNo, cardFaceUrl);
    }


    @Override
    public void bindCardFace(TrafficCoverItem trafficCoverItem, boolean isSolidLocalInfo)
    {
        TrafficCardFaceDbManager manager = TrafficCardFaceDbManager.getInstance(this.context);

        // 数字路径
        String lastBindedCardId = manager
                .getCardNumByFace((trafficCoverItem).getLogicCardNo());
        // 实体路径
        String solidBindedCardId = manager.getSolidBinding(trafficCoverItem.getLogicCardNo());
        String log = "dealApplyCoverLogic lastDigitalFaceId:" + lastBindedCardId
                + ",lastSolidFaceId:" + solidBindedCardId;

        LogC.info(TAG, log);
        BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, log);
        // Rebinding the face already on the digital path does nothing: no row is removed or stored
        // and no request is sent. The solid binding is not compared here.
        if (TextUtils.equals(lastBindedCardId, trafficCoverItem.getCardFaceId()))
        {
            LogC.info(TAG, "dealApplyCoverLogic: lastFaceId equals current");
            return;
        }

        // 数字路径
        removeBindingRelation(manager, lastBindedCardId);


        // The solid-path binding is cleared only for solid card sources; for other sources it
        // stays in place.
        if (CardArtUtils.isSolidCategory(this.cardSource))
        {
            // 实体路径
            removeBindingRelation(manager, solidBindedCardId);
        }

        // Local storage and the card info refresh happen before any server request is made.
        saveCardFaceItem();

        TrafficCardFaceDbManager.getInstance(this.context).insertCardFace(trafficCoverItem);
        Router.getCardInfoManager(this.context).refreshCardInfo("transportationCard");
        TrafficCoverRescManager.getInstance(this.context).addBinding(trafficCoverItem.getLogicCardNo(), trafficCoverItem);

        // With no previous binding on either path, the cover is applied directly on this thread.
        // Otherwise the old faces are unapplied and the new one applied asynchronously. Both use
        // productId, the group product the cover is applied for.
        if (StringUtil.isEmptyOrBlank(lastBindedCardId, true) &&
                StringUtil.isEmptyOrBlank(solidBindedCardId, true))
        {
            postApplyCover(trafficCoverItem.getCardFaceId(), this.productId,
                    trafficCoverItem.getLogicCardNo(), trafficCoverItem.getCardFaceUrl());
        }
        else
        {
            // Example: digital id "A" and solid id "B" on a solid source give ["A", "B"]. On a
            // non-solid source with digital id "" and solid id "B", the list is [""]; the loop
            // skips that entry, so only the apply request goes out.
            List<String> labelAndSolidListBindedCardId = new ArrayList<>();
            labelAndSolidListBindedCardId.add(lastBindedCardId);
            if (CardArtUtils.isSolidCategory(this.cardSource))
            {
                labelAndSolidListBindedCardId.add(solidBindedCardId);
            }

            postUnApplyForApplyNewAsync(labelAndSolidListBindedCardId,
                    trafficCoverItem.getCardFaceId(),
                    trafficCoverItem.getLogicCardNo(), this.productId,
                    trafficCoverItem.getCardFaceUrl());
        }
    }
    @Override
    public void clearCardFaceBinding(TrafficCardFaceItem trafficCardFaceItem)
    {
        // Deletion is keyed by the item's logical card number, not by its face id.
        TrafficCardFaceDbManager.getInstance(this.context).deleteCardNumBindsByProduct(
                trafficCardFaceItem.getLogicCardNo());
    }
}
