/*
 * Drives the medal screen: it builds a membership service client when constructed, signs the user
 * in, loads the medal catalogue and the user's medals, and pushes the results to the view. The
 * expected order is the constructor, then startTask, then onDestroy. startTask starts sign-in and
 * registers an account listener, and onDestroy unregisters that listener. After a successful
 * sign-in, onSignedIn shows the name and avatar and queues queryMedalList on the thread pool. The
 * list callback marks owned medals, stores their count in preferences and hands both lists to the
 * view.
 */
package com.huawei.wallet.mymedal.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.membership.sdk.HWMembershipService;
import com.huawei.membership.sdk.IHWMembershipService;
import com.huawei.membership.business.medal.contracts.response.MedalInfo;
import com.huawei.membership.business.medal.contracts.response.MedalList;
import com.huawei.membership.business.medal.contracts.response.UserMedalInfo;
import com.huawei.membership.sdk.callback.MedalListCallback;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountInfoListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.mymedal.model.MedalInfoBean;
import com.huawei.wallet.mymedal.util.MedalCommonUtils;
import com.huawei.wallet.storage.sp.PaySettingPreferences;

import java.util.ArrayList;
import java.util.List;

public class MyMedalInfoPresenter implements MyMedalContract.MyMedalPresenter {

    private static final String TAG = MyMedalInfoPresenter.class.getSimpleName() ;

    private MyMedalContract.MyMedalView view ;

    private IHWMembershipService membershipService;

    /**
     * Serves as the context for the service builder, the account lookups, the sign-in and the
     * preferences.
     */
    private Activity activity ;

    private AccountInfoListener accountInfoListener ;

    /**
     * The service is built here, so it uses the uid, country and language current at construction;
     * later account changes do not rebuild it.
     */
    public MyMedalInfoPresenter(MyMedalContract.MyMedalView myMedalView,Activity activity) {

        view = myMedalView ;

        this.activity = activity ;

        initMembershipService() ;

    }

    private void initMembershipService(){
        String uid;
        String countryCode ;
        String lang ;

        // A null or empty uid, country code or language is replaced by an empty string, so the
        // builder never receives null for these three values.
        uid = AccountManager.getInstance().getUserId(activity);
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }

