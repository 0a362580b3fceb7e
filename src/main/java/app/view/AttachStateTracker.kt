/*
 * Tracks whether its view is attached and hands out an AttachDisposable, reusing the cached one at
 * most once per attach.
 */
package app.view

import Mb.v0_2
import android.os.Looper
import android.view.View
import androidx.lifecycle.y_2

class AttachStateTracker : View.OnAttachStateChangeListener {
    var cached: AttachDisposable? = null

    var job: v0_2? = null

    var binding: AttachedRequest? = null

    var attached: Boolean = false

    @Synchronized
    fun obtainState(): AttachDisposable {
        val cached = cached
        // Reuse needs a cached instance, a call on the main thread and an attach since the last
        // reuse. Clearing attached makes the next call create a new instance.
        return if (cached != null && Looper.myLooper() == Looper.getMainLooper() && attached) {
            attached = false
            cached
        } else {
            job?.b(null)
            job = null
            AttachDisposable(2).also { this.cached = it }
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        val binding = binding ?: return
        attached = true
        (binding.source as Y3.n_2).b(binding.argument)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // With no binding set, detach does nothing, and the same holds for attach.
        val binding = binding ?: return
        binding.disposable.b(null)

        val target = binding.target
        val lifecycle = binding.lifecycle
        if (target is y_2) {
            lifecycle.c(target)
        }
        lifecycle.c(binding)
    }
}
