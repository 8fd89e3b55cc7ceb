/*
 * Routes a bubble button click to a callback by the bubble's button type. For link buttons it
 * first picks which of two links to open. onClick takes the CustomBubble from the clicked view's
 * tag. When a callback is set, "skip" and "next" go straight to it, while "link" runs jumpToLink
 * and then onLinkClick. jumpToLink prefers the first link and falls back to the second when the
 * first is empty or canJumpByLink rejects it. The click is reported to the analytics
 * instrumentation whether or not a callback handled it.
 */
package com.huawei.wallet.ui.click;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.walletbase.model.BubbleInfo;

/**
 * 气泡按钮点击事件接口实现
 *
 */
public class BubbleBtnClickListener implements View.OnClickListener {
    public static final String TAG = "BubbleBtnClickListener";

    /**
     * 回调接口
     */
    public interface CallBack {
        /**
         * 跳过按钮点击事件回调
         *
         * @param view 气泡布局
         */
        void onSkip(CustomBubble view);

        /**
         * 下一项按钮点击事件回调
         *
         * @param view 气泡布局
         */
        void onNext(CustomBubble view);

        /**
         * 跳转按钮点击事件回调
         *
         * @param view 气泡布局
         */
        void onLinkClick(CustomBubble view);
    }

    /**
     * 气泡信息
     */
    public BubbleInfo bubbleInfo;

    /**
     * 上下文信息
     */
    public Context context;

    /**
     * Receives skip, next and link events; when it is null, onClick dispatches nothing.
     */
    public CallBack callBack;

    /**
     * 构造方法
     *
     * @param context 上下文信息
     * @param bubbleInfo 气泡信息
     * @param mCallBack 接口实现
     */
    public BubbleBtnClickListener(Context context, BubbleInfo bubbleInfo, CallBack mCallBack) {
        this.context = context;
        this.bubbleInfo = bubbleInfo;
        callBack = mCallBack;
    }

    public final void jumpToLink() {
        // When both links are empty nothing is opened and no JumpClickManager is created.
        if (TextUtils.isEmpty(bubbleInfo.getButtonLink()) && TextUtils.isEmpty(bubbleInfo.getButtonLink2())) {
            LogC.log(TAG, "dealLinkJump url is null");
            return;
        }

        JumpClickManager clickManager = new JumpClickManager();
        // If the first link is rejected and the second is empty, jumpUrl stays empty and is still
        // passed to dealLinkJump.
        String jumpUrl = "";
        if (!TextUtils.isEmpty(bubbleInfo.getButtonLink()) && canJumpByLink(context, bubbleInfo.getButtonLink())) {
            jumpUrl = bubbleInfo.getButtonLink();
            LogC.log(TAG, "dealLinkJump use link");
        } else if (!TextUtils.isEmpty(bubbleInfo.getButtonLink2())) {
            jumpUrl = bubbleInfo.getButtonLink2();
            LogC.log(TAG, "dealLinkJump use link2");
        }
        clickManager.dealLinkJump(context, jumpUrl);
    }

    /**
     * Returns true for any link that does not start with "#app/" or never mentions "packageName".
     * Otherwise it splits the text after the five-character prefix on ';' and decides from the
     * first segment that starts with "#packageName/". For example, "#app/x;#packageName/com.a.b"
     * gives the segments "x" and "#packageName/com.a.b", so the result is whether com.a.b is
     * installed.
     */
    public final boolean canJumpByLink(Context context, String jumpUrl) {
        if (!jumpUrl.startsWith("#app/")) {
            return true;
        }

        if (!jumpUrl.contains("packageName")) {
            return true;
        }

        String afterApp = "";
        if (jumpUrl.length() >= 5) {
            afterApp = jumpUrl.substring(5);
        }
        String[] query = afterApp.split(";");
        for (String item : query) {
            if (!item.startsWith("#packageName/")) {
                continue;
            }

            // 13 is the length of "#packageName/", so the rest of the segment is the package name;
            // an empty name counts as not jumpable.
            String targetPackageName = item.substring(13);
            if (!TextUtils.isEmpty(targetPackageName)) {
                return JumpClickManager.isPackageInstalled(context, targetPackageName);
            } else {
                return false;
            }
        }

        // Reached when "packageName" appears but no segment carries the prefix; the link is then
        // treated as not jumpable, so jumpToLink falls back to the second link.
        return false;
    }

    /**
     * 气泡按钮的点击响应事件
     *
     * @param view 气泡按钮
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A tag that is not a CustomBubble, a missing callback or an unknown button type leads to
        // no action beyond the instrumentation call.
        if (view.getTag() instanceof CustomBubble && callBack != null) {
            CustomBubble container = (CustomBubble) view.getTag();

            if (TextUtils.equals(bubbleInfo.getButtonType(), "skip")) {
                callBack.onSkip(container);
            } else if (TextUtils.equals(bubbleInfo.getButtonType(), "next")) {
                callBack.onNext(container);
            } else if (TextUtils.equals(bubbleInfo.getButtonType(), "link")) {
                // The jump is started before onLinkClick, so the callback runs after dealLinkJump
                // returns.
                jumpToLink();
                callBack.onLinkClick(container);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
