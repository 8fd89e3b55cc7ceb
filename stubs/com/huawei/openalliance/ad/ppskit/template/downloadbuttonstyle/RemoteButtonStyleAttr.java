/*
 * Stand-in for the ad SDK's download button style from a template.
 */
package com.huawei.openalliance.ad.ppskit.template.downloadbuttonstyle;

public class RemoteButtonStyleAttr {
}
