/*
 * Draws the collapsible header of the personal center page and animates it as an outer scrolling
 * container reports progress through setScrollOffset. Construction inflates the header layout into
 * this view, looks up its children and applies elder-mode text sizes. It also caches the login,
 * overseas-business, extend-service and device flags that decide whether the medal view may show.
 * Rates from 0 to 1 shrink, slide and fade the account views. Rates from -1 to below 0 enlarge the
 * icon and shift the parent view. updateAccountVisibility separately swaps the title for the
 * account views with short animations once a rate reaches PIVOT_RATIO. getMaxHeight and
 * getMinHeight report the expanded and collapsed heights through INestedTopView.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

/**
 * 个人中心头部抬头view
 */
public class PersonalHeaderView extends LinearLayout implements INestedTopView {
    public static final String TAG = "PersonalHeaderView";

    /**
     * Pivot fraction of width and height for icon scaling, and also the rate threshold in
     * updateAccountVisibility.
     */
    public static final float PIVOT_RATIO = 0.85f;

    /**
     * Growth per unit of negative rate: at rate -1 the scale is 1 - (-1 * 0.1) = 1.1.
     */
    public static final float SCALE_RATIO = 0.1f;

    /**
     * Divides margin_x2 to give the parent shift per unit of negative rate.
     */
    public static final int MARGIN_DIVISOR = 6;

    /**
     * Set in bindViews and unboxed in setScrollOffset, so it must be set before scrolling starts.
     */
    public Boolean isRtlLayout = null;

    public LayoutInflater inflater;

    public TextView titleText;

    public ImageView accountIcon;

    /**
     * Shown or hidden only through setMedalLayoutVisible.
     */
    public TextView medalLayout;

    /**
     * Receives the same scale and translation as accountIcon so the two stay aligned.
     */
    public ImageView accountIconForeground;

    public ViewGroup accountDetailLayout;

    public TextView accountIdText;

    public TextView accountNameText;

    public TextView registerLoginText;

    public LinearLayout accountLayout;

    public RelativeLayout messageLayout;

    public View accountHeadDivider;

    /**
     * The divider's own params object, mutated in place; its height drops from spacing12 to 0 as
     * the rate goes from 0 to 1.
     */
    public RelativeLayout.LayoutParams dividerLayoutParams;

    /**
     * Cached once in bindViews and not refreshed later, so the medal rule uses the state at
     * construction.
     */
    public boolean isLoggedIn = false;

    public boolean isOverseasSupported = false;

    public boolean hasExtendService = false;

    /**
     * Cached from PhoneDeviceUtil.isOtherPhone(); when true, the medal never shows.
     */
    public boolean isSpecialDevice;

