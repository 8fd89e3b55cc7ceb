/*
 * Lists service-manager cards in a RecyclerView and lets the user suspend or re-enable the service
 * for each card. onCreateViewHolder picks the elder or standard item layout by font scale.
 * onBindViewHolder passes each card and the view model's issuerId to ViewHolder.bindCard, which
 * sets the status text, the action button and the divider. A button click asks
 * TransStopServiceManager for notice content, then on the UI thread shows either a confirmation
 * dialog or that notice; confirming starts a suspend or manual-sync operator through
 * DeviceSynchronizationStrategyFactory. Integer codes from the holders flow through a shared
 * callback into the adapter's PageRefresh.
 */
package com.huawei.nfc.carrera.ui.bus.servicemanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ese.impl.WalletESEInfoManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvvm.PageRefresh;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.noprepay.DeviceSynchronizationStrategyFactory;
import com.huawei.wallet.transportationcard.carrera.noprepay.NoPrePayOpenBaseOperator;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerOpenParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerSuspendParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerTypeEnum;
import com.huawei.wallet.transportationcard.databinding.ServiceManagerCardItemBinding;
import com.huawei.wallet.transportationcard.databinding.ServiceManagerCardItemElderBinding;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageQueryResponse;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.function.Consumer;

public class ServiceManagerCardListAdapter extends RecyclerView.Adapter<ServiceManagerCardListAdapter.ViewHolder> {
    private static final String TAG = ServiceManagerCardListAdapter.class.getSimpleName();

    /**
     * Application context from BaseCommonContext rather than the activity; used to inflate item
     * layouts, so inflation does not depend on the activity still being alive.
     */
    private final Context context;

    /**
     * Weak so the adapter and its holders do not keep the activity alive; every holder gets this
     * same reference, and onActionClick returns early when it has been cleared.
     */
    private final WeakReference<Activity> activityRef;

    private final ServiceManagerViewModel viewModel;

    /**
     * Set by setPageRefresh and cleared by clearPageRefresh; while it is null, refreshItem drops
     * codes silently, so results that arrive after clearing update nothing.
     */
    private PageRefresh pageRefresh;

    /**
     * One instance is created per adapter and shared by every view holder it creates.
     */
    private final TransStopServiceManager stopServiceManager;


    /**
     * Null until setCards is called; getItemCount reports 0 while it is null. The caller's list is
     * stored as given.
     */
    private List<ServiceManageQueryResponse.Card> cards;


    public ServiceManagerCardListAdapter(ServiceManagerViewModel viewModel, Activity activity) {
        this.viewModel = viewModel;
        context = BaseCommonContext.getContext();
        activityRef = new WeakReference<>(activity);
        stopServiceManager = new TransStopServiceManager();
    }

    /**
     * Receives the integer codes reported by holders and passes them unchanged to postRefresh, so
     * the value is a page code even though the lambdas in onCreateViewHolder name it position.
     */
    private void refreshItem(int position) {
        if (pageRefresh != null) {
            pageRefresh.postRefresh(position);
        }
    }


    /**
     * Holds the views of one card row and runs the suspend or resume flow for the card last given
     * to bindCard. Both constructors read the same view fields from the two generated binding
     * classes, so both item layouts must declare these views with matching ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding binding;

        private final HwButton actionButton;

        private final LinearLayout statusLayout;

        private final HwTextView statusText;

        private final HwTextView cardNoText;

        private final View divider;

        /**
         * When true the action button is hidden, and a disabled card always shows the plain
         * disabled wording rather than the other-device wording.
         */
        private final boolean isFromHwPay;

        private final String issuerName;

        private final String entrustId;

        /**
         * Set only by bindCard; the click handlers read it at click time, so a recycled holder
         * acts on whichever card it was bound to last.
         */
        private ServiceManageQueryResponse.Card card;

        private Context context;

        /**
         * Read once when the holder is built and compared with each card's cplc to decide whether
         * the local-device row and the plain disabled wording apply.
         */
        private String localCplc;

        private WeakReference<Activity> activityRef;

        /**
         * Each code passed to accept reaches the adapter's refreshItem and then
         * PageRefresh.postRefresh.
         */
        private final Consumer<Integer> progressCallback;

        private String issuerId;

        private final TransStopServiceManager stopServiceManager;

