/*
 * Shows a list of EpidemicPreventionCardBean items as rows in a RecyclerView. onCreateViewHolder
 * inflates epidemic_item into an ItemHolder, which finds its views once and tints the arrow icon.
 * onBindViewHolder then fills a row: it picks the background image for the current theme, loads it
 * with a fallback image, sets the title and accessibility text, shows the divider on every row but
 * the last, and passes clicks to the optional listener with the card's redirect address. The
 * caller's context and list are kept by reference and read again at every bind.
 */
package com.huawei.wallet.customview.epidemic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.ThemeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EpidemicCardDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "EpidemicCardDataAdapter";
    /**
     * The caller's list instance, not a copy; after changing it the caller must notify the adapter
     * so the count and rows stay in sync.
     */
    public List<EpidemicPreventionCardBean> cardBeans;
    public Context context;

    public interface OnItemClickListener {
        void onItemClick(RelativeLayout relativeLayout, int position, String url);
    }

    /**
     * Stays null until setItemClickListener is called; until then a click only reaches the
     * analytics call.
     */
    public OnItemClickListener itemClickListener;

    public EpidemicCardDataAdapter(Context context, List<EpidemicPreventionCardBean> cardBeans) {
        this.context = context;
        this.cardBeans = cardBeans;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return cardBeans == null ? 0 : cardBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ItemHolder, so this check passes for every row
        // here.
        if (holder instanceof ItemHolder) {
            String url;
            final ItemHolder itemHolder = (ItemHolder) holder;
            final EpidemicPreventionCardBean cardBean = cardBeans.get(position);

            // The dark image is used only when the theme is dark and the dark address is
            // non-empty; a dark theme with an empty dark address falls back to the normal
            // background.
            if (ThemeUtil.isDarkTheme(context) && !TextUtils.isEmpty(cardBean.getBackgroundDarkUrl())) {
                url = cardBean.getBackgroundDarkUrl();
            } else {
                url = cardBean.getBackgroundUrl();
            }
            // If the image fails to load, the row shows card_empty_default_image instead.
            RequestOptions options = new RequestOptions().error(R.drawable.card_empty_default_image);
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false,"EpidemicCardDataAdapter_onBindViewHolder_iv_icon", context, itemHolder.icon).setUrl(url).setRequestOptions(options));
            itemHolder.title.setText(cardBean.getMainTitle());

            // Lets screen readers announce the whole row by its title.
            itemHolder.cardLayout.setContentDescription(cardBean.getMainTitle());

            // With 3 cards, rows 0 and 1 show the divider and row 2 hides it. The else branch
            // matters because holders are reused: a holder that last showed the final row would
            // otherwise keep its divider hidden.
            if (position == cardBeans.size() - 1) {
                itemHolder.divider.setVisibility(View.GONE);
            } else {
                itemHolder.divider.setVisibility(View.VISIBLE);
            }
            // position and cardBean are fixed at bind time. itemClickListener is read at click
            // time, so a listener set after binding still receives clicks.
            itemHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemHolder.cardLayout, position, cardBean.getRedirectUrl());
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Passing parent without attaching gives the row the parent's layout params; RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.epidemic_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ItemHolder(view);
        return viewHolder;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * Inner, not static, because the constructor uses the adapter's context to build the tinted
     * arrow.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public HwTextView title;
        public HwImageView icon;
        public HwImageView arrow;
        public View divider;
        public RelativeLayout cardLayout;

        public ItemHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.rl_view);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.divideLine);
            arrow = itemView.findViewById(R.id.iv_allow_left);
            // The arrow is tinted once when the holder is created, not on each bind.
            Drawable tintDrawable = ImageUtil.getTintedDrawable(context, R.drawable.ic_public_arrow_right, context.getResources().getColor(R.color.wallet_black));
            arrow.setImageDrawable(tintDrawable);
        }
    }
}
