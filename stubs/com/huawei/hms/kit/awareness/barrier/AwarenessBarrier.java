// Stand-in for the mobile-services SDK's awareness barrier: a condition the awareness service
// would watch.
package com.huawei.hms.kit.awareness.barrier;

public class AwarenessBarrier {
}
