/*
 * Base for drainage routers. route first runs prepareBeforeJump, whose default finishes every
 * BaseMvpActivity tracked by WalletActivityManager, and then the subclass's jumpToPage. Subclasses
 * supply the target page and the name used in logs. Most subclasses pass their outgoing intent
 * through putCommonExtras, which copies selected extras from the current activity's launching
 * intent. A subclass can override prepareBeforeJump with an empty body to keep open pages.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler.router;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.List;
import java.util.Optional;

/**
 * C端卡服务引流路由抽象类
 *
 */
public abstract class AbsDrainageRouter {
    public static final String ROUTER_FACTORY_TAG = "HcardEntranceDrainageRouterFactory";

    public static final String CLASS_NAME =
            "com.huawei.wallet.business.huaweicard.impl.activity.handler.router.AbsDrainageRouter";

    /**
     * 获取当前路由的名称，用于日志打印
     *
     * @return 路由名称
     */
    public abstract String getRouterName();

    /**
     * Filter for finishHwcActivities; it matches BaseMvpActivity and any subclass of it.
     */
    public static boolean isMvpActivity(Activity act) {
        return act instanceof BaseMvpActivity;
    }

    /**
     * 跳转前执行的操作
     */
    public void prepareBeforeJump() {
        finishHwcActivities();
    }

    /**
     * 跳转到指定页面的实现
     *
     * @param activity 当前Activity
     * @param event 入口事件
     */
    public abstract void jumpToPage(@NonNull Activity activity,
                                    @NonNull EntranceEvent event);

    /**
     * 在执行跳转之前关闭华为卡的相关页面
     */
    public void finishHwcActivities() {
        LogHuaweiCard.info(getRouterName(), "try to finish all activity of hwc...", false);
        List<Activity> allActivity = WalletActivityManager.getActivities();
        // Finishes each tracked BaseMvpActivity, including the caller's own activity when it is
        // one.
        if (!ListUtils.isEmpty(allActivity)) {
            allActivity.stream()
                    .filter(AbsDrainageRouter::isMvpActivity)
                    .forEach(Activity::finish);
        }
    }

    /**
     * 支持引流改造跳转路由
     *
     * @param activity 当前的Activity
     * @param event 入口事件
     */
    public void route(@NonNull Activity activity, @NonNull EntranceEvent event) {
        LogHuaweiCard.info(getRouterName(), "try to do something before jump to next page...", false);
        // The cleanup runs before the jump, so the page that jumpToPage starts is never among
        // those finished.
        prepareBeforeJump();

        LogHuaweiCard.info(getRouterName(), "try to jump to next page...", false);
        jumpToPage(activity, event);
    }

    /**
     * 引流跳转通用附带参数提取
     *
     * @param intent 下一个页面的跳转Intent
     * @param activity 当前页面
     * @return 引流跳转Intent
     */
    public SafeIntent putCommonExtras(SafeIntent intent, Activity activity) {
        SafeIntent originIntent = new SafeIntent(activity.getIntent());
        // channel is always set: the incoming value, or "99" when the launching intent has none.
        // An empty incoming channel is copied as is, unlike the extras below.
        intent.putExtra("channel", Optional.ofNullable(originIntent.getStringExtra("channel")).orElse("99"));

        String extend = originIntent.getStringExtra("extend");
        // The remaining extras are copied only when non-empty, so a missing or empty value leaves
        // any value already on the target intent untouched.
        if (!TextUtils.isEmpty(extend)) {
            intent.putExtra("extend", extend);
        }

        String channelExt = originIntent.getStringExtra("channel_ext");
        if (!TextUtils.isEmpty(channelExt)) {
            intent.putExtra("channel_ext", channelExt);
        }

        String packageValue = originIntent.getStringExtra("rewardPackageValue");
        if (!TextUtils.isEmpty(packageValue)) {
            intent.putExtra("rewardPackageValue", packageValue);
        }

        String bankId = originIntent.getStringExtra("bankId");
        if (!TextUtils.isEmpty(bankId)) {
            // A non-empty bankId is written under both bankId and diversionBankId and overwrites
            // any bankId the subclass set; for example, a launching bankId X gives both keys the
            // value X.
            intent.putExtra("bankId", bankId);
            intent.putExtra("diversionBankId", bankId);
        }

        return intent;
    }
}
