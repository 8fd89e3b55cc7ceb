/*
 * Handles a tap on the access-card entry in the card list. A logged-in user first gets their
 * hashed user id recorded in preferences. If the listener was built with needJump set, a
 * heart-report event is then sent and the user access list is opened. A user who is not logged in
 * is sent to tourist login instead. onBasicServiceCheck only runs the click when the keys basic
 * service is enabled, and otherwise shows that service's close dialog.
 */
package com.huawei.wallet.usercenter.cards.access.click;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.card.CardWalletFragment;
import com.huawei.wallet.util.LoginAccountUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessCardListClickListener extends WalletClickListener {
    public static final String TAG = "AccessCardListClickListener";
    public List<CardBean> cardBeans = new ArrayList();
    public boolean needJump = false;
    public int position;

    public AccessCardListClickListener(Activity activity, boolean needJump, List<CardBean> cardBeans, int position) {
        super(activity);
        this.needJump = needJump;
        this.cardBeans = cardBeans;
        this.position = position;
    }

    @Override
    public void onViewClick(View view) {
        LogC.infoWithFlag(TAG, "onClickItem", false);
        if (AccountManager.getInstance().isAccountLogin(this.context)) {
            // The preference is written before the needJump check, so every logged-in tap records
            // the hash, even when no navigation follows.
            saveRedPointState();
            if (this.needJump) {
                // The report carries fixed field values and is sent before the access list is
                // opened, so the event is reported even if opening the list fails later.
                WalletHeartReportBean reportBean = new WalletHeartReportBean();
                reportBean.setReportValue11(CardWalletFragment.class.getName());
                reportBean.setReportValue1(String.valueOf(13));
                reportBean.setReportValue2("t_huawei_mjk");
                reportBean.setReportValue13("4");
                reportBean.setReportValue14("Wallet_CardPackage user click accessCard num");
                reportBean.setReportValue9("0");
                reportBean.setReportValue8("from Wallet_CardPackage enter into UserAccessListActivity");

                NfcHianalyticsUtil.reportHeartEvent(this.context, reportBean, "wallet_card_package");
                new AccessCardClickManager(this.context).openUserAccessList();
            } else {
                LogC.infoWithFlag(TAG, "onClickItem not jump", false);
            }
        } else {
            LoginAccountUtil.touristLogin(this.context, TAG);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public void onBasicServiceCheck(Activity activity) {
        if (BasicServiceEnableControlUtil.getInstance().isKeysEnabled()) {
            // The view is passed as null; onViewClick reads only this.context, never its view
            // argument.
            onViewClick(null);
        } else {
            BasicServiceEnableControlUtil.getInstance().showCloseDialog(activity, "basic_service_keys");
        }
    }

    // Stores the hashed user id so the red point is no longer shown for this account
    public final void saveRedPointState() {
        // The empty default means the first save stores the bare hash, with no leading comma.
        String support_show_red_point_value = UserCenterPreferences.getInstance(this.context).getString("ac_support_show_red_point_sp", "");
        String str_sha256 = SHA.b(AccountManager.getInstance().getUserId2());
        // This is a substring match on the stored value. The hash is appended after a comma, as
        // AddKeyActivity does, so any hash saved earlier is kept.
        if (TextUtils.isEmpty(support_show_red_point_value) || !support_show_red_point_value.contains(str_sha256)) {
            // Example: stored value "h1" and a new hash "h2" gives "h1,h2"; an empty stored value
            // gives just "h2"; a stored value that already contains "h2" is left unchanged.
            UserCenterPreferences.getInstance(this.context).putString("ac_support_show_red_point_sp",
                TextUtils.isEmpty(support_show_red_point_value) ? str_sha256 : support_show_red_point_value + "," + str_sha256);
        }
    }
}
