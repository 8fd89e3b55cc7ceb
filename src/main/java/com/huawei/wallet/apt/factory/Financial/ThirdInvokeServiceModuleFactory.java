/*
 * Gathers eight ThirdInvokeHandler implementations into one list for callers;
 * getRegisterObjectList creates new instances each time it is called and keeps nothing between
 * calls, so two calls yield lists of distinct objects.
 */
package com.huawei.wallet.apt.factory.Financial;

import com.huawei.wallet.business.financialapi.func.thirdinvoke.subset.BankCardCUPThirdInvokeService;
import com.huawei.wallet.business.financialapi.func.thirdinvoke.subset.PrivaTraThirdInvokeService;
import com.huawei.wallet.business.financialapi.func.thirdinvoke.subset.ConvergenceThirdInvokeService;
import com.huawei.wallet.business.financialapi.func.thirdinvoke.subset.FundThirdInvokeService;
import com.huawei.wallet.business.financialapi.func.thirdinvoke.subset.HuaweiCardThirdInvokeService;
import com.huawei.wallet.business.financialapi.func.thirdinvoke.subset.InsuranceThirdInvokeService;
import com.huawei.wallet.business.financialapi.func.thirdinvoke.subset.NnppThirdInvokeService;
import com.huawei.wallet.business.financialapi.func.thirdinvoke.subset.ZapperThirdInvokeService;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
/**
 * 外部调用逻辑聚合
 */
public class ThirdInvokeServiceModuleFactory {
    public List<ThirdInvokeHandler> getRegisterObjectList() {
        List<ThirdInvokeHandler> handlerList = new ArrayList<>();

        // The blank lines only group the additions and have no effect; the final list holds the
        // eight entries in the order written, with the Insurance service at index zero and the
        // PrivaTra service at index seven.
        handlerList.add(new InsuranceThirdInvokeService());
        handlerList.add(new HuaweiCardThirdInvokeService());
        handlerList.add(new NnppThirdInvokeService());

        handlerList.add(new BankCardCUPThirdInvokeService());
        handlerList.add(new ConvergenceThirdInvokeService());
        handlerList.add(new FundThirdInvokeService());
        handlerList.add(new ZapperThirdInvokeService());
        handlerList.add(new PrivaTraThirdInvokeService());

        // The returned ArrayList is mutable and not stored here, so a caller that adds or removes
        // entries changes only its own list.
        return handlerList;
    }
}
