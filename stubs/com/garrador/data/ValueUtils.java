// Stand-in for com.garrador.data.ValueUtils (the partner's face-liveness SDK): the detection
// settings.
package com.garrador.data;

public final class ValueUtils {
}
