/*
 * Builds and launches the intent that opens the account app's real-name verification screen,
 * optionally telling it which verification types to offer. buildRealNameIntent gathers the enabled
 * types from a RealNameModeBean into one JSON object through nested addAuthTypeIfShow calls and
 * passes it as the addAuthTypeList extra; startRealNameActivity starts it for a result from a
 * fragment. A single shared instance is created lazily.
 */
package com.huawei.wallet.superaccesscard.utils;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.superaccesscard.beanmodel.RealNameModeBean;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameUtil {
    public static final String LOG_TAG = "RealNameUtil";
    public static final byte[] LOCK = new byte[0];
    public static volatile RealNameUtil instance;

    public static RealNameUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new RealNameUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Adds authTypeName with value "1" to the given object when isShow is true and returns that
     * same object, so the calls can be nested; a JSONException is logged and the object is
     * returned unchanged.
     */
    public final JSONObject addAuthTypeIfShow(String authTypeName, boolean isShow, JSONObject addAutiTypeBeanList) {
        JSONObject addAutiTypeBeanList2 = addAutiTypeBeanList;
        if (isShow) {
            try {
                addAutiTypeBeanList2.put(authTypeName, "1");
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "setModeIsShow JSONException", false);
            }
        }
        return addAutiTypeBeanList2;
    }

    public final SafeIntent buildRealNameIntent(RealNameModeBean realNameModeBean) {
        JSONObject addAutiTypeBeanList = null;
        if (realNameModeBean != null) {
            // The innermost call runs first, so keys are added in the order EID, MANUAL, BINDBANK,
            // OCR, INPUT, FACE, each only when its flag is set; a bean with only OCR and FACE set
            // yields {"OCR":"1","FACE":"1"}.
            addAutiTypeBeanList = addAuthTypeIfShow("FACE",
                realNameModeBean.isFace(), addAuthTypeIfShow("INPUT",
                realNameModeBean.isInput(), addAuthTypeIfShow("OCR",
                realNameModeBean.isOcr(), addAuthTypeIfShow("BINDBANK",
                realNameModeBean.isBindbank(), addAuthTypeIfShow("MANUAL",
                realNameModeBean.isManual(),
                addAuthTypeIfShow("EID",
                realNameModeBean.isEid(), new JSONObject()))))));
        }
        SafeIntent intent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse("hwid://com.huawei.hwid/realNameInfo")));
        // The extra is left out when the bean is null or no type is enabled.
        if (!(addAutiTypeBeanList == null || addAutiTypeBeanList.length() == 0)) {
            intent.putExtra("addAuthTypeList", addAutiTypeBeanList.toString());
        }
        // Restricting the intent to one package means only that app can resolve it.
        intent.setPackage("com.huawei.hwid");
        return intent;
    }

    /**
     * requestCode identifies the result when it comes back to the fragment.
     */
    public void startRealNameActivity(Fragment fragment, RealNameModeBean realNameModeBean, int requestCode) {
        SafeStartActivityUtil.startSupportFragmentForResultPlain(fragment, buildRealNameIntent(realNameModeBean), requestCode);
    }
}
