/*
 * Shows a list of featured membership or discount service cards and sends each tap to the matching
 * add-card flow. The cardType intent extra picks the title, the dictionary to query and the click
 * path. The query runs on a pool thread, and its callback feeds handleData, which removes
 * duplicates, filters entries, marks each one as added or not, and pushes the list to the view on
 * the UI thread. A pass-data subscription re-runs handleData on the cached list so the add marks
 * follow pass changes. The add-card row checks network, scan support and camera permission before
 * opening a loyalty scan or add screen, then finishes shortly after.
 */
package com.huawei.wallet.pass.membership.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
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
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.viplistgroup.VipListGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.presenter.MembershipDataManager;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.ui.JumpUtils;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;
import com.huawei.wallet.pass.oversea.loyalty.util.QrCodeUtils;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VipMoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra read in initViews. The values membership_card, kit_membership and
     * membership_card_add choose the membership click path and add-status rules; any other value
     * falls back to the discount-card behaviour.
     */
    public static final String CARD_TYPE = "cardType";

    /**
     * Same key as the jumpType extra that jumpToCardActivity sets to CHINA_CARD_ADD on the screen
     * it opens.
     */
    public static final String TYPE_JUMP = "jumpType";

    public static final String CHINA_CARD_ADD = "china_card_add";

    /**
     * Intent extra naming the service-card dictionary. When it is present and not empty, it
     * replaces the default dictionary chosen from cardType.
     */
    public static final String DICNAME = "dicname";

    private static final String TAG = "VipMoreActivity";

    private VipListGroupView vipListView;

    private ClickListenerUtil clickListenerUtil;

    /**
     * Message code the handler treats as a request to finish this activity. jumpToCardActivity
     * posts it 500 ms after starting the next screen.
     */
    private int finishMessage = 100;

    private String cardType;

    private String dicName;

    private IServiceCard serviceCard;

    /**
     * Last list parsed from the service-card query. It stays null until the first successful
     * query, so pass-data notifications that arrive earlier are ignored.
     */
    private List<BaseServiceCardBean> serviceCardBeans = null;

    /**
     * Created in onCreate. It is used to subscribe to pass changes and, in setAddStatus, to look
     * up stored passes for each pass type.
     */
    IPassManager passManager;

    /**
     * Receives pass-data updates from the subscription made in loadFeaturedData. It ignores the
     * list it is given and re-runs handleData on the cached beans, so the add marks are recomputed
     * against the current passes.
     */
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void notifyResult(List<IPassData> passDataList) {
            LogC.i(TAG, "notifyResult enter", false);
            if (serviceCardBeans != null) {
                LogC.i(TAG, "notifyResult handData", false);
                handleData(serviceCardBeans);
            }
        }
    };

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to that
     * thread's looper. This lets a pool thread schedule finish() back onto it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == finishMessage) {
                VipMoreActivity.this.finish();
            }
        }
    };

    /**
     * initViews must run before initData and initListeners, because both read cardType and the
     * list view that it sets up. passManager is created after initData has started its background
     * query, and loadFeaturedData then subscribes through it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_vip);
        initViews();
        initData();
        initListeners();
        passManager = new IPassManagerImpl();
        loadFeaturedData();
    }

    private void initViews() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        RelativeLayout rlCardAdd = findViewById(R.id.rl_card_add);
        cardType = safeIntent.getStringExtra(CARD_TYPE);
        // The title depends on cardType. Only membership_card_add reveals the add-card row, but
        // its click handler is attached whatever the visibility.
        if ("membership_card".equals(cardType)) {
            showHead(getResources().getString(R.string.ps_member_feature_membership_card));
        } else if ("kit_membership".equals(cardType)) {
            showHead(getString(R.string.ps_high_quality_membership_global));
        } else if ("membership_card_add".equals(cardType)) {
            showHead(getString(R.string.membership_add_card));
            rlCardAdd.setVisibility(View.VISIBLE);
        } else {
            showHead(getResources().getString(R.string.ps_gift_rights_discount_name_card));
        }
        dicName = safeIntent.getStringExtra(DICNAME);
        vipListView = findViewById(R.id.view_vip_list);
        UiUtil.adapterViewPadding(vipListView, 0, 0, 0, 0);
        if (BaseActionBarUtil.getDarkTheme(mContext)) {
            this.getWindow().setStatusBarColor(
                    getResources().getColor(R.color.flag_status_dark_bar));
        }
        rlCardAdd.setOnClickListener(this);
        // Throttle used only by the discount-card click path, to drop rapid repeated taps.
        clickListenerUtil = new ClickListenerUtil();
    }

    private void initData() {
        LogC.i(TAG, "initData begin", false);
        // Looks up the service-card component by name from the component repository; the query
        // itself runs on a pool thread below.
        serviceCard = ComponentRepository.getRepository()
                .lookup("ServiceCard")
                .create(IServiceCard.class);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String defDictName;
                // membership_card and membership_card_add default to the featured membership
                // dictionary; kit_membership and every other type default to the discount
                // dictionary.
                if ("membership_card".equals(cardType) || "membership_card_add".equals(cardType)) {
                    defDictName = "FeaturedMembershipCard";
                } else {
                    defDictName = "MemberShipDiscountCard";
                }
                // Example: with dicName null and cardType membership_card, the query uses
                // FeaturedMembershipCard. When dicName holds a non-empty value, that value is used
                // instead.
                String finalDicName = !StringUtil.isEmpty(dicName, true) ? dicName : defDictName;
                serviceCard.asyncQueryServiceCardList(mContext, finalDicName, null,
                        new IServiceCardCallBack() {
                            @Override
                            public void callSuccess(Object obj) {
                                // The result is cast to a raw List and parsed into service-card
                                // beans. The parsed list is cached so that later pass-data updates
                                // can rebuild the display from it.
                                List data = (List) obj;
                                FeatureMemberCardJsonAdapter adapter = new FeatureMemberCardJsonAdapter();
                                serviceCardBeans = adapter.getDataFromJson(data);
                                LogC.i(TAG, "initData async membership callSuccess size = "
                                        + serviceCardBeans.size(), false);
                                handleData(serviceCardBeans);
                            }

                            @Override
                            public void callError(String errorCode) {
                                // Only logs; the cached list and the displayed list keep their
                                // previous contents.
                                LogC.e(TAG, "initData async membership callError", false);
                            }
                        });
            }
        });
    }

    private void loadFeaturedData() {
        LogC.i(TAG, "loadFeaturedData enter", false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The supermarket member type is subscribed only when Walmart support is enabled;
                // card_membership is always subscribed.
                List<String> passTypeList = new ArrayList<String>();
                if (MembershipJumpUtils.isSupportWalMart()) {
                    passTypeList.add("card_supermktMember");
                }
                passTypeList.add("card_membership");
                passManager.subscribePassData(passTypeList, passDataCallback);
            }
        });
    }

    private void initListeners() {
        // The three membership types go through the storage permission check and a jump based on
        // pass type. Every other type uses the throttled jump to the silver merchant web view.
        if ("membership_card".equals(cardType)
                || "kit_membership".equals(cardType)
                || "membership_card_add".equals(cardType)) {
            vipListView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseServiceCardBean baseServiceCardBean) {
                    checkStoragePermission(baseServiceCardBean);
                }
            });
        } else {
            vipListView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseServiceCardBean baseServiceCardBean) {
                    // Ignores the tap when the throttle reports it came too soon after the
                    // previous one.
                    if (null != clickListenerUtil && !clickListenerUtil
                            .whetherResponseClick()) {
                        LogC.i(TAG, "click too fast", false);
                        return;
                    }
                    MainSubTitleBean mainSubTitleBean = null;
                    if (baseServiceCardBean instanceof MainSubTitleBean) {
                        mainSubTitleBean = (MainSubTitleBean) baseServiceCardBean;
                    }
                    // Beans that are not MainSubTitleBean carry no jump data, so the tap is
                    // dropped.
                    if (null == mainSubTitleBean) {
                        LogC.i(TAG, "mainSubTitleBean is empty", false);
                        return;
                    }
                    LogC.i(TAG, "vipListGroupView onItemClick", false);
                    if (null != serviceCard) {
                        // Reports the click against the card's service card id before leaving the
                        // page.
                        serviceCard.reportServiceCard(mContext, "servicecard_click_key",
                                baseServiceCardBean.getServiceCardId());
                    }
                    MembershipJumpUtils.jumpToAddSilverMerchantPassWebView(
                            VipMoreActivity.this, mainSubTitleBean);
                }
            });
        }
    }

    /**
     * Runs handleCardClick only after the storage permission request succeeds. On failure the tap
     * just logs and nothing opens.
     */
    private void checkStoragePermission(final BaseServiceCardBean baseServiceCardBean) {
        PermissionsManager permissionsManager = PermissionsManager.getInstance();
        permissionsManager.requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                handleCardClick(baseServiceCardBean);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.i(TAG, "checkStoragePermission onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsResult(int[] permissions) {

            }
        }, null);
    }

    /**
     * Uses the same type check and click report as the discount path, but the destination depends
     * on the pass type and its group, which are resolved off the UI thread.
     */
    private void handleCardClick(BaseServiceCardBean baseServiceCardBean) {
        MainSubTitleBean mainSubTitleBean = null;

        if (baseServiceCardBean instanceof MainSubTitleBean) {
            mainSubTitleBean = (MainSubTitleBean) baseServiceCardBean;
        }
        if (null == mainSubTitleBean) {
            LogC.i(TAG, "mainSubTitleBean is empty", false);
            return;
        }
        LogC.i(TAG, "vipListGroupView onItemClick", false);
        if (null != serviceCard) {
            serviceCard.reportServiceCard(mContext, "servicecard_click_key",
                    baseServiceCardBean.getServiceCardId());
        }
        String passType = mainSubTitleBean.getPassTypeIdentifier();
        loadPassTypeAndJump(mainSubTitleBean, passType);
    }

    /**
     * The pass type group lookup runs on a pool thread. The result is handed back to the UI thread
     * because jumpToAddCardPage starts activities.
     */
    private void loadPassTypeAndJump(final MainSubTitleBean mainSubTitleBean,
            final String passType) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String typeGroup = PassUtil.getPassTypeGroup(VipMoreActivity.this, passType);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jumpToAddCardPage(mainSubTitleBean, passType, typeGroup);
                    }
                });
            }
        });
    }

    /**
     * The four fixed pass type identifiers are matched first, so those passes never reach the
     * group check. Only after that does a card_discountShoppingCard group pick the silver web
     * view; anything else opens the generic membership add web view.
     */
    private void jumpToAddCardPage(MainSubTitleBean mainSubTitleBean, String passType,
            String typeGroup) {
        if ("hwpass.huawei.smkt.pass.walmart".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToAddWalMatPassWebView(this, mainSubTitleBean);
        } else if ("hwpass.fenvetix.wallet.pass.vipcard".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToAddFenvetixPassWebView(this, mainSubTitleBean, null, true);
        } else if ("hwpass.ihg.wallet.pass.membercard".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToZhoujiHotelApp(this, mainSubTitleBean);
        } else if ("hwpass.huawei.wallet.pass.card".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.startToAirlineActivity2(this, mainSubTitleBean.getRedirectUrl());
        } else if ("card_discountShoppingCard".equals(typeGroup)) {
            MembershipJumpUtils.jumpToAddSilverPassWebView(this, mainSubTitleBean, null, true);
        } else {
            MembershipJumpUtils.jumpToMembershipCardsAddWebView(this, mainSubTitleBean);
        }
    }

    /**
     * Synchronized because it is entered from the service-card query callback and from pass-data
     * notifications, which can arrive on different threads. Steps: report the raw list, drop
     * duplicates and non MainSubTitleBean entries, drop the hwpass.ihg member card when the Zhouji
     * control status is non-zero, set the add marks, then hand the list to the view on the UI
     * thread.
     */
    private synchronized void handleData(List<BaseServiceCardBean> dataFromJson) {

        LogC.i(TAG, "handData begin size : "
                + ((dataFromJson == null) ? null : dataFromJson.size()), false);
        if (null == dataFromJson) {
            return;
        }
        // Reports the incoming entries before this method sets any add mark, so the logged addType
        // values are whatever the beans already carried.
        checkDataBeforeInfo(dataFromJson);
        List<BaseServiceCardBean> dataBeanResult = filterDuplicateBeans(dataFromJson);
        LogC.i(TAG, "handData dataBeanResult size= " + dataBeanResult.size(), false);
        // Example: with three beans, one of type hwpass.ihg.wallet.pass.membercard, a status of 1
        // leaves two entries and a status of 0 keeps all three.
        final int zhoujiControlStatus
                = ZhouJiModelControl.getZhoujiControlStatus(this);
        // Removes from the deduplicated copy, not from the cached serviceCardBeans, so a later
        // rerun restores the entry if the status has turned 0.
        Iterator<BaseServiceCardBean> iterator = dataBeanResult.iterator();
        while (iterator.hasNext()) {
            BaseServiceCardBean mainSubTitle = iterator.next();
            if (mainSubTitle != null
                    && "hwpass.ihg.wallet.pass.membercard".equals(mainSubTitle.getPassTypeIdentifier())
                    && zhoujiControlStatus != 0) {
                iterator.remove();
            }
        }
        // Membership types get add marks from stored passes; all other types use the silver
        // discount card check.
        final List<BaseServiceCardBean> displayList = "membership_card".equals(cardType)
                || "kit_membership".equals(cardType)
                || "membership_card_add".equals(cardType) ? setAddStatus(dataBeanResult)
                : setSilverAddStatus(dataBeanResult);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vipListView.setServiceCardGroupData(displayList, getResources()
                        .getString(R.string.hwpay_add_bankcard));
                // Reports the final list with the add marks just set.
                checkDataResultInfo(displayList);
            }
        });
    }

    /**
     * Builds a new list that keeps the first occurrence of each MainSubTitleBean and drops every
     * other bean type. setSilverAddStatus casts each entry without a type check and relies on
     * this.
     */
    private List<BaseServiceCardBean> filterDuplicateBeans(
            List<BaseServiceCardBean> dataFromJson) {
        List<BaseServiceCardBean> dataBeanResult = new ArrayList<BaseServiceCardBean>();
        List<BaseServiceCardBean> dataFromJsonInit = dataFromJson;
        if (null == dataFromJsonInit) {
            LogC.e(TAG, "getResultDataFromJsonInit dataFromJsonInit == null", false);
            return dataBeanResult;
        }
        for (int i = 0; i < dataFromJsonInit.size(); i++) {
            BaseServiceCardBean baseServiceCardBean = dataFromJsonInit.get(i);
            if (baseServiceCardBean instanceof MainSubTitleBean) {
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) baseServiceCardBean;
                if (!containsBean(dataBeanResult, mainSubTitleBean)) {
                    dataBeanResult.add(baseServiceCardBean);
                }
            }
        }
        return dataBeanResult;
    }

    /**
     * Two beans count as the same only when pass type, title and description are all non-empty and
     * equal. Example: two beans with pass type A, title T and an empty description are both kept,
     * because an empty field never matches.
     */
    private boolean containsBean(List<BaseServiceCardBean> sourceList,
            MainSubTitleBean baseServiceCardBean) {

        if (baseServiceCardBean == null) {
            LogC.e(TAG, "isContainsBean compareBean == null", false);
            return false;
        }
        String passType = baseServiceCardBean.getPassTypeIdentifier();
        String title = baseServiceCardBean.getCardTitle();
        String desc = baseServiceCardBean.getCardDesc();

        for (int i = 0; i < sourceList.size(); i++) {
            BaseServiceCardBean comparingObject = sourceList.get(i);
            if (comparingObject instanceof MainSubTitleBean) {
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) comparingObject;
                String passTypeComparing = mainSubTitleBean.getPassTypeIdentifier();
                String titleComparing = mainSubTitleBean.getCardTitle();
                String descComparing = mainSubTitleBean.getCardDesc();

                boolean isPassTypeEquals = !(TextUtils.isEmpty(passType)) && passType.equals(
                        passTypeComparing);
                boolean isTitleEquals = !TextUtils.isEmpty(title) && title.equals(titleComparing);
                boolean isDescEquals = !TextUtils.isEmpty(desc) && desc.equals(descComparing);

                if (isPassTypeEquals && isTitleEquals && isDescEquals) {
                    LogC.i(TAG, "isContainsBean equals result & true", false);
                    return true;
                }
            }
        }
        LogC.i(TAG, "isContainsBean result false", false);
        return false;
    }

    /**
     * Marks 1 when the bean has a card business type and MembershipDataManager reports an existing
     * silver discount card of that type, otherwise 0. The list is changed in place and returned.
     */
    private List<BaseServiceCardBean> setSilverAddStatus(
            List<BaseServiceCardBean> dataFromJson) {
        LogC.i(TAG, "setSilverDataAddStatus enter", false);
        List<BaseServiceCardBean> result = dataFromJson;
        if (null == result) {
            LogC.e(TAG, "setSilverDataAddStatus dataFromJson == null", false);
            return result;
        }
        for (int i = 0; i < result.size(); i++) {
            // The cast relies on filterDuplicateBeans having kept only MainSubTitleBean entries.
            MainSubTitleBean vipMoreDataBean = (MainSubTitleBean) result.get(i);
            String cardBusinessType = vipMoreDataBean.getCardBusinessType();
            if (TextUtils.isEmpty(cardBusinessType)) {
                result.get(i).setIsAddByPassType(0);
            } else {
                if (MembershipDataManager.isExistSilverDiscountCard(cardBusinessType)) {
                    result.get(i).setIsAddByPassType(1);
                } else {
                    result.get(i).setIsAddByPassType(0);
                }
            }
        }
        return result;
    }

    /**
     * Outside China the marks come from MembershipPassUtils. In China an entry is marked 1 when
     * the pass manager holds at least one pass of its type, and the Walmart type also needs both
     * gift card checks to be true. Example: Walmart with stored passes, existGiftCard true and
     * existGiftMainCard false gives 0.
     */
    private List<BaseServiceCardBean> setAddStatus(List<BaseServiceCardBean> dataFromJson) {
        LogC.i(TAG, "setAddStatus enter", false);
        List<BaseServiceCardBean> dataresult = dataFromJson;
        if (null == dataresult) {
            LogC.e(TAG, "setAddStatus dataFromJson is empty", false);
            return dataresult;
        }
        if (!AccountComonUtil.isChina()) {
            return MembershipPassUtils.setOverseaAddStatusList(dataresult);
        }
        // The gift card flags are computed once, before the loop, and affect only the Walmart
        // entry.
        boolean existGiftCard = MembershipDataManager.isExistGiftCard(this, false);
        boolean existGiftMainCard = MembershipDataManager.isExistGiftCardMain();
        boolean existGiftCardResult = false;
        existGiftCardResult = (existGiftCard && existGiftMainCard);
        LogC.i(TAG, "setAddStatus existGiftCard # existGiftMainCard # existGiftResult : "
                + existGiftCard + "# " + existGiftMainCard + " # " + existGiftCardResult, false);
        for (int i = 0; i < dataresult.size(); i++) {
            String passTypeIdentifier = dataresult.get(i).getPassTypeIdentifier();
            // A null or empty pass list means nothing of this type is stored, so the entry is
            // marked 0.
            List<IPassData> passDataList = passManager.getPassData(passTypeIdentifier);
            if (passDataList != null && passDataList.size() > 0) {
                boolean isWalmartGiftCard = "hwpass.huawei.smkt.pass.walmart".equals(
                        passTypeIdentifier);
                LogC.i(TAG, "setAddStatus isWalmartGiftCard : " + isWalmartGiftCard, false);
                if (isWalmartGiftCard) {
                    if (existGiftCardResult) {
                        dataresult.get(i).setIsAddByPassType(1);
                    } else {
                        dataresult.get(i).setIsAddByPassType(0);
                    }
                } else {
                    dataresult.get(i).setIsAddByPassType(1);
                }
            } else {
                dataresult.get(i).setIsAddByPassType(0);
            }
        }
        return dataresult;
    }

    /**
     * Reports each MainSubTitleBean in the list through analytics; other bean types are only
     * logged as errors.
     */
    private void checkDataBeforeInfo(List<BaseServiceCardBean> dataFromJson) {
        LogC.i(TAG, "checkDataBeforeInfo enter cardType = " + cardType, false);
        if (null == dataFromJson) {
            LogC.e(TAG, "checkDataBeforeInfo dataFromJson is empty", false);
            return;
        }
        int sourceSize = dataFromJson.size();
        LogC.i(TAG, "checkDataBeforeInfo size= " + sourceSize, false);
        for (int i = 0; i < sourceSize; i++) {
            BaseServiceCardBean comparingObject = dataFromJson.get(i);
            if (!(comparingObject instanceof MainSubTitleBean)) {
                LogC.e(TAG, "checkDataBeforeInfo is not MainSubTitleBean", false);
                continue;
            }
            MainSubTitleBean baseServiceCardBean = (MainSubTitleBean) comparingObject;
            String errorLog = "checkDataBeforeInfo passType="
                    + baseServiceCardBean.getPassTypeIdentifier()
                    + ", title=" + baseServiceCardBean.getCardTitle() + ", desc="
                    + baseServiceCardBean.getCardDesc() + ", serviceCardId="
                    + baseServiceCardBean.getServiceCardId() + ", addType="
                    + ", addType=" + baseServiceCardBean.getIsAddByPassType();
            LogC.d(TAG, errorLog, false);
            reportVipMoreInfo(errorLog);
        }
    }

    /**
     * Same reporting as checkDataBeforeInfo, but it runs on the UI thread after the add marks are
     * set, so the logged addType matches what is displayed.
     */
    private void checkDataResultInfo(List<BaseServiceCardBean> dataFromJson) {
        LogC.i(TAG, "checkDataResultInfo enter cardType = " + cardType, false);
        if (null == dataFromJson) {
            LogC.e(TAG, "checkDataResultInfo dataFromJson is empty", false);
            return;
        }
        int sourceSize = dataFromJson.size();
        LogC.i(TAG, "checkDataResultInfo size= " + sourceSize, false);
        for (int i = 0; i < sourceSize; i++) {
            BaseServiceCardBean comparingObject = dataFromJson.get(i);
            if (!(comparingObject instanceof MainSubTitleBean)) {
                LogC.e(TAG, "checkDataResultInfo is not MainSubTitleBean", false);
                continue;
            }
            MainSubTitleBean baseServiceCardBean = (MainSubTitleBean) comparingObject;
            String errorLog = "checkDataResultInfo passType="
                    + baseServiceCardBean.getPassTypeIdentifier()
                    + ", title=" + baseServiceCardBean.getCardTitle() + ", desc="
                    + baseServiceCardBean.getCardDesc() + ", serviceCardId="
                    + baseServiceCardBean.getServiceCardId() + ", addType="
                    + ", addType=" + baseServiceCardBean.getIsAddByPassType();
            LogC.d(TAG, errorLog, false);
            reportVipMoreInfo(errorLog);
        }
    }

    /**
     * Re-queries the service-card list each time the activity returns to the foreground, so add
     * marks follow cards added in the screens it opened. On first launch this query follows the
     * one already started in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Only the add-card row is handled. Without network nothing happens, and without Scan Kit the
     * add screen opens directly. With Scan Kit, the scan screen opens when camera permission is
     * already granted; otherwise the permission request decides through
     * DefaultPermissionsResultsCallback.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.rl_card_add == viewId) {
            if (!MemberShipUtils.checkNetworkAvailable(this)) {
                LogC.i(TAG, "loadData No Network", false);
                return;
            }
            if (!QrCodeUtils.useScanKit(mContext)) {
                LogC.i(TAG, "setListeners not use ScanKit", false);
                jumpToCardActivity("jump_add_card");
            } else {
                if (!BaseLibUtil.isGrantedPermission(mContext, "android.permission.CAMERA")) {
                    LogC.i(TAG, "isGrantedPermission enter", false);
                    PermissionsManager.getInstance().newRequestPermissions(
                            new DefaultPermissionsResultsCallback(this), this,
                            "android.permission.CAMERA");
                } else {
                    jumpToCardActivity("jump_scan");
                }
            }
        } else {
            LogC.i(TAG, "onClick error", false);
        }
    }

    /**
     * Builds the intent on a pool thread, where the default loyalty card data is read. jump_scan
     * and jump_add_card pick the loyalty scan or add activity; any other value returns without
     * starting or finishing anything.
     */
    private void jumpToCardActivity(final String jumpType) {
        LogC.i(TAG, "jumpDomesticCardActivity enter", false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if (jumpType.equals("jump_scan")) {
                    intent = new Intent(VipMoreActivity.this,
                            JumpUtils.getScanActivity(CardTypeGroup.LOYALTY));
                } else if (jumpType.equals("jump_add_card")) {
                    intent = new Intent(VipMoreActivity.this,
                            JumpUtils.getActivity(CardTypeGroup.LOYALTY));
                } else {
                    LogC.i(TAG, "jumpDomesticCardActivity jumpType is error", false);
                    return;
                }
                // classId and issuerId come from the default loyalty card data. They are passed to
                // the opened screen along with a QR code barcode type and the CHINA_CARD_ADD jump
                // type.
                String classId = DefaultCardUtil.getDefaultCardData(mContext, "loyalty", "classId");
                String issuerId = DefaultCardUtil.getDefaultCardData(mContext, "loyalty",
                        "issuerId");
                intent.putExtra("classId", classId);
                intent.putExtra("issuerId", issuerId);
                intent.putExtra("barCodeType", "qrCode");
                intent.putExtra("jumpType", CHINA_CARD_ADD);
                SafeStartActivityUtil.startActivity(VipMoreActivity.this, intent);
                // Finishes this activity 500 ms after starting the next one. Going through the
                // handler makes finish() run on its looper thread rather than the pool thread.
                handler.sendEmptyMessageDelayed(finishMessage, 500);
                LogC.i(TAG, "jumpDomesticCardActivity enter", false);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops pass-data notifications so the callback no longer calls handleData after the
        // activity is gone.
        super.onDestroy();
        if (null != passManager) {
            passManager.unsubscribePassData(passDataCallback);
        }
    }

    /**
     * Prefixes the message with the tag and sends it to the analytics log under a fixed key.
     */
    private static void reportVipMoreInfo(String logInfo) {
        String tag = "key_report_membership_vip_more_info";
        String errorCode = TAG + " : " + logInfo;
        BaseHianalyticsUtil.reportLog(tag, errorCode);
    }

    /**
     * Static, so it holds the activity only through its own field. It routes the camera permission
     * result to jumpToCardActivity.
     */
    static class DefaultPermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallback {
        private VipMoreActivity activity;

        public DefaultPermissionsResultsCallback(VipMoreActivity activity) {
            this.activity = activity;
        }

        /**
         * Only the first grant result is checked, since a single permission is requested.
         */
        @Override
        public void onRequestPermissionsResult(int[] grantResults) {
            // 权限申请失败的情况跳添卡界面（没有做权限检查）
            if (grantResults != null && grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                LogC.i(TAG, "DefaultPermissionsResultsCallback accept permission", false);
                activity.jumpToCardActivity("jump_scan");
            } else {
                LogC.i(TAG, "DefaultPermissionsResultsCallback refuse permission", false);
                activity.jumpToCardActivity("jump_add_card");
            }
        }
    }
}
