/*
 * Turns the home header icon into a "more" entrance with a popup menu for scan and add card, plus
 * a guide bubble pointing at it. init reads a dictionary switch on a pool thread and stores the
 * result in the static entranceEnabled, then on the UI thread either keeps the default scan icon
 * or switches to the add icon. Once the icon has a laid-out size, placeEntranceMask places a
 * non-clickable view over it in the container, and that view becomes bubbleAnchor for the menu and
 * the bubble. The bubble stops being offered after three shows, or once the user opens the menu,
 * picks an item, taps a bubble button or lets it auto-dismiss while visible. Both conditions are
 * kept in UserCenterPreferences.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.click.BubbleBtnClickListener;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardActivity;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.model.BubbleInfo;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the home head more entrance: popup menu and guide bubble.
 */
public class MoreEntranceAdapter {
    public static final String TAG = "MoreEntranceAdapter";

    /**
     * Dictionary key read by checkSupport; its value is parsed as JSON for BaseSwitch.
     */
    public static final String DIC_ENTRANCE_KEY = "dic_home_head_add_entrance";

    public static final String DEFAULT_ENTRANCE_VALUE = "home_head_add_entrance";

    public static final String DEFAULT_ENTRANCE_KEY = "home_head_add_entrance";

    /**
     * Persisted flag; once it is true, showBubbleWhenReady no longer offers the guide bubble.
     */
    public static final String SP_SKIP_BUBBLE_KEY = "sp_should_skip_entrance_bubble";

    /**
     * Persisted number of times the bubble was actually shown; createEntranceBubble increments it
     * after each show.
     */
    public static final String SP_BUBBLE_COUNT_KEY = "sp_show_entrance_bubble_count";

    /**
     * When the stored count reaches this value, shouldSkipBubble also sets the skip flag, so later
     * checks stop at the flag.
     */
    public static final int MAX_BUBBLE_COUNT = 3;

    /**
     * Static and volatile: written by initAsync on a pool thread and read on the UI thread. It is
     * shared by every instance, so the latest checkSupport result wins. Starts true.
     */
    public static volatile boolean entranceEnabled = true;

    /**
     * Milliseconds the bubble stays visible before it auto-dismisses.
     */
    public static final int BUBBLE_DISMISS_DELAY_MS = 8000;

    /**
     * Header icon given to init; its size drives the mask, and it is the fallback anchor.
     */
    public HwImageView anchorImage;

    /**
     * Weak, so the adapter does not keep an activity alive; getContext returns null once the
     * reference is cleared.
     */
    public WeakReference<Context> contextRef;

    public PopupMenu popupMenu;

    /**
     * Set in showPopupMenu and cleared by the menu's dismiss listener; onConfigurationChanged uses
     * it to close an open menu.
     */
    public boolean menuShowing;

    public MoreGuideBubbleView guideBubble;

    /**
     * Set while the host fragment is hidden; a bubble created in that state is not shown.
     */
    public boolean bubbleHidden;

    /**
     * Makes onBubbleAutoDismiss act only once for this adapter.
     */
    public boolean bubbleDismissed;

    public View bubbleMask;

    /**
     * View that the menu and the bubble point to: the mask when a container exists, otherwise
     * anchorImage. It stays null until placeEntranceMask succeeds.
     */
    public View bubbleAnchor;

    /**
     * Parent that receives the mask; it is set only when setContainer gets a RelativeLayout.
     */
    public RelativeLayout container;

    /**
     * initializing current class instance.
     *
     * @param context    The context.
     * @param backButton backButton ImageView.
     */
    public void init(final Context context, HwImageView backButton) {
        contextRef = new WeakReference<>(context);
        anchorImage = backButton;
        // checkSupport does a synchronous dictionary read, so it runs on the pool, and initAsync
        // posts the icon setup back to the UI thread.
        ThreadPoolFactory.executeByType(10010, TAG, "init",
                        () -> initAsync(context, backButton));
    }

