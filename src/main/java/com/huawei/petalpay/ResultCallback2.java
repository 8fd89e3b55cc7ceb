/*
 * One-method callback that receives a result as a Bundle.
 */
package com.huawei.petalpay;

import android.os.Bundle;

public interface ResultCallback2 {
    void onResult(Bundle bundle);
}
