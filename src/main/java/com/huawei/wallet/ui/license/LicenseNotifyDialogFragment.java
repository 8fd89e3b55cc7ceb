/*
 * Builds the license notice dialog that LicenseNotifyActivity hosts. onCreateDialog sets a message
 * naming the account's service country and adds two buttons. It keeps the dialog in licenseDialog
 * so the click handlers can dismiss it through getLicenseDialog. Continue saves
 * is_accept_agreement_notify as true and opens the license settings screen, while the other button
 * saves false. Both buttons then dismiss the dialog and finish the host activity, so the notice
 * closes with either answer.
 */
package com.huawei.wallet.ui.license;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Locale;

public class LicenseNotifyDialogFragment extends BaseLifeCycleReportDialogFragment
{
    private static final String TAG = "LicenseNotifyDialogFragment";
    
    private Dialog licenseDialog = null;
    
    public static LicenseNotifyDialogFragment newInstance()
    {
        return new LicenseNotifyDialogFragment();
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        LogC.i(TAG, " onCreateDialog.", false);
        BaseHianalyticsUtil.reportLog("LicenseNotifyDialogFragment", 2, "LicenseNotifyDialogFragment onCreateDialog");
        HwDialogInterface hdi = WidgetBuilder.createDialog(getActivity());
        hdi.setMessage(buildNotifyMessage());
        String sPositive = "";
        String sNegative = "";
        // getString needs the fragment to be attached to a context; if it is not added, both
        // buttons keep empty labels.
        if (isAdded())
        {
            sPositive = getString(R.string.hwpay_account_info_init_cancel_continue);
            sNegative = getString(R.string.licese_dialog_no);
        }
        hdi.setPositiveButton(sPositive, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface paramDialogInterface, int paramInt)
            {
                BaseHianalyticsUtil.reportLog("LicenseNotifyDialogFragment", 2, "LicenseNotifyDialogFragment click continue");
                LogC.e("LicenseNotifyDialogFragment", " click continue", false);
                // A click can arrive after the fragment has left its activity; in that case the
                // handler returns without saving the choice or finishing anything.
                if (getActivity() == null) {
                	BaseHianalyticsUtil.reportLog("LicenseNotifyDialogFragment", 2, "LicenseNotifyDialogFragment PositiveButton getActivity() is null");
                	LogC.e("LicenseNotifyDialogFragment", " PositiveButton getActivity() is null", false);
                    return;
                }
                // The choice is saved before the license screen is started and before the host
                // finishes, so it is already stored whatever the start call does.
                UserCenterPreferences.getInstance(getActivity()).setValue("is_accept_agreement_notify", true);
                Intent intent = new Intent();
                // The target is named by a class string within this app's own package, so a
                // renamed or moved LicenseActivity is not caught at compile time.
                intent.setClassName(getActivity().getPackageName(), "com.huawei.wallet.ui.setting.LicenseActivity");
                SafeStartActivityUtil.startActivity(getActivity(), intent);
                getLicenseDialog().dismiss();
                getActivity().finish();
            }
        });
        hdi.setNegativeButton(sNegative, new DialogInterface.OnClickListener()
        {
        	 public void onClick(DialogInterface paramDialogInterface, int paramInt)
             {
        		 BaseHianalyticsUtil.reportLog("LicenseNotifyDialogFragment", 2, "LicenseNotifyDialogFragment click cancel ");
        		 LogC.e("LicenseNotifyDialogFragment", " click cancel", false);
                 if (getActivity() == null)
                 {
                	 LogC.e("LicenseNotifyDialogFragment", " NegativeButton getActivity() is null", false);
                     return;
                 }
                 UserCenterPreferences.getInstance(getActivity()).setValue("is_accept_agreement_notify", false);
                 getLicenseDialog().dismiss();
                 getActivity().finish();
             }
        });
        // Touches outside the dialog do not dismiss it, so the notice closes through its buttons
        // rather than through a stray tap.
        hdi.setCanceledOnTouchOutside(false);
        licenseDialog = ((Dialog)hdi);
        return licenseDialog;
    }
    
    private String buildNotifyMessage()
    {
        // The account's service country code is turned into a localized name that fills the single
        // placeholder of wb_license_notify; Locale.ROOT keeps the format call itself
        // locale-neutral.
        String homeCountry = FetchAgreementHelper.getLocalizedText(AccountManager.getInstance().getAccountInfo().getServiceCountryCode());
    
        return String.format(Locale.ROOT, getResources().getString(R.string.wb_license_notify), new Object[] { homeCountry });
    }
    
    /**
     * Returns the dialog made by the latest onCreateDialog, or null before that method has run.
     */
    public Dialog getLicenseDialog()
    {
        return licenseDialog;
    }
}
