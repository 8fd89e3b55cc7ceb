/*
 * Floats a draggable marketing banner over other apps as an overlay window, built once in the
 * constructor and attached or detached through the WindowManager. Banners are cached in
 * bannerInfos and matched by title against bannerId. showBannerById picks one and copies its text,
 * link and picture into the view. updateVisibility then attaches the window only when the banner
 * is complete, not flagged closed, and not closed twice before according to the stored close list.
 * The close button records the close, flags the cached banners and detaches the window. A short
 * tap opens the linked page and a drag moves the window.
 */
package com.huawei.wallet.business.huaweicard.function.detail.view;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.BannerInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketingFloatView extends View implements View.OnTouchListener {
    public static final int MAX_CLOSE_COUNT = 2;
    public static final String TAG;

    /**
     * Starts as the bankId given to the constructor. It is the key compared with BannerInfo titles
     * in every lookup, and the key of the stored close list.
     */
    public String bannerId;

    public List<BannerInfo> bannerInfos;

    public boolean bannerShown;

    public Activity activity;

    public HwImageView closeButton;

    /**
     * Screen position and time of the touch-down, compared with the matching up values to tell a
     * tap from a drag.
     */
    public float downRawX;

    public float downRawY;

    public long downTime;

    public String forwardUrl;

    /**
     * The last visibility requested through updateVisibility, which refreshVisibility replays.
     */
    public boolean isVisible;

    public WindowManager.LayoutParams layoutParams;

    public View floatView;

    public HwImageView picView;

    /**
     * The latest touch position in screen coordinates. rawY is reduced by the status bar height
     * before it places the window.
     */
    public float rawX;

    public float rawY;

    public int screenHeight;

    public int screenWidth;

    public int statusBarHeight;

    /**
     * The point inside the view where the finger went down. It is subtracted while dragging so the
     * same spot stays under the finger.
     */
    public float touchOffsetX;

    public float touchOffsetY;

    public String title;

    public float upRawX;

    public float upRawY;

    public long upTime;

    public WindowManager windowManager;

    static {
        TAG = "MarketingFloatView";
    }

    public MarketingFloatView(Activity activity, String bankId) {
        super(activity);
        this.activity = activity;
        this.bannerId = bankId;
        createFloatView();
    }

    /**
     * Without overlay permission the method returns early and leaves windowManager, layoutParams,
     * floatView and the image views null. updateVisibility and removeFloatView then do nothing,
     * because they check floatView first.
     */
    public final void createFloatView() {
        LogHuaweiCard.info(TAG, "createFloatView begin", false);
        if (!Settings.canDrawOverlays(this.activity)) {
            LogHuaweiCard.info(TAG, "ACTION_MANAGE_OVERLAY_PERMISSION", false);
            return;
        }
        Object systemService = this.activity.getSystemService("window");
        if (systemService instanceof WindowManager) {
            this.windowManager = (WindowManager) systemService;
            this.layoutParams = new WindowManager.LayoutParams();
            WindowManager.LayoutParams layoutParams = this.layoutParams;
            // 2038 is TYPE_APPLICATION_OVERLAY and format 1 is RGBA_8888. Flag 8 is
            // FLAG_NOT_FOCUSABLE, so key input still goes to the app behind. Gravity 51 is
            // TOP|LEFT, so x and y count from the top-left corner, and -2 is WRAP_CONTENT.
            layoutParams.type = 2038;
            layoutParams.format = 1;
            layoutParams.flags = 8;
            layoutParams.gravity = 51;
            layoutParams.width = -2;
            layoutParams.height = -2;
            this.screenWidth = HuaweiCardUiUtil.getScreenWidth(this.activity);
            this.screenHeight = HuaweiCardUiUtil.getScreenHeight(this.activity);
            this.statusBarHeight = getStatusBarHeight(this.activity);
            this.floatView = LayoutInflater.from(this.activity).inflate(R.layout.market_activity_float_view, null);
            // UNSPECIFIED specs let the detached view report its natural size, which the x
            // position below needs.
            this.floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layoutParams = this.layoutParams;
            // The start position is 18 dp from the right edge and 180 dp above the bottom. For
            // example, a 1080 px screen with a 200 px view at density 3 (18 dp = 54 px) gives x =
            // 1080 - 200 - 54 = 826.
            layoutParams.x = this.screenWidth - this.floatView.getMeasuredWidth() - UiUtil.dpToPx(this.activity, 18.0f);
            this.layoutParams.y = this.screenHeight - UiUtil.dpToPx(this.activity, 180.0f);
            this.floatView.setOnTouchListener(this);
            this.closeButton = (HwImageView) this.floatView.findViewById(R.id.activity_close);
            this.picView = (HwImageView) this.floatView.findViewById(R.id.activity_pic);
            // The title is saved to the close list, matching cached banners are flagged closed,
            // and updateVisibility(false) detaches the window. From then on, shouldSkipShow is
            // true in this session through the flag. It is also true later once the same title is
            // stored twice.
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    MarketingFloatView.this.saveClosedState();
                    MarketingFloatView.this.markBannersRemoved();
                    MarketingFloatView.this.updateVisibility(false);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            return;
        }
        LogHuaweiCard.error(TAG, "createFloatView not instanceof WindowManager", false);
    }

    // Reads the status bar height from the internal dimension resource; -1 if it cannot be resolved.
    public static int getStatusBarHeight(Context context) {
        try {
            // The internal R.dimen field holds a resource id. It is read by reflection, turned
            // into a string and parsed back to an int before the pixel size is looked up.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            return context.getResources().getDimensionPixelSize(Integer.parseInt(c.getField("status_bar_height")
                    .get(obj).toString()));
        } catch (NumberFormatException e) {
            LogHuaweiCard.info(TAG, "getStatusHeight NumberFormatException", false);
        } catch (IllegalAccessException e2) {
            LogHuaweiCard.info(TAG, "getStatusHeight IllegalAccessException", false);
        } catch (InstantiationException e3) {
            LogHuaweiCard.info(TAG, "getStatusHeight InstantiationException", false);
        } catch (NoSuchFieldException e4) {
            LogHuaweiCard.info(TAG, "getStatusHeight NoSuchFieldException", false);
        } catch (ClassNotFoundException e5) {
            LogHuaweiCard.info(TAG, "getStatusHeight ClassNotFoundException", false);
        }
        return -1;
    }

    /**
     * A null or empty link does nothing. Otherwise the method opens a share web page with the
     * given title and link, tagged with the current bannerId.
     */
    public final void jumpToActiveWeb(String title, String forwardUrl) {
        if (!TextUtils.isEmpty(forwardUrl)) {
            LogHuaweiCard.info(TAG, "jump to the active web", false);
            HuaweiCardPageJumpUtil.getInstance().openShareWebPage(this.activity, title, forwardUrl, this.bannerId);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.rawX = motionEvent.getRawX();
        // If getStatusBarHeight failed and returned -1, this line raises rawY by one pixel instead
        // of lowering it.
        this.rawY = motionEvent.getRawY() - ((float) this.statusBarHeight);
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    updateFloatPosition();
                }
            } else {
                // A tap needs under 500 ms and under 20 px of movement on each axis. Down at
                // (100,100) and up at (110,115) after 300 ms opens the link. Up at (100,130) does
                // not, since it moved 30 px vertically.
                this.upRawX = motionEvent.getRawX();
                this.upRawY = motionEvent.getRawY();
                this.upTime = System.currentTimeMillis();
                // A short press with little movement counts as a tap.
                if ((this.upTime - this.downTime < 500) && (Math.abs((double) (this.downRawX - this.upRawX)) < 20.0d) && (Math.abs((double) (this.downRawY - this.upRawY)) < 20.0d)) {
                    jumpToActiveWeb(this.title, this.forwardUrl);
                }
            }
        } else {
            this.touchOffsetX = motionEvent.getX();
            this.touchOffsetY = motionEvent.getY();
            this.downRawX = motionEvent.getRawX();
            this.downRawY = motionEvent.getRawY();
            this.downTime = System.currentTimeMillis();
        }
        return true;
    }

    public void refreshVisibility() {
        updateVisibility(this.isVisible);
    }

    /**
     * The request is stored first, so refreshVisibility can replay it even when nothing changes
     * now. A banner missing its image, subtitle or link URL leaves the window as it is. A hidden,
     * flagged or close-limited banner detaches the view if it is attached. A visible banner
     * attaches the view only when it has no parent, so a repeated call does not add it again.
     */
    public void updateVisibility(boolean isVisible) {
        this.isVisible = isVisible;
        BannerInfo bannerInfo = findBannerInfo(this.bannerId);
        if ((bannerInfo == null || TextUtils.isEmpty(bannerInfo.getImageUrl()) || TextUtils.isEmpty(bannerInfo.getSubtitle()) || TextUtils.isEmpty(bannerInfo.getLinkUrl()))) {
            LogHuaweiCard.info(TAG, "this banner some elm is empty", false);
        } else if (!isVisible || shouldSkipShow()) {
            if (!(floatView == null || floatView.getParent() == null)) {
                windowManager.removeView(this.floatView);
            }
        } else if (floatView != null && floatView.getParent() == null) {
            windowManager.addView(this.floatView, this.layoutParams);
        }
    }

    /**
     * A banner is appended only while no cached banner has a title equal to the current bannerId,
     * whatever the new banner's own title is. The list is created on first use.
     */
    public void addBannerInfo(BannerInfo bannerInfo) {
        if (!containsBanner(this.bannerId)) {
            if (this.bannerInfos == null) {
                this.bannerInfos = new ArrayList<>();
            }
            this.bannerInfos.add(bannerInfo);
        }
    }

    /**
     * The window's top-left corner becomes the finger position minus the grip offset. For example,
     * rawX 500 with offset 40 gives x = 460. This is only reached from onTouch, so the view is
     * attached when updateViewLayout runs.
     */
    public final void updateFloatPosition() {
        this.layoutParams.x = (int) (this.rawX - this.touchOffsetX);
        this.layoutParams.y = (int) (this.rawY - this.touchOffsetY);
        this.windowManager.updateViewLayout(this.floatView, this.layoutParams);
    }

    /**
     * When the view is attached, it is detached and floatView is cleared, so updateVisibility can
     * no longer re-add the window. When the view is not attached, floatView is kept.
     */
    public void removeFloatView() {
        LogHuaweiCard.info(TAG, "removeView", false);
        if (!(this.floatView == null || this.floatView.getParent() == null)) {
            this.windowManager.removeView(this.floatView);
            this.floatView = null;
        }
    }

    /**
     * The banner's image URL is stored as the title, which the close list counts. Its subtitle
     * becomes the link opened on tap, and its link URL is the picture loaded into picView.
     */
    public void setBannerInfo(BannerInfo bannerInfo) {
        LogHuaweiCard.info(TAG, "the banner has set", false);
        // bannerId is replaced by the banner's title, the bank key of the lookups and the stored
        // close list.
        this.bannerId = bannerInfo.getTitle();
        setTitle(bannerInfo.getImageUrl());
        setForwardUrl(bannerInfo.getSubtitle());
        setCurActivityPic(bannerInfo.getLinkUrl());
    }

    private void setCurActivityPic(String activityPic) {
        if (this.picView != null) {
            GlideUtils.loadImage(this.activity, activityPic, this.picView);
        }
    }

    private void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * Flags every cached banner whose title equals bannerId, so duplicates are all marked. Nothing
     * is persisted here; the flag lasts only as long as the cached list.
     */
    public final void markBannersRemoved() {
        if (ListUtils.isEmpty(this.bannerInfos)) {
            LogHuaweiCard.info(TAG, "the bannerInfos is empty", false);
            return;
        }
        for (BannerInfo bannerInfo : this.bannerInfos) {
            if (TextUtils.equals(bannerInfo.getTitle(), this.bannerId)) {
                LogHuaweiCard.info(TAG, "bannerinfo remove", false);
                bannerInfo.setClosed(Boolean.valueOf(true));
            }
        }
    }

    /**
     * Appends the current title to the stored list for bannerId, creating the list when none
     * exists. Each close adds another entry, even for the same title, and isClosedLimitReached
     * counts those entries.
     */
    public final void saveClosedState() {
        List<String> mgmList = HuaweiCardSPUtil.getInstance(this.activity).getListMultiBank("huawei_card_closed_mgm_title_list",
                this.bannerId);
        if (mgmList == null) {
            mgmList = new ArrayList<>();
        }
        mgmList.add(this.title);
        HuaweiCardSPUtil.getInstance(this.activity).putListMultiBank("huawei_card_closed_mgm_title_list", mgmList,
                this.bannerId);
    }

    public final boolean shouldSkipShow() {
        return isBannerDismissed() || isClosedLimitReached(2);
    }

    /**
     * Counts stored entries equal to the current title. With limit 2, the list [a, b, a] gives
     * true for title a and false for title b. An absent or empty list is always false.
     */
    public final boolean isClosedLimitReached(int limitCount) {
        int count = 0;
        List<String> mgmList = HuaweiCardSPUtil.getInstance(this.activity).getListMultiBank("huawei_card_closed_mgm_title_list",
                this.bannerId);
        if (mgmList == null || mgmList.size() == 0) {
            return false;
        }
        for (String title : mgmList) {
            if (TextUtils.equals(title, this.title)) {
                count++;
            }
        }
        return count >= limitCount;
    }

    /**
     * Checks only the cached closed flag for this session. It returns false when no cached banner
     * matches bannerId.
     */
    public final boolean isBannerDismissed() {
        BannerInfo bannerInfo = findBannerInfo(this.bannerId);
        if (bannerInfo != null) {
            return bannerInfo.getClosed();
        }
        return false;
    }

    /**
     * The scan continues after a match, so with duplicate titles the last matching banner is
     * returned. It returns null when the list is empty or nothing matches.
     */
    public final BannerInfo findBannerInfo(String bankId) {
        BannerInfo bannerInfo = null;
        if (containsBanner(bankId)) {
            for (BannerInfo tempBannerInfo : this.bannerInfos) {
                if (TextUtils.equals(tempBannerInfo.getTitle(), bankId)) {
                    bannerInfo = tempBannerInfo;
                }
            }
        }
        return bannerInfo;
    }

    /**
     * Null entries are skipped. The method returns true at the first title equal to bankId, and
     * false for a null or empty list.
     */
    public boolean containsBanner(String bankId) {
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(this.bannerInfos)) {
            for (BannerInfo bannerInfo : this.bannerInfos) {
                if (bannerInfo != null && TextUtils.equals(bannerInfo.getTitle(), bankId)) {
                    LogHuaweiCard.info(TAG, "the cache has the bannerInfo", false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the first non-null banner whose title matches. It loads that banner, then shows it
     * unless its closed flag is set, since XOR with true negates the flag. With no match the view
     * is left untouched.
     */
    public void showBannerById(String bannerId) {
        if (HuaweiCardCommonUtil.isCollectionEmpty(this.bannerInfos)) {
            LogHuaweiCard.info(TAG, "the bannerList is empty/null", false);
            return;
        }
        LogHuaweiCard.info(TAG, "the bannerList size = " + this.bannerInfos.size(), false);
        for (BannerInfo banner : this.bannerInfos) {
            if (banner != null) {
                if (TextUtils.equals(banner.getTitle(), bannerId)) {
                    setBannerInfo(banner);
                    updateVisibility(banner.getClosed() ^ true);
                    return;
                }
            }
        }
    }
}
