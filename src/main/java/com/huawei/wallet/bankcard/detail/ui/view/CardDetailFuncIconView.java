/*
 * Drives the card detail function icon pager. bindView wires the pager, adapter and dots, seeds
 * six default icons and starts an asynchronous UnionPay request whose callback forces a refresh.
 * setCardInfo rebuilds the icon list for the current card when the card or its statuses change or
 * a refresh is forced. It takes the card's configured icons or the defaults, inserts a card detail
 * entry when eligible, sorts by order, and filters or enables each icon. Taps are dispatched by
 * menu name. Setting the default card may pass through an NFC page result and a confirmation
 * dialog, and ends in onSetDefault, which forces another refresh.
 */
package com.huawei.wallet.bankcard.detail.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.carddetail.presenter.impl.CardDetailPresenterImp;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailActUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.carrera.ui.carddetail.view.CardDetailView;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.detail.adapter.CardDetailFuncIconViewPagerAdapter;
import com.huawei.wallet.bankcard.detail.ui.view.inter.CardDetailViewInterface;
import com.huawei.wallet.bankcard.server.response.model.BankCardFuncIcon;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.business.financialcommon.api.faq.FaqSdkListener;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the paged grid of function icons on the card detail screen and routes icon taps.
 * bindView must run before setCardInfo, since the refresh uses the pager, adapter and dot
 * indicator and falls back to the defaults made in initFuncIcons.
 */
public class CardDetailFuncIconView implements CardDetailViewInterface, View.OnClickListener, SetCardDefaultCallback {
    public static final int ACTION_DEFAULT_CARD = 1;
    public static final int ACTION_DELETE_CARD = 7;
    public static final int ACTION_HCARD_DETAIL = 2;
    public static final int ACTION_HELP = 6;
    public static final int ACTION_PAYMENT_CODE = 3;
    public static final int ACTION_SWIPE_CARD = 4;
    public static final int ACTION_UNIONPAY_PLATFORM = 5;
    /**
     * These menu names are compared against BankCardFuncIcon.getMenuName(): onClick dispatches on
     * them, and the filters in setCardInfo act only on the icon carrying their own name.
     */
    public static final String DELETE_CARD_MENU_NAME = "ic_delete_card";
    public static final String HELP_MENU_NAME = "ic_help";
    public static final String MENU_DEFAULT_CARD = "ic_default_card";
    public static final String MENU_HCARD_DETAIL = "ic_hcard_detail";
    public static final String MENU_PAYMENT_CODE = "ic_payment_code";
    public static final String MENU_SWIPE_CARD = "ic_swipe_card";
    public static final String MENU_UNIONPAY_PLATFORM = "ic_unionpay_discount_platform";
    public static final String TAG = "CardDetailFuncIconView";
    public Activity activity;
    public Context appContext;
    public BankCardInfo bankCardInfo;
    public CardDetailView cardDetailView;
    public CardDetailFuncIconViewPagerAdapter adapter;
    public HwViewPager viewPager;
    public HwDotsPageIndicator dotsIndicator;
    /**
     * The defaults built by initFuncIcons; getFuncIcons adds these same objects whenever the card
     * supplies no icons of its own.
     */
    public List<BankCardFuncIcon> funcIcons = new ArrayList<>();
    /**
     * Starts true so the first setCardInfo always rebuilds. Each rebuild clears it, and the
     * UnionPay callback and a successful onSetDefault set it again to rebuild even for an
     * unchanged card.
     */
    public boolean forceRefresh = true;
    public boolean showHcardDetail = false;
    /**
     * packageVersion and remoteLimit both start at 0, so until the UnionPay callback arrives the
     * version rule in filterUnionPayIcon never removes the icon (0 < 0 is false).
     */
    public int packageVersion = 0;
    public CardDetailPresenterImp presenter;
    public int remoteLimit = 0;
    public UniCardInfo uniCardInfo;
    /**
     * Reads the minimum version from index 1 of the result. A null or shorter list sets a very
     * large limit, which hides the UnionPay icon for any installed version. It then forces a
     * rebuild with the card already held; if no card has been set yet, setCardInfo ignores the
     * null.
     */
    public CommonCallBack unionPayCallback = new CommonCallBack<List, ErrorInfo>() {
        @Override
        public void onResult3(int resultCode, List value, ErrorInfo errorInfo) {
            CardDetailFuncIconView.this.packageVersion = PackageUtil.getVersionCode(CardDetailFuncIconView.this.appContext);
            if (value == null || value.size() < 2) {
                CardDetailFuncIconView.this.remoteLimit = 999999999;
            } else {
                CardDetailFuncIconView.this.remoteLimit = ((Integer) value.get(1)).intValue();
            }
            CardDetailFuncIconView.this.forceRefresh = true;
            CardDetailFuncIconView.this.setCardInfo(CardDetailFuncIconView.this.uniCardInfo);
        }
    };

