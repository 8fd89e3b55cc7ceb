/*
 * Stand-in for the ad SDK's analysis event.
 */
package com.huawei.openalliance.ad.ppskit.analysis;

public class AnalysisInfo extends BaseAnalysisInfo {
}
