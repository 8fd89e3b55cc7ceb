/*
 * Shows the remote repair page, where one button uploads chip and system logs and then reports
 * success or failure. A click checks the network, tells the activity the upload started, swaps the
 * view to a progress state and starts the upload with this fragment as callback. The callbacks
 * post a message to the fragment's handler, which updates the view and calls onRemoteRepairReset
 * so the activity allows back navigation again. After a success the same button closes the
 * activity; after a failure it retries.
 */
package com.huawei.wallet.recovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.apdu.util.HiseeLogUtil;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.chiplog.callback.GetChipLogCallback;
import com.huawei.wallet.logic.chiplog.util.GitChipLogUtil;
import com.huawei.wallet.publicbusiness.R;

import java.util.Locale;

public class RemoteRepairFragment extends BaseLifeCycleReportV4Fragment implements View.OnClickListener, GetChipLogCallback {

    public static final int STATE_IDLE = 0;

    public static final int STATE_UPLOADING = 1;

    public static final String TAG = "RemoteRepairFragment";

    public RemoteRepairListener listener;

    public ImageView statusImage;

    public HwProgressBar progressBar;

    public TextView titleText;

    public TextView tipText;

    public HwButton actionButton;

    public LinearLayout buttonLayout;

    public View dividerView;

    public String tipTemplate;

    /**
     * Decides what the button does: true finishes the activity, false starts an upload. The
     * handler sets it on each result.
     */
    public boolean uploadFinished = false;

    public static final int MSG_UPLOAD_SUCCESS = 1;

    public static final int MSG_UPLOAD_FAILURE = 2;

    public static final int MSG_UPLOAD_DONE = 3;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (RemoteRepairFragment.this.isAdded() && RemoteRepairFragment.this.listener != null) {
                // what 0 is success; what 1 is failure and carries an Integer error code in obj.
                if (what == 0) {
                    RemoteRepairFragment.this.uploadFinished = true;
                    RemoteRepairFragment.this.showSuccessState();
                } else if (1 == what) {
                    RemoteRepairFragment.this.uploadFinished = false;
                    int errorCode = (int) msg.obj;
                    RemoteRepairFragment.this.showFailureState(errorCode);
                }

                // Runs for any message that passes the check above, so the activity's repair lock
                // is released on either outcome.
                RemoteRepairFragment.this.listener.onRemoteRepairReset();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the host does not implement the listener, listener stays null and the button does
            // nothing beyond analytics.
            this.listener = (RemoteRepairFragment.RemoteRepairListener) activity;
        } catch (ClassCastException e) {
            LogC.warnWithFlag(TAG, "ClassCastException ToRepairFragment ", false);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remot_repair_layout, container, false);
        this.initViews(view);
        return view;
    }

    private void initViews(View view) {
        this.progressBar = view.findViewById(R.id.remote_recovery_progress_img);
        this.statusImage = view.findViewById(R.id.remote_recovery_img);
        this.titleText = view.findViewById(R.id.remote_recovery_txt);
        this.dividerView = view.findViewById(R.id.divide_margin);
        this.tipText = view.findViewById(R.id.remote_recovery_tip);
        this.buttonLayout = view.findViewById(R.id.remote_recovery_btn_layout);
        this.actionButton = view.findViewById(R.id.remote_recovery_btn);
        // Keeps the button at least half the screen width.
        int dialogWidth = UiUtil.getScreenWidth(this.getActivity()) / 2;
        this.actionButton.setMinWidth(dialogWidth);
        this.actionButton.setOnClickListener(this);
        this.tipTemplate = this.getActivity()
            .getString(R.string.remote_recovery_tip);
        // Fills the tip's three placeholders with 1, 2 and 3; Locale.ROOT keeps the digits
        // independent of the user's locale.
        this.tipText.setText(String.format(Locale.ROOT, this.tipTemplate, 1, 2, 3));
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Without network a toast is shown and neither a finish nor an upload happens, even after
        // an upload has finished.
        if (!Util.isNetworkAvailable(this.getActivity())) {
            ToastManager.show(this.getContext(), R.string.huaweipay_network_error, 0);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (view.getId() == R.id.remote_recovery_btn) {
            if (this.listener == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            if (this.uploadFinished) {
                this.getActivity()
                    .finish();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            // The listener is told first so the activity locks back navigation before the upload
            // begins.
            this.listener.onRemoteRepairStarted();
            this.startUpload();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showFailureState(int errorCode) {
        this.statusImage.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.statusImage.setBackgroundResource(R.drawable.ic_failure_normal);
        // Error codes 100006, 100010 and -1 show the network error title; any other code, for
        // example 5, shows the generic upload failure title. The button then reads Retry and, with
        // uploadFinished false, starts a new upload.
        if (100006 == errorCode || 100010 == errorCode || -1 == errorCode) {
            this.titleText.setText(this.getString(R.string.huaweipay_network_error));
        } else {
            this.titleText.setText(this.getString(R.string.pb_upload_failed));
        }

        this.tipText.setText("");
        this.buttonLayout.setVisibility(View.VISIBLE);
        this.actionButton.setText(R.string.retry);
    }

    public final void showSuccessState() {
        this.statusImage.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.statusImage.setBackgroundResource(R.drawable.ic_successful_normal);
        this.titleText.setText(this.getString(R.string.pb_upload_complete_text));
        this.tipText.setText(R.string.pb_complete_text_tip);
        this.buttonLayout.setVisibility(View.VISIBLE);
        this.actionButton.setText(R.string.pb_complete_text);
    }

    public final void startUpload() {
        // Hiding the button during the upload prevents a second upload from starting until a
        // result arrives.
        this.buttonLayout.setVisibility(View.GONE);
        this.dividerView.setVisibility(View.GONE);
        this.statusImage.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.titleText.setText(this.getString(R.string.uploading_logs));
        this.tipText.setText(this.getString(R.string.pb_uploading_content));
        // logupload system log with chip log upload
        HiseeLogUtil.setUploadSystemLog(true);
        GitChipLogUtil.uploadChipLog(this.getActivity(), this);
    }

    @Override
    public void onLogUploadSuccess() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onLogUploadFailed(int errCode, String errDesc) {
        // errCode is boxed into obj and unboxed by the handler; errDesc is not forwarded.
        Message msg = handler.obtainMessage();
        msg.obj = errCode;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * The host activity implements this: on start it shows the remote title and locks back
     * navigation, and on reset it unlocks it.
     */
    public interface RemoteRepairListener {
        void onRemoteRepairStarted();

        void onRemoteRepairReset();
    }
}
