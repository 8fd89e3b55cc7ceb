// Stand-in for the module framework (com.huawei.hmf.services.inject): applies a binding registry to
// an object. The registry carries no bindings, so the object is returned as it is.
package com.huawei.hmf.services.inject;

public class ModuleInjection {
    public ModuleInjection(InjectBindingRegistry registry) {
    }

    public Object inject(Object target) {
        return target;
    }
}