    /**
     * Confirm button of the change-default dialog shown by setDefaultCard when intelligent
     * switching is on. It sends the same setCardDefault request, with this view as the callback,
     * so the result arrives in onSetDefault. No request is sent if the card manager is null or the
     * card has no reference id.
     */
    public class ChangeDefaultCardPositiveDialogInterface implements DialogInterface.OnClickListener {
        private ChangeDefaultCardPositiveDialogInterface() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(CardDetailFuncIconView.TAG, "ChangeDefaultCardPositiveDialogInterface", false);
            dialog.dismiss();
            CardDetailFuncIconView.this.cardDetailView.showLoading(CardDetailFuncIconView.this.activity.getString(R.string.nfc_open_swipe_setting));
            CardInfoManagerApi cardInfoManager = Router.getCardInfoManager(CardDetailFuncIconView.this.appContext);
            if (!(cardInfoManager == null || TextUtils.isEmpty(CardDetailFuncIconView.this.uniCardInfo.getReferenceId()))) {
                cardInfoManager.setCardDefault(CardDetailFuncIconView.this.uniCardInfo.getReferenceId(), true, CardDetailFuncIconView.this, 2);
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * The application context is kept for service and utility calls, while the activity is used
     * for strings, toasts and starting pages.
     */
    public CardDetailFuncIconView(Activity activity, CardDetailView cardDetailView, CardDetailPresenterImp presenter) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.cardDetailView = cardDetailView;
        this.presenter = presenter;
    }

    public static boolean isHcardDetailIcon(BankCardFuncIcon funcIcon) {
        return TextUtils.equals(MENU_HCARD_DETAIL, funcIcon.getMenuName());
    }

