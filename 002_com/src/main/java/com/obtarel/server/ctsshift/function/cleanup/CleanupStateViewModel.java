/*
 * Empty ViewModel that holds no state or behavior of its own.
 */
package com.obtarel.server.ctsshift.function.cleanup;

import androidx.lifecycle.ViewModel;

@kotlin.f
public final class CleanupStateViewModel extends ViewModel {
}
