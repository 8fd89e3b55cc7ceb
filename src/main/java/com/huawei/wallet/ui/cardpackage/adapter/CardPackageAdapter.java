/*
 * Feeds a RecyclerView of wallet card entries, where each CardViewBeanEx's order value serves as
 * its view type. onCreateViewHolder uses that value to pick a holder and card view, and
 * onBindViewHolder sends the same value to one bind method. Types it does not list fall through to
 * the paired createOtherViewHolder and bindOtherItemTypes. For several types the elderMode flag
 * chooses a second holder class at creation and a matching bind method later. Each bind method
 * pushes the entry and the shared screenStatus into its view and wires clicks to three optional
 * listeners, reporting a position and then calling the click instrumentation hook. Lists from the
 * constructor or setCardData first pass through sortFooterData, which can mark one group entry
 * expanded and, when the country check fails, move the footer entry to the end.
 */
package com.huawei.wallet.ui.cardpackage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.AccessKeysCardsViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.AddCardBannerViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.PrivaTraCardsViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.CardGroupTitleViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.EpidemicPreventionCardViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.FooterViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.MedicareCardViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.MembershipCardsViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.NotAddCardsViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.OtherEntityViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.TrafficCardsExceptionViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.TrafficCardsViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.view.AccessKeysCardsView;
import com.huawei.wallet.customview.cardpackage.reversion.view.AddCardBannerView;
import com.huawei.wallet.customview.cardpackage.reversion.view.PrivaTraCardsView;
import com.huawei.wallet.customview.cardpackage.reversion.view.CardGroupTitle;
import com.huawei.wallet.customview.cardpackage.reversion.view.EpidemicPreventionCardView;
import com.huawei.wallet.customview.cardpackage.reversion.view.FooterView;
import com.huawei.wallet.customview.cardpackage.reversion.view.IdCardsView;
import com.huawei.wallet.customview.cardpackage.reversion.view.MedicareCardView;
import com.huawei.wallet.customview.cardpackage.reversion.view.MembershipCardsView;
import com.huawei.wallet.customview.cardpackage.reversion.view.NotAddCardsView;
import com.huawei.wallet.customview.cardpackage.reversion.view.OtherEntityView;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficCardsExceptionView;
import com.huawei.wallet.customview.servicecardgroup.coupon.NewCouponView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.AccessAddCardsElderViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.AccessAddCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.BankCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.CardGroupTitleElderViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.CouponViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.DcepCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.IdCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.InvoiceViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.MembershipSmallCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.NewCouponViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.OneCardViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.OtherEntityElderViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.TicketsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.TrafficRideCodeElderViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.TrafficRideCodeViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.TransViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.UnionCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.view.AccessAddCardsElderView;
import com.huawei.wallet.ui.cardpackage.view.AccessAddCardsView;
import com.huawei.wallet.ui.cardpackage.view.BankCardsNewSmallView;
import com.huawei.wallet.ui.cardpackage.view.CardGroupElderTitle;
import com.huawei.wallet.ui.cardpackage.view.CouponSmallView;
import com.huawei.wallet.ui.cardpackage.view.DcepCardsView;
import com.huawei.wallet.ui.cardpackage.view.EmptylView;
import com.huawei.wallet.ui.cardpackage.view.InvoiceSmallView;
import com.huawei.wallet.ui.cardpackage.view.MembershipSmallCardsView;
import com.huawei.wallet.ui.cardpackage.view.NewOneCardView;
import com.huawei.wallet.ui.cardpackage.view.OtherEntityElderView;
import com.huawei.wallet.ui.cardpackage.view.TicketsSmallView;
import com.huawei.wallet.ui.cardpackage.view.TrafficRideSmallCodeElderView;
import com.huawei.wallet.ui.cardpackage.view.TrafficRideSmallCodeView;
import com.huawei.wallet.ui.cardpackage.view.UnionCardCardsView;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CardPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is a resource name, not display text. bindMoreCardGroupTitle turns it into a string id
     * through ResourceUtil.getStringId and shows that string in place of the group's count text.
     */
    public static final String MORE_RESOURCE_NAME = "more";
    /**
     * Every log line written by this adapter uses this tag, so its output can be filtered under
     * one fixed prefix.
     */
    public static final String TAG = "CARD_PACKAGE_" + CardPackageAdapter.class.getSimpleName();

    /**
     * Current entries after sortFooterData; a position indexes this list for the view type, the
     * binding and the click callbacks. The field is public, so writes from outside skip the
     * sorting and the notify step that setCardData performs.
     */
    public List<CardViewBeanEx> cardList;

    /**
     * Used to build every card view and to read resources, the card number lookup and the country
     * check in sortFooterData.
     */
    public Context context;

    /**
     * Handed to most card views on bind. setScreenStatus3 changes it without notifying, so a view
     * sees a new value only the next time it is bound.
     */
    public int screenStatus = 0;

    /**
     * When false, the coupon, new coupon, tickets, invoice and membership bind methods return
     * early if their view already holds the very same bean object (a reference compare, not
     * equals). When true, those views are rebound on every call.
     */
    public boolean alwaysRebind = false;

    /**
     * Optional; every click handler checks it for null, so with no listener set a click only
     * reaches the instrumentation hook. Add buttons report here, and so do the ID card eye click
     * and, as a fallback, the one-card button.
     */
    public OnAddCardClickListener addCardClickListener;

    /**
     * Optional target for most card and title clicks. The handlers read this field when the click
     * happens, not when the view was bound, so replacing it takes effect for views already on
     * screen.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Optional target for the secondary buttons on one-card, ride code and Dcep card views.
     */
    public OnItemButtonClickListener itemButtonClickListener;

    /**
     * Read in onCreateViewHolder to choose the holder class and again in the bind dispatch to
     * choose the bind method. The two choices must agree, because each bind method's instanceof
     * check skips a holder of the other kind.
     */
    public boolean elderMode = false;

    /**
     * context is assigned before sortFooterData runs, because that method passes it to the country
     * check.
     */
    public CardPackageAdapter(Context context, List<CardViewBeanEx> list) {
        this.context = context;
        // The stored list may be the caller's own list object or a reordered copy, depending on
        // the path taken in sortFooterData.
        this.cardList = sortFooterData(list);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 10:
            case 32:
                return new BankCardsViewHolder(new BankCardsNewSmallView(context));
            case 1:
                // The elder or normal title holder is fixed at creation. If elderMode is flipped
                // later, recycled holders keep their class until they are created again.
                if (elderMode) {
                    return new CardGroupTitleElderViewHolder(new CardGroupElderTitle(context));
                }
                return new CardGroupTitleViewHolder(new CardGroupTitle(context));
            case 2:
                // Type 2 has no case in onBindViewHolder, so it reaches the default of
                // bindOtherItemTypes, which only logs; this placeholder view is never filled.
                return new TransViewHolder(new EmptylView(context));
            case 5:
                return new TicketsViewHolder(new TicketsSmallView(context));
            case 7:
                return new InvoiceViewHolder(new InvoiceSmallView(context));
            case 17:
                return new MembershipCardsViewHolder(new MembershipCardsView(context));
            case 8:
                return new IdCardsViewHolder(new IdCardsView(context));
            case 3:
                return new AddCardBannerViewHolder(new AddCardBannerView(context));
            case 4:
            case 11:
            case 13:
            case 1101:
            case 1102:
            case 1103:
            case 1104:
            case 1105:
            case 1301:
            case 1302:
            case 1303:
            case 1304:
            case 1305:
            case 1306:
                // Every listed traffic type gets a holder from the transportation card manager
                // obtained through Router, with the parent passed along. bindTrafficCards only
                // binds it if that holder is a TrafficCardsViewHolder.
                return Router.getTransportationCardManager(context).createCardViewHolder(context, viewType, parent);
            case 6:
                return new CouponViewHolder(new CouponSmallView(context));
            case 30:
                return new NewCouponViewHolder(new NewCouponView(context));
            case 20:
                return new NotAddCardsViewHolder(new NotAddCardsView(context, false));
            case 31:
                // Type 31 uses the normal group title in both modes. bindMoreCardGroupTitle then
                // replaces its count text with the "more" string.
                return new CardGroupTitleViewHolder(new CardGroupTitle(context));
            case 14:
                return new AccessKeysCardsViewHolder(new AccessKeysCardsView(context));
            case 28:
                // Logged only for type 28, which builds the normal access add-card view regardless
                // of elderMode.
                LogC.infoWithFlag(TAG, "rechargeCard onCreateViewHolder RECHARGE_CARD end", false);
                return new AccessAddCardsViewHolder(new AccessAddCardsView(context));
            case 34:
                return new UnionCardsViewHolder(new UnionCardCardsView(context));
            default:
                // Types not listed here, such as 24, 26, 100 and the elder-sensitive ones, are
                // handled by the second switch.
                return createOtherViewHolder(parent, viewType);
        }
    }

    /**
     * Callback for a secondary button inside an item, as opposed to the item itself.
     */
    public interface OnItemButtonClickListener {

        void onItemButtonClick(View view, int position);

    }

    /**
     * Callback for an add action; it also carries the ID card eye click, with the card bean set as
     * the view's tag.
     */
    public interface OnAddCardClickListener {

        void onAddCardClick(View view, int position);

    }

    /**
     * Main item click callback, given the clicked view and an adapter position.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public interface OnItemClickClickListener {

        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the order again instead of asking the holder, so it agrees with getItemViewType
        // only while cardList is not replaced without a notify. Order 24 has no case in
        // onCreateViewHolder but is bound directly here, because its holder comes from
        // createOtherViewHolder.
        int itemViewType = cardList.get(position).getOrder();
        switch (itemViewType) {
            case 10:
            case 32:
                bindBankCards(holder, position);
                return;
            case 24:
                bindPrivaTraCards(holder, position);
                return;
            case 1:
                // Mirrors the creation choice. A holder built under the other mode fails the
                // instanceof check in the chosen bind method and is left unbound.
                if (elderMode) {
                    bindCardGroupTitleElder(holder, position);
                } else {
                    bindCardGroupTitle(holder, position);
                }
                return;
            case 5:
                bindTickets(holder, position);
                return;
            case 7:
                bindInvoice(holder, position);
                return;
            case 17:
                bindMembershipCards(holder, position);
                return;
            case 8:
                bindIdCards(holder, position);
                return;
            case 3:
                bindAddCardBanner(holder, position);
                return;
            case 6:
                bindCoupon(holder, position);
                return;
            case 30:
                bindNewCoupon(holder, position);
                return;
            case 20:
                bindNotAddCards(holder, position);
                return;
            case 31:
                bindMoreCardGroupTitle(holder, position);
                return;
            case 14:
                bindAccessKeysCards(holder, position);
                return;
            case 28:
                bindAccessAddCards(holder, position);
                return;
            case 34:
                bindUnionCards(holder, position);
                return;
            case 4:
            case 11:
            case 13:
            case 1101:
            case 1102:
            case 1103:
            case 1104:
            case 1105:
            case 1301:
            case 1302:
            case 1303:
            case 1304:
            case 1305:
            case 1306:
                // Each traffic type shares one bind path, which hands the raw data object to the
                // holder created by the transport card manager.
                bindTrafficCards(holder, position);
                return;
            case 100:
                // The footer holder for type 100 comes from createOtherViewHolder's switch.
                bindFooter(holder, position);
                return;
            default:
                // Unmatched types go to the second dispatcher. The log line below then runs for
                // each of them, so an order that neither switch knows is logged twice.
                bindOtherItemTypes(holder, position, itemViewType);
                LogC.infoWithFlag(TAG, "onBindViewHolder itemViewType = " + itemViewType, false);
                return;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The order value doubles as the view type, so RecyclerView recycles holders only among
        // entries with the same order.
        return cardList.get(position).getOrder();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of failing here.
        return cardList == null ? 0 : cardList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an entry's id changes whenever an item is inserted or
        // removed before it.
        return position;
    }

    public void setElderMode(boolean elderMode) {
        // Does not notify. Holders already created keep their class, and bind choices made
        // afterwards use the new value.
        this.elderMode = elderMode;
    }

    /**
     * The new list is sorted, then a full data change is signalled, so every visible holder is
     * rebound. With alwaysRebind false, the identity checks still skip views whose bean object did
     * not change.
     */
    public void setCardData(List<CardViewBeanEx> list) {
        LogC.infoWithFlag(TAG, "setData", false);
        cardList = sortFooterData(list);
        notifyDataSetChanged();
    }

    /**
     * Only affects binds that happen after the call. Nothing is notified here.
     */
    public void setAlwaysRebind(boolean alwaysRebind) {
        this.alwaysRebind = alwaysRebind;
    }

    /**
     * Changes the status sent to views on their next bind. Nothing is notified here.
     */
    public void setScreenStatus3(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    /**
     * Binds types 15, 21, 23 and 25. The screen status is set before the value, so the view has it
     * when it lays out the data. Both click handlers report the position captured at bind time.
     */
    public final void bindMembershipSmallCards(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MembershipSmallCardsViewHolder) {
            MembershipSmallCardsViewHolder membershipSmallCardsViewHolder = (MembershipSmallCardsViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            membershipSmallCardsViewHolder.getMembershipSmallCardsView().setScreenStatus(screenStatus);
            membershipSmallCardsViewHolder.getMembershipSmallCardsView().setViewValue(cardViewBeanEx);
            // A click on the card body goes to the item listener.
            membershipSmallCardsViewHolder.getMembershipSmallCardsView().setOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initMembershipSmallCardsViewHolder onClick position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            // The add control on the same view goes to the add-card listener instead.
            membershipSmallCardsViewHolder.getMembershipSmallCardsView().setOnAddCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initMembershipSmallCardsViewHolder setOnAddCardsClickListener onClick position= " + position, false);
                    if (addCardClickListener != null) {
                        addCardClickListener.onAddCardClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Second dispatcher, for types that onBindViewHolder does not list. Each case here pairs with
     * a holder built in createOtherViewHolder, so the bind methods' instanceof checks pass. Types
     * 26, 27 and 12 choose the elder or normal bind by the current elderMode.
     */
    public final void bindOtherItemTypes(RecyclerView.ViewHolder holder, int position, int itemViewType) {
        switch (itemViewType) {
            case 26:
            case 33:
                // Types 26 and 33 share the access add-card views. Type 33 later stops after
                // setting the value, so its view gets no click wiring from this adapter.
                if (elderMode) {
                    bindAccessAddCardsElder(holder, position);
                } else {
                    bindAccessAddCards(holder, position);
                }
                return;
            case 27:
                if (elderMode) {
                    bindOtherEntityElder(holder, position);
                    return;
                }
                bindOtherEntity(holder, position);
                return;
            case 19:
                bindEpidemicPrevention(holder, position);
                return;
            case 9:
                bindDcepCards(holder, position);
                return;
            case 12:
                if (elderMode) {
                    bindTrafficRideCodeElder(holder, position);
                } else {
                    bindTrafficRideCode(holder, position);
                }
                return;
            case 4:
                bindTrafficCardsException(holder, position);
                return;
            case 15:
            case 21:
            case 23:
            case 25:
                // These four types share one small membership view and one bind path.
                bindMembershipSmallCards(holder, position);
                return;
            case 18:
                bindMedicare(holder, position);
                return;
            case 16:
            case 22:
                // Types 16 and 22 share the one-card view.
                bindOneCard(holder, position);
                return;
            default:
                LogC.infoWithFlag(TAG, "onBindViewHolder itemViewType = " + itemViewType, false);
                return;
        }
    }

    /**
     * Holder factory for types that onCreateViewHolder does not list. The default returns an
     * EmptyHolder around a bare View, so an unknown order still yields a holder.
     */
    public final RecyclerView.ViewHolder createOtherViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 26:
            case 33:
                if (elderMode) {
                    return new AccessAddCardsElderViewHolder(new AccessAddCardsElderView(context));
                }
                // Type 26 or 33 in normal mode gets the same holder class that type 28 gets in
                // onCreateViewHolder.
                return new AccessAddCardsViewHolder(new AccessAddCardsView(context));
            case 27:
                if (elderMode) {
                    return new OtherEntityElderViewHolder(new OtherEntityElderView(context));
                }
                return new OtherEntityViewHolder(new OtherEntityView(context));
            case 15:
            case 21:
            case 23:
            case 25:
                return new MembershipSmallCardsViewHolder(new MembershipSmallCardsView(context));
            case 18:
                return new MedicareCardViewHolder(new MedicareCardView(context));
            case 19:
                return new EpidemicPreventionCardViewHolder(new EpidemicPreventionCardView(context));
            case 4:
                return new TrafficCardsExceptionViewHolder(new TrafficCardsExceptionView(context));
            case 12:
                if (elderMode) {
                    return new TrafficRideCodeElderViewHolder(new TrafficRideSmallCodeElderView(context));
                }
                return new TrafficRideCodeViewHolder(new TrafficRideSmallCodeView(context));
            case 9:
                return new DcepCardsViewHolder(new DcepCardsView(context));
            case 16:
            case 22:
                return new OneCardViewHolder(new NewOneCardView(context));
            case 24:
                return new PrivaTraCardsViewHolder(new PrivaTraCardsView(context));
            case 100:
                // The footer gets its own holder. Its bind only sets a value and wires no clicks.
                return new FooterViewHolder(new FooterView(context));
            default:
                // The bare View shows nothing, and the bind dispatch for an unknown type only
                // logs.
                return new EmptyHolder(new View(context));
        }
    }

    /**
     * Unlike most bind methods here, this passes the bean's orgData object rather than the whole
     * CardViewBeanEx. A holder of any other class is left untouched.
     */
    public final void bindTrafficCards(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TrafficCardsViewHolder) {
            TrafficCardsViewHolder trafficCardsViewHolder = (TrafficCardsViewHolder) holder;
            trafficCardsViewHolder.bind(cardList.get(position).getViewBean().getOrgData());
        }
    }

    /**
     * A null entry is logged and skipped, so the recycled view keeps whatever it showed before. A
     * holder of the wrong class is logged at the bottom.
     */
    public final void bindEpidemicPrevention(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EpidemicPreventionCardViewHolder) {
            EpidemicPreventionCardViewHolder epidemicPreventionCardViewHolder = (EpidemicPreventionCardViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            if (cardViewBeanEx == null) {
                LogC.infoWithFlag(TAG, "initHealthCodeViewHolder cardViewBeanEx is null", false);
                return;
            }
            EpidemicPreventionCardView view = epidemicPreventionCardViewHolder.getView();
            // The screen status goes in with the value in one call, rather than through a separate
            // setter.
            view.setViewValue(cardViewBeanEx, this.screenStatus);
            view.setOnCardClickListener((v) -> {
                LogC.infoWithFlag(TAG, "initHealthCodeViewHolder setOnCardClickListener position = " + position, false);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                ViewClickInstrumentation.clickOnView(v);
            });
            return;
        }
        LogC.infoWithFlag(TAG, "initHealthCodeViewHolder holder not instanceof healthCodeViewHolder", false);
    }

    /**
     * Same shape as the epidemic prevention bind: null guard, value with screen status, then a
     * card click to the item listener. The click log reuses the health-code wording.
     */
    public final void bindMedicare(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MedicareCardViewHolder) {
            MedicareCardViewHolder medicareCardViewHolder = (MedicareCardViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            if (cardViewBeanEx == null) {
                LogC.infoWithFlag(TAG, "initMedicareViewHolder cardViewBeanEx is null", false);
                return;
            }
            MedicareCardView view = medicareCardViewHolder.getView();
            view.setViewValue(cardViewBeanEx, this.screenStatus);
            view.setOnCardClickListener((v) -> {
                LogC.infoWithFlag(TAG, "initHealthCodeViewHolder setOnCardClickListener position = " + position, false);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                ViewClickInstrumentation.clickOnView(v);
            });
            return;
        }
        LogC.infoWithFlag(TAG, "initMedicareViewHolder holder not instanceof MedicareCardViewHolder", false);
    }

    /**
     * Sets the exception view's bean and then registers an item click that reports the captured
     * position.
     */
    public final void bindTrafficCardsException(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TrafficCardsExceptionViewHolder) {
            TrafficCardsExceptionViewHolder trafficCardsExceptionViewHolder = (TrafficCardsExceptionViewHolder) holder;
            trafficCardsExceptionViewHolder.getView().setCardViewBeanEx(cardList.get(position));
            trafficCardsExceptionViewHolder.getView().addOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initTrafficCardsExceptionViewHolder setOnItemClickListener position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Elder variant of bindOtherEntity, chosen when elderMode is on for type 27. A null entry or a
     * holder of the wrong class is logged and left unbound.
     */
    public final void bindOtherEntityElder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OtherEntityElderViewHolder) {
            OtherEntityElderViewHolder otherEntityElderViewHolder = (OtherEntityElderViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            if (cardViewBeanEx == null) {
                LogC.infoWithFlag(TAG, "initOtherEntityViewHolder cardViewBeanEx is null", false);
                return;
            }
            OtherEntityElderView view = otherEntityElderViewHolder.getOtherEntityElderView();
            view.setViewValue(cardViewBeanEx, this.screenStatus);
            view.setOnCardClickListener((v) -> {
                LogC.infoWithFlag(TAG, "initOtherEntityViewHolder setOnCardClickListener position = " + position, false);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                ViewClickInstrumentation.clickOnView(v);
            });
            return;
        }
        LogC.infoWithFlag(TAG, "initOtherEntityViewHolder holder not instanceof OtherEntityViewHolder", false);
    }

    /**
     * Normal-mode bind for type 27. It differs from the elder variant only in the view class it
     * reads from the holder.
     */
    public final void bindOtherEntity(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OtherEntityViewHolder) {
            OtherEntityViewHolder otherEntityViewHolder = (OtherEntityViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            if (cardViewBeanEx == null) {
                LogC.infoWithFlag(TAG, "initOtherEntityViewHolder cardViewBeanEx is null", false);
                return;
            }
            OtherEntityView view = otherEntityViewHolder.getView();
            view.setViewValue(cardViewBeanEx, this.screenStatus);
            view.setOnCardClickListener((v) -> {
                LogC.infoWithFlag(TAG, "initOtherEntityViewHolder setOnCardClickListener position = " + position, false);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                ViewClickInstrumentation.clickOnView(v);
            });
            return;
        }
        LogC.infoWithFlag(TAG, "initOtherEntityViewHolder holder not instanceof OtherEntityViewHolder", false);
    }

    /**
     * Elder ride code view with two click targets. The card body goes to the item listener, and
     * the activate control goes to the button listener with the same position.
     */
    public final void bindTrafficRideCodeElder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TrafficRideCodeElderViewHolder) {
            TrafficRideCodeElderViewHolder trafficRideCodeElderViewHolder = (TrafficRideCodeElderViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            trafficRideCodeElderViewHolder.getTrafficRideSmallCodeElderView().setValue(cardViewBeanEx, screenStatus);
            trafficRideCodeElderViewHolder.getTrafficRideSmallCodeElderView().addOnItemClickListener((v) -> {
                LogC.infoWithFlag(TAG, "initTrafficRideCodeViewHolder setOnItemClickListener position= " + position, false);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                ViewClickInstrumentation.clickOnView(v);
            });
            // The activate control reports to itemButtonClickListener, so a screen can tell it
            // apart from a body click without comparing views.
            trafficRideCodeElderViewHolder.getTrafficRideSmallCodeElderView().setActiveClickListener((v) -> {
                LogC.infoWithFlag(TAG, "initTrafficRideCodeViewHolder setActiveClickListener position= " + position, false);
                if (itemButtonClickListener != null) {
                    itemButtonClickListener.onItemButtonClick(v, position);
                }
                ViewClickInstrumentation.clickOnView(v);
            });
        }
    }

    /**
     * Normal-mode ride code bind. The body click uses an instrumented anonymous class, and the
     * activate control uses a lambda.
     */
    public final void bindTrafficRideCode(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TrafficRideCodeViewHolder) {
            TrafficRideCodeViewHolder trafficRideCodeViewHolder = (TrafficRideCodeViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            trafficRideCodeViewHolder.getTrafficRideSmallCodeView().setValue(cardViewBeanEx, screenStatus);
            trafficRideCodeViewHolder.getTrafficRideSmallCodeView().addOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initTrafficRideCodeViewHolder setOnItemClickListener position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            trafficRideCodeViewHolder.getTrafficRideSmallCodeView().setActiveClickListener((v) -> {
                LogC.infoWithFlag(TAG, "initTrafficRideCodeViewHolder setActiveClickListener position= " + position, false);
                if (itemButtonClickListener != null) {
                    itemButtonClickListener.onItemButtonClick(v, position);
                }
                ViewClickInstrumentation.clickOnView(v);
            });
        }
    }

    /**
     * The Dcep card layout click goes to the item listener. Its pay button goes to the button
     * listener, and that path logs through LogC.info instead of infoWithFlag.
     */
    public final void bindDcepCards(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DcepCardsViewHolder) {
            DcepCardsViewHolder dcepCardsViewHolder = (DcepCardsViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            dcepCardsViewHolder.getDcepCardsView().setValue(cardViewBeanEx, screenStatus);
            dcepCardsViewHolder.getDcepCardsView().addLayoutOnClickListener((v) -> {
                LogC.infoWithFlag(TAG, "initDcepCardViewHolder, addOnClickListener, position is: " + position, false);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                ViewClickInstrumentation.clickOnView(v);
            });

            dcepCardsViewHolder.getDcepCardsView().addPayBtnOnClickListener((v) -> {
                LogC.info(TAG, "initDcepCardViewHolder, addPayBtnOnClickListener, position: " + position);
                if (itemButtonClickListener != null) {
                    itemButtonClickListener.onItemButtonClick(v, position);
                }
                ViewClickInstrumentation.clickOnView(v);
            });
        }
    }

    /**
     * Elder add-card view for types 26 and 33. The screen status is set before the value, and
     * order 33 stops right after the value is set.
     */
    public final void bindAccessAddCardsElder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccessAddCardsElderViewHolder) {
            AccessAddCardsElderViewHolder accessAddCardsElderViewHolder = (AccessAddCardsElderViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            accessAddCardsElderViewHolder.getAccessAddCardsElderView().setScreenStatus(screenStatus);
            accessAddCardsElderViewHolder.getAccessAddCardsElderView().setViewValue(cardViewBeanEx);
            // For order 33 the view only shows data. No add or item listener is registered by this
            // call.
            if (33 == cardViewBeanEx.getOrder()) {
                return;
            }
            accessAddCardsElderViewHolder.getAccessAddCardsElderView().setOnAddCardsClickListener((view) -> {
                LogC.infoWithFlag(TAG, "notAddCardsView setOnAddCardsClickListener position= " + position, false);
                if (addCardClickListener != null) {
                    addCardClickListener.onAddCardClick(view, position);
                }
                ViewClickInstrumentation.clickOnView(view);
            });
            accessAddCardsElderViewHolder.getAccessAddCardsElderView().setOnItemClickListener((view) -> {
                LogC.infoWithFlag(TAG, "notAddCardsView setOnItemClickListener position= " + position, false);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
                ViewClickInstrumentation.clickOnView(view);
            });
        }
    }

    /**
     * Normal add-card view for types 26, 28 and 33, wired like the elder variant: the add control
     * reports to addCardClickListener and the body to itemClickListener.
     */
    public final void bindAccessAddCards(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccessAddCardsViewHolder) {
            AccessAddCardsViewHolder accessAddCardsViewHolder = (AccessAddCardsViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            accessAddCardsViewHolder.getAccessAddCardsView().setScreenStatus(screenStatus);
            accessAddCardsViewHolder.getAccessAddCardsView().setViewValue(cardViewBeanEx);
            // Order 33 is display-only here as well; the listener wiring below is skipped.
            if (33 == cardViewBeanEx.getOrder()) {
                return;
            }
            accessAddCardsViewHolder.getAccessAddCardsView().setOnAddCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "notAddCardsView setOnAddCardsClickListener position= " + position, false);
                    if (addCardClickListener != null) {
                        addCardClickListener.onAddCardClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            accessAddCardsViewHolder.getAccessAddCardsView().setOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "notAddCardsView setOnItemClickListener position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * The one-card body click reports to the item listener. Its button reports to the button
     * listener, or falls back to the add-card listener.
     */
    public final void bindOneCard(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OneCardViewHolder) {
            OneCardViewHolder oneCarViewHolder = (OneCardViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            oneCarViewHolder.getNewOneCardView().setScreenStatus(screenStatus);
            oneCarViewHolder.getNewOneCardView().setViewValue(cardViewBeanEx);
            oneCarViewHolder.getNewOneCardView().setOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initOneCardViewHolder onClick position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            oneCarViewHolder.getNewOneCardView().setOnItemButtonClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.info(TAG, "initOneCardViewHolder setOnAddCardsClickListener position= " + position);
                    if (itemButtonClickListener != null) {
                        itemButtonClickListener.onItemButtonClick(view, position);
                    } else if (addCardClickListener != null) {
                        addCardClickListener.onAddCardClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Before binding, this may rename the entry when CardGlUtil's check accepts its view bean. The
     * rename is written into the shared bean, so it persists in cardList.
     */
    public final void bindNotAddCards(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotAddCardsViewHolder) {
            NotAddCardsViewHolder notAddCardsViewHolder = (NotAddCardsViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            if (cardViewBeanEx != null) {
                CardViewBean cardViewBean = cardViewBeanEx.getViewBean();
                // A null view bean, or one the check rejects, keeps its existing name.
                if (cardViewBean != null && CardGlUtil.isHuaweiCardBean(cardViewBean)) {
                    String infoCardNum =
                            Router.getBaseHuaweiCardManager(context).getCardNumber(context, cardViewBean.getProductId(), "");
                    // The default title is read from resources on every bind.
                    String huaweiCardTitle = context.getResources().getString(R.string.huaweicard_title);
                    // 处理零钱卡
                    if (cardViewBean.getProductId() != null && cardViewBean.getProductId().startsWith("HuaweiCard_Lite")) {
                        // A product id starting with this prefix uses a fixed title literal
                        // instead of the resource string.
                        huaweiCardTitle = "零钱卡";
                    }
                    // With an empty number the name is left alone. For example, title "T" and
                    // number "1234" give the name "T-1234". Because the name is rebuilt from title
                    // and number rather than from the old name, repeated binds produce the same
                    // value.
                    if (!TextUtils.isEmpty(infoCardNum)) {
                        cardViewBeanEx.getViewBean().setCardName(huaweiCardTitle + "-" + infoCardNum);
                    }
                }
            }
            // Set before the value, like the other small views. If the entry is null, the null
            // still reaches setViewValue.
            notAddCardsViewHolder.getView().setScreenStatus(screenStatus);
            notAddCardsViewHolder.getView().setViewValue(cardViewBeanEx);
            notAddCardsViewHolder.getView().setOnAddCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "notAddCardsView setOnAddCardsClickListener position= " + position, false);
                    if (addCardClickListener != null) {
                        addCardClickListener.onAddCardClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            notAddCardsViewHolder.getView().setOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "notAddCardsView setOnItemClickListener position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Skips everything, including listener setup, when the view already holds this exact bean
     * object and alwaysRebind is false. This is safe for clicks because the listener reads the
     * adapter position when the click happens.
     */
    public final void bindNewCoupon(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewCouponViewHolder) {
            NewCouponViewHolder newCouponViewHolder = (NewCouponViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            CardViewBeanEx originalCardViewBeanEx = newCouponViewHolder.getNewCouponView().getCardViewBeanEx();
            // The check compares references, so an equal but newly created bean object still
            // causes a full rebind.
            if (!alwaysRebind && originalCardViewBeanEx != null && cardViewBeanEx != null
                    && cardViewBeanEx == originalCardViewBeanEx) {
                LogC.info(TAG, "initNewCouponViewHolder originalCardViewBeanEx is same");
                return;
            }
            newCouponViewHolder.getNewCouponView().setScreenStatus(screenStatus);
            newCouponViewHolder.getNewCouponView().setViewValue(cardViewBeanEx);
            // One listener serves the card and both of its buttons. It reports getAdapterPosition
            // at click time, which keeps the index current after moves; it can be NO_POSITION (-1)
            // while the holder is detached.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initNewCouponViewHolder onClick position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, newCouponViewHolder.getAdapterPosition());
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            };
            newCouponViewHolder.getNewCouponView().setOnCardsClickListener(listener);
            // getButton and useButton are view fields read directly, and they report through the
            // same item callback as the card body.
            newCouponViewHolder.getNewCouponView().getButton.setOnClickListener(listener);
            newCouponViewHolder.getNewCouponView().useButton.setOnClickListener(listener);
        }
    }

    /**
     * Same identity skip as the new coupon bind. The click reports the holder's current adapter
     * position rather than the captured one.
     */
    public final void bindCoupon(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponViewHolder) {
            CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            CardViewBeanEx originalCardViewBeanEx = couponViewHolder.getCouponSmallView().getCardViewBeanEx();
            if (!alwaysRebind && originalCardViewBeanEx != null && cardViewBeanEx != null
                    && cardViewBeanEx == originalCardViewBeanEx) {
                LogC.info(TAG, "initCouponViewHolder originalCardViewBeanEx is same");
                return;
            }
            couponViewHolder.getCouponSmallView().setScreenStatus(screenStatus);
            couponViewHolder.getCouponSmallView().setViewValue(cardViewBeanEx);
            couponViewHolder.getCouponSmallView().setOnCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initCouponViewHolder onClick position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, couponViewHolder.getAdapterPosition());
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Identity skip, then value and click wiring. The click reports the current adapter position.
     */
    public final void bindTickets(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TicketsViewHolder) {
            TicketsViewHolder ticketsViewHolder = (TicketsViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            CardViewBeanEx originalCardViewBeanEx = ticketsViewHolder.getTicketsSmallView().getCardViewBeanEx();
            if (!alwaysRebind && originalCardViewBeanEx != null && cardViewBeanEx != null
                    && cardViewBeanEx == originalCardViewBeanEx) {
                LogC.info(TAG, "initTicketsViewHolder originalCardViewBeanEx is same");
                return;
            }
            ticketsViewHolder.getTicketsSmallView().setScreenStatus(screenStatus);
            ticketsViewHolder.getTicketsSmallView().setViewValue(cardViewBeanEx);
            ticketsViewHolder.getTicketsSmallView().setOnCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initTicketsViewHolder onClick position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, ticketsViewHolder.getAdapterPosition());
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Identity skip as for coupons, but here the click reports the position captured at bind time,
     * not getAdapterPosition.
     */
    public final void bindInvoice(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InvoiceViewHolder) {
            InvoiceViewHolder invoiceViewHolder = (InvoiceViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            CardViewBeanEx originalCardViewBeanEx = invoiceViewHolder.getInvoiceSmallView().getCardViewBeanEx();
            if (!alwaysRebind && originalCardViewBeanEx != null && cardViewBeanEx != null
                    && cardViewBeanEx == originalCardViewBeanEx) {
                LogC.info(TAG, "initInvoiceViewHolder originalCardViewBeanEx is same");
                return;
            }
            invoiceViewHolder.getInvoiceSmallView().setScreenStatus(screenStatus);
            invoiceViewHolder.getInvoiceSmallView().setViewValue(cardViewBeanEx);
            invoiceViewHolder.getInvoiceSmallView().setOnCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initInvoiceViewHolder onClick position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    public final void bindIdCards(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IdCardsViewHolder) {
            IdCardsViewHolder idCardsViewHolder = (IdCardsViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            // Logs the entry's visibility flag before binding, so the eye state can be traced.
            LogC.info(TAG, "initIdCardsViewHolder, eye status:" + cardViewBeanEx.isVisible());
            idCardsViewHolder.getIdCardsView().setScreenStatus(screenStatus);
            idCardsViewHolder.getIdCardsView().setViewValue(cardViewBeanEx);
            idCardsViewHolder.getIdCardsView().setOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initIdCardsViewHolder setOnItemClickListener position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            // The eye toggle is reported through the add-card listener, not through a listener of
            // its own.
            idCardsViewHolder.getIdCardsView().setOnEyeClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initIdCardsViewHolder setOnEyeClickListener position= " + position,
                            false);
                    if (addCardClickListener != null) {
                        // The bean is stored as the view's tag, and the whole ID card view is
                        // passed instead of the clicked child, so the listener can read the bean
                        // back from the view. Nothing happens, not even the tag, when no add
                        // listener is set.
                        idCardsViewHolder.getIdCardsView().setTag(cardViewBeanEx);
                        addCardClickListener.onAddCardClick(idCardsViewHolder.getIdCardsView(), position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Binds types 10 and 32 only when the entry, its view bean and an orgData of type UniCardInfo
     * are all present. Otherwise it returns early, and the recycled view keeps its old content
     * with no new listeners.
     */
    public final void bindBankCards(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BankCardsViewHolder) {
            BankCardsViewHolder bankCardsViewHolder = (BankCardsViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
                LogC.infoWithFlag(TAG, "initBankCardsViewHolder setViewValue CardViewBeanEx is null", false);
                return;
            }
            Object obj = cardViewBeanEx.getViewBean().getOrgData();
            // Any orgData that is not UniCardInfo, null included, ends the bind without a log
            // line.
            if (obj == null || !(obj instanceof UniCardInfo)) {
                return;
            }
            bankCardsViewHolder.getBankCardsNewSmallView().setValue((UniCardInfo) obj, screenStatus);
            // The body, the button and the pay status area all report through itemClickListener
            // with the same position, so the listener has to tell them apart by the view it
            // receives.
            bankCardsViewHolder.getBankCardsNewSmallView().setOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initBankCardsViewHolder setOnItemClickListener position= " + position,
                            false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            bankCardsViewHolder.getBankCardsNewSmallView().setOnBtnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initBankCardsViewHolder setOnItemClickListener" + " position= "
                            + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            // The pay status click is the only bank card handler that writes no log line.
            bankCardsViewHolder.getBankCardsNewSmallView().setOnPayStatusClickListener((view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
                ViewClickInstrumentation.clickOnView(view);
            }));
        }
    }

    /**
     * Used for type 31. It fills the normal title view, then overwrites the count text with the
     * string resolved from MORE_RESOURCE_NAME. A click on the list link reports to the item
     * listener.
     */
    public final void bindMoreCardGroupTitle(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardGroupTitleViewHolder) {
            CardGroupTitleViewHolder moreCardGroupViewHolder = (CardGroupTitleViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            moreCardGroupViewHolder.getView().setViewValue(cardViewBeanEx);
            moreCardGroupViewHolder.getView()
                    .setGroupCardNumberText(context.getResources().getString(ResourceUtil.getStringId(context,
                            MORE_RESOURCE_NAME)));
            moreCardGroupViewHolder.getView().setOnCardsListClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initMoreCardGroupTitleHolder onClick position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Normal group title for type 1 when elderMode is off. The list link click reports the
     * captured position.
     */
    public final void bindCardGroupTitle(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardGroupTitleViewHolder) {
            CardGroupTitleViewHolder defaultCardViewHolder = (CardGroupTitleViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            defaultCardViewHolder.getView().setViewValue(cardViewBeanEx);
            defaultCardViewHolder.getView().setOnCardsListClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initCardGroupTitleHolder onClick position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Elder group title for type 1. It is bound only if the holder was also created under elder
     * mode.
     */
    public final void bindCardGroupTitleElder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardGroupTitleElderViewHolder) {
            CardGroupTitleElderViewHolder cardGroupTitleElderViewHolder = (CardGroupTitleElderViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            cardGroupTitleElderViewHolder.getCardGroupElderTitle().setViewValue(cardViewBeanEx);
            cardGroupTitleElderViewHolder.getCardGroupElderTitle().setOnCardsListClickListener((view) -> {
                LogC.infoWithFlag(TAG, "initCardGroupTitleElderHolder onClick position= " + position, false);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
                ViewClickInstrumentation.clickOnView(view);
            });
        }
    }

    /**
     * Add-card banner for type 3. The screen status is set first, the body click goes to the item
     * listener without logging, and the add control goes to the add-card listener.
     */
    public final void bindAddCardBanner(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddCardBannerViewHolder) {
            AddCardBannerViewHolder defaultCardViewHolder = (AddCardBannerViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            defaultCardViewHolder.getView().setScreenStatus(screenStatus);
            defaultCardViewHolder.getView().setViewValue(cardViewBeanEx);
            defaultCardViewHolder.getView().setOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            defaultCardViewHolder.getView().setOnAddCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "defaultAddCardView onClick position= " + position, false);
                    if (addCardClickListener != null) {
                        addCardClickListener.onAddCardClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * The footer only receives its bean; it registers no click listeners.
     */
    public final void bindFooter(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            footerViewHolder.getView().setValue(cardViewBeanEx);
        }
    }

    /**
     * Identity skip as for coupons. setValue then takes the bean and screen status together, and
     * the click reports the current adapter position.
     */
    public final void bindMembershipCards(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MembershipCardsViewHolder) {
            MembershipCardsViewHolder membershipCardsViewHolder = (MembershipCardsViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            CardViewBeanEx originalCardViewBeanEx = membershipCardsViewHolder.getView().getCardViewBeanEx();
            if (!alwaysRebind && originalCardViewBeanEx != null && cardViewBeanEx != null
                    && cardViewBeanEx == originalCardViewBeanEx) {
                LogC.info(TAG, "initMembershipCardsViewHolder originalCardViewBeanEx is same");
                return;
            }
            membershipCardsViewHolder.getView().setValue(cardViewBeanEx, screenStatus);
            membershipCardsViewHolder.getView().setOnCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initMembershipCardsViewHolder setOnItemClickListener position= "
                            + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, membershipCardsViewHolder.getAdapterPosition());
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * The union card view is wired like the add-card views, with the add control to
     * addCardClickListener and the body to itemClickListener, both using the captured position.
     */
    public final void bindUnionCards(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UnionCardsViewHolder) {
            UnionCardsViewHolder unionCardsViewHolder = (UnionCardsViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            unionCardsViewHolder.getUnionCardCardsView().setScreenStatus(screenStatus);
            unionCardsViewHolder.getUnionCardCardsView().setViewValue(cardViewBeanEx);
            unionCardsViewHolder.getUnionCardCardsView().setOnAddCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "UnionCardsView setOnAddCardsClickListener position= "
                            + position, false);
                    if (addCardClickListener != null) {
                        addCardClickListener.onAddCardClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            unionCardsViewHolder.getUnionCardCardsView().setOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "UnionCardsView setOnItemClickListener position= " + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * A single body click goes to the item listener. The screen status is passed together with the
     * value.
     */
    public final void bindAccessKeysCards(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccessKeysCardsViewHolder) {
            AccessKeysCardsViewHolder cardsViewHolder = (AccessKeysCardsViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            cardsViewHolder.getView().setValue(cardViewBeanEx, screenStatus);
            cardsViewHolder.getView().setOnCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initAccessKeysCardsViewHolder setOnItemClickListener" + " position= "
                            + position, false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });

        }
    }

    /**
     * Binds type 24, whose holder comes from createOtherViewHolder. The click log reuses the bank
     * card wording.
     */
    public final void bindPrivaTraCards(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PrivaTraCardsViewHolder) {
            PrivaTraCardsViewHolder bankCardsViewHolder = (PrivaTraCardsViewHolder) holder;
            CardViewBeanEx cardViewBeanEx = cardList.get(position);
            bankCardsViewHolder.getView().setValue(cardViewBeanEx, screenStatus);
            bankCardsViewHolder.getView().setOnCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG, "initBankCardsViewHolder setOnItemClickListener position= " + position,
                            false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });

        }
    }

    /**
     * An entry counts as the footer when its order is 100. A null entry is never a footer.
     */
    public final boolean isFooterCard(CardViewBeanEx cardViewBeanEx) {
        if (cardViewBeanEx != null && cardViewBeanEx.getOrder() == 100) {
            return true;
        }
        return false;
    }

    /**
     * The first loop runs on every input, in every country, and mutates the beans themselves. The
     * rest moves the footer only when the country check fails and there are at least two entries.
     */
    public final List<CardViewBeanEx> sortFooterData(List<CardViewBeanEx> inputList) {
        for (CardViewBeanEx cardViewBeanEx : inputList) {
            if (cardViewBeanEx == null) {
                continue;
            }
            // Only the first entry with order 1 and level 17 is marked expanded; the loop stops
            // there, so later matches keep their own flag.
            if (cardViewBeanEx.getOrder() == 1 && cardViewBeanEx.getLevel() == 17) {
                cardViewBeanEx.setExpanded(true);
                break;
            }
        }
        if (LicenseCommonUtil.isChinaCountry(context)) {
            LogC.infoWithFlag(TAG, "sortFooterData not oversea", false);
            // The caller's list object itself is returned, neither copied nor reordered, so later
            // changes by the caller show up in cardList.
            return inputList;
        }
        // Nothing to move for an empty or single-entry list, so it is returned as is.
        if (ListUtils.isEmpty(inputList) || inputList.size() <= 1) {
            LogC.infoWithFlag(TAG, "sortFooterData items size <=1", false);
            return inputList;
        }
        LogC.infoWithFlag(TAG, "sortFooterData start...", false);
        // Works on a copy, so the order of the caller's list is not changed.
        List<CardViewBeanEx> resultList = new ArrayList<>();
        resultList.addAll(inputList);
        CardViewBeanEx cardViewBeanExx = null;
        Iterator<CardViewBeanEx> iterator = resultList.iterator();
        // Stops at the first footer found. Any later footer entries stay where they are.
        while (true) {
            if (!iterator.hasNext())
                break;
            CardViewBeanEx cardViewBeanEx = iterator.next();
            if (isFooterCard(cardViewBeanEx)) {
                cardViewBeanExx = cardViewBeanEx;
                iterator.remove();
                break;
            }
        }
        // 将footer移到列表末尾
        if (cardViewBeanExx != null) {
            // For example, [title, footer, bank] becomes [title, bank, footer]. Without a footer
            // the copy comes back in the original order.
            resultList.add(cardViewBeanExx);
            LogC.infoWithFlag(TAG, "sortFooterData footer move to end...", false);
        }
        return resultList;
    }

    /**
     * Holder for a bare View, returned by createOtherViewHolder for orders that neither switch
     * recognises.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View view) {
            super(view);
        }
    }

    /**
     * Does not rebind anything. Handlers already registered read this field when a click happens,
     * so the new listener applies to visible views at once.
     */
    public void setOnAddCardClickListener(OnAddCardClickListener listener) {
        this.addCardClickListener = listener;
    }

    /**
     * Click handlers read this field at click time, so setting it after binding still takes effect
     * for views already shown.
     */
    public void setOnItemButtonClickListener(OnItemButtonClickListener listener) {
        this.itemButtonClickListener = listener;
    }

    /**
     * Replaces the listener that every item click handler reads at click time, including handlers
     * already bound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns the live list the adapter binds from, not a copy, so changes to it need a notify
     * call to show on screen.
     */
    public List<CardViewBeanEx> getCardList() {
        return cardList;
    }

}
