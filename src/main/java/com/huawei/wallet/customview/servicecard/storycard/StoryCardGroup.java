/*
 * Lays out a titled group of story cards in a RecyclerView on a two-column grid, optionally headed
 * by a banner. Callers set banner data with setBanner, then the cards with setCards, then call
 * updateLayout. setCards inserts two null placeholder entries at the head of cardList only if the
 * banner list is non-empty at that moment. updateLayout pushes the banner data into the adapter,
 * installs the span rules and the layout manager, and refreshes the rows. cardList is the same
 * list object the adapter reads, so changing it changes the adapter's data directly.
 */
package com.huawei.wallet.customview.servicecard.storycard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class StoryCardGroup extends LinearLayout {
    public StroryCardRecyclerAdapter adapter;

    /**
     * Banner beans; when non-empty at the time of setCards, positions 0 and 1 of cardList are
     * reserved for the banner row and the title row.
     */
    public List<BaseServiceCardBean> bannerCards = new ArrayList();

    public CardBanner.ClickCallBack bannerClickCallBack = null;

    /**
     * Passed through to the adapter and then to the banner; it stays 2000 until setBanner replaces
     * it.
     */
    public int bannerInterval = 2000;

    public List<BaseServiceCardBean> cardList = new ArrayList();

    public ClickCallBack clickCallBack = null;

    public Context context;

    public String groupTitle = "";

    public TextView groupTitleView;

    public GridLayoutManager layoutManager;

    public RecyclerView recyclerView;

    public interface ClickCallBack {
        void onItemClick(String str, String str2, String str3);
    }

    public StoryCardGroup(Context context2) {
        super(context2);
        initView(context2);
    }

    public StoryCardGroup(Context context2, AttributeSet attributeSet) {
        super(context2, attributeSet);
        initView(context2);
    }

    public StoryCardGroup(Context context2, AttributeSet attributeSet, int i) {
        super(context2, attributeSet, i);
        initView(context2);
    }

    /**
     * Static accessor that the span lookup in updateLayout uses to read the live card list at
     * layout time.
     */
    public static List getCardList(StoryCardGroup storyCardGroup) {
        return storyCardGroup.cardList;
    }

    public final void initView(Context context2) {
        this.context = context2;
        LayoutInflater.from(context2).inflate(R.layout.story_card_group, this, true);
        this.groupTitleView = (TextView) findViewById(R.id.story_card_group_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.story_card_recycler_list);
        // Two spans per row; the lookup set in updateLayout decides how many spans each item
        // takes. The grid is attached to the RecyclerView only in updateLayout.
        this.layoutManager = new GridLayoutManager(this.context, 2);
    }

    public void addCard(BaseServiceCardBean baseServiceCardBean) {
        // Appends without notifying the adapter; the new card appears after updateLayout or some
        // other refresh.
        this.cardList.add(baseServiceCardBean);
    }

    public ClickCallBack getClickCallBack() {
        return this.clickCallBack;
    }

    public String getGroupTitle() {
        return this.groupTitle;
    }

    public int getSize() {
        return this.cardList.size();
    }

    /**
     * Only stores the values: they reach the adapter in updateLayout, and they change the
     * placeholders only on the next setCards.
     */
    public void setBanner(List<BaseServiceCardBean> list, int i, CardBanner.ClickCallBack clickCallBack2) {
        this.bannerCards = list;
        this.bannerInterval = i;
        this.bannerClickCallBack = clickCallBack2;
    }

    public void setCards(List<BaseServiceCardBean> list) {
        this.cardList.clear();
        // The cast succeeds only if the RecyclerView's parent in the inflated layout is a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.recyclerView.getLayoutParams();
        List<BaseServiceCardBean> list2 = this.bannerCards;
        // Without banner cards the list gets a large top margin and no placeholders; with banner
        // cards the margin is dropped, since the banner row sits at the very top.
        if (list2 == null || list2.size() <= 0) {
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.wallet_dimens_element_vertical_large);
        } else {
            // Two empty slots at the top: one for the banner, one for the group title
            this.cardList.add(null);
            this.cardList.add(null);
            layoutParams.topMargin = 0;
        }
        this.recyclerView.setLayoutParams(layoutParams);
        // The adapter is not notified here; updateLayout calls notifyDataSetChanged.
        this.cardList.addAll(list);
        // The adapter is created only once; it forwards clicks to the current click callback, so a
        // later setClickCallBack still reaches it.
        if (this.adapter == null) {
            StroryCardRecyclerAdapter stroryCardRecyclerAdapter = new StroryCardRecyclerAdapter(this.context, this.cardList, new ClickCallBack() {
                @Override
                public void onItemClick(String str, String str2, String str3) {
                    ClickCallBack current = StoryCardGroup.this.clickCallBack;
                    if (current != null) {
                        current.onItemClick(str, str2, str3);
                    }
                }
            });
            this.adapter = stroryCardRecyclerAdapter;
            this.recyclerView.setAdapter(stroryCardRecyclerAdapter);
        }
    }

    public void setClickCallBack(ClickCallBack clickCallBack2) {
        this.clickCallBack = clickCallBack2;
    }

    public void setGroupTitle(String str) {
        this.groupTitle = str;
        this.groupTitleView.setText(str);
    }

    public void setGroupTitleVisable(boolean z) {
        if (z) {
            this.groupTitleView.setVisibility(View.VISIBLE);
        } else {
            this.groupTitleView.setVisibility(View.GONE);
        }
    }

    public void updateLayout() {
        StroryCardRecyclerAdapter stroryCardRecyclerAdapter = this.adapter;
        if (stroryCardRecyclerAdapter != null) {
            List<BaseServiceCardBean> list = this.bannerCards;
            // With a null or empty banner list nothing is pushed, so the adapter keeps any banner
            // data and title given to it by an earlier call.
            if (list != null && list.size() > 0) {
                this.adapter.setBannerCards(this.bannerCards);
                this.adapter.setBannerInterval(this.bannerInterval);
                this.adapter.setBannerClickCallBack(this.bannerClickCallBack);
                this.adapter.setGroupTitle(this.groupTitle);
            }
        }
        // When UiUtil.getScreenStatus returns 1, cards sit two to a row; for any other status
        // every item spans both columns, giving one item per row.
        if (UiUtil.getScreenStatus(this.context) == 1) {
            // Banner and title placeholders span the full row; story cards take one column each
            this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Span 2 goes only to a null entry at position 0 or 1; e.g. cardList [null,
                    // null, A, B, C] gives spans 2, 2, 1, 1, 1, so the rows are banner, title,
                    // A|B, C.
                    if (StoryCardGroup.getCardList(StoryCardGroup.this).get(i) != null || (i != 0 && i != 1)) {
                        return 1;
                    }
                    return 2;
                }
            });
        } else {
            this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    return 2;
                }
            });
        }
        // The grid is attached here, so before the first updateLayout the RecyclerView has no
        // layout manager and lays out no rows.
        this.recyclerView.setLayoutManager(this.layoutManager);
        RecyclerView.Adapter adapter2 = this.adapter;
        if (adapter2 != null) {
            // Rebinds every row so that the new banner data, title and span rules take effect.
            adapter2.notifyDataSetChanged();
        }
    }
}
