package util.collect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Marks members that the SDK keeps under their names.
@Retention(RetentionPolicy.CLASS)
public @interface MethodMarker {
}
