// Stand-in for com.valdenix.hcesdk.api.listeners.MppCallback (the partner's HCE payment SDK): a
// listener the host registers with the SDK.
package com.valdenix.hcesdk.api.listeners;

public interface MppCallback {
}
