/*
 * List adapter for choosing a payment card. Each row shows the card's logo, a title made from its
 * name and number, and a radio button that is checked when the card's reference id equals the
 * selected id. Cards not available for payment are dimmed and show a tip instead. updateCards
 * supplies the list and the selected id together. getView inflates or reuses a row, then
 * bindViewState sets its enabled, checked, alpha and divider state, and refreshIconAndName sets
 * the title and starts the logo load.
 */
package com.huawei.wallet.business.privatra.impl.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.R;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;

import java.util.LinkedList;
import java.util.List;

public class PrivaTraPayCardListAdapter extends BaseAdapter {
    public static final float DISABLED_ALPHA = 0.3f;

    public static final float ENABLED_ALPHA = 1.0f;

    public Context context;

    public List<PrivaTraCardInfo> cardInfoList = new LinkedList<>();

    public String selectedCardId;

    public Activity activity;

    /**
     * Resources and inflation use the application context. An Activity passed in is also kept,
     * because theme colours must be read through obtainStyledAttributes on it; with any other
     * context, activity stays null and dark-theme colouring is skipped.
     */
    public PrivaTraPayCardListAdapter(Context context) {
        this.context = context.getApplicationContext();
        if (context instanceof Activity){
            this.activity = (Activity) context;
        }

    }


    /**
     * An empty name gives an empty title even when a number exists. Otherwise the number is
     * appended in fullwidth parentheses, so name "Card" with number "1234" gives "Card（1234）".
     * Under RTL a right-to-left mark is put first, so the mixed text is laid out from the right.
     */
    public String buildCardTitle(PrivaTraCardInfo cardInfo) {
        String name = cardInfo.getName();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append(name);
        if (!TextUtils.isEmpty(cardInfo.getCardNum())) {
            result.append('\uFF08').append(cardInfo.getCardNum()).append('\uFF09');
        }
        if (RtlUtil.isRtl()) {
            result.insert(0,'\u200F');
        }

        return result.toString();
    }

    /**
     * Reads a single colour attribute from the activity's theme, with 0 as the fallback when it is
     * absent; getView treats 0 as "keep the layout colour". The TypedArray is recycled right after
     * reading because it is a pooled object.
     */
    public final int resolveThemeColor(Activity activity, int themeAttr) {
        TypedArray ta = activity.obtainStyledAttributes(new int[] {themeAttr});
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public RadioButton radioButton;

        public TextView nameView;

        public ImageView icon;

        public TextView tipView;

        public View footline;
    }

    /**
     * The list and the selected id are set before notifying, so the next getView pass checks the
     * row whose card reference id matches.
     */
    public void updateCards(List<PrivaTraCardInfo> cardList, String selectedCardId) {
        this.cardInfoList.clear();
        this.cardInfoList.addAll(cardList);
        this.selectedCardId = selectedCardId;
        notifyDataSetChanged();
    }

    /**
     * Uses the global BaseCommonContext for the image request. The logo header URL loads with 1 dp
     * rounded corners, and the default bank logo shows until the image arrives.
     */
    public final void refreshIconAndName(final int position, TextView nameTextView, ImageView iconImageView) {
        final PrivaTraCardInfo cardInfo = cardInfoList.get(position);
        nameTextView.setText(buildCardTitle(cardInfo));
        WalletImageRequest walletImageRequest = new WalletImageRequest(
                "PrivaTraPayCardListAdapter_refreshIconAndName_bankDefaultLogo", BaseCommonContext.getContext(), iconImageView);
        walletImageRequest.setUrl(cardInfo.getLogoHeaderUrl());
        walletImageRequest.setRequestOptions(
                RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(BaseCommonContext.getContext(), 1.0f))).placeholder(R.drawable.bank_default_logo));
        WalletImageLoader.loadImage(walletImageRequest);
    }

    /**
     * Both branches set alpha, enabled state and visibility, so a recycled row does not keep the
     * look of the card it showed before.
     */
    public final void bindViewState(int position, ViewHolder holder, View rowView) {
        PrivaTraCardInfo cardInfo = cardInfoList.get(position);
        rowView.setEnabled(cardInfo.isAvailableForPayment());
        // A null selected id leaves every row unchecked, because equals(null) is false.
        holder.radioButton.setChecked(cardInfo.getReferenceId4().equals(this.selectedCardId));
        // The radio button becomes INVISIBLE rather than GONE, so it keeps its space while the tip
        // shows at 0.3 alpha.
        if (!cardInfoList.get(position).isAvailableForPayment()) {
            holder.icon.setAlpha(DISABLED_ALPHA);
            holder.nameView.setAlpha(DISABLED_ALPHA);
            holder.radioButton.setEnabled(false);
            holder.radioButton.setVisibility(View.INVISIBLE);
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setAlpha(DISABLED_ALPHA);
        } else {
            // Only when isRomAboveApi10 is false is the name painted CS_black; otherwise the
            // colour from the layout or dark theme stays.
            if (!RomVersionUtil.isRomAboveApi10()) {
                holder.nameView.setTextColor(context.getResources().getColor(com.huawei.wallet.business.privatra.R.color.CS_black));
            }

            holder.icon.setAlpha(ENABLED_ALPHA);
            holder.nameView.setAlpha(ENABLED_ALPHA);
            holder.radioButton.setEnabled(true);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.tipView.setAlpha(ENABLED_ALPHA);
            holder.tipView.setVisibility(View.GONE);
        }
        // Draws the divider under every row but the last. With 3 cards, position 2 gives 3 - 2 = 1
        // and hides it, while positions 0 and 1 show it.
        if (cardInfoList.isEmpty() || cardInfoList.size() - position != 1) {
            holder.footline.setVisibility(View.VISIBLE);
        } else {
            holder.footline.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return cardInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when updateCards reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a new row when there is nothing to recycle or the recycled view carries no
        // ViewHolder tag.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.huawei.wallet.business.privatra.R.layout.blue_code_payable_card_item_layout, null);
            holder.icon = convertView.findViewById(com.huawei.wallet.business.privatra.R.id.pop_card_icon);
            holder.nameView = convertView.findViewById(com.huawei.wallet.business.privatra.R.id.pop_card_name);
            holder.radioButton = convertView.findViewById(com.huawei.wallet.business.privatra.R.id.pop_radiobtn);
            holder.tipView = convertView.findViewById(com.huawei.wallet.business.privatra.R.id.text_tip);
            holder.footline = convertView.findViewById(com.huawei.wallet.business.privatra.R.id.pop_card_footline);
            // Theme colours are applied only when a row is created, since a recycled row already
            // has them; a 0 result keeps the layout's colour.
            if (activity != null && BaseActionBarUtil.isDarkTheme(activity)) {
                int textPrimary = resolveThemeColor(activity, android.R.attr.textColorPrimary);
                if (textPrimary != 0) {
                    holder.nameView.setTextColor(textPrimary);
                }

                int textSecondary = resolveThemeColor(activity, android.R.attr.textColorSecondary);
                if (textSecondary != 0) {
                    holder.tipView.setTextColor(textSecondary);
                }
            }

            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }
        // On every call, reuse included, the row state is bound before the title and logo.
        bindViewState(position, holder, convertView);
        refreshIconAndName(position, holder.nameView, holder.icon);
        return convertView;
    }
}
