package com.huawei.wallet.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.setting.about.click.AboutClickManager;
import com.huawei.wallet.ui.setting.walletservice.StopWalletServiceController;
import com.huawei.wallet.ui.setting.walletservice.StopWalletServiceView;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;

public class AboutActivity extends BaseWalletActivity
    implements View.OnTouchListener, View.OnClickListener, LicenseClickUtil.ClickCallBackListener, QuerySupportCallBack, StopWalletServiceView
{
  public static final String LOG_TAG = "AboutActivity";
  
  public static final int MSG_REFRESH_VIEW = 1014;
  
  public static final float SMALL_TEXT_SIZE = 10.0F;
  
  public static final float TEXT_SIZE = 12.0F;
  
  public static final String TAG = "AboutActivity";
  
  /**
   * Built during construction, so it binds to the looper of the thread creating the activity;
   * AboutHandler holds the activity only through a weak reference.
   */
  public final Handler handler = new AboutHandler(this);
  
  /**
   * Starts false, so the updateReportSwitch call inside initView leaves the report switch visible
   * until onQueryResult stores the real value and posts a refresh.
   */
  public boolean isOverseas = false;
  
  /**
   * Set to null in onDestroy; the null checks in the callbacks below guard against results
   * arriving after that.
   */
  public StopWalletServiceController stopServiceController = new StopWalletServiceController(this, this);
  
  public ScrollView aboutScrollView;
  
  public TextView openSourceTextView;
  
  public TextView licenseTextView;
  
  public TextView copyrightTextView;
  
  public CommonBaseDialogFragment dialogFragment;
  
  public PreferenceView stopServiceSwitch;
  
  public PreferenceView extendServiceView;
  
  public static final String OPEN_SOURCE_NOTICE_URL = "file:///android_asset/about/OpenSourceSoftwareNotice.html";
  
  public static final String FILING_NUMBER_KEY = "filing_number";
  
  public static final String DEFAULT_FILING_NUMBER = "苏ICP备17040376号-180A";
  
  public static final String CONFIG_FILE_NAME = "cfg.properties";
  
  /**
   * Read from the launch intent in applyMinimalLayout and passed on to OtherSettingActivity by
   * onExtendServiceClick.
   */
  public boolean isFromMinimalActivity = false;
  
  /**
   * Must run after initView, because it uses extendServiceView and the three text views found
   * there. In elder mode it hides the extend-service entry and sets the text to 10 dp, which
   * overrides the 12 dp set in the filing case.
   */
  private void applyElderMode() {
    if (!ElderModeUtil.isElderMode())
    {
      return;
    }
    extendServiceView.setVisibility(View.GONE);
    setTextSizes(10.0F);
  }
  
  /**
   * Reads isFromMinimalActivity from the launch intent, defaulting to false when absent. Only when
   * it is true does it turn the stop-service and report switches blue and give the about card 12
   * dp horizontal margins, converted to pixels.
   */
  private void applyMinimalLayout() {
    SafeIntent safeIntent = new SafeIntent(getIntent());
    isFromMinimalActivity = safeIntent.getBooleanExtra("isFromMinimalActivity", false);
    if (!isFromMinimalActivity)
    {
      return;
    }
    PreferenceView.setBlueSwitch(this, stopServiceSwitch);
    PreferenceView.setBlueSwitch(this, stopServiceSwitch);
    ReportSwitchLayout reportSwitch = (ReportSwitchLayout)findViewById(R.id.report_switch);
    reportSwitch.setSwitchBlue();
    View view = findViewById(R.id.card_view_about);
    int activityMargins = UiUtil.dpToPx(this, 12.0F);
    ViewUtil.setHorizontalMargins(view, activityMargins, activityMargins);
  }
  
  private void openLicenseLink(String titleText, String url) {
    new AboutClickManager(this).jumpToWebActivity(titleText, url);
  }
  
  /**
   * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so sizes are density-independent pixels. All three text
   * views must already be found, or this throws NullPointerException.
   */
  private void setTextSizes(float textSize) {
    openSourceTextView.setTextSize(1, textSize);
    licenseTextView.setTextSize(1, textSize);
    copyrightTextView.setTextSize(1, textSize);
  }
  
  private void initView() {
    showHead(R.string.huaweipay_about);
    copyrightTextView = ((TextView)findViewById(R.id.wt_copyright_textview));
    licenseTextView = ((TextView)findViewById(R.id.license));
    extendServiceView = ((PreferenceView)findViewById(R.id.linear_extend_service));
    
    TextView logo = (TextView)findViewById(R.id.version);
    String[] version = { PackageUtil.getVersionName(this) };
    // The package version name fills the single placeholder of the version resource string.
    String versionString = getResources().getString(R.string.hw_version_name_new_global, version);
    logo.setText(versionString);
    initCopyrightText();
    showLicenseView();
    
    aboutScrollView = ((ScrollView)findViewById(R.id.rl_about));
    stopServiceSwitch = ((PreferenceView)findViewById(R.id.stop_service_switch));
    stopServiceSwitch.setSwitchChecked(false);
    stopServiceSwitch.setSwitchOnCheckedChangeListener(stopServiceController);
    openSourceTextView = ((TextView)findViewById(R.id.open_source_tv));
    openSourceTextView.setOnClickListener(this);
    openSourceTextView.getPaint().setFakeBoldText(true);
    String licenseString;
    // When filing must be shown, the open-source line shows the filing number from the dictionary,
    // or DEFAULT_FILING_NUMBER when none is found. In that case the license line, made visible by
    // showLicenseView above, is hidden again and text drops to 12 dp. Otherwise the line shows the
    // open-source license title.
    if (AccountComonUtil.needShowFiling(this)) {
      licenseString = GetDicUtil.getDicValue(LOG_TAG, FILING_NUMBER_KEY, DEFAULT_FILING_NUMBER);
      licenseTextView.setVisibility(View.GONE);
      setTextSizes(TEXT_SIZE);
    } else {
      licenseString = getString(R.string.open_source_license_title);
    }
    SpannableString clickSpannable = new SpannableString(licenseString);
    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the whole string, so all of
    // it is drawn with TextClickSpan's styling. Taps reach onClick through the view's click
    // listener.
    clickSpannable.setSpan(new TextClickSpan(), 0, licenseString.length(), 33);
    openSourceTextView.setText(clickSpannable);
    
    if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
      UIUtil.adaptOrientationLayout(this, aboutScrollView, true);
    }
    // The answer arrives in onQueryResult; the callback is removed again in onDestroy.
    QuerySupportCondition.getInstance(getApplicationContext()).queryForShowView(this);
    updateReportSwitch();
    updateExtendServiceVisibility();
    disableCustomerHotlineClick();
    applyMinimalLayout();
  }
  
  public final void showLicenseView() {
    licenseTextView.setVisibility(View.VISIBLE);
    initLicenseText();
  }
  
  /**
   * The years 2013 and 2025 fill the two placeholders. Local accounts get the China wording and
   * every other case gets the overseas wallet wording.
   */
  public final void initCopyrightText() {
    Integer startYear = Integer.valueOf(2013);
    Integer endYear = Integer.valueOf(2025);
    if (AccountComonUtil.isLocalAccount()) {
      copyrightTextView.setText(getString(R.string.wt_copyright_china_new, startYear, endYear));
      LogC.infoWithFlag(TAG, "initCopyrightText show local copyright", false);
      return;
    }
    LogC.infoWithFlag(TAG, "initCopyrightText show overseas wallet copyright", false);
    copyrightTextView.setText(getString(R.string.wt_copyright_standard_overseas_wallet, startYear, endYear));
  }
  
  /**
   * With a logged-in non-local account the hotline is hidden. Otherwise it stays visible, but
   * accessibility reports its inner layout as not clickable and without a click action. The null
   * check covers layouts that lack the hotline view.
   */
  public final void disableCustomerHotlineClick() {
    PreferenceView customerHotline = (PreferenceView)findViewById(R.id.about_customer_hotline);
    if (customerHotline != null) {
      if (AccountManager.getInstance().isAccountLogin(this) && !AccountComonUtil.isLocalAccount()) {
        customerHotline.setVisibility(View.GONE);
        return;
      }
      View layout = customerHotline.findViewById(R.id.preference_view_layout);
      layout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            @RequiresApi(api = 21)
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
              super.onInitializeAccessibilityNodeInfo(host, info);
              
              info.setClickable(false);
              info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
          });
    } 
  }
  
  /**
   * The entry is visible unless the device is special or a non-local account is logged in. The
   * click listener is attached in every branch, including the hidden ones.
   */
  public final void updateExtendServiceVisibility() {
    if (PhoneDeviceUtil.isSpecialDevice()) {
      extendServiceView.setVisibility(View.GONE);
    } else if (AccountManager.getInstance().isAccountLogin(this)) {
      if (AccountComonUtil.isLocalAccount()) {
        extendServiceView.setVisibility(View.VISIBLE);
      } else {
        extendServiceView.setVisibility(View.GONE);
      } 
    } else {
      extendServiceView.setVisibility(View.VISIBLE);
    } 
    extendServiceView.setOnClickListener(view -> onExtendServiceClick(view));
  }
  
  public final void onExtendServiceClick(View view) {
    // Nothing opens while Utils.shouldHandleClick returns false.
    if (!Utils.shouldHandleClick()) {
      return;
    }
    // Forwards the flag read in applyMinimalLayout so the next screen receives the same launch
    // mode.
    Intent intent = new SafeIntent(new Intent());
    intent.setClass(mContext, OtherSettingActivity.class);
    intent.putExtra("isFromMinimalActivity", isFromMinimalActivity);
    SafeStartActivityUtil.startActivityWithContext(mContext, intent);
  }
  
  /**
   * Formats the licence and privacy texts into one template string and makes each part a styled
   * span. The touch listener uses the span bounds to tell which part was tapped.
   */
  public final void initLicenseText() {
    try {
      String licence = getString(R.string.huaweipay_license_note1);
      String privacyTip = getString(R.string.huawei_wallet_and_private_policy_statement);
      String rawText = getString(R.string.mine_about_licence_and, new Object[] { licence, privacyTip });
      SpannableString spannableString = new SpannableString(rawText);
      
      // If the licence text is not found in the formatted string, indexOf gives -1 and the span
      // falls back to the whole text. For example, a 20-character rawText without it gets a span
      // from 0 to 20 instead of an invalid start.
      int startLicence = rawText.indexOf(licence);
      int endLicence = startLicence + licence.length();
      if (startLicence == -1) {
        startLicence = 0;
        endLicence = rawText.length();
      } 
      spannableString.setSpan(new TextClickSpan(), startLicence, endLicence, 33);
      
      // The privacy span uses the same fallback, so with both texts missing the two spans overlap
      // over the full string.
      int startTips = rawText.indexOf(privacyTip);
      int endTips = startTips + privacyTip.length();
      if (startTips == -1) {
        startTips = 0;
        endTips = rawText.length();
      } 
      String str1 = LOG_TAG;
      LogC.infoWithFlag(str1, "startTips = " + startTips + ", endTips = " + endTips, false);
      spannableString.setSpan(new TextClickSpan(), startTips, endTips, 33);
      
      // Offsets are passed in the order licence start, licence end, privacy start, privacy end.
      // This activity is passed as the listener's callback, and its onUserAgreementClick and
      // onPrivacyPolicyClick open the matching pages.
      int[] spanLocation = { startLicence, endLicence, startTips, endTips };
      LicenseClickUtil.TvAgreeOnTouchListener listener = new LicenseClickUtil.TvAgreeOnTouchListener(licenseTextView, this, this, spannableString, spanLocation);
      licenseTextView.setOnTouchListener(listener);
      licenseTextView.setText(spannableString);
      licenseTextView.setMovementMethod(new LocalLinkMovementMethod());
    } catch (IndexOutOfBoundsException e) {
      LogC.errorWithFlag(LOG_TAG, "occur IndexOutOfBoundsException when setBottomData", false);
    } 
  }
  
  @Override
  public void onPrivacyPolicyClick() {
    LicenseClickUtil.jumpPrivacyPolicyPageActivity(this);
  }
  
  @Override
  public void onQueryResult(String url, boolean result, String extra) {
    // Views are not touched here. The overseas flag is stored and message 1014 is posted so
    // updateReportSwitch runs through AboutHandler.
    isOverseas = OverSeasManager.getInstance(this).isOverSeas();
    handler.sendEmptyMessage(1014);
  }
  
  @Override
  public void onUserAgreementClick() {
    LicenseClickUtil.jumpUserAgreementActivity(this);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 888 carries the account check for stopping the service. RESULT_OK continues the
    // stop flow through onVerifySuccess. Any other result logs the code and reason from the extras
    // (code 0 when absent) and turns the switch back off.
    if (requestCode == 888) {
      SafeIntent safeIntent = new SafeIntent(data);
      if (resultCode == Activity.RESULT_OK) {
        LogC.info(LOG_TAG, "onActivityResult check password success");
        ReportUtil.build("event_stop_wallet_verify_account").setMessage("onActivityResult check password success").report();
        if (stopServiceController != null) {
          stopServiceController.onVerifySuccess();
        }
      } else {
        int checkCode = safeIntent.getIntExtra("resultCode", 0);
        String reason = safeIntent.getStringExtra("reason");
        LogC.info(LOG_TAG, "onActivityResult checkCode:" + checkCode);
        ReportUtil.build("event_stop_wallet_verify_account").setMessage("onActivityResult checkCode:" + checkCode + ", reason" + reason).report();
        if (stopServiceController != null) {
          stopServiceController.restoreSwitchState(false);
        }
      } 
    } 
  }
  
  @Override
  public void onCheckPasswordError() {
    // A failed password check reverts the switch just like a failed activity result, while
    // onCheckPasswordSuccess below continues the stop flow.
    super.onCheckPasswordError();
    LogC.info(LOG_TAG, "onCheckPasswordError");
    ReportUtil.build("event_stop_wallet_verify_account").setMessage("onCheckPasswordError").report();
    if (stopServiceController != null) {
      stopServiceController.restoreSwitchState(false);
    }
  }
  
  @Override
  public void onCheckPasswordSuccess() {
    super.onCheckPasswordSuccess();
    LogC.info(LOG_TAG, "onCheckPasswordSuccess");
    ReportUtil.build("event_stop_wallet_verify_account").setMessage("onCheckPasswordSuccess").report();
    if (stopServiceController != null) {
      stopServiceController.onVerifySuccess();
    }
  }
  
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.open_source_tv) {
      // Taps under the same group key within 850 ms of the previous one are ignored.
      if (WalletDoubleClickUtil.isRepeatStringClickWithin("license_double_click_group_item", 850L)) {
        return;
      }
      if (AccountComonUtil.needShowFiling(this)) {
        // The URL comes from the key common_filing_url in cfg.properties. When it is null or
        // empty, a retry toast is shown instead of launching a VIEW intent.
        String filingUrl = PropertiesUtil.getProperty(this, CONFIG_FILE_NAME, "common_filing_url");
        if (TextUtils.isEmpty(filingUrl)) {
          LogC.error(LOG_TAG, "Jump filing web url is null");
          ToastManager.show(this, R.string.download_toast_service_abnormal_tryagain);
          return;
        } 
        SafeIntent jumpIntent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(filingUrl)));
        SafeStartActivityUtil.startActivity(this, jumpIntent);
      } else {
        // Opens the bundled HTML notice in the wallet's web activity, titled with the license
        // title.
        openLicenseLink(getString(R.string.open_source_license_title), OPEN_SOURCE_NOTICE_URL);
      } 
    } else {
      LogC.error(LOG_TAG, "can not reach here");
    } 
  }
  
  @Override
  public void onConfigurationChanged(Configuration config) {
    super.onConfigurationChanged(config);
    // Re-adapts the scroll view layout on each configuration change, but only where the resource
    // flag allows orientation support.
    if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
      UIUtil.adaptOrientationLayout(this, aboutScrollView, true);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme is applied before the layout is inflated, and initView must follow setContentView
    // because it finds views. The controller starts last, once the switch and its listener exist.
    super.onCreate(savedInstanceState);
    com.huawei.pay.ui.util.UiUtil.setThemeByGray(this, false);
    setContentView(R.layout.about);
    initView();
    applyElderMode();
    stopServiceController.init();
  }
  
  @Override
  public void onDestroy() {
    // The controller is released and nulled, and the switch listener is detached, so later switch
    // changes cannot reach it. The dialog is dismissed allowing state loss, because state may
    // already be saved by now.
    if (stopServiceController != null) {
      stopServiceController.release();
    }
    stopServiceController = null;
    if (stopServiceSwitch != null) {
      stopServiceSwitch.setSwitchOnCheckedChangeListener(null);
    }
    if (dialogFragment != null && dialogFragment.isAdded()) {
      dialogFragment.dismissAllowingStateLoss();
      dialogFragment = null;
    } 
    handler.removeCallbacksAndMessages(null);
    QuerySupportCondition.getInstance(getApplicationContext()).removeCallBacks();
    super.onDestroy();
  }
  
  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Controller state is only read back when the restored switch is checked.
    if (stopServiceSwitch.isSwitchChecked()) {
      stopServiceController.restoreInstanceState(savedInstanceState);
    }
  }
  
  @Override
  public void onResult(boolean isSuccess) {
    String str = TAG;
    LogC.infoWithFlag(str, "isSucess:" + isSuccess, false);
    if (stopServiceSwitch != null)
    {
      stopServiceSwitch.setSwitchChecked(isSuccess);
    }
    if (stopServiceController != null)
    {
      stopServiceController.setLoading(false);
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Lets the controller store its state; onRestoreInstanceState reads it back.
    stopServiceController.saveInstanceState(outState);
  }
  
  @Override
  public void onStop() {
    super.onStop();
    // Hides any dialog when the screen stops being visible.
    hideDialogFragment();
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Consumes only ACTION_MOVE events; down, up and other actions return false and continue to
    // the view's normal handling.
    return (event.getAction() == MotionEvent.ACTION_MOVE);
  }
  
  public final void updateReportSwitch() {
    View switchView = findViewById(R.id.report_switch);
    // This only ever hides the switch and divider; nothing shows them again during the activity's
    // life.
    if (isOverseas) {
      switchView.setVisibility(View.GONE);
      stopServiceSwitch.setDividerLineVisible(false);
    } 
  }
  
  public final void handleMessage(Message msg) {
    // Null messages and any message other than 1014 are ignored.
    if (msg == null) {
      return;
    }
    int type = msg.what;
    if (type == 1014) {
      updateReportSwitch();
    }
  }
  
  /**
   * Being static, this handler keeps no strong reference to the activity. Once the activity is
   * collected, it drops every queued message.
   */
  public static class AboutHandler extends Handler {
    public WeakReference<AboutActivity> activityRef;
    
    public AboutHandler(AboutActivity activity) {
      activityRef = new WeakReference<>(activity);
    }
    
    @Override
    public void dispatchMessage(Message msg) {
      // dispatchMessage is overridden, so each message passes the weak-reference check before
      // reaching handleMessage.
      AboutActivity activity = activityRef.get();
      if (activity == null) {
        LogC.warnWithFlag("AboutActivity", "AboutActivity weak reference activity is null.", false);
        removeCallbacksAndMessages(null);
        return;
      } 
      AboutActivity.handleActivityMessage(activity, msg);
    }
  }
  
  // Lets the static handler forward messages to the activity.
  public static void handleActivityMessage(AboutActivity activity, Message msg) {
    activity.handleMessage(msg);
  }
  
  /**
   * Styles the license and open-source text. Taps are handled by the view's touch and click
   * listeners, not by this span.
   */
  public class TextClickSpan extends ClickableSpan {
    private TextClickSpan() {}
    
    @Override
    public void onClick(View widget) {}
    
    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      ds.setUnderlineText(false);
      // The top package is checked on every draw. The settings app gets the EMUI accent colour and
      // every other case gets the wallet theme colour.
      String topPackage = SafeStartActivityUtil.getTopPackageName(BaseCommonContext.getContext());
      if (TextUtils.equals("com.android.settings", topPackage)) {
        ds.setColor(AboutActivity.this.getResources().getColor(R.color.emui_accent));
      } else {
        ds.setColor(AboutActivity.this.getResources().getColor(R.color.wallet_revision_theme_color));
      } 
      ds.setFakeBoldText(true);
    }
  }
}
