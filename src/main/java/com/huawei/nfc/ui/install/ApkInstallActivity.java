/*
 * Runs the download-and-install or upgrade screen for one applet package. onCreate validates the
 * serialized InstallParams from the intent, chooses title and suggestion text by installType (0
 * means install, any other value means upgrade), and finds the views. It then registers
 * installListener with the installer from InstallerFactory, keyed by package name and install
 * scene; onDestroy unregisters with the same key. The static helpers take the activity as an
 * argument and set the button label, visible views, progress and click listener for a numeric
 * applet status through its package-private fields. The back key is ignored while appletStatus is
 * 1; in any other status it opens a quit confirmation dialog.
 */
package com.huawei.nfc.ui.install;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.nfc.NfcIdRes;
import com.huawei.nfc.NfcLayoutRes;
import com.huawei.nfc.NfcStringRes;
import com.huawei.nfc.util.AppContextHelper;
import com.huawei.nfc.util.HwNfcLog;
import com.huawei.nfc.util.NfcStringUtil;
import com.huawei.nfc.logic.ActivityHandler;
import com.huawei.nfc.logic.card.CardRepository;
import com.huawei.nfc.logic.installer.InstallerFactory;
import com.huawei.nfc.logic.listener.InstallStatusListener;
import com.huawei.nfc.ui.CardDetailUtil;
import com.huawei.nfc.ui.NFCActivity;
import com.huawei.wallet.analytics.tracker.LifecycleTracker;

public class ApkInstallActivity extends NFCActivity
{
  static final String TAG = ApkInstallActivity.class.getSimpleName();

  /**
   * Starts at 1, the status in which onKeyDown swallows the back key; nothing in this class
   * assigns it afterwards.
   */
  int appletStatus = 1;
  Button appletManagerButton;
  ProgressBar progressBar;
  TextView downloadProgressText;
  TextView suggestionText;
  TextView suggestionTitle;
  private ImageView cardPic;
  InstallParams installParams;
  ActivityHandler appletInstaller;
  /**
   * Created once at construction, so the same instance registered in onCreate is passed to
   * unregisterListener in onDestroy.
   */
  private InstallStatusListener installListener = new InstallStatusHandler(this);

  // Sets the action button label for the given applet status.
  static void updateButtonName(ApkInstallActivity activity, int status)
  {
    // Statuses 2 and 3 read installParams.installType, so installParams must already be set by a
    // successful onCreate. A status outside 1 to 5 is only logged and leaves the label unchanged.
    switch (status) {
    case 1:
      activity.appletManagerButton.setText(activity.getString(NfcStringRes.nfc_back));
      break;
    case 2:
      if (activity.installParams.installType == 0) {
        activity.appletManagerButton.setText(activity.getString(NfcStringRes.nfc_immediately_install));
      } else {
        activity.appletManagerButton.setText(activity.getString(NfcStringRes.nfc_immediately_upgrade));
      }
      break;
    case 3:
      if (activity.installParams.installType == 0) {
        activity.appletManagerButton.setText(activity.getString(NfcStringRes.nfc_immediately_download_install));
      } else {
        activity.appletManagerButton.setText(activity.getString(NfcStringRes.nfc_immediately_upgrade));
      }
      break;
    case 4:
      activity.appletManagerButton.setText(activity.getString(NfcStringRes.nfc_stop_download));
      break;
    case 5:
      activity.appletManagerButton.setText(activity.getString(NfcStringRes.nfc_begin_download));
      break;
    default:
      HwNfcLog.info("HwNFC", "updateButtonName. appletStatus is not exist. appletStatus is " + status, false);
      break;
    }
  }

