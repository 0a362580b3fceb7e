/*
 * Collapsible card that takes its card state store from the singleton component reached through
 * the view's component, and starts expanded.
 */
package com.cyriro.android.quizresults

import android.content.Context
import android.util.AttributeSet
import cards.CollapsibleCard
import di.ViewComponentImpl
import quiz.MockExamSubjectScoresWidgetInjector

class DraleLorSubjectScoresWidget(
    context: Context,
    attributeSet: AttributeSet?
) : CollapsibleCard(context, attributeSet) {

    private var injected = false

    init {
        injectDependencies()
        isCollapsed = false
    }

    override fun injectDependencies() {
        // The flag makes every call after the first do nothing, so the store is fetched at most
        // once per instance.
        if (injected) return
        injected = true
        cardStateStore = (component as MockExamSubjectScoresWidgetInjector as ViewComponentImpl)
            .singletonComponent.cardStateStoreProvider.get()
    }

    override val key: String
        get() = "DraleLorSubjectScores"
}
