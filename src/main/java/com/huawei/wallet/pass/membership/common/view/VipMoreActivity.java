/*
 * Screen that lists membership and discount service cards, marks each one as added or not added,
 * and sends taps to the matching add or detail flow. initView reads the intent extras. Background
 * loads then start: server card lists through IServiceCard callbacks, local passes through
 * passManager, and, in card-add mode, a big-brand list and grouped featured cards. In card-add
 * mode the three lists wait on multiCondition and are merged; in other modes the membership list
 * is shown directly. handleData dedupes, filters and sets add status on a pool thread, then
 * renders on the UI thread.
 */
package com.huawei.wallet.pass.membership.common.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.ServiceCardGroupBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.viplistgroup.VipListGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.JumpUtils;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.membership.common.manager.CustomServiceCardManager;
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.common.util.QrCodeUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.util.GalleryUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VipMoreActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "VipMoreActivity";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CARD_TYPE = "cardType";
    public static final String KEY_JUMP_TYPE = "jumpType";
    public static final String JUMP_TYPE_CHINA_CARD_ADD = "china_card_add";
    public static final String JUMP_TYPE_SCAN = "jump_scan";
    public static final String JUMP_TYPE_ADD_CARD = "jump_add_card";
    public static final String KEY_CITY_CODE = "city_code";
    public static final String KEY_DIC_NAME = "dicname";
    /**
     * Add-status values; setAddStatus and updateSilverAddStatus pass the same numbers as literals
     * to setIsAddByPassType.
     */
    public static final int ADD_STATUS_ADDED = 1;
    /**
     * Bit flags for multiCondition: membershipCallBack completes 1, bigBrandCallBack completes 2
     * and onFeaturedGroupsLoaded completes 4.
     */
    public static final int CONDITION_BIG_BRAND = 2;
    public static final int CONDITION_FEATURED = 4;
    public static final int ADD_STATUS_NOT_ADDED = 0;
    public static final int CONDITION_MEMBERSHIP = 1;
    public ClickListenerUtil clickListenerUtil;
    /**
     * Set once in initView from the intent; it selects the dictionary, the header, the add-status
     * rule and the click route.
     */
    public String cardType;
    /**
     * Sent with the membership request, and also given to the featured-card manager as its
     * dictionary name.
     */
    public String cityCode;
    /**
     * When non-empty, overrides the dictionary that initData would pick from cardType.
     */
    public String dicName;
    public IPassManager passManager;
    /**
     * True only for cardType membership_card_add; it decides whether membershipCallBack renders at
     * once or waits for the merge.
     */
    public boolean isCardAddMode = false;
    public MultiCondition multiCondition;
    public IServiceCard serviceCard;
    /**
     * The callbacks replace these two lists with new ones on success. On error they keep their
     * previous contents, empty at first, so the merge still runs with whatever is there.
     */
    public List<BaseServiceCardBean> membershipCardList = new ArrayList();
    public List<BaseServiceCardBean> bigBrandCardList = new ArrayList();
    /**
     * Copy-on-write, and mergeAllCards holds the same lock as handleData, so handleAllData never
     * reads this list on a pool thread while mergeAllCards clears and refills it.
     */
    public List<BaseServiceCardBean> allCardList = new CopyOnWriteArrayList();
    public CustomServiceCardManager.CustomServiceCardCallBack customServiceCardCallBack;
    public VipListGroupView vipListGroupView;
    /**
     * Fires when passManager delivers local passes and reprocesses the displayed list, so each
     * card's add status is recomputed against them.
     */
    public IPassDataCallback passDataCallback = (list) -> {onNotifyResult(list);};
    public IServiceCardCallBack bigBrandCallBack = new IServiceCardCallBack() {
        @Override
        public void onError(String msg) {
            LogC.error(VipMoreActivity.TAG, "initData async bigBrand callError", false);
            if (VipMoreActivity.this.multiCondition != null) {
                VipMoreActivity.this.multiCondition.complete(2);
            }
        }

        @Override
        public void onSuccess(Object obj) {
            // Raw server items are converted by FeatureMemberCardJsonAdapter before they are
            // stored.
            List list = (List) obj;
            ServiceCardJsonBaseAdapter serviceCardJsonBaseAdapter = new FeatureMemberCardJsonAdapter();
            VipMoreActivity.this.bigBrandCardList = serviceCardJsonBaseAdapter.getDataFromJson(list);
            LogC.info(VipMoreActivity.TAG, "initData async bigBrand membership callSuccess size = " + VipMoreActivity.this.bigBrandCardList.size(), false);
            if (VipMoreActivity.this.multiCondition != null) {
                VipMoreActivity.this.multiCondition.complete(2);
            }
        }
    };
    public IServiceCardCallBack membershipCallBack = new IServiceCardCallBack() {
        @Override
        public void onError(String msg) {
            LogC.error(VipMoreActivity.TAG, "initData async membership callError", false);
            if (VipMoreActivity.this.multiCondition != null) {
                VipMoreActivity.this.multiCondition.complete(1);
            }
        }

        @Override
        public void onSuccess(Object obj) {
            List list = (List) obj;
            ServiceCardJsonBaseAdapter serviceCardJsonBaseAdapter = new FeatureMemberCardJsonAdapter();
            VipMoreActivity.this.membershipCardList = serviceCardJsonBaseAdapter.getDataFromJson(list);
            LogC.info(VipMoreActivity.TAG, "initData async membership callSuccess size = " + VipMoreActivity.this.membershipCardList.size(), false);
            // Outside card-add mode, or when multiCondition is missing, the membership list is
            // rendered on its own. In card-add mode it only marks bit 1, and the merge renders it
            // together with the other lists.
            if (VipMoreActivity.this.multiCondition == null || !VipMoreActivity.this.isCardAddMode) {
                VipMoreActivity vipMoreActivity = VipMoreActivity.this;
                vipMoreActivity.handleData(vipMoreActivity.membershipCardList);
                return;
            }
            VipMoreActivity.this.multiCondition.complete(1);
        }
    };
    public List<ServiceCardGroupBean> serviceCardGroupList = new CopyOnWriteArrayList();
    /**
     * Flattened from the grouped featured cards; onFeaturedGroupsLoaded clears and refills it in
     * place.
     */
    public List<BaseServiceCardBean> featuredCardList = new ArrayList();

    /**
     * Must run after initView, which sets cardType, cityCode and dicName, and after
     * initMultiCondition, because the callbacks it triggers complete conditions. The default
     * dictionary is MemberShipDiscountCard; membership_card and membership_card_add switch to
     * MEMBERSHIP_DIC_NAME; a non-empty dicName extra overrides both. Example: cardType
     * membership_card_add with dicName X requests X and also starts the featured and big-brand
     * loads.
     */
    private void initData() {
        // The service card component is looked up once here; the query methods and the click
        // handlers all use this instance.
        this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        LogC.info(TAG, "initData begin", false);
        String currentDic = "MemberShipDiscountCard";
        if ("membership_card".equals(this.cardType) || "membership_card_add".equals(this.cardType)) {
            currentDic = MemberShipConstant.MEMBERSHIP_DIC_NAME;
            // Only card-add mode starts the featured (bit 4) and big-brand (bit 2) loads, so only
            // in that mode can all three bits complete.
            if (this.cardType.equals("membership_card_add")) {
                this.isCardAddMode = true;
                initCustomServiceCards();
                queryBigBrandListAsync();
            }
        }
        if (!StringUtil.isNullOrEmpty(this.dicName, true)) {
            currentDic = this.dicName;
        }
        queryServiceCards(currentDic);
    }

    private void initView() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.cardType = intent.getStringExtra(KEY_CARD_TYPE);
        this.cityCode = intent.getStringExtra(KEY_CITY_CODE);
        String title = intent.getStringExtra(KEY_TITLE);
        RelativeLayout rlCardAdd = (RelativeLayout) findViewById(R.id.rl_card_add);
        // A scan control status of 0 shows the add row for every card type except kit_membership;
        // the oversea check below can still hide it.
        setCardAddViewVisibility(ScanMembershipCardControl.getScanMemberCardControlStatus(this.mContext), rlCardAdd);
        if ("membership_card".equals(this.cardType)) {
            showHead(getResources().getString(R.string.ps_member_feature_membership_card));
        } else if ("kit_membership".equals(this.cardType)) {
            showHead(getString(R.string.ps_high_quality_membership_global));
        } else if ("membership_card_add".equals(this.cardType)) {
            showHead(getString(R.string.membership_add_card));
        } else {
            showHead(getResources().getString(R.string.ps_gift_rights_discount_name_card));
        }
        // A non-empty title extra replaces the header chosen from cardType.
        if (!TextUtils.isEmpty(title)) {
            showHead(title);
        }
        this.dicName = intent.getStringExtra(KEY_DIC_NAME);
        this.vipListGroupView = (VipListGroupView) findViewById(R.id.view_vip_list);
        UiUtil.setViewPadding(this.vipListGroupView, 0, 0, 0, 0);
        rlCardAdd.setOnClickListener(this);
        this.clickListenerUtil = new ClickListenerUtil();
        // On oversea builds both the add row and the membership add card view are hidden, whatever
        // the scan control status.
        if (PhoneDeviceUtil.isOverseaVersion()) {
            rlCardAdd.setVisibility(View.GONE);
            findViewById(R.id.advance_card_view_member_ship_add).setVisibility(View.GONE);
        }
    }

    /**
     * Only ever makes the row visible; any other status leaves the row's layout visibility
     * unchanged.
     */
    public final void setCardAddViewVisibility(int res, RelativeLayout rlCardAdd) {
        if (!"kit_membership".equals(this.cardType) && res == 0 && rlCardAdd != null) {
            rlCardAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached through passDataCallback; it hands off to handleAllData, which moves the work to a
     * pool thread.
     */
    private void onNotifyResult(List<IPassData> list) {
        LogC.info(TAG, "notifyResult enter", false);
        handleAllData();
    }

    private void loadFeaturedData() {
        LogC.info(TAG, "loadFeaturedData enter", false);
        // Runs on a pool thread. passManager must already exist, which onCreate ensures by
        // creating it just before this call.
        ThreadPoolFactory.execute(10010, TAG, "loadFeaturedData", () -> {queryFeaturedCards();});
    }

    private void initMultiCondition() {
        LogC.info(TAG, "multiCondition begin", false);
        // 7 = membership (1) | big brand (2) | featured (4); merges once all three are done
        this.multiCondition = new MultiCondition(7, () -> {mergeAllCards();}, true);
    }

    /**
     * Sends each per-card line as an analytics event prefixed with TAG.
     */
    private static void reportInfo(String unionStr) {
        BaseHianalyticsUtil.reportEvent("key_report_membership_vip_more_info", TAG + " : " + unionStr);
    }

    private void bindItemClickListener() {
        // Item taps go to onCardItemClick, which throttles them and routes by cardType.
        this.vipListGroupView.setOnItemClickListener(serviceCardBean -> {onCardItemClick(serviceCardBean);});
    }

    /**
     * Called on a pool thread from submitSubTitleClick. The pass type group is resolved off the UI
     * thread, then the jump itself is posted to the UI thread.
     */
    public final void handleSubTitleClick(String passTypeId, MainSubTitleBean mainSubTitleBean) {
        String passTypeGroup = PassUtil.getPassTypeGroup(this, passTypeId);
        runOnUiThread(() -> {jumpByPassTypeOnUi(mainSubTitleBean, passTypeId, passTypeGroup);});
    }

    /**
     * Checks run in a fixed order. Four specific pass type identifiers each open their own flow.
     * Next, the group card_discountShoppingCard opens the silver pass page. Next, a non-empty
     * sub-redirect URL is handed to the service card component. Only when none of these apply does
     * the detail page open. A Walmart pass in the discount group still takes the Walmart branch,
     * because identifiers are tested first.
     */
    private void jumpByPassType(MainSubTitleBean mainSubTitleBean, String passTypeId, String cardTypeName) {
        if ("hwpass.huawei.smkt.pass.walmart".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToAddWalMatPassWebView(this, mainSubTitleBean);
        } else if ("hwpass.fenvetix.wallet.pass.vipcard".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToAddFenvetixPassWebView(this, mainSubTitleBean, null, true);
        } else if ("hwpass.ihg.wallet.pass.membercard".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToZhoujiHotelApp(this, mainSubTitleBean);
        } else if ("hwpass.huawei.wallet.pass.card".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.startToAirlineActivity2(this, mainSubTitleBean.getRedirectUrl());
        } else if ("card_discountShoppingCard".equals(cardTypeName)) {
            MembershipJumpUtils.jumpToAddSilverPassWebView(this, mainSubTitleBean, null, true);
        } else if (!TextUtils.isEmpty(mainSubTitleBean.getSubRedirectUrl())) {
            IServiceCard iServiceCard = this.serviceCard;
            if (iServiceCard != null) {
                iServiceCard.jumpBySubRedirectUrl(this, mainSubTitleBean);
            }
        } else {
            MembershipJumpUtils.jumpToDetail(this, mainSubTitleBean);
        }
    }

    /**
     * card_supermktMember is requested only when gift cards are supported, while card_membership
     * is always requested; results come back through passDataCallback.
     */
    public final void queryFeaturedCards() {
        List<String> passTypeIdentifiers = new ArrayList<>();
        if (MembershipJumpUtils.isSupportGiftCard()) {
            passTypeIdentifiers.add("card_supermktMember");
        }
        passTypeIdentifiers.add("card_membership");
        this.passManager.loadPassDataByIds(passTypeIdentifiers, this.passDataCallback);
    }

    /**
     * Lists are concatenated in the order membership, featured, big brand. Because dedupeCards
     * keeps the first occurrence, a card found in both the membership and big-brand lists is shown
     * with its membership entry.
     */
    public final synchronized void mergeAllCards() {
        this.allCardList.clear();
        this.allCardList.addAll(this.membershipCardList);
        this.allCardList.addAll(this.featuredCardList);
        this.allCardList.addAll(this.bigBrandCardList);
        handleData(this.allCardList);
    }

    /**
     * Big-brand cards are fetched with FEATURED_BIG_BRAND_KEY on a pool thread; the result arrives
     * at bigBrandCallBack.
     */
    public final void queryBigBrandListAsync() {
        String passTypeIdentifier = MemberShipConstant.FEATURED_BIG_BRAND_KEY;
        ThreadPoolFactory.execute(10010, TAG, "queryBigBrandList", () -> {queryBigBrandList(passTypeIdentifier);});
    }

    /**
     * The manager gets cityCode as its dictionary name and reports grouped cards to
     * onFeaturedGroupsLoaded. The callback is also kept in a field so that onDestroy can clear it.
     */
    public final void initCustomServiceCards() {
        CustomServiceCardManager customServiceCardManager = new CustomServiceCardManager(getApplicationContext());
        customServiceCardManager.setDicName(this.cityCode);
        CustomServiceCardManager.CustomServiceCardCallBack customServiceCardCallBack = (list) -> {onFeaturedGroupsLoaded(list);};
        this.customServiceCardCallBack = customServiceCardCallBack;
        customServiceCardManager.setCallBack(customServiceCardCallBack);
        customServiceCardManager.queryGroupedServiceCardList();
    }

    /**
     * Groups with a null card list are skipped. For example, groups holding 2 cards, null and 3
     * cards give five featured cards, after which bit 4 is completed.
     */
    public final void onFeaturedGroupsLoaded(List<ServiceCardGroupBean> list) {
        this.featuredCardList.clear();
        for (ServiceCardGroupBean serviceCardGroupBean : list) {
            List<BaseServiceCardBean> serviceCardBeanList = serviceCardGroupBean.getServiceCardBeanList();
            if (serviceCardBeanList != null) {
                this.featuredCardList.addAll(serviceCardBeanList);
            }
        }
        MultiCondition condition = this.multiCondition;
        if (condition != null) {
            condition.complete(4);
        }
    }

    public final void queryBigBrandList(String passTypeIdentifier) {
        // No city code is sent for big-brand cards, unlike queryServiceCardList.
        this.serviceCard.requestServiceCard(this.mContext, passTypeIdentifier, null, this.bigBrandCallBack);
    }

    public final void queryServiceCards(String dic) {
        ThreadPoolFactory.execute(10010, TAG, "queryServiceCardList", () -> {queryServiceCardList(dic);});
    }

    public final void queryServiceCardList(String dic) {
        this.serviceCard.requestServiceCard(this.mContext, dic, this.cityCode, this.membershipCallBack);
    }

    /**
     * Synchronized, so runs from the callbacks, onResume, the pass-data callback and the merge
     * never interleave. Steps: report the raw list, dedupe it into a new list, filter that list,
     * set each card's add status, then post the result to the UI thread. A null list is ignored
     * and leaves the view as it was; an empty list is rendered as empty.
     */
    public final synchronized void handleData(List<BaseServiceCardBean> dataFromJson) {
        LogC.info(TAG, "handData begin size : " + (dataFromJson == null ? null : Integer.valueOf(dataFromJson.size())), false);
        if (dataFromJson != null) {
            logDataBeforeInfo(dataFromJson);
            // dedupeCards returns a fresh ArrayList, so the in-place removals in filterCards never
            // touch the source list; a CopyOnWriteArrayList iterator, such as the one from
            // allCardList, does not support remove.
            List<BaseServiceCardBean> dataBeanResult = dedupeCards(dataFromJson);
            LogC.info(TAG, "handData dataBeanResult size= " + dataBeanResult.size(), false);
            List<BaseServiceCardBean> filteredDataBeans = filterCards(dataBeanResult);
            int i = 0;
            while (true) {
                if (i >= filteredDataBeans.size()) {
                    break;
                } else if (!"membership_card".equals(this.cardType) && !"kit_membership".equals(this.cardType) && !"membership_card_add".equals(this.cardType)) {
                    updateSilverAddStatus(filteredDataBeans.get(i));
                } else if (filteredDataBeans.get(i).getPassTypeIdentifier().equals("hwpass.cn.com.upcard.pass.discount")) {
                    updateSilverAddStatus(filteredDataBeans.get(i));
                } else {
                    setAddStatus(filteredDataBeans.get(i));
                }
                i++;
            }
            // The view is updated on the UI thread because handleData itself runs on pool threads.
            runOnUiThread(() -> {updateServiceCardGroupView(filteredDataBeans);});
        }
    }

    public final void updateSilverAddStatus(BaseServiceCardBean serviceCardBean) {
        LogC.info(TAG, "setSilverDataAddStatus enter", false);
        if (serviceCardBean == null) {
            LogC.error(TAG, "setSilverDataAddStatus serviceCardBean == null", false);
            return;
        }
        // The cast holds because dedupeCards keeps only MainSubTitleBean instances. A card without
        // a card key is marked not added; otherwise it is marked added only if
        // MembershipDataManager already holds a discount card with that key.
        MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) serviceCardBean;
        if (TextUtils.isEmpty(mainSubTitleBean.getCardKey())) {
            serviceCardBean.setIsAddByPassType(0);
        } else if (MembershipDataManager.isExistDiscountCard(mainSubTitleBean.getCardKey())) {
            serviceCardBean.setIsAddByPassType(1);
        } else {
            serviceCardBean.setIsAddByPassType(0);
        }
    }

    /**
     * Runs on the UI thread; after the list is handed to the view, it reports each card's final
     * add status.
     */
    public final void updateServiceCardGroupView(List<BaseServiceCardBean> dataBeanResult) {
        this.vipListGroupView.setServiceCardGroupData(dataBeanResult, getResources().getString(R.string.hwpay_add_bankcard));
        logDataResultInfo(dataBeanResult);
    }

    /**
     * Invoked from onResume and from passDataCallback, so add status is recomputed when the user
     * returns from an add flow or when local passes arrive.
     */
    public final void handleAllData() {
        ThreadPoolFactory.execute(10010, TAG, "handleAllData", () -> {notifyResultHandleData();});
    }

    public final void notifyResultHandleData() {
        // Card-add mode reprocesses the merged list; other modes reprocess the membership list.
        // Before mergeAllCards has run, allCardList is still empty, so in card-add mode this
        // renders an empty list until the merge fills it.
        if (!TextUtils.isEmpty(this.cardType) && this.cardType.equals("membership_card_add")) {
            if (this.allCardList != null) {
                LogC.info(TAG, "notifyResult handData", false);
                handleData(this.allCardList);
            }
        } else if (this.membershipCardList != null) {
            LogC.info(TAG, "notifyResult handData", false);
            handleData(this.membershipCardList);
        }
    }

    /**
     * Keeps only MainSubTitleBean entries, in their original order, and drops any entry whose
     * identifier, title and description all match an entry already kept. A null input yields an
     * empty list.
     */
    public final List<BaseServiceCardBean> dedupeCards(List<BaseServiceCardBean> dataFromJsonInit) {
        List<BaseServiceCardBean> dataBeanResult = new ArrayList<>();
        if (dataFromJsonInit == null) {
            LogC.error(TAG, "getResultDataFromJsonInit dataFromJsonInit == null", false);
            return dataBeanResult;
        }
        for (int i = 0; i < dataFromJsonInit.size(); i++) {
            BaseServiceCardBean baseServiceCardBean = dataFromJsonInit.get(i);
            if ((baseServiceCardBean instanceof MainSubTitleBean) && !containsBean(dataBeanResult, (MainSubTitleBean) baseServiceCardBean)) {
                dataBeanResult.add(baseServiceCardBean);
            }
        }
        return dataBeanResult;
    }

    /**
     * A match needs all three fields non-empty and equal. Example: two beans with the same
     * identifier and title but an empty description are both kept, because an empty field never
     * counts as equal.
     */
    public final boolean containsBean(List<BaseServiceCardBean> dataBeanResult, MainSubTitleBean compareBean) {
        if (compareBean == null) {
            LogC.error(TAG, "isContainsBean compareBean == null", false);
            return false;
        }
        String compareLabel = compareBean.getPassTypeIdentifier();
        String compareCardTitle = compareBean.getCardTitle();
        String compareDesc = compareBean.getCardDesc();
        for (int i = 0; i < dataBeanResult.size(); i++) {
            BaseServiceCardBean baseServiceCardBean = dataBeanResult.get(i);
            if (baseServiceCardBean instanceof MainSubTitleBean) {
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) baseServiceCardBean;
                String title = mainSubTitleBean.getPassTypeIdentifier();
                String cardTitle = mainSubTitleBean.getCardTitle();
                String desc = mainSubTitleBean.getCardDesc();
                boolean isLabel = !TextUtils.isEmpty(compareLabel) && compareLabel.equals(title);
                boolean isTitle = !TextUtils.isEmpty(compareCardTitle) && compareCardTitle.equals(cardTitle);
                boolean isDesc = !TextUtils.isEmpty(compareDesc) && compareDesc.equals(desc);
                if (isLabel && isTitle && isDesc) {
                    LogC.info(TAG, "isContainsBean equals result & true", false);
                    return true;
                }
            }
        }
        LogC.info(TAG, "isContainsBean result false", false);
        return false;
    }

    public final List<BaseServiceCardBean> filterCards(List<BaseServiceCardBean> dataBeanResult) {
        // A ZhouJi control status of 0 keeps the IHG membership card; any other value removes it.
        int zhouJiStatus = ZhouJiModelControl.getZhoujiControlStatus(this);
        // The shield-card switch decides whether anything other than
        // hwpass.huawei.wallet.pass.card can remain.
        boolean showAllCards = ShieldCardManager.getInstance(this).isShieldCardEnabled();
        boolean isTablet = UiUtil.isTablet(this);
        Iterator<BaseServiceCardBean> it = dataBeanResult.iterator();
        while (it.hasNext()) {
            BaseServiceCardBean mainSubTitleBean = it.next();
            if (mainSubTitleBean != null) {
                String passTypeIdentifier = mainSubTitleBean.getPassTypeIdentifier();
                String displayName = getPassTypeDisplayName(passTypeIdentifier);
                // Case order matters. With the switch off, every other identifier is removed here,
                // and the display-name check below can then remove even that card if the oversea
                // dictionary names it. With the switch on, the IHG card follows the ZhouJi status.
                // The upcard discount pass is dropped on tablets unless the dictionary gives it a
                // display name, since that branch comes first. Null entries are left in place.
                if (!showAllCards && !"hwpass.huawei.wallet.pass.card".equals(passTypeIdentifier)) {
                    it.remove();
                } else if ("hwpass.ihg.wallet.pass.membercard".equals(passTypeIdentifier)) {
                    if (zhouJiStatus != 0) {
                        it.remove();
                    }
                } else if (!TextUtils.isEmpty(displayName)) {
                    if (!showAllCards) {
                        it.remove();
                    }
                } else if ("hwpass.cn.com.upcard.pass.discount".equals(passTypeIdentifier) && isTablet) {
                    it.remove();
                }
            } else {
                LogC.info(TAG, "showListCard getActivity", false);
            }
        }
        return dataBeanResult;
    }

    /**
     * Reads a JSON object from the oversea_loyalty_status dictionary and returns the value stored
     * under the given identifier. An empty identifier, an empty dictionary value, unparsable JSON
     * or a missing key each give an empty string, which callers treat as no display name.
     */
    public String getPassTypeDisplayName(String passTypeIdentifier) {
        LogC.info(TAG, "passTypeIdentifier:" + passTypeIdentifier, false);
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            return "";
        }
        String dicPassTypeList = GetDicUtil.getDicValue("oversea_loyalty_status_dicname", "oversea_loyalty_status_itemname", "");
        if (TextUtils.isEmpty(dicPassTypeList)) {
            return "";
        }
        try {
            return new JSONObject(dicPassTypeList).getString(passTypeIdentifier);
        } catch (JSONException e) {
            LogC.info(TAG, "passTypeList data JSONException", false);
            return "";
        }
    }

    /**
     * Logged-out users get the oversea status rule. For logged-in users, a card counts as added
     * when passManager finds local passes for it: first by display name, or by identifier when
     * there is no display name, then by identifier. Walmart cards also need both gift card checks
     * to be true.
     */
    public final void setAddStatus(BaseServiceCardBean serviceCardBean) {
        LogC.info(TAG, "setAddStatus enter", false);
        if (serviceCardBean == null) {
            LogC.error(TAG, "setAddStatus serviceCardBean is empty", false);
        } else if (!AccountComonUtil.isLoggedIn()) {
            MembershipPassUtils.setOverseaAddStatus(serviceCardBean);
        } else {
            boolean existGiftCard = MembershipDataManager.isExistGiftCard(this, false);
            boolean existGiftMainCard = MembershipDataManager.isExistGiftCardMain();
            boolean existGiftResult = existGiftCard && existGiftMainCard;
            LogC.info(TAG, "setAddStatus existGiftCard # existGiftMainCard # existGiftResult : " + existGiftCard + "# " + existGiftMainCard + " # " + existGiftResult, false);
            String passTypeId = serviceCardBean.getPassTypeIdentifier();
            // On oversea builds, the excellent.rec identifier is looked up as
            // hwpass.type.loyalty.hmspublic, both for the display name and for the pass lists.
            if (PhoneDeviceUtil.isOverseaVersion() && !TextUtils.isEmpty(passTypeId) && passTypeId.equals("hwpass.huawei.wallet.third.excellent.rec")) {
                passTypeId = "hwpass.type.loyalty.hmspublic";
            }
            String passTypeName = getPassTypeDisplayName(passTypeId);
            List<IPassData> passList = null;
            if (TextUtils.isEmpty(passTypeName)) {
                passTypeName = passTypeId;
            }
            IPassManager iPassManager = this.passManager;
            // Lookups run only for IPassManagerImpl, which onCreate always creates; with any other
            // implementation passList stays null and the card is marked not added.
            if (iPassManager instanceof IPassManagerImpl) {
                passList = ((IPassManagerImpl) iPassManager).listPassDataByType(passTypeName);
                if (passList == null || passList.size() == 0) {
                    passList = this.passManager.getPassListByType(passTypeId);
                }
            }
            if (passList == null || passList.size() <= 0) {
                serviceCardBean.setIsAddByPassType(0);
                return;
            }
            boolean isWalmartGiftCard = "hwpass.huawei.smkt.pass.walmart".equals(passTypeId);
            LogC.info(TAG, "setAddStatus isWalmartGiftCard : " + isWalmartGiftCard, false);
            // Example: a Walmart card that has local passes but no main gift card is still marked
            // 0.
            if (isWalmartGiftCard) {
                if (existGiftResult) {
                    serviceCardBean.setIsAddByPassType(1);
                } else {
                    serviceCardBean.setIsAddByPassType(0);
                }
            } else {
                serviceCardBean.setIsAddByPassType(1);
            }
        }
    }

    /**
     * An Integer 0 from the feature loader means the DFBusiness feature is ready and leads to the
     * scan page; any other value or type is reported as a load failure.
     */
    public final void onCardAddDfResult(Object object) {
        if (!(object instanceof Integer) || ((Integer) object).intValue() != 0) {
            BundleDFManager.getInstance().reportLoadFailure(TAG, "jumpDomesticCardActivity");
        } else {
            jumpDomesticCardActivity(JUMP_TYPE_SCAN);
        }
    }

    /**
     * If any permission is denied, nothing further happens and no feedback is shown; an activity
     * that is finishing skips the feature load.
     */
    public final void onPermissionsResult(int[] result) {
        if (GalleryUtil.isAllGranted(result)) {
            LogC.info(TAG, "DefaultPermissionsResultsCallback accept permission", false);
            if (!isFinishing()) {
                BundleDFManager.getInstance().loadFeature(this, "DFBusiness", (object) -> {onJumpDfResult(object);});
            }
        }
    }

    /**
     * Same handling as onCardAddDfResult, reached after the camera permission has been granted.
     */
    public final void onJumpDfResult(Object object) {
        if (!(object instanceof Integer) || ((Integer) object).intValue() != 0) {
            BundleDFManager.getInstance().reportLoadFailure(TAG, "jumpDomesticCardActivity");
        } else {
            jumpDomesticCardActivity(JUMP_TYPE_SCAN);
        }
    }

    /**
     * Scan opens the loyalty scan activity by class name, and add card opens the loyalty add
     * activity. Any other value returns without starting anything. Both intents that are started
     * carry jumpType china_card_add.
     */
    public final void jumpDomesticCardActivity(String result) {
        LogC.info(TAG, "jumpDomesticCardActivity enter", false);
        Intent intent = new Intent();
        if (JUMP_TYPE_SCAN.equals(result)) {
            intent.setClassName(this, JumpUtils.getScanActivityName(CardTypeGroup.LOYALTY));
        } else if (JUMP_TYPE_ADD_CARD.equals(result)) {
            intent = new Intent(this, JumpUtils.getAddActivity(CardTypeGroup.LOYALTY));
        } else {
            LogC.info(TAG, "jumpDomesticCardActivity jumpType is error", false);
            return;
        }
        intent.putExtra(KEY_JUMP_TYPE, JUMP_TYPE_CHINA_CARD_ADD);
        SafeStartActivityUtil.safeStartActivity(this, intent);
        LogC.info(TAG, "jumpDomesticCardActivity exit", false);
    }

    /**
     * Reports each incoming card's type and add status before dedupe, filtering and status
     * updates; items that are not MainSubTitleBean are only logged.
     */
    public final void logDataBeforeInfo(List<BaseServiceCardBean> dataFromJson) {
        LogC.info(TAG, "checkDataBeforeInfo enter cardType = " + this.cardType, false);
        if (dataFromJson == null) {
            LogC.error(TAG, "checkDataBeforeInfo dataFromJson is empty", false);
            return;
        }
        // The loop runs over a snapshot copy, so later changes to the caller's list do not affect
        // it.
        List<BaseServiceCardBean> dataResult = new ArrayList<>();
        dataResult.addAll(dataFromJson);
        int size = dataResult.size();
        LogC.info(TAG, "checkDataBeforeInfo size= " + size, false);
        for (int i = 0; i < size; i++) {
            BaseServiceCardBean baseServiceCardBean = dataResult.get(i);
            if (!(baseServiceCardBean instanceof MainSubTitleBean)) {
                LogC.error(TAG, "checkDataBeforeInfo is not MainSubTitleBean", false);
            } else {
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) baseServiceCardBean;
                reportInfo("checkDataBeforeInfo passType=" + mainSubTitleBean.getPassTypeIdentifier() + ", addType=" + mainSubTitleBean.getIsAddByPassType());
            }
        }
    }

    /**
     * Reports the final type and add status of each rendered card, after handleData has set them.
     */
    public final void logDataResultInfo(List<BaseServiceCardBean> dataFromJson) {
        LogC.info(TAG, "checkDataResultInfo enter cardType = " + this.cardType, false);
        if (dataFromJson == null) {
            LogC.error(TAG, "checkDataResultInfo dataFromJson is empty", false);
            return;
        }
        int size = dataFromJson.size();
        LogC.info(TAG, "checkDataResultInfo size= " + size, false);
        for (int i = 0; i < size; i++) {
            BaseServiceCardBean baseServiceCardBean = dataFromJson.get(i);
            if (!(baseServiceCardBean instanceof MainSubTitleBean)) {
                LogC.error(TAG, "checkDataResultInfo is not MainSubTitleBean", false);
            } else {
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) baseServiceCardBean;
                String unionStr = "checkDataResultInfo passType=" + mainSubTitleBean.getPassTypeIdentifier() + ", addType=" + mainSubTitleBean.getIsAddByPassType();
                LogC.debug(TAG, unionStr, false);
                reportInfo(unionStr);
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Only the add row is handled; any other view just logs.
        int id = v.getId();
        if (R.id.rl_card_add == id) {
            // Gates run in order: network, then device owner, then click throttle. Each failure
            // logs and does nothing else.
            if (!MemberShipUtils.checkNetworkAvailable(this)) {
                LogC.info(TAG, "loadData No Network", false);
            } else if (CheckOwnerUtil.isNotOwner(this.mContext)) {
                LogC.info(TAG, "not owner", false);
            } else {
                ClickListenerUtil listenerUtil = this.clickListenerUtil;
                if (listenerUtil == null || listenerUtil.isAllowedClick()) {
                    // Without QR scan support the add-card page opens directly. With it, the
                    // camera permission is requested if missing, and the DFBusiness feature is
                    // loaded before the scan page opens.
                    if (!QrCodeUtils.isQrCodeSupported(this.mContext)) {
                        LogC.info(TAG, "setListeners not use ScanKit", false);
                        jumpDomesticCardActivity(JUMP_TYPE_ADD_CARD);
                    } else if (!BaseLibUtil.hasPermission(this.mContext, "android.permission.CAMERA")) {
                        LogC.info(TAG, "isGrantedPermission enter", false);
                        PermissionsManager.getInstance().requestPermission((result) -> {onPermissionsResult(result);}, this, "android.permission.CAMERA");
                    } else {
                        BundleDFManager.getInstance().loadFeature(this, "DFBusiness", (object) -> {onCardAddDfResult(object);});
                    }
                } else {
                    LogC.info(TAG, "click too fast", false);
                }
            }
        } else {
            LogC.info(TAG, "onClick error", false);
        }
        // Reached on every path, since none of the branches above returns.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_vip);
        initView();
        initMultiCondition();
        bindItemClickListener();
        this.passManager = new IPassManagerImpl();
        loadFeaturedData();
        initData();
    }

    @Override
    public void onDestroy() {
        LogC.printInfo(TAG, "onDestroy ");
        super.onDestroy();
        IPassManager iPassManager = this.passManager;
        if (iPassManager != null) {
            iPassManager.unregisterCallback(this.passDataCallback);
        }
        if (this.bigBrandCallBack != null) {
            this.bigBrandCallBack = null;
        }
        if (this.membershipCallBack != null) {
            this.membershipCallBack = null;
        }
        if (this.customServiceCardCallBack != null) {
            this.customServiceCardCallBack = null;
        }
    }

    @Override
    public void onBackPressed() {
        LogC.printInfo(TAG, "back pressed");
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        LogC.printInfo(TAG, "onResume enter");
        handleAllData();
        super.onResume();
    }

    /**
     * Throttled like the add row. Non-membership card types open the silver merchant page, and so
     * does the upcard discount pass in card-add mode. Every other membership card goes through
     * checkPermissionThenItemClick to the pass-type jump.
     */
    public final void onCardItemClick(BaseServiceCardBean serviceCardBean) {
        ClickListenerUtil listenerUtil = this.clickListenerUtil;
        if (listenerUtil == null || listenerUtil.isAllowedClick()) {
            if (!"membership_card".equals(this.cardType) && !"kit_membership".equals(this.cardType) && !"membership_card_add".equals(this.cardType)) {
                checkStoragePermissionThenJump(serviceCardBean);
            } else if (this.cardType.equals("membership_card_add")) {
                if ("hwpass.cn.com.upcard.pass.discount".equals(serviceCardBean.getPassTypeIdentifier())) {
                    checkStoragePermissionThenJump(serviceCardBean);
                } else {
                    checkPermissionThenItemClick(serviceCardBean);
                }
            } else {
                checkPermissionThenItemClick(serviceCardBean);
            }
        } else {
            LogC.info(TAG, "click too fast", false);
        }
    }

    /**
     * The storage permission is checked first. On success the click is reported and the silver
     * merchant pass page opens, while a card that is not a MainSubTitleBean is ignored. On failure
     * only a log line is written.
     */
    public final void checkStoragePermissionThenJump(BaseServiceCardBean serviceCardBean) {
        PermissionsManager.getInstance().checkStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                MainSubTitleBean mainSubTitleBean;
                if (serviceCardBean instanceof MainSubTitleBean) {
                    mainSubTitleBean = (MainSubTitleBean) serviceCardBean;
                } else {
                    mainSubTitleBean = null;
                }
                if (mainSubTitleBean == null) {
                    LogC.info(VipMoreActivity.TAG, "mainSubTitleBean is empty", false);
                    return;
                }
                LogC.info(VipMoreActivity.TAG, "vipListGroupView onItemClick", false);
                if (VipMoreActivity.this.serviceCard != null) {
                    VipMoreActivity.this.serviceCard.reportClick(VipMoreActivity.this.mContext, "servicecard_click_key", serviceCardBean.getServiceCardId());
                }
                MembershipJumpUtils.jumpToAddSilverMerchantPassWebView(VipMoreActivity.this, mainSubTitleBean);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(VipMoreActivity.TAG, "checkStoragePermission onRequestPermissionsFail", false);
            }
        }, null);
    }

    /**
     * When the storage permission check succeeds, handling continues at onServiceCardItemClick; a
     * failure only logs.
     */
    public final void checkPermissionThenItemClick(BaseServiceCardBean serviceCardBean) {
        PermissionsManager.getInstance().checkStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                VipMoreActivity.this.onServiceCardItemClick(serviceCardBean);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(VipMoreActivity.TAG, "checkStoragePermission onRequestPermissionsFail", false);
            }
        }, null);
    }

    /**
     * Reports the click with the card's service card id, then resolves the jump on a pool thread
     * through submitSubTitleClick.
     */
    private void onServiceCardItemClick(BaseServiceCardBean serviceCardBean) {
        MainSubTitleBean mainSubTitleBean;
        if (serviceCardBean instanceof MainSubTitleBean) {
            mainSubTitleBean = (MainSubTitleBean) serviceCardBean;
        } else {
            mainSubTitleBean = null;
        }
        if (mainSubTitleBean == null) {
            LogC.info(TAG, "mainSubTitleBean is empty", false);
            return;
        }
        LogC.info(TAG, "vipListGroupView onItemClick", false);
        IServiceCard iServiceCard = this.serviceCard;
        if (iServiceCard != null) {
            iServiceCard.reportClick(this.mContext, "servicecard_click_key", serviceCardBean.getServiceCardId());
        }
        submitSubTitleClick(mainSubTitleBean, mainSubTitleBean.getPassTypeIdentifier());
    }

    private void submitSubTitleClick(MainSubTitleBean mainSubTitleBean, String passTypeId) {
        // Moves handleSubTitleClick to a pool thread, because it looks up the pass type group
        // before jumping.
        ThreadPoolFactory.execute(10010, TAG, "initSubTitleViewClick", () -> {handleSubTitleClick(passTypeId, mainSubTitleBean);});
    }

    /**
     * Runs on the UI thread, posted there by handleSubTitleClick.
     */
    public final void jumpByPassTypeOnUi(MainSubTitleBean mainSubTitleBean, String passTypeId, String cardTypeName) {
        jumpByPassType(mainSubTitleBean, passTypeId, cardTypeName);
    }
}
