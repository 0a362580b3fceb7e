/*
 * A vertical LinearLayout that adds a title view and a body view in code, and rebuilds the body
 * from lines() on each refresh. It acts as a Hilt component manager by wrapping the application's
 * component in a view component.
 */
package common

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import dagger.hilt.internal.GeneratedComponentManager
import di.ApplicationComponent
import di.ViewComponentImpl

/**
 * A card of the stats tab: a title over the lines its widget draws. The card's component comes from the
 * application's (the adapter injects widgetSupport once); refresh redraws the lines from the last state.
 */
abstract class CardWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    GeneratedComponentManager<Any> {

    var injected = false
    /**
     * Reading it before it has been injected throws UninitializedPropertyAccessException.
     */
    lateinit var widgetSupport: WidgetSupport

    private val title = TextView(context).apply { textSize = 18f }
    private val body = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        // 16dp of padding, for example 32 pixels at density 2.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(title)
        addView(body)
    }

    /**
     * Each call builds a new ViewComponentImpl; the application context must implement
     * GeneratedComponentManager and yield an ApplicationComponent, or the casts throw.
     */
    override fun generatedComponent(): Any = ViewComponentImpl(ViewComponentImpl.Singletons(
        (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent))

    fun setTitleText(text: CharSequence) {
        title.text = text
    }

    fun setTitleText(resId: Int) = setTitleText(resources.getText(resId))

    /** The card's lines, below the title, from the last state. */
    abstract fun lines(): List<CharSequence>

    fun refresh() {
        body.removeAllViews()
        // Old lines are removed first; an empty list leaves only the title.
        lines().forEach { body.addView(TextView(context).apply { text = it }) }
    }
}
