/*
 * Shows a settings page with two recommendation switches: personalized recommendations and
 * location-based (POI) recommendations. It also holds an embedded ad-settings child fragment, two
 * links that open web pages, and an optional life-account entry. onCreateView inflates the layout
 * once, wires the switches and links in initView, then reads the caller and login state in
 * initData. onResume decides which parts are visible and may ask the server for the user's switch
 * values; LocalHandler passes the reply to setPersonalRecommendationSwitch. The static
 * isHaveObtainedUserConfig flag lets only one server query run at a time. Each switch change is
 * written through WalletCommonCheckAuthManager and reported to the two report utilities.
 */
package com.huawei.wallet.usercenter.main.mine.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.ui.setting.LicenseClickUtil;
import com.huawei.wallet.ui.setting.about.LicenseUtil;
import com.huawei.wallet.usercenter.setting.ad.AdSettingFragment;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.util.HighLightTextUtil;
import com.huawei.wallet.util.PersonalRecommendReportUtil;
import com.huawei.wallet.util.PoiRecommendReportUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalizedSettingFragment extends BaseLifeCycleReportV4Fragment implements HighLightTextUtil.ClickSpanCallBackListener {
    public static final String LOG_TAG = PersonalizedSettingFragment.class.getSimpleName();
    /**
     * The message codes for a failed and a successful user-config reply. The calls to
     * getUserConfigFromServer pass the matching literals 104 and 103 rather than these constants.
     */
    public static final int USER_CONFIG_FAIL_WHAT = 104;
    public static final int USER_CONFIG_WHAT = 103;
    /**
     * Static, so every instance shares it. It is set before each queryUserConfig call and cleared
     * when the handler gets a 103 or 104 message, so a later resume can query again.
     */
    public static boolean isHaveObtainedUserConfig = false;
    /**
     * The group and key used to fetch the life-account configuration from the dictionary service
     * in initLifeAccountManage.
     */
    public static final String lifeAccountManageControlKey = "moreSetting_lifeAccountManage_control";
    public static final String otherSettingManagerKey = "OtherSettingManager";
    /**
     * The same name serves as the local preference key, the key looked up in the server reply map
     * and the cloud switch key in saveSwitchToAuthManager.
     */
    public static final String personalRecommendationSwitchKey = "personalRecommendationSwitch";
    /**
     * Written in the dictionary callback and read when the entry is clicked; volatile makes a
     * write from the callback's thread visible to the click handler.
     */
    public volatile String lifeAccountManageJumpUrl;
    public HwAdvancedCardView recommendCardView;
    public boolean personalRecommendEnabled;
    public PreferenceView personalRecommendView;
    public boolean poiRecommendEnabled;
    public PreferenceView poiRecommendView;
    public String fromSource;
    public HwDialogInterface closeDialog;
    public boolean isLoggedIn;
    public View rootView;
    public TextView subTitleView;
    /**
     * Created in the field initializer, so it uses the looper of the thread that constructs the
     * fragment, and server replies are handled there.
     */
    public LocalHandler localHandler = new LocalHandler(this);
    public boolean isFromMinimalActivity = false;
    /**
     * When offline, only a toast is shown and nothing changes. Turning the switch off needs
     * confirmation in a dialog. Turning it on takes effect at once, is saved to the cloud and is
     * reported.
     */
    public PreferenceView.PreferenceSwitchClickListener personalRecommendClickListener = new PreferenceView.PreferenceSwitchClickListener() {
        @Override
        public void onClick(int clickId) {
            if (clickId == R.id.personal_recommend_rl) {
                LogC.i(PersonalizedSettingFragment.LOG_TAG, "personal recommend switch click", false);
                if (!NetworkUtil.isNetworkConnected(PersonalizedSettingFragment.this.getContext())) {
                    LogC.w(PersonalizedSettingFragment.LOG_TAG, "network is not connected", false);
                    SecureKeyboardUtil.showToast(PersonalizedSettingFragment.this.getContext(), R.string.huaweipay_network_error);
                } else if (PersonalizedSettingFragment.this.personalRecommendEnabled) {
                    PersonalizedSettingFragment.this.showClosePersonalRecommendDialog();
                } else {
                    // This branch runs only when the switch is off, so the toggle always turns it
                    // on.
                    PersonalizedSettingFragment.this.personalRecommendEnabled = !PersonalizedSettingFragment.this.personalRecommendEnabled;
                    PersonalizedSettingFragment.this.personalRecommendView.setSwitch(PersonalizedSettingFragment.this.personalRecommendEnabled);
                    PersonalizedSettingFragment.this.saveSwitchToAuthManager(PersonalizedSettingFragment.personalRecommendationSwitchKey, PersonalizedSettingFragment.this.personalRecommendEnabled);
                    PersonalRecommendReportUtil.reportSwitchStatus(PersonalizedSettingFragment.this.personalRecommendEnabled);
                    PersonalRecommendReportUtil.reportSwitchChange(PersonalizedSettingFragment.this.getContext(), PersonalizedSettingFragment.this.personalRecommendEnabled);
                }
            }
        }
    };
    /**
     * Unlike the personal switch, the POI switch changes at once in both directions; only closing
     * shows a toast. Network is checked first so that the state never changes while offline.
     */
    public PreferenceView.PreferenceSwitchClickListener poiRecommendClickListener = new PreferenceView.PreferenceSwitchClickListener() {
        @Override
        public void onClick(int clickId) {
            if (clickId == R.id.poi_recommend_rl) {
                if (!NetworkUtil.isNetworkConnected(PersonalizedSettingFragment.this.getContext())) {
                    LogC.w(PersonalizedSettingFragment.LOG_TAG, "network is not connected", false);
                    SecureKeyboardUtil.showToast(PersonalizedSettingFragment.this.getContext(), R.string.huaweipay_network_error);
                    return;
                }
                String str = PersonalizedSettingFragment.LOG_TAG;
                StringBuilder sb = new StringBuilder();
                sb.append("poi recommend switch click ");
                sb.append(PersonalizedSettingFragment.this.poiRecommendEnabled ? "close" : "open");
                LogC.i(str, sb.toString(), false);
                if (PersonalizedSettingFragment.this.poiRecommendEnabled) {
                    PersonalizedSettingFragment.this.poiRecommendEnabled = false;
                    PersonalizedSettingFragment.this.poiRecommendView.setSwitchChecked(false);
                    ToastManager.show(PersonalizedSettingFragment.this.getContext(), R.string.hw_personalized_location_closed_tips_new);
                    // Writes under the names "poiRecommendSwitch" and "poi_recommend_enable";
                    // setPersonalRecommendationSwitch and loadPoiRecommendSwitch read these same
                    // names.
                    WalletCommonCheckAuthManager.getInstance(PersonalizedSettingFragment.this.getContext()).setCommonSwitchCloudStatus(true, "poiRecommendSwitch", false, "poi_recommend_enable");
                    PoiRecommendReportUtil.reportSwitchStatus(false);
                    PoiRecommendReportUtil.reportSwitchChange(PersonalizedSettingFragment.this.getContext(), false);
                    return;
                }
                PersonalizedSettingFragment.this.poiRecommendEnabled = true;
                PersonalizedSettingFragment.this.poiRecommendView.setSwitchChecked(true);
                WalletCommonCheckAuthManager.getInstance(PersonalizedSettingFragment.this.getContext()).setCommonSwitchCloudStatus(true, "poiRecommendSwitch", true, "poi_recommend_enable");
                PoiRecommendReportUtil.reportSwitchStatus(true);
                PoiRecommendReportUtil.reportSwitchChange(PersonalizedSettingFragment.this.getContext(), true);
            }
        }
    };

    /**
     * Runs after initView in onCreateView, so personalRecommendView already exists when
     * loadPersonalRecommendSwitch uses it.
     */
    private void initData() {
        // The contains check writes the default true only once, so a false value stored earlier is
        // never overwritten.
        if (!UserCenterPreferences.getInstance(getContext()).contains("key_can_set_poi_switch_status")) {
            UserCenterPreferences.getInstance(getContext()).putBoolean("key_can_set_poi_switch_status", true);
        }
        Activity activity = getActivity();
        Intent intent = null;
        if (activity != null) {
            intent = activity.getIntent();
        }
        this.fromSource = new SafeIntent(intent).getStringExtra("from_source");
        AccountManager accountManager = AccountManager.getInstance();
        Context context = getContext();
        this.isLoggedIn = accountManager.isLogin(context);
        // Only a logged-out user gets the local value here; for a logged-in user, checkVisibility
        // in onResume loads the value and queries the server.
        if (!this.isLoggedIn) {
            loadPersonalRecommendSwitch();
        }
    }

    private void initView() {
        this.personalRecommendView = (PreferenceView) this.rootView.findViewById(R.id.personal_recommend_rl);
        this.poiRecommendView = (PreferenceView) this.rootView.findViewById(R.id.poi_recommend_rl);
        this.recommendCardView = (HwAdvancedCardView) this.rootView.findViewById(R.id.personal_tuijian_card);
        this.personalRecommendView.setPreferenceSwitchClickListener(this.personalRecommendClickListener, R.id.personal_recommend_rl);
        this.poiRecommendView.setPreferenceSwitchClickListener(this.poiRecommendClickListener, R.id.poi_recommend_rl);
        this.subTitleView = this.personalRecommendView.getSubTitle();
        // This fragment is passed as the click callback, so a tap on the highlighted document text
        // in the subtitle reaches textClickSpan.
        HighLightTextUtil highLightTextUtil = new HighLightTextUtil(this);
        highLightTextUtil.highlightText(getActivity(), this.subTitleView, R.string.hw_personalized_recommendations_subtitle, getString(R.string.hw_personalized_recommendations_doc));
        initLearnMoreLink();
        initContentMargin();
    }

    /**
     * Reads the isFromMinimalActivity argument. onViewCreated passes it on to the ad fragment, and
     * initLifeAccountManage checks it, so this must run before either of them. Without arguments
     * the flag stays false and the default margins remain.
     */
    private void initContentMargin() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            LogC.e(LOG_TAG, "initContentMargin, bundle is null");
            return;
        }
        this.isFromMinimalActivity = arguments.getBoolean("isFromMinimalActivity");
        if (this.isFromMinimalActivity) {
            int cardMargin = UiUtil.dp2px(getContext(), 12.0f);
            int titleMargin = UiUtil.dp2px(getContext(), 24.0f);
            // A negative value, so this margin pulls the item content outward by 4 dp instead of
            // indenting it.
            int contentMargin = UiUtil.dp2px(getContext(), -4.0f);
            ViewUtil.setHorizontalMargin(this.rootView.findViewById(R.id.personal_tuijian_card), cardMargin, cardMargin);
            ViewUtil.setMargins(this.rootView.findViewById(R.id.personal_setting_item_content), 0, 0, contentMargin, 0);
            ViewUtil.setHorizontalMargin(this.rootView.findViewById(R.id.personal_title_view), titleMargin, titleMargin);
            ViewUtil.setHorizontalMargin(this.rootView.findViewById(R.id.ad_setting_learn_more), titleMargin, titleMargin);
            PreferenceView.setBlueSwitch(getContext(), this.personalRecommendView);
            PreferenceView.setBlueSwitch(getContext(), this.poiRecommendView);
        }
    }

    public final void loadPersonalRecommendSwitch() {
        // Falls back to true when nothing is stored, so a new user sees personalized
        // recommendations as on.
        this.personalRecommendEnabled = UserCenterPreferences.getInstance(getContext()).getBoolean(personalRecommendationSwitchKey, true);
        this.personalRecommendView.setSwitch(this.personalRecommendEnabled);
    }

    /**
     * Applies the server's switch values from the reply map. A missing key, or a value that is not
     * a Boolean, leaves that switch's field and view unchanged, so a partial reply updates only
     * the switches it contains.
     */
    public final void setPersonalRecommendationSwitch(Map<String, Object> data) {
        String str = LOG_TAG;
        LogC.i(str, "setPersonalRecommendationSwitch begin ", false);
        if (data == null) {
            LogC.i(str, "setPersonalRecommendationSwitch userMap is null", false);
            return;
        }
        if (data.containsKey(personalRecommendationSwitchKey)) {
            Object isOpen = data.get(personalRecommendationSwitchKey);
            if (isOpen instanceof Boolean) {
                LogC.i(str, "personalRecommendationSwitch isOpen： " + isOpen, false);
                this.personalRecommendEnabled = ((Boolean) isOpen).booleanValue();
                this.personalRecommendView.setSwitchChecked(this.personalRecommendEnabled);
            }
        }
        if (data.containsKey("poiRecommendSwitch")) {
            Object isOpen2 = data.get("poiRecommendSwitch");
            if (isOpen2 instanceof Boolean) {
                LogC.i(str, "poiRecommendationSwitch isOpen： " + isOpen2, false);
                this.poiRecommendEnabled = ((Boolean) isOpen2).booleanValue();
                this.poiRecommendView.setSwitchChecked(this.poiRecommendEnabled);
            }
        }
    }

    public final void loadPoiRecommendSwitch() {
        // The field falls back to true, but the view is updated only when a value is stored. With
        // no stored value the field becomes true while the view keeps its current checked state.
        this.poiRecommendEnabled = UserCenterPreferences.getInstance(getContext()).getBoolean("poi_recommend_enable", true);
        if (UserCenterPreferences.getInstance(getContext()).contains("poi_recommend_enable")) {
            this.poiRecommendView.setSwitchChecked(this.poiRecommendEnabled);
        }
    }

    /**
     * Flips the switch to off at once and asks for confirmation. Done saves the flipped value. The
     * No button and the Back key each flip it back without saving. The dialog is created once and
     * reused, and its listeners are set again on each call.
     */
    public final void showClosePersonalRecommendDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogC.w(LOG_TAG, "showCloseDialog activity is null", false);
            return;
        }
        // The application-wide context supplies the button and message strings, and the report
        // call in the Done listener uses it too.
        final Context context = BaseCommonContext.getContext();
        // The switch is flipped while the dialog is open; cancelling flips it back.
        this.personalRecommendEnabled = !this.personalRecommendEnabled;
        this.personalRecommendView.setSwitch(this.personalRecommendEnabled);
        if (this.closeDialog == null) {
            this.closeDialog = WidgetBuilder.createDialog(activity);
        }
        // With cancelable off, an outside tap cannot dismiss the dialog, so the switch is never
        // left flipped without either saving or flipping back.
        this.closeDialog.setCancelable(false);
        this.closeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Back press flips the switch back once, not
                // again on key up; returning false lets the event continue.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PersonalizedSettingFragment.this.personalRecommendEnabled = !PersonalizedSettingFragment.this.personalRecommendEnabled;
                    PersonalizedSettingFragment.this.personalRecommendView.setSwitch(PersonalizedSettingFragment.this.personalRecommendEnabled);
                    dialog.dismiss();
                }
                return false;
            }
        });
        this.closeDialog.setPositiveButton(getResources().getString(R.string.dialog_button_done_new), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Saves the value already flipped in showClosePersonalRecommendDialog, which here
                // is false.
                PersonalizedSettingFragment.this.saveSwitchToAuthManager(personalRecommendationSwitchKey, PersonalizedSettingFragment.this.personalRecommendEnabled);
                dialog.dismiss();
                PersonalRecommendReportUtil.reportSwitchStatus(PersonalizedSettingFragment.this.personalRecommendEnabled);
                PersonalRecommendReportUtil.reportSwitchChange(context, PersonalizedSettingFragment.this.personalRecommendEnabled);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.closeDialog.setNegativeButton(context.getResources().getString(R.string.hwpay_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                PersonalizedSettingFragment.this.personalRecommendEnabled = !PersonalizedSettingFragment.this.personalRecommendEnabled;
                PersonalizedSettingFragment.this.personalRecommendView.setSwitch(PersonalizedSettingFragment.this.personalRecommendEnabled);
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.closeDialog.setMessage(context.getResources().getString(R.string.hw_expand_service_personal_close));
        // Guards against showing the reused dialog a second time while it is already open.
        if (!this.closeDialog.isShowing()) {
            this.closeDialog.show();
        }
    }

    public final void saveSwitchToAuthManager(String key, boolean isOpen) {
        // Passes the same string as both the cloud switch name and the local key, as the personal
        // switch does with personalRecommendationSwitch.
        WalletCommonCheckAuthManager.getInstance(BaseCommonContext.getContext()).setCommonSwitchCloudStatus(true, key, isOpen, key);
    }

    /**
     * Holds the fragment only weakly, so a pending server reply does not keep a closed fragment
     * alive; a reply that arrives after the fragment is gone is logged and dropped, and the shared
     * flag stays set.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<PersonalizedSettingFragment> wReference;

        public LocalHandler(PersonalizedSettingFragment fragment) {
            this.wReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PersonalizedSettingFragment fragment = this.wReference.get();
            if (fragment == null) {
                LogC.w(PersonalizedSettingFragment.LOG_TAG, "activity is null", false);
                return;
            }
            int i = msg.what;
            // The literal 103 equals USER_CONFIG_WHAT, the success code passed to queryUserConfig.
            // The failure code 104 only clears the flag.
            if (i == 103 || i == 104) {
                Object obj = msg.obj;
                if (i == 103 && obj instanceof Map) {
                    fragment.setPersonalRecommendationSwitch((Map) obj);
                }
                LogC.info(PersonalizedSettingFragment.LOG_TAG, "set isHaveObtainedUserConfig is false");
                PersonalizedSettingFragment.isHaveObtainedUserConfig = false;
            }
        }
    }

    /**
     * Hides the POI switch in basic service mode, when extended services are off, when logged out,
     * on tablets or in unsupported regions. Otherwise the switch is shown and the stored value
     * loads at once; any server reply arrives later and overwrites it through the handler.
     */
    public final void checkPoiVisibility() {
        AccountManager accountManager = AccountManager.getInstance();
        Context context = BaseCommonContext.getContext();
        if (LicenseUtil.isBasicServiceMode(context) || !ExtendServiceUtil.getInstance(context).isExtendServiceOpen() || !accountManager.isLogin(context)) {
            this.poiRecommendView.setVisibility(View.GONE);
        } else if (PhoneDeviceUtil.isTablet() || !AccountComonUtil.isServiceRegionSupported()) {
            this.poiRecommendView.setVisibility(View.GONE);
        } else {
            this.poiRecommendView.setVisibility(View.VISIBLE);
            // In onResume, checkVisibility runs first and has usually set the flag already, so
            // this second query starts only when checkVisibility returned early, for example in
            // child mode.
            if (!isHaveObtainedUserConfig) {
                LogC.info(LOG_TAG, "set isHaveObtainedUserConfig is true, checkPoiVisibility");
                isHaveObtainedUserConfig = true;
                WalletCommonCheckAuthManager.getInstance(context).getUserConfigFromServer(this.localHandler, 103, 104);
            }
            loadPoiRecommendSwitch();
        }
    }

    /**
     * Acts only for a logged-in user. Child mode or disabled extended services hide the whole
     * recommendation card. Otherwise it may start the server query and reloads the stored personal
     * value.
     */
    public final void checkVisibility() {
        AccountManager accountManager = AccountManager.getInstance();
        Context context = BaseCommonContext.getContext();
        if (accountManager.isLogin(context)) {
            if (AccountPreferences.getInstance(context).getBoolean("child_mode_on", Boolean.FALSE) || !ExtendServiceUtil.getInstance(context).isExtendServiceOpen()) {
                this.recommendCardView.setVisibility(View.GONE);
                return;
            }
            HwDialogInterface hwDialogInterface = this.closeDialog;
            // While the confirmation dialog is open the switch shows an unconfirmed value, so
            // neither the query nor the reload runs; otherwise either one could overwrite that
            // value.
            if (hwDialogInterface == null || !hwDialogInterface.isShowing()) {
                if (!isHaveObtainedUserConfig) {
                    LogC.info(LOG_TAG, "set isHaveObtainedUserConfig is true, checkVisibility");
                    isHaveObtainedUserConfig = true;
                    WalletCommonCheckAuthManager.getInstance(context).getUserConfigFromServer(this.localHandler, 103, 104);
                }
                loadPersonalRecommendSwitch();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.i(LOG_TAG, "onCreateView", false);
        // The view is inflated only once; when the view is recreated the same rootView is
        // returned, but initView and initData run again each time.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_personalized_setting, container, false);
        }
        initView();
        initData();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login or another settings page refreshes
        // visibility and switch values.
        checkVisibility();
        checkPoiVisibility();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When ad settings are hidden, the learn-more text goes too, and the POI row loses its
        // divider because it becomes the last visible row.
        if (AccountComonUtil.isHideAdSetting()) {
            this.rootView.findViewById(R.id.adContainer).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.ad_setting_learn_more).setVisibility(View.GONE);
            this.poiRecommendView.setDividerLineVisible(false);
            return;
        }
        Bundle params = new Bundle();
        params.putBoolean("isFromMinimalActivity", this.isFromMinimalActivity);
        FragmentManager fm = getChildFragmentManager();
        // The tag check stops a second AdSettingFragment from being added when the view is created
        // again, because the child fragment manager keeps the first one.
        if (fm.findFragmentByTag("AdSettingFragment") != null) {
            return;
        }
        FragmentTransaction mTransaction = fm.beginTransaction();
        // 4099 is FragmentTransaction.TRANSIT_FRAGMENT_FADE.
        mTransaction.setTransition(4099);
        Fragment adFragment = new AdSettingFragment();
        adFragment.setArguments(params);
        mTransaction.add(R.id.adContainer, adFragment, "AdSettingFragment").show(adFragment).commitAllowingStateLoss();
        // Runs the commit at once instead of on a later loop pass, so the child fragment exists as
        // soon as this method returns.
        fm.executePendingTransactions();
    }

    /**
     * Formats the learn-more sentence and marks the inserted title as a link. For example, with a
     * format "See %s" and a title "More", the text is "See More", indexOf gives 4, and the link
     * covers characters 4 to 8. If the title is not found, the whole sentence becomes the link. If
     * the title is empty, both bounds are 0 and no link is set.
     */
    private void initLearnMoreLink() {
        String title = getString(R.string.hw_personalized_more);
        SpannableString spanStr = new SpannableString(getString(R.string.hw_ad_setup_dos, title));
        int startIndex = spanStr.toString().indexOf(title);
        int endIndex = title.length() + startIndex;
        if (startIndex == -1) {
            startIndex = 0;
            endIndex = spanStr.toString().length();
        }
        if (TextUtils.isEmpty(title)) {
            startIndex = 0;
            endIndex = 0;
        }
        TextView ad_setting_desc = (TextView) this.rootView.findViewById(R.id.ad_setting_learn_more);
        if (startIndex != endIndex) {
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not join
            // the link.
            spanStr.setSpan(new TextClickSpan(), startIndex, endIndex, 33);
            spanStr.setSpan(new TypefaceSpan(getResources().getString(R.string.emui_text_font_family_medium)), startIndex, endIndex, 33);
        }
        // Taps are handled by this touch listener using the bounds array: the first pair is the
        // link and the second pair is zero. TextClickSpan's own onClick only records the click for
        // analytics.
        LicenseClickUtil.TvAgreeOnTouchListener listener = new LicenseClickUtil.TvAgreeOnTouchListener(ad_setting_desc, getActivity(), new LicenseClickUtil.ClickCallBackListener() {
            @Override
            public void onUserAgreementClick() {
                // Taps on the same key within 850 ms are ignored, so a fast double tap opens the
                // web page only once.
                if (!WalletDoubleClickUtil.isDoubleClick("license_double_click_group_item", 850L)) {
                    Context context = BaseCommonContext.getContext();
                    WalletMineHiAnalyticsUtil.reportMineActivityItem(context, "algorithm_recommendation_eventid", AdSettingFragment.class.getName(), "mine_ad_learn_more_click");
                    String licenseUrl = CfgUrlProperties.getAdLearnMoreUrl(context);
                    // This local title is the page title of the web view and hides the outer link
                    // text of the same name.
                    String title = PersonalizedSettingFragment.this.getString(R.string.hw_personalized_more_h5_title);
                    PrivacyAndUserAgreementWebViewActivity.start(PersonalizedSettingFragment.this.getActivity(), licenseUrl, title, 0);
                }
            }

            @Override
            public void onPrivacyPolicyClick() {
            }
        }, spanStr, new int[]{startIndex, endIndex, 0, 0});
        ad_setting_desc.setText(spanStr);
        ad_setting_desc.setOnTouchListener(listener);
        ad_setting_desc.setMovementMethod(new LocalLinkMovementMethod());
    }

    /**
     * Called by HighLightTextUtil when the document text in the subtitle is tapped; it reports the
     * click and opens the configured personalized-settings page.
     */
    @Override
    public void textClickSpan() {
        WalletMineHiAnalyticsUtil.reportMineActivityItem(getContext(), "algorithm_recommendation_eventid", PersonalizedSettingFragment.class.getName(), "mine_personalized_recomment_subtitle_click");
        String licenseUrl = CfgUrlProperties.getPersonalizedSettingUrl(getContext());
        String title = getString(R.string.hw_personalized_setting);
        PrivacyAndUserAgreementWebViewActivity.start(getActivity(), licenseUrl, title, 0);
    }

    /**
     * Styles the link without an underline. It uses the accent color when the system settings app
     * opened this screen, and the wallet theme color otherwise.
     */
    public class TextClickSpan extends ClickableSpan {
        private TextClickSpan() {
        }

        @Override
        @HAInstrumented
        public void onClick(View widget) {
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setUnderlineText(false);
            if (TextUtils.equals("com.android.settings", SafeStartActivityUtil.getCallerPackage(PersonalizedSettingFragment.this.getContext()))) {
                paint.setColor(PersonalizedSettingFragment.this.getResources().getColor(R.color.emui_accent));
            } else {
                paint.setColor(PersonalizedSettingFragment.this.getResources().getColor(R.color.wallet_revision_theme_color, BaseCommonContext.getContext().getTheme()));
            }
        }
    }

    public final void initLifeAccountManage() {
        // The entry is offered only in a supported region, for an account that is not restricted,
        // outside the minimal activity, and on a phone-sized screen; if any check fails, its
        // layout visibility stays unchanged.
        if (AccountComonUtil.isServiceRegionSupported() && !AccountComonUtil.isRestrictedAccount() && !this.isFromMinimalActivity && !PhoneDeviceUtil.isTablet() && !UiUtil.isLargeScreen(getContext())) {
            final PreferenceView preferenceView = (PreferenceView) this.rootView.findViewById(R.id.life_account_manage);
            preferenceView.setOnClickListener(view -> onLifeAccountManageClick(view));
            preferenceView.setDividerLineVisible(false);
            // The click handler is set before the configuration arrives; until then the URL is
            // empty, so a tap only logs.
            GetDicUtil.getDicDataAsync(otherSettingManagerKey, lifeAccountManageControlKey, data -> handleLifeAccountManageConfig(preferenceView, data));
        }
    }

    /**
     * Opens the URL from the dictionary configuration; with no URL it only logs, and the click is
     * recorded for analytics in both cases.
     */
    @HAInstrumented
    public final void onLifeAccountManageClick(View view) {
        if (TextUtils.isEmpty(this.lifeAccountManageJumpUrl)) {
            LogC.e(LOG_TAG, "initLifeAccountManage lifeAccountManageJumpUrl is null");
        } else {
            ServicecardClickManager.jumpByUrl(getContext(), this.lifeAccountManageJumpUrl, "");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The jump URL is stored before any checks, so it is set even when the entry stays hidden. The
     * entry is shown only if the Honor check passes, the activity is still alive and the app's
     * version code is at least the configured version. For example, version code 120 against "110"
     * shows it, while 100 does not. Invalid JSON is logged and nothing changes.
     */
    public final void handleLifeAccountManageConfig(PreferenceView preferenceView, String data) {
        try {
            JSONObject response = new JSONObject(data);
            this.lifeAccountManageJumpUrl = JsonUtil.getString(response, "jumpUrl");
            String version = JsonUtil.getString(response, "version");
            String supportHonor = JsonUtil.getString(response, "supportHonor");
            if (!RomVersionUtil.isNewHonorApi() || TextUtils.equals(supportHonor, "true")) {
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    LogC.e(LOG_TAG, "initLifeAccountManage activity is null");
                    return;
                } else if (PackageUtil.getVersionCode(getContext()) >= StringUtil.parseInt(version)) {
                    // Runs on the UI thread because this method is called from the dictionary
                    // callback and changes views.
                    getActivity().runOnUiThread(() -> showLifeAccountManage(preferenceView));
                    return;
                } else {
                    return;
                }
            } else {
                LogC.info(LOG_TAG, "initLifeAccountManage isNewHonorApi");
                return;
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "initLifeAccountManage getDicDataAsync has jsonexception");
        }
    }

    /**
     * Shows the entry and removes the bottom margin of the learn-more text while keeping its
     * start, top and end margins, so the entry sits right below that text.
     */
    public final void showLifeAccountManage(PreferenceView preferenceView) {
        preferenceView.setVisibility(View.VISIBLE);
        TextView fRHintTextView = (TextView) this.rootView.findViewById(R.id.ad_setting_learn_more);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fRHintTextView.getLayoutParams();
        params.setMargins(params.getMarginStart(), params.topMargin, params.getMarginEnd(), 0);
        fRHintTextView.setLayoutParams(params);
    }
}
