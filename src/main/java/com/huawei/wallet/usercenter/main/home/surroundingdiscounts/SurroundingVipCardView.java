/*
 * Shows a list of recommended membership cards and routes a tap on one into an add-card flow. On
 * inflation it starts InitDataLoader and FeaturedDataLoader on the thread pool. The service card
 * query fills cardList, and pass-data notifications rerun handData on that list. handData drops
 * entries that are not MainSubTitleBean, drops duplicates and drops one gated card type, marks
 * each card's added flag, and posts the result to the UI thread for VipListGroupView. A tap is
 * throttled, may need account login and storage permission, resolves the pass type group on the
 * thread pool, then posts a jump chosen by pass type identifier.
 */
package com.huawei.wallet.usercenter.main.home.surroundingdiscounts;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.R;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.viplistgroup.VipListGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.presenter.MembershipDataManager;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CardItemClickListener;
import unnamed.VipCardItemClickListener;
import unnamed.FeaturedDataLoader;
import unnamed.InitDataLoader;
import unnamed.PassTypeLookupTask;
import unnamed.PassJumpTask;
import unnamed.ShowCardsTask;

public class SurroundingVipCardView extends LinearLayout {

    private static final String TAG = "SurroundingVipCardView";

    /**
     * Key under which reportLog sends each logged card line through BaseHianalyticsUtil.
     */
    private static final String REPORT_LOG_KEY = "key_report_membership_vip_more_info";

    /**
     * Created in onFinishInflate after initData; markAddStatus and subscribeCardData read it for
     * pass lookups and subscription.
     */
    IPassManager passManager;

    private TextView subTitleView;
    private Activity activity;
    private VipListGroupView vipListGroupView;
    private IServiceCard serviceCard;

    private ClickListenerUtil clickListenerUtil;

    /**
     * Parsed result of the last successful service card query; it stays null until callSuccess
     * runs, and notifyResult does nothing while it is null.
     */
    private List<BaseServiceCardBean> cardList = null;

    /**
     * Every pass-data change reruns handData on cardList, so added flags are recomputed against
     * the latest pass data.
     */
    private IPassDataCallback passDataCallback = data -> notifyResult(data);

    /**
     * Selects both the click listener in bindItemClick and the add-status rule in handData;
     * "membership_card", "kit_membership" and "membership_card_add" share one path in each.
     */
    private String cardType = "membership_card";

    public SurroundingVipCardView(Context context) {
        this(context, null);
    }

