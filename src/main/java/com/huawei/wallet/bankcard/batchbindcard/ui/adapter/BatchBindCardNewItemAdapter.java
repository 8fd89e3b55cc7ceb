/*
 * Drives a RecyclerView of UniCardInfo cards for batch binding. Items whose ext type is 1 or 2 get
 * a selectable card holder, and every other item gets a notice row whose add button is hidden.
 * Selection lives in checkedStates, keyed by adapter position. setData seeds checkedStates,
 * binding reads it to tick each box, and onCheckBoxClicked updates it while holding the number of
 * ticked positions to canSelectCardNum. Card holders are inner classes, so they read the adapter's
 * agreements, context and activity, and setData should run before binding so the limit and
 * agreements are in place.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.ui.holder.BatchCardBaseHolder;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.server.response.model.BankAgreement;
import com.huawei.wallet.bankcard.utils.ProtocolUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.ui.cardpackage.view.BankCardsNewSmallView;
import com.huawei.wallet.ui.holder.BaseHolder;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchBindCardNewItemAdapter extends BaseRecycleViewAdapter<UniCardInfo> {
    /**
     * An item with this ext type is mapped to view type 100 in getItemViewType, so createHolder
     * gives it the notice row.
     */
    public static final int EXT_TYPE_ADD_CARD = 3;

    public static final int VIEW_TYPE_CARD = 1;

    public static final int VIEW_TYPE_CARD_ALT = 2;

    public static final String TAG = "BatchBindCardNewItemAda";

    public Context context;

    public BatchBindCardItemAdapter.ItemViewClickListener itemViewClickListener;

    /**
     * Used only to show the agreement dialog, and get() may return null once the activity is gone.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Upper bound on how many positions may hold state 1 at once. It is compared with == in
     * onCheckBoxClicked.
     */
    public int canSelectCardNum;

    /**
     * Maps a position to 1 for ticked or 2 for explicitly unticked. A missing key is shown as
     * unticked. Keys are positions, not card identities.
     */
    public Map<Integer, Integer> checkedStates = new HashMap<>();

    public List<BankAgreement> agreements;

    public BatchBindCardNewItemAdapter(Activity act) {
        super(act);
        activityRef = new WeakReference<>(act);
        // String lookups, inflation and toasts in this adapter use this application context rather
        // than the activity.
        context = act.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (holder instanceof BankCardNewSelectHolder) {
            UniCardInfo cardInfo = items.get(position);
            ((BankCardNewSelectHolder) holder).bind(cardInfo, position);
        } else if (holder instanceof LocalViewHolder) {
            LocalViewHolder addCardViewHolder = (LocalViewHolder) holder;
            // 隐藏“添加”按钮
            addCardViewHolder.getAddButton().setVisibility(View.GONE);

            // LocalViewHolder.bind does nothing, so the notice text is filled in here.
            addCardViewHolder.descText.setText(context.getString(R.string.bankcard_not_support_batch_add));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no items, type 0 is returned, which createHolder treats as a notice row.
        if (ListUtils.isEmpty(items)) {
            return 0;
        }
        UniCardInfo info = items.get(position);
        // Example: ext type 3 gives 100, and ext types 1 or 2 pass through unchanged and select
        // the card holder. Any other value also passes through and ends up as a notice row.
        return info.getExtType() == EXT_TYPE_ADD_CARD ? 100 : info.getExtType();
    }

    @Override
    public BatchCardBaseHolder createHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 share one holder. The listener must already be set when holders are
        // created, because it is copied into each one here.
        if (viewType == VIEW_TYPE_CARD || viewType == VIEW_TYPE_CARD_ALT) {
            BankCardNewSelectHolder cardNewSelectHolder = new BankCardNewSelectHolder(getActivity());
            cardNewSelectHolder.setItemClickListener(itemViewClickListener);
            return cardNewSelectHolder;
        }
        // Both layouts must contain not_added_batch_add and not_added_bank_desc, because
        // onBindViewHolder uses those views unconditionally.
        boolean currentElderModeStatus = ElderModeUtil.isElderModeActive();
        View itemView = null;
        if (currentElderModeStatus) {
            itemView = LayoutInflater.from(context).inflate(R.layout.add_bank_notify_elder, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.add_bank_notify, parent, false);
        }
        return new LocalViewHolder(getActivity(), itemView);
    }

    public final void onCheckBoxClicked(CompoundButton view, boolean isCheck, int position) {
        LogC.info(TAG, "onCheckBoxClicked isCheck = " + isCheck + " position = " + position);
        //判断是否超过可选数量限制
        if (isCheck && (this.checkedStates.get(position) == null
            || this.checkedStates.get(position) != 1)) {
            // The limit is checked only when ticking a position not already recorded as 1, so
            // re-ticking a ticked position is never refused. Example: canSelectCardNum is 3,
            // positions 0, 1 and 2 hold 1, and the user ticks position 4. The count reaches 3, so
            // a toast is shown, the box is unticked and the method returns before the listener or
            // the map is touched.
            int count = 0;
            for (Map.Entry<Integer, Integer> key : this.checkedStates.entrySet()) {
                if (key != null && key.getValue() == 1) {
                    count++;
                }
            }
            if (count == this.canSelectCardNum) {

                // 达到卡片数量限制
                ToastManager.show(context,
                    context.getString(R.string.bankcard_unionpay_quick_bind_reach_card_limit_toast));
                view.setChecked(false);
                return;
            }
        }

        // The listener is told before the new state is recorded, so during the callback
        // checkedStates still holds the old value.
        if (this.itemViewClickListener != null) {
            itemViewClickListener.onItemViewClick(view.getId(), position, Boolean.valueOf(isCheck));
        }

        // Unticking stores 2 rather than removing the key, so the position then reads as
        // explicitly unticked.
        int checkState = isCheck ? 1 : 2;
        this.checkedStates.put(position, checkState);
    }

    /**
     * Marks positions 0 to canSelectCardNum-1 as ticked, so the first cards start preselected up
     * to the limit. Example: a limit of 2 puts {0:1, 1:1}. Existing entries are not cleared.
     */
    public void setData(List<UniCardInfo> bankCards, int canSelectCardNum, List<BankAgreement> agreements) {
        setItems(bankCards);
        this.canSelectCardNum = canSelectCardNum;
        for (int i = 0; i < canSelectCardNum; i++) {
            this.checkedStates.put(i, 1);
        }
        this.agreements = agreements;
        LogC.info(TAG, "setData canSelectCardNum " + canSelectCardNum);
    }

    public void setItemViewClickListener(BatchBindCardItemAdapter.ItemViewClickListener itemOnItemViewClickListener) {
        this.itemViewClickListener = itemOnItemViewClickListener;
    }

    /**
     * A generic callback that receives a view id, a position and a payload.
     */
    public interface ItemViewClickListener<T> {
        void onItemViewClick(int id, int position, T t);
    }

    /**
     * A static holder for the notice row. It only looks up its two views, and the adapter sets
     * their contents directly.
     */
    public static class LocalViewHolder extends BatchCardBaseHolder<UniCardInfo> {
        public TextView addButton;

        public TextView descText;

        public LocalViewHolder(Activity activity, @NonNull View itemView) {
            super(activity, itemView);
            this.addButton = itemView.findViewById(R.id.not_added_batch_add);
            this.descText = itemView.findViewById(R.id.not_added_bank_desc);
        }

        @Override
        public void initView() {

        }

        @Override
        public void bind(UniCardInfo unicardInfo, int position) {
        }

        public TextView getAddButton() {
            return addButton;
        }

        public void setAddButton(TextView addButton) {
            this.addButton = addButton;
        }
    }

    /**
     * Non-static so it can read the adapter's checkedStates, agreements, context and activityRef.
     */
    public class BankCardNewSelectHolder extends BatchCardBaseHolder<UniCardInfo> {

        public BankCardsNewSmallView cardView;

        public TextView agreementText;

        public BankCardNewSelectHolder(Activity activity) {
            // The item view is created in code on the application context rather than inflated,
            // and the agreement TextView is found inside it.
            super(activity, new BankCardsNewSmallView(activity.getApplicationContext()));
            this.cardView = (BankCardsNewSmallView) this.itemView;
            this.cardView.setBankCardsSmallViewMode(2);
            this.agreementText = cardView.findViewById(R.id.tv_agreement);
        }

        @Override
        public void initView() {

        }

        /**
         * Looks for a matching agreement only when the card has a QR token binding and agreements
         * is non-empty. The card attribute is "2" for type 2 and "1" otherwise. Example: a type-2
         * card from issuer X matches the first agreement with issuer id X and attribute "2".
         * Returns null when nothing matches.
         */
        public final BankAgreement findAgreement(UniCardInfo cardInfo) {
            if (ConvergenceUtil.hasQrTokenBindCard(cardInfo.getWalletCardId()) && !ListUtils.isEmpty(agreements)) {
                String cardAttr = cardInfo.getType() == 2 ? "2" : "1";
                for (BankAgreement agreement : agreements) {
                    if (TextUtils.equals(agreement.getIssuerId(), cardInfo.getBankIssuerID()) && TextUtils.equals(
                        agreement.getCardAttr(), cardAttr)) {
                        return agreement;
                    }
                }
            }
            return null;
        }

        @HAInstrumented
        public final void onCheckedChanged(int position, CompoundButton checkBox, boolean isChecked) {
            onCheckBoxClicked(checkBox, isChecked, position);
            ViewClickInstrumentation.clickOnView(checkBox);
        }

        public final void onAgreementClick(BankAgreement agreement, String url) {
            // Drops rapid repeated taps so the dialog is not opened twice.
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            ProtocolUtil.showAgreementDialogOnUi(activityRef.get(), agreement.getAgreements());
        }

        @Override
        public void bind(UniCardInfo unicardInfo, int position) {
            // Without a listener no checkbox handler is attached, so ticks are neither limited nor
            // recorded. The lambda captures the position from this bind, and the next bind
            // replaces it.
            if (itemClickListener != null) {
                this.cardView.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(position, buttonView, isChecked));
            }

            this.cardView.setValue(unicardInfo,
                BatchCardUtil.getScreenStatus(BatchBindCardNewItemAdapter.this.context));
            // 按记录的选中状态设置勾选框
            if (checkedStates.get(position) != null
                && checkedStates.get(position) == 1) {
                // The box is restored from the recorded state because recycled views keep whatever
                // state they were last given.
                this.cardView.setCheckBox(true);
            } else {
                this.cardView.setCheckBox(false);
            }

            // 判断是否需要展示协议文案
            BankAgreement agreement = findAgreement(unicardInfo);
            // The agreement line is hidden when there is no match so that a recycled view does not
            // show a previous card's agreement.
            if (agreement != null) {
                agreementText.setVisibility(View.VISIBLE);
                bindAgreementText(agreement);
            } else {
                agreementText.setVisibility(View.GONE);
            }
        }

        /**
         * Puts the agreement text into a string template found by name, then bolds and colours
         * that text and makes it tappable so a tap opens the agreement dialog.
         */
        public final void bindAgreementText(BankAgreement agreement) {
            String text = agreement.getText();
            String formatText = context.getString(
                ResourceUtil.getStringId(BatchBindCardNewItemAdapter.this.context, "m_ac_blank_card_read_notice"),
                text);
            SpannableString spannableString = new SpannableString(formatText);
            SpanUtil.setBoldSpans(spannableString, text);
            SpanUtil.TextClickListener textClickListener = (selectedText) -> onAgreementClick(agreement, selectedText);
            SpanUtil.setClickSpans(spannableString,
                BatchBindCardNewItemAdapter.this.context.getResources().getColor(R.color.wallet_revision_theme_color),
                textClickListener, text);
            // A movement method is needed for the click span to receive touches.
            agreementText.setMovementMethod(LocalLinkMovementMethod.getInstance());
            agreementText.setText(spannableString);
        }
    }
}
