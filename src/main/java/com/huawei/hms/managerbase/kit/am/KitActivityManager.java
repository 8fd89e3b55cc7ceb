package com.huawei.hms.managerbase.kit.am;

import com.huawei.hms.fwksdk.core.IKamsManager;

/**
 * The kit activity manager as the app sees it: the IKamsManager calls, answered by an
 * implementation such as KitActivityManagerInternal.
 */
public abstract class KitActivityManager implements IKamsManager {
}
