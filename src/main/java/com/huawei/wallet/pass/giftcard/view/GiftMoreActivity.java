/*
 * Shows a list of recommended gift or membership service cards and marks which ones the user
 * already holds locally. onCreate starts two background loads: a service card request for a
 * project id chosen from the intent extras, and a pass data load through the pass manager. Both
 * completion paths call displayServiceCards, but the pass callback only draws once a card list has
 * arrived, so whichever load finishes last decides the final add status. displayServiceCards
 * filters the list, sets each card's add status and posts the result to the view on the UI thread.
 * Item clicks either open GiftMoreBigBrandActivity or jump to a web view, depending on the card
 * type and project id.
 */
package com.huawei.wallet.pass.giftcard.view;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.viplistgroup.VipListGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftMoreActivity extends BaseActivity {
    public static final String TAG = "GiftMoreActivity";

    /**
     * MODE_ALT marks a card whose pass type is already held locally and MODE_DEFAULT one that is
     * not; both are passed to setIsAddByPassType in updateAddStatus.
     */
    public static final int MODE_DEFAULT = 0;

    public static final int MODE_ALT = 1;

    public static final String GIFT_CARD_TYPE = "gift_card";

    /**
     * When cardType equals GIFT_CARD_TYPE and projectId equals BIG_BRAND_ALL, the screen is in
     * big-brand mode: a different project is requested, the list is shown in edit mode, and clicks
     * open GiftMoreBigBrandActivity.
     */
    public static final String BIG_BRAND_ALL = "bigBrandAll";

    public static final String EXTRA_CARD_TYPE = "cardType";

    public static final String EXTRA_PROJECT_ID = "projectId";

    public IServiceCard serviceCard;

    public VipListGroupView vipListGroupView;

    /**
     * Holds the last card list parsed from a successful service card response and stays null until
     * then, which keeps the pass callback from drawing early. Cards filtered out in
     * displayServiceCards are removed from this list itself.
     */
    public List<BaseServiceCardBean> serviceCardList = null;

    public String cardType;

    public String projectId;

    public IPassManager passManager;

    /**
     * Redraws the stored cards after local pass data has loaded, so each card's add status is
     * recomputed against the loaded passes.
     */
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> passDataList) {
            LogC.infoWithFlag(TAG, "notifyResult enter", false);
            if (serviceCardList != null) {
                displayServiceCards(serviceCardList);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_more_vip);
        initViews();
        // initViews must run first so that cardType and projectId are read before the background
        // request picks its project id, and so that vipListGroupView exists before the click
        // listener is attached.
        initServiceCard();
        initItemClickListener();
        // Assigned before loadFeaturedData, whose worker thread calls it.
        this.passManager = new IPassManagerImpl();
        loadFeaturedData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (passManager != null) {
            passManager.loadPassList(passDataCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first resume right after onCreate, so the lookup and the request
        // are repeated each time the screen returns to the foreground.
        initServiceCard();
    }

    public final void initViews() {
        SafeIntent intent = new SafeIntent(this.getIntent());
        // Either extra may be null. The comparisons are written constant-first, so a null value
        // falls through to the else branches.
        cardType = intent.getStringExtra(EXTRA_CARD_TYPE);
        projectId = intent.getStringExtra(EXTRA_PROJECT_ID);
        if (GIFT_CARD_TYPE.equals(cardType)) {
            showHead(this.getResources().getString(R.string.ps_gift_big_name_card));
        } else {
            showHead(this.getResources().getString(R.string.ps_gift_recommendation_card));
        }

        vipListGroupView = this.findViewById(R.id.view_vip_list);
        UiUtil.setPaddingWithSafeSide(vipListGroupView, 0, 0, 0, 0);

        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.flag_status_dark_bar));
        }
    }

    public final void initServiceCard() {
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        // The request runs on a thread pool rather than the UI thread, and its result comes back
        // through the callback set in loadGiftData.
        ThreadPoolFactory.executeByType(10010, TAG, "initGiftData",
                this::loadGiftData);
    }

    public final void loadGiftData() {
        // Chooses which project to request. cardType "membership_card" requests the membership
        // recommend key whatever projectId is. "gift_card" with "bigBrandAll" requests
        // "GiftcardBigBrand". Any other pair requests projectId unchanged, which is null if the
        // extra was absent.
        String substituteProjectId = projectId;
        if ("membership_card".equals(cardType)) {
            substituteProjectId = MemberShipConstant.GIFT_CARD_RECOMMEND_KEY;
        } else if (GIFT_CARD_TYPE.equals(cardType) && BIG_BRAND_ALL.equals(projectId)) {
            substituteProjectId = "GiftcardBigBrand";
        }
        serviceCard.requestServiceCard(mContext, substituteProjectId, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The response is cast to a raw list of JSON items and parsed into card beans by
                // the feature member card adapter. The stored list is drawn at once and again if
                // pass data finishes loading later.
                List jsonArray = (List) o;
                ServiceCardJsonBaseAdapter jsonAdapter = new FeatureMemberCardJsonAdapter();
                serviceCardList = jsonAdapter.getDataFromJson(jsonArray);
                LogC.infoWithFlag(TAG, "async featured gift callSuccess size == "
                        + serviceCardList.size(), false);
                displayServiceCards(serviceCardList);
            }

            @Override
            public void onError(String s) {
                // On error nothing is drawn and serviceCardList keeps its previous value, so after
                // a failed first request the pass callback cannot draw.
                LogC.errorWithFlagRaw(TAG, "async featured gift callError", false);
            }
        });
    }

    /**
     * display service cards
     *
     * @param list service cards
     */
    public final void displayServiceCards(List<BaseServiceCardBean> list) {
        // Read once per call. Any nonzero status removes every card of the hard-coded pass type
        // below.
        int zhoujiStatus = ZhouJiModelControl.getZhoujiControlStatus(this);

        List<BaseServiceCardBean> displayList;
        // Locks the list while filtering and computing add status, because the service card
        // callback and the pass callback can both pass the same serviceCardList from different
        // threads. The loop runs backwards so that removing index i does not shift entries not yet
        // checked.
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if ("hwpass.ihg.wallet.pass.membercard".equals(list.get(i).getPassTypeIdentifier())
                        && zhoujiStatus != 0) {
                    list.remove(i);
                }
            }

            // The runnable receives its own copy, so later changes to serviceCardList do not alter
            // which entries this call posts.
            displayList = new ArrayList<>(updateAddStatus(list));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Big-brand mode shows the list in edit mode with an empty title; every other mode
                // uses the buy gift card title.
                if (GIFT_CARD_TYPE.equals(cardType) && BIG_BRAND_ALL.equals(projectId)) {
                    vipListGroupView.setEditMode(true);
                    vipListGroupView.setServiceCardGroupData(displayList, "");
                } else {
                    vipListGroupView.setEditMode(false);
                    vipListGroupView.setServiceCardGroupData(displayList,
                            getResources().getString(R.string.ps_member_buy_gift_card));
                }
            }
        });
    }

    private void initItemClickListener() {
        vipListGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean baseServiceCardBean) {
                // Only MainSubTitleBean items are handled; any other bean type is logged and
                // ignored.
                MainSubTitleBean bean = null;
                if (baseServiceCardBean instanceof MainSubTitleBean) {
                    bean = (MainSubTitleBean) baseServiceCardBean;
                }

                if (bean == null) {
                    LogC.infoWithFlag(TAG, "mainSubTitleBean is empty", false);
                    return;
                }

                LogC.infoWithFlag(TAG, "vipListGroupView onItemClick", false);
                if (serviceCard != null) {
                    // Before any navigation, the clicked card's id is removed under the click key
                    // through the service card component.
                    serviceCard.removeServiceCard(mContext, "servicecard_click_key",
                            baseServiceCardBean.getServiceCardId());
                }

                if (GIFT_CARD_TYPE.equals(cardType) && BIG_BRAND_ALL.equals(projectId)) {
                    Intent intent = new Intent(GiftMoreActivity.this, GiftMoreBigBrandActivity.class);
                    intent.putExtra(EXTRA_CARD_TYPE, GIFT_CARD_TYPE);
                    // The clicked bean's badge text becomes the project id that
                    // GiftMoreBigBrandActivity then requests.
                    intent.putExtra(EXTRA_PROJECT_ID, bean.getBadgeText());
                    SafeStartActivityUtil.startActivityPlain(GiftMoreActivity.this, intent);
                } else if ("membership_card".equals(cardType)) { // membership card type
                    MembershipJumpUtils.jumpToAddWalMatPassWebView(GiftMoreActivity.this, bean);
                }
            }
        });
    }

    public final void loadFeaturedData() {
        LogC.infoWithFlag(TAG, "loadFeaturedData enter", false);
        ThreadPoolFactory.executeByType(10010, TAG, "loadFeaturedData",
                this::loadPassData);
    }

    public final void loadPassData() {
        // The membership id is always requested. The supermarket id is added first only when
        // MembershipJumpUtils reports support, giving for example [card_supermktMember,
        // card_membership].
        List<String> dataSource = new ArrayList<>();
        if (MembershipJumpUtils.isSupportWalMart()) {
            dataSource.add("card_supermktMember");
        }
        dataSource.add("card_membership");
        passManager.loadPassDataByIds(dataSource, passDataCallback);
    }

    /**
     * Sets each card's add status in place and returns the same list; null input gives a new empty
     * list. A card gets MODE_ALT when the pass manager lists at least one local pass of its type,
     * except that the hard-coded type also needs both gift card checks to be true; otherwise it
     * gets MODE_DEFAULT. For example, a type with two local passes gets 1, the hard-coded type
     * with existGiftCard true but existGiftCardMain false gets 0, and a type with no passes gets
     * 0.
     */
    public final List<BaseServiceCardBean> updateAddStatus(List<BaseServiceCardBean> dataFromJson) {
        LogC.infoWithFlag(TAG, "setAddStatus enter", false);
        if (dataFromJson == null) {
            LogC.infoWithFlag(TAG, "setAddStatus dataFromJson is empty", false);
            return new ArrayList<>();
        }

        // Both checks are computed once before the loop and only affect the hard-coded pass type.
        boolean existGiftCard = MembershipDataManager.isExistGiftCard(this, false);
        boolean existGiftCardMain = MembershipDataManager.isExistGiftCardMain();
        boolean existGiftCardResult = existGiftCard && existGiftCardMain;
        LogC.infoWithFlag(TAG, "setAddStatus existGiftCard #"
                + " existGiftMainCard #"
                + " existGiftResult : " + existGiftCard + "#"
                + " " + existGiftCardMain + " # " + existGiftCardResult, false);
        for (int i = 0; i < dataFromJson.size(); i++) {
            String passTypeIdentifier = dataFromJson.get(i).getPassTypeIdentifier();
            boolean setAddStatusFlag = true;
            List<IPassData> passDataList = passManager.listPassDataByType(passTypeIdentifier);
            boolean isExist = passDataList != null && passDataList.size() > 0;
            if (isExist) {
                boolean isWalmartGiftCard = "hwpass.huawei.smkt.pass.walmart"
                        .equals(passTypeIdentifier);
                if (isWalmartGiftCard) {
                    if (existGiftCardResult) {
                        setAddStatusFlag = true;
                    } else {
                        setAddStatusFlag = false;
                    }
                }
            } else {
                setAddStatusFlag = false;
            }

            if (setAddStatusFlag) {
                dataFromJson.get(i).setIsAddByPassType(MODE_ALT);
            } else {
                dataFromJson.get(i).setIsAddByPassType(MODE_DEFAULT);
            }
        }
        return dataFromJson;
    }
}
