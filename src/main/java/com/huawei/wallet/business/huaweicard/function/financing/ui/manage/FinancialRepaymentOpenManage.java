/*
 * Controls the repayment entry row on a financing screen and builds the confirmation dialogs that
 * switch repayment on or off. The constructor binds the row's views, sets whether the row shows
 * from the two flags, and queues a background load of a welcome tip that is later posted back to
 * the UI thread. A click on the row's button passes a network check and a fast double-click check
 * before reaching the single OnItemClick callback. The positive button of either dialog calls that
 * same callback, and each dialog's detail link opens the learn-more activity. The Context is held
 * weakly, so each path that needs it reads it first and stops when it is gone.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui.manage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.financing.ui.FinancingLearnMoreActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;

public class FinancialRepaymentOpenManage implements View.OnClickListener {
    public static final String TAG = "FinancialRepaymentOpenManage";
    public static final String REPAYMENT_STATUS_NONE = "0";
    public static final String REPAYMENT_STATUS_OPEN = "1";
    public static final String REPAYMENT_STATUS_CLOSED = "2";
    /**
     * Weak so this manager does not keep the screen's Context alive; openLearnMore, onClick and
     * both dialog listener factories read it and do nothing, or return null, once it has been
     * collected.
     */
    public final WeakReference<Context> contextRef;
    public final String systemCode;
    public ConstraintLayout repaymentLayout;
    public HwTextView repaymentTipView;
    public HwTextView repaymentButton;
    /**
     * Shared by the button click and both dialogs' positive buttons, and called there without a
     * null check, so setItemClickListener must run before any of them can fire.
     */
    public OnItemClick itemClickListener;

    /**
     * viewGroup must contain the row, tip and button ids. repaymentSwitch is compared only to the
     * exact string "1", and systemCode keys the welcome-tip preference read in loadWelcomeTips.
     */
    public FinancialRepaymentOpenManage(Context context, ViewGroup viewGroup, boolean isFinancingOpen, String repaymentSwitch, String systemCode) {
        this.contextRef = new WeakReference<>(context);
        this.systemCode = systemCode;
        this.repaymentLayout = viewGroup.findViewById(R.id.rl_financing_payment);
        this.repaymentTipView = viewGroup.findViewById(R.id.tv_financing_repayment_tip);
        // The tip load only runs on a pool thread, so the tip can appear after the constructor
        // returns; the task keeps the passed Context strongly until it runs.
        initCouponsTips(context);
        this.repaymentButton = viewGroup.findViewById(R.id.tv_financing_repayment_btn);
        this.repaymentLayout.setOnClickListener(this);
        this.repaymentButton.setOnClickListener(this);
        // The entry is only shown while financing is open and repayment is not yet switched on
        if (!isFinancingOpen || TextUtils.equals(repaymentSwitch, "1")) {
            setRepaymentVisible(false);
        } else {
            setRepaymentVisible(true);
        }
    }

    public final void initCouponsTips(final Context context) {
        ThreadPoolFactory.execute(10010, TAG, "initCouponsTips", new Runnable() {
            public final void run() {
                FinancialRepaymentOpenManage.this.loadWelcomeTips(context);
            }
        });
    }

    /**
     * Starts the learn-more screen only when the Context is still alive and is an Activity;
     * otherwise the click is ignored.
     */
    public final void openLearnMore() {
        Context context = this.contextRef.get();
        if (context instanceof Activity) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(context, FinancingLearnMoreActivity.class);
            SafeStartActivityUtil.startActivity((Activity) context, safeIntent);
        }
    }

    /**
     * Runs on the pool thread queued by initCouponsTips. The tip text comes from a dictionary
     * lookup and the show flag from preferences keyed by systemCode; only a stored value of
     * exactly "1" shows the tip, and the view update is posted to the UI thread because views may
     * only be changed there.
     */
    public final void loadWelcomeTips(Context context) {
        String tips = HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "financial_open_wel_tips", "language", "default");
        boolean showWelcome = TextUtils.equals(HuaweiCardSPUtil.getInstance(context).getString("huawei_card_financial_show_wel_title", "", this.systemCode), "1");
        if (showWelcome) {
            showTipOnUiThread(context, tips);
        }
    }

    /**
     * A null or empty tip leaves the tip view's visibility and text as they were, so a hidden tip
     * stays hidden.
     */
    public final void showTip(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.repaymentTipView.setVisibility(View.VISIBLE);
            this.repaymentTipView.setText(str);
        }
    }

    public void setItemClickListener(OnItemClick onItemClick) {
        this.itemClickListener = onItemClick;
    }

    /**
     * GONE, not INVISIBLE, so a hidden row also gives up its space in the layout.
     */
    public void setRepaymentVisible(boolean z) {
        ConstraintLayout constraintLayout = this.repaymentLayout;
        if (constraintLayout != null) {
            constraintLayout.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * z chooses which close message the dialog shows. If the Context is already gone, the fragment
     * is built with a null listener.
     */
    public CommonBaseDialogFragment createCloseDialog(boolean z) {
        LogHuaweiCard.info(TAG, "showDialogOpenFragment showFinancialCloseDialog", false);
        return new CommonBaseDialogFragment(createCloseDialogListener(z));
    }

    public CommonBaseDialogFragment createOpenDialog() {
        LogHuaweiCard.info(TAG, "showDialogOpenFragment showFinancialOpenDialog", false);
        return new CommonBaseDialogFragment(createOpenDialogListener());
    }

    /**
     * The Context must be an Activity, because the cast is what gives access to the UI thread.
     */
    public final void showTipOnUiThread(Context context, final String str) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public final void run() {
                FinancialRepaymentOpenManage.this.showTip(str);
            }
        });
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The checks run in order: live Context, then network, then fast double click. Each exit
        // path still reports the click to the click instrumentation, and only a click that passes
        // all three can reach the listener.
        Context context = this.contextRef.get();
        if (context == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        if (!NetworkUtil.isNetworkConnected(context)) {
            LogHuaweiCard.info(TAG, "Net Error", false);
            SecureKeyboardUtil.showToast(context, R.string.huaweipay_network_error);
            ViewClickInstrumentation.clickOnView(view);
        } else if (WalletDoubleClickUtil.isFastDoubleClick(view.getId())) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
        } else {
            // The row layout is registered as a click target too, but only the button's id calls
            // the listener; a row click passes the checks and then does nothing more.
            if (id == R.id.tv_financing_repayment_btn) {
                this.itemClickListener.onItemClick();
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Captures the Context once, when the listener is created, and every view built in initDialog
     * uses that captured reference.
     */
    public CommonAlertDialogListener createOpenDialogListener() {
        final Context context = this.contextRef.get();
        if (context == null) {
            return null;
        }
        return new CommonAlertDialogListener() {
            @HAInstrumented
            private void onOpenDetailClick(View view) {
                FinancialRepaymentOpenManage.this.openLearnMore();
                ViewClickInstrumentation.clickOnView(view);
            }

            @HAInstrumented
            private void onOpenPositiveClick(CommonBaseDialogFragment commonBaseDialogFragment, DialogInterface dialogInterface, int i) {
                FinancialRepaymentOpenManage.getItemClickListener(FinancialRepaymentOpenManage.this).onItemClick();
                LogHuaweiCard.info(TAG, "showFinancialOpenDialog setPositiveButton", false);
                commonBaseDialogFragment.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }

            @HAInstrumented
            private static void onOpenNegativeClick(CommonBaseDialogFragment commonBaseDialogFragment, DialogInterface dialogInterface, int i) {
                LogHuaweiCard.info(TAG, "showFinancialOpenDialog setNegativeButton", false);
                commonBaseDialogFragment.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }

            // Only key code 4 on key-down is consumed, and it closes the dialog. Key-up and every
            // other key return false so the dialog's default key handling still runs.
            private static boolean onOpenDialogKey(CommonBaseDialogFragment commonBaseDialogFragment, DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i != 4 || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                commonBaseDialogFragment.dismiss();
                return true;
            }

            @Override
            public void initDialog(HwDialogInterface hwDialogInterface, final CommonBaseDialogFragment commonBaseDialogFragment) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_financial_switch_open, null);
                TextView textView = inflate.findViewById(R.id.tv_info);
                String string = context.getResources().getString(R.string.huaweicard_financial_repayment_switch_open);
                // The message is followed by the detail tip and ">", and only that tail becomes a
                // link. For example, a 20-character message with "Details" gives a 28-character
                // string, and the span covers 20 to 28.
                String str = string + context.getResources().getString(R.string.huaweicard_financial_detail_tip) + ">";
                EmuiClickableSpan emuiClickableSpan = new EmuiClickableSpan(context, new View.OnClickListener() {
                    @HAInstrumented
                    public void onClick(View view) {
                        onOpenDetailClick(view);
                    }
                }, context.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                spannableStringBuilder.setSpan(emuiClickableSpan, string.length(), str.length(), 34);
                textView.setText(spannableStringBuilder);
                // Without LinkMovementMethod the TextView does not pass touches to the clickable
                // span, so the detail link would not respond.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                hwDialogInterface.setCustomContentView(inflate);
                // Touching outside does not close the dialog; only the two buttons or key code 4
                // can close it.
                hwDialogInterface.setCanceledOnTouchOutside(false);
                hwDialogInterface.setNegativeButton(R.string.hwpay_cancel, new DialogInterface.OnClickListener() {
                    @HAInstrumented
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        onOpenNegativeClick(commonBaseDialogFragment, dialogInterface, i);
                    }
                });
                // Calls the shared callback before dismissing, so the callback runs while the
                // dialog is still attached.
                hwDialogInterface.setPositiveButton(R.string.huaweicard_financial_repayment_open, new DialogInterface.OnClickListener() {
                    @HAInstrumented
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        onOpenPositiveClick(commonBaseDialogFragment, dialogInterface, i);
                    }
                });
                hwDialogInterface.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        return onOpenDialogKey(commonBaseDialogFragment, dialogInterface, i, keyEvent);
                    }
                });
            }
        };
    }

    public static OnItemClick getItemClickListener(FinancialRepaymentOpenManage financialRepaymentOpenManage) {
        return financialRepaymentOpenManage.itemClickListener;
    }

    public static void callOpenLearnMore(FinancialRepaymentOpenManage financialRepaymentOpenManage) {
        financialRepaymentOpenManage.openLearnMore();
    }

    /**
     * Like the open dialog, but z chooses between two close messages, and the link's start offset
     * must use the length of the same message that was chosen.
     */
    public CommonAlertDialogListener createCloseDialogListener(final boolean z) {
        final Context context = this.contextRef.get();
        if (context == null) {
            return null;
        }
        return new CommonAlertDialogListener() {
            @Override
            public void initDialog(HwDialogInterface hwDialogInterface, final CommonBaseDialogFragment commonBaseDialogFragment) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_financial_switch_close, null);
                TextView textView = inflate.findViewById(R.id.tv_info);
                String string = context.getResources().getString(R.string.huaweicard_financial_repayment_to_close);
                String string2 = context.getResources().getString(R.string.huaweicard_financial_repayment_switch_close);
                String str = "";
                // For the "ug" case the span still starts at the message length, so the inserted
                // space falls inside the clickable range.
                if (CommonUtil.getLanguage().startsWith("ug")) {
                    // Languages starting with "ug" get a space before the detail link
                    str = (z ? str + string2 : str + string) + " " + context.getResources().getString(R.string.huaweicard_financial_detail_tip) + ">";
                } else {
                    str = (z ? str + string2 : str + string) + context.getResources().getString(R.string.huaweicard_financial_detail_tip) + ">";
                }
                EmuiClickableSpan emuiClickableSpan = new EmuiClickableSpan(context, new View.OnClickListener() {
                    @HAInstrumented
                    public void onClick(View view) {
                        FinancialRepaymentOpenManage.callOpenLearnMore(FinancialRepaymentOpenManage.this);
                        ViewClickInstrumentation.clickOnView(view);
                    }
                }, context.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                // The start offset mirrors the z choice above. For example, with z true and a
                // 15-character switch_close text, the link covers from 15 to the end.
                spannableStringBuilder.setSpan(emuiClickableSpan, z ? string2.length() : string.length(), str.length(), 34);
                textView.setText(spannableStringBuilder);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                hwDialogInterface.setCustomContentView(inflate);
                hwDialogInterface.setCanceledOnTouchOutside(false);
                hwDialogInterface.setNegativeButton(R.string.hwpay_cancel, new DialogInterface.OnClickListener() {
                    @HAInstrumented
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        LogHuaweiCard.info(TAG, "showFinancialCloseDialog setNegativeButton", false);
                        commonBaseDialogFragment.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
                    }
                });
                hwDialogInterface.setPositiveButton(R.string.huaweicard_financial_repayment_close, new DialogInterface.OnClickListener() {
                    @HAInstrumented
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Uses the same callback as the open dialog and the row button, so the
                        // receiver has to know which action it confirmed.
                        FinancialRepaymentOpenManage.getItemClickListener(FinancialRepaymentOpenManage.this).onItemClick();
                        commonBaseDialogFragment.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
                    }
                });
                hwDialogInterface.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        if (i != 4 || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        commonBaseDialogFragment.dismiss();
                        return true;
                    }
                });
            }
        };
    }

    /**
     * Takes no arguments, so one implementation serves the button and both positive dialog buttons
     * and must track its own state to tell them apart.
     */
    public interface OnItemClick {
        void onItemClick();
    }
}
