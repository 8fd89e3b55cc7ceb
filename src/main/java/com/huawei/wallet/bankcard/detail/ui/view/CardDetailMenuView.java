/*
 * Builds and wires the custom top bar of the bank card detail screen. attachTo finds the bar's
 * views in the inflated root, sizes the status bar spacer, picks and tints the icons, and then
 * calls bindClickListeners, which sends taps to the activity and the presenter. The overflow
 * handler asks the presenter to show a menu with this object as its item listener, so menu taps
 * come back to onMenuItemClick, which checks the network before opening the add-bank-card or quick
 * pay flow. attachTo must run before any handler fires, because every view field stays null until
 * it does.
 */
package com.huawei.wallet.bankcard.detail.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bindcard.util.StatusBarUtil;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailBubble;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity;
import com.huawei.nfc.carrera.ui.carddetail.presenter.impl.CardDetailPresenterImp;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailActUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.detail.ui.view.inter.CardDetailClickListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * Holds the top-bar views, so the activity creates one instance per detail screen and then calls
 * attachTo on it.
 */
public class CardDetailMenuView implements PopupMenu.OnMenuItemClickListener {

    public static final String WHETHER_SHOW_GUIDE_KEY = "WhetherShowCardDetailGuid";

    public static final String TAG = "CardDetailMenuView";

    public ImageView mHomeView;

    public ImageView mBankCardListView;

    public ImageView mOverflowView;

    public TextView mTitleView;

    public ImageView mIntelligentService;

    public ImageView mTransView;

    public LinearLayout mTopMenuLayout;

    public Context mContext;

    public CardInfoDetailChinaActivity mActivity;

    public CardDetailPresenterImp mPresenter;

    public CardInfoDetailBubble mCardInfoDetailBubble;

    /**
     * Keeps the application context for resources, strings and network checks, and keeps the
     * activity for navigation, toasts and theming.
     */
    public CardDetailMenuView(CardInfoDetailChinaActivity activity, CardDetailPresenterImp presenter) {
        mActivity = activity;
        mPresenter = presenter;
        mContext = activity.getApplicationContext();
    }

    public void attachTo(View rootView) {
        // The spacer is resized to the real status bar height unless
        // PhoneDeviceUtil.isOtherPhone() is true, in which case its layout height is left as
        // inflated.
        if (!PhoneDeviceUtil.isOtherPhone()) {
            View statusBarView = rootView.findViewById(R.id.detail_status_bar);
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.height = StatusBarUtil.getStatusBarHeight(mActivity);
            rootView.findViewById(R.id.detail_status_bar).setLayoutParams(lp);
        }

        mHomeView = rootView.findViewById(R.id.img_home);
        mTopMenuLayout = rootView.findViewById(R.id.ll_top_menu);
        mOverflowView = rootView.findViewById(R.id.img_overflow);
        mTitleView = rootView.findViewById(R.id.tv_title);
        mIntelligentService = rootView.findViewById(R.id.iv_intelligent_service);
        mIntelligentService.setContentDescription(
                ResourceUtil.getStringOrDefault("transportation_intelligent_service_global",
                        mContext.getResources().getString(R.string.help_customerservice)));
        // Recolours the title text that was set in the layout, so any title change must happen
        // before this line or be recoloured again.
        SpannableString spannableTitle = BaseActionBarUtil.buildColoredTitle(mTitleView.getText(), mContext);
        mTitleView.setText(spannableTitle);
        // This is only the starting back icon; the system-theme check below can replace it.
        if (SystemUtil.isHarmonyOs()) {
            mHomeView.setImageResource(R.drawable.ic_card_detail_back);
        } else {
            mHomeView.setImageResource(R.drawable.ic_card_detail_back_old);
        }
        CardDetailActUtil.copyActionBarStyle(mActivity, mTitleView, mHomeView);

        mTransView = rootView.findViewById(R.id.img_trans);
        mBankCardListView = rootView.findViewById(R.id.iv_bankcardlist);
        boolean isDarkMode = BaseActionBarUtil.isDarkTheme(mContext);

        //处理主题问题，获取系统主题里返回按钮图标ID
        int id = Resources.getSystem().getIdentifier("up", "id", "android");
        // An id of 0 means the framework has no "up" id, so neither the drawable copy nor the
        // dark-mode tint is applied to the back icon. When the root contains that view with a
        // drawable, its drawable replaces the icon chosen above; otherwise dark mode only tints
        // the current icon.
        if (id != 0) {
            final ImageView systemHomeImage = rootView.findViewById(id);
            if (systemHomeImage != null && systemHomeImage.getDrawable() != null) {
                mHomeView.setImageDrawable(systemHomeImage.getDrawable());
            } else {
                if (isDarkMode) {
                    mHomeView.setColorFilter(mContext.getResources().getColor(R.color.emui_color_text_primary));
                }
            }
        }
        // In dark theme the three other top-bar icons are tinted with the primary text colour so
        // they stay visible on the dark background.
        if (isDarkMode) {
            mTransView.setColorFilter(mContext.getResources().getColor(R.color.emui_color_text_primary));
            mBankCardListView.setColorFilter(mContext.getResources().getColor(R.color.emui_color_text_primary));
            mOverflowView.setColorFilter(mContext.getResources().getColor(R.color.emui_color_text_primary));
        }
        // When SignUtil reports an old signature, the back button is made focusable and takes
        // focus immediately.
        if (SignUtil.isOldSign(mContext)) {
            mHomeView.setFocusable(true);
            mHomeView.setFocusableInTouchMode(true);
            mHomeView.requestFocus();
        }
        bindClickListeners();
    }

