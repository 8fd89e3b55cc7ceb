package util.provisioning;

import com.welrotec.mfs.mwsdk.provisioning.listener.EnrollingServiceListener;

/**
 * The enrollment whose listener is asked for the activation code.
 */
final class ByteOps$16 {
    final ByteOps this$0;
    final EnrollingServiceListener val$callback;

    ByteOps$16(ByteOps owner, EnrollingServiceListener callback) {
        this$0 = owner;
        val$callback = callback;
    }
}
