package util.provisioning;

import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceErrorCodes;

import util.bytes.ByteUtils;

/**
 * The enrollment request that carries the activation code to the enrollment server. That server
 * is not reachable from this build: the request fails as a communication error, and the code and
 * key are wiped.
 */
final class ByteOps$15 implements Runnable {
    final ByteOps this$0;
    private final byte[][] buffers;

    ByteOps$15(ByteOps owner, byte[] walletId, byte[] cardId, byte[] code, byte[] key) {
        this$0 = owner;
        buffers = new byte[][] {code, key};
    }

    @Override
    public void run() {
        ByteUtils.clearAll(buffers);
        EnrollmentService.notifyError(this$0, new ProvisioningServiceError(ProvisioningServiceErrorCodes.COMMON_COMM_ERROR,
                0, 0, null, "enrollment server not available", null));
    }
}
