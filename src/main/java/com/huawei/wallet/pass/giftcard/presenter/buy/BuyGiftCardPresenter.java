/*
 * Fetches the gift cards for the buy page from the ServiceCard component and hands them to the
 * view, optionally narrowed to one business type. The constructor looks up IServiceCard and
 * registers itself with the view through showData. start then moves loadGiftCards onto a worker
 * thread, whose callback parses the raw list with GiftCardJsonAdapter, filters it and calls
 * showGiftCards. Card clicks are forwarded to the same IServiceCard instance.
 */
package com.huawei.wallet.pass.giftcard.presenter.buy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.giftcard.model.GiftCardBean;
import com.huawei.wallet.pass.giftcard.model.GiftCardJsonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * buy gift presenter
 *
 */
public class BuyGiftCardPresenter implements BuyGiftCardContract.BuyGiftCardPresenter {
    private static final String TAG = "BuyGiftCardPresenter";
    /**
     * Business type to keep. When it is null or empty, filtering is off and every parsed card is
     * shown.
     */
    private String filterValue;
    private Context context;
    private BuyGiftCardContract.BuyGiftCardView view;
    private IServiceCard serviceCard;

    /**
     * BuyGiftCardPresenter
     *
     * @param context   activity
     * @param view      view
     * @param flterType type
     */
    public BuyGiftCardPresenter(Activity context, BuyGiftCardContract.BuyGiftCardView view, String flterType) {
        this.context = context;
        this.view = view;
        filterValue = flterType;
        // Assigned before showData, so the presenter already holds its service component when the
        // view receives it.
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        view.showData(this);
    }

    @Override
    public void start() {
        ThreadPoolFactory.executeByType(10010, TAG, "start", () -> loadGiftCards());
    }

    private void loadGiftCards() {
        serviceCard.requestServiceCard(context, "key_featured_membership_gift_card", null, new IServiceCardCallBack() {
            @Override
            public void onError(String error) {
                // Failure is only logged, and the view gets no showGiftCards call.
                LogC.errorWithFlagRaw(BuyGiftCardPresenter.TAG, "asyncQueryGiftServiceCardList callError", false);
            }

            @Override
            public void onSuccess(Object obj) {
                List list = (List) obj;
                LogC.infoWithFlag(BuyGiftCardPresenter.TAG, "asyncQueryGiftServiceCardList callSuccess size == " + list.size(), false);
                List<BaseServiceCardBean> cardBeans = new GiftCardJsonAdapter().getDataFromJson(list);
                if (!TextUtils.isEmpty(filterValue)) {
                    List<BaseServiceCardBean> filterCards = new ArrayList<>();
                    for (int index = 0; index < cardBeans.size(); index++) {
                        // Each parsed bean is cast to GiftCardBean, so the adapter must return
                        // GiftCardBean instances. Example: with filterValue "A", beans of business
                        // type "A" are kept, while those of type "B" or with an empty type are
                        // dropped.
                        GiftCardBean giftCardBean = (GiftCardBean) cardBeans.get(index);
                        if (!TextUtils.isEmpty(giftCardBean.getBusinessType()) && giftCardBean.getBusinessType().equals(filterValue)) {
                            filterCards.add(cardBeans.get(index));
                        }
                    }
                    view.showGiftCards(filterCards);
                } else {
                    view.showGiftCards(cardBeans);
                }
            }
        });
    }

    @Override
    public void onCardClick(BaseServiceCardBean baseServiceCardBean) {
        // Skipped when no IServiceCard was found. Otherwise the clicked card's id is passed with
        // the click key.
        if (serviceCard != null) {
            serviceCard.removeServiceCard(context, "servicecard_click_key", baseServiceCardBean.getServiceCardId());
        }
    }
}
