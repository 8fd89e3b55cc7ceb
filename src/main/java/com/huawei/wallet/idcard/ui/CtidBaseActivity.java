/*
 * Base activity for the ID-card screens. It places each subclass's layout inside a fixed body
 * container under a customised action bar, and styles the status bar, action bar and window by ROM
 * type, third-party phone and dark mode. It also gets NFC switched on for its subclasses: through
 * an automatic enable request guarded by a 10-second timeout and an adapter-state receiver,
 * through confirmation dialogs, or through a settings screen opened for result. The NFC flow
 * shares nfcEnableRequested, timeoutHandler, nfcProgressDialog and nfcStateReceiver, and reports
 * back through overridable hooks such as onNfcAvailable and onNfcOpenedSuccess. Progress, loading
 * and duplicate-license dialogs, title handling and ID-card image sizing complete the shared UI.
 */
package com.huawei.wallet.idcard.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.TextUtilsCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarExUtil;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.NavigationBarUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.ToastStyleDialog;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.util.CtidBaseUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.Utils;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import huawei.android.widget.HwToolbar;

import java.util.Locale;

public class CtidBaseActivity extends BaseReportFragmentActivity
{
    public static final int MSG_TIMEOUT = 0x3e8;

    public static final String LOG_TAG = "IDCard:CtidBas";

    /**
     * Created lazily by startNfcTimeoutTimer. Its delayed message ends the activity through
     * onNfcOpenFailed unless the receiver, the success path or the failure path clears it first
     * with CtidBaseUtil.removeHandlerMessages.
     */
    public Handler timeoutHandler;

    /**
     * Shown by ensureNfcEnabled while the adapter switches on. The receiver, onNfcEnvironmentReady
     * (only when the switch is on) and onNfcOpenFailed dismiss it.
     */
    public HwProgressDialogInterface nfcProgressDialog;

    /**
     * Set by registerNfcReceiver. unregisterNfcReceiver, called from onDestroy, releases it and
     * clears the field.
     */
    public EnableNFCResultReceiver nfcStateReceiver;

    public HwDialogInterface nfcSettingDialog;

    /**
     * Once true, ensureNfcEnabled skips its open check and goes straight to onNfcEnvironmentReady.
     * It is set after an enable request is sent, or when NFC is found already open.
     */
    public boolean nfcEnableRequested = false;

    public ActionBar actionBar;

    public LinearLayout bodyLayout;

    /**
     * Holds the result of BaseActionBarUtil.isDarkMode, read in initActionBar. It picks the action
     * bar styling branch there and the start-icon colouring in setHeadImgViewLeft.
     */
    public boolean isHarmonyDevice = false;

    /**
     * Read from BaseEnvironmentUtil in initActionBar and used there only in the log line.
     */
    public int buildType;

    /**
     * Title text view taken from the action bar. updateTitle sets its content description to the
     * unmodified title.
     */
    public TextView headTitleView;

    public HwProgressDialogInterface loadingDialog;

    /**
     * The only message progressHandler acts on. cancelProgress removes any pending copy, so a
     * delayed post cannot open the dialog after the progress was cancelled.
     */
    public static final int MSG_SHOW_PROGRESS = 0x3e7;

    public HwProgressDialogInterface progressDialog;

    /**
     * Decides whether progressDialog can be cancelled, reapplied on every showProgress call. It
     * also decides whether onBackPressed cancels progress before the default back handling runs.
     */
    public boolean progressCancelable = false;

    public ToastStyleDialog toastDialog = null;

