/*
 * Feeds a RecyclerView of cards where every row uses one view type fixed at construction. The type
 * picks a small bank card, an add-cards entry or a membership card view, and the first two also
 * have an elder variant. getItemViewType hands that stored type to onCreateViewHolder, which
 * builds the matching holder. onBindViewHolder routes by the same stored type to a bind method
 * that checks the holder class and position, fills the view from the list entry and wires click
 * callbacks. elderStyle and screenStatus are shared state read at creation and bind time, and each
 * click callback skips null listeners before notifying the click instrumentation.
 */
package com.huawei.wallet.ui.cardpackage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.AccessAddCardsElderViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.AccessAddCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.BankCardsElderViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.BankCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.MembershipSmallCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.view.AccessAddCardsElderView;
import com.huawei.wallet.ui.cardpackage.view.AccessAddCardsView;
import com.huawei.wallet.ui.cardpackage.view.BankCardsElderSmallView;
import com.huawei.wallet.ui.cardpackage.view.BankCardsNewSmallView;
import com.huawei.wallet.ui.cardpackage.view.MembershipSmallCardsView;

import java.util.List;

public class OverseasCardPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Built from a fixed prefix plus the simple class name, and used by every log call here,
     * including those inside the anonymous click listeners.
     */
    public static final String TAG = "CARD_PACKAGE_" + OverseasCardPackageAdapter.class.getSimpleName();
    public Context context;
    public List<CardViewBean> cardList;
    public OnItemClickListener itemClickListener;
    public OnAddCardClickListener addCardClickListener;
    public OnItemButtonClickListener itemButtonClickListener;
    // Every item in this adapter shares the same view type.
    public int viewType;
    /**
     * Chooses the elder holder and view classes for types 0 and 5, both when creating and when
     * binding; types 7 and 10 ignore it.
     */
    public boolean elderStyle = false;
    /**
     * Passed unchanged to every bound card view; its values are not interpreted in this adapter.
     */
    public int screenStatus = 0;

    /**
     * Only the non-elder bank card's button calls this.
     */
    public interface OnItemButtonClickListener {
        void onItemButtonClick(View v, int position);
    }

    /**
     * Receives taps on the add-cards control of type 5 rows, elder or not.
     */
    public interface OnAddCardClickListener {
        void onAddCardClick(View v, int position);
    }

    public interface OnItemClickClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives row taps from every card kind, and also the button tap of the elder bank card.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Keeps the given list by reference, so later changes to that list show on the next bind; a
     * null list yields zero items.
     */
    public OverseasCardPackageAdapter(Context context, List<CardViewBean> cardList, int viewType) {
        this.context = context;
        this.cardList = cardList;
        this.viewType = viewType;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType parameter is whatever getItemViewType returned, which is always the field.
        // For example, type 5 with elderStyle true gives an AccessAddCardsElderViewHolder, type 10
        // gives a MembershipSmallCardsViewHolder whatever the style, and type 3 gives an
        // EmptyHolder around a bare View.
        switch (viewType) {
            case 0:
                if (elderStyle) {
                    return new BankCardsElderViewHolder(new BankCardsElderSmallView(context));
                }
                return new BankCardsViewHolder(new BankCardsNewSmallView(context));
            case 5:
                if (elderStyle) {
                    return new AccessAddCardsElderViewHolder(new AccessAddCardsElderView(context));
                }
                return new AccessAddCardsViewHolder(new AccessAddCardsView(context));
            case 7:
            case 10:
                return new MembershipSmallCardsViewHolder(new MembershipSmallCardsView(context));
            default:
                // Unknown types still get a holder because this method must return a non-null one;
                // its plain View has nothing to bind.
                return new EmptyHolder(new View(context));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Routes on the field rather than on the holder's class. Each bind method re-checks the
        // class with instanceof, so a holder built under a different elderStyle is left as it was.
        switch (this.viewType) {
            case 0:
                if (elderStyle) {
                    bindBankCardsElderHolder(viewHolder, position);
                    return;
                } else {
                    bindBankCardsHolder(viewHolder, position);
                    return;
                }
            case 5:
                if (elderStyle) {
                    bindAccessAddCardsElderHolder(viewHolder, position);
                    return;
                } else {
                    bindAccessAddCardsHolder(viewHolder, position);
                    return;
                }
            case 7:
            case 10:
                bindMembershipSmallCardsHolder(viewHolder, position);
                return;
            default:
                // Types that got an EmptyHolder are only logged here.
                LogC.m(TAG, "onBindViewHolder itemViewType = " + this.viewType, false);
                return;
        }
    }

    /**
     * Binds only when the position lies inside the list. The list is non-null whenever
     * RecyclerView calls this, because getItemCount reports 0 for a null list. A null entry, or
     * one whose getOrgData is not a UniCardInfo, leaves the view unchanged, including any
     * listeners from an earlier bind.
     */
    public final void bindBankCardsElderHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if ((viewHolder instanceof BankCardsElderViewHolder) && !this.cardList.isEmpty() && position >= 0 && position < this.cardList.size()) {
            BankCardsElderViewHolder bankCardsViewHolder = (BankCardsElderViewHolder) viewHolder;
            CardViewBean cardViewBean = this.cardList.get(position);
            if (cardViewBean == null) {
                LogC.m(TAG, "initBankCardsElderViewHolder cardViewBean is null", false);
                return;
            }
            Object cardInfo = cardViewBean.getOrgData();
            if (cardInfo != null && (cardInfo instanceof UniCardInfo)) {
                bankCardsViewHolder.getBankCardsElderSmallView().setValue((UniCardInfo) cardInfo, this.screenStatus);
                // The listeners capture the position at bind time, so they report the index from
                // the last bind, not the holder's current adapter position.
                bankCardsViewHolder.getBankCardsElderSmallView().setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        LogC.m(OverseasCardPackageAdapter.TAG, "initBankCardsElderViewHolder setOnItemClickListener position= " + position, false);
                        if (OverseasCardPackageAdapter.this.itemClickListener != null) {
                            OverseasCardPackageAdapter.this.itemClickListener.onItemClick(view, position);
                        }
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
                // The button on the elder card reports through itemClickListener, so the caller
                // sees it as a row tap.
                bankCardsViewHolder.getBankCardsElderSmallView().setOnBtnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        LogC.m(OverseasCardPackageAdapter.TAG, "initBankCardsElderViewHolder setOnBtnClickListener position= " + position, false);
                        if (OverseasCardPackageAdapter.this.itemClickListener != null) {
                            OverseasCardPackageAdapter.this.itemClickListener.onItemClick(view, position);
                        }
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
            }
        }
    }

    /**
     * Same guards as the elder variant, but fills a BankCardsNewSmallView, and its button tap
     * prefers itemButtonClickListener.
     */
    private void bindBankCardsHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if ((viewHolder instanceof BankCardsViewHolder) && !this.cardList.isEmpty() && position >= 0 && position < this.cardList.size()) {
            BankCardsViewHolder bankCardsViewHolder = (BankCardsViewHolder) viewHolder;
            CardViewBean cardViewBean = this.cardList.get(position);
            if (cardViewBean == null) {
                LogC.m(TAG, "initBankCardsViewHolder cardViewBean is null", false);
                return;
            }
            Object cardInfo = cardViewBean.getOrgData();
            if (cardInfo != null && (cardInfo instanceof UniCardInfo)) {
                bankCardsViewHolder.getBankCardsNewSmallView().setValue((UniCardInfo) cardInfo, this.screenStatus);
                bankCardsViewHolder.getBankCardsNewSmallView().setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        LogC.m(OverseasCardPackageAdapter.TAG, "initBankCardsViewHolder setOnItemClickListener position= " + position, false);
                        if (OverseasCardPackageAdapter.this.itemClickListener != null) {
                            OverseasCardPackageAdapter.this.itemClickListener.onItemClick(view, position);
                        }
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
                bankCardsViewHolder.getBankCardsNewSmallView().setOnBtnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        LogC.m(OverseasCardPackageAdapter.TAG, "initBankCardsViewHolder setOnBtnClickListener position= " + position, false);
                        // Falls back to the item click listener when no button listener is set.
                        if (OverseasCardPackageAdapter.this.itemButtonClickListener != null) {
                            OverseasCardPackageAdapter.this.itemButtonClickListener.onItemButtonClick(view, position);
                        } else if (OverseasCardPackageAdapter.this.itemClickListener != null) {
                            OverseasCardPackageAdapter.this.itemClickListener.onItemClick(view, position);
                        }
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
            }
        }
    }

    /**
     * Wraps the entry in a CardViewBeanEx. The card name becomes the description, the sub name
     * becomes the card code, and a new CardBean carries the entry's default flag. Screen status is
     * then set on the view before the wrapped values.
     */
    private void bindAccessAddCardsElderHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if ((viewHolder instanceof AccessAddCardsElderViewHolder) && !this.cardList.isEmpty() && position >= 0 && position < this.cardList.size()) {
            AccessAddCardsElderViewHolder accessAddCardsViewHolder = (AccessAddCardsElderViewHolder) viewHolder;
            CardViewBean cardViewBean = this.cardList.get(position);
            CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
            cardViewBeanEx.setDescription(cardViewBean.getCardName());
            cardViewBeanEx.setCardCode(cardViewBean.getCardSubName());
            cardViewBeanEx.setViewBean(cardViewBean);
            CardBean cardBean = new CardBean(0);
            cardBean.setDefault(cardViewBean.isDefault());
            cardViewBeanEx.setCardBean(cardBean);
            accessAddCardsViewHolder.getAccessAddCardsElderView().setScreenStatus(this.screenStatus);
            accessAddCardsViewHolder.getAccessAddCardsElderView().setViewValue(cardViewBeanEx);
            // Two separate callbacks: the add-cards control goes to addCardClickListener, and a
            // tap elsewhere on the row goes to itemClickListener. Each callback does nothing but
            // log and instrument when its listener is null.
            accessAddCardsViewHolder.getAccessAddCardsElderView().setOnAddCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.m(OverseasCardPackageAdapter.TAG, "initAccessAddCardsElderViewHolder setOnAddCardsClickListener position= " + position, false);
                    if (OverseasCardPackageAdapter.this.addCardClickListener != null) {
                        OverseasCardPackageAdapter.this.addCardClickListener.onAddCardClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            accessAddCardsViewHolder.getAccessAddCardsElderView().setOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.m(OverseasCardPackageAdapter.TAG, "initAccessAddCardsElderViewHolder setOnItemClickListener position= " + position, false);
                    if (OverseasCardPackageAdapter.this.itemClickListener != null) {
                        OverseasCardPackageAdapter.this.itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Builds the same CardViewBeanEx as the elder binder and wires the same two callbacks, but
     * targets AccessAddCardsView.
     */
    private void bindAccessAddCardsHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if ((viewHolder instanceof AccessAddCardsViewHolder) && !this.cardList.isEmpty() && position >= 0 && position < this.cardList.size()) {
            AccessAddCardsViewHolder accessAddCardsViewHolder = (AccessAddCardsViewHolder) viewHolder;
            CardViewBean cardViewBean = this.cardList.get(position);
            CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
            cardViewBeanEx.setDescription(cardViewBean.getCardName());
            cardViewBeanEx.setCardCode(cardViewBean.getCardSubName());
            cardViewBeanEx.setViewBean(cardViewBean);
            CardBean cardBean = new CardBean(0);
            cardBean.setDefault(cardViewBean.isDefault());
            cardViewBeanEx.setCardBean(cardBean);
            accessAddCardsViewHolder.getAccessAddCardsView().setScreenStatus(this.screenStatus);
            accessAddCardsViewHolder.getAccessAddCardsView().setViewValue(cardViewBeanEx);
            accessAddCardsViewHolder.getAccessAddCardsView().setOnAddCardsClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.m(OverseasCardPackageAdapter.TAG, "initAccessAddCardsViewHolder setOnAddCardsClickListener position= " + position, false);
                    if (OverseasCardPackageAdapter.this.addCardClickListener != null) {
                        OverseasCardPackageAdapter.this.addCardClickListener.onAddCardClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            accessAddCardsViewHolder.getAccessAddCardsView().setOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.m(OverseasCardPackageAdapter.TAG, "initAccessAddCardsViewHolder setOnItemClickListener position= " + position, false);
                    if (OverseasCardPackageAdapter.this.itemClickListener != null) {
                        OverseasCardPackageAdapter.this.itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Membership rows wrap the entry without a description, code or CardBean, and offer only a row
     * tap.
     */
    private void bindMembershipSmallCardsHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if ((viewHolder instanceof MembershipSmallCardsViewHolder) && !this.cardList.isEmpty() && position >= 0 && position < this.cardList.size()) {
            MembershipSmallCardsViewHolder membershipSmallCardsViewHolder = (MembershipSmallCardsViewHolder) viewHolder;
            CardViewBean cardViewBean = this.cardList.get(position);
            CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
            cardViewBeanEx.setViewBean(cardViewBean);
            membershipSmallCardsViewHolder.getMembershipSmallCardsView().setScreenStatus(this.screenStatus);
            membershipSmallCardsViewHolder.getMembershipSmallCardsView().setViewValue(cardViewBeanEx);
            membershipSmallCardsViewHolder.getMembershipSmallCardsView().setOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.m(OverseasCardPackageAdapter.TAG, "initMembershipSmallCardsViewHolder setOnItemClickListener position= " + position, false);
                    if (OverseasCardPackageAdapter.this.itemClickListener != null) {
                        OverseasCardPackageAdapter.this.itemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls the binders for it.
        if (this.cardList == null) {
            return 0;
        }
        return this.cardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, which is what keeps onCreateViewHolder and
        // onBindViewHolder in agreement.
        return this.viewType;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when entries before it are added
        // or removed.
        return (long) position;
    }

    public List<CardViewBean> getCardList() {
        return this.cardList;
    }

    /**
     * Swaps in the new list reference and redraws every row; passing null shows no rows.
     */
    public void setData(List<CardViewBean> cardList) {
        LogC.m(TAG, "setData", false);
        this.cardList = cardList;
        notifyDataSetChanged();
    }

    /**
     * Placeholder holder for unknown view types; no bind method touches it.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Does not notify the adapter. Holders keep the class they were created with, so a style
     * change shows only on holders created afterwards, and binding a holder of the other style
     * leaves it unchanged.
     */
    public void setElderStyle(boolean isElder) {
        this.elderStyle = isElder;
    }

    /**
     * No notify call here either; the new value reaches views only on their next bind.
     */
    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    /**
     * The listener fields are read when a click happens, not at bind time, so replacing a listener
     * also applies to rows already bound.
     */
    public void setOnAddCardClickListener(OnAddCardClickListener addCardClickListener) {
        this.addCardClickListener = addCardClickListener;
    }

    /**
     * Setting this to null makes the non-elder bank card button fall back to the item listener.
     */
    public void setOnItemButtonClickListener(OnItemButtonClickListener itemButtonClickListener) {
        this.itemButtonClickListener = itemButtonClickListener;
    }

    /**
     * Also receives the elder bank card button taps, besides row taps from every card kind.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
