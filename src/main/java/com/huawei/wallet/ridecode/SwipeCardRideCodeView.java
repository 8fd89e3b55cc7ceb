/*
 * Switches a single ride-code panel between a loading view, a network-error view, a failure panel
 * (bind bank card, unfinished order, unfinished trip, order error) and a swipeable pager of
 * SwipeSuccessCodeView pages, one per ride code, kept in step with a sub-tab strip. initTabLayout
 * sizes the pages and rebuilds the tabs from a list and sets currentIndex. The show methods then
 * hide the other states and forward data to the page at currentIndex, so that list must be filled
 * first. Swipes and tab taps move the selection and restyle tab backgrounds, and a swipe to a new
 * page asks RideCodeOperate to reload data for it. The is...Shown methods read back the visible
 * state, partly by matching the failure button's label.
 */
package com.huawei.wallet.ridecode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.model.RideCodeSwitch;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.carddisplay.RideCodePaymentView;
import com.huawei.wallet.util.RideCodeUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class SwipeCardRideCodeView
extends LinearLayout
implements HwViewPager.OnPageChangeListener,
HwSubTabListener {
    public static final String LOG_TAG = "SwipeCardRideCodeView";
    public RelativeLayout rideCodeFailedLayout;
    public LinearLayout rideCodeLoadLayout;
    public RelativeLayout repayDetailLayout;
    public ViewStub repayDetailStub;
    public TextView repayDetailContent;
    public RideCodeOperate operate;
    public ImageView qrFailImage;
    public TextView rideCodeFailTip;
    public TextView activatedTip;
    public Button rideCodeFailBtn;
    public LinearLayout netErrorLayout;
    public TextView netErrorText;
    public TextView lineDetail;
    public Button netButton;
    public LinearLayout repayLayout;
    public TextView repayMoney;
    public RelativeLayout lineLayout;
    public HwSubTabWidget subTabWidget;
    public com.huawei.uikit.phone.hwviewpager.widget.HwViewPager viewPager;
    /**
     * Index into successCodeViews of the page that every show and refresh call writes to; it
     * starts at 0 and is assigned only by initTabLayout and onPageSelected.
     */
    public int currentIndex = 0;
    /**
     * Pages are reused across initTabLayout calls and resized in place, and the pager adapter is
     * built over this same list object, so those in-place changes are what the adapter sees after
     * notifyDataSetChanged.
     */
    public List<SwipeSuccessCodeView> successCodeViews = new ArrayList<SwipeSuccessCodeView>();
    /**
     * Created on the first initTabLayout call; later calls only notify it of changes.
     */
    public IntruderViewPagerAdapter pagerAdapter;
    /**
     * Assigned only by the three-argument constructor, yet showPager, showFailed, showNetError and
     * controlRepayLayout call it without a null check.
     */
    public RideCodePaymentView paymentView;

    public SwipeCardRideCodeView(RideCodeOperate rideCodeOperate, Context context) {
        super(context);
        this.operate = rideCodeOperate;
        this.initViews(context);
    }

    /**
     * Layout-inflation constructor; operate and paymentView stay null here, so onPageSelected
     * skips its data refresh.
     */
    public SwipeCardRideCodeView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initViews(context);
    }

    public SwipeCardRideCodeView(RideCodePaymentView rideCodePaymentView, RideCodeOperate rideCodeOperate, Context context) {
        super(context);
        this.operate = rideCodeOperate;
        this.paymentView = rideCodePaymentView;
        this.initViews(context);
    }

    /**
     * Inflates the layout into this view, caches the child views the state methods toggle, and
     * registers this view as the pager's page listener so onPageSelected and onPageScrolled fire.
     */
    private void initViews(Context context) {
        View.inflate(context, R.layout.view_swipe_card_ride_code, this);
        this.netErrorLayout = (LinearLayout)this.findViewById(R.id.net_error_layout);
        this.netErrorText = (TextView)this.findViewById(R.id.tv_net_error);
        this.netButton = (Button)this.findViewById(R.id.btn_net);
        this.rideCodeLoadLayout = (LinearLayout)this.findViewById(R.id.ride_code_load_layout);
        this.rideCodeFailedLayout = (RelativeLayout)this.findViewById(R.id.ride_code_failed_layout);
        this.rideCodeFailTip = (TextView)this.findViewById(R.id.ride_code_qr_fail_tip1);
        this.activatedTip = (TextView)this.findViewById(R.id.tv_activated_tip);
        this.rideCodeFailBtn = (Button)this.findViewById(R.id.ride_code_qr_fail_btn);
        this.qrFailImage = (ImageView)this.findViewById(R.id.img_qr_fail);
        this.repayLayout = (LinearLayout)this.findViewById(R.id.repay_layout);
        this.repayMoney = (TextView)this.findViewById(R.id.tv_repay_money);
        this.lineDetail = (TextView)this.findViewById(R.id.tv_line_detail);
        this.lineLayout = (RelativeLayout)this.findViewById(R.id.line_layout);
        this.subTabWidget = (HwSubTabWidget)this.findViewById(R.id.sub_tab_view);
        this.viewPager = (com.huawei.uikit.phone.hwviewpager.widget.HwViewPager)this.findViewById(R.id.hw_view_pager);
        this.viewPager.addOnPageChangeListener(this);
        // Kept so controlRepayLayout can inflate it on demand; after inflation the stub has no
        // parent, which is the check that method uses to avoid inflating twice.
        this.repayDetailStub = (ViewStub)this.findViewById(R.id.vs_repay_detail);
        RideCodeUtil.setButtonMinWidth(this.getContext(), this.netButton);
        RideCodeUtil.setButtonMinWidth(this.getContext(), this.rideCodeFailBtn);
    }

    /**
     * The loop below matches the selected item with equals; if nothing matches, currentIndex keeps
     * its previous value. Example: list [A, B, C] with B selected gives currentIndex 1. An empty
     * list returns before pages, tabs or the adapter are touched.
     */
    public void initTabLayout(List<RideCodeInfoItem> list, RideCodeInfoItem rideCodeInfoItem, View.OnClickListener onClickListener) {
        int size = list.size();
        if (size == 0) {
            LogC.info(LOG_TAG, "initTabLayout empty");
            return;
        }
        for (int i = 0; i < size; ++i) {
            if (!rideCodeInfoItem.equals(list.get(i))) continue;
            this.currentIndex = i;
            break;
        }
        // Grow or shrink the page views to match the number of ride codes
        int oldSize = this.successCodeViews.size();
        // Example: 2 existing pages and 4 codes create pages 2 and 3, each given onClickListener;
        // 5 pages and 3 codes remove index 4 then 3, always from the end. Reused pages keep
        // whatever listener they were given earlier.
        if (oldSize < size) {
            for (int i = oldSize; i < size; ++i) {
                SwipeSuccessCodeView swipeSuccessCodeView = new SwipeSuccessCodeView(this.getContext());
                swipeSuccessCodeView.setOnItemClickListener(onClickListener);
                this.successCodeViews.add(swipeSuccessCodeView);
            }
        } else {
            for (int i = oldSize; i > size; --i) {
                this.successCodeViews.remove(i - 1);
            }
        }
        LogC.info(LOG_TAG, "initTabLayout start local size: " + size + ", index: " + this.currentIndex);
        // Tabs are rebuilt from the whole list on every call, one per item at position i, each
        // labelled by getTravelTypeName.
        this.subTabWidget.g0();
        for (int i = 0; i < list.size(); ++i) {
            String tabName = this.getTravelTypeName(list.get(i));
            HwSubTab hwSubTab = this.subTabWidget.d0(tabName, this, i);
            this.subTabWidget.r(hwSubTab, i, false);
        }
        this.subTabWidget.setVisibility(View.VISIBLE);
        this.subTabWidget.setSubTabSelected(this.currentIndex);
        // With several tabs the selected one gets the emphasized background; a lone tab instead
        // gets only the secondary text color.
        if (list.size() > 1) {
            this.subTabWidget.P(this.currentIndex).setBackgroundResource(R.drawable.revision_hwbutton_emphasize_small_emui);
        } else {
            this.subTabWidget.P(this.currentIndex).setTextColor(this.getResources().getColor(R.color.ride_code_color_secondary));
        }
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new IntruderViewPagerAdapter(this.successCodeViews);
            this.viewPager.setAdapter(this.pagerAdapter);
        } else {
            this.pagerAdapter.notifyDataSetChanged();
        }
        // Removing before adding leaves exactly one registration of this listener, even though
        // initViews already added it.
        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);
        this.viewPager.setCurrentItem(this.currentIndex);
    }

    /**
     * Priority: a non-empty card alias wins; otherwise the service scope picks a string resource
     * by name. "0200" gives the bus string, "0100" the subway string, and "0300" or any other
     * value the combined bus-and-subway string. A null item gives an empty label.
     */
    public final String getTravelTypeName(RideCodeInfoItem rideCodeInfoItem) {
        if (rideCodeInfoItem == null) {
            return "";
        }
        if (!TextUtils.isEmpty(rideCodeInfoItem.getCardAlias())) {
            return rideCodeInfoItem.getCardAlias();
        }
        if ("0200".equals(rideCodeInfoItem.getServiceScope())) {
            return this.getResources().getString(ResourceUtil.getStringId(this.getContext(), "transportation_ridecode_travel_type_bus"));
        }
        if ("0100".equals(rideCodeInfoItem.getServiceScope())) {
            return this.getResources().getString(ResourceUtil.getStringId(this.getContext(), "transportation_ridecode_travel_type_subway"));
        }
        if ("0300".equals(rideCodeInfoItem.getServiceScope())) {
            return this.getResources().getString(ResourceUtil.getStringId(this.getContext(), "transportation_ride_code_bus_subway"));
        }
        return this.getResources().getString(ResourceUtil.getStringId(this.getContext(), "transportation_ride_code_bus_subway"));
    }

    /**
     * Each forwarding method like this one first switches to the pager state, then calls the page
     * at currentIndex; with an empty successCodeViews the ArrayList get throws
     * IndexOutOfBoundsException.
     */
    public void showCodeText(String text) {
        this.showPager();
        this.successCodeViews.get(this.currentIndex).showCodeText(text);
    }

    public void showCodeSuccess() {
        this.showPager();
        this.successCodeViews.get(this.currentIndex).showCodeSuccess();
    }

    public void showCodeMessage(String first, String second) {
        this.showPager();
        this.successCodeViews.get(this.currentIndex).showCodeMessage(first, second);
    }

    public void showRideCodeItem(RideCodeInfoItem rideCodeInfoItem) {
        this.showPager();
        this.successCodeViews.get(this.currentIndex).showCardName(rideCodeInfoItem.getCardName());
    }

    /**
     * Unlike showPager and showFailed, this leaves repayLayout's visibility as it was. The top
     * margin is the 50dp dimension when requested, else 0.
     */
    public void showLoading(boolean withTopMargin) {
        this.viewPager.setVisibility(View.GONE);
        this.rideCodeFailedLayout.setVisibility(View.GONE);
        this.netErrorLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.rideCodeLoadLayout.getLayoutParams();
        layoutParams.topMargin = withTopMargin ? this.getContext().getResources().getDimensionPixelSize(R.dimen.common_margin_50dp) : 0;
        this.rideCodeLoadLayout.setLayoutParams(layoutParams);
        this.rideCodeLoadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The top margin follows the tab strip: the 50dp dimension when tabs are visible, so the
     * message sits below them, else 0. The text is chosen by whether any network is available at
     * call time.
     */
    public void showNetError() {
        this.rideCodeLoadLayout.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.GONE);
        this.rideCodeFailedLayout.setVisibility(View.GONE);
        this.netErrorLayout.setVisibility(View.VISIBLE);
        boolean tabsVisible = this.subTabWidget.getVisibility() == View.VISIBLE;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.netErrorLayout.getLayoutParams();
        layoutParams.topMargin = tabsVisible ? this.getContext().getResources().getDimensionPixelSize(R.dimen.common_margin_50dp) : 0;
        this.netErrorLayout.setLayoutParams(layoutParams);
        if (!NetworkUtil.isNetworkAvailable(this.getContext())) {
            this.netErrorText.setText(this.getResources().getString(ResourceUtil.getStringId(this.getContext(), "hwpay_common_no_network_error")));
        } else {
            this.netErrorText.setText(this.getResources().getString(ResourceUtil.getStringId(this.getContext(), "transportation_server_load_fail_tip")));
        }
        this.paymentView.updatePaymentHeight(false);
    }

    /**
     * Pager state: hides the loading, failure, net-error and repay views and collapses the payment
     * area height.
     */
    private void showPager() {
        this.rideCodeLoadLayout.setVisibility(View.GONE);
        this.rideCodeFailedLayout.setVisibility(View.GONE);
        this.netErrorLayout.setVisibility(View.GONE);
        this.repayLayout.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.VISIBLE);
        this.paymentView.updatePaymentHeight(false);
    }

    /**
     * Shared first step of every failure screen; callers then fill the image, button, description
     * and tip.
     */
    private void showFailed() {
        this.rideCodeLoadLayout.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.GONE);
        this.netErrorLayout.setVisibility(View.GONE);
        this.repayLayout.setVisibility(View.GONE);
        this.rideCodeFailedLayout.setVisibility(View.VISIBLE);
        this.paymentView.updatePaymentHeight(false);
    }

    /**
     * The button label set here is what isBindBankCardShown compares against.
     */
    public void showNeedBindBankCard() {
        this.showFailed();
        this.setErrorImage(this.qrFailImage, true);
        this.setFailButton(this.getResources().getString(R.string.transportation_ridecode_bind_bank_card_button), true);
        this.setErrorDesc(this.getResources().getString(R.string.transportation_ride_code_need_bind_bankcard_tip), true);
        this.rideCodeFailTip.setText(R.string.transportation_ride_code_need_bind_bankcard);
    }

    /**
     * The switch alone decides: disabled collapses the payment area and hides the current page's
     * payment view, enabled expands it and passes the item and switch to that page.
     */
    public void showPaymentView(Context context, RideCodeInfoItem rideCodeInfoItem, RideCodeSwitch rideCodeSwitch, RideCodePaymentView rideCodePaymentView) {
        if (!rideCodeSwitch.isEnabled()) {
            rideCodePaymentView.updatePaymentHeight(false);
            this.successCodeViews.get(this.currentIndex).hidePaymentView();
        } else {
            rideCodePaymentView.updatePaymentHeight(true);
            this.successCodeViews.get(this.currentIndex).showPaymentView(context, rideCodeInfoItem, rideCodeSwitch);
        }
    }

    /**
     * The failure panel plus an optional repay row: a null consume record hides repayLayout, which
     * also makes isUnfinishedOrderShown return false.
     */
    public void showUnfinishedOrder(final RideQRCodeInfo rideQRCodeInfo, final RideCodeInfoItem rideCodeInfoItem, RideCodeConsumeRecordItem rideCodeConsumeRecordItem) {
        this.showFailed();
        this.setErrorImage(this.qrFailImage, false);
        this.setFailButton(this.getResources().getString(R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text), true);
        if (rideCodeConsumeRecordItem != null) {
            this.repayLayout.setVisibility(View.VISIBLE);
            // The raw transaction amount goes through MoneyUtil.formatFenString and is prefixed
            // with the yuan sign and a space.
            this.repayMoney.setText("\u00a5 " + MoneyUtil.formatFenString(rideCodeConsumeRecordItem.getTransAmount()));
            // The station line needs both names; if either is empty it is hidden and cleared so an
            // earlier trip's text does not linger.
            if (!TextUtils.isEmpty(rideCodeConsumeRecordItem.getOutStationName()) && !TextUtils.isEmpty(rideCodeConsumeRecordItem.getInStationName())) {
                this.lineLayout.setVisibility(View.VISIBLE);
                this.lineDetail.setText(rideCodeConsumeRecordItem.getInStationName() + " - " + rideCodeConsumeRecordItem.getOutStationName());
            } else {
                this.lineLayout.setVisibility(View.GONE);
                this.lineDetail.setText("");
            }
            // Runs after the station line is set, and when the detail row exists or inflates it
            // hides lineLayout again; on its early returns the line stays as set above.
            this.controlRepayLayout(rideCodeConsumeRecordItem, rideQRCodeInfo);
        } else {
            this.repayLayout.setVisibility(View.GONE);
        }
        // Hides the description without clearing it; the empty text is skipped by setErrorDesc.
        this.setErrorDesc("", false);
        // A null QR info or matching card ids gives the own-card tip. Example: QR info for card X
        // while the item is card Y gives the other-card tip formatted with the QR info's card
        // name.
        if (rideQRCodeInfo == null || TextUtils.equals(rideQRCodeInfo.getCardId(), rideCodeInfoItem.getCardId())) {
            this.rideCodeFailTip.setText(R.string.transportation_ride_code_repay_unfinish_order);
        } else {
            this.rideCodeFailTip.setText(this.getContext().getString(R.string.transportation_ride_code_other_need_repay_tip, rideQRCodeInfo.getCardName()));
        }
    }

    // Inflates the repay detail stub on first use; later calls only refresh it
    public final void controlRepayLayout(RideCodeConsumeRecordItem rideCodeConsumeRecordItem, RideQRCodeInfo rideQRCodeInfo) {
        if (this.repayDetailLayout != null) {
            this.lineLayout.setVisibility(View.GONE);
            this.paymentView.updatePaymentHeight(true);
            // The listener is replaced on each call so a click uses the record and QR info from
            // the latest call.
            this.repayDetailLayout.setOnClickListener(clickedView -> this.onRepayDetailClick(rideCodeConsumeRecordItem, rideQRCodeInfo, clickedView));
            if (this.repayDetailContent != null) {
                this.repayDetailContent.setText(ResourceUtil.getStringByName("hi_wallet_view_details"));
            }
        } else if (this.repayDetailStub != null && this.repayDetailStub.getParent() != null) {
            int layoutId = ResourceUtil.getLayoutId(this.getContext(), "ride_code_repay_detail_layout");
            // A layout id of 0 is treated as not found and stops before the stub is touched.
            if (layoutId == 0) {
                LogC.error(LOG_TAG, "controlRepayLayout layout is null");
                return;
            }
            this.repayDetailStub.setLayoutResource(layoutId);
            View view = this.repayDetailStub.inflate();
            if (view == null) {
                LogC.error(LOG_TAG, "controlRepayLayout view is null");
                return;
            }
            this.repayDetailLayout = (RelativeLayout)view.findViewById(ResourceUtil.getViewId(this.getContext(), "repay_detail_layout"));
            if (this.repayDetailLayout == null) {
                LogC.error(LOG_TAG, "controlRepayLayout repayDetailLayout is null");
                return;
            }
            this.repayDetailContent = (TextView)view.findViewById(ResourceUtil.getViewId(this.getContext(), "repay_detail_content"));
            if (this.repayDetailContent != null) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_SP, so the text is 12sp.
                this.repayDetailContent.setTextSize(1, 12.0f);
                this.repayDetailContent.setText(ResourceUtil.getStringByName("hi_wallet_view_details"));
            }
            this.paymentView.updatePaymentHeight(true);
            this.repayDetailLayout.setOnClickListener(clickedView -> this.onRepayDetailClick(rideCodeConsumeRecordItem, rideQRCodeInfo, clickedView));
            this.lineLayout.setVisibility(View.GONE);
        } else {
            LogC.error(LOG_TAG, "controlRepayLayout viewStub is null");
        }
    }

    /**
     * A repeated click on the same view id is dropped, but the analytics call still runs on both
     * paths.
     */
    @HAInstrumented
    public final void onRepayDetailClick(RideCodeConsumeRecordItem rideCodeConsumeRecordItem, RideQRCodeInfo rideQRCodeInfo, View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The repay card id is stored before the jump to the repay detail screen.
        RideCodeUtil.setRepayCardId(rideCodeConsumeRecordItem.getCardId());
        RideCodeUtil.jumpToRePayDetail(this.getContext(), rideCodeConsumeRecordItem, rideQRCodeInfo);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Refreshes only the current page and, unlike the show methods, does not change which state is
     * visible.
     */
    public void refreshCode(Context context) {
        this.successCodeViews.get(this.currentIndex).refreshCode(context);
    }

    public void showQrBitmap(Bitmap bitmap) {
        this.showPager();
        this.successCodeViews.get(this.currentIndex).showQrBitmap(bitmap);
    }

    /**
     * The description carries the trip's claim time limit; without trip info it is hidden instead.
     */
    public void showUnfinishedTrip(RideQRCodeInfo rideQRCodeInfo, RideCodeInfoItem rideCodeInfoItem, RideCodeTripInfo rideCodeTripInfo) {
        this.showFailed();
        this.setErrorImage(this.qrFailImage, true);
        this.setFailButton(this.getResources().getString(R.string.transportation_ridecode_has_unfinished_trip_dialog_positive_text), true);
        if (rideCodeTripInfo != null) {
            this.setErrorDesc(this.getContext().getString(R.string.transportation_ride_code_incomplete_trip_desc, rideCodeTripInfo.getClaimTimeLimit()), true);
        } else {
            this.setErrorDesc("", false);
        }
        this.rideCodeFailTip.setText(R.string.transportation_ridecode_has_unfinished_trip_tip);
    }

    public void showCodeInfo(RideCodeInfoItem rideCodeInfoItem) {
        this.showPager();
        this.successCodeViews.get(this.currentIndex).showCodeInfo(rideCodeInfoItem);
    }

    /**
     * Shows the image and sets the drawable found by name; a null image view is ignored, and a
     * null drawable leaves the previous image in place.
     */
    public final void setErrorImage(ImageView imageView, boolean abnormal) {
        if (imageView == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        Drawable drawable = this.getResources().getDrawable(ResourceUtil.getDrawableId(this.getContext(), "ic_abnormal"));
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Empty text keeps the previous label, which matters because several is...Shown checks compare
     * that label.
     */
    public final void setFailButton(String text, boolean visible) {
        this.rideCodeFailBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(text)) {
            this.rideCodeFailBtn.setText(text);
        }
    }

    /**
     * Same rule as setFailButton: visibility is always applied, text only when non-empty.
     */
    public void setErrorDesc(String text, boolean visible) {
        this.activatedTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(text)) {
            this.activatedTip.setText(text);
        }
    }

    /**
     * One listener serves the failure button, the retry button and the whole net-error area, so
     * the caller must tell them apart by view.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        this.rideCodeFailBtn.setOnClickListener(onClickListener);
        this.netButton.setOnClickListener(onClickListener);
        this.netErrorLayout.setOnClickListener(onClickListener);
    }

    /**
     * Offsets are forwarded only while the tab strip exists and is enabled.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.subTabWidget != null && this.subTabWidget.isEnabled()) {
            this.subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }
    }

    /**
     * The router message removal runs on every call, even for the current page. The old tab is
     * reset before currentIndex is overwritten, since that line still reads the previous index.
     */
    @Override
    public void onPageSelected(int position) {
        Router.getInstance(this.getContext()).rideCodeRemoveMsg(this.getContext(), 8);
        if (position == this.currentIndex || position >= this.successCodeViews.size()) {
            return;
        }
        this.subTabWidget.setSubTabSelected(position);
        this.subTabWidget.P(position).setBackgroundResource(com.huawei.wallet.customview.R.drawable.revision_hwbutton_emphasize_small_emui);
        this.subTabWidget.P(this.currentIndex).setBackgroundResource(R.drawable.wallet_hwsubtab_item_bg);
        this.currentIndex = position;
        if (this.operate != null) {
            this.operate.refreshPageData(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * currentIndex is not assigned here; the pager change is what brings onPageSelected to update
     * it. Same or out-of-range tab indexes are ignored.
     */
    @Override
    public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        LogC.info(LOG_TAG, "tab select: " + hwSubTab.c() + ", current: " + this.currentIndex);
        if (this.currentIndex == hwSubTab.c() || hwSubTab.c() >= this.successCodeViews.size()) {
            return;
        }
        this.subTabWidget.P(this.currentIndex).setBackgroundResource(R.drawable.wallet_hwsubtab_item_bg);
        this.subTabWidget.P(hwSubTab.c()).setBackgroundResource(R.drawable.revision_hwbutton_emphasize_small_emui);
        this.viewPager.setCurrentItem(hwSubTab.c());
    }

    @Override
    public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
    }

    /**
     * Resets the background of a tab that loses selection, ignoring indexes with no page.
     */
    @Override
    public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        if (hwSubTab.c() >= this.successCodeViews.size()) {
            return;
        }
        this.subTabWidget.P(hwSubTab.c()).setBackgroundResource(R.drawable.wallet_hwsubtab_item_bg);
    }

    /**
     * This failure screen hides the button but keeps its old label, since setFailButton skips
     * empty text.
     */
    public void showOrderError() {
        this.showFailed();
        this.setFailButton("", false);
        this.setErrorImage(this.qrFailImage, true);
        this.setErrorDesc(this.getResources().getString(R.string.transportation_ride_code_order_error_desc), true);
        this.rideCodeFailTip.setText(R.string.transportation_ride_code_order_error_tip);
    }

    public boolean isViewPagerShown() {
        return this.viewPager.getVisibility() == View.VISIBLE;
    }

    /**
     * Also requires this view itself to be visible, not just the loading layout.
     */
    public boolean isLoadLayoutShown() {
        return this.rideCodeLoadLayout.getVisibility() == View.VISIBLE && this.getVisibility() == View.VISIBLE;
    }

    public boolean isNetErrorShown() {
        return this.netErrorLayout.getVisibility() == View.VISIBLE && this.getVisibility() == View.VISIBLE;
    }

    /**
     * Identifies the state by button label and visibility; isShown also requires every ancestor to
     * be visible.
     */
    public boolean isBindBankCardShown() {
        return this.rideCodeFailBtn.getText().toString().equals(this.getContext().getString(R.string.transportation_ridecode_bind_bank_card_button)) && this.rideCodeFailBtn.getVisibility() == View.VISIBLE && this.rideCodeFailedLayout.isShown();
    }

    public boolean isUnfinishedTripShown() {
        return this.rideCodeFailBtn.getText().toString().equals(this.getContext().getString(R.string.transportation_ridecode_has_unfinished_trip_dialog_positive_text)) && this.rideCodeFailedLayout.isShown();
    }

    /**
     * Unlike the trip check, this one tests repayLayout, so it is true only when a consume record
     * was shown.
     */
    public boolean isUnfinishedOrderShown() {
        return this.rideCodeFailBtn.getText().toString().equals(this.getContext().getString(R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text)) && this.repayLayout.isShown();
    }

    /**
     * Returns the page at currentIndex; it throws like the show methods when no pages exist.
     */
    public SwipeSuccessCodeView getSuccessCodeView() {
        return this.successCodeViews.get(this.currentIndex);
    }
}
