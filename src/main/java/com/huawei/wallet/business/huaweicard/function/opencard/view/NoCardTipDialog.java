/*
 * Decides whether an error code calls for the tip and shows the tip as a dialog that leads back
 * toward open-card navigation. Both buttons and the third callback close the dialog and post an
 * OpenCardNaviEvent(true) on the default EventBus. The buttons then also run an optional close
 * listener. showTipDialog sets that listener to jumpBackToNavi, while showTipDialogFromFragment
 * passes none.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardNaviEvent;
import com.huawei.wallet.business.huaweicard.base.fragment.BaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardNaviActivity;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.common.OpenCardChannelEnum;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class NoCardTipDialog {
    public static final String TAG = NoCardTipDialog.class.getSimpleName();
    public static final String CODE_OPEN_CARD_A = "00130201";
    public static final String CODE_OPEN_CARD_B = "00130202";
    public static final String CODE_CARD_FACE_A = "01010111";
    public static final String CODE_CARD_FACE_B = "01010112";
    public static final String CODE_CARD_FACE_C = "01010113";
    /**
     * The only codes isTipCode accepts; a code missing from this array never gets the tip.
     */
    public static final String[] ALL_CODES = new String[] {
            CODE_OPEN_CARD_A,
            CODE_OPEN_CARD_B,
            CODE_CARD_FACE_A,
            CODE_CARD_FACE_B,
            CODE_CARD_FACE_C
    };

    /**
     * 判断错误码是否在需要提示的错误码范围内
     *
     * @param code 错误码
     * @return 判断结果
     */
    public static boolean isTipCode(String code) {
        // Exact string match; null or any unlisted code gives false.
        return Arrays.asList(ALL_CODES).contains(code);
    }

    /**
     * 在Activity中展示提示弹窗，点击按钮后回退到开卡导航界面
     *
     * @param activity Activity
     * @param message  提示内容
     */
    public static void showTipDialog(BaseActivity activity, String message) {
        if (activity == null) {
            return;
        }
        // The activity's mContext resolves the dialog strings, and the jump back runs after the
        // dialog has closed and the event has been posted.
        CommonBaseDialogFragment dialog = createTipDialog(activity.mContext, message,
                fragment -> onJumpBackClick(activity, fragment));
        if (dialog != null) {
            activity.showDialogFragment(dialog);
        }
    }

    /**
     * 在Fragment中展示提示弹窗
     *
     * @param fragment Fragment
     * @param message  提示内容
     */
    public static void showTipDialogFromFragment(BaseFragment fragment, String message) {
        if (fragment == null) {
            return;
        }
        // Without a close listener, closing the dialog here only dismisses it and posts the event.
        CommonBaseDialogFragment dialog = createTipDialog(fragment.getContext(), message, null);
        if (dialog != null) {
            fragment.showDialogFragment(dialog);
        }
    }

    public static CommonBaseDialogFragment createTipDialog(Context content, String message,
                                                           CommonBaseDialogFragment.OnClickListener closeListener) {
        // Without a context no strings can be resolved, so null is returned and both callers skip
        // showing.
        if (content == null) {
            return null;
        }
        // The two button callbacks do identical work, so either choice leads the same way; the
        // third callback only dismisses and posts the event, without the close listener.
        return new CommonBaseDialogFragment(content.getString(R.string.huaweicard_repay_auto_tips), message,
                content.getString(R.string.huaweicard_card_face_select_other_new),
                dialog -> {
                    onPositiveClick(closeListener, dialog);
                }, content.getString(R.string.cancel), dialog -> {
                    onNegativeClick(closeListener, dialog);
                }, dialog -> {
                    onDismissClick(dialog);
                }, null, true, 0, true);
    }

    public static void onJumpBackClick(BaseActivity activity, CommonBaseDialogFragment dialog) {
        // The dialog argument is not used; only the activity matters for the jump.
        jumpBackToNavi(activity);
    }

    public static void onPositiveClick(CommonBaseDialogFragment.OnClickListener closeListener,
                                       CommonBaseDialogFragment dialog) {
        // dismissAllowingStateLoss lets the dialog close even after the host has saved its state.
        // The event is posted before the close listener runs.
        dialog.dismissAllowingStateLoss();
        EventBus.getDefault().post(new OpenCardNaviEvent(true));
        if (closeListener != null) {
            closeListener.onClick(dialog);
        }
    }

    public static void onNegativeClick(CommonBaseDialogFragment.OnClickListener closeListener,
                                       CommonBaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        EventBus.getDefault().post(new OpenCardNaviEvent(true));
        if (closeListener != null) {
            closeListener.onClick(dialog);
        }
    }

    public static void onDismissClick(CommonBaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        EventBus.getDefault().post(new OpenCardNaviEvent(true));
    }

    public static void jumpBackToNavi(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        // If an OpenCardNaviActivity already exists, CLEAR_TOP with SINGLE_TOP finishes the
        // activities above it and hands the intent to that instance. Otherwise the navigation page
        // is opened fresh with the OTHER channel value.
        if (HuaweiCardCommonUtil.isActivityRunning(OpenCardNaviActivity.class)) {
            // 回退到已存在的开卡导航界面
            Intent intent = new SafeIntent(new Intent(activity, OpenCardNaviActivity.class));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogHuaweiCard.error(TAG, "jumpBack no activity found", false);
            }
        } else {
            HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardNavi(activity, OpenCardChannelEnum.OTHER.getValueStr());
        }
    }
}
