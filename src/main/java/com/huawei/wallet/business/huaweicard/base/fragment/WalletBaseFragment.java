/*
 * A base card page fragment that builds one of two layouts and offers subclasses null-tolerant
 * setters for a top title bar, page colours and a bottom strip of extra-function button and
 * bind-card texts. onCreate registers a local card-face receiver and fixes inflateOwnLayout.
 * onCreateView then picks createHomeView (scroll view plus TopContentView) or a plain layout whose
 * content goes into a frame. Both paths cache views in public fields that the setters, click
 * handlers and onGlobalLayout read afterwards. Subclasses supply getLayoutId and initView, and
 * override hooks such as onExtraFuncClicked, onBottomTextClick, onCardFaceChanged and
 * getDoubleClickInterval.
 */
package com.huawei.wallet.business.huaweicard.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletLinearLayoutWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceFragment;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpFragment;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeScrollView;
import com.huawei.wallet.customview.toptitlewidget.TopContentView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.SystemBarUtils;

public abstract class WalletBaseFragment extends BaseMvpFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final long CARD_FACE_DELAY_MS = 8000L;
    public static final int DEFAULT_FLAG = 1;

    /**
     * Tag passed to every LogHuaweiCard call in this class.
     */
    public static final String LOG_TAG = "WalletBaseFragment";
    public FrameLayout activityContentLayout;
    public WalletButtonBi extraFuncButton;
    public WalletLinearLayoutWithBi extraBkgLayout;
    public WalletTextViewWithBi bindCardNewText;
    public WalletTextViewWithBi bindCardDesText;
    public WalletTextViewWithBi silentText;
    public WalletTextViewWithBi relationText;
    public LinearLayout merchantParentLayout;
    public WalletTextViewWithBi activateLaterText;
    public LinearLayout moreLayout;

    public WalletTextViewWithBi applyTipText;

    public WalletHomeScrollView scrollView;
    public TopContentView topContentView;

    public ViewGroup pageBgView;

    public View rootView;
    /**
     * Set once in onCreate as the inverse of isStatusBarEnabled; onCreateView reads it to choose
     * between the home layout and the plain layout.
     */
    public boolean inflateOwnLayout;

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy; only the
     * "card_face_change" action reaches onCardFaceChanged.
     */
    public final BroadcastReceiver cardFaceChangeReceiver = new BroadcastReceiver() {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            // Runs before the action check, so the analytics hook sees every delivered intent,
            // including ones this receiver then ignores.
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if (intent == null || !"card_face_change".equals(intent.getAction())) {
                return;
            }
            LogHuaweiCard.info(LOG_TAG, "myReceiver broadCast", false);
            // The Handler is created on the thread running onReceive, and the subclass hook runs
            // 500 ms later on that thread's looper, not inside the receive call.
            new Handler().postDelayed(() -> dispatchIntent(intent), 500L);
        }

        // Wraps the raw intent in SafeIntent so onCardFaceChanged overrides read extras through
        // that wrapper.
        public final void dispatchIntent(Intent intent) {
            onCardFaceChanged(new SafeIntent(intent));
        }
    };

    /**
     * Without a context the receiver is never registered; onDestroy still tries to unregister it
     * when a context exists by then.
     */
    private void registerCardFaceReceiver() {
        if (getContext() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("card_face_change");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(cardFaceChangeReceiver, filter);
    }

    /**
     * Called after the views are looked up, so any view missing from the layout just gets no
     * listener; the view found by id tv_bind_card_new and the relation text share the
     * onBottomTextClick hook.
     */
    private void initListener() {
        View click;
        if (extraFuncButton != null) {
            click = extraFuncButton;
            click.setOnClickListener((View v) -> onExtraFuncClick(v));
        }
        if (bindCardNewText != null) {
            bindCardNewText.setOnClickListener((View v) -> onBindCardNewClick(v));
        }
        if (relationText != null) {
            relationText.setOnClickListener((View v) -> onRelationClick(v));
        }
    }

    @HAInstrumented
    private void onExtraFuncClick(View v) {
        // A non-zero getDoubleClickInterval switches to the interval-based check keyed by view id;
        // zero falls back to the utility's default check.
        if (getDoubleClickInterval() != 0) {
            if (WalletDoubleClickUtil.isDoubleClickWithInterval(v.getId(), getDoubleClickInterval())) {
                // The analytics click is recorded on every path, including clicks dropped as
                // double clicks.
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
        } else if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Subclass hook; runs only for clicks that pass the double-click filter.
        onExtraFuncClicked();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onBindCardNewClick(View v) {
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        onBottomTextClick();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onRelationClick(View v) {
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        onBottomTextClick();
        // Unlike the bind-card click, this one also reports a BI event carrying bankId; the event
        // follows the hook, so it is sent after the hook returns.
        BusinessBiUtil.reportBiWithExtras(getActivity(), "action_applycard_reward_related_card", bankId, null);
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public View getFragmentView() {
        // Only createHomeView assigns scrollView, so on the plain-layout path this returns
        // whatever the field already held.
        return scrollView;
    }

    @Override
    public boolean needOpenWindowObserver() {
        return true;
    }

    /**
     * Subclasses return false to make onCreate set inflateOwnLayout, which forces the plain layout
     * even inside a parent fragment.
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerCardFaceReceiver();
        // Must be set before onCreateView, which reads it; with the default true status bar this
        // becomes false.
        inflateOwnLayout = !isStatusBarEnabled();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Home layout only when nested in a parent fragment and not told to inflate its own
        // layout; a top-level fragment always takes the plain path below.
        if (hasParentFragment() && !inflateOwnLayout) {
            return createHomeView(inflater);
        }
        // Only the plain path passes the activity's intent to onActivityIntent; getActivity is
        // assumed non-null here.
        onActivityIntent(new SafeIntent(getActivity().getIntent()));
        View rootView = inflater.inflate(com.huawei.wallet.business.huaweicard.R.layout.huaweicard_fragment, null);
        if (rootView == null) {
            LogHuaweiCard.error(LOG_TAG, "rootView is null", false);
            // Returning null leaves every view field unset, so the null-checked setters below
            // become no-ops.
            return null;
        }
        extraFuncButton = (WalletButtonBi) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.btn_extra_func);
        extraBkgLayout = (WalletLinearLayoutWithBi) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.extra_bkg_layout);
        bindCardNewText = (WalletTextViewWithBi) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.tv_bind_card_new);
        bindCardDesText = (WalletTextViewWithBi) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.tv_bind_card_des);
        silentText = (WalletTextViewWithBi) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.tv_silent_text);
        activityContentLayout = (FrameLayout) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.layout_activity_content);

        moreLayout = rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.ll_more);
        relationText = rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.tv_relation);
        activateLaterText = rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.activate_later);
        applyTipText = rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.tv_apply_tip);

        // scrollView and topContentView are not looked up on this path, so setPageBackground and
        // the top-title setters return early unless something else assigns them.
        pageBgView = (ViewGroup) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.card_fragment_page_bg);
        View view = inflater.inflate(getLayoutId(), null);
        // The subclass layout goes into the content frame; initView then receives the whole root,
        // unlike createHomeView, which passes only the subclass view.
        activityContentLayout.addView(view);
        initView(rootView);
        initListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the global-layout listener in case the view is still attached when the fragment
        // is destroyed.
        if (extraBkgLayout != null) {
            extraBkgLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(cardFaceChangeReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onGlobalLayout() {
        // Keeps the top content clear of the bottom strip: bottom padding = getStatusBarHeight() +
        // strip height (0 when GONE) + 16 dp. Example: 48 px bar, 120 px strip and 16 dp at
        // density 3 (48 px) give 216 px; with the strip GONE it is 96 px.
        if (extraBkgLayout == null) {
            return;
        }
        int heightBack = extraBkgLayout.getMeasuredHeight();
        if (extraBkgLayout.getVisibility() == View.GONE) {
            // INVISIBLE still counts its measured height here; only GONE removes it from the
            // padding.
            heightBack = 0;
        }
        if (topContentView == null || getActivity() == null) {
            return;
        }
        topContentView.setPadding(0, 0, 0, getStatusBarHeight() + heightBack + UiUtil.dpToPx(getActivity(), 16.0f));
    }

    /**
     * Despite its name, returns the navigation bar height reported by SystemBarUtils, or 0 once
     * detached from the activity.
     */
    public int getStatusBarHeight() {
        if (getActivity() != null) {
            return SystemBarUtils.getNavigationBarHeight(getActivity());
        }
        return 0;
    }

    public void hideLeftTitleIcon() {
        if ((this.topContentView != null) && (this.topContentView.getImLeftTitle() != null)) {
            this.topContentView.showTitleLayout(0);
        }
    }

    public boolean hasParentFragment() {
        return getParentFragment() != null;
    }

    /**
     * Walks up the parent chain and asks the first enclosing EntranceFragment.
     */
    public boolean isInEntranceMode() {
        // The loop starts with this fragment itself, so a subclass of EntranceFragment answers for
        // itself before any parent is checked.
        for (Fragment fragment = this; fragment != null; fragment = fragment.getParentFragment()) {
            if (fragment instanceof EntranceFragment) {
                return ((EntranceFragment) fragment).isEntranceMode();
            }
        }
        return false;
    }

    /**
     * Empty hook, called only on the plain-layout path of onCreateView before any view is
     * inflated.
     */
    public void onActivityIntent(SafeIntent intent) {
    }

    public void setTopTitle(String title) {
        if (topContentView != null) {
            topContentView.setTopTitle(title);
        }
    }

    public void setMinorInfo(String minorInfo) {
        if (topContentView != null) {
            topContentView.setTvMinorInfo(minorInfo);
        }
    }

    public void setRightImgVisible(boolean isShow) {
        if (topContentView != null) {
            topContentView.setRightImgVisible(isShow);
        }
    }

    /**
     * Besides the listener, this always sets the right image to ic_call_financial with the
     * nfc_transfer_help description, so callers cannot choose the icon.
     */
    public void setRightImgListener(View.OnClickListener clickListener) {
        if (topContentView != null) {
            topContentView.setRightImgListener(clickListener);
            topContentView.setRightImg(com.huawei.wallet.business.huaweicard.R.drawable.ic_call_financial);
            topContentView.setRightImgContentDescription(getString(com.huawei.wallet.business.huaweicard.R.string.nfc_transfer_help));
        }
    }

    /**
     * Makes the right menu visible and sets its listener, the ic_menu_add_financial icon and its
     * description in one call.
     */
    public void setRightImgMenuListener(View.OnClickListener clickListener) {
        if (topContentView != null) {
            topContentView.setRightImgMenuVisible(View.VISIBLE);
            topContentView.setRightImgMenuListener(clickListener);
            topContentView.setTopRightMenu(com.huawei.wallet.business.huaweicard.R.drawable.ic_menu_add_financial);
            topContentView.setTopRightMenuDescription();
        }
    }

    /**
     * colorRes and darkColor are colour resource ids. In dark theme darkColor replaces colorRes,
     * or wallet_color_bg_dark when darkColor is 0; in light theme colorRes is used as given.
     */
    public void setTopBackground(int colorRes, int darkColor) {
        if (this.topContentView == null) {
            return;
        }
        if (BaseActionBarUtil.isDarkTheme(getActivity())) {
            colorRes = darkColor != 0 ? darkColor : com.huawei.wallet.business.huaweicard.R.color.wallet_color_bg_dark;
        }
        // The real button container is cleared to transparent while the three other top areas get
        // the chosen colour.
        topContentView.getTopButtonContainsReal().setBackground(new ColorDrawable(Color.TRANSPARENT));
        topContentView.getTopllTopIndroduce().setBackground(new ColorDrawable(getResources().getColor(colorRes)));
        topContentView.getLtContentMoveLayut().setBackground(new ColorDrawable(getResources().getColor(colorRes)));
        topContentView.getTopButtonContainsLayer().setBackground(new ColorDrawable(getResources().getColor(colorRes)));
        topContentView.setLtContentMoveLayutBg(colorRes);
    }

    @Override
    public void handleSafeIntent(SafeIntent intent) {
    }

    @Override
    public ViewGroup updateParentTheRootView() {
        // Hands pageBgView to the base class as the root whose theme it updates; null until a
        // layout has been inflated.
        return pageBgView;
    }

    @Override
    public abstract int getLayoutId();

    public LinearLayout getMerchantParentLayout() {
        return merchantParentLayout;
    }

    /**
     * Needs pageBgView, scrollView and extraBkgLayout, so it does nothing on the plain-layout
     * path. In dark theme bgresid (a colour resource id) is used, or fragment_bg_black when it is
     * 0; in light theme bgresid is ignored and emui_color_subbg is used.
     */
    public void setPageBackground(int bgresid) {
        if (this.pageBgView == null || this.scrollView == null || extraBkgLayout == null) {
            return;
        }
        if (BaseActionBarUtil.isDarkTheme(getActivity())) {
            LogHuaweiCard.info(LOG_TAG, "setDarkThemeBg black", false);
            if (bgresid != 0) {
                this.pageBgView.setBackgroundColor(getResources().getColor(bgresid));
                this.scrollView.setBackgroundColor(getResources().getColor(bgresid));
            } else {
                this.pageBgView.setBackgroundColor(getResources().getColor(com.huawei.wallet.business.huaweicard.R.color.fragment_bg_black));
                this.scrollView.setBackgroundColor(getResources().getColor(com.huawei.wallet.business.huaweicard.R.color.fragment_bg_black));
            }
        } else {
            this.pageBgView.setBackgroundColor(getResources().getColor(com.huawei.wallet.business.huaweicard.R.color.emui_color_subbg));
            this.scrollView.setBackgroundColor(getResources().getColor(com.huawei.wallet.business.huaweicard.R.color.emui_color_subbg));
        }
    }

    public void setExtraFuncElevation(float elevation) {
        if (this.extraFuncButton == null) {
            return;
        }
        // elevation is given in dp and converted to pixels against the application context.
        this.extraFuncButton.setElevation(UiUtil.dpToPx(BaseCommonContext.getContext(), elevation));
    }

    public void setExtraFuncText(String text) {
        // Empty or null text is ignored, so the button keeps its previous label.
        if (TextUtils.isEmpty(text) || this.extraFuncButton == null) {
            return;
        }
        this.extraFuncButton.setText(text);
    }

    public void setExtraFuncVisible(boolean bFlag) {
        if ((this.extraBkgLayout == null) || (this.extraFuncButton == null)) {
            return;
        }
        // Showing makes both the strip and the button visible, but hiding affects only the button;
        // the strip's visibility, and so its share of the top padding, stays as it was.
        if (bFlag) {
            extraBkgLayout.setVisibility(View.VISIBLE);
            extraFuncButton.setVisibility(View.VISIBLE);
        } else {
            this.extraFuncButton.setVisibility(View.GONE);
        }
    }

    public void setSilentTextVisible(boolean bFlag) {
        if (this.silentText == null) {
            return;
        }
        this.silentText.setVisibility(bFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * The text is written into silentText, not into relationText; empty input is ignored.
     */
    public void setRelationText(String relationText) {
        if (TextUtils.isEmpty(relationText) || this.silentText == null) {
            return;
        }
        this.silentText.setText(relationText);
    }

    @Deprecated
    public void setBottomTextViewShow(String desHint, int bottomTextResId, @NonNull String phone) {
        // All four views must exist or nothing changes.
        if ((this.bindCardNewText == null) || (this.bindCardDesText == null) || (this.extraBkgLayout == null)
                || (this.extraFuncButton == null)) {
            return;
        }
        LocalLinkMovementMethod movementMethod = LocalLinkMovementMethod.getInstance();
        movementMethod.setClickColor(getResources().getColor(R.color.wt_license_click_h5));
        this.bindCardDesText.setMovementMethod(movementMethod);
        // The resource string bottomTextResId is formatted with the hotline text, and every
        // occurrence of that hotline becomes a clickable span that calls the raw phone argument.
        String hotLine = PhoneNumberUtils.getHotLine(getContext(), phone);
        String bottomText = getString(bottomTextResId, hotLine);
        SpannableString spannableString = new SpannableString(bottomText);
        SpanUtil.setClickSpans(spannableString,
                getResources().getColor(com.huawei.wallet.business.huaweicard.R.color.wallet_revision_theme_color),
                (String callText) -> callBankPhone(phone, callText),
                new String[] {hotLine});
        // The strip is shown with both bind texts while the extra-function button is hidden, even
        // if the texts below are not set.
        this.extraBkgLayout.setVisibility(View.VISIBLE);
        this.bindCardNewText.setVisibility(View.VISIBLE);
        this.bindCardNewText.setTextColor(getResources().getColor(com.huawei.wallet.business.huaweicard.R.color.emui_color_text_secondary));
        this.bindCardDesText.setVisibility(View.VISIBLE);
        this.extraFuncButton.setVisibility(View.GONE);
        // The texts are applied only when desHint is non-empty, so a null or empty hint leaves the
        // views visible with their old contents.
        if (!TextUtils.isEmpty(desHint) && !TextUtils.isEmpty(spannableString)) {
            this.bindCardNewText.setText(desHint);
            this.bindCardDesText.setText(spannableString);
        }
    }

    public void setBindCardNew(boolean bFlag, String bindNew) {
        if (this.bindCardNewText == null) {
            return;
        }
        // false uses INVISIBLE, which keeps the text's space in the layout; setBindCardNewVisible
        // uses GONE instead.
        if (bFlag) {
            this.bindCardNewText.setVisibility(View.VISIBLE);
        } else {
            this.bindCardNewText.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(bindNew)) {
            this.bindCardNewText.setText(bindNew);
        }
    }

    public void setBindCardNewVisible(boolean bFlag) {
        if (this.bindCardNewText == null) {
            return;
        }
        if (bFlag) {
            this.bindCardNewText.setVisibility(View.VISIBLE);
        } else {
            this.bindCardNewText.setVisibility(View.GONE);
        }
    }

    /**
     * textColor is a colour resource id; null keeps the current colour. Showing also forces the
     * strip visible, while hiding leaves the strip as it is.
     */
    public void setBindCardNewState(boolean bFlag, String bindNew, Integer textColor) {
        if ((this.bindCardNewText == null) || (this.extraBkgLayout == null)) {
            return;
        }
        if (bFlag) {
            this.extraBkgLayout.setVisibility(View.VISIBLE);
            this.bindCardNewText.setVisibility(View.VISIBLE);
        } else {
            this.bindCardNewText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bindNew)) {
            this.bindCardNewText.setText(bindNew);
        }
        if (textColor != null) {
            this.bindCardNewText.setTextColor(getResources().getColor(textColor));
        }
    }

    public void setBindCardDes(String bindDes) {
        if (TextUtils.isEmpty(bindDes)) {
            return;
        }
        if (this.bindCardDesText == null) {
            return;
        }
        this.bindCardDesText.setText(bindDes);
    }

    public void setBindCardDesVisible(boolean bFlag) {
        if (this.bindCardDesText == null) {
            return;
        }
        if (bFlag) {
            this.bindCardDesText.setVisibility(View.VISIBLE);
        } else {
            this.bindCardDesText.setVisibility(View.GONE);
        }
    }

    public void onCardFaceChanged(SafeIntent safeIntent) {
    }

    public void onBottomTextClick() {
        LogHuaweiCard.info(LOG_TAG, "onBottomTextClick", false);
    }

    public void onExtraFuncClicked() {
        LogHuaweiCard.info(LOG_TAG, "extra func btn clicked", false);
    }

    /**
     * 0 selects the default double-click check in onExtraFuncClick; the other click handlers
     * always use the default check.
     */
    public long getDoubleClickInterval() {
        return 0L;
    }

    /**
     * callText, the tapped span text, is only passed through and not used; the call always goes to
     * bankPhone.
     */
    public final void callBankPhone(String bankPhone, String callText) {
        PhoneNumberUtils.callBankPhone(getContext(), bankPhone);
        LogHuaweiCard.info(LOG_TAG, "setBottomTextViewShow callBankPhone", false);
    }

    public View createHomeView(LayoutInflater inflater) {
        rootView = inflater.inflate(com.huawei.wallet.business.huaweicard.R.layout.huaweicard_fragment, null);
        if (isStatusBarEnabled()) {
            // The StatusBarManager is created for its side effects on rootView; no reference to it
            // is kept.
            new StatusBarManager(getActivity(), rootView, true);
        }
        // Unlike the plain path, this one assigns scrollView, topContentView and
        // merchantParentLayout, which the title and background setters depend on.
        scrollView = (WalletHomeScrollView) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.wallet_card_scrollview);
        scrollView.setVisibility(View.VISIBLE);
        topContentView = (TopContentView) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.wallet_top_button_contains_view);
        merchantParentLayout = (LinearLayout) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.ll_merchant_parent);
        pageBgView = (ViewGroup) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.card_fragment_page_bg);
        extraFuncButton = (WalletButtonBi) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.btn_extra_func);
        extraBkgLayout = (WalletLinearLayoutWithBi) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.extra_bkg_layout);
        bindCardNewText = (WalletTextViewWithBi) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.tv_bind_card_new);
        bindCardDesText = (WalletTextViewWithBi) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.tv_bind_card_des);
        silentText = (WalletTextViewWithBi) rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.tv_silent_text);
        moreLayout = rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.ll_more);
        relationText = rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.tv_relation);
        activateLaterText = rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.activate_later);
        applyTipText = rootView.findViewById(com.huawei.wallet.business.huaweicard.R.id.tv_apply_tip);

        View view = inflater.inflate(getLayoutId(), null);
        // The subclass view becomes the body of topContentView rather than a child of a frame; its
        // padding is zeroed through UiUtil's safe-side helper.
        UiUtil.setPaddingWithSafeSide(view, 0, 0, 0, 0);
        scrollView.setScrollViewInfoAndListener(topContentView);
        topContentView.setOverseaTopItemContains(null, SystemBarUtils.getStatusBarHeight(getActivity()));
        topContentView.setBodyContentView(view, true);
        // Backgrounds are set only after all fields are assigned, because setPageBackground
        // returns early when any of its three views is null.
        setPageBackground(0);
        setTopBackground(com.huawei.wallet.business.huaweicard.R.color.emui_color_subbg,
                com.huawei.wallet.business.huaweicard.R.color.wallet_color_bg_dark);
        // initView receives only the subclass content view here, whereas the plain path passes the
        // whole root.
        initView(view);
        initListener();
        // Added last, once extraBkgLayout exists. It is registered while the layout is attached to
        // a window and removed when the layout is detached.
        extraBkgLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnGlobalLayoutListener(WalletBaseFragment.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(WalletBaseFragment.this);
            }
        });
        return rootView;
    }
}
