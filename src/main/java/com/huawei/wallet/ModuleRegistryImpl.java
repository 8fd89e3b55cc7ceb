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
 * Registers the app's module bootstraps into the shared repository. Each bootstrap's b is called
 * exactly once, with the same repository, in the order listed. Only modules listed here are
 * registered by this class.
 */
public class ModuleRegistryImpl extends ModuleRegistryBase {
    @Override
    public void register(Repository repository) {
        FinancialFundModuleBootstrap.b(repository);
        PrivaTraModuleBootstrap.b(repository);
        BancomatModuleBootstrap.b(repository);
        FinancialServiceApiModuleBootstrap.b(repository);
        BankCardUMPSModuleBootstrap.b(repository);
        HuaweiCardModuleBootstrap.b(repository);
        PayChangeModuleBootstrap.b(repository);
        BankCardEUOBModuleBootstrap.b(repository);
        BankCardCUPModuleBootstrap.b(repository);
        FinancialOverSeaModuleBootstrap.b(repository);
        FinancialCommonModuleBootstrap.b(repository);
        ServiceCardModuleBootstrap.b(repository);
        PetalPayUserAppModuleBootstrap.b(repository);
        PetalPayUserAPIModuleBootstrap.b(repository);
        DeviceKitModuleBootstrap.b(repository);
        ThirdRomAdapterModuleBootstrap.b(repository);
    }

    /**
     * There are no remote modules, so the passed map is ignored.
     */
    @Override
    public void registerRemoteModule(Map remoteModuleNames) {
    }
}
