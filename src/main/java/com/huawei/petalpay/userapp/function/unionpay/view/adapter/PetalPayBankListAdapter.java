/*
 * Feeds a RecyclerView with supported banks: each row shows a logo, a name, an optional message
 * and a card-type hint, and can also show a first-letter index header. The constructor supplies
 * the context, the list and the letter-index flag, the setters change the message, filter and
 * callback, and setBankList refreshes the rows. On bind, bank details are filled first; then
 * bindLetterIndex uses getFirstLetter to compare each row's first letter with its neighbours and
 * picks header visibility and background shape. Clicks pass a double-click guard and reach
 * OnBankItemCallBack, and every click is reported to ReporterAspectJ through a join point built in
 * the static initializer.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Bank List Adapter
 */
public class PetalPayBankListAdapter extends RecyclerView.Adapter<PetalPayBankListAdapter.ViewHolder> {
    /**
     * Set only by the constructor; when false, every row hides its header and keeps whatever
     * background its layout gives it.
     */
    private boolean letterIndexEnabled;

    /**
     * Rows in display order. Grouping compares only neighbouring rows, so banks sharing a first
     * letter form one group only when they sit next to each other.
     */
    private List<PetalUnionPaySupportBank> bankList;

    private OnBankItemCallBack onBankItemCallBack;

    /**
     * Defaults to true; when false, no row shows a message even if the bank or customShowMsg
     * supplies one.
     */
    private boolean showMsgEnabled = true;

    /**
     * When non-empty, this text replaces each bank's own message on every row.
     */
    private String customShowMsg;

    private Context context;

    /**
     * Only its equality with "DE" matters: when equal, debit-only rows do not show the debit-only
     * hint.
     */
    private String cardTypeFilter;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Elder mode inflates a larger layout; the ViewHolder looks up the same view ids in either
        // layout.
        int layoutId = UITool.isElderMode() ? R.layout.petal_list_item_bank_elder :
                R.layout.petal_list_item_bank;
        View viewBankItemLayout = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        return new ViewHolder(viewBankItemLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null or empty list leaves the holder's content untouched, but the click listener is
        // still bound below.
        if (bankList != null && !bankList.isEmpty()) {
            PetalUnionPaySupportBank supportBank = bankList.get(position);
            if (supportBank != null) {
                bindBankInfo(supportBank, holder);
                if (letterIndexEnabled) {
                    bindLetterIndex(holder, position, supportBank);
                } else {
                    holder.wordView.setVisibility(View.GONE);
                }
            } else {
                LogPetalPay.info("PetalPayBankListAdapter", "getView,supportBank is null.", false);
            }
        }
        // Bound even when the bank at this position is null; onClickLayout reads the list again at
        // click time.
        bindClickListener(holder, position);
    }

    private void bindClickListener(ViewHolder holder, int position) {
        // The lambda captures the position at bind time, so a click resolves to whatever bank is
        // at that index when it happens.
        holder.bankLayout.setOnClickListener(v -> {
            onClickLayout(position, v);
            ViewClickInstrumentation.clickOnView(v);
        });
    }

