/*
 * Runs one of four deferred actions against target, chosen by kind and passing value along: kind 1
 * repositions a RecyclerView through its LinearLayoutManager, kind 0 hands value to a
 * SideSheetBehavior, kind 2 reacts to an audio focus change, and any other kind calls h on the
 * target. Nothing is kept between runs, so each instance performs its one action whenever it is
 * run.
 */
package app.dispatch

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.C0_2
import com.google.android.material.sidesheet.SideSheetBehavior

/**
 * target must have the type that the chosen branch casts it to, otherwise the cast in run throws
 * ClassCastException.
 */
class ActionRunnable(
    val value: Int,
    val kind: Int,
    val target: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                // Scroll to the position with no offset
                val recyclerView = target as RecyclerView
                // If the layout manager is missing or is not a LinearLayoutManager, the run ends
                // with nothing changed.
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                lm.x = value
                lm.y = 0
                lm.z?.G = -1
                lm.p0()
            }
            0 -> {
                val behavior = target as SideSheetBehavior<*>
                // z is called only when p.get() returns non-null; otherwise this kind does
                // nothing.
                behavior.p.get()?.let {
                    behavior.z(it, value, false)
                }
            }
            2 -> {
                // Audio focus change
                val utility = (target as k2.b_2).b
                // The codes match AudioManager's focus changes: -1 is loss, -2 is transient loss,
                // -3 is transient loss that may duck, and 1 is gain. Any other value is only
                // logged.
                when (value) {
                    -1 -> {
                        utility.c?.let { manager ->
                            val player = manager.G
                            val playWhenReady = player.Y()
                            player.p0(-1, if (playWhenReady) 2 else 1, playWhenReady)
                        }
                        utility.a()
                    }
                    -2, -3 -> {
                        // For -3 only b(3) is called. For -2, p0 is first called with 0 when c is
                        // set, and then b(2).
                        if (value == -2) {
                            utility.c?.let { manager ->
                                val player = manager.G
                                val playWhenReady = player.Y()
                                player.p0(0, if (playWhenReady) 2 else 1, playWhenReady)
                            }
                            utility.b(2)
                        } else {
                            utility.b(3)
                        }
                    }
                    // On gain, b(1) runs before p0, which is the reverse of the order in the loss
                    // branches.
                    1 -> {
                        utility.b(1)
                        utility.c?.let { manager ->
                            val player = manager.G
                            player.p0(1, 1, player.Y())
                        }
                    }
                    else -> C0_2.s(value, "Unknown focus change type: ", "AudioFocusManager")
                }
            }
            else -> (target as t1.b_2).h(value)
        }
    }
}
