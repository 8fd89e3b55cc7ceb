/*
 * Loads membership cards for the list screen and fills a CardListView with them. It builds a
 * PassInfo query with type "1100" and the current user id, then registers itself with a
 * ReceiptTitleListDataManager. On success it posts handleData to the handler and also sends
 * MSG_MEMBERSHIP_DATA_END with the list so the activity can switch views. Errors for the same type
 * go out as MSG_MEMBERSHIP_DATA_ERROR with the code. handleData merges pass infos and card-store
 * data into cardBeans, binds them, and opens a detail screen on tap.
 */
package com.huawei.wallet.pass.membership.airline.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardlistview.CardListView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.cardstore.logic.CardStoreLogicManager;
import com.huawei.wallet.pass.cardstore.logic.monitor.ICardStoreBaseCallback;
import com.huawei.wallet.pass.common.logic.callback.PassInfoListListener;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.MembershipDataAdapter;
import com.huawei.wallet.pass.membership.airline.ui.detail.MemberShipDetailActivity;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main.listview.ReceiptTitleListDataManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class MembershipCardListViewManager implements PassInfoListListener {
    private Activity activity;

    private List<PassInfo> passInfoList;

    private List<IPassData> passDataList;

    private CardListView cardListView;

    private ReceiptTitleListDataManager dataManager;

    private PassInfo passInfo;

    private MembershipCardListHandler handler;

    /**
     * Reused across loads and read by the click listener at tap time, so tap positions refer to
     * the last bound list.
     */
    private List<CardBean> cardBeans;

    private boolean useCardStore = false;

    /**
     * The handler must not be null, because every result is forwarded through it. passInfo must
     * exist before the data manager is built.
     */
    public MembershipCardListViewManager(Activity activity, View rootView, int resId, MembershipCardListHandler handler) {
        this.activity = activity;
        this.handler = handler;
        cardListView = (CardListView) rootView.findViewById(resId);
        initPassInfo();
        dataManager = new ReceiptTitleListDataManager(activity, this, passInfo);
        registerPassListener();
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
        passInfo = new PassInfo();
        passInfo.setPassType("1100");
        passInfo.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
    }

    /**
     * 功能描述: loadData
     */
    public void loadData() {
        LogC.i("MembershipCardListViewManager", "loadData start", false);
        dataManager.loadData();
        if (useCardStore) {
            CardStoreLogicManager.getInstance(activity.getApplication().getApplicationContext()).addCardStoreBaseMonitorCallback(cardStoreCallback);
            CardStoreLogicManager.getInstance(activity.getApplication().getApplicationContext()).loadPassData();
        }
    }

    /**
     * 功能描述: error data
     */
    @Override
    public void onError(int errorCode, String type) {
        LogC.e("MembershipCardListViewManager", " errorCode is " + errorCode, false);
        // Only errors for this query's pass type reach the activity. msg.obj boxes the int code
        // for the cast in handleFailData.
        if (type.equals(passInfo.getPassType())) {
            Message msg = new Message();
            msg.what = MembershipCardListHandler.MSG_MEMBERSHIP_DATA_ERROR;
            msg.obj = errorCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * 功能描述: success data
     */
    @Override
    public void onSuccess(List<PassInfo> passInfoLists, String type) {
        LogC.i("MembershipCardListViewManager", " type is " + type, false);
        passInfoList = passInfoLists;
        if (type.equals(passInfo.getPassType())) {
            // handleData is posted before the message is sent, both to the same queue. The list
            // view is therefore filled before handleSuccessData picks the list or the empty view.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleData();
                }
            });
        }

        if (type.equals(passInfo.getPassType())) {
            Message msg = new Message();
            msg.what = MembershipCardListHandler.MSG_MEMBERSHIP_DATA_END;
            msg.obj = passInfoLists;
            handler.sendMessage(msg);
        }
    }

    /**
     * 功能描述: 加载数据
     */
    public void handleData() {
        // Nothing is rebound when both sources are null. Example: passInfoList with 2 items and
        // passDataList with 1 give 3 beans, pass infos first.
        if (passInfoList != null || passDataList != null) {
            // A non-empty list is cleared in place; an empty or missing one is replaced with a new
            // list.
            if (cardBeans != null && cardBeans.size() > 0) {
                cardBeans.clear();
            } else {
                cardBeans = new ArrayList<>();
            }

            if (passInfoList != null) {
                LogC.i("MembershipCardListViewManager",
                        "cardList list.size() is " + passInfoList.size(), false);
                List<CardBean> cardList = MembershipDataAdapter.changeBeanForMembershipCard(passInfoList, activity);
                cardBeans.addAll(cardList);
            }
            if (passDataList != null) {
                LogC.i("MembershipCardListViewManager",
                        "mPassInfoListFromPass list.size() is " + passDataList.size(), false);
                List<CardBean> cardList1 = MembershipDataAdapter.changeBeanForMembershipPassCards(passDataList, activity);
                cardBeans.addAll(cardList1);
            }
            cardListView.setCardData(cardBeans);
            cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int cardIndex, long id) {
                    // cardIndex is used directly as an index into cardBeans.
                    CardBean cardBean = cardBeans.get(cardIndex);
                    PassInfo passInfo = (PassInfo) cardBean.getOrgData();
                    // The bean and its original PassInfo travel as extras to
                    // MemberShipDetailActivity.
                    Intent intent = new Intent();
                    intent.putExtra("CardBean", cardBean);
                    intent.putExtra("PassInfo", passInfo);
                    intent.setClass(activity, MemberShipDetailActivity.class);
                    SafeStartActivityUtil.startActivity(activity, intent);
                }
            });
        }
    }

    public void setViewVisible(int visibility) {
        cardListView.setVisibility(visibility);
    }

    /**
     * Card-store results are stored, null on failure, and handleData runs on the UI thread. No
     * handler message is sent, so the activity's list or empty state does not change here.
     */
    private ICardStoreBaseCallback<IPassData> cardStoreCallback = new ICardStoreBaseCallback<IPassData>() {
        @Override
        public void success(List<IPassData> list) {
            MembershipCardListViewManager.this.passDataList = list;
            if (passDataList != null) {
                LogC.i("MembershipCardListViewManager", "notifyResult success list.size : " + passDataList.size(), false);
            } else {
                LogC.e("MembershipCardListViewManager", "notifyResult success list == null", false);
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MembershipCardListViewManager.this.handleData();
                }
            });
        }

        @Override
        public void fail(int errcode) {
            LogC.e("MembershipCardListViewManager", "notifyResult fail error errcode = " + errcode, false);
            // With null here, the next handleData shows only pass-info cards. If passInfoList is
            // null too, handleData leaves the current list untouched.
            passDataList = null;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MembershipCardListViewManager.this.handleData();
                }
            });
        }
    };

}
