/*
 * Stand-in for the general card plugin's fields extracted from recognized text.
 */
package com.huawei.hms.mlplugin.card.gcr.postprocess;

public class PostProcessResult {
}
