/*
 * Handles a tap on the add-access-card entry. It drops a tap repeated on the same view within 1200
 * ms and stops when the keys service is disabled. It then shows an owner-only dialog or a
 * no-network toast when those checks fail. When both pass, it reports the click, reads the sorted
 * card list from WalletTaManagerObject and keeps only entries of card type 2. It opens
 * OneCardPassActivity with flag 2 if any remain, otherwise AccessCardAddTypeActivity.
 */
package com.huawei.wallet.accesscard.business.access.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.R;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;

public class AccessCardAddClickListener extends WalletClickListener
{
    public static final String TAG = "AccessCardAddClickListener";

    public AccessCardAddClickListener(Context context)
    {
        super(context);
    }

    @Override
    public void onViewClick(View view)
    {
        // A null view skips the repeat-click check, so the flow goes on to the service check.
        if (view != null && WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), 1200L))
        {
            return;
        }

        // Returns silently: no log, dialog or analytics report is made for this case.
        if (!BasicServiceEnableControlUtil.getInstance().isKeysEnabled())
        {
            return;
        }

        LogC.infoWithFlag(TAG, "onClickItem", false);
        if (!ProductConfigUtil.isFeatureSupported())
        {
            LogC.infoWithFlag(TAG, "This is not owner.", false);
            // The dialog is posted through UIUtil.runOnUiThread, while the report on the next line
            // is sent right away from the current thread.
            UIUtil.runOnUiThread(() -> showNotOwnerDialog());
            // Result code "1001" marks the not-owner refusal; the path that goes on to add a card
            // reports "0".
            reportAddCardClick("1001", "can not goto add accessCard\uff0cphone is not owner");
            return;
        }

        if (!Util.isNetworkAvailable(context))
        {
            LogC.infoWithFlag(TAG, "no network ", false);
            UIUtil.runOnUiThread(() -> showNoNetworkToast());
            // Unlike the not-owner case, no analytics report is sent when the network is down.
            return;
        }

        //add access,report count
        reportAddCardClick("0", "goto add accessCard");
        ArrayList<TACardInfo> cardList = queryCardList();
        if (cardList != null)
        {
            // keep only cards of type 2
            for (int i = cardList.size() - 1; i >= 0; i--)
            {
                int cardType = cardList.get(i).getCardType();
                if (cardType != 2)
                {
                    cardList.remove(i);
                }
            }
        }

        Intent intent;
        // A null list and a list emptied by the filter both lead to the add-type screen; any
        // remaining type-2 card leads to the one-card pass screen.
        if (cardList != null && !cardList.isEmpty())
        {
            intent = new Intent(context, OneCardPassActivity.class);
            // Only this branch pins the package and uses the combined flag value; the other branch
            // only adds the new-task flag.
            intent.setPackage(context.getPackageName());
            intent.putExtra("flag", 2);
            intent.addFlags(268566528);
        } else {
            intent = new Intent(context, AccessCardAddTypeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    @Override
    public String getTag()
    {
        return TAG;
    }

    /**
     * Not final, so a subclass can supply the list used by onViewClick's type-2 filter.
     */
    public ArrayList<TACardInfo> queryCardList()
    {
        WalletTaManagerObject taObj = WalletTaManagerObject.getInstance(context);
        return taObj.getAllCardsSorted();
    }

    public final void showNotOwnerDialog()
    {
        CommonDialogManager caDialogManager = new CommonDialogManager();
        caDialogManager.showOnlyOwnerDialog(context, null);
    }

    public final void showNoNetworkToast()
    {
        Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
    }

    /**
     * Every report carries the same fixed fields; only value 9 (result code) and value 8
     * (description) change per caller, and all go out under the "wallet_card_package" event.
     */
    public final void reportAddCardClick(String resultCode, String resultDesc)
    {
        WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
        walletHeartReportBean.setReportValue11("com.huawei.wallet.usercenter.main.card.CardWalletFragment");
        walletHeartReportBean.setReportValue1(String.valueOf(13));
        walletHeartReportBean.setReportValue2("t_huawei_mjk");
        walletHeartReportBean.setReportValue13("3");
        walletHeartReportBean.setReportValue14("Wallet_CardPackage user click add accessCard");
        walletHeartReportBean.setReportValue9(resultCode);
        walletHeartReportBean.setReportValue8(resultDesc);
        NfcHianalyticsUtil.reportHeartEvent(context, walletHeartReportBean, "wallet_card_package");
    }
}
