/*
 * Runs a one-shot setup flow behind a progress view and then finishes. onCreate shows the progress
 * layout, builds InitParams and calls checkLicense, which first tries to switch NFC on and then
 * either starts the license screen for a result or goes straight to ensureLogin. ensureLogin
 * prompts for an account when none is signed in, continuing in onLoginHwAccountSuccess, or
 * otherwise calls loginAndQueryWalletInfo directly. onWalletInfoQuerySuccess opens the
 * pay-password guide when no password is set; it, each error callback and a canceled license all
 * end in finish(). hasLoggedIn records whether the user was already signed in and is forwarded as
 * alreadyLogin.
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class QuickSettingActivity
  extends BaseActivity
{
  /**
   * Extra set to true on the license screen's intent; checkLicense writes it with the same string
   * as a literal.
   */
  public static final String KEY_QUICK_SETTING = "key_quick_setting";
  /**
   * checkLicense and onActivityResult use 10000 as a literal, so they must change together with
   * this constant.
   */
  public static final int REQUEST_CODE_LICENSE = 10000;
  /**
   * onActivityResult compares the same values as literals: 10001 continues to login, and 10002
   * finishes the activity.
   */
  public static final int RESULT_LICENSE_ACCEPTED = 10001;
  public static final int RESULT_LICENSE_CANCELED = 10002;
  public static final String TAG = "QuickSettingActivity";
  /**
   * True only when ensureLogin finds an existing login; reset to false whenever a login prompt is
   * shown.
   */
  public boolean hasLoggedIn = false;
  public InitParams initParams;
  public LinearLayout progressBarLayout;
  
  private void initData()
  {
    // Params passed in through the intent take priority; otherwise defaults are built for this
    // app's package name. In either case the user id is then overwritten from the current account.
    this.initParams = getInitParamsFromIntent();
    if (this.initParams == null) {
      this.initParams = InitParams.createForPackage(getApplicationContext().getPackageName());
    }
    AccountInfo localAccountInfo = AccountManager.getInstance().getAccountInfo2();
    this.initParams.setUserId(localAccountInfo.getUserId());
    // Must run after initParams is filled, since later steps such as hasSetPayPassword read its
    // user id.
    checkLicense();
  }
  
  private void initView()
  {
    LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.progress_bar_layout);
    this.progressBarLayout = localLinearLayout;
    // 0 is View.VISIBLE; the progress layout stays up for the whole flow, because the activity
    // finishes instead of showing content.
    localLinearLayout.setVisibility(0);
  }
  
  private boolean isUserLoggedIn()
  {
    return AccountManager.getInstance().isAccountLogin(this.mContext);
  }
  
  private void ensureLogin()
  {
    if (!isUserLoggedIn())
    {
      // Not signed in, so the login counts as fresh; onLoginHwAccountSuccess picks the flow up
      // again.
      this.hasLoggedIn = false;
      loginHwAccount(false);
      return;
    }
    LogC.info("QuickSettingActivity", "--user has been login...", false);
    this.hasLoggedIn = true;
    loginAndQueryWalletInfo();
  }
  
  private void checkNfcEnabled()
  {
    // Skipped only when the extra nfc equals the string "false" exactly; a missing extra is null,
    // so TextUtils.equals returns false and the check runs.
    if (TextUtils.equals("false", new SafeIntent(getIntent()).getStringExtra("nfc"))) {
      return;
    }
    if (!NfcUtil.isNfcOpen(this))
    {
      LogC.info("QuickSettingActivity", "enableNFC", false);
      // A failed open is only logged; the license and login steps run either way.
      if (NfcUtil.openNfc(this))
      {
        LogC.info("QuickSettingActivity", "---nfc open success...", false);
        return;
      }
      LogC.info("QuickSettingActivity", "---nfc open fail...", false);
      return;
    }
    LogC.info("QuickSettingActivity", "---nfc has open...", false);
  }
  
  public final boolean hasSetPayPassword()
  {
    WalletInfoManager localWalletInfoManager = WalletInfoManager.getInstance();
    String str = this.initParams.getUserId();
    return localWalletInfoManager.hasSetPayPassword(str);
  }
  
  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Only this request code is handled, and only results 10001 and 10002 act; any other result
    // for it does nothing here.
    if (10000 == paramInt1)
    {
      if (paramInt2 == 10001)
      {
        LogC.info("QuickSettingActivity", "---License has been acceptted...", false);
        ensureLogin();
        return;
      }
      if (paramInt2 == 10002)
      {
        LogC.info("QuickSettingActivity", "---License has been canceled...", false);
        finish();
      }
    }
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_quick_setting);
    UiUtil.adaptRootView(findViewById(R.id.root));
    initView();
    initData();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    LogC.info("QuickSettingActivity", "---onDestroy...", false);
    // Without a live login, the cached account data is dropped; the 8 below is View.GONE.
    if (!isUserLoggedIn()) {
      AccountManager.getInstance().clearAccountInfo();
    }
    this.progressBarLayout.setVisibility(8);
  }
  
  @Override
  public void onLoginHwAccountError(int paramInt)
  {
    super.onLoginHwAccountError(paramInt);
    LogC.error("QuickSettingActivity", "---onLoginHwAccountError  " + paramInt, false);
    finish();
  }
  
  @Override
  public void onLoginHwAccountSuccess(AccountInfo paramAccountInfo)
  {
    super.onLoginHwAccountSuccess(paramAccountInfo);
    LogC.info("QuickSettingActivity", "---onLoginHwAccountSuccess", false);
    loginAndQueryWalletInfo();
  }
  
  @Override
  public void onRestart()
  {
    super.onRestart();
    LogC.info("QuickSettingActivity", "---onRestart...", false);
    // The login may have ended while the activity was in the background, so the cached account is
    // cleared and the user is prompted again.
    if (!isUserLoggedIn())
    {
      AccountManager.getInstance().clearAccountInfo();
      this.hasLoggedIn = false;
      loginHwAccount(false);
    }
  }
  
  @Override
  public void onWalletInfoQueryFail(String paramString)
  {
    super.onWalletInfoQueryFail(paramString);
    LogC.error("QuickSettingActivity", "---onWalletInfoQueryFail  " + paramString, false);
    finish();
  }
  
  @Override
  public void onWalletInfoQuerySuccess()
  {
    super.onWalletInfoQuerySuccess();
    String str = AccountManager.getInstance().getUserId();
    InitParams localInitParams = this.initParams;
    // Falls back to empty params if none exist, then stamps the current user id and whether the
    // user was already signed in.
    if (localInitParams == null) {
      localInitParams = new InitParams();
    }
    this.initParams = localInitParams;
    localInitParams.setUserId(str);
    this.initParams.setAlreadyLogin(this.hasLoggedIn);
    // The guide starts only when no pay password is recorded and
    // SecureUtil.checkPayPasswordSetting also returns false.
    if (!hasSetPayPassword())
    {
      if (!SecureUtil.checkPayPasswordSetting(this, str, this.initParams))
      {
        Intent localSafeIntent = new SafeIntent(new Intent());
        localSafeIntent.setClass(this.mContext, GuideSetPayPasswordActivity.class);
        // The guide's params are read again from this activity's intent rather than taken from
        // this.initParams, so package defaults from initData are not forwarded; a missing payload
        // becomes empty params.
        InitParams localInitParams2 = getInitParamsFromIntent();
        InitParams localInitParams1 = localInitParams2;
        if (localInitParams2 == null) {
          localInitParams1 = new InitParams();
        }
        localInitParams1.setUserId(str);
        localInitParams1.setAlreadyLogin(this.hasLoggedIn);
        ParamsEncryptUtil.encryptParamsToIntent(localSafeIntent, localInitParams1);
        SafeStartActivityUtil.startActivity(this.mContext, localSafeIntent);
      }
    }
    else {
      LogC.info("QuickSettingActivity", "---Paypassword has setted...", false);
    }
    // Runs on every branch, whether or not the guide was started.
    finish();
  }
  
  public void checkLicense()
  {
    // NFC is handled before the license, so it runs even if the user then cancels the license.
    checkNfcEnabled();
    if (!LicenseCommonUtil.isLicenseAccepted())
    {
      // Explicit target in the com.huawei.wallet package, started for result so that
      // onActivityResult resumes the flow.
      Intent localIntent = new SafeIntent(new Intent("com.huawei.wallet.ui.setting.action.START_LICENSE"));
      localIntent.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.setting.LicenseActivity");
      Bundle localBundle = new Bundle();
      localBundle.putBoolean("key_quick_setting", true);
      localIntent.putExtras(localBundle);
      SafeStartActivityUtil.startActivityForResult(this, localIntent, 10000);
      return;
    }
    LogC.info("QuickSettingActivity", "---License has been acceptted...", false);
    ensureLogin();
  }
  
  public void loginAndQueryWalletInfo()
  {
    // Logs in through AccountManager even when ensureLogin already saw a login; the callback
    // chooses the next step.
    AccountManager.getInstance().loginHWAccount(this.mContext, new AccountLoginCallback()
    {
      @Override
      public void onLoginError(int paramAnonymousInt)
      {
        LogC.info("QuickSettingActivity", "---login HwAccount failed,i=" + paramAnonymousInt, false);
        finish();
      }
      
      @Override
      public void onLoginSuccess(AccountInfo paramAnonymousAccountInfo)
      {
        LogC.info("QuickSettingActivity", "---login HwAccount success...", false);
        String str = paramAnonymousAccountInfo.getUserId();
        // Uses the user id from this login result rather than the one cached in initParams.
        queryWalletInfo(str, 18208);
      }
    });
  }
}
