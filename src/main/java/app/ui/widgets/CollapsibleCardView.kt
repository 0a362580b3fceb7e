package app.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import common.WidgetSupport

/**
 * A stats-tab card: a header (the card's icon and title) over the content view that the subclass
 * makes and renders. A tap on the header collapses or expands the content; whether it is collapsed
 * is kept under the card's key in the card state store (widgetSupport, which the stats adapter
 * injects), and refresh shows the stored state.
 */
abstract class CollapsibleCardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    lateinit var widgetSupport: WidgetSupport

    abstract val iconResId: Int

    abstract val key: String

    abstract fun createContentView(parent: ConstraintLayout): View

    /** Draws the card's view state (a card that binds its state under another name keeps this). */
    open fun render(viewState: Any) {}

    private val header = TextView(context).apply { textSize = 18f }
    private val content = ConstraintLayout(context)

    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        header.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
        header.compoundDrawablePadding = padding / 2
        header.setOnClickListener { isCollapsed = !isCollapsed }
        addView(header)
        addView(content)
        content.addView(createContentView(content))
    }

    var isCollapsed: Boolean
        get() = content.visibility != View.VISIBLE
        set(value) {
            content.visibility = if (value) View.GONE else View.VISIBLE
            if (::widgetSupport.isInitialized) widgetSupport.preferences.edit().putBoolean(key, value).apply()
        }

    fun setTitleText(text: CharSequence) {
        header.text = text
    }

    fun setTitleText(resId: Int) = setTitleText(resources.getText(resId))

    /** Shows the card collapsed or expanded as the state store last kept it. */
    fun refresh() {
        if (::widgetSupport.isInitialized) {
            content.visibility = if (widgetSupport.preferences.getBoolean(key, false)) View.GONE else View.VISIBLE
        }
    }
}
