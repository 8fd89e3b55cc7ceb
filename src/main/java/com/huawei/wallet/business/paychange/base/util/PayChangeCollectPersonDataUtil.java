/*
 * Records collected-personal-information entries through CollectedPersonalInfoOperator's
 * insertData. Each report method builds a CollectedPersonalInfoBean from the caller's group and
 * type, with the person name as purpose and the mobile number as scene. The methods differ only in
 * content: type 1 carries no data, type 2 carries link fields, and type 3 carries one key/value
 * pair per record. initDeviceAndNetwork only triggers the Android-id and client-IP lookups and
 * discards what they return.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;

import androidx.annotation.RequiresApi;

import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.paychange.base.module.CollectPersonalInfo;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

@RequiresApi(api = 26)
public class PayChangeCollectPersonDataUtil {
    public static final String TAG = "PayChangeCollectPersonDataUtil";

    public static void initDeviceAndNetwork(Context context) {
        PhoneDeviceUtil.getAndroidId(context);
        NetworkUtil.getClientIp(context);
    }

    /**
     * Inserts one content-type 3 record per extras entry, with the given group and type. Null or
     * empty extras insert nothing.
     */
    public static void reportAggregatedInfo(CollectPersonalInfo collectPersonalInfo, int group, int type) {
        if (collectPersonalInfo.getExtras() == null) {
            return;
        }
        // Each entry becomes its own record, so extras with two entries insert two rows sharing
        // group, type, purpose and scene.
        for (Map.Entry<String, String> entry : collectPersonalInfo.getExtras().entrySet()) {
            CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(group).type(type).purpose(collectPersonalInfo.getPersonName()).scene(collectPersonalInfo.getMobileNo()).content(new CollectedPersonalContent().contentType(3).data(new CollectedPersonalAggregationContent().key(entry.getKey()).value(entry.getValue()))));
        }
    }

    public static void reportJumpInfo(CollectPersonalInfo collectPersonalInfo, int group, int type) {
        // Maps the info's status to linkType, message to linkName and detail to linkUrl.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(group).type(type).purpose(collectPersonalInfo.getPersonName()).scene(collectPersonalInfo.getMobileNo()).content(new CollectedPersonalContent().contentType(2).data(new CollectedPersonalJumpContent().linkType(collectPersonalInfo.getStatus()).linkName(collectPersonalInfo.getMessage()).linkUrl(collectPersonalInfo.getDetail()))));
    }

    public static void reportBasicInfo(CollectPersonalInfo collectPersonalInfo, int group, int type) {
        // Content type 1 is set with no data attached.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(group).type(type).purpose(collectPersonalInfo.getPersonName()).scene(collectPersonalInfo.getMobileNo()).content(new CollectedPersonalContent().contentType(1)));
    }
}
