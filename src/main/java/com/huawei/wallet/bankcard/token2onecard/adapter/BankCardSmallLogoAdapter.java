/*
 * Shows one small bank logo per issuer entry in a RecyclerView. The constructor copies the
 * caller's entries into the adapter's own list, so later changes to the caller's list do not
 * change what is shown. onCreateViewHolder inflates one item layout, and its holder finds the
 * image view. onBindViewHolder then fills that view, either from the entry's logo URL with rounded
 * corners or with a gray background.
 */
package com.huawei.wallet.bankcard.token2onecard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.business.financialcommon.api.model.Token2BankInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class BankCardSmallLogoAdapter extends RecyclerView.Adapter<BankCardSmallLogoAdapter.ViewHolder> {
    public static final String LOG_TAG = "BankCardSmallLogoAdapter";
    public Context context;
    /**
     * Starts empty, so a null constructor argument gives zero items instead of a null list.
     */
    public List<QuickBindIssuerInfo> issuerInfos = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        public HwImageView logoView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.logoView = (HwImageView) itemView.findViewById(R.id.bank_small_logo);
        }
    }

    public BankCardSmallLogoAdapter(Context context, List<QuickBindIssuerInfo> issuerInfos) {
        this.context = context;
        if (issuerInfos != null) {
            this.issuerInfos.addAll(issuerInfos);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Out-of-range positions and a list that has been set to null from outside are skipped,
        // leaving the view as it was.
        if (this.issuerInfos != null && this.issuerInfos.size() > position) {
            Token2BankInfo issuerInfo = this.issuerInfos.get(position);
            if (!(issuerInfo == null || this.context == null)) {
                String logoUrl = issuerInfo.getLogoUrl();
                // Recycled holders may still show an earlier logo, so an empty or null URL sets
                // the gray shape directly instead of leaving the old image in place.
                if (TextUtils.isEmpty(logoUrl)) {
                    holder.logoView.setImageResource(R.drawable.carddetail_shape_gray_background);
                    LogC.infoWithFlag(LOG_TAG, "logoUrl is empty.", false);
                    return;
                }
                // Corners are 16 dp, converted to pixels for this context. The placeholder,
                // fallback and error images are all the same gray shape, so loading, a null source
                // and a failed load look like an empty URL.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(this.context, 16.0f))).placeholder(R.drawable.carddetail_shape_gray_background).fallback(R.drawable.carddetail_shape_gray_background).error(R.drawable.carddetail_shape_gray_background);
                WalletImageLoader.loadImage(new WalletImageRequest("BankCardSmallLogoAdapter_ivlog", this.context, holder.logoView).setUrl(logoUrl).setRequestOptions(options));
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bankcard_list_morecard_small_logo, parent, false));
    }

    @Override
    public int getItemCount() {
        // Reports zero when the list has been set to null, which matches the guard in
        // onBindViewHolder.
        return this.issuerInfos == null ? 0 : this.issuerInfos.size();
    }
}
