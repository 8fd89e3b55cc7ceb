/*
 * A data-bound city picker for ride codes: it shows a searchable city list with an alphabet side
 * bar, or an empty-state panel when there are no cities. initCityList must run first, because it
 * creates the adapter that setDisplayCitys and setOpenedBusCodes pass their data to. Scrolling the
 * list moves the side bar's highlighted letter, and touching a letter scrolls the list to that
 * letter's first city. Clicking a city's apply button stores the item in codeInfo and position.
 * The ride code then opens at once, or a child-account verification dialog is shown first, and
 * applyRideCode can later reuse the stored item.
 */
package com.huawei.wallet.transportationridecode.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.ui.bus.area.LetterChangeListener;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationridecode.BR;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.callback.ItemApplyRideCodeClickListener;
import com.huawei.wallet.transportationridecode.databinding.RideCodeChooseBinding;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeCityAdapter;
import com.huawei.wallet.transportationridecode.view.base.DataBindingLayout;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.List;
import java.util.Locale;

public class RideCodeChooseView extends DataBindingLayout<RideCodeChooseBinding> implements ItemApplyRideCodeClickListener {
    public static final String TAG = "RideCodeChooseView";
    /**
     * Null until initCityList runs, so the data setters below check it and skip the call.
     */
    public RideCodeCityAdapter adapter;
    /**
     * Item from the most recent apply click, kept so applyRideCode can open it after the child
     * verification dialog.
     */
    public RideCodeInfoItem codeInfo;

    /**
     * Adapter position of the most recent apply click; applyRideCode only uses it in its log line.
     */
    public int position;

    public RideCodeChooseView(Context context) {
        super(context);
    }

