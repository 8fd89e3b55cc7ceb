/*
 * Loads the user's gift card passes on a background pool thread, converts the returned pass data
 * into gift card beans, and pushes them to the view. If cardFilter is set, only beans whose desc
 * matches it are shown. start() begins the load through loadInBackground and loadCards. The shared
 * passDataCallback receives the results, both for that load and for the pass list request made in
 * onDestroyView. giftCards holds the latest converted list and is replaced on every callback.
 */
package com.huawei.wallet.pass.giftcard.presenter.mine;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.ArrayList;
import java.util.List;

public class MineGiftCardPresenter implements MineGiftCardContract.MineGiftCardPresenter {

    public static final String TAG = "MineGiftCardPresenter";

    public Activity activity;
    public MineGiftCardContract.MineGiftCardView view;

    public IPassManagerImpl passManager;

    /**
     * 筛选TypeId（礼品卡、优惠券等）
     */
    public String cardFilter;

    /**
     * 用户所有礼品卡片数据
     */
    public List<GiftCardDetailFunBean> giftCards = new ArrayList<>();



    public MineGiftCardPresenter(Activity activity,
                                 MineGiftCardContract.MineGiftCardView mView,
                                 String cardFilter) {
        this.activity = activity;
        this.view = mView;
        // Binds this presenter to the view before the remaining fields are set, so mView must not
        // be null.
        this.view.showData(this);

        this.cardFilter = cardFilter;

        passManager = new IPassManagerImpl();
    }

    @Override
    public void start() {
        loadInBackground();
    }

    @Override
    public void onCreateView() {
    }

    @Override
    public void onDestroyView() {
        if (passManager != null) {
            passManager.loadPassList(passDataCallback);
        }
    }

    public IPassDataCallback passDataCallback = new IPassDataCallback() {

        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            // A null result returns without notifying the view, so the view keeps whatever it
            // showed before.
            if (list == null) {
                LogC.e(TAG, "loadGiftCardData notifyResult list == null");
                return;
            }
            // Replaces the whole cached list on each callback; the conversion needs the activity
            // as context.
            giftCards =MembershipPassUtils.changeBeanToGiftList(list, activity);
            LogC.info(TAG, "loadGiftCardData notifyResult" + " list before|after size : "
                    + list.size() + "|" + giftCards.size());

            List<GiftCardDetailFunBean> giftCardBeans = new ArrayList<>();
            // cardFilter不为空时从所有卡片中筛选
            if (!TextUtils.isEmpty(cardFilter)) {
                for (int i = 0; i < giftCards.size(); i++) {
                    if (cardFilter.equals(giftCards.get(i).getDesc())) {
                        giftCardBeans.add(giftCards.get(i));
                    }
                }
                if (view != null) {
                    view.showGiftCards(giftCardBeans);
                }
            } else {
                if (view != null) {
                    view.showGiftCards(giftCards);
                }
            }
        }
    };

    public final void loadInBackground() {
        // Moves loadCards off the caller's thread onto a pool thread chosen by the given type and
        // tagged with this class name.
        ThreadPoolFactory.executeByType(10010, TAG, "loadMineGiftCards", this::loadCards);
    }

    public final void loadCards() {
        // Requests a single hard-coded pass id; results arrive asynchronously in passDataCallback.
        List<String> passIds = new ArrayList<>();
        passIds.add("card_supermktShoppingcard");
        passManager.loadPassDataByIds(passIds, passDataCallback);
    }

}
