/*
 * Shows the service cards of the one project named by the projectId extra, marks each card as held
 * or not held locally, and opens a web view when a card is tapped. onCreate starts two background
 * loads: a service card request for the project, and a pass data load through the pass manager.
 * Both completion paths call displayServiceCards, but the pass callback only draws once a card
 * list exists, so the later of the two decides the final add status. Drawing filters and marks a
 * copy of the list and posts it to the view on the UI thread.
 */
package com.huawei.wallet.pass.giftcard.view;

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
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftMoreBigBrandActivity extends BaseActivity {
    public static final String TAG = "GiftMoreBigBrandActivity";

    /**
     * MODE_ALT marks a card whose pass type is held locally and MODE_DEFAULT one that is not, as
     * set by updateAddStatus.
     */
    public static final int MODE_DEFAULT = 0;

    public static final int MODE_ALT = 1;

    public static final String EXTRA_CARD_TYPE = "cardType";

    public static final String EXTRA_PROJECT_ID = "projectId";

    public IServiceCard serviceCard;

    public VipListGroupView vipListGroupView;

    /**
     * Holds the full parsed list from the last successful request and stays null until then, which
     * stops the pass callback from drawing.
     */
    public List<BaseServiceCardBean> serviceCardList = null;

    public String projectId;

    public IPassManager passManager;

    /**
     * Redraws after local pass data loads so that add status is recomputed against it. Does
     * nothing if no card list has arrived yet.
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
        // initViews runs first so that projectId is set before initServiceCard checks it, and so
        // that vipListGroupView exists before the click listener is attached.
        initServiceCard();
        initItemClickListener();
        this.passManager = new IPassManagerImpl();
        // Started after passManager is assigned, because loadPassData calls it on the worker
        // thread.
        loadFeaturedData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (passManager != null) {
            passManager.loadPassList(passDataCallback);
        }
    }

    public final void initViews() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Only projectId is read here, and the title is always the big-name gift card string.
        projectId = intent.getStringExtra(EXTRA_PROJECT_ID);
        showHead(getResources().getString(R.string.ps_gift_big_name_card));

        vipListGroupView = this.findViewById(R.id.view_vip_list);
        UiUtil.setPaddingWithSafeSide(vipListGroupView, 0, 0, 0, 0);

        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.flag_status_dark_bar));
        }
    }

    public final void initServiceCard() {
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        // With a null or empty projectId no request is made, so serviceCardList stays null and the
        // pass callback never draws.
        if (projectId == null || projectId.equals("")) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "initBigGiftData",
                () -> loadBigGiftData(projectId));
    }

    public final void loadBigGiftData(String projectId) {
        // The projectId parameter is the field value the lambda read when the task ran.
        serviceCard.requestServiceCard(mContext, projectId, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Parses the raw list response into card beans, stores the list and draws it. A
                // later pass callback redraws the same stored list.
                List jsonArray = (List) o;
                ServiceCardJsonBaseAdapter jsonAdapter = new FeatureMemberCardJsonAdapter();
                serviceCardList = jsonAdapter.getDataFromJson(jsonArray);
                LogC.infoWithFlag(TAG, "async featured gift callSuccess size == "
                        + serviceCardList.size(), false);
                displayServiceCards(serviceCardList);
            }

            @Override
            public void onError(String s) {
                // On error nothing is stored or drawn.
                LogC.errorWithFlagRaw(TAG, "async featured gift callError", false);
            }
        });
    }

    /**
     * display service cards
     *
     * @param list service cards
     */
    private synchronized void displayServiceCards(List<BaseServiceCardBean> list) {
        // Called from background callbacks. A copy of the list is filtered, so serviceCardList
        // keeps all entries for later redraws.
        List<BaseServiceCardBean> cards = new ArrayList<>(list);
        // Read once per call. A nonzero status removes every card of the hard-coded pass type from
        // the copy.
        int zhoujiStatus = ZhouJiModelControl.getZhoujiControlStatus(this);

        // Iterating backwards keeps the indices of unchecked entries valid when one is removed.
        for (int i = cards.size() - 1; i >= 0; i--) {
            if ("hwpass.ihg.wallet.pass.membercard".equals(cards.get(i).getPassTypeIdentifier())
                    && zhoujiStatus != 0) {
                cards.remove(i);
            }
        }

        // The ArrayList copy is shallow, so updateAddStatus sets add status on the same bean
        // objects that serviceCardList holds; each redraw recomputes it anyway.
        List<BaseServiceCardBean> displayList = updateAddStatus(cards);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This screen always uses non-edit mode with the buy gift card title.
                vipListGroupView.setEditMode(false);
                vipListGroupView.setServiceCardGroupData(displayList,
                        getResources().getString(R.string.ps_member_buy_gift_card));
            }
        });
    }

    public final void initItemClickListener() {
        vipListGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean baseServiceCardBean) {
                // Non-MainSubTitleBean items are logged and ignored.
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
                    serviceCard.removeServiceCard(mContext, "servicecard_click_key",
                            baseServiceCardBean.getServiceCardId());
                }

                // Every handled click ends in the web view jump, after the card id has been
                // removed under the click key.
                MembershipJumpUtils.jumpToAddWalMatPassWebView(GiftMoreBigBrandActivity.this, bean);
            }
        });
    }

    private void loadFeaturedData() {
        LogC.infoWithFlag(TAG, "loadFeaturedData enter", false);
        ThreadPoolFactory.executeByType(10010, TAG, "loadFeaturedData",
                this::loadPassData);
    }

    private void loadPassData() {
        // The membership id is always requested; the supermarket id is added first only when
        // supported.
        List<String> dataSource = new ArrayList<>();
        if (MembershipJumpUtils.isSupportWalMart()) {
            dataSource.add("card_supermktMember");
        }
        dataSource.add("card_membership");
        passManager.loadPassDataByIds(dataSource, passDataCallback);
    }

    /**
     * Marks each card in place and returns the same list; null input gives a new empty list. A
     * card gets MODE_ALT only if at least one local pass of its type exists, and the hard-coded
     * type additionally needs both gift card checks to be true. For example, the hard-coded type
     * with local passes but existGiftCard false gets 0, and any other type with one local pass
     * gets 1.
     */
    private List<BaseServiceCardBean> updateAddStatus(List<BaseServiceCardBean> dataFromJson) {
        LogC.infoWithFlag(TAG, "setAddStatus enter", false);
        if (dataFromJson == null) {
            LogC.infoWithFlag(TAG, "setAddStatus bigBrandDataFromJson is empty", false);
            return new ArrayList<>();
        }

        // Computed once per call, before the loop. Only the hard-coded pass type depends on them.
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
                    LogC.infoWithFlag(TAG, "setAddStatus isWalmartGiftCard : " + isWalmartGiftCard, false);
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
