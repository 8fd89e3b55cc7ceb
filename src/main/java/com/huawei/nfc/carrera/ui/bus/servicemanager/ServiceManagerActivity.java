/*
 * Shows the transport card services opened for one issuer and lets the user deregister them all.
 * initViewModel builds the view model and a view interaction whose refresh callback forwards
 * integer codes to onEvent, and the card list adapter forwards its codes the same way.
 * registerMessageHandlers maps each MSG_ code to a handler in the consumers map. onCreate hands
 * the launch intent to the view model, builds the views and then triggers the initial data load.
 * The deregister button shows stop-service tips if there are any, and otherwise a confirmation
 * dialog whose confirm triggers deregistration.
 */
package com.huawei.nfc.carrera.ui.bus.servicemanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.widget.NoPrepayDeregisterTipsFragment;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvvm.PageRefresh;
import com.huawei.wallet.transportationcard.base.mvvm.TransportBaseMvvmActivity;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.databinding.ActivityServiceManagerBinding;

import java.lang.ref.WeakReference;

/**
 * 已开通交通卡服务页面
 */
public class ServiceManagerActivity extends TransportBaseMvvmActivity<ActivityServiceManagerBinding>  {
    /**
     * 刷新卡列表Msg
     */
    public static final int MSG_REFRESH_CARDS = 0x01;

    /**
     * 显示Loading框Msg
     */
    public static final int MSG_SHOW_LOADING = 0x02;

    /**
     * 隐藏ProgressView框Msg
     */
    public static final int MSG_HIDE_PROGRESS = 0x03;

    /**
     * 初始化数据
     */
    public static final int MSG_INIT_DATA = 0x04;

    /**
     * Finish页面
     */
    public static final int MSG_FINISH = 0x05;

    /**
     * 查询返回错误
     */
    public static final int MSG_QUERY_ERROR = 0x06;

    /**
     * 显示暂停授权进度
     */
    public static final int MSG_SUSPENDING = 0x07;

    /**
     * 显示解绑进度
     */
    public static final int MSG_UNREGISTERING = 0x08;

    /**
     * 显示恢复授权进度
     */
    public static final int MSG_STARTING = 0x09;

    public static final String TAG = ServiceManagerActivity.class.getSimpleName();

    /**
     * ServiceManagerViewModel
     */
    public ServiceManagerViewModel viewModel;

    /**
     * ServiceManagerViewInteraction
     *
     * @see ServiceManagerViewInteraction
     */
    public ServiceManagerViewInteraction viewInteraction;

    /**
     * CardListAdapter
     *
     * @see RecyclerView
     */
    public ServiceManagerCardListAdapter cardListAdapter;


