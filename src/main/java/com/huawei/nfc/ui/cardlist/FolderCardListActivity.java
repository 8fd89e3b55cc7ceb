/*
 * Lists the cards of one folder. onCreate reads the folder name and id from the launching intent,
 * and finishes at once if the extras are missing or the name is empty. Otherwise it titles the
 * screen with the name and adds a FolderCardListFragment, passing the id under "folder_id".
 * onResume and onPause report to LifecycleTracker.
 */
package com.huawei.nfc.ui.cardlist;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.NfcIdRes;
import com.huawei.nfc.NfcLayoutRes;
import com.huawei.nfc.util.HwNfcLog;
import com.huawei.nfc.util.NfcStringUtil;
import com.huawei.wallet.analytics.tracker.LifecycleTracker;

public class FolderCardListActivity extends FragmentActivity
{
  private static final String TAG = FolderCardListActivity.class.getSimpleName();
  private String folderName;
  private int folderId;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    if ((intent == null) || (intent.getExtras() == null)) {
      HwNfcLog.error("HwNFC", "initParam.  param error.  Activity finish.", false);
      finish();
      return;
    } else {
      this.folderName = getIntent().getExtras().getString("folder_name");
      // Bundle.getInt returns 0 when "folder_id" is absent, so a missing id is not rejected; only
      // the name is checked below.
      this.folderId = getIntent().getExtras().getInt("folder_id");
      HwNfcLog.info("HwNFC", "initParam.  foldernName=" + this.folderName + "  folderId=" + this.folderId, false);
      if (NfcStringUtil.isEmpty(this.folderName)) {
        HwNfcLog.error("HwNFC", "initParam.  exist param is wront .  Activity finish.", false);
        finish();
        return;
      }
    }
    setTitle(this.folderName);
    setContentView(NfcLayoutRes.nfc_activity_folder_card_list);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    FolderCardListFragment fragment = new FolderCardListFragment();
    Bundle args = new Bundle();
    args.putInt("folder_id", this.folderId);
    fragment.setArguments(args);
    // The folder_card_list container comes from the layout inflated by setContentView above, so
    // the content view must be set before this transaction runs.
    transaction.add(NfcIdRes.folder_card_list, fragment);
    transaction.commit();
  }

  protected void onResume()
  {
    super.onResume();
    LifecycleTracker.onResume(this);
  }

  protected void onPause()
  {
    super.onPause();
    LifecycleTracker.onPause();
  }
}
