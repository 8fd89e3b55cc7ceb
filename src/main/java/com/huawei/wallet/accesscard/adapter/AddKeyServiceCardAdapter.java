/*
 * Adapts a list of AddKeyServiceCard entries into rows showing a title, an optional tag, a card
 * image, two content lines, a simulate button or new-access icon, and a divider. getView inflates
 * a fresh row for every call and ignores convertView. The second content line's style is settled
 * by steps applied in order. It starts at 14sp, turns blue at 13sp when a redirect URL exists, and
 * takes textColor2 at 13sp when that value is non-zero. Dark theme changes the divider colour and,
 * in one app mode, makes the first content line white.
 */
package com.huawei.wallet.accesscard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Locale;

public class AddKeyServiceCardAdapter extends ArrayAdapter<AddKeyServiceCard> {
    /**
     * Corner radius in dp; it is converted to pixels for Glide but passed unconverted to
     * CardImage.setCornerSize for local images.
     */
    private float cornerRadius = 8.0f;
    /**
     * Kept separately from getContext() and used for the locale and the dark-theme divider colour.
     */
    private Context context;
    private int layoutId;
    private String TAG = "AddKeyServiceCardAdapter";

    public AddKeyServiceCardAdapter(Context context, int resourceId, List<AddKeyServiceCard> titleAndImgList) {
        super(context, resourceId, titleAndImgList);
        this.context = context;
        this.layoutId = resourceId;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LogC.i(TAG, "getView start", false);
        AddKeyServiceCard addKeyServiceCard = getItem(position);
        // A new view is inflated on every call and not attached to parent, so no state carries
        // over between rows.
        View view = LayoutInflater.from(getContext()).inflate(this.layoutId, parent, false);
        TextView textTitle = (TextView) view.findViewById(R.id.item_card_title);
        TextView textTagTmp = (TextView) view.findViewById(R.id.item_card_tag_1);
        // An empty tag leaves the tag view at whatever visibility the layout gives it.
        bindTagView(addKeyServiceCard.getReadCardTag(), textTagTmp);
        CardImage imageView = (CardImage) view.findViewById(R.id.add_key_service_card_item_card_image);
        // Whether a remote image is loaded depends on getPicUrl; for the story style, getPicCarUrl
        // is then loaded instead.
        if (!StringUtil.isEmpty(addKeyServiceCard.getPicUrl(), false)) {
            RequestOptions options = RequestOptions.bitmapTransform(
                    new RoundedCorners(UiUtil.dip2px(getContext(), this.cornerRadius)));
            if ("card.style.public.story".equals(addKeyServiceCard.getServiceCardStyle())) {
                HwGlideUtil.loadImage(getContext(), addKeyServiceCard.getPicCarUrl(), imageView, options);
            } else {
                HwGlideUtil.loadImage(getContext(), addKeyServiceCard.getPicUrl(), imageView, options);
            }
        } else {
            LogC.i(TAG, "item.getPicUrl() is null", false);
            imageView.setImageResource(addKeyServiceCard.getPicResource());
            imageView.setCornerSize(this.cornerRadius);
        }
        textTitle.setText(addKeyServiceCard.getTitle());
        TextView textContent2 = (TextView) view.findViewById(R.id.item_card_content2);
        // This default size holds only if neither of the next two checks applies.
        textContent2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        // 设置文案使用超链接
        if (!StringUtil.isEmpty(addKeyServiceCard.getRedirectUrl8(), true)) {
            textContent2.setTextColor(getContext().getResources().getColor(R.color.emui_functional_blue));
            textContent2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        }
        // 如果取色值接口指定取色值，则使用取色值接口的指定颜色值
        if (addKeyServiceCard.getTextColor2() != 0) {
            textContent2.setTextColor(addKeyServiceCard.getTextColor2());
            textContent2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        }

        bindSimulateButton(addKeyServiceCard, view);
        TextView textContent1 = (TextView) view.findViewById(R.id.item_card_content1);
        if (StringUtil.isEmpty(addKeyServiceCard.getContent1(), true)) {
            LogC.i(TAG, "item.getContent1() is null", false);
            textContent1.setVisibility(View.GONE);
        } else {
            textContent1.setText(addKeyServiceCard.getContent1());
            textContent1.setVisibility(View.VISIBLE);
        }
        if (UiUtil.ifHealth3rd() && BaseActionBarUtil.getDarkTheme(this.getContext())) {
            // As a colour int, -1 is opaque white.
            textContent1.setTextColor(-1);
        }

        if (StringUtil.isEmpty(addKeyServiceCard.getContent2(), true)) {
            LogC.i(TAG, "item.getContent2() is null", false);
            textContent2.setVisibility(View.GONE);
        } else {
            textContent2.setText(addKeyServiceCard.getContent2());
            textContent2.setVisibility(View.VISIBLE);
        }

        View lineView = view.findViewById(R.id.access_simulate_item_line);
        // Only the last row hides its divider; for example, with 5 items only position 4 does.
        // Because each row is freshly inflated, other rows need no reset.
        if (this.getCount() - 1 == position) {
            lineView.setVisibility(View.GONE);
        }

        if (BaseActionBarUtil.getDarkTheme(context)) {
            lineView.setBackgroundColor(context.getResources().getColor(R.color.lv_line_dark_bg_color));
        }

        return view;
    }

    /**
     * 绑定卡片模拟按钮
     *
     * @param accessSimulateItem
     * @param view
     */
    private void bindSimulateButton(AddKeyServiceCard accessSimulateItem, View view) {
        HwButton btnSimulate = (HwButton) view.findViewById(R.id.access_simulate_item_btn);
        ImageView ivNewAccess = (ImageView) view.findViewById(R.id.iv_access_simulate_item);
        // The new-access icon and the button are mutually exclusive, but the button's text,
        // listener and enabled state are still set while it is hidden.
        if (accessSimulateItem.isNewAccess()) {
            ivNewAccess.setVisibility(View.VISIBLE);
            btnSimulate.setVisibility(View.GONE);
        } else {
            ivNewAccess.setVisibility(View.GONE);
            btnSimulate.setVisibility(View.VISIBLE);
        }
        btnSimulate.setText(accessSimulateItem.getButtonName());
        btnSimulate.setOnClickListener(accessSimulateItem.getClickListener());
        btnSimulate.setEnabled(accessSimulateItem.getButtonEnable());

        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Uyghur and Tibetan locales get a smaller button text size of 10.
        if ("ug".equals(language) || "bo".equals(language)) {
            btnSimulate.setTextSize(10.0f);
        }
    }

    /**
     * A null or empty tag changes nothing in the view.
     */
    private void bindTagView(String cardTag, TextView textTagTmp) {
        if (!TextUtils.isEmpty(cardTag)) {
            textTagTmp.setVisibility(View.VISIBLE);
            textTagTmp.setText(cardTag);
        }
    }
}
