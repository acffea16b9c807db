// Stand-in for the renamed Kotlin metadata annotation that some decompiled Java classes carry: a plain marker.
package kotlin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface u751f {
}
