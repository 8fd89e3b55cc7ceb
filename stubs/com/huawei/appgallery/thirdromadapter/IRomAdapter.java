/*
 * Stand-in for the app-store ROM adapter interface: maps platform identifiers for another ROM.
 */
package com.huawei.appgallery.thirdromadapter;

public interface IRomAdapter {
    String adaptPermission(String permission);

    String adaptPackage(String packageName);

    String adaptClass(String className);

    String adaptConfig(String property);

    String adaptField(String field, String value);

    String adaptAuthority(String authority);

    String adaptAction(String action);
}
