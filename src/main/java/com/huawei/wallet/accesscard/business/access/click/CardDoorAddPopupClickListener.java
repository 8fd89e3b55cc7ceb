/*
 * Click handler that opens AccessCardAddTypeActivity only after two gates pass in order. A user
 * who is not the owner gets the only-owner dialog, and a missing network gives a long no-network
 * toast. Only when both pass is the activity started, through SafeStartActivityUtil.
 */
package com.huawei.wallet.accesscard.business.access.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.huawei.pay.R;
import com.huawei.pay.util.Util;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CardDoorAddPopupClickListener
  extends WalletClickListener
{
  /**
   * Used for both the log lines and the value returned by getTag.
   */
  private static final String logTag = CardDoorAddPopupClickListener.class.getSimpleName();
  
  public CardDoorAddPopupClickListener(Activity paramActivity)
  {
    super(paramActivity);
  }
  
  @Override
  public void onViewClick(View paramView)
  {
    LogC.i(logTag, "onClickItem", false);
    // The owner check runs before the network check, so a non-owner sees the owner dialog even
    // while offline.
    if (!ProductConfigUtil.isOwner())
    {
      LogC.i(logTag, "This is not owner.", false);
      new CommonDialogManager().showOnlyOwnerUseDialog(this.context, null);
      return;
    }
    if (!Util.isNetworkAvailable(this.context))
    {
      LogC.i(logTag, "no network ", false);
      Toast.makeText(this.context, R.string.no_network, Toast.LENGTH_LONG).show();
      return;
    }
    Intent intent = new Intent(this.context, AccessCardAddTypeActivity.class);
    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), which lets the start work even when
    // context is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    SafeStartActivityUtil.startActivity(this.context, intent);
  }
  
  @Override
  public String getTag()
  {
    return logTag;
  }
}
