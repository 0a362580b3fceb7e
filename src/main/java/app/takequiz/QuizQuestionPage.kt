/*
 * Draws the selected question as one scrolling Compose column, straight from the view state and
 * with no state of its own. Every tap calls back into the view model with a question serial or a
 * choice id, and the view state that follows redraws the page. Answer cards become AnswerChoice
 * rows: single-answer cards show a plain bordered card, and multiple-response cards add a
 * checkbox. Explanation buttons and texts sit right under the choice they belong to.
 */
package app.takequiz

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.render.HtmlTextView
import app.ui.render.TextSemanticsLambda
import com.cyriro.android.R
import quiz.state.MultipleChoiceAnswerCard
import quiz.state.MultipleCorrectResponseAnswerCard
import quiz.state.QuizQuestionViewState

/**
 * The quiz screen's page, shown in QuizBinding's ComposeView: the selected question's subject and
 * prompt (the lowered HtmlTextView.renderTextView, called with the current composer), its passage
 * with the button that opens it, its answer choices (a tap goes to TakeQuizViewModel.onChoiceTapped
 * with the choice's id), the check button where the question has one, and the explanation with the
 * button that shows it, as the view state has them. The first commit's page and
 * answer composables are compiler-lowered code on library-internal calls and classes declared
 * nowhere (app/quiz/ui, GlideUtils; README), so the page is written here from the view states
 * TakeQuizViewModel builds.
 */
@Composable
fun QuizQuestionPage(viewState: TakeQuizViewState?, viewModel: TakeQuizViewModel) {
    // getOrNull and the safe cast end the function with nothing drawn for a null state, an index
    // past the end (say index 5 of 5 pages), or a page that is not a QuizQuestionViewState.
    val page = viewState?.questionViewStates?.getOrNull(viewState.viewPagerCurrentItem) as? QuizQuestionViewState ?: return
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(page.headerState.subjectText, style = MaterialTheme.typography.labelMedium)
        // The prompt is HTML: the lowered question text (a web view) shows it, its semantics the
        // prompt's spoken text.
        val prompt = page.headerState.prompt
        HtmlTextView.renderTextView(
            Modifier.fillMaxWidth().semantics(properties = TextSemanticsLambda(prompt, 0)), prompt.text,
            R.string.quiz_question_text_color, MaterialTheme.typography.titleMedium, false, currentComposer, 0
        )
        // The passage opens and closes from its button; open, it shows in the question text's web view.
        val passage = page.showPassageState
        if (passage != null) {
            // The tap only names the question whose passage to toggle. The label comes from
            // buttonTextRes in the state, so the view model picks the button text.
            TextButton({ viewModel.onPassageTapped(page.questionSerial) }) { Text(stringResource(passage.buttonTextRes)) }
            // The passage text is drawn only while passageState is non-null; otherwise just its
            // button shows.
            passage.passageState?.let {
                HtmlTextView.renderTextView(
                    Modifier.fillMaxWidth(), it.passage.text, R.string.quiz_question_text_color,
                    MaterialTheme.typography.bodyMedium, false, currentComposer, 0
                )
            }
        }
        // A locked question (paid, for an unpaid user) shows no choices.
        if (page.answerContentIsVisible) {
            // Cards are drawn in list order, and each can be followed by its own explanation
            // button and text.
            for (card in page.answerCards) {
                // Both card kinds send the same onChoiceTapped with the choice's id. A
                // single-answer card shows isSelected, and a multiple-response card shows
                // isChecked with a checkbox. Any other card type draws nothing here.
                when (card) {
                    is MultipleChoiceAnswerCard -> AnswerChoice(
                        card.answerChoice.plainText, card.isSelected, card.strikeThroughAnswer, false
                    ) { viewModel.onChoiceTapped(card.answerChoice.id) }
                    is MultipleCorrectResponseAnswerCard -> AnswerChoice(
                        card.answerChoice.plainText, card.isChecked, card.strikeThroughAnswer, true
                    ) { viewModel.onChoiceTapped(card.answerChoice.id) }
                }
                // Only single-answer cards can offer a per-choice explanation button;
                // multiple-response cards never get one on this page.
                if (card is MultipleChoiceAnswerCard && card.showExplanationIsVisible) {
                    TextButton({ viewModel.onExplanationTapped(page.questionSerial) }) {
                        Text(stringResource(R.string.quiz_explanation_button))
                    }
                }
                // This is non-null only for a single-answer card whose explanationIsVisible is
                // true. For every other card, nothing is drawn.
                val explanation = (card as? MultipleChoiceAnswerCard)?.takeIf { it.explanationIsVisible }?.explanationText
                if (explanation != null) {
                    Text(explanation.text.toString(), style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
        // The page-level explanation is separate from the per-card ones. It is drawn under the
        // choices, and even when the choices are hidden, whenever the state carries one.
        page.explanationCardState?.explanationState?.let { Text(it.explanation.text.toString()) }
        // Visibility and enabled state both come from the view state, so the button can be shown
        // while disabled.
        if (page.checkAnswerButtonIsVisible) {
            Button({ viewModel.onCheckAnswerTapped(page.questionSerial) }, enabled = page.checkAnswerButtonIsEnabled) {
                Text(stringResource(R.string.quiz_check_answer_button_text))
            }
        }
    }
}

/** One answer choice: a card that shows its selection by a thicker border in the primary colour. */
@Composable
private fun AnswerChoice(text: String, selected: Boolean, struckThrough: Boolean, checkbox: Boolean, onTap: () -> Unit) {
    val border = if (selected) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
    // selectable puts the click and the selected semantics on the whole card, so the full row is
    // the tap target, not just the text or checkbox.
    OutlinedCard(Modifier.fillMaxWidth().selectable(selected, onClick = onTap), border = border) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (checkbox) {
                // With a null onCheckedChange, the checkbox only mirrors the selection; taps reach
                // onTap through the card's selectable modifier.
                Checkbox(selected, null)
            }
            // A struck-through choice stays tappable; only its text gets the line-through
            // decoration.
            Text(text, textDecoration = if (struckThrough) TextDecoration.LineThrough else null)
        }
    }
}