    private void bindLetterIndex(@NonNull ViewHolder holder, int position,
        PetalUnionPaySupportBank supportBankItem) {
        // A row without a letter hides its header and is drawn standalone; the early return also
        // skips the elder-mode padding at the end.
        if (TextUtils.isEmpty(supportBankItem.getLetterName())) {
            LogPetalPay.error("PetalPayBankListAdapter", "getLetterName is empty", false);
            holder.wordView.setVisibility(View.GONE);
            setItemBackground(holder.bankLayout, 0);
            return;
        }
        holder.wordView.setVisibility(View.VISIBLE);
        // Only the first character is shown, which matches the first character that getFirstLetter
        // returns for the neighbours.
        String curLetter = SafeString.substring(supportBankItem.getLetterName(), 0, 1);
        holder.wordView.setText(curLetter);
        // 背景设置
        if (position != 0) {
            String prevLetter = getFirstLetter(position - 1);
            // Middle rows look at both neighbours; the last row can only look back.
            if (position < bankList.size() - 1) {
                String subsequentLetter = getFirstLetter(position + 1);
                // A letter different from the previous row starts a new group, so the header is
                // shown; the group is a top piece if the next row shares the letter, otherwise
                // standalone.
                if (!curLetter.equals(prevLetter)) {
                    holder.wordView.setVisibility(View.VISIBLE);
                    if (curLetter.equals(subsequentLetter)) {
                        setItemBackground(holder.bankLayout, 1);
                    } else {
                        setItemBackground(holder.bankLayout, 0);
                    }
                } else {
                    // Same letter as the previous row: the header is hidden, and the row is a
                    // middle piece if the next row continues the group, otherwise a bottom piece.
                    holder.wordView.setVisibility(View.GONE);
                    if (curLetter.equals(subsequentLetter)) {
                        setItemBackground(holder.bankLayout, 3);
                    } else {
                        setItemBackground(holder.bankLayout, 2);
                    }
                }
            } else {
                // On the last row, a new letter makes a standalone group and a repeated letter
                // ends the group as a bottom piece.
                if (!curLetter.equals(prevLetter)) {
                    holder.wordView.setVisibility(View.VISIBLE);
                    setItemBackground(holder.bankLayout, 0);

                } else {
                    holder.wordView.setVisibility(View.GONE);
                    setItemBackground(holder.bankLayout, 2);
                }
            }

        } else {
            // The first row always shows its header; it is standalone when it is the only row or
            // the next letter differs, including when the next row has no letter.
            holder.wordView.setVisibility(View.VISIBLE);
            if (bankList.size() == 1
                    || !curLetter.equals(getFirstLetter(position + 1))) {
                setItemBackground(holder.bankLayout, 0);
            } else {
                setItemBackground(holder.bankLayout, 1);
            }
        }
        // 适老改造选择框的上下间隙
        if (UITool.isElderMode()) {
            // Elder mode adds equal top and bottom padding to the selection area; only rows that
            // reach this point get it.
            int padding = UIUtil.getElderModeListItemMargin(context);
            holder.selectLayout.setPadding(0, padding, 0, padding);
        }
    }