    /**
     * Platform status bar height dimension, looked up by name and added to maxHeight, minHeight
     * and two top margins. Field initializers run after super() and before initLayout, so these
     * sizes are ready for binding and scrolling.
     */
    public int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen",
            "android");

    /**
     * Expanded height: comm_margin_104dp plus the status bar height, in pixels.
     */
    public int maxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.comm_margin_104dp)
            + getResources().getDimensionPixelSize(statusBarHeightId);

    public int spacing8 = getContext().getResources().getDimensionPixelSize(R.dimen.dp8);

    public int spacing12 = getContext().getResources().getDimensionPixelSize(R.dimen.dp12);

    /**
     * Collapsed height, reported through getMinHeight; setScrollOffset does not read it.
     */
    public int minHeight = getContext().getResources().getDimensionPixelSize(R.dimen.main_person_header_view_min_height)
            + getResources().getDimensionPixelSize(statusBarHeightId);

    /**
     * Makes the show animations play only once per crossing of PIVOT_RATIO.
     */
    public boolean isHeadAnimated = false;

    /**
     * 构造函数
     *
     * @param context context
     */
    public PersonalHeaderView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param attrs   attrs
     */
    public PersonalHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public PersonalHeaderView(Context context, AttributeSet attrs, int defStyle) {
        // Runs before initLayout, and the field initializers, which already read resources, run
        // between the two.
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void setMedalLayoutVisible(boolean needShow) {
        // Any false flag, or needShow being false, hides the medal with GONE.
        if (needShow && isLoggedIn && isOverseasSupported && hasExtendService && !isSpecialDevice) {
            medalLayout.setVisibility(VISIBLE);
        } else {
            medalLayout.setVisibility(GONE);
        }
    }

    /**
     * 外部抽屉式滑动控件滑动，更新头部伸缩效果
     *
     * @param rate 列表滚动位置
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void setScrollOffset(float rate) {
        LogC.infoWithFlag(TAG, "rate:" + rate, false);
        // Used only by the negative-rate branch.
        int headFadeMargin = MARGIN_DIVISOR;
        // Rates above 1 or below -1 leave every view as it was last set.
        if (rate >= 0 && rate <= 1) {
            // These sizes are re-read from resources on every call.
            int mAccountIconSizeMax = getContext().getResources().getDimensionPixelSize(R.dimen.card_icon_size_max);
            int mAccountWelcomeSizeMax = getContext().getResources().getDimensionPixelSize(R.dimen.tv_size_max);
            int mAccountIconSizeMin = getContext().getResources().getDimensionPixelSize(R.dimen.card_icon_size_min);
            int mMessageSizeMax = getContext().getResources().getDimensionPixelSize(R.dimen.rl_message_size_max);
            int mIconMarginTopMax = getContext().getResources().getDimensionPixelSize(R.dimen.dp32)
                    + getResources().getDimensionPixelSize(statusBarHeightId);
            int mMessageIconMarinTop = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.main_person_rl_message_top_margin)
                    + getResources().getDimensionPixelSize(statusBarHeightId);
            int mTvWelcomeMarginToTop = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.main_person_text_view_top_margin2);

            // Scale runs linearly from 1 at rate 0 to the min/max size ratio at rate 1; e.g. sizes
            // 40 and 80 at rate 0.5 give 1 - 0.5 * 0.5 = 0.75.
            float scaleNum = 1 - (1.0f - ((float) mAccountIconSizeMin / (float) mAccountIconSizeMax)) * rate;
            // Downward travel at rate 1: maxHeight minus the icon size, its top margin and
            // spacing12. The login text and the detail block reuse the same distance.
            int iconMoveDis = maxHeight - mAccountIconSizeMax - mIconMarginTopMax - spacing12;
            // The pivot sits near the bottom-right corner, so shrinking pulls the icon toward that
            // corner.
            accountIcon.setPivotX(accountIcon.getWidth() * PIVOT_RATIO);
            accountIcon.setPivotY(accountIcon.getHeight() * PIVOT_RATIO);
            accountIcon.setScaleX(scaleNum);
            accountIcon.setScaleY(scaleNum);

            accountIcon.setTranslationY(iconMoveDis * rate);

            accountIconForeground.setPivotX(accountIconForeground.getWidth() * PIVOT_RATIO);
            accountIconForeground.setPivotY(accountIconForeground.getHeight() * PIVOT_RATIO);
            accountIconForeground.setScaleX(scaleNum);
            accountIconForeground.setScaleY(scaleNum);
            accountIconForeground.setTranslationY((maxHeight - mAccountIconSizeMax - mIconMarginTopMax - spacing12) * rate);

            // The message area moves by maxHeight less its own size and top margin.
            messageLayout.setTranslationY((maxHeight - mMessageSizeMax - mMessageIconMarinTop) * rate);

            registerLoginText.setTranslationY((maxHeight - mAccountIconSizeMax - mIconMarginTopMax - spacing12) * rate);
            // When the id line is hidden the detail block moves with the icon; otherwise it moves
            // spacing8 further.
            if (accountIdText.getVisibility() == View.GONE) {
                accountDetailLayout.setTranslationY((maxHeight - mAccountIconSizeMax - mIconMarginTopMax - spacing12) * rate);
            } else {
                accountDetailLayout.setTranslationY((maxHeight - mAccountIconSizeMax - mIconMarginTopMax - spacing12 + spacing8) * rate);
            }

            // Medal and id fade out as the rate rises, and the medal is also hidden at exactly
            // 1.0. setTransitionAlpha needs API 29, which matches the RequiresApi annotation.
            medalLayout.setTransitionAlpha(1.0f - rate);
            boolean needShow = rate != 1.0f;
            setMedalLayoutVisible(needShow);
            accountIdText.setTransitionAlpha(1.0f - rate);
            // e.g. spacing12 of 36 at rate 0.25 gives a divider height of 27.
            dividerLayoutParams.height = (int) (spacing12 * (1 - rate));
            accountHeadDivider.setLayoutParams(dividerLayoutParams);

            // The account row moves by maxHeight less the welcome text size and its top margin.
            accountLayout.setTranslationY((maxHeight - mAccountWelcomeSizeMax - mTvWelcomeMarginToTop) * rate);

            // Horizontal slide scaled by rate: margin_m for the two icons and dp24 for the two
            // texts, leftward in left-to-right layouts and rightward in right-to-left ones.
            float iconMarginRightStart = getContext().getResources().getDimensionPixelSize(R.dimen.margin_m);
            float iconMarginRightEnd = getContext().getResources().getDimensionPixelSize(R.dimen.dp24);
            float iconMarginRightNum = rate * iconMarginRightStart;
            float iconMarginRightNumNews = rate * iconMarginRightEnd;
            if (!isRtlLayout) {
                registerLoginText.setTranslationX(-iconMarginRightNumNews);
                accountDetailLayout.setTranslationX(-iconMarginRightNumNews);
                accountIcon.setTranslationX(-iconMarginRightNum);
                accountIconForeground.setTranslationX(-iconMarginRightNum);
            } else {
                registerLoginText.setTranslationX(iconMarginRightNumNews);
                accountDetailLayout.setTranslationX(iconMarginRightNumNews);
                accountIcon.setTranslationX(iconMarginRightNum);
                accountIconForeground.setTranslationX(iconMarginRightNum);
            }
        } else if (rate < 0 && rate >= -1) {
            // Integer division, so a margin_x2 of 50 gives 8.
            int totalOffset = getContext().getResources().getDimensionPixelSize(R.dimen.margin_x2) / headFadeMargin;
            // With the pivot on the top edge the enlarged icon grows downward, and the negative
            // translation below moves it up by height * 0.1 * |rate|; e.g. height 100 at rate -0.5
            // gives scale 1.05 and translation -5.
            accountIcon.setPivotX(accountIcon.getWidth() * PIVOT_RATIO);
            accountIcon.setPivotY(0);
            accountIcon.setScaleX(1 - rate * SCALE_RATIO);
            accountIcon.setScaleY(1 - rate * SCALE_RATIO);
            registerLoginText.setPivotY(0);
            registerLoginText.setScaleX(1 - rate * SCALE_RATIO);
            registerLoginText.setScaleY(1 - rate * SCALE_RATIO);
            accountIcon.setTranslationY(accountIcon.getHeight() * rate * SCALE_RATIO);

            accountIconForeground.setPivotX(accountIcon.getWidth() * PIVOT_RATIO);
            accountIconForeground.setPivotY(0);
            accountIconForeground.setScaleX(1 - rate * SCALE_RATIO);
            accountIconForeground.setScaleY(1 - rate * SCALE_RATIO);
            accountIconForeground.setPivotY(0);
            accountIconForeground.setScaleX(1 - rate * SCALE_RATIO);
            accountIconForeground.setScaleY(1 - rate * SCALE_RATIO);
            accountIconForeground.setTranslationY(accountIconForeground.getHeight() * rate * SCALE_RATIO);

            // The parent moves down by -rate * totalOffset minus the icon's translation, using
            // accountIcon's height when it is visible and the foreground's height otherwise; e.g.
            // rate -0.5, offset 8 and height 100 give 4 + 5 = 9.
            if (getParent() instanceof View) {
                // 登录态和未登录态处理
                if (accountIcon.getVisibility() == View.VISIBLE) {
                    ((View) getParent()).setTranslationY(
                            -(rate) * totalOffset - accountIcon.getHeight() * rate * SCALE_RATIO);
                } else {
                    ((View) getParent()).setTranslationY(
                            -(rate) * totalOffset - accountIconForeground.getHeight() * rate * SCALE_RATIO);
                }
            }
        }
    }

    /**
     * Outside elder mode nothing changes. Otherwise fixed dip sizes apply: 24 for the login and
     * title texts, 12 for the four description labels, 16 for three numbers and 15 for the score
     * number. Every looked-up id must exist in the inflated header layout.
     */
    public final void applyElderModeTextSizes() {
        if (!ElderModeUtil.isElderMode()) {
            return;
        }

        final int textSize24 = 24;
        final int textSize16 = 16;
        final int textSize15 = 15;
        final int textSize12 = 12;

        registerLoginText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize24);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize24);
        TextView mineWalletChangesText = findViewById(R.id.minewallet_changes_text);
        mineWalletChangesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize12);
        TextView mineWalletChangesNum = findViewById(R.id.minewallet_changes_num);
        mineWalletChangesNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize16);
        TextView tvMineGrowthDesc = findViewById(R.id.tv_mine_growth_desc);
        tvMineGrowthDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize12);
        TextView tvMineGrowthNum = findViewById(R.id.tv_mine_growth_num);
        tvMineGrowthNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize16);
        TextView mineHcoinText = findViewById(R.id.mine_hcoin_text);
        mineHcoinText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize12);
        TextView mineWalletHcoinNum = findViewById(R.id.minewallet_hcoin_num);
        mineWalletHcoinNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize16);
        TextView tvMineScoreDesc = findViewById(R.id.tv_mine_score_desc);
        tvMineScoreDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize12);
        TextView tvMineScoreNum = findViewById(R.id.tv_mine_score_num);
        tvMineScoreNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize15);
    }

    /**
     * Called from the constructor; bindViews relies on the inflater set here.
     */
    public final void initLayout(Context context) {
        inflater = LayoutInflater.from(context);
        bindViews(context);
    }

    public final void bindViews(Context context) {
        // Read once here; later direction changes are not picked up.
        isRtlLayout = UiUtil.isLayoutRtl();
        // With attachToRoot true the returned view is this header, so the inflated children become
        // its own children.
        final View rootView = inflater.inflate(R.layout.mine_top_layout, this, true);
        titleText = rootView.findViewById(R.id.mine_title_text);
        accountIcon = rootView.findViewById(R.id.mine_account_icon);
        accountIconForeground = rootView.findViewById(R.id.mine_account_icon_foreground);
        // Both icons start INVISIBLE and are revealed later by the show animations in
        // updateAccountVisibility.
        accountIconForeground.setVisibility(View.INVISIBLE);
        accountIcon.setVisibility(View.INVISIBLE);
        accountDetailLayout = rootView.findViewById(R.id.mine_wallet_account_detail);
        medalLayout = rootView.findViewById(R.id.my_medal_layout);
        accountIdText = rootView.findViewById(R.id.mine_wallet_account_id);
        accountNameText = rootView.findViewById(R.id.mine_wallet_accountname);
        registerLoginText = rootView.findViewById(R.id.mine_wallet_register_login);
        accountLayout = rootView.findViewById(R.id.linear_account_layout);
        messageLayout = rootView.findViewById(R.id.rl_message);
        accountHeadDivider = rootView.findViewById(R.id.account_head_divider);

        // The cast requires the divider to sit inside a RelativeLayout.
        dividerLayoutParams = (RelativeLayout.LayoutParams) accountHeadDivider.getLayoutParams();
        // Must follow inflation, since it looks up header children by id.
        applyElderModeTextSizes();
        isLoggedIn = AccountManager.getInstance().isAccountLogin(context);
        // Overseas support is checked against the stored support_business_for_code preference.
        final boolean isBusinessSupported = OverSeasManager.getInstance(context).isBusinessSupported(
                OverSeasPreferences.getInstance(context).getStringValue("support_business_for_code", ""));
        isOverseasSupported = isBusinessSupported;
        hasExtendService = ExtendServiceUtil.getInstance(context).isExtendServiceOpen();
        isSpecialDevice = PhoneDeviceUtil.isOtherPhone();
        // The medal starts hidden whatever the flags say; setScrollOffset decides afterwards.
        setMedalLayoutVisible(false);
    }

    /**
     * 设置账户区域动画
     *
     * @param rate rate
     */
    public void updateAccountVisibility(float rate) {
        // At or above PIVOT_RATIO the account views are shown, with the title fade and the show
        // animations playing only on the first call after crossing. Below it, the title returns
        // and the account views are hidden at once without animation.
        if (rate >= PIVOT_RATIO) {
            // Login state is read fresh here, unlike the isLoggedIn value cached at construction.
            if (!AccountManager.getInstance().isAccountLogin(getContext())) {
                accountNameText.setText(R.string.hw_mine_hwid_login);
            }

            if (!isHeadAnimated) {
                hideTitleAnimator();
                playShowAnimation(accountIcon);
                playShowAnimation(accountIconForeground);
                playShowAnimation(accountNameText);
            }

            isHeadAnimated = true;
        } else {
            accountDetailLayout.setVisibility(View.GONE);
            accountNameText.setVisibility(View.GONE);
            accountIconForeground.setVisibility(View.GONE);
            accountIcon.setVisibility(View.GONE);

            titleText.setVisibility(View.VISIBLE);
            // Resetting the flag lets the animations replay on the next crossing.
            isHeadAnimated = false;
        }
    }

    /**
     * 获取展开时高度
     */
    @Override
    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * 获取收缩折叠时高度
     */
    @Override
    public int getMinHeight() {
        return minHeight;
    }

    public final void hideTitleAnimator() {
        // Over 100 ms the title shrinks to 0.9 and fades out. At the end it is hidden, the detail
        // block is shown, and the title's scale and alpha are restored so it looks normal when
        // made visible again.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("ScaleX", 1.0f, 0.9f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("ScaleY", 1.0f, 0.9f);
        PropertyValuesHolder alph = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(titleText, scaleX, scaleY, alph)
                .setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                titleText.setVisibility(View.GONE);
                accountDetailLayout.setVisibility(View.VISIBLE);
                titleText.setScaleX(1.0f);
                titleText.setScaleY(1.0f);
                titleText.setAlpha(1.0f);
            }
        });

        animator.start();
    }

    public final void playShowAnimation(final View view) {
        // Null views are skipped. Otherwise the view grows from 0.7 to full scale while fading in
        // over 350 ms, and it becomes VISIBLE only when the animation starts.
        if (view == null) {
            return;
        }

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("ScaleX", 0.7f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("ScaleY", 0.7f, 1.0f);
        PropertyValuesHolder alph = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, alph).setDuration(350);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogC.info(TAG, "startHeadImageAnimator end");
            }
        });
        animator.start();
    }

}
