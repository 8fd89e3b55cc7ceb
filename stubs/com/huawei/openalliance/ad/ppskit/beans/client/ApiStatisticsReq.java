/*
 * Stand-in for the ad SDK's API statistics request.
 */
package com.huawei.openalliance.ad.ppskit.beans.client;

public class ApiStatisticsReq {
}