  // Shows either the progress views or the suggestion views for the given applet status.
  static void setProgressBarVisibility(ApkInstallActivity activity, int status)
  {
    // Status 1 hides the progress bar and suggestion text but leaves suggestionTitle as it was.
    // Statuses 2, 4 and 5 show the progress views, and 3 shows the suggestion views. Any other
    // value is only logged.
    switch (status) {
    case 1:
      activity.progressBar.setVisibility(View.GONE);
      activity.suggestionText.setVisibility(View.GONE);
      activity.downloadProgressText.setVisibility(View.VISIBLE);
      break;
    case 2:
    case 4:
    case 5:
      activity.suggestionTitle.setVisibility(View.GONE);
      activity.suggestionText.setVisibility(View.GONE);
      activity.progressBar.setVisibility(View.VISIBLE);
      activity.downloadProgressText.setVisibility(View.VISIBLE);
      break;
    case 3:
      activity.progressBar.setVisibility(View.GONE);
      activity.downloadProgressText.setVisibility(View.GONE);
      activity.suggestionTitle.setVisibility(View.VISIBLE);
      activity.suggestionText.setVisibility(View.VISIBLE);
      break;
    default:
      HwNfcLog.info("HwNFC", "setProgressBarVisib. appletStatus is not exist. appletStatus is " + status, false);
      break;
    }
  }

  static void updateProgress(ApkInstallActivity activity, int progress)
  {
    // 100 and 0 to 99 are handled the same way; for example, 42 sets the text to
    // formatProgress(42) and the bar to 42. A value below 0 or above 100 is only logged, and the
    // bar and text keep their previous state.
    if (100 == progress) {
      activity.downloadProgressText.setText(activity.formatProgress(100));
      activity.progressBar.setProgress(100);
    } else if ((progress >= 0) && (progress < 100)) {
      activity.downloadProgressText.setText(activity.formatProgress(progress));
      activity.progressBar.setProgress(progress);
    } else {
      HwNfcLog.info("HwNFC", "updateProgress.  progress value is error.  progress is " + progress, false);
    }
  }

  static void setButtonClickListener(ApkInstallActivity activity, int status)
  {
    // The status is captured when the listener is built, so calling this again with a new status
    // replaces the old listener with a fresh one.
    activity.appletManagerButton.setOnClickListener(new AppletButtonClickListener(activity, status));
  }

  static void showToast(ApkInstallActivity activity, int resId)
  {
    // Uses the context field inherited from NFCActivity for both the string lookup and the toast.
    String text = activity.context.getString(resId);
    Toast.makeText(activity.context, text, Toast.LENGTH_SHORT).show();
  }

