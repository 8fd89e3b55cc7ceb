/*
 * Static helpers for the ride-code flow: the label of the paying bank card, the ref id list used
 * for payment, masking of personal strings, screen brightness, the add-bank-card dialog, and
 * intents that move between the ride-code screens. Each start method that opens a ride-code screen
 * finishes the calling Activity afterwards, so that caller leaves the back stack. The methods keep
 * no state of their own.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.RideCodeAuthActivity;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.RideCodeGuideActivity;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.RideCodeMainActivity;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.RideCodePaymentActivity;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.widget.RideCodeActionbarView;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class RideCodeUtil
{
  /**
   * Builds the label for a card. For type 2 it uses a fixed resource string when the card flag is
   * "1", and otherwise the issuer name plus the bank-card type text. For any other type it uses
   * the issuer name plus the credit text. A null or empty issuer adds nothing before the text.
   */
  public static String getCardTypeDescription(Context paramContext, BaseCardInfo paramBaseCardInfo, String paramString1, int paramInt, String paramString2)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    LogC.i("RideCodeUtil", "bank card type is " + paramInt);
    String str = paramString2;
    if (TextUtils.isEmpty(paramString2))
    {
      LogC.i("RideCodeUtil", "bank card issuerName is empty");
      str = "";
    }
    if (2 == paramInt)
    {
      if (TextUtils.equals(paramBaseCardInfo.getCardFlag(), "1")) {
        localStringBuilder.append(paramContext.getString(ResourceUtil.getStringId(paramContext, "globalsearch_keyword_all_13")));
      } else {
        localStringBuilder.append(str + paramContext.getText(R.string.transportation_ride_code_bank_card_type));
      }
    }
    else
    {
      localStringBuilder.append(str + paramContext.getText(R.string.nfc_card_type_credit));
    }
    // The third argument is appended in full-width brackets only when the card flag is not "1" and
    // the argument has at least four characters. For type 1, issuer "X" and "1234", the result is
    // X, then the credit text, then （1234）.
    if ((!TextUtils.equals(paramBaseCardInfo.getCardFlag(), "1")) && (!TextUtils.isEmpty(paramString1)) && (paramString1.length() >= 4)) {
      localStringBuilder.append("（" + paramString1 + "）");
    }
    return localStringBuilder.toString();
  }
  
  /**
   * The ref ids the ride code may pay with: the selected card's first (the first card when none
   * matches), then the others, as joinRefIds lays them out.
   */
  public static String getPaymentCardId(List<BaseCardInfo> cards, String selectedCardId)
  {
    if ((cards == null) || (cards.isEmpty())) {
      return "";
    }
    BaseCardInfo selected = cards.get(0);
    for (BaseCardInfo card : cards) {
      if (TextUtils.equals(card.getCardId(), selectedCardId)) {
        selected = card;
        break;
      }
    }
    // If the chosen card has an empty ref id, joinRefIds returns an empty string.
    return joinRefIds(cards, selected.getRefId());
  }

  /**
   * Puts paramString first, then every ref id in list order that differs from it, each after a "|"
   * separator. With ref ids A, B, C and B first, the result is "B|A|C". Ids equal to the first are
   * dropped, while repeats of other ids are kept. A null or empty list, or an empty first id,
   * gives "".
   */
  public static String joinRefIds(List<BaseCardInfo> paramList, String paramString)
  {
    if ((paramList == null) || (paramList.isEmpty()) || (TextUtils.isEmpty(paramString)))
    {
      LogC.i("RideCodeUtil", "parseRefIds param error");
      return "";
    }
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(paramString);
    int i = 0;
    while (i < paramList.size())
    {
      if (!paramList.get(i).getRefId().equals(paramString))
      {
        localStringBuilder.append("|");
        localStringBuilder.append(paramList.get(i).getRefId());
      }
      i += 1;
    }
    return localStringBuilder.toString();
  }
  
  /**
   * Keeps only the edges of a string. One character comes back unchanged, two characters become
   * "*" plus the last, and longer strings keep the last character and star the middle. "abcd"
   * gives "a**d", or "***d" when paramBoolean is true, because that also stars the first
   * character. Input that StringUtil.isEmpty(…, true) reports as empty gives "".
   */
  public static String maskString(String paramString, boolean paramBoolean)
  {
    if (StringUtil.isEmpty(paramString, true)) {
      return "";
    }
    StringBuilder localStringBuilder = new StringBuilder();
    int j = paramString.length();
    if (j == 1) {
      return paramString;
    }
    if (j == 2) {
      return localStringBuilder.append("*").append(paramString.substring(1, j)).toString();
    }
    int i = 1;
    StringBuilder localStringBuilder1 = new StringBuilder();
    // Stars positions 1 to length minus 2, so a length of 5 gives three stars.
    while (i < j - 1)
    {
      localStringBuilder1.append("*");
      i += 1;
    }
    localStringBuilder1.append(paramString.substring(j - 1, j));
    if (paramBoolean)
    {
      localStringBuilder.append("*");
      localStringBuilder.append(localStringBuilder1.toString());
      return localStringBuilder.toString();
    }
    localStringBuilder.append(paramString.substring(0, 1));
    localStringBuilder.append(localStringBuilder1.toString());
    return localStringBuilder.toString();
  }
  
  /**
   * Window brightness is on a 0 to 1 scale, so this sets 80 percent for this window only; a null
   * Activity is ignored.
   */
  public static void setMaxBrightness(Activity paramActivity)
  {
    if (paramActivity != null)
    {
      WindowManager.LayoutParams localLayoutParams = paramActivity.getWindow().getAttributes();
      localLayoutParams.screenBrightness = 0.8F;
      paramActivity.getWindow().setAttributes(localLayoutParams);
    }
  }
  
  /**
   * The dialog is made non-cancelable, so it closes through its buttons. Cancel dismisses it, and
   * the add button hands over to startAddBankCard.
   */
  public static void showAddBankCardDialog(final Activity paramActivity)
  {
    final HwDialogInterface localHwDialogInterface = WidgetBuilder.createDialog(paramActivity);
    localHwDialogInterface.setCancelable(false);
    localHwDialogInterface.setTitle(paramActivity.getString(R.string.transportation_ride_code_add_bank_card_tip));
    localHwDialogInterface.setMessage(paramActivity.getString(R.string.transportation_has_no_huawei_pay_bank_card_for_traffic_message));
    localHwDialogInterface.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        if (localHwDialogInterface != null) {
          localHwDialogInterface.dismiss();
        }
      }
    });
    localHwDialogInterface.setPositiveButton(com.huawei.nfc.R.string.add_title, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        RideCodeUtil.startAddBankCard(paramActivity);
      }
    });
    localHwDialogInterface.show();
  }
  
  public static void startAddBankCard(Activity paramActivity)
  {
    LogC.i("RideCodeUtil", "addBankCard start");
    // Without a network, only a long toast is shown; nothing is reported or started.
    if (!Util.isNetworkAvailable(paramActivity))
    {
      Toast.makeText(paramActivity, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
      return;
    }
    // Records the add-card entry for analytics and prepares log upload before the add-card screen
    // opens.
    NfcHianalyticsUtil.reportCardIssueProcessSimple(paramActivity.getApplicationContext(), System.currentTimeMillis(), paramActivity.getClass().getSimpleName(), "action_add_card_from_transport", "", "", 1);
    LogUploadOperator.getInstance(paramActivity.getApplicationContext()).init();
    Intent localIntent = new Intent("com.huawei.wallet.nonpay.activity.intent.action.NON_PAY_ADD_CARD");
    // setPackage limits the action to the wallet package, and the two extras carry the add-card
    // type and entry values.
    localIntent.setPackage("com.huawei.wallet");
    localIntent.putExtra("key_nfc_add_card_type", 5);
    localIntent.putExtra("key_enterance", 60);
    SafeStartActivityUtil.startActivity(paramActivity, localIntent);
  }
  
  /**
   * Passes the name, id number and card id under fixed extra keys, then finishes the caller.
   */
  public static void startAuthActivity(Activity paramActivity, String paramString1, String paramString2, String paramString3)
  {
    Intent localIntent = new SafeIntent(new Intent(paramActivity, RideCodeAuthActivity.class));
    localIntent.putExtra("auth_name", paramString1);
    localIntent.putExtra("auth_id_num", paramString2);
    localIntent.putExtra("card_id", paramString3);
    SafeStartActivityUtil.startActivity(paramActivity, localIntent);
    paramActivity.finish();
  }
  
  public static void startGuideActivity(Activity paramActivity, String paramString)
  {
    Intent localIntent = new SafeIntent(new Intent(paramActivity, RideCodeGuideActivity.class));
    localIntent.putExtra("card_id", paramString);
    SafeStartActivityUtil.startActivity(paramActivity, localIntent);
    paramActivity.finish();
  }
  
  public static void startMainActivity(Activity paramActivity)
  {
    SafeStartActivityUtil.startActivity(paramActivity, new SafeIntent(new Intent(paramActivity, RideCodeMainActivity.class)));
    paramActivity.finish();
  }
  
  /**
   * Carries the auth details, the apply flag and the card id as extras to the payment screen, then
   * finishes the caller.
   */
  public static void startPaymentActivity(Activity paramActivity, String paramString1, String paramString2, String paramString3, boolean paramBoolean, String paramString4)
  {
    Intent localIntent = new SafeIntent(new Intent(paramActivity, RideCodePaymentActivity.class));
    localIntent.putExtra("auth_name", paramString1);
    localIntent.putExtra("auth_id_num", paramString2);
    localIntent.putExtra("auth_mobile", paramString3);
    localIntent.putExtra("is_apply_code", paramBoolean);
    localIntent.putExtra("card_id", paramString4);
    SafeStartActivityUtil.startActivity(paramActivity, localIntent);
    paramActivity.finish();
  }
  
  /**
   * A null ActionBar still yields a new RideCodeActionbarView, just unattached. Otherwise the view
   * fills the bar, replaces the title and shows the up arrow.
   */
  public static RideCodeActionbarView setupActionBar(ActionBar paramActionBar, Context paramContext)
  {
    ActionBar.LayoutParams localLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
    RideCodeActionbarView localRideCodeActionbarView = new RideCodeActionbarView(paramContext);
    if (paramActionBar != null)
    {
      paramActionBar.setCustomView(localRideCodeActionbarView, localLayoutParams);
      paramActionBar.setDisplayShowCustomEnabled(true);
      paramActionBar.setDisplayShowTitleEnabled(false);
      paramActionBar.setDisplayHomeAsUpEnabled(true);
      paramActionBar.show();
    }
    return localRideCodeActionbarView;
  }
}
