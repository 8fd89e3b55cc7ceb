/*
 * Feeds the horizontal strip of small bank logos on the collapsed more row. The constructor copies
 * the given issuers into its own list, getItemCount reports that list's size, and each bound
 * position loads its issuer's logo URL into a small image view, using a gray shape when the URL is
 * empty or the load fails.
 */
package com.huawei.wallet.oobe.presentation.main.fragment.bankcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class BankCardSmallLogoAdapter extends RecyclerView.Adapter<BankCardSmallLogoAdapter.ViewHolder> {

    public static final String TAG = BankCardSmallLogoAdapter.class.getSimpleName();

    public Context context;

    public List<QuickBindIssuerInfo> logoList = new ArrayList<>();

    public BankCardSmallLogoAdapter(Context context, List<QuickBindIssuerInfo> list) {
        this.context = context;
        // A null list leaves the strip empty. Because the items are copied, later changes to the
        // caller's list do not reach this adapter, though the issuer objects are shared.
        if (list != null) {
            logoList.addAll(list);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (logoList == null) {
            return;
        }
        // Positions past the end of the list are ignored.
        if (logoList.size() <= position) {
            return;
        }
        QuickBindIssuerInfo info = logoList.get(position);
        if (info != null && context != null) {
            String logoUrl = info.getLogoUrl();
            // An empty URL sets the gray shape directly instead of starting a load.
            if (TextUtils.isEmpty(logoUrl)) {
                holder.logoImage.setImageResource(R.drawable.carddetail_shape_gray_background);
                LogC.infoWithFlag(TAG, "logoUrl is empty.", false);
            } else {
                // The gray shape also shows while the image loads and when the load fails.
                WalletImageRequest request = new WalletImageRequest(TAG + "onBindViewHolder", context, holder.logoImage)
                        .setUrl(logoUrl);
                WalletImageLoader.loadImage(
                        request.setRequestOptions(
                                new RequestOptions()
                                        .placeholder(R.drawable.carddetail_shape_gray_background)
                                        .error(R.drawable.carddetail_shape_gray_background)
                                        .fallback(R.drawable.carddetail_shape_gray_background)));
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent with attachToRoot false so the item's layout params apply,
        // while the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.oobe_bank_card_small_logo, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (logoList == null ? 0 : logoList.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public HwImageView logoImage;

        public ViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.bank_small_logo);
        }

        public static HwImageView getLogoImage(ViewHolder holder) {
            return holder.logoImage;
        }
    }
}
