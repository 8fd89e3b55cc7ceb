package unnamed;

import android.view.View;

import com.huawei.dcep.base.activity.face.DcepFaceDetectActivity;

/**
 * DcepFaceDetectActivity: a tap on the retry dialog's mask.
 */
public class RetryDialogCancelClickListener implements View.OnClickListener {
    private final DcepFaceDetectActivity host;
    private final String failMsg;

    public RetryDialogCancelClickListener(DcepFaceDetectActivity host, String failMsg) {
        this.host = host;
        this.failMsg = failMsg;
    }

    @Override
    public void onClick(View v) {
        DcepFaceDetectActivity.onCancelDialogClick(host, failMsg, v);
    }
}
