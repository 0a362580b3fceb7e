package app.common2

import app.di3.ViewBindings
import com.cyriro.android.api.common.Quiz

data class ReferralsDraleLorResults(
    val quiz: Quiz,
    val openedFromQuiz: Boolean
) : ViewBindings()
