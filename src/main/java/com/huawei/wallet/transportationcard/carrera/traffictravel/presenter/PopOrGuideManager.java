/*
 * Loads traffic-card guide entries from the service-card source and starts
 * TrafficMainDialogActivity for the entry that matches an issuer. showOrLoadGuide records the
 * issuer and whether to show at once, then either shows from the cards already held or starts a
 * background load. ServiceCardCallBack hands the result to the Handler, and handleGuideMessage
 * stores the list and shows the guide when showImmediately is set. guideCards, issueId and
 * showImmediately are the state these calls share.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainDialogActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardGuideBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * 弹窗或者引导部分
 */
public class PopOrGuideManager {
    public static final String TAG = "PopOrGuideManager";

    public static final String GUIDE_CARD_KEY = "traffic_card_new_guide";

    public static final int MSG_QUERY_PIC = 2;

    /**
     * Created in the constructor on the constructing thread's Looper, so handleGuideMessage runs
     * there, not on the loading thread.
     */
    public Handler handler;

    public List<BaseServiceCardBean> guideCards;

    public Context context;

    public String issueId;

    public boolean showImmediately = false;

    /**
     * 构造器
     * @param context 上下文
     */
    public PopOrGuideManager(Context context) {
        handler = new Handler((msg) -> handleGuideMessage(msg));
        this.context = context;
    }

    /**
     * 展示引导页面
     *
     * @param issueId 发行方
     */
    public void showGuideActivity(String issueId) {
        if (NFCPreferences.y(context).w("isUserGuide", false)) {
            return;
        }
        if (ListUtils.b(this.guideCards)) {
            return;
        }
        // The isUserGuide key is written only after both early returns are passed, just before the
        // intent is built.
        NFCPreferences.y(context).j("isUserGuide", true);
        Intent intent = new Intent();
        intent.setClass(context, TrafficMainDialogActivity.class);
        String targetIssueId = "";
        // A card matches when its issue id equals issueId or issueId is one of its comma-separated
        // issuer ids; each match overwrites dataList, so the last match wins. With no match, the
        // activity starts with an empty issueId and no dataList.
        for (BaseServiceCardBean card : guideCards) {
            if (card instanceof TrafficCardGuideBean) {
                TrafficCardGuideBean guideCard = (TrafficCardGuideBean) card;
                if (TextUtils.equals(issueId, guideCard.getIssueId())
                    || (guideCard.getIssuerIds() != null && Arrays.asList(guideCard.getIssuerIds().split(",")).contains(issueId))) {
                    intent.putExtra("dataList", guideCard);
                    targetIssueId = issueId;
                }
            }
        }
        intent.putExtra("issueId", targetIssueId);
        SafeStartTransActivityUtil.startActivity(this.context, intent);
    }

    public final void loadGuideCards() {
        // 查询引导卡数据
        ServiceCardUtil.requestServiceCard(BaseCommonContext.a(), GUIDE_CARD_KEY, new ServiceCardCallBack(this));
    }

    /**
     * Holds the manager weakly so a pending request does not keep it alive; a result for a
     * collected manager, or for one whose Activity context is finishing, is dropped.
     */
    public static class ServiceCardCallBack implements IServiceCardCallBack {
        public final WeakReference<PopOrGuideManager> managerRef;

        public ServiceCardCallBack(PopOrGuideManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void callSuccess(Object result) {
            PopOrGuideManager manager = managerRef.get();
            // 检查类是否为空或者是否已经销毁
            if (isManagerFinished(manager)) {
                LogC.k(TAG, "ServiceCardCallBack callSuccess checkNullState ");
                return;
            }
            // The result is handed to ServiceCardUtil.sendDataToHandler with the manager's handler
            // and MSG_QUERY_PIC.
            ServiceCardUtil.sendDataToHandler(result, PopOrGuideManager.getHandler(manager),
                MSG_QUERY_PIC);
        }

        @Override
        public void callError(String errorStr) {
            // Errors are only logged, and guideCards keeps whatever it held before.
            LogC.k(TAG, "ServiceCardCallBack callError ");
        }

        public final boolean isManagerFinished(PopOrGuideManager manager) {
            if (manager == null) {
                return true;
            } else {
                if (getContext(manager) instanceof Activity) {
                    return ((Activity) getContext(manager)).isFinishing();
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Returns false in every case; only a MSG_QUERY_PIC message whose obj is a List changes state.
     */
    public final boolean handleGuideMessage(Message msg) {
        if (msg.what == MSG_QUERY_PIC) {
            if (msg.obj == null) {
                LogC.m(TAG, "PopOrGuideManager queryPicUrl success, but object is null", false);
                return false;
            }
            if (msg.obj instanceof List) {
                this.guideCards = (List<BaseServiceCardBean>) msg.obj;
                if (showImmediately) {
                    showGuideActivity(this.issueId);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 弹窗或引导
     *
     * @param issueId 发卡方
     * @param showImmediately 是否立即展示
     */
    public void showOrLoadGuide(String issueId, boolean showImmediately) {
        this.issueId = issueId;
        this.showImmediately = showImmediately;
        // Example: a first call with showImmediately false loads and stores the cards without
        // showing; a later call with true then shows at once. When no cards are held, a load
        // starts and the guide appears once handleGuideMessage receives them.
        if (ListUtils.b(this.guideCards) || !showImmediately) {
            ThreadPoolFactory.executeByType(10010, TAG, "loadGuideData",
                () -> loadGuideCards());
        } else {
            showGuideActivity(this.issueId);
        }
    }

    public static Handler getHandler(PopOrGuideManager manager) {
        return manager.handler;
    }

    public static Context getContext(PopOrGuideManager manager) {
        return manager.context;
    }
}
