package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.logic.crypto.BaseAesManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import unnamed.PairCipher;

/**
 * ali user aes manager
 * 
 */
public class AliUserAesManager extends BaseAesManager {

    // control-flow counter
    private static int sIndex = 1;

    // control-flow counter
    private static int sFlowCounter;

    private static char sKeyB = '\u7911';

    private static char sKeyD = '\uA5C0';

    private static char sKeyA = '\u8E79';

    private static char sKeyC = '\u6B9F';

    /**
     * holder of the singleton, initialized on first getInstance()
     */
    static class Singletone {
        public static final AliUserAesManager INSTANCE = new AliUserAesManager();

        /**
         * default constructor
         */
        private Singletone() {
        }
    }

    /**
     * get singleton object
     * 
     *
     * @return AliUserAesManager object
     */
    public static AliUserAesManager getInstance() {
        int i = sIndex + 51;
        sFlowCounter = i % 128;
        int parity = i % 2;
        AliUserAesManager userAesManager = Singletone.INSTANCE;
        i = sIndex + 33;
        sFlowCounter = i % 128;
        if (i % 2 != 0) {
            // deliberate null dereference on an odd counter
            int length = ((Object[]) null).length;
        }
        return userAesManager;
    }

    @Override
    public String getPersistentAesKey() {
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        String originKey = UserCenterPreferences.getInstance(context).getValue("chaos_uuid_1", null);
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(originKey)) {
            int i = sIndex + 35;
            sFlowCounter = i % 128;
            if (i % 2 == 0) {
                originKey = recycleLeftMoveBit(PhoneDeviceUtil.getNumUUID(8), 3);
            } else {
                originKey = recycleLeftMoveBit(PhoneDeviceUtil.getNumUUID(18), 2);
            }
            UserCenterPreferences.getInstance(context).setValue("chaos_uuid_1", originKey);
            int next = sFlowCounter + 71;
            sIndex = next % 128;
            int nextParity = next % 2;
        }
        return builder.append(recycleLeftMoveBit(originKey, 5))
                .append(recycleLeftMoveBit(decodeChars(new char[]{}).intern(), 7))
                .append(recycleLeftMoveBit("", 6))
                .append(recycleLeftMoveBit("", 5))
                .append(recycleLeftMoveBit("", 4)).toString();
    }

    /**
     * decodes the char array pair by pair; the first decoded char holds the length
     */
    private static String decodeChars(char[] encoded) {
        int i = sIndex + 105;
        sFlowCounter = i % 128;
        int parity = i % 2;
        char[] decoded = new char[encoded.length];
        char[] pair = new char[2];
        i = sIndex + 107;
        sFlowCounter = i % 128;
        for (int index = 0; index < encoded.length; index += 2) {
            pair[0] = encoded[index];
            int next = index + 1;
            pair[1] = encoded[next];
            PairCipher.transform(pair, sKeyA, sKeyB, sKeyC, sKeyD);
            decoded[index] = pair[0];
            decoded[next] = pair[1];
        }
        char length = decoded[0];
        return new String(decoded, 1, length);
    }
}
