/*
 * Shows QR-code banner cards as fixed-size image tiles in a RecyclerView, and passes clicks to a
 * listener with the item position. Tile size comes from an HwColumnSystem span of four columns
 * with a 1.78 width-to-height ratio. onCreateViewHolder applies that size to the inflated row, and
 * onBindViewHolder applies it again to the image. Only QrCodeBannerBean entries with a non-empty
 * URL get an image load, while every entry gets a position tag, click listener and spoken
 * description.
 */
package com.huawei.nfc.carrera.ui.carddetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.qrcodebanner.QrCodeBannerBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.InformationViewHolder> implements View.OnClickListener {
    public static final float ITEM_PADDING_DP = 16f;

    /**
     * The width divided by this gives the height, close to 16:9.
     */
    public static final double ASPECT_RATIO = 1.78;

    public static final String COLUMN_CONFIG = "c4m16g12-c6m16g12-c8m16g12";

    public Context context;
    public List<BaseServiceCardBean> cards;
    /**
     * Rebuilt in each onCreateViewHolder and created lazily during binding if still null, so
     * binding always has one to measure with.
     */
    public HwColumnSystem columnSystem;
    public OnItemClickListener itemClickListener;

    public InformationAdapter(Context context, List<BaseServiceCardBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public void onBindViewHolder(@NonNull InformationViewHolder informationHolder, int pos) {
        QrCodeBannerBean information = null;
        if (cards != null && !cards.isEmpty() && cards.get(pos) != null && (cards.get(pos) instanceof QrCodeBannerBean)) {
            information = (QrCodeBannerBean) cards.get(pos);
            String picUrl = information.getPicUrl();
            if (!StringUtil.isEmpty(picUrl, false)) {
                // The 16dp value here is the corner radius of the rounded image. The gray shape
                // serves as placeholder, fallback and error image.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, ITEM_PADDING_DP))).placeholder(R.drawable.carddetail_shape_gray_background).fallback(R.drawable.carddetail_shape_gray_background).error(R.drawable.carddetail_shape_gray_background);
                WalletImageRequest imageRequest = new WalletImageRequest("InformationAdapter_onBindViewHolder_iv_pic", context, InformationViewHolder.getPicView(informationHolder)).setUrl(picUrl).setRequestOptions(options);
                WalletImageLoader.load(imageRequest);
            }
        }
        if (columnSystem == null) {
            columnSystem = new HwColumnSystem(context, COLUMN_CONFIG);
        }
        // Four column widths plus the three gutters between them. For example, w=150 and s=12 give
        // 600+36=636 wide, and 636/1.78≈357.3 truncates to 357 high.
        int itemWidth = (int) columnSystem.w() * 4 + columnSystem.s() * 3;
        int itemHeight = (int) (itemWidth / ASPECT_RATIO);

        // Plain ViewGroup params are enough, since only width and height are changed.
        ViewGroup.LayoutParams params = InformationViewHolder.getPicView(informationHolder).getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        InformationViewHolder.getPicView(informationHolder).setLayoutParams(params);

        // The position tag is read back and cast to Integer by onClick.
        informationHolder.itemView.setTag(pos);
        informationHolder.itemView.setOnClickListener(this);

        String carddetail_item_msg = "";
        // Spoken text is the redirect name when one exists. Otherwise, including for non-banner
        // entries, it is the information tab label followed by the 1-based position, so pos 2
        // gives the label then 3.
        if (information != null && !TextUtils.isEmpty(information.getRedirectName())) {
            carddetail_item_msg = information.getRedirectName();
        } else {
            carddetail_item_msg = context.getString(R.string.bankcard_detail_tab_information) + (pos + 1);
        }
        informationHolder.itemView.setContentDescription(carddetail_item_msg);
        informationHolder.itemView.setClickable(true);
    }

    @NonNull
    @Override
    public InformationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_information, null);
        // Recreated for every new row, and the same four-column size is set on the row's root
        // view.
        columnSystem = new HwColumnSystem(context, COLUMN_CONFIG);
        // MATCH_PARENT is only the starting value; both dimensions are replaced just below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        int itemWidth = (int) columnSystem.w() * 4 + columnSystem.s() * 3;
        int itemHeight = (int) (itemWidth / ASPECT_RATIO);

        params.width = itemWidth;
        params.height = itemHeight;
        view.setLayoutParams(params);

        return new InformationViewHolder(view);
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
}
