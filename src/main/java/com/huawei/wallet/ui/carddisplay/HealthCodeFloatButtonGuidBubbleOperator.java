/*
 * Decides whether the health code guide bubble should appear over the float button, builds its
 * BubbleInfo from dictionary JSON or defaults, and posts the display to the button's view. The
 * posted ShowRunnable creates one HealthCodeFloatButtonGuidBubble on first use, with callbacks
 * that record the guide as seen. The bubbleShowing flag keeps later runnables from showing it
 * again until dismissBubble resets the flag.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.click.BubbleBtnClickListener;
import com.huawei.wallet.walletbase.model.BubbleInfo;

import java.lang.ref.WeakReference;

/**
 * BubbleUtil
 */
public class HealthCodeFloatButtonGuidBubbleOperator {
    public static final String TAG = "HealthCodeFloatButtonGuidBubbleUtil";

    /**
     * Created lazily by ShowRunnable and reused by later shows; release() clears it.
     */
    public HealthCodeFloatButtonGuidBubble bubble;

    /**
     * Only dismissBubble resets this flag. A tap or an auto dismiss hides the popup but leaves it
     * true.
     */
    public boolean bubbleShowing = false;

    /**
     * dismiss
     */
    public void dismissBubble() {
        if (bubble != null) {
            bubble.dismiss();
            bubbleShowing = false;
        }
    }

    /**
     * showGuidBubble
     *
     * @param imageView  imageView
     */
    public void showGuid(ImageView imageView) {
        // The dictionary entry may be empty or missing; showBubble then falls back to default
        // settings.
        if (shouldShowGuid(imageView)) {
            final String text =
                    GetDicUtil.getDicFromLocal("ep_health_code", HealthCodeFloatButtonGuidBubble.DIC_KEY_GUID_BUBBLE, "");
            showBubble(text, imageView);
        }
    }

    /**
     * releaseBubble
     */
    public void release() {
        if (bubble != null) {
            bubble.release();
            bubble = null;
        }
    }

    /**
     * An INVISIBLE button still qualifies; only GONE stops the guide. A stored seen flag also
     * stops it.
     */
    public final boolean shouldShowGuid(ImageView floatButtonView) {
        if (floatButtonView.getVisibility() == View.GONE) {
            LogC.infoWithFlag(TAG, "needShowAddCardGuid floatButtonView hide", false);
            return false;
        }
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        if (UserCenterPreferences.getInstance(context)
                .getBoolean(HealthCodeFloatButtonGuidBubble.KEY_HAS_SHOWN_GUID, false)) {
            return false;
        }

        int times = UserCenterPreferences.getInstance(context)
                .getInt(HealthCodeFloatButtonGuidBubble.KEY_SHOW_TIMES, 0);
        // the guide is shown at most three times
        if (3 <= times) {
            LogC.infoWithFlag(TAG, "show times to limit", false);
            UserCenterPreferences.getInstance(context)
                    .putBoolean(HealthCodeFloatButtonGuidBubble.KEY_HAS_SHOWN_GUID, true);
            return false;
        }
        return true;
    }

    /**
     * Malformed JSON only logs, and the default BubbleInfo is used instead. With the defaults the
     * bubble dismisses itself after a delay of 5000 and uses the "next" button type.
     */
    public final void showBubble(String text, ImageView anchorView) {
        BubbleInfo bubbleInfo = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                Gson gson = new Gson();
                bubbleInfo = gson.fromJson(text, BubbleInfo.class);
            } catch (JsonSyntaxException e) {
                LogC.errorWithFlagRaw(TAG, "BubbleInfo parse error", false);
            }
        }
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        if (bubbleInfo == null) {
            LogC.infoWithFlag(TAG, "config is null init Default", false);
            bubbleInfo = new BubbleInfo();
            bubbleInfo.setTextDefault(context.getResources()
                    .getString(R.string.swipe_click_view_health_code));
            bubbleInfo.setButtonNameDefault(context.getResources()
                    .getString(R.string.hwpay_about_know));
            bubbleInfo.setSupportAutoDismiss(true);
            bubbleInfo.setDelayDismissTime(5000);
            bubbleInfo.setButtonType("next");
        } else {
            // Default text and button name are filled in for parsed configs too; bindContent
            // prefers the configured values and uses these only when those are empty.
            bubbleInfo.setTextDefault(context.getResources()
                    .getString(R.string.swipe_click_view_health_code));
            bubbleInfo.setButtonNameDefault(context.getResources()
                    .getString(R.string.hwpay_about_know));
        }
        // View.post queues the runnable on the button's UI thread message queue instead of showing
        // the bubble immediately.
        anchorView.post(new ShowRunnable(bubbleInfo, anchorView));
    }

    public class ShowRunnable implements Runnable {
        public BubbleInfo bubbleInfo;

        /**
         * A weak reference, so a queued runnable does not keep the button alive; bubble.show
         * returns early if the view is gone.
         */
        public WeakReference<ImageView> viewRef;

        public ShowRunnable(BubbleInfo bubbleInfo, ImageView imageView) {
            this.bubbleInfo = bubbleInfo;
            viewRef = new WeakReference<>(imageView);
        }

        @Override
        public void run() {
            if (bubble == null) {
                // Only the first run builds the bubble. The BubbleInfo passed to a later runnable
                // is ignored while this one exists.
                bubble = new HealthCodeFloatButtonGuidBubble(
                        BaseCommonContext.getInstance().getApplicationContext(), bubbleInfo);
                bubble.setCallBack(new BubbleBtnClickListener.CallBack() {
                    @Override
                    public void onLinkClick(CustomBubble bubble) {
                        bubble.dismiss();
                    }

                    @Override
                    public void onSkip(CustomBubble bubble) {
                        LogC.info(TAG, "onContinue onFinish");
                        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                                .putBoolean(HealthCodeFloatButtonGuidBubble.KEY_HAS_SHOWN_GUID, true);
                        bubble.dismiss();
                    }

                    @Override
                    public void onNext(CustomBubble bubble) {
                        LogC.info(TAG, "onContinue show health code");
                        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                                .putBoolean(HealthCodeFloatButtonGuidBubble.KEY_HAS_SHOWN_GUID, true);
                        bubble.dismiss();
                    }
                });
            }
            if (bubbleShowing) {
                return;
            }
            // Set before show() runs, so a second posted runnable returns at the check above.
            bubbleShowing = true;
            bubble.show(viewRef.get());
        }
    }
}
