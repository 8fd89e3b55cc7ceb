/*
 * Binds a list of service cards into a RecyclerView of banner images, and passes clicks to a
 * listener as the item position. onCreateViewHolder inflates item_infor and the holder finds
 * iv_pic. onBindViewHolder resets that image, loads the banner URL for CardBannerBean entries
 * through WalletImageLoader, sizes the image to 16:9 by screen mode, and sets the position tag,
 * click listener and spoken description. onClick reads that tag back, so a row must be bound
 * before its click can be handled. setCards and setData only swap the list, so the caller has to
 * notify the adapter itself.
 */
package com.huawei.nfc.carrera.ui.carddetail.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class CardDetailInforAdapter extends RecyclerView.Adapter<CardDetailInforAdapter.InformationViewHolder> implements View.OnClickListener {
    public static final float ITEM_PADDING_DP = 16f;

    public static final String TAG = "CardDetailInforAdapter";

    /**
     * Column spec handed to HwColumnSystem when the screen mode is 1. The item width in that
     * branch is built from its column width w() and gutter s().
     */
    public static final String COLUMN_CONFIG = "c4m16g12-c6m16g12-c8m16g12";

    public Context context;
    public List<BaseServiceCardBean> cards;
    public OnItemClickListener itemClickListener;

    public CardDetailInforAdapter(Context context, List<BaseServiceCardBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public void onBindViewHolder(@NonNull InformationViewHolder informationHolder, int pos) {
        // Holders are recycled, so the pending request is cleared and the gray shape restored
        // first. Without this a reused row could show the previous card's banner, or a late load
        // could land on the wrong row. Non-banner entries and empty URLs keep the gray shape.
        Glide.with(context).clear(InformationViewHolder.getPicView(informationHolder));
        InformationViewHolder.getPicView(informationHolder).setImageResource(R.drawable.carddetail_shape_gray_background);
        if (cards != null && !cards.isEmpty() && cards.get(pos) != null && (cards.get(pos) instanceof CardBannerBean)) {
            CardBannerBean cardBannerBean = (CardBannerBean) cards.get(pos);
            String picUrl = cardBannerBean.getPicUrl();
            if (!StringUtil.isEmpty(picUrl, false)) {
                // The 16dp value is the corner radius of the rounded image. The gray shape serves
                // as placeholder, as fallback for a null URL, and as error image.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, 16f))).placeholder(R.drawable.carddetail_shape_gray_background).fallback(R.drawable.carddetail_shape_gray_background).error(R.drawable.carddetail_shape_gray_background);
                WalletImageRequest imageRequest = new WalletImageRequest("CardDetailInforAdapter_onBindViewHolder_iv_pic", context, InformationViewHolder.getPicView(informationHolder)).setUrl(picUrl).setRequestOptions(options);
                WalletImageLoader.load(imageRequest);
            }
        }

        // 设置高宽为16:9
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) InformationViewHolder.getPicView(informationHolder).getLayoutParams();
        int itemWidth = 0;
        if ( 1 == UiUtil.getScreenMode(BaseCommonContext.getInstance().getContext())) {
            HwColumnSystem system = new HwColumnSystem(context,COLUMN_CONFIG);
            // In screen mode 1 the width is two column widths, plus one gutter, plus a third of a
            // gutter. For example, w=300 and s=24 give 600+24+8=632.
            itemWidth = (int)system.w() * 2 + system.s() + system.s() / 3;
        } else {
            // In other modes the width is half of what is left of the screen after 16dp padding on
            // each side and a third of a default gutter. For example, a 1080px screen with
            // 16dp=48px and s=36 gives (1080-96-12)/2=486.
            itemWidth = (UiUtil.getScreenWidth(context) - 2 * UiUtil.dpToPx(context, ITEM_PADDING_DP) - (new HwColumnSystem(context).s() / 3)) / 2;
        }
        // Integer division runs before the multiply, so it truncates first. For a width of 486,
        // 486/16=30 and 30*9=270, slightly under the exact 273.
        int itemHeight = itemWidth / 16 * 9;
        LogC.info(TAG, "cardViewWidth : " + itemWidth, false);

        params.width = itemWidth;
        params.height = itemHeight;
        InformationViewHolder.getPicView(informationHolder).setLayoutParams(params);

        // The position is stored as an Integer tag and onClick casts it back. It is reset on every
        // bind because a holder's position changes as rows are recycled.
        informationHolder.itemView.setTag(pos);
        informationHolder.itemView.setOnClickListener(this);

        // Spoken text falls back in order: the screen-read tips, then the redirect name, then the
        // hw_search_promotion_global string.
        if (!TextUtils.isEmpty(cards.get(pos).getScreenReadTips())) {
            informationHolder.itemView.setContentDescription(cards.get(pos).getScreenReadTips());
        } else {
            String carddetail_item_msg = cards.get(pos).getRedirectName();
            if (TextUtils.isEmpty(carddetail_item_msg)) {
                carddetail_item_msg = ResourceUtil.getStringByName("hw_search_promotion_global");
            }
            informationHolder.itemView.setContentDescription(carddetail_item_msg);
        }

        // Reports the item to accessibility services with the Button class name, so screen readers
        // announce it as a button rather than a plain view.
        View.AccessibilityDelegate d = new View.AccessibilityDelegate(){
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        };
        // 区分按钮与普通view
        informationHolder.itemView.setAccessibilityDelegate(d);
        informationHolder.itemView.setClickable(true);
    }



    @NonNull
    @Override
    public InformationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        // The view is inflated with no parent, so the root's XML layout params are not applied.
        // onBindViewHolder sets the image size itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_infor, null);
        return new InformationViewHolder(view);
    }

    public void setCards(List<BaseServiceCardBean> cards) {
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return (cards == null) ? 0 : cards.size();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The tag holds the position set during binding. The analytics click hook runs whether
            // or not a listener is set.
            itemClickListener.onItemClick(view, (Integer) view.getTag());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class InformationViewHolder extends RecyclerView.ViewHolder {
        public ImageView picView;

        public InformationViewHolder(@NonNull View view) {
            super(view);
            picView = (ImageView) view.findViewById(R.id.iv_pic);
        }

        public static ImageView getPicView(InformationViewHolder holder) {
            return holder.picView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * Delegates to setCards and makes no notify call.
     */
    public void setData(List<BaseServiceCardBean> cards) {
        setCards(cards);
    }
}
