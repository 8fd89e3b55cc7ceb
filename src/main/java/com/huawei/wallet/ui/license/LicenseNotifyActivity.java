/*
 * Hosts the license notice dialog in an otherwise bare activity: onCreate shows
 * LicenseNotifyDialogFragment, and the fragment's buttons finish this activity. The dialogFragment
 * field is shared by showLicenseDialog and onAttachFragment, so a fragment restored by the
 * fragment manager is reused rather than shown a second time. The other lifecycle methods only
 * log, and finish also sends an analytics report.
 */
package com.huawei.wallet.ui.license;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.BaseWalletActivity;

public class LicenseNotifyActivity extends BaseWalletActivity
{
    private static final String TAG = "LicenseNotifyActivity";
    
    LicenseNotifyDialogFragment dialogFragment;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogC.i(TAG, " onCreate.", false);
        BaseHianalyticsUtil.reportLog("LicenseNotifyActivity", 2, "LicenseNotifyActivity onCreate");
        // Window features must be requested before any content is set, so this call comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(1);
        super.showTransparentStatusBar();
        super.onCreate(savedInstanceState);
        // The layout is set only when an account is logged in; the dialog is shown either way.
        if (PayAccountManager.getInstance().hasLoginHWAccount(this))
        {
            setContentView(R.layout.activity_license);
        }
        showLicenseDialog();
    }
    
    private void showLicenseDialog()
    {
        if (dialogFragment == null)
        {
            dialogFragment = LicenseNotifyDialogFragment.newInstance();
        }
        // After recreation, onAttachFragment has already stored the restored fragment, and isAdded
        // reports it as added, so the dialog is not shown twice.
        if (!dialogFragment.isAdded())
        {
            showDialogFragment(dialogFragment);
        }
        UiUtil.setThemeByGray(this, true);
    }
    
    @Override
    public void onAttachFragment(Fragment paramFragment)
    {
        super.onAttachFragment(paramFragment);
        LogC.i(TAG, " onAttachFragment.", false);
        if ((paramFragment instanceof LicenseNotifyDialogFragment))
        {
            dialogFragment = ((LicenseNotifyDialogFragment)paramFragment);
        }
    }
    
    public void onDestroy()
    {
        LogC.i(TAG, " onDestroy.", false);
        super.onDestroy();
    }
    
    public void onResume()
    {
        LogC.i(TAG, " onResume.", false);
        super.onResume();
    }
    
    public void onConfigurationChanged(Configuration paramConfiguration)
    {
        super.onConfigurationChanged(paramConfiguration);
        LogC.i(TAG, " onConfigurationChanged.", false);
    }
    
    public void finish()
    {
        super.finish();
        BaseHianalyticsUtil.reportLog("LicenseNotifyActivity", 2, "LicenseNotifyActivity finish");
        LogC.i(TAG, " finish", false);
    }
}
