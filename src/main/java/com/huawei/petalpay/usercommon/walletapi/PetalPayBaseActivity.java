/*
 * Base FragmentActivity that the app's pages extend to get a shared title bar, dialogs, progress
 * indicators, account-freeze handling, payment-password verification and analytics plumbing.
 * onCreate rejects launch intents whose extras cannot be read and registers the page with the
 * activity managers. It then installs a base layout whose body LinearLayout receives every later
 * setContentView, and adapts the action bar, status bar and navigation bar to the device. Freeze
 * checks show a dialog keyed by an int; its buttons route the key back through
 * onAlertDialogPositiveClick, NegativeClick or KeyBack, which start unfreeze flows and end in
 * onFreezeHintDisplayFinish. Password verification starts VerifyPayPwdActivity and receives the
 * outcome as a VerifyPassEvent over EventBus, matched by a per-instance tag.
 */
package com.huawei.petalpay.usercommon.walletapi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.BiTraceDataRepository;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.bi.PetalReporter;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.dialog.CommonDialogFragmentHelper;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyForgetEvent;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.listener.ClickCallBackListener;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.popwindow.CommonNineEssenceDialog;
import com.huawei.petalpay.usercommon.base.popwindow.PSUploadDialog;
import com.huawei.petalpay.usercommon.base.popwindow.ProgressLoadingDialog;
import com.huawei.petalpay.usercommon.base.popwindow.SafetyToast;
import com.huawei.petalpay.usercommon.base.util.LicenseClickUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.PetalLinkMovementMethod;
import com.huawei.petalpay.usercommon.base.util.PetalPayFreezeHelper;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.base.util.SpanUtil;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.idcard.helper.JumpUploadIdCardHelper;
import com.huawei.petalpay.usercommon.function.idcard.helper.NineEssenceDialogHelper;
import com.huawei.petalpay.usercommon.function.security.ui.activity.PetalPayGuidePassSettingActivity;
import com.huawei.petalpay.usercommon.function.security.ui.activity.VerifyPayPwdActivity;
import com.huawei.petalpay.usercommon.ui.passwords.PayPasswordActivity;
import com.huawei.wallet.business.paychange.base.util.uiutil.RedPointDrawable;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.actionbar.HwActionBarExInterface;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwProgressDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalNavigationBarUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayActivityManager;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ReflectionUtils;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SystemBarUtils;
import com.huawei.petalpay.usercommon.walletapi.util.ThemeUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.popupwindow.CommonPopupWindow;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BaseActivity
 *
 */
public class PetalPayBaseActivity extends FragmentActivity implements ReportDataContext {

    public static final String UNBIND_CARD_EVENT_MSG = "unbind_success";

    public static final String BUSINESS_TRANSACTION_ID_KEY = "transactionId";

    /**
     * Dialog key used by startStolenLiveFaceActivity for its error dialog. It is not one of the
     * freeze keys, so closing that dialog produces no onFreezeHintDisplayFinish call.
     */
    private static final int WHAT_COMMON_ERROR = 12001;

    public static final int CERTIFICATION_ERROR_CODE_MSG_WHAT = 340000;

    /**
     * When a dialog carries this key, its negative button or the back key only hides the alert
     * dialog, and the freeze handling is skipped.
     */
    public static final int FACE_CERTIFICATE_ERROR_CODE_MSG_WHAT = 310022;

    public static final int BANK_CARD_INFO_ERROR_CODE_MSG_WHAT = 320007;

    public static final int MAX_CARDS_MSG_WHAT = 320001;

    public static final long DEFAULT_DELAY_SHOW_PROGRESS = 500;

    /**
     * Result values passed as the first argument of onFreezeHintDisplayFinish: CANCEL after a
     * negative button or back key, OK after a positive button.
     */
    public static final int UNFREEZE_HINT_CANCEL = 0;

    public static final int UNFREEZE_HINT_OK = 1;

    /**
     * Fallback display-option flag, used only when the same-named static field cannot be read from
     * ActionBar by reflection.
     */
    private static final int DISPLAY_HW_NO_SPLIT_LINE = 0x00008000;

    /**
     * Request code for PetalPayGuidePassSettingActivity, which showVerifyActivity starts instead
     * of the verify page when no payment password is set.
     */
    public static final int GUIDE_PWD_SET_REQUEST_CODE = 11000;

    /**
     * Message.what values for baseHandler. cancelProgress and cancelLayoutLoading remove pending
     * messages by these values, so each kind of delayed show can be cancelled on its own.
     */
    public static final int HANDLER_SHOW_PROGRESS = 0x3EF;

    public static final int HANDLER_SHOW_LAYOUT_LOADING = 0x3F0;

    public ActionBar mActionBar;

    public HwProgressDialogInterface progressDialog;

    public Context mContext;

    public LinearLayout parentBodyLinearLayout;

    public static final int ON_CLICK_ID = 0x457;

    public static final int TITLE_NAME_HEAD = 0x1;

    public static final int TITLE_NAME_TITLE = 0x2;

    /**
     * Updated by NetworkStateReceiver and by NetWorkBack. It starts as true, so the first
     * validated-network callback in NetWorkBack does not fire onNetworkConnected.
     */
    public boolean networkAvaliable = true;

    public static final int EMUI_10_0 = 0x15;

    /**
     * -1 means the translucent-status flag has not yet been read by reflection;
     * showTransparentStatusBar caches the value here after the first successful lookup.
     */
    private int statusBarTransparentFlag = -1;

    /**
     * Read during onCreate by setActivityWindowBg and deviceAdaptation, so a subclass must set it
     * in a field initializer or before calling super.onCreate for it to take effect.
     */
    protected boolean isNeedTransparent;

    public ProgressLoadingDialog loadingDialog;

    protected Map<String, String> mFrozenDescMap;

    /**
     * When non-empty, getFrozenDesc returns this text instead of the account manager's description
     * (except on the suspected-PS path). startStolenLiveFaceActivity also shows it in its error
     * dialog.
     */
    protected String mFrozenDesc = "";

    public static final int JUMP_CARD_LIST_MANAGEMENT_PAGE = 0x65;

    /**
     * Analytics map sent with business events. It stays null until setReportData is called or
     * makeTraceReportData loads it from the launch intent.
     */
    @ReportField
    protected LinkedHashMap<String, String> mReportData = null;

    /**
     * AspectJ static parts built once in initJoinPoints. onCreate and onBackPressed wrap them into
     * join points that they hand to ReporterAspectJ.
     */
    private static JoinPoint.StaticPart onCreateTjp;

    private static JoinPoint.StaticPart onBackPressedTjp;

    /**
     * Set by setHeadImgViewLeft. Once true, the right-icon methods stop turning home-as-up back
     * on, so the custom left icon is not replaced by the default up arrow.
     */
    private boolean hasLeftHomeView = false;

    /**
     * Records whether titleName was last stored by setTitle (TITLE) or showHead (HEAD), so
     * dealTitleText can re-apply the title through the same method.
     */
    private int titleNameType;

    private int emuiSdk;

    private boolean isDarkTheme = false;

    /**
     * Key of this page's report data in BiTraceDataRepository. It is created lazily by
     * makeTraceReportData and removed in onDestroy through clearReportData.
     */
    private String mReportDataTraceId;


    private String titleName;

    private NetworkStateReceiver mNetworkReceiver = new NetworkStateReceiver();

    private SafetyToast safetyToast;

    private CommonPopupWindow mMenuPop;

    private LinearLayout mLoadingLayout;

    /**
     * Reused list that initMenu and updateMenu clear and refill with only the visible items of the
     * PopupMenu passed in.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    private String mBusinessTransactionId;

    /**
     * Computed by updateMenu and read by setRedPointForOverFlow, so updateMenu must run first for
     * the red point to reflect the current menu.
     */
    private boolean showRedPoint = false;

    /**
     * Taken when the instance is constructed and appended to the class name in
     * getVerifyPassEventTag, so two live instances of one page class created in different
     * milliseconds receive only their own VerifyPassEvents.
     */
    private long timestamp = System.currentTimeMillis();

    /**
     * One-shot flag: setShouldNotifyLoginAgainSuccess raises it and the next onResume clears it
     * before calling onNotifyLoginAgainSuccess, so the hook fires once per request.
     */
    private boolean shouldNotifyLoginAgainSuccess = false;

    private static final int UNFREEZE_HINT_FREEZE_H5 = 1040;

    private static final int UNFREEZE_HINT_UNFREEZE_BY_FACE_DIALOG = 1011;

    private static final int UNFREEZE_HINT_STOLEN_FREEZE_TIP_DIALOG = 1010;

    private static final int UNFREEZE_HINT_JUDICIAL_ACCOUNT = 1007;

    private static final int UNFREEZE_HINT_FREEZE_ACCOUNT = 1013;

    /**
     * Last dialog created by showDialogTip or showDialogNowTip. hideAlertDialog dismisses it, and
     * onDestroy dismisses it and drops the reference.
     */
    private DialogFragment baseAlertDialog;

    /**
     * Holds the activity only weakly, so delayed progress or loading messages still queued do not
     * keep a destroyed page in memory.
     */
    private final BaseActivityHandler baseHandler = new BaseActivityHandler(this);

    /**
     * Business event names reported in onStart and onStop when non-empty; setBizReportEvent sets
     * both.
     */
    private String mEnterPageBizEvent;

    private String mLeavePageBizEvent;

    static {
        // Runs once when the class loads, before any instance exists, so onCreate can always build
        // its join point from a ready static part.
        initJoinPoints();
        PetalReporter.doInit();
    }

    @Override
    public void setTitle(int titleId) {
        // super.setTitle stores the raw string first; the CharSequence overload then overwrites it
        // with the coloured title, records titleName and shows the action bar.
        super.setTitle(titleId);
        setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title skips the bookkeeping and colouring but is still passed to super,
        // and the action bar is still shown.
        if (!TextUtils.isEmpty(title)) {
            titleName = title.toString();
            titleNameType = TITLE_NAME_TITLE;
            title = BaseActionBarUtil.setActionBarTitleColor(title, mContext);
        }
        super.setTitle(title);
        if (mActionBar != null) {
            mActionBar.show();
        }
    }