    /**
     * The back button gets a plain lambda, while the other three are wrapped in
     * CardDetailClickListener; only the intelligent-service wrapper is built with true.
     */
    public final void bindClickListeners() {
        mHomeView.setOnClickListener(v -> onHomeClick(v));
        mOverflowView.setOnClickListener(
                new CardDetailClickListener(false, mActivity, v -> onOverflowClick(v)));
        mTransView.setOnClickListener(new CardDetailClickListener(false, mActivity, v -> onTransClick(v)));
        // 智能客服
        mIntelligentService.setOnClickListener(new CardDetailClickListener(true, mActivity, v -> onIntelligentServiceClick(v)));
    }

    @HAInstrumented
    public final void onHomeClick(View v) {
        // Back is delegated to the activity, so it behaves exactly like the system back key.
        mActivity.onBackPressed();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onOverflowClick(View v) {
        // Passing this as the listener is what routes item taps in the shown menu to
        // onMenuItemClick.
        mPresenter.showMoreMenuView(mActivity, mTopMenuLayout, this);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onTransClick(View v) {
        // Uses the card the activity holds at tap time, not a copy taken during attachTo.
        CardDetailJumpUtil.jumpToTransListQuery(mActivity, mActivity.getCardInfo(), true, mPresenter);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onIntelligentServiceClick(View v) {
        LogC.info(TAG, "mIntelligentService click jumpFaq");
        mPresenter.openUrl("click_to_bankcard_menu_intelligent_service");
        mPresenter.jumpFaq(mActivity);
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem menuItem) {
        // When offline, a toast is shown, the tap is still recorded, and the item is not acted on.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            SecureKeyboardUtil.showToast(mActivity, mContext.getString(R.string.no_network));
            ViewClickInstrumentation.clickOnMenuItem(menuItem);
            return false;
        }

        // Only the two add items are handled. The bank card item also calls openUrl with its key
        // before jumping, and any other id is only logged as an error.
        if (menuItem.getItemId() == R.id.bankcard_add) {
            mPresenter.openUrl("click_to_bankcard_menu_bank_card");
            CardDetailJumpUtil.jumpToAddBankCard(mActivity);
        } else if (menuItem.getItemId() == R.id.quick_pay_add) {
            CardDetailJumpUtil.jumpToQuickPayActivity(mActivity, mPresenter, false);
        } else {
            LogC.errorWithFlagRaw(TAG, "unknow viewId", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(menuItem);
        // Both the offline path and the normal path return false.
        return false;
    }
}
