/*
 * Lists promotions and coupons so the user can pick one, with radio buttons marking the position
 * held in selectedPosition. The last position is always drawn with the "no use" row; every other
 * position uses the normal row, which shows title, type and a recommendation corner label. Coupons
 * add an expiry tip. PromotionInfo entries parse their showMsg JSON for a detail link, and tapping
 * it hands the link to PromotionListener. Callers change the list and the selection through
 * setters, and the adapter never triggers a refresh itself, so the caller must notify it
 * afterwards.
 */
package com.huawei.petalpay.userapp.function.bindcard.promotion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.api.mkt.CouponInfo;
import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.api.mkt.PromotionInfo;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionAdapter extends BaseRecyclerAdapter<PromotionAdapter.ViewHolder> {

    /**
     * This is compared with the bound position in both row types. It starts from the constructor's
     * index, and setSelectedPosition changes it without redrawing.
     */
    private int selectedPosition;

    private final Context context;

    private PromotionListener promotionListener;

    /**
     * The last element is counted by getItemCount but drawn as the no-use row, so its content is
     * never read.
     */
    private List<IBasePromotion> promotions;

    @Override
    public int getItemBackgroundRes() {
        // Returning 0 makes the base class skip setBackgroundResource, so the layouts keep their
        // own backgrounds.
        return 0;
    }

    @NonNull
    @Override
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder;
        View userApp;
        // Type 0 covers every position except the last. Elder mode is checked only at inflation,
        // so holders that already exist keep the layout they were created with.
        if (viewType == 0) {
            LogPetalPay.info("PromotionAdapter", "getView VIEW_TYPE_NORMAL", false);
            if (UITool.isElderMode()) {
                userApp = LayoutInflater.from(context).inflate(R.layout.userapp_promotion_select_item_elder, parent, false);
            } else {
                userApp = LayoutInflater.from(context).inflate(R.layout.userapp_promotion_select_item, parent, false);
            }
            holder = new ViewHolder(userApp);
            // Only the fields of the inflated layout are filled and the other set stays null, so
            // binding must take the branch for the same view type.
            initNormalViews(userApp, holder);

        } else {
            LogPetalPay.info("PromotionAdapter", "getView VIEW_TYPE_NO_USE", false);
            userApp = LayoutInflater.from(context).inflate(R.layout.userapp_promotion_no_use_item, parent, false);
            holder = new ViewHolder(userApp);
            initNoUseViews(userApp, holder);
        }
        return holder;
    }

    private void initNormalViews(View userApp, ViewHolder holder) {
        holder.normalLayout = userApp.findViewById(R.id.promotion_normal_layout);
        holder.typeText = userApp.findViewById(R.id.promotion_type);
        holder.titleText = userApp.findViewById(R.id.promotion_title);
        holder.radioButton = userApp.findViewById(R.id.promotion_radiobutton);
        holder.tipsText = userApp.findViewById(R.id.promotion_tips);
        holder.moreImage = userApp.findViewById(R.id.promotion_image_more);
        holder.desContent = userApp.findViewById(R.id.promotion_des_content);
        holder.cornerText = userApp.findViewById(R.id.promotion_corner);

        holder.moreImage.setImageResource(R.drawable.ic_public_arrow_right);
        // userapp set right image
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    private void initNoUseViews(View userApp, ViewHolder holder) {
        holder.noUseTypeText = userApp.findViewById(R.id.promotion_no_use_type);
        holder.noUseRadioButton = userApp.findViewById(R.id.promotion_no_use_radiobutton);
    }

    private void bindNoUseItem(ViewHolder holder, int pos) {
        holder.noUseTypeText.setText(context.getString(R.string.petalpay_promotion_no_use));
        // The no-use row is checked only when the selection is the last index; with 4 entries that
        // means selectedPosition 3.
        holder.noUseRadioButton.setChecked(selectedPosition == pos);
    }

    public interface PromotionListener {
        /**
         * User click more text.
         *
         * @param promotionLink detail link
         */
        void onPromotionMore(String promotionLink);
    }

    public void setPromotionListener(PromotionListener listener) {
        this.promotionListener = listener;
    }


    private void checkElderMode(ViewHolder holder) {
        if (UITool.isElderMode()) {
        }
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, int position) {
        // This must pick the same branch as createItemViewHolder, because each bind method touches
        // only the holder fields of its own layout.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            bindNormalItem(holder, position);
        } else {
            bindNoUseItem(holder, position);
        }
    }

    private void bindNormalItem(ViewHolder holder, int pos) {
        IBasePromotion promotion = promotions.get(pos);
        String title = promotion.getPromotionTitle();
        // An empty title hides the whole normal layout and returns before the radio, texts and tip
        // are updated. The hidden row keeps stale values until a later bind with a title sets it
        // visible again.
        if (TextUtils.isEmpty(title)) {
            LogPetalPay.error("PromotionAdapter", "promotion title is empty int setNormalView, pos is " + pos, false);
            holder.normalLayout.setVisibility(View.GONE);
            return;
        }
        // Both states are set explicitly, because a recycled holder may still show the previous
        // row's check.
        if (selectedPosition == pos) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        holder.normalLayout.setVisibility(View.VISIBLE);

        holder.titleText.setText(title);
        holder.typeText.setText(promotion.getPromotionTypeString(context));

        // The corner label is toggled both ways so a recycled row does not keep another
        // promotion's label.
        if (promotion.isRec()) {
            holder.cornerText.setVisibility(View.VISIBLE);
        } else {
            holder.cornerText.setVisibility(View.GONE);
        }

        // Only CouponInfo and PromotionInfo update the tip area. Any other IBasePromotion leaves
        // desContent, tipsText and moreImage as the recycled row last had them.
        if (promotion instanceof CouponInfo) {
            LogPetalPay.info("PromotionAdapter", "setNormalView, promotion instanceof CouponInfo", false);
            CouponInfo couponInfo = (CouponInfo) promotion;
            // The expiry timestamp is converted from the pattern with milliseconds and zone offset
            // to the shorter display pattern ending at minutes.
            String date = PetalPayTimeUtil.getNewFormatDate(couponInfo.getExpireTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy/MM/dd HH:mm");
            holder.desContent.setVisibility(View.VISIBLE);
            // Coupons show the expiry tip without the arrow. This branch clears any click listener on
            // desContent.
            holder.desContent.setOnClickListener(null);
            holder.moreImage.setVisibility(View.GONE);
            // The formatted date is inserted into the expiry string resource as its format
            // argument.
            String tip = context.getString(R.string.petalpay_promotion_expire_time, date);
            holder.tipsText.setText(tip);

        } else if (promotion instanceof PromotionInfo) {
            bindPromotionInfo(holder, pos, (PromotionInfo) promotion);
        }

        checkElderMode(holder);
    }

    private void bindPromotionInfo(ViewHolder holder, int pos, PromotionInfo info) {
        LogPetalPay.info("PromotionAdapter", "setNormalView, promotion instanceof PromotionInfo", false);
        try {
            // An empty showMsg, a missing detailLink or malformed JSON (through the catch) each
            // hide the whole tip area.
            if (TextUtils.isEmpty(info.getShowMsg())) {
                LogPetalPay.error("PromotionAdapter", "setNormalView position is " + pos + ", type is promotion, showMsg is empty", false);
                holder.desContent.setVisibility(View.GONE);
                return;
            }

            JSONObject showMsgJson = new JSONObject(info.getShowMsg());
            // optString yields an empty string when the key is absent, so a missing key and an
            // empty link both fail the next check.
            String detailLink = showMsgJson.optString("detailLink");
            if (TextUtils.isEmpty(detailLink)) {
                LogPetalPay.error("PromotionAdapter", "detailLink is empty in setNormalView", false);
                holder.desContent.setVisibility(View.GONE);
                return;
            }
            holder.desContent.setVisibility(View.VISIBLE);
            holder.moreImage.setVisibility(View.VISIBLE);
            String tip = context.getString(R.string.petalpay_promotion_more);
            holder.tipsText.setText(tip);
            // The listener captures this bind's detailLink. Rebinding replaces it, and the coupon
            // branch clears it.
            holder.desContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogPetalPay.info("PromotionAdapter", "promotionMore onclick", false);
                    promotionListener.onPromotionMore(detailLink);
                }
            });

        } catch (JSONException e) {
            LogPetalPay.error("PromotionAdapter", "setPromotionInfo occur JSONException", false);
            holder.desContent.setVisibility(View.GONE);
        }
    }

    /**
     * One holder class serves both layouts. The fields of the layout that was not inflated stay
     * null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout normalLayout;

        // normal type will use those views
        TextView typeText;
        TextView titleText;
        RadioButton radioButton;
        TextView tipsText;
        ImageView moreImage;
        RelativeLayout desContent;
        TextView cornerText;

        // no use type will use those views
        TextView noUseTypeText;
        RadioButton noUseRadioButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setPromotions(List<IBasePromotion> promotionList) {
        this.promotions = promotionList;
    }

    /**
     * index becomes the initial selectedPosition, so the matching radio button is checked on the
     * first bind.
     */
    public PromotionAdapter(@NonNull List<IBasePromotion> promotionInfos, @NonNull Context context,
                            int index) {
        this.promotions = promotionInfos;
        this.context = context;
        this.selectedPosition = index;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so no bind ever reaches promotions.get.
        return CollectionUtil.isEmpty(promotions) ? 0 : promotions.size();
    }

    /**
     * With 3 entries, positions 0 and 1 get type 0 (normal) and position 2 gets type 1 (no use).
     */
    @Override
    public int getItemViewType(int position) {
        // the last item is the "no use" option, return VIEW_TYPE_NO_USE
        return position == promotions.size() - 1 ? 1 : 0;
    }
}
