/*
 * Prompt source for the 80%-correct quiz rule in ReferralPromptManager.
 */
package app.common2

import com.cyriro.android.api.common.Quiz

data class ReferralsDraleLorResults(
    val quiz: Quiz,
    val openedFromQuiz: Boolean
) : MessageConfigSource()
