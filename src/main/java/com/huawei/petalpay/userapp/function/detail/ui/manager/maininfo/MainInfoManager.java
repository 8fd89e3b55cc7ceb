/*
 * Empty subclass of Manager that adds no members or behavior.
 */
package com.huawei.petalpay.userapp.function.detail.ui.manager.maininfo;

import com.huawei.petalpay.userapp.function.detail.ui.manager.Manager;

public class MainInfoManager extends Manager {
}