    public void setBankCardInfo(BankCardInfo bankCardInfo) {
        LogC.info(TAG, "setBankCardInfo", false);
        this.bankCardInfo = bankCardInfo;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setShowHcardDetail(boolean showHcardDetail) {
        this.showHcardDetail = showHcardDetail;
    }

    /**
     * Inverted wrapper: hiding the card detail icon means clearing showHcardDetail.
     */
    public void setHideHcardDetail(boolean hideHcardDetail) {
        setShowHcardDetail(!hideHcardDetail);
    }

    /**
     * 100201 is the request code processDefaultCard passes when it opens the NFC page. The
     * default-card flow continues only on RESULT_OK; any other result leaves the card unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100201 && resultCode == Activity.RESULT_OK) {
            setDefaultCard();
        }
    }

    /**
     * Deferred removal is enabled only when the pause comes from main_page_fragment and bindView
     * has already created the adapter.
     */
    public void onPagePaused(String jumpSrc) {
        if (TextUtils.equals(jumpSrc, "main_page_fragment") && this.adapter != null) {
            LogC.write(TAG, "onPause jumpSrc main_page_fragment");
            this.adapter.enableDeferredRemoval();
        }
    }

    @Override
    public void setClickable(boolean isClickable) {
    }

    /**
     * Null input is ignored. A rebuild happens when no card was held before, when isSameCard
     * reports a change, or when forceRefresh is set; otherwise only the stored object is replaced.
     */
    @Override
    public void setCardInfo(UniCardInfo cardInfo) {
        if (cardInfo != null) {
            if (this.uniCardInfo == null || !isSameCard(this.uniCardInfo, cardInfo) || this.forceRefresh) {
                this.forceRefresh = false;
                LogC.info(TAG, "refreshData bardIssuerId is " + cardInfo.getBankIssuerID() + ",cardStatus is " + cardInfo.getCardStatus() + ",HuaweiPayStatus is " + cardInfo.getHuaweiPayStatus() + ",PetalPayStatus is " + cardInfo.getPetalPayStatus(), false);
                this.uniCardInfo = cardInfo;
                List<BankCardFuncIcon> cardFuncIcons = getFuncIcons();
                // Each filter acts only on its own menu name, so at most one of them calls
                // iter.remove() for a given icon; a second remove on the same element would throw
                // IllegalStateException. The update calls after a removal still run but touch only
                // the icon, not the list.
                Iterator<BankCardFuncIcon> iter = cardFuncIcons.iterator();
                while (iter.hasNext()) {
                    BankCardFuncIcon funcIcon = iter.next();
                    filterSwipeCard(iter, funcIcon);
                    filterHcardDetail(iter, funcIcon);
                    updatePaymentCodeIcon(funcIcon);
                    filterUnionPayIcon(iter, funcIcon);
                    updateDefaultCardIcon(funcIcon);
                    updateDeleteCardIcon(funcIcon);
                }
                // Dots show only when the icons need more than two rows. With 4 columns, for
                // example, 9 icons show the dots and 8 do not.
                this.dotsIndicator.setVisibility(cardFuncIcons.size() > 2 * CardDetailFuncIconViewPagerAdapter.getColumnCount() ? View.VISIBLE : View.GONE);
                // Returns to the first page before the list changes, so the pager is not left on a
                // page that the new list may no longer have.
                if (this.viewPager.getCurrentItem() != 0) {
                    this.viewPager.setCurrentItem(0);
                }
                this.adapter.setList(cardFuncIcons);
                return;
            }
            // For an unchanged card the latest object is still stored, so click handlers read its
            // current fields without rebuilding the icons.
            this.uniCardInfo = cardInfo;
            LogC.info(TAG, "ignore refreshData in same card", false);
        }
    }

    /**
     * The delete icon is disabled only when a card is held and its status is 3; with no card it
     * stays enabled.
     */
    public final void updateDeleteCardIcon(BankCardFuncIcon funcIcon) {
        if (TextUtils.equals(DELETE_CARD_MENU_NAME, funcIcon.getMenuName())) {
            if (this.uniCardInfo == null || this.uniCardInfo.getCardStatus() != 3) {
                funcIcon.setEnable(true);
            } else {
                funcIcon.setEnable(false);
            }
        }
    }

    /**
     * Orders the icons ascending by their order value, by subtraction.
     */
    public static int compareOrder(BankCardFuncIcon first, BankCardFuncIcon second) {
        return first.getOrder() - second.getOrder();
    }

    /**
     * Cards match only when they share the wallet card id and have equal card status, Huawei Pay
     * status and Petal Pay status, so a status change on the same card still triggers a rebuild.
     */
    public final boolean isSameCard(UniCardInfo cardInfoFrom, UniCardInfo cardInfoTo) {
        if (!TextUtils.equals(cardInfoFrom.getWalletCardId(), cardInfoTo.getWalletCardId())) {
            return false;
        }
        if (cardInfoFrom.getCardStatus() == cardInfoTo.getCardStatus() && cardInfoFrom.getHuaweiPayStatus() == cardInfoTo.getHuaweiPayStatus() && cardInfoFrom.getPetalPayStatus() == cardInfoTo.getPetalPayStatus()) {
            return true;
        }
        return false;
    }

    public final void updateDefaultCardIcon(BankCardFuncIcon funcIcon) {
        if (TextUtils.equals(MENU_DEFAULT_CARD, funcIcon.getMenuName())) {
            funcIcon.setEnable(CardDetailActUtil.isDefaultCardIconClickable(this.appContext, this.uniCardInfo.getCardStatus(), this.uniCardInfo));
        }
    }

    /**
     * The card detail icon is kept only when the card is eligible and showHcardDetail is set; this
     * applies both to the icon inserted by getFuncIcons and to one the card supplies itself.
     */
    public final void filterHcardDetail(Iterator<BankCardFuncIcon> iterator, BankCardFuncIcon funcIcon) {
        if (TextUtils.equals(MENU_HCARD_DETAIL, funcIcon.getMenuName())) {
            if (!isCardGlEligible() || !this.showHcardDetail) {
                iterator.remove();
            }
        }
    }

    /**
     * On a device without NFC support the swipe icon is removed. Otherwise it stays but is enabled
     * only when the QR capacity check for this wallet card returns 2.
     */
    public final void filterSwipeCard(Iterator<BankCardFuncIcon> iterator, BankCardFuncIcon funcIcon) {
        if (TextUtils.equals(MENU_SWIPE_CARD, funcIcon.getMenuName())) {
            if (CommonUtil.isSupportNfc()) {
                funcIcon.setEnable(CardUtil.checkQrCodeCardCapacity(this.uniCardInfo.getWalletCardId()) == 2);
                return;
            }
            iterator.remove();
        }
    }

    /**
     * The UnionPay icon is removed unless the Huawei Pay status is 2. It is also removed when the
     * installed version is below the remote limit or the card category is "0". For example,
     * version 100 with a limit of 120 removes it.
     */
    public final void filterUnionPayIcon(Iterator<BankCardFuncIcon> iterator, BankCardFuncIcon funcIcon) {
        if (TextUtils.equals(MENU_UNIONPAY_PLATFORM, funcIcon.getMenuName())) {
            if (this.uniCardInfo.getHuaweiPayStatus() != 2) {
                iterator.remove();
            } else if (this.packageVersion < this.remoteLimit || TextUtils.equals(this.uniCardInfo.getCardCategory(), "0")) {
                iterator.remove();
            }
        }
    }

    /**
     * Uses the same capacity check as processPaymentCode, so the icon looks enabled exactly when a
     * tap would proceed, as of the last rebuild.
     */
    public final void updatePaymentCodeIcon(BankCardFuncIcon funcIcon) {
        if (TextUtils.equals(MENU_PAYMENT_CODE, funcIcon.getMenuName())) {
            funcIcon.setEnable(CardUtil.checkQrCodeCardCapacity(this.uniCardInfo.getWalletCardId()) == 2);
        }
    }

    /**
     * Makes room at order 2 for the card detail icon. With the defaults, swipe 1 stays, while
     * payment code 3, UnionPay 4, default 5, help 6 and delete 7 become 4, 5, 6, 7 and 8.
     */
    public static void increaseOrder(BankCardFuncIcon funcIcon) {
        if (funcIcon.getOrder() >= 2) {
            funcIcon.setOrder(funcIcon.getOrder() + 1);
        }
    }

    @Override
    public void showNoNet() {
    }

    /**
     * The adapter gets this object as its click listener, so every icon tap reaches onClick, and
     * the dots follow the pager's pages.
     */
    @Override
    public void bindView(View view) {
        this.viewPager = (HwViewPager) view.findViewById(R.id.func_icon_viewPager);
        this.adapter = new CardDetailFuncIconViewPagerAdapter(this.appContext);
        this.adapter.setOnClickListener(this);
        this.viewPager.setAdapter(this.adapter);
        this.dotsIndicator = (HwDotsPageIndicator) view.findViewById(R.id.func_icon_dots);
        this.dotsIndicator.setViewPager(this.viewPager);
        this.dotsIndicator.setOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Resizes the pager to the selected page's measured height, so a page with fewer
                // rows does not keep the height of a taller one.
                View view = CardDetailFuncIconView.this.viewPager.getChildAt(position);
                ViewGroup.LayoutParams layoutParams = CardDetailFuncIconView.this.viewPager.getLayoutParams();
                layoutParams.height = view.getMeasuredHeight();
                CardDetailFuncIconView.this.viewPager.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Each call appends another six defaults to funcIcons.
        initFuncIcons();
        // Asynchronous request; its result lands in unionPayCallback, which triggers the forced
        // rebuild.
        UnionPayUtil.getUnionPaySendDics(this.appContext, this.unionPayCallback);
    }

    /**
     * Starts from the card's configured icons and adds the defaults only when that list is empty.
     * When the card is eligible and has no card detail icon, one is added at order 2 after
     * shifting the others. The list is then sorted ascending by order, and the sort is stable, so
     * icons with equal order keep their relative positions.
     */
    @NonNull
    public final List<BankCardFuncIcon> getFuncIcons() {
        List<BankCardFuncIcon> cardFuncIcons = CardDetailActUtil.getCardFuncIcons(this.uniCardInfo);
        if (ListUtils.isEmpty(cardFuncIcons)) {
            cardFuncIcons.addAll(this.funcIcons);
        }
        if (isCardGlEligible() && !cardFuncIcons.stream().anyMatch(funcIcon -> isHcardDetailIcon(funcIcon))) {
            BankCardFuncIcon detailFuncIcon = new BankCardFuncIcon();
            detailFuncIcon.setOrder(2);
            detailFuncIcon.setMenuName(MENU_HCARD_DETAIL);
            detailFuncIcon.setIconId(R.drawable.icon_card_info_160);
            detailFuncIcon.setTitle(this.activity.getString(R.string.wb_huawei_card_detail));
            // The shift runs before the add, so the new icon keeps order 2 instead of being
            // shifted to 3.
            cardFuncIcons.stream().forEach(funcIcon -> increaseOrder(funcIcon));
            cardFuncIcons.add(detailFuncIcon);
        }
        Collections.sort(cardFuncIcons, (first, second) -> compareOrder(first, second));
        return cardFuncIcons;
    }

    /**
     * False without a card. Otherwise the card must support the GL card view and must not be a
     * convergence card by its category, product id and type.
     */
    private boolean isCardGlEligible() {
        boolean z = true;
        if (this.uniCardInfo == null) {
            return false;
        }
        if (!(CardGlUtil.isGlCardSupported(this.uniCardInfo) && !ConvergenceUtil.isConvergenceCard(this.uniCardInfo.getCardCategory(), this.uniCardInfo.getBankProductID(), this.uniCardInfo.getType()))) {
            z = false;
        }
        return z;
    }

    /**
     * Guards run in order: a repeated tap on the same id, no card yet, and a view that is not an
     * icon cell each return after only logging. Every path, including the network-failure return,
     * records the click with ViewClickInstrumentation.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        View view = v;
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogC.info(TAG, "double click return.", false);
            ViewClickInstrumentation.clickOnView(v);
        } else if (this.uniCardInfo == null) {
            LogC.info(TAG, "onClick uniCardInfo is null", false);
            ViewClickInstrumentation.clickOnView(v);
        } else if (view instanceof CardDetailFuncIconItemView) {
            BankCardFuncIcon funcIcon = ((CardDetailFuncIconItemView) view).getBankCardFuncIcon();
            LogC.info(TAG, "onClick title is " + funcIcon.getTitle() + ", menuName is " + funcIcon.getMenuName(), false);
            // Icons other than swipe, payment code and default card, including URL jumps, are
            // blocked with a toast when offline.
            if (needsNetwork(funcIcon) && !NetworkUtil.isNetworkConnected(this.appContext)) {
                SecureKeyboardUtil.showToast(this.activity, R.string.no_network);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // A third-party icon shows a notice toast but is still dispatched.
            if (funcIcon.getThirdPartyFlag() == 1) {
                ToastManager.showToastText(this.activity, this.activity.getString(ResourceUtil.getStringId(this.activity, "hw_life_third_party_tips")));
            }
            // A switch on a null String throws NullPointerException, so a null menu name becomes
            // "", which falls to the default URL jump.
            String menuName = funcIcon.getMenuName() == null ? "" : funcIcon.getMenuName();
            int c;
            switch (menuName) {
                case MENU_UNIONPAY_PLATFORM:
                    c = 0;
                    break;
                case MENU_DEFAULT_CARD:
                    c = 1;
                    break;
                case MENU_PAYMENT_CODE:
                    c = 2;
                    break;
                case MENU_HCARD_DETAIL:
                    c = 3;
                    break;
                case MENU_SWIPE_CARD:
                    c = 4;
                    break;
                case HELP_MENU_NAME:
                    c = 5;
                    break;
                case DELETE_CARD_MENU_NAME:
                    c = 6;
                    break;
                default:
                    c = -1;
                    break;
            }
            // Menu names are first mapped to an index and then dispatched; any name not listed
            // opens the icon's own URL through CardDetailJumpUtil.
            switch (c) {
                case 0:
                    this.presenter.initialize(this.activity);
                    break;
                case 1:
                    processDefaultCard();
                    break;
                case 2:
                    processPaymentCode();
                    break;
                case 3:
                    jumpToFinancialDetail();
                    break;
                case 4:
                    processSwipeCard();
                    break;
                case 5:
                    this.presenter.openFaq(new FaqSdkListener());
                    break;
                case 6:
                    CardDetailJumpUtil.deleteCardFromCardCenter(this.activity, this.uniCardInfo, this.presenter);
                    break;
                default:
                    CardDetailJumpUtil.jumpToFuncIconUrl(this.activity, funcIcon);
                    break;
            }
            // The event is reported for every dispatched tap, whether or not the action went
            // ahead.
            CardDetailJumpUtil.reportFuncIconEvent(this.uniCardInfo, funcIcon);
            ViewClickInstrumentation.clickOnView(v);
        } else {
            LogC.info(TAG, "view is not CardDetailFuncIconView", false);
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * Six defaults are added with orders 1, 3, 5, 6, 4 and 7. Insertion order does not matter
     * because getFuncIcons sorts, and order 2 is left free for the card detail icon.
     */
    public final void initFuncIcons() {
        BankCardFuncIcon swipe = new BankCardFuncIcon();
        swipe.setOrder(1);
        swipe.setMenuName(MENU_SWIPE_CARD);
        swipe.setIconId(R.drawable.icon_swipe_card_160);
        swipe.setTitle(this.activity.getString(R.string.wb_shua_ka));
        this.funcIcons.add(swipe);
        BankCardFuncIcon payCode = new BankCardFuncIcon();
        payCode.setOrder(3);
        payCode.setMenuName(MENU_PAYMENT_CODE);
        payCode.setIconId(R.drawable.icon_payment_code_160);
        payCode.setTitle(this.activity.getString(R.string.pay_code));
        this.funcIcons.add(payCode);
        BankCardFuncIcon defaultCard = new BankCardFuncIcon();
        defaultCard.setOrder(5);
        defaultCard.setMenuName(MENU_DEFAULT_CARD);
        defaultCard.setIconId(R.drawable.icon_default_card_160);
        defaultCard.setTitle(this.activity.getString(R.string.nfc_set_default));
        this.funcIcons.add(defaultCard);
        BankCardFuncIcon help = new BankCardFuncIcon();
        help.setOrder(6);
        help.setMenuName("ic_help");
        help.setIconId(R.drawable.icon_help_160);
        help.setTitle(this.activity.getString(R.string.fr_bankcard_carddetail_help));
        this.funcIcons.add(help);
        BankCardFuncIcon unionPayEquity = new BankCardFuncIcon();
        unionPayEquity.setOrder(4);
        unionPayEquity.setMenuName(MENU_UNIONPAY_PLATFORM);
        unionPayEquity.setIconId(R.drawable.icon_equity_160);
        unionPayEquity.setTitle(this.activity.getString(R.string.bankcard_union_dis_platform));
        this.funcIcons.add(unionPayEquity);
        BankCardFuncIcon deleteCardFuncIcon = new BankCardFuncIcon();
        deleteCardFuncIcon.setOrder(7);
        deleteCardFuncIcon.setMenuName(DELETE_CARD_MENU_NAME);
        deleteCardFuncIcon.setIconId(R.drawable.icon_delete_160);
        deleteCardFuncIcon.setTitle(this.activity.getString(R.string.hwpay_remove_card));
        this.funcIcons.add(deleteCardFuncIcon);
    }

    public final boolean needsNetwork(BankCardFuncIcon funcIcon) {
        return (TextUtils.equals(MENU_SWIPE_CARD, funcIcon.getMenuName()) || TextUtils.equals(MENU_PAYMENT_CODE, funcIcon.getMenuName()) || TextUtils.equals(MENU_DEFAULT_CARD, funcIcon.getMenuName())) ? false : true;
    }

    public final void processDefaultCard() {
        // NFC has to be switched on before a default card can be set
        if (CommonUtil.isSupportNfc() && !NfcUtil.isNfcOpen(this.appContext, !PhoneFeatureAdaptUtil.isNfcFeatureAdapted())) {
            // The NFC page is opened for result with request code 100201, and onActivityResult
            // resumes with setDefaultCard on success. On a device without NFC support the check is
            // skipped and the default is set directly.
            Router.getNFCOpenApi(this.appContext).openCardPageForResult(this.activity, 33, 100201);
            return;
        }
        setDefaultCard();
    }

    public final void processPaymentCode() {
        // Capacity is checked again at tap time, because the icon's enabled state was computed at
        // the last rebuild.
        if (CardUtil.checkQrCodeCardCapacity(this.uniCardInfo.getWalletCardId()) == 2) {
            this.presenter.onClickBankCardPaymentCode(this.activity, this.uniCardInfo, this.uniCardInfo.getCardStatus());
        } else {
            LogC.info(TAG, "processPaymentCode, qr is not enable", false);
        }
    }

    public final void processSwipeCard() {
        if (CardUtil.checkQrCodeCardCapacity(this.uniCardInfo.getWalletCardId()) == 2) {
            // bankCardInfo is passed as held, which is null until setBankCardInfo has been called.
            this.presenter.onClickSwipeCard(this.appContext, this.bankCardInfo, this.uniCardInfo);
        } else {
            LogC.info(TAG, "processSwipeCard, qr is not enable", false);
        }
    }

    /**
     * Does nothing without bankCardInfo. Its product id is preferred, and the card's bank product
     * id is used when that id is empty.
     */
    public final void jumpToFinancialDetail() {
        if (this.bankCardInfo != null) {
            FinancialRouter.getFinancialApi(this.appContext).startCardInfoDetail(this.activity, Router.getProductApi(this.appContext).getProductInfo(TextUtils.isEmpty(this.bankCardInfo.getProductId()) ? this.uniCardInfo.getBankProductID() : this.bankCardInfo.getProductId()));
        }
    }

    /**
     * Status 0 is success: the detail view is notified and a forced rebuild recomputes the icon
     * states, including the default icon, before the toast. Any other status shows the failure
     * toast. Loading is dismissed in both cases.
     */
    @Override
    public void onSetDefault(int statusCode) {
        if (statusCode == 0) {
            LogC.info(TAG, "setDefault success.", false);
            this.cardDetailView.notifyDefaultCardChanged(statusCode);
            this.forceRefresh = true;
            setCardInfo(this.uniCardInfo);
            this.presenter.showFakeToastOnUi(this.activity, this.activity.getString(R.string.wb_set_default_card_success));
        } else {
            SecureKeyboardUtil.showToast(this.activity, R.string.nfc_set_default_card_fail);
        }
        this.cardDetailView.dismissLoading();
    }

    /**
     * The event is reported first. With intelligent switching on, a confirmation dialog runs the
     * request from its positive button; otherwise loading is shown and the request is sent here.
     * Either way this object receives the result in onSetDefault.
     */
    private void setDefaultCard() {
        this.presenter.reportEvent("click_to_bankcard_set_default");
        if (IntelligentSwitchCardUtil.isSwitchOn(this.appContext)) {
            this.presenter.showChangeDefaultCardDialog(this.activity, new ChangeDefaultCardPositiveDialogInterface());
            return;
        }
        this.cardDetailView.showLoading(this.activity.getString(R.string.nfc_open_swipe_setting));
        LogC.info(TAG, "setDefaultCard.", false);
        CardInfoManagerApi cardInfoManager = Router.getCardInfoManager(this.appContext);
        if (!(cardInfoManager == null || TextUtils.isEmpty(this.uniCardInfo.getReferenceId()))) {
            cardInfoManager.setCardDefault(this.uniCardInfo.getReferenceId(), true, this, 2);
        }
    }
}
