/*
 * Stand-in for the ad SDK's confirmation result request.
 */
package com.huawei.openalliance.ad.ppskit.beans.client;

public class ConfirmResultReq {
}
