package unnamed;

import android.view.View;

import com.huawei.dcep.base.activity.face.DcepFaceDetectActivity;

/**
 * DcepFaceDetectActivity: the retry dialog's retry button.
 */
public class RetryDialogRetryClickListener implements View.OnClickListener {
    private final DcepFaceDetectActivity host;

    public RetryDialogRetryClickListener(DcepFaceDetectActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepFaceDetectActivity.onRetryDialogClick(host, v);
    }
}
