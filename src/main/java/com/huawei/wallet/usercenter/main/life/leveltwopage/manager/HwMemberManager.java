/*
 * Fills the membership card group in the same two stages as the other managers: first the country
 * key in dictionaryType, then the fixed key "coupon_membership". Fixed items come first and
 * country items follow. The merged strings are kept in dataList for the more screen and parsed
 * into serviceCardBeans. After showing them, the code picks a visible-card threshold from device
 * type and orientation and shows the group's arrow only when there are more beans than that
 * threshold. Item clicks pass through openHuaweiMusic, which may rewrite the bean's sub-redirect
 * URL depending on installed packages before handing the bean to serviceCardApi.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.mainsubtitlesgroup.MainSubTitleGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.usercenter.main.life.leveltwopage.ui.HwMemberMoreActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class HwMemberManager {
    private static final String TAG = "HwMenberManager";
    private Activity activity;
    private MainSubTitleGroupView membershipGroup;

    private String dictionaryType;
    private MainSubTitleGroupViewMoreClickListener moreClickListener;
    private ArrayList<String> dataList; // 把需要跳转到更多界面的服务都放进去
    /**
     * Set on the UI thread in showServiceItems right before updateArrowVisibility reads its size,
     * so the arrow check always sees the list just parsed.
     */
    private List<BaseServiceCardBean> serviceCardBeans;
    private IServiceCard serviceCardApi;
    /**
     * The title text, its size and the top/bottom spacing are applied once here; the passed view
     * must contain view_hw_membership.
     */
    public HwMemberManager(Activity activity, View view) {
        membershipGroup = view.findViewById(R.id.view_hw_membership);
        membershipGroup.setViewTitle(activity.getResources().getString(R.string.wallet_coupon_center_membership));
        membershipGroup.setViewTitleSize(16f);
        membershipGroup.setViewTopOrButtom(42f);
        this.activity = activity;
    }

    public void refreshData(String countryIso){
        // For example, "FR" gives the key "coupon_membership_FR"; loadData uses whatever this
        // field holds.
        this.dictionaryType = "coupon_membership_"+countryIso;
        loadData();
    }

    public void loadData() {
        LogC.i(TAG, "HwMenberManager loadFeaturedService begin : " + dictionaryType, false);
        BaseHianalyticsUtil.reportLog("coupon_event_id",
                2, "HwMenberManager loadFeaturedService begin : " + dictionaryType);
        // A new IServiceCard replaces the old one on every load; openHuaweiMusic skips forwarding
        // while this field is still null.
        serviceCardApi = ComponentRepository.getRepository().lookup("ServiceCard")
                .create(IServiceCard.class);
        serviceCardApi.asyncQueryServiceCardList(activity, dictionaryType, null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object objValue) {
                LogC.i(TAG, "HwMenberManager loadData call success", false);
                List<String> funIconConfigItems = (List<String>) objValue;
                loadFixedServiceData(funIconConfigItems);

            }
            @Override
            public void callError(final String errorCode) {
                LogC.e(TAG, "HwMenberManager loadData errorCode = " + errorCode, false);
                BaseHianalyticsUtil.reportLog("coupon_event_id",
                        2, "HwMenberManager loadData errorCode = " + errorCode);
                // On error the country list is empty rather than null, so the fixed query still
                // runs and fixed cards alone can show.
                List<String> funIconConfigItems = new ArrayList<>();
                loadFixedServiceData(funIconConfigItems);
            }
        });
    }




    /**
     * The parameter is the first-stage country list, appended after the fixed results when both
     * queries succeed.
     */
    private void loadFixedServiceData(List<String> myFavoriteConfigItems) {
        if (serviceCardApi == null) {
            LogC.i(TAG, "HwMenberManager getFixedServiceData serviceCardApi is null", false);
            return;
        }
        serviceCardApi.asyncQueryServiceCardList(activity, "coupon_membership", null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object objValue) {
                LogC.i(TAG, "HwMenberManager loadData call success", false);

                // Replaced only on fixed-query success; after an error the more screen still gets
                // the previous list, or null if none was ever built.
                dataList = new ArrayList<>();
                List<String> funIconConfigItems = (List<String>) objValue;
                dataList.addAll(funIconConfigItems);
                dataList.addAll(myFavoriteConfigItems);

                showServiceItems(dataList);

            }

            @Override
            public void callError(String errorCode) {
                LogC.e(TAG, "HwMenberManager loadData errorCode = " + errorCode, false);
                BaseHianalyticsUtil.reportLog("coupon_event_id",
                        2, "HwMenberManager loadData errorCode = " + errorCode);
                // Hides the group only for a null country list; otherwise the country items are
                // shown without the fixed ones.
                if (activity != null && myFavoriteConfigItems == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            membershipGroup.setVisibility(View.GONE);
                        }
                    });
                } else {
                    showServiceItems(myFavoriteConfigItems);

                }


            }
        });
    }

    private void showServiceItems(final List<String> funIconConfigItems) {

        LogC.i(TAG, "HwMenberManager showServiceItems funIconConfigItems ", false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list hides the group; otherwise the group is made visible and
                // filled before the arrow check and listener setup.
                if (funIconConfigItems != null && funIconConfigItems.size() > 0) {
                    FeatureMemberCardJsonAdapter jsonAdapter = new FeatureMemberCardJsonAdapter();
                    serviceCardBeans = jsonAdapter.getDataFromJson(funIconConfigItems);
                    LogC.i(TAG, "async getHuaweiMembershipList sucess size : " + serviceCardBeans.size());
                    BaseHianalyticsUtil.reportLog("coupon_event_id", 2,
                            "showServiceItems showServiceItems is " + serviceCardBeans.toString());
                    // 图标组件
                    membershipGroup.setVisibility(View.VISIBLE);
                    membershipGroup.setServiceCardGroupData(serviceCardBeans);

                    // The thresholds are 6 on a pad in landscape, 4 on a pad in portrait or a
                    // phone in portrait, and 2 on a phone otherwise. For example, 5 beans show the
                    // arrow on a landscape phone (5 > 2) but not on a landscape pad (5 > 6 is
                    // false).
                    if (UiUtil.getPhoneIsPad(activity)) {
                        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            updateArrowVisibility(6);
                        } else {
                            updateArrowVisibility(4);
                        }
                    } else {
                        // On phones the orientation comes from UiUtil.getScreenStatus, while the
                        // pad branch reads it from the activity's current Configuration.
                        if (UiUtil.getScreenStatus(activity) == Configuration.ORIENTATION_PORTRAIT) {
                            updateArrowVisibility(4);
                        } else {
                            updateArrowVisibility(2);
                        }
                    }
                    // 监听点击事件
                    setListeners();
                } else {
                    LogC.i(TAG, "showServiceItems FunView is gone", false);
                    membershipGroup.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the arrow only when the bean count is strictly greater than the number; a count equal
     * to the threshold hides it.
     */
    private void updateArrowVisibility(int number) {
        if (membershipGroup == null)
            return;
        if (serviceCardBeans.size() > number) {
            membershipGroup.setIsShowArrow(true);
        } else {
            membershipGroup.setIsShowArrow(false);
        }
    }


    /**
     * 设置监听事件
     */
    private void setListeners() {
        // A new more-click listener is made on each show; it reads dictionaryType and dataList
        // when clicked.
        moreClickListener = new MainSubTitleGroupViewMoreClickListener();
        membershipGroup.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() { // 点击服务图标对应点击效果
            @Override
            public void onItemClick(BaseServiceCardBean baseServiceCardBean) {
                // A bean that is not a MainSubTitleBean makes this cast throw; a null bean reaches
                // the check below.
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) baseServiceCardBean;
                if (mainSubTitleBean == null) {
                    LogC.i(TAG, "memerbership setListeners mainSubTitleBean is null ", false);
                    return;
                }
                String idType = mainSubTitleBean.getPassTypeIdentifier();
                LogC.i(TAG, "memerbership setListeners getPassTypeIdentifier:: "+idType, false);

                // Clicks go on to openHuaweiMusic only when CtidUtil.whetherResponseClick()
                // returns true.
                if (CtidUtil.whetherResponseClick()) {
                    openHuaweiMusic(mainSubTitleBean);
                }
            }
        }
        );

        membershipGroup.setMoreViewListener(moreClickListener);

    }

    /**
     * Every branch ends by forwarding the bean to serviceCardApi when it exists. Only the branch
     * where the URL names com.android.mediacenter, that package is missing and the other package
     * is present changes the URL first.
     */
    public void openHuaweiMusic(MainSubTitleBean mainSubTitleBean) {
        String url = mainSubTitleBean.getSubRedirectUrl();
        // An empty or null URL, or one without "com.android.mediacenter", goes straight to the
        // final else and is forwarded unchanged.
        if (!TextUtils.isEmpty(url) && url.contains("com.android.mediacenter")) {
            if (isAppInstalled(activity, "com.android.mediacenter")){
                if (serviceCardApi != null) {
                    serviceCardApi.setServicecardClickWithTitle(activity, mainSubTitleBean);
                }
            }else if(isAppInstalled(activity, "com.huawei.music")){
                // The URL is rewritten only if it does not already mention the other package, so a
                // URL containing both names stays as it is.
                if (!url.contains("com.huawei.music")){
                    // replaceFirst treats its first argument as a regular expression, so each dot
                    // there matches any character, and only the first match is replaced.
                    String newUrl = url.replaceFirst("com.android.mediacenter","com.huawei.music");
                    // The bean is changed in place, so the group keeps the rewritten URL for later
                    // clicks on the same item.
                    mainSubTitleBean.setSubRedirectUrl(newUrl);
                }
                if (serviceCardApi != null) {
                    serviceCardApi.setServicecardClickWithTitle(activity, mainSubTitleBean);
                }
            }else{
                if (serviceCardApi != null) {
                    serviceCardApi.setServicecardClickWithTitle(activity, mainSubTitleBean);
                }
            }
        }else{
            if (serviceCardApi != null) {
                serviceCardApi.setServicecardClickWithTitle(activity, mainSubTitleBean);
            }
        }
    }

    /**
     * Looks the package up with flags 0; any exception, including the not-found one, counts as not
     * installed.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Opens HwMemberMoreActivity with the current dictionaryType and dataList, read from the outer
     * manager at click time.
     */
    class MainSubTitleGroupViewMoreClickListener implements View.OnClickListener {

        private MainSubTitleGroupViewMoreClickListener() {}

        @Override
        public void onClick(View v) {
            if (CtidUtil.whetherResponseClick()) {
                Intent intent = new Intent(activity, HwMemberMoreActivity.class);
                intent.putExtra("dictionaryType", dictionaryType);
                intent.putStringArrayListExtra("dataList",dataList);
                SafeStartActivityUtil.startActivity(activity,intent);
            }


        }
    }
}
