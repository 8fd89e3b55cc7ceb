/*
 * Coupon variant of the union pay QR code fragment. It builds its presenter around the coupon id,
 * shows the open-failed layout for a card, and fills the card selection popup. Cards of category 1
 * are pay change cards whose current pay type comes from a PayChangePayTypeInfoManager callback,
 * so their list entries, channel names and later refreshes are all filled in callbacks.
 * refreshChannel records the current card in mCurCardInfo. The refreshPayType event handler reads
 * it to choose between relabelling the code view's channel and updating the pay change entries of
 * an open CouponCardListAdapter list in place.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.model.PayTypeInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.common.event.EventRefreshPayType;
import com.huawei.wallet.nfc.bankcard.paymentcode.presenter.CouponPayCodePresenter;
import com.huawei.wallet.nfc.bankcard.paymentcode.presenter.UnionPayCodeBasePresenter;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.CouponCardListAdapter;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PaymentCodeCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.UnionPayCodeNewView;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayChangePayTypeInfoManager;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Union pay QR code fragment used when paying with a coupon.
 */
public class CouponUnionPayQrCodeFrament extends UnionPayQRCodeFragment {
    /**
     * Last card passed to refreshChannel. It stays null until then, and refreshPayType reads its
     * category to choose what to refresh.
     */
    private BaseCardInfo mCurCardInfo;

    @Override
    public UnionPayCodeBasePresenter createPresenter() {
        // The presenter is built from the coupon id, and its account match comes from whether the
        // activity has the payment code enabled.
        UnionPayCodeBasePresenter presenter = new CouponPayCodePresenter(couponId);
        presenter.setAccountMatch(activity.isPaymentCodeEnabled());
        return presenter;
    }

    @Override
    public void showCardDetail(BaseCardInfo card) {
        LogC.i("CouponUnionPayQrCodeFrament", "showOpenPayCodeFailedLayout.", false);
        // Hides every other state layout and leaves only the open-failed layout visible, filled
        // with the given card.
        codeView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        notOpenLayout.setVisibility(View.GONE);
        openQrCodeLayout.setVisibility(View.GONE);
        openFailLayout.setVisibility(View.VISIBLE);
        openFailLayout.setApplyFailedCardInfo(card);
    }

    @Override
    public void showCardList(List<BaseCardInfo> cardList) {
        LogC.i("CouponUnionPayQrCodeFrament", "showPayChannelList", false);
        // A null or empty list leaves the popup as it is.
        if (cardList == null || cardList.isEmpty()) {
            return;
        }
        final ListView mLvChannelCardType = findCardListView(false);
        if (mLvChannelCardType == null) {
            return;
        }
        // The same list instance goes to both the adapter and the click listener, so entries added
        // later by pay type callbacks land in the list they use.
        final List<PaymentCodeCardInfo> mChannelList = new ArrayList<>();
        for (BaseCardInfo baseCardInfo : cardList) {
            // category "1" is a pay change card whose pay type is queried separately
            if (baseCardInfo.getCardCategory() != 1) {
                mChannelList.add(buildCardInfo(baseCardInfo, null));
            } else {
                // A pay change entry is added only inside the callback and only when a pay type is
                // returned. Its place in the list therefore depends on when the callback runs
                // relative to this loop.
                PayChangePayTypeInfoManager.getInstance().getLaseSelectPayTypeInfo(
                    payTypeInfo -> addPayTypeCard(mChannelList, baseCardInfo, payTypeInfo));
            }
        }
        BaseCardInfo selectedCardInfo = codeView.getCardInfo();
        // The highlighted row is the code view's current card, or else the first entry; with
        // neither, the adapter gets an empty digest. For example, with two cards and none shown
        // yet, the first card's dpan digest is highlighted.
        if (selectedCardInfo == null && !mChannelList.isEmpty()) {
            selectedCardInfo = mChannelList.get(0);
        }
        mLvChannelCardType.setAdapter(new CouponCardListAdapter(getActivity(), mChannelList,
            selectedCardInfo == null ? "" : selectedCardInfo.getDpanDigest()));
        mLvChannelCardType.setOnItemClickListener(
            (parent, view, position, id) -> onPayTypeItemClick(mChannelList, parent, view, position, id));
    }

    private void addPayTypeCard(List<PaymentCodeCardInfo> mChannelList, BaseCardInfo baseCardInfo,
        PayTypeInfo payTypeInfo) {
        // A missing pay type leaves the card out of the list and shows a toast instead.
        if (payTypeInfo != null) {
            mChannelList.add(buildCardInfo(baseCardInfo, payTypeInfo));
        } else {
            activity.showToast(R.string.bankcard_paychange_get_pay_list_failed);
        }
    }

