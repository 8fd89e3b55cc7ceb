/*
 * Extends the base card service model with no members of its own. Its nested holder class builds
 * one instance when the holder class is first loaded.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;

public class CardPrivilegeServiceModel extends BaseHuaweiCardServiceModel {

    static class Singleton {
        private static final CardPrivilegeServiceModel INSTANCE = new CardPrivilegeServiceModel();

        private Singleton() {
        }
    }

}
