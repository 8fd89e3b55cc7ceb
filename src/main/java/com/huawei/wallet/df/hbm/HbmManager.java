/*
 * Adapts the platform HBM SDK to the wallet's HbmApi interface. Each asynchronous call is
 * forwarded to the HbmSdkService singleton. Its HbmResult callback is turned into a DFHbmResult by
 * callResult and initResult, which copy the code, the detail code as status, and the payload. Most
 * callback methods return early with only a log line when the listener is null. init turns on the
 * SDK's provider component before initialising the SDK.
 */
package com.huawei.wallet.df.hbm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import com.huawei.hms.hbm.api.bean.req.HbmIntent;
import com.huawei.hms.hbm.api.bean.rsp.AgreementState;
import com.huawei.hms.hbm.api.bean.rsp.PubData;
import com.huawei.hms.hbm.sdk.HbmProvider;
import com.huawei.hms.hbm.sdk.HbmResult;
import com.huawei.hms.hbm.sdk.HbmSdkService;
import com.huawei.wallet.base.bundle.hbm.DFHbmListener;
import com.huawei.wallet.base.bundle.hbm.DFHbmResult;
import com.huawei.wallet.base.bundle.hbm.HbmApi;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HbmManager implements HbmApi {
    private static final String TAG = "HbmManager";
    private static volatile HbmManager instance;
    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * A null listener drops the result. A null HbmResult still calls the listener, with an empty
     * DFHbmResult. Otherwise the raw result becomes the data, and initResult adds the code and
     * status.
     */
    private void callResult(DFHbmListener dFHbmListener, HbmResult hbmResult) {
        if (dFHbmListener == null) {
            return;
        }
        DFHbmResult dFHbmResult2 = new DFHbmResult();
        if (hbmResult == null) {
            dFHbmListener.onResult(dFHbmResult2);
            return;
        }
        dFHbmResult2.setData(hbmResult.getResult());
        dFHbmListener.onResult(initResult(dFHbmResult2, hbmResult));
    }

    public static HbmManager getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new HbmManager();
                }
            }
        }
        return instance;
    }

    /**
     * Makes a new result when given null. It copies code and status only when HbmResult and its
     * HbmCode are both present, so missing codes leave the defaults untouched.
     */
    private DFHbmResult initResult(DFHbmResult dFHbmResult, HbmResult hbmResult) {
        if (dFHbmResult == null) {
            dFHbmResult = new DFHbmResult();
        }
        if (hbmResult == null || hbmResult.getHbmCode() == null) {
            return dFHbmResult;
        }
        dFHbmResult.setCode(hbmResult.getHbmCode().getCode());
        dFHbmResult.setStatus(hbmResult.getHbmCode().getDetailCode());
        return dFHbmResult;
    }

    private void openProvider(Context context) {
        LogC.debugWithFlag(TAG, "open hbm provider", false);
        ComponentName componentName = new ComponentName(context, HbmProvider.class);
        // The flags are PackageManager's ENABLED state with DONT_KILL_APP, so the provider is
        // switched on without stopping the app process.
        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
    }

    @Override
    public void enableChannel(boolean z, DFHbmListener<Void> dFHbmListener) {
        if (dFHbmListener == null) {
            LogC.error(TAG, "isHbmAvailable hbmListener is null");
        } else {
            // Forwards the boolean unchanged. The lambda keeps the listener and adapts the SDK
            // callback through callResult.
            HbmSdkService.getInstance().enableChannel(z, hbmResult -> callResult(dFHbmListener, hbmResult));
        }
    }

    @Override
    public void enableHbmAgreement(final DFHbmListener<Void> dFHbmListener) {
        if (dFHbmListener == null) {
            LogC.error(TAG, "enableHbmAgreement hbmListener is null");
        } else {
            HbmSdkService.getInstance().enableHbmAgreement(hbmResult -> callResult(dFHbmListener, hbmResult));
        }
    }

    @Override
    public void followPub(String str, DFHbmListener<Void> dFHbmListener) {
        if (dFHbmListener == null) {
            LogC.error(TAG, "isHbmAvailable hbmListener is null");
        } else {
            HbmSdkService.getInstance().followPub(str, hbmResult -> callResult(dFHbmListener, hbmResult));
        }
    }

    @Override
    public void getChannelStatus(DFHbmListener<Boolean> dFHbmListener) {
        if (dFHbmListener == null) {
            LogC.error(TAG, "isHbmAvailable hbmListener is null");
        } else {
            HbmSdkService.getInstance().getChannelStatus(hbmResult -> callResult(dFHbmListener, hbmResult));
        }
    }

    @Override
    public void getHbmAgreementStateV2(DFHbmListener<Integer> dFHbmListener) {
        if (dFHbmListener == null) {
            LogC.error(TAG, "getHbmAgreementStateV2 hbmListener is null");
        } else {
            // Unlike callResult, this sends only the agreement state as data. A missing result or
            // payload becomes 0.
            HbmSdkService.getInstance().getHbmAgreementStateV2(hbmResult -> {
                DFHbmResult initResult = initResult(null, hbmResult);
                if (hbmResult != null && hbmResult.getResult() != null) {
                    initResult.setData(hbmResult.getResult().getState());
                } else {
                    initResult.setData(0);
                }
                dFHbmListener.onResult(initResult);
            });
        }
    }

    @Override
    public void init(Context context) {
        LogC.debugWithFlag(TAG, "hbm isInit", false);
        // The provider is enabled before the SDK's own init runs.
        openProvider(context);
        HbmSdkService.getInstance().init(context);
    }

    @Override
    public void isHbmAvailable(DFHbmListener<Boolean> dFHbmListener) {
        if (dFHbmListener == null) {
            LogC.error(TAG, "isHbmAvailable hbmListener is null");
        } else {
            HbmSdkService.getInstance().isHbmAvailable(hbmResult -> callResult(dFHbmListener, hbmResult));
        }
    }

    @Override
    public boolean isHbmSupport() {
        // isHbmSupport and isInit are synchronous and simply return the SDK's answers.
        return HbmSdkService.getInstance().isHbmSupport();
    }

    @Override
    public boolean isInit() {
        return HbmSdkService.getInstance().isInit();
    }

    @Override
    public void queryFollowedPubList(int i, DFHbmListener<List<String>> dFHbmListener) {
        if (dFHbmListener == null) {
            LogC.error(TAG, "queryFollowedPubList hbmListener is null");
        } else {
            // Turns the SDK's PubData list into a list of pub ids. A missing result or list yields
            // an empty list, never null. Each element is cast to PubData, so any other element
            // type throws ClassCastException inside the callback.
            HbmSdkService.getInstance().queryFollowedPubList(i, hbmResult -> {
                DFHbmResult initResult = initResult(null, hbmResult);
                ArrayList arrayList = new ArrayList();
                List list = hbmResult != null ? (List) hbmResult.getResult() : null;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        arrayList.add(((PubData) it.next()).getPubId());
                    }
                }
                initResult.setData(arrayList);
                dFHbmListener.onResult(initResult);
            });
        }
    }

    /**
     * Has no body, so calling it has no effect.
     */
    @Override
    public void resetProcessPrefix() {
    }

    /**
     * Also has no body; both arguments are ignored.
     */
    @Override
    public void setProcessPrefix(String str, String str2) {
    }

    @Override
    public void startHbmActivity(final Activity activity, String str, final DFHbmListener<Void> dFHbmListener) {
        HbmIntent create;
        // Only the exact string "ACTION_TO_PRIVACY_AGREEMENT" opens the privacy agreement. Any
        // other value, including null, opens the user agreement.
        if ("ACTION_TO_PRIVACY_AGREEMENT".equals(str)) {
            create = HbmIntent.create(activity, "hbm.intent.action.PRIVACY_AGREEMENT");
        } else {
            create = HbmIntent.create(activity, "hbm.intent.action.USER_AGREEMENT");
        }
        // There is no listener null check here. A null listener is tolerated because callResult
        // returns early.
        HbmSdkService.getInstance().startHbmActivity(activity, create, hbmResult -> callResult(dFHbmListener, hbmResult));
    }

    @Override
    public void unFollowPub(String str, final DFHbmListener<Void> dFHbmListener) {
        if (dFHbmListener == null) {
            LogC.error(TAG, "isHbmAvailable hbmListener is null");
        } else {
            HbmSdkService.getInstance().unFollowPub(str, hbmResult -> callResult(dFHbmListener, hbmResult));
        }
    }

    @Override
    public void upgrade(Activity activity) {
        HbmSdkService.getInstance().upgrade(activity);
    }
}
