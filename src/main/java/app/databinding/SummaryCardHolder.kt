/*
 * Keeps ten untyped fields that a constructor fills in one of two ways. One holds a set of
 * services, two card bindings, a date formatter and two resource strings; the other holds the
 * views of a bordered card layout. Callers must cast each field back to the type their constructor
 * stored, and getRoot works only for the view form.
 */
package app.databinding

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.config.ConfigProvider
import app.data.DataRepository
import app.account2.PreferenceStore
import app.view.ImageLoader
import quiz.state.CollapsibleCardBinding
import androidx.viewbinding.ViewBinding
import com.cyriro.android.widget.BorderedCardView
import java.time.format.DateTimeFormatter

// Each field holds either a presenter dependency or a view, depending on the constructor used.
class SummaryCardHolder : ViewBinding {
    val resourcesOrRoot: Any
    val appPreferencesOrInnerCard: Any
    val repositoryOrTitleView: Any
    val imageLoaderOrFirstLabel: Any
    val cardBindingOrSecondLabel: Any
    val configOrThirdLabel: Any
    val secondCardBindingOrFirstIcon: Any
    val dateFormatterOrSecondIcon: Any
    val firstTextOrThirdIcon: Any
    val secondTextOrFourthIcon: Any

    constructor(
        resources: Resources,
        appPreferences: PreferenceStore,
        repository: DataRepository,
        imageLoader: ImageLoader,
        cardBinding: CollapsibleCardBinding,
        config: ConfigProvider,
        secondCardBinding: CollapsibleCardBinding,
    ) {
        resourcesOrRoot = resources
        appPreferencesOrInnerCard = appPreferences
        repositoryOrTitleView = repository
        imageLoaderOrFirstLabel = imageLoader
        cardBindingOrSecondLabel = cardBinding
        configOrThirdLabel = config
        secondCardBindingOrFirstIcon = secondCardBinding
        // Formats with the full month name, a two-digit day and a four-digit year.
        dateFormatterOrSecondIcon = DateTimeFormatter.ofPattern("MMMM dd, yyyy")
        // Both strings are read once here from fixed resource ids, so later configuration changes
        // don't reach them.
        firstTextOrThirdIcon = resources.getString(2132018282)
        secondTextOrFourthIcon = resources.getString(2132018555)
    }

    constructor(
        root: BorderedCardView,
        titleView: TextView,
        firstIcon: ImageView,
        secondIcon: ImageView,
        thirdIcon: ImageView,
        innerCard: BorderedCardView,
        fourthIcon: ImageView,
        firstLabel: TextView,
        secondLabel: TextView,
        thirdLabel: TextView,
    ) {
        // The views don't map to fields in name order. The title goes to repositoryOrTitleView,
        // the inner card to appPreferencesOrInnerCard and the first icon to
        // secondCardBindingOrFirstIcon, so casts must follow this assignment.
        resourcesOrRoot = root
        repositoryOrTitleView = titleView
        secondCardBindingOrFirstIcon = firstIcon
        dateFormatterOrSecondIcon = secondIcon
        firstTextOrThirdIcon = thirdIcon
        appPreferencesOrInnerCard = innerCard
        secondTextOrFourthIcon = fourthIcon
        imageLoaderOrFirstLabel = firstLabel
        cardBindingOrSecondLabel = secondLabel
        configOrThirdLabel = thirdLabel
    }

    /**
     * On an instance built by the first constructor this field holds Resources, and the cast
     * throws ClassCastException.
     */
    override fun getRoot(): View = resourcesOrRoot as BorderedCardView
}
