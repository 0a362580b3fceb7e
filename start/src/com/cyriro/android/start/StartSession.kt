// The start command (README, "Run the app"; build-tools/start.sh runs it): LaunchActivity under Robolectric,
// against the stand-in server that it finds on api.baseUrl's port or starts there. It prints the visible screen,
// then reads one action per line from standard input and prints the screen again, until input ends.
package com.cyriro.android.start

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.cyriro.android.launch.LaunchActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer
import java.io.File
import java.net.Socket
import java.net.URI
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Runs StartSession through JUnitCore so Robolectric sets up the Android environment. It prints
 * each failure's trace to standard error and exits with 0 only when the run succeeded.
 */
fun main() {
    val result = JUnitCore().run(StartSession::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** One thing on the screen: a view, or a node of a composed view. */
private class Item(val kind: String, val id: String, val text: String, val view: View? = null, val node: SemanticsNode? = null) {
    /**
     * Prints one indented line per item: kind in brackets, the id or "-" when there is none, then
     * the text in quotes if any, e.g. [button] - "Next".
     */
    override fun toString() = "  [$kind] ${id.ifEmpty { "-" }}" + if (text.isEmpty()) "" else " \"$text\""
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2600dp")
class StartSession {
    private lateinit var controller: ActivityController<LaunchActivity>
    private val activity get() = controller.get()
    /**
     * The last toast text printed, so printScreen reports each new toast only once.
     */
    private var lastToast: CharSequence? = null

    @Test
    fun run() {
        // Only the port of api.baseUrl is used; the server is always looked for on the local host.
        val port = URI(System.getProperty("api.baseUrl", "http://127.0.0.1:1337/")).port
        // A successful connect means something already listens there, so no server is started, and
        // server stays null and isn't stopped at the end.
        val server = if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) null
            else StandInServer(File("stubs/server/data")).apply { verbose = true; start(port) }
        println(if (server == null) "using the stand-in server on port $port" else "started the stand-in server on port $port")
        controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        settle()
        printScreen()
        val input = System.`in`.bufferedReader()
        // The loop ends when the activity finishes or input runs out, because readLine returns
        // null and break leaves the loop.
        while (!activity.isFinishing) {
            print("> ")
            System.out.flush()
            val shown = System.currentTimeMillis()
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            println(line)
            // the app's clock runs while the user reads the screen (a snackbar goes, a timer counts down)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - shown))
            // A failing action prints its message and the loop continues, so a mistyped action
            // doesn't end the session; the screen is printed either way.
            runCatching { act(line); settle() }.onFailure { println("! ${it.message ?: it}") }
            printScreen()
        }
        if (activity.isFinishing) println("(the app closed)")
        server?.stop()
    }

    /** The actions: `tap <text or id>`, `type <id> <text>`, `back`, `link <url>`. */
    private fun act(line: String) {
        val verb = line.substringBefore(' ')
        // The empty default makes rest empty for a bare verb such as back.
        val rest = line.substringAfter(' ', "").trim()
        when (verb) {
            "tap" -> tap(find(rest))
            "type" -> {
                // Only field items qualify, so a label with the same text can't be picked. For
                // "type name Jo Ann" the id is "name" and the text is "Jo Ann", spaces kept.
                val target = find(rest.substringBefore(' ')) { it.kind == "field" }
                val text = rest.substringAfter(' ', "")
                when {
                    target.view is EditText -> target.view.setText(text)
                    target.node?.config?.getOrNull(SemanticsActions.SetText) != null ->
                        target.node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
                    else -> error("${target.id} is no field")
                }
            }
            "back" -> {
                // When the activity's own window is on top, back goes through its dispatcher. A
                // dialog or sheet on top instead gets a down and up back key, as from a hardware
                // press.
                val top = windows().last()
                if (top === activity.window.decorView) activity.onBackPressedDispatcher.onBackPressed()
                else for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            }
            // a link opened from another app: the single-top activity, stopped behind it, gets the intent and comes back
            "link" -> controller.pause().stop().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(rest))).restart().resume().postResume()
            else -> error("actions: tap <text or id> | type <id> <text> | back | link <url>")
        }
    }

    private fun tap(item: Item) {
        // Composed nodes are tapped through their OnClick semantics action; a node without one
        // raises an error that run prints.
        item.node?.let { node ->
            val click = node.config.getOrNull(SemanticsActions.OnClick) ?: error("\"${item.text}\" can't be tapped")
            click.action?.invoke()
            return
        }
        // A finger on the middle of the view, given to its window as a touch: what lies on top takes it
        val view = item.view!!
        // The location is relative to the view's window, so x and y are window coordinates,
        // matching the dispatch to the window's root.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            val event = android.view.MotionEvent.obtain(time, time, action, x, y, 0)
            // Dispatching to the root instead of the view lets an overlapping view or a parent
            // intercept the touch.
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** The item whose id is the target, else the first whose text is it, else the first whose text holds it, in the topmost window. */
    private fun find(target: String, wanted: (Item) -> Boolean = { true }): Item {
        // Matches are tried from strongest to weakest: exact id, exact text on a non-text item,
        // exact text on any item, then substring, with case ignored. With a button "Next" and a
        // text "Next steps", "tap next" picks the button and "tap steps" picks the text by
        // substring. An empty target never matches by substring, since every text contains the
        // empty string.
        val items = items(windows().last()).filter(wanted)
        return items.firstOrNull { it.id == target }
            ?: items.firstOrNull { it.text.equals(target, true) && it.kind != "text" }
            ?: items.firstOrNull { it.text.equals(target, true) }
            ?: items.firstOrNull { target.isNotEmpty() && it.text.contains(target, true) }
            ?: error("nothing on the screen is \"$target\"")
    }

    /** The root views of the shown windows (the activity, dialogs, sheets), bottom first. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        // WindowManagerGlobal is a hidden framework class reached through reflection; its mViews
        // field lists the root view of every added window.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // If no root is shown, the activity's decor view is returned, so the list is never empty
        // and last() can't throw.
        return views.filter { it.isShown }.ifEmpty { listOf(activity.window.decorView) }
    }

    /**
     * The top byte of a resource id holds its package. An unset id of -1 gives 0xff, which is
     * outside 1..0x7f, so the name is empty. An app id such as 0x7f0a0012 gives 0x7f and is looked
     * up; a failed lookup also gives an empty name.
     */
    private fun idName(view: View): String =
        if (view.id ushr 24 !in 1..0x7f) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")

    /** A field without an id goes by its nearest named parent (its input layout). */
    private fun fieldName(view: View): String =
        idName(view).ifEmpty { (view.parent as? View)?.let(::fieldName).orEmpty() }

    private fun items(view: View): List<Item> {
        // Shown, and on the screen: not a pager's page scrolled away
        if (!view.isShown || !view.getGlobalVisibleRect(android.graphics.Rect())) return emptyList()
        val id = idName(view)
        val own = when {
            // A composed view is listed through its semantics tree, and the return skips walking
            // its child views.
            view is RootForTest -> return nodes(view.semanticsOwner.rootSemanticsNode)
            // An empty field shows its hint prefixed with "(hint)", so the hint isn't mistaken for
            // typed text.
            view is EditText -> Item("field", fieldName(view), view.text.ifEmpty { view.hint?.let { "(hint) $it" } ?: "" }.toString(), view)
            view is CompoundButton -> Item(if (view.isChecked) "on" else "off", id, view.text.toString(), view)
            // Blank text that isn't clickable is skipped; clickable text is listed as a button
            // even when blank.
            view is TextView && (view.text.isNotBlank() || view.isClickable) ->
                Item(if (view.isClickable) "button" else "text", id, view.text.toString(), view)
            view is ImageView && view.isClickable -> Item("button", id, view.contentDescription?.toString() ?: "", view)
            view.isClickable && id.isNotEmpty() && view !is ViewGroup -> Item("button", id, "", view)
            // Clickable views with an id but no text: a leaf becomes a button and a group becomes
            // "tap".
            view.isClickable && id.isNotEmpty() -> Item("tap", id, "", view)
            else -> null
        }
        // Children follow the view itself, so a parent is printed before its contents.
        val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { items(g.getChildAt(it)) } }.orEmpty()
        return listOfNotNull(own) + children
    }

    private fun nodes(node: SemanticsNode): List<Item> {
        val config = node.config
        // Text falls back from editable text to the joined text list, then to the content
        // description, then to empty.
        val text = (config.getOrNull(SemanticsProperties.EditableText)?.text
            ?: config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")).orEmpty()
        // The first matching case wins: a node that can take text is a field even if clickable,
        // and a selected node is "chosen" rather than a button.
        val kind = when {
            config.getOrNull(SemanticsActions.SetText) != null -> "field"
            config.getOrNull(SemanticsProperties.Selected) == true -> "chosen"
            config.getOrNull(SemanticsActions.OnClick) != null -> "button"
            text.isNotEmpty() -> "text"
            else -> null
        }
        // A node with no kind isn't listed, but its children still are; its test tag, if any,
        // serves as the id.
        val own = kind?.let { Item(it, config.getOrNull(SemanticsProperties.TestTag) ?: "", text, node = node) }
        return listOfNotNull(own) + node.children.flatMap { nodes(it) }
    }

    private fun printScreen() {
        // The destination's resource entry name is preferred; its label is used when the id has no
        // resource name.
        val screen = activity.navController.currentDestination?.let { runCatching { activity.resources.getResourceEntryName(it.id) }.getOrNull() ?: it.label }
        println("== ${screen ?: "?"} ==")
        val shown = windows()
        if (shown.size > 1) println("  (a dialog or sheet is on top)")
        items(shown.last()).forEach(::println)
        ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("  (toast) \"$it\"") }
        while (true) {
            // Robolectric records started activities instead of launching them; each one is taken
            // off the queue and printed once.
            val started = shadowOf(activity).nextStartedActivity ?: break
            println("  (handed to the system) ${started.action ?: started.component?.className} ${started.dataString ?: ""}")
        }
    }

    /** Whether a request is under way: a worker thread of RxJava, OkHttp or the in-process server is running. */
    private fun busy() = Thread.getAllStackTraces().keys.any {
        // Only RUNNABLE threads count, so pool threads waiting for work don't count as busy.
        it.state == Thread.State.RUNNABLE && (it.name.startsWith("Rx") || it.name.startsWith("OkHttp") || it.name == "stand-in-server")
    }

    /** Runs the main thread until it has had nothing to do for a while; network answers come on other threads. */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0
        // Each round advances the main looper by 50 ms and sleeps 30 ms of real time. That caps
        // the wait at about 3 seconds of sleep over 100 rounds. Ten quiet rounds in a row end it
        // early, and any busy or non-idle round resets the count.
        for (round in 0 until 100) {
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(30)
            quiet = if (looper.isIdle && !busy()) quiet + 1 else 0
            if (quiet >= 10) break
        }
    }
}
