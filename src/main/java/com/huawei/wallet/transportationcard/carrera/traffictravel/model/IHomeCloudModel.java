/*
 * Declares how home list items are built from cloud card records, activity cards, Bundles and
 * cross-device wear data. It also defines the string keys for card counts and card lists. It holds
 * no state; implementations decide how the keys are used.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.model;

import android.content.Context;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.wallet.base.crossdevice.api.OnCrossDeviceWearDataFromTrafficCallBack;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;

import java.util.List;
import java.util.Map;

public interface IHomeCloudModel {

    /**
     * The keys come in count and list pairs for cloud, free, share and apply-refund cards.
     */
    public static final String KEY_CLOUD_CARD_COUNT = "cloudCardCount";

    public static final String KEY_FREE_CARD_COUNT = "freeCardCount";

    public static final String KEY_SHARE_CARD_COUNT = "shareCardCount";

    public static final String KEY_APPLY_REFUND_CARD_COUNT = "applyRefundCardCount";

    public static final String KEY_CLOUD_CARD_LIST = "cloudCardList";

    public static final String KEY_FREE_CARD_LIST = "freeCardList";

    public static final String KEY_SHARE_CARD_LIST = "shareCardList";

    public static final String KEY_APPLY_REFUND_CARD_LIST = "applyRefundCardList";

    /**
     * Builds list items from cloud card records together with a device list, an update time, a
     * source string and a map of remote task data with String keys.
     */
    List<TrafficCardListItem> buildCloudCard(String source, long updateTime, List<TrafficCardItem> cloudCards, List<Device> devices, Map<String, RemoteTaskData> remoteTasks);

    List<TrafficCardListItem> buildActivityCardItems(List<ActivityCardInfo> activityCards);

    /**
     * Wear data is handed back through the given callback rather than returned.
     */
    void fetchWearCardData(Context context, OnCrossDeviceWearDataFromTrafficCallBack callBack, int requestType);

    List<TrafficCardListItem> parseBundleCardItems(Bundle bundle);
}
