package unnamed;

import com.huawei.dcep.base.activity.face.DcepFaceDetectActivity;

/**
 * DcepFaceDetectActivity: shows the retry dialog once laid out.
 */
public class RetryDialogShowRunnable implements Runnable {
    private final DcepFaceDetectActivity host;

    public RetryDialogShowRunnable(DcepFaceDetectActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        DcepFaceDetectActivity.showRetryDialogAtLocation(host);
    }
}
