/*
 * Gathers ten implementation classes of the financial service API, each paired with its interface
 * name, into one API set. It then passes that set, a new FinancialServiceApiDefine, the integer 1
 * and the module name to a ModuleProviderWrapper with the repository. The steps run in a fixed
 * order: create the builder, give it every pair, call f(), then hand the result on.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.financialapi.FinancialServiceApiDefine;
import com.huawei.wallet.business.financialapi.impl.BankCardCupService;
import com.huawei.wallet.business.financialapi.impl.BankCardManagementImpl;
import com.huawei.wallet.business.financialapi.impl.FinancialAgreementServiceImpl;
import com.huawei.wallet.business.financialapi.impl.FinancialConvergenceServiceImpl;
import com.huawei.wallet.business.financialapi.impl.FinancialServiceImpl;
import com.huawei.wallet.business.financialapi.impl.HuaweiCardServiceImpl;
import com.huawei.wallet.business.financialapi.impl.PayChangeServiceImpl;
import com.huawei.wallet.business.financialapi.impl.PetalPayServiceImpl;
import com.huawei.wallet.business.financialapi.impl.UmpsServicImpl;
import com.huawei.wallet.business.financialapi.impl.ZapperServiceImpl;

public final class FinancialServiceApiModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet.Builder builder = ApiSet.b();
        // Each of the ten calls passes an implementation class and the fully qualified name of the
        // interface it serves. The names are strings, so the compiler checks none of them;
        // UmpsServicImpl and BankCardCupService keep their own spellings and must not be matched
        // by a guessed name.
        builder.b(FinancialServiceImpl.class, "com.huawei.wallet.business.financialapi.api.IFinancialService");
        builder.b(PetalPayServiceImpl.class, "com.huawei.wallet.business.financialapi.api.IPetalPayService");
        builder.b(UmpsServicImpl.class, "com.huawei.wallet.business.financialapi.api.IUmpsService");
        builder.b(HuaweiCardServiceImpl.class, "com.huawei.wallet.business.financialapi.api.IHuaweiCardService");
        builder.b(PayChangeServiceImpl.class, "com.huawei.wallet.business.financialapi.api.IPayChangeService");
        builder.b(BankCardCupService.class, "com.huawei.wallet.business.financialapi.api.IBankCardCupService");
        builder.b(FinancialConvergenceServiceImpl.class, "com.huawei.wallet.business.financialapi.api.IFinancialConvergenceService");
        builder.b(ZapperServiceImpl.class, "com.huawei.wallet.business.financialapi.api.IZapperService");
        builder.b(BankCardManagementImpl.class, "com.huawei.wallet.business.financialapi.api.IBankCardManagement");
        builder.b(FinancialAgreementServiceImpl.class, "com.huawei.wallet.business.financialapi.api.IFinancialAgreementService");
        // f() is called once, after the last pair has been given to the builder, and only its
        // result reaches the wrapper; a pair added after this line would not be part of the set
        // passed below.
        ApiSet api = builder.f();
        // The name given here is the string from getModuleName(), so both always agree.
        new ModuleProviderWrapper(new FinancialServiceApiDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        // Changing this string changes the name this module is passed under in the call above.
        return "FinancialServiceApi";
    }
}
