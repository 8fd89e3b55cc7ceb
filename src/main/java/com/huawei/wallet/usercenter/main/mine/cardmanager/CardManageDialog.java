/*
 * Builds and shows a card management dialog in one of two layouts: when moveOrDeleteMode is set, a
 * card view with name, image, description, a device list from the adapter, an optional tip and an
 * optional third button; otherwise a plain text body with OK and cancel. Callers fill the fields
 * through the setters, then call showDialog, which first runs checkDeviceListEmpty, then inflates
 * and fills the view, caps its height and passes it to showWithView. Each button click goes
 * through CardManageOnClickListener, which either dismisses the dialog or swaps the buttons for a
 * progress bar, then reports the button type and current mode to the listener.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ApplyElderModeUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.CommonAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.view.MaxHeightLinearLayout;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.walletmain.R;

public class CardManageDialog {
    public static final int EXTRA_SPACING = 12;
    /**
     * Holds the same value as View.GONE, the value Android uses for a hidden view that takes no
     * layout space.
     */
    public static final int HIDDEN_VISIBILITY = 8;
    /**
     * Shares the value 4 with MODE_MOVE_AND_COPY, so any mode check cannot tell the two apart.
     */
    public static final int MODE_NONE = 4;
    public static final String LOG_TAG = "[CrossDevice]CardManageDialog";
    public String contentText;

    public CommonAdapter adapter;

    public boolean copyEnabled;

    public DialogClick listener;

    public int mode;

    public boolean moveOrDeleteMode;

    public String cardName;

    public NFCCardsInfoEntity cardInfo;

    public Context context;

    public Button cancelButton;

    public Button okButton;
    public Button extraButton;

    public String okText;

    public String cancelText;
    public String extraText;
    public View.OnClickListener extraClickListener;

    public HwProgressBar progressBar;

    /**
     * Created on the first showDialog call and reused by later calls, so one instance can be shown
     * again with new content.
     */
    public HwDialogInterface dialog;

    /**
     * When true, the next button click dismisses the dialog instead of switching it to the
     * progress state.
     */
    public boolean inProgress;

    public View bottomLine;
    public View extraBottomLine;

    public TextView tipsView;

    public CardManageControl control;

    public String dialogTitle;
    /**
     * Becomes true only through setExtraButton; setupExtraButton also needs a non-empty text and a
     * listener before it shows the third button.
     */
    public boolean hasExtraButton = false;
    public static final int MODE_MOVE = 1;
    public static final int MODE_DELETE = 2;
    public static final int MODE_COPY = 3;
    public static final int MODE_MOVE_AND_COPY = 4;
    public static final int BUTTON_CANCEL = 0;
    public static final int BUTTON_OK = 1;
    public static final int BUTTON_EXTRA = 2;

    /**
     * Click handler for the cancel, OK and extra buttons; buttonType picks both the dismiss
     * behaviour and which callback gets the click.
     */
    public class CardManageOnClickListener implements View.OnClickListener {
        public int buttonType;
        public Context context;

        public CardManageOnClickListener(int buttonType, Context context) {
            this.buttonType = buttonType;
            this.context = context;
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            // Repeated fast clicks are dropped here, before any dismiss, progress change or
            // callback, so the listener gets at most one result per accepted click.
            if (WalletDoubleClickUtil.isRepeatStringClick(LOG_TAG)) {
                LogC.info(LOG_TAG, "button is double click");
                return;
            }
            // Cancel dismisses first and then still runs the steps below, so the listener also
            // receives BUTTON_CANCEL with the current mode.
            if (buttonType == BUTTON_CANCEL) {
                dialog.dismiss();
            }
            // Without inProgress, the dialog stays open, all buttons and divider lines are hidden
            // and back or outside touches cannot close it; the caller must call dismiss once its
            // work is done.
            if (inProgress) {
                dialog.dismiss();
            } else {
                // Hide the buttons and show the progress bar while the action runs
                cancelButton.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
                if (extraButton != null) {
                    extraButton.setVisibility(View.GONE);
                }
                if (extraBottomLine != null) {
                    extraBottomLine.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.VISIBLE);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            // The extra button reports only to extraClickListener; cancel and OK report to the
            // DialogClick listener with their type, for example BUTTON_OK with MODE_COPY gives
            // onResult(1, 3).
            if (BUTTON_EXTRA == buttonType) {
                if (extraClickListener != null) {
                    extraClickListener.onClick(view);
                }
            } else {
                if (listener != null) {
                    listener.onResult(buttonType, mode);
                }
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public CardManageDialog(Context context, String dialogTitle, String contentText, int mode) {
        this.context = context;
        this.mode = mode;
        this.dialogTitle = dialogTitle;
        this.contentText = contentText;
    }

    /**
     * Returns without building a view when checkDeviceListEmpty reports an empty move or copy
     * target list; that check has already shown the toast and sent a cancel result.
     */
    public void showDialog() {
        if (checkDeviceListEmpty()) {
            LogC.info(LOG_TAG, "get move or copy list is empty");
            return;
        }
        View view;
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(context);
        }
        if (moveOrDeleteMode) {
            // Elder mode uses its own layout and stacks the buttons vertically with 8dp padding,
            // wrap-content widths and top margins, and sets the tip text to 12sp.
            if (ElderModeUtil.isElderModeActive()) {
                view = LayoutInflater.from(context).inflate(R.layout.card_manage_move_and_del_dialog_elder, null);
                TextView tipsView = (TextView) view.findViewById(R.id.tv_card_describe);
                tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);

                LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.button_layout);
                buttonLayout.setOrientation(LinearLayout.VERTICAL);
                buttonLayout.setGravity(Gravity.CENTER);
                int dialogDisplayHorizontal = Util.dpToPx(context, 8.0F);
                buttonLayout.setPadding(
                    dialogDisplayHorizontal,
                    dialogDisplayHorizontal,
                    dialogDisplayHorizontal,
                    dialogDisplayHorizontal
                );
                ApplyElderModeUtil.setWrapContentSize(buttonLayout, true, false);

                ApplyElderModeUtil.setWrapContentSize(view.findViewById(R.id.cancel), true, true);
                ApplyElderModeUtil.setViewSize(view.findViewById(R.id.dialog_bottom_line), 0, null);
                applyButtonMargin(view.findViewById(R.id.ok));

                ApplyElderModeUtil.setViewSize(view.findViewById(R.id.dialog_bottom_line2), 0, null);
                applyButtonMargin(view.findViewById(R.id.ok2));
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.card_manage_move_and_del_dialog, null);
            }
            MaxHeightLinearLayout maxHeightLinearLayout = (MaxHeightLinearLayout) view.findViewById(R.id.ll_max_height);
            int maxHeight;
            double pointEight = 0.8;
            // The scrollable content is capped at 80% of the screen height minus the navigation
            // bar, for example (2400 - 120) * 0.8 = 1824 pixels.
            maxHeight = (int) ((UiUtil.getScreenHeightByConfig(context, null) - UiUtil.getNavigationBarHeight(context))
                * pointEight);
            maxHeightLinearLayout.setMaxHeight(maxHeight);
            TextView cardNameView = (TextView) view.findViewById(R.id.tv_card_name);
            ImageView cardImage = (ImageView) view.findViewById(R.id.iv_card);
            ImageView cardLogo = (ImageView) view.findViewById(R.id.iv_card_logo);
            TextView describeView = (TextView) view.findViewById(R.id.tv_card_describe);
            cardImage.setContentDescription("");
            cardNameView.setText(cardName);
            describeView.setText(contentText);
            // cardInfo and control are used here and in updateBlackCardTips, so setCardData must
            // be called before showing in this mode.
            control.setCardImage(cardImage, cardLogo, cardInfo);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_card_manage_dialog);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            progressBar = (HwProgressBar) view.findViewById(R.id.pb_card_manage);
            okButton = (Button) view.findViewById(R.id.ok);
            okButton.setText(okText);
            cancelButton = (Button) view.findViewById(R.id.cancel);
            cancelButton.setText(cancelText);
            bottomLine = view.findViewById(R.id.dialog_bottom_line);
            tipsView = (TextView) view.findViewById(R.id.tv_card_tips);
            updateBlackCardTips();
            setupExtraButton(view);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Measures with the screen width as an upper bound and no height limit to find the
            // height the content would take.
            view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int viewHeight = view.getMeasuredHeight();
            int maxDialogHeight = getMaxDialogHeight();
            // Only a view taller than getMaxDialogHeight gets a fixed height; a freshly inflated
            // view with no parent has no layout params yet, so new ones are created.
            if (viewHeight > maxDialogHeight) {
                ViewGroup.LayoutParams viewParams = view.getLayoutParams();
                if (viewParams == null) {
                    viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxDialogHeight);
                }
                viewParams.height = maxDialogHeight;
                view.setLayoutParams(viewParams);
            }
        } else {
            // The plain layout shows contentText in the second text view and hides the first;
            // setupExtraButton is not called on this path, so the extra button fields keep
            // whatever they held before.
            view = LayoutInflater.from(context).inflate(R.layout.card_manage_dialog, null);
            TextView contentTextwo = (TextView) view.findViewById(R.id.tv_card_manage_content);
            TextView contentTextone = (TextView) view.findViewById(R.id.tv_card_manage_content_one);
            contentTextwo.setVisibility(View.GONE);
            contentTextone.setVisibility(View.VISIBLE);
            contentTextone.setText(contentText);
            progressBar = (HwProgressBar) view.findViewById(R.id.pb_card_manage);
            okButton = (Button) view.findViewById(R.id.ok);
            okButton.setText(okText);
            cancelButton = (Button) view.findViewById(R.id.cancel);
            cancelButton.setText(cancelText);
            bottomLine = view.findViewById(R.id.dialog_bottom_line);
        }
        showWithView(view);
    }

    /**
     * The root view must contain the ok2 button and the dialog_bottom_line2 divider; both are
     * shown only when all three extra-button conditions hold, otherwise both are hidden.
     */
    public final void setupExtraButton(View rootView) {
        extraButton = (Button) rootView.findViewById(R.id.ok2);
        extraBottomLine = rootView.findViewById(R.id.dialog_bottom_line2);
        if (hasExtraButton && !TextUtils.isEmpty(extraText) && extraClickListener != null) {
            extraButton.setVisibility(View.VISIBLE);
            extraBottomLine.setVisibility(View.VISIBLE);
            extraButton.setText(extraText);
            extraButton.setOnClickListener(new CardManageOnClickListener(BUTTON_EXTRA, context));
        } else {
            extraButton.setVisibility(View.GONE);
            extraBottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * The button's layout params are cast to LinearLayout params, so the button must sit directly
     * inside a LinearLayout.
     */
    public final void applyButtonMargin(View button) {
        LinearLayout.LayoutParams allLp = (LinearLayout.LayoutParams) button.getLayoutParams();
        allLp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        allLp.topMargin = Util.dpToPx(context, 4.0F);
        button.setLayoutParams(allLp);
    }

    /**
     * Shows a toast and reports a cancel when a move or copy has no target device.
     */
    public final boolean checkDeviceListEmpty() {
        // Only the move-or-delete layout can have an empty device list; the plain layout is always
        // shown.
        if (!moveOrDeleteMode) {
            return false;
        }
        String toastString = null;
        // Only copy and move need a target device; delete and MODE_MOVE_AND_COPY return false here
        // even with an empty list.
        if (MODE_COPY == mode) {
            toastString = context.getString(R.string.wb_no_device_for_copy);
        } else if (MODE_MOVE == mode) {
            toastString = context.getString(R.string.wb_no_device_for_move);
        } else {
            return false;
        }
        // A null adapter counts as empty, so a move or copy dialog with no adapter is never shown.
        if (adapter != null && adapter.getItemCount() > 0) {
            return false;
        }
        ToastManager.show(context, toastString);
        if (listener != null) {
            listener.onResult(BUTTON_CANCEL, mode);
        }
        return true;
    }

    /**
     * okButton and cancelButton must already be set from the inflated view, which showDialog does
     * on both paths.
     */
    public final void showWithView(View view) {
        dialog.setCustomContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // An empty or null title leaves the dialog title unchanged.
        if (!TextUtils.isEmpty(dialogTitle)) {
            dialog.setTitle(dialogTitle);
        }
        // New listeners are attached on every show, so each reused dialog reports to the current
        // listener and mode.
        cancelButton.setOnClickListener(new CardManageOnClickListener(BUTTON_CANCEL, context));
        okButton.setOnClickListener(new CardManageOnClickListener(BUTTON_OK, context));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Elder mode allows the full screen height; otherwise 80% of the screen minus the status bar
     * and, only for gesture navigation, the navigation bar, for example (2400 - 100 - 0) * 0.8 =
     * 1840 pixels.
     */
    public final int getMaxDialogHeight() {
        int maxDialogHeight;
        double designRatio = 0.8;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int signalBarHeight = SwipeCardUtils.getStatusBarHeight(context);
        int navBarHeight = 0;
        if (SwipeCardUtils.checkDeviceHasNavigationBar(context)
            && SwipeCardUtils.isNavigationBarGestureMode(context)) {
            navBarHeight = SwipeCardUtils.getNavigationBarHeight(context);
        }
        LogC.info(LOG_TAG, "signalBarHeight:" + signalBarHeight + "\tnavBarHeight:" + navBarHeight);
        if (ElderModeUtil.isElderModeActive()) {
            maxDialogHeight = screenHeight;
        } else {
            maxDialogHeight = (int) ((screenHeight - signalBarHeight - navBarHeight) * designRatio);
        }
        return maxDialogHeight;
    }

    /**
     * Must be called before showDialog in moveOrDeleteMode, because cardInfo and control are used
     * without null checks there.
     */
    public void setCardData(String cardName, NFCCardsInfoEntity cardInfo, CardManageControl control) {
        this.cardName = cardName;
        this.cardInfo = cardInfo;
        this.control = control;
    }

    /**
     * Set this before the click that should close the dialog rather than start the progress state.
     */
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public void setButtonTexts(String cancelText, String okText) {
        this.cancelText = cancelText;
        this.okText = okText;
    }

    public void setModes(boolean moveOrDeleteMode, boolean copyEnabled) {
        this.moveOrDeleteMode = moveOrDeleteMode;
        this.copyEnabled = copyEnabled;
    }

    public void setAdapter(CommonAdapter adapter) {
        this.adapter = adapter;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Receives the clicked button type (BUTTON_CANCEL or BUTTON_OK) together with the mode the
     * dialog was showing.
     */
    public interface DialogClick {
        void onResult(int buttonType, int mode);
    }

    public void setDialogClickListener(DialogClick listener) {
        this.listener = listener;
    }

    /**
     * Changes the tip only for a Mifare blank card; for other cards the tip view keeps the
     * visibility set in the layout.
     */
    public final void updateBlackCardTips() {
        if (!cardInfo.isMifareBlankCard()) {
            return;
        }
        String showTipsStr = null;
        if (mode == MODE_COPY) {
            showTipsStr = context.getString(R.string.wb_black_card_copy);
        } else if (mode == MODE_MOVE) {
            showTipsStr = context.getString(R.string.wb_black_card_move);
        } else if (mode == MODE_MOVE_AND_COPY) {
            showTipsStr = context.getString(R.string.wb_black_card_move_and_copy);
        }
        // Any other mode, such as MODE_DELETE, leaves the text null, so the tip is hidden.
        if (TextUtils.isEmpty(showTipsStr)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(showTipsStr);
        }
    }
    /**
     * Takes effect at the next showDialog, and only in moveOrDeleteMode, where setupExtraButton
     * runs.
     */
    public void setExtraButton(String text, View.OnClickListener listener) {
        this.extraText = text;
        this.extraClickListener = listener;
        this.hasExtraButton = true;
    }

    // The names callers use for the members above.
    public void setCardInfo(String cardName, NFCCardsInfoEntity cardInfo, CardManageControl control) {
        setCardData(cardName, cardInfo, control);
    }

    public void setButtonText(String cancelText, String okText) {
        setButtonTexts(cancelText, okText);
    }

    /**
     * Same checks and effects as showDialog, including the empty-list toast and cancel result.
     */
    public void show() {
        showDialog();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void dismiss6() {
        dismiss();
    }
}
