// Stand-in for com.valdenix.hcesdk.a.InstanceHolder (the partner's HCE payment SDK): the SDK's
// single holder instance.
package com.valdenix.hcesdk.a;

public class InstanceHolder {
    public static InstanceHolder instance;
}
