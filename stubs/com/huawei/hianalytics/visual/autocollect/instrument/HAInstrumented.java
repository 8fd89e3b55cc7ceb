// Stand-in for the event reporting SDK's auto collection (com.huawei.hianalytics.visual): marks
// code into which the SDK's build plugin put its collection calls.
package com.huawei.hianalytics.visual.autocollect.instrument;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface HAInstrumented {
}
