/*
 * Non-instantiable class with no members besides its private constructor.
 */
package com.huawei.wallet.business.bankcardcommon.api.http;

public final class ServerCommanderConstants {

    /**
     * <private construct>
     */
    private ServerCommanderConstants() {
    }

}