        public ViewHolder(ServiceManagerCardItemBinding binding, WeakReference<Activity> activityRef,
            boolean isFromHwPay, String issuerName, String entrustId, Consumer<Integer> progressCallback,
            TransStopServiceManager stopServiceManager) {
            super(binding.getRoot());
            this.binding = binding;
            actionButton = binding.serviceButton;
            statusLayout = binding.currentDeviceLayout;
            statusText = binding.serviceStatusText;
            cardNoText = binding.terminalNameText;
            divider = binding.managerLine;

            this.isFromHwPay = isFromHwPay;
            this.issuerName = issuerName;
            this.entrustId = entrustId;
            context = BaseCommonContext.getContext();
            localCplc = ESEInfoManager.getInstance(context).getAppVersion();
            this.activityRef = activityRef;
            this.progressCallback = progressCallback;
            this.stopServiceManager = stopServiceManager;

            // The listener is set once per holder and reads card and issuerId only when clicked,
            // so bindCard must run before any click.
            bindClickListener();
        }

        public ViewHolder(ServiceManagerCardItemElderBinding binding, WeakReference<Activity> activityRef,
            boolean isFromHwPay, String issuerName, String entrustId, Consumer<Integer> progressCallback,
            TransStopServiceManager stopServiceManager) {
            super(binding.getRoot());
            this.binding = binding;
            actionButton = binding.serviceButton;
            statusLayout = binding.currentDeviceLayout;
            statusText = binding.serviceStatusText;
            cardNoText = binding.terminalNameText;
            divider = binding.managerLine;

            this.isFromHwPay = isFromHwPay;
            this.issuerName = issuerName;
            this.entrustId = entrustId;
            context = BaseCommonContext.getContext();
            localCplc = ESEInfoManager.getInstance(context).getAppVersion();
            this.activityRef = activityRef;
            this.progressCallback = progressCallback;
            this.stopServiceManager = stopServiceManager;

            bindClickListener();
        }

        /**
         * Status "0" always shows the enabled wording; any other status shows the disabled wording
         * when isFromHwPay is set or the cplc matches localCplc, else the other-device wording.
         * Example: status "1", isFromHwPay false and a differing cplc give
         * transportation_other_service_disabled.
         */
        private void updateStatusText() {
            StringBuilder statusBuffer = new StringBuilder();
            Context context = BaseCommonContext.getContext();
            if ("0".equals(card.getServiceStatus())) {
                statusBuffer.append(context.getString(R.string.transportation_service_enabled));
            } else if (isFromHwPay || (StringUtil.isEqual(localCplc, card.getCplc()))) {
                statusBuffer.append(context.getString(R.string.transportation_service_disabled));
            } else {
                statusBuffer.append(context.getString(R.string.transportation_other_service_disabled));
            }
            statusText.setText(statusBuffer.toString());
        }