    public final void initAsync(Context context, HwImageView backButton) {
        entranceEnabled = checkSupport();
        UIUtil.runOnUiThread(() -> setupEntranceImage(context, backButton));
    }

    /**
     * Refresh the latest position.<br>
     */
    public void onConfigurationChanged() {
        // There is nothing to reposition while the scan icon is shown.
        if (!entranceEnabled) {
            return;
        }
        final Context context = getContext();
        if (context == null || anchorImage == null) {
            LogC.info(TAG, "onConfigurationChanged failed.");
            return;
        }
        // An open menu is closed because its position belongs to the old layout.
        if (popupMenu != null && menuShowing) {
            popupMenu.dismiss();
        }
        // The mask is rebuilt after the next layout; the listener stays registered until
        // placeEntranceMask finds a non-zero size.
        anchorImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!placeEntranceMask(anchorImage, context)) {
                    return;
                }
                anchorImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Hidden the guide bubble.<br>
     */
    public void setBubbleHidden(boolean hiddenFragment) {
        // Passing false only clears the flag; it does not show the bubble again.
        bubbleHidden = hiddenFragment;
        if (bubbleHidden && guideBubble != null) {
            guideBubble.dismiss();
        }
    }

    public final void setupEntranceImage(Context context, HwImageView backButton) {
        if (context == null || backButton == null) {
            LogC.info(TAG, "init context or anchor is null.");
            return;
        }
        // When the entrance is enabled, changeScanEntrance works on anchorImage, which init set to
        // this same view.
        if (entranceEnabled) {
            changeScanEntrance();
            return;
        }
        // Elder mode tints the icon black; otherwise the drawable is used as it is.
        if (ElderModeUtil.isElderModeActive()) {
            int highlight = context.getResources().getColor(R.color.wallet_black);
            Drawable hightlightDefault = ImageUtil.getTintedDrawable(context, R.drawable.ic_home_default_scan,
                            highlight);
            backButton.setImageDrawable(hightlightDefault);
        } else {
            backButton.setImageResource(R.drawable.ic_home_default_scan);
        }
        backButton.setContentDescription(context.getString(R.string.wb_sao_yi_sao));
    }

    public final boolean checkSupport() {
        String supportStr = GetDicUtil.getDicDataSync(DIC_ENTRANCE_KEY, DEFAULT_ENTRANCE_KEY);
        LogC.info(TAG, "checkSupport " + supportStr);
        BaseSwitch dicSwitch;
        try {
            JSONObject jsonSwitch = new JSONObject(supportStr);
            dicSwitch = new BaseSwitch(jsonSwitch);
        } catch (JSONException e) {
            LogC.error(TAG, "checkPromoSupport parse data error.");
            // A value that is not valid JSON leaves the entrance enabled.
            return true;
        }
        // The entrance is enabled only when the switch is on and the switch accepts the current
        // wallet version.
        if (!dicSwitch.isSwitchValue()) {
            return false;
        }
        return dicSwitch.isSupportWalletVersion(BaseCommonContext.getContext());
    }

