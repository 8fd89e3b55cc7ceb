// Stand-in for com.valdenix.hcesdk.util.ApduCommand2 (the partner's HCE payment SDK): the base of
// the SDK's command handlers, under the name some SDK files use.
package com.valdenix.hcesdk.util;

public abstract class ApduCommand2 extends ApduCommand {
}