        /**
         * Status "0" offers suspend and the button is always enabled; any other status offers
         * enable and enables the button only when the local cplc matches the card's.
         */
        private void updateActionButton() {
            if (isFromHwPay) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(View.VISIBLE);
                Context context = BaseCommonContext.getContext();
                if ("0".equals(card.getServiceStatus())) {
                    actionButton.setBackgroundResource(R.drawable.btn_shape_gray);
                    actionButton.setTextColor(context.getColor(R.color.wallet_revision_theme_color));
                    actionButton.setText(context.getString(R.string.transportation_suspend_service));
                    actionButton.setEnabled(true);
                    OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton, true);
                } else {
                    actionButton.setBackgroundResource(R.drawable.revision_hwbutton_emphasize_emui);
                    actionButton.setTextColor(context.getColor(R.color.wallet_button_text_color_style));
                    actionButton.setText(context.getString(R.string.transportation_enable_service));
                    // Reads WalletESEInfoManager at each bind instead of the localCplc cached from
                    // ESEInfoManager, so the button and the status text may compare against
                    // different sources.
                    boolean cplcMatch = StringUtil.isEqual(WalletESEInfoManager.getInstance(context)
                        .getAppVersion(), card.getCplc());
                    actionButton.setEnabled(cplcMatch);
                    OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton, cplcMatch);
                }
            }
        }

        /**
         * The current-device row appears only for a card whose cplc equals localCplc; a null cplc
         * on either side follows StringUtil.isEqual.
         */
        private void updateCplcVisibility() {
            if (StringUtil.isEqual(localCplc, card.getCplc())) {
                statusLayout.setVisibility(View.VISIBLE);
            } else {
                statusLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Reports 7 before starting the operator; the final code comes later from onSuspendResult.
         */
        private void suspendCard() {
            LogTransUtil.logWarn(TAG, "suspendCard");
            this.progressCallback.accept(7);
            // 停止服务
            ServiceManagerSuspendParams params = new ServiceManagerSuspendParams();
            params.tag = TAG;
            params.subTag = "NoPrepayCard";
            params.issuerId = issuerId;
            params.entrustId = entrustId;
            params.terminal = card.getTerminal();
            params.cardNo = card.getCardNo();
            params.cplc = card.getCplc();
            // The lambda captures params so that onSuspendResult can read params.updated once the
            // operator has finished.
            params.callback = (cards, error) -> {
                this.onSuspendResult(params, cards, error);
            };
            DeviceSynchronizationStrategyFactory.startOperator(ServiceManagerTypeEnum.SUSPEND, params);
        }

        private void bindClickListener() {
            actionButton.setOnClickListener(view -> onActionClick(view));
        }


        /**
         * Wired to the dialog's negative button, which carries the confirm text; the positive
         * button is the cancel action.
         */
        @HAInstrumented
        private void onSuspendConfirmed(DialogInterface dialog, int which) {
            suspendCard();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }

        /**
         * Empty content builds the confirmation dialog from the card number text currently on
         * screen and issuerName twice, highlighting the tips keyword. Non-empty content shows only
         * that notice, so no suspend can start from it.
         */
        private void showSuspendTips(SpannableString spannableString, Activity activity) {
            if (TextUtils.isEmpty(spannableString)) {
                Activity localActivity = activityRef.get();
                HwDialogUtil.showDialogWithParams(localActivity, new HwDialogUtil.DialogParams()
                    .setMessage(context.getString(R.string.transportation_suspend_service_tips_content_new,
                        cardNoText.getText(), issuerName, context.getString(
                            R.string.transportation_suspend_service_tips_param), issuerName))
                    .setKeyword(context.getString(R.string.transportation_suspend_service_tips_param))
                    .setNegativeText(context.getString(R.string.transportation_suspend_service_tips_confirm))
                    .setNegativeListener((dialog, which) -> onSuspendConfirmed(dialog, which))
                    .setPositiveText(context.getString(com.huawei.nfc.R.string.nfc_cancel))
                    .setPositiveListener(new HwDialogUtil.DialogDismiss()));
            } else {
                HwDialogUtil.showSpannableNoticeDialog(activity, spannableString);
            }
        }

        private void showSuspendTipsOnUi(Activity activity, SpannableString spannableString) {
            // Posting to the UI thread lets the query callback run on any thread before the dialog
            // is built.
            UIUtil.runOnUiThread(() -> {
                showSuspendTips(spannableString, activity);
            });
        }

        @HAInstrumented
        private void onResumeConfirmed(DialogInterface dialog, int which) {
            // Dismisses the dialog explicitly before the resume starts.
            dialog.dismiss();
            resumeCard();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }

        /**
         * Same split as showSuspendTips: empty content shows the enable confirmation with
         * issuerName, and non-empty content shows only the notice.
         */
        private void showResumeTips(SpannableString spannableString, Activity activity) {
            if (TextUtils.isEmpty(spannableString)) {
                HwDialogUtil.showMessageDialogWithCancel(activityRef.get(),
                    context.getString(R.string.transportation_enable_service_tips, issuerName),
                    context.getString(R.string.transportation_enable_service_confirm),
                    (dialog, which) -> onResumeConfirmed(dialog, which),
                    context.getString(com.huawei.nfc.R.string.nfc_cancel));
            } else {
                HwDialogUtil.showSpannableNoticeDialog(activity, spannableString);
            }
        }

        private void showResumeTipsOnUi(Activity activity, SpannableString spannableString) {
            UIUtil.runOnUiThread(() -> {
                showResumeTips(spannableString, activity);
            });
        }

        @HAInstrumented
        private void onActionClick(View view) {
            // A repeated click is ignored but still recorded, because every return path in this
            // method calls clickOnView.
            if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            Activity activity = activityRef.get();
            if (activity == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            // Status "0" leads to the suspend flow and "1" to the resume flow; any other status
            // only records the click.
            if ("0".equals(card.getServiceStatus())) {
                stopServiceManager.queryContentFor16(issuerId,
                    spannableString -> showSuspendTipsOnUi(activity, spannableString));
            } else if ("1".equals(card.getServiceStatus())) {
                stopServiceManager.queryContentFor1(issuerId,
                    spannableString -> showResumeTipsOnUi(activity, spannableString));
            }
            ViewClickInstrumentation.clickOnView(view);
        }

        /**
         * Always reports 3 first, then 4 only when there is no errorInfo; on error the dialog
         * replaces the second code.
         */
        private void onResumeResult(NoPrePayOpenBaseOperator.OperatorResult operatorResult) {
            this.progressCallback.accept(3);
            if (operatorResult.errorInfo != null) {
                QueryErrorUtil.showErrorDialog(TAG, operatorResult.errorInfo, activityRef.get());
            } else {
                this.progressCallback.accept(4);
            }

        }

        private void onResumeResultOnUi(NoPrePayOpenBaseOperator.OperatorResult result) {
            UIUtil.runOnUiThread(() -> {
                onResumeResult(result);
            });
        }

        /**
         * A non-empty card list with no error still counts as incomplete and reports 3. The
         * success toast appears only when the operator marked params.updated.
         */
        private void onSuspendResult(ServiceManagerSuspendParams params, List cards, TrafficErrorInfo error) {
            // The error dialog is posted to the UI thread, while the codes and the toast are
            // issued from whatever thread runs the callback.
            if (error != null) {
                this.progressCallback.accept(3);
                UIUtil.runOnUiThread(() -> showErrorInfo(error));
            } else if (!ListUtils.isEmpty(cards)) {
                this.progressCallback.accept(3);
            } else {
                // Only the no-error, empty-list case reports 4.
                this.progressCallback.accept(4);
                if (params.updated) {
                    ToastManager.showToastWithDuration(context, R.string.transportation_suspend_service_success, 1);
                }
            }
        }

        private void showErrorInfo(TrafficErrorInfo errorInfo) {
            QueryErrorUtil.showErrorDialog(TAG, errorInfo, activityRef.get());
        }

        /**
         * Reports 9, then starts a DEVICE_MANUAL_SYNC operator with isRetry set; its result
         * returns through onResumeResultOnUi on the UI thread.
         */
        private void resumeCard() {
            LogTransUtil.logWarn(TAG, "resumeCard");
            this.progressCallback.accept(9);
            ServiceManagerOpenParams openParams = new ServiceManagerOpenParams(TAG, issuerId, activityRef,
                result -> onResumeResultOnUi(result));
            openParams.cardNo = "8";
            openParams.isRetry = true;
            openParams.subTag = "NoPrepayCard";
            DeviceSynchronizationStrategyFactory.startOperator(ServiceManagerTypeEnum.DEVICE_MANUAL_SYNC, openParams);
        }

        /**
         * Stores card and issuerId first because the three update methods read card; hasNext false
         * hides the divider under the last row.
         */
        public void bindCard(ServiceManageQueryResponse.Card card, String issuerId, boolean hasNext) {
            this.card = card;
            this.issuerId = issuerId;
            divider.setVisibility(hasNext ? View.VISIBLE : View.GONE);
            updateCplcVisibility();
            updateStatusText();
            updateActionButton();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        // A font scale above 1.0 selects the elder layout; exactly 1.0 keeps the standard one.
        if (ElderModeUtil.getFontScale() > 1.0f) {
            viewHolder = new ViewHolder(
                (ServiceManagerCardItemElderBinding) DataBindingUtil.bind(LayoutInflater.from(context)
                    .inflate(R.layout.service_manager_card_item_elder, parent, false)), activityRef,
                viewModel.isFromHwPay, viewModel.issuerName, viewModel.entrustId,
                position -> {
                    this.refreshItem(position);
                },
                stopServiceManager);
        } else {
            viewHolder = new ViewHolder(
                (ServiceManagerCardItemBinding) DataBindingUtil.bind(LayoutInflater.from(context)
                    .inflate(R.layout.service_manager_card_item, parent, false)), activityRef,
                viewModel.isFromHwPay, viewModel.issuerName, viewModel.entrustId,
                position -> {
                    this.refreshItem(position);
                },
                stopServiceManager);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ServiceManageQueryResponse.Card card = cards.get(position);
        // Sets the layout's card variable for its bound fields; bindCard then applies the
        // state-dependent views.
        holder.binding.setVariable(BR.card, card);
        // hasNext is false only for the last index: with 3 cards, positions 0 and 1 get true and
        // position 2 gets false.
        holder.bindCard(card, viewModel.issuerId, position != (cards.size() - 1));
    }

    @Override
    public int getItemCount() {
        if (cards == null) {
            LogTransUtil.logError(TAG, "getItemCount,data is null");
            return 0;
        }
        return cards.size();
    }

    // 设置页面刷新回调
    public void setPageRefresh(PageRefresh pageRefresh) {
        this.pageRefresh = pageRefresh;
    }

    // 设置卡片数据
    public void setCards(List<ServiceManageQueryResponse.Card> cards) {
        this.cards = cards;
        // cards must not be null here, since size() is read right after storing it.
        LogC.infoWithFlag(TAG, "setData:: " + this.cards.size(), false);
        // Rebinds every row, because the new list may differ in any position.
        notifyDataSetChanged();
    }

    /**
     * Once cleared, codes from holders still in flight are dropped by refreshItem.
     */
    public void clearPageRefresh() {
        this.pageRefresh = null;
    }
}
