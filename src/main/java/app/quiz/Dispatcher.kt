/*
 * Routes many unrelated callbacks through one class: an integer kind, fixed at construction, picks
 * the behavior and decides what type the untyped delegate is cast to. apply turns inputs into
 * state objects for account details, review items and form fields; for kind 1 it hides a card
 * instead. c pushes state objects into view bindings or forwards actions to view models. Other
 * kinds keep a map in delegate, where appendValue, removeIfMatch and removeValueFromAll store
 * either one value or a set of values per key. Every remaining method reads delegate as a
 * different type, so a caller must pair each method with a kind whose constructor stored a
 * matching delegate.
 */
package app.quiz

import C1.P0_2
import Pb.q0_2
import account.AccountDetailsData
import account.AccountDetailsState
import account.LaunchNavigation
import app.account2.UtmContent
import analytics.UtmSource
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.Group
import binding.AccountDetailsBinding
import binding.AppPreferencesBinding
import app.databinding.CyleBexBinding
import binding.FilterBottomSheetBinding
import binding.FormDialogBinding
import binding.QuestionFragmentBinding
import binding.ReviewFragmentBinding
import com.google.android.material.button.MaterialButton
import com.cyriro.android.R
import com.cyriro.android.api.UtmParams
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.review.filtersheet.FilterBottomSheetViewModel
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import com.cyriro.android.settings.cylebex.CyleBexFragment
import com.cyriro.android.widget.PPAlertBox
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.PPTextField
import com.cyriro.android.widget.selectsubjects.SelectSubjectsWidget
import cylebex.CyleBexAction
import cylebex.CyleBexActions
import cylebex.CyleBexState
import cylebex.CyleBexViewModel
import filter.FilterSheetAction
import filter.FilterSheetState
import form.FormDialogFragment
import form.FormFields
import form.FormInput
import form.FormState
import form.FormViewModel
import preferences.AppPreferencesAction
import preferences.AppPreferencesState
import preferences.AppPreferencesViewModel
import question.QuestionAction
import question.QuestionFragment
import question.QuestionHeaderState
import question.QuestionViewModel
import review.QuizSelector
import review.ReviewAnswerSelectors
import app.review.ReviewFragment
import review.ReviewState
import review.ReviewStateCombiner
import reviewlist.ReviewItem
import java.util.Collections
import java.util.Optional
import java.util.WeakHashMap

/**
 * Each instance serves one role. A method called on an instance whose delegate has another type
 * fails at its first cast.
 */