    private void bindBankInfo(PetalUnionPaySupportBank supportBankItem, ViewHolder holder) {
        if (holder != null && supportBankItem != null) {
            // Every view is reset when bank info is missing, so a recycled holder does not keep
            // the previous bank's logo, name or hints.
            SupportBankBean supportBank = supportBankItem.getBankInfo();
            //防止supportBank为空
            if (supportBank == null) {
                LogPetalPay.error("PetalPayBankListAdapter", "bankInfo is null.", false);
                holder.bankLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.bank_default_logo));
                holder.bankNameView.setText("");
                holder.showMsgView.setVisibility(View.GONE);
                holder.minWidthHolder.setVisibility(View.GONE);
                holder.onlyOneTypeHint.setVisibility(View.GONE);
                return;
            }
            String logoUrl = supportBank.getLogoUrl();
            if (TextUtils.isEmpty(logoUrl)) {
                holder.bankLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.bank_default_logo));
                LogPetalPay.info("PetalPayBankListAdapter", "logoUrl is empty.", false);
            } else {
                // The loader is given the default logo drawable as its fallback resource.
                PetalPayGlideUtil.loadImage(context, logoUrl, holder.bankLogo, R.drawable.bank_default_logo);
            }
            // 设置支持的银行名称
            holder.bankNameView.setText(supportBank.getBankName());

            //showMsgEnabled为false 或者showMsg为空，则不显示showMsg
            String showMsg = TextUtils.isEmpty(this.customShowMsg) ? supportBankItem.getShowMsg() : this.customShowMsg;
            // A message shows only when some text exists, taken from customShowMsg first and then
            // the bank, and showMsgEnabled is true.
            boolean msgVisible = !TextUtils.isEmpty(showMsg) && this.showMsgEnabled;
            holder.showMsgView.setVisibility(msgVisible ? View.VISIBLE : View.GONE);
            // While the message is visible the placeholder is INVISIBLE, so it keeps its space in
            // the layout; otherwise it is GONE and takes none.
            holder.minWidthHolder.setVisibility(msgVisible ? View.INVISIBLE : View.GONE);
            if (msgVisible) {
                String showMessage = TextUtils.isEmpty(customShowMsg) ? supportBankItem.getShowMsg() : customShowMsg;
                holder.showMsgView.setText(showMessage);
            }
            // The credit-only hint is shown regardless of cardTypeFilter, and the return skips the
            // hiding step at the end.
            if ("CR".equals(supportBankItem.getCardType())) {
                // 当前只支持信用卡
                holder.onlyOneTypeHint.setText(R.string.petalpay_only_support_credit_card);
                holder.onlyOneTypeHint.setVisibility(View.VISIBLE);
                return;
            }
            // 当前只支持储蓄卡
            if ("DE".equals(supportBankItem.getCardType())
                    && !TextUtils.equals(cardTypeFilter, "DE")) {
                holder.onlyOneTypeHint.setText(R.string.petalpay_only_support_debit_card);
                holder.onlyOneTypeHint.setVisibility(View.VISIBLE);
                return;
            }
            // Any other card type hides the hint explicitly, so a recycled holder does not keep a
            // hint from an earlier bank.
            holder.onlyOneTypeHint.setVisibility(View.GONE);
        } else {
            LogPetalPay.error("PetalPayBankListAdapter", "setViewData,holder or info is null.", false);
        }
    }

    /**
     * Static join point describing the click method, built once when the class loads and used by
     * onClickLayout for each report.
     */
    private static JoinPoint.StaticPart clickPointcut;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the descriptor from the source file name, a method signature and a fixed position
     * value; it is run by the static block before any instance exists.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PetalPayBankListAdapter.java",
                PetalPayBankListAdapter.class);
        clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$setListener$0",
                "com.huawei.petalpay.userapp.function.unionpay.view.adapter.PetalPayBankListAdapter",
                "int:android.view.View", "position:v", "", "void"), 286);

    }

    /**
     * 列表单个项目被点击
     *
     * @param position 银行列表中被点击的位置
     * @param view 被点击的视图
     */
    private void onClickLayout(int position, View view) {
        // The join point is created before the guards, so the report in the finally block runs on
        // every click, even after an early return for a double click or an empty list.
        final JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, Conversions.intObject(position), view);
        try {
            // 防暴力点击
            if (onBankItemCallBack != null) {
                // Repeat taps on the same view id are dropped before the list is read.
                if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                    LogPetalPay.info("PetalPayBankListAdapter", "click isFastDoubleClick", false);
                    return;
                }

                if (bankList == null || bankList.isEmpty()) {
                    LogPetalPay.info("PetalPayBankListAdapter", "selectBank|mData is null or empty.", false);
                    return;
                }
                // The position captured at bind time indexes the current list; a null entry is
                // passed to the callback unchanged.
                PetalUnionPaySupportBank supportUser = bankList.get(position);
                onBankItemCallBack.onBankSelected(supportUser);
            }
        } finally {
            ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
        }
    }

    /**
     * 设置背景
     *
     * @param bankLayout 对应的布局
     * @param type 0 代表独立  1 代表上 2 代表下 3 代表中
     */
    private void setItemBackground(LinearLayout bankLayout, int type) {
        // Theme is read on every call, so rows bound after a theme change get the matching
        // drawable.
        boolean isDark = BaseActionBarUtil.getDarkTheme(context);
        if (type == 0) {
            bankLayout.setBackground(context.getResources().getDrawable(isDark ?
                                               R.drawable.petal_background_bankitem_dark_round :
                                               R.drawable.background_bankitem_round));
        } else if (type == 1) {
            bankLayout.setBackground(context.getResources().getDrawable(isDark ?
                                                R.drawable.petal_background_toptwo_dark_round :
                                                R.drawable.background_toptwo_round));
        } else if (type == 2) {
            bankLayout.setBackground(context.getResources().getDrawable(isDark ?
                                               R.drawable.petal_background_bottomtwo_dark_round :
                                               R.drawable.background_bottomtwo_round));
        } else {
            // Any type other than 0, 1 or 2, which includes the middle value 3, gets a flat fill
            // with no rounded corners, so middle rows join their group seamlessly.
            bankLayout.setBackgroundColor(context.getResources().getColor(isDark ? R.color.petal_color_gray_5 : R.color.white));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private HwTextView wordView;

        private LinearLayout bankLayout;

        private HwImageView bankLogo;

        private HwTextView bankNameView;

        private HwTextView showMsgView;

        private HwTextView onlyOneTypeHint;

        private View minWidthHolder;

        private ViewGroup selectLayout;

        public ViewHolder(@NonNull View itemView) {
            // Caches the row's child views once; bindLetterIndex and bindBankInfo reuse them on
            // every rebind.
            super(itemView);
            wordView = itemView.findViewById(R.id.bankitem_tv_word);
            bankLayout = itemView.findViewById(R.id.bankitem_bank_layout);
            bankLogo = itemView.findViewById(R.id.bankitem_bank_logo);
            bankNameView = itemView.findViewById(R.id.bankitem_bank_name);
            showMsgView = itemView.findViewById(R.id.bankitem_show_msg);
            onlyOneTypeHint = itemView.findViewById(R.id.only_support_one_type_hint);
            minWidthHolder = itemView.findViewById(R.id.show_msg_min_width_holder);
            selectLayout = itemView.findViewById(R.id.bankitem_select_layout);
        }
    }

    /**
     * Receives the bank at the clicked row after the double-click and empty-list checks pass.
     */
    public interface OnBankItemCallBack {
        /**
         * 被点击的银行列表信息
         *
         * @param supportBank 支持的银行列表信息
         */
        void onBankSelected(PetalUnionPaySupportBank supportBank);
    }

    public void setOnBankItemCallBack(OnBankItemCallBack onBankItemCallBack) {
        this.onBankItemCallBack = onBankItemCallBack;
    }

    public void setBankList(List<PetalUnionPaySupportBank> bankList) {
        // A null argument keeps the current list, but the adapter still notifies a full refresh.
        if (bankList != null) {
            this.bankList = bankList;
        }
        notifyDataSetChanged();
    }

    public void setCustomShowMsg(String customShowMsg) {
        this.customShowMsg = customShowMsg;
    }

    public void setCardTypeFilter(String filter) {
        this.cardTypeFilter = filter;
    }

    public void setShowMsgEnabled(boolean enabled) {
        this.showMsgEnabled = enabled;
    }

    /**
     * Bank List Adapter
     */
    public PetalPayBankListAdapter(Context context, List<PetalUnionPaySupportBank> bankList,
        boolean showFirstWord) {
        this.context = context;
        this.bankList = bankList;
        // The list is stored as given rather than copied, so the caller's later changes show up
        // after the next notify.
        this.letterIndexEnabled = showFirstWord;
    }

    @Override
    public int getItemCount() {
        // Counts the stored list directly; unlike onBindViewHolder, it does not check for null.
        return bankList.size();
    }

    /**
     * 获取首字母用来展示首字母索引
     *
     * @param position 首字母索引展示的位置
     * @return 首字母
     */
    public String getFirstLetter(int position) {
        // Returns "" for an empty list, an out-of-range position, a null bank or an empty letter
        // name. The empty string never equals a row's non-empty letter, so such neighbours always
        // count as a different group.
        if (CollectionUtil.isEmpty(bankList)) {
            return "";
        }
        if (position >= 0 && position <= bankList.size() - 1) {
            PetalUnionPaySupportBank bank = bankList.get(position);
            if (bank != null && !TextUtils.isEmpty(bank.getLetterName())) {
                return SafeString.substring(bank.getLetterName(), 0, 1);
            }
        }
        return "";
    }

}
