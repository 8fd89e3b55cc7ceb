/*
 * Gateway-backed card face model. Loading local bindings and albums is posted to the inherited
 * handler as runnables that report through the given callbacks. toCoverItems turns server face
 * items into cover items with display names and download status, reading the card number for the
 * status lookup from the local database, either by product or by face depending on protocol
 * version.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.SyncAlbumCallBack;
import com.huawei.wallet.cardart.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.model.runnable.GetGateWayAlbumRunnable;
import com.huawei.wallet.cardart.model.runnable.LoadGateWayLocalBindingResRunnable;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class GateWayCardArtModel extends TrafficCardFaceModel {
    public static final String TAG = "GateWayCardArtModel";

    public GateWayCardArtModel(String mainService) {
        super(mainService);
    }

    @Override
    public void loadLocalBindingRes(Context context, TrafficCardFaceModelCallBack trafficCardFaceModelCallBack) {
        LogC.info(TAG, "loadLocalBindingRes Start");
        // Work runs wherever the inherited handler delivers it; the callback, not this method,
        // carries the result.
        handler.post(new LoadGateWayLocalBindingResRunnable(context, this.serviceName, trafficCardFaceModelCallBack));
        LogC.info(TAG, "loadLocalBindingRes End");
    }

    @Override
    public void getCardFaceAlbum(Context context, String groupProductId, SyncAlbumCallBack callBack) {
        // Passes an empty version string; getCardFaceAlbumWithArgs is the variant that forwards
        // one.
        handler.post(new GetGateWayAlbumRunnable(context, groupProductId, this.serviceName, "", callBack));
    }

    @Override
    public void getCardFaceAlbumWithArgs(Context context, String groupProductId, String version, SyncAlbumCallBack callBack) {
        handler.post(new GetGateWayAlbumRunnable(context, groupProductId, this.serviceName, version, callBack));
    }

    @Override
    public List<TrafficCoverItem> toCoverItems(Context context, List<TrafficCardFaceItem> list, CardBean cardBean) {
        // Defaults: no material prefix, protocol version "digital" and no change tracking.
        return toCoverItems(context, list, cardBean, false, "digital", false);
    }

    @Override
    public List<TrafficCoverItem> toCoverItems(Context context, List<TrafficCardFaceItem> items, CardBean cardBean, boolean showCardFaceMaterialPrefix, String protocolVersion, boolean updateChange) {
        List<TrafficCoverItem> coverItems = new ArrayList<>();
        String cardNo = "";
        // With no card bean or an empty card id, cardNo stays empty and no database lookup
        // happens.
        String id = cardBean != null ? cardBean.getCardId() : cardNo;
        if (!TextUtils.isEmpty(id)) {
            if (CardArtUtils.isNewProtocolVersion(protocolVersion)) {
                cardNo = TrafficCardFaceDbManager.getInstance(context).getCardNumByProduct(id);
            } else {
                cardNo = TrafficCardFaceDbManager.getInstance(context).getCardNumByFace(id);
            }
        }
        // Items failing isCardFaceAvailable are dropped, and an empty input gives an empty list.
        // The display name is written onto the caller's TrafficCardFaceItem before the item is
        // wrapped.
        for (TrafficCardFaceItem item : items) {
            if (CardArtUtils.isCardFaceAvailable(item, Boolean.FALSE)) {
                item.setCardFaceDisplayName(item.getCardFaceName());
                if (showCardFaceMaterialPrefix && context != null) {
                    // With the prefix, the name is formatted from material and face name through
                    // transportation_cover_name; without a context the plain name stays.
                    item.setCardFaceDisplayName(context.getString(R.string.transportation_cover_name, new Object[]{item.getCardFaceMaterial(), item.getCardFaceName()}));
                }
                TrafficCoverItem coverItem = new TrafficCoverItem(item);
                // Only items with stock above zero are registered for later updates, and only when
                // updateChange is set.
                if (updateChange && coverItem.getCardFaceStockNum() > 0) {
                    TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(coverItem);
                }
                int status = getDownloadStatus(context, cardNo, item);
                coverItem.setDownloadStatus(status);
                // An item counts as applied exactly when its download status is 2.
                coverItem.setApplied(status == 2);
                coverItems.add(coverItem);
            }
        }
        return coverItems;
    }

    public void loadAlbumFiltered(Context context, String groupProductId, String protocolVersion, boolean isUserBind, SyncAlbumCallBack callBack) {
        // Uses the runnable's other constructor, which also takes the protocol version and the
        // isUserBind flag.
        handler.post(new GetGateWayAlbumRunnable(context, groupProductId, callBack, this.serviceName, protocolVersion, isUserBind));
    }
}