  final String formatProgress(int progress)
  {
    // Fills the nfc_download_progress placeholder with the number, then appends the nfc_percent
    // string; progress 42 gives the progress text for 42 followed by the percent text.
    StringBuffer buffer = new StringBuffer();
    buffer.append(getString(NfcStringRes.nfc_download_progress, new Object[] { Integer.valueOf(progress) }));
    buffer.append(getString(NfcStringRes.nfc_percent));
    return buffer.toString();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    boolean valid = true;
    if (!hasExtras(getIntent())) {
      HwNfcLog.error("HwNFC", "initParam.  param error.  Activity finish.", false);
      valid = false;
    } else {
      // A missing install_params entry yields null, which is rejected below together with an empty
      // packageName.
      this.installParams = ((InstallParams)getIntent().getExtras().getSerializable("install_params"));
      if ((this.installParams == null) || (NfcStringUtil.isEmpty(this.installParams.packageName))) {
        HwNfcLog.error("HwNFC", "initParam. install params illegal.  Activity finish.", false);
        valid = false;
      }
      else if (this.installParams.installScene == null) {
        // The default scene is applied only when the params are otherwise valid; scene and
        // packageName together key the listener registration and unregistration.
        this.installParams.installScene = "first_install";
      }
    }
    if (!valid) {
      // On invalid input the view fields and appletInstaller stay null and nothing is registered.
      finish();
    } else {
      String title = "";
      HwNfcLog.debug("HwNFC", "ApkInstallActivity onCreate", false);
      if (this.installParams.installType == 0) {
        title = getString(NfcStringRes.nfc_install_apk);
      } else {
        title = getString(NfcStringRes.nfc_update_apk);
      }
      AppContextHelper.getActionBarHelp();
      getActionBar().setTitle(title);
      setContentView(NfcLayoutRes.nfc_activity_install_apk);
      this.progressBar = ((ProgressBar)findViewById(NfcIdRes.progress_horizontal));

      this.suggestionTitle = ((TextView)findViewById(NfcIdRes.suggestion_title));
      this.suggestionText = ((TextView)findViewById(NfcIdRes.suggestion_text));
      if (this.installParams.installType == 0) {
        if (NfcStringUtil.isEmpty(this.installParams.appName))
        {
          this.suggestionText.setText(NfcStringRes.nfc_apk_install_suggestion_text);
        } else {
          String text = getString(NfcStringRes.nfc_apk_install_suggestion_text);
          // The app name is placed before the suggestion text, and the span from 0 to the name's
          // length enlarges only the name by the factor 1.1818.
          SpannableStringBuilder builder = new SpannableStringBuilder(this.installParams.appName + text);
          builder.setSpan(new RelativeSizeSpan(1.1818F), 0, this.installParams.appName.length(), 33);
          this.suggestionText.setText(builder);
        }
      } else if (NfcStringUtil.isEmpty(this.installParams.appName)) {
        this.suggestionText.setText(NfcStringRes.nfc_apk_upgrade_suggestion_text);
      } else {
        String text = getString(NfcStringRes.nfc_apk_upgrade_suggestion_text);
        SpannableStringBuilder builder = new SpannableStringBuilder(this.installParams.appName + text);
        builder.setSpan(new RelativeSizeSpan(1.1818F), 0, this.installParams.appName.length(), 33);
        this.suggestionText.setText(builder);
      }

      this.downloadProgressText = ((TextView)findViewById(NfcIdRes.download_progress_text));

      this.appletManagerButton = ((Button)findViewById(NfcIdRes.applet_manager_button));

      this.cardPic = ((ImageView)findViewById(NfcIdRes.card_pic));

      // Registration is the last step of onCreate, after every view field has been assigned.
      this.appletInstaller = InstallerFactory.getInstaller(this);
      this.appletInstaller.registerListener(this.installParams.packageName, this.installParams.installScene, this.installListener);
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // appletInstaller is null when onCreate finished early on bad params, and installParams may
    // then be null too; this check keeps the unregister from running in that case.
    if (this.appletInstaller != null) {
      this.appletInstaller.unregisterListener(this.installParams.packageName, this.installParams.installScene, this.installListener);
    }

    // Runs on every destroy, including an early finish from onCreate.
    CardDetailUtil.reset();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = true;
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Returning true consumes the back press, so the screen cannot be left with the back key
      // while the status is 1.
      if (1 == this.appletStatus)
        return true;
      HwNfcLog.debug("HwNFC", "showQuitDialog.", false);
      // The dialog's buttons are handled by QuitConfirmListener and QuitCancelListener, both built
      // with this activity.
      AlertDialog dialog = new AlertDialog.Builder(this).setTitle(NfcStringRes.nfc_card_list_dialog_title).setMessage(getString(NfcStringRes.nfc_quit_install_tip)).setPositiveButton(NfcStringRes.nfc_ok, new QuitConfirmListener(this)).setNegativeButton(NfcStringRes.nfc_cancel, new QuitCancelListener(this)).create();

      // Touching outside the dialog does not dismiss it, so the user must choose one of its
      // buttons.
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  public void onResume()
  {
    super.onResume();
    // The card picture is fetched again from CardRepository by cardId and pictureKey on every
    // resume.
    this.cardPic.setImageBitmap(CardRepository.getInstance(getApplicationContext()).getCardBitmap(this.installParams.cardId, this.installParams.pictureKey));
    // If AppContextHelper.isReady fails, CardDetailUtil.handleResumeFailure takes over and the
    // resume is not reported to LifecycleTracker, though onPause still reports a pause.
    if (!AppContextHelper.isReady(this)) {
      HwNfcLog.info("HwNFC", "onResume.", false);
      CardDetailUtil.handleResumeFailure(this);
    } else {
      LifecycleTracker.onResume(this);
    }
  }

  protected void onPause()
  {
    super.onPause();
    LifecycleTracker.onPause();
  }
}