    @UiThread
    public final void changeScanEntrance() {
        final Context context = getContext();
        if (context == null || anchorImage == null) {
            LogC.info(TAG, "changeScanEntrance failed.");
            return;
        }
        if (ElderModeUtil.isElderModeActive()) {
            Drawable drawable = ImageUtil.getTintedDrawable(context, R.drawable.ic_public_add_norm,
                            context.getResources().getColor(R.color.wallet_black));
            anchorImage.setImageDrawable(drawable);
        } else {
            anchorImage.setImageResource(R.drawable.ic_public_add_norm);
        }
        anchorImage.setContentDescription(context.getString(R.string.more));
        // Click handling and the bubble wait until the icon has a laid-out size. Layouts before
        // that return early with the listener still registered, and it is removed after the first
        // success.
        anchorImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!placeEntranceMask(anchorImage, context)) {
                    return;
                }
                // Repeat taps on the same view id are ignored; the menu opens at bubbleAnchor,
                // which placeEntranceMask has just set.
                anchorImage.setOnClickListener(view -> {
                    if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                        return;
                    }
                    showPopupMenu(context, bubbleAnchor);
                });
                showBubbleWhenReady(anchorImage, bubbleAnchor);
                anchorImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public final void showBubbleWhenReady(@NonNull View backButton, @NonNull View anchorView) {
        // Checked before posting, so the skip flag and count are read when the bubble is
        // scheduled.
        if (shouldSkipBubble()) {
            LogC.info(TAG, "createEntranceBubble shouldSkipBubble.");
            return;
        }
        // Posting defers creation until the current layout callback has finished.
        anchorView.post(() -> createEntranceBubble(anchorView, backButton));
    }

    @UiThread
    public final void showPopupMenu(@NonNull Context context, @NonNull View anchorView) {
        LogC.info(TAG, "createPopupMenu start.");
        // Opening the menu means the user found the entrance, so the bubble is closed and the skip
        // flag is stored.
        if (guideBubble != null) {
            guideBubble.dismiss();
            saveSkipBubble();
        }
        // Only one menu instance is kept; an older one is closed before it is replaced.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        popupMenu = new PopupMenu(context, anchorView, Gravity.END | Gravity.BOTTOM);
        popupMenu.getMenuInflater().inflate(R.menu.menu_home_head_add_entrance, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItemClick(context, menuItem));
        popupMenu.setOnDismissListener(menu -> onMenuDismiss(menu));
        popupMenu.getMenu().findItem(R.id.menu_scan).setTitle(context.getString(R.string.menu_scan));
        popupMenu.getMenu().findItem(R.id.menu_add_card).setTitle(context.getString(R.string.menu_add_card));
        popupMenu.show();
        // Cleared again by onMenuDismiss whenever the menu closes.
        menuShowing = true;
    }

    public final void onMenuDismiss(PopupMenu menu) {
        menuShowing = false;
    }

    public final void onBubbleAutoDismiss() {
        LogC.info(TAG, "createEntranceBubble onAutoDismiss isCallbackAutoDismissed:" + bubbleDismissed
                        + ", isHiddenFragment:" + bubbleHidden);
        // Only the first auto-dismiss counts. If the fragment was hidden at that moment, the flag
        // is reset and no skip is saved, so the bubble can appear on a later visit; otherwise the
        // skip flag is stored.
        if (bubbleDismissed) {
            return;
        }
        bubbleDismissed = true;
        if (bubbleHidden) {
            bubbleHidden = false;
            return;
        }
        saveSkipBubble();
    }

    public final boolean onMenuItemClick(Context context, MenuItem menuItem) {
        // The scan item reuses ScanClickListener's tap handling with the item's action view, after
        // setOpened(false).
        if (menuItem.getItemId() == R.id.menu_scan) {
            ScanClickListener scanClickListener = new ScanClickListener(context);
            scanClickListener.setOpened(false);
            scanClickListener.onViewClick(menuItem.getActionView());
        } else if (menuItem.getItemId() == R.id.menu_add_card) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(context, AddCardActivity.class);
            intent.putExtra("extra_jump_source", DEFAULT_ENTRANCE_VALUE);
            intent.putExtra("isNeedQueryControl", true);
            // BI info is attached only when the context is an Activity, because it is read from
            // that activity's intent and tagged with its class name.
            if (context instanceof Activity) {
                intent.putExtra("key_bi_info",
                                CardBiInfo.getCardBiInfo(((Activity)context).getIntent())
                                                .setJumpScr(context.getClass().getSimpleName()));
            }
            SafeStartActivityUtil.startContextActivity(context, intent);
        } else {
            LogC.info(TAG, "onMenuItemClick invalid menu.");
        }
        // Any item, known or not, closes the menu, stores the skip flag and returns true to
        // consume the click.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        saveSkipBubble();
        return true;
    }

    public final void createEntranceBubble(View backButton, View anchorView) {
        // Returns early if init never ran, the context was collected, or the activity is finishing
        // or destroyed, so no bubble is attached to an activity that is going away.
        if (contextRef == null) {
            LogC.info(TAG, "createEntranceBubble failed.");
            return;
        }
        final Context context = contextRef.get();
        if (context == null) {
            LogC.info(TAG, "createEntranceBubble failed.");
            return;
        }
        if ((context instanceof Activity)
                        && (((Activity)context).isFinishing() || ((Activity)context).isDestroyed())) {
            return;
        }
        LogC.info(TAG, "createEntranceBubble start.");
        BubbleInfo info = new BubbleInfo();
        info.setTextDefault(context.getString(R.string.home_head_add_entrance_tips));
        info.setButtonNameDefault(context.getString(R.string.home_head_add_entrance_click));
        // Auto-dismiss after BUBBLE_DISMISS_DELAY_MS calls onBubbleAutoDismiss.
        info.setSupportAutoDismiss(true);
        info.setDelayDismissTime(BUBBLE_DISMISS_DELAY_MS);
        info.setButtonType("next");
        guideBubble = new MoreGuideBubbleView(context, info);
        guideBubble.setAutoDismissListener(() -> onBubbleAutoDismiss());
        // Every button path dismisses the bubble and stores the skip flag; skip and next also open
        // the menu first.
        guideBubble.setClickCallBack(new BubbleBtnClickListener.CallBack() {
            @Override
            public void onLinkClick(CustomBubble bubble) {
                LogC.info(TAG, "createEntranceBubble onLinkTo.");
                bubble.dismiss();
                saveSkipBubble();
            }

            @Override
            public void onSkip(CustomBubble bubble) {
                LogC.info(TAG, "createEntranceBubble onFinish.");
                showPopupMenu(context, backButton);
                bubble.dismiss();
                saveSkipBubble();
            }

            @Override
            public void onNext(CustomBubble bubble) {
                LogC.info(TAG, "createEntranceBubble onContinue.");
                showPopupMenu(context, backButton);
                bubble.dismiss();
                saveSkipBubble();
            }
        });
        // The bubble is kept in guideBubble even while hidden, so setBubbleHidden and
        // showPopupMenu can still dismiss it, but it is not shown and the count is not raised.
        if (bubbleHidden) {
            return;
        }
        guideBubble.show(anchorView, backButton);
        // The count goes up only after a real show, which is what MAX_BUBBLE_COUNT limits.
        increaseBubbleCount();
    }

    /**
     * Static wrappers that give outside callers access to this adapter's instance methods and
     * fields.
     */
    public static void showEntranceBubble(MoreEntranceAdapter moreEntranceAdapter, View anchorImage, View bubbleAnchor) {
        moreEntranceAdapter.showBubbleWhenReady(anchorImage, bubbleAnchor);
    }

    public static View getBubbleAnchor(MoreEntranceAdapter moreEntranceAdapter) {
        return moreEntranceAdapter.bubbleAnchor;
    }

    public static void showPopupMenu(MoreEntranceAdapter moreEntranceAdapter, Context context, View view) {
        moreEntranceAdapter.showPopupMenu(context, view);
    }

    public static boolean placeBubbleAnchor(MoreEntranceAdapter moreEntranceAdapter, View backButton, Context context) {
        return moreEntranceAdapter.placeEntranceMask(backButton, context);
    }

    public static HwImageView getAnchorImage(MoreEntranceAdapter moreEntranceAdapter) {
        return moreEntranceAdapter.anchorImage;
    }

    public static String getTag() {
        return TAG;
    }

    public static void saveSkipBubble(MoreEntranceAdapter moreEntranceAdapter) {
        moreEntranceAdapter.saveSkipBubble();
    }

    /**
     * Places a non-clickable view over the entrance icon to anchor the menu and bubble.
     */
    @UiThread
    public final boolean placeEntranceMask(@NonNull View backButton, @NonNull Context context) {
        // Example: an icon at window position (900, 120) that is 96x96 px, on a density-3 screen
        // where 10 dp is 30 px, gives a 96x126 mask with top margin 120 and start margin 900.
        int[] rectLocation = new int[2];
        backButton.getLocationInWindow(rectLocation);
        int startX = rectLocation[0];
        int startY = rectLocation[1];

        int width = anchorImage.getWidth();
        int height = anchorImage.getHeight();
        // No size yet means the icon is not laid out; returning false lets the layout listener try
        // again.
        if (width <= 0 || height <= 0) {
            return false;
        }
        // Without a container, the icon itself is the anchor.
        bubbleAnchor = anchorImage;
        if (container != null) {
            // An earlier mask still in this container is removed so that repeated placement does
            // not stack masks.
            if (bubbleMask != null && bubbleMask.getParent() == container) {
                container.removeView(bubbleMask);
            }
            bubbleMask = new View(context);
            // Non-clickable, so it serves only as a position anchor and does not consume taps.
            bubbleMask.setClickable(false);
            final int correctHeight = UiUtil.dpToPx(context, 10.0f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height + correctHeight);
            params.topMargin = startY;
            params.setMarginStart(startX);
            // In right-to-left layouts the mask is also aligned to the parent's end.
            if (UiUtil.isRtlLayout()) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            container.addView(bubbleMask, params);
            bubbleAnchor = bubbleMask;
        }
        return true;
    }

    public final void increaseBubbleCount() {
        Context context = BaseCommonContext.getContext();
        // Read, add one and write back; for example 2 becomes 3, after which shouldSkipBubble
        // stops further shows.
        int currentCount = UserCenterPreferences.getInstance(context).getInt(SP_BUBBLE_COUNT_KEY, 0);
        LogC.info(TAG, "plusBubbleCount currentCount:" + currentCount);
        UserCenterPreferences.getInstance(context).putInt(SP_BUBBLE_COUNT_KEY, currentCount + 1);
    }

    public void setContainer(ViewParent container) {
        // Any other parent type is ignored and leaves the current container unchanged.
        if (container instanceof RelativeLayout) {
            this.container = (RelativeLayout)container;
        }
    }

    public final void saveSkipBubble() {
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(SP_SKIP_BUBBLE_KEY, true);
    }

    public final boolean shouldSkipBubble() {
        Context context = BaseCommonContext.getContext();
        // The skip flag takes precedence; the count is read only when the flag is unset.
        if (UserCenterPreferences.getInstance(context).getBoolean(SP_SKIP_BUBBLE_KEY, false)) {
            LogC.info(TAG, "shouldSkipBubble should skip pop bubble.");
            return true;
        }
        int currentCount = UserCenterPreferences.getInstance(context).getInt(SP_BUBBLE_COUNT_KEY, 0);
        // Example: after three shows the count is 3, so this branch stores the skip flag and
        // returns true.
        if (currentCount >= MAX_BUBBLE_COUNT) {
            UserCenterPreferences.getInstance(context).putBoolean(SP_SKIP_BUBBLE_KEY, true);
            LogC.info(TAG, "shouldSkipBubble pop bubble count >= 3.");
            return true;
        }
        return false;
    }

    @Nullable
    public final Context getContext() {
        // Returns null when init has not run, the context was collected, or no anchor icon is set;
        // callers stop on null.
        if (contextRef == null) {
            LogC.info(TAG, "getContext failed.");
            return null;
        }
        final Context context = contextRef.get();
        if (context == null || anchorImage == null) {
            LogC.info(TAG, "getContext failed.");
            return null;
        }
        return context;
    }

    /**
     * Reports the latest value computed by any instance's checkSupport, or true before the first
     * check.
     */
    public static boolean isEntranceEnabled() {
        return entranceEnabled;
    }
}
