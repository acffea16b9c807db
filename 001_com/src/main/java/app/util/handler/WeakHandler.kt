package app.util.handler

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

// Holds its target weakly so the handler does not keep it alive
open class WeakHandler<T>(obj: T, looper: Looper?) : Handler(looper!!) {
    /**
     * Only the target is held weakly, so get() returns null once it has been collected.
     */
    var ref: WeakReference<T> = WeakReference(obj)
}