    public SurroundingVipCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurroundingVipCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_surrounding_vip_card_view, this);
        subTitleView = (TextView) findViewById(R.id.sub_main_title);
        vipListGroupView = (VipListGroupView) findViewById(R.id.view_vip_list);
        // Zero padding on all four sides of the list.
        UiUtil.adapterViewPadding(vipListGroupView, 0, 0, 0, 0);
        // 隐藏+按钮
        vipListGroupView.setHideRightBtn(true);
        // 显示右箭头
        vipListGroupView.setHideRightBtn(false);
    }

    /**
     * The delivered list is not read; the view rebuilds from cardList so only cards from the
     * service card query are shown.
     */
    private void notifyResult(List list) {
        LogC.i(TAG, "notifyResult enter", false);
        if (cardList != null) {
            LogC.i(TAG, "notifyResult handData", false);
            handData(cardList);
        }
    }

    /**
     * Login, permission and jump calls receive this activity, so it should be set before taps are
     * handled.
     */
    public void setContainerActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFinishInflate() {
        // initData must run first because it creates clickListenerUtil and serviceCard, which
        // click handling and the query use; passManager is created before FeaturedDataLoader
        // starts.
        super.onFinishInflate();
        initData();
        bindItemClick();
        passManager = new IPassManagerImpl();
        loadFeaturedData();
    }

    /**
     * Also rerun by languageChange, which replaces clickListenerUtil and serviceCard and starts
     * another InitDataLoader.
     */
    private void initData() {
        LogC.i(TAG, "initData begin", false);
        clickListenerUtil = new ClickListenerUtil();
        // Resolves the component registered as "ServiceCard" and creates an IServiceCard from it.
        serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        //优选商家卡片
        ThreadPoolManager.getInstance().execute(new InitDataLoader(this));
    }

    private void queryMembershipCards() {
        // Requests the card list for the "third_excellent_recommend" key; the result arrives in
        // one of the two callbacks below.
        serviceCard.asyncQueryServiceCardList(getContext(), "third_excellent_recommend", null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object obj) {
                List dataList = (List) obj;
                FeatureMemberCardJsonAdapter jsonAdapter = new FeatureMemberCardJsonAdapter();
                // Storing the parsed list lets later pass-data notifications reuse it without
                // querying again.
                cardList = jsonAdapter.getDataFromJson(dataList);
                LogC.i(TAG, "initData async membership callSuccess size = " + cardList.size(), false);
                handData(cardList);
            }

            @Override
            public void callError(String errorMsg) {
                // On error nothing is shown and cardList keeps its previous value.
                LogC.e(TAG, "initData async membership callError", false);
            }
        });
    }

    private void loadFeaturedData() {
        LogC.i(TAG, "loadFeaturedData enter", false);
        ThreadPoolManager.getInstance().execute(new FeaturedDataLoader(this));
    }

    /**
     * Example: with supermarket support the list is ["card_supermktMember", "card_membership"],
     * otherwise just ["card_membership"].
     */
    private void subscribeCardData() {
        List<String> identifierList = new ArrayList<>();
        if (MembershipJumpUtils.isSupportWalMart()) {
            identifierList.add("card_supermktMember");
        }
        identifierList.add("card_membership");
        passManager.subscribePassData(identifierList, passDataCallback);
    }

    private void bindItemClick() {
        // These three card types take VipCardItemClickListener; any other type takes
        // CardItemClickListener.
        if ("membership_card".equals(cardType)
                || "kit_membership".equals(cardType)
                || "membership_card_add".equals(cardType)) {
            vipListGroupView.setOnItemClickListener(new VipCardItemClickListener(this));
        } else {
            vipListGroupView.setOnItemClickListener(new CardItemClickListener(this));
        }
    }

    /**
     * whetherResponseClick returning false drops the tap as too fast; with no clickListenerUtil
     * every tap goes through.
     */
    private void onCardClick(BaseServiceCardBean bean) {
        if (clickListenerUtil != null && !clickListenerUtil.whetherResponseClick()) {
            LogC.i(TAG, "click too fast", false);
            return;
        }
        loginThenAddPass(bean);
    }

    /**
     * Same throttle as onCardClick, but the silver path skips the storage permission and pass-type
     * lookup steps.
     */
    private void onSilverCardClick(BaseServiceCardBean bean) {
        if (clickListenerUtil != null && !clickListenerUtil.whetherResponseClick()) {
            LogC.i(TAG, "click too fast", false);
            return;
        }
        loginThenAddSilver(bean);
    }

    /**
     * Without a logged-in account the login page is shown and the jump happens only in
     * onLoginSuccess; a login error drops the tap.
     */
    private void loginThenAddSilver(BaseServiceCardBean bean) {
        if (!AccountManager.getInstance().hasLoginHWAccount(activity)) {
            AccountManager.getInstance().loginHWAccountNeedPage(activity, false, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.i(TAG, "onLoginSuccess", false);
                    jumpToAddSilver(bean);
                }

                @Override
                public void onLoginError(int status) {
                    LogC.i(TAG, "onLoginError", false);
                }
            });
        } else {
            jumpToAddSilver(bean);
        }
    }

    /**
     * Same login gate as loginThenAddSilver, continuing into the storage permission request
     * instead.
     */
    private void loginThenAddPass(BaseServiceCardBean bean) {
        if (!AccountManager.getInstance().hasLoginHWAccount(activity)) {
            AccountManager.getInstance().loginHWAccountNeedPage(activity, false, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.i(TAG, "onLoginSuccess", false);
                    checkStoragePermissionThenAdd(bean);
                }

                @Override
                public void onLoginError(int status) {
                    LogC.i(TAG, "onLoginError", false);
                }
            });
        } else {
            checkStoragePermissionThenAdd(bean);
        }
    }

    /**
     * A bean that is not a MainSubTitleBean is only logged; otherwise the click is reported by
     * service card id before the silver web page opens.
     */
    private void jumpToAddSilver(final BaseServiceCardBean data) {
        MainSubTitleBean cardItemInfoBean;
        if (data instanceof MainSubTitleBean) {
            cardItemInfoBean = (MainSubTitleBean) data;
        } else {
            cardItemInfoBean = null;
        }
        if (cardItemInfoBean == null) {
            LogC.i(TAG, "mainSubTitleBean is empty", false);
            return;
        }
        LogC.i(TAG, "mVipListGroupView onItemClick", false);
        if (serviceCard != null) {
            serviceCard.reportServiceCard(getContext(), "servicecard_click_key", data.getServiceCardId());
        }
        MembershipJumpUtils.jumpToAddSilverMerchantPassWebView(activity, cardItemInfoBean);
    }

    /**
     * Only the success callback continues to addPassFromCard; failure just logs, and the
     * per-result callback is empty.
     */
    private void checkStoragePermissionThenAdd(final BaseServiceCardBean data) {
        PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                addPassFromCard(data);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.i(TAG, "checkStoragePermission onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
            }
        }, null);
    }

    /**
     * Reports the click by service card id, then hands the bean's pass type to a background
     * lookup; non-MainSubTitleBean input stops here.
     */
    private void addPassFromCard(BaseServiceCardBean data) {
        MainSubTitleBean cardItemInfoBean = null;
        if (data instanceof MainSubTitleBean) {
            cardItemInfoBean = (MainSubTitleBean) data;
        }

        if (cardItemInfoBean == null) {
            LogC.i(TAG, "mainSubTitleBean is empty", false);
            return;
        }

        LogC.i(TAG, "mVipListGroupView onItemClick", false);

        if (serviceCard != null) {
            serviceCard.reportServiceCard(getContext(), "servicecard_click_key", data.getServiceCardId());
        }
        final String passTypeIdentifier = cardItemInfoBean.getPassTypeIdentifier();
        runPassTypeLookup(cardItemInfoBean, passTypeIdentifier);
    }

    /**
     * PassTypeLookupTask receives this view, the type and the bean; it gets back in through
     * accessResolvePassTypeGroup, whose argument order is (passType, bean).
     */
    private void runPassTypeLookup(MainSubTitleBean bean, String passType) {
        ThreadPoolManager.getInstance().execute(new PassTypeLookupTask(this, passType, bean));
    }

    /**
     * The group lookup runs on the worker thread that called this, and post queues the jump on
     * this view's UI thread.
     */
    private void resolvePassTypeGroup(String passType, MainSubTitleBean bean) {
        String passTypeGroup = PassUtil.getPassTypeGroup(getContext(), passType);
        post(new PassJumpTask(this, bean, passType, passTypeGroup));
    }

    private void jumpToPassPage(MainSubTitleBean cardItemInfoBean, String passType, String passTypeGroup) {
        dispatchPassJump(cardItemInfoBean, passType, passTypeGroup);
    }

    private void dispatchPassJump(MainSubTitleBean cardItemInfoBean, String passType, String passTypeGroup) {
        // The identifier is tested first against four fixed values, and the group is consulted
        // only when none match. Example: an unlisted identifier with group
        // "card_discountShoppingCard" opens the silver pass page, and any other group opens the
        // membership add page.
        if ("hwpass.huawei.smkt.pass.walmart".equals(cardItemInfoBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToAddWalMatPassWebView(activity, cardItemInfoBean);
        } else if ("hwpass.fenvetix.wallet.pass.vipcard".equals(cardItemInfoBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToAddFenvetixPassWebView(activity, cardItemInfoBean, null, true);
        } else if ("hwpass.ihg.wallet.pass.membercard".equals(cardItemInfoBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToZhoujiHotelApp(activity, cardItemInfoBean);
        } else if ("hwpass.huawei.wallet.pass.card".equals(cardItemInfoBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.startToAirlineActivity2(activity, cardItemInfoBean.getRedirectUrl());
        } else {
            if ("card_discountShoppingCard".equals(passTypeGroup)) {
                MembershipJumpUtils.jumpToAddSilverPassWebView(activity, cardItemInfoBean, null, true);
            } else {
                MembershipJumpUtils.jumpToMembershipCardsAddWebView(activity, cardItemInfoBean);
            }
        }
    }

    /**
     * Synchronized so overlapping calls from the query callback and pass-data callback run one at
     * a time.
     */
    private synchronized void handData(List<BaseServiceCardBean> dataFromJson) {
        // Logs "null" as the size when no list is given, then returns.
        LogC.i(TAG, "handData begin size : " + (dataFromJson == null ? null : dataFromJson.size()), false);
        if (dataFromJson == null) {
            return;
        }
        logCardsBefore(dataFromJson);
        // filterUniqueCards builds a new list, so the removals below leave cardList's order and
        // size intact, though the beans themselves are shared and get their flags set.
        List<BaseServiceCardBean> dataBeanResult = filterUniqueCards(dataFromJson);
        LogC.i(TAG, "handData dataBeanResult size= " + dataBeanResult.size(), false);
        //按控制状态删除酒店会员卡数据
        int controlStatus = ZhouJiModelControl.getZhoujiControlStatus(getContext());
        // Iterator.remove is used because removing through the list inside the loop would throw
        // ConcurrentModificationException.
        Iterator<BaseServiceCardBean> iterator = dataBeanResult.iterator();
        while (iterator.hasNext()) {
            BaseServiceCardBean baseServiceCardBean = iterator.next();
            if (baseServiceCardBean != null) {
                if ("hwpass.ihg.wallet.pass.membercard".equals(baseServiceCardBean.getPassTypeIdentifier())) {
                    if (controlStatus != 0) {
                        iterator.remove();
                    }
                }
            }
        }

        List<BaseServiceCardBean> dataResult;
        if ("membership_card".equals(cardType)
                || "kit_membership".equals(cardType)
                || "membership_card_add".equals(cardType)) {
            // 处理开卡状态
            dataResult = markAddStatus(dataBeanResult);
        } else {
            dataResult = markSilverAddStatus(dataBeanResult);
        }
        // ShowCardsTask is posted so the list widget is updated on the UI thread.
        post(new ShowCardsTask(this, dataResult));
    }

    private void showServiceCards(List<BaseServiceCardBean> dataResult) {
        // The card list and the add-bank-card button text go to the group view together.
        vipListGroupView.setServiceCardGroupData(dataResult,
            getResources().getString(R.string.hwpay_add_bankcard));
        logCardsResult(dataResult);
    }

    /**
     * Keeps only MainSubTitleBean entries, and the first of any duplicate wins. Example: [A, B,
     * A2], where A2 matches A in type, title and description, becomes [A, B].
     */
    private List<BaseServiceCardBean> filterUniqueCards(List<BaseServiceCardBean> dataFromJson) {
        List<BaseServiceCardBean> dataBeanResult = new ArrayList<>();
        if (dataFromJson == null) {
            LogC.e(TAG, "getResultDataFromJsonInit dataFromJsonInit == null", false);
            return dataBeanResult;
        }
        for (int i = 0; i < dataFromJson.size(); i++) {
            BaseServiceCardBean baseServiceCardBean = dataFromJson.get(i);
            if (baseServiceCardBean instanceof MainSubTitleBean) {
                if (!containsCard(dataBeanResult, (MainSubTitleBean) baseServiceCardBean)) {
                    dataBeanResult.add(baseServiceCardBean);
                }
            }
        }
        return dataBeanResult;
    }

    /**
     * A match needs all three fields equal and non-empty in compareBean. Example: two cards with
     * the same type and title but an empty description never match, so both are kept.
     */
    private boolean containsCard(List<BaseServiceCardBean> dataBeanList,
                                 MainSubTitleBean compareBean) {
        if (compareBean == null) {
            LogC.e(TAG, "isContainsBean compareBean == null", false);
            return false;
        }
        String compareBeanPassType = compareBean.getPassTypeIdentifier();
        String compareBeanTitle = compareBean.getCardTitle();
        String compareBeanContent = compareBean.getCardDesc();

        for (int i = 0; i < dataBeanList.size(); i++) {
            BaseServiceCardBean baseServiceCardBean = dataBeanList.get(i);
            if (baseServiceCardBean instanceof MainSubTitleBean) {
                MainSubTitleBean dataBean = (MainSubTitleBean) baseServiceCardBean;
                String dataBeanPassType = dataBean.getPassTypeIdentifier();
                String dataBeanTitle = dataBean.getCardTitle();
                String dataBeanContent = dataBean.getCardDesc();
                boolean equalPassType = !TextUtils.isEmpty(compareBeanPassType)
                        && compareBeanPassType.equals(dataBeanPassType);
                boolean equalTitle = !TextUtils.isEmpty(compareBeanTitle)
                        && compareBeanTitle.equals(dataBeanTitle);
                boolean equalCon = !TextUtils.isEmpty(compareBeanContent)
                        && compareBeanContent.equals(dataBeanContent);

                if (equalPassType && equalTitle && equalCon) {
                    LogC.i(TAG, "isContainsBean equals result & true", false);
                    return true;
                }
            }
        }
        LogC.i(TAG, "isContainsBean result false", false);
        return false;
    }

    /**
     * Sets flag 1 only when the business type is non-empty and an existing silver discount card
     * matches it, and 0 otherwise. The cast relies on filterUniqueCards having kept only
     * MainSubTitleBean.
     */
    private List<BaseServiceCardBean> markSilverAddStatus(List<BaseServiceCardBean> dataFromJson) {
        LogC.i(TAG, "setSilverDataAddStatus enter", false);
        if (dataFromJson == null) {
            LogC.e(TAG, "setSilverDataAddStatus dataFromJson == null", false);
            return dataFromJson;
        }
        for (int i = 0; i < dataFromJson.size(); i++) {
            MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) dataFromJson.get(i);
            if (!TextUtils.isEmpty(mainSubTitleBean.getCardBusinessType())) {
                if (MembershipDataManager.isExistSilverDiscountCard(
                        mainSubTitleBean.getCardBusinessType())) {
                    dataFromJson.get(i).setIsAddByPassType(1);
                } else {
                    dataFromJson.get(i)
                            .setIsAddByPassType(0);
                }
            } else {
                dataFromJson.get(i).setIsAddByPassType(0);
            }
        }
        return dataFromJson;
    }

    /**
     * The China branch sets each bean's flag from local pass data; other regions delegate to
     * setOverseaAddStatusList, and its returned list replaces the input.
     */
    private List<BaseServiceCardBean> markAddStatus(List<BaseServiceCardBean> dataFromJson) {
        boolean isExistCard;
        LogC.i(TAG, "setAddStatus enter", false);
        if (dataFromJson == null) {
            LogC.e(TAG, "setAddStatus dataFromJson is empty", false);
            return dataFromJson;
        }
        //国内版本添加校验逻辑
        if (AccountComonUtil.isChina()) {
            // The two gift-card checks do not depend on the item, so they run once before the
            // loop.
            boolean existGiftCard = MembershipDataManager.isExistGiftCard(getContext(), false);
            boolean isExistGiftMainCard = MembershipDataManager.isExistGiftCardMain();
            boolean existGiftResult = existGiftCard && isExistGiftMainCard;
            LogC.i(TAG,
                    "setAddStatus existGiftCard # existGiftMainCard # existGiftResult : " + existGiftCard
                            + "# " + isExistGiftMainCard + " # " + existGiftResult, false);
            for (int i = 0; i < dataFromJson.size(); i++) {
                String passTypeIdentifier = dataFromJson.get(i).getPassTypeIdentifier();
                //若为第三方手机，则将优选推荐类型替换成默认值hmspublic
                if (PhoneDeviceUtil.isThirdPartyPhone() && !TextUtils.isEmpty(passTypeIdentifier)
                        && passTypeIdentifier.equals("hwpass.huawei.wallet.third.excellent.rec")) {
                    passTypeIdentifier = "hwpass.type.loyalty.hmspublic";
                }
                List<IPassData> passDataList = passManager.getPassData(passTypeIdentifier);
                // Example: no stored passes gives 0; stored passes of any other type give 1;
                // stored passes of the "hwpass.huawei.smkt.pass.walmart" type give 1 only when
                // both gift-card checks passed.
                if (passDataList != null && passDataList.size() > 0) {
                    boolean isWalmartGiftCard =
                            "hwpass.huawei.smkt.pass.walmart".equals(passTypeIdentifier);
                    LogC.i(TAG, "setAddStatus isWalmartGiftCard : " + isWalmartGiftCard, false);
                    // 礼品卡类型需要判断是否有礼品卡和会员卡
                    if (isWalmartGiftCard) {
                        isExistCard = existGiftResult;
                    } else {
                        isExistCard = true;
                    }
                } else {
                    isExistCard = false;
                }

                if (isExistCard) {
                    dataFromJson.get(i).setIsAddByPassType(1);
                } else {
                    dataFromJson.get(i).setIsAddByPassType(0);
                }
            }
            return dataFromJson;
        } else {
            return MembershipPassUtils.setOverseaAddStatusList(dataFromJson);
        }
    }

    /**
     * Logs each incoming MainSubTitleBean at debug level and reports the same line; other bean
     * types are logged as errors and skipped.
     */
    private void logCardsBefore(List<BaseServiceCardBean> dataFromJson) {
        LogC.i(TAG, "checkDataBeforeInfo enter cardType = " + cardType, false);
        if (dataFromJson == null) {
            LogC.e(TAG, "checkDataBeforeInfo dataFromJson is empty", false);
            return;
        }
        int dataSize = dataFromJson.size();
        LogC.i(TAG, "checkDataBeforeInfo size= " + dataSize, false);
        for (int i = 0; i < dataSize; i++) {
            BaseServiceCardBean baseServiceCardBean = dataFromJson.get(i);
            MainSubTitleBean dataBean;
            if (baseServiceCardBean instanceof MainSubTitleBean) {
                dataBean = (MainSubTitleBean) baseServiceCardBean;
            } else {
                LogC.e(TAG, "checkDataBeforeInfo is not MainSubTitleBean", false);
                continue;
            }
            String logStr = "checkDataBeforeInfo passType="
                    + dataBean.getPassTypeIdentifier()
                    + ", title=" + dataBean.getCardTitle()
                    + ", desc=" + dataBean.getCardDesc()
                    + ", serviceCardId=" + dataBean.getServiceCardId()
                    + ", addType=" + ", addType=" + dataBean.getIsAddByPassType();
            LogC.d(TAG, logStr, false);
            reportLog(logStr);
        }
    }

    /**
     * Same logging as logCardsBefore, run from showServiceCards on the final list, so the reported
     * flags are the marked values.
     */
    private void logCardsResult(List<BaseServiceCardBean> dataFromJson) {
        LogC.i(TAG, "checkDataResultInfo enter cardType = " + cardType, false);
        if (dataFromJson == null) {
            LogC.e(TAG, "checkDataResultInfo dataFromJson is empty", false);
            return;
        }
        int dataSize = dataFromJson.size();
        LogC.i(TAG, "checkDataResultInfo size= " + dataSize, false);
        for (int i = 0; i < dataSize; i++) {
            BaseServiceCardBean baseServiceCardBean = dataFromJson.get(i);
            MainSubTitleBean dataBean;
            if (baseServiceCardBean instanceof MainSubTitleBean) {
                dataBean = (MainSubTitleBean) baseServiceCardBean;
            } else {
                LogC.e(TAG, "checkDataResultInfo is not MainSubTitleBean", false);
                continue;
            }
            String logStr = "checkDataResultInfo passType="
                    + dataBean.getPassTypeIdentifier()
                    + ", title=" + dataBean.getCardTitle()
                    + ", desc=" + dataBean.getCardDesc()
                    + ", serviceCardId=" + dataBean.getServiceCardId()
                    + ", addType=" + ", addType=" + dataBean.getIsAddByPassType();
            LogC.d(TAG, logStr, false);
            reportLog(logStr);
        }
    }

    /**
     * Resets the subtitle text and reruns initData for a fresh query; click binding and
     * passManager are left as they are.
     */
    public void languageChange() {
        LogC.i(TAG, "languageChange", false);
        subTitleView.setText(R.string.hw_home_page_selection_recommend);

        initData();
    }

    /**
     * Prefixes the message with TAG so reported lines can be traced to this view.
     */
    private static void reportLog(String log) {
        BaseHianalyticsUtil.reportLog(REPORT_LOG_KEY, TAG + " : " + log);
    }

    // Static bridges used by the task and listener classes.
    public static void accessJumpToPassPage(SurroundingVipCardView view, MainSubTitleBean bean, String passType,
            String passTypeGroup) {
        // Each bridge below forwards to its matching private method on the given view without
        // checks, so a null view throws NullPointerException.
        view.jumpToPassPage(bean, passType, passTypeGroup);
    }

    public static void accessSubscribeCardData(SurroundingVipCardView view) {
        view.subscribeCardData();
    }

    /**
     * The raw List is passed through unchecked and treated as BaseServiceCardBean entries.
     */
    public static void accessShowServiceCards(SurroundingVipCardView view, List list) {
        view.showServiceCards(list);
    }

    public static void accessOnCardClick(SurroundingVipCardView view, BaseServiceCardBean bean) {
        view.onCardClick(bean);
    }

    public static void accessResolvePassTypeGroup(SurroundingVipCardView view, String passType,
            MainSubTitleBean bean) {
        view.resolvePassTypeGroup(passType, bean);
    }

    public static void accessQueryMembershipCards(SurroundingVipCardView view) {
        view.queryMembershipCards();
    }

    public static void accessOnSilverCardClick(SurroundingVipCardView view, BaseServiceCardBean bean) {
        view.onSilverCardClick(bean);
    }
}
