/*
 * Reads issuer picture data from the private preferences file dcep_sp, where each issuer's value
 * is stored under dcep_issuer_pic_info_ plus its ID as |-separated entries. getPicInfo returns the
 * first entry with a given prefix, getPicName turns it into a file name and getPicColor parses a
 * hex color from it; getInstance supplies one shared instance.
 */
package com.huawei.wallet.ui.dcep;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.constant.DcepIssuerPicInfoConstant;

/**
 * 提供对发卡行相关数据处理接口
 *
 */
public class DcepIssuerPicInfoManager {
    public static final String TAG = "DcepIssuerPicInfoManager";

    public static final String spFileName = "dcep_sp";

    public static final byte[] lock = new byte[0];

    /**
     * volatile lets the double-checked test in getInstance see a fully built instance; the inner
     * check under the lock stops two threads that both saw null from each building one.
     */
    public static volatile DcepIssuerPicInfoManager instance;

    public SharedPreferences sharedPreferences;

    public DcepIssuerPicInfoManager() {
        sharedPreferences = BaseCommonContext.a().getSharedPreferences(spFileName, Context.MODE_PRIVATE);
    }

    /**
     * 获取DcepIssuerPicInfoManager的实例
     */
    public static DcepIssuerPicInfoManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DcepIssuerPicInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取发卡行相关信息
     */
    public final String getPicInfo(String issuerId, String prefix) {
        LogC.k(TAG, "getDcepIssuerPicInfo, issuerId: " + issuerId
                + ", prefix: " + prefix);
        if (TextUtils.isEmpty(issuerId) || TextUtils.isEmpty(prefix)) {
            LogC.e(TAG, "getDcepIssuerPicInfo, invalid params");
            return "";
        }

        String spKey = DcepIssuerPicInfoConstant.issuerPicInfoPrefix + issuerId;
        String spValue = sharedPreferences.getString(spKey, "");
        if (TextUtils.isEmpty(spValue)) {
            LogC.e(TAG, "getDcepIssuerPicInfo, sp is empty");
            return "";
        }

        // split takes a regex, so | is escaped; empty pieces, as from a||b, are skipped and the
        // first match in stored order wins.
        String[] values = spValue.split("\\|");
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (value.startsWith(prefix)) {
                LogC.k(TAG, "getDcepIssuerPicInfo, return success");
                return value;
            }
        }
        LogC.e(TAG, "getDcepIssuerPicInfo, No matching data");
        return "";
    }

    /**
     * 获取发卡行对应的颜色信息
     */
    public int getColor(String issuerId) {
        return getPicColor(issuerId);
    }

    public int getPicColor(String issuerId) {
        String picInfo = getPicInfo(issuerId, DcepIssuerPicInfoConstant.colorPrefix);
        if (TextUtils.isEmpty(picInfo)) {
            return 0;
        }

        String picColor = picInfo.substring(DcepIssuerPicInfoConstant.colorPrefix.length());
        int result = 0;
        try {
            // Parsing as long then narrowing keeps 8-digit ARGB values: FF336699 is 4281558681 as
            // long, too big for Integer.parseInt, and -13408615 as int. Unparsable text leaves 0,
            // as does a missing entry.
            result = (int) Long.parseLong(picColor, 16);
        } catch (NumberFormatException e) {
            LogC.e(TAG, "getPicColor, NumberFormatException");
        }
        LogC.a(TAG, "getPicColor, picColor: " + result);
        return result;
    }

    /**
     * 获取发卡行对应的，指定类型的图片名称
     */
    public String getPicName(String issuerId, String picTypePrefix) {
        String picInfo = getPicInfo(issuerId, picTypePrefix);
        if (TextUtils.isEmpty(picInfo)) {
            return "";
        }

        // For example, issuer X and entry dcep_card_list_a.png give X_dcep_card_list_a.png.
        String picName = issuerId + "_" + picInfo;
        LogC.a(TAG, "getPicName, picName: " + picName);
        return  picName;
    }
}
