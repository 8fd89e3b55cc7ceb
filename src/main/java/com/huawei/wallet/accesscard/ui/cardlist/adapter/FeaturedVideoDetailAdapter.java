/*
 * Binds a list of service card beans to video rows in a RecyclerView, showing a cover image, a
 * title and a subtitle, and forwards row taps to the listener given at construction. The adapter
 * keeps the caller's list reference, and update changes that same list in place, either replacing
 * its contents or appending a page.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.videocard.OnVideoItemClick;
import com.huawei.wallet.customview.servicecard.videocard.VideoItem;

import java.util.List;

public class FeaturedVideoDetailAdapter extends RecyclerView.Adapter<FeaturedVideoDetailAdapter.RecyclerViewHolder> {
    private OnVideoItemClick onVideoItemClick;
    private Activity activity;
    private List<BaseServiceCardBean> dataList;

    public FeaturedVideoDetailAdapter(Activity activity, List<BaseServiceCardBean> dataList, OnVideoItemClick onVideoItemClick) {
        this.activity = activity;
        this.dataList = dataList;
        this.onVideoItemClick = onVideoItemClick;
    }

    /**
     * Looks up its four views once at creation, so binding only sets content.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout container;
        final CardImage cardImage;
        final TextView titleText;
        final TextView subTitle;

        public RecyclerViewHolder(View view) {
            super(view);
            this.cardImage = (CardImage) view.findViewById(R.id.video_card_image);
            this.titleText = (TextView) view.findViewById(R.id.title_text);
            this.subTitle = (TextView) view.findViewById(R.id.sub_title);
            this.container = (LinearLayout) view.findViewById(R.id.video_container);
        }
    }

    @NonNull
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RecyclerViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.video_other_similar_item, viewGroup, false));
    }

    /**
     * Only VideoItem entries get content and a click listener; a bean of any other type leaves the
     * holder as it already was.
     */
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int i) {
        BaseServiceCardBean baseServiceCardBean = this.dataList.get(i);
        if (baseServiceCardBean instanceof VideoItem) {
            final VideoItem videoItem = (VideoItem) baseServiceCardBean;
            recyclerViewHolder.cardImage.setCornerSize(8.0f);
            // Glide ties the load to the activity's lifecycle; the 8-unit corner size is set first
            // so the loaded cover is drawn with it.
            Glide.with(this.activity).load(videoItem.getCoverImg()).into(recyclerViewHolder.cardImage);
            recyclerViewHolder.titleText.setText(videoItem.getmTitleResource());
            recyclerViewHolder.subTitle.setText(videoItem.getmTextResource());
            // The listener captures this row's item, so a tap reports the bean bound here; each
            // rebind replaces the listener.
            View.OnClickListener clickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    FeaturedVideoDetailAdapter.this.onVideoItemClick.onItemClick(videoItem);
                }
            };
            recyclerViewHolder.container.setOnClickListener(clickListener);
        }
    }

    /**
     * Page 1 clears before appending and other pages append. With 10 items held, update(list of 5,
     * 1) leaves 5 and update(list of 5, 2) leaves 15. A null or empty list changes nothing, so
     * even page 1 keeps the old items.
     */
    public void update(List<BaseServiceCardBean> list, int i) {
        if (list != null && list.size() > 0) {
            if (i == 1) {
                this.dataList.clear();
            }
            this.dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * The constructor must receive a non-null list, because the size is read directly.
     */
    public int getItemCount() {
        return this.dataList.size();
    }
}
