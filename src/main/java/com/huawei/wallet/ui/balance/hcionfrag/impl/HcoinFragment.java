/*
 * Shows the Hcoin balance page as a passive view that forwards every click, key, menu, lifecycle
 * and activity result to an IHcoinFragmentPresenter. The presenter is created in onCreate from the
 * activity captured in onAttach, so attach must come first. The presenter decides the page state
 * and pushes it back through updateView. The value 0 shows loading, 1 shows the normal content, 2
 * shows the query-failure block and 3 shows the network-error block. Layout sizing depends on
 * whether UiUtil reports a pad screen or the configuration is landscape, and it is recomputed on
 * every configuration change. The same choice swaps between the portrait and landscape copies of
 * the four action tiles.
 */
package com.huawei.wallet.ui.balance.hcionfrag.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.oto.logic.intent.HcoinAppInfo;
import com.huawei.oto.ui.widget.HorizontalListView;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.ad.view.AdPicBannerView;
import com.huawei.wallet.ui.balance.hcionfrag.HcoinAdapter;
import com.huawei.wallet.ui.balance.hcionfrag.iface.HcoinFragmentContract;
import com.huawei.wallet.usercenter.ad.AdSdkInitInstance;
import com.huawei.wallet.usercenter.bottom.FragmentScrollCallback;
import com.huawei.wallet.usercenter.common.LanguageChange;
import com.huawei.wallet.usercenter.walletcard.fragment.StatusBarManager;
import com.huawei.wallet.util.EmuiUIUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.Locale;

/**
 * Passive view half of the Hcoin contract. It also hands normalView to the bottom-bar scroll
 * callback.
 */
public class HcoinFragment extends BaseLifeCycleReportV4Fragment implements HcoinFragmentContract.IHcoinFragmentView, FragmentScrollCallback {
    private static final String TAG = "HcionFragment";

    /**
     * Compared with the hosting activity's class name in onAttach to decide whether this fragment
     * runs as the main page.
     */
    private static final String NEW_HCION_MAIN_ACTIVITY = "com.huawei.wallet.view.MainActivity";

    /**
     * Either injected through setPresenter before onCreate or created there; once set it is never
     * replaced by onCreate.
     */
    private HcoinFragmentContract.IHcoinFragmentPresenter presenter;

    private RelativeLayout rootLayout;

    private View normalView;

    private View loadingView;

    private View queryFailView;

    private TextView hcoinPointsText;

    private View queryNetErrorView;

    private RelativeLayout errorLayout;

    private View rootView;

    private HcoinAdapter hcoinAdapter;

    private RelativeLayout hcoinCardRechargeLayout;

    private RelativeLayout bankCardRechargeLayout;

    private RelativeLayout hcoinReceiveLayout;

    private RelativeLayout hcoinCardBuyLayout;

    private Button netRefreshButton = null;

    private ImageButton netUnButton = null;

    private TextView netErrorReasonText = null;

    private ImageView pendingGetHcoin;

    /**
     * Last state passed to updateView, or -1 before any. It is replayed on configuration and
     * language changes and reported to the presenter when visibility changes.
     */
    private int state = -1;

    private HorizontalListView hcoinListView;

    private RelativeLayout hcoinCardRechargeLayoutLand;

    private RelativeLayout bankCardRechargeLayoutLand;

    private RelativeLayout hcoinReceiveLayoutLand;

    private ImageView pendingGetHcoinLand;

    private PopupMenu popupMenu;

    private TextView hcoinCardDetailsText;

    private RelativeLayout menuLayout;

    /**
     * Set only when the host is a FragmentActivity. It is cleared in onDestroy, so anything run
     * after destroy that uses it will fail.
     */
    private FragmentActivity activity;

    private RelativeLayout supportTitleLayout;

    /**
     * Non-null from showBankCardRechargeDialog until dismissBankCardDialog clears it. onKey uses
     * this to decide whether a back press belongs to the dialog.
     */
    private CommonBaseDialogFragment bankCardRechargeDialog;

    /**
     * Checkbox of the most recently built bank-card dialog. Its checked state is saved to the
     * no-remind preference when the dialog is closed by button or back key.
     */
    private CheckBox noRemindCheckBox = null;

    /**
     * Set from outside through setCountryCode and read in updateView to choose between hiding the
     * card-details text and loading the ad banner.
     */
    private String countryCode;

    /**
     * True only when the attaching activity's class name equals NEW_HCION_MAIN_ACTIVITY. It
     * enables the StatusBarManager in onCreateView.
     */
    private boolean mainFlag;

    private RelativeLayout hcoinCardBuyLandLayout;

    private AdPicBannerView adBannerView;

    private View footerView;

    private View netErrorFooterView;

    private View networkErrorCenterBlock;

    /**
     * Portrait and landscape middle blocks; updateMiddleLayout shows exactly one of them.
     */
    private View middlePortLayout;

    private View middleLandLayout;

    @Override
    public ImageView getGetHcoinFlag() {
        return pendingGetHcoin;
    }

    @Override
    public ImageView getGetHcoinFlagOfLand() {
        return pendingGetHcoinLand;
    }