    /**
     * Filled asynchronously by queryStopServiceTips; while it is null or empty, the disable button
     * opens the deregister dialog instead.
     */
    public SpannableString disableTips = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.transportation_service_manager);
        // Handlers are registered before any action runs, so codes sent back during initialisation
        // find their handler.
        registerMessageHandlers();
        // viewInteraction is assigned only in initViewModel, so that must have run by now. The
        // intent is dispatched before initView because the view setup reads issuer fields from the
        // view model.
        viewInteraction.dispatch(ServiceMangerViewAction.INIT_PARAMS, new SafeIntent(getIntent()));
        initView();
        // Triggered last, after setupCardList has created the adapter that refreshCardList uses.
        viewInteraction.trigger(ServiceMangerViewAction.INIT_DATA);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both refresh callbacks; they are anonymous classes holding this activity, so later
        // codes cannot reach a destroyed page.
        if (viewInteraction != null) {
            viewInteraction.clearPageRefresh();
        }
        if (cardListAdapter != null) {
            cardListAdapter.clearPageRefresh();
        }
    }

    @Override
    public void initViewModel() {
        viewModel = new ServiceManagerViewModel();
        // The anonymous PageRefresh sends every code through onServicePageRefresh to onEvent; the
        // same MSG_ codes are the keys of the handlers in consumers.
        viewInteraction = new ServiceManagerViewInteraction(viewModel, new PageRefresh() {
            @Override
            public void doRefresh(int code) {
                onServicePageRefresh(ServiceManagerActivity.this, code);
            }
        });
    }

    /**
     * Identical to onServicePageRefresh; the two only separate the card-list source from the
     * view-interaction source.
     */
    public static void onCardPageRefresh(ServiceManagerActivity activity, int code) {
        activity.onEvent(code);
    }

    public static void onServicePageRefresh(ServiceManagerActivity activity, int code) {
        activity.onEvent(code);
    }

    private void initView() {
        // The image, tip text and list are built assuming cards exist. refreshCardList later
        // switches the tips to the no-card wording if the list comes back empty.
        loadCardImage();
        updateTipText(true);
        setupCardList();

        binding.actionButton.setOnClickListener(this::onDisableAllClick);

        // The tips arrive asynchronously, so a tap on the action button before they arrive goes
        // straight to the deregister dialog.
        queryStopServiceTips();
    }

    /**
     * Shows the stop service tips when there are any.
     *
     * @return true if the tips were shown
     */
    public boolean showDisableTipsIfAny() {
        // TextUtils.isEmpty treats null and zero length alike, so either case means no tips.
        if (!TextUtils.isEmpty(disableTips)) {
            HwDialogUtil.showSpannableNoticeDialog(this, disableTips);
            return true;
        }
        return false;
    }

    public final void setupCardList() {
        // Guarded so repeated calls keep one adapter and one refresh callback. Nested scrolling is
        // off so the list scrolls with its parent.
        if (cardListAdapter == null) {
            cardListAdapter = new ServiceManagerCardListAdapter(viewModel, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            binding.serviceList.setLayoutManager(layoutManager);
            binding.serviceList.setNestedScrollingEnabled(false);
            binding.serviceList.setAdapter(cardListAdapter);

            cardListAdapter.setPageRefresh(new PageRefresh() {
                @Override
                public void doRefresh(int code) {
                    onCardPageRefresh(ServiceManagerActivity.this, code);
                }
            });
        }
    }

    /**
     * Registers the handlers for each page message.
     *
     * @see ServiceManagerActivity#consumers
     */
    public final void registerMessageHandlers() {
        // Each value is a one-argument handler keyed by a MSG_ code, and a second put for the same
        // code replaces the first. None of the handlers uses its argument.
        consumers.put(MSG_REFRESH_CARDS, (c) -> onRefreshCardsMessage(c));
        consumers.put(MSG_SHOW_LOADING, (c) -> showLoading(c));
        consumers.put(MSG_SUSPENDING, (c) -> showSuspendingProgress(c));
        consumers.put(MSG_UNREGISTERING, (c) -> showUnregisterProgress(c));
        consumers.put(MSG_STARTING, (c) -> showStartingProgress(c));
        consumers.put(MSG_HIDE_PROGRESS, (c) -> hideProgress(c));
        consumers.put(MSG_INIT_DATA, (c) -> requestInitData(c));
        consumers.put(MSG_FINISH, (c) -> finishActivity(c));
        consumers.put(MSG_QUERY_ERROR, (c) -> showQueryError(c));
    }

    public final void loadCardImage() {
        IssuerInfoItem issuerInfo = viewModel.issuerInfoItem;
        // Nothing is drawn when the issuer is unknown, so the image view keeps its layout default.
        if (issuerInfo == null) {
            return;
        }
        String productKey = issuerInfo.getProductKey();
        // get local resource first
        Bitmap bm = CardPicRescManager.getInstance(viewModel.context).getLocalCardPic(productKey, "");
        if (bm != null) {
            WeakReference<Bitmap> bmRef = new WeakReference<>(bm);
            binding.cardImage.setImageBitmap(bmRef.get());
            return;
        }
        CardProductInfoItem cardProduct = WalletCardInfoDBManager.getInstance(viewModel.context).getCardProductInfo(productKey);
        if (cardProduct != null && cardProduct.getPictureUrl() != null) {
            // The default bus card drawable covers loading, a null URL and a failed load.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.bus_card_default)
                    .fallback(R.drawable.bus_card_default).error(R.drawable.bus_card_default);
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, TAG, viewModel.context, binding.cardImage).setUrl(cardProduct.getPictureUrl())
                            .setRequestOptions(options));
        } else {
            // Without a URL the image view keeps its current content.
            LogC.error(TAG, "image url is empty.");
        }
    }

    public final void queryStopServiceTips() {
        TransStopServiceManager transStopServiceManager = new TransStopServiceManager();
        // The result is stored through setDisableTips when the manager calls back, which may be
        // after the page is already usable.
        transStopServiceManager.queryContentFor16(this.viewModel.issuerId, this::setDisableTips);
    }

    /**
     * Updates the tips text depending on whether cards exist.
     *
     * @param hasCard whether there are cards
     */
    public final void updateTipText(boolean hasCard) {
        // Four cases. With cards, the HwPay entry gets the close-service tips and button label,
        // and other entries get the usage tip. Without cards, the HwPay entry gets the no-card
        // tips and other entries hide the title, which this method never shows again.
        if (hasCard) {
            if (viewModel.isFromHwPay) {
                String tips = getString(R.string.transportation_close_service_tips, viewModel.issuerName, viewModel.issuerName);
                binding.titleText.setText(tips);
                binding.actionButton.setText(R.string.transportation_close_all_service);
            } else {
                String tips = getString(R.string.transportation_use_service_manager_tip, viewModel.issuerName);
                binding.titleText.setText(tips);
            }
        } else if (viewModel.isFromHwPay) {
            String tips = getString(R.string.transportation_close_service_without_card_tips, viewModel.issuerName);
            binding.titleText.setText(tips);
        } else {
            binding.titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the card list.
     *
     * @see ServiceManagerActivity#MSG_REFRESH_CARDS
     */
    public final void onRefreshCardsMessage(Object c) {
        refreshCardList();
    }

    /**
     * Shows the loading progress.
     *
     * @see ServiceManagerActivity#MSG_SHOW_LOADING
     */
    public final void showLoading(Object c) {
        showProgress(getString(R.string.nfc_loading), 500L);
    }

    /**
     * Shows the suspending progress.
     */
    public final void showSuspendingProgress(Object c) {
        // Each progress handler passes the same 500L value to showProgress; only the text differs
        // by operation.
        showProgress(getString(R.string.transportation_service_being_suspended), 500L);
    }

    /**
     * Shows the unregistering progress.
     */
    public final void showUnregisterProgress(Object c) {
        showProgress(getString(R.string.transportation_service_being_unregister), 500L);
    }

    /**
     * Shows the starting progress.
     */
    public final void showStartingProgress(Object c) {
        // The starting text is formatted with the fixed argument "1".
        showProgress(getString(R.string.transportation_service_being_started, "1"), 500L);
    }

    /**
     * Hides the progress.
     *
     * @see ServiceManagerActivity#MSG_HIDE_PROGRESS
     */
    public final void hideProgress(Object c) {
        cancelProgress();
    }

    /**
     * Requests the initial data again.
     *
     * @see ServiceManagerActivity#MSG_INIT_DATA
     * @see ServiceMangerViewAction#INIT_DATA
     */
    public final void requestInitData(Object c) {
        // Runs the same INIT_DATA action as onCreate, so the view model can request a full reload
        // through a message.
        viewInteraction.trigger(ServiceMangerViewAction.INIT_DATA);
    }

    /**
     * Finishes the page.
     *
     * @see ServiceManagerActivity#MSG_FINISH
     */
    public final void finishActivity(Object c) {
        finish();
    }

    /**
     * Shows the query error.
     *
     * @see ServiceManagerActivity#MSG_QUERY_ERROR
     */
    public final void showQueryError(Object c) {
        // Progress is cancelled first so no progress view stays open while the error dialog shows.
        cancelProgress();
        QueryErrorUtil.showErrorDialog(TAG, viewModel.errorInfo, this);
    }

    public final void setDisableTips(SpannableString disableTips) {
        this.disableTips = disableTips;
    }

    /**
     * Click the disable button
     */
    @HAInstrumented
    public final void onDisableAllClick(View v) {

        // Tips take priority: when present they are shown as a notice, and deregistration is not
        // offered from this tap.
        if (this.showDisableTipsIfAny()) {
            LogTransUtil.logVerbose(TAG, "click cardManagerDisableAllServiceBtn delete card service.");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        showDeregisterDialog();
        ViewClickInstrumentation.clickOnView(v);
    }

    // "no need pre pay" scenario interrupt removal
    @HAInstrumented
    public final void onDeregisterConfirm(NoPrepayDeregisterTipsFragment fragment, View v) {
        // Called from the dialog's left button. The fragment reference comes from the lambda in
        // showDeregisterDialog, so this dialog is the one that gets dismissed.
        fragment.dismiss();
        viewInteraction.trigger(ServiceMangerViewAction.DEREGISTER_SERVICES);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void refreshCardList() {
        // Empty list: hides the list, switches the tips to the no-card wording and cancels
        // progress. Both branches cancel progress, so any loading message ends either way.
        if (ListUtils.isEmpty(viewModel.cards)) {
            LogC.info(TAG, "service manger not have cards.");
            binding.listContainer.setVisibility(View.GONE);
            updateTipText(false);
            cancelProgress();
            return;
        }
        binding.listContainer.setVisibility(View.VISIBLE);
        // Requires the adapter that setupCardList created during onCreate.
        cardListAdapter.setCards(viewModel.cards);
        cancelProgress();
    }

    /**
     * Shows the deregister tips dialog.
     */
    public final void showDeregisterDialog() {
        // A new dialog is built on each call, using the issuer name and id from the view model.
        NoPrepayDeregisterTipsFragment dialog = NoPrepayDeregisterTipsFragment
                .newInstance(viewModel.issuerName, viewModel.issuerId);
        // The left button confirms; the dialog itself is passed so the handler can dismiss it.
        dialog.setLeftClickListener(v -> onDeregisterConfirm(dialog, v));
        showDialogFragment(dialog, "NO_PREPAY_DEREGISTER_FRAGMENT");
    }
}
