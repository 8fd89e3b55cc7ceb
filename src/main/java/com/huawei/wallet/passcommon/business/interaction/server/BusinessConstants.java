/*
 * Holds real-name constants: four permission names read from URL configuration, and three state
 * codes.
 */
package com.huawei.wallet.passcommon.business.interaction.server;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class BusinessConstants {

    /**
     * Each value is read once, when the interface is first initialized, so BaseCommonContext must
     * already hold a context by then; configuration changes made after that are not seen.
     */
    public interface OAuthPermissionName {
        public static final String PERMISSION_NAME_1 = CfgUrlProperties.getRealNameState(
                BaseCommonContext.getInstance().getContext());

        public static final String PERMISSION_NAME_2 = CfgUrlProperties.getRealNameIdentityAnonymous(
                BaseCommonContext.getInstance().getContext());

        public static final String PERMISSION_NAME_3 = CfgUrlProperties.getRealNameIdentity(
                BaseCommonContext.getInstance().getContext());

        public static final String PERMISSION_NAME_4 = CfgUrlProperties.getRealNameCtfType(
                BaseCommonContext.getInstance().getContext());
    }

    /**
     * The state codes are kept as strings, so compare them with equals.
     */
    public interface RealNameStates {
        public static final String STATE_0 = "0";

        public static final String STATE_1 = "1";

        public static final String STATE_2 = "2";
    }

}
