/*
 * Binds a RecyclerView list of AccountDetail cards. Each row shows a logo, a background, the bank
 * name, the card type, the last digits of the masked number and optional guidance tips.
 * onBindViewHolder tags each row with its account, then either queries BankCardSampleManager for a
 * card sample or loads the bank logo through PetalPayGlideUtil. The logo load's callback derives
 * the row background from the logo bitmap. Sample results are posted to the UI thread and dropped
 * once the row's tag no longer matches, because rows are recycled. Row clicks reach the
 * OnCardItemCallBack set through setOnCardItemCallBack after a double-click filter.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.api.bean.UnionPayCardInfo;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.BankCardSampleInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.manager.BankCardSampleManager;
import com.huawei.petalpay.usercommon.base.manager.CardSampleCallback;
import com.huawei.petalpay.usercommon.base.util.AccountDetailUtil;
import com.huawei.petalpay.usercommon.base.util.UiViewUtils;
import com.huawei.petalpay.usercommon.function.security.util.AccessibilityUtil;
import com.huawei.petalpay.usercommon.ui.widget.PetalPayMarqueeTextView;
import com.huawei.petalpay.usercommon.ui.widget.RoundedImageView;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * function: card list
 *
 */
public class PetalPayCardListAdapter extends RecyclerView.Adapter<PetalPayCardListAdapter.ViewHolder> {
    private List<AccountDetail> accounts;
    private boolean enabled = true;
    private OnCardItemCallBack callback;
    private Context context;
    /**
     * Set by markDirty.
     */
    private boolean dirty = false;
    /**
     * When true, onCreateViewHolder inflates the dialog row layout in place of the standard or
     * elder-mode layout.
     */
    private boolean useDialogLayout = false;

    public PetalPayCardListAdapter(Context context, List<AccountDetail> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    /**
     * 标记为脏
     */
    public void markDirty() {
        this.dirty = true;
    }

    private void applyDefaultBackground(ViewHolder holder) {
        // A result of 0 means no resource id, so the row falls back to the default card list
        // background.
        int colorId = UiViewUtils.convertColorKey2Bkg("red");
        holder.bgLayout.setBackgroundResource(colorId == 0 ? R.drawable.petal_pay_cardlist_default_bkg : colorId);
    }

    private void bindCardSample(AccountDetail cardData, ViewHolder viewHolder) {
        // The callback captures the account and holder of this bind. Its result can arrive after
        // the row has been recycled for another account.
        CardSampleCallback cardSampleCallback = new CardSampleCallback() {
            private void bindDetail(AccountDetail cardData, ViewHolder viewHolder) {
                // Compares by reference with the tag set in onBindViewHolder. If the row now shows
                // another account, the stale result is dropped. Otherwise a failed sample query
                // falls back to the bank logo path.
                if (viewHolder.itemView.getTag() != cardData) {
                    return;
                }
                bindBankLogo(cardData, viewHolder);
            }

            private void bindSample(BankCardSampleInfo cardSample, AccountDetail cardData, ViewHolder viewHolder) {
                if (viewHolder.itemView.getTag() != cardData) {
                    return;
                }
                // A null sample takes the same bank logo fallback as a failed query.
                if (cardSample == null) {
                    LogPetalPay.info(PetalPayCardListAdapter.class.getSimpleName(), "cardSample is null", false);
                    bindBankLogo(cardData, viewHolder);
                    return;
                }
                // The watermark is hidden because the sample banner fills the background.
                // INVISIBLE keeps its layout space.
                viewHolder.waterMark.setVisibility(View.INVISIBLE);
                String cardLogo = cardSample.getCardLogo();
                PetalPayGlideUtil.loadImage(context, cardLogo,
                    viewHolder.bankIcon, R.drawable.bank_default_logo);

                String newBanner = cardSample.getCardNewBanner();
                // The banner is loaded onto the background layout with the default background as
                // placeholder and no completion callback.
                PetalPayGlideUtil.loadImage(context, newBanner,
                    viewHolder.bgLayout, R.drawable.petal_pay_cardlist_default_bkg, null);
            }

            @Override
            public void onFailed() {
                LogPetalPay.info(PetalPayCardListAdapter.class.getSimpleName(), "queryCardSample failed", false);
                // Both callbacks post to the UI thread before touching views, so the manager may
                // report on any thread.
                UIUtil.runOnUIThread(() -> bindDetail(cardData, viewHolder));
            }

            @Override
            public void onResult(BankCardSampleInfo cardSample) {
                UIUtil.runOnUIThread(() -> bindSample(cardSample, cardData, viewHolder));
            }
        };
        // The query uses the same fixed key for every card that reaches this path, so all such
        // rows get the same sample.
        BankCardSampleManager.getInstance().queryCardSample(context, "HUAWEI_CARD", cardSampleCallback);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (useDialogLayout) {
            v = LayoutInflater.from(context).inflate(R.layout.petal_pay_bind_card_list_dialog, parent, false);
        } else {
            // The elder-mode layout is chosen when each view holder is created. A mode change
            // affects only holders created afterwards.
            boolean isElderMode = UITool.isElderMode();
            v = LayoutInflater.from(context).inflate(isElderMode ? R.layout.petal_pay_bind_card_list_elder : R.layout.petal_pay_bind_card_list, parent, false);
        }
        return new ViewHolder(v);
    }

    private void setListener(final int position, ViewHolder viewHolder) {
        // The listener is reattached on every bind with that bind's position. accounts.get reads
        // the list current at click time.
        viewHolder.bgLayout.setOnClickListener(v -> {
            if (callback == null) {
                return;
            }

            // Repeated taps are filtered by the clicked view's id through PetalPayDoubleClickUtil.
            if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
                LogPetalPay.info(PetalPayCardListAdapter.class.getSimpleName(), "click isFastDoubleClick", false);
                return;
            }

            // A list emptied after binding makes the click a no-op instead of indexing into it.
            if (accounts == null || accounts.isEmpty()) {
                LogPetalPay.info(PetalPayCardListAdapter.class.getSimpleName(), "itemView|mData is null or empty.", false);
                return;
            }

            AccountDetail cardInfo = accounts.get(position);
            callback.onCardSelected(cardInfo);
        });
    }

