/*
 * Wraps a PetalPayDialog whose content is inflated from one of two layouts, chosen by elder mode.
 * Each layout holds a content text, a wait view and a follow button. The constructor builds the
 * whole view at once, so show and dismiss can be called right after it. Taps on the two clickable
 * views pass a double-click filter and then go to the OnSelectCallBack given at construction. The
 * class never dismisses the dialog on a click, which leaves closing to the callback or the caller
 * through dismiss.
 */
package com.huawei.petalpay.userapp.function.hwpub.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class PetalPayHwPubDialog implements View.OnClickListener {
    private static final String LOG_TAG = "PetalPayHwPubDialog";
    private Activity activity;
    private PetalPayDialog dialog;
    private HwTextView waitView, contentView;
    private HwButton followButton;
    private OnSelectCallBack callBack;

    public PetalPayHwPubDialog(@NonNull Activity context, OnSelectCallBack callBack) {
        this.activity = context;
        this.callBack = callBack;
        // initView must run before show or dismiss, because both of them use the dialog it
        // creates.
        initView();
    }

    private void initView() {
        dialog = new PetalPayDialog(activity, LOG_TAG);
        View view = createContentView();
        dialog.setCustomContentView(view);
        // Lets the user cancel the dialog; such a cancel does not pass through onClick, so neither
        // callback method is called from here.
        dialog.setCancelable(true);
    }

    /**
     * 绑定dialog界面控件.
     */
    private View createContentView() {
        View view = null;
        // Both layouts must define hw_pub_wait, hw_pub_content and hw_pub_follow, because the
        // casts and listener calls below use all three.
        if (UITool.isElderMode()) {
            view = LayoutInflater.from(activity).inflate(R.layout.dialog_hw_pub_elder, null);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.dialog_hw_pub, null);
        }
        waitView = (HwTextView) view.findViewById(R.id.hw_pub_wait);
        contentView = (HwTextView) view.findViewById(R.id.hw_pub_content);
        // The content string is a format resource, filled with the path string resource as its
        // argument.
        contentView.setText(activity.getResources().getString(R.string.petalpay_hw_pub_content, activity.getResources().getString(R.string.petalpay_hw_pub_path)));
        followButton = (HwButton) view.findViewById(R.id.hw_pub_follow);
        waitView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        return view;
    }

    /**
     * Unlike show, this method has no null check on dialog, which the constructor has already set.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        if (null != dialog) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Taps that PetalPayDoubleClickUtil flags as double clicks are logged and dropped before
        // any callback runs.
        if (PetalPayDoubleClickUtil.isDoubleClick(viewId)) {
            LogPetalPay.error(LOG_TAG, "isFastDoubleClick", false);
            return;
        }
        if (viewId == R.id.hw_pub_wait) {
            // A null callback is allowed; the click is then consumed with no action.
            if (callBack != null) {
                callBack.cancelClick();
            }
            return;
        }
        if (viewId == R.id.hw_pub_follow) {
            if (callBack != null) {
                callBack.onFollowClick();
            }
            return;
        }
    }

    /**
     * Receives the dialog's two button events: follow for the follow button and cancelClick for
     * the wait view.
     */
    public interface OnSelectCallBack {
        void onFollowClick();
        void cancelClick();
    }
}
