/*
 * Turns an incoming intent into a web page launch, then closes itself. onCreate reads the title,
 * the dark-theme flag, the action, a license URL and a bank id from the extras and fills a
 * WalletWebViewIntentData with them. It hands that data to WalletWebViewActivity. The page URL is
 * not computed here: the presenter resolves it from the URL, action and bank id when the web view
 * asks for it. The four bank list actions also get a JavaScript bridge built from the bank id.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.create.presenter.LicenseAgreePresenter;
import com.huawei.wallet.business.paychange.function.account.utils.PayChangeUserData;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LicenseAgreeActivity extends NFCBaseActivity
{
  public static final String ACTION_BANK_LIST_WEB = "action.bank.list.web";
  public static final String ACTION_BANK_LOAN_LICENSE = "action.bank.loan.license";
  public static final String ACTION_BIND_BANK_LIST_CREDIT = "action.bind.bank.list.credit";
  public static final String ACTION_BIND_BANK_LIST_DEBIT = "action.bind.bank.list.debit";
  public static final String ACTION_BIND_BANK_LIST_WEB = "action.bind.bank.list.web";
  public static final String ACTION_LICENSE_ZEROBUY = "action.license.zerobuy";
  public static final String ACTION_LIMIT_EXCEL = "action.limit.excel";
  public static final String ACTION_LICENSE_BANK = "action.license.bank";
  public static final String ACTION_LICENSE_FUND = "action.license.fund";
  public static final String ACTION_LICENSE_PAYCHANGE = "action.license.paychange";
  public static final String ACTION_LICENSE_POLICY = "action.license.policy";
  public static final String ACTION_LICENSE_UNIONPAY = "action.license.unionpay";
  public static final String ACTION_REPAYMENT_FAQ = "action.repayment.faq";
  public static final String ACTION_LICENSE_URL = "action.license.url";

  /**
   * Passes the explicit URL, the intent action and the bank id to the presenter, in that order,
   * and returns whatever it resolves.
   */
  public static String buildLicenseUrl(String paramString1, String paramString2, String paramString3)
  {
    return LicenseAgreePresenter.resolveLicenseUrl(paramString1, paramString2, paramString3);
  }

  /**
   * Wraps the bank id in a single PayChangeUserData bridge, which the web view receives as its
   * list of JavaScript objects.
   */
  public static List<BaseJSInterface> createJsInterfaces(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new PayChangeUserData(paramString));
    return localArrayList;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    SafeIntent intent = new SafeIntent(getIntent());
    // Without extras there is nothing to show, so the activity closes at once.
    if (intent.getExtras() == null)
    {
      finish();
      return;
    }
    SafeBundle extras = new SafeBundle(intent.getExtras());
    String title = extras.i0("titleBundleKey");
    // Falls back to the app name when StringUtil.isEmpty reports the title as empty.
    String displayTitle = StringUtil.isEmpty(title, true) ? getString(R.string.app_name) : title;
    boolean needAdapterDarkTheme = intent.getBooleanExtra("payChangeNeedAdapterDarkTheme", false);
    String action = intent.getAction();
    String licenseUrl = extras.i0("payChangeBundleKeyLicenseUrl");
    String bankId = extras.i0("bankId");
    WalletWebViewIntentData data = new WalletWebViewIntentData();
    data.setTitle(displayTitle);
    // An empty action stops here, before the URL supplier, the bridge or the launch is set up.
    if (TextUtils.isEmpty(action))
      return;
    if (needAdapterDarkTheme)
      data.setBkgNeedAdapterDarkTheme(true);
    // The lambda captures the three values, so the URL is resolved when the web view requests it
    // rather than now.
    data.setGetUrlInterface(() -> buildLicenseUrl(licenseUrl, action, bankId));
    data.setCanGoBack(true);
    // Bank list pages need the user data bridge for the given bank
    if (TextUtils.equals(ACTION_BANK_LIST_WEB, action) || TextUtils.equals(ACTION_BIND_BANK_LIST_WEB, action)
        || TextUtils.equals(ACTION_BIND_BANK_LIST_DEBIT, action)
        || TextUtils.equals(ACTION_BIND_BANK_LIST_CREDIT, action))
      data.setJsObjList(createJsInterfaces(bankId));
    // Names the URL dictionary the web view uses, and sharing is switched off on the next line.
    data.setDicName("paychange_operation_url");
    data.setShareEnable(false);
    WalletWebViewActivity.launch(this, data);
    // Finishing after the launch removes this activity from the back stack, so Back from the web
    // page does not return to it.
    finish();
  }
}
