/*
 * Shows image-load results in an ImageView and keeps any animated drawable in step with the
 * lifecycle. Lifecycle start and stop flip the started flag. Each load callback stops the outgoing
 * drawable's animation, installs the new drawable, then starts or stops it by that flag, so
 * animation runs only while started.
 */
package app.image

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import imagetarget.ImageTarget

class AnimatedImageViewTarget(
    val view: ImageView
): ImageTarget, DefaultLifecycleObserver, DrawableHolder {

    override val drawable: Drawable? get() = view.drawable

    override fun onStart(owner: LifecycleOwner) {
        started = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        updateAnimation()
    }

    override fun onStart(placeholder: Drawable?) = setDrawable(placeholder)

    override fun onError(error: Drawable?) = setDrawable(error)

    override fun onSuccess(result: Drawable) = setDrawable(result)

    /**
     * Equality and hash depend only on the view, so two targets for the same ImageView are equal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is AnimatedImageViewTarget && view == other.view
    }

    override fun hashCode(): Int {
        return view.hashCode()
    }

    var started: Boolean = false

    fun updateAnimation() {
        val animatable = view.drawable as? Animatable ?: return
        if (started) {
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    fun setDrawable(drawable: Drawable?) {
        (view.drawable as? Animatable)?.stop()
        view.setImageDrawable(drawable)
        updateAnimation()
    }
}
