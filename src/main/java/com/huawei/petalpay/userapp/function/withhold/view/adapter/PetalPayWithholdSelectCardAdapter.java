/*
 * Builds the rows of a RecyclerView list where the user picks a withholding payment card, and can
 * insert one extra guide-tips row at selectedPosition. onBindViewHolder maps each adapter position
 * back to a SupportPaymentType, skipping the tips row, then calls setViewData and setListener.
 * setViewData runs its steps in a fixed order: it computes the shared cardTypeName and cardTypeTip
 * fields, fills in bank data for union-pay rows, then sets logo, name, checked state and
 * availability, and finally the union tips. A click on the row, the radio button or the union tips
 * text passes the payment type to the OnSelectCardCallBack, unless the click is filtered out as a
 * double click.
 */
package com.huawei.petalpay.userapp.function.withhold.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.withhold.been.SupportPaymentType;
import com.huawei.petalpay.userapp.function.withhold.common.WithholdIdentifyHuaWeiCardUtil;
import com.huawei.petalpay.userapp.function.withhold.view.dialog.WithholdPaymentDialog;
import com.huawei.petalpay.usercommon.base.bean.BankCardSampleInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.manager.BankCardSampleManager;
import com.huawei.petalpay.usercommon.base.manager.CardSampleCallback;
import com.huawei.petalpay.usercommon.base.manager.CommonParamUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * 银行卡选择列表适配器
 */
public class PetalPayWithholdSelectCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and read by onCreateViewHolder: 0 is a card row,
     * 1 is the guide-tips row.
     */
    private static final int ITEM_VIEW_TYPE_CARD_INFO = 0;
    private static final int ITEM_VIEW_TYPE_UNION_TIPS = 1;
    private List<SupportPaymentType> paymentTypes;
    private Activity activity;
    /**
     * Compared by bindCheckedState with both the card number and the bank code of each row, so
     * either value can mark a row as checked.
     */
    private String selectedCardNo;
    /**
     * Per-row scratch values. setViewData writes them before bindCardName (which reads
     * cardTypeName) and bindAvailableState (which reads cardTypeTip), so they hold the labels of
     * the row being bound at that moment.
     */
    private String cardTypeName;
    private String cardTypeTip;
    private WithholdPaymentDialog.OnSelectCardCallBack selectCardCallBack;
    /**
     * -1 means there is no tips row. Any other value is the adapter position where the tips row
     * appears, and it adds one to the item count.
     */
    private int selectedPosition = -1;
    /**
     * The types list must not be null, because getItemCount calls size() on it without a check.
     */
    public PetalPayWithholdSelectCardAdapter(Activity context, List<SupportPaymentType> types, String cardNo,
            WithholdPaymentDialog.OnSelectCardCallBack callBack) {
        activity = context;
        paymentTypes = types;
        selectedCardNo = cardNo;
        selectCardCallBack = callBack;
    }

    /**
     * Changes the item count and the position mapping but does not notify the adapter, so the
     * caller must refresh the list afterwards.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


    /**
     * A null list is ignored and the old list stays in place. No notify is sent here either.
     */
    public void setPaymentTypes(List<SupportPaymentType> dataList) {
        if (dataList != null) {
            paymentTypes = dataList;
        }
    }

    @Override
    public int getItemCount() {
        // When a tips row is shown, the count is one more than the data size, for example 3 cards
        // give 4 rows.
        if (selectedPosition == -1) {
            return paymentTypes.size();
        } else {
            return paymentTypes.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the single position equal to selectedPosition gets the tips type. Every other
        // position, and every position when it is -1, is a card row.
        int type = ITEM_VIEW_TYPE_CARD_INFO;
        if (selectedPosition == -1) {
            type = ITEM_VIEW_TYPE_CARD_INFO;
        } else if (selectedPosition == position) {
            type = ITEM_VIEW_TYPE_UNION_TIPS;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Tips rows fall through this check and bind nothing, because GuideTipsViewHolder holds no
        // views.
        if (holder.getItemViewType() == ITEM_VIEW_TYPE_CARD_INFO && !CollectionUtil.isEmpty(
            paymentTypes)) {
            ViewHolder viewHolder = (ViewHolder) holder;
            SupportPaymentType paymentType = new SupportPaymentType();
            // Rows before the tips row use their own index, and rows after it shift back by one.
            // For example, with selectedPosition 2, position 3 reads paymentTypes.get(2).
            if (selectedPosition == -1 || position < selectedPosition) {
                paymentType = paymentTypes.get(position);
            } else {
                // 有间隔行，将position减一
                paymentType = paymentTypes.get(position - 1);
            }
            if (paymentType != null) {
                setViewData(paymentType, viewHolder, position);
                setListener(viewHolder, paymentType);
            } else {
                LogPetalPay.warn("PetalPayWithholdAdapter", "getView,supportPaymentType is null.",
                    false);
            }
            // Runs for every card row, even when the payment type was null and nothing else was
            // bound.
            adaptElderMode(viewHolder);
        }

    }

    // 长辈模式下调整卡片上下间距
    private void adaptElderMode(ViewHolder viewHolder) {
        // Outside elder mode the margins from the layout are left as they are.
        if (!UITool.isElderMode()) {
            return;
        }
        // The cast requires the parent of card_relativeLayout in withhold_select_card_layout to be
        // a LinearLayout. The sp_8 dimension is applied as equal top and bottom margins.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) viewHolder.card_relativeLayout.getLayoutParams();
        int margin = activity.getResources().getDimensionPixelOffset(com.huawei.petalpay.usercommon.R.dimen.sp_8);
        layoutParams.setMargins(0, margin, 0, margin);
        viewHolder.card_relativeLayout.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any viewType other than the tips type falls back to a card row.
        if (viewType == ITEM_VIEW_TYPE_UNION_TIPS) {
            View view = LayoutInflater.from(
                    activity).inflate(R.layout.withhold_select_card_union_guide_tips_layout,
                    parent, false);
            viewHolder = new GuideTipsViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.withhold_select_card_layout, parent, false);
            viewHolder = new ViewHolder(view);
        }

        return viewHolder;
    }

    private void setViewData(SupportPaymentType supportPaymentType, ViewHolder supportcardViewHolder,
            final int index) {
        if (supportPaymentType == null || supportcardViewHolder == null) {
            LogPetalPay.warn("PetalPayWithholdAdapter",
                    "setViewData,holder or info is null.",
                    false);
            return;
        }
        // 支付方式名称为：主银行卡（后四位；
        cardTypeName = PetalPayCardUtil.getCardTypeLabel(activity, supportPaymentType.getCardType());
        cardTypeTip =  PetalPayCardUtil.getCardTypeLabelShort(activity,
                supportPaymentType.getCardType());
        // 如果是银联卡绑定时，要替换银行名称和logo
        updateUnionBankInfo(supportPaymentType, supportcardViewHolder);
        loadCardLogo(supportPaymentType, supportcardViewHolder);
        bindCardName(supportPaymentType, supportcardViewHolder);
        bindCheckedState(supportPaymentType, supportcardViewHolder);
        bindAvailableState(supportPaymentType, supportcardViewHolder);
        // Runs after bindCardName, so for the balance bank code the balance string replaces the
        // card name that was just set.
        if (TextUtils.equals(supportPaymentType.getBankCode(), "888888")) {
            supportcardViewHolder.nameText.setText(activity.getResources().getString(R.string.petalpay_account_balance));
        }
        //银联卡三个状态
        bindUnionTips(supportPaymentType, supportcardViewHolder);
    }

    private void bindUnionTips(SupportPaymentType supportPaymentType, ViewHolder supportcardViewHolder) {
        // Unavailable rows keep the state set by bindAvailableState: radio and tips hidden, alpha
        // 0.5.
        if (!TextUtils.equals(supportPaymentType.getIsAvailable(),
                "true")) {
            return;
        }
        //不是银联卡，显示点击支付
        if (supportPaymentType.getUnionPayCardInfo() == null) {
            bindSelectState(supportcardViewHolder, true, false);
            return;
        }
        String cardTips = supportPaymentType.getUnionPayCardInfo().getBindCardType();

        if (cardTips == null) {
            bindSelectState(supportcardViewHolder, true, false);
            return;
        }
        // There are three outcomes. A missing union info or bind type shows the radio. The value
        // "NOT_SUPPORT_ALL" hides both the radio and the tips and dims the row. Any other bind
        // type shows the tips text in place of the radio.
        boolean isReject = "NOT_SUPPORT_ALL".equals(cardTips);
        bindSelectState(supportcardViewHolder, false, isReject);
    }

    private void updateUnionBankInfo(SupportPaymentType supportPaymentType, ViewHolder viewHolder) {
        // 如果是绑定银联卡，从sp中取银行名称和logo
        if (TextUtils.equals("UNION_PAY_BIND", supportPaymentType.getCardTag())) {
            viewHolder.unionLogoImage.setVisibility(View.VISIBLE);
            List<SupportBankBean> bankList = CommonParamUtil.getBankListFromSp(activity);
            if (!CollectionUtil.isEmpty(bankList)) {
                // Takes the first bank in the stored list whose code matches and copies its name
                // and logo URL into the row's data. Null entries are skipped, and with no match
                // the original values stay.
                for (SupportBankBean supportBankBean : bankList) {
                    if (supportBankBean == null) {
                        continue;
                    }
                    if (TextUtils.equals(supportPaymentType.getBankCode(),
                            supportBankBean.getBankCode())) {
                        supportPaymentType.setBankName(supportBankBean.getBankName());
                        supportPaymentType.setLogoUrl(supportBankBean.getLogoUrl());
                        break;
                    }
                }
            }
        } else {
            viewHolder.unionLogoImage.setVisibility(View.GONE);
        }
    }

    /**
     * 加载银行logo
     * 1.如果是华为卡，通过卡面接口获取logo；
     * 2.如果bankCode为888888，则为账户余额，使用余额默认图；
     * 3.其他使用银行默认图加载logo。
     * */
    private void loadCardLogo(SupportPaymentType supportPaymentType, ViewHolder supportcardViewHolder) {
        // The tag records which payment type this ImageView is currently showing, so the
        // asynchronous card-sample result can tell whether the holder has since been rebound to
        // another row.
        supportcardViewHolder.logoImage.setTag(R.id.withhold_select_card_logo, supportPaymentType);
        if (WithholdIdentifyHuaWeiCardUtil.isHuaWeiCard(supportPaymentType)) {
            // This branch loads the image asynchronously. The other two branches load the image
            // right away with the balance or bank default placeholder.
            BankCardSampleManager.getInstance().queryCardSample(activity,
                    "HUAWEI_CARD", new CardSampleCallback() {
                        @Override
                        public void onResult(BankCardSampleInfo cardSample) {
                            // 切到主线程去处理
                            UIUtil.runOnUIThread(() -> {
                                // The reference comparison drops results for a recycled holder, so
                                // a late response cannot paint another row's logo.
                                if (supportcardViewHolder.logoImage.getTag(R.id.withhold_select_card_logo)
                                        != supportPaymentType) {
                                    return;
                                }
                                if (cardSample == null) {
                                    LogPetalPay.warn("PetalPayWithholdAdapter",
                                            "cardSample is null",
                                            false);
                                    // Without a card sample, the code falls back to the row's own
                                    // logo URL with the bank default placeholder.
                                    PetalPayGlideUtil.loadImage(activity, supportPaymentType.getLogoUrl(),
                                            supportcardViewHolder.logoImage, R.drawable.bank_default_logo);
                                    return;
                                }
                                String cardLogo = cardSample.getCardLogo();
                                PetalPayGlideUtil.loadImage(activity, cardLogo, supportcardViewHolder.logoImage, R.drawable.bank_default_logo);
                            });
                        }

                        @Override
                        public void onFailed() {
                            LogPetalPay.error("PetalPayWithholdAdapter", "queryCardSample failed", false);
                            UIUtil.runOnUIThread(() -> {
                                if (supportcardViewHolder.logoImage.getTag(R.id.withhold_select_card_logo)
                                        != supportPaymentType) {
                                    return;
                                }
                                // On failure it uses the same fallback as a null sample, and is
                                // guarded by the same tag check.
                                PetalPayGlideUtil.loadImage(activity, supportPaymentType.getLogoUrl(),
                                        supportcardViewHolder.logoImage, R.drawable.bank_default_logo);
                            });
                        }
                    });
        } else if (TextUtils.equals(supportPaymentType.getBankCode(),
                "888888")) {
            PetalPayGlideUtil.loadImage(activity,
                    supportPaymentType.getLogoUrl(),
                    supportcardViewHolder.logoImage,
                    R.drawable.balance_default_logo);
        } else {
            PetalPayGlideUtil.loadImage(activity,
                    supportPaymentType.getLogoUrl(),
                    supportcardViewHolder.logoImage,
                    R.drawable.bank_default_logo);
        }
    }

    private void bindCardName(SupportPaymentType supportPaymentType, ViewHolder supportcardViewHolder) {
        if (TextUtils.isEmpty(supportPaymentType.getCardNo())) {
            return;
        }
        // Shows only the last four characters. For example, "6222021234" gives "1234", while a
        // number shorter than four characters, such as "12", is shown whole.
        String backCard = "";
        int size = supportPaymentType.getCardNo().length();
        final int showLength = 4;
        if (size >= showLength) {
            backCard = SafeString.substring(supportPaymentType.getCardNo(), size - showLength);
        } else {
            backCard = supportPaymentType.getCardNo();
        }
        if (WithholdIdentifyHuaWeiCardUtil.isHuaWeiCard(supportPaymentType)) {
            supportcardViewHolder.nameText.setText(
                    activity.getResources().getString(R.string.petalpay_withhold_huawei_card_name,
                            supportPaymentType.getBankName(), backCard));
        } else {
            // 银行名称可能为null，显示时需要判null
            if (supportPaymentType.getBankName() == null) {
                // Without this, string concatenation would print the text "null" in front of the
                // card type label.
                supportPaymentType.setBankName("");
            }
            String content =
                    supportPaymentType.getBankName() + cardTypeName + "  (" + backCard
                            + ")";
            supportcardViewHolder.nameText.setText(content);
        }
    }

    private void bindCheckedState(SupportPaymentType supportPaymentType, ViewHolder supportcardViewHolder) {
        // With no selected card number, every row is unchecked and there is nothing to match
        // against.
        if (TextUtils.isEmpty(selectedCardNo)) {
            LogPetalPay.warn("PetalPayWithholdAdapter", "mCardNo is empty", false);
            supportcardViewHolder.selectButton.setChecked(false);
            return;
        }
        // 自动选中选中项
        if (TextUtils.equals(selectedCardNo, supportPaymentType.getCardNo())
                || TextUtils.equals(selectedCardNo, supportPaymentType.getBankCode())) {
            LogPetalPay.info("PetalPayWithholdAdapter",
                    "selectCardBtn.setChecked is true",
                    false);
            supportcardViewHolder.selectButton.setChecked(true);
        } else {
            supportcardViewHolder.selectButton.setChecked(false);
        }
    }

    private void bindAvailableState(SupportPaymentType supportPaymentType, ViewHolder supportcardViewHolder) {
        // Only the exact string "true" counts as available. Any other value, including null, takes
        // the disabled branch.
        if (TextUtils.equals(supportPaymentType.getIsAvailable(), "true")) {
            supportcardViewHolder.descText.setVisibility(View.GONE);
            supportcardViewHolder.card_relativeLayout.setEnabled(true);
            supportcardViewHolder.selectButton.setVisibility(View.VISIBLE);
            supportcardViewHolder.unionTipsText.setVisibility(View.GONE);
        } else {
            supportcardViewHolder.descText.setVisibility(View.VISIBLE);
            supportcardViewHolder.descText.setText(activity.getResources().getString(
                    R.string.petalpay_withhold_no_support_payment1, cardTypeTip));
            // The balance bank code replaces the generic "not supported" text with its own
            // message.
            if (TextUtils.equals(supportPaymentType.getBankCode(),
                            "888888")) {
                supportcardViewHolder.descText.setText(
                        activity.getResources().getString(R.string.petalpay_withhold_no_support_payment));
            }
            supportcardViewHolder.selectButton.setVisibility(View.GONE);
            supportcardViewHolder.unionTipsText.setVisibility(View.GONE);
            supportcardViewHolder.card_relativeLayout.setEnabled(false);
            supportcardViewHolder.card_relativeLayout.setAlpha(0.5F);
        }
    }

    /**
     * All three click targets lead to the same selection callback, so tapping the row, the radio
     * or the union tips selects the same payment type.
     */
    private void setListener(final ViewHolder supportcard_viewHolder, final SupportPaymentType supportPaymentType) {
        supportcard_viewHolder.card_layout.setOnClickListener(v -> {
            onLayoutClick(supportPaymentType, v);
            ViewClickInstrumentation.clickOnView(v);
        });
        supportcard_viewHolder.selectButton.setOnClickListener(v -> {
            onRadioClick(supportPaymentType, v);
            ViewClickInstrumentation.clickOnView(v);
        });
        supportcard_viewHolder.unionTipsText.setOnClickListener(v -> {
            onUnionTipsClick(supportPaymentType, v);
            ViewClickInstrumentation.clickOnView(v);
        });
    }

    private void onLayoutClick(SupportPaymentType supportPaymentType, View v) {
        // The double-click check is keyed by the clicked view's id, so a fast second tap on the
        // same view is only logged.
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.info("PetalPayWithholdAdapter",
                    "click isFastDoubleClick",
                    false);
        } else {
            if (selectCardCallBack != null) {
                selectCardCallBack.onPaymentTypeSelected(supportPaymentType);
            }
        }
    }

    private void onRadioClick(SupportPaymentType supportPaymentType, View v) {
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.info("PetalPayWithholdAdapter",
                    "click isFastDoubleClick",
                    false);
        } else {
            if (selectCardCallBack != null) {
                selectCardCallBack.onPaymentTypeSelected(supportPaymentType);
            }
        }
    }

    private void onUnionTipsClick(SupportPaymentType supportPaymentType, View view) {
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPetalPay.info("PetalPayWithholdAdapter",
                    "click isFastDoubleClick",
                    false);
        } else {
            if (selectCardCallBack != null) {
                selectCardCallBack.onPaymentTypeSelected(supportPaymentType);
            }
        }
    }
    /**
     * Visibility table: when isShowSelect is true, only the radio is shown at alpha 1. When it is
     * false and isReject is false, only the tips text is shown at alpha 1. When it is false and
     * isReject is true, both are hidden at alpha 0.5.
     */
    private void bindSelectState(ViewHolder supportcardViewHolder, boolean isShowSelect, boolean isReject) {
        int selectVisibility = View.GONE;
        if (isShowSelect) {
            selectVisibility = View.VISIBLE;
        }
        supportcardViewHolder.selectButton.setVisibility(selectVisibility);
        int unionVisibility = View.GONE;
        if (!isShowSelect && !isReject) {
            unionVisibility = View.VISIBLE;
        }
        supportcardViewHolder.unionTipsText.setVisibility(unionVisibility);
        float alpha = 1.0F;
        if (!isShowSelect && isReject) {
            alpha = 0.5F;
        }
        supportcardViewHolder.card_relativeLayout.setAlpha(alpha);
    }

    /**
     * Holder for the guide-tips row. It only wraps the inflated view and is never bound with data.
     */
    public static class GuideTipsViewHolder extends RecyclerView.ViewHolder {
        public GuideTipsViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout card_layout;// 第一部分布局
        private HwImageView logoImage;// LOGO
        private HwTextView nameText;// 标题
        private HwTextView descText;// 描述
        private HwRadioButton selectButton;// 是否选中
        private View diver;
        private HwImageView unionLogoImage;// 银联标记logo
        private HwTextView unionTipsText;// 银联卡提示
        private RelativeLayout card_relativeLayout;// 第二部分布局

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            card_relativeLayout = itemView.findViewById(R.id.withhold_select_card_rela);
            card_layout = itemView.findViewById(R.id.withhold_select_card_li_layout);
            logoImage = itemView.findViewById(R.id.withhold_select_card_logo);
            nameText = itemView.findViewById(R.id.withhold_select_card_name);
            descText = itemView.findViewById(R.id.withhold_select_card_desc);
            selectButton = itemView.findViewById(R.id.withhold_select_card_btn);
            diver = itemView.findViewById(R.id.withhold_line_view);
            unionLogoImage = itemView.findViewById(R.id.petalpay_union_logo);
            unionTipsText = itemView.findViewById(R.id.withhold_select_union_card_tips);
        }
    }
}
