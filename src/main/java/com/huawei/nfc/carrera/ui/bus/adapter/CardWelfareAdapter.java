/*
 * Feeds a list view with welfare label rows, each showing a label name on a tinted badge, a
 * content text and an image that appears only when the label has a URL. getView inflates the row
 * and caches its views in a ViewHolder on first use, then rebinds the fields on each call. The
 * flag set through setNoMargin decides whether clearItemMargins zeroes the badge start margin and
 * the image end margin on each bind. Rows whose label has a service card id are also reported for
 * exposure.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class CardWelfareAdapter extends BaseAdapter
{
    public Context mContext;
    
    /**
     * Held by reference, not copied; getCount and getItem treat a null list as empty.
     */
    public List<LabelInfo> mLabels;

    /**
     * 为 true 时不清除条目的前后边距
     */
    public boolean isNoMargin = true;
    
    /**
     * The constructor.
     * @param context The Context.
     * @param labels The List of label list
     */
    public CardWelfareAdapter(Context context, List<LabelInfo> labels)
    {
        mContext = context;
        mLabels = labels;
    }

    /**
     * Read by clearItemMargins at bind time, so a change reaches each row on its next getView.
     * Switching back to true does not restore margins already zeroed on a recycled row, because
     * clearItemMargins then returns without touching them.
     */
    public void setNoMargin(boolean noMargin)
    {
        isNoMargin = noMargin;
    }
    
    /**
     * Get count.
     * @return count
     */
    @Override
    public int getCount()
    {
        return mLabels != null ? mLabels.size() : 0;
    }
    
    /**
     * To get item.
     * @param index int
     * @return Object
     */
    @Override
    public Object getItem(int index)
    {
        return mLabels != null ? mLabels.get(index) : null;
    }
    
    /**
     * To Get Item Id.
     * @param index int
     * @return long
     */
    @Override
    public long getItemId(int index)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    /**
     * To get view
     * @param position int
     * @param convertView View
     * @param parent ViewGroup
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (null == convertView)
        {
            LayoutInflater li = LayoutInflater.from(mContext);
            holder = new ViewHolder();
            convertView = li.inflate(R.layout.lv_item_card_welfare, parent, false);
            holder.labelName = convertView.findViewById(R.id.tv_label_name);
            holder.labelContent = convertView.findViewById(R.id.tv_label_content);
            holder.welfareImage = convertView.findViewById(R.id.card_welfare_image);
            convertView.setTag(holder);
            // Elder-mode styling is applied only when the row is inflated; recycled rows carry it
            // over.
            ElderViewAdapter.applyElderLabelWelfare(convertView);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        // Runs before the null check below, so margins are handled even for rows whose label turns
        // out to be null.
        clearItemMargins(holder);
        LabelInfo info = mLabels.get(position);
        // A null label returns the row without rebinding, so a recycled row keeps whatever the
        // previous label bound to it.
        if (info == null)
        {
            return convertView;
        }
        if (!StringUtil.isEmpty(info.getLabelText(), true))
        {
            // The label text holds a colour string; Color.parseColor accepts forms such as
            // "#RRGGBB" and throws IllegalArgumentException for anything it cannot parse.
            int backgroundColor = Color.parseColor(info.getLabelText());
            // Precondition: the badge background in the row layout must be a GradientDrawable,
            // otherwise this cast fails.
            GradientDrawable drawable = (GradientDrawable)holder.labelName.getBackground();
            drawable.setColor(backgroundColor);
            holder.labelName.setBackground(drawable);
        }
        else
        {
            // With no colour, the current background is set back unchanged, so a recycled badge
            // keeps the tint from its last bind.
            Drawable drawable = holder.labelName.getBackground();
            holder.labelName.setBackground(drawable);
        }
        if (!TextUtils.isEmpty(info.getUrl()))
        {
            holder.welfareImage.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.welfareImage.setVisibility(View.GONE);
        }
        // Caps the badge width at a third of the screen width by integer division, e.g. a 1080 px
        // wide screen gives 360 px.
        holder.labelName.setMaxWidth(ScreenUtil.getScreenWidth(mContext) / 3);
        MultiLangOperate multilang = MultiLangOperate.getInstance(mContext);
        holder.labelName.setText(multilang.resolveMultiLangName(info.getLabelName()));
        // The content line shows the label type, resolved through the same multi-language lookup
        // as the name.
        holder.labelContent.setText(multilang.resolveMultiLangName(info.getLabelType()));
        // Exposure is reported only for labels that carry a service card id; others are bound but
        // not reported.
        if (!StringUtil.isNullOrEmpty(info.getServiceCardId()))
        {
            RecommendGoodsReportUtil.reportExposure(convertView, info);
        }
        return convertView;
    }

    // 边距单独处理
    public final void clearItemMargins(ViewHolder viewHolder)
    {
        if(isNoMargin)
        {
            return;
        }

        // Both casts require the badge and the image to sit directly in a RelativeLayout in the
        // row layout.
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) viewHolder.labelName
                .getLayoutParams();
        labelParams.setMarginStart(0);
        viewHolder.labelName.setLayoutParams(labelParams);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) viewHolder.welfareImage
                .getLayoutParams();
        contentParams.setMarginEnd(0);
        viewHolder.welfareImage.setLayoutParams(contentParams);
    }
    
    /** static ViewHolder */
    public static class ViewHolder
    {
        public MultiLanguageTextView labelName;

        public MultiLanguageTextView labelContent;

        public ImageView welfareImage;

        /**
         * Private, so holders are created only inside this adapter's getView.
         */
        private ViewHolder()
        {
        }
    }
}
