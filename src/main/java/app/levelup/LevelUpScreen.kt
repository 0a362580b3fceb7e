/*
 * Gathers the Level Up setup sheet's pieces: a base sheet class, two Observable views over
 * UserDataStore, the reset row's choice between resetting progress and offering plans, and the
 * diffing and adapter for the pager and the subject list. SubjectAdapter builds its rows in code
 * rather than from layouts. It fixes each view's widget and any static text when the view is
 * created, and binding adds only row data and tap listeners. List changes reach it through
 * ListAdapter with LevelUpRowDiffCallback, so callers submit whole lists.
 */
package app.levelup

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import app.account2.UserDataStore
import app.chooseplan.billing.ChoosePlanController
import app.quiz3.LevelUpResult
import app.screens.ScreenName
import com.cyriro.android.R
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import app.settings.premiumRelay
import io.reactivex.rxjava3.core.Observable

/** Base of the Level Up setup sheet (the sheets' base, LevelUpResult). */
abstract class BaseFragment<VB : ViewBinding> : LevelUpResult<VB>() {
    open val shouldShowBottomNav: Boolean = false
}

/** Next tapped on the pager's page at pageIndex; the reducer turns it into NextTapped (on the last page or not). */
data class LevelUpNextEvent(val pageIndex: Int) : LevelUpSubjectInfo

/** The subjects with their levels, whose Level Up progress the sheet shows. */
val UserDataStore.examStatusUpdates: Observable<List<com.cyriro.android.api.common.SubjectWithLevels>> get() = examIdsUpdates

/** Whether the user has paid for the selected exam, again on each change of the subscriptions or of the exam. */
val UserDataStore.premiumStatus: Observable<Boolean> get() = premiumRelay

/** The reset row's tap: a paid user's progress is reset; an unpaid user is offered the plans first. */
@Suppress("UNUSED_PARAMETER")
fun ChoosePlanController.showChoosePlan(request: LevelUpSubjectInfo, viewModel: LevelUpViewModel) {
    val exam = viewModel.environment.examPreferences.loadExamData()
    // hasPremiumAccess is checked first. Only an unpaid user with a stored exam gets the plan
    // screen, opened with that exam and ScreenName.LEVEL_UP_SETUP. Every other case calls
    // resetProgress at once.
    if (viewModel.state.hasPremiumAccess || exam == null) viewModel.resetProgress()
    else showChoosePlan(ChoosePlanParams(exam, ScreenName.LEVEL_UP_SETUP))
}

/**
 * The pager's pages: kind 9 of the merged ExamRowDiffCallback, moved. Pages are keyed by stateId, so
 * a page whose content changes (a subject picked) is updated in place and the pager stays on it.
 */
class LevelUpPageDiffCallback : DiffUtil.ItemCallback<PageViewState>() {
    /**
     * Identity is the stateId alone, so a page whose content differs under the same stateId is one
     * page that changed. areContentsTheSame then uses equals to decide whether it is rebound.
     */
    override fun areItemsTheSame(a: PageViewState, b: PageViewState): Boolean = a.stateId == b.stateId
    override fun areContentsTheSame(oldItem: PageViewState, newItem: PageViewState): Boolean =
        oldItem == newItem
}

/** The subject page's rows: kind 10 of the merged ExamRowDiffCallback, moved. */
class LevelUpRowDiffCallback : DiffUtil.ItemCallback<ListRow>() {
    override fun areItemsTheSame(a: ListRow, b: ListRow): Boolean = a == b
    override fun areContentsTheSame(oldItem: ListRow, newItem: ListRow): Boolean =
        if (oldItem is LevelUpSelectableItem && newItem is LevelUpSelectableItem) {
            oldItem.item.info.subject == newItem.item.info.subject
        } else {
            // Any other pair counts as unchanged when its view types match, so a subject row
            // against a row of another view type always counts as changed.
            oldItem.viewType == newItem.viewType
        }
}

/**
 * The subject page's list: the header, a row per subject (a tap picks it), the reset-progress row
 * and, after a failed reset, the inline error.
 */
class SubjectAdapter(
    private val tapListener: (String) -> Unit,
    private val resetListener: (LevelUpSubjectInfo) -> Unit
) : ListAdapter<ListRow, BaseRowViewHolder>(LevelUpRowDiffCallback()) {

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRowViewHolder {
        val context = parent.context
        // Only type 2 is a Button. Because Button extends TextView, every itemView is a TextView,
        // and the cast in onBindViewHolder relies on that.
        val view = if (viewType == 2) Button(context) else TextView(context)
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 16dp converted for the screen density and then truncated, e.g. 16 × 2.625 = 42 px on a
        // 420 dpi screen; it is applied to all four sides.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
        view.setPadding(padding, padding, padding, padding)
        // Types 2 and 3 get their fixed text here, once per created view, so binding never sets
        // their text. Type 1 and any unlisted type fall to the else branch.
        when (viewType) {
            0 -> view.setTypeface(null, Typeface.BOLD)
            2 -> view.setText(R.string.level_up_reset_progress)
            3 -> {
                view.setText(R.string.level_up_reset_progress_error)
                view.setTextColor(ContextCompat.getColor(context, R.color.level_up_error_text))
            }
            else -> view.gravity = Gravity.CENTER_VERTICAL
        }
        return RowViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseRowViewHolder, position: Int) {
        val view = holder.itemView as TextView
        // Any row type without a branch here keeps only what onCreateViewHolder set.
        when (val row = getItem(position)) {
            is HeaderRow -> view.setText(row.textRes)
            is LevelUpSelectableItem -> {
                view.text = view.context.getString(R.string.level_up_subject_row, row.item.info.subject, row.title)
                view.setBackgroundResource(row.backgroundResourceId)
                view.isSelected = row.isSelected
                // The listener is replaced on every bind, so a recycled view always reports the
                // subject of the row now bound to it.
                view.setOnClickListener { tapListener(row.item.info.subject) }
            }
            is ResetProgressRow -> view.setOnClickListener { resetListener(LevelUpDismissedState) }
        }
    }
}
