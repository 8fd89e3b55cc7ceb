/*
 * Builds the home page header bar by inflating one layout into this LinearLayout and keeping its
 * child views in public fields. The bar shows either a search box or a wallet title, with optional
 * pay code and scan icons on the right. The constructors store the context and then call initView,
 * which binds the views, routes taps on the outer layout to the static click hook and applies the
 * first tint. setHomeParent must run before pauseAdapter or setAdapterState do anything, because
 * both skip their work while the adapter is null. The badge setters only write when their icon is
 * not GONE, so visibility should be set before badges.
 */
package com.huawei.wallet.usercenter.main.home.homesearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.badge.WalletBadgeBean;
import com.huawei.wallet.customview.badge.WalletBadgeView;
import com.huawei.wallet.customview.servicecard.featurecolumn.ScrollTextView;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.usercenter.main.home.head.MoreEntranceAdapter;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

public class HeadSearchView extends LinearLayout {
    public static final String TAG = "HeadSearchView";

    /**
     * 顶部view
     */
    public View rootView;

    /**
     * 仅用于填充的view
     */
    public View fillsView;

    /**
     * 外层点击布局
     */
    public LinearLayout layoutExSearch;

    /**
     * 内层搜索布局
     */
    public LinearLayout layoutInSearch;

    /**
     * "钱包"文字布局
     */
    public HwTextView tvWallet;

    /**
     * Magnifier icon next to the hint text; its tint is chosen in setAdapterDarkTheme.
     */
    public HwImageView ivHintSearch;

    /**
     * 占位符布局
     */
    public ScrollTextView scrollTextView;

    /**
     * 付款码类
     */
    public HwImageView ivPayCode;

    /**
     * 扫码类
     */
    public HwImageView ivScan;

    /**
     * 小红点
     */
    public WalletBadgeView badgeScan;

    /**
     * Badge over the pay code icon, filled only by setPayCodBadge.
     */
    public WalletBadgeView badgePayCode;

    public Context context;

    /**
     * Created only in setHomeParent and null before that, which is why the adapter helpers check
     * for null first.
     */
    public MoreEntranceAdapter moreEntranceAdapter;

    public HeadSearchView(Context context) {
        this(context, null);
    }

    public HeadSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context field is assigned before initView because initView reads it for inflation and
     * for colour lookups.
     */
    public HeadSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Declared final because the constructor calls it, so a subclass override cannot run before
     * that subclass is initialised.
     */
    public final void initView() {
        LogC.m(TAG, "initView begin", false);
        LayoutInflater in = LayoutInflater.from(context);
        // With attachToRoot true the inflated children are added to this view and the returned
        // root is this view itself, so the following lookups search the new children.
        rootView = in.inflate(R.layout.layout_home_head_search, this, true);
        fillsView = rootView.findViewById(R.id.view_fills);
        layoutExSearch = (LinearLayout) rootView.findViewById(R.id.layout_exsearch);
        layoutInSearch = (LinearLayout) rootView.findViewById(R.id.layout_insearch);
        tvWallet = (HwTextView) rootView.findViewById(R.id.tv_wallet);
        ivHintSearch = (HwImageView) rootView.findViewById(R.id.iv_hint_search);
        scrollTextView = (ScrollTextView) rootView.findViewById(R.id.scroll_text_view);
        ivPayCode = (HwImageView) rootView.findViewById(R.id.iv_pay_code);
        ivScan = (HwImageView) rootView.findViewById(R.id.iv_scan);
        // Both badge views are only bound here; they stay empty until setScanBadge or
        // setPayCodBadge writes data.
        badgeScan = (WalletBadgeView) rootView.findViewById(R.id.badge_scan);
        badgePayCode = (WalletBadgeView) rootView.findViewById(R.id.badge_pay_code);

        // 顶部点击操作
        layoutExSearch.setOnClickListener(v -> onHeadSearchClick(v));
        // Passing true lets the dark branch apply when the system theme is dark, so the first
        // render matches the current theme.
        setAdapterDarkTheme(true);
    }

    /**
     * Forwards to the adapter's onConfigurationChanged; does nothing until setHomeParent has
     * created the adapter.
     */
    public void pauseAdapter() {
        if (moreEntranceAdapter != null) {
            moreEntranceAdapter.onConfigurationChanged();
        }
    }

    /**
     * Passes the flag unchanged to the adapter's setBubbleHidden; ignored while the adapter is
     * null.
     */
    public void setAdapterState(boolean state) {
        if (moreEntranceAdapter != null) {
            moreEntranceAdapter.setBubbleHidden(state);
        }
    }

    public View getFillsView() {
        return fillsView;
    }

    public HwImageView getIvHintSearch() {
        return ivHintSearch;
    }

    public HwImageView getIvPayCode() {
        return ivPayCode;
    }

    public HwImageView getIvScan() {
        return ivScan;
    }

    public LinearLayout getLayoutExSearch() {
        return layoutExSearch;
    }

