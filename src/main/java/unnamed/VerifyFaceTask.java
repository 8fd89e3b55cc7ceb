package unnamed;

import com.huawei.dcep.base.presenter.verifyface.DcepVerifyFacePresenter;

/**
 * DcepVerifyFacePresenter: verifies the face off the caller's thread.
 */
public class VerifyFaceTask implements Runnable {
    private final DcepVerifyFacePresenter host;
    private final String requestId;
    private final String imageLength;
    private final String faceBase64;

    public VerifyFaceTask(DcepVerifyFacePresenter host, String requestId, String imageLength, String faceBase64) {
        this.host = host;
        this.requestId = requestId;
        this.imageLength = imageLength;
        this.faceBase64 = faceBase64;
    }

    @Override
    public void run() {
        DcepVerifyFacePresenter.invokeVerifyFace(host, requestId, imageLength, faceBase64);
    }
}
