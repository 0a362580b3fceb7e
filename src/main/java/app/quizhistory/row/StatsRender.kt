/*
 * Pushes one StatsTabViewState onto the fragment's views: the header's texts, accessible texts and
 * gauge fractions go straight onto the bound views, then the row list is handed to the adapter.
 * Nothing is kept between calls, so each call redraws the whole header from the state given.
 */
package app.quizhistory.row

import app.chooseplan.billing.setAccessibleText

/** Draws a view state: the header (exam, exam date, score gauge, average and community scores) and the rows. */
fun StatsFragment.render(viewState: StatsTabViewState) {
    val header = viewState.headerViewState
    with(binding) {
        title.text = header.examNameText
        actionButton.text = header.examDateText
        score.setAccessibleText(header.correctAnsweredCountText)
        gauge.setValues(0f, header.gaugeBarPercentage, 1f)
        gauge.setDotPercentage(header.gaugeDotPercentage)
        text1.text = header.averageStudyScoreText
        label.setAccessibleText(header.communityScoreText)
    }
    adapter.submitList(viewState.rows)
}