    public final void hideHead() {
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    public final void showHead(int titleId) {
        showHead(getString(titleId));
    }

    public final void showHead(CharSequence title) {
        // Unlike setTitle, this writes only to the action bar title and leaves the window title
        // alone. Empty titles and a missing action bar are ignored without any effect.
        if (mActionBar == null || TextUtils.isEmpty(title)) {
            return;
        }
        mActionBar.show();
        CharSequence titleStr = BaseActionBarUtil.setActionBarTitleColor(title, mContext);
        titleName = title.toString();
        titleNameType = TITLE_NAME_HEAD;
        mActionBar.setTitle(titleStr);
    }


    public void initActionBar() {
        try {
            // mActionBar comes from the WidgetBuilder wrapper around the platform bar. The
            // NullPointerException catch covers a failing getActionBarUtil, leaving mActionBar
            // unset.
            HwActionBarExInterface actionBarUtil = WidgetBuilder.getActionBarUtil();
            ActionBar actionBar = getActionBar();
            mActionBar = actionBarUtil.getActionBar(actionBar, this);
            // The bar starts hidden; setTitle or showHead reveal it, so pages that never set a
            // title show no bar.
            hideHead();
            if (null != mActionBar) {
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mActionBar.setHomeButtonEnabled(true);
                mActionBar.setHomeActionContentDescription(ResourceUtil.getStringId(mContext, "huaweipay_check_return"));
                emuiSdk = SystemUtil.EMUI_SDK;
                isDarkTheme = ThemeUtil.isDarkTheme(mContext);
                LogPetalPay.info(getClassName(), "BaseActivity initActionBar BuildEx="
                    + PetalPayPhoneDeviceUtil.getEmuiSdkInt() + ";" + emuiSdk + ";" + isDarkTheme, false);
                // Light themes on systems that SystemUtil places between its two version bounds
                // get the coloured bar and status bar; dark themes get a white up icon whatever
                // the version.
                if (!SystemUtil.isLessThanEMUI50() && SystemUtil.isLessThanEMUI82() && !isDarkTheme) {
                    initEmui4ActionBarAndStatusBar();
                } else if (isDarkTheme) {
                    BaseActionBarUtil.changeActionBarUpIcon2White(this);
                }
                // Runs last, so on third-party phones its background and up indicator replace
                // whatever the branches above applied.
                setThirdPhoneActionBarBackground();
            } else {
                LogPetalPay.info(getClassName(), "actionbar is null", false);
            }
        } catch (NullPointerException e) {
            LogPetalPay.info(getClassName(), " WidgetBuilder.getActionBarUtil() fail", false);
        }
    }

    @SuppressLint("NewApi")
    public final void initEmui4ActionBarAndStatusBar() {
        if (WidgetBuilder.isEmui40()) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                LogPetalPay.info(getClassName(), "BaseActivity actionBar != null", false);
                // Returns null when the running ActionBar class has no such field; the constant
                // field below is used then.
                Object displayHwNoSplitLine = ReflectionUtils.getStaticFieldObj("android.app.ActionBar", "DISPLAY_HW_NO_SPLIT_LINE");
                if (null != displayHwNoSplitLine) {
                    // The masked setDisplayOptions sets only this flag and keeps the other options.
                    actionBar.setDisplayOptions((int) displayHwNoSplitLine, (int) displayHwNoSplitLine);
                } else {
                    actionBar.setDisplayOptions(DISPLAY_HW_NO_SPLIT_LINE, DISPLAY_HW_NO_SPLIT_LINE);
                }
                actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.petal_appbar_bg, null)));
                BaseActionBarUtil.changeActionBarUpIconBlack(this);
            }
            Window window = getWindow();
            // Read reflectively; when present it lets the window draw its own status bar
            // background, which is then given the app bar colour through a reflective
            // setStatusBarColor call.
            Object object = ReflectionUtils.getStaticFieldObj("android.view.WindowManager$LayoutParams", "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
            if (object != null) {
                LogPetalPay.info(getClassName(), "BaseActivity object != null", false);
                window.addFlags((int) object);
                ReflectionUtils.invokeObjectMethod(window, "android.view.Window", "setStatusBarColor", getResources().getColor(R.color.petal_appbar_bg, null));
            }
        }
    }

    private void setThirdPhoneActionBarBackground() {
        // Only third-party phones get this treatment: the home icon is hidden and the up indicator
        // becomes a tinted icon on a plain white (light theme) or black (dark theme) bar.
        if (!PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
            return;
        }
        mActionBar.setDisplayShowHomeEnabled(false);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.cp3_actionbar_home_icon_white_normal);
        if (!ThemeUtil.isDarkTheme(this)) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, Color.BLACK);
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        } else {
            DrawableCompat.setTint(drawable, Color.WHITE);
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        // The int cast applies to the density before multiplying: a density of 2.75 becomes 2,
        // giving insets of 32 px left and right and 16 px top and bottom.
        InsetDrawable inset = new InsetDrawable(drawable, (int) UIUtil.getScreenDensity(this) * 16,
            (int) UIUtil.getScreenDensity(this) * 8, (int) UIUtil.getScreenDensity(this) * 16,
            (int) UIUtil.getScreenDensity(this) * 8);
        mActionBar.setHomeAsUpIndicator(inset);
    }

    private void baseHandlerMsg(Message msg) {
        // Runs on the thread of baseHandler's looper. SHOW_PROGRESS reads msg.obj as the dialog
        // text; SHOW_LAYOUT_LOADING reveals the overlay found in initParentView.
        switch (msg.what) {
            case HANDLER_SHOW_PROGRESS:
                showProgress((String) msg.obj);
                break;
            case HANDLER_SHOW_LAYOUT_LOADING:
                mLoadingLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private static void initJoinPoints() {
        // The signature strings describe onCreate(Bundle) and onBackPressed() of this class;
        // ReporterAspectJ receives them inside the join points made in those methods.
        Factory factory = new Factory("PetalPayBaseActivity.java", PetalPayBaseActivity.class);
        onCreateTjp = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate",
            "com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity", "android.os.Bundle", "savedInstanceState", "", "void"
        ), 357);
        onBackPressedTjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBackPressed",
            "com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity", "", "", "", "void"
        ), 2376);
    }

    public void jumpUnfreezeSelectActivity() {
        // The target activity is named only by a class-name string in this app's own package, so
        // this class needs no compile-time reference to it.
        Intent intent = new SafeIntent(new Intent());
        intent.setComponent(new ComponentName(getPackageName(),
            "com.huawei.petalpay.userapp.function.unfreeze.ui.activity.PetalPayUnfreezeSelectActivity"));
        SafeStartActivityUtil.startActivity(this, intent);
    }

    public void jumpUnfreezeSelectActivity(String tempToken, String unfreezeType) {
        LogPetalPay.info(getClassName(), "jumpUnfreezeSelectActivity unfreezeType is: " + unfreezeType);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setComponent(new ComponentName(getPackageName(),
            "com.huawei.petalpay.userapp.function.unfreeze.ui.activity.PetalPayUnfreezeSelectActivity"));
        // The temporary token is encrypted before it goes into the extra.
        // startStolenLiveFaceActivity calls this with the token from a successful face upload and
        // the type "STOLEN".
        intent.putExtra("unfreezeTempToken", PetalPayAegisAESUtil.encryptAegisPersistent(tempToken));
        intent.putExtra("unfreezeType", unfreezeType);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(VerifyForgetEvent event) {
        LogPetalPay.info(getClassName(), "base VerifyForgetEvent enter", false);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(VerifyPassEvent event) {
        if (event != null) {
            LogPetalPay.info(getClassName(), "event.getActivityTag is " + event.getActivityTag(), false);
            LogPetalPay.info(getClassName(), "event.getName is " + getVerifyPassEventTag(), false);
            if (TextUtils.equals(event.getActivityTag(), getVerifyPassEventTag())) {
                if (TextUtils.equals("type_collect_pass", event.getMessageType())) {
                    collectOrVerifySuccess(event);
                } else if (TextUtils.equals("type_collect_cancel", event.getMessageType())) {
                    cancelCollectOrVerify(event);
                } else if (TextUtils.equals("type_collect_forget", event.getMessageType())) {
                    // A verify type of 0 is reported as isReset true; every other value as false.
                    forgetPassClickResult(event.getVerifyType() == 0);
                }
            }
        }
    }

    public boolean isHwAccountFreeze() {
        // Passing null means no withdraw exemption applies, so a suspected-PS freeze always shows
        // its dialog.
        return isHwAccountFreeze(null);
    }

    /**
     * 判定帐号是否被冻结, 并根据冻结类型给出相应提示
     *
     * @return true: 被冻结, false: 未被冻结
     */
    public boolean isHwAccountFreeze(String tradeType) {
        // 司法冻结
        if (PetalPayFreezeHelper.isAccountNonFreezeJudicial(this)) {
            showJudicialFreezeDialog();
            return true;
        }
        // 疑似欺诈冻结
        if (PetalPayFreezeHelper.isAccountNonFreezeRisk(this)) {
            showFraudFreezeDialog();
            return true;
        }
        // 普通冻结
        if (PetalPayFreezeHelper.isAccountNormalFreeze(this)) {
            // Set when a withdrawal hits a suspected-PS freeze that also has other freeze reasons;
            // it makes the later dialog use the suspected-PS description from getFrozenDesc.
            boolean isSuspectedPS = false;
            // 疑似PS(普通冻结中)
            if (PetalPayFreezeHelper.isIdCardSuspectedPSFreeze(this)) {
                // Example: tradeType "withdraw", suspected PS and hasNoPsFreezeReason false
                // returns false and the withdrawal goes on. With hasNoPsFreezeReason true, and not
                // lost or only ID-expired, showFreezeDialog(true) runs and the method returns
                // true.
                if (!"withdraw".equals(tradeType)) {
                    LogPetalPay.info(getClassName(), "trade type is not withdraw, PS_SUSPECT");
                    showSuspectedPSDialog();
                    return true;
                } else {
                    if (PetalPayAccountManager.getInstance(mContext).hasNoPsFreezeReason()) {
                        isSuspectedPS = true;
                    } else {
                        LogPetalPay.info(getClassName(), "tradeType is withdraw and only PS_SUSPECT");
                        return false;
                    }
                }
            }
            // 仅证件过期
            if (PetalPayFreezeHelper.isOnlyIdCardExpiredFreeze(this)) {
                // The ID-expired dialog reports its outcome to onFreezeHintDisplayFinish with 550
                // as the what value, the same number passed as the request code for the ID upload.
                NineEssenceDialogHelper.showUnFreezeIdCardExpiredDialog(this, new CommonNineEssenceDialog.DialogCallback() {
                    /**
                     * cancel
                     */
                    @Override
                    public void onCancel() {
                        LogPetalPay.info(getClassName(), "user cancel unfreeze only idCardExpired");
                        onFreezeHintDisplayFinish(UNFREEZE_HINT_CANCEL, 550);
                    }

                    /**
                     * confirm
                     */
                    @Override
                    public void onConfirm() {
                        JumpUploadIdCardHelper.startForActivity(PetalPayBaseActivity.this, "user_info", 550);
                        onFreezeHintDisplayFinish(UNFREEZE_HINT_OK, 550);
                    }
                });
            } else {
                // 遗失模式
                if (PetalPayFreezeHelper.isAccountLost(this)) {
                    showLossDialog(isSuspectedPS);
                } else {
                    showFreezeDialog(isSuspectedPS);
                }
            }
            // Returns true as soon as a dialog has been started; the user's answer arrives later
            // through the dialog callbacks.
            return true;
        }
        return false;
    }

    /**
     * The precedence is: suspected-PS extra description mapped from the combined status reason,
     * then mFrozenDesc, then the account description, then op. Example: isSuspectedPS false,
     * mFrozenDesc empty, account description empty gives op, the resource tip.
     */
    private String getFrozenDesc(String op, boolean isSuspectedPS) {
        if (isSuspectedPS) {
            Map<String, String> extraFrozenDescMap = PetalPayAccountManage.getInstance().getExtraFrozenDescMap();
            String allStatusReason = PetalPayAccountManager.getInstance(this).getAllAccountStatusReasonForSuspectedPS();
            // An empty or missing extra map, or no entry for the reason, falls back to op rather
            // than to mFrozenDesc.
            String reason = MapUtil.isEmpty(extraFrozenDescMap) ? "" : extraFrozenDescMap.get(allStatusReason);
            return TextUtils.isEmpty(reason) ? op : reason;
        }
        if (!TextUtils.isEmpty(mFrozenDesc)) {
            return mFrozenDesc;
        }
        String frozenDesc = PetalPayAccountManage.getInstance().getFrozenDesc();
        return TextUtils.isEmpty(frozenDesc) ? op : frozenDesc;
    }

    private void onBackArrowClicked() {
        LogPetalPay.debug(getClassName(), "onBackArrowClicked...", false);
        onBackPressed();
    }

    @Override
    @ReportEvent(actionType = 1, event = "onBack")
    public void onBackPressed() {
        // The report call is in finally, so the back event is recorded even when
        // super.onBackPressed throws.
        JoinPoint joinPoint = Factory.makeJP(onBackPressedTjp, this, this);
        try {
            super.onBackPressed();
        } finally {
            ReporterAspectJ.aspectOf().onCustomEvent(joinPoint);
        }
    }

    @TargetApi(20)
    private void measureSpacing() {
        // Called from deviceAdaptation only above a SystemUtil version bound; the window
        // attributes are passed on to UIUtil.
        UIUtil.setDisplaySideMode(getWindow().getAttributes());
    }

    public void onNetworkConnected() {
    }

    public void onNetworkDisconnected() {
    }

    public class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            // The connection state is read again from NetworkUtil rather than from the intent, and
            // the matching hook fires on every broadcast, even when the state has not changed.
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            LogPetalPay.info(getClassName(), "NetworkStateReceiver:" + intent.getAction(), false);
            if (NetworkUtil.isNetworkConnected(PetalPayBaseActivity.this)) {
                networkAvaliable = true;
                PetalPayBaseActivity.this.onNetworkConnected();
            } else {
                networkAvaliable = false;
                PetalPayBaseActivity.this.onNetworkDisconnected();
            }
        }
    }

    public void initParentView() {
        LogPetalPay.info(getClassName(), "BaseActivity initParentView", false);
        // Calls super directly so the base layout replaces the window content even if a body from
        // an earlier call exists; the overrides below would nest it inside that body instead.
        super.setContentView(R.layout.petalpay_base_main_layout);
        mLoadingLayout = (LinearLayout) findViewById(R.id.petalpay_progress_bar_layout);
        parentBodyLinearLayout = (LinearLayout) findViewById(R.id.base_main_body_linearlayout);
        initActionBar();
    }

    @Override
    public final void setContentView(View view) {
        // After initParentView, page content replaces the body's children and the toolbar and
        // loading overlay stay around it; before that, the platform behaviour applies.
        if (parentBodyLinearLayout != null) {
            parentBodyLinearLayout.removeAllViews();
            parentBodyLinearLayout.addView(view);
            parentBodyLinearLayout.setVisibility(View.VISIBLE);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        if (parentBodyLinearLayout != null) {
            parentBodyLinearLayout.removeAllViews();
            LayoutInflater.from(this).inflate(layoutResID, parentBodyLinearLayout);
            parentBodyLinearLayout.setVisibility(View.VISIBLE);
        } else {
            super.setContentView(layoutResID);
        }
    }

    public final void removeBodyViews() {
        if (parentBodyLinearLayout != null) {
            parentBodyLinearLayout.removeAllViews();
        }
    }

    @Override
    public Resources getResources() {
        // Example: with a large system font scale and elder mode closed, fontScale becomes 1.45;
        // otherwise it is the system FONT_SCALE, defaulting to 1.0. The configuration is updated
        // on every call.
        Resources resources = super.getResources();
        // The base context is null before attachBaseContext, and resources may be requested that
        // early, so the font adjustment is skipped then.
        if (getBaseContext() == null) {
            LogPetalPay.error(getClassName(), "getResources base context is null", false);
            return resources;
        }
        /*校验字体，如果不是系统放大字体，则返回自带的字体*/
        if (!UITool.isLargeFontScale()) {
            return resources;
        }
        /*放大字体*/
        Configuration configuration = resources.getConfiguration();
        float scale = UITool.isElderModeClosed() ? 1.45F
            : Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1.0F);
        configuration.fontScale = scale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public boolean isShowingProgress() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void showProgress(@StringRes int resId) {
        showProgress(getString(resId), false, null);
    }

    public void showProgress(String msg) {
        showProgress(msg, false, null);
    }

    /**
     * A dialog already showing is reused and only its message and cancel settings change;
     * otherwise a new dialog is built and replaces the reference. Touching outside never cancels
     * it.
     */
    public void showProgress(String msg, boolean cancellable, DialogInterface.OnCancelListener
        cancelListener) {
        if (isFinishing()) {
            return;
        }
        if (null != progressDialog && isShowingProgress()) {
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancellable);
            if (cancelListener != null) {
                progressDialog.setOnCancelListener(cancelListener);
            }
        } else {
            progressDialog = WidgetBuilder.createProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancellable);
            if (cancelListener != null) {
                progressDialog.setOnCancelListener(cancelListener);
            }
            progressDialog.show();
        }
    }

    /**
     * The dialog appears only after the delay; cancelProgress within that window removes the
     * queued message, so a fast operation never flashes a dialog.
     */
    public void showProgress(final String msg, long delayed) {
        LogPetalPay.info(getClassName(), "showProgress delay " + delayed, false);
        Message message = Message.obtain();
        message.what = HANDLER_SHOW_PROGRESS;
        message.obj = msg;
        baseHandler.sendMessageDelayed(message, delayed);
    }

    public void cancelProgress() {
        // The pending delayed show is removed first, so a message still queued cannot open a
        // dialog after the cancel.
        baseHandler.removeMessages(HANDLER_SHOW_PROGRESS);
        if (isFinishing() || !isShowingProgress()) {
            return;
        }
        // The reference is cleared so the next showProgress creates a fresh dialog. A finishing
        // page keeps its dialog until onDestroy dismisses it.
        progressDialog.dismiss();
        progressDialog = null;
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        // One ProgressLoadingDialog per page is reused across calls until cancelLoading clears it.
        // It can never be cancelled by the user.
        if (null == loadingDialog) {
            loadingDialog = new ProgressLoadingDialog(this);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void cancelLoading() {
        if (isFinishing()) {
            return;
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isShowingLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The create event is reported before super.onCreate, so it is recorded even for pages
        // that finish immediately below.
        ReporterAspectJ.aspectOf().onActivityOnCreate(Factory.makeJP(onCreateTjp, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        registerToTraceMap();
        mContext = getApplicationContext();
        safetyToast = new SafetyToast(this);

        // Pages with unreadable extras finish here and skip activity-manager registration, layout
        // and bar setup.
        if (checkIntent4Ddos(this.getIntent())) {
            finish();
            return;
        }
        // The order matters: initParentView creates the body and action bar before the bar setup
        // reads them, and deviceAdaptation runs last because it pads the body and overrides
        // earlier status-bar colours.
        PetalPayActivityManager.getManager().addActivity(this);
        UITool.addActivityToManager(this);
        UIUtil.initActionBar(this); // 初始化标题
        UIUtil.setActivityWindowBg(this, isNeedTransparent);
        initParentView();
        initStatusBarAndNavigationBar();
        initBusinessTransactionId();
        deviceAdaptation();
    }

    private void initStatusBarAndNavigationBar() {
        initNovaThemeActionBarAndStatusBar();
        initOOBENavigationBar();
    }


    /**
     * Reading any extra forces Android to unparcel the whole extras bundle, so malformed content
     * throws here instead of later inside page code. A null intent or any Throwable counts as bad
     * and the page is finished.
     */
    private boolean checkIntent4Ddos(Intent intent) {
        boolean hasIntentBomb = true;
        if (intent == null) {
            LogPetalPay.error(this.getClassName(), "checkIntent4Ddos: intent is null");
        } else {
            try {
                /*这行代码是为了解出intent放置的可能，若内部放有炸弹则会异常*/
                intent.getStringExtra("DDOS_ANYTHING");
                hasIntentBomb = false;
            } catch (Throwable e) {
                LogPetalPay.error(this.getClassName(), "checkIntent4Ddos, has Exception");
            }
        }
        if (hasIntentBomb) {
            LogPetalPay.error(this.getClassName(), "checkIntent4Ddos，hasIntentBomb");
        }
        return hasIntentBomb;
    }

    @SuppressLint("NewApi")
    public final void initNovaThemeActionBarAndStatusBar() {
        // Applies only when WidgetBuilder.isIsNova() is true and the theme is light: white action
        // bar, black up icon and a white status bar set reflectively.
        if (!WidgetBuilder.isIsNova() || ThemeUtil.isDarkTheme(mContext)) {
            return;
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            LogPetalPay.info(this.getClassName(), "initNovaThemeActionBarAndStatusBar() actionBar != null", false);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.petal_white, null)));
            BaseActionBarUtil.changeActionBarUpIconBlack(this);
        }

        Window window = getWindow();
        Object object = ReflectionUtils.getStaticFieldObj("android.view.WindowManager$LayoutParams",
            "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
        if (object != null) {
            LogPetalPay.info(this.getClassName(), "initNovaThemeActionBarAndStatusBar()  object != null", false);
            window.addFlags((int) object);
            ReflectionUtils.invokeObjectMethod(
                window, "android.view.Window", "setStatusBarColor",
                getResources().getColor(R.color.petal_white, null));
        }
    }

    @Override
    public void onStart() {
        // Reported before super.onStart with the current report data; nothing is sent while no
        // enter event has been set.
        if (!TextUtils.isEmpty(mEnterPageBizEvent)) {
            BusinessBiUtil.report(this, getClassName(), mEnterPageBizEvent, getReportData());
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (!TextUtils.isEmpty(mLeavePageBizEvent)) {
            BusinessBiUtil.report(this, getClassName(), mLeavePageBizEvent, getReportData());
        }
        super.onStop();
    }

    @Override
    public void startActivity(Intent intent) {
        // All four launch overloads pass the intent through wrapIntent before the platform call,
        // so every launch made through this activity gets the same treatment.
        wrapIntent(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        wrapIntent(intent);
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        wrapIntent(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        wrapIntent(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onResume() {
        super.onResume();
        // reportResume runs after super.onResume; an open overflow popup is closed so it does not
        // survive returning to the page.
        reportResume();
        if (mMenuPop != null) {
            mMenuPop.closeMenuPop();
        }
        if (shouldNotifyLoginAgainSuccess) {
            shouldNotifyLoginAgainSuccess = false;
            onNotifyLoginAgainSuccess();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After the platform applies the new configuration, the system language is applied to this
        // activity's configuration again.
        SystemBaseUtil.applySysLanguageToConfig(this);
    }

    /**
     * Two reflective static calls fetch the primary colour and then the suggested foreground
     * style. Any null result gives white; callers compare the result with Color.TRANSPARENT (0) to
     * choose the black drawable.
     */
    private int getEmui4SuggestionColor() {
        // EMUI40
        if (WidgetBuilder.isEmui40()) {
            Class[] args = {Context.class};
            Object primaryColorAndroidObj = ReflectionUtils.invokeStaticMethod(BaseActionBarUtil.IMMERSION_STYLE_CLASSNAME,
                "getPrimaryColor", args, new Object[]{this});
            if (primaryColorAndroidObj != null) {
                int primaryColor = (int) primaryColorAndroidObj;
                Object forgroundColorStyleAndroidObj = ReflectionUtils.invokeStaticMethod(BaseActionBarUtil.IMMERSION_STYLE_CLASSNAME,
                    "getSuggestionForgroundColorStyle", primaryColor);
                if (forgroundColorStyleAndroidObj != null) {
                    return (int) forgroundColorStyleAndroidObj;
                }
            }
            return Color.WHITE;
        }
        return Color.WHITE;
    }

    public final void hideHeadImgViewRight(int whiteDrawableId, final int blackDrawableId,
                                           View.OnClickListener clickListener) {
        try {
            if (this.mActionBar == null) {
                return;
            }
            // Third-party phones keep their own bar set up in initActionBar and are never given
            // end icons.
            if (PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
                return;
            }
            // Home-as-up is turned off while the end icon changes and turned back on at the end,
            // unless a custom left icon was set.
            this.mActionBar.setDisplayHomeAsUpEnabled(false);
            HwActionBarExInterface actionBarUtil = WidgetBuilder.getActionBarUtil();

            int suggestionColor = getEmui4SuggestionColor();
            if (suggestionColor == Color.TRANSPARENT) {
                // Same setEndIcon call as setHeadImgViewRight but with false as the second
                // argument and without the tinting.
                actionBarUtil.setEndIcon(this.mActionBar, false, this.getResources().getDrawable(blackDrawableId),
                    clickListener);
            } else {
                actionBarUtil.setEndIcon(this.mActionBar, false, this.getResources().getDrawable(whiteDrawableId),
                    clickListener);
            }
            if (!isDarkTheme) {
                BaseActionBarUtil.changeActionBarRightIconBlack(this);
            } else {
                BaseActionBarUtil.changeActionBarRightIconWhite(this);
            }
            if (mActionBar != null && !hasLeftHomeView) {
                this.mActionBar.setDisplayHomeAsUpEnabled(true);
                this.mActionBar.setHomeButtonEnabled(true);
                // The title is re-applied only when SystemUtil is not below its version bound,
                // using the method recorded in titleNameType.
                if (!TextUtils.isEmpty(titleName) && !SystemUtil.isLessThanEMUI82()) {
                    if (titleNameType == TITLE_NAME_TITLE) {
                        this.setTitle(titleName);
                    } else if (!TextUtils.isEmpty(titleName)) {
                        this.showHead(titleName);
                    }
                }
            }
        } catch (IllegalStateException e) {
            LogPetalPay.error(getClassName(), "hideHeadImgViewRight IllegalStateException ", false);
        }
    }

    public final void setHeadImgViewRight(int whiteDrawableId, int blackDrawableId,
                                          View.OnClickListener clickListener) {
        LogPetalPay.error(getClassName(), "WebViewActivity setHeadImgViewRight.", false);
        if (this.mActionBar == null) {
            return;
        }
        if (PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
            return;
        }
        int defaultId = R.drawable.ic_action_bar_overflow_btn;
        // When the SystemUtil OS check holds and either id is the default overflow icon, both ids
        // are swapped for the newer overflow drawable.
        if (SystemUtil.isHarmonyOS()
            && (defaultId == whiteDrawableId || defaultId == blackDrawableId)) {
            whiteDrawableId = R.drawable.ic_action_bar_overflow_btn_new;
            blackDrawableId = R.drawable.ic_action_bar_overflow_btn_new;
        }
        try {
            this.mActionBar.setDisplayHomeAsUpEnabled(false);
            HwActionBarExInterface actionBarUtil = WidgetBuilder.getActionBarUtil();
            // Both ids zero sets a null start icon with the listener and returns early, skipping
            // tint, theme colouring and the home-as-up reset.
            if (whiteDrawableId == 0 && blackDrawableId == 0) {
                LogPetalPay.info(getClassName(), "BaseActivity whiteDrawableId", false);
                actionBarUtil.setStartIcon(this.mActionBar, true, null, clickListener);
                return;
            }
            int suggestionColor = getEmui4SuggestionColor();
            Drawable blackDrawable = getResources().getDrawable(blackDrawableId);
            Drawable whiteDrawable = getResources().getDrawable(whiteDrawableId);
            // Above the SystemUtil version bound both drawables are tinted with the primary
            // colour, so only the choice of drawable depends on the suggestion colour.
            if (!SystemUtil.isLessThanEMUI100()) {
                DrawableCompat.setTint(blackDrawable, getResources().getColor(R.color.emui_color_primary));
                DrawableCompat.setTint(whiteDrawable, getResources().getColor(R.color.emui_color_primary));
            }
            if (suggestionColor == Color.TRANSPARENT) {
                actionBarUtil.setEndIcon(this.mActionBar, true, blackDrawable, clickListener);
            } else {
                actionBarUtil.setEndIcon(this.mActionBar, true, whiteDrawable, clickListener);
            }
            if (!isDarkTheme) {
                BaseActionBarUtil.changeActionBarRightIconBlack(this);
            } else {
                BaseActionBarUtil.changeActionBarRightIconWhite(this);
            }
            if (mActionBar != null && !hasLeftHomeView) {
                this.mActionBar.setDisplayHomeAsUpEnabled(true);
                this.mActionBar.setHomeButtonEnabled(true);
                dealTitleText();
            }
        } catch (IllegalStateException e) {
            LogPetalPay.error(getClassName(), "setHeadImgViewRight IllegalStateException ", false);
        }
    }

    public final void setHeadImgViewLeft(int whiteDrawableId, final int blackDrawableId, View.OnClickListener clickListener) {
        LogPetalPay.info(getClassName(), "setHeadImgViewLeft", false);
        // Third-party phones take a separate path that draws the icon as the home-as-up indicator
        // instead of a start icon.
        if (this.mActionBar == null) {
            LogPetalPay.info(getClassName(), "setHeadImgViewLeft mActionBar is null", false);
            return;
        } else if (PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
            setThirdPhoneActionBarIcon(whiteDrawableId, blackDrawableId);
            return;
        }
        this.mActionBar.setDisplayHomeAsUpEnabled(false);
        HwActionBarExInterface actionBarUtil = WidgetBuilder.getActionBarUtil();
        // Both ids zero means the default cancel icon: tinted above the version bound, otherwise
        // coloured afterwards to match the theme.
        if (whiteDrawableId == 0 && blackDrawableId == 0) {
            if (!SystemUtil.isLessThanEMUI100()) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.cp3_ic_cancel);
                drawable = DrawableCompat.wrap(drawable);
                if (drawable != null) {
                    DrawableCompat.setTint(drawable, getResources().getColor(R.color.emui_color_primary));
                }
                actionBarUtil.setStartIcon(this.mActionBar, true, drawable, clickListener);
            } else {
                actionBarUtil.setStartIcon(this.mActionBar, true, this.getResources().getDrawable(R.drawable.cp3_ic_cancel),
                    clickListener);
                if (!isDarkTheme) {
                    BaseActionBarUtil.changeActionBarIcon1Black(this);
                } else {
                    BaseActionBarUtil.changeActionBarIcon1White(this);
                }
            }
            // Recorded so later setHeadImgViewRight, hideHeadImgViewRight and initMenu calls leave
            // home-as-up off and keep this icon.
            hasLeftHomeView = true;
            return;
        }
        int suggestionColor = getEmui4SuggestionColor();
        LogPetalPay.info(getClassName(), "setHeadImgViewLeft suggestionColor = " + suggestionColor, false);
        if (suggestionColor == Color.TRANSPARENT) {
            actionBarUtil.setStartIcon(this.mActionBar, true, this.getResources().getDrawable(blackDrawableId),
                clickListener);
        } else {
            actionBarUtil.setStartIcon(this.mActionBar, true, this.getResources().getDrawable(whiteDrawableId),
                clickListener);
        }
        hasLeftHomeView = true;
    }

    /**
     * The first id is used on the light theme, falling back to the cancel icon; the second on the
     * dark theme, where zero means a white-tinted cancel icon. A null drawable leaves the current
     * indicator in place.
     */
    private void setThirdPhoneActionBarIcon(int drawableId, int wtDrawableId) {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        Drawable drawable;
        if (!isDarkTheme) {
            drawable = ContextCompat.getDrawable(this,
                drawableId == 0 ? R.drawable.cp3_ic_cancel : drawableId);
        } else {
            if (wtDrawableId == 0) {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cp3_ic_cancel);
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(DrawableCompat.wrap(drawable), Color.WHITE);
            } else {
                drawable = ContextCompat.getDrawable(this, wtDrawableId);
            }
        }
        if (drawable == null) {
            return;
        }
        // Same inset arithmetic as setThirdPhoneActionBarBackground: density 3.0 gives 48 px
        // sideways and 24 px vertically.
        InsetDrawable inset = new InsetDrawable(drawable, (int) UIUtil.getScreenDensity(this) * 16,
            (int) UIUtil.getScreenDensity(this) * 8, (int) UIUtil.getScreenDensity(this) * 16,
            (int) UIUtil.getScreenDensity(this) * 8);
        mActionBar.setHomeAsUpIndicator(inset);
    }

    private void dealTitleText() {
        if (!TextUtils.isEmpty(titleName) && !SystemUtil.isLessThanEMUI82()) {
            if (titleNameType == TITLE_NAME_TITLE) {
                this.setTitle(titleName);
            } else if (!TextUtils.isEmpty(titleName)) {
                this.showHead(titleName);
            }
        }
    }

    private void setWindowBackGroudThird() {
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.emui_color_subbg)));
    }

    /**
     * Light theme gets dark status-bar icons, layout under the bar and body padding of one
     * status-bar height. The dark theme pads one height as well.
     */
    private void setThirdPhoneStatusBarLightMode() {
        View decor = getWindow().getDecorView();
        if (!ThemeUtil.isDarkTheme(this)) {
            decor.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.WHITE);
            if (parentBodyLinearLayout != null) {
                // Because LAYOUT_FULLSCREEN lets content draw under the status bar, the body is
                // pushed down by the bar height; this replaces any padding the body had.
                parentBodyLinearLayout.setPadding(0, SystemBarUtils.getStatusBarHeight(this), 0, 0);
            }
        } else {
            decor.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.BLACK);
            if (parentBodyLinearLayout != null) {
                parentBodyLinearLayout.setPadding(0, SystemBarUtils.getStatusBarHeight(this), 0, 0);
            }
        }
    }

    private void deviceAdaptation() {
        // Runs from onCreate after initParentView, so the body that
        // setThirdPhoneStatusBarLightMode pads already exists.
        if (!SystemUtil.isLessThanEMUI100()) {
            measureSpacing();
        }

        // Transparent pages on third-party phones keep their own window background and bars.
        if (PetalPayPhoneDeviceUtil.isThirdPartyPhone() && !isNeedTransparent) {
            setThirdPhoneStatusBarLightMode();
            setWindowBackGroudThird();
            PetalNavigationBarUtil.setNavigationBarThirdColor(this, Color.TRANSPARENT);
        }
        Window window = getWindow();
        // 手机挖孔屏适配
        UIUtil.setFullScreenWindowLayoutInDisplayCutout(window, false);
        // Pages on devices whose Build.BRAND equals this value, ignoring case, get the third-party
        // status bar and a transparent navigation bar only when transparent.
        if ("KRETA".equalsIgnoreCase(Build.BRAND)) {
            if (isNeedTransparent) {
                setThirdPhoneStatusBarLightMode();
                PetalNavigationBarUtil.setNavigationBarThirdColor(this, Color.TRANSPARENT);
            }
        }
    }

    private boolean isFreezeWhat(int what) {
        // 1040 and 1051 are absent, so dialogs with those keys never reach
        // onFreezeHintDisplayFinish.
        return what == UNFREEZE_HINT_JUDICIAL_ACCOUNT || what == UNFREEZE_HINT_FREEZE_ACCOUNT
            || what == 1050 || what == UNFREEZE_HINT_STOLEN_FREEZE_TIP_DIALOG
            || what == UNFREEZE_HINT_UNFREEZE_BY_FACE_DIALOG;
    }

    private void dealFreezeWhatOnPositiveClick(int what) {
        // Key 1010 goes to face verification for a stolen freeze and to the unfreeze selection
        // otherwise; 1011 always goes to the selection; 1050 opens the ID upload with request code
        // 550.
        if (what == UNFREEZE_HINT_STOLEN_FREEZE_TIP_DIALOG) {
            if (PetalPayFreezeHelper.isAccountStolenFreeze(this)) {
                startStolenLiveFaceActivity();
            } else {
                jumpUnfreezeSelectActivity();
            }
        } else if (what == UNFREEZE_HINT_UNFREEZE_BY_FACE_DIALOG) {
            jumpUnfreezeSelectActivity();
        } else if (what == 1050) {
            JumpUploadIdCardHelper.startForActivity(this,
                "user_info", 550);
        } else if (what == UNFREEZE_HINT_JUDICIAL_ACCOUNT) {
            // Keys 1007 and 1013 need the network for the web page; offline a toast is shown
            // instead.
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                showSafeToast(getString(R.string.petalpay_network_fail));
            } else {
                PetalPayFreezeHelper.jumpFreezeH5Page(this, what);
            }
        } else if (what == UNFREEZE_HINT_FREEZE_ACCOUNT) {
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                showSafeToast(getString(R.string.petalpay_network_fail));
            } else {
                PetalPayFreezeHelper.jumpFreezeH5Page(this, what);
            }
        }
        // The OK result is reported even when the offline toast replaced the navigation.
        if (isFreezeWhat(what)) {
            onFreezeHintDisplayFinish(UNFREEZE_HINT_OK, what);
        }
        // Key 1040 closes the page after the positive button.
        if (what == UNFREEZE_HINT_FREEZE_H5) {
            finish();
        }
    }

    /**
     * base handling of the alert dialog's positive click
     *
     * @param what from alert dialog
     */
    @CallSuper
    public void onAlertDialogPositiveClick(int what) {
        // Overrides handling their own keys must call super, or freeze keys lose their navigation
        // and the onFreezeHintDisplayFinish call.
        dealFreezeWhatOnPositiveClick(what);
    }

    /**
     * base handling of the alert dialog's negative click
     *
     * @param what from alert dialog
     */
    @CallSuper
    public void onAlertDialogNegativeClick(int what) {
        // The dialog is already dismissed by the listener before this runs; hideAlertDialog
        // dismisses it again via baseAlertDialog.
        if (what == FACE_CERTIFICATE_ERROR_CODE_MSG_WHAT) {
            hideAlertDialog();
            return;
        }
        if (isFreezeWhat(what)) {
            onFreezeHintDisplayFinish(UNFREEZE_HINT_CANCEL, what);
        }
    }

    /**
     * base handling of the back key on the alert dialog
     *
     * @param what from alert dialog
     */
    @CallSuper
    public void onAlertDialogKeyBack(int what) {
        if (what == FACE_CERTIFICATE_ERROR_CODE_MSG_WHAT) {
            hideAlertDialog();
            return;
        }
        if (isFreezeWhat(what)) {
            onFreezeHintDisplayFinish(UNFREEZE_HINT_CANCEL, what);
        }
    }

    /**
     * Empty hook. result is UNFREEZE_HINT_OK or UNFREEZE_HINT_CANCEL; what is the dialog key, or
     * 550 from the ID-expired dialog in isHwAccountFreeze.
     */
    public void onFreezeHintDisplayFinish(int result, int what) {
    }

    /**
     * Called on resume after setShouldNotifyLoginAgainSuccess
     */
    public void onNotifyLoginAgainSuccess() {
        // The base version only logs; subclasses override it to refresh after a repeated login.
        LogPetalPay.info(getClassName(), "onNotifyLoginAgainSuccess");
    }

    public void tryToUnfreeze() {
        // Unlike isHwAccountFreeze, suspected PS is checked before normal freeze, and a stolen
        // freeze starts face verification at once without a dialog. An account with no freeze
        // shows the update-version toast.
        LogPetalPay.info(getClassName(), "tryToUnfreeze");
        if (PetalPayFreezeHelper.isAccountNonFreezeJudicial(this)) {
            showJudicialFreezeDialog();
        } else if (PetalPayFreezeHelper.isAccountNonFreezeRisk(this)) {
            showFraudFreezeDialog();
        } else if (PetalPayFreezeHelper.isIdCardSuspectedPSFreeze(this)) {
            showSuspectedPSDialog();
        } else if (PetalPayFreezeHelper.isAccountStolenFreeze(this)) {
            startStolenLiveFaceActivity();
        } else if (PetalPayFreezeHelper.isOnlyIdCardExpiredFreeze(this)) {
            showIdCardUnfreezeDialog();
        } else if (PetalPayFreezeHelper.isAccountNormalFreeze(this)) {
            jumpUnfreezeSelectActivity();
        } else {
            showToast(R.string.petalpay_update_version_hint);
            LogPetalPay.error(getClassName(), "account is not freeze");
        }
    }

    public void initMenu(PopupMenu pop, int menuDrawableId,
                         CommonPopupWindow.CommonPopupWinCallBack callBack) {
        // The popup is built once from the visible items; later calls only refresh its items.
        // Either way the overflow icon is then installed with topImgRightClick.
        if (mMenuPop == null) {
            menuItems.clear();
            for (int item = 0; item < pop.getMenu().size(); item++) {
                if (pop.getMenu().getItem(item).isVisible()) {
                    menuItems.add(pop.getMenu().getItem(item));
                }
            }
            mMenuPop = new CommonPopupWindow(this, callBack);
            mMenuPop.initMenuPop(menuItems, menuItems.size());
        } else {
            updateMenu(pop);
        }
        setHeadImgViewRight(menuDrawableId, menuDrawableId, topImgRightClick);
    }

    public void hideMenu(int menuDrawableId) {
        hideHeadImgViewRight(menuDrawableId, menuDrawableId, null);
    }

    public void updateMenu(PopupMenu pop) {
        // The red point turns on when any item has an icon, visible or not.
        showRedPoint = false;
        if (mMenuPop != null) {
            menuItems.clear();
            for (int i = 0; i < pop.getMenu().size(); i++) {
                MenuItem item = pop.getMenu().getItem(i);
                if (item.isVisible()) {
                    menuItems.add(pop.getMenu().getItem(i));
                }
                if (item.getIcon() != null) {
                    showRedPoint = true;
                }
            }
            mMenuPop.updateMenuPop(menuItems);
        }
    }

    public void setRedPointForOverFlow(int overFlowIconId) {
        LogPetalPay.info(getClassName(), "setRedPointForOverFlow", false);
        // The overflow icon is replaced under the same SystemUtil OS check used in
        // setHeadImgViewRight, whatever id was passed.
        if (SystemUtil.isHarmonyOS()) {
            overFlowIconId = R.drawable.ic_action_bar_overflow_btn_new;
        }
        try {
            if (null != this.mActionBar) {
                HwActionBarExInterface actionBarUtil = WidgetBuilder.getActionBarUtil();
                Drawable drawable = getResources().getDrawable(overFlowIconId);
                if (!SystemUtil.isLessThanEMUI100()) {
                    DrawableCompat.setTint(drawable, getResources().getColor(R.color.emui_color_primary));
                }
                // The icon is wrapped so the red point draws over it; showRedPoint comes from the
                // last updateMenu.
                RedPointDrawable redPointDrawable = RedPointDrawable.wrap(this, drawable);
                redPointDrawable.setPointVisible(showRedPoint);
                actionBarUtil.setEndIcon(this.mActionBar, true, redPointDrawable, topImgRightClick);
            }
            // The theme colouring runs even when there is no action bar.
            if (!ThemeUtil.isDarkTheme(this)) {
                BaseActionBarUtil.changeActionBarRightIconBlack(this);
            } else {
                BaseActionBarUtil.changeActionBarRightIconWhite(this);
            }
        } catch (IllegalStateException e) {
            LogPetalPay.error(getClassName(), "setRedPointForOverFlow IllegalStateException ", false);
        }
    }

    /**
     * 设置右上角图标和点击事件
     */
    View.OnClickListener topImgRightClick = new View.OnClickListener() {
        private final JoinPoint.StaticPart onClickTjp;

        {
            // The join point static part is built once per listener instance, and each click wraps
            // it with the clicked view for ReporterAspectJ.
            Factory factory = new Factory("PetalPayBaseActivity.java", getClass());
            onClickTjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity$1",
                "android.view.View", "v", "", "void"), 1973);
        }


        /**
         * @param view 参数
         */
        @Override
        @HAInstrumented
        public void onClick(View view) {
            JoinPoint joinPointThis = Factory.makeJP(onClickTjp, this, this, view);
            try {
                // Does nothing until initMenu has built the popup; the report and click
                // instrumentation still run in finally.
                if (mMenuPop != null) {
                    mMenuPop.showMenuPop(view);
                }
            } finally {
                ReporterAspectJ.aspectOf().onClickEvent(joinPointThis);
                ViewClickInstrumentation.clickOnView(view);
            }

        }
    };

    /**
     * logout再登录后调用
     */
    public void setShouldNotifyLoginAgainSuccess() {
        this.shouldNotifyLoginAgainSuccess = true;
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is routed to onBackPressed, yet super and the instrumentation still run
        // and super's return value is returned.
        if (android.R.id.home == item.getItemId()) {
            onBackArrowClicked();
        }
        boolean ret = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return ret;
    }

    /**
     * 初始化businessTransactionId
     */
    private void initBusinessTransactionId() {
        // Read once in onCreate and forwarded to the verify page in showVerifyActivity; it is null
        // when the extra is absent.
        mBusinessTransactionId = new SafeIntent(this.getIntent()).getStringExtra(BUSINESS_TRANSACTION_ID_KEY);
    }

    @Override
    public void onDestroy() {
        // Dialogs still showing are dismissed so the window is not leaked when the page goes away.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (baseAlertDialog != null) {
            // Only a dialog still attached and visible is dismissed, with state loss allowed since
            // the state may already be saved.
            if (baseAlertDialog.isAdded() && !baseAlertDialog.isHidden()) {
                baseAlertDialog.dismissAllowingStateLoss();
            }
            baseAlertDialog = null;
        }
        // showVerifyActivity registers with EventBus lazily, so the check avoids unregistering a
        // page that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        PetalPayActivityManager.getManager().removeActivity(this);
        UITool.removeActivityFromManager(this);
        // Removes this page's entry from BiTraceDataRepository so the trace map does not keep data
        // for destroyed pages.
        clearReportData();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogPetalPay.info(getClassName(), " Heart client operation onPause() ", false);
        // Unlike business events, pause and resume reports carry no report data.
        BusinessBiUtil.reportPause(this, getClassName(), null);
    }

    public void reportResume() {
        LogPetalPay.info(getClassName(), " Heart client operation onResume() ", false);
        BusinessBiUtil.reportResume(this, getClassName(), null);
    }

    /**
     * reportClickForBiz
     *
     * @param bizEvent bizEvent
     */
    public void reportClickForBiz(String bizEvent) {
        BusinessBiUtil.report(this, getClassName(), bizEvent, getReportData());
    }

    public void showSecureToast(String msg) {
        SecureKeyboardUtil.showOpenDialog(this, msg);
    }

    public void showSecureToast(int msgStrId) {
        SecureKeyboardUtil.showOpenDialog(this, msgStrId);
    }

    public void setLicenseTextColor(TextView textView, ClickCallBackListener listener, String content,
                                    String... clickTexts) {
        // Null or empty content, by StringUtil's check with its second argument true, leaves the
        // TextView unchanged.
        if (StringUtil.isEmpty(content, true)) {
            return;
        }
        PetalLinkMovementMethod movementMethod = PetalLinkMovementMethod.getInstance();
        movementMethod.setClickColor(getApplication().getResources().getColor(R.color.wt_license_click_h5));
        textView.setMovementMethod(movementMethod);
        int clickColor = getApplication().getResources().getColor(R.color.wallet_revision_theme_color);
        SpannableString spannable = new SpannableString(content);
        // Each click text is made bold and clickable in the same SpannableString; clicks reach the
        // listener through LicenseClickUtil.
        SpanUtil.makeTextBold(spannable, clickTexts);
        SpanUtil.makeTextClickable(spannable, clickColor, new LicenseClickUtil.TvAgreeClickListener(listener),
            clickTexts);
        textView.setText(spannable);
    }

    /**
     * 显示弹窗
     *
     * @param dialogKey      弹窗类型
     * @param title          弹窗标题
     * @param content        弹窗内容
     * @param positiveButton 确定按钮标题
     * @param negativeButton 取消按钮标题
     * @param cancelable     能否取消
     */
    public void showDialogTip(int dialogKey, String title, Object content, String positiveButton, String negativeButton,
                              boolean cancelable, boolean dismiss) {
        // The report text joins title and content with a bar; String concatenation turns a null
        // title into "null", so ("", "X") gives "|X".
        String reportContent = title + "|" + content;
        // Each button callback carries dialogKey back into the onAlertDialog methods; this variant
        // also forwards the dismiss flag.
        baseAlertDialog = CommonDialogFragmentHelper.newInstance(title, content, positiveButton,
            getPosClickListener(dialogKey, reportContent),
            negativeButton, getNegClickListener(dialogKey, reportContent),
            getKeyBackListener(dialogKey, reportContent), cancelable, 0, dismiss, null);
        showDialogFragment(baseAlertDialog);
        DevOpsBiUtil.report("PetalPay_dialog", "PetalPay_dialog", "show", reportContent);
    }

    /**
     * 显示弹窗
     *
     * @param dialogKey      弹窗类型
     * @param title          弹窗标题
     * @param content        弹窗内容
     * @param positiveButton 确定按钮标题
     * @param negativeButton 取消按钮标题
     * @param cancelable     能否取消
     */
    public void showDialogTip(int dialogKey, String title, Object content, String positiveButton, String negativeButton,
                              boolean cancelable) {
        String reportContent = title + "|" + content;
        baseAlertDialog = CommonDialogFragmentHelper.newInstance(title, content, positiveButton,
            getPosClickListener(dialogKey, reportContent),
            negativeButton, getNegClickListener(dialogKey, reportContent),
            getKeyBackListener(dialogKey, reportContent), cancelable);
        showDialogFragment(baseAlertDialog);
        DevOpsBiUtil.report("PetalPay_dialog", "PetalPay_dialog", "show", reportContent);
    }

    /**
     * 显示单按钮弹窗
     *
     * @param dialogKey      弹窗类型
     * @param title          弹窗标题
     * @param content        弹窗内容
     * @param positiveButton 确定按钮标题
     */
    public void showDialogTip(int dialogKey, String title, String content, String positiveButton) {
        // Single-button variants are never cancelable, so only the button or the back key closes
        // them.
        String reportContent = title + "|" + content;
        baseAlertDialog = CommonDialogFragmentHelper.newInstance(title, content, positiveButton,
            getPosClickListener(dialogKey, reportContent), getKeyBackListener(dialogKey, reportContent), false);
        showDialogFragment(baseAlertDialog);
        DevOpsBiUtil.report("PetalPay_dialog", "PetalPay_dialog", "show", reportContent);
    }

    /**
     * 立即显示单按钮弹窗
     *
     * @param dialogKey      弹窗类型
     * @param title          弹窗标题
     * @param content        弹窗内容
     * @param positiveButton 确定按钮标题
     */
    public void showDialogNowTip(int dialogKey, String title, String content, String positiveButton) {
        String reportContent = title + "|" + content;
        baseAlertDialog = CommonDialogFragmentHelper.newInstance(title, content, positiveButton,
            getPosClickListener(dialogKey, reportContent), getKeyBackListener(dialogKey, reportContent), false);
        // Uses the synchronous commit, so the dialog is attached before this method returns.
        showDialogFragmentNow(baseAlertDialog);
        DevOpsBiUtil.report("PetalPay_dialog", "PetalPay_dialog", "show", reportContent);
    }

    private Caller.One<DialogFragment> getKeyBackListener(int dialogKey, String reportContent) {
        return dialog -> {
            // Each listener reports the click, dismisses the dialog and then calls the hook, so
            // hook code sees the dialog already closed.
            DevOpsBiUtil.report("PetalPay_dialog_click", "PetalPay_dialog", "back", reportContent);
            dialog.dismissAllowingStateLoss();
            onAlertDialogKeyBack(dialogKey);
        };
    }

    private Caller.One<DialogFragment> getNegClickListener(int dialogKey, String reportContent) {
        return dialog -> {
            DevOpsBiUtil.report("PetalPay_dialog_click", "PetalPay_dialog", "negative", reportContent);
            dialog.dismissAllowingStateLoss();
            onAlertDialogNegativeClick(dialogKey);
        };
    }

    private Caller.One<DialogFragment> getPosClickListener(int dialogKey, String reportContent) {
        return dialog -> {
            DevOpsBiUtil.report("PetalPay_dialog_click", "PetalPay_dialog", "positive", reportContent);
            dialog.dismissAllowingStateLoss();
            onAlertDialogPositiveClick(dialogKey);
        };
    }

    public void hideAlertDialog() {
        LogPetalPay.info(getClassName(), "hideAlertDialog");
        // The reference is kept, so onDestroy can still check and clear it.
        if (baseAlertDialog != null && !baseAlertDialog.isHidden()) {
            baseAlertDialog.dismissAllowingStateLoss();
        }
    }

    public LinkedHashMap<String, String> getReportData() {
        return mReportData;
    }

    public void setReportData(LinkedHashMap<String,String> reportData) {
        mReportData = reportData;
    }

    public void clearReportData() {
        // Removing a null id is left to BiTraceDataRepository; afterwards getReportDataTraceId
        // creates a new id.
        BiTraceDataRepository.remove(mReportDataTraceId);
        mReportDataTraceId = null;
    }

    /**
     * 获取traceId
     *
     * @return 获取traceId
     */
    public String getReportDataTraceId() {
        // Lazy: the first call stores the report data under a new id, which callers pass on to the
        // next page as "biTransactionId".
        if (TextUtils.isEmpty(mReportDataTraceId)) {
            makeTraceReportData();
        }
        return mReportDataTraceId;
    }

    public LinkedHashMap<String, String> makeTraceReportData() {
        LinkedHashMap<String, String> reportData = getReportData();
        // With no report data yet, the map of the page that launched this one is loaded through
        // the trace id in its intent.
        if (reportData == null) {
            loadTraceReportData(new SafeIntent(getIntent()));
            reportData = getReportData();
        }
        reportData = ReportDataUtil.addFromPageIdIfAbsent(getClassName(), reportData);
        // The first call creates an entry; later calls overwrite the same entry, so the id handed
        // to other pages stays valid.
        if (TextUtils.isEmpty(mReportDataTraceId)) {
            mReportDataTraceId = BiTraceDataRepository.putNew(reportData);
        } else {
            BiTraceDataRepository.put(mReportDataTraceId, reportData);
        }
        return reportData;
    }

    public void loadTraceReportData(SafeIntent intent) {
        LinkedHashMap<String, String> fromBundle = BiTraceDataRepository.get(intent.getStringExtra("biTransactionId"));
        // A missing extra or unknown id gives an empty map, so getReportData is never null
        // afterwards.
        if (fromBundle == null) {
            fromBundle = new LinkedHashMap<>();
        }
        setReportData(fromBundle);
    }

    /**
     * 设置BI业务事件
     *
     * @param enterEvent 进入页面事件
     * @param leaveEvent 离开页面事件
     */
    public void setBizReportEvent(String enterEvent, String leaveEvent) {
        mEnterPageBizEvent = enterEvent;
        mLeavePageBizEvent = leaveEvent;
    }

    public void showDialogFragment(DialogFragment dialogFragment) {
        showDialogFragment(dialogFragment, "alertdialog");
    }

    public void showDialogFragment(DialogFragment dialog, String tag) {
        // The tag check and removal run in one transaction, so only one dialog per tag is ever
        // attached; state loss is allowed so showing after onSaveInstanceState does not throw.
        try {
            if (isFinishing()) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(tag);
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.remove(fragment);
            }
            ft.add(dialog, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogPetalPay.logAndReport(getClassName(), e.toString(), false, true);
        }
    }

    public void showDialogFragmentNow(DialogFragment dialog) {
        try {
            if (isFinishing()) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            String tag = "alertdialog";
            Fragment fragment = fm.findFragmentByTag(tag);
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.remove(fragment);
            }
            ft.add(dialog, tag);
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogPetalPay.logAndReport(getClassName(), e.toString(), false, true);
        }
    }

    public void hideDialogFragment() {
        try {
            if (isFinishing()) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            String tag = "alertdialog";
            // Only the dialog under the default tag is removed; dialogs under other tags are
            // untouched.
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogPetalPay.info(getClassName(), "IllegalStateException", false);
        }
    }

    public void showToast(int msgStrId) {
        ToastManager.show(this, msgStrId);
    }

    public void showToast(String msg) {
        ToastManager.show(this, msg);
    }

    public void showSafeToast(CharSequence msg) {
        // safetyToast is created in onCreate, so calls made before that are dropped.
        if (safetyToast != null) {
            safetyToast.show(msg);
        }
    }

    public void showSafeToast(CharSequence msg, int duration) {
        if (safetyToast != null) {
            safetyToast.show(msg, duration);
        }
    }

    /**
     * base to cancel collect password
     *
     * @param event cancel
     */
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent event) {
        LogPetalPay.info(getClassName(), "cancelCollectOrVerify", false);
    }

    /**
     * base to cancel showVerifyActivity
     */
    public void cancelVerify() {
        LogPetalPay.info(getClassName(), "cancelVerify ", false);
        // Posts with this page's tag; onEvent ignores this message type, so it is meant for the
        // verify page.
        VerifyPassEvent verifyPassEvent = new VerifyPassEvent();
        verifyPassEvent.setActivityTag(getVerifyPassEventTag());
        verifyPassEvent.setMessageType("type_cancel_activity");
        EventBus.getDefault().post(verifyPassEvent);
    }

    /**
     * base to collect again
     */
    public void collectPassAgain() {
        LogPetalPay.info(getClassName(), "collectPassAgain ", false);
        VerifyPassEvent verifyPassEvent = new VerifyPassEvent();
        verifyPassEvent.setActivityTag(getVerifyPassEventTag());
        verifyPassEvent.setMessageType("type_verify_again");
        EventBus.getDefault().post(verifyPassEvent);
    }

    /**
     * base to collect password success
     *
     * @param event success
     */
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent event) {
        LogPetalPay.info(getClassName(), "collectOrVerifySuccess", false);
    }

    /**
     * base to verify pwd
     *
     * @param isReset verify pwd type is reset or verify
     */
    public void forgetPassClickResult(boolean isReset) {
        LogPetalPay.info(getClassName(), "forgetPassClickResult", false);
    }

    public void showCollectPassActivity(boolean showCancel) {
        // Collecting a password uses needVerify false and empty transaction and action types.
        showVerifyActivity(showCancel, false, "", "");
    }

    public void showCollectPassActivity(boolean showCancel, Bundle optionsBundle) {
        showVerifyActivity(showCancel, false, "", "", optionsBundle, "");
    }

    public void showVerifyActivity(boolean showCancel, boolean needVerify, String transType) {
        showVerifyActivity(showCancel, needVerify, transType, "");
    }

    public void showVerifyActivity(boolean showCancel, boolean needVerify, String transType,
                                   String actionType) {
        showVerifyActivity(showCancel, needVerify, transType, actionType, new Bundle(), "");
    }

    public void showVerifyActivity(boolean showCancel, boolean needVerify,
                                   String transType, String actionType, String messageType) {
        showVerifyActivity(showCancel, needVerify, transType, actionType,
            new Bundle(), messageType);
    }

    public void showVerifyActivity(boolean showCancel, boolean needVerify,
                                   String transType, String actionType,
                                   Bundle optionsBundle, String messageType) {
        showVerifyActivity(showCancel, needVerify, transType, actionType, optionsBundle, messageType,
            true);
    }

    /**
     * 跳转支付密码校验页，未设置支付密码时跳转设置引导页
     *
     * @param showCancel       pass first flag
     * @param needVerify       should pass verify
     * @param transType        trans type
     * @param actionType       action type
     * @param optionsBundle    optionsBundle
     * @param messageType      messageType
     * @param isShowLoadingNow showLoadingNow
     */
    public void showVerifyActivity(boolean showCancel, boolean needVerify,
                                   String transType, String actionType, Bundle optionsBundle,
                                   String messageType, boolean isShowLoadingNow) {
        // Without a payment password, the guide page opens for a result and no verification
        // starts.
        if (!PetalPayAccountManager.getInstance(mContext).isHasPayPwd()) {
            Intent intent = new Intent();
            intent.putExtra("transType", transType);
            intent.setClass(this, PetalPayGuidePassSettingActivity.class);
            SafeStartActivityUtil.startActivityForResult(this, intent, GUIDE_PWD_SET_REQUEST_CODE);
            return;
        }
        LogPetalPay.info(getClassName(), "showVerifyActivity passWordFirst is " + showCancel
            + " needVerify is " + needVerify + " actionType is " + actionType, false);
        // The page's own launch intent is reused, so its existing extras travel to the verify page
        // and this page's getIntent() also sees the new extras.
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        // Registering here makes onEvent receive the verify result; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        intent.setClass(this, VerifyPayPwdActivity.class);
        intent.putExtra("flag_pass_first", showCancel);
        intent.putExtra("flag_need_verify", needVerify);
        intent.putExtra("flag_trans_type", transType);
        intent.putExtra("flag_action_type", actionType);
        intent.putExtra("message_flag", messageType);
        intent.putExtra("is_show_loading", isShowLoadingNow);
        intent.putExtra("biTransactionId", getReportDataTraceId());
        //业务交易ID，传递至查密页
        intent.putExtra(BUSINESS_TRANSACTION_ID_KEY, mBusinessTransactionId);
        // The options bundle is merged after the standard extras and can override them; the tag is
        // written last so it always matches getVerifyPassEventTag.
        intent.putExtras(optionsBundle);
        intent.putExtra("flag_activity_tag", getVerifyPassEventTag());
        // In multi-window mode, except on devices UIUtil.isHuaWeiMateX() reports, the verify page
        // opens as a new task in the adjacent window.
        if (isInMultiWindowMode() && !UIUtil.isHuaWeiMateX()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        }
        SafeStartActivityUtil.startActivity(this, intent);
    }

    private String getVerifyPassEventTag() {
        return getClass().getName() + timestamp;
    }

    public String getBusinessTransactionId() {
        return mBusinessTransactionId;
    }

    private void showLossDialog(boolean isSuspectedPS) {
        // Key 1011: the positive button opens the unfreeze selection; the dialog is cancelable.
        showDialogTip(UNFREEZE_HINT_UNFREEZE_BY_FACE_DIALOG, "",
            getFrozenDesc(getResources().getString(R.string.petalpay_normal_freeze_loss_tip), isSuspectedPS),
            getResources().getString(R.string.petalpay_cancel_app_lost),
            getResources().getString(R.string.petalpay_common_cancle), true);
    }

    public void showFreezeDialog(boolean isSuspectedPS) {
        // Key 1010: the positive button leads to face verification for a stolen freeze, otherwise
        // to the unfreeze selection.
        showDialogTip(UNFREEZE_HINT_STOLEN_FREEZE_TIP_DIALOG, "",
            getFrozenDesc(getResources().getString(R.string.petalpay_normal_freeze_tip), isSuspectedPS),
            getResources().getString(R.string.petalpay_unfreeze_step9),
            getResources().getString(R.string.petalpay_common_cancle), true);
    }

    public void showJudicialFreezeDialog() {
        // Judicial and fraud dialogs are not cancelable and never use the suspected-PS
        // description.
        showDialogTip(UNFREEZE_HINT_JUDICIAL_ACCOUNT, "",
            getFrozenDesc(getResources().getString(R.string.petalpay_normal_freeze_tip), false),
            getResources().getString(R.string.petalpay_action_to_resolve),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }

    public void showSuspectedPSDialog() {
        // While the ID image is being processed in the background with approve status 1, only an
        // information dialog with key 1051 appears, which carries no freeze callback.
        if (PetalPayAccountManage.getInstance().isBackGroundProcessingFlag()
            && PetalPayAccountManage.getInstance().getIdImageApproveStatus() == 1) {
            LogPetalPay.error(getClassName(), "showSuspectedPSDialog id card background processing.");
            showDialogTip(1051, "",
                getResources().getString(R.string.petalpay_common_upgrade_introduction_new_tips13),
                getResources().getString(R.string.petalpay_common_known));
            return;
        }
        showSuspectedPSHalfDialog();
    }

    private void showSuspectedPSHalfDialog() {
        // The half-screen dialog's action opens the ID upload with request code 550.
        new PSUploadDialog(this, () -> JumpUploadIdCardHelper.startForActivity(PetalPayBaseActivity.this,
            "user_info", 550)).show();
    }

    private void showFraudFreezeDialog() {
        showDialogTip(UNFREEZE_HINT_FREEZE_ACCOUNT, "",
            getFrozenDesc(getResources().getString(R.string.petalpay_normal_freeze_tip), false),
            getResources().getString(R.string.petalpay_action_to_resolve),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }

    /**
     * show dialog, when id card expired.
     */
    private void showIdCardUnfreezeDialog() {
        // Unlike the same dialog in isHwAccountFreeze, neither button reports to
        // onFreezeHintDisplayFinish.
        NineEssenceDialogHelper.showUnFreezeIdCardExpiredDialog(this, new CommonNineEssenceDialog.DialogCallback() {
            /**
             * cancel
             */
            @Override
            public void onCancel() {
                LogPetalPay.info(getClassName(), "user cancel unfreeze");
            }

            /**
             * confirm
             */
            @Override
            public void onConfirm() {
                JumpUploadIdCardHelper.startForActivity(PetalPayBaseActivity.this, "user_info", 550);
            }
        });
    }

    public void startStolenLiveFaceActivity() {
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo();
        // Accounts with a special certificate cannot use face verification and see an error dialog
        // with mFrozenDesc, or a generic system error when it is empty.
        if (accountInfo != null && accountInfo.isSpecialCert()) {
            runOnUiThread(() -> showDialogTip(WHAT_COMMON_ERROR, "",
                TextUtils.isEmpty(mFrozenDesc) ? getResources()
                    .getString(R.string.petalpay_common_system_error) : mFrozenDesc,
                getString(R.string.petalpay_common_known)));
            return;
        }
        // The face session carries this page's report data, created or refreshed through
        // makeTraceReportData.
        PetalPayFaceParameter faceBean = new PetalPayFaceParameter.FaceBeanBuilder()
            .setTranType("APP_STOLEN_UNFREEZE")
            .setFaceChannel("Unfreeze_Stolen")
            .setReportData(makeTraceReportData())
            .build();
        PetalPayFaceHelper.startFaceLive(this, new PetalPayFaceCallBack() {
            @Override
            public void callBackFaceDetectFinish() {
                showProgress(getString(R.string.petalpay_bill_details_loading));
            }

            @Override
            public void callBackFaceInfo(GarraDorFaceInfo faceInfo) {
            }

            @Override
            public void callBackFaceUpload(PetalPayFaceModel result) {
                // The upload result is handled on the UI thread because it dismisses the progress
                // dialog and may start an activity.
                runOnUiThread(() -> {
                    cancelProgress();
                    // Status 0 means success: the temporary token leads to the unfreeze selection
                    // as type "STOLEN"; any other status shows the error text.
                    if (result.getStatus() == 0) {
                        DevOpsBiUtil.reportStart("Wallet_PetalPay_024", "Wallet_PetalPay_024001");
                        String tempToken = result.getTemporaryToken();
                        jumpUnfreezeSelectActivity(tempToken, "STOLEN");
                    } else {
                        showSafeToast(result.getErrorDesc());
                    }
                });
            }

            @Override
            public void callBackCancel() {
                runOnUiThread(() -> cancelProgress());
            }
        }, faceBean);
    }

    private void initOOBENavigationBar() {
        // The navigation bar is hidden only while the device is in its setup process.
        if (SystemBaseUtil.isInOOBEProcess()) {
            PetalNavigationBarUtil.hideNavigationBar(getWindow());
        }
    }

    public static class BaseActivityHandler extends Handler {
        /**
         * Static with a weak reference so queued messages never hold the activity; messages
         * arriving after it is collected are logged and dropped.
         */
        private final WeakReference<PetalPayBaseActivity> mWeakActivity;

        public BaseActivityHandler(PetalPayBaseActivity activity) {
            mWeakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PetalPayBaseActivity activity = mWeakActivity.get();
            if (activity == null) {
                LogPetalPay
                    .error(PetalPayBaseActivity.class.getSimpleName(), "activity is null");
                return;
            }
            activity.baseHandlerMsg(msg);
        }
    }

    /**
     * The runtime subclass's simple name, used as log tag and BI page name, so each page reports
     * under its own name.
     */
    public String getClassName() {
        return getClass().getSimpleName();
    }

    public void showPayPasswordActivity(Intent intent, int requestCode, int intHashMap) {
        // The given intent is wrapped and retargeted to PayPasswordActivity; intHashMap becomes
        // "pay_pwd_type" and the trace id travels as "biTransactionId".
        SafeIntent intent1 = new SafeIntent(intent);
        intent1.setClass(this, PayPasswordActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent1.putExtra("pay_pwd_type", intHashMap);
        intent1.putExtra("biTransactionId", getReportDataTraceId());
        SafeStartActivityUtil.startActivityForResult(this, intent1, requestCode);
    }

    /**
     * show LayoutLoading
     *
     * @param msgDelay delay in milliseconds
     */
    public void showLayoutLoading(long msgDelay) {
        LogPetalPay.info(getClassName(), "showLayoutLoading delay " + msgDelay, false);
        Message message = Message.obtain();
        message.what = HANDLER_SHOW_LAYOUT_LOADING;
        // Shows the overlay after the delay unless cancelLayoutLoading runs first.
        baseHandler.sendMessageDelayed(message, msgDelay);
    }

    /**
     * cancelLayoutLoading
     */
    public void cancelLayoutLoading() {
        // The pending show is removed before hiding, so a queued message cannot bring the overlay
        // back.
        baseHandler.removeMessages(HANDLER_SHOW_LAYOUT_LOADING);
        mLoadingLayout.setVisibility(View.GONE);
    }

    public void setActionBarTransparent() {
        if (null != mActionBar) {
            // Above API 27 the internal action bar view is looked up by reflected id and made
            // transparent; when it is not found, the ActionBar's own background is cleared
            // instead.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1) {
                View actionBarView = findViewById(
                    UIUtil.getReflactField("com.android.internal.R$id", "action_bar"));
                if (null != actionBarView) {
                    actionBarView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                    return;
                }
                mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            } else {
                mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            }
        }
    }

    public final void showTransparentStatusBar() {
        Window window = this.getWindow();
        Object transparentStatusObjStr = null;
        // The reflective lookup happens only while the cache is -1; once resolved, later calls
        // just add the cached flag.
        if (-1 == statusBarTransparentFlag) {
            if (null == window) {
                return;
            }
            transparentStatusObjStr = ReflectionUtils.getStaticFieldObj(
                "android.view.WindowManager$LayoutParams", "FLAG_TRANSLUCENT_STATUS");
            // When the field cannot be read, the status bar is left unchanged and the next call
            // tries again.
            if (null == transparentStatusObjStr) {
                return;
            }
            statusBarTransparentFlag = (int) transparentStatusObjStr;
            LogPetalPay.info(getClassName(), "BaseActivity showTransparentStatusBar", false);
        }
        window.addFlags(statusBarTransparentFlag);
    }

    @RequiresApi(api = 21)
    public class NetWorkBack extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            LogPetalPay.info(getClassName(), "ConnectivityManager:onAvailable-" + network.toString(), false);
            super.onAvailable(network);
        }

        /**
         * on Capabilities Changed
         *
         * @param network network
         */
        @Override
        public void onCapabilitiesChanged(final Network network, final NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // 指定对应的网路是否可用
            Runnable onState = null;
            // Only a validated network counts as connected. The connected hook fires only when
            // networkAvaliable was false, but the disconnected path fires every time.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                LogPetalPay.info(getClassName(), "ConnectivityManager:onAvailable-true", false);
                onState = () -> {
                    if (networkAvaliable) {
                        return;
                    }
                    LogPetalPay.info(getClassName(), "ConnectivityManager:onAvailable-onNetworkConnected", false);
                    networkAvaliable = true;
                    onNetworkConnected();
                };
            } else {
                LogPetalPay.info(getClassName(), "ConnectivityManager:onAvailable-false", false);
                onState = () -> {
                    networkAvaliable = false;
                    onNetworkDisconnected();
                };
            }
            runOnUiThread(onState);
        }

        /**
         * on Lost
         *
         * @param network network
         */
        @Override
        public void onLost(Network network) {
            LogPetalPay.info(getClassName(), "ConnectivityManager: onLost", false);
            // Losing a network always marks the page offline and runs onNetworkDisconnected on the
            // UI thread, even if another network is still up.
            runOnUiThread(() -> {
                networkAvaliable = false;
                onNetworkDisconnected();
            });
            super.onLost(network);

        }
    }
}
