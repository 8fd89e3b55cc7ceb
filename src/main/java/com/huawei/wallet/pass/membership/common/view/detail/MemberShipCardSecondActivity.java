/*
 * Shows the user's membership cards as a list and keeps it in step with loaded pass data. onCreate
 * reads the extend-service switch, creates a MembershipDataManager, and registers a repository
 * listener; both paths end in handleCardData on the UI thread. handleCardData filters and updates
 * each bean, sorts the result and passes it through sendToHandlerData, which needs a logged-in
 * account. Under LOCK, that call replaces the membership group entries in cardViewBeanExList and
 * hands the list to the layout. Each successful load also starts a pool task that removes surplus
 * passes of one type. Clicking an item opens its detail, and the add menu item opens
 * MembershipCardMainActivity.
 */
package com.huawei.wallet.pass.membership.common.view.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardDetailListener;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.presenter.IMembershipDataCallBack;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.common.view.MembershipCardMainActivity;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardRepository;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.view.CardPackageCommonLayout;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MemberShipCardSecondActivity extends BaseActivity {
    /**
     * The type value that sendToHandlerData acts on; the callers pass the literal 2.
     */
    public static final int DATA_HANDLE_TYPE = 2;
    /**
     * A zero-length array used only as the monitor in sendToHandlerData, so rebuilds of
     * cardViewBeanExList never overlap.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "MemberShipCardSecondActivity";
    public Context context;
    public CardPackageCommonLayout cardPackageLayout;
    /**
     * Backs the layout: refreshUI hands this same list to setData, and the click handler indexes
     * it by adapter position, so both must stay the same object.
     */
    public List<CardViewBeanEx> cardViewBeanExList;
    public List<CardViewBean> cardViewBeans;
    /**
     * Read once in onCreate; when false, handleMembershipData returns at once and the list stays
     * empty.
     */
    public boolean extendServiceOpen;
    public OnDataReadyListener dataReadyListener = null;
    /**
     * The last list delivered by the data manager; it is null until the first load, so a
     * repository refresh before then only logs and reports.
     */
    public List<CardViewBean> membershipCardList;
    public MembershipDataManager membershipDataManager = null;

    public MemberShipCardSecondActivity() {
        this.cardViewBeanExList = new ArrayList();
    }

    /**
     * Only TAH devices are affected: when getFoldState returns 2 the screen is kept portrait
     * (Android's value 1), otherwise value 2 lets the user rotate it.
     */
    private void dealTahCloseOrientation() {
        LogC.debug(TAG, " dealTAHCloseOrientation deviceType: " + PhoneDeviceUtil.getDeviceType());
        if (UiUtil.isTahDevice()) {
            LogC.debug(TAG, " dealTAHCloseOrientation is TAH");
            if (UiUtil.getFoldState(this) == 2) {
                LogC.debug(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(1);
                return;
            }
            LogC.debug(TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
            setRequestedOrientation(2);
        }
    }

    /**
     * Builds a fresh cardViewBeans on each call from membershipCardList, reading both control
     * versions once and using them for every bean.
     */
    private void handleCardData() {
        if (this.membershipCardList != null) {
            LogC.info(TAG, "handleCardData listReturn.size() is " + this.membershipCardList.size(), false);
            this.cardViewBeans = new ArrayList();
            int panelVersion = ZhouJiModelControl.getZhoujiControlStatus(this);
            int string_version = ScanMembershipCardControl.getScanMemberCardControlStatus(this);
            for (CardViewBean cardViewBean : this.membershipCardList) {
                if (!shouldSkipCard(panelVersion, string_version, cardViewBean)) {
                    MemberShipUtils.refreshCardStatus(this, cardViewBean);
                    this.cardViewBeans.add(cardViewBean);
                }
            }
            // The two sorts run in this order on the same list.
            MembershipPassUtils.sortCardViews(this.cardViewBeans);
            MemberShipUtils.sortCardList(this.cardViewBeans);
            // sendToHandlerData drops this when the account is not logged in.
            sendToHandlerData(2, 0, this.cardViewBeans);
            return;
        }
        // A null list leaves the view as it was; it is only logged and reported.
        LogC.error(TAG, "handleCardData listReturn == null", false);
        PassTicketDetailUtil.reportLog("handleCardData listReturn == null");
    }

    /**
     * Orders entries by ascending view holder type; Collections.sort is stable, so entries of one
     * type keep their insertion order, and a null entry compares equal to anything.
     */
    public static void sortCards(List<CardViewBeanEx> addCardViewList) {
        if (addCardViewList == null) {
            LogC.error(TAG, "addThreeCards list is empty", false);
            return;
        }
        Collections.sort(addCardViewList, new Comparator<CardViewBeanEx>() {
            @Override
            public int compare(CardViewBeanEx cardViewBeanExA, CardViewBeanEx cardViewBeanExB) {
                if (cardViewBeanExA == null || cardViewBeanExB == null) {
                    return 0;
                }
                return cardViewBeanExA.getViewHolderType() - cardViewBeanExB.getViewHolderType();
            }
        });
    }

    /**
     * Wraps each bean in one entry that records its index in the group and the group size. For
     * example, three beans give positions 0, 1 and 2, each with group size 3.
     */
    public static void addCardsToGroup(List<CardViewBeanEx> cardViewBeanExList, int cardType, int viewHolderType, List<CardViewBean> addCardViewList) {
        LogC.info(TAG, "addThreeCards===" + addCardViewList.size(), false);
        if (ListUtils.isEmpty(addCardViewList)) {
            LogC.error(TAG, "addThreeCards list is empty", false);
        } else {
            int c = 0;
            while (c < addCardViewList.size()) {
                CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
                cardViewBeanEx.setPosition(c);
                CardViewBean card_view_bean = addCardViewList.get(c);
                // A bean of card type 501 with no pass type gets the airplane membership type; the
                // bean itself is changed, so it also keeps this value in membershipCardList.
                if (card_view_bean.getCardPassType() == null && card_view_bean.getCardType() == 501) {
                    card_view_bean.setCardPassType("pass.type.membership.airplane");
                }
                cardViewBeanEx.setCardViewBean(card_view_bean);
                cardViewBeanEx.setCardType(cardType);
                cardViewBeanEx.setViewHolderType(viewHolderType);
                cardViewBeanEx.setGroupSize(addCardViewList.size());
                cardViewBeanExList.add(cardViewBeanEx);
                c++;
            }
        }
    }

    /**
     * Removes every entry whose view holder type equals either argument.
     */
    public static void removeCardsByGroup(List<CardViewBeanEx> cardViewBeanExList, int syncGroup1, int syncGroup2) {
        LogC.info(TAG, "checkRemoveCardsGroup", false);
        if (cardViewBeanExList == null) {
            LogC.error(TAG, "checkRemoveCardsGroup cardViewBeanExList is null", false);
            return;
        }
        Iterator<CardViewBeanEx> cardIt = cardViewBeanExList.iterator();
        while (cardIt.hasNext()) {
            CardViewBeanEx cardViewBeanEx = cardIt.next();
            if (cardViewBeanEx.getViewHolderType() == syncGroup1 || cardViewBeanEx.getViewHolderType() == syncGroup2) {
                // Removing through the iterator allows changes while looping; list.remove inside
                // the loop would throw ConcurrentModificationException.
                cardIt.remove();
            }
        }
    }

    /**
     * onCreate calls loadMembershipData before this, so data that arrives first finds
     * cardPackageLayout null, and refreshUI then skips the layout.
     */
    private void initView() {
        LogC.info(TAG, "initView", false);
        showHead(R.string.membership_card);
        this.cardPackageLayout = (CardPackageCommonLayout) findViewById(R.id.cardPackageCommonLayout);
        this.cardPackageLayout.initAdapter();
        this.cardPackageLayout.setOnItemClickListener(new CardPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogC.info(MemberShipCardSecondActivity.TAG, "jumpToMembershipDetail start", false);
                // The position is used directly as an index into cardViewBeanExList, which matches
                // the list last given to setData.
                CardViewBeanEx cardViewBeanEx = MemberShipCardSecondActivity.this.cardViewBeanExList.get(position);
                MembershipCardDetailListener detailListener = new MembershipCardDetailListener(MemberShipCardSecondActivity.this.context);
                // The detail listener reads the clicked card from the view tag
                View tagView = new View(MemberShipCardSecondActivity.this.context);
                tagView.setTag(cardViewBeanEx.getCardViewBean());
                detailListener.onClick(tagView);
                // The click is reported with the card type and issuer id of the bean clicked.
                CardPackageReportUtils.reportEvent(MemberShipCardSecondActivity.this.context,
                        "action_card_package_card_pass_card_click", String.valueOf(cardViewBeanEx.getCardViewBean().getCardType()),
                        cardViewBeanEx.getCardViewBean().getIssuerId(), "");
            }
        });
    }

    /**
     * Returns true to drop a card: type 505 while panelVersion is non-zero, or type 507 while
     * string_version is non-zero. Every other card is kept. A kept 506 card whose org data is a
     * PassInfo may get its card number changed below.
     */
    public final boolean shouldSkipCard(int panelVersion, int string_version, CardViewBean cardViewBean) {
        if (505 == cardViewBean.getCardType() && panelVersion != 0) {
            LogC.info(TAG, "zhouji supportVersion = " + panelVersion, false);
            return true;
        } else if (507 == cardViewBean.getCardType() && string_version != 0) {
            LogC.info(TAG, "scan card supportVersion = " + string_version, false);
            return true;
        } else if (506 != cardViewBean.getCardType()) {
            LogC.info(TAG, "handleCardData other type", false);
            return false;
        } else if (!(cardViewBean.getOrgData() instanceof PassInfo)) {
            return false;
        } else {
            PassInfo mPassInfo = (PassInfo) cardViewBean.getOrgData();
            if (mPassInfo == null) {
                LogC.info(TAG, "menbership set data mPassInfo is empty", false);
                return true;
            }
            PassDataInfo data = null;
            try {
                // A parse error leaves data null, so the card is kept unchanged.
                data = new Gson().fromJson(mPassInfo.getPassDataInfo(), PassDataInfo.class);
            } catch (JsonSyntaxException e) {
                LogC.info(TAG, "handleCardData catch JsonSyntaxException", false);
            }
            if (data == null || TextUtils.isEmpty(data.getOrganizationPassId())) {
                return false;
            }
            // Example: a 506 card whose pass data has organization pass id "X" gets card number
            // "X" and is still kept.
            cardViewBean.setCardNumber(data.getOrganizationPassId());
            return false;
        }
    }

    public final void addAllMembershipCards(List<CardViewBean> addCardViewList) {
        LogC.info(TAG, "handlerMembershipData all", false);
        // Every membership entry is made with card type 15 and view holder type 8, the group that
        // handleMembershipData clears next time.
        addCardsToGroup(this.cardViewBeanExList, 15, 8, addCardViewList);
    }

    public final void handleMembershipData(List<CardViewBean> addCardViewList, boolean isNeedRefreshView) {
        LogC.info(TAG, "handlerMembershipData start", false);
        if (!this.extendServiceOpen) {
            LogC.info(TAG, "handlerMembershipData extendServiceOpen is false", false);
            return;
        }
        // Both groups are removed first so that repeated loads replace entries instead of adding
        // copies.
        removeCardsByGroup(this.cardViewBeanExList, 8, 112);
        // With a null list, as onLoadFailed sends, the old membership entries are removed, nothing
        // is added, and the refreshed view shows them gone.
        if (addCardViewList != null) {
            LogC.info(TAG, "handlerMembershipData list size = " + addCardViewList.size(), false);
            addAllMembershipCards(addCardViewList);
        }
        sortCards(this.cardViewBeanExList);
        if (isNeedRefreshView) {
            refreshUI(this.cardViewBeanExList);
        }
    }

    public final void loadMembershipData() {
        LogC.info(TAG, "loadMemberShipData start", false);
        // Both steps check for an existing instance, so repeated calls create the manager and
        // listener only once.
        initMembershipDataManager();
        registerCardDataListener();
    }

    public final void initMembershipDataManager() {
        if (this.membershipDataManager == null) {
            this.membershipDataManager = new MembershipDataManager(this, new IMembershipDataCallBack() {
                @Override
                public void onDataLoaded(List<CardViewBean> cardBeans) {
                    MemberShipCardSecondActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            LogC.info(MemberShipCardSecondActivity.TAG, "IMembershipDataCallBack success\uff1a", false);
                            // The cleanup task starts first but runs on the pool; handleCardData
                            // here works on the list just received and does not wait for it.
                            MemberShipCardSecondActivity.this.membershipCardList = cardBeans;
                            MemberShipCardSecondActivity.this.checkIsRemoveExcessShell();
                            MemberShipCardSecondActivity.this.handleCardData();
                        }
                    });
                }

                @Override
                public void onLoadFailed(int errorCode) {
                    LogC.info(MemberShipCardSecondActivity.TAG, "fail error is " + errorCode, false);
                    MemberShipCardSecondActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // A failed load clears the membership entries through the null list.
                            MemberShipCardSecondActivity.this.sendToHandlerData(2, 0, null);
                        }
                    });
                }
            });
            // These two calls run in this order, and only when the manager is first created.
            this.membershipDataManager.refreshReceiptTitleList();
            this.membershipDataManager.loadData();
        }
    }

    public final void checkIsRemoveExcessShell() {
        // Each successful load schedules one cleanup task.
        ThreadPoolFactory.execute(10010, TAG, "checkIsRemoveExcessShell", new Runnable() {
            public void run() {
                MemberShipCardSecondActivity.this.dealWithRemoveExcessShell();
            }
        });
    }

    /**
     * Synchronized on the activity, so cleanup tasks from loads in quick succession run one at a
     * time. Each task queries the passes of one type at once and acts only when there are two or
     * more.
     */
    public final synchronized void dealWithRemoveExcessShell() {
        LogC.info(TAG, "dealWithRemoveExcessShell start", false);
        List<IPassData> cardDataList = new IPassManagerImpl().queryPassDataByType("card_supermktMember");
        if (cardDataList == null) {
            LogC.error(TAG, "dealWithRemoveExcessShell passDataList == null", false);
        } else {
            int cardSize = cardDataList.size();
            LogC.info(TAG, "dealWithRemoveExcessShell size : " + cardSize, false);
            if (cardSize >= 2) {
                // Keep the first pass; the remaining Walmart passes are removed from trusteeship and locally
                for (int index = 1; index < cardDataList.size(); index++) {
                    String passData = cardDataList.get(index).getPassData();
                    if (TextUtils.isEmpty(passData)) {
                        LogC.error(TAG, "dealWithRemoveExcessShell passData isEmpty", false);
                    } else {
                        PassDataInfo passDataInfo = null;
                        try {
                            passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
                        } catch (JsonSyntaxException e) {
                            LogC.info(TAG, "dealWithRemoveExcessShell catch JsonSyntaxException", false);
                        }
                        if (passDataInfo == null) {
                            LogC.error(TAG, "dealWithRemoveExcessShell passDataInfo == null", false);
                        } else {
                            String passType = passDataInfo.getPassTypeIdentifier();
                            String serialNumber = passDataInfo.getSerialNumber();
                            String organizationPartnerId = passDataInfo.getOrganizationPassId();
                            // Only passes of this exact type are deleted; passes of any other type
                            // are logged and left alone.
                            if ("hwpass.huawei.smkt.pass.walmart".equals(passType)) {
                                int passReturnCode = new DeleteTrusteeshipPassManager().deleteTrusteeshipPass(this, "sp-card", passType, serialNumber, 0, "", "").getPassReturnCode();
                                LogC.info(TAG, "dealWithRemoveExcessShell delete trust & code : " + passReturnCode, false);
                                // The local copy is deleted only after the trusteeship delete
                                // returns 0, so a failed delete leaves both in place. Example: for
                                // [P0, P1 of this type, P2 of another type], P0 is kept, P1 is
                                // deleted, and P2 is only logged.
                                if (passReturnCode == 0) {
                                    LogC.info(TAG, "dealWithRemoveExcessShell delete trust & success", false);
                                    LogC.info(TAG, "dealWithRemoveExcessShell delete local & code : " + this.membershipDataManager.deleteWhiteCard(passType, organizationPartnerId), false);
                                } else {
                                    LogC.error(TAG, "dealWithRemoveExcessShell delete trust & fail", false);
                                }
                            } else {
                                LogC.error(TAG, "dealWithRemoveExcessShell no walmart : passType : " + passType, false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reached under LOCK from handleMembershipData; the card tab is set off before the data is
     * set.
     */
    public void refreshUI(List<CardViewBeanEx> cardViewBeanExList) {
        LogC.info(TAG, "refreshUI===" + cardViewBeanExList.size(), false);
        if (this.cardPackageLayout != null) {
            this.cardPackageLayout.setCardTab(false);
            this.cardPackageLayout.setData(cardViewBeanExList);
        }
    }

    public final void registerCardDataListener() {
        if (this.dataReadyListener == null) {
            this.dataReadyListener = new OnDataReadyListener() {
                @Override
                public void refreshData(List<IWalletCardBaseInfo> mergedList) {
                    MemberShipCardSecondActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            MemberShipCardSecondActivity.this.handleCardData();
                        }
                    });
                }

                @Override
                public void refreshCard(IWalletCardBaseInfo cardInfo) {
                }
            };
            AccessCardRepository.getInstance(this).registerCardListListener(this.dataReadyListener);
        }
    }

    public final void sendToHandlerData(final int type, int event, List<CardViewBean> cardViewBeans) {
        // The login check comes before the lock, so a logged-out session never touches the list.
        if (!AccountManager.getInstance().isLogin(this)) {
            LogC.debug(TAG, "sendToHandlerData:  not login");
            return;
        }
        synchronized (LOCK) {
            // Only type 2 is handled; any other type is only logged.
            if (type != 2) {
                LogC.info(TAG, "handlerData default", false);
            } else {
                handleMembershipData(cardViewBeans, true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation rule is applied again on every configuration change, such as folding or
        // unfolding.
        dealTahCloseOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate", false);
        this.context = this;
        setContentView(R.layout.activity_member_ship_card_second);
        // Read only here, so a change to the service switch while the activity is alive is not
        // picked up.
        this.extendServiceOpen = ExtendServiceUtil.getInstance(getApplicationContext()).isServiceOpen();
        loadMembershipData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.membershipDataManager != null) {
            this.membershipDataManager.release();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The add item is made visible each time the menu is prepared.
        menu.findItem(R.id.add).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.member_card_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            // The add item opens the main membership screen with these two extras; for every item,
            // the super result is returned after the click is recorded.
            Intent toAddCardIntent = new Intent(this.context, MembershipCardMainActivity.class);
            toAddCardIntent.putExtra("cardType", "membership_card");
            toAddCardIntent.putExtra("cardFlag", "buy_gift_card");
            SafeStartActivityUtil.startActivity(this.context, toAddCardIntent);
        }
        boolean onOptionsItemSelectedResult = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return onOptionsItemSelectedResult;
    }
}
