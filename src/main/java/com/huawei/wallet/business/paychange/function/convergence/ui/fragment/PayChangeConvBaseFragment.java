/*
 * Hosts a subclass-supplied content view, placing it either in a collapsing scroll layout under a
 * top header or in a plain frame. onCreate registers a local broadcast receiver, runs initData and
 * caches shouldUseScrollLayout. onCreateView then inflates the shell and child layouts and calls
 * showContent, which places the child and hands it to onChildViewCreated. A card face change
 * broadcast reaches onCardFaceChanged after a 500 ms delay. An intro entry in the header opens a
 * popup that lowers the host window's alpha until it is dismissed.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.base.inter.IConvergenceSubFragment;
import com.huawei.wallet.business.financialcommon.api.base.inter.NavigationBaseFragment;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.financialcommon.api.widget.EquityScrollView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.IntroductPopupWindowView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.toptitlewidget.TopContentView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.ResourceUtil;

public abstract class PayChangeConvBaseFragment extends NavigationBaseFragment implements IConvergenceSubFragment {
    /**
     * Resource name used both for the intro label text (looked up by name) and for the intro
     * icon's content description.
     */
    public static final String INTRO_RES_KEY = "huaweicard_entity_card_intro";
    /**
     * Index passed to onChildViewCreated for the first placement done in onCreateView.
     */
    public static final int INVALID_INDEX = -1;
    public static final String TAG = "PayChangeConvBaseFragment";

    public FrameLayout contentFrameLayout;
    public View rootView;
    public EquityScrollView equityScrollView;
    public TopContentView topContentView;
    public View childView;
    public ViewGroup baseLayout;
    /**
     * Overwritten in onCreate with shouldUseScrollLayout, before onCreateView reads it.
     */
    public boolean useScrollLayout = true;
    public HwButton operateButton;
    public LinearLayout buttonLayout;
    /**
     * Non-null only while a popup is showing; the dismiss callback resets it to null.
     */
    public IntroductPopupWindowView introPopupWindowView;

    // Card face changes arrive as local broadcasts; the refresh runs shortly afterwards.
    public final BroadcastReceiver cardFaceChangeReceiver = new BroadcastReceiver() {

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // Null intents and any other action are ignored.
            if (intent != null && "card_face_change".equals(intent.getAction())) {
                LogC.debug(PayChangeConvBaseFragment.TAG, "myReceiver broadCast", false);
                // The no-argument Handler binds to the current thread's looper. Each matching
                // broadcast posts its own delayed callback, so two broadcasts within 500 ms
                // produce two refreshes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshCardFace();
                    }
                }, 500);
            }
        }

        // Delegates to the outer fragment's abstract hook.
        public final void refreshCardFace() {
            PayChangeConvBaseFragment.this.onCardFaceChanged();
        }
    };

    /**
     * Called by showContent once the child sits in its container; from onCreateView the index is
     * INVALID_INDEX.
     */
    public abstract void onChildViewCreated(View view, int index);

    /**
     * Read once in onCreate: true selects the scroll layout with the top header, false selects the
     * plain frame.
     */
    public abstract boolean shouldUseScrollLayout();

    public abstract void onCardFaceChanged();

    /**
     * Inflated as the child view in onCreateView; if inflation returns null, view creation stops
     * and returns null.
     */
    public abstract int getContentLayoutId();

    /**
     * Runs before shouldUseScrollLayout in onCreate, so any data loaded here is available when the
     * layout mode is chosen.
     */
    public abstract void initData();

    @Override
    public ViewGroup updateParentTheRootView() {
        return this.baseLayout;
    }

    /**
     * When the fragment has no context, nothing is registered and card face broadcasts never
     * arrive.
     */
    private void registerCardFaceReceiver() {
        if (getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("card_face_change");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.cardFaceChangeReceiver, filter);
        }
    }

    /**
     * Shared by the intro label and the intro icon; shows the popup first, then reports the click
     * to analytics.
     */
    @HAInstrumented
    public final void onIntroClick(View view) {
        showIntroPopupWindow();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Each call builds a new popup, stores it in the field and anchors it on baseLayout. The
     * dismiss listener restores alpha 1.0 and clears the field.
     */
    private void showIntroPopupWindow() {
        IntroductPopupWindowView introductPopupWindowView = new IntroductPopupWindowView(getContext());
        this.introPopupWindowView = introductPopupWindowView;
        setWindowAlpha(0.5f);
        introductPopupWindowView.showPopup(this.baseLayout);
        this.introPopupWindowView.setOnDismissListener(() -> onIntroPopupDismissed());
    }

    public final void onIntroPopupDismissed() {
        setWindowAlpha(1.0f);
        this.introPopupWindowView = null;
    }

    /**
     * Changes the alpha of the whole host activity window and adds FLAG_DIM_BEHIND. It does
     * nothing when the fragment is detached from its activity.
     */
    private void setWindowAlpha(Float alpha) {
        if (getActivity() != null) {
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.alpha = alpha.floatValue();
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(attributes);
        }
    }

    /**
     * Makes the real button container transparent, then paints the three header areas and the move
     * layout's stored background with one colour. In dark mode colorRes is replaced by
     * darkColorRes, or by wallet_color_bg_dark when darkColorRes is 0. For example,
     * (emui_color_subbg, wallet_color_bg_dark) in dark mode yields wallet_color_bg_dark.
     */
    private void setTopContentBackground(int colorRes, int darkColorRes) {
        TopContentView topContentView = this.topContentView;
        if (topContentView != null) {
            topContentView.getTopButtonContainsReal().setBackground(new ColorDrawable(0));
            if (BaseActionBarUtil.isDarkMode(getActivity())) {
                colorRes = darkColorRes == 0 ? R.color.wallet_color_bg_dark : darkColorRes;
            }
            this.topContentView.getTopllTopIndroduce().setBackground(new ColorDrawable(getResources().getColor(colorRes)));
            this.topContentView.getLtContentMoveLayut().setBackground(new ColorDrawable(getResources().getColor(colorRes)));
            this.topContentView.getTopButtonContainsLayer().setBackground(new ColorDrawable(getResources().getColor(colorRes)));
            this.topContentView.setLtContentMoveLayutBg(colorRes);
        }
    }

    /**
     * index is forwarded to onChildViewCreated unchanged.
     */
    public void showContent(boolean scrollLayout, int index) {
        switchContentLayout(scrollLayout);
        onChildViewCreated(this.childView, index);
    }

    /**
     * Moves the single childView between the two containers. It returns early when the target
     * container is already visible, so repeated calls with the same mode do nothing.
     */
    public final void switchContentLayout(boolean scrollLayout) {
        if (scrollLayout) {
            EquityScrollView equityScrollView = this.equityScrollView;
            if (equityScrollView != null && equityScrollView.getVisibility() == View.VISIBLE) {
                return;
            }
            // The child must leave the frame before setBodyContentView gives it a new parent,
            // since Android rejects adding a view that still has one.
            if (this.contentFrameLayout != null && this.contentFrameLayout.getVisibility() == View.VISIBLE) {
                this.contentFrameLayout.removeView(this.childView);
                this.contentFrameLayout.setVisibility(View.GONE);
            }
            // Looked up again because onCreateView resets these fields, so every switch into
            // scroll mode redoes the header setup.
            this.equityScrollView = (EquityScrollView) this.rootView.findViewById(R.id.paychange_equity_scroll_view);
            this.topContentView = (TopContentView) this.rootView.findViewById(R.id.paychange_top_contains_view);
            this.equityScrollView.setVisibility(View.VISIBLE);
            this.equityScrollView.setScrollViewInfoAndListener(this.topContentView);
            this.topContentView.setOverseaTopItemContains(null, SystemBarUtils.getStatusBarHeight(getActivity()));
            this.topContentView.setBodyContentView(this.childView, true);
            adjustTopContentLayout();
            showIntroEntry();
            setTopContentBackground(R.color.emui_color_subbg, R.color.wallet_color_bg_dark);
            return;
        }
        FrameLayout frameLayout = this.contentFrameLayout;
        // Frame mode only acts when the frame is missing or hidden; it mirrors the scroll branch
        // by first detaching the child from the header.
        if (frameLayout == null || frameLayout.getVisibility() != View.VISIBLE) {
            EquityScrollView scrollView = this.equityScrollView;
            if (scrollView != null && this.topContentView != null && scrollView.getVisibility() == View.VISIBLE) {
                this.topContentView.removeBodyContentView(this.childView);
                this.equityScrollView.setVisibility(View.GONE);
            }
            this.contentFrameLayout = (FrameLayout) this.rootView.findViewById(R.id.paychange_fragment_content);
            this.contentFrameLayout.setVisibility(View.VISIBLE);
            this.contentFrameLayout.addView(this.childView);
        }
    }

    /**
     * Acts only when both the move layout and the button layer exist. It wraps the header's
     * height, pulls the move layout up with a negative top margin so it overlaps the button area,
     * and wraps the button layer with a 14dp bottom padding. For example, a 24 px
     * paychange_margin_image_button gives a top margin of -24 px.
     */
    private void adjustTopContentLayout() {
        TopContentView topContentView = this.topContentView;
        if (topContentView != null) {
            View ltContentMoveLayut = topContentView.getLtContentMoveLayut();
            if (ltContentMoveLayut != null) {
                View topButtonContainsLayer = this.topContentView.getTopButtonContainsLayer();
                if (topButtonContainsLayer != null) {
                    ViewGroup.LayoutParams layoutParams = this.topContentView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    this.topContentView.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams layoutParams2 = ltContentMoveLayut.getLayoutParams();
                    if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) layoutParams2;
                        layoutParams3.topMargin = getResources().getDimensionPixelOffset(R.dimen.paychange_margin_image_button) * -1;
                        ltContentMoveLayut.setLayoutParams(layoutParams3);
                    }
                    ViewGroup.LayoutParams layoutParams4 = topButtonContainsLayer.getLayoutParams();
                    layoutParams4.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    topButtonContainsLayer.setLayoutParams(layoutParams4);
                    topButtonContainsLayer.setPaddingRelative(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.common_margin_14dp));
                }
            }
        }
    }

    @Override
    public View getFragmentView() {
        // Null in frame mode or before onCreateView.
        return this.equityScrollView;
    }

    @Override
    public void handleSafeIntent(SafeIntent safeIntent) {
    }

    @Override
    public boolean needOpenWindowObserver() {
        return true;
    }

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Order matters: the receiver is registered first, initData then loads data, and the
        // layout mode is read afterwards.
        super.onCreate(bundle);
        registerCardFaceReceiver();
        initData();
        this.useScrollLayout = shouldUseScrollLayout();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated without a parent, so layout_ attributes on the root element of the XML are not
        // applied.
        this.rootView = layoutInflater.inflate(R.layout.paychange_convergence_base_fragment, null);
        if (this.rootView == null) {
            LogC.error(TAG, "rootView is null", false);
            return null;
        }
        this.baseLayout = (ViewGroup) this.rootView.findViewById(R.id.paychange_convergence_base_layout);
        this.buttonLayout = (LinearLayout) this.rootView.findViewById(R.id.btn_with_bg_layout);
        this.operateButton = (HwButton) this.rootView.findViewById(R.id.convergence_btn_operate);
        // Also inflated without a parent; showContent attaches it to the chosen container.
        this.childView = layoutInflater.inflate(getContentLayoutId(), (ViewGroup) null);
        if (this.childView == null) {
            LogC.error(TAG, "childView is null", false);
            return null;
        }
        // Clears references left from a previous view hierarchy. A stale but visible scroll view
        // would otherwise make switchContentLayout return early without placing the new child.
        this.equityScrollView = null;
        this.contentFrameLayout = null;
        // INVALID_INDEX marks this first placement as not tied to any item.
        showContent(this.useScrollLayout, INVALID_INDEX);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getContext() != null) {
            // Pairs with the registration in onCreate.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.cardFaceChangeReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        LogC.info(TAG, "onDestroyView", false);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogC.info(TAG, "onDetach", false);
        super.onDetach();
    }

    @Override
    public void onPause() {
        LogC.info(TAG, "onPause", false);
        super.onPause();
    }

    @Override
    public void onResume() {
        LogC.info(TAG, "onResume", false);
        super.onResume();
    }

    /**
     * showTitleLayout(0) passes View.VISIBLE; the icon is loaded through Glide into the header's
     * left image.
     */
    public void setLeftTitleIcon(int iconRes) {
        TopContentView topContentView = this.topContentView;
        if (topContentView != null && topContentView.getImLeftTitle() != null) {
            this.topContentView.showTitleLayout(0);
            GlideUtils.setDrawableResource(getActivity(), this.topContentView.getImLeftTitle(), iconRes);
        }
    }

    public void setMinorInfo(String str) {
        TopContentView topContentView = this.topContentView;
        if (topContentView != null) {
            topContentView.setTvMinorInfo(str);
        }
    }

    /**
     * Does nothing when the header is absent, as in frame mode.
     */
    public void setRightImageVisible(boolean visible) {
        TopContentView topContentView = this.topContentView;
        if (topContentView != null) {
            topContentView.setRightImgVisible(visible);
        }
    }

    /**
     * Besides the listener, it also sets a fixed call icon and the help description, replacing any
     * earlier icon.
     */
    public void setRightImgListener(View.OnClickListener onClickListener) {
        TopContentView topContentView = this.topContentView;
        if (topContentView != null) {
            topContentView.setRightImgListener(onClickListener);
            this.topContentView.setRightImg(R.drawable.ic_call_financial);
            this.topContentView.setRightImgContentDescription(getString(R.string.nfc_transfer_help));
        }
    }

    /**
     * Makes the right menu visible (0 is View.VISIBLE) and sets a fixed add icon with its
     * description.
     */
    public void setRightImgMenuListener(View.OnClickListener onClickListener) {
        TopContentView topContentView = this.topContentView;
        if (topContentView != null) {
            topContentView.setRightImgMenuVisible(0);
            this.topContentView.setRightImgMenuListener(onClickListener);
            this.topContentView.setTopRightMenu(R.drawable.ic_menu_add_financial);
            this.topContentView.setTopRightMenuDescription();
        }
    }

    public void setTopTitle(String str) {
        TopContentView topContentView = this.topContentView;
        if (topContentView != null) {
            topContentView.setTopTitle(str);
        }
    }

    /**
     * The label and its icon both open the intro popup through onIntroClick. The 4dp left margin
     * is applied only when the icon's params are RelativeLayout params.
     */
    public final void showIntroEntry() {
        if (this.topContentView != null) {
            this.topContentView.showTitleLayout(0);
            // The image title is hidden so that the text label takes its place.
            this.topContentView.getImLeftTitle().setVisibility(View.GONE);
            TextView imLeftTitleTxt = this.topContentView.getImLeftTitleTxt();
            imLeftTitleTxt.setVisibility(View.VISIBLE);
            imLeftTitleTxt.setText(ResourceUtil.getStringByName(INTRO_RES_KEY, getActivity()));
            imLeftTitleTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PayChangeConvBaseFragment.this.onIntroClick(view);
                }
            });
            ImageView imLeftTitleTxtIcon = this.topContentView.getImLeftTitleTxtIcon();
            imLeftTitleTxtIcon.setVisibility(View.VISIBLE);
            imLeftTitleTxtIcon.setContentDescription(ResourceUtil.getString(INTRO_RES_KEY));
            imLeftTitleTxtIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PayChangeConvBaseFragment.this.onIntroClick(view);
                }
            });
            ViewGroup.LayoutParams layoutParams = imLeftTitleTxtIcon.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
                layoutParams2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dim_margin_4);
                imLeftTitleTxtIcon.setLayoutParams(layoutParams2);
            }
        }
    }
}
