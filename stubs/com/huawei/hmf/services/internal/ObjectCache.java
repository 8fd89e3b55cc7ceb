// Stand-in for the module framework (com.huawei.hmf.services.internal): the API instances that a
// module keeps (singletons), by spec.
package com.huawei.hmf.services.internal;

import java.util.HashMap;
import java.util.Map;

public class ObjectCache {
    final Map<Object, Object> objects = new HashMap<>();
}
