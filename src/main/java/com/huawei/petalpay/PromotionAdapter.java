/*
 * Binds a list of promotions into a selectable RecyclerView list whose last entry is always
 * rendered as a "no use" row. getItemViewType picks the row kind by position, and
 * createItemViewHolder inflates the matching layout and fills the holder's view fields.
 * bindItemViewHolder then sets the text, the radio check from selectedPosition, and a detail area
 * that depends on whether the item is a coupon or a promotion. The list and selected position come
 * from the constructor and are not changed anywhere in this adapter.
 */
package com.huawei.petalpay;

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

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.createorder.resp.CouponInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInterface;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class PromotionAdapter extends BaseRecyclerAdapter2 {
    
    public Context context;
    
    /**
     * Held by reference from the constructor; its last element is taken by the no-use row, so that
     * element's own data is not displayed by this adapter.
     */
    public List<PromotionInterface> promotions;
    
    /**
     * Index of the checked row, compared against each bound position; it may point at the last
     * index to check the no-use row.
     */
    public int selectedPosition;
    
    public PromotionSelectListener listener;
    
    @Override
    public final int getItemBackgroundResId() {
        return 0;
    }
    
    /**
     * Type 1 marks the last position and type 0 every other; with a single element, the only row
     * is the no-use row.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position == promotions.size() - 1) {
            return 1;
        } else {
            return 0;
        }
    }
    
    @Override
    public final void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PromotionViewHolder promotionViewHolder = (PromotionViewHolder) holder;
        if (getItemViewType(position) == 0) {
            PromotionInterface promotion = promotions.get(position);
            String promotionTitle = promotion.getPromotionTitle();
            // An empty title hides normalLayout and skips all other content for this row.
            if (TextUtils.isEmpty(promotionTitle)) {
                LogUtil3.logError("PromotionAdapter",
                        "promotion title is empty int setNormalView, pos is " + position, false);
                promotionViewHolder.normalLayout.setVisibility(View.GONE);
            } else {
                // Both checked and unchecked are set because holders are reused between positions
                // and would otherwise keep an earlier row's state.
                if (selectedPosition == position) {
                    promotionViewHolder.radioButton.setChecked(true);
                } else {
                    promotionViewHolder.radioButton.setChecked(false);
                }
                promotionViewHolder.normalLayout.setVisibility(View.VISIBLE);
                promotionViewHolder.titleText.setText(promotionTitle);
                promotionViewHolder.typeText.setText(promotion.getPromotionTypeString(context));
                if (promotion.isRecommendPromotion()) {
                    promotionViewHolder.cornerText.setVisibility(View.VISIBLE);
                } else {
                    promotionViewHolder.cornerText.setVisibility(View.GONE);
                }
                
                // Coupons always show the detail area without the arrow, with an expiry text;
                // promotions show it only when their JSON carries a detailLink.
                if (promotion instanceof CouponInfo) {
                    PetalPayLogger.logWithTag("PromotionAdapter",
                            "setNormalView, promotion instanceof CouponInfo", false);
                    String expireTime = ((CouponInfo) promotion).getExpireTime();
                    DateTimeFormatter formatter = TimeUtil2.formatter;
                    boolean empty = TextUtils.isEmpty(expireTime);
                    String secondTime = "";
                    // If the expiry time is empty or fails to parse, secondTime stays empty, and
                    // the expiry string is still formatted with that empty value rather than being
                    // skipped.
                    if (empty) {
                        LogUtil3.logError("TimeUtil", "utcTime is empty", false);
                    } else {
                        // Parsing uses UTC and the output uses the device's default zone. Seconds are
                        // dropped in the "yyyy/MM/dd HH:mm" output.
                        DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date;
                        try {
                            // DateFormat.parse reads from the start of the text and may ignore
                            // trailing characters, such as fractional seconds or a zone suffix
                            // after the seconds field.
                            date = utcFormat.parse(expireTime);
                        } catch (ParseException e) {
                            LogUtil3.logError("TimeUtil", "utcToLocal occur ParseException", false);
                            date = null;
                        }
                        if (date == null) {
                            LogUtil3.logError("TimeUtil", "date is null", false);
                        } else {
                            secondTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date);
                        }
                    }
                    promotionViewHolder.descLayout.setVisibility(View.VISIBLE);
                    promotionViewHolder.moreImage.setVisibility(View.GONE);
                    String endText = context.getString(R.string.petalpay_promotion_expire_time, secondTime);
                    promotionViewHolder.tipsText.setText(endText);
                } else if (promotion instanceof PromotionInfo) {
                    PromotionInfo promotionInfo = (PromotionInfo) promotion;
                    PetalPayLogger.logWithTag("PromotionAdapter",
                            "setNormalView, promotion instanceof PromotionInfo", false);
                    try {
                        // showMsg must be a JSON object string; only its detailLink member is
                        // read, and optString returns an empty string when it is absent.
                        if (TextUtils.isEmpty(promotionInfo.getShowMsg())) {
                            LogUtil3.logError("PromotionAdapter",
                                    "setNormalView position is " + position
                                            + ", type is promotion, showMsg is empty",
                                    false);
                            promotionViewHolder.descLayout.setVisibility(View.GONE);
                        } else {
                            String showMsg = promotionInfo.getShowMsg();
                            JSONObject showInfo = new JSONObject(showMsg);
                            String detailLink = showInfo.optString("detailLink");
                            if (TextUtils.isEmpty(detailLink)) {
                                LogUtil3.logError("PromotionAdapter",
                                        "detailLink is empty in setNormalView", false);
                                promotionViewHolder.descLayout.setVisibility(View.GONE);
                            } else {
                                promotionViewHolder.descLayout.setVisibility(View.VISIBLE);
                                promotionViewHolder.moreImage.setVisibility(View.VISIBLE);
                                promotionViewHolder.tipsText.setText(
                                        context.getString(R.string.petalpay_promotion_more));
                                // The click listener gets this adapter and the link, and it is
                                // attached only when the link is non-empty.
                                promotionViewHolder.descLayout.setOnClickListener(new PromotionMoreListener(this, detailLink));
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil3.logError("PromotionAdapter",
                                "setPromotionInfo occur JSONException", false);
                    }
                }
            }
        } else {
            // The no-use row's text comes from a string resource, not from the list element at
            // this position.
            promotionViewHolder.noUseText.setText(context.getString(R.string.petalpay_promotion_no_use));
            if (selectedPosition == position) {
                promotionViewHolder.noUseRadioButton.setChecked(true);
            } else {
                promotionViewHolder.noUseRadioButton.setChecked(false);
            }
        }
        
        // Font-based size adjustment runs after either row kind is bound, over all five text
        // fields of the holder.
        ViewUtil2.adjustTextSizeByFont(promotionViewHolder.titleText);
        ViewUtil2.adjustTextSizeByFont(promotionViewHolder.typeText);
        ViewUtil2.adjustTextSizeByFont(promotionViewHolder.cornerText);
        ViewUtil2.adjustTextSizeByFont(promotionViewHolder.tipsText);
        ViewUtil2.adjustTextSizeByFont(promotionViewHolder.noUseText);
    }
    
    @NonNull
    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = null;
        PromotionViewHolder holder = null;
        if (viewType == 0) {
            PetalPayLogger.logWithTag("PromotionAdapter", "getView VIEW_TYPE_NORMAL", false);
            convertView = LayoutInflater.from(context).inflate(R.layout.promotion_select_item, parent, false);
            holder = new PromotionViewHolder(convertView);
            holder.normalLayout = convertView.findViewById(R.id.promotion_normal_layout);
            holder.typeText = convertView.findViewById(R.id.promotion_type);
            holder.titleText = convertView.findViewById(R.id.promotion_title);
            holder.radioButton = convertView.findViewById(R.id.promotion_radiobutton);
            holder.tipsText = convertView.findViewById(R.id.promotion_tips);
            holder.moreImage = convertView.findViewById(R.id.promotion_image_more);
            holder.descLayout = convertView.findViewById(R.id.promotion_des_content);
            holder.cornerText = convertView.findViewById(R.id.promotion_corner);
            ViewUtil2.setIconWithTint(convertView.getContext(), holder.moreImage, R.drawable.ic_petalpay_public_arrow_right);
        } else {
            PetalPayLogger.logWithTag("PromotionAdapter", "getView VIEW_TYPE_NO_USE", false);
            convertView = LayoutInflater.from(context).inflate(R.layout.promotion_no_use_item, parent, false);
            holder = new PromotionViewHolder(convertView);
            holder.noUseText = convertView.findViewById(R.id.promotion_no_use_type);
            holder.noUseRadioButton = convertView.findViewById(R.id.promotion_no_use_radiobutton);
        }
        
        return holder;
    }
    
    @Override
    public final int getItemCount() {
        // A null or empty list yields zero rows, so the no-use row appears only when at least one
        // element exists.
        if (ListUtil.isNotEmpty(promotions)) {
            return promotions.size();
        }
        
        return 0;
    }
    
    /**
     * checkedResult becomes selectedPosition unchanged; nothing checks its range, so a value
     * outside the list simply checks no row.
     */
    public PromotionAdapter(List<PromotionInterface> list, Context context, int checkedResult) {
        this.promotions = list;
        this.context = context;
        this.selectedPosition = checkedResult;
    }
    
    /**
     * One holder type serves both layouts, and each instance has only the fields of its own layout
     * set by createItemViewHolder.
     */
    public static final class PromotionViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout normalLayout;
        
        public TextView typeText;
        
        public TextView titleText;
        
        public RadioButton radioButton;
        
        public TextView tipsText;
        
        public ImageView moreImage;
        
        public RelativeLayout descLayout;
        
        public TextView noUseText;
        
        public RadioButton noUseRadioButton;
        
        public TextView cornerText;
        
        public PromotionViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    
    public interface PromotionSelectListener {}
}