    public RideCodeChooseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.ride_code_choose;
    }

    @Override
    public void clearFocus() {
        // Besides dropping focus from the search field, this clears the side bar's highlighted
        // letter and hides the soft keyboard for the search view.
        this.binding.searchView.clearFocus();
        this.binding.sideBarView.clearSelection();
        OpenCardAndRechargeUtils.hideSoftInput(getContext(), this.binding.searchView);
    }

    public void initCityList(Activity activity) {
        // The adapter gets the BR.item binding variable id for its rows and a reference to the
        // list it fills.
        this.adapter = new RideCodeCityAdapter(activity, BR.item, this.binding.recyclerView);
        this.adapter.setClickListener(this);
        this.binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        this.binding.recyclerView.setAdapter(this.adapter);
        // A null item animator turns off RecyclerView's default add, remove and change animations
        // when the city list is refreshed.
        this.binding.recyclerView.setItemAnimator(null);
        this.binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Keeps the side bar letter in step with the first visible city of the list.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only the WrapContentLinearLayoutManager installed above is handled; any other
                // manager leaves the side bar unchanged.
                if (layoutManager instanceof WrapContentLinearLayoutManager) {
                    int firstPosition = ((WrapContentLinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when no row is shown, so the range
                    // check keeps get() inside the displayed list.
                    if (firstPosition >= 0 && firstPosition < RideCodeChooseView.this.adapter.getItemCount()) {
                        // Only items with priority 1 change the letter, and scrolling past other
                        // items leaves the previous letter highlighted. For example, the pinyin
                        // name "beijing" selects "B", uppercased with the default locale.
                        if (RideCodeChooseView.this.adapter.getDisplayCitys().get(firstPosition).getPriority() == 1) {
                            String cityName = RideCodeChooseView.this.adapter.getDisplayCitys().get(firstPosition).getAreaNamePinYin();
                            if (!TextUtils.isEmpty(cityName)) {
                                RideCodeChooseView.this.binding.sideBarView.selectLetter(String.valueOf(cityName.charAt(0)).toUpperCase(Locale.getDefault()));
                            }
                        }
                    }
                }
            }
        });
        this.binding.sideBarView.setOnLetterChangeListener(new LetterChangeListener() {

            @Override // com.huawei.nfc.carrera.ui.bus.area.LetterChangeListener
            public void onLetterSelected(String letter) {
                // findPositionByKey returns -1 when no city matches the letter, and the list is
                // not scrolled then.
                int position = RideCodeChooseView.this.adapter.findPositionByKey(letter);
                if (position != -1) {
                    RecyclerView.LayoutManager layoutManager = RideCodeChooseView.this.binding.recyclerView.getLayoutManager();
                    // scrollToPositionWithOffset with offset 0 puts the matching row at the top of
                    // the list, while scrollToPosition only brings it into view.
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                    } else {
                        layoutManager.scrollToPosition(position);
                    }
                }
            }

            @Override // com.huawei.nfc.carrera.ui.bus.area.LetterChangeListener
            public void onLetterReleased(String letter) {
                // On release, accessibility focus is moved to the first row for the letter after a
                // delay. findViewByPosition returns null for a row that is not laid out, and no
                // focus event is sent in that case.
                int position = RideCodeChooseView.this.adapter.findPositionByKey(letter);
                if (position != -1 && RideCodeChooseView.this.binding.recyclerView.getLayoutManager() != null) {
                    View indexView = null;
                    if (RideCodeChooseView.this.binding.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        indexView = ((LinearLayoutManager) RideCodeChooseView.this.binding.recyclerView.getLayoutManager()).findViewByPosition(position);
                    } else {
                        indexView = RideCodeChooseView.this.binding.recyclerView.getLayoutManager().findViewByPosition(position);
                    }
                    if (indexView != null) {
                        BarrierfreeUtils.sendFocusEventDelayed(indexView);
                    }
                }
            }
        });
        // At a font scale of 2.0 or more, a different search hint string from the transportation
        // card module replaces the default one.
        if (ElderModeUtil.getCurrentFontScale() >= 2.0f) {
            this.binding.searchView.setQueryHint(getContext().getString(com.huawei.wallet.transportationcard.R.string.transportation_city_search_hint));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override // com.huawei.wallet.transportationridecode.callback.ItemApplyRideCodeClickListener
    public void onApplyRideCodeClick(int position, RideCodeInfoItem codeInfo2) {
        // Both values are stored before the branch so the deferred path still knows which item was
        // clicked.
        this.position = position;
        this.codeInfo = codeInfo2;
        if (AccountComonUtil.isChildAccount()) {
            // Child accounts get a verification dialog with request code 100 instead of opening
            // the ride code directly; the host Context must be an Activity for this cast.
            AccountComonUtil.startVerifyChildAuthDialog((Activity) getContext(), null, 100);
        } else {
            applyRideCode();
        }
        // The event is reported on both branches and records the clicked card id and its
        // needRegister flag.
        RideCommonUtil.reportEventResult("RideCode_001", "RideCode_001001", this.codeInfo.getCardId(), "0", "RideCodeChooseView apply ridecode click need auth: " + this.codeInfo.getNeedRegister(), "0");
    }

    public void applyRideCode() {
        // codeInfo is null when no apply click has happened yet; the method then only logs and
        // opens nothing.
        if (this.codeInfo == null) {
            LogC.info(TAG, "applyRideCode codeInfo empty position: " + this.position);
            return;
        }
        // The ride code item is opened first, and then navigation to the pending activity follows.
        RideCommonUtil.openRideCodeItem((Activity) getContext(), this.codeInfo);
        RideCommonUtil.navigateToPendingActivity(getContext());
    }

    public void setDisplayCitys(List<RideCodeInfoItem> displayCitys, List<RideCodeInfoItem> showOpenedCitys) {
        // An empty city list shows contentLayout and hides both the list and the side bar.
        if (ListUtils.isEmpty(displayCitys)) {
            this.binding.recyclerView.setVisibility(View.GONE);
            this.binding.contentLayout.setVisibility(View.VISIBLE);
            this.binding.sideBarView.setVisibility(View.GONE);
            return;
        }
        this.binding.recyclerView.setVisibility(View.VISIBLE);
        this.binding.contentLayout.setVisibility(View.GONE);
        // The side bar appears only in show-all mode, and 12dp of padding is reserved on that side
        // of the list so rows do not sit under it; otherwise the padding is 0.
        boolean isShowAll = RideCodeOperateLogic.getInstance(getContext()).getCachedShowAllCity();
        this.binding.sideBarView.setLetters(RideCodeOperateLogic.getInstance(getContext()).getNewCityNames());
        this.binding.sideBarView.setVisibility(isShowAll ? View.VISIBLE : View.GONE);
        int contentPadding = isShowAll ? getContext().getResources().getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp12) : 0;
        // In right-to-left layouts the side bar is on the left, so the padding goes on the left
        // edge instead of the right.
        if (UiUtil.isRtlLayout()) {
            this.binding.recyclerView.setPadding(contentPadding, 0, 0, 0);
        } else {
            this.binding.recyclerView.setPadding(0, 0, contentPadding, 0);
        }
        // The visibility and padding changes above still apply when initCityList has not run, but
        // no data reaches a list without an adapter.
        if (this.adapter != null) {
            this.adapter.setCityLists(displayCitys, showOpenedCitys);
        }
    }

    public void setOpenedBusCodes(List<RideCodeInfoItem> openedRideCodes, boolean isShowAll) {
        if (this.adapter != null) {
            this.adapter.setActiveRideList(openedRideCodes, isShowAll);
        }
    }

    public void setOnFocusListener(View.OnFocusChangeListener listener) {
        // A null listener is ignored, so any listener set earlier stays in place; setClickListener
        // below follows the same rule.
        if (listener != null) {
            this.binding.searchView.setOnQueryTextFocusChangeListener(listener);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.binding.searchView.setOnClickListener(listener);
        }
    }
}
