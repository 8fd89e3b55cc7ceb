/*
 * Marker class whose annotation the data-binding build step picks up for this module.
 */
package com.huawei.wallet;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
