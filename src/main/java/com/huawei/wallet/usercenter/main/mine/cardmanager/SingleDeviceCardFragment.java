/*
 * Shows the cards held by one device, either as a list or as an empty "add card" panel, inside
 * DeviceCardManagerActivity. The device comes from the arguments Bundle written by newInstance,
 * and onActivityCreated then takes the presenter, card control, handler and bean list from the
 * host activity and builds the adapter. Card rows are computed off the main thread by
 * loadCardDataAsync and posted back to dealDeviceCardData, which shows the list or the empty view
 * and hides the host's loading indicator. Actions that need the pay password are parked in
 * pendingRunnable and run later by runPendingVerify; onFragmentResult removes a row after a
 * returning screen.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.constant.HiWalletCloudResConstants;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.WithIconTextView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardActivity;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.DeviceCardAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.manager.DeviceCardManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.WearDeviceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleDeviceCardFragment extends BaseLifeCycleReportV4Fragment {

    /**
     * Flag for a repeat load. Only with this flag does an empty result replace the screen with the
     * empty view and hide the loading indicator.
     */
    public static final int FLAG_RELOAD = 1;

    /**
     * Flag for the first load from onActivityCreated. An empty result under this flag changes
     * nothing on screen and leaves the loading indicator showing.
     */
    public static final int FLAG_INIT = 2;

    public static final String TAG = "SingleDeviceCardFragment";

    public static final String DEVICE_KEY = "device";

    public LinearLayout emptyView;

    public HwRecyclerView cardRecyclerView;

    public Device device;

    public LinearLayout notificationLayout;

    public TextView notificationTip;

    /**
     * Taken from the host activity in initParams. It stays null when the host is not a
     * DeviceCardManagerActivity, and initParams then reports failure.
     */
    public ICardManagerPresent presenter;

    public CardManageControl cardManageControl;

    public CardManageHandler cardManageHandler;

    public DeviceCardAdapter adapter;

    /**
     * Set by verifyPayPassThen when an action is deferred behind the pay password prompt;
     * runPendingVerify acts only while it is true.
     */
    public boolean waitingVerify = false;

    public Runnable pendingRunnable;

    /**
     * Set from outside through setFragmentResultPending and consumed once by the next
     * onFragmentResult call.
     */
    public boolean fragmentResultPending = false;

    /**
     * Replaced by the presenter's list in initParams and again on every wear-device query, so it
     * holds whatever list the presenter last returned.
     */
    public List<CardManageBean> cardBeans = new ArrayList<>();

    /**
     * Returns true only when the device argument, the presenter and its card control are all
     * present. A false result makes onActivityCreated stop before it builds the adapter or loads
     * data.
     */
    private boolean initParams() {
        Bundle bundle = getArguments();
        if (getArguments() != null) {
            Serializable serializable = bundle.getSerializable(DEVICE_KEY);
            if (serializable instanceof Device) {
                device = (Device) serializable;
            }
        }
        // Uses notificationLayout, so this must run after onCreateView has found the views;
        // onActivityCreated guarantees that order.
        updateNotifyView();

        if (getActivity() instanceof DeviceCardManagerActivity) {
            presenter = ((DeviceCardManagerActivity) getActivity()).getPresenter();
        }
        if (presenter != null) {
            cardManageControl = presenter.getCardManageControl();
            cardManageHandler = presenter.getCardManageHandler();
            cardBeans = presenter.getCardManageBeans();
        }
        return presenter != null && cardManageControl != null && device != null;
    }

    /**
     * Stores the device as a Serializable under DEVICE_KEY, so it is available again when
     * initParams reads the arguments.
     */
    public static SingleDeviceCardFragment newInstance(Device device) {
        SingleDeviceCardFragment fragment = new SingleDeviceCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DEVICE_KEY, device);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DeviceCardManagerActivity) {
            DeviceCardManagerActivity cardManagerActivity = (DeviceCardManagerActivity)
                    activity;
            cardManagerActivity.hideLoading();
        }
    }

    private void jumpToAddCard() {
        // Drops a second tap that arrives within the debounce window of WalletDoubleClickUtil for
        // this key.
        if (WalletDoubleClickUtil.isRepeatStringClick("DeviceManage_jumpToAddCard")) {
            LogC.info(TAG, "jumpToAddCard is doubleClick");
            return;
        }
        // Wear devices use their own add-card flow and return early, so the refresh flag at the
        // end is set only on the phone path.
        if (presenter != null && device != null && device.isWearDevice()) {
            WearDeviceUtil.startAddCardActivity(getContext());
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(activity, AddCardActivity.class);
            // The BI info records the simple class name of the launching activity as the jump
            // source.
            intent.putExtra("key_bi_info", CardBiInfo.getCardBiInfo(intent)
                    .setJumpScr(activity.getClass().getSimpleName()));
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        }
        // Also reached when the activity is null, so the refresh flag is set even if no screen was
        // started.
        DeviceCardManager.getInstance().setNeedRefresh(true);
    }

    public void loadCardDataAsync(int flag) {
        LogC.info(TAG, "dealDeviceCardData start");
        // Skips the load when the card control or device is missing, for example after onDestroy
        // has cleared device.
        if (cardManageControl == null || device == null || getActivity().isFinishing()) {
            LogC.info(TAG, "err condition");
            return;
        }
        // The task name carries the flag, e.g. "dealDeviceCardData1" for a reload, to tell the two
        // kinds of load apart.
        ThreadPoolFactory.executeByType(10010, TAG, "dealDeviceCardData" + flag
                , (WalletRunnable) () -> generateShowBeansInBackground(flag));
    }

    /**
     * Builds the empty panel in code from manager_add_view. It hides the card list, and the panel
     * it picks depends on the device kind and on whether the device is reachable.
     */
    public final void showEmptyView() {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            LogC.error(TAG, "getActivity is null or gone");
            return;
        }
        if (device == null) {
            LogC.error(TAG, "device is null");
            return;
        }
        if (emptyView != null) {
            // Clears the panel from any earlier call so that repeated reloads do not stack copies.
            emptyView.removeAllViews();
        }
        View viewAdd = LayoutInflater.from(getActivity()).inflate(R.layout.manager_add_view, null, false);
        HwTextView tipPrompt = (HwTextView) (viewAdd.findViewById(R.id.tv_cur_device_tip));
        HwButton btnAdd = viewAdd.findViewById(R.id.btn_add_card);
        HwTextView otherDevicePrompt = (HwTextView) (viewAdd.findViewById(R.id.tv_other_device_tip));
        btnAdd.setOnClickListener(v -> onAddCardClick(v));
        HwImageView ivManagerAdd = viewAdd.findViewById(R.id.iv_manager_add);
        // The image is picked in this order: a no-pay phone gets a local drawable, a wear device
        // gets the wear cloud image, and any other device gets the generic add image by URL.
        String cardNoImage = HiWalletCloudResConstants.cardManagerAddImage;
        if (device != null && device.isWearDevice()) {
            cardNoImage = HiWalletCloudResConstants.wearDeviceNoCardImage;
        }
        if (device != null && device.isNoPayDevice() && !device.isWearDevice()) {
            WalletImageRequest imageRequest = new WalletImageRequest(TAG, getActivity(), ivManagerAdd)
                    .setResId(R.drawable.img_card_manager_add_nopay);
            WalletImageLoader.loadImage(imageRequest);
        } else {
            WalletImageRequest imageRequest = new WalletImageRequest(TAG, getActivity(), ivManagerAdd)
                    .setUrl(cardNoImage);
            WalletImageLoader.loadImage(imageRequest);
        }
        // The current device, or a connected wear device, gets the local tip and keeps the add
        // button. Any other device gets the other-device text, and its add button is hidden.
        if (device != null && (device.isCurrentDevice() || (device.isWearDevice() && device.isConnecting()))) {
            tipPrompt.setVisibility(View.VISIBLE);
        } else {
            otherDevicePrompt.setVisibility(View.VISIBLE);
            setOtherDeviceTip(otherDevicePrompt);
            btnAdd.setVisibility(View.GONE);
        }
        // A connected wear device keeps the visible tip but shows the wear-specific wording in
        // place of the default text.
        if (this.device.isWearDevice() && this.device.isConnecting()) {
            tipPrompt.setText(R.string.add_card_wear_nocard_tips);
        }

        if (emptyView != null) {
            LogC.info(TAG, "dealEmptyView llEmptyView addView");
            emptyView.addView(viewAdd);
            emptyView.setVisibility(View.VISIBLE);
        }
        if (cardRecyclerView != null) {
            cardRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the no-pay or the regular wording, with the device name filled into the string either
     * way.
     */
    public final void setOtherDeviceTip(HwTextView otherDevicePrompt) {
        String showText = this.device.isNoPayDevice() ? getResources().getString(R.string
                .wallet_other_device_empty_card_tips_nopay, device.getDeviceName()) : getResources().
                getString(R.string.wallet_other_device_empty_card_tips_new, device.getDeviceName());
        otherDevicePrompt.setText(showText);
    }

    /**
     * Synchronized so that overlapping background loads, such as init and reload, compute their
     * beans one at a time. It runs on a pool thread and hands the result to the UI thread.
     */
    public final synchronized void generateShowBeans(int flag) {
        LogC.info(TAG, "generateShowBeans start");
        List<CardManageBean> beans = queryShowBeansByDevice();
        LogC.info(TAG, "generateShowBeans showBeans generate finish");
        // Hands the UI thread its own ArrayList copy, so later changes to the list returned by the
        // query do not reach the adapter.
        List<CardManageBean> cardKeyList = new ArrayList<>(beans);
        UIUtil.runOnUiThread(() -> dealDeviceCardData(flag, cardKeyList));
    }

    public DeviceCardAdapter getAdapter() {
        return adapter;
    }

    public final void generateShowBeansInBackground(int flag) {
        generateShowBeans(flag);
    }

    @HAInstrumented
    public final void onAddCardClick(View view) {
        jumpToAddCard();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs on the UI thread and also refreshes the notification banner, because the device state
     * may have changed since the last load.
     */
    public final void dealDeviceCardData(int flag, List cardKeyList) {
        LogC.info(TAG, "dealDeviceCardData flag: " + flag);
        updateNotifyView();
        // An empty list under FLAG_INIT returns without touching the screen and without hiding the
        // loading indicator.
        if (ListUtils.isEmpty(cardKeyList)) {
            LogC.info(TAG, "device card list is null");
            if (flag == FLAG_RELOAD) {
                showEmptyView();
                hideLoading();
            }
            return;
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (cardRecyclerView != null) {
            cardRecyclerView.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.setMainItems(cardKeyList);
        }
        // When the first item offers adding a card, pin the title rows to the top
        if (TextUtils.equals("support_add", ((CardManageBean) cardKeyList.get(0)).getTip())) {
            for (int i = 0; i < cardRecyclerView.getChildCount(); i++) {
                RelativeLayout cardTitleLayout = cardRecyclerView.getChildAt(i).findViewById(R.id.item_card_manager_type_title_parent);
                if (cardTitleLayout != null) {
                    cardTitleLayout.setPadding(cardTitleLayout.getPaddingLeft(),
                            UiUtil.dpToPx(getActivity(), 8.0F),
                            cardTitleLayout.getPaddingRight(),
                            cardTitleLayout.getPaddingBottom());
                    cardTitleLayout.setGravity(Gravity.TOP);
                    cardTitleLayout.setMinimumHeight(UiUtil.dpToPx(getActivity(), 40.0F));
                }
            }
        }
        hideLoading();
    }

    /**
     * Installed as the adapter's verify callback in onActivityCreated, so adapter actions pass
     * through the pay password check.
     */
    public final void checkVerifyThen(Runnable runnable) {
        verifyPayPassThen(runnable);
    }

    /**
     * Returns true when a pending result was consumed, even if no row was removed. For example,
     * click_position 3 with five items removes the fourth row, while the default -1 or any index
     * of five or more is ignored.
     */
    public boolean onFragmentResult(Intent data) {
        if (fragmentResultPending) {
            fragmentResultPending = false;
            if (getActivity() == null || adapter == null ) {
                return true;
            }
            final SafeIntent safeIntent = new SafeIntent(data);
            int clickPosition = safeIntent.getIntExtra("click_position", -1);
            if (clickPosition >= 0 && clickPosition < adapter.getItems().size()) {
                adapter.getItems().remove(clickPosition);
                adapter.notifyItemRemoved(clickPosition);
                LogC.info(TAG, "onFragmentResult, remove position:" + clickPosition);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the rows for the selected device and returns an empty list when the device is null.
     * Phones and wear devices follow different paths, and a wear device branches further on
     * whether other cards can be shown and whether it is connected.
     */
    public final List<CardManageBean> queryShowBeansByDevice() {
        List<CardManageBean> showBeans = new ArrayList<>();
        Device device = this.device;
        if (device == null) {
            return showBeans;
        }
        // A device that is not a wear device is parsed against the device list with no extra
        // cards.
        if (!device.isWearDevice()) {
            return cardManageControl.parseTargetDeviceCard(device,
                    cardManageControl.getDeviceList(), new ArrayList<>());
        }
        List<CardManageBean> allCards = new ArrayList<>();
        if (presenter != null) {
            // Re-reads the presenter's beans on every query so a wear device sees the latest full
            // card set.
            cardBeans = presenter.getCardManageBeans();
            allCards.addAll(cardBeans);
        }
        if (WearDeviceUtil.isSupportShowOtherCards()) {
            LogC.info(TAG, "queryShowBeansByDevice isSupportShowOtherCards true");
            if (device.isConnecting()) {
                LogC.info(TAG, "queryShowBeansByDevice isSupportShowOtherCards true connect");
                if (!device.isIssuerExist()) {
                    LogC.info(TAG, "queryShowBeansByDevice isSupportShowOtherCards true connect isIssuerExist false");
                    // A connected device without an issuer gets one set from the current wear
                    // device id before parsing.
                    device.setIssuerControl(WearDeviceUtil.getDeviceId());
                }
                return cardManageControl
                        .parseTargetDeviceCard(device, cardManageControl.getDeviceList(), allCards);
            } else {
                LogC.info(TAG, "queryShowBeansByDevice isSupportShowOtherCards true not connect");
                // A disconnected wear device is parsed without the presenter's cards.
                return cardManageControl
                        .parseTargetDeviceCard(device, cardManageControl.getDeviceList(), new ArrayList<>());
            }
        } else {
            LogC.info(TAG, "queryShowBeansByDevice isSupportShowOtherCards false");
            if (device.isConnecting()) {
                LogC.info(TAG, "queryShowBeansByDevice isSupportShowOtherCards false connect");
                // A connected wear device takes its cards from the presenter's full set and then
                // gets header and banner rows.
                cardManageControl.dealCurrentDeviceCard(device, showBeans, allCards);
                cardManageControl.addHeadAndBannerItems(device, showBeans);
            } else {
                LogC.info(TAG, "queryShowBeansByDevice isSupportShowOtherCards false not connect");
                // A disconnected wear device falls back to its own copied card list, converted to
                // beans, and gets no header or banner rows.
                List<CardManageBean> newAllCards = cardManageControl
                        .changeCardsToBeans(device.getCopyedCardList(), device);
                cardManageControl.dealCurrentDeviceCard(device, showBeans, newAllCards);
            }
        }
        return showBeans;
    }

    /**
     * A lost-device status of "2" takes priority and returns at once. Otherwise the banner shows
     * only for a wear device that is not connected, and in every other case it is hidden.
     */
    public final void updateNotifyView() {
        if (device != null && TextUtils.equals("2", device.getStatus())) {
            notificationLayout.setVisibility(View.VISIBLE);
            notificationTip.setText(R.string.lostdevice_notify);
            return;
        } else {
            notificationLayout.setVisibility(View.GONE);
        }
        if (device != null && device.isWearDevice() && !device.isConnecting()) {
            notificationLayout.setVisibility(View.VISIBLE);
            notificationTip.setText(R.string.weardevice_not_connect_notify);
        } else {
            notificationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogC.info(TAG, "onActivityCreated start");
        super.onActivityCreated(savedInstanceState);
        // When initParams fails, no adapter is built and no load is started, so the list stays
        // empty.
        if (!initParams()) {
            LogC.error(TAG, "initParams false");
            return;
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);

        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_item_decoration_card_manage));
        // The adapter starts with an empty list that dealDeviceCardData fills later.
        adapter = new DeviceCardAdapter(new DeviceCardAdapter.CardManageMultipleSupport(),
                new ArrayList<>(), this, presenter);
        adapter.setSelectedDevice(device);
        adapter.setCardManageHandler(cardManageHandler);
        if (cardRecyclerView != null) {
            cardRecyclerView.addItemDecoration(dividerItemDecoration);
            cardRecyclerView.setAdapter(adapter);
            LogC.info(TAG, "setChangeDuration setItemAnimator null");
            // Removes item animations, so row changes such as the removal in onFragmentResult
            // appear at once.
            cardRecyclerView.setItemAnimator(null);
            adapter.setRecyclerView(cardRecyclerView);
        }
        // Every action the adapter routes through this callback is deferred behind the pay
        // password check when one is set.
        adapter.setVerifyPayPassCallback(runnable -> checkVerifyThen(runnable));
        loadCardDataAsync(FLAG_INIT);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged start");

        // Re-measures for the new configuration and rebinds all rows.
        if (adapter != null) {
            adapter.refreshDeviceMeasures();
            adapter.notifyDataSetChanged();
        }
        if (cardRecyclerView == null) {
            return;
        }
        // Any bubble still open on a visible row's title is dismissed, since it was placed for the
        // old layout.
        for (int i = 0; i < cardRecyclerView.getChildCount(); i++) {
            View view = cardRecyclerView.getChildAt(i);
            WithIconTextView innerCardTitle = view.findViewById(R.id.tv_card_subDes);
            if (innerCardTitle != null && innerCardTitle.isBubbleShowing()) {
                innerCardTitle.dismissBubble();
            }
            WithIconTextView headCardTitle = view.findViewById(R.id.tv_not_add_card_title_with_notify);
            if (headCardTitle != null && headCardTitle.isBubbleShowing()) {
                headCardTitle.dismissBubble();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_device_card, container, false);
        LinearLayout rootLayout = view.findViewById(R.id.ll_manager_main);
        // Pads the root layout by the safe-side insets with no extra margin.
        UiUtil.setPaddingWithSafeSide(rootLayout, 0, 0, 0, 0);
        emptyView = view.findViewById(R.id.ll_empty_view);
        cardRecyclerView = view.findViewById(R.id.rv_device_cards);
        // Uses the layout manager below, which survives index errors during layout.
        cardRecyclerView.setLayoutManager(new DeviceLinearLayoutManager(getActivity()));
        notificationLayout = view.findViewById(R.id.device_notification_layout);
        notificationTip = view.findViewById(R.id.device_nofication_tip);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "onDestroy");
        // Clearing device makes later async loads and queries end early: loadCardDataAsync
        // returns, queryShowBeansByDevice returns an empty list, and showEmptyView returns.
        device = null;
        adapter = null;
    }

    public void setFragmentResultPending(boolean fragmentResultPending) {
        this.fragmentResultPending = fragmentResultPending;
    }

    /**
     * If the current user has a pay password, the action is stored and the host is asked to show
     * the prompt. Otherwise it runs at once on the calling thread.
     */
    public void verifyPayPassThen(Runnable action) {
        final String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        if (SecureUtil.hasPayPassSetted(userId)) {
            waitingVerify = true;
            pendingRunnable = action;
            // Under any other host the action stays parked and no prompt is shown.
            if (getActivity() instanceof DeviceCardManagerActivity) {
                ((DeviceCardManagerActivity) getActivity()).showVerifyPayPass(userId,
                        "", true, true, 0);
            }
        } else {
            action.run();
        }
    }

    /**
     * Runs the parked action when one was deferred. It does nothing when the action ran directly
     * in verifyPayPassThen.
     */
    public void runPendingVerify() {
        if (waitingVerify && pendingRunnable != null) {
            pendingRunnable.run();
        }
    }

    /**
     * A LinearLayoutManager that logs an IndexOutOfBoundsException raised during layout and drops
     * that pass instead of crashing.
     */
    public static class DeviceLinearLayoutManager extends LinearLayoutManager {

        public DeviceLinearLayoutManager(Context context) {
            super(context);
        }

        public DeviceLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public DeviceLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        // Swallows index errors raised while laying out items whose data changed underneath
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // The next layout pass tries again with whatever data the adapter holds by then.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                LogC.error(TAG, "DeviceLinearLayoutManager, item is ItemHolder, adapter is HomeAdapter");
            }
        }
    }
}
