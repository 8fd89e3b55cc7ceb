package unnamed;

import android.view.View;

import com.huawei.dcep.base.activity.face.DcepFaceDetectActivity;

/**
 * DcepFaceDetectActivity: the retry dialog's give-up button.
 */
public class RetryDialogFailClickListener implements View.OnClickListener {
    private final DcepFaceDetectActivity host;
    private final String failMsg;

    public RetryDialogFailClickListener(DcepFaceDetectActivity host, String failMsg) {
        this.host = host;
        this.failMsg = failMsg;
    }

    @Override
    public void onClick(View v) {
        DcepFaceDetectActivity.onFailureDialogClick(host, failMsg, v);
    }
}
