/*
 * Drives the customer-service entries of an options menu. Either one default help item is shown,
 * or a list with a hotline item and a customer-service item. Clicks on the hotline item dial the
 * issuer's number, and clicks on help items open the FAQ after checking network, loading state and
 * child-account status. While the FAQ is opening, faqLoading is true, and the nested SDK listener
 * clears it when initialisation reports success or an error. A child account is first sent to a
 * verification dialog with request code 200, and handleActivityResult resumes the FAQ jump when
 * that returns RESULT_OK. The activity is held weakly, so every use goes through get(), which can
 * return null.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.util.faq.FaqStart;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class BusCustomerSvcMenuManager
  implements MenuItem.OnMenuItemClickListener
{
  /**
   * Issuer switch key read by isContactNumSwitchOn. When the issuer has no value, the switch
   * counts as on.
   */
  public static final String CONTACT_NUM_SWITCH_KEY = "showContactNumInCustomerServiceIcon";
  /**
   * Request code given to the child verification dialog and matched in handleActivityResult.
   */
  public static final int REQUEST_CODE_FAQ_LOGIN = 200;
  public static final String TAG = "BusCustomerSvcMenuManager";
  public final String cardId;
  /**
   * Weak, so this manager does not keep a finished activity alive. Callers must expect get() to
   * return null.
   */
  public final WeakReference<Activity> activityRef;
  /**
   * Built once against the activity from the constructor. Its type code is set again before each
   * use.
   */
  public final FaqStart.Builder faqBuilder;
  public final TrafficMainFaqSdkListener faqSdkListener;
  /**
   * Read by prepareOptionsMenu and replaced through updateIssuerId.
   */
  public String issuerId;
  /**
   * While true, clicks on help and customer items are ignored. This stops a second FAQ launch
   * before the SDK listener answers.
   */
  public boolean faqLoading = false;
  
  /**
   * The issuer id stays null here. prepareCustomerMenu therefore shows only the default help entry
   * until updateIssuerId supplies an id.
   */
  public BusCustomerSvcMenuManager(Activity paramActivity, String paramString)
  {
    this(paramActivity, paramString, null);
  }
  
  public BusCustomerSvcMenuManager(Activity paramActivity, String paramString1, String paramString2)
  {
    this.activityRef = new WeakReference<>(paramActivity);
    this.cardId = paramString1;
    this.issuerId = paramString2;
    // The listener points back to this manager only through a weak reference.
    this.faqSdkListener = new TrafficMainFaqSdkListener(this);
    this.faqBuilder = new FaqStart.Builder(this.activityRef.get());
    this.faqBuilder.setTypeCode("SF-10044870-2");
  }
  
  /**
   * Static accessors used by the nested listener. The setter returns the value it stored.
   */
  public static boolean setFaqLoading(BusCustomerSvcMenuManager paramManager, boolean paramBoolean)
  {
    paramManager.faqLoading = paramBoolean;
    return paramBoolean;
  }
  
  public static FaqStart.Builder getFaqBuilder(BusCustomerSvcMenuManager paramManager)
  {
    return paramManager.faqBuilder;
  }
  
  /**
   * Dials whatever number the issuer lookup returns, even an empty one. The log line records
   * "failed." when the number is null or empty, and the click is reported with the card id, issuer
   * name and issuer id.
   */
  public final void callCustomerHotline()
  {
    String str = getHotlineNumber(this.issuerId);
    TransportJumpUtil.callHotLineNumber(this.activityRef.get(), str);
    LogC.infoWithFlag("BusCustomerSvcMenuManager", "onReport " + this.issuerId + " transportation_menu_customer_hotline " + (StringUtil.isNullOrEmpty(str) ? "failed." : "success."), false);
    NfcHianalyticsUtil.reportCardIssueProcessSimple(this.activityRef.get(), System.currentTimeMillis(), this.cardId, "transportation_menu_customer_hotline", IssuerInfoUtils.getIssuerNameById(this.activityRef.get(), this.issuerId), this.issuerId, 2);
  }
  
  @Nullable
  public final String getHotlineNumber(String paramString)
  {
    return BusCardUtils.getServiceTel(paramString);
  }
  
  public final boolean isContactNumSwitchOn(String paramString)
  {
    return BusCardCommonUtil.getIssuerSwitchWithDefault(paramString, "showContactNumInCustomerServiceIcon", true);
  }
  
  /**
   * Sets the type code again, starts the FAQ with this manager's listener and then marks loading
   * as true. It also reports a click event carrying the service type and the app's version code.
   */
  public final void jumpToFaq()
  {
    this.faqBuilder.setTypeCode("SF-10044870-2");
    FAQUtil.toFaq(this.activityRef.get(), this.faqBuilder, this.faqSdkListener, Boolean.FALSE);
    this.faqLoading = true;
    LinkedHashMap<String, String> localLinkedHashMap = new LinkedHashMap<>();
    localLinkedHashMap.put("serviceType", "TrafficCard");
    localLinkedHashMap.put("clientVersion", String.valueOf(PackageUtil.getVersionCode(this.activityRef.get())));
    LogC.infoWithFlag("BusCustomerSvcMenuManager", "onReport action_traffic_help_service_click success.", false);
    WalletHiAnalytics.reportBiEvent(0, "action_traffic_help_service_click", localLinkedHashMap);
  }
  
  /**
   * Checks run in this order. A null menu changes nothing, and an account for which isChina2 is
   * false hides both entries. An empty issuer or a closed contact switch shows only the default
   * entry. A menu without the list item shows the default entry and leaves the list untouched.
   * Otherwise a non-empty hotline number shows the list instead of the default entry. For example,
   * an issuer whose switch is on but which has no service number gets only the help entry.
   */
  public void prepareCustomerMenu(Menu paramMenu, String paramString)
  {
    if (paramMenu == null)
    {
      LogC.errorDefault("BusCustomerSvcMenuManager", "[onPrepareOptionsCustomerMenu] menu is null.");
      return;
    }
    if (!AccountComonUtil.isChina2())
    {
      LogC.errorDefault("BusCustomerSvcMenuManager", "[onPrepareOptionsCustomerMenu] account is oversea.");
      setDefaultServiceMenuVisible(paramMenu, false);
      setCustomMenuListVisible(paramMenu, false);
      return;
    }
    if (StringUtil.isNullOrEmpty(paramString))
    {
      LogC.errorDefault("BusCustomerSvcMenuManager", "[onPrepareOptionsCustomerMenu] issuerId is null, show Help and customer services.");
      setDefaultServiceMenuVisible(paramMenu, true);
      setCustomMenuListVisible(paramMenu, false);
      return;
    }
    if (paramMenu.findItem(R.id.action_custom_list) == null)
    {
      LogC.errorDefault("BusCustomerSvcMenuManager", "[onPrepareOptionsCustomerMenu] id action_custom_list is null, show Help and customer services.");
      setDefaultServiceMenuVisible(paramMenu, true);
      return;
    }
    if (!isContactNumSwitchOn(paramString))
    {
      LogC.errorDefault("BusCustomerSvcMenuManager", "[onPrepareOptionsCustomerMenu] BaseSwitch showContactNumInCustomerServiceIcon is close, show Help and customer services.");
      setDefaultServiceMenuVisible(paramMenu, true);
      setCustomMenuListVisible(paramMenu, false);
      return;
    }
    // Without a hotline number only the default help entry is shown
    if (StringUtil.isNullOrEmpty(getHotlineNumber(paramString)))
    {
      setDefaultServiceMenuVisible(paramMenu, true);
      setCustomMenuListVisible(paramMenu, false);
    }
    else
    {
      setDefaultServiceMenuVisible(paramMenu, false);
      setCustomMenuListVisible(paramMenu, true);
    }
  }
  
  /**
   * Click listeners for the hotline and customer items are attached only when the list is shown. A
   * missing child item is skipped on its own.
   */
  public final void setCustomMenuListVisible(@NonNull Menu paramMenu, boolean paramBoolean)
  {
    MenuItem localMenuItem = paramMenu.findItem(R.id.action_custom_list);
    if (localMenuItem == null)
    {
      LogC.errorDefault("BusCustomerSvcMenuManager", "[showCustomMenuListMenu] id action_custom_list is null.");
      return;
    }
    localMenuItem.setVisible(paramBoolean);
    if (paramBoolean)
    {
      MenuItem localHotlineItem = paramMenu.findItem(R.id.item_menu_customer_hotline);
      MenuItem localCustomerItem = paramMenu.findItem(R.id.item_menu_customer);
      if (localHotlineItem != null) {
        localHotlineItem.setOnMenuItemClickListener(this);
      }
      if (localCustomerItem != null) {
        localCustomerItem.setOnMenuItemClickListener(this);
      }
    }
  }
  
  /**
   * When shown, the item routes clicks here and gets its content description from a string
   * resource. The description is set only while the activity is still alive.
   */
  public final void setDefaultServiceMenuVisible(@NonNull Menu paramMenu, boolean paramBoolean)
  {
    MenuItem localMenuItem = paramMenu.findItem(R.id.action_custom);
    if (localMenuItem == null)
    {
      LogC.errorDefault("BusCustomerSvcMenuManager", "[showDefCustomerServiceMenu] id action_custom is null.");
      return;
    }
    localMenuItem.setVisible(paramBoolean);
    if (paramBoolean)
    {
      localMenuItem.setOnMenuItemClickListener(this);
      if (this.activityRef.get() != null) {
        localMenuItem.setContentDescription(this.activityRef.get().getResources().getString(R.string.transportation_intelligent_service_global));
      }
    }
  }
  
  /**
   * Returns true only for request code 200 with result -1 (Activity.RESULT_OK), after jumping to
   * the FAQ. Any other result returns false, so the caller can go on handling it.
   */
  public boolean handleActivityResult(int paramInt1, int paramInt2)
  {
    if (paramInt1 == 200)
    {
      if (paramInt2 == -1)
      {
        LogC.info("BusCustomerSvcMenuManager", "onActivityResult success, jumpToFaq...");
        jumpToFaq();
        return true;
      }
      LogC.errorDefault("BusCustomerSvcMenuManager", "onActivityResult, requestCode:" + paramInt1 + ", resultCode:" + paramInt2);
    }
    return false;
  }
  
  /**
   * The default help item and the customer item share the FAQ path, and the hotline item dials.
   * Every path returns false, so the click is not marked as consumed and other handlers may still
   * run.
   */
  @Override
  public boolean onMenuItemClick(@NonNull MenuItem paramMenuItem)
  {
    int i = paramMenuItem.getItemId();
    if ((i != R.id.action_custom) && (i != R.id.item_menu_customer))
    {
      if (i == R.id.item_menu_customer_hotline) {
        callCustomerHotline();
      }
    }
    else
    {
      // With no network, a toast is shown and the FAQ is not started.
      if (!NetworkUtil.isNetworkAvailable(this.activityRef.get()))
      {
        Toast.makeText(this.activityRef.get(), com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
        return false;
      }
      if (this.faqLoading)
      {
        LogC.errorWithFlag("BusCustomerSvcMenuManager", "[jumpToFaq] FAQ init not completed", false);
        return false;
      }
      if (AccountComonUtil.isChildAccount())
      {
        // A child account must pass verification first. The FAQ opens later from
        // handleActivityResult under request code 200.
        AccountComonUtil.startVerifyChildAuthDialog(this.activityRef.get(), null, 200);
        return false;
      }
      jumpToFaq();
    }
    return false;
  }
  
  /**
   * Uses the stored issuer id, so the result depends on the last updateIssuerId call.
   */
  public void prepareOptionsMenu(Menu paramMenu)
  {
    prepareCustomerMenu(paramMenu, this.issuerId);
  }
  
  /**
   * Invalidating the options menu makes the menu preparation run again, so the visibility choice
   * uses the new id.
   */
  public void updateIssuerId(String paramString)
  {
    LogC.info("BusCustomerSvcMenuManager", "update issuerId:" + paramString);
    this.issuerId = paramString;
    if (this.activityRef.get() != null) {
      this.activityRef.get().invalidateOptionsMenu();
    }
  }
  
  /**
   * A static nested class holding only a weak reference. An SDK that keeps this listener does not
   * keep the manager or its activity reachable.
   */
  public static class TrafficMainFaqSdkListener
    implements SdkListener
  {
    public final WeakReference<BusCustomerSvcMenuManager> managerRef;
    
    private TrafficMainFaqSdkListener(BusCustomerSvcMenuManager paramManager)
    {
      this.managerRef = new WeakReference<>(paramManager);
    }
    
    @Override
    public boolean haveSdkErr(String paramString)
    {
      // Always reports that no SDK error is present.
      return false;
    }
    
    @Override
    public void onSdkErr(String paramString1, String paramString2)
    {
      LogC.error("BusCustomerSvcMenuManager", "[TrafficMainFaqSdkListener] init faq err " + paramString1);
      BusCustomerSvcMenuManager localBusCustomerSvcMenuManager = this.managerRef.get();
      if (localBusCustomerSvcMenuManager == null) {
        return;
      }
      BusCustomerSvcMenuManager.setFaqLoading(localBusCustomerSvcMenuManager, false);
    }
    
    @Override
    public void onSdkInit(int paramInt1, int paramInt2, String paramString)
    {
      LogC.info("BusCustomerSvcMenuManager", "[TrafficMainFaqSdkListener] init faq success");
      BusCustomerSvcMenuManager localBusCustomerSvcMenuManager = this.managerRef.get();
      if (localBusCustomerSvcMenuManager == null)
      {
        LogC.errorDefault("BusCustomerSvcMenuManager", "[TrafficMainFaqSdkListener] weakReference manager is null.");
        return;
      }
      BusCustomerSvcMenuManager.setFaqLoading(localBusCustomerSvcMenuManager, false);
      if (paramInt1 != 0)
      {
        LogC.error("BusCustomerSvcMenuManager", "[TrafficMainFaqSdkListener] init faq exception:" + paramInt1);
        return;
      }
      BusCustomerSvcMenuManager.getFaqBuilder(localBusCustomerSvcMenuManager).setTypeCode("SF-10044870-2");
      BusCustomerSvcMenuManager.getFaqBuilder(localBusCustomerSvcMenuManager).build().fetchInitKey();
    }
  }
}
