// Stand-in for com.valdenix.hcesdk.util.HexUtil2 (the partner's HCE payment SDK): the same hex
// helpers as HexUtil, under the name some SDK files use.
package com.valdenix.hcesdk.util;

public class HexUtil2 extends HexUtil {
}
