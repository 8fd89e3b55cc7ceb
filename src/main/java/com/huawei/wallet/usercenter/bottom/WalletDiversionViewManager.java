/*
 * Adds promotional content to a bottom navigation bar: it swaps tab icons, attaches speech-bubble
 * hints above tabs, shows red dots, and opens a one-off promotional dialog. Entry starts at
 * refreshBottomTabDiversion, which looks up an ad item per tab title and, by the item's ad
 * description, sends it either down the dialog path (red dot, then dialog on the home tab) or the
 * tab path (icon swap, bubble, optional scale animation). Icon bitmaps load on a worker pool and
 * are applied back on the UI thread. Which items were already shown or restored is kept as a list
 * in user preferences under one key, and that list blocks repeats. Bubbles are cached per tab
 * index and per screen orientation so tablets can switch between two prebuilt bubbles when
 * rotated.
 */
package com.huawei.wallet.usercenter.bottom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.DialogContentView;
import com.huawei.cp3.widget.custom.dialog.HwDialogUtil;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.platform.ViewExReflectUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.diversion.bean.TrafficDiversionAdItem;
import com.huawei.wallet.diversion.manager.TrafficDiversionTabManager;
import com.huawei.wallet.diversion.utils.TrafficDiversionReportUtil;
import com.huawei.wallet.usercenter.main.tab.util.HomeBotTabUtils;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.walletmain.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class WalletDiversionViewManager {
    public static final String BEGIN_REFRESH_TAB = "begin_refresh_bottom_tab";
    /**
     * Horizontal distance in dp from the tab icon's centre to the bubble's start edge; both the
     * bubble margin and the arrow offset are derived from it so the arrow lines up with the icon.
     */
    public static final int BUBBLE_OFFSET_DP = 24;
    public static final int ARROW_OFFSET_DP = 11;
    /**
     * Preference key for the single record list shared by recordDialogShown and recordOncePlaced
     * and read back by isItemBlocked.
     */
    private static final String LOCAL_RECORD_WALLET_DIVERSION = "wallet_diversion_record";
    public static final String LOCAL_RECORD_DIALOG_CONTENT = "local_record_dialog_content";
    /**
     * Compared against both the ad description (to choose the dialog or tab path) and the value
     * returned by getIconUrl (to choose how the icon is applied).
     */
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TAG = "WalletDiversionViewManager";
    /**
     * Public and mutable, so the loan tab title used for matching and restoring can be switched;
     * shieldLoansDialogCapacity reads the resource directly instead of this field.
     */
    public int borrowMoneyTitleRes = R.string.bankcard_loan_title_borrow_money;
    /**
     * Last non-empty bubble text; reused when a bubble is built for an item whose own text is
     * empty, as happens when refreshBubblePositions passes a blank item.
     */
    public String bubbleText;
    /**
     * Bubble currently assigned to each bottom tab index; on tablets several indexes may point at
     * the same orientation bubble.
     */
    public HashMap<Integer, HwBubbleLayout> bubbleLayouts = new HashMap<>();
    /**
     * Bound to the main looper, so the delayed close-button reveal runs on the UI thread; release
     * removes anything still pending.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Activity activity;
    /**
     * At most one bubble per Configuration orientation value; a non-null entry for the current
     * orientation makes addBubble reuse it instead of inflating a new one.
     */
    public Map<Integer, HwBubbleLayout> orientationBubbles;
    public WalletBottomNavigationView bottomNavigation;

    /**
     * Created lazily by buildDiversionDialog and reused; destroy only clears it when it was
     * showing.
     */
    public HwDialogInterface dialog;
    public ImageView dialogBgLogo;
    public Button closeButton;
    public boolean isTablet;
    /**
     * Set once the user taps the landscape bubble on a tablet; this class never clears it, so the
     * landscape bubble stays hidden on later rotations.
     */
    public boolean userDismissedBubble;

    public WalletDiversionViewManager(Activity activity, WalletBottomNavigationView bottomNavigationView) {
        this.activity = activity;
        this.bottomNavigation = bottomNavigationView;
        // Decided once at construction, so a later configuration change does not switch between
        // the phone and tablet bubble logic.
        isTablet = UiUtil.isPad(activity);
        orientationBubbles = new HashMap<>();
    }

    /**
     * Called to reposition bubbles after layout or orientation changes. A blank item is passed, so
     * when a bubble has to be rebuilt its text falls back to bubbleText.
     */
    public void refreshBubblePositions() {
        for (Map.Entry<Integer, HwBubbleLayout> entry : bubbleLayouts.entrySet()) {
            LogC.info(TAG, "refreshAddedBubbleViewPos");
            // Replacing the value for an existing key inside addBubble is not a structural change
            // to the map, so this iteration can continue.
            addBubble(new TrafficDiversionAdItem(), entry.getKey());
        }
    }

    /**
     * 手机本地持久化存储已展示的推广弹窗记录
     *
     * @param activity 传入当前的Activity
     * @param item     传入当前已展示弹窗的tab标签对象
     */
    public final void recordDialogShown(Activity activity, TrafficDiversionAdItem item) {
        // Appends a new record rather than updating an old one, so the list may hold several
        // entries for the same service card id; hasActiveDialogRecord lets the last match decide.
        String remarkStr = "local records of dialog content that has been placed，record_servicecardId：" +
            item.getServiceCardId() + "，is record";
        LogC.info(TAG, remarkStr);
        // The clicked flag is what hasActiveDialogRecord falls back to once the record's validity
        // period has passed.
        item.setClicked(true);
        // The service id field carries the display time in epoch milliseconds;
        // hasActiveDialogRecord parses it back with Long.parseLong to test the validity period.
        item.setServiceId(String.valueOf(System.currentTimeMillis()));
        // Read-modify-write of the whole list under one key; the stored entries come back as
        // generic maps and are converted to items before appending.
        List<Object> list = UserCenterPreferences.getInstance(activity).getList(LOCAL_RECORD_WALLET_DIVERSION);
        List<TrafficDiversionAdItem> recordList = TrafficDiversionTabManager.getInstance(activity)
            .parseLinkedTreeMapList(list);
        recordList.add(item);
        UserCenterPreferences.getInstance(activity)
            .saveList(LOCAL_RECORD_WALLET_DIVERSION, recordList);

        reportEvent(LOCAL_RECORD_DIALOG_CONTENT, remarkStr);
    }

    /**
     * 复原tab后，将已处理的内容 保存到本地仓库，保存字段含有唯一的id serviceCardId
     *
     * @param item     包括当前tab的所有信息
     */
    public final void recordOncePlaced(TrafficDiversionAdItem item) {
        // Same storage as recordDialogShown but marks the item visible; isItemRecordedOnce matches
        // on that flag, so a restored tab is not restored again. The timestamp is also set, so
        // within the validity period hasActiveDialogRecord treats this record as active too.
        String remarkStr = "local records of once content that has been placed，record_servicecardId：" +
            item.getServiceCardId() + "，is record";
        LogC.info(TAG, remarkStr);
        item.setVisible(true);
        item.setServiceId(String.valueOf(System.currentTimeMillis()));
        List<Object> list = UserCenterPreferences.getInstance(activity).getList(LOCAL_RECORD_WALLET_DIVERSION);
        List<TrafficDiversionAdItem> recordList = TrafficDiversionTabManager.getInstance(activity)
            .parseLinkedTreeMapList(list);
        recordList.add(item);
        UserCenterPreferences.getInstance(activity)
            .saveList(LOCAL_RECORD_WALLET_DIVERSION, recordList);

        reportEvent(LOCAL_RECORD_DIALOG_CONTENT, remarkStr);
    }

    /**
     * Thin wrapper so every step's log text also goes to analytics under a flag such as
     * BEGIN_REFRESH_TAB.
     */
    public final void reportEvent(String flags, String msg) {
        TrafficDiversionReportUtil.getInstance(activity).reportHianalytics(flags, msg);
    }

    /**
     * 将添加过推广样式的tab复原主题资源
     *
     * @param adItem 传入当前需要复原的tab标签对象
     * @param title  传入当前需要复原的tab标签的名称
     * @param index  传入当前需要复原的tab标签的索引
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void restoreOriginalTabIcon(TrafficDiversionAdItem adItem, String title, int index) {
        String restoreRemark =
            "click a non-resident tab within the validity period and roll back the original icon effect, index: "
                + title;
        LogC.info(TAG, restoreRemark);
        // Passing false checks only the visible flag, so once any record for this service card is
        // marked visible the restore is skipped for good.
        if (isItemBlocked(adItem, false)) {
            String stopRemark = "onlyHandleDiversionOnceShowMenuItem on stop, index: " + title;
            LogC.info(TAG, stopRemark);
            reportEvent(BEGIN_REFRESH_TAB, stopRemark);
            return;
        }
        // Matching is by the tab's displayed title, so these checks depend on the titles produced
        // by the same resources used when the tabs were built.
        Resources resources = PayCommonContext.getInstance().getContext().getResources();
        // 生活页 复原
        if (resources.getText(R.string.hw_life_title).toString().equals(title)) {
            Drawable drawable = resources.getDrawable(R.drawable.selector_bottom_navigation_life);
            bottomNavigation.u0(title, drawable, index, false);
            // 将已复原的内容 保存到本地仓库，保存字段含有唯一的id serviceCardId
            recordOncePlaced(adItem);
            reportEvent(BEGIN_REFRESH_TAB, restoreRemark);
            return;
        }
        // 华为钱包展示页
        if (FinancialServiceModuleUtil.getFinancialConvergenceService().isConvergenceCard(title)) {
            Drawable drawable = resources.getDrawable(R.drawable.ic_fin_bottom_huaweicard_actived);
            bottomNavigation.y0(drawable, index, false);
            recordOncePlaced(adItem);
            reportEvent(BEGIN_REFRESH_TAB, restoreRemark);
            return;
        }
        // 贷款页 复原
        if (resources.getText(borrowMoneyTitleRes).toString().equals(title)) {
            Drawable drawable = resources.getDrawable(R.drawable.selector_bottom_navigation_wealth);
            bottomNavigation.u0(title, drawable, index, false);
            recordOncePlaced(adItem);
            reportEvent(BEGIN_REFRESH_TAB, restoreRemark);
            return;
        }
        // 理财页 复原
        if (resources.getText(R.string.wb_wallet_wealth_title).toString().equals(title)) {
            Drawable drawable = resources.getDrawable(R.drawable.selector_bottom_navigation_wealth);
            bottomNavigation.u0(title, drawable, index, false);
            recordOncePlaced(adItem);
            reportEvent(BEGIN_REFRESH_TAB, restoreRemark);
        }
    }

    /**
     * 将推广弹窗居中显示
     */
    public void centerDialog() {
        // Only takes effect once the dialog has been built; showDialogWindow sets the same gravity
        // again each time it shows.
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * 刷新底导推广tab
     */
    public void refreshBottomTabDiversion() {
        LogC.info(TAG, "add menu is finish, begin refresh bottom traffic diversion tab");
        // 没有推广数据时无需替换
        if (!TrafficDiversionTabManager.getInstance(activity).hasData()) {
            LogC.info(TAG, "no traffic diversion ad data is available, and no replacement is required.");
            return;
        }
        Resources resources =
            PayCommonContext.getInstance().getContext().getResources();
        // 首页
        replaceSingleDiversionMenu(resources.getText(R.string.wallet_home_page).toString(), 0);
        // 华为钱包展示页
        if (bottomNavigation.convergenceEnabled) {
            // With the convergence tab present the layout is home at 0, convergence card at 1 and
            // loan at 2; without it the loan tab moves to index 1.
            replaceSingleDiversionMenu(resources.getText(
                FinancialServiceModuleUtil.getFinancialConvergenceService().getTabTitleResId(4)).toString(), 1);
            replaceSingleDiversionMenu(resources.getText(borrowMoneyTitleRes).toString(), 2);
        } else {
            replaceSingleDiversionMenu(resources.getText(borrowMoneyTitleRes).toString(), 1);
        }
    }

    /**
     * 释放已添加的气泡和Handler
     */
    public void release() {
        // 释放handler
        handler.removeCallbacksAndMessages(null);
        // 清空气泡缓存
        bubbleLayouts.clear();
        // Only the cache maps are emptied; bubble views already added to the main layout stay
        // attached.
        orientationBubbles.clear();
    }

    public final void refreshDiversionMenu(final TrafficDiversionAdItem adItem, final Drawable menuDrawable,
        final String title, final int index) {
        // The package name field is what WalletImageLoader.loadBitmap receives as the image
        // source; when it is empty no icon is loaded and only the bubble is handled.
        if (!TextUtils.isEmpty(adItem.getPackageName())) {
            if (isActivityDestroyed(activity)) {
                LogC.error(TAG, "refreshDiversionMenu, activity is destroyed");
                return;
            }
            // Bitmap loading is a blocking call, so it runs on the pooled worker thread;
            // replaceDiversionIcon hops back to the UI thread before touching views.
            ThreadPoolFactory.executeByType(10010,
                TAG, "refreshDiversionMenu", () -> loadDiversionIcon(adItem, title, index));
        }
        // Runs straight away, before the icon finishes loading, and applyLoadedIcon calls it again
        // later; addBubble reuses an existing orientation bubble, so the second call does not add
        // a duplicate on tablets.
        replaceDiversionBubble(adItem, title, index);
    }

    /**
     * Runs on the worker thread; a null bitmap is passed on and rejected in replaceDiversionIcon.
     */
    public final void loadDiversionIcon(TrafficDiversionAdItem adItem, String title, int index) {
        Bitmap bitmap = WalletImageLoader.loadBitmap(activity, adItem.getPackageName());
        replaceDiversionIcon(adItem, bitmap, title, index);
    }

    public final void displayDiversionTab(TrafficDiversionAdItem adItem, String menuItem, int index) {
        replaceNormalMenuItem(adItem, menuItem, index);
        String displayRemark = "traffic diversion ad tab will display, index：" + menuItem;
        LogC.info(TAG, displayRemark);
        reportEvent(BEGIN_REFRESH_TAB, displayRemark);
    }

    /**
     * 重置底导图标缓存数据
     *
     * @param adItem   传入当前需要重置的推广泡泡内容对象Bean
     * @param menuItem 传入当前需要重置的底导图标标签名称
     */
    public final void replaceNormalMenuItem(final TrafficDiversionAdItem adItem, String menuItem, final int index) {
        // The tab is recognised by title in the same order as restoreOriginalTabIcon; the dark or
        // light key passed to loadLocalIcon depends on the current theme, and loan and wealth
        // share one key pair.
        String replaceNormalRemark = "replaceNormalMenuItem is begin, index: " + menuItem;
        LogC.info(TAG, replaceNormalRemark);
        boolean isDarkTheme = ThemeUtil.isDarkTheme(activity);
        Resources resources =
            PayCommonContext.getInstance().getContext().getResources();
        // 生活页
        if (resources.getText(R.string.hw_life_title).toString().equals(menuItem)) {
            Drawable drawable = HomeBotTabUtils.loadLocalIcon(activity, isDarkTheme ? "lifeIconDarkUrl" :
                "lifeIconUrl");
            refreshDiversionMenu(adItem, drawable, menuItem, index);
        } else if (FinancialServiceModuleUtil.getFinancialConvergenceService().isConvergenceCard(menuItem)) {
            // 华为钱包展示页
            final Drawable drawable = HomeBotTabUtils.loadLocalIcon(activity, isDarkTheme ? "hwCardIconDarkUrl" :
                "hwCardIconUrl");
            refreshDiversionMenu(adItem, drawable, menuItem, index);
            // 贷款页
        } else if (resources.getText(borrowMoneyTitleRes).toString().equals(menuItem)) {
            Drawable drawable = HomeBotTabUtils.loadLocalIcon(activity, isDarkTheme ? "cardIconDarkUrl" :
                "cardIconUrl");
            refreshDiversionMenu(adItem, drawable, menuItem, index);
            // 理财页
        } else if (resources.getText(R.string.wb_wallet_wealth_title).toString().equals(menuItem)) {
            Drawable drawable = HomeBotTabUtils.loadLocalIcon(activity, isDarkTheme ? "cardIconDarkUrl" :
                "cardIconUrl");
            refreshDiversionMenu(adItem, drawable, menuItem, index);
        }
        reportEvent(BEGIN_REFRESH_TAB, replaceNormalRemark);
    }

    public final void replaceDiversionIcon(final TrafficDiversionAdItem adItem, final Bitmap bitmap,
        final String menuItem, final int index) {
        String replaceRemark = "traffic diversion ad tab will replace, index：" + menuItem;
        LogC.info(TAG, replaceRemark);
        // Checked here because this runs on the worker thread after a load that may outlive the
        // screen.
        if (activity == null) {
            LogC.error(TAG, "replaceDiversionAndBuildBubble, activity is null");
            return;
        }
        if (bitmap == null) {
            LogC.error(TAG, "replaceDiversionAndBuildBubble, bitmap is null");
            return;
        }
        final Resources resources = PayCommonContext.getInstance().getContext().getResources();
        // Resources are fetched before posting so the UI-thread work gets a ready object; the
        // analytics event below is sent from the worker thread right after posting, not after the
        // icon is applied.
        activity.runOnUiThread(() -> applyLoadedIcon(adItem, resources, bitmap, menuItem, index));
        reportEvent(BEGIN_REFRESH_TAB, replaceRemark);
    }

    public final void applyLoadedIcon(final TrafficDiversionAdItem adItem, final Resources resources,
        final Bitmap bitmap, final String menuItem, final int index) {
        Drawable drawable = new BitmapDrawable(resources, bitmap);
        applyDiversionIcon(adItem, drawable, menuItem, index);
        replaceDiversionBubble(adItem, menuItem, index);
    }

    public final void applyDiversionIcon(TrafficDiversionAdItem adItem, Drawable drawable, String menuItem,
        int index) {
        LogC.info(TAG, "traffic diversion ad tab did replace successfully");
        // 根据图片类型替换对应位置的icon
        if (TYPE_ONE.equals(adItem.getIconUrl())) {
            // 类型为1时，只修改icon
            bottomNavigation.y0(drawable, index, false);
        } else if (TYPE_TWO.equals(adItem.getIconUrl())) {
            // 类型为2时，修改icon并改变背景
            bottomNavigation.y0(drawable, index, true);
            // 索引为1的tab调整上边距
            if (index == 1) {
                // Only tab index 1 has its icon padding adjusted when type two sets a background.
                setImagePadding(index);
            }
        } else {
            // 其他类型直接替换原底导tab图片
            bottomNavigation.u0(menuItem, drawable, index, false);
        }
        // 适配动效
        if (TextUtils.equals("true", adItem.getTrackingId())) {
            // The tracking id field enables the scale animation only when it holds exactly the
            // text "true".
            addScaleEffect(menuItem, index);
        }
        // The tab show event is reported for every applied icon, whichever type branch ran.
        reportTabShow(index, menuItem);
    }

    public final void replaceDiversionBubble(TrafficDiversionAdItem adItem, String menuItem, int index) {
        // The target URL field supplies the bubble text; an empty value means no bubble for this
        // tab.
        if (!TextUtils.isEmpty(adItem.getTargetUrl())) {
            String bubbleRemark = "traffic diversion ad tab bubble will replace, index：" + menuItem;
            LogC.info(TAG, bubbleRemark);
            addBubble(adItem, index);
            reportEvent(BEGIN_REFRESH_TAB, bubbleRemark);
        }
    }

    /**
     * 配置添加泡泡的位置和布局格式
     *
     * @param adItem  传入当前需要添加的推广泡泡内容详情Bean
     * @param orgItem 传入当前需要添加在哪个底导标签上
     */
    public final void addBubble(final TrafficDiversionAdItem adItem, final int orgItem) {
        // The configuration orientation is the key into orientationBubbles, so portrait and
        // landscape each keep their own bubble.
        final int orientation = activity.getResources().getConfiguration().orientation;
        // On a phone an existing bubble for the current orientation makes this call return with no
        // change, because neither tablet branch runs.
        if (orientationBubbles.get(orientation) != null) {
            // Tablet portrait: hide the landscape bubble, reveal the portrait one, point this tab
            // at it and recompute its margin, since tab positions may have changed.
            if (isTablet && orientation == Configuration.ORIENTATION_PORTRAIT) {
                HwBubbleLayout hwBubbleLayout2 = orientationBubbles.get(Configuration.ORIENTATION_LANDSCAPE);
                if (hwBubbleLayout2 != null) {
                    hwBubbleLayout2.setVisibility(View.INVISIBLE);
                }

                HwBubbleLayout hwBubbleLayout1 = orientationBubbles.get(Configuration.ORIENTATION_PORTRAIT);
                if (hwBubbleLayout1 != null) {
                    if (hwBubbleLayout1.getVisibility() == View.INVISIBLE) {
                        hwBubbleLayout1.setVisibility(View.VISIBLE);
                    }
                    bubbleLayouts.put(orgItem, hwBubbleLayout1);
                    adjustBubbleMargin(hwBubbleLayout1, orgItem);
                }
            } else if (isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Tablet landscape: hide the portrait bubble and show the landscape one unless the
                // user already dismissed it; its margin is not recomputed here.
                HwBubbleLayout hwBubbleLayout1 = orientationBubbles.get(Configuration.ORIENTATION_PORTRAIT);
                if (hwBubbleLayout1 != null && hwBubbleLayout1.getVisibility() == View.VISIBLE) {
                    hwBubbleLayout1.setVisibility(View.INVISIBLE);
                }
                HwBubbleLayout hwBubbleLayout2 = orientationBubbles.get(Configuration.ORIENTATION_LANDSCAPE);
                if (hwBubbleLayout2 != null && !userDismissedBubble) {
                    hwBubbleLayout2.setVisibility(View.VISIBLE);
                }
                if (hwBubbleLayout2 != null) {
                    bubbleLayouts.put(orgItem, hwBubbleLayout2);
                }
            }
            return;
        }
        // The bubble of the other orientation is hidden: on tablets it is kept for later
        // rotations, on phones it is dropped so it is built again.
        HwBubbleLayout oldBubble = bubbleLayouts.get(orgItem);
        // Reached only when no bubble exists yet for the current orientation, which on a tablet
        // means the first visit to this orientation.
        if (oldBubble != null && isTablet) {
            if (oldBubble.getVisibility() == View.VISIBLE) {
                oldBubble.setVisibility(View.INVISIBLE);
            }
        } else if (oldBubble != null) {
            oldBubble.setVisibility(View.GONE);
            orientationBubbles.values().remove(oldBubble);
        }
        // Building the bubble also registers it in orientationBubbles, so later calls in this
        // orientation take the reuse path above.
        HwBubbleLayout bubbleLayout = createBubbleLayout(adItem, orgItem);
        bubbleLayouts.put(orgItem, bubbleLayout);
        // Sizes and positions of the tab icon are only known after layout, so the margin and arrow
        // are set in the first pre-draw pass and the listener removes itself so this runs once.
        bubbleLayout.getViewTreeObserver().addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    bubbleLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    adjustBubbleMargin(bubbleLayout, orgItem);
                    setBubbleArrowPosition(bubbleLayout);
                    bubbleLayout.setVisibility(View.VISIBLE);
                    // Returning true lets this frame draw with the updated visibility.
                    return true;
                }
            });
        com.huawei.pay.ui.util.UiUtil.updateViewGrayByLocal(false, bubbleLayout, true, true, activity);
    }

    public final int calcMarginStart(float calPos, float iconWidth) {
        int marginStart;
        if (UiUtil.isRtlLayout() && !(isTablet
            && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            // In right-to-left layouts the start edge is measured from the right, so the position
            // is mirrored against the screen width. With width 1080, position 300, icon width 100
            // and 24dp at density 3 (72px): 1080 - 300 - 50 - 72 = 658.
            marginStart = (int) (UiUtil.getScreenWidthByConfig(activity, null) - calPos
                - (iconWidth / 2) - UiUtil.dpToPx(activity, BUBBLE_OFFSET_DP));

        } else {
            // Left-to-right, or tablet landscape in any direction: icon centre minus the offset.
            // Position 300, width 100, offset 72px gives 300 + 50 - 72 = 278.
            marginStart = (int) (calPos + (iconWidth / 2) - UiUtil.dpToPx(activity, BUBBLE_OFFSET_DP));

        }
        return marginStart;
    }

    /**
     * 通过布局构建推广气泡
     *
     * @param adItem  传入当前需要需要添加泡泡的对象Bean
     * @param orgItem 传入当前需要将气泡添加到哪个底导标签上
     * @return 返回当前生成好的气泡布局文件
     */
    @NotNull
    public final HwBubbleLayout createBubbleLayout(TrafficDiversionAdItem adItem, int orgItem) {
        // Inflated without a parent; the view is attached to the activity's main layout further
        // down, so this requires that layout and the bottom navigation layout to exist in the
        // activity.
        View trafficDiversionBubbleView =
            LayoutInflater.from(activity).inflate(R.layout.layout_traffic_diversion_bubble, null);

        final HwBubbleLayout trafficBubble =
            trafficDiversionBubbleView.findViewById(R.id.traffic_diversion_bubbleLayout);
        TextView diversionBubble =
            (TextView) trafficBubble.findViewById(R.id.bubble_content);

        // The text is set twice: first from the item, then from bubbleText, which is the item's
        // text when non-empty and otherwise the last text seen.
        diversionBubble.setText(adItem.getTargetUrl());
        RelativeLayout.LayoutParams bubbleParams =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        trafficDiversionBubbleView.setLayoutParams(bubbleParams);
        RelativeLayout bottomNavView =
            (RelativeLayout) activity.findViewById(R.id.layout_bottom_navigation);
        RelativeLayout mainLayout = (RelativeLayout) activity.findViewById(R.id.activity_main);
        if (!TextUtils.isEmpty(adItem.getTargetUrl())) {
            bubbleText = adItem.getTargetUrl();
        }
        final int orientation = activity.getResources().getConfiguration().orientation;
        if (isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // ALIGN_PARENT_LEFT is a boolean rule, so the navigation view id only acts as a
            // non-zero true value; in tablet landscape the bubble is pinned to the left and placed
            // vertically by adjustBubbleMargin.
            bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, bottomNavView.getId());
        } else {
            // In other cases the bubble sits directly above the bottom navigation bar and only its
            // start margin is adjusted.
            bubbleParams.addRule(RelativeLayout.ABOVE, bottomNavView.getId());
        }
        diversionBubble.setText(bubbleText);
        mainLayout.addView(trafficDiversionBubbleView);
        // Replaces any earlier bubble stored for this orientation.
        orientationBubbles.put(orientation, trafficBubble);

        // The orientation captured here, not the current one, decides whether a tap counts as a
        // landscape dismissal.
        trafficBubble.setOnClickListener(view -> onBubbleClick(orientation, orgItem, view));

        return trafficBubble;
    }

    public final void adjustBubbleMargin(HwBubbleLayout bubbleLayout, int orgItem) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bubbleLayout.getLayoutParams();
        View barIcon = bottomNavigation.getChildAt(orgItem);
        // The tab child is looked up by index, so the index must match a child of the navigation
        // view or the calls on it will fail.
        float calPos = barIcon.getX();
        float iconWidth = barIcon.getWidth();
        // 平板横屏时按纵向坐标计算
        int orientation = activity.getResources().getConfiguration().orientation;
        // In tablet landscape the bar is vertical, so y and height take the place of x and width.
        if (isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            calPos = barIcon.getY();
            iconWidth = barIcon.getHeight();
        }
        LogC.info(TAG, "calPos x = " + calPos + ", calPos iconWidth = " + iconWidth);

        int margInStart = calcMarginStart(calPos, iconWidth);

        LogC.error(TAG, "margInStart = " + margInStart);
        // A non-positive result, or one equal to the current start margin, leaves the layout
        // unchanged.
        if (margInStart > 0 && margInStart != params.getMarginStart()) {
            if (isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int marginTemp = UiUtil.dpToPx(activity, BUBBLE_OFFSET_DP);
                // In landscape the computed value becomes the top margin, shifted up by twice the
                // offset: with a result of 500 and 72px offset, left margin 72 and top margin 500
                // - 144 = 356.
                params.setMargins(marginTemp, margInStart - 2 * marginTemp, 0, 0);
            } else {
                params.setMarginStart(margInStart);
            }
        }
    }

    public final void setBubbleArrowPosition(HwBubbleLayout bubbleLayout) {
        int bubbleCornerRadius = bubbleLayout.getBubbleRadius();
        // Accounts for the rounded corner when placing the arrow. For a 16px radius: 2 * 16 * (2 -
        // 1.414) = 18.7, truncated to 18.
        int roundOffset = (int) (2 * bubbleCornerRadius * (2 - Math.sqrt(2)));
        int arrowWidthHalf = UiUtil.dpToPx(activity, ARROW_OFFSET_DP);
        // Offset from the bubble's start to the arrow: at density 3, 72 - 18 - 33 = 21px, so the
        // arrow's centre lands on the icon centre that calcMarginStart aimed at.
        int offset = UiUtil.dpToPx(activity, BUBBLE_OFFSET_DP) - roundOffset - arrowWidthHalf;
        LogC.error(TAG, "calPos arrPos = " + offset);
        bubbleLayout.setArrowPosition(offset);
        bubbleLayout.setArrowPositionCenter(false);
    }

    /**
     * 通过调整上内边距，调整底导标签图片的位置
     *
     * @param orgItem 传入当前需要调节位置的图片底导标签
     */
    public final void setImagePadding(int orgItem) {
        // Pulls the icon up by one margin_s when type two adds a background.
        LogC.info(TAG, "setImagePadding");
        View childView = bottomNavigation.getChildAt(orgItem);
        if (childView == null) {
            LogC.info(TAG, "setImagePadding childView is null");
            return;
        }

        ImageView menuItem = childView.findViewById(R.id.single_icon);
        LogC.info(TAG, "setImagePadding i：" + orgItem +
            " paddingTop：" + menuItem.getPaddingTop());

        int paddingTop = activity.getResources().getDimensionPixelOffset(R.dimen.margin_s);
        // Each call subtracts again while the remaining top padding is at least margin_s, so
        // repeated calls keep moving the icon up but never make the padding negative.
        if (menuItem.getPaddingTop() >= paddingTop) {
            menuItem.setPadding(menuItem.getPaddingLeft(), menuItem.getPaddingTop() - paddingTop,
                menuItem.getPaddingRight(), menuItem.getPaddingBottom());
        }
    }

    public final void showCloseButton() {
        // Requires buildDiversionDialog to have run first, since closeButton is only assigned
        // there.
        closeButton.setVisibility(View.VISIBLE);
    }

    public void showTrafficDiversionDialog(final Activity activity, final TrafficDiversionAdItem adItem,
        final String menuItem, final int index) {

        LogC.info(TAG, "showTrafficDiversionDialog is begin");
        if (activity == null) {
            LogC.info(TAG, "showTrafficDiversionDialog activity is null");
            return;
        }
        if (adItem == null) {
            LogC.info(TAG, "showTrafficDiversionDialog current dialog item is null");
            return;
        }
        // Passing true checks the timed dialog record, so the dialog is suppressed while any
        // matching record is within its validity period or was clicked.
        if (isItemBlocked(adItem, true)) {
            LogC.info(TAG, "showTrafficDiversionDialog on stop");
            return;
        }
        activity.runOnUiThread(() -> buildAndShowDialog(adItem, menuItem, index));
    }

    /**
     * Build must precede show because showDialogWindow uses the dialog created and wired in
     * buildDiversionDialog.
     */
    public final void buildAndShowDialog(TrafficDiversionAdItem adItem, String menuItem, int index) {
        buildDiversionDialog(adItem, menuItem, index);
        showDialogWindow(adItem, menuItem, index);
    }

    public final void showDialogWindow(TrafficDiversionAdItem adItem, String menuItem, int index) {
        // If the dialog is already open, nothing is recorded or reported a second time.
        if (!dialog.isShowing()) {
            // Offline the dialog is not shown, but the red dot is still cleared and no shown
            // record is written, so it may appear on a later attempt.
            if (!NetworkUtil.isConnectedAndAvailable(activity)) {
                LogC.info(TAG, "no network do not support show dialog，index：" + menuItem);
                updateRedDot(index);
                return;
            }
            dialog.show();
            String showRemark = "traffic diversion ad pop-up window display, index：" + menuItem;
            LogC.info(TAG, showRemark);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            DialogContentView contentView =
                (DialogContentView) window.findViewById(com.huawei.cp3.R.id.dialog_layout);
            // Gray or hardware-layer treatment is applied to the content view before its
            // background is removed.
            applyDialogBackground(contentView, menuItem);
            // 支持模糊时关闭弹窗背景模糊
            if (HwDialogUtil.isSupportBlur()) {
                ViewExReflectUtil.setBlurEnabled(contentView, false);
            }
            // With blur off and no background, only the custom content view is drawn, without the
            // dialog frame.
            contentView.setBackground(null);
            // Writing the record here, after show, means only an actually displayed dialog blocks
            // later ones.
            recordDialogShown(activity, adItem);
            updateRedDot(index);
            reportDialogShow(activity, index, menuItem);
            reportEvent(BEGIN_REFRESH_TAB, showRemark);
        }
    }

    public final void buildDiversionDialog(final TrafficDiversionAdItem adItem, final String menuItem,
        final int index) {
        // The dialog is created once and reused. Its click listeners are set on every build, so
        // they follow the current item, title and index.
        if (dialog == null) {
            // Created once and reused; its views are looked up once, and only their listeners and
            // image change on later builds.
            dialog = WidgetBuilder.createHwDialog(activity, true, true);
            View dialogView =
                    LayoutInflater.from(activity).inflate(R.layout.traffic_diversion_mask_dialog, null);
            dialogBgLogo = dialogView.findViewById(R.id.dialog_bg_logo);
            closeButton = dialogView.findViewById(R.id.close_dialog_btn);
            dialog.setCustomContentView(dialogView);

            // 设置外部点击无效
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // 弹窗位置点击跳转逻辑处理
        dialogBgLogo.setOnClickListener(view -> onDialogBgClick(menuItem, adItem, index, view));
        // 弹窗右上角关闭事件处理
        closeButton.setOnClickListener(view -> onDialogCloseClick(index, menuItem, view));
        // Image loading is skipped for a finishing activity; the listeners above are still
        // replaced.
        if (!isActivityDestroyed(activity)) {
            LogC.info(TAG, "buildDiversionDialog, dialog icon is loading");
            // The image is loaded from the item's ad type field; DiversionListener reveals the
            // close button as soon as the image is ready.
            WalletImageLoader.loadImage(new WalletImageRequest(
                    "WalletDiversionViewManager_buildDiversionDialog_dialog_bg_logo", activity, dialogBgLogo)
                    .setUrl(adItem.getAdType()).setListener(new DiversionListener(closeButton)));
            LogC.info(TAG, "buildDiversionDialog, dialog icon is end");
            if (handler != null) {
                // Reveals the close button after 500 ms even if the image has not loaded or
                // failed; release cancels this if it is still pending.
                handler.postDelayed(this::showCloseButton, 500);
            }
        }
    }

    public boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    // 上报弹窗展示
    public final void reportDialogShow(Activity activity, int index, String title) {
        // Flags include the tab index, for example index 0 gives
        // wallet_diversion_dialog_0_show_event.
        LogC.infoWithFlag(TAG, "reportWalletDiversionDialogShow info = " + index + " # " + title,
                false);
        String flag = "wallet_diversion_dialog_" + index + "_show_event";
        TrafficDiversionReportUtil.getInstance(activity).reportDiversionDialog(flag);
    }

    // 上报tab展示
    public final void reportTabShow(int index, String title) {
        // Flags follow the pattern wallet_diversion_tab_<index>_show_event and are sent through
        // reportDiversionClick.
        LogC.infoWithFlag(TAG, "reportWalletDiversionTabShow info = " + index + " # " + title,
                false);
        String flag = "wallet_diversion_tab_" + index + "_show_event";
        TrafficDiversionReportUtil.getInstance(activity).reportDiversionClick(flag);
    }

    /**
     * Skips the animation and only logs when the index has no child in the navigation bar.
     */
    public final void addScaleEffect(String menuItem, int orgItem) {
        View childView = bottomNavigation.getChildAt(orgItem);
        if (childView == null) {
            String errorRemark = "addingDynamicEffects childView is null, index: " + menuItem;
            LogC.info(TAG, errorRemark);
            reportEvent(BEGIN_REFRESH_TAB, errorRemark);
            return;
        }
        startScaleAnimation(childView, menuItem);
    }

    public final boolean hasActiveDialogRecord(List<TrafficDiversionAdItem> itemList,
        TrafficDiversionAdItem adItem) {
        boolean isClicked = false;
        // 查询本地是否保存记录
        for (int j = 0; j < itemList.size(); j++) {
            TrafficDiversionAdItem record = itemList.get(j);
            // A null item matches nothing, so the result stays false.
            if (adItem != null && record != null
                && TextUtils.equals(adItem.getServiceCardId(), record.getServiceCardId())) {
                // Records without a timestamp are ignored rather than parsed.
                if (TextUtils.isEmpty(record.getServiceId())) {
                    continue;
                }
                // Assumes the stored value is numeric, as written by recordDialogShown and
                // recordOncePlaced; any other text would throw NumberFormatException.
                long shownTime = Long.parseLong(record.getServiceId());
                // The loop does not stop on a match, so with several records for the same card the
                // last one in the list decides the result.
                if (!TrafficDiversionTabManager.getInstance(activity)
                    .isTimeElapsed(shownTime, false)) {
                    // 本地记录仍在有效期内，返回true，终止操作
                    isClicked = true;
                } else {
                    isClicked = record.isClicked();
                }
            }
        }
        return isClicked;
    }

    /**
     * True if any stored record for this service card has the visible flag set by
     * recordOncePlaced; order and time do not matter.
     */
    public final boolean isItemRecordedOnce(List<TrafficDiversionAdItem> itemList,
        TrafficDiversionAdItem adItem) {
        boolean isVisible = false;
        // 查询本地是否保存记录
        for (int j = 0; j < itemList.size(); j++) {
            TrafficDiversionAdItem record = itemList.get(j);
            if (adItem != null && record != null
                && TextUtils.equals(adItem.getServiceCardId(), record.getServiceCardId()) &&
                record.isVisible()) {
                isVisible = true;
            }
        }
        return isVisible;
    }

    /**
     * The flag chooses the check: true uses the timed dialog record, false the one-time restore
     * record. With no records at all nothing is blocked.
     */
    public final boolean isItemBlocked(TrafficDiversionAdItem adItem, boolean runDialogAction) {
        List<Object> list = UserCenterPreferences.getInstance(activity).getList(LOCAL_RECORD_WALLET_DIVERSION);
        List<TrafficDiversionAdItem> itemList = TrafficDiversionTabManager.getInstance(activity)
            .parseLinkedTreeMapList(list);
        if (ListUtils.isEmpty(itemList)) {
            return false;
        }
        return runDialogAction ? hasActiveDialogRecord(itemList, adItem) :
            isItemRecordedOnce(itemList, adItem);
    }

    public final void updateRedDot(int orgItem) {
        LogC.info(TAG, "delayUpdateIconRedDot is begin");
        // -1 is treated as no tab and skips the update.
        if (orgItem == -1) {
            return;
        }
        bottomNavigation.notifyDotMessage(orgItem, false);
    }

    public final void showRedDot(int orgItem, String menuItem) {
        bottomNavigation.notifyDotMessage(orgItem, true);
        String redDotRemark = "traffic diversion ad red dot visible：true , index：" + menuItem;
        LogC.info(TAG, redDotRemark);
        reportEvent(BEGIN_REFRESH_TAB, redDotRemark);
    }

    /**
     * 按推广类型分发底导推广处理
     *
     * @param adItem   传入当前需要替换的推广弹窗内部素材tab标签
     * @param menuItem 传入当前需要替换的底导的icon图片名称
     * @param orgItem  传入当前需要更改的底导tab对应的索引
     */
    public final void dispatchDiversionByType(Activity activity, TrafficDiversionAdItem adItem, String menuItem,
        int orgItem) {
        // The ad description chooses the path: TYPE_ONE leads to the red dot and dialog, TYPE_TWO
        // to the tab icon and bubble; any other value only logs an error.
        if (TextUtils.equals(TYPE_ONE, adItem.getAdDesc())) {
            shieldLoansDialogCapacity(activity, adItem, menuItem, orgItem);
        } else if (TextUtils.equals(TYPE_TWO, adItem.getAdDesc())) {
            shieldHomeTabCapacity(activity, adItem, menuItem, orgItem);
        } else {
            LogC.errorWithFlagRaw(TAG, "the traffic diversion ad data is not configured on the management portal for "
                + "the item to be displayed.", false);
        }
        String textInfo = "current add menu is " + menuItem;
        LogC.info(TAG, textInfo);
        reportEvent(BEGIN_REFRESH_TAB, textInfo);
    }

    public final void shieldLoansDialogCapacity(Activity activity, TrafficDiversionAdItem adItem, String menuItem,
        int orgItem) {
        // 贷款页和华为卡页不展示推广弹窗
        Resources resources =
            PayCommonContext.getInstance().getContext().getResources();
        // The convergence card and loan tabs never get the red dot or dialog.
        if (FinancialServiceModuleUtil.getFinancialConvergenceService().isConvergenceCard(menuItem) ||
            TextUtils.equals(resources.getText(R.string.bankcard_loan_title_borrow_money).toString(),
                menuItem)) {
            LogC.info(TAG, "shieldLoansTrafficDiversionDialogCapacity：current tab is loans or huaweicard");
            return;
        }
        // 更新底导图标红点
        updateBottomTabIcon(activity, adItem, menuItem, orgItem);

        // Only the home tab opens the dialog automatically; other eligible tabs only get the red
        // dot from the call above.
        if (TextUtils.equals(resources.getText(R.string.wallet_home_page).toString(), menuItem)) {
            LogC.info(TAG, "shieldLoansTrafficDiversionDialogCapacity：current tab is home");
            // 首页时自动弹出推广弹窗
            showTrafficDiversionDialog(activity, adItem, menuItem, orgItem);
        }
        final String loadRemark = "shieldLoansTrafficDiversionDialogCapacity is begin，index：" + menuItem;
        LogC.info(TAG, loadRemark);
        reportEvent(BEGIN_REFRESH_TAB, loadRemark);
    }

    public final void updateBottomTabIcon(Activity activity, final TrafficDiversionAdItem adItem,
        final String menuItem, final int orgItem) {
        LogC.info(TAG, "updateBottomTabIcon is begin");
        if (activity == null) {
            LogC.info(TAG, "updateBottomTabIcon activity is null");
            return;
        }
        if (adItem == null) {
            LogC.info(TAG, "updateBottomTabIcon current dialog item is null");
            return;
        }
        // Uses the same timed check as the dialog, so the red dot and the dialog are suppressed
        // together.
        if (isItemBlocked(adItem, true)) {
            LogC.info(TAG, "updateBottomTabIcon on stop");
            return;
        }
        // 在底导图标上显示红点
        activity.runOnUiThread(() -> showRedDot(orgItem, menuItem));
        LogC.info(TAG, "updateBottomTabIcon is end");
    }

    public final void shieldHomeTabCapacity(Activity activity, TrafficDiversionAdItem adItem, String menuItem,
        int orgItem) {
        LogC.info(TAG, "shieldHomeTrafficDiversionTabCapacity is begin");
        TrafficDiversionReportUtil.getInstance(activity)
            .reportHianalytics(BEGIN_REFRESH_TAB, "shield home tab capacity is begin");
        Resources resources =
            PayCommonContext.getInstance().getContext().getResources();
        // The home tab is excluded from icon replacement and bubbles.
        if (TextUtils.equals(resources.getText(R.string.wallet_home_page).toString(), menuItem)) {
            LogC.info(TAG, "shieldHomeTrafficDiversionTabCapacity：current tab is home");
            return;
        }
        replaceDiversionTabIcon(activity, adItem, menuItem, orgItem);
    }

    /**
     * getNavigationItem returns null when there is no ad for this title, and the tab is then left
     * unchanged.
     */
    public void replaceSingleDiversionMenu(final String menuItem, final int tabIndex) {
        LogC.info(TAG, "replaceSingleTrafficDiversionMenu is begin");
        TrafficDiversionAdItem item = TrafficDiversionTabManager.getInstance(activity)
            .getNavigationItem(menuItem);
        if (item != null) {
            dispatchDiversionByType(activity, item, menuItem, tabIndex);
        }
    }

    public final void replaceDiversionTabIcon(Activity activity, final TrafficDiversionAdItem adItem,
        final String menuItem, final int orgItem) {
        LogC.info(TAG, "replaceTrafficDiversionTabIcon is begin");
        if (activity == null) {
            LogC.info(TAG, "replaceTrafficDiversionTabIcon activity is null");
            return;
        }
        if (adItem == null) {
            LogC.info(TAG, "current tab item is null, index：" + menuItem);
            return;
        }
        // All the view work of the tab path starts on the UI thread from here.
        activity.runOnUiThread(() -> displayDiversionTab(adItem, menuItem, orgItem));
        LogC.info(TAG, "replaceTrafficDiversionTabIcon is end");
    }

    /**
     * 为底导tab添加缩放动效
     *
     * @param view 传入当前底导的tab控件View
     */
    public final void startScaleAnimation(View view, String menuItemName) {
        String onAnimationRemark = "startScaleAnim onAnimationStart, index: " + menuItemName;
        LogC.info(TAG, onAnimationRemark);
        // 属性动画，缩放的动效
        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(view, "scaleX", 0, 1.0f,
            0.8f, 1.0f);
        // Both axes use keyframes 0, 1, 0.8 and 1, spread evenly over the 1200 ms duration, so the
        // tab grows from nothing, overshoots, dips and settles at full size.
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(view, "scaleY", 0, 1.0f,
            0.8f, 1.0f);

        // Setting the duration on the set applies it to both child animators, so they stay in
        // step.
        AnimatorSet animatorSet = new AnimatorSet();
        // 设置动画播放时长
        animatorSet.setDuration(1200);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // 设置两个动效同时进行的方法
        animatorSet.playTogether(scaleXAnimation, scaleYAnimation);
        animatorSet.start();
        // The listener is attached after start, so for this run only the end callback can fire; it
        // only writes a log line.
        animatorSet.addListener(new MyAnimatorListener());
        reportEvent(BEGIN_REFRESH_TAB, onAnimationRemark);
    }

    /**
     * Only the end callback does anything, and only logs; the constructor is private, so instances
     * are created only inside the outer class.
     */
    public static class MyAnimatorListener implements Animator.AnimatorListener {
        private MyAnimatorListener() {
        }

        /**
         * 动画开始时会调用此方法
         *
         * @param animation
         */
        @Override
        public void onAnimationStart(Animator animation) {
        }

        /**
         * 动画结束时会调用此方法（如果同个动画设置了重复，那么重复完就算一次动画结束）
         *
         * @param animation
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            LogC.info(TAG, "startScaleAnim onAnimationEnd");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * 销毁时关闭正在显示的推广弹窗
     */
    public void destroy() {
        // A dialog that is built but not showing keeps its reference and is reused by the next
        // build.
        if (dialog != null && dialog.isShowing()) {
            LogC.infoWithFlag(TAG, "[techTag] bottomNavigationMainViewDestroy", false);
            dialog.dismiss();
            // Clearing the field forces buildDiversionDialog to create and wire a new dialog the
            // next time.
            dialog = null;
        }
    }

    /**
     * Close events are sent through reportDiversionExposure with flags of the form
     * wallet_diversion_dialog_<index>_close_event.
     */
    public final void reportDialogClose(Activity activity, int index, String title) {
        LogC.infoWithFlag(TAG, "reportWalletDiversionDialogClose info = " + index + " # " + title,
                false);
        String flag = "wallet_diversion_dialog_" + index + "_close_event";
        TrafficDiversionReportUtil.getInstance(activity).reportDiversionExposure(flag);
    }

    /**
     * Background taps are sent through reportDiversionAction with flags of the form
     * wallet_diversion_dialogBg_<index>_click_event.
     */
    public final void reportDialogBgClick(Activity activity, int index, String title) {
        LogC.infoWithFlag(TAG, "reportWalletDiversionDialogBgClick info = " + index + " # " + title,
                false);
        String flag = "wallet_diversion_dialogBg_" + index + "_click_event";
        TrafficDiversionReportUtil.getInstance(activity).reportDiversionAction(flag);
    }

    public void hideBubble(int index) {
        // The bubble stays in both caches, so addBubble can reuse it and make it visible again on
        // a tablet rotation.
        if (bubbleLayouts.containsKey(index)) {
            HwBubbleLayout hwBubbleLayout = bubbleLayouts.get(index);
            if (hwBubbleLayout != null) {
                LogC.info(TAG, "addedBubble is gone, index: " + index);
                hwBubbleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing unless the cached ceremonial-day flag is set.
     */
    public void dealBubbleGray(int index) {
        if (!TimeUtil.isCeremonialDayCached(activity)) {
            return;
        }
        LogC.info(TAG, "dealBubbleGray is CeremonialDay");
        for (Map.Entry<Integer, HwBubbleLayout> entry : bubbleLayouts.entrySet()) {
            LogC.info(TAG, "refreshAddedBubbleViewPos");
            View hwBubbleLayout = (View) (entry.getValue());
            // Iteration stops at the first bubble that is not on screen, so later bubbles in the
            // map are left as they are.
            if (!hwBubbleLayout.isShown()) {
                return;
            }
            LogC.info(TAG, "dealBubbleGray hwBubbleLayout is showing, i = " + index);
            // The index argument, not each entry's key, picks the treatment: 0 applies the gray
            // filter to every shown bubble, any other value enables a hardware layer.
            if (index == 0) {
                com.huawei.pay.ui.util.UiUtil.updateViewGrayByLocal(true, hwBubbleLayout, true, true, activity);
            } else {
                UiUtil.enableHardwareLayer(hwBubbleLayout);
            }
        }
    }

    /**
     * 配置dialog弹窗的背景，特殊日期启用置灰功能
     *
     * @param view      传入当前需要显示的dialog的背景View
     * @param titleName 传入当前工程定义的标题栏名称
     */
    public void applyDialogBackground(View view, String titleName) {
        // Same rule as dealBubbleGray, keyed on the tab title: the home page dialog is grayed,
        // others get a hardware layer.
        if (!TimeUtil.isCeremonialDayCached(activity) || view == null) {
            return;
        }
        if (TextUtils.equals(titleName, activity.getResources().getString(R.string.wallet_home_page))) {
            com.huawei.pay.ui.util.UiUtil.updateViewGrayByLocal(true, view, true, true, activity);
        } else {
            UiUtil.enableHardwareLayer(view);
        }
    }

    @HAInstrumented
    public final void onBubbleClick(int orientation, int orgItem, View view) {
        // Tapping the bubble hides it and selects its tab.
        view.setVisibility(View.GONE);
        // 如果是平板横屏，则记录用户已关闭气泡
        if (isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            userDismissedBubble = true;
        }
        // Selecting the tab is triggered here, so the bubble acts as a shortcut to that tab.
        bottomNavigation.setItemChecked(orgItem);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onDialogBgClick(String menuItem, TrafficDiversionAdItem adItem,
        int orgItem, View view) {
        // Offline the dialog stays open and a toast asks the user to retry.
        if (!NetworkUtil.isConnectedAndAvailable(activity)) {
            LogC.info(TAG, "no network do not support jump next page，index：" + menuItem);
            Toast.makeText(activity,
                activity.getString(R.string.huaweipay_net_error_click_refresh), Toast.LENGTH_SHORT)
                .show();
        } else {
            // The dialog is dismissed before the jump so it does not remain over the next screen.
            dialog.dismiss();
            jumpToDialogLink(activity, adItem, orgItem, menuItem);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onDialogCloseClick(int orgItem, String menuItem, View view) {
        // Closing sends its own analytics event but writes no record, as recordDialogShown already
        // ran when the dialog appeared.
        dialog.dismiss();
        reportDialogClose(activity, orgItem, menuItem);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void jumpToDialogLink(Activity activity, TrafficDiversionAdItem adItem, int orgItem,
        String title) {
        // With no link the dialog is dismissed without navigating and no click event is reported.
        if (TextUtils.isEmpty(adItem.getActionText())) {
            LogC.info(TAG, "when dialog jump, jump link is null");
            return;
        }
        ServicecardClickManager cardClickManager = new ServicecardClickManager(activity);
        // The action text is copied into both redirect fields because the two
        // ServicecardClickManager calls below read different ones.
        adItem.setRedirectUrl(adItem.getActionText());
        adItem.setSubRedirectUrl(adItem.getActionText());
        // Links beginning with #h5/ go through clickServicecardItemWithTitle; any other link goes
        // through clickSubRedirectUrl.
        if (adItem.getActionText().startsWith("#h5/")) {
            cardClickManager.clickServicecardItemWithTitle(adItem);
        } else {
            cardClickManager.clickSubRedirectUrl(adItem);
        }
        reportDialogBgClick(activity, orgItem, title);
    }

    /**
     * Glide listener used for the dialog image; it holds the close button so it can show it once
     * the image arrives.
     */
    public static class DiversionListener implements RequestListener<Drawable> {
        public final Button closeBtn;

        public DiversionListener(Button closeBtn) {
            this.closeBtn = closeBtn;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
            boolean isFirstResource) {
            LogC.error("DiversionListener", "onLoadFailed");
            // Returning false lets Glide carry out its normal failure handling; the close button
            // then relies on the delayed reveal from buildDiversionDialog.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
            dataSource, boolean isFirstResource) {
            LogC.info("DiversionListener", "onResourceReady: closeBtn is visible");
            closeBtn.setVisibility(View.VISIBLE);
            // Returning false lets Glide still set the drawable on the target image view.
            return false;
        }
    }
}
