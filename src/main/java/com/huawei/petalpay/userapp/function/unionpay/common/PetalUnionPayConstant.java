package com.huawei.petalpay.userapp.function.unionpay.common;

/**
 * UnionPay Constants.
 *
 */
public class PetalUnionPayConstant {
    /**
     * IapEventType
     *
     */
    public interface IapEventType {
    }

    /**
     * CommonPara
     *
     */
    public interface CommonPara {
    }

    /**
     * UnionPayAuth.
     */
    public interface UnionPayAuth {
    }

    /**
     * ProtocolName.
     */
    public interface ProtocolName {
    }
}
