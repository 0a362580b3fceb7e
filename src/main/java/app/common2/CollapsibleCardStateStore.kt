package app.common2

import android.content.Context
import android.content.SharedPreferences

/**
 * Collapsed/expanded state of the stats cards, one boolean per card key in the private
 * "CollapsibleCardState" preferences; observers maps each screen to the card keys it shows.
 */
class CollapsibleCardStateStore(context: Context) {

    val preferences: SharedPreferences =
        context.getSharedPreferences("CollapsibleCardState", Context.MODE_PRIVATE)

    /**
     * Keyed by any object, so a screen's new entry replaces its earlier one; the map holds its
     * keys strongly until they are removed.
     */
    val observers: MutableMap<Any, List<String>> = mutableMapOf()
}
