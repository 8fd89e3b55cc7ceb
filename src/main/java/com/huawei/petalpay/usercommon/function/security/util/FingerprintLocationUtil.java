/*
 * Chooses which fingerprint prompt drawable to show, based on where the sensor sits on this device
 * model. initFingerPrintMap first restores the last known type from shared preferences into a
 * static field. It then runs the CUST_BUS / OUTSIDE_FINGER_CATEGORY parameter query on a pool
 * thread, parses the description as FingerPrintLocationModel, looks up Build.MODEL in its side,
 * home and back lists, and stores the result in both the field and the preferences.
 * getFingerprintViewId reads that field, so it returns the restored or default image until the
 * query finishes.
 */
package com.huawei.petalpay.usercommon.function.security.util;

import android.content.Context;
import android.os.Build;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.security.model.bean.FingerPrintLocationModel;

import java.util.List;

public class FingerprintLocationUtil {
    private static final String TAG = "FingerprintLocationUtil";

    private static final String SP_FINGERPRINT_TYPE = "sp_fingerprint_type";

    /**
     * Volatile because the background task writes it while other threads read it; it starts as
     * TYPE_UNKNOWN, which maps to the generic fingerprint drawable.
     */
    private static volatile FingerPrinterType mDeviceFingerLocationType = FingerPrinterType.TYPE_UNKNOWN;

    public static int getFingerprintViewId() {

        switch (mDeviceFingerLocationType) {
            case TYPE_SIDE:
                return R.drawable.ptetal_pay_verify_finger_side;
            case TYPE_HOME:
                return R.drawable.ptetal_pay_verify_finger_home;
            case TYPE_BACK:
                return R.drawable.ptetal_pay_verify_finger_back;
            default:
                // TYPE_UNKNOWN lands here and gets the generic drawable.
                return R.drawable.ic_fingerprint_petal;
        }
    }

    /**
     * 从参数获取指纹位置
     *
     * @param context 上下文
     */
    public static void initFingerPrintMap(final Context context) {
        // Loading from preferences before the query starts gives callers the stored type at once;
        // if init is never called, the field stays TYPE_UNKNOWN.
        mDeviceFingerLocationType = loadFromSp(context);
        ThreadPoolManagerUtils.execute(TAG, "initFingerPrintMap", new PetalPayRunnable() {
            @Override
            public void run() {
                QueryCommonParamsRequest request = new QueryCommonParamsRequest();
                ParamRequestBody body = new ParamRequestBody("CUST_BUS", "OUTSIDE_FINGER_CATEGORY");
                request.addParamBody(body);
                //该接口不需要获取账户列表
                request.setNeedBankList(false);
                QueryCommonParamsResponse response =
                        new CommonServiceImp(context).queryCommonParamsInfo(request);
                // A failed response leaves the field and the stored value unchanged; on success,
                // only the first parameter's description is parsed.
                if (response != null && response.isSuccess()) {
                    List<ParamInfo> list = response.getParaList();
                    if (!CollectionUtil.isEmpty(list)) {
                        String result = list.get(0).getParamDesc();
                        FingerPrintLocationModel model = StringUtil.fromJson(result, FingerPrintLocationModel.class);
                        // A parsed model whose lists do not include this device still overwrites
                        // the stored type with TYPE_UNKNOWN.
                        if (model != null) {
                            //判断机型所属的指纹类型，优先级，如果当前型号存在多个指纹表，取第一个找到的指纹表
                            mDeviceFingerLocationType = getTypeFromDic(model);
                            updateSp(context, mDeviceFingerLocationType);
                        }
                    }
                    LogPetalPay.info(TAG, "initFingerPrintMap finish");
                }
            }

            // The lists are checked side first, then home, then back, so a model named in several
            // lists gets the first match; e.g. a model in both the home and back lists is
            // TYPE_HOME. Matching is exact and case-sensitive through List.contains.
            private FingerPrinterType getTypeFromDic(FingerPrintLocationModel model) {
                String deviceName = Build.MODEL;
                if (inModelList(model.getSide(), deviceName)) {
                    return FingerPrinterType.TYPE_SIDE;
                }
                if (inModelList(model.getHome(), deviceName)) {
                    return FingerPrinterType.TYPE_HOME;
                }
                if (inModelList(model.getBack(), deviceName)) {
                    return FingerPrinterType.TYPE_BACK;
                }
                return FingerPrinterType.TYPE_UNKNOWN;
            }

            private boolean inModelList(List<String> list, String model) {
                return list != null && list.contains(model);
            }
        });
    }

    /**
     * 从sp获取指纹信息
     *
     * @param context 上下文
     * @return 指纹类型
     */
    private static FingerPrinterType loadFromSp(Context context) {
        // A missing preference, or a stored number that matches no enum value, gives TYPE_UNKNOWN.
        int type = PetalPaySharePreference.getInstance(context).getInt(SP_FINGERPRINT_TYPE,
                FingerPrinterType.TYPE_UNKNOWN.getType());
        for (FingerPrinterType item: FingerPrinterType.values()) {
            if (type == item.getType()) {
                return item;
            }
        }
        return FingerPrinterType.TYPE_UNKNOWN;
    }

    /**
     * 更新到sp
     *
     * @param context 上下文
     * @param type 指纹类型
     */
    private static void updateSp(Context context, FingerPrinterType type) {
        PetalPaySharePreference.getInstance(context).putInt(SP_FINGERPRINT_TYPE,
                type.getType());
    }

    /**
     * 指纹类型enum
     */
    public enum FingerPrinterType {
        /**
         * These numbers are what is written to preferences, so changing them changes how earlier
         * stored values are read back.
         */
        TYPE_SIDE(1),
        TYPE_HOME(2),
        TYPE_BACK(3),
        TYPE_UNKNOWN(4);

        private final int mType;

        FingerPrinterType(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }
}