    @Override
    public boolean isMain() {
        return mainFlag;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public void viewStartActivityForResult(Intent intent, int flag) {
    }

    /**
     * Called by the ad side once the banner has content, so the banner stays hidden until
     * something is loaded.
     */
    @Override
    public void adLoadComplete() {
        adBannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogC.i(TAG, "MainFragment onDetach", false);
    }

    /**
     * Passes the activity from onAttach into the presenter, so this relies on onAttach having run
     * with a FragmentActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == presenter) {
            presenter = new HcoinFragmentPresenter(this, activity);
        }
        presenter.onViewCreate(savedInstanceState);
    }

    /**
     * Delegates to the adapter that updateView installs on first entry to state 1; before that
     * hcoinAdapter is null.
     */
    @Override
    public HcoinAppInfo getItemAtPosition(int position) {
        return hcoinAdapter.getItemAtPosition(position);
    }

    /**
     * The activity reference is dropped before the presenter is told, so presenter teardown must
     * not call back into view methods that use activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
        presenter.onViewDestroy();
    }

    /**
     * Builds the page in a fixed order. It inflates, validates the arguments, finds views, sizes
     * them, then wires clicks to the presenter. bindClickListeners needs every field that
     * initViews assigns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflateRootView(inflater);
        // On invalid arguments the host activity is finished and no view is returned, so none of
        // the view fields get assigned.
        if (!presenter.isArgumentsDataLegal()) {
            LogC.w("HcionFragment", "intent data error.", false);
            activity.finish();
            return null;
        }
        initViews();
        setRootBackground();
        adjustLayoutForScreen();
        bindClickListeners(presenter);
        // Status-bar handling is applied only when hosted by the main activity.
        if (mainFlag) {
            new StatusBarManager(activity, rootView, true);
        }
        return rootView;
    }

    /**
     * Caps the width of each tile's caption. Four columns on pad or landscape: subtract a 56dp
     * total margin, divide by four, then subtract 16dp per column. For a 2400px screen where the
     * dp values convert to 168 and 48: (2400 - 168) / 4 - 48 = 510, and the caption gets half of
     * that, 255.
     */
    private void updateItemWidths() {
        if (isPadLayout() || isLandscape()) {
            //pad/横屏两行四列，分别设置四列宽度
            double itemWidth = (UiUtil.getScreenWith(activity) - UiUtil.dip2px(getContext(), 56.0f)) / 4 - UiUtil.dip2px(getContext(), 2 * 8.0f);
            // 32 / 64.0 keeps exactly half of the column width for the caption.
            int fontWidth = (int)(itemWidth * 32 / 64.0);
            setViewWidth(R.id.exchange_tv1_land, fontWidth);
            setViewWidth(R.id.exchange_tv2_land, fontWidth);
            setViewWidth(R.id.recharge_tv1_land, fontWidth);
            setViewWidth(R.id.recharge_tv2_land, fontWidth);
            setViewWidth(R.id.receive_tv1_land, fontWidth);
            setViewWidth(R.id.receive_tv2_land, fontWidth);
            setViewWidth(R.id.bay_tv1_land, fontWidth);
            setViewWidth(R.id.bay_tv2_land, fontWidth);
        } else {
            //竖屏一行两列，设置第一行、第二行宽度
            double itemWidth = (UiUtil.getScreenWith(activity) - UiUtil.dip2px(getContext(), 40.0f)) / 2;
            // Portrait uses two columns. On a 1080px screen where 40dp is 120px, (1080 - 120) / 2
            // = 480, and the caption width is 480 * 32 / 64.0 = 240. Subtracting dip2px of 0
            // leaves the value unchanged.
            int fontWidth = (int)(itemWidth * 32 / 64.0) - UiUtil.dip2px(getContext(),0);
            setViewWidth(R.id.hcoin_card_recharge_content, fontWidth);
            setViewWidth(R.id.hcoin_receive_layout_content, fontWidth);
            setViewWidth(R.id.bank_card_recharge_content, fontWidth);
            setViewWidth(R.id.hcoin_card_buy_content, fontWidth);
        }
    }

    //对item设置宽度
    private void setViewWidth(Integer reId, int width) {
        // A null id is ignored. The switch then unboxes the Integer, so the check has to come
        // first.
        if (null == reId)
            return;
        View view = rootView.findViewById(reId);
        // The layout-params class must match each view's parent, so the listed ids are treated as
        // children of a RelativeLayout and all others as children of a LinearLayout. A wrong entry
        // here throws ClassCastException.
        switch(reId) {
            case R.id.hcoin_card_recharge_content:
            case R.id.hcoin_receive_layout_content:
            case R.id.bank_card_recharge_content:
            case R.id.hcoin_card_buy_content:
            case R.id.receive_tv1:
            case R.id.receive_tv1_land:
            case R.id.receive_tv2:
            case R.id.receive_tv2_land:
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParam.width = width;
                view.setLayoutParams(layoutParam);
                break;
            default:
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = width;
                view.setLayoutParams(params);
                break;
        }
    }

    //根据横竖屏调用设置高度
    private void adjustLayoutForScreen() {
        // Heights are set first, then caption widths, both using the same pad-or-landscape test as
        // updateMiddleLayout.
        if (isLandscape() || isPadLayout()) {
            setLandLayoutHeight();
        } else {
            setCardLayoutHeight();
        }

        updateItemWidths();
    }

    //竖屏设置四个Item高度
    private void setCardLayoutHeight() {
        // Two columns with two outer margins and one gap. The tile height keeps the aspect ratio
        // of the exchange image. If the margins resolve to 72px and 24px on a 1080px screen: (1080
        // - 168) / 2 = 456 wide, and a 300x150 image gives 456 * 150 / 300 = 228 high.
        float totalMargin = getResources().getDimension(R.dimen.common_margin_24dp) * 2 +
                getResources().getDimension(R.dimen.dim_margin_8);
        int itemWidth = (int) ((UiUtil.getScreenWith(activity) - totalMargin) / 2);
        Drawable bitmap = ContextCompat.getDrawable(this.getContext(), R.drawable.img_point_exchange);
        int imgWidth = bitmap.getIntrinsicWidth();
        int imgHeight = bitmap.getIntrinsicHeight();
        // Multiplying by 1.0 forces floating-point math before the division, so the ratio is not
        // truncated to an integer first.
        int itemHeight = (int) ((itemWidth * 1.0 * imgHeight) / imgWidth);
        // If any tile is missing, only an error is logged and no tile is resized.
        if (null == hcoinCardRechargeLayout || null == bankCardRechargeLayout || null == hcoinReceiveLayout || null == hcoinCardBuyLayout) {
            LogC.e(TAG, "getLayoutParams reference is null", false);
        } else {
            LinearLayout.LayoutParams hcoinCardRechargeLayoutParams = (LinearLayout.LayoutParams) hcoinCardRechargeLayout.getLayoutParams();
            LinearLayout.LayoutParams bankCardRechargeLayoutParams = (LinearLayout.LayoutParams) bankCardRechargeLayout.getLayoutParams();
            LinearLayout.LayoutParams hcoinReceiveLayoutParams = (LinearLayout.LayoutParams) hcoinReceiveLayout.getLayoutParams();
            LinearLayout.LayoutParams hcoinCardBuyLayoutParams = (LinearLayout.LayoutParams) hcoinCardBuyLayout.getLayoutParams();
            hcoinCardRechargeLayoutParams.height = itemHeight;
            bankCardRechargeLayoutParams.height = itemHeight;
            hcoinReceiveLayoutParams.height = itemHeight;
            hcoinCardBuyLayoutParams.height = itemHeight;
            hcoinCardRechargeLayout.setLayoutParams(hcoinCardRechargeLayoutParams);
            bankCardRechargeLayout.setLayoutParams(bankCardRechargeLayoutParams);
            hcoinReceiveLayout.setLayoutParams(hcoinReceiveLayoutParams);
            hcoinCardBuyLayout.setLayoutParams(hcoinCardBuyLayoutParams);
        }
    }

    //横屏设置四个Item高度
    private void setLandLayoutHeight() {
        // Four columns with two outer margins and three gaps between tiles. With 72px and 24px
        // margins on a 2400px screen: 2400 - 216 = 2184, divided by 4 gives 546 wide. A 300x150
        // image then gives 273 high.
        float totalMargin = getResources().getDimension(R.dimen.common_margin_24dp) * 2 +
                getResources().getDimension(R.dimen.dim_margin_8) * 3;
        int itemWidth = (int) ((UiUtil.getScreenWith(activity) - totalMargin) / 4);
        Drawable bitmap = ContextCompat.getDrawable(this.getContext(), R.drawable.img_point_exchange);
        int imgWidth = bitmap.getIntrinsicWidth();
        int imgHeight = bitmap.getIntrinsicHeight();
        int itemHeight = (int) ((itemWidth * 1.0 * imgHeight) / imgWidth);
        if (null == hcoinCardRechargeLayoutLand || null == bankCardRechargeLayoutLand || null == hcoinReceiveLayoutLand || null == hcoinCardBuyLandLayout) {
            LogC.e(TAG, "getLayoutParams reference is null", false);
        } else {
            LinearLayout.LayoutParams hcoinCardRechargeLayoutLandParams = (LinearLayout.LayoutParams) hcoinCardRechargeLayoutLand.getLayoutParams();
            LinearLayout.LayoutParams bankCardRechargeLayoutLandParams = (LinearLayout.LayoutParams) bankCardRechargeLayoutLand.getLayoutParams();
            LinearLayout.LayoutParams hcoinReceiveLayoutLandParams = (LinearLayout.LayoutParams) hcoinReceiveLayoutLand.getLayoutParams();
            LinearLayout.LayoutParams hcoinCardBuyLandLayoutParams = (LinearLayout.LayoutParams) hcoinCardBuyLandLayout.getLayoutParams();
            hcoinCardRechargeLayoutLandParams.height = itemHeight;
            bankCardRechargeLayoutLandParams.height = itemHeight;
            hcoinReceiveLayoutLandParams.height = itemHeight;
            hcoinCardBuyLandLayoutParams.height = itemHeight;
            hcoinCardRechargeLayoutLand.setLayoutParams(hcoinCardRechargeLayoutLandParams);
            bankCardRechargeLayoutLand.setLayoutParams(bankCardRechargeLayoutLandParams);
            hcoinReceiveLayoutLand.setLayoutParams(hcoinReceiveLayoutLandParams);
            hcoinCardBuyLandLayout.setLayoutParams(hcoinCardBuyLandLayoutParams);
        }
    }

    /**
     * Reapplies every screen-dependent adjustment after rotation or resize. This includes pad
     * offsets, the saved state, the middle block swap, list margin, tile sizes, banner size and
     * the language-based visibility.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPadLayout()) {
            UIUtil.setPadPageOffset(activity, hcoinListView, true);
            UIUtil.setPadPageOffset(activity, errorLayout, true);
        }
        // Replays the stored state so the visible block matches what the presenter last requested.
        updateView(state);
        updateMiddleLayout();
        hcoinListView.setTranspaentBg();
        setItemMargin();
        adjustLayoutForScreen();
        screenChange();
        applyLanguageLayout();
    }

    /**
     * Only logs the codes and forwards them; all handling of results lives in the presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.i(TAG, "hcoin activity, on result: requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        presenter.onViewActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onFragmentRusume();
    }

    /**
     * 展示顶部“更多”栏
     */
    @Override
    public void showMenuView() {
        // The popup is anchored to menuLayout and inflated only once. The presenter is
        // re-registered as its item listener on every show.
        if (null == popupMenu) {
            popupMenu = new PopupMenu(getActivity(), menuLayout);
            MenuInflater menuInflater = popupMenu.getMenuInflater();
            menuInflater.inflate(R.menu.hcoin_menu, popupMenu.getMenu());
        }
        popupMenu.setOnMenuItemClickListener(presenter);
        popupMenu.show();
    }

    /**
     * Version 0 refreshes every localized text; version 1 only recomputes the footer heights. Any
     * other value does nothing.
     */
    public void updateHcoinViewOnChange(int version) {
        switch (version) {
            case 0:
                updateTexts();
                return;
            case 1:
                setFooterHeights();
                return;
            default:
                return;
        }
    }

    /**
     * 根据当前语言设置修改相关文字
     */
    private void updateTexts() {
        setTextWithStyle(R.id.tv_hcion_get_the_hcoin, getString(R.string.hcoin_get_hcoin));
        setTextWithStyle(R.id.tv_hcoin_points, getString(R.string.hwpay_hcoin_amount, presenter.getHcoinValueText()));
        setTextWithStyle(R.id.tv_hcoin_support_points_payments, getString(R.string.huaweipay_hcion_card_user_app));
        setTextWithStyle(R.id.hcoin_card_details_text, getString(R.string.hwpay_mbe_card_link_info));
        setTextWithStyle(R.id.exchange_tv1, getString(R.string.huaweipay_hcion_card));
        setTextWithStyle(R.id.exchange_tv2, getString(R.string.hcoin_recharge));
        setTextWithStyle(R.id.recharge_tv1, getString(R.string.hwpay_recharge));
        setTextWithStyle(R.id.recharge_tv2, getString(R.string.hcoin_pay));
        setTextWithStyle(R.id.receive_tv1, getString(R.string.huaweipay_hcoin_receive));
        setTextWithStyle(R.id.receive_tv2, getString(R.string.hcoin_welfare));
        setTextWithStyle(R.id.bay_tv1, getString(R.string.huaweipay_hcoin_buy));
        setTextWithStyle(R.id.bay_tv2, getString(R.string.huaweipay_hcoin_buy_title));
        // Landscape copies of the tile captions are refreshed only when they are the visible set.
        if (isPadLayout() || isLandscape()) {
            setTextWithStyle(R.id.exchange_tv1_land, getString(R.string.huaweipay_hcion_card));
            setTextWithStyle(R.id.exchange_tv2_land, getString(R.string.hcoin_recharge));
            setTextWithStyle(R.id.recharge_tv1_land, getString(R.string.hwpay_recharge));
            setTextWithStyle(R.id.recharge_tv2_land, getString(R.string.hcoin_pay));
            setTextWithStyle(R.id.receive_tv1_land, getString(R.string.huaweipay_hcoin_receive));
            setTextWithStyle(R.id.receive_tv2_land, getString(R.string.hcoin_welfare));
            setTextWithStyle(R.id.bay_tv1_land, getString(R.string.huaweipay_hcoin_buy));
            setTextWithStyle(R.id.bay_tv2_land, getString(R.string.huaweipay_hcoin_buy_title));
        }
        // Replays the current state so state-dependent content, such as the balance text in state
        // 1, is re-rendered in the new language.
        updateView(state);
        // Menu titles are updated only if the popup has already been created; otherwise they come
        // from the menu resource when it is first inflated.
        setMenuItemTitle(R.id.hcoin_bill, R.string.huaweipay_hcion_bill);
        setMenuItemTitle(R.id.hcoin_help, R.string.wallet_help);
        new LanguageChange().onHcoinLocaleChange(rootView);
    }

    /**
     * Does nothing until showMenuView has created the popup.
     */
    private void setMenuItemTitle(int menuItemId, int titleId) {
        if (null == popupMenu) {
            return;
        }
        MenuItem menuItem = popupMenu.getMenu().findItem(menuItemId);
        menuItem.setTitle(titleId);
    }

    /**
     * Silently skips a null id, null text, or a view that is absent or not a TextView.
     */
    private void setTextWithStyle(Integer reId, String text) {
        if (null == reId || null == text)
            return;
        View view = rootView.findViewById(reId);
        if (null == view || !(view instanceof TextView))
            return;
        // Ids ending in tv1 get the title size and ids ending in tv2 get the message size, both in
        // pixels from getDimension. Any other id keeps its current size and only has its text
        // replaced.
        switch(reId) {
            case R.id.exchange_tv1:
            case R.id.exchange_tv1_land:
            case R.id.recharge_tv1:
            case R.id.recharge_tv1_land:
            case R.id.receive_tv1:
            case R.id.receive_tv1_land:
            case R.id.bay_tv1:
            case R.id.bay_tv1_land:
                ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.hcoin_text_bill_title));
                break;
            case R.id.exchange_tv2:
            case R.id.exchange_tv2_land:
            case R.id.recharge_tv2:
            case R.id.recharge_tv2_land:
            case R.id.receive_tv2:
            case R.id.receive_tv2_land:
            case R.id.bay_tv2:
            case R.id.bay_tv2_land:
                ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.hcoin_text_bill_message));
                break;
        }
        ((TextView)view).setText(text);
    }

    /**
     * Forwards the visibility change together with the last applied state, so the presenter can
     * decide whether to reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (null != presenter) {
            presenter.onViewHiddenChanged(hidden, state);
        }
    }

    @Override
    public void setHcoinValueText(String hcoinBalance) {
        // getString needs an attached context, and the points text exists only after onCreateView.
        // The update is therefore skipped outside those conditions.
        if (null != hcoinPointsText && isAdded()) {
            hcoinPointsText.setText(getString(R.string.hwpay_hcoin_amount, presenter.getHcoinValueText(hcoinBalance)));
        }
    }

    /**
     * A new dialog fragment is built on each call. isShow sets the initial checked state of the
     * no-remind checkbox. The presenter also receives the dialog's key events.
     */
    @Override
    public void showBankCardRechargeDialog(boolean isShow) {
        bankCardRechargeDialog = new CommonBaseDialogFragment(new CommonAlertDialogListener() {
            @Override
            public void initDialog(HwDialogInterface builder, CommonBaseDialogFragment dialogFragment) {
                builder.setTitle(R.string.huaweipay_nice_suggest);
                View customView = LayoutInflater.from(activity).inflate(R.layout.hcoin_bank_card_recharge_dialog_new, null);
                noRemindCheckBox = customView.findViewById(R.id.hcoin_recharge_bank_card_no_remind);
                noRemindCheckBox.setChecked(isShow);
                TextView title1 = customView.findViewById(R.id.huaweipay_hcoin_recharge_bank_card_tips1);
                TextView title2 = customView.findViewById(R.id.huaweipay_hcoin_recharge_bank_card_tips2);
                TextView title3 = customView.findViewById(R.id.huaweipay_hcoin_recharge_bank_card_tips3);
                // Each tip string is formatted with 1, 2 and 3 in turn.
                title1.setText(getString(R.string.huaweipay_hcoin_recharge_bank_card_tips1, 1));
                title2.setText(getString(R.string.huaweipay_hcoin_recharge_bank_card_tips2_new, 2));
                title3.setText(getString(R.string.huaweipay_hcoin_recharge_bank_card_tips3, 3));
                builder.setCustomContentView(customView);
                builder.setOnKeyListener(presenter);
                // The acknowledge button saves the checkbox state, dismisses the dialog, then asks
                // the presenter to continue with an empty flag.
                builder.setPositiveButton(R.string.huaweipay_hcoin_recharge_bank_card_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != noRemindCheckBox) {
                            UserCenterPreferences.getInstance(activity).setValue("hcoin_center_bank_card_recharge_no_remind", noRemindCheckBox.isChecked());
                        }
                        dismissBankCardDialog();
                        presenter.startActivityByFlag("");
                    }
                });
            }
        });
        showDialogFragment(bankCardRechargeDialog);
    }

    /**
     * Stores the state before showing it, so later replays use the new value. Unknown values are
     * stored but change no visibility.
     */
    @Override
    public void updateView(int state) {
        LogC.i(TAG, "hcoin update view, state is " + String.valueOf(state), false);
        this.state = state;
        switch (state) {
            // Loading shows the error container with only its loading child; normalView's
            // visibility is left as it was.
            case 0:
                errorLayout.setVisibility(View.VISIBLE);
                queryFailView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                queryNetErrorView.setVisibility(View.GONE);
                break;
            // Content state. The details text is hidden unless isChinaSite accepts the country
            // code; when it does accept it, the ad banner is loaded instead.
            case 1:
                normalView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                queryFailView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                queryNetErrorView.setVisibility(View.GONE);
                if (!isChinaSite(getCountryCode())) {
                    hcoinCardDetailsText.setVisibility(View.GONE);
                } else {
                    loadAdBanner();
                }
                // The adapter comes from the presenter only on first use. Later entries to this
                // state just notify it that the data changed.
                if (hcoinListView.getAdapter() == null) {
                    hcoinAdapter = presenter.getHcoinCenterAdapter();
                    hcoinListView.setAdapter(hcoinAdapter);
                    hcoinListView.setTranspaentBg();
                } else {
                    hcoinAdapter.notifyDataSetChanged();
                }
                // Re-renders the balance through the presenter's formatter with an empty string.
                setHcoinValueText("");
                break;
            // State 2 shows the query-failure block inside the error container.
            case 2:
                normalView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                queryFailView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                queryNetErrorView.setVisibility(View.GONE);
                break;
            // State 3 shows the network-error block inside the error container.
            case 3:
                normalView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                queryFailView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                queryNetErrorView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Only the back key is handled, and only while the bank-card dialog field is set. The checkbox
     * is saved the same way as the dialog button does, and true is returned so the event is
     * consumed.
     */
    @Override
    public boolean onKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // getShowsDialog reports whether the fragment is set to display as a dialog, which is
            // combined here with the non-null check.
            boolean isDialogShow = bankCardRechargeDialog != null && bankCardRechargeDialog.getShowsDialog();
            if (isDialogShow) {
                if (null != noRemindCheckBox) {
                    UserCenterPreferences.getInstance(activity).setValue("hcoin_center_bank_card_recharge_no_remind", noRemindCheckBox.isChecked());
                }
                dismissBankCardDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * Must be called before onCreate to take effect in place of the default presenter created
     * there.
     */
    @Override
    public void setPresenter(HcoinFragmentContract.IHcoinFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    private View inflateRootView(LayoutInflater inflater) {
        LogC.i(TAG, "initView", false);
        // Inflated without a parent, so the root's own layout attributes are not applied against
        // the container.
        return inflater.inflate(R.layout.hcoin_fragment_pad, null);
    }

    /**
     * The presenter is the single click listener for every button, tile, text and list item, and
     * it must tell them apart by view. All of these views must have been found by initViews.
     */
    private void bindClickListeners(HcoinFragmentContract.IHcoinFragmentPresenter presenter) {
        queryFailView.setOnClickListener(presenter);
        queryFailView.findViewById(R.id.hwpay_query_fail_image).setOnClickListener(presenter);
        queryFailView.findViewById(R.id.hwpay_query_fail_text).setOnClickListener(presenter);
        hcoinPointsText.setOnClickListener(presenter);
        hcoinCardRechargeLayout.setOnClickListener(presenter);
        bankCardRechargeLayout.setOnClickListener(presenter);
        hcoinReceiveLayout.setOnClickListener(presenter);
        hcoinCardBuyLayout.setOnClickListener(presenter);
        hcoinCardRechargeLayoutLand.setOnClickListener(presenter);
        bankCardRechargeLayoutLand.setOnClickListener(presenter);
        hcoinReceiveLayoutLand.setOnClickListener(presenter);
        hcoinCardBuyLandLayout.setOnClickListener(presenter);
        netUnButton.setOnClickListener(presenter);
        netRefreshButton.setOnClickListener(presenter);
        netErrorReasonText.setOnClickListener(presenter);
        hcoinCardDetailsText.setOnClickListener(presenter);
        menuLayout.setOnClickListener(presenter);
        hcoinListView.setOnItemClickListener(presenter);
        if (isPadLayout()) {
            UIUtil.setPadPageOffset(activity, hcoinListView, true);
            UIUtil.setPadPageOffset(activity, errorLayout, true);
        }
        setItemMargin();
    }

    /**
     * Replaces the list's layout params with new ones of match-parent width and wrap-content
     * height. Any other margins the layout had are reset. Only the left margin is set: 24dp-sized
     * on pad and 8dp-sized elsewhere.
     */
    private void setItemMargin() {
        if (null == hcoinListView)
            return;
        try {
            LinearLayout.LayoutParams posterListViewLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            posterListViewLayoutParams.leftMargin =
                    (int) (isPadLayout() ? getResources().getDimension(R.dimen.common_margin_24dp) :
                            getResources().getDimension(R.dimen.common_margin_8dp));
            hcoinListView.setLayoutParams(posterListViewLayoutParams);
            hcoinListView.invalidate();
        } catch (Resources.NotFoundException e) {
            LogC.i(TAG, "setItemMarginLeft occur Resources.NotFoundException!", false);
        }
    }

    /**
     * Looks up every view from the inflated root and applies one-time setup. Later calls such as
     * setFooterHeights, updateMiddleLayout and applyLanguageLayout depend on the fields assigned
     * just before them.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.hcoin_rootview);
        loadingView = rootView.findViewById(R.id.loading_linear);
        normalView = rootView.findViewById(R.id.normal_relative);
        queryFailView = rootView.findViewById(R.id.query_fail_view);
        hcoinPointsText = (TextView) rootView.findViewById(R.id.tv_hcoin_points);
        // Starts with the amount string formatted with an empty value until the presenter supplies
        // a balance.
        hcoinPointsText.setText(getString(R.string.hwpay_hcoin_amount, ""));
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.error_relative);
        queryNetErrorView = rootView.findViewById(R.id.query_net_error_view);
        networkErrorCenterBlock = queryNetErrorView.findViewById(R.id.fl_network_error_center_block);
        // Pushes the network-error block down by the status bar height so it is not drawn under
        // the bar.
        networkErrorCenterBlock.setPadding(0, SystemBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        netRefreshButton = (Button) queryNetErrorView.findViewById(R.id.hwpay_net_refresh);
        EmuiUIUtil.setButtonHalfWidth(activity, netRefreshButton);
        netUnButton = (ImageButton) queryNetErrorView.findViewById(R.id.hwpay_net_un);
        netErrorReasonText = (TextView) queryNetErrorView.findViewById(R.id.hwpay_net_error_reason);
        netErrorReasonText.setText(getString(R.string.huaweipay_net_error_click_refresh));
        netRefreshButton.setText(getString(R.string.setnetwork));
        // The refresh button is at least half the screen width.
        netRefreshButton.setMinWidth(UiUtil.getScreenWith(getActivity()) / 2);
        hcoinCardRechargeLayout = (RelativeLayout) rootView.findViewById(R.id.hcoin_card_recharge_layout);
        bankCardRechargeLayout = (RelativeLayout) rootView.findViewById(R.id.bank_card_recharge_layout);
        hcoinReceiveLayout = (RelativeLayout) rootView.findViewById(R.id.hcoin_receive_layout);
        hcoinCardBuyLayout = (RelativeLayout) rootView.findViewById(R.id.hcoin_card_buy);
        // The pending-receive flag is searched inside the receive tile only, and the landscape
        // flag likewise inside its own tile.
        pendingGetHcoin = (ImageView) hcoinReceiveLayout.findViewById(R.id.pending_get_hcoin);
        hcoinListView = (HorizontalListView) rootView.findViewById(R.id.horizontalListVIew);
        hcoinListView.setTranspaentBg();
        hcoinCardDetailsText = (TextView) rootView.findViewById(R.id.hcoin_card_details_text);
        menuLayout = (RelativeLayout) rootView.findViewById(R.id.menu_layout);
        adBannerView = (AdPicBannerView) rootView.findViewById(R.id.ad_banner);
        footerView = rootView.findViewById(R.id.view_fragment_footer);
        netErrorFooterView = queryNetErrorView.findViewById(R.id.view_footer_hcoin_net_error);
        setFooterHeights();
        hcoinCardRechargeLayoutLand = (RelativeLayout) rootView.findViewById(R.id.hcoin_card_recharge_layout_land);
        bankCardRechargeLayoutLand = (RelativeLayout) rootView.findViewById(R.id.bank_card_recharge_layout_land);
        hcoinReceiveLayoutLand = (RelativeLayout) rootView.findViewById(R.id.hcoin_receive_layout_land);
        hcoinCardBuyLandLayout = (RelativeLayout) rootView.findViewById(R.id.hcoin_card_buyland);
        pendingGetHcoinLand = (ImageView) hcoinReceiveLayoutLand.findViewById(R.id.pending_get_hcoin_land);
        middlePortLayout = rootView.findViewById(R.id.middle_port_layout);
        middleLandLayout = rootView.findViewById(R.id.middle_land_layout);
        updateMiddleLayout();
        supportTitleLayout = (RelativeLayout) rootView.findViewById(R.id.support_title);
        applyLanguageLayout();
    }

    /**
     * Skipped when the fragment is not added, since getResources needs a host.
     */
    private void setRootBackground() {
        if (isAdded()) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.hw_white_main));
        }
    }

    private void applyLanguageLayout() {
        // When the default locale's language is ug, the supported-apps title and horizontal list
        // are hidden; any other language shows them. Both views are null-checked, so this is
        // harmless before initViews.
        if (Locale.getDefault().getLanguage() != null && "ug".equalsIgnoreCase(Locale.getDefault().getLanguage().trim())) {
            if (null != supportTitleLayout) {
                supportTitleLayout.setVisibility(View.GONE);
            }
            if (null != hcoinListView) {
                hcoinListView.setVisibility(View.GONE);
            }
        } else {
            if (null != supportTitleLayout) {
                supportTitleLayout.setVisibility(View.VISIBLE);
            }
            if (null != hcoinListView) {
                hcoinListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dismisses without state checks, removes the fragment through a separate transaction, and
     * clears the field. Clearing the field stops onKey from treating later back presses as dialog
     * closes.
     */
    private void dismissBankCardDialog() {
        if (null != bankCardRechargeDialog) {
            bankCardRechargeDialog.dismissAllowingStateLoss();
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.remove(bankCardRechargeDialog);
            ft.commit();
            bankCardRechargeDialog = null;
        }
    }

    /**
     * The host's class name decides mainFlag. A host that is not a FragmentActivity is finished
     * and leaves activity null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
            mainFlag = activity.getComponentName().getClassName().equals(NEW_HCION_MAIN_ACTIVITY);
            LogC.i(TAG, "HcionFragment onAttach", false);
        } else {
            LogC.e(TAG, "HcionFragment onAttach:  activity is not FragmentActivity", false);
            activity.finish();
        }
    }

    /**
     * Returns true for a null code or exactly CN, compared case-sensitively. Any other non-null
     * value returns false.
     */
    private boolean isChinaSite(String sitePay) {
        String cnSite = "CN";
        if (sitePay != null && !cnSite.equals(sitePay)) {
            LogC.i(TAG, " isChinaSitePay ? false", false);
            return false;
        }
        LogC.i(TAG, " isChinaSitePay ? true", false);
        return true;
    }

    /**
     * Does nothing if the host is finishing. Any fragment already under the same tag is removed in
     * the same transaction, so at most one dialog per tag is added. IllegalStateException is
     * logged and otherwise ignored.
     */
    private void commitDialogFragment(DialogFragment dialogFragment, String tag) {
        try {
            if (activity.isFinishing()) {
                return;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag(tag);

            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.remove(prev);
            }

            ft.add(dialogFragment, tag);
            // Allowing state loss lets the dialog be added even after the activity has saved its
            // state.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogC.i(TAG, "IllegalStateException", false);
        }
    }

    /**
     * Every dialog shown this way shares one tag, so showing a new one replaces whichever is
     * current.
     */
    private void showDialogFragment(DialogFragment dialogFragment) {
        LogC.i(TAG, "showDialogFragment", false);
        String tag = "alertdialog";
        commitDialogFragment(dialogFragment, tag);
    }

    /**
     * Obtains the ad SDK instance before requesting an ad sized to the screen width minus 48dp.
     * The presenter is passed as the callback, and the banner view is then resized for the current
     * screen.
     */
    private void loadAdBanner() {
        AdSdkInitInstance.getInstance(activity);
        int screenWidth = UiUtil.getScreenWith(activity) - UiUtil.dip2px(getContext(), 48.0f);
        // The height keeps a 310:1080 ratio to the width. With a 1080px screen and 48dp as 144px,
        // the width is 936 and the height is 936 * 310 / 1080 = 268 after truncation.
        double adHeight = screenWidth * 310.0 / 1080.0;
        adBannerView.nativeLoad(1, screenWidth, (int) adHeight, presenter);
        screenChange();
    }

    /**
     * Used for every non-pad screen, landscape phones included. The height is derived from the
     * margin-reduced width, as in loadAdBanner, but the view is given the full screen width.
     */
    private void fitViewToScreen(View view) {
        double  adHeight = (UiUtil.getScreenWith(getActivity()) - UiUtil.dip2px(getActivity(), (float) 48.0)) * 310.0 / 1080.0;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = UiUtil.getScreenWith(getActivity());
        layoutParams.height = (int) adHeight;
        view.setLayoutParams(layoutParams);
    }

    private void setLandBannerSize(View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = UiUtil.getScreenWith(getActivity());
        // Pad banners use a 106:734 height-to-width ratio; for example, a 2202px screen gives 2202
        // * 106 / 734 = 318.
        layoutParams.height = UiUtil.getScreenWith(getActivity()) * 106 / 734;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the footers under both the normal content and the network-error block through
     * SystemBarUtils, so both views must have been found first.
     */
    private void setFooterHeights() {
        SystemBarUtils.setBottomFooterViewHeight(getActivity(), footerView);
        SystemBarUtils.setBottomFooterViewHeight(getActivity(), netErrorFooterView);
    }

    /**
     * Shows the landscape middle block on pad or in landscape and the portrait block otherwise. It
     * does nothing until both views exist.
     */
    private void updateMiddleLayout() {
        if (null == middleLandLayout || null == middlePortLayout) {
            return;
        }
        if (isLandscape() || isPadLayout()) {
            middlePortLayout.setVisibility(View.GONE);
            middleLandLayout.setVisibility(View.VISIBLE);
        } else {
            middlePortLayout.setVisibility(View.VISIBLE);
            middleLandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the normal content view as the view the bottom-bar scroll callback tracks.
     */
    @Override
    public View getScrollableView() {
        return normalView;
    }

    /**
     * Chooses the banner sizing by the pad test alone, not by orientation, then tells the banner
     * its size changed. adBannerView must already be found.
     */
    public void screenChange() {
        if (!isPadLayout()) {
            fitViewToScreen(adBannerView);
        } else {
            setLandBannerSize(adBannerView);
        }
        adBannerView.notifyChangeSize();
    }

    /**
     * Pad layout means UiUtil reports screen status 1 for the host activity.
     */
    private boolean isPadLayout() {
        return (UiUtil.getScreenStatus(activity) == 1);
    }

    /**
     * Reports false when resources are unavailable, so sizing then falls back to the portrait
     * paths unless the pad test is true.
     */
    private boolean isLandscape() {
        return (getResources() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
}
