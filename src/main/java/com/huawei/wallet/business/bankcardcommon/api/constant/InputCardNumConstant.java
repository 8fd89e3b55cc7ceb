/*
 * Holds five nested interfaces used as namespaces; none of them declares a member.
 */
package com.huawei.wallet.business.bankcardcommon.api.constant;

public final class InputCardNumConstant {
    public interface GetControlKey {
    }

    public interface GetKeyElement {
    }

    public interface GetLengthLimit {
    }

    public interface GetPartDialog {
    }

    public interface GetPassKey {
    }
}
