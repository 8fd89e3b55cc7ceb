/*
 * Holds one compile-time logging flag, currently false.
 */
package ehoo.jfb.jhf.constant;

public class IDebug {
	public static final boolean isLogOn = false;//默认为false，发包时需要关闭
}
