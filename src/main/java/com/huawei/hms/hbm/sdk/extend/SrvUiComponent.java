/*
 * Service-state UI component that holds display settings (a picture loader, a theme color and a
 * data-change listener) and forwards card, button, channel-id and event-tracking work to the
 * shared HbmSdkService instance. The settings are filled together by create or one at a time
 * through the setters, and are only stored here and handed back. The notify-list, hide, card-click
 * and button-click calls go straight to the service. getChannelId and trackEvent instead build a
 * request, send it through the service client's doWrite, and turn the finished task into an
 * HbmResult that HbmSdkUtil hands to a future or a listener.
 */
package com.huawei.hms.hbm.sdk.extend;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hbm.ChannelTask;
import com.huawei.hms.hbm.EventTask;
import com.huawei.hms.hbm.HbmOutBean;
import com.huawei.hms.hbm.ResultFuture;
import com.huawei.hms.hbm.api.bean.HbmCode;
import com.huawei.hms.hbm.api.bean.req.ChannelReq;
import com.huawei.hms.hbm.api.bean.req.EventReq;
import com.huawei.hms.hbm.api.bean.rsp.BaseKitResponse;
import com.huawei.hms.hbm.api.bean.rsp.ChannelRsp;
import com.huawei.hms.hbm.api.bean.rsp.MsgButton;
import com.huawei.hms.hbm.api.bean.rsp.SrvMsgCards;
import com.huawei.hms.hbm.sdk.HbmComponent;
import com.huawei.hms.hbm.sdk.HbmResult;
import com.huawei.hms.hbm.sdk.HbmSdkService;
import com.huawei.hms.hbm.sdk.IHbmListener;
import com.huawei.hms.hbm.utils.HbmSdkUtil;

import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * getType reports TYPE_SRV_STATE_UI for every instance, whether it was built by create or by the
 * no-arg constructor plus setters.
 */
public class SrvUiComponent implements HbmComponent {
    private static final String TAG = "SrvUiComponent";

    /**
     * 服务状态栏组件类型
     */
    public static final String TYPE_SRV_STATE_UI = "SRV_STATE_UI";

    /**
     * Stored here and returned by getPictureLoader; no method of this class uses it itself.
     */
    private PictureLoader mPictureLoader;
    private int mThemeColor;
    private DataChangeListener mListener;

    /**
     * 获取推送渠道号
     *
     * @return FutureTask
     */
    public FutureTask<HbmResult<Integer>> getChannelId() {
        // The future is returned at once, before the write completes. channel is given this future
        // and no listener, so the outcome reaches the caller only through it.
        ResultFuture<HbmResult<Integer>> future = new ResultFuture<>();
        channel(null, future);
        return future;
    }

    /**
     * 服务通知列表
     *
     * @return FutureTask
     */
    public FutureTask<HbmResult<SrvMsgCards>> getSrvNotifyList(int limit) {
        return HbmSdkService.getInstance().getSrvNotifyList(limit);

    }

    /**
     * 隐藏卡片
     */
    public void hideSrvCardNotify(String memberId, String msgId, String msgBox,
            IHbmListener<Void> listener) {
        HbmSdkService.getInstance().hideSrvCard(memberId, msgId, msgBox, listener);

    }

    /**
     * 获取图片加载器
     *
     * @return PictureLoader
     */
    public PictureLoader getPictureLoader() {
        return mPictureLoader;
    }

    /**
     * 服务通知列表卡片点击事件
     *
     * @param memberId 成员ID
     * @param msgId 消息ID
     * @param msgBox Message box
     * @return FutureTask
     */
    public FutureTask<HbmResult<Void>> onSrvCardClick(String memberId, String msgId, String msgBox) {
        return HbmSdkService.getInstance().clickSrvCard(memberId, msgId, msgBox);

    }

    public DataChangeListener getListener() {
        return mListener;
    }

