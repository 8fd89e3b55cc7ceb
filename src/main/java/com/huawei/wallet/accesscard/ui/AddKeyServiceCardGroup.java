/*
 * Shows one titled group of add-card entries in a vertical list that does not scroll. At most
 * displayNum entries are shown, and a "more" row appears once that cap is passed. Cards arrive one
 * at a time through addCard or in bulk through addAllCards. allItems keeps every card,
 * visibleItems is the list the adapter draws, and clearCards empties both. Taps go through the
 * adapter's callback to KeyEntranceLogic, which also shows a marketing dialog when the static
 * request flag is set and the matching pass type is added.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.KeyEntranceLogic;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.KeyEntranceAdapter;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.ui.optimization.IServiceCardClickCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class AddKeyServiceCardGroup extends LinearLayout {
    public static final String TAG = "AddKeyServiceCardGroup";

    public static final long DELAY_MS = 500;

    public KeyEntranceLogic keyEntranceLogic;

    /**
     * Every card passed in, including those beyond displayNum. getAllItemData hands out this live
     * list.
     */
    public List<AddKeyServiceCard> allItems = new ArrayList<>();

    /**
     * Shared by reference with the adapter. Only these cards are drawn and counted by getSize.
     */
    public List<AddKeyServiceCard> visibleItems = new ArrayList<>();

    /**
     * addCard reads this on each call, so setDisplayNum affects only cards added after it.
     */
    public int displayNum = 3;

    public LinearLayout moreLayout;

    public LinearLayout titleLayout;

    public String groupTitle = "";

    public HwRecyclerView recyclerView;

    public KeyEntranceAdapter adapter;

    public boolean titleSmallSize = false;

    public Context context;

    public boolean overflow = false;

    public String keyEntranceType = "";

    /**
     * Static, so all groups share one request. It is consumed by the first group that adds the
     * matching card.
     */
    public static boolean jumpToAmberHotelActive = false;

    public AddKeyServiceCardGroup(Context context) {
        super(context);
        initView(context);
    }

    public AddKeyServiceCardGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddKeyServiceCardGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static void requestJumpToAmberHotel() {
        jumpToAmberHotelActive = true;
        LogC.info(TAG, "need jumpToAmberHotelActive ." + jumpToAmberHotelActive, false);
    }

    public void addCard(AddKeyServiceCard card) {
        titleLayout.setVisibility(VISIBLE);
        allItems.add(card);
        // With displayNum 3, the fourth card lands only in allItems, sets overflow and shows the
        // more row. It is not drawn and is not checked for the marketing dialog.
        if (allItems.size() > displayNum) {
            overflow = true;
            if (null == moreLayout) {
                return;
            }
            moreLayout.setVisibility(VISIBLE);
            return;
        }
        visibleItems.add(card);
        adapter.refreshData(keyEntranceType, visibleItems);
        handleAmberHotelCard(card);
    }

    public void addAllCards(List<AddKeyServiceCard> cardList) {
        // Skips the displayNum cap, the overflow flag and the title visibility, so every card
        // passed in is drawn.
        allItems.addAll(cardList);
        visibleItems.addAll(cardList);
        adapter.refreshData(keyEntranceType, visibleItems);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.add_key_service_card_group, this, true);
        moreLayout = findViewById(R.id.add_key_service_card_more);
        titleLayout = findViewById(R.id.rl_access_card_smart_home);
        titleLayout.setVisibility(GONE);
        UiUtil.setPaddingWithSafeSide(titleLayout, titleLayout.getPaddingLeft(),
                titleLayout.getPaddingTop(), titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());

        recyclerView = findViewById(R.id.add_key_service_card_list);
        // Vertical scrolling is turned off so the list sizes to its rows and the enclosing screen
        // does the scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // Adds the 12dp spacing decoration only if none is present, so the spacing is not applied
        // twice.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(0, this.context.getResources().getDimensionPixelOffset(R.dimen
                    .common_margin_12dp), 0, 2));
        }
        // Both casts require an Activity context; inflating this view with any other context
        // throws ClassCastException here.
        keyEntranceLogic = new KeyEntranceLogic((Activity) this.context);
        adapter = new KeyEntranceAdapter((Activity) this.context, visibleItems, "");
        adapter.setItemClickCallback(new KeyEntranceAdapter.KeyEntranceItemClickCallback() {
            @Override
            public void onCardClick(AddKeyServiceCard addCard) {
                if (null != keyEntranceLogic) {
                    keyEntranceLogic.onAddCardClick(addCard);
                }
            }
        });
        adapter.setVerticalPadding(this.context.getResources().getDimensionPixelOffset(R.dimen.padding_l));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are consumed unless keyEntranceType equals the one literal type checked
        // here, so dragging inside the group does nothing for other types. Down and up events
        // still pass through.
        if (!TextUtils.equals(keyEntranceType, "key_car_byd_open") && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void clearCards() {
        allItems.clear();
        visibleItems.clear();
        overflow = false;
        if (null != moreLayout) {
            moreLayout.setVisibility(GONE);
        }
        adapter.refreshData(keyEntranceType, visibleItems);
        // Hides the title again, returning to the state after initView.
        titleLayout.setVisibility(GONE);
    }

    public final void handleAmberHotelCard(AddKeyServiceCard addedCard) {
        // The flag is cleared only when the logic exists and the added card's pass type matches,
        // so other cards leave the request pending.
        if (jumpToAmberHotelActive) {
            if (addedCard.getPassTypeId().equals("hwpass.organization.amber")) {
                if (null != keyEntranceLogic) {
                    keyEntranceLogic.showMarketingDialog(addedCard);
                    jumpToAmberHotelActive = false;
                }
            }
        }
    }

    public List<AddKeyServiceCard> getAllItemData() {
        return allItems;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getSize() {
        return visibleItems.size();
    }

    public void setClickMoreListener(OnClickListener listener) {
        if (null == moreLayout) {
            return;
        }
        moreLayout.setOnClickListener(listener);
    }

    public void setDisplayNum(int displayNum) {
        this.displayNum = displayNum;
    }

    /**
     * The 14sp size applies only if setGroupTitleAttributes(true) ran before this call. Turning
     * the flag off later does not restore the size.
     */
    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
        TextView tvTitle = findViewById(R.id.add_key_service_card_group_title);
        tvTitle.setText(groupTitle);
        if (titleSmallSize) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    public void setGroupTitleAttributes(boolean smallSize) {
        this.titleSmallSize = smallSize;
    }

    public void setGroupTitleVisible(int visible) {
        titleLayout.setVisibility(visible);
    }

    public void setKeyEntranceType(String keyEntranceType) {
        this.keyEntranceType = keyEntranceType;
    }

    public void setNotifyServiceCardClick(IServiceCardClickCallback callback) {
        if (null != keyEntranceLogic) {
            keyEntranceLogic.setServiceCardClickCallback(callback);
        }
    }
}
