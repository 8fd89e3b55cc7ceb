package com.huawei.petalpay.usercommon.base.util;

import android.content.Context;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.AssetsReadUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.usercommon.base.selectaddress.bean.PetalCareerBean;
import com.huawei.petalpay.usercommon.base.selectaddress.bean.PetalCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists that ship with the app, used when the server sends none.
 */
public final class LocalResUtil {
    private static final String OCCUPATION_FILE = "petalpay_occupation.json";

    private LocalResUtil() {
    }

    /**
     * Hands on the occupation list of the app's asset (a PetalCareerBean in JSON); an empty list
     * when the asset is missing or unreadable.
     */
    public static void loadOccupationList(Context context, Caller.One<List<PetalCategoryBean>> onLoaded) {
        if (onLoaded == null) {
            return;
        }
        PetalCareerBean career = StringUtil.fromJson(AssetsReadUtil.file2String(context, OCCUPATION_FILE),
                PetalCareerBean.class);
        List<PetalCategoryBean> list = career == null ? null : career.getCategory();
        onLoaded.onCall(list == null ? new ArrayList<>() : list);
    }
}