class Dispatcher : Wa.e_2, Wa.g_2, C1.y_2, T2.d_2, k4.j, x5.a_2 {
    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any): Any {
        // Any kind other than 15, 1 and 20 falls through to the form branch, so o must then be a
        // FormInput.
        return when (kind) {
            15 -> {
                val data = o as AccountDetailsData
                val user: ParseUser = data.user
                // Missing first or last names become empty strings, while the email is passed
                // through unchanged.
                val firstName = user.firstName ?: ""
                val lastName = user.lastName ?: ""
                AccountDetailsState(firstName, lastName, user.email)
            }

            1 -> {
                // This branch ignores o. The flag is written with SharedPreferences apply, which
                // updates memory at once and writes to disk in the background, so
                // HideCommunityCard is returned without waiting.
                val prefs: SharedPreferences = (this.delegate as CommunityCardViewModel).preferences.prefs
                val editor = prefs.edit()
                editor.putBoolean("CommunityCardIsVisible", false)
                editor.apply()
                HideCommunityCard()
            }

            20 -> {
                val array = o as Array<*>
                // The five elements are, in order, the exam metadata, the questions, the quizzes,
                // the optional free question and the premium flag. A four-element array throws
                // here before any cast runs.
                if (array.size != 5) {
                    throw IllegalArgumentException("Array of size 5 expected but got " + array.size)
                }
                val metadata = array[0] as UserExamMetadata
                val questions = array[1] as List<Question>
                val quizzes = array[2] as List<*>
                val freeQuestion = array[3] as Optional<*>
                val hasPremium = array[4] as Boolean

                // Collects the answers to review from the quizzes through QuizSelector,
                // QUIZ_ANSWERS and ANSWER_KEY, then copies them into a list.
                val answerIterator: Iterator<*> = Jb.b_2(
                    Jb.p_2.k0(Jb.m_2(qb.m_2.m0(quizzes), QuizSelector()), ReviewAnswerSelectors.QUIZ_ANSWERS).iterator(),
                    ReviewAnswerSelectors.ANSWER_KEY,
                )
                val reviewedAnswers = ArrayList<Any?>()
                while (answerIterator.hasNext()) {
                    reviewedAnswers.add(answerIterator.next())
                }

                val items = ArrayList<Any>()
                for (entry in reviewedAnswers) {
                    val answer = entry as Answer
                    // This is a linear search for each answer. An answer whose questionId matches
                    // no question yields null and is skipped, so items can be shorter than the
                    // answer list.
                    val question = questions.firstOrNull { it.id == answer.questionId }
                    val item = if (question != null) {
                        val flaggedIds = metadata.flaggedQuestionIds
                        val questionId = question.id
                        // A null flagged-id list counts as not flagged.
                        val isFlagged = flaggedIds != null && flaggedIds.contains(questionId)
                        // Premium questions stay locked for free users unless it is the free question
                        val isLocked = if (!hasPremium && question.isPremium) {
                            (b6.f_2.j0(freeQuestion) as Question?)?.id != questionId
                        } else {
                            false
                        }
                        // Example: for a user without premium, a premium question with id 7 is
                        // locked unless the free question's id is also 7. With premium, or for a
                        // non-premium question, the item is never locked.
                        ReviewItem(question, answer, isFlagged, isLocked)
                    } else {
                        null
                    }
                    if (item != null) {
                        items.add(item)
                    }
                }
                // Items keep the order in which the answer iterator produced the answers.
                ReviewState(items)
            }

            else -> {
                val input = o as FormInput
                FormFields(input.text, input.hint, input.error)
            }
        }
    }

    /**
     * Reads delegate as a different type for each kind. The rendering branches dereference binding
     * with !!, so they must only run while the fragment's view binding exists.
     */
    override fun c(value: Any) {
        val target = delegate
        when (kind) {
            0 -> {
                (target as QuizResultsViewModel).navigator.openReferral(
                    UtmParams(UtmSource.APP_REFERRAL, UtmContent.QUIZ_RESULTS)
                )
            }

            4 -> {
                // The value arrives as any Number and is narrowed to an Int position in the list.
                val position = (value as Number).toInt()
                val binding = (target as ReviewFragment).binding!! as ReviewFragmentBinding
                val view: View = binding.reviewList
                // Posting defers the work to the view's message queue, after pending layout; the
                // runnable receives the position, 1 and the list view.
                view.post(O6.c_2(position, 1, view))
            }

            5 -> {
                val state = value as FilterSheetState
                val binding = (target as FilterBottomSheetFragment).binding!! as FilterBottomSheetBinding
                val selectSubjects: SelectSubjectsWidget = binding.selectSubjects
                selectSubjects.setSubjects(state.subjects)
                val summary: TextView = binding.summaryText
                summary.text = state.summaryText
                com.bumptech.glide.c_2.X(summary, state.summaryVisible)
                val applyButton: PPLoadingButton = binding.applyButton
                applyButton.isEnabled = state.applyEnabled
                applyButton.setLoading(state.applyLoading)
                val inlineError: View = binding.inlineError
                // 0 and 8 are View.VISIBLE and View.GONE, so a hidden error takes no layout space.
                inlineError.visibility = if (state.showInlineError) 0 else 8
                // One flag gates both the reset button and the subject selector, while the apply
                // button has its own flag.
                val inputsEnabled = state.inputsEnabled
                binding.resetButton.isEnabled = inputsEnabled
                selectSubjects.isEnabled = inputsEnabled
            }

            6 -> {
                (target as FilterBottomSheetViewModel).handleFilterSelectInteraction(value as FilterSheetAction)
            }

            // Ignores value and only calls q() on the nav controller of the launch activity.
            14 -> {
                ((target as LaunchNavigation).activity as LaunchActivity).navController.q()
            }

            9 -> {
                val state = value as QuestionHeaderState
                val fragment = target as QuestionFragment
                val binding = fragment.binding!! as QuestionFragmentBinding
                val root: MotionLayout = binding.root
                // Both constraint sets are fetched up front so the header view receives the same
                // visibility in both layouts.
                val constraintSet = root.w(R.id.constraintSetQuestion)
                val constraintSetPortrait = root.w(R.id.constraintSetQuestionPortrait)
                binding.label.text = state.label
                val titleView: TextView = binding.headerTitle
                titleView.maxLines = state.titleMaxLines
                val title = state.title
                // The result of c_2.F is compared with 2 for the multi-line title and with 1 for
                // the single-line title. Above the limit, the view gets a string rebuilt from the
                // title by E0 and t0 instead of the raw title.
                if (com.bumptech.glide.c_2.F(titleView, title) > 2) {
                    titleView.text = qb.m_2.t0(Kb.k.E0(title, charArrayOf())) as String
                } else {
                    titleView.text = title
                }
                val singleLineTitle: TextView = binding.headerTitleSingleLine
                if (com.bumptech.glide.c_2.F(singleLineTitle, title) > 1) {
                    singleLineTitle.text = qb.m_2.t0(Kb.k.E0(title, charArrayOf())) as String
                } else {
                    singleLineTitle.text = title
                }
                binding.subtitle.text = state.subtitle
                val visibility = state.visibility
                // The same view id and visibility are written into both constraint sets.
                constraintSet.r(2131362386, visibility)
                constraintSetPortrait.r(2131362386, visibility)

                // Header item, prompt, the choices, then the footer item
                val items = qb.m_2.r0(
                    qb.m_2.I0(
                        qb.m_2.H0(
                            qb.m_2.I0(s1.e_2.G(state.headerItem) as Collection<Any?>, state.promptItem),
                            state.choiceItems as Iterable<Any?>,
                        ),
                        state.footerItem,
                    )
                )
                // The adapter receives a newly built list every time the header state is rendered.
                fragment.adapter.b(items)
            }

            10 -> {
                (target as QuestionViewModel).render(value as QuestionAction)
            }

            23 -> {
                val state = value as CyleBexState
                val fragment = target as CyleBexFragment
                val binding = fragment.binding!! as CyleBexBinding
                binding.examNameText.setText(state.examName)
                binding.examVersionText.setText(state.examVersion)
                val noteView: TextView = binding.examNoteText
                noteView.text = state.examNote
                // A hidden note uses GONE, so its row collapses.
                noteView.visibility = if (state.examNoteVisible) 0 else 8
                val changeExamButton: MaterialButton = binding.changeExamButton
                changeExamButton.text = state.changeExamText
                binding.examDateText.setText(state.examDateText)
                val dateNoteView: TextView = binding.examDateNoteText
                dateNoteView.text = state.examDateNote
                dateNoteView.visibility = if (state.examDateNoteVisible) 0 else 8
                binding.scoreGoalText.setText(state.scoreGoalText)
                val scoreGoalNoteView: TextView = binding.scoreGoalNoteText
                scoreGoalNoteView.text = state.scoreGoalNote
                scoreGoalNoteView.visibility = if (state.scoreGoalNoteVisible) 0 else 8
                val group: Group = binding.newExamVersionAvailableGroup
                group.visibility = if (state.newVersionAvailable) 0 else 8
                val learnMore: MaterialButton = binding.learnMore
                com.bumptech.glide.c_2.W(learnMore, state.learnMoreText)
                val icon = state.learnMoreIcon
                // A null icon clears the button's icon rather than keeping the previous one.
                if (icon != null) {
                    learnMore.setIconResource(icon)
                } else {
                    learnMore.icon = null
                }
                // The flag is stored on the fragment and also applied to each control below.
                val enabled = state.controlsEnabled
                fragment.controlsEnabled = enabled
                val navigationIcon: Drawable? = binding.toolbar.navigationIcon
                if (navigationIcon != null) {
                    // 255 is full opacity, and 102 is 40% of 255, which dims the navigation icon
                    // while controls are disabled. A toolbar without a navigation icon is left
                    // alone.
                    navigationIcon.alpha = if (enabled) 255 else 102
                }
                changeExamButton.isEnabled = enabled
                binding.examDateRow.isEnabled = enabled
                binding.examNameRow.isEnabled = enabled
                learnMore.isEnabled = enabled
                binding.scoreGoalRow.isEnabled = enabled
            }

            13 -> {
                val state = value as AccountDetailsState
                val binding = (target as AccountDetailsFragment).binding!! as AccountDetailsBinding
                binding.firstNameText.setText(state.firstName)
                binding.lastNameText.setText(state.lastName)
                binding.emailText.setText(state.email)
            }

            17 -> {
                val state = value as AppPreferencesState
                val binding = (target as AppPreferencesFragment).binding!! as AppPreferencesBinding
                binding.practiceQuestionsModeToggle.check(state.practiceQuestionsMode)
                binding.correctQuestionsModeToggle.check(state.correctQuestionsMode)
                binding.reviewQuestionsModeToggle.check(state.reviewQuestionsMode)
                binding.productTourModeToggle.check(state.productTourMode)
            }

            18 -> {
                (target as AppPreferencesViewModel).render(value as AppPreferencesAction)
            }

            22 -> {
                val action = value as CyleBexAction
                val viewModel = target as CyleBexViewModel
                // Only two actions are handled, and any other action is ignored.
                if (action == CyleBexActions.QUESTION_SOURCES) {
                    // Sends a help article address through the openUrl channel.
                    viewModel.openUrl.send(
                        "https://help.example/en/articles/3697276-where-do-your-practice-questions-come-from"
                    )
                } else if (action == CyleBexActions.CONTACT_SUPPORT) {
                    viewModel.contactSupport.send()
                }
            }

            27 -> {
                val state = value as FormState
                val dialog = target as FormDialogFragment
                val binding = dialog.binding!! as FormDialogBinding
                val submitButton: PPLoadingButton = binding.submitButton
                submitButton.isEnabled = state.submitEnabled
                submitButton.setLoading(state.loading)
                val alertBox: PPAlertBox = binding.alertBox
                alertBox.setText(state.errorText)
                // One flag drives both the alert box's visibility and the text field's error
                // display.
                val showError = state.showError
                alertBox.visibility = if (showError) 0 else 8
                val textField: PPTextField = binding.textField
                textField.setShowError(showError)
                val inputEnabled = state.inputEnabled
                // While input is disabled, the dialog can't be cancelled, and the cancel, close
                // and link buttons are disabled along with the text field.
                dialog.setCancelable(inputEnabled)
                binding.cancelButton.isEnabled = inputEnabled
                binding.closeButton.isEnabled = inputEnabled
                binding.linkButton.isEnabled = inputEnabled
                textField.isEnabled = inputEnabled
            }

            else -> {
                (target as FormViewModel).render(value as FormInput)
            }
        }
    }

    /**
     * Selects the branch in apply and c. It is set only by a constructor and never changes
     * afterwards.
     */
    @JvmField
    val kind: Int

    /**
     * Its type depends on kind and on which constructor ran: a map, a view model, a fragment or
     * another collaborator.
     */
    @JvmField
    val delegate: Any?

    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Fixes the kind at 12 and keeps only the price list's entries, which getFirstValue later
     * reads.
     */
    constructor(priceList: PriceList) {
        kind = 12
        this.delegate = priceList.entries as com.google.android.gms.internal.play_billing.e_2<*>
    }

    /**
     * Chooses the delegate from the kind. Kind 16 gets an empty map for the value-map methods,
     * kind 20 gets the shared review combiner, and any other kind gets a WeakHashMap.
     */
    constructor(kind: Int) {
        this.kind = kind

        when (kind) {
            16 -> {
                @Suppress("UNUSED_VARIABLE")
                val emptyGroup = u.s_2.a
                delegate = u.p_2<Any?, Any?>()
            }
            20 -> {
                delegate = ReviewStateCombiner.INSTANCE
            }
            else -> {
                delegate = WeakHashMap<Any, Any>()
            }
        }
    }

    /**
     * Calls owner.d(true) and then lock.d under the owner's lock, so both steps run without
     * interleaving with other holders of that lock. A non-null result is wrapped in b4.h_2 with 0;
     * otherwise null is returned.
     */
    fun createRT2Set(): b4.h_2? {
        val owner = this.delegate as V.N_2
        val lock = owner.e as b4.f_2
        val result = synchronized(lock) {
            owner.d(true)
            lock.d((owner.c as b4.b_2).a)
        }
        return if (result != null) b4.h_2(0, result) else null
    }

    @Suppress("UNCHECKED_CAST")
    fun appendValue(key: Any?, value: Any?) {
        // Requires the map delegate created for kind 16.
        val map = this.delegate as u.p_2<Any?, Any?>
        // A negative index means the key is absent.
        val indexOfKey = map.d(key)
        val isNew = indexOfKey < 0
        val oldValue = if (isNew) null else map.c[indexOfKey]
        var input: Any? = value
        // A new key, or an existing key holding null, simply stores value.
        if (oldValue != null) {
            if (oldValue is u.q<*>) {
                (oldValue as u.q<Any?>).a(value)
                input = oldValue
            } else if (oldValue !== value) {
                val set = u.q<Any?>()
                set.a(oldValue)
                set.a(value)
                input = set
            } else {
                input = oldValue
            }
        }
        if (isNew) {
            // A negative index encodes the free slot as its complement
            val slot = indexOfKey.inv()
            // For example, a lookup result of -4 puts the key and its input into slot 3.
            map.b[slot] = key
            map.c[slot] = input
        } else {
            map.c[indexOfKey] = input
        }
    }

    /**
     * Returns 0 for negative input and -1 for zero or positive input.
     */
    override fun d(i: Long): Int {
        return if (i < 0L) 0 else -1
    }

    fun logEvent(event: Q7.E_2) {
        // Gets the transport factory from the delegate provider on every call.
        val transportFactory = (this.delegate as G7.b_2<*>).get() as H5.f_2
        val encoding = H5.c_2("json")
        // The transformer is a B2.a_2 built with 14 and this instance.
        val transformer = B2.a_2(14, this)
        (transportFactory as K5.r_2).a("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
            .a(H5.a_2(event, H5.d_2.DEFAULT, null), B2.d_2(10))
    }

    /**
     * Removes scope wherever it is stored, matching only the same object. Entries whose value was
     * scope, or whose set satisfies g() after pruning, are deleted.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeValueFromAll(scope: Any?) {
        val map = this.delegate as u.p_2<Any?, Any?>
        val metadata = map.a
        // size minus 2 is the index of the last group. With fewer than two metadata words there is
        // nothing to scan.
        val lastGroup = metadata.size - 2
        if (lastGroup >= 0) {
            var group = 0
            // Walks the 8-slot control groups; a slot is full when its control byte is below 0x80
            while (true) {
                var word = metadata[group]
                // When the masked word equals the constant, the group is skipped without
                // inspecting its slots.
                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                    // Yields 8 for every group before the last and 7 for the last one. At group ==
                    // lastGroup, inv(0) is -1, and -1 ushr 31 is 1.
                    val count = 8 - ((group - lastGroup).inv() ushr 31)
                    for (slotInGroup in 0 until count) {
                        // The low byte of word is the current slot's control byte, and word is
                        // shifted right by 8 after each slot.
                        if ((word and 0xffL) < 128L) {
                            val index = (group shl 3) + slotInGroup
                            val stored = map.c[index]
                            val remove: Boolean
                            if (stored is u.q<*>) {
                                val set = stored as u.q<Any?>
                                val elements = set.b
                                val setMetadata = set.a
                                val setLastGroup = setMetadata.size - 2
                                if (setLastGroup >= 0) {
                                    var setGroup = 0
                                    while (true) {
                                        var setWord = setMetadata[setGroup]
                                        if (((setWord.inv() shl 7) and setWord and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                            val setCount = 8 - ((setGroup - setLastGroup).inv() ushr 31)
                                            for (setSlot in 0 until setCount) {
                                                if ((setWord and 0xffL) < 128L) {
                                                    val setIndex = (setGroup shl 3) + setSlot
                                                    // Every element of the set that is the same object
                                                    // as scope is removed, not just the first.
                                                    if (elements[setIndex] === scope) {
                                                        set.i(setIndex)
                                                    }
                                                }
                                                setWord = setWord shr 8
                                            }
                                            if (setCount != 8) {
                                                break
                                            }
                                        }
                                        if (setGroup == setLastGroup) {
                                            break
                                        }
                                        setGroup++
                                    }
                                }
                                // A set entry is dropped when set.g() holds after pruning. A plain
                                // value is dropped only when it is the very object scope.
                                remove = set.g()
                            } else {
                                remove = stored === scope
                            }
                            if (remove) {
                                map.h(index)
                            }
                        }
                        word = word shr 8
                    }
                    // A group scanned with fewer than eight slots is the last one, so the walk
                    // ends there.
                    if (count != 8) {
                        return
                    }
                }
                if (group == lastGroup) {
                    return
                }
                group++
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun removeIfMatch(key: Any?, value: Any?): Boolean {
        val map = this.delegate as u.p_2<Any?, Any?>
        val find = map.e(key) ?: return false

        if (find is u.q<*>) {
            val set = find as u.q<Any?>
            // For a set entry, the result is whether value was removed, and the whole key is
            // removed once set.g() holds after that removal.
            val removed = set.h(value)
            if (removed && set.g()) {
                map.g(key)
            }
            return removed
        }

        if (find == value) {
            map.g(key)
            return true
        }
        return false
    }

    /**
     * Copies the three values read from p2 into the insets fields, calls f to apply them, and
     * returns p2 unchanged.
     */
    override fun g(p1: View, p2: P0_2): P0_2 {
        val p1a = p2.a()
        val insets = this.delegate as Q6.i_2
        insets.n = p1a
        insets.o = p2.b()
        insets.p = p2.c()
        insets.f()
        return p2
    }

    /**
     * Passes whether p1 is zero to g2.a_2.e and always returns 0.
     */
    override fun h(p1: Int): Long {
        g2.a_2.e(p1 == 0)
        return 0L
    }

    override fun i(): Any {
        val factory = this.delegate as B2.b_2
        return c5.j(factory.I as c5.m_2, factory.J as j4.r_2)
    }

    /**
     * Passes a Pb.c0_2 built from source.L and 1, together with k1, to q0_2.o.
     */
    override fun j(k1: Y3.k): Any? {
        val source = this.delegate as Z3.m_2
        return q0_2.o(Pb.c0_2(source.L, 1), k1)
    }

    @Suppress("UNCHECKED_CAST")
    override fun l(j: Long): List<Any> {
        return if (j >= 0L) {
            this.delegate as List<Any>
        } else {
            Collections.emptyList()
        }
    }

    /**
     * Reads element 0 of the entries kept by the PriceList constructor and returns its a() string.
     */
    fun getFirstValue(): String {
        return ((delegate as com.google.android.gms.internal.play_billing.e_2<*>).get(0) as W4.i_2).a()
    }

    /**
     * Returns the constant 1 regardless of kind.
     */
    override fun n(): Int {
        return 1
    }
}
