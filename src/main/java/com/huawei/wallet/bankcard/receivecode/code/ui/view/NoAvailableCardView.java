/*
 * Shown in place of the receive code when there is no card to choose. Every constructor calls
 * init, which inflates the no-card layout into this LinearLayout, picks a dark or light rounded
 * background, centers the content vertically and wires the add-card button. A click on that button
 * opens the add-card flow through ReceiveCodeUtil, unless it counts as a repeated click.
 */
package com.huawei.wallet.bankcard.receivecode.code.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.receivecode.code.util.ReceiveCodeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;

/**
 * 没有可以选择的卡的时候展示的视图。
 */
public class NoAvailableCardView extends LinearLayout {
    public static final String TAG = "ReceiveCodeSuccessView";

    public Context mContext;

    public HwButton mAddCardButton;

    public NoAvailableCardView(Context context) {
        super(context);
        init();
    }

    public NoAvailableCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoAvailableCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The dark-mode check runs only here, at construction, so switching theme later does not
     * change the background of a view that already exists.
     */
    public final void init() {
        mContext = getContext();
        View.inflate(mContext, R.layout.layout_receive_code_no_card, this);
        if (BaseActionBarUtil.isDarkMode(mContext)) {
            setBackgroundResource(R.drawable.background_code_round_dark);
        } else {
            setBackgroundResource(R.drawable.background_code_round);
        }
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        initListeners();
    }

    public final void initListeners() {
        // The button exists only once the layout has been inflated, so this must run after
        // View.inflate in init.
        mAddCardButton = findViewById(R.id.lrcs_btn_add);
        mAddCardButton.setOnClickListener(this::onAddCardClick);
    }

    @HAInstrumented
    public final void onAddCardClick(View view) {
        LogC.info(TAG, "add card click");
        // A click that WalletDoubleClickUtil counts as a double click is still reported to the
        // click instrumentation, but it skips the jump, so the add-card page is not opened twice.
        if (WalletDoubleClickUtil.isDoubleClick(R.id.lrcs_btn_add)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ReceiveCodeUtil.jumpToAddCard(mContext);
        ViewClickInstrumentation.clickOnView(view);
    }
}
