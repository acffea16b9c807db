/*
 * Empty NewRecommandActivity subclass with no fields, methods or overrides.
 */
package com.obtarel.server.ctsshift.function.common;

import kotlin.u751f;

@u751f
public class HorseActivity extends NewRecommandActivity {
}
