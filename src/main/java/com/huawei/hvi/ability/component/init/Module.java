/*
 * Each constant carries the package meta-data key for one module's version code.
 * HVIAbilitySDK.checkModuleVersions reads every key, ignores any version of 0, and throws if two
 * distinct versions remain.
 */
package com.huawei.hvi.ability.component.init;

/**
 * enumeration of all modules
 */
public enum Module {
    /** base modules */
    Base_Core("hviBaseCoreVersion"),
    Base_Stats("hviBaseStatsVersion"),

    /** logic modules */
    Logic_Account("hviLogicAccountVersion"),
    Logic_Behavior("hviLogicBehaviorVersion"),
    Logic_Player("hviLogicPlayerVersion"),
    Logic_Content("hviLogicContentVersion"),
    Logic_Framework("hviLogicFrameworkVersion"),
    Logic_Payment("hviLogicPaymentVersion"),
    Logic_Stats("hviLogicStatsVersion"),

    /** request modules */
    Request_CORE("hviRequestCoreVersion"),
    Request_Extend("hviRequestExtendVersion"),

    /** sdk download and load modules */
    Base_SdkLoad("hviBaseSdkLoadVersion"),
    Base_SdkDown("hviBaseSdkDownVersion"),
    Logic_SdkDownAndLoad("hviLogicSdkDownAndLoadVersion");

    /**
     * An empty key makes checkModuleVersions skip this module.
     */
    private String metaKey;

    Module(String metaKey) {
        this.metaKey = metaKey;
    }

    public String getMetaKey() {
        return metaKey;
    }
}
