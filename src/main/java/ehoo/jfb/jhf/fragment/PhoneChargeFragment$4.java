/*
 * Handler for account login results. Codes 0 and -1 only send statistic events when
 * isUpLoadStatistic is set, and -1 also shows a login-failure toast. Code 1 carries the user ID in
 * obj. An empty ID marks the user logged out; a present ID marks them logged in, is compared with
 * the stored ID and then stored. With isUpLoadStatistic set, only statistic events follow;
 * otherwise a logged-in user goes on to the pay-type page.
 */
package ehoo.jfb.jhf.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import ehoo.jfb.jhf.constant.AccountInfo;
import ehoo.jfb.jhf.database.HistoryPhoneDatabase;
import ehoo.jfb.jhf.statistic.Statistic;
import ehoo.jfb.jhf.utils.StringUtils;

class PhoneChargeFragment$4 extends Handler {
    final PhoneChargeFragment fragment;
    PhoneChargeFragment$4(PhoneChargeFragment fragment){
        this.fragment = fragment;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
        case (-1):
            if (fragment.isUpLoadStatistic) {
                Statistic.getInstance(fragment.mContext).setType("start");
                Statistic.getInstance(fragment.mContext).setType("A22");
            }
            if (-1 == msg.what) {
                fragment.mToast.makeToast(fragment.getResString("ckyc_hwlogin_login_fail"));
            }
            break;
        case 1:
        	String userId = (String) msg.obj;
        	if(TextUtils.isEmpty(userId))
        	{
        		// An empty ID sets login state false and saves a fixed sid; without the statistic
        		// flag, the download-failure toast is shown.
        		AccountInfo.setLoginState(false);
                AccountInfo.setSid(fragment.mContext, "1234567890123456");
                if (fragment.isUpLoadStatistic) {
                    Statistic.getInstance(fragment.mContext).setType("start");
                    Statistic.getInstance(fragment.mContext).setType("A22");
                } else {
                    fragment.mToast.makeToast(fragment.getResString("ckyc_hwlogin_download_fail"));
                }
        	}else
        	{
        		AccountInfo.setLoginState(true);
                // A different user from the stored one gets the history rows and the last phone
                // number deleted, so the previous ID's data does not carry over. For the same
                // user, the last number is restored into the field once, when isSetLastPhoneNum
                // allows it.
                if (!AccountInfo.getSidNoDesFromDatabase(fragment.mContext).equals(userId)) {
                    HistoryPhoneDatabase.deleteAllData(fragment.mContext);
                    AccountInfo.deleteLastPhoneNum(fragment.mContext);
                } else {
                    if (!StringUtils.isEmpty(AccountInfo.getLastPhoneNum(fragment.mContext)) && fragment.isSetLastPhoneNum) {
                        String lastPhoneNum = AccountInfo.getLastPhoneNum(fragment.mContext);
                        fragment.etPhone.setText(lastPhoneNum.trim().replace(" ", ""));
                        fragment.isSetLastPhoneNum = false;
                    }
                }
                // The new ID is stored only after the comparison above has read the old one.
                AccountInfo.setSid(fragment.mContext, userId);
                if (fragment.isUpLoadStatistic) {
                    Statistic.getInstance(fragment.mContext).setType("start");
                    Statistic.getInstance(fragment.mContext).setType("A22");
                } else {
                    // Reached only when isUpLoadStatistic is false, as the next button in $3 sets
                    // it before login.
                    fragment.toSelectPayTypePage(userId);
                }
        	}
            break;
        default:
            break;
        }
    }
}
