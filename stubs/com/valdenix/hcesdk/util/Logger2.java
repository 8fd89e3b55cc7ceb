// Stand-in for com.valdenix.hcesdk.util.Logger2 (the partner's HCE payment SDK): the SDK's log,
// under the name some SDK files use.
package com.valdenix.hcesdk.util;

public class Logger2 extends Logger {
}