    private void onPayTypeItemClick(List<PaymentCodeCardInfo> mChannelList, AdapterView<?> parent, View view,
        int position, long id) {
        // position indexes the captured list directly.
        if (!mChannelList.isEmpty() && mChannelList.get(position) != null) {
            PaymentCodeCardInfo cardInfo = mChannelList.get(position);
            // Rows without QR support are ignored, and the popup stays open.
            if (!cardInfo.isSupportQrCode()) {
                LogC.i("CouponUnionPayQrCodeFrament", "OnItemClick and isSupportQrCode is false", false);
                return;
            }
            // The QR code is applied through the presenter before the popup is dismissed.
            presenter.applyQrCode(cardInfo);
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
        }
    }

    private PaymentCodeCardInfo buildCardInfo(BaseCardInfo cardInfo, PayTypeInfo payTypeInfo) {
        PaymentCodeCardInfo paymentCodeCardInfo = new PaymentCodeCardInfo();
        // Pay type fields are copied first, then card fields. A null card gives an entry with only
        // pay type fields, and two nulls give an empty entry.
        if (payTypeInfo != null) {
            copyPayTypeInfo(paymentCodeCardInfo, payTypeInfo);
        }

        if (cardInfo != null) {
            paymentCodeCardInfo.setActivated(cardInfo.isActivated());
            paymentCodeCardInfo.setAid(cardInfo.getAid());
            paymentCodeCardInfo.setAppletVersion(cardInfo.getAppletVersion());
            paymentCodeCardInfo.setCardCategory(cardInfo.getCardCategory());
            paymentCodeCardInfo.setCardGroupType(cardInfo.getCardGroupType());
            paymentCodeCardInfo.setCardStatus(cardInfo.getCardStatus());
            paymentCodeCardInfo.setCardType(cardInfo.getCardType());
            paymentCodeCardInfo.setDefaultCard(cardInfo.isDefaultCard());
            paymentCodeCardInfo.setDpanDigest(cardInfo.getDpanDigest());
            paymentCodeCardInfo.setDpanFour(cardInfo.getDpanFour());
            paymentCodeCardInfo.setFpanDigest(cardInfo.getFpanDigest());
            paymentCodeCardInfo.setFpanFour(cardInfo.getFpanFour());
            paymentCodeCardInfo.setIssuerId(cardInfo.getIssuerId());
            paymentCodeCardInfo.setNewApplet(cardInfo.isNewApplet());
            paymentCodeCardInfo.setOpenUpCode(cardInfo.isOpenUpCode());
            paymentCodeCardInfo.setProductId(cardInfo.getProductId());
            paymentCodeCardInfo.setStatusUpdateTime(cardInfo.getStatusUpdateTime());
            paymentCodeCardInfo.setSupportQrCode(cardInfo.isSupportQrCode());
            paymentCodeCardInfo.setTaBalance(cardInfo.getTaBalance());
            paymentCodeCardInfo.setTaTerminal(cardInfo.getTaTerminal());
            paymentCodeCardInfo.setTitle(cardInfo.getTitle());
            paymentCodeCardInfo.setUserId(cardInfo.getUserid());
        }
        return paymentCodeCardInfo;
    }

    private void copyPayTypeInfo(PaymentCodeCardInfo cardInfo, PayTypeInfo payTypeInfo) {
        // Also used by refreshPayTypeItem to update an existing list entry in place.
        cardInfo.setAble(payTypeInfo.isAble());
        cardInfo.setDesc(payTypeInfo.getDesc());
        cardInfo.setExtend1(payTypeInfo.getExtend1());
        cardInfo.setExtend2(payTypeInfo.getExtend2());
        cardInfo.setExtend3(payTypeInfo.getExtend3());
        cardInfo.setExtend4(payTypeInfo.getExtend4());
        cardInfo.setExtend5(payTypeInfo.getExtend5());
        cardInfo.setExtend6(payTypeInfo.getExtend6());
        cardInfo.setExtend7(payTypeInfo.getExtend7());
        cardInfo.setPayType(payTypeInfo.getPayType());
        cardInfo.setSelected(payTypeInfo.isSelected());
        cardInfo.setValid(payTypeInfo.getValid());
    }

    @Override
    public void refreshChannel(final UnionPayCodeNewView view, BaseCardInfo cardInfo) {
        LogC.i("CouponUnionPayQrCodeFrament", "refreshChannel", false);
        mCurCardInfo = cardInfo;
        // For a pay change card the channel name arrives through a callback, and the card is also
        // set on codeView. For other cards the given view names the channel at once.
        if (mCurCardInfo.getCardCategory() == 1) {
            refreshPayChangeChannel(view);
            codeView.setCardInfo(mCurCardInfo);
        } else {
            view.refreshPayChannelName(mCurCardInfo);
        }
    }

