// Stand-in for the module framework (com.huawei.hmf.services.inject): the bindings that a caller
// passes for injection into the component it starts. Nothing here can add one, so it is empty.
package com.huawei.hmf.services.inject;

public class InjectBindingRegistry {
}
