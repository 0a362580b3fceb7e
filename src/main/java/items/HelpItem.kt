/*
 * Help and About list items whose identity is their id and concrete class alone, so a list can
 * diff them without comparing titles.
 */
package items

import androidx.annotation.IdRes
import androidx.annotation.StringRes

/** A topic of the Help list: its id (which page it opens) and its title. */
open class HelpItem(@IdRes val id: Int, @StringRes val titleRes: Int) {
    /**
     * Equal only within the same concrete class: an AboutItem and a HelpItem with the same id
     * differ, and the titles are never compared.
     */
    override fun equals(other: Any?) = other is HelpItem && other.javaClass == javaClass && other.id == id
    /**
     * Agrees with equals: items with the same id hash alike, even across classes.
     */
    override fun hashCode() = id
}

/** An About row: tapping it follows its navigation action. */
class AboutItem(@IdRes actionId: Int, @StringRes titleRes: Int) : HelpItem(actionId, titleRes) {
    val actionId: Int get() = id
}

/** A topic with a second line under its title. */
class HelpItemFull(@IdRes id: Int, @StringRes titleRes: Int, @StringRes val subtitleRes: Int) : HelpItem(id, titleRes)
