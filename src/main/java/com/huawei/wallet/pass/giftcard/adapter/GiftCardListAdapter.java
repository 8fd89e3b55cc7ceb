/*
 * Binds a list of gift cards into RecyclerView rows, each inflated from one item layout, and shows
 * either sample card data (viewType 0) or real GiftCardBean data (viewType 1). On each bind, the
 * image size and bottom margins are set first, then which text fields and button show, then the
 * text and image. Full-width or half-width (two-column) sizing is picked from the device layout
 * type, the display state and simpleMode. Taps go to an OnViewClickListener set from outside. The
 * click target is the item root when TalkBack was on at construction, otherwise the shadow view.
 * The action button passes its card through the view tag.
 */
package com.huawei.wallet.pass.giftcard.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.CountryToCurrencyUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.model.GiftCardBean;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GiftCardListAdapter extends RecyclerView.Adapter<GiftCardListAdapter.Holder> {
    /**
     * Stored exactly as passed to the constructor; a null list means zero items.
     */
    public List<BaseServiceCardBean> cards;
    public Context context;
    public OnViewClickListener clickListener;
    /**
     * Set once in the constructor. It picks sample-data mode (0) or gift-card mode (1) and is
     * unrelated to RecyclerView's per-item view type.
     */
    public int viewType;
    /**
     * When true, rows always use the half-width image and the 4dp side margins; it only takes
     * effect on the next bind.
     */
    public boolean simpleMode = false;

    /**
     * Read only in the constructor, so turning TalkBack on or off later does not change which view
     * gets the click listener.
     */
    public boolean talkBackEnabled;

    /**
     * Looks up every child view once when the holder is created, so binding never searches the
     * tree again.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public Button clickButton;

        public RelativeLayout bottomInfoLayout;
        public RoundCornersImageView imgIcon;
        public LinearLayout itemRootView;
        public TextView mNameOrBlance;

        public ShadowEngineView shadowView;
        public TextView txtCardNum;
        public TextView txtEndTime;
        public TextView txtPrice;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.shadowView = (ShadowEngineView) itemView.findViewById(R.id.mShadowView);
            this.imgIcon = (RoundCornersImageView) itemView.findViewById(R.id.imgGiftCard);
            this.txtCardNum = (TextView) itemView.findViewById(R.id.txtCardNum);
            this.mNameOrBlance = (TextView) itemView.findViewById(R.id.txtNameOrBlance);
            this.txtEndTime = (TextView) itemView.findViewById(R.id.txtEndTime);
            this.txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            this.clickButton = (Button) itemView.findViewById(R.id.btnClick);
            this.bottomInfoLayout = (RelativeLayout) itemView.findViewById(R.id.card_item_bottom_info_ref);
            this.itemRootView = (LinearLayout) itemView.findViewById(R.id.itemRootView);
        }
    }

    public GiftCardListAdapter(Context context, List<BaseServiceCardBean> data, int viewType) {
        new ArrayList<>();
        this.context = context;
        this.cards = data;
        this.viewType = viewType;
        this.talkBackEnabled = TalkBackUtils.isTalkBackOpen(context);
    }

    public int getItemCount() {
        List<BaseServiceCardBean> list = this.cards;
        return list == null ? 0 : list.size();
    }

    public long getItemId(int position) {
        // The id is the position itself, so a card that moves to another position gets a different
        // id.
        return (long) position;
    }

    // Full-width card image, kept at a 312:195 aspect ratio.
    public final ViewGroup.LayoutParams getFullWidthImageParams(RoundCornersImageView roundCornersImageView) {
        ViewGroup.LayoutParams layoutParams = roundCornersImageView.getLayoutParams();
        // Worked example: a 1080px screen at 3x density gives 1080 - 144 = 936px wide and 936 *
        // 195 / 312 = 585px high; integer division drops any remainder.
        int width = ScreenUtil.getScreenWidth(this.context) - UiUtil.dp2px(this.context, 48.0f);
        layoutParams.width = width;
        layoutParams.height = (width * 195) / 312;
        return layoutParams;
    }

    // Half-width card image for two columns, kept at a 312:195 aspect ratio.
    public final RelativeLayout.LayoutParams getHalfWidthImageParams(RoundCornersImageView roundCornersImageView) {
        int screenWidth = ScreenUtil.getScreenWidth(this.context);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) roundCornersImageView.getLayoutParams();
        params.setMargins(UiUtil.dp2px(this.context, 4.0f), UiUtil.dp2px(this.context, 8.0f), UiUtil.dp2px(this.context, 4.0f), 0);
        // Worked example: a 1080px screen at 3x density gives (1080 - 168) / 2 = 456px wide and
        // 456 * 195 / 312 = 285px high, plus 4dp side margins and an 8dp top margin.
        int width = (screenWidth - UiUtil.dp2px(this.context, 56.0f)) / 2;
        params.width = width;
        params.height = (width * 195) / 312;
        return params;
    }

    @HAInstrumented
    public final void onItemViewClick(Holder holder, int position, View v) {
        if (this.clickListener != null) {
            this.clickListener.onItemClick(holder.imgIcon, this.cards.get(position));
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        BaseServiceCardBean bean;
        // Sizing runs before visibility and data, so a recycled holder always gets its size reset
        // from the current mode.
        setImageLayout(holder.imgIcon);
        setBottomInfoMargins(holder.bottomInfoLayout);
        setViewVisibility(holder);
        // Only mode 1 reads a real card. Mode 0 binds with null and shows the sample data, and any
        // other mode sets no content.
        if (viewType == 1) {
            bean = this.cards.get(position);
        } else {
            bean = null;
        }
        setAdapterData(holder, bean);
        // With TalkBack on, the whole item root is the click target.
        if (this.talkBackEnabled) {
            // The lambda keeps the position from bind time, so the click uses the index this
            // holder was last bound with.
            holder.itemRootView.setOnClickListener(view -> onItemViewClick(holder, position, view));
        } else {
            // Without TalkBack, the shadow view takes the tap, and the listener gets the same
            // image view and card as in onItemViewClick.
            holder.shadowView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    if (GiftCardListAdapter.this.clickListener != null) {
                        GiftCardListAdapter.this.clickListener.onItemClick(holder.imgIcon, GiftCardListAdapter.this.cards.get(position));
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
        holder.clickButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public void onClick(View v) {
                if (GiftCardListAdapter.this.clickListener != null) {
                    // The card is stored as the button's tag before the callback runs, so
                    // onButtonClick can read it from the view. The tag is set only when a listener
                    // exists.
                    holder.clickButton.setTag(GiftCardListAdapter.this.cards.get(position));
                    GiftCardListAdapter.this.clickListener.onButtonClick(holder.clickButton);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ignores the viewType argument; every row uses the same layout, and per-mode differences
        // come from setViewVisibility.
        return new Holder(LayoutInflater.from(this.context).inflate(R.layout.gift_card_item, parent, false));
    }

    public final void setAdapterData(Holder holder, BaseServiceCardBean card) {
        int i = this.viewType;
        // Mode 0 fills fixed sample values, and the empty amount makes getBalanceText return the
        // "querying balance" string.
        if (i == 0) {
            // View type 0 shows sample card data.
            holder.imgIcon.setImageResource(R.drawable.accesss_edit_new_big3);
            setTextIfNotEmpty(holder.txtCardNum, formatCardNumber("5265334133641364"));
            setTextIfNotEmpty(holder.mNameOrBlance, getBalanceText((Activity) this.context, ""));
            setTextIfNotEmpty(holder.txtEndTime, String.format(Locale.ROOT, this.context.getResources().getString(R.string.ps_member_gift_card_endTime01), "2019/10/11"));
        } else if (card instanceof GiftCardBean) {
            GiftCardBean giftcard = (GiftCardBean) card;
            // The same default drawable is used as the placeholder, the fallback and the error
            // image.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.gift_card_default_new).fallback(R.drawable.gift_card_default_new).error(R.drawable.gift_card_default_new);
            // With no picture URL, no load is started and the image view is left as it is.
            if (!TextUtils.isEmpty(giftcard.getPicUrl())) {
                WalletImageLoader.loadImage(new WalletImageRequest("GiftCardListAdapter_setAdapterData_imgGiftCard", this.context, holder.imgIcon).setUrl(giftcard.getPicUrl()).setRequestOptions(options));
            }
            setTextIfNotEmpty(holder.mNameOrBlance, giftcard.getCardTitle());
            // Price text is the country currency prefix followed by the subtitle formatted as
            // money.
            setTextIfNotEmpty(holder.txtPrice, CountryToCurrencyUtil.getCurrency(this.context) + MoneyUtils.formatMoney(giftcard.getSubTitle()));
        }
    }

    public final void setBottomInfoMargins(RelativeLayout relativeLayout) {
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Zero margins are used only for the full-width case, when the device layout type is not
        // 1, simpleMode is off and the display state is not 1. Otherwise the 4dp sides line up
        // with the half-width image. This must match the condition in setImageLayout.
        if (1 != UiUtil.getDeviceLayoutType(this.context, null) && !this.simpleMode && UiUtil.getDisplayState(this.context) != 1) {
            bottomParams.setMargins(0, 0, 0, 0);
        } else {
            bottomParams.setMargins(UiUtil.dp2px(this.context, 4.0f), 0, UiUtil.dp2px(this.context, 4.0f), 0);
        }
        relativeLayout.setLayoutParams(bottomParams);
    }

    public final void setImageLayout(RoundCornersImageView roundCornersImageView) {
        if (1 != UiUtil.getDeviceLayoutType(this.context, null) && !this.simpleMode && UiUtil.getDisplayState(this.context) != 1) {
            // The full-width size is applied first. The params are then read back as
            // RelativeLayout params to add the 8dp top margin, which getFullWidthImageParams does
            // not set.
            roundCornersImageView.setLayoutParams(getFullWidthImageParams(roundCornersImageView));
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) roundCornersImageView.getLayoutParams();
            imgParams.setMargins(0, UiUtil.dp2px(this.context, 8.0f), 0, 0);
            roundCornersImageView.setLayoutParams(imgParams);
            return;
        }
        roundCornersImageView.setLayoutParams(getHalfWidthImageParams(roundCornersImageView));
    }

    public final void setViewVisibility(Holder holder) {
        int i = this.viewType;
        // Mode 0 shows card number, balance, end time and the button; mode 1 shows only name and
        // price. Other modes leave visibility unchanged.
        if (i == 0) {
            holder.txtCardNum.setVisibility(View.VISIBLE);
            holder.mNameOrBlance.setVisibility(View.VISIBLE);
            holder.txtEndTime.setVisibility(View.VISIBLE);
            holder.txtPrice.setVisibility(View.GONE);
            holder.clickButton.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            holder.txtCardNum.setVisibility(View.GONE);
            holder.mNameOrBlance.setVisibility(View.VISIBLE);
            holder.txtEndTime.setVisibility(View.GONE);
            holder.txtPrice.setVisibility(View.VISIBLE);
            holder.clickButton.setVisibility(View.GONE);
        }
    }

    public final void setTextIfNotEmpty(TextView view, String content) {
        // A null view or content that StringUtil.isEmpty(content, true) reports as empty is
        // skipped, so the view keeps its previous text.
        if (view != null && !StringUtil.isEmpty(content, true)) {
            view.setText(content);
        }
    }

    public static String getBalanceText(Activity activity, String money) {
        String defaultMoney = activity.getResources().getString(R.string.ps_member_gift_querying_card_blance);
        // An empty or null amount returns the "querying" text; otherwise the amount gets the
        // currency prefix and is put into the balance template.
        if (TextUtils.isEmpty(money)) {
            return defaultMoney;
        }
        return String.format(Locale.ROOT, activity.getResources().getString(R.string.ps_member_gift_card_blance), CountryToCurrencyUtil.getCurrency(activity) + MoneyUtils.formatMoney(money));
    }

    // Rebuilds the card number from groups of four digits.
    public static String formatCardNumber(String cardNum) {
        int num;
        StringBuffer cardNumSb = new StringBuffer();
        if (!TextUtils.isEmpty(cardNum)) {
            if (cardNum.length() % 4 == 0) {
                num = cardNum.length() / 4;
            } else {
                num = (cardNum.length() / 4) + 1;
            }
            for (int i = 0; i < num; i++) {
                int lastIndex = (i + 1) * 4;
                // The last chunk runs to the end of the string, so a short final group is not cut
                // off past the string's length.
                if (i + 1 == num) {
                    lastIndex = cardNum.length();
                }
                if (i == 0) {
                    cardNumSb.append(cardNum.substring(i, lastIndex));
                } else {
                    cardNumSb.append(cardNum.substring(4 * i, lastIndex));
                }
            }
        }
        return cardNumSb.toString();
    }

    /**
     * Does not refresh the list; callers must rebind for the new sizing to show.
     */
    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    public void setOnViewClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * onButtonClick gets the action button with its card as the tag; onItemClick gets the card
     * image view and the card itself.
     */
    public interface OnViewClickListener {
        void onButtonClick(View view);

        void onItemClick(View view, BaseServiceCardBean baseServiceCardBean);
    }
}
