package com.huawei.pay.ui.helper;

import com.huawei.pay.ui.util.ToastManager;

/**
 * The pay screens' toasts (ToastManager) under the name some screens import.
 */
public class ToastUtils extends ToastManager {
}
