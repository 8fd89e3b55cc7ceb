/*
 * Looks up the large bank picture resource id for the bank number saved when the service was
 * opened. The lookup uses a static map that is filled once when the class loads.
 */
package com.huawei.dcep.base.util.ui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.dcep.R;
import com.huawei.dcep.base.util.sp.DcepSpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行图片工具类
 */
public class BankPicUtils {
    // 中行大图
    private static final int DCEP_BOC_PIC = R.drawable.dcep_boc_icon;
    //农行大图
    private static final int DCEP_ABC_PIC = R.drawable.dcep_abc_icon;
    //工行大图
    private static final int DCEP_ICBC_PIC = R.drawable.dcep_icbc_icon;
    //建行大图
    private static final int DCEP_CCB_PIC = R.drawable.dcep_ccb_icon;
    //邮储大图
    private static final int DCEP_PSBC_PIC = R.drawable.dcep_psbc_icon;
    //银行编号与大图的对应关系
    private static Map<String, Integer> bigIconMap = new HashMap<>();

    static {
        // Two keys point to the same picture, so "104" and "C1010411000013" resolve identically.
        bigIconMap.put("C1010411000013", DCEP_BOC_PIC);
        bigIconMap.put("104", DCEP_BOC_PIC);
        bigIconMap.put("C1010311000014", DCEP_ABC_PIC);
        bigIconMap.put("C1010211000012", DCEP_ICBC_PIC);
        bigIconMap.put("C1010511003703", DCEP_CCB_PIC);
        bigIconMap.put("C1040311005293", DCEP_PSBC_PIC);
    }

    /**
     * 获取银行图片ResourceId
     *
     * @param context 上下文
     */
    public static int getBigBankPic(Context context) {
        String bankCard = DcepSpUtil.getInstance(context).getDcepCreateBankNo();
        // A null or empty number, or one missing from the map, returns 0, which is never a valid
        // resource id. The key loop matches with equals, so it gives the same result as a direct
        // map lookup.
        if (!TextUtils.isEmpty(bankCard)) {
            for (String key : bigIconMap.keySet()) {
                if (bankCard.equals(key)) {
                    return bigIconMap.get(bankCard);
                }
            }
        }
        return 0;
    }

}
