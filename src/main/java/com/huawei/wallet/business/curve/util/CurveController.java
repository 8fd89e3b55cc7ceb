/*
 * Works out which setup step the card is in and drives the tips and the click action for that
 * step. checkCurveState runs its checks in order: resource installed, card record present, default
 * payment service. It stores the first unmet step in curveState. updateTips and handleStateClick
 * only read that stored value, so callers must run checkCurveState or setCurveState first;
 * otherwise both act on the initial WAIT_DOWNLOAD. The state field is plain and unsynchronized.
 */
package com.huawei.wallet.business.curve.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.huawei.oto.exception.HwWalletException;
import com.huawei.wallet.business.financialresource.R;

import java.util.Arrays;

/**
 * <p> 用于处理卡片状态变更工具类</p>
 */
public class CurveController {
    /**
     * 日志
     */
    public static final String TAG = "CurveController";
    /**
     * 卡片当前状态
     */
    public CurveState curveState;
    /**
     * activity 上下文
     */
    public final Context context;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public CurveController(Context context) {
        // Initial state before any check, which is the first setup step.
        curveState = CurveState.CURVE_STATE_WAIT_DOWNLOAD;
        this.context = context;
    }

    /**
     * 设置状态时添加序号前缀
     *
     * @param str 字符串前缀
     * @param context  字符串
     * @return 拼接后的字符串
     */
    public final String addIndexPrefix(String str, String context) {
        // For example, addIndexPrefix("2", "Enable") gives "2. Enable". The second parameter is
        // the text, not a Context.
        return str + ". " + context;
    }

    /**
     * 获取当前卡片状态
     *
     * @return CurveState
     */
    public CurveState getCurveState() {
        return curveState;
    }

    /**
     * 检查当前卡片状态
     *
     * @return 卡片状态描述
     */
    public CurveState checkCurveState() {
        // Each later check is reached only when the earlier steps pass. For example, installed
        // with a stored record but not the default payment service gives WAIT_NFC_SETTING.
        try {
            curveState = CurveState.CURVE_STATE_DONE;
            // 检测是否下发卡片资源
            if (!CurveUtil.isCurveInstalled()) {
                curveState = CurveState.CURVE_STATE_WAIT_DOWNLOAD;
            } else if (CurveDataModel.getCurveCardInfo(context) == null) {
                // 检测卡片是否已使能
                curveState = CurveState.CURVE_STATE_WAIT_ENABLE;
            } else {
                // 检测 NFC 是否已设置
                if (!CurveUtil.isCurveDefaultPaymentService()) {
                    curveState = CurveState.CURVE_STATE_WAIT_NFC_SETTING;
                } else {
                    curveState = CurveState.CURVE_STATE_DONE;
                }
            }
        } catch (HwWalletException hwWalletException) {
            Log.e(TAG, "Curve init not complete.");
            // An HwWalletException from any check is read as the first step, so an incomplete init
            // shows the download step.
            curveState = CurveState.CURVE_STATE_WAIT_DOWNLOAD;
        }
        return curveState;
    }

    /**
     * 设置卡片状态
     *
     * @param curveState 卡片状态
     */
    public void setCurveState(CurveState curveState) {
        this.curveState = curveState;
    }

    /**
     * 根据卡片状态刷新提示
     *
     * @param textViewOne   第一个提示 view
     * @param textViewTwo   第二个提示 view
     * @param textViewThree 第三个提示 view
     */
    public void updateTips(TextView textViewOne, TextView textViewTwo, TextView textViewThree) {
        // If any argument is null, no view is changed.
        if (context == null || textViewOne == null || textViewTwo == null || textViewThree == null) {
            Log.e(TAG, "Param is empty, please check.");
            return;
        }
        // All rows are made visible first, and each case then hides the rows it does not use, so
        // hidden rows from an earlier call are reset.
        for (TextView textView : Arrays.asList(textViewOne, textViewTwo, textViewThree)) {
            textView.setVisibility(View.VISIBLE);
        }

        switch (curveState) {
            case CURVE_STATE_WAIT_DOWNLOAD:
                textViewOne.setText(addIndexPrefix("1", context.getString(R.string.oversea_bank_curve_tips_4_new)));
                textViewTwo.setText(addIndexPrefix("2", context.getString(R.string.oversea_bank_curve_tips_5)));
                // When the card is not the default payment service, three numbered steps are
                // shown: 1 download, 2 enable, 3 NFC. Otherwise the NFC step is dropped, row one
                // is hidden, and download and enable move to rows two and three, numbered 1 and 2.
                if (!CurveUtil.isCurveDefaultPaymentService()) {
                    textViewThree.setText(addIndexPrefix("3", context.getString(R.string.oversea_bank_curve_tips_6_new)));
                } else {
                    textViewOne.setVisibility(View.GONE);
                    textViewTwo.setText(addIndexPrefix("1", context.getString(R.string.oversea_bank_curve_tips_4_new)));
                    textViewThree.setText(addIndexPrefix("2", context.getString(R.string.oversea_bank_curve_tips_5)));
                }
                break;

            case CURVE_STATE_WAIT_ENABLE:
                // The enable step is numbered 1 in row two and the NFC step 2 in row three. If the
                // card is already the default, only the enable text remains, unnumbered, in row
                // three.
                textViewTwo.setText(addIndexPrefix("1", context.getString(R.string.oversea_bank_curve_tips_5)));
                if (!CurveUtil.isCurveDefaultPaymentService()) {
                    textViewThree.setText(addIndexPrefix("2", context.getString(R.string.oversea_bank_curve_tips_6_new)));
                } else {
                    textViewTwo.setVisibility(View.GONE);
                    textViewThree.setText(context.getString(R.string.oversea_bank_curve_tips_5));
                }
                textViewOne.setVisibility(View.GONE);
                break;
            case CURVE_STATE_WAIT_NFC_SETTING:
                // Only one step remains, so it is shown without a number in the last row.
                textViewThree.setText(context.getString(R.string.oversea_bank_curve_tips_6_new));
                textViewOne.setVisibility(View.GONE);
                textViewTwo.setVisibility(View.GONE);
                break;
            case CURVE_STATE_DONE:
                // Setup is complete, so all three tips are hidden.
                for (TextView textView : Arrays.asList(textViewOne, textViewTwo, textViewThree)) {
                    textView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理卡片状态过程中的点击事件
     *
     * @param activity 当前页面
     */
    public void handleStateClick(Activity activity) {
        // Each waiting state reports a BI record and then launches the action for its step; DONE
        // only logs. The stored state is used as is, with no fresh check here.
        try {
            switch (curveState) {
                case CURVE_STATE_WAIT_DOWNLOAD:
                    CurveReportUtil.report("curve download");
                    CurveUtil.launchAppGalleryDetail();
                    break;
                case CURVE_STATE_WAIT_ENABLE:
                    CurveReportUtil.report("curve enable");
                    CurveUtil.jumpToOpenCard(activity);
                    break;
                case CURVE_STATE_WAIT_NFC_SETTING:
                    CurveReportUtil.report("curve Set NFC");
                    CurveUtil.openNfcSettings();
                    break;
                case CURVE_STATE_DONE:
                    Log.i(TAG, "Already done.");
                    break;
                default:
                    break;
            }
        } catch (HwWalletException hwWalletException) {
            // An HwWalletException from any action is logged and swallowed, so the click then has
            // no visible effect.
            Log.e(TAG, "Curve init not complete.");
        }
    }
}
