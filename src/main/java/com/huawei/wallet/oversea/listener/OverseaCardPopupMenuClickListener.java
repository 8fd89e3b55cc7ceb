/*
 * Routes taps on the overseas wallet's add-card popup menu to the matching card-adding flow and
 * records a menu-click analytics event for each one. onMenuItemClick switches on the menu item id
 * and calls one private add method per id. Each add method builds the relevant click listener
 * around the stored Activity and fires its onClick with a null view. It also reports through
 * OverseaPassCardReportManager, using OverseaCardWalletFragment's class name as the page. The
 * bank-card entry first asks SupportBusinessManager whether European open-bank accounts are
 * supported and picks one of two flows from the answer.
 */
package com.huawei.wallet.oversea.listener;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.huawei.wallet.R;
import com.huawei.wallet.accesscard.business.access.click.AccessCardAddClickListener;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.oversea.ui.fragment.OverseaCardWalletFragment;
import com.huawei.wallet.pass.oversea.giftcards.clicklisener.OverSeaGiftCardAddListener;
import com.huawei.wallet.pass.oversea.loyalty.clicklisener.OverSeaAirTicketCardAddActivityListener;
import com.huawei.wallet.pass.oversea.loyalty.clicklisener.OverSeaCouponCardAddListener;
import com.huawei.wallet.pass.oversea.loyalty.clicklisener.OverSeaEventTicketCardAddListener;
import com.huawei.wallet.pass.oversea.loyalty.clicklisener.OverSeaLoyaltyCardAddListener;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardAddListener;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.SelectBusinessListener;