        countryCode = MedalCommonUtils.getServiceCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "";
        }
        lang = MedalCommonUtils.getLocaleTag();
        if (TextUtils.isEmpty(lang)) {
            lang = "";
        }

        HWMembershipService.Builder builder = new HWMembershipService.Builder(activity);
        membershipService = builder.setUid(uid).setHomeCountry(countryCode).setLang(lang).build() ;
        LogC.i(TAG, "HWMembershipService:  MyMedalInfoPresenter initBuilder ", false);
        BaseHianalyticsUtil.reportLog("medal_tag", "MyMedalInfoPresenter HWMembershipService initBuilder") ;
    }

    /**
     * Sign-in starts before the listener is registered. The listener is kept in a field so that
     * onDestroy can remove the same object.
     */
    public void startTask (){
        LogC.i(TAG, "HWMembershipService:  MyMedalInfoPresenter startTask ", false);
        BaseHianalyticsUtil.reportLog("medal_tag", "MyMedalInfoPresenter startTask") ;

        signIn();

        accountInfoListener = new AccountInfoListener() {
            @Override
            public void onAccountNickNameChanged(String nickName) {
                LogC.i(TAG, "HWMembershipService:  AccountInfoListener onAccountNickNameChanged ", false);
                view.showUserName(nickName);
            }

            @Override
            public void onAccountNameChanged(String name) {
                LogC.i(TAG, "HWMembershipService:  AccountInfoListener onAccountNameChanged ", false);
                view.showUserName(name);
            }

            // A head change is only logged here; the avatar is set only in onSignedIn.
            @Override
            public void onAccountHeadChanged() {
                LogC.i(TAG, "HWMembershipService:  AccountInfoListener onAccountHeadChanged ", false);
            }

        } ;
        AccountManager.getInstance().addAccountInfoListener(accountInfoListener);
    }


    private void signIn() {
        HmsAccountManager.getInstance(activity).signIn(new HmsAccountManager.SignInCallback() {
            @Override
            public void onResult(SignInResult result) {
                // On failure the view is notified only if it is not null, and the failure is
                // logged and reported in either case.
                if (result.isSuccess()) {
                    LogC.i(TAG, "HWMembershipService: MyMedalInfoPresenter signIn Success", false);
                    BaseHianalyticsUtil.reportLog("medal_tag", "MyMedalInfoPresenter signIn Success");
                    AuthHuaweiId huaweiId = result.getAuthHuaweiId();
                    onSignedIn(huaweiId);
                } else {


                    if(view != null){
                        view.showLoadFailed();
                    }

                    LogC.e(TAG, "HWMembershipService:  MyMedalInfoPresenter signIn fail ", false);
                    BaseHianalyticsUtil.reportLog("medal_tag", "MyMedalInfoPresenter signIn fail") ;

                }
            }
        });
    }

    /**
     * The avatar and name are shown before the service check, so they appear even when the medal
     * query cannot run. accessToken is final so that the Runnable can capture it.
     */
    private void onSignedIn(AuthHuaweiId authHuaweiId) {
        final String accessToken = authHuaweiId.ᐝ() ;
        view.showAvatar(authHuaweiId.ʼॱ());
        view.showUserName(authHuaweiId.ॱ());

        // In this case the method returns after logging and reporting, and neither a medal list
        // nor a failure reaches the view.
        if (membershipService == null) {
            LogC.i(TAG, "HWMembershipService:  MyMedalInfoPresenter membershipService is null ", false);
            BaseHianalyticsUtil.reportLog("medal_tag", "MyMedalInfoPresenter IHWMembershipService is null") ;
            return;
        }

        // The medal query runs on a worker thread
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                queryMedalList(accessToken) ;
            }
        });
    }

    private void queryMedalList(String accessToken) {
        // onSuccess casts its argument to MedalList, so a value of any other type throws
        // ClassCastException. onFailure logs and reports the result code, then shows the load
        // failure.
        membershipService.getMedalList(accessToken, "pay001", null, true, new MedalListCallback() {
            @Override
            public void onSuccess(Object t) {
                onMedalListLoaded((MedalList) t);
            }

            @Override
            public void onFailure(String resultCode, String resultMsg) {
                LogC.e(TAG, "HWMembershipService:  MyMedalInfoPresenter queryMedalList onFailure  " + resultCode, false);
                BaseHianalyticsUtil.reportLog("medal_tag", "MyMedalInfoPresenter queryMedalList onFailure : " + resultCode) ;

                view.showLoadFailed();
            }

            // Each catalogue medal is copied into a bean that starts as unowned and is then
            // checked against every user medal entry. A matching ID with status 1 or 3 marks the
            // bean as owned and adds it to ownedList. Example: catalogue A, B, C with user entries
            // A status 1 and B status 2 gives ownedList [A] and allList [A, B, C]. The same bean
            // object is held in both lists.
            public void onMedalListLoaded(MedalList medalList) {
                List<MedalInfo> medalInfo = medalList.getMedalInfos();
                List<UserMedalInfo> userMedalList = medalList.getUserMedalInfos();

                List<MedalInfoBean> allList = new ArrayList<>() ;
                List<MedalInfoBean> ownedList = new ArrayList<>() ;

                LogC.i(TAG, "HWMembershipService:  MyMedalInfoPresenter queryMedalList success ", false);

                for (int i = 0; i < medalInfo.size(); i++) {

                    MedalInfoBean bean = new MedalInfoBean();
                    bean.setName(medalInfo.get(i).getName());
                    bean.setLevel(medalInfo.get(i).getLevel());
                    bean.setH5Url(medalInfo.get(i).getH5URL());
                    bean.setMedalId(medalInfo.get(i).getMedalID());
                    bean.setLightIconUrl(medalInfo.get(i).getLightIconURL());
                    bean.setOwned(false) ;

                    for (int j = 0; j < userMedalList.size(); j++) {
                        // equals is called on the user entry's ID, so a null ID in a user entry
                        // throws NullPointerException.
                        if (userMedalList.get(j).getMedalID().equals(medalInfo.get(i).getMedalID())) {
                            // Status 1 or 3 counts as owned
                            if (userMedalList.get(j).getStatus() == 1 || userMedalList.get(j).getStatus() == 3) {
                                bean.setOwned(true) ;
                                ownedList.add(bean) ;
                            }
                        }
                    }

                    allList.add(bean) ;
                }

                // The owned count is stored as a decimal string and replaces any earlier value;
                // for example, three owned medals are stored as "3".
                PaySettingPreferences.getInstance(activity).putString("key_medal_number", String.valueOf(ownedList.size()));

                view.showOwnedMedals(ownedList);
                view.showAllMedals(allList) ;
            }
        });
    }

    /**
     * Removes the listener registered by startTask; the view and service fields are left
     * unchanged.
     */
    public void onDestroy() {
        LogC.i(TAG, "HWMembershipService:  MyMedalInfoPresenter onDestroy ", false);
        BaseHianalyticsUtil.reportLog("medal_tag", "MyMedalInfoPresenter onDestroy") ;

        AccountManager.getInstance().removeAccountInfoListener(accountInfoListener);
    }
}