    private void refreshPayChangeChannel(final UnionPayCodeNewView view) {
        LogC.i("CouponUnionPayQrCodeFrament", "refreshPayChangeChannel", false);
        PayChangePayTypeInfoManager.getInstance().getLaseSelectPayTypeInfo(
            payTypeInfo -> showPayChannelName(view, payTypeInfo));
    }

    private void showPayChannelName(UnionPayCodeNewView view, PayTypeInfo payTypeInfo) {
        // A missing pay type, a finishing activity or a detached fragment leaves the channel name
        // unchanged.
        if (payTypeInfo == null) {
            return;
        }
        if (activity.isFinishing() || !isAdded()) {
            LogC.i("CouponUnionPayQrCodeFrament", "mActivty.isFinishing or PayChangeQRCodeFragment is not added.",
                false);
            return;
        }
        // The pay type is stored before it is checked, so an unknown type is still saved even
        // though no name is set.
        NFCPreferences.getInstance(activity).putString("payqrcode_paytype", payTypeInfo.getPayType());
        if ("COIN".equals(payTypeInfo.getPayType())) {
            view.setPayChannelName(getString(R.string.bankcard_pay_change_coin));
        } else if ("MFUND".equals(payTypeInfo.getPayType())) {
            view.setPayChannelName(getString(R.string.bankcard_paychange_hui));
        } else if ("BANKCARD".equals(payTypeInfo.getPayType())) {
            String desc;
            // For BANKCARD, extend2 "2" picks the debit label and any other value picks credit,
            // with extend1 before it and extend3 in brackets. For example, extend1 "A", extend2
            // "2" and extend3 "1234" give A, the debit label, then (1234).
            if ("2".equals(payTypeInfo.getExtend2())) {
                desc = getString(R.string.nfc_card_type_debit);
            } else {
                desc = getString(R.string.nfc_card_type_credit);
            }
            view.setPayChannelName(payTypeInfo.getExtend1() + desc + "(" + payTypeInfo.getExtend3() + ")");
        } else {
            LogC.i("CouponUnionPayQrCodeFrament", "illegal payType", false);
        }
    }

    /**
     * EventBus delivers this event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPayType(EventRefreshPayType event) {
        LogC.i("CouponUnionPayQrCodeFrament", "refreshPayType", false);
        // When the current card is a pay change card, the code view is relabelled. Otherwise,
        // including when no card has been recorded yet, the popup list entries are refreshed.
        if (mCurCardInfo != null && mCurCardInfo.getCardCategory() == 1) {
            refreshPayChangeChannel(codeView);
        } else {
            refreshPayTypeSelectList();
        }
    }

    private void refreshPayTypeSelectList() {
        LogC.i("CouponUnionPayQrCodeFrament", "refreshPayTypeSelectList", false);

        // Without a popup or its list view there is nothing to refresh.
        if (popupView == null) {
            return;
        }
        ListView cardListView = (ListView) popupView.findViewById(R.id.list_item_card);
        if (cardListView == null) {
            return;
        }

        // Only a list built by showCardList is refreshed. Without one, the event changes
        // nothing.
        if (!(cardListView.getAdapter() instanceof CouponCardListAdapter)) {
            return;
        }
        CouponCardListAdapter adapter = (CouponCardListAdapter) cardListView.getAdapter();
        if (adapter == null) {
            return;
        }
        List<PaymentCodeCardInfo> list = adapter.getData();
        if (list == null) {
            return;
        }
        for (PaymentCodeCardInfo cardInfo : list) {
            // Only pay change entries are refreshed, and each one gets its own pay type request.
            if (cardInfo.getCardCategory() == 1) {
                PayChangePayTypeInfoManager.getInstance().getLaseSelectPayTypeInfo(
                    payTypeInfo -> refreshPayTypeItem(adapter, cardInfo, payTypeInfo));
            }
        }
    }

    private void refreshPayTypeItem(CouponCardListAdapter adapter, PaymentCodeCardInfo cardInfo,
        PayTypeInfo payTypeInfo) {
        // The update is applied only when a pay type came back and the fragment can still update
        // its views. notifyDataSetChanged then redraws the rows with the copied values.
        if (payTypeInfo != null && !activity.isFinishing() && isAdded() && adapter != null) {
            LogC.i("CouponUnionPayQrCodeFrament", "paytype list exist, refresh it", false);
            copyPayTypeInfo(cardInfo, payTypeInfo);
            adapter.notifyDataSetChanged();
        }
    }
}
