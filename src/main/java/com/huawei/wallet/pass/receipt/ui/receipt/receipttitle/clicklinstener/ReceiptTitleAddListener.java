/*
 * Click handler that opens AddReceiptActivity from the given activity; when it is built with a
 * null activity, clicks only log an error.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.clicklinstener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.edit.AddReceiptActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ReceiptTitleAddListener implements View.OnClickListener {
  private Activity activity;

  public ReceiptTitleAddListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    goToAddReceiptTitle();
  }

  /**
   * No extras are put on the intent, unlike ReceiptDetailActivity.goToEditReceipt, which sends the
   * existing receipt and the first-one flag.
   */
  private void goToAddReceiptTitle() {
    if (activity == null) {
      LogC.e("ReceiptTitleAddListener", "goToAddReceiptTitle mContext is null", false);
      return;
    }
    //启动添加抬头界面
    Intent intent = new Intent(activity, AddReceiptActivity.class);
    SafeStartActivityUtil.startActivity(activity, intent);
  }
}
