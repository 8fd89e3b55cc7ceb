package com.huawei.wallet.base.pass.model.overseas;

/**
 * The status block of a pass (state, effect and expiry time); the same as the pass component's
 * status, named where the pass fields of this module hold it.
 */
public class PassStatusInfo extends com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo {
}
