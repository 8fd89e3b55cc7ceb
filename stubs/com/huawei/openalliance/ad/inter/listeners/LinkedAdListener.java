/*
 * Stand-in for the ad SDK's linked splash ad listener (kept by the callers; no linked ad is
 * served, so none of its events is raised).
 */
package com.huawei.openalliance.ad.inter.listeners;

public interface LinkedAdListener {
}