    private void setViewBindCardGuidance(AccountDetail bindCardInfo, ViewHolder viewHolder) {
        // With no guidance object, or no bind-card type, the row stays at full opacity with the
        // tips hidden. With a type, the row is dimmed and the tip is shown. "NOT_SUPPORT_ALL" gets
        // the no-use message, and any other non-null type gets the bind-guide message.
        UnionPayCardInfo bindCardGuide = bindCardInfo.getUnionPayCardInfo();
        if (bindCardGuide == null) {
            setBindCardDimmed(viewHolder, false);
            return;
        }
        // 判断有无绑卡引导，没有绑卡引导时走以前的逻辑
        String bindCardType = bindCardGuide.getBindCardType();
        if (bindCardType == null) {
            setBindCardDimmed(viewHolder, false);
        } else {
            setBindCardDimmed(viewHolder, true);
            // 根据从服务端返回的绑卡引导内容设置其是否可用
            viewHolder.unionGuideTips.setBackgroundResource(
                UIUtil.isRtl() ? R.drawable.shape_guide_bind_card_bg_rtl : R.drawable.shape_guide_bind_card_bg);
            if (TextUtils.equals("NOT_SUPPORT_ALL", bindCardType)) {
                viewHolder.unionGuideInfo.setText(context.getString(R.string.petalpay_union_pay_card_no_use_message));
            } else {
                viewHolder.unionGuideInfo.setText(context.getString(R.string.petalpay_guide_union_pay_card_bind_message));
            }
        }
    }

    /**
     * 设置绑卡列表回调
     *
     * @param callback 回调
     */
    public void setOnCardItemCallBack(OnCardItemCallBack callback) {
        this.callback = callback;
    }

