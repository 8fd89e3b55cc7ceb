// Stand-in for com.dravelin.live.detect.DetectListener (the partner's face-liveness SDK): told the
// liveness detector's results.
package com.dravelin.live.detect;

public interface DetectListener {
}