    public void setListener(DataChangeListener listener) {
        this.mListener = listener;
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    public void setThemeColor(int themeColor) {
        this.mThemeColor = themeColor;
    }

    public void setPictureLoader(PictureLoader pictureLoader) {
        this.mPictureLoader = pictureLoader;
    }

    /**
     * 点击按钮
     *
     * @param activity activity
     * @param button button
     */
    public void srvBtnClick(Activity activity, MsgButton button) {
        // Passes null as the third argument and returns nothing, so this method gives the caller
        // no way to observe the outcome of the click.
        HbmSdkService.getInstance().clickButton(activity, button, null);
    }

    /**
     * 埋点接口
     *
     * @param eventName event name
     * @param eventType event type
     * @param event params
     * @param listener listener
     */
    public void trackEvent(String eventName, int eventType, Map<String, String> event,
            IHbmListener<Void> listener) {
        // TextUtils.isEmpty covers both null and "", and this early return skips the listener, so
        // a caller waiting on the listener gets no callback for an empty name.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        EventReq req = EventReq.create(eventName, eventType, event);
        // Every event request targets the hbm.event URI. The channel package is set only when the
        // service has a context; otherwise it is left as EventReq.create built it.
        req.setUri("hbm.event");
        if (HbmSdkService.getInstance().getContext() != null) {
            req.setChannelPkg(HbmSdkService.getInstance().getContext().getPackageName());
        }
        // The result goes only to the listener, with null passed for the future. Success reports
        // HbmCode.success(), and failure forwards the task's exception.
        event(req).continueWith(task -> {
            if (task.isSuccessful()) {
                HbmSdkUtil.callResult(HbmResult.create(HbmCode.success()), listener, null);
            } else {
                HbmSdkUtil.callError(task.getException(), listener, null);
            }
            return null;
        });
    }

    /**
     * Same result as the no-arg constructor followed by setPictureLoader, setThemeColor and
     * setListener; any of the references may be null.
     */
    public static SrvUiComponent create(
            PictureLoader pictureLoader, DataChangeListener listener, int themeColor) {
        SrvUiComponent component = new SrvUiComponent();
        component.mPictureLoader = pictureLoader;
        component.mThemeColor = themeColor;
        component.mListener = listener;
        return component;
    }

    @Override
    public String getType() {
        return TYPE_SRV_STATE_UI;
    }

    /**
     * 获取渠道号
     *
     * @param listener listener
     * @param future future
     */
    private void channel(IHbmListener<Integer> listener, ResultFuture<HbmResult<Integer>> future) {
        // The query_channel_id request is built from the service context and sent through the
        // client's doWrite. The reply is handled later in continueWith, not in this method.
        ChannelReq req = ChannelReq.create(HbmSdkService.getInstance().getContext(),
                "query_channel_id");
        ChannelTask task = new ChannelTask(req);

        Task<HbmOutBean<ChannelRsp, Intent>> channelTask =
                HbmSdkService.getInstance().getHbmClient().doWrite(task);
        channelTask.continueWith(result -> {
            HbmResult<Integer> hbmResult = HbmResult.create();
            if (result.isSuccessful()) {
                // On success the code is set to 0/0 and the response content is parsed as a
                // decimal integer; for example, content "5" gives a result of 5.
                hbmResult.setCode(HbmCode.create(0, 0));
                HbmOutBean<ChannelRsp, Intent> kitRsp = result.getResult();
                ChannelRsp channelRsp = kitRsp.getResponse();
                hbmResult.setResult(Integer.parseInt(channelRsp.getContent()));
                HbmSdkUtil.callResult(hbmResult, listener, future);
            } else {
                // The task's exception is forwarded with the same listener and future as the
                // success path; getChannelId passes a null listener, so only its future is
                // involved.
                HbmSdkUtil.callError(result.getException(), listener, future);
            }

            return null;
        });
    }

    /**
     * Wraps the request in an EventTask and returns the client's pending write task, leaving
     * completion handling to trackEvent.
     */
    private Task<HbmOutBean<BaseKitResponse, Intent>> event(EventReq req) {
        EventTask task = new EventTask(req);
        return HbmSdkService.getInstance().getHbmClient().doWrite(task);
    }
}
