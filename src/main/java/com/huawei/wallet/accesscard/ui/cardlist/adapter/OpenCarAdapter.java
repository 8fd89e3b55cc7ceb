/*
 * Feeds a RecyclerView with car-key service cards, showing each OpenCarItem as a cover image sized
 * from the screen width that opens a target when tapped. The constructor looks up an IServiceCard
 * under "ServiceCard" in ComponentRepository. update copies the given items into the adapter's own
 * list. onBindViewHolder loads the cover with Glide and sets a click listener. The listener
 * reports the tap through startReport, then branches on the URL prefix to open a web page or a
 * third-party app through AccesscardManager. Items that are not OpenCarItem are left bound as they
 * were.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.opencarkey.OpenCarItem;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

import java.util.ArrayList;
import java.util.List;

public class OpenCarAdapter extends RecyclerView.Adapter<OpenCarAdapter.RecyclerViewHolder> {
    private static final String TAG = "OpenCarAdapter";
    private Activity activity;
    /**
     * The adapter's own list, which is never null; update copies into it, so later changes to the
     * caller's list have no effect here.
     */
    private List<BaseServiceCardBean> cardList = new ArrayList<>();
    private IServiceCard serviceCard;

    /**
     * An inner, non-static class, so the constructor can reach the adapter's activity to measure
     * the screen.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        final RoundCornersImageView coverImage;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            this.coverImage = (RoundCornersImageView) itemView.findViewById(R.id.iv_open_car);
            ViewGroup.LayoutParams coverParams = this.coverImage.getLayoutParams();
            int width;
            // With screen status 1 two covers share a row: the width minus 48dp and 16dp, halved.
            // Otherwise it is the width minus 48dp. At 1080px and density 3 this gives
            // (1080-144-48)/2 = 444, or 936.
            if (UiUtil.getScreenStatus(OpenCarAdapter.this.activity) == 1) {
                width = ((ScreenUtil.getScreenWith(OpenCarAdapter.this.activity) - UiUtil.dip2px(OpenCarAdapter.this.activity, 48.0f)) - UiUtil.dip2px(OpenCarAdapter.this.activity, 16.0f)) / 2;
            } else {
                width = ScreenUtil.getScreenWith(OpenCarAdapter.this.activity) - UiUtil.dip2px(OpenCarAdapter.this.activity, 48.0f);
            }
            // Keeps a 312 to 175.5 width-to-height ratio, truncated: a width of 936 gives 526.5,
            // so 526, and 444 gives 249.
            int height = (int) ((((float) width) * 175.5f) / 312.0f);
            coverParams.width = width;
            coverParams.height = height;
            this.coverImage.setLayoutParams(coverParams);
        }
    }

    public OpenCarAdapter(Activity activity) {
        this.activity = activity;
        this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    }

    /**
     * A null or empty list is ignored and the old items stay, so update cannot clear the adapter.
     */
    public void update(List<BaseServiceCardBean> openCarItemList) {
        if (openCarItemList != null && openCarItemList.size() > 0) {
            this.cardList.clear();
            this.cardList.addAll(openCarItemList);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the layout root gets RecyclerView
        // layout params.
        return new RecyclerViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_open_car, parent, false));
    }

    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        final BaseServiceCardBean bean = this.cardList.get(position);
        // A bean that is not an OpenCarItem gets no new image or listener, so a recycled holder
        // keeps its previous ones.
        if (bean instanceof OpenCarItem) {
            final OpenCarItem carItem = (OpenCarItem) bean;
            // Without a target URL the holder's image load and listener are cleared.
            if (carItem.getTargetUrl() == null) {
                Glide.with(this.activity).clear(holder.coverImage);
                holder.coverImage.setOnClickListener(null);
                return;
            }
            Glide.with(this.activity).load(carItem.getCardCoverImg()).into(holder.coverImage);
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LogC.i(OpenCarAdapter.TAG, "[opencarkey]Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT, false);
                    OpenCarAdapter.this.serviceCard.startReport(OpenCarAdapter.this.activity, bean.getServiceCardId());
                    if (carItem.getTargetUrl().startsWith("https://")) {
                        AccesscardManager.checkUrlThenJumpToWebActivity(OpenCarAdapter.this.activity, carItem.getTitle(), carItem.getTargetUrl(), false, "acUrlWhiteList", "carapp.download", null);
                    } else if (carItem.getTargetUrl().startsWith("thirdApp:")) {
                        AccesscardManager.downOrJumpToThirdApp(carItem.getTargetUrl(), OpenCarAdapter.this.activity);
                    } else {
                        LogC.i(OpenCarAdapter.TAG, "[opencarkey] url is invalid", false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.cardList.size();
    }
}
