/*
 * Empty subclass of NewRecommandActivity that inherits all of its behavior unchanged.
 */
package com.obtarel.server.ctsshift.function.common;

import kotlin.u751f;

@u751f
public class DogActivity extends NewRecommandActivity {
}
