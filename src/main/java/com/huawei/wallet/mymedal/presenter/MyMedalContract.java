/*
 * Groups the presenter and view interfaces of the medal screen. The view receives the user name,
 * the avatar, the owned and full medal lists, or a load failure.
 */
package com.huawei.wallet.mymedal.presenter;

import com.huawei.wallet.mymedal.model.MedalInfoBean;

import java.util.List;

public class MyMedalContract {
    public interface MyMedalPresenter {

    }
    public interface MyMedalView {
        void showOwnedMedals(List<MedalInfoBean> ownedMedals) ;
        void showAllMedals(List<MedalInfoBean> allMedals) ;
        void showUserName(String userName) ;
        void showAvatar(String avatarUrl) ;
        void showLoadFailed() ;
    }
}
