package com.huawei.wallet.accesscard.route;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.superaccesscard.utils.ConditionUtil;
import com.huawei.wallet.superaccesscard.utils.SuperAccessSpManager;

public class AccessCardRouter {
    private static final String TAG = "AccessCardRouter";

    private static volatile AccessCardRouter instance;

    private final Context context;

    /** The community the super access card is being opened for; "" when none is chosen. */
    private volatile String communityInfo = "";

    /** Result of querySuperAccessStatus: 0 and the card's step tag, or -1 and "" when none is known. */
    public interface SuperAccessStatusCallback {
        void onResult(int resultCode, String superAccessStatus);
    }

    private AccessCardRouter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AccessCardRouter getInstance(Context context) {
        if (instance == null) {
            synchronized (AccessCardRouter.class) {
                if (instance == null) {
                    instance = new AccessCardRouter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Looks the implementation up through LocalRouter by domain, provider and action, and casts
     * the "superAccessUtil" data entry to the interface.
     */
    public static SuperAccessCardApi getSuperAccessCardApi(Context context) {
        return (SuperAccessCardApi) LocalRouter.getInstance().route(new RouterRequest(context).setDomain("com.huawei.wallet.nfc").setProvider("SuperAccessProvider").setAction("SuperAccessAction").setProviderClass("com.huawei.wallet.superaccesscard.route.SuperAccessProviderReister"), null).getData("superAccessUtil");
    }

    public void setCommunityInfo(String communityInfo) {
        this.communityInfo = communityInfo == null ? "" : communityInfo;
    }

    public String getCommunityInfo() {
        return communityInfo;
    }

    /**
     * Answers, off the caller's thread, the step the card's copy flow last reached (the step tag
     * the copy progress screen keeps for the aid). isRefresh is only logged: the step is kept on
     * this device.
     */
    public void querySuperAccessStatus(boolean isRefresh, String aid, SuperAccessStatusCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "querySuperAccessStatus", () -> {
            LogC.info(TAG, "[SuperAccessCard] querySuperAccessStatus, refresh: " + isRefresh, false);
            String status = TextUtils.isEmpty(aid) ? ""
                    : SuperAccessSpManager.getInstance(context).getString(ConditionUtil.getFragmentTagCacheKey(aid));
            callback.onResult(TextUtils.isEmpty(status) ? -1 : 0, status == null ? "" : status);
        });
    }
}
