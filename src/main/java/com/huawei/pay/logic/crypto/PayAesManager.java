/*
 * Builds the pay module's AES key string by joining five transformSegment results. One comes from
 * a random per-device value kept in preferences under uuidPrefKey, and four come from fixed
 * strings.
 */
package com.huawei.pay.logic.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.logic.crypto.BaseAesManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class PayAesManager extends BaseAesManager {

    /**
     * preference的key值
     */
    public static final String uuidPrefKey = "chaos_uuid_1";

    /**
     * 密钥片段A
     */
    public static final String segmentA = "6AA326";

    /**
     * 密钥片段B
     */
    public static final String segmentB = "584764";

    /**
     * The JVM creates instance once, on first use of this holder through getInstance.
     */
    public static class Singletone {
        public static final PayAesManager instance = new PayAesManager();

    }

    public static PayAesManager getInstance() {
        return Singletone.instance;
    }

    /**
     * 获取加解密的秘钥
     *
     * @return 加解密秘钥
     */
    @Override
    public String generateAesKey() {
        Context context = BaseCommonContext.getInstance().getContext();
        String aesKey = UserCenterPreferences.getInstance(context).getString(uuidPrefKey, null);
        StringBuilder key = new StringBuilder();
        if (TextUtils.isEmpty(aesKey)) {
            // 首次使用时生成并保存
            aesKey = transformSegment(PhoneDeviceUtil.generateRandomString(8), 3);
            UserCenterPreferences.getInstance(context).putString(uuidPrefKey, aesKey);
        }
        // The saved value is transformed again here, with a different count than when it was
        // saved. The key stays the same across calls only while the preference survives and this
        // append order is unchanged.
        key.append(transformSegment(aesKey, 5))
                .append(transformSegment("5c3ad4", 7))
                .append(transformSegment("c5e384", 6))
                .append(transformSegment(segmentA, 5))
                .append(transformSegment(segmentB, 4));

        return key.toString();
    }
}
