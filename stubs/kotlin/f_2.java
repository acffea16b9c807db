// Stand-in for the renamed Kotlin metadata annotation on part 003's image-decoder interfaces: a plain marker.
package kotlin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface f_2 {
}