    public LinearLayout getLayoutInSearch() {
        return layoutInSearch;
    }

    public ScrollTextView getScrollTextView() {
        return scrollTextView;
    }

    public HwTextView getTvWallet() {
        return tvWallet;
    }

    /**
     * Dark styling needs both isChange and a dark theme, so isChange false forces the light
     * styling even in dark theme. The dark branch only retints the icon and leaves the background
     * and text colour as they were. The light branch also sets the hint text colour and makes the
     * inner background white.
     */
    public void setAdapterDarkTheme(boolean isChange) {
        boolean mIsDarkMode = BaseActionBarUtil.isDarkTheme(context);
        if (isChange && mIsDarkMode) {
            Drawable drawableZoom = ImageUtil.getTintedDrawable(context, R.drawable.ic_home_search,
                    context.getResources().getColor(R.color.color_99FFFFFF));
            ivHintSearch.setImageDrawable(drawableZoom);
        } else {
            Drawable drawableZoom = ImageUtil.getTintedDrawable(context, R.drawable.ic_home_search,
                    context.getResources().getColor(R.color.home_secondary_color));
            ivHintSearch.setImageDrawable(drawableZoom);
            // setColor exists only on GradientDrawable, so any other kind of background is left
            // untouched.
            if (layoutInSearch.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) layoutInSearch.getBackground()).setColor(
                        context.getResources().getColor(R.color.hw_white));
            }
            scrollTextView.setTextColor(this.context.getResources().getColor(R.color.home_secondary_color));
        }
    }

    /**
     * 设置homeparent对象
     *
     * @param parent 索引指向parent
     */
    public void setHomeParent(final ViewParent parent) {
        // Each call replaces any earlier adapter with a new one attached to the given parent and
        // anchored on the scan icon.
        moreEntranceAdapter = new MoreEntranceAdapter();
        moreEntranceAdapter.setContainer(parent);
        moreEntranceAdapter.init(context, ivScan);
    }

    public void setPayCodBadge(WalletBadgeBean bean) {
        // Skipped for a null bean or when the icon is GONE; an INVISIBLE icon still gets its
        // badge.
        if (ivPayCode.getVisibility() != View.GONE && bean != null) {
            badgePayCode.setData(bean.getBadgeItem());
            BadgeUtil.setViewBadgeTag(ivPayCode, badgePayCode, bean.getBadgeItem());
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon gives up its space in the row.
     */
    public void setRightImageVisibility(boolean isPayCodeVisible, boolean isScanVisible) {
        ivPayCode.setVisibility(isPayCodeVisible ? VISIBLE : GONE);
        ivScan.setVisibility(isScanVisible ? VISIBLE : GONE);
    }

    public void setScanBadge(WalletBadgeBean bean) {
        if (ivScan.getVisibility() != View.GONE && bean != null) {
            // While MoreEntranceAdapter reports the entrance as enabled, the scan badge is not
            // written at all.
            if (MoreEntranceAdapter.isEntranceEnabled()) {
                return;
            }
            badgeScan.setData(bean.getBadgeItem());
            BadgeUtil.setViewBadgeTag(ivScan, badgeScan, bean.getBadgeItem());
        }
    }

    /**
     * When isOtherPhone holds, both flags are ignored: the title shows and both right icons are
     * hidden. Otherwise searchFlag picks the search box or the title. With rightIconFlag true the
     * scan icon always shows, but the pay code shows only on an unsupported or non-pay device.
     * Example: true, true on a supported paying device gives the search box, a visible scan icon
     * and a GONE pay code.
     */
    public void setSearchVisibility(boolean searchFlag, boolean rightIconFlag) {
        LogC.m(TAG, "searchFlag：" + searchFlag + " rightIconFlag：" + rightIconFlag, false);
        if (PhoneDeviceUtil.isOtherPhone()) {
            // INVISIBLE keeps the search box's space in the row, while the title uses GONE when it
            // is hidden.
            layoutInSearch.setVisibility(View.INVISIBLE);
            tvWallet.setVisibility(View.VISIBLE);
            setRightImageVisibility(false, false);
        } else {
            if (searchFlag) {
                layoutInSearch.setVisibility(View.VISIBLE);
                tvWallet.setVisibility(View.GONE);
            } else {
                layoutInSearch.setVisibility(View.INVISIBLE);
                tvWallet.setVisibility(View.VISIBLE);
            }
            if (rightIconFlag) {
                setRightImageVisibility(CommonUtil.isDeviceUnsupported() || CommonUtil.isNonPay(), true);
            } else {
                setRightImageVisibility(false, false);
            }
        }
    }

    // ###########################hook##################################//

    @HAInstrumented
    public static void onHeadSearchClick(View v){
        // Logs the tap, then reports the clicked view through
        // ViewClickInstrumentation.clickOnView.
        LogC.m(TAG, "onClick headSearchView", false);
        ViewClickInstrumentation.clickOnView(v);
    }
}
