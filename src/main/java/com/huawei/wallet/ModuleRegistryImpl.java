/*
 * Supplies the module list the hmf repository is built from; the override of registerRemoteModule
 * does nothing, so only the local bootstraps in register add modules.
 */
package com.huawei.wallet;

import com.huawei.hmf.md.bootstrap.BancomatModuleBootstrap;
import com.huawei.hmf.md.bootstrap.BankCardCUPModuleBootstrap;
import com.huawei.hmf.md.bootstrap.BankCardEUOBModuleBootstrap;
import com.huawei.hmf.md.bootstrap.BankCardUMPSModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PrivaTraModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DeviceKitModuleBootstrap;
import com.huawei.hmf.md.bootstrap.FinancialCommonModuleBootstrap;
import com.huawei.hmf.md.bootstrap.FinancialFundModuleBootstrap;
import com.huawei.hmf.md.bootstrap.FinancialOverSeaModuleBootstrap;
import com.huawei.hmf.md.bootstrap.FinancialServiceApiModuleBootstrap;
import com.huawei.hmf.md.bootstrap.HuaweiCardModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PayChangeModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PetalPayUserAPIModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PetalPayUserAppModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ServiceCardModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ThirdRomAdapterModuleBootstrap;
import com.huawei.hmf.repository.ModuleRegistryBase;
import com.huawei.hmf.repository.Repository;

import java.util.Map;

/**
 * Registers the app's module bootstraps into the shared repository. Each bootstrap's register is
 * called exactly once, with the same repository, in the order listed. Only modules listed here are
 * registered by this class.
 */
public class ModuleRegistryImpl extends ModuleRegistryBase {
    /**
     * Code elsewhere that looks a module up by name in the repository can only find it if its
     * bootstrap is called in this method, since this class adds modules nowhere else.
     */
    @Override
    public void register(Repository repository) {
        FinancialFundModuleBootstrap.register(repository);
        PrivaTraModuleBootstrap.register(repository);
        BancomatModuleBootstrap.register(repository);
        FinancialServiceApiModuleBootstrap.register(repository);
        BankCardUMPSModuleBootstrap.register(repository);
        HuaweiCardModuleBootstrap.register(repository);
        PayChangeModuleBootstrap.register(repository);
        BankCardEUOBModuleBootstrap.register(repository);
        BankCardCUPModuleBootstrap.register(repository);
        FinancialOverSeaModuleBootstrap.register(repository);
        FinancialCommonModuleBootstrap.register(repository);
        ServiceCardModuleBootstrap.register(repository);
        PetalPayUserAppModuleBootstrap.register(repository);
        PetalPayUserAPIModuleBootstrap.register(repository);
        DeviceKitModuleBootstrap.register(repository);
        // A new module is added by appending its bootstrap call here; calls are plain statements,
        // so an exception from one stops all the calls after it.
        ThirdRomAdapterModuleBootstrap.register(repository);
    }

    /**
     * The map argument is ignored, so whatever remote module names are passed in, none are
     * registered.
     */
    @Override
    public void registerRemoteModule(Map remoteModuleNames) {
    }
}
