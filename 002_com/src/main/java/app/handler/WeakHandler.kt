/*
 * A handler that holds its owner only through a WeakReference, so queued messages do not keep the
 * owner reachable; the looper must not be null.
 */
package app.handler

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

open class WeakHandler<T>(ref: T, looper: Looper?) : Handler(looper!!) {
    private var ref: WeakReference<T> = WeakReference<T>(ref)

    fun getRef() = ref
}