public class OverseaCardPopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Held for the listener's lifetime; every add flow, the report manager lookup and the
     * business-support check are built from it.
     */
    private Activity activity;

    public OverseaCardPopupMenuClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Ids outside the eight handled cases match no branch and fall through with no log, flow
        // or report.
        switch (item.getItemId()) {
            case R.id.card_access_add:
                LogC.i("OVS_TAG_OverseaCardPopupMenuClickListener", "onMenuItemClick card_access_add", false);
                addAccessCard();
                break;
            case R.id.card_bank_add:
                // Unlike the other cases this logs the item's title rather than a fixed name, so
                // the message follows the menu's displayed text.
                LogC.i("OVS_TAG_OverseaCardPopupMenuClickListener", "onMenuItemClick " + item.getTitle(), false);
                addBankCard();
                break;
            case R.id.card_oversea_boarding_add:
                LogC.i("OVS_TAG_OverseaCardPopupMenuClickListener", "onMenuItemClick card_oversea_airticket_add", false);
                addBoardingPass();
                break;
            case R.id.card_oversea_coupon_add:
                LogC.i("OVS_TAG_OverseaCardPopupMenuClickListener", "onMenuItemClick card_oversea_coupon_add", false);
                addCoupon();
                break;
            case R.id.card_oversea_ticket_add:
                LogC.i("OVS_TAG_OverseaCardPopupMenuClickListener", "onMenuItemClick card_oversea_eventticket_add", false);
                addEventTicket();
                break;
            case R.id.card_oversea_gift_add:
                LogC.i("OVS_TAG_OverseaCardPopupMenuClickListener", "onMenuItemClick card_oversea_gift_add", false);
                addGiftCard();
                break;
            case R.id.card_oversea_loyalty_add:
                LogC.i("OVS_TAG_OverseaCardPopupMenuClickListener", "onMenuItemClick card_oversea_loyalty_add", false);
                addLoyaltyCard();
                break;
            case R.id.card_oversea_transit_add:
                LogC.i("OVS_TAG_OverseaCardPopupMenuClickListener", "onMenuItemClick card_oversea_transit_add", false);
                addTransitCard();
                break;
        }
        // false is returned for every item, handled or not, so PopupMenu is never told the click
        // was consumed.
        return false;
    }

    private void addLoyaltyCard() {
        OverSeaLoyaltyCardAddListener loyaltyCardAddListener = new OverSeaLoyaltyCardAddListener(activity);
        // The listener is driven directly with a null view, so this works only while its onClick
        // does not read the view argument; the report follows once onClick returns.
        loyaltyCardAddListener.onClick(null);
        // The status is the fixed string SUCCESS whatever the add flow did; the second argument
        // names the pass type being added, here the loyalty type.
        OverseaPassCardReportManager.getInstance(activity).reportOverseaPassCardBi(OverseaCardWalletFragment.class.getName(), "hwpass.type.loyalty.hmspublic", "MENU_CLICK", "SUCCESS", "App");
    }

    private void addGiftCard() {
        OverSeaGiftCardAddListener giftCardAdd = new OverSeaGiftCardAddListener(activity);
        giftCardAdd.onClick(null);
        OverseaPassCardReportManager.getInstance(activity).reportOverseaPassCardBi(OverseaCardWalletFragment.class.getName(), "hwpass.type.giftcard.hmspublic", "MENU_CLICK", "SUCCESS", "App");
    }

    private void addTransitCard() {
        // Here the report is sent before the flow starts, the reverse of the other add methods, so
        // it is recorded even if building or clicking the listener throws.
        OverseaPassCardReportManager.getInstance(activity).reportOverseaPassCardBi(OverseaCardWalletFragment.class.getName(), "hwpass.type.transit.hmspublic", "MENU_CLICK", "SUCCESS", "App");
        CardAddListener addTransitCardClickListener = new CardAddListener(activity, 2);
        addTransitCardClickListener.onClick(null);
    }

    private void addCoupon() {
        OverSeaCouponCardAddListener overseaCouponAddListener = new OverSeaCouponCardAddListener(activity);
        overseaCouponAddListener.onClick(null);
        OverseaPassCardReportManager.getInstance(activity).reportOverseaPassCardBi(OverseaCardWalletFragment.class.getName(), "hwpass.type.offer.hmspublic", "MENU_CLICK", "SUCCESS", "App");
    }

    private void addEventTicket() {
        OverSeaEventTicketCardAddListener overseaEventTicketAdd = new OverSeaEventTicketCardAddListener(activity);
        overseaEventTicketAdd.onClick(null);
        OverseaPassCardReportManager.getInstance(activity).reportOverseaPassCardBi(OverseaCardWalletFragment.class.getName(), "hwpass.type.ticket.hmspublic", "MENU_CLICK", "SUCCESS", "App");
    }

    private void addBoardingPass() {
        OverSeaAirTicketCardAddActivityListener airticketAdd = new OverSeaAirTicketCardAddActivityListener(activity);
        airticketAdd.onClick(null);
        OverseaPassCardReportManager.getInstance(activity).reportOverseaPassCardBi(OverseaCardWalletFragment.class.getName(), "hwpass.type.boardingpass.hmspublic", "MENU_CLICK", "SUCCESS", "App");
    }

    private void addBankCard() {
        // With European open-bank account support the business-selection flow runs instead of the
        // plain bank-card flow and is reported under euob_bank_account_add; the return stops the
        // plain flow and its card_bank_add report from also running.
        if (SupportBusinessManager.getInstance(activity).isEuropeOpenBankAccountSupported()) {
            SelectBusinessListener selectBusinessListener = new SelectBusinessListener(activity);
            selectBusinessListener.onClick(null);
            OverseaPassCardReportManager.getInstance(activity).reportOverseaPassCardBi(OverseaCardWalletFragment.class.getName(), "euob_bank_account_add", "MENU_CLICK", "SUCCESS", "App");
            return;
        }
        LogC.i("OVS_TAG_OverseaCardPopupMenuClickListener", "onMenuItemClick card_bank_add", false);
        BankCardAddListener addBankCardClickListener = new BankCardAddListener(activity);
        addBankCardClickListener.onClick(null);
        OverseaPassCardReportManager.getInstance(activity).reportOverseaPassCardBi(OverseaCardWalletFragment.class.getName(), "card_bank_add", "MENU_CLICK", "SUCCESS", "App");
    }

    private void addAccessCard() {
        AccessCardAddClickListener addAccessCardClickListener = new AccessCardAddClickListener(activity);
        addAccessCardClickListener.onClick(null);
        OverseaPassCardReportManager.getInstance(activity).reportOverseaPassCardBi(OverseaCardWalletFragment.class.getName(), "card_access_add", "MENU_CLICK", "SUCCESS", "App");
    }
}
