/*
 * Stand-in for the app-store ROM adapter's module definition.
 */
package com.huawei.appgallery.thirdromadapter;

import com.huawei.hmf.services.ModuleProvider;

public class ThirdRomAdapterDefine extends ModuleProvider {
}
