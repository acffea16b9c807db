/*
 * Subclass of NewRecommandActivity with no members of its own.
 */
package com.obtarel.server.ctsshift.function.common;

import kotlin.f;

@f
public class TigerActivity extends NewRecommandActivity {
}
