/*
 * Shows the user's membership cards in a card-holder widget and keeps it current. Construction
 * wires the widget's click listeners and help link, builds a PassInfo query with pass type "1100"
 * and the current account's user id, and registers this object with a ReceiptTitleListDataManager.
 * loadData asks that manager for data, and also the card store when useCardStore is set. Results
 * arrive through onSuccess or cardStoreCallback, are kept in passInfoList and passDataList, and
 * are merged by updateCardView on the UI thread. showCardView sets visibility from a services map.
 */
package com.huawei.wallet.pass.membership.airline.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.CardHolderView;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.cardstore.logic.CardStoreLogicManager;
import com.huawei.wallet.pass.cardstore.logic.monitor.ICardStoreBaseCallback;
import com.huawei.wallet.pass.common.logic.callback.PassInfoListListener;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardAddListener;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardDetailListener;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardListListener;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipForWebListener;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main.listview.ReceiptTitleListDataManager;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MembershipCardViewManager implements PassInfoListListener {
    private Activity activity;

    /**
     * Last list that onSuccess delivered for pass type "1100". It stays null until the first
     * success, and onError leaves it unchanged.
     */
    private List<PassInfo> passInfoList;

    /**
     * Cards from the card store, set to null when the store reports failure. Together with
     * passInfoList it decides whether updateCardView shows cards or the empty state.
     */
    private List<IPassData> passDataList;

    private CardHolderView cardHolderView;

    private ReceiptTitleListDataManager dataManager;

    private PassInfo passInfo;

    /**
     * When true, loadData also registers cardStoreCallback and asks the card store to load pass
     * data.
     */
    private boolean useCardStore = false;

    /**
     * Order matters: setListeners needs cardHolderView, and the data manager needs the passInfo
     * from initPassInfo before registerPassListener can register through it.
     */
    public MembershipCardViewManager(Activity activity, View rootView, int resId, int layoutId) {
        this.activity = activity;
        cardHolderView = (CardHolderView) rootView.findViewById(resId);
        setListeners();
        initPassInfo();
        dataManager = new ReceiptTitleListDataManager(activity, this, passInfo);
        registerPassListener();
    }

    public MembershipCardViewManager(Activity activity, View rootView, int resId) {
        this.activity = activity;
        cardHolderView = (CardHolderView) rootView.findViewById(resId);
        setListeners();
        initPassInfo();
        dataManager = new ReceiptTitleListDataManager(activity, this, passInfo);
        registerPassListener();
    }

    /**
     * The image and add actions both start the add flow at first. updateCardView later swaps the
     * image listener for the detail listener when cards exist.
     */
    private void setListeners() {
        cardHolderView.setCardImageListener(new MembershipCardAddListener(activity));
        cardHolderView.setCardListListener(new MembershipCardListListener(activity));
        cardHolderView.setCardAddListener(new MembershipCardAddListener(activity));
        setupHelpInfo();
    }

    private void setupHelpInfo() {
        // The help page is built from a host stored under this config key. A cached value is used
        // at once; otherwise the host is queried and the listener is set in the callback.
        String hostUrl = CfgUrlManager.getInstance(activity).queryDicItemFromSp("url.pcpay.vmall");
        if (!TextUtils.isEmpty(hostUrl)) {
            LogC.i("MembershipCardViewManager", "hostUrl in sp is not null.", false);
            // The page path is appended as is, so a stored host ending in a slash yields a doubled
            // slash.
            hostUrl += "/agreement/wallet-vipcard/card_assistant.html";
            cardHolderView.setMinorInfoListener(
                    new MembershipForWebListener(activity, hostUrl, activity.getString(R.string.wallet_help)));
        } else {
            // Until this callback fires, the minor-info entry has no listener attached.
            CfgUrlManager.getInstance(activity).queryDicItem("url.pcpay.vmall" , new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String hostUrl) {
                    LogC.i("MembershipCardViewManager", "queryHostUrl success.", false);
                    hostUrl += "/agreement/wallet-vipcard/card_assistant.html";
                    cardHolderView.setMinorInfoListener(new MembershipForWebListener(activity, hostUrl,
                            activity.getString(R.string.wallet_help)));
                }
            });
        }
    }

    /**
     * 功能描述: 注册卡信息获取监听
     */
    public void registerPassListener() {
        dataManager.registerPassListener();
    }

    /**
     * 功能描述: 注销卡信息获取监听
     */
    public void unregisterPassListener() {
        dataManager.unregisterPassListener();
    }

    /**
     * 功能描述: 初始化passInfo
     */
    private void initPassInfo() {
        // This pass type is the filter: onSuccess and onError act only on results tagged with this
        // same type.
        passInfo = new PassInfo();
        passInfo.setPassType("1100");
        passInfo.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
    }

    /**
     * 功能描述: loadData
     */
    public void loadData() {
        LogC.i("MembershipCardViewManager", "loadData start");
        dataManager.loadData();
        // Both sources report on their own, and updateCardView merges whatever has arrived so far.
        if (useCardStore) {
            CardStoreLogicManager.getInstance(activity.getApplication().getApplicationContext()).addCardStoreBaseMonitorCallback(cardStoreCallback);
            CardStoreLogicManager.getInstance(activity.getApplication().getApplicationContext()).loadPassData();
        }
    }

    /**
     * 功能描述: 根据不同type成功返回数据
     */
    @Override
    public void onSuccess(List<PassInfo> passsList, String type) {
        LogC.i("MembershipCardViewManager", ".. type is " + type, false);
        // Results for other types share this listener and are ignored. The list is stored before
        // posting so the UI-thread update reads the newest data.
        if ("1100".equals(type)) {
            passInfoList = passsList;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCardView();
                }
            });
        }
    }

    /**
     * With neither source loaded, the widget gets null data and the add listener. Otherwise
     * pass-info cards come first, then card-store cards. Any card switches the image listener to
     * detail, but an empty non-null passInfoList sets the add listener last, so that wins.
     * Example: passInfoList empty and passDataList with 2 items gives 2 cards with the add
     * listener.
     */
    private void updateCardView() {
        if (passInfoList == null && passDataList == null) {
            cardHolderView.setCardImageListener(new MembershipCardAddListener(activity));
            cardHolderView.setCardData(null);
        } else {
            List<CardBean> cardList = new ArrayList<>();
            if (passInfoList != null) {
                LogC.i("MembershipCardViewManager",
                        "cardList list.size() is " + passInfoList.size(), false);
                List<CardBean> cardList1 = MembershipDataAdapter.changeBeanForMembershipCard(passInfoList, activity);
                cardList.addAll(cardList1);
            }
            if (passDataList != null) {
                LogC.i("MembershipCardViewManager",
                        "passInfoListFromPass list.size() is " + passDataList.size(), false);
                List<CardBean> cardList2 = MembershipDataAdapter.changeBeanForMembershipPassCards(passDataList, activity);
                cardList.addAll(cardList2);
            }
            if (cardList.size() > 0) {
                cardHolderView.setCardImageListener(new MembershipCardDetailListener(activity));
            }
            if (passInfoList != null && passInfoList.size() == 0) {
                cardHolderView.setCardImageListener(new MembershipCardAddListener(activity));
            }
            cardHolderView.setCardData(cardList);
        }
    }

    /**
     * 功能描述: 根据不同type失败返回数据
     */
    @Override
    public void onError(int errorCode, String type) {
        // Errors are only logged; stored data and the widget stay as they were.
        if ("1100".equals(type)) {
            LogC.i("MembershipCardViewManager", "fail error is " + errorCode, false);
        }
    }

    public void setVisibility(int visible) {
        if (cardHolderView == null) {
            return;
        }
        cardHolderView.setVisibility(visible);
    }

    /**
     * 功能描述：刷新界面
     */
    public void showCardView(Map<String, String> servicesMap, boolean isExceptionOccur) {
        setVisibility(isSupportBusiness("Membership_Card_New", servicesMap)
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * 功能描述：服务国家是否支持会员卡
     */
    public boolean isSupportBusiness(String bizMsg, Map<String, String> tempMap) {
        // Example: a map with Membership_Card_New=1 returns true. The values "0" or "true", a
        // missing key or a null map return false. The match is exact, so case and spaces count.
        if (tempMap == null) {
            return false;
        }
        String msg = tempMap.get(bizMsg);
        if (msg == null) {
            return false;
        }
        String isSupport = "1";
        return msg.equals(isSupport);
    }

    /**
     * 功能描述：刷新Activity界面
     */
    public void languageChange() {
        cardHolderView.onLocaleChange();
        // Rebuilds the cards from stored data after the widget's locale refresh, without
        // reloading.
        updateCardView();
    }

    /**
     * 功能描述：屏幕改变时候cardholder字体关系和宽度高度
     */
    public void screenChange() {
        if (cardHolderView == null) {
            return;
        }
        cardHolderView.notifyChangeSize();
    }

    /**
     * Both paths store the result, null on failure, then rebuild on the UI thread, so the
     * pass-info cards already held stay in the merge.
     */
    private ICardStoreBaseCallback<IPassData> cardStoreCallback = new ICardStoreBaseCallback<IPassData>() {
        @Override
        public void success(List<IPassData> list) {
            MembershipCardViewManager.this.passDataList = list;
            if (passDataList != null) {
                LogC.i("MembershipCardViewManager", "notifyResult list.size : " + passDataList.size(), false);
            } else {
                LogC.e("MembershipCardViewManager", "notifyResult list == null", false);
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MembershipCardViewManager.this.updateCardView();
                }
            });
        }

        @Override
        public void fail(int errcode) {
            LogC.e("MembershipCardViewManager", "notifyResult error errcode = " + errcode, false);
            // This drops any card-store cards shown before. If passInfoList is also null, the
            // widget falls back to the empty state.
            passDataList = null;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MembershipCardViewManager.this.updateCardView();
                }
            });
        }
    };
}
