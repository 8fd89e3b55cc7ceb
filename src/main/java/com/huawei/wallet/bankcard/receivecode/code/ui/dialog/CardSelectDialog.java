/*
 * Builds a card picker dialog that cannot be cancelled by the user and lists cards in a
 * RecyclerView. setCardList ranks the items so that pickable cards come first and hands them to
 * the inner adapter. The adapter binds each item through CardItemHolder, which shows the issuer
 * logo and card name, taken from the cache or loaded by an async query. Tapping a pickable row
 * records its referenceId in selectedId, dismisses the dialog and reports the card to the
 * callback. The add-card and cancel views also dismiss the dialog before calling the callback. The
 * inner classes share the dialog's selectedId, callBack, adapter and dialog fields.
 */
package com.huawei.wallet.bankcard.receivecode.code.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.CardSelectItem;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.ui.holder.BaseHolder;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CardSelectDialog {
    public static final String TAG = "CardSelectDialog";

    /**
     * Vertical padding in dp that setDividerVisible applies to every row, top and bottom, while
     * elder mode is active.
     */
    public static final int PADDING_DP = 16;
    public Context context;
    public HwDialogInterface dialog;
    public RecyclerView cardListView;
    public TextView addCardView;
    public TextView negativeView;
    public HwTextView titleView;

    public CardSelectAdapter adapter;

    public CardSelectCallBack callBack;

    /**
     * Reference id of the card whose radio button is shown checked. bindData compares each row
     * against it, and selectCard overwrites it.
     */
    public String selectedId;

    public List<CardSelectItem> cards;

    /**
     * The value "receive_code" switches to the alternate dialog title. Null or any other value
     * keeps the default title.
     */
    public String scene;

    public CardSelectDialog(Activity activity) {
        context = activity;
        initDialog();
    }

    public CardSelectDialog(Activity activity, String scene) {
        context = activity;
        this.scene = scene;
        initDialog();
    }

    /**
     * Order matters here: createContentView assigns negativeView, addCardView and cardListView,
     * which setListeners and the layout manager need. Because the dialog is not cancelable, back
     * or outside taps do not close it; it closes only through the cancel view, the add-card view
     * or a card pick. The cast to Activity holds because both constructors take an Activity.
     */
    public final void initDialog() {
        dialog = WidgetBuilder.createDialog(context);
        View contentView = createContentView();
        dialog.setCustomContentView(contentView);
        dialog.setCancelable(false);
        setListeners();
        cardListView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CardSelectAdapter((Activity) context);
        cardListView.setAdapter(adapter);
    }

    public final View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_card_select_layout, null);
        titleView = contentView.findViewById(R.id.dialog_title);
        if (TextUtils.equals("receive_code", scene)) {
            titleView.setText(ResourceUtil.getStringByName("paychange_transfer_confirm_choose_bankcards"));
        } else {
            titleView.setText(R.string.bankcard_umps_qr_code_select_card);
        }
        cardListView = contentView.findViewById(R.id.dcsl_rv_list);
        addCardView = contentView.findViewById(R.id.dcsl_tv_add);
        // The add-card entry is always shown, however many cards are listed.
        addCardView.setVisibility(View.VISIBLE);
        negativeView = contentView.findViewById(R.id.dialog_negative);
        if (ElderModeUtil.isElderModeActive()) {
            negativeView.setBackground(context.getDrawable(R.drawable.text_click_link_selector_elder));
        } else {
            negativeView.setBackground(context.getDrawable(R.drawable.text_click_link_selector));
        }
        return contentView;
    }

    public final void setListeners() {
        // Cancel dismisses the dialog before calling onCancel, and the click is reported to
        // analytics after the callback returns.
        negativeView.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onCancel();
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        addCardView.setOnClickListener(view -> onAddCardClick(view));
    }

    public boolean isShowing() {
        // Returns false after dismiss(), because dismiss() drops the dialog reference.
        return dialog != null && dialog.isShowing();
    }

    /**
     * 消除对话框
     */
    public void dismiss() {
        // The null check makes repeated calls harmless.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A repeated click on the add view within the double-click window is still reported to
     * analytics but returns early, so onAddCard fires only once per burst. This path dismisses
     * without clearing the dialog reference.
     */
    @HAInstrumented
    public final void onAddCardClick(final View view) {
        LogC.info(TAG, "add card click");
        if (WalletDoubleClickUtil.isRepeatIntClick(R.id.dcsl_tv_add)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        dialog.dismiss();
        if (callBack != null) {
            callBack.onAddCard();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 将卡片按照选中的卡和未选中的卡重新组织
     * @param cards 原始列表
     * @return 重新组织后的列表
     */
    public final List<CardSelectItem> rankCardList(List<CardSelectItem> cards) {
        LogC.info(TAG, "rankCardList, listSize = " + cards.size());
        List<CardSelectItem> selectedList = new ArrayList<>();
        List<CardSelectItem> unSelectedList = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).isSelected()) {
                selectedList.add(cards.get(i));
            } else {
                unSelectedList.add(cards.get(i));
            }
        }
        selectedList.addAll(unSelectedList);
        return selectedList;
    }

    /**
     * onAddCard and onCancel run after the dialog has been dismissed, as does onCardSelected,
     * which reports the tapped item.
     */
    public interface CardSelectCallBack {
        void onAddCard();

        void onCancel();

        void onCardSelected(CardSelectItem cardSelectItem);
    }

    public void setCallBack(CardSelectCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 设置银行卡列表数据
     * @param cardList 银行卡列表数据
     */
    public void setCardList(List<CardSelectItem> cardList) {
        // A null list is ignored, so the adapter keeps whatever it was last given.
        if (cardList != null) {
            this.cards = rankCardList(cardList);
            adapter.setItems(cards);

        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * Rows read selectedId only when they are bound, so the id should be set before setCardList;
     * otherwise rows already bound are not redrawn.
     */
    public void setSelectedId(String id) {
        selectedId = id;
    }

    /**
     * Inner, non-static class, so its holders can reach the dialog's selectedId, callBack and
     * adapter.
     */
    public class CardSelectAdapter extends BaseRecycleViewAdapter<CardSelectItem> {

        /**
         * 构造函数
         *
         * @param activity activity
         */
        public CardSelectAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public BaseHolder createHolder(ViewGroup parent, int viewType) {
            return new CardItemHolder(getActivity(), parent);
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (holder instanceof CardItemHolder) {
                ((CardItemHolder) holder).setDividerVisible(position != items.size() - 1);
            }
        }
    }

    public class CardItemHolder extends BaseHolder<CardSelectItem> {
        public ImageView logoView;
        public TextView cardNameView;
        public TextView descView;
        public RadioButton selectButton;
        public LinearLayout contentView;
        public View dividerView;
        public RelativeLayout layoutView;
        /**
         * The card this holder was last bound to. Async issuer results are checked against it
         * because a recycled holder may be rebound to another card before the query returns.
         */
        private BaseCardInfo boundCardInfo;

        /**
         * 构造函数
         *
         * @param activity activity
         * @param parent   parent viewgroup
         */
        public CardItemHolder(Activity activity, ViewGroup parent) {
            super(activity, R.layout.item_card_select_layout, parent);
        }

        @Override
        public void initView() {
            logoView = findViewById(R.id.icsl_iv_logo);
            cardNameView = findViewById(R.id.icsl_tv_card_name);
            descView = findViewById(R.id.icsl_tv_desc);
            selectButton = findViewById(R.id.icsl_rb_select);
            contentView = findViewById(R.id.icsl_ll_content);
            dividerView = findViewById(R.id.line_divider);
            layoutView = findViewById(R.id.item_layout);
        }

        @Override
        public void bindData(CardSelectItem cardSelectItem) {
            // If any view or the item is null, binding stops and the row keeps what it showed
            // before.
            if (Util.hasNullArgument(descView, logoView, cardNameView, selectButton, cardSelectItem, contentView)) {
                LogC.e(TAG, " refreshUI view is null");
                return;
            }
            BaseCardInfo cardInfo = cardSelectItem.getCardInfo();
            boundCardInfo = cardInfo;
            IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(context)
                .getIssuerInfo(cardInfo.getBankIssuerId());
            // On a cache miss, the name is drawn at once without issuer data and redrawn when the
            // query returns; on a hit, it is drawn directly.
            if (issuerInfo == null) {
                LogC.info(TAG, " issuerInfoItem is null");
                initCardName(null, cardInfo);
                // 卡片名称如果触发获取后台，采用异步赋值，其他场景同步赋值
                Router.getCardInfoManager(context).queryBankIssuerInfo(cardInfo.getBankIssuerId(),
                    (issuerStatus, issuer) -> onIssuerInfoLoaded(cardInfo, issuerStatus, issuer));
            } else {
                initCardName(issuerInfo, cardInfo);
            }
            // The check mark depends only on selectedId, while isSelected on the item decides
            // whether the row can be picked. Each branch resets alpha, listeners and enabled
            // state, because holders are reused between cards.
            boolean isSelected = TextUtils.equals(cardSelectItem.getCardInfo().getReferenceId(), selectedId);
            selectButton.setChecked(isSelected);
            if (cardSelectItem.isSelected()) {
                selectButton.setClickable(true);
                selectButton.setEnabled(true);
                descView.setVisibility(View.GONE);
                descView.setAlpha(1F);
                cardNameView.setAlpha(1F);
                contentView.setOnClickListener(view -> onRootLayoutClick(cardSelectItem, view));
                selectButton.setOnClickListener(view -> onSelectButtonClick(cardSelectItem, view));
            } else {
                descView.setText(cardSelectItem.getLabel());
                descView.setVisibility(View.VISIBLE);
                descView.setAlpha(0.6F);
                cardNameView.setAlpha(0.6F);
                contentView.setOnClickListener(null);
                selectButton.setOnClickListener(null);
                selectButton.setClickable(false);
                selectButton.setEnabled(false);
            }
        }

        public final void onIssuerInfoLoaded(BaseCardInfo cardInfo, int issuerResultCode,
            BankIssuerInfo bankIssuerInfo) {
            // The query's result arguments are not used; the cache is read again, and if it still
            // misses, the name is redrawn without a logo.
            IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context)
                .getIssuerInfo(cardInfo.getBankIssuerId());
            if (descView != null) {
                // post queues the update on the view's UI thread, whatever thread the query
                // callback arrives on.
                descView.post(() -> {
                    postInitCardName(issuerInfoItem, cardInfo);
                });
            }
        }

        public final void postInitCardName(IssuerInfoItem issuerInfo, BaseCardInfo cardInfo) {
            // This is a reference comparison: if the holder now shows a different card, the late
            // result is dropped.
            if (cardInfo != boundCardInfo) {
                return;
            }
            initCardName(issuerInfo, cardInfo);
        }

        public final void initCardName(IssuerInfoItem issuerInfo, BaseCardInfo cardInfo) {
            // The logo is loaded only when issuer data is known; without it, the logo view is left
            // as it is.
            if (issuerInfo != null) {
                LogC.info(TAG, "initCardName issuerInfoItem not null");
                WalletImageRequest imageRequest = new WalletImageRequest(
                        "CardSelectDialog_initCardName_icsl_iv_logo", context, logoView)
                        .setUrl(issuerInfo.getLogoUrl());
                WalletImageLoader.load(imageRequest);
            }
            if (cardNameView == null) {
                return;
            }
            // The title is built by ScanPayCodeUtil from the card and the issuer data, which may
            // be null here.
            cardNameView.setText(ScanPayCodeUtil.getCardTitle(context, cardInfo, issuerInfo));
        }

        @HAInstrumented
        public final void onSelectButtonClick(final CardSelectItem cardSelectItem, final View view) {
            LogC.info(TAG, "selectRB onclick");
            selectCard(cardSelectItem);
            ViewClickInstrumentation.clickOnView(view);
        }

        @HAInstrumented
        public final void onRootLayoutClick(final CardSelectItem cardSelectItem, final View view) {
            LogC.info(TAG, "rootLayout onclick");
            selectCard(cardSelectItem);
            ViewClickInstrumentation.clickOnView(view);
        }

        /**
         * Steps, in order: record the new selectedId, dismiss the dialog, check this row, rebind
         * every row so the previously checked one clears, then notify the callback.
         */
        public final void selectCard(CardSelectItem cardSelectItem) {
            selectedId = cardSelectItem.getCardInfo().getReferenceId();
            dialog.dismiss();
            if (selectButton != null) {
                selectButton.setChecked(true);
            }
            adapter.notifyDataSetChanged();
            if (callBack != null) {
                callBack.onCardSelected(cardSelectItem);
            }
        }

        public void setDividerVisible(boolean visible) {
            // In elder mode, 16 dp is converted to pixels and set as top and bottom padding;
            // otherwise the padding is left untouched. The divider is shown or hidden only when
            // its view exists.
            if (layoutView != null && ElderModeUtil.isElderModeActive()) {
                layoutView.setPadding(0, UiUtil.dpToPx(context, PADDING_DP), 0,
                        UiUtil.dpToPx(context, PADDING_DP));
            }
            if (dividerView == null) {
                return;
            }
            dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
