/*
 * Empty final ViewModel with no state and only a no-argument constructor.
 */
package com.obtarel.server.ctsshift.function.cleanup;

import androidx.lifecycle.ViewModel;


public final class BaseCleanViewModel extends ViewModel {
    public BaseCleanViewModel() {
    }
}
