package com.huawei.hms.ads;

/**
 * One advertiser entry that the ad service sends with an ad's content. The service fills the
 * list; the app only hands it on.
 */
public class AdvertiserInfo {
}