    /**
     * Rejects a whole insertion if any of its characters fails Utils.isChinese. Returning ""
     * replaces the typed text with nothing, and returning null keeps it unchanged.
     */
    public static class ChineseFilter implements InputFilter
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend)
        {
            // Deletion case: an empty source with start and end at 0 removes dest[dstart, dend).
            // When more than one character is removed, an empty string replaces that range.
            // A one-character deletion falls
            // through to the loop, which has nothing to check and returns null, so the deletion is
            // applied as typed.
            if (start == 0 && end == 0 && dend - dstart > 1)
            {
                return "";
            }

            // A single failing character drops the entire chunk, not just that character. Pasting
            // "ab张" inserts nothing, while "张三" passes every check and reaches the null return.
            for (int i = start; i < end; ++i)
            {
                if (!Utils.isChinese(source.charAt(i)))
                {
                    return "";
                }
                else
                {
                    continue;
                }
            }
            return null;
        }
    }

    /**
     * A ready instance that can be added to an input field's filter array.
     */
    public ChineseFilter chineseInputFilter = new ChineseFilter();

    /**
     * Shows the tip only when both the restricted phone state and restricted mode hold, and then
     * returns true. Otherwise it returns false and shows nothing, so the caller can branch on the
     * result. The string for resId is formatted into the add_license_glphone_tip text.
     */
    public boolean showGlphoneTipDialog(@StringRes int resId)
    {
        if (!WalletPhoneStateUtil.isRestrictedPhoneState()
            || !UiUtil.isRestrictedMode())
        {
            return false;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(getString(R.string.add_license_glphone_tip, getString(resId)));
        dialog.setCancelable(false);
        // The dialog is not cancellable and ignores outside touches, so only this button closes
        // it. The click is reported to analytics after the dismiss.
        dialog.setPositiveButton(getString(
            R.string.eid_know), (dialog1, which) ->
        {
            dialog1.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog1, which);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return true;
    }

    /**
     * Button listener for sameLicenseDialog. Acknowledging a duplicate license dismisses the
     * dialog and finishes the activity. The finish happens only when a dialog is passed in, but
     * the analytics report is always sent.
     */
    public DialogInterface.OnClickListener positiveClickListener = (dialog, which) ->
    {
        LogC.infoWithFlag(LOG_TAG, "showRepeatedlyListener dialog dismiss", false);
        if (dialog != null)
        {
            dialog.dismiss();
            finish();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    };

    /**
     * Created on first use by showSameLicenseDialog and reused afterwards. onDestroy dismisses it
     * if it exists.
     */
    public HwDialogInterface sameLicenseDialog = null;

    /**
     * Created during field initialisation with the no-argument Handler constructor, so it is bound
     * to the looper of the thread that constructs the activity.
     */
    public Handler progressHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            LogC.info(LOG_TAG, "handleMessage.start " + msg.what);
            // Other message codes are only logged.
            if (msg.what == MSG_SHOW_PROGRESS)
            {
                showProgress(getString(
                    R.string.eid_add_loading));
            }
        }
    };

    /**
     * <p/>
     * 启动超时定时器
     */
    private void startNfcTimeoutTimer()
    {
        // The handler is built once and reused, so repeated calls add messages to the same queue.
        if (timeoutHandler == null)
        {
            timeoutHandler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    // Skipped once the activity is already finishing, so a late timeout never
                    // calls finish a second time.
                    if (!isFinishing())
                    {
                        onNfcOpenFailed();
                    }
                }
            };
        }
        // Posts message 0 after 10000 ms (10 s). Each call queues one more message.
        timeoutHandler.sendEmptyMessageDelayed(0, 10000);
    }

    /**
     * Listens for ACTION_ADAPTER_STATE_CHANGED. Each call builds a new receiver and overwrites the
     * field, so unregisterNfcReceiver only reaches the most recent one.
     */
    private void registerNfcReceiver()
    {
        nfcStateReceiver = new EnableNFCResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        registerReceiver(nfcStateReceiver, filter);
    }

    /**
     * On the first call with NFC closed, it shows the progress dialog and starts the timeout. It
     * then registers the receiver before asking NfcUtil to enable, so the following state
     * broadcast is heard, sets the flag and returns. The receiver later calls this method again,
     * and with the flag already set it goes directly to onNfcEnvironmentReady.
     */
    private void ensureNfcEnabled()
    {
        if (!nfcEnableRequested)
        {
            if (!NfcUtil.isNfcOpen(this))
            {
                LogC.infoWithFlag(LOG_TAG, "CtidBaseActivity enableNFC", false);
                nfcProgressDialog = CtidBaseUtil.showProgressDialog(this,
                    getString(R.string.nfc_open_swipe_setting));
                startNfcTimeoutTimer();
                registerNfcReceiver();
                NfcUtil.enableNfc(this);
                nfcEnableRequested = true;
                return;
            }
            // NFC already open: the flag is set so later calls skip the check, and execution falls
            // through to onNfcEnvironmentReady.
            nfcEnableRequested = true;
        }
        onNfcEnvironmentReady();
    }

    /**
     * Does nothing when no receiver is held. Clearing the field makes a second call harmless.
     */
    private void unregisterNfcReceiver()
    {
        if (null != nfcStateReceiver)
        {
            unregisterReceiver(nfcStateReceiver);
            nfcStateReceiver = null;
        }
    }

    /**
     * Reached from the 10-second timeout or from cancelling either NFC dialog. It clears the
     * timer, closes the progress dialog and ends the activity.
     */
    private void onNfcOpenFailed()
    {
        LogC.infoWithFlag(LOG_TAG, "CtidBaseActivity  openNFCFailed", false);
        CtidBaseUtil.removeHandlerMessages(timeoutHandler);
        CtidBaseUtil.dismissProgressDialog(nfcProgressDialog);
        finish();
    }

    public void onNfcEnvironmentReady()
    {
        LogC.infoWithFlag(LOG_TAG, "CtidBaseActivity  openNFCEnvironmentSuccess", false);
        // RESULT_OK is set and the timer and progress are cleared only while the activity is alive
        // and the switch reads on.
        if (!isFinishing() && NfcUtil.isNfcSwitchOn(this))
        {
            setResult(RESULT_OK);
            CtidBaseUtil.removeHandlerMessages(timeoutHandler);
            CtidBaseUtil.dismissProgressDialog(nfcProgressDialog);
        }
        // Called whether or not the condition above held.
        onNfcAvailable();
    }

    /**
     * Empty by default. The receiver calls it when the adapter reports STATE_OFF.
     */
    public void onNfcTurnedOn()
    {

    }

    /**
     * Empty by default. It is called from onNfcEnvironmentReady, and from checkNfcSupport when NFC
     * is already on.
     */
    public void onNfcAvailable()
    {

    }

    /**
     * Empty by default. It is called on the settings-screen route: directly from
     * checkNfcForDefaultPay when NFC is on, or from onActivityResult when request 1001 returns
     * RESULT_OK.
     */
    public void onNfcOpenedSuccess()
    {

    }

    /**
     * The dialog callbacks forward the flag they were given. True enables NFC in place through
     * ensureNfcEnabled, and false opens the NFC settings through CtidBaseUtil.
     */
    public final void handleNfcOpenChoice(boolean isThreeDialog)
    {
        if (isThreeDialog)
        {
            ensureNfcEnabled();
        }
        else
        {
            CtidBaseUtil.openNfcSetting(this);
        }
    }

    /**
     * An inner, non-static class, so it can reach the activity's timer, dialogs and methods. The
     * private constructor limits creation to the enclosing activity.
     */
    public class EnableNFCResultReceiver extends BroadcastReceiver
    {
        private EnableNFCResultReceiver()
        {
        }

        @HAInstrumented
        @Override
        public void onReceive(Context context, Intent intent)
        {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // Any adapter state broadcast, including intermediate ones, stops the timeout and
            // closes the progress dialog before the state is examined.
            CtidBaseUtil.removeHandlerMessages(timeoutHandler);
            CtidBaseUtil.dismissProgressDialog(nfcProgressDialog);

            // A broadcast without the state extra falls back to STATE_ON and is handled as
            // success.
            int extra = SecureCommonUtil.getIntExtra(intent, NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_ON);
            LogC.infoWithFlag(LOG_TAG, "CtidBaseActivity enable nfc result is :" + extra, false);
            if (extra == NfcAdapter.STATE_ON)
            {
                // Closes the settings dialog and re-enters ensureNfcEnabled. After an enable
                // request the flag is already true, so this leads straight to
                // onNfcEnvironmentReady. When the receiver came from checkNfcSupport, the flag may
                // still be false and the open check runs first.
                CtidBaseUtil.dismissDialog(nfcSettingDialog);
                ensureNfcEnabled();
            }
            else if (extra == NfcAdapter.STATE_OFF)
            {
                onNfcTurnedOn();
            }
            else
            {
                // Transitional states such as turning on or off are only logged.
                LogC.infoWithFlag(LOG_TAG, "onReceive, not care status", false);
            }
        }
    }

    /**
     * Returns false here; subclasses can override it.
     */
    public boolean isNfcRequired()
    {
        return false;
    }

    /**
     * When the switch is off, it either requests automatic enabling or shows the open dialog with
     * true, so that confirming enables NFC in place. When the switch is on, it registers the
     * receiver so later adapter changes are still handled, then calls onNfcAvailable.
     */
    public void checkNfcSupport()
    {
        if (!NfcUtil.isNfcSwitchOn(this))
        {
            LogC.infoWithFlag(LOG_TAG, "checkNFC isSupportNFCSwipe false", false);
            if (AutoNfcOpenUtil.isAutoOpenNfc())
            {
                ensureNfcEnabled();
            }
            else
            {
                showOpenNfcDialog(true);
            }
        }
        else
        {
            registerNfcReceiver();
            onNfcAvailable();
        }
    }

    public void checkNfcForDefaultPay()
    {
        if (!NfcUtil.isNfcSwitchOn(this))
        {
            LogC.infoWithFlag(LOG_TAG, "checkNFCSetDefaultPay isSupportNFCSwipe false", false);
            Intent intent = new Intent();
            intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
            // Targets the NFC settings action inside this app's own package and starts it for
            // request 1001, which onActivityResult handles.
            intent.setPackage(getPackageName());
            SafeStartActivityUtil.startActivityForResult(this, intent,
                1001);
        }
        else
        {
            onNfcOpenedSuccess();
        }
    }

    private void initParentView()
    {
        // Inflates the base frame through super, because the overridden setContentView would push
        // content into bodyLayout. Only after this are later setContentView calls redirected into
        // the body container.
        super.setContentView(R.layout.layout_ctid_base_main);
        bodyLayout = (LinearLayout) findViewById(R.id.base_main_body_linearlayout);
        initActionBar();
    }

    /**
     * Both overloads go through updateTitle, which does nothing when there is no action bar or the
     * title is empty.
     */
    public final void showHead(int titleId)
    {
        updateTitle(getString(titleId));
    }

    public final void showHead(String title)
    {
        updateTitle(title);
    }

    /**
     * The window style is set before any content exists. applyThirdPhoneStyle runs after
     * initParentView so that bodyLayout already exists and receives the status bar padding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        com.huawei.pay.ui.util.UiUtil.initWindowStyle(this);
        initParentView();
        UIUtil.setStatusBarStyle(this);
        applyThirdPhoneStyle();
    }

    /**
     * When progress is cancellable, the dialog and any pending show message are cleared before the
     * default back behaviour finishes the screen.
     */
    @Override
    public void onBackPressed()
    {
        if (progressCancelable)
        {
            cancelProgress();
        }
        super.onBackPressed();
    }

    /**
     * Releases the NFC receiver and closes the duplicate-license dialog, so neither outlives the
     * activity.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterNfcReceiver();
        if (null != sameLicenseDialog)
        {
            sameLicenseDialog.dismiss();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Uses the three-checkbox variant when AutoNfcOpenUtil asks for it. Otherwise it shows the
     * simple dialog, where confirming follows handleNfcOpenChoice and refusing ends the activity
     * through onNfcOpenFailed.
     */
    public void showOpenNfcDialog(boolean isThreeDialog)
    {
        if (AutoNfcOpenUtil.isShowThreeCheckBoxDialog())
        {
            showOpenNfcThreeCheckDialog(isThreeDialog);
        }
        else
        {
            LogC.infoWithFlag(LOG_TAG, "showOpenNFCDialog", false);
            OpenNFCDialogUtil.getInstance(this).showOpenNfcDialog(this,
                new OpenNFCDialogUtil.OpenNfcDialogCallback()
                {
                    @Override
                    public void onPositive()
                    {
                        handleNfcOpenChoice(isThreeDialog);
                    }

                    @Override
                    public void onNegative()
                    {
                        LogC.infoWithFlag(LOG_TAG, "cancel to openNFC", false);
                        onNfcOpenFailed();
                    }
                });
        }
    }

    /**
     * Both confirming and the auto-open choice lead to handleNfcOpenChoice with the caller's flag.
     * Cancelling ends the activity through onNfcOpenFailed.
     */
    public void showOpenNfcThreeCheckDialog(boolean isThreeDialog)
    {
        LogC.infoWithFlag(LOG_TAG, "showThreeOpenNFCDialog", false);

        OpenNFCDialogUtil.getInstance(this).showOpenNfcThreeCheckBoxDialog(this,
            new OpenNFCDialogUtil.OpenNfcDialogThreeCheckBoxCallback()
            {
                @Override
                public void onSure()
                {
                    handleNfcOpenChoice(isThreeDialog);
                }

                @Override
                public void onCancel(boolean isCheck)
                {
                    LogC.infoWithFlag(LOG_TAG, "cancel to openNFC", false);
                    onNfcOpenFailed();
                }

                @Override
                public void onAutoOpenUsed()
                {
                    handleNfcOpenChoice(isThreeDialog);
                }
            });
    }

    public void showSameLicenseTip()
    {
        LogC.infoWithFlag(LOG_TAG, "showSameLicenseDialog same license added", true);
        showSameLicenseDialog(getString(R.string.id_passport_add_tip));
    }

    /**
     * Each call resets the message and the button on the reused dialog. Since it cannot be
     * cancelled, its button is the only way out, and that button finishes the activity.
     */
    public void showSameLicenseDialog(String message)
    {
        LogC.infoWithFlag(LOG_TAG, "showSameLicenseDialog same license added", true);
        if (null == sameLicenseDialog)
        {
            sameLicenseDialog = WidgetBuilder.createDialog(this);
        }
        sameLicenseDialog.setMessage(message);
        sameLicenseDialog.setCancelable(false);
        sameLicenseDialog.setPositiveButton(getString(
            R.string.eid_know), positiveClickListener);
        sameLicenseDialog.setCanceledOnTouchOutside(false);
        sameLicenseDialog.show();
    }

    public void showLoadingDialog(String title)
    {
        // A dialog that is still showing is kept as is, so a repeat call does not change the
        // visible title. Otherwise a new dialog is built on each call.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            return;
        }
        loadingDialog = WidgetBuilder.createProgressDialog(this);
        loadingDialog.setProgressStyle(0);
        loadingDialog.setMessage(title);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // The incoming intent is wrapped in SafeIntent before the base class sees it.
        super.onActivityResult(requestCode, resultCode, new SafeIntent(intent));
        switch (requestCode)
        {
            case 1001:
                // Request 1001 comes from checkNfcForDefaultPay. Any result other than RESULT_OK
                // closes the activity.
                if (RESULT_OK != resultCode)
                {
                    finish();
                }
                else
                {
                    onNfcOpenedSuccess();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lays out the two card images side by side when the screen mode is 1 on a non-fold device,
     * and stacked otherwise. The early return covers null views. All three views must carry
     * LinearLayout.LayoutParams, or the casts throw ClassCastException.
     */
    public void adjustCardLayouts(RelativeLayout frontBg, RelativeLayout backBg, LinearLayout twoPhotoKidParentLayout)
    {
        if (null == frontBg || null == backBg || null == twoPhotoKidParentLayout)
        {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int marginParentLayoutLeft = getResources().getDimensionPixelSize(
            R.dimen.padding_l);
        int sidewiseSpacing = getResources().getDimensionPixelSize(
            R.dimen.padding_l);
        int marginParentLayoutRight = getResources().getDimensionPixelSize(
            R.dimen.padding_l);

        // Three padding_l gaps are removed from the screen width. With 1080 px and a 24 px
        // padding, allWidth is 1080 - 72 = 1008, and integer division gives kidWidth = 504.
        int allWidth = dm.widthPixels - marginParentLayoutLeft - sidewiseSpacing - marginParentLayoutRight;
        int kidWidth = allWidth / 2;
        LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) twoPhotoKidParentLayout.getLayoutParams();
        LinearLayout.LayoutParams backSideLayouParams = (LinearLayout.LayoutParams) backBg.getLayoutParams();
        LinearLayout.LayoutParams topSideLayouParams = (LinearLayout.LayoutParams) frontBg.getLayoutParams();
        parentParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        parentParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        twoPhotoKidParentLayout.setLayoutParams(parentParams);
        boolean isFoldPhone = UIUtil.isFoldScreen(this);
        // In that example, the side-by-side height is 504 * 205 / 328 = 315 px, and both images
        // share it.
        if (!isFoldPhone && UiUtil.getScreenMode(this)
            == 1)
        {
            twoPhotoKidParentLayout.setOrientation(LinearLayout.HORIZONTAL);
            topSideLayouParams.width = kidWidth;
            // length-width ratio of the id card is 328:205.
            topSideLayouParams.height = kidWidth * 205 / 328;
            topSideLayouParams.rightMargin = sidewiseSpacing / 2;
            frontBg.setLayoutParams(topSideLayouParams);
            frontBg.setGravity(Gravity.CENTER);
            backSideLayouParams.width = kidWidth;
            backSideLayouParams.height = topSideLayouParams.height;
            backSideLayouParams.topMargin = 0;
            backBg.setLayoutParams(backSideLayouParams);
            backBg.setGravity(Gravity.CENTER);
        }
        else
        {
            twoPhotoKidParentLayout.setOrientation(LinearLayout.VERTICAL);
            topSideLayouParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // The stacked height subtracts only two paddings. With the same numbers, (1080 - 48) *
            // 205 / 328 = 645 px. The back image gets a top margin of one padding to separate it
            // from the front.
            topSideLayouParams.height = (dm.widthPixels - marginParentLayoutLeft
                - sidewiseSpacing) * 205 / 328;
            topSideLayouParams.gravity = Gravity.CENTER;
            topSideLayouParams.rightMargin = 0;
            frontBg.setLayoutParams(topSideLayouParams);
            backSideLayouParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            backSideLayouParams.height = (dm.widthPixels - marginParentLayoutLeft - sidewiseSpacing) * 205 / 328;
            backSideLayouParams.gravity = Gravity.CENTER;
            backSideLayouParams.topMargin = sidewiseSpacing;
            backBg.setLayoutParams(backSideLayouParams);
        }
    }

    /**
     * A null view is a no-op. The view must carry LinearLayout.LayoutParams.
     */
    public void setViewSize(View view, int width, int height)
    {
        if (view == null)
        {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Acts only when UiUtil.getDisplayMode returns 1. The current content must contain
     * license_content_parent_layout, because its setPadding call is not null-checked.
     */
    public void adjustLicenseLayout()
    {
        if (UiUtil.getDisplayMode() != 1)
        {
            return;
        }
        int horizontalPadding = UiUtil.dp2px(this, 12f);
        // length-width ratio of the id card is 328:205.
        int width = UiUtil.dp2px(this, 196);
        // 196 * 205 / 328 is 122.5, truncated to 122 dp.
        int height = UiUtil.dp2px(this, 122f);

        findViewById(R.id.license_content_parent_layout).setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setViewSize(findViewById(R.id.two_photo_layout), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setViewSize(findViewById(R.id.img_front), width, height);
        setViewSize(findViewById(R.id.img_back), width, height);
    }


    /**
     * The home item runs onHomeRetrunArrowClick and is still passed to the base class. The click
     * is reported to analytics in either case.
     */
    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (android.R.id.home == item.getItemId())
        {
            onHomeRetrunArrowClick();
        }
        boolean result = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return result;
    }

    /**
     * Finishes the activity by default; override it to change what the home arrow does.
     */
    public void onHomeRetrunArrowClick()
    {
        finish();
    }

    /**
     * Fetches the action bar through the widget builder and clears its custom title. When an
     * action bar exists, it enables the up button and its description, then styles it. The
     * third-party background and the title view lookup both need a non-null action bar, so they
     * stay inside this branch.
     */
    public void initActionBar()
    {
        IActionBarExUtil actionBarUtil = WidgetBuilder.getActionBarUtil();
        actionBar = actionBarUtil.getActionBar(getActionBar(), this);
        actionBarUtil.setCustomTitle(actionBar, null);
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeActionContentDescription(
                getString(R.string.huaweipay_check_return));
            buildType = BaseEnvironmentUtil.getBuildEx();
            isHarmonyDevice = BaseActionBarUtil.isDarkMode(this);
            LogC.infoWithFlag(LOG_TAG,
                "BaseActivity initActionBar BuildEx=" + buildType + ";" + buildType
                    + ";" + isHarmonyDevice, true);
            // The EMUI branch runs only when isHarmonyDevice is false. When it is true, the dark
            // style is applied on any ROM.
            if (RomVersionUtil.isEmuiRom() && !isHarmonyDevice)
            {
                initEmui4ActionBarAndStatusBar();
            }
            else if (isHarmonyDevice)
            {
                BaseActionBarUtil.setDarkActionBarStyle(this);
            }
            else
            {
                LogC.errorWithFlagRaw(LOG_TAG, "normal", false);
            }
            setThirdPhoneActionBarBackground();
            headTitleView = BaseActionBarUtil.getTitleTextView(this);
        }
        else
        {
            LogC.infoWithFlag(LOG_TAG, "actionbar is null", false);
        }
    }

    @SuppressLint("NewApi")
    public final void initEmui4ActionBarAndStatusBar()
    {
        // Runs only on EMUI 4.0. The action bar part and the status bar part are independent, so
        // the status bar is styled even without an action bar.
        if (WidgetBuilder.isEmui40())
        {
            ActionBar acBar = getActionBar();
            if (acBar != null)
            {
                // DISPLAY_HW_NO_SPLIT_LINE, 32768 for emui 4.0 tilteTextBar not split line
                LogC.infoWithFlag(LOG_TAG, "BaseActivity actionBar != null", false);
                Object actionBarDisplay = ReflectionUtils.getStaticFieldValue(
                    "android.app.ActionBar", "DISPLAY_HW_NO_SPLIT_LINE");
                int displayNoSplitLine = 32768;
                if (actionBarDisplay != null)
                {
                    displayNoSplitLine = (int) actionBarDisplay;
                }
                // The masked setDisplayOptions sets only this flag and keeps the other display
                // options set on actionBar in initActionBar.
                acBar.setDisplayOptions(displayNoSplitLine, displayNoSplitLine);
                Drawable showBar = new ColorDrawable(getResources().getColor(
                    R.color.emui_color_subbg, null));
                acBar.setBackgroundDrawable(showBar);
                BaseActionBarUtil.updateActionBarStyle(this);
            }

            Window window = getWindow();
            // The window flag is read by reflection. The flag and the status bar colour are
            // applied only when the field is found.
            final Object object = ReflectionUtils.getStaticFieldValue(
                "android.view.WindowManager$LayoutParams",
                "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
            if (object != null)
            {
                LogC.infoWithFlag(LOG_TAG, "BaseActivity object != null", false);
                window.addFlags((int) object);
                ReflectionUtils.invokeMethod(window, "android.view.Window",
                    "setStatusBarColor", getResources().getColor(R.color.emui_color_subbg,
                        null));
            }
        }
    }

    /**
     * Binds the vision service with the application context. On connect, the given intent goes to
     * handleGalleryData. On disconnect, any progress is cancelled. The tag is used only for
     * logging.
     */
    public void initVisionService(final String tag, final Intent intent)
    {
        VisionBase.init(getApplicationContext(), new ConnectionCallback()
        {
            @Override
            public void onServiceConnect()
            {
                LogC.infoWithFlag(tag, "onServiceConnect：", false);
                handleGalleryData(intent);
            }

            @Override
            public void onServiceDisconnect()
            {
                LogC.errorWithFlagRaw(tag, "onServiceDisconnect：", false);
                cancelProgress();
            }
        });
    }

    /**
     * Only logs by default; override it to process the intent delivered by initVisionService.
     */
    public void handleGalleryData(Intent intent)
    {
        LogC.info(LOG_TAG, "dealGalleryData");
        /* do nothing */
    }

    /**
     * Has an effect only on Nova, and only when not in dark mode. It applies the subbackground
     * colour from the base module to the action bar and, through reflection, to the status bar.
     */
    public void initNovaThemeActionBarAndStatusBar()
    {
        if (!WidgetBuilder.isIsNova())
        {
            return;
        }
        ActionBar novaActionBar = getActionBar();
        if (!BaseActionBarUtil.isDarkMode(this))
        {
            if (novaActionBar != null)
            {
                LogC.infoWithFlag(LOG_TAG, "initNovaThemeActionBarAndStatusBar() actionBar != null", false);
                novaActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                    com.huawei.base.R.color.emui_color_subbg, null)));
                BaseActionBarUtil.updateActionBarStyle(this);
            }
            Window window = getWindow();
            Object object = ReflectionUtils.getStaticFieldValue(
                "android.view.WindowManager$LayoutParams",
                "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
            if (object != null)
            {
                LogC.infoWithFlag(LOG_TAG, "initNovaThemeActionBarAndStatusBar()  object != null", false);
                window.addFlags((int) object);
                ReflectionUtils.invokeMethod(window, "android.view.Window",
                    "setStatusBarColor", getResources().getColor(com.huawei.base.R.color.emui_color_subbg,
                        null));
            }
        }
    }

    /**
     * Hides the up arrow and sets a custom start icon with its own listener. It does nothing
     * without an action bar.
     */
    public final void setHeadImgViewLeft(int rightResId, int wrongResId, View.OnClickListener listener)
    {
        if (null != actionBar)
        {
            actionBar.setDisplayHomeAsUpEnabled(false);
            IActionBarExUtil widgetUtils = WidgetBuilder.getActionBarUtil();
            // Both ids zero selects the built-in cancel icon. Its colour then follows
            // isHarmonyDevice: reset when false, primary when true.
            if (rightResId == 0 && wrongResId == 0)
            {
                widgetUtils.setStartIcon(actionBar, true, getResources().getDrawable(
                    R.drawable.cp3_ic_cancel), listener);
                if (RomVersionUtil.isEmuiRom())
                {
                    BaseActionBarUtil.updateStartIconLayout(this);
                }
                if (!isHarmonyDevice)
                {
                    BaseActionBarUtil.resetUpIconColor(this);
                }
                else
                {
                    BaseActionBarUtil.setUpIconPrimaryColor(this);
                }
            }
            else
            {
                // A start-icon type of 0 selects wrongResId; any other type selects rightResId.
                if (0 == BaseActionBarUtil.getStartIconType())
                {
                    widgetUtils.setStartIcon(actionBar, true,
                        getResources().getDrawable(wrongResId), listener);
                }
                else
                {
                    widgetUtils.setStartIcon(actionBar, true,
                        getResources().getDrawable(rightResId), listener);
                }
            }
        }
    }

    @Override
    public void cancelProgress()
    {
        // The pending show message is removed first, so a queued MSG_SHOW_PROGRESS cannot reopen
        // the dialog afterwards. The field is cleared only when the dialog was showing, and then
        // showProgress builds a new one.
        progressHandler.removeMessages(MSG_SHOW_PROGRESS);
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Keeps the instance, so showLoadingDialog can detect whether it is still showing.
     */
    public void dismissLoadingDialog()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showProgress(String tip)
    {
        LogC.info(LOG_TAG, "showProgress.start");
        if (isFinishing())
        {
            return;
        }
        // Reused across calls. Only the message and cancelability are refreshed, and show is
        // skipped while the dialog is already visible.
        if (null == progressDialog)
        {
            progressDialog = WidgetBuilder.createProgressDialog(this);
        }
        progressDialog.setMessage(tip);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(progressCancelable);
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }


    /**
     * The base call is followed by the CharSequence override, so the final window title is the
     * styled spannable built from the resource string.
     */
    @Override
    public void setTitle(int titleId)
    {
        super.setTitle(titleId);
        setTitle(getString(titleId));
    }


    /**
     * An empty or null title becomes null; any other title is converted with
     * BaseActionBarUtil.getTitleSpannable.
     */
    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(TextUtils.isEmpty(title) ? null
            : BaseActionBarUtil.getTitleSpannable(title, this));
    }


    public final void updateTitle(String title)
    {
        if (null != actionBar)
        {
            if (!TextUtils.isEmpty(title))
            {
                SpannableString spToHead = BaseActionBarUtil.getTitleSpannable(title,
                    this);
                // The window title spells out eID for speech, so "eID card" becomes "e I D card".
                // The action bar shows the styled original text, and the title view's description
                // keeps the raw text.
                String titleSpeak = title.replaceAll("eID", "e I D");
                super.setTitle(titleSpeak);
                actionBar.setTitle(spToHead);
                AccessibilityUtil.setContentDescription(headTitleView, title);
            }
        }
    }

    /**
     * Applies only on third-party phones. It is called from onCreate and again from
     * applyUiModeStyle after a theme change.
     */
    public void applyThirdPhoneStyle()
    {
        if (PhoneDeviceUtil.isThirdPartyPhone())
        {
            setThirdPhoneStatusBarLightMode();
            setWindowBackGroudThird();
            NavigationBarUtil.setNavigationBarColor3(this, 0);
        }
    }

    /**
     * set third phone status bar
     */
    public final void setThirdPhoneStatusBarLightMode()
    {
        Window window = getWindow();
        View mDecorView = window.getDecorView();
        if (!BaseActionBarUtil.isDarkMode(this))
        {
            // LAYOUT_FULLSCREEN lets content draw under the status bar, so bodyLayout is padded by
            // the status bar height to keep it visible. Only light mode sets the light status bar
            // flag, and the bar colour differs.
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(getResources().getColor(com.huawei.base.R.color.emui_color_subbg));
            if (null != bodyLayout)
            {
                bodyLayout.setPadding(0, SystemBarUtils.getStatusBarHeight(this), 0, 0);
            }
        }
        else
        {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.BLACK);
            if (null != bodyLayout)
            {
                bodyLayout.setPadding(0, SystemBarUtils.getStatusBarHeight(this), 0, 0);
            }
        }
    }

    /**
     * set background Image for ActionBar
     */
    public final void setThirdPhoneActionBarBackground()
    {
        // Returns early on other phones. The actionBar is used without a null check, so callers
        // must have one, as initActionBar's branch ensures.
        if (!PhoneDeviceUtil.isThirdPartyPhone())
        {
            return;
        }
        actionBar.setDisplayShowHomeEnabled(false);

        Drawable drawableLeft = ContextCompat.getDrawable(this,
            com.huawei.base.R.drawable.cp3_actionbar_home_icon_white_normal);
        // In right-to-left locales, the icon is rotated 180 degrees so the arrow points the other
        // way.
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL)
        {
            drawableLeft = BitMapUtils.rotateDrawable(getApplicationContext(), drawableLeft, 180);
        }
        // The drawable is wrapped before tinting, so the tint applies to the wrapper. It is black
        // on the light background and white on the black one.
        Drawable drawable = DrawableCompat.wrap(drawableLeft);
        if (!BaseActionBarUtil.isDarkMode(this))
        {
            DrawableCompat.setTint(drawable, Color.BLACK);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.huawei.base.R.color.emui_color_subbg)));
        }
        else
        {
            DrawableCompat.setTint(drawable, Color.WHITE);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }

        // The density is multiplied before converting to int. At density 2.75 the insets become 44
        // px and 22 px.
        InsetDrawable insetDrawable = new InsetDrawable(
            drawable, (int) (16 * ScreenUtil.getDensity(this)), (int) (8 * ScreenUtil.getDensity(this)),
            (int) (16 * ScreenUtil.getDensity(this)), (int) (8 * ScreenUtil.getDensity(this)));

        // The padded, tinted icon becomes the up indicator.
        actionBar.setHomeAsUpIndicator(insetDrawable);
    }

    /**
     * The window background follows dark mode: the subbackground colour in light mode, black in
     * dark mode.
     */
    public final void setWindowBackGroudThird()
    {
        if (!BaseActionBarUtil.isDarkMode(this))
        {
            getWindow().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(com.huawei.base.R.color.emui_color_subbg)));
        }
        else
        {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    /**
     * update back arrow icon when theme change
     */
    public final void updateBackArrowIcon()
    {
        // Needs a custom view whose parent is an HwToolbar, and does nothing otherwise.
        if (actionBar == null || actionBar.getCustomView() == null || actionBar.getCustomView().getParent() == null
            || !(actionBar.getCustomView().getParent() instanceof HwToolbar))
        {
            return;
        }
        HwToolbar hwtoolbar = (HwToolbar) actionBar.getCustomView().getParent();
        for (int i = 0; i < hwtoolbar.getChildCount(); i++)
        {
            if (hwtoolbar.getChildAt(i) instanceof ImageButton)
            {
                ImageButton backButton = (ImageButton) hwtoolbar.getChildAt(i);
                // Changes only the first ImageButton found, then returns. DST tint mode keeps the
                // image's own colours. On HarmonyOS the HarmonyOS back icon is used.
                backButton.setImageTintMode(PorterDuff.Mode.DST);
                if (!SystemUtil.isHarmonyOs())
                {
                    backButton.setImageDrawable(getDrawable(R.drawable.feedback_public_back));
                }
                else
                {
                    backButton.setImageDrawable(getDrawable(R.drawable.ic_harmony_public_back));
                }
                return;
            }
        }
    }

    /**
     * Night mode clears the light status bar flag, and day mode sets it. The shared status bar,
     * third-party and back arrow styling is then applied again, so these later calls can override
     * the flag.
     */
    public void applyUiModeStyle(Configuration newConfig)
    {
        if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        else
        {
            getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The flag is required before setStatusBarColor has an effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getColor(R.color.emui_color_subbg));
        UIUtil.setStatusBarStyle(this);
        applyThirdPhoneStyle();
        updateBackArrowIcon();
    }

    /**
     * Once the base frame exists, earlier body content is removed and the new layout is inflated
     * into bodyLayout, keeping the action bar frame. Before that, the call falls back to the
     * platform behaviour. The method is final, so subclasses cannot bypass this routing.
     */
    @Override
    public final void setContentView(int layoutResID)
    {
        if (bodyLayout != null)
        {
            bodyLayout.removeAllViews();
            LayoutInflater.from(this).inflate(layoutResID, bodyLayout);
            bodyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            super.setContentView(layoutResID);
        }
    }

    /**
     * Same routing as the layout-id overload, but it adds the given view instead of inflating one.
     */
    @Override
    public final void setContentView(View view)
    {
        if (bodyLayout != null)
        {
            bodyLayout.removeAllViews();
            bodyLayout.addView(view);
            bodyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            super.setContentView(view);
        }
    }
}
