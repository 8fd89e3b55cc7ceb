/*
 * Builds the notification settings page: when the app's system notifications are off, a banner
 * with a button opens the system channel settings, and switch rows turn groups of notifications on
 * or off. onCreateView inflates and binds the shared views through initView, then runs initData
 * for a logged-in account, or for a logged-out one sets up only the offers row and hides the rest.
 * initData sets isOpen, binds the trans, service, offers and approach rows, asks the server for
 * user config with replies going to LocalHandler, then sets up the marketing rows. It applies the
 * third-party-phone and child-account hiding rules last, so they override all earlier visibility.
 * Closing a switch goes through a confirm dialog; the result is synced with setSwitchCloudStatus
 * and reported. Approach rows come from a cached bean list shown by ApproachSubBusinessAdapter.
 */
package com.huawei.wallet.usercenter.main.mine.setting;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.passcommon.base.beacon.BeaconPermissionManager;
import com.huawei.wallet.passcommon.base.beacon.control.BeaconModelControlManager;
import com.huawei.wallet.report.SwitchReportManager;
import com.huawei.wallet.ui.setting.WelcomePageReportManager;
import com.huawei.wallet.usercenter.main.mine.OtherSettingPopBubbleWindow;
import com.huawei.wallet.usercenter.main.mine.setting.approach.adapter.ApproachSubBusinessAdapter;
import com.huawei.wallet.usercenter.main.mine.setting.approach.bean.OnSiteBeaconBean;
import com.huawei.wallet.usercenter.main.mine.setting.approach.bean.OnSiteSwitchBean;
import com.huawei.wallet.usercenter.main.mine.setting.approach.manager.ApproachSubBusinessManager;
import com.huawei.wallet.usercenter.main.mine.setting.manager.MarketingNotificationSettingManager;
import com.huawei.wallet.usercenter.setting.convincesetting.PrivaTraLocationSwitchView;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.NotificationSwitchReportUtil;
import com.huawei.wallet.util.RefuelSupportUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.AdjustTextView;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NotificationManagerFragment extends BaseLifeCycleReportV4Fragment {

    /**
     * The four NOTICE_TYPE values are passed as the format argument to hint strings in the dialogs
     * and description popups; NOTICE_TYPE_1 - 1 also gives index 0 of the approach list.
     */
    public static final int NOTICE_TYPE_1 = 1;

    public static final int NOTICE_TYPE_2 = 2;

    public static final int NOTICE_TYPE_3 = 3;

    public static final int NOTICE_TYPE_4 = 4;

    /**
     * Key and scene pairs passed to reportSwitchEvent when a channel text link is tapped; the
     * trans and service links each use their own pair.
     */
    public static final String TRANS_NOTIFICATION_SWITCH_KEY = "TransNotificationSwitch";

    public static final String SERVICE_NOTIFICATION_SWITCH_KEY = "ServiceNotificationSwitch";

    public static final String TRANS_SWITCH_SCENE = "OtherConvinceSettingActivity_TransSwitch";

    public static final String SERVICE_SWITCH_SCENE =
            "OtherConvinceSettingActivity_ServiceSwitch";

    /**
     * These what codes are handed to getUserConfigFromServer in initData; LocalHandler acts only
     * on MSG_QUERY_SUCCESS, so a MSG_QUERY_FAILURE reply changes nothing on screen.
     */
    public static final int MSG_QUERY_SUCCESS = 101;

    public static final int MSG_QUERY_FAILURE = 102;

    public static final String LOG_TAG = NotificationManagerFragment.class.getSimpleName();

    public RelativeLayout openNotificationsLayout;

    public RelativeLayout otherOpenNotificationLayout;

    public HwImageView closeNotificationIcon;

    public HwTextView notificationTitle;

    public HwButton openNotificationButton;

    public HwTextView openNotificationAlertTip;

    /**
     * transSwitch and serviceSwitch are bound only by initTransView and initServiceView, so they
     * stay null on the logged-out path; offersSwitch is bound by initOffersView on both paths but
     * stays null for a child account. Code that reaches them must check for null or run after
     * those methods.
     */
    public HwSwitch transSwitch;

    public HwImageView transExpandIcon;

    public HwTextView transChannelText;

    public AdjustTextView transTitle;

    public RelativeLayout transExpandLayout;

    public RelativeLayout transRepaymentItem;

    public View transDivider;

    public HwSwitch serviceSwitch;

    public HwImageView serviceExpandIcon;

    public HwTextView serviceChannelText;

    public AdjustTextView serviceTitle;

    public RelativeLayout serviceExpandLayout;

    public RelativeLayout serviceNoticeItem;

    public View serviceDivider;

    public HwSwitch offersSwitch;

    public HwImageView offersExpandIcon;

    public RelativeLayout offersExpandLayout;

    public RelativeLayout offersItem;

    /**
     * Card holding the switch rows; it is also passed as the container to each
     * OtherSettingPopBubbleWindow the hint icons open.
     */
    public HwAdvancedCardView noticeCardLayout;

    /**
     * beaconSwitchView and marketingCnItem register switchClickListener in initView with their own
     * layout id, and that id selects the branch taken in the listener.
     */
    public PreferenceView beaconSwitchView;

    public PreferenceView marketingCnItem;

    public AdjustTextView offersTitle;

    public LinearLayout marketingOverseaItem;

    public PreferenceView notifyWhereView;

    public LinearLayout notifyWhereLayout;

    public HwImageView approachSwitchIcon;

    public AdjustTextView approachTitle;

    public RelativeLayout approachExpandLayout;

    public RelativeLayout approachItem;

    public View approachDivider;

    public HwImageView approachIcon;

    /**
     * Inflated once in onCreateView and kept when the view is recreated, so every findViewById
     * here searches the same tree.
     */
    public View rootView;

    /**
     * Read again on each onCreateView; it selects initData or the logged-out path and gates the
     * banner refresh in onResume.
     */
    public boolean isLoggedIn;

    /**
     * Starts true, so the approach sub-list begins shown with the up arrow; toggleApproachList
     * flips it together with the container, the bottom divider and the arrow.
     */
    public boolean isApproachExpanded = true;

    /**
     * Set to true only in initData and false otherwise, which keeps onResume from reaching the
     * unbound trans and service switches on the logged-out path. Several init methods declare a
     * local isOpen that shadows this field and leaves it unchanged.
     */
    public boolean isOpen;

    /**
     * Set by initContentMargin from the arguments and read later for the adapter's dark mode and
     * for ViewUtil.f on each switch, so initContentMargin must run before those.
     */
    public boolean isFromMinimalEntrance = false;

    public HwRecyclerView approachRecyclerView;

    public ApproachSubBusinessAdapter approachAdapter;

    public LinearLayout approachContainer;

    public View approachDividerBottom;

    /**
     * Created with the fragment, so the no-argument Handler constructor binds it to the looper of
     * the thread that constructs the fragment.
     */
    public LocalHandler localHandler = new LocalHandler(this);

    /**
     * Each branch flips the row's checked state itself and forwards the new value, so the value
     * handed on is the opposite of what isChecked returned before the tap.
     */
    public PreferenceView.PreferenceSwitchClickListener switchClickListener =
            new PreferenceView.PreferenceSwitchClickListener() {
                @Override
                public void onClick(int preferenceId) {
                    Context context = BaseCommonContext.a();
                    if (preferenceId == R.id.beacon_area_layout) {
                        boolean isChecked = !beaconSwitchView.isChecked();
                        beaconSwitchView.setSwitch(isChecked);
                        BeaconPermissionManager.getInstance(context).onLocationSwitchChanged(getActivity(),
                                beaconSwitchView.getSwitch(), isChecked);
                    } else if (preferenceId == R.id.marketing_notification_cn_item) {
                        // The network is checked before the flip, so an offline tap only shows a
                        // toast and leaves the marketing row unchanged.
                        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                            ToastManager.showToast(context, R.string.no_network);
                            return;
                        }
                        boolean isAgree = !marketingCnItem.isChecked();
                        LogC.m(LOG_TAG, "click marketingNotificationSwitch, isAgree: " + isAgree, false);
                        marketingCnItem.setSwitch(isAgree);
                        onMarketingNotificationSetting(isAgree);
                    } else if (preferenceId == R.id.notify_where_layout) {
                        // Geofence row: the new value goes to setGeofenceSwitch under the
                        // allowGeofencingNotice name, then is reported under its own BI event id.
                        boolean isChecked = !notifyWhereView.isChecked();
                        LogC.m(LOG_TAG, "checkWhere--->" + isChecked + "<----", false);
                        notifyWhereView.setSwitch(isChecked);
                        WalletCommonCheckAuthManager.getInstance(context).setGeofenceSwitch(getActivity(),
                                notifyWhereView.getSwitch(), true, "allowGeofencingNotice", isChecked);
                        SwitchReportManager.reportSwitchBi(context, "geofence_switch_bi_report_eventid", isChecked);
                    }
                }
            };

    /**
     * Reads the "isFromMinimalActivity" argument. With no arguments, or with the flag false, the
     * default layout is kept. When the flag is set, the values 12 and 24, converted by UiUtil.dpToPx,
     * are applied to the banner, the settings title row and the notice card.
     */
    private void initContentMargin() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            LogC.e(LOG_TAG, "initContentMargin, bundle is null");
            return;
        }
        // getBoolean gives false when the key is absent, so a missing flag keeps the default
        // layout.
        isFromMinimalEntrance = bundle.getBoolean("isFromMinimalActivity");
        if (!isFromMinimalEntrance) {
            return;
        }

        int cardPadding = UiUtil.dpToPx(getContext(), 12.0f);
        int switchTitlePadding = UiUtil.dpToPx(getContext(), 24.0f);
        ViewUtil.o(openNotificationsLayout, cardPadding, cardPadding);

        View notifySettingTitleLayout = rootView.findViewById(R.id.notify_setting_title_view);
        ViewUtil.o(notifySettingTitleLayout, switchTitlePadding, switchTitlePadding);

        ViewUtil.l(noticeCardLayout, cardPadding, cardPadding);
    }

    /**
     * Static, and holds the fragment only through a WeakReference, so a reply that arrives after
     * the fragment is gone does not keep it alive; in that case the handler just logs and returns.
     */
    public static class LocalHandler extends Handler {

        public WeakReference<NotificationManagerFragment> activityRef;

        public LocalHandler(NotificationManagerFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            NotificationManagerFragment fragment = activityRef.get();
            if (fragment == null) {
                LogC.j(LOG_TAG, "activity is null", false);
                return;
            }

            // Only a success message with a non-null obj refreshes the switches; obj is tested but
            // its contents are never read.
            if (msg.what == MSG_QUERY_SUCCESS) {
                if (msg.obj == null) {
                    return;
                }

                refreshFragmentSwitchStates(fragment);
            }
        }
    }

    /**
     * Static bridge used by LocalHandler; it re-reads the stored states into whichever switches
     * are bound.
     */
    public static void refreshFragmentSwitchStates(NotificationManagerFragment fragment) {
        fragment.refreshSwitchStates();
    }

    /**
     * Static, so it holds only the context and the one title view it caps; each instance is made
     * by addWidthAdjustListener.
     */
    public static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public final TextView textView;

        public final Context context;

        /**
         * Private, so instances come only from addWidthAdjustListener in the enclosing fragment.
         */
        private GlobalLayoutListener(Context context, TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        /**
         * Caps the title at 55% of the width from UiUtil.getScreenWidthByConfig, or 45% in elder mode, rounding by
         * adding 0.5 before truncating. For example, a width of 1081 gives 0.55 * 1081 = 594.55,
         * which becomes 595; in elder mode 486.45 becomes 486. The listener removes itself only
         * once the cap has been applied, so a title that stays narrower keeps it attached for
         * every later layout pass.
         */
        @Override
        public void onGlobalLayout() {
            int tvTitleWidth = textView.getMeasuredWidth();
            int maxWidth;
            float width = UiUtil.getScreenWidthByConfig(context, null);
            maxWidth = (int) (width * 0.55f + 0.5f);

            if (ElderModeUtil.isElderModeActive()) {
                maxWidth = (int) (width * 0.45f + 0.5f);
            }
            LogC.m(LOG_TAG, "setTvTitleMaxWidth onGlobalLayout tvTitleWidth=" + tvTitleWidth + ", maxWidth=" + maxWidth, false);

            if (textView.getMeasuredWidth() >= maxWidth) {
                ViewGroup.LayoutParams lp = textView.getLayoutParams();
                lp.width = maxWidth;
                textView.setLayoutParams(lp);
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogC.m(LOG_TAG, "onCreateView", false);
        // Only the first call inflates; later calls reuse rootView and run initView and the data
        // setup again on the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_notify_manager, container, false);
        }

        isLoggedIn = AccountManager.getInstance().isAccountLogin(getContext());
        initView();
        // Logged-out path: only the offers row is set up and the other rows and the banner are
        // then hidden, while isOpen stays false.
        if (this.isLoggedIn) {
            initData();
        } else {
            initOffersView();
            hideAllNoticeItems();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the banner each time the page returns, so a change made in the system channel
        // settings opened by the banner button shows up here.
        if (isLoggedIn && isOpen) {
            refreshNotificationViewShow();
        }
    }

    private void hideAllNoticeItems() {
        // The offers row and the notice card are not in this list, so after initOffersView a
        // logged-out page still shows the offers row unless the account is a child account.
        rootView.findViewById(R.id.rl_open_notifications).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_open_notification_alert_tip).setVisibility(View.GONE);
        rootView.findViewById(R.id.beacon_area_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.marketing_notification_cn_item).setVisibility(View.GONE);
        rootView.findViewById(R.id.transaction_repayment_notice_item).setVisibility(View.GONE);
        rootView.findViewById(R.id.divideLine_4).setVisibility(View.GONE);
        rootView.findViewById(R.id.service_notice_item).setVisibility(View.GONE);
        rootView.findViewById(R.id.divideLine_5).setVisibility(View.GONE);
        rootView.findViewById(R.id.marketing_notification_oversea_item).setVisibility(View.GONE);
        rootView.findViewById(R.id.divideLine_6).setVisibility(View.GONE);
        rootView.findViewById(R.id.approach_notice_item).setVisibility(View.GONE);
        // These two are fields bound in initApproachRecyclerView, so this method depends on
        // initView having run first.
        approachDividerBottom.setVisibility(View.GONE);
        approachContainer.setVisibility(View.GONE);
    }

    /**
     * Binds every view the other methods use and inflates the banner variant first; it runs on
     * both login paths.
     */
    private void initView() {
        openNotificationsLayout = rootView.findViewById(R.id.rl_open_notifications);
        // Clears any banner left by an earlier initView on the reused rootView before a new one is
        // inflated.
        openNotificationsLayout.removeAllViews();
        View otherNotificationView;

        // The elder banner layout is used only when elder mode is on and ElderModeUtil.getCurrentFontScale() is at
        // least 2.0.
        if (ElderModeUtil.isElderModeActive() && ElderModeUtil.getCurrentFontScale() >= 2.0f) {
            otherNotificationView = getLayoutInflater()
                    .inflate(R.layout.view_other_open_notification_layout_elder, null);
        } else {
            otherNotificationView = getLayoutInflater()
                    .inflate(R.layout.view_other_open_notification_layout, null);
        }
        // The banner views below are looked up after addView because they live inside the inflated
        // banner layout.
        openNotificationsLayout.addView(otherNotificationView);

        otherOpenNotificationLayout = rootView.findViewById(R.id.rl_other_open_notification);
        closeNotificationIcon = rootView.findViewById(R.id.iv_notification_close);
        notificationTitle = rootView.findViewById(R.id.tv_notification_title);
        openNotificationButton = rootView.findViewById(R.id.notification_button_open);
        openNotificationAlertTip = rootView.findViewById(R.id.tv_open_notification_alert_tip);
        // The close icon is always hidden, so the user cannot dismiss the banner from this page.
        closeNotificationIcon.setVisibility(View.GONE);
        if (otherOpenNotificationLayout != null) {
            otherOpenNotificationLayout.setElevation(0);
        }
        noticeCardLayout = rootView.findViewById(R.id.notice_card_layout);
        transRepaymentItem = rootView.findViewById(R.id.transaction_repayment_notice_item);
        transDivider = rootView.findViewById(R.id.divideLine_4);
        serviceNoticeItem = rootView.findViewById(R.id.service_notice_item);
        serviceDivider = rootView.findViewById(R.id.divideLine_5);
        offersItem = rootView.findViewById(R.id.activities_offers_item);
        beaconSwitchView = rootView.findViewById(R.id.beacon_area_layout);
        beaconSwitchView.setPreferenceSwitchClickListener(switchClickListener, R.id.beacon_area_layout);
        notifyWhereLayout = rootView.findViewById(R.id.ll_notify_where);
        notifyWhereView = rootView.findViewById(R.id.notify_where_layout);

        marketingCnItem = rootView.findViewById(R.id.marketing_notification_cn_item);
        marketingCnItem.setPreferenceSwitchClickListener(switchClickListener, R.id.marketing_notification_cn_item);
        // Both marketing rows start hidden; initMarketingSetting, initMarketingSwitch or
        // initOffersView decide later which one shows.
        marketingCnItem.setVisibility(View.GONE);
        marketingOverseaItem = rootView.findViewById(R.id.marketing_notification_oversea_item);
        marketingOverseaItem.setVisibility(View.GONE);
        approachSwitchIcon = rootView.findViewById(R.id.switch_approach_notice);
        approachTitle = rootView.findViewById(R.id.tv_approach_notice_title);
        approachExpandLayout = rootView.findViewById(R.id.ll_expand_approach_notice);
        approachItem = rootView.findViewById(R.id.approach_notice_item);
        approachDivider = rootView.findViewById(R.id.divideLine_6);
        approachIcon = rootView.findViewById(R.id.iv_approach_notice);

        // initContentMargin must come before initApproachRecyclerView, which reads
        // isFromMinimalEntrance for the adapter's dark mode.
        initContentMargin();
        initApproachRecyclerView();
    }

    public final void initApproachRecyclerView() {
        approachDividerBottom = rootView.findViewById(R.id.divideLine_7);
        approachContainer = rootView.findViewById(R.id.ll_approach_sub_business_notice);
        approachRecyclerView = rootView.findViewById(R.id.approach_sub_business_notice_recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        approachRecyclerView.setLayoutManager(linearLayoutManager);

        approachAdapter = new ApproachSubBusinessAdapter(getContext());

        // Change animations are turned off so that refreshItem and notifyDataSetChanged redraw
        // rows without the change animation; requireNonNull throws if the recycler has no item
        // animator.
        SimpleItemAnimator animator = (SimpleItemAnimator) approachRecyclerView.getItemAnimator();
        Objects.requireNonNull(animator).setSupportsChangeAnimations(false);

        approachAdapter.setDarkMode(isFromMinimalEntrance);
        approachRecyclerView.setAdapter(approachAdapter);

        // The arrow follows isApproachExpanded so it matches the list's initial state; the up
        // arrow means shown.
        if (isApproachExpanded) {
            approachSwitchIcon.setBackgroundResource(R.drawable.ic_public_up);
        } else {
            approachSwitchIcon.setBackgroundResource(R.drawable.ic_public_down);
        }
    }

    /**
     * When AccountComonUtil.isChildAccount() holds, hides the banner, the tip, the notice card, the geofence
     * layout and the blue code location switch, overriding all earlier visibility.
     */
    private void hideAllWhenAccountLogin() {
        if (AccountComonUtil.isChildAccount()) {
            openNotificationsLayout.setVisibility(View.GONE);
            openNotificationAlertTip.setVisibility(View.GONE);
            noticeCardLayout.setVisibility(View.GONE);
            notifyWhereLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.privatra_location_switch_layout).setVisibility(View.GONE);
        }
    }

    /**
     * While NotificationManageUtil.e reports false, shows the open-notifications banner and
     * disables the trans, service and offers switches. When it reports true, hides the banner and
     * re-enables them. Nothing changes unless isOpen and AccountComonUtil.isChina2() hold and
     * PhoneDeviceUtil.isOtherPhone() does not. transSwitch and serviceSwitch must already be bound.
     */
    public final void refreshNotificationViewShow() {
        // Each of the three early returns leaves the banner and the switches' enabled states as
        // they were.
        if (!isOpen) {
            LogC.j(LOG_TAG, "refreshNotificationViewShow isOpen, no show", false);
            return;
        }
        if (!AccountComonUtil.isChina2()) {
            LogC.j(LOG_TAG, "refreshNotificationViewShow !isChina, no show", false);
            return;
        }
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.j(LOG_TAG, "checkViewShow..isThirdPartyPhone. true = GONE", false);
            return;
        }
        Context context = BaseCommonContext.a();
        if (NotificationManageUtil.isNotificationEnabled(context)) {
            otherOpenNotificationLayout.setVisibility(View.GONE);
            openNotificationAlertTip.setVisibility(View.GONE);
            transSwitch.setEnabled(true);
            serviceSwitch.setEnabled(true);
            // offersSwitch is skipped when AccountComonUtil.isChildAccount() holds, because initOffersView then
            // never binds it.
            if (!AccountComonUtil.isChildAccount()) {
                offersSwitch.setEnabled(true);
            }
            approachAdapter.notifyDataSetChanged();
            return;
        }
        // The exposure event fires only when the banner goes from hidden to shown, so repeated
        // onResume calls while it is already visible do not report again.
        if (otherOpenNotificationLayout.getVisibility() == View.GONE) {
            NotificationSwitchReportUtil.reportSwitchEvent(context, "notification_exposure_other_eventId", null, LOG_TAG);
        }

        otherOpenNotificationLayout.setVisibility(View.VISIBLE);
        openNotificationAlertTip.setVisibility(View.VISIBLE);
        notificationTitle.setText(
                getResources().getString(R.string.hw_other_setting_open_wallet_notification_title));
        // The click listener is set again each time the banner is shown, and it captures the
        // context read above.
        openNotificationButton.setOnClickListener(view -> onOpenNotificationClick(context, view));
        transSwitch.setEnabled(false);
        serviceSwitch.setEnabled(false);
        if (!AccountComonUtil.isChildAccount()) {
            offersSwitch.setEnabled(false);
        }
        approachAdapter.notifyDataSetChanged();
    }

    @HAInstrumented
    public final void onOpenNotificationClick(Context context, View v) {
        // Passes the app uid as a string, while the trans and service links pass channel names to
        // the same openChannelSettings.
        NotificationManageUtil.openChannelSettings(getActivity(),
                String.valueOf(BaseCommonContext.a().getApplicationInfo().uid));
        NotificationSwitchReportUtil.reportSwitchEvent(context, "de-open_notification_bi_report_eventId",
                null, LOG_TAG);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * With isOpen false, the card is hidden only when all three of the beacon, cn marketing and
     * overseas marketing rows are hidden. With isOpen true, the beacon row is always hidden, the
     * trans divider follows the trans row, and the service divider follows the offers row below
     * it, so no divider shows under service when offers is gone.
     */
    public final void updateNoticeCardVisibility() {
        if (!isOpen) {
            if (beaconSwitchView.getVisibility() == View.GONE
                    && marketingCnItem.getVisibility() == View.GONE
                    && marketingOverseaItem.getVisibility() == View.GONE) {
                rootView.findViewById(R.id.notice_card_layout).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.notice_card_layout).setVisibility(View.VISIBLE);
            }
        } else {
            beaconSwitchView.setVisibility(View.GONE);
            transDivider.setVisibility(transRepaymentItem.getVisibility());
            serviceDivider.setVisibility(offersItem.getVisibility());
        }
    }

    /**
     * Negative button of the close dialog: the switch already turned off when tapped, so it is set
     * back to checked, and nothing is stored or reported as a change.
     */
    @HAInstrumented
    public static void onSwitchDialogCancel(HwSwitch switchView, DialogInterface dialogInterface, int i) {
        LogC.m(LOG_TAG, "dealSwitchOnClickListener dialogClickCancel-change to open", false);
        switchView.setChecked(true);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * All five rows mirror isOpen. It runs before the isOpen check in
     * initTransAndServiceOfferView, so the rows are hidden even when that method returns early.
     */
    public final void updateTransAndServiceVisibility() {
        transRepaymentItem.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        transDivider.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        serviceNoticeItem.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        serviceDivider.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        offersItem.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * When AccountComonUtil.isChildAccount() holds, the offers row is hidden and none of its views are bound,
     * so offersSwitch, offersTitle and offersExpandIcon stay null.
     */
    public final void initOffersView() {
        if (AccountComonUtil.isChildAccount()) {
            offersItem.setVisibility(View.GONE);
            return;
        }
        Context context = BaseCommonContext.a();
        offersItem.setVisibility(View.VISIBLE);
        // The overseas marketing row is hidden here; initMarketingSetting may later show it and
        // hide this offers row instead.
        marketingOverseaItem.setVisibility(View.GONE);
        offersSwitch = rootView.findViewById(R.id.activities_offers_notice);
        offersTitle = rootView.findViewById(R.id.tv_activities_offers_title);
        offersExpandLayout = rootView.findViewById(R.id.ll_expand_activities_offers_title);
        setSwitchTouchListener(offersSwitch);
        if (isFromMinimalEntrance) {
            ViewUtil.f(context, offersSwitch);
        }
        offersSwitch.setOnClickListener(view -> onOffersSwitchClick(view));
        // Unlike initMarketingSwitch and refreshSwitchStates, this read defaults to true, so with
        // nothing stored the offers switch starts on. The local isOpen does not touch the field.
        boolean isOpen = UserCenterPreferences.getInstance(context)
                .getBoolean("welcome_page_checkbox_status", true);
        offersSwitch.setChecked(isOpen);
        offersExpandIcon = rootView.findViewById(R.id.iv_activities_offers_title);
        offersExpandIcon.setOnClickListener(view -> onOffersIconClick(context, view));
        addWidthAdjustListener(offersTitle);
        if (BaseActionBarUtil.isDarkTheme(context)) {
            Drawable nightWhiteLeftDrawable = ImageUtil.f(context, R.drawable.ic_expand_service_detail,
                    getResources().getColor(R.color.white));
            offersExpandIcon.setImageDrawable(nightWhiteLeftDrawable);
        }
    }

    /**
     * Shared by the trans, service and offers switches; the parameter shadows the offersSwitch
     * field and can be any of the three.
     */
    public final void setSwitchTouchListener(HwSwitch offersSwitch) {
        offersSwitch.setOnTouchListener((v, event) ->
                onSwitchTouch(v, event));
    }

    // Consumes the touch while offline so the switch cannot be toggled.
    public final boolean onSwitchTouch(View v, MotionEvent event) {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastManager.showToast(getContext(), R.string.no_network);
            return true;
        }
        // Returning false lets the switch handle the touch normally, which toggles it and then
        // fires its click listener.
        return false;
    }

    /**
     * Binds the service row and loads its stored state with default false; it must run before
     * refreshNotificationViewShow, which enables or disables serviceSwitch without a null check.
     */
    public final void initServiceView() {
        Context context = BaseCommonContext.a();
        serviceSwitch = rootView.findViewById(R.id.switch_service_notice);
        serviceChannelText = rootView.findViewById(R.id.tv_open_channel_notification_service);
        serviceTitle = rootView.findViewById(R.id.tv_service_notice_title);
        serviceExpandLayout = rootView.findViewById(R.id.ll_expand_service_notice_title);
        setSwitchTouchListener(serviceSwitch);
        if (isFromMinimalEntrance) {
            ViewUtil.f(getContext(), serviceSwitch);
        }
        serviceSwitch.setOnClickListener(view -> onServiceSwitchClick(view));
        serviceChannelText.setOnClickListener(view -> onServiceNoticeOpenClick(context, view));
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
        boolean isOpen = userCenterPreferences.getBoolean("sp_key_service_switch", false);
        serviceSwitch.setChecked(isOpen);
        serviceExpandIcon = rootView.findViewById(R.id.iv_service_notice_title);
        serviceExpandIcon.setOnClickListener(view -> onServiceIconClick(context, view));
        addWidthAdjustListener(serviceTitle);
        if (BaseActionBarUtil.isDarkTheme(context)) {
            Drawable nightWhiteLeftDrawable = ImageUtil.f(context, R.drawable.ic_expand_service_detail,
                    getResources().getColor(R.color.white));
            serviceExpandIcon.setImageDrawable(nightWhiteLeftDrawable);
        }
    }

    /**
     * Same setup as initServiceView for the trans row, with its own preference key and default
     * false; its channel link opens the trans channel settings.
     */
    public final void initTransView() {
        transSwitch = rootView.findViewById(R.id.switch_transaction_repayment_notice);
        transChannelText = rootView.findViewById(R.id.tv_open_channel_notification_trans);
        transTitle = rootView.findViewById(R.id.tv_transaction_repayment_notice_title);
        transExpandLayout = rootView.findViewById(R.id.ll_expand_transaction_repayment_notice);
        setSwitchTouchListener(transSwitch);
        if (isFromMinimalEntrance) {
            ViewUtil.f(getContext(), transSwitch);
        }
        transSwitch.setOnClickListener(view -> onTransSwitchClick(view));
        transChannelText.setOnClickListener(view -> onTransChannelClick(view));
        boolean isOpen = UserCenterPreferences.getInstance(getContext())
                .getBoolean("sp_key_trans_repayment_switch", false);
        transSwitch.setChecked(isOpen);
        transExpandIcon = rootView.findViewById(R.id.iv_transaction_repayment_notice);
        transExpandIcon.setOnClickListener(view -> onTransIconClick(view));
        addWidthAdjustListener(transTitle);
        if (BaseActionBarUtil.isDarkTheme(BaseCommonContext.a())) {
            Drawable nightWhiteLeftDrawable = ImageUtil.f(BaseCommonContext.a(),
                    R.drawable.ic_expand_service_detail,
                    getResources().getColor(R.color.white));
            transExpandIcon.setImageDrawable(nightWhiteLeftDrawable);
        }
    }

    /**
     * Each of the three switch click handlers passes its switch, the name used for storage, its BI
     * event id and a user-action event id into handleSwitchClick.
     */
    @HAInstrumented
    public final void onTransSwitchClick(View view) {
        handleSwitchClick(transSwitch, "isNeedPushTransNotification",
                "trans_switch_bi_report_eventid", "Wallet_trans_message_1001");
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onServiceSwitchClick(View view) {
        handleSwitchClick(serviceSwitch, "isNeedPushServiceNotification",
                "service_switch_bi_report_eventid", "Wallet_service_message_1001");
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onOffersSwitchClick(View view) {
        handleSwitchClick(offersSwitch, "welcome_page_checkbox_status",
                "offers_switch_bi_report_eventid", "Wallet_offers_message_1001");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs after the switch has toggled itself, so isChecked is already the new state. Turning a
     * switch off always goes through showSwitchDialog, which settles the final state; turning one
     * on acts at once, with a branch chosen by switch name.
     */
    public final void handleSwitchClick(HwSwitch switchView, String switchName, String switchEventId, String bluetoothUserActionEventId) {
        Context context = BaseCommonContext.a();
        boolean isCheck = switchView.isChecked();
        LogC.m(LOG_TAG, "dealSwitchOnClickListener SwitchOffersNotice isCheck=" + isCheck, false);
        if (!isCheck) {
            LogC.m(LOG_TAG, "dealSwitchOnClickListener, show dialog", false);
            showSwitchDialog(switchView, switchName, switchEventId, bluetoothUserActionEventId);
        } else {
            // Service: turning on hands the switch to BeaconPermissionManager and skips the
            // setUserSwitchStatus call and the reports done by the other two branches.
            if ("isNeedPushServiceNotification".equals(switchName)) {
                LogC.m(LOG_TAG, "dealSwitchOnClickListener service to Open", false);
                BeaconPermissionManager.getInstance(context).onLocationSwitchChanged(getActivity(), switchView, true);
            } else if ("welcome_page_checkbox_status".equals(switchName)) {
                LogC.m(LOG_TAG, "dealSwitchOnClickListener marketing to Open", false);
                onMarketingNotificationSetting(switchView.isChecked());
                setUserSwitchStatus("marketMsgSwitch", true);
                NotificationSwitchReportUtil.reportSwitchStatus(context, switchEventId, true);
                NotificationSwitchReportUtil.reportSwitchChange(bluetoothUserActionEventId, true);
            } else {
                LogC.m(LOG_TAG, "dealSwitchOnClickListener trans to Open", false);
                setUserSwitchStatus(switchName, true);
                NotificationSwitchReportUtil.reportSwitchStatus(context, switchEventId, true);
                NotificationSwitchReportUtil.reportSwitchChange(bluetoothUserActionEventId, true);
            }
        }
    }

    /**
     * The dialog cannot be closed by back or by an outside touch, so the switch is settled only by
     * a button: the negative button turns it back on, and the positive button keeps it off and
     * stores that.
     */
    @SuppressLint("StringFormatInvalid")
    public final void showSwitchDialog(HwSwitch switchView, String switchName,
                                       String switchEventId, String bluetoothUserActionEventId) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogC.j(LOG_TAG, "showSwitchDialog activity is null", false);
            return;
        }
        Context context = BaseCommonContext.a();
        HwDialogCustom confirmDialog = new HwDialogCustom(activity);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        String dialogContent;
        // The message is chosen by switch name; a name outside the three used by the click
        // handlers gives a null message.
        if ("isNeedPushTransNotification".equals(switchName)) {
            dialogContent = getString(R.string.hw_other_setting_transaction_repayment_close_hint);
        } else if ("isNeedPushServiceNotification".equals(switchName)) {
            dialogContent = getString(R.string.hw_other_setting_service_notification_close_hint);
        } else if ("welcome_page_checkbox_status".equals(switchName)) {
            // The offers hint takes NOTICE_TYPE_2 as its format argument.
            dialogContent = String.format(
                    getResources().getString(R.string.hw_other_setting_events_offers_notifications_close_hint),
                    NOTICE_TYPE_2);
        } else {
            dialogContent = null;
        }
        confirmDialog.setMessage(dialogContent);
        confirmDialog
                .setNegativeButton(R.string.hw_other_setting_close_dialog_no_close,
                        (dialogInterface, i) -> {
                            onSwitchDialogCancel(switchView, dialogInterface, i);
                        });
        confirmDialog
                .setPositiveButton(R.string.hw_other_setting_close_dialog_still_close,
                        (dialogInterface, which) -> {
                            onSwitchDialogStop(switchView, switchName, context,
                                    switchEventId, bluetoothUserActionEventId, dialogInterface, which);
                        });
        confirmDialog.show();
    }

    /**
     * Positive button: stores the off state with the same naming rule as the on path, so offers is
     * synced under marketMsgSwitch, and then reports the change. Unlike the on path, service is
     * also synced here under its own name.
     */
    @HAInstrumented
    public final void onSwitchDialogStop(HwSwitch switchView, String switchName,
                                         Context context, String switchEventId, String bluetoothUserActionEventId, DialogInterface dialogInterface, int which) {
        LogC.m(LOG_TAG, "dealSwitchOnClickListener dialogClickStop-change to close", false);
        switchView.setChecked(false);
        if ("welcome_page_checkbox_status".equals(switchName)) {
            onMarketingNotificationSetting(switchView.isChecked());
            setUserSwitchStatus("marketMsgSwitch", false);
        } else {
            setUserSwitchStatus(switchName, false);
        }
        NotificationSwitchReportUtil.reportSwitchStatus(context, switchEventId, false);
        NotificationSwitchReportUtil.reportSwitchChange(bluetoothUserActionEventId, false);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * With isOpen false only the rows' visibility is set and nothing is bound; with it true, all
     * four rows are bound in this order.
     */
    public final void initTransAndServiceOfferView() {
        LogC.m(LOG_TAG, "initTransAndServiceOfferView begin", false);
        updateTransAndServiceVisibility();
        if (!isOpen) {
            LogC.m(LOG_TAG, "initTransAndServiceOfferView isOpen, no show", false);
            return;
        }
        initTransView();
        initServiceView();
        initOffersView();
        initApproachView();
    }

    /**
     * Wires the approach header, where both the expand layout and the arrow toggle the list, then
     * the hint icon popup and the adapter callbacks, and loads the list. An item click opens the
     * keep-or-close dialog, while the refresh callback sets the item open with no dialog.
     */
    public final void initApproachView() {
        Context context = BaseCommonContext.a();
        approachExpandLayout.setOnClickListener(view -> {
            onApproachExpandLayoutClick(view);
        });
        approachSwitchIcon.setOnClickListener(view -> {
            onApproachSwitchClick(view);
        });
        // The content description joins the title and description hint strings, so the icon is
        // announced as a single hint.
        approachIcon.setContentDescription(
                context.getString(R.string.hw_other_setting_approach_notification_hint_tile) +
                        context.getString(R.string.hw_other_setting_approach_notification_hint_des));
        approachIcon.setOnClickListener(view -> onApproachIconClick(context, view));
        addWidthAdjustListener(approachTitle);
        if (BaseActionBarUtil.isDarkTheme(BaseCommonContext.a())) {
            Drawable themeLeftDrawable = ImageUtil.f(context,
                    R.drawable.ic_expand_service_detail, context.getResources().getColor(R.color.white));
            approachIcon.setImageDrawable(themeLeftDrawable);
        }
        // Without refuel support the approach header and its parts are hidden, and
        // getApproachBeans returns an empty list.
        if (!RefuelSupportUtil.isRefuelSupported(context)) {
            approachItem.setVisibility(View.GONE);
            approachDivider.setVisibility(View.GONE);
            approachContainer.setVisibility(View.GONE);
            approachDividerBottom.setVisibility(View.GONE);
        }
        refreshApproachList();
        approachAdapter.setOnItemClickListener((approachBeaconBean, pos) -> {
            showConfirmKeepDialog(approachBeaconBean, pos);
        });
        approachAdapter.setRefreshItemSwitchListener((approachBeaconBean, pos) -> onApproachBeanRefresh(approachBeaconBean, pos));
    }

    @HAInstrumented
    public final void onApproachSwitchClick(View view) {
        toggleApproachList();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onApproachExpandLayoutClick(View view) {
        toggleApproachList();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onApproachIconClick(Context context, View v) {
        LogC.m(LOG_TAG, "setServiceNoticeView setOnClickListener ServiceNotice click", false);
        View expandView = getLayoutInflater().inflate(R.layout.layout_othersetting_item_approach, null);
        // The popup is shown only when the inflated layout's root is a LinearLayout; otherwise
        // only the click is recorded.
        if (expandView instanceof LinearLayout) {
            LinearLayout descriptionView = (LinearLayout) expandView;
            OtherSettingPopBubbleWindow popBubbleWindowForHintView = new OtherSettingPopBubbleWindow(
                    context, descriptionView, noticeCardLayout);
            popBubbleWindowForHintView.showPopup(approachExpandLayout, approachIcon);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Both the header layout and the arrow call this, and the flag, container, bottom divider and
     * arrow always change together.
     */
    public final void toggleApproachList() {
        if (isApproachExpanded) {
            approachContainer.setVisibility(View.GONE);
            approachDividerBottom.setVisibility(View.GONE);
            approachSwitchIcon.setBackgroundResource(R.drawable.ic_public_down);
            isApproachExpanded = false;
        } else {
            approachContainer.setVisibility(View.VISIBLE);
            approachDividerBottom.setVisibility(View.VISIBLE);
            approachSwitchIcon.setBackgroundResource(R.drawable.ic_public_up);
            isApproachExpanded = true;
        }
    }

    /**
     * Attaches a new listener on each call; the listener detaches itself only once it has capped
     * the title.
     */
    public final void addWidthAdjustListener(TextView textView) {
        textView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new GlobalLayoutListener(getContext(), textView));
    }

    /**
     * When AccountComonUtil.isChina2() holds, the cn marketing row is set up only if isOpen is false.
     * Otherwise the overseas marketing item replaces the cn, offers, trans and service rows when
     * consent or geofencing is supported, and the whole notice card is hidden when neither is.
     */
    public final void initMarketingSetting() {
        if (AccountComonUtil.isChina2()) {
            if (!isOpen) {
                initMarketingSwitch();
            }
        } else {
            // consent_is_support counts as false when it was never stored.
            boolean isSupportConsent = UserCenterPreferences.getInstance(getContext())
                    .getBoolean("consent_is_support", false);
            boolean isShowGeofence = isGeofenceSupported();
            LogC.m(LOG_TAG, "initMarketingSetting  isSupportConsent : "
                            + isSupportConsent + " isShowGeofence: " + isShowGeofence, false);
            if (isSupportConsent || isShowGeofence) {
                marketingCnItem.setVisibility(View.GONE);
                offersItem.setVisibility(View.GONE);
                marketingOverseaItem.setVisibility(View.VISIBLE);
                // A new manager is built on each call and bound to rootView; its initView must
                // come before refreshSwitches.
                MarketingNotificationSettingManager marketingNotificationSettingManager
                        = new MarketingNotificationSettingManager(getActivity(), rootView);
                marketingNotificationSettingManager.initView();
                marketingNotificationSettingManager.refreshSwitches(isFromMinimalEntrance);
                // The overseas row also replaces the trans and service rows, so those rows and
                // their dividers are hidden here.
                transRepaymentItem.setVisibility(View.GONE);
                transDivider.setVisibility(View.GONE);
                serviceNoticeItem.setVisibility(View.GONE);
                serviceDivider.setVisibility(View.GONE);
            } else {
                // With neither consent nor geofence support, the whole card goes, along with every
                // row in it.
                noticeCardLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every part must hold: AccountComonUtil.isChina2() false, OverseaWalletPassUtil.b true, either the
     * first package's version code at least 40002310 or PackageUtil.o true for the second package,
     * and either the WidgetBuilder check or the stored ROM version passing EMUIBuildUtil.compareRomVersion.
     */
    public final boolean isGeofenceSupported() {
        String geofenceRomVersion = UserCenterPreferences.getInstance(getContext())
                .getString("geofence_rom_version", "");
        return !AccountComonUtil.isChina2()
                && OverseaWalletPassUtil.isOverseaPassSupported(getContext())
                && (PackageUtil.j(getContext(), "com.huawei.hwid") >= 40002310
                || PackageUtil.o(getContext(), "com.huawei.hms"))
                && (WidgetBuilder.isHonor()
                || EMUIBuildUtil.compareRomVersion(EMUIBuildUtil.e, geofenceRomVersion));
    }

    /**
     * Shows the cn row, hides the overseas row, and loads the stored welcome_page_checkbox_status
     * into it with default false; the local isOpen leaves the field alone.
     */
    public final void initMarketingSwitch() {
        marketingCnItem.setVisibility(View.VISIBLE);
        marketingOverseaItem.setVisibility(View.GONE);
        boolean isOpen = UserCenterPreferences.getInstance(getContext())
                .getBoolean("welcome_page_checkbox_status", false);
        marketingCnItem.setSwitch(isOpen);
    }

    private void initData() {
        Context context = BaseCommonContext.a();
        // isOpen is set before initTransAndServiceOfferView, which binds the switch rows only when
        // it is true; refreshNotificationViewShow then relies on those switches being bound.
        isOpen = true;
        initTransAndServiceOfferView();
        refreshNotificationViewShow();
        if (!isOpen) {
            showBeaconSwitchView();
        } else {
            // The reply comes back through localHandler, which reloads the switches from storage
            // on success.
            WalletCommonCheckAuthManager.getInstance(context).getUserConfigFromServer(localHandler, MSG_QUERY_SUCCESS, MSG_QUERY_FAILURE);
        }
        // Marketing rows are set up only when AccountComonUtil.isChildAccount() is false and ExtendServiceUtil
        // reports e().
        if (!AccountComonUtil.isChildAccount() && ExtendServiceUtil.getInstance(context).isExtendServiceOpen()) {
            initMarketingSetting();
        }
        // marketingCnItem is bound in initView, so this log works even when the marketing setup
        // was skipped.
        LogC.k(LOG_TAG, "initCnMarketingSetting checkStatus " + marketingCnItem.isChecked());
        // Runs after the marketing setup, so it sees the final visibility of the marketing rows.
        updateNoticeCardVisibility();
        PrivaTraLocationSwitchView privaTraLocationSwitchView = rootView.findViewById(R.id.privatra_location_switch_layout);
        privaTraLocationSwitchView.bindHintAndSwitch(getActivity());
        // The two hiding rules run last so that they override every visibility set above.
        hideBeaconIfThirdParty();
        hideAllWhenAccountLogin();
    }

    /**
     * The switch shows on only when Bluetooth is enabled, the stored beacon flag is true and
     * hasLocationPermissions holds; if any one fails it shows off, and the stored flag is left
     * unchanged.
     */
    @SuppressLint("MissingPermission")
    public final void refreshBeaconSwitch() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean isOpen = UserCenterPreferences.getInstance(getContext())
                .getBoolean("beacon_switch_sp_key", false);

        if (adapter.isEnabled() && isOpen && hasLocationPermissions()) {
            beaconSwitchView.setSwitch(true);
        } else {
            beaconSwitchView.setSwitch(false);
        }
    }

    /**
     * Re-reads the three stored switch states once the query has succeeded. Each switch is
     * null-checked because they are bound only on the logged-in path through initData, and
     * offersSwitch is never bound when AccountComonUtil.isChildAccount() holds.
     */
    private void refreshSwitchStates() {
        Context context = BaseCommonContext.a();
        if (transSwitch != null) {
            transSwitch.setChecked(UserCenterPreferences.getInstance(context)
                    .getBoolean("sp_key_trans_repayment_switch", false));
        }
        if (serviceSwitch != null) {
            serviceSwitch.setChecked(UserCenterPreferences.getInstance(context)
                    .getBoolean("sp_key_service_switch", false));
        }
        if (offersSwitch != null) {
            offersSwitch.setChecked(UserCenterPreferences.getInstance(context)
                    .getBoolean("welcome_page_checkbox_status", false));
        }
    }

    /**
     * Both the fine location permission and the device's location setting must be on.
     */
    public final boolean hasLocationPermissions() {
        return BaseLibUtil.hasPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") &&
                WalletLocationUtil.isLocationEnabled();
    }

    /**
     * The whitelist decides first, but AccountComonUtil.isChildAccount(), or a false result from
     * ExtendServiceUtil e(), hides the row regardless.
     */
    public final void showBeaconSwitchView() {
        // refreshBeaconSwitch runs only for a whitelisted device, and the check below may still
        // hide the row it just showed.
        boolean isBeaconInWhileList = BeaconModelControlManager.isBeaconControlEnabled(getContext());
        if (isBeaconInWhileList) {
            beaconSwitchView.setVisibility(View.VISIBLE);
            refreshBeaconSwitch();
        } else {
            beaconSwitchView.setVisibility(View.GONE);
        }
        if (AccountComonUtil.isChildAccount() || !ExtendServiceUtil.getInstance(getContext()).isExtendServiceOpen()) {
            beaconSwitchView.setVisibility(View.GONE);
        }
        LogC.m(LOG_TAG, "showBeaconSwitchView(): isBeaconInWhileList is "
                + isBeaconInWhileList, false);
    }

    /**
     * Syncs one named switch through setSwitchCloudStatus; the name is the storage key, such as
     * isNeedPushTransNotification or marketMsgSwitch.
     */
    public final void setUserSwitchStatus(String status, boolean isChecked) {
        LogC.m(LOG_TAG, "setUserSwitchStatus"
                + status + " = " + isChecked, false);
        WalletCommonCheckAuthManager.getInstance(getContext()).setSwitchCloudStatus(true, status, isChecked);
    }

    /**
     * Builds the list the adapter shows. The strong reminder entry always comes first at index 0,
     * read from approach_strong_reminder_switch_state with default true, and is followed by the
     * shown cached sub-businesses.
     */
    public final List<OnSiteBeaconBean> getApproachBeans() {
        LogC.m(LOG_TAG, "getApproachDataFromSp is begin", false);
        List<OnSiteBeaconBean> approachListContent = new ArrayList<>();
        Context context = BaseCommonContext.a();

        if (!RefuelSupportUtil.isRefuelSupported(context)) {
            return approachListContent;
        }

        // The strong reminder entry is always marked shown, whatever its stored on or off state.
        OnSiteBeaconBean approachBean = new OnSiteBeaconBean();
        approachBean.setShow(true);
        approachBean.setOpen(UserCenterPreferences.getInstance(context)
                .getBoolean("approach_strong_reminder_switch_state", true));
        OnSiteSwitchBean onSiteSwitchBean = new OnSiteSwitchBean();
        onSiteSwitchBean.setBusiness(getString(R.string.approach_strong_reminder_switch_name));
        approachBean.setBeaconSwitch(onSiteSwitchBean);
        approachListContent.add(0, approachBean);

        List<OnSiteBeaconBean> subApproachList = ApproachSubBusinessManager.getInstance(context).getLatestCacheData();

        // Sub-items are keyed by business name, so of two cached items with the same name only the
        // later one stays; null items, items without a switch and hidden items are dropped.
        // HashMap values come out in no set order, so rows after index 0 need not follow the cache
        // order.
        Map<String, OnSiteBeaconBean> subApproachMap = new HashMap<>();
        for (OnSiteBeaconBean subItemBean : subApproachList) {
            if ((subItemBean != null) && (subItemBean.getBeaconSwitch() != null)
                    && subItemBean.isShow()) {
                subApproachMap.put(subItemBean.getBeaconSwitch().getBusiness(), subItemBean);
            }
        }
        approachListContent.addAll(subApproachMap.values());
        return approachListContent;
    }

    /**
     * Shows the container and its bottom divider, then gives the adapter a freshly built list.
     */
    public final void refreshApproachList() {
        List<OnSiteBeaconBean> approachBeans = getApproachBeans();
        approachContainer.setVisibility(View.VISIBLE);
        approachDividerBottom.setVisibility(View.VISIBLE);
        approachAdapter.setBeanList(approachBeans);
    }

    @HAInstrumented
    public final void onOffersIconClick(Context context, View v) {
        LogC.m(LOG_TAG, "setOffersNoticeView setOnClickListener OffersNotice click", false);
        View expandView = getLayoutInflater().inflate(R.layout.layout_othersetting_item_area_activity_offers, null);
        if (expandView instanceof LinearLayout) {
            LinearLayout descriptionView = (LinearLayout) expandView;
            OtherSettingPopBubbleWindow popBubbleWindowForHintView = new OtherSettingPopBubbleWindow(
                    context, descriptionView, noticeCardLayout);
            popBubbleWindowForHintView.showPopup(offersExpandLayout, offersExpandIcon);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onTransIconClick(View v) {
        LogC.m(LOG_TAG, "setTransRepaymentView onCheckedChanged TransactionRepayment click", false);
        View expandView = getLayoutInflater().inflate(R.layout.layout_othersetting_item_area_trans_payment, null);
        // The three description lines are filled from format strings with NOTICE_TYPE_1 to
        // NOTICE_TYPE_3 as arguments before the popup is built, so the layout must contain all
        // three ids.
        TextView tvDescription1 = (TextView) expandView.findViewById(R.id.tv_trans_tips_first);
        TextView tvDescription2 = (TextView) expandView.findViewById(R.id.tv_trans_tips_second);
        TextView tvDescription3 = (TextView) expandView.findViewById(R.id.tv_trans_tips_third);
        tvDescription1.setText(String.format(
                getResources().getString(R.string.hw_other_setting_transaction_repayment_notice_hint_des1)
                , NOTICE_TYPE_1));
        tvDescription2.setText(String.format(
                getResources().getString(R.string.hw_other_setting_transaction_repayment_notice_hint_des2)
                , NOTICE_TYPE_2));
        tvDescription3.setText(String.format(
                getResources().getString(R.string.hw_other_setting_transaction_repayment_notice_hint_des3)
                , NOTICE_TYPE_3));
        if (expandView instanceof LinearLayout) {
            LinearLayout descriptionView = (LinearLayout) expandView;
            OtherSettingPopBubbleWindow popBubbleWindowForHintView = new OtherSettingPopBubbleWindow(
                    getContext(), descriptionView, noticeCardLayout);
            popBubbleWindowForHintView.showPopup(transExpandLayout, transExpandIcon);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onServiceIconClick(Context context, View v) {
        LogC.m(LOG_TAG, "setServiceNoticeView setOnClickListener ServiceNotice click", false);
        View expandView = getLayoutInflater().inflate(R.layout.layout_othersetting_item_area_service_notice, null);
        // Same pattern as the trans popup, but with four lines that take NOTICE_TYPE_1 to
        // NOTICE_TYPE_4.
        TextView tvDescription1 = (TextView) expandView.findViewById(R.id.tv_service_tips_first);
        TextView tvDescription2 = (TextView) expandView.findViewById(R.id.tv_service_tips_second);
        TextView tvDescription3 = (TextView) expandView.findViewById(R.id.tv_service_tips_third);
        TextView tvDescription4 = (TextView) expandView.findViewById(R.id.tv_service_tips_fourth);
        tvDescription1.setText(String.format(
                getResources().getString(R.string.hw_other_setting_service_notification_hint_tile_des1)
                , NOTICE_TYPE_1));
        tvDescription2.setText(String.format(
                getResources().getString(R.string.hw_other_setting_service_notification_hint_tile_des2)
                , NOTICE_TYPE_2));
        tvDescription3.setText(String.format(
                getResources().getString(R.string.hw_other_setting_service_notification_hint_tile_des3)
                , NOTICE_TYPE_3));
        tvDescription4.setText(String.format(
                getResources().getString(R.string.hw_other_setting_service_notification_hint_tile_des4)
                , NOTICE_TYPE_4));
        if (expandView instanceof LinearLayout) {
            LinearLayout descriptionView = (LinearLayout) expandView;
            OtherSettingPopBubbleWindow popBubbleWindowForHintView = new OtherSettingPopBubbleWindow(
                    context, descriptionView, noticeCardLayout);
            popBubbleWindowForHintView.showPopup(serviceExpandLayout, serviceExpandIcon);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onTransChannelClick(View v) {
        LogC.m(LOG_TAG, "setServiceNoticeView Open Trans notification clicked", false);
        // Opens the system settings of the hw_wallet_message_trans channel and reports the tap
        // with the trans key and scene.
        NotificationManageUtil.openChannelSettings(getContext(), "hw_wallet_message_trans");
        NotificationSwitchReportUtil.reportSwitchEvent(BaseCommonContext.a(),
                "item_click_notification_bi_report_eventId",
                TRANS_NOTIFICATION_SWITCH_KEY, TRANS_SWITCH_SCENE);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Static; it uses the context captured when initServiceView set the listener and opens the
     * service channel's system settings.
     */
    @HAInstrumented
    public static void onServiceNoticeOpenClick(Context context, View v) {
        LogC.m(LOG_TAG, "setServiceNoticeView Open Service notification clicked", false);
        NotificationManageUtil.openChannelSettings(context, "hw_wallet_message_service");
        NotificationSwitchReportUtil.reportSwitchEvent(context,
                "item_click_notification_bi_report_eventId",
                SERVICE_NOTIFICATION_SWITCH_KEY, SERVICE_SWITCH_SCENE);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Negative button, which keeps the reminder: the approach item is set open again.
     */
    @HAInstrumented
    public final void onKeepDialogCancel(OnSiteBeaconBean approachBeaconBean,
                                         int pos, DialogInterface dialogInterface, int which) {
        LogC.k(LOG_TAG, "showConfirmKeepDialog, cancel");
        updateApproachState(approachBeaconBean, pos, true);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Positive button: the approach item is stored as closed.
     */
    @HAInstrumented
    public final void onKeepDialogConfirm(OnSiteBeaconBean approachBeaconBean,
                                          int pos, DialogInterface dialogInterface, int which) {
        LogC.k(LOG_TAG, "showConfirmKeepDialog, sure");
        updateApproachState(approachBeaconBean, pos, false);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Uses the same non-dismissible pattern as showSwitchDialog, so the item's final state is
     * decided only by one of the two buttons.
     */
    public final void showConfirmKeepDialog(OnSiteBeaconBean approachBeaconBean, int pos) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogC.j(LOG_TAG, "showConfirmKeepDialog activity is null", false);
            return;
        }
        HwDialogCustom confirmDialog = new HwDialogCustom(activity);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);

        String dialogContent = getString(R.string.hw_other_setting_approach_notifications_close_hint);

        confirmDialog.setMessage(dialogContent);
        confirmDialog
                .setNegativeButton(R.string.hw_other_setting_close_dialog_no_close,
                        (dialogInterface, i) -> {
                            onKeepDialogCancel(approachBeaconBean, pos, dialogInterface, i);
                        });
        confirmDialog
                .setPositiveButton(R.string.hw_other_setting_close_dialog_still_close,
                        (dialogInterface, which) -> {
                            onKeepDialogConfirm(approachBeaconBean, pos, dialogInterface, which);
                        });
        confirmDialog.show();
    }

    /**
     * Adapter refresh callback: sets the item open directly, with no dialog.
     */
    public final void onApproachBeanRefresh(OnSiteBeaconBean approachBeaconBean, int pos) {
        updateApproachState(approachBeaconBean, pos, true);
    }

    /**
     * Position 0 is always the strong reminder entry that getApproachBeans builds first; any other
     * position is a cached sub-business matched by business name.
     */
    public final void updateApproachState(OnSiteBeaconBean approachBeaconBean,
                                          int pos, boolean isOpen) {
        if (pos == 0) {
            updateApproachHomeStrongReminderAfterClick(isOpen);
        } else {
            updateApproachGeneralAfterClick(approachBeaconBean, pos, isOpen);
        }
    }

    /**
     * Updates every cached item whose business name equals the clicked one, including hidden ones,
     * then saves the cache and rebuilds the list before the single row is refreshed.
     * approachBeaconBean must have a switch, and items from getApproachBeans always do.
     */
    public final void updateApproachGeneralAfterClick(OnSiteBeaconBean approachBeaconBean,
                                                      int position, boolean isOpen) {
        LogC.m(LOG_TAG, "updateApproachGeneralAfterClick, click：" + position, false);
        Context context = BaseCommonContext.a();
        // Works on the whole cache rather than the shown list, so the saved data keeps every item.
        List<OnSiteBeaconBean> listContent = ApproachSubBusinessManager.getInstance(context).getLatestCacheData();
        for (OnSiteBeaconBean bean : listContent) {
            if (bean == null || (bean.getBeaconSwitch() == null)) {
                continue;
            }
            if (TextUtils.equals(bean.getBeaconSwitch().getBusiness(),
                    approachBeaconBean.getBeaconSwitch().getBusiness())) {
                bean.setOpen(isOpen);
            }
        }
        ApproachSubBusinessManager.getInstance(context).saveCacheData(listContent);
        // The list is rebuilt after saving, so the row redraws from the stored state.
        approachAdapter.refreshItem(getApproachBeans(), position);
    }

    public final void updateApproachHomeStrongReminderAfterClick(boolean isOpen) {
        LogC.m(LOG_TAG, "updateApproachHomeStrongReminderAfterClick is begin", false);
        UserCenterPreferences preferences = UserCenterPreferences.getInstance(BaseCommonContext.a());
        // Stores the new state, logs it and sends a BI report with the same value, then redraws
        // row NOTICE_TYPE_1 - 1, which is 0, the strong reminder entry.
        preferences.putBoolean("approach_strong_reminder_switch_state", isOpen);
        ReportUtil.newBuilder("approach_home_strong_reminder").setLogDesc("isOpen : " + isOpen).commit();
        ReportUtil.newBuilder("approach_home_strong_reminder").setBiType()
                .addNfcParams(BaseCommonContext.a())
                .addParam("isOpen", "isOpen : " + isOpen).commit();
        approachAdapter.refreshItem(getApproachBeans(), NOTICE_TYPE_1 - 1);
    }

    /**
     * Sets the offers switch (the marketing and ad messages) from outside the page, stored and
     * synced as the switch's own close and open do; the page reads it again when shown.
     */
    public static void updateAdSwitchState(boolean isOpen) {
        onMarketingNotificationSetting(isOpen);
        WalletCommonCheckAuthManager.getInstance(BaseCommonContext.a()).setSwitchCloudStatus(true, "marketMsgSwitch", isOpen);
    }

    /**
     * Static, so updateAdSwitchState can call it without a fragment; each call creates a new
     * WelcomePageReportManager and passes it the state.
     */
    public static void onMarketingNotificationSetting(boolean checkState) {
        LogC.m(LOG_TAG, "onMarketingNotificationSetting: isAgree is "
                + checkState, false);
        WelcomePageReportManager mPageReportManager = new WelcomePageReportManager(BaseCommonContext.a());
        mPageReportManager.b(checkState);
    }

    /**
     * When PhoneDeviceUtil.isOtherPhone() holds, hides the beacon row and the trans and service rows
     * together with their dividers.
     */
    public final void hideBeaconIfThirdParty() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            beaconSwitchView.setVisibility(View.GONE);
            rootView.findViewById(R.id.transaction_repayment_notice_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.divideLine_4).setVisibility(View.GONE);
            rootView.findViewById(R.id.service_notice_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.divideLine_5).setVisibility(View.GONE);
        }
    }
}