    private void setRoundRect(ViewHolder viewHolder) {
        // The outline is computed from the view's current width and height each time it is
        // requested, so the rounded corners (dp_16 radius) follow the laid-out size.
        viewHolder.waterLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(),
                    view.getHeight(), context.getResources()
                        .getDimensionPixelOffset(R.dimen.dp_16));
            }
        });
        // Without clipping, the outline would only shape shadows and not cut off the watermark
        // content.
        viewHolder.waterLayout.setClipToOutline(true);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With a null or empty list, nothing is bound, but the click listener is still set below.
        if (accounts != null && !accounts.isEmpty()) {
            AccountDetail bindCardInfo = accounts.get(position);
            // The tag must be set before any async load starts, because the sample callbacks
            // compare against it to detect recycling.
            holder.itemView.setTag(bindCardInfo);
            if (bindCardInfo != null) {
                String deleteReason = bindCardInfo.getCardTag();

                // load card sample
                if (AccountDetailUtil.isHuaweiCard(bindCardInfo)) {
                    bindCardSample(bindCardInfo, holder);
                } else {
                    // load bank logo
                    bindBankLogo(bindCardInfo, holder);
                }

                // load bind card info
                bindBankText(bindCardInfo, holder);
                // A card tag of "UNION_PAY_BIND" shows the union logo and hides the unsigned tip
                // and delete text. Any other tag hides only the logo.
                if (TextUtils.equals("UNION_PAY_BIND", deleteReason)) {
                    setViewUnionImpower(position, bindCardInfo, holder);
                } else {
                    holder.unionLogo.setVisibility(View.GONE);
                }
                //对于限制卡类型需要从后台获取绑卡引导信息并进行展示
                setViewBindCardGuidance(bindCardInfo, holder);
            } else {
                LogPetalPay.info(PetalPayCardListAdapter.class.getSimpleName(),
                    "getView,bindCardInfo is null.", false);
            }
        }
        // 设置点击监听器
        setListener(position, holder);
    }

    /**
     * A true flag halves the background opacity and shows both guide views. A false flag restores
     * full opacity and hides them.
     */
    private void setBindCardDimmed(ViewHolder viewHolder, boolean isDelete) {
        viewHolder.bgLayout.setAlpha(isDelete ? 0.5f : 1f);
        viewHolder.unionGuideTips.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        viewHolder.unionGuideInfo.setVisibility(isDelete ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Has three outcomes. A bank info with a logo URL loads that logo into the icon and builds the
     * background from its bitmap. The same logo becomes a faint, rounded watermark. A missing URL
     * or missing bank info shows the default logo and background with the watermark hidden.
     */
    private void bindBankLogo(final AccountDetail accountDetail, final ViewHolder holder) {
        if (holder == null || accountDetail == null) {
            LogPetalPay.info(PetalPayCardListAdapter.class.getSimpleName(), "setViewData,holder or info is null.", false);
            return;
        }

        SupportBankBean bankInfo = accountDetail.getBankInfo();
        if (bankInfo != null) {
            if (!TextUtils.isEmpty(accountDetail.getBankInfo().getLogoUrl())) {
                String logoUrl = accountDetail.getBankInfo().getLogoUrl();
                PetalPayGlideUtil.PetalPayGlideCallback callback = new PetalPayGlideUtil.PetalPayGlideCallback() {
                    @Override
                    public void onLoadFailed() {
                        // A failed logo load still leaves the row with a background.
                        applyDefaultBackground(holder);
                    }

                    @Override
                    public void onResourceReady(Drawable resource) {
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        // A null bitmap falls back to the default background, since
                        // PetalPayCardUtil needs a bitmap to derive colours.
                        if (bitmap == null) {
                            applyDefaultBackground(holder);
                        } else {
                            PetalPayCardUtil.setBackgroundFromBitmap(context, bitmap, holder.bgLayout);
                        }
                    }
                };
                PetalPayGlideUtil.loadImage(context, logoUrl, holder.bankIcon, R.drawable.bank_default_logo, callback);

                // set watermark logo
                holder.waterMark.setVisibility(View.VISIBLE);
                PetalPayGlideUtil.loadImage(context, logoUrl, holder.waterMark, R.drawable.bank_default_logo);
                // The white tint at alpha 0.06 turns the bank logo into a barely visible watermark
                // over the card.
                holder.waterMark.setColorFilter(Color.WHITE);
                holder.waterMark.setAlpha(0.06f);

                // Rounded clipping is applied only on this path, where the watermark is visible.
                setRoundRect(holder);
            } else {
                holder.bankIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bank_default_logo));
                applyDefaultBackground(holder);

                // set watermark logo
                holder.waterMark.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.bankIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bank_default_logo));
            applyDefaultBackground(holder);
            holder.waterMark.setVisibility(View.INVISIBLE);
            LogPetalPay.info(PetalPayCardListAdapter.class.getSimpleName(), "setViewData,bank info is null.", false);
        }
    }

    private void bindBankText(AccountDetail accountDetail, ViewHolder holder) {
        // The bank name stays empty when bank info or its name is missing. That clears every text
        // field under the rule below.
        String bankName = "";
        if (accountDetail.getBankInfo() != null
                && !TextUtils.isEmpty(accountDetail.getBankInfo().getBankName())) {
            bankName = accountDetail.getBankInfo().getBankName();
            if (AccountDetailUtil.isHuaweiCard(accountDetail)) {
                // The name is wrapped in a card-style format string for cards the
                // AccountDetailUtil check accepts.
                bankName = context.getString(R.string.petalpay_huawei_card_style, bankName);
            }
        }

        String bankType = PetalPayCardUtil.getCardTypeLabel(context,
            accountDetail.getAccountType());

        String cardNumText = "";
        String cardNoMask = accountDetail.getAccountNoMask();
        // Only the last four characters are kept. For example, a 16-character mask ending in
        // "1234" becomes "****  1234". A mask shorter than four characters, such as "12", is kept
        // whole as "****  12". A null or empty mask gives empty text.
        if (!TextUtils.isEmpty(cardNoMask)) {
            int cardNoLength = cardNoMask.length();
            if (cardNoLength >= 4) {
                cardNoMask = SafeString.substring(cardNoMask, cardNoLength - 4);
            }
            cardNumText = "****  " + cardNoMask;
        }

        // Texts are written only when both bank name and card type are non-empty. Otherwise the
        // views are cleared.
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankType)
                && !TextUtils.isEmpty(bankType)) {
            holder.bankName.setText(bankName);
            holder.bankType.setText(bankType);
            holder.cardNum.setText(cardNumText);
            // cardNoMask now holds only the kept digits, so the accessibility description reads
            // those digits without the asterisk prefix.
            AccessibilityUtil.setAccessibilityNumericalDescription(holder.cardNum, cardNoMask);
        } else {
            holder.bankName.setText("");
            holder.bankType.setText("");
            holder.cardNum.setText("");
            // The description is cleared too, so a recycled row does not announce the previous
            // card's digits.
            holder.cardNum.setContentDescription(null);
        }
    }

    private void setViewUnionImpower(int position, AccountDetail bindCardInfo, PetalPayCardListAdapter.ViewHolder viewHolder) {
        // Shows the union logo and hides the unsigned tip and delete text. position and
        // bindCardInfo are not read here.
        viewHolder.unionLogo.setVisibility(View.VISIBLE);
        viewHolder.unsignedTips.setVisibility(View.GONE);
        viewHolder.deleteContent.setVisibility(View.GONE);
    }

    /**
     * 设置列表数据
     *
     * @param accounts 卡列表
     */
    public void setAccounts(List<AccountDetail> accounts) {
        // A null argument is ignored and the previous list is kept. The method does not notify
        // observers, so the rows change only when the adapter is notified elsewhere.
        if (accounts != null) {
            this.accounts = accounts;
        }
    }

    /**
     * function :callback
     *
     */
    public interface OnCardItemCallBack {
        /**
         * 卡点击回调
         *
         * @param info 选中的卡
         */
        void onCardSelected(AccountDetail info);
    }

    /**
     * Looks up every row view once per holder. All three row layouts are expected to provide these
     * ids, because the binding code uses the fields without null checks.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout bgLayout;
        private RoundedImageView bankIcon;
        private PetalPayMarqueeTextView bankName;
        private TextView bankType;
        private TextView cardNum;
        private TextView deleteContent;
        private ImageView waterMark;
        private LinearLayout waterLayout;
        private HwTextView unsignedTips;
        private RoundedImageView unionLogo;
        private RelativeLayout unionGuideTips;
        private HwTextView unionGuideInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bgLayout = itemView.findViewById(R.id.list_bind_card_bg);
            bankIcon = itemView.findViewById(R.id.petalpay_bankicon);
            bankName = itemView.findViewById(R.id.petalpay_bankname);
            bankType = itemView.findViewById(R.id.petalpay_bank_type);
            cardNum = itemView.findViewById(R.id.petalpay_bank_card_num);
            deleteContent = itemView.findViewById(R.id.petalpay_card_delete_content);
            waterMark = itemView.findViewById(R.id.img_water_mark);
            waterLayout = itemView.findViewById(R.id.petalpay_card_water_layout);
            unsignedTips = itemView.findViewById(R.id.bindcard_unsigned_tips);
            unionLogo = itemView.findViewById(R.id.petalpay_union_logo);
            unionGuideTips = itemView.findViewById(R.id.petalpay_union_guide_tips);
            unionGuideInfo = itemView.findViewById(R.id.petalpay_union_guide_info);
        }
    }
}
