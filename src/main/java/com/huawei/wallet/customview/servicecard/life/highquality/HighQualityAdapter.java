/*
 * Binds HightQualityBeans to cells that show a photo loaded through WalletImageLoader, a title
 * from the redirect name, a subtitle from text2 and a tag line. Each bind installs a new click
 * listener on the root layout, which reports the bound position to the adapter's current
 * ClickItemCallback. Each bind also sets horizontal padding on the root layout: 4dp on alternating
 * sides by position when getScreenStatusByConfig2 returns 1, and none otherwise.
 */
package com.huawei.wallet.customview.servicecard.life.highquality;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HighQualityAdapter extends RecyclerView.Adapter<HighQualityAdapter.HightViewHolder>
{
    public static final String TAG = "HighQualityAdapter";

    /**
     * ISO 639 code for Uyghur, a right-to-left language; when it is the default locale the padding
     * sides are swapped.
     */
    public static final String UYGHUR_LANGUAGE = "ug";

    public Context context;

    public List<BaseServiceCardBean> beans;

    /**
     * The listeners read this field at click time, so it can be set or replaced after cells are
     * bound.
     */
    public ClickItemCallback clickItemCallback;

    public HighQualityAdapter(Context context)
    {
        this.context = context;
        beans = new ArrayList();
    }

    public void setClickItemCallback(ClickItemCallback clickItemCallback)
    {
        this.clickItemCallback = clickItemCallback;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws all cells; a null list shows nothing.
     */
    public void setBeans(List<BaseServiceCardBean> beans)
    {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HightViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View itemView = LayoutInflater.from(context).inflate(R.layout.life_recommend_hight_quality, viewGroup, false);
        return new HightViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final HightViewHolder holder, final int position)
    {
        BaseServiceCardBean baseServiceCardBean = beans.get(position);
        // Items that are not HightQualityBean are skipped, so the holder keeps its previous
        // content and listener.
        if (!(baseServiceCardBean instanceof HightQualityBean))
        {
            return;
        }
        HightQualityBean hightQualityBean = (HightQualityBean) baseServiceCardBean;
        RequestOptions options = new RequestOptions();
        WalletImageLoader.loadImage(new WalletImageRequest(false, "HighQualityAdapter_onBindViewHolder_card_image",
                context, HightViewHolder.getCardImage(holder)).setUrl(hightQualityBean.getPhotoUrl())
                .setRequestOptions(options));
        HightViewHolder.getTitleText(holder).setText(hightQualityBean.getRedirectName());
        HightViewHolder.getSubTitle(holder).setText(hightQualityBean.getText2());
        HightViewHolder.getTitleTip(holder).setText(hightQualityBean.getTags());
        // Replaced on every bind; it reports the position this holder was bound with, captured
        // from the final parameter.
        HightViewHolder.getRootLayout(holder).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(View v)
            {
                if (clickItemCallback != null)
                {
                    clickItemCallback.onItemClick(position);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // When the status is 1, even positions get 4dp of right padding and odd positions 4dp of
        // left padding, e.g. 0 → right, 1 → left, 2 → right. Under a Uyghur default locale the
        // sides are swapped.
        if (1 == UiUtil.getScreenStatusByConfig2(context, null))
        {
            // The default language is trimmed and compared ignoring case.
            if (Locale.getDefault().getLanguage() != null && UYGHUR_LANGUAGE.equalsIgnoreCase(Locale.getDefault().getLanguage().trim()))
            {
                if (position > 0 && position % 2 == 1)
                {
                    HightViewHolder.getRootLayout(holder).setPadding(0, 0, UiUtil.dpToPx(context, 4), 0);
                }
                else
                {
                    HightViewHolder.getRootLayout(holder).setPadding(UiUtil.dpToPx(context, 4), 0, 0, 0);
                }
            }
            else
            {
                if (position > 0 && position % 2 == 1)
                {
                    HightViewHolder.getRootLayout(holder).setPadding(UiUtil.dpToPx(context, 4), 0, 0, 0);
                }
                else
                {
                    HightViewHolder.getRootLayout(holder).setPadding(0, 0, UiUtil.dpToPx(context, 4), 0);
                }
            }
        }
        else
        {
            // Padding is cleared explicitly because a recycled holder may still carry padding from
            // an earlier bind.
            HightViewHolder.getRootLayout(holder).setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount()
    {
        return beans == null ? 0 : beans.size();
    }

    /**
     * Looks up the cell's views once when the cell is inflated, so binding does not search the
     * layout again.
     */
    public class HightViewHolder extends RecyclerView.ViewHolder
    {
        public final View rootLayout;

        public final CardImage cardImage;

        public final TextView titleText;

        public final TextView titleTip;

        public final TextView subTitle;

        public HightViewHolder(@NonNull View itemView)
        {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            cardImage = (CardImage) itemView.findViewById(R.id.card_image);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            titleTip = (TextView) itemView.findViewById(R.id.title_tip);
            subTitle = (TextView) itemView.findViewById(R.id.sub_title);
        }

        public static CardImage getCardImage(HightViewHolder holder)
        {
            return holder.cardImage;
        }

        public static TextView getTitleText(HightViewHolder holder)
        {
            return holder.titleText;
        }

        public static TextView getSubTitle(HightViewHolder holder)
        {
            return holder.subTitle;
        }

        public static TextView getTitleTip(HightViewHolder holder)
        {
            return holder.titleTip;
        }

        public static View getRootLayout(HightViewHolder holder)
        {
            return holder.rootLayout;
        }
    }

    public interface ClickItemCallback
    {
        void onItemClick(int position);
    }
}
