/*
 * Gives views access to application-wide bindings through a Singletons wrapper over the
 * application component. The wrapper forwards to the component's providers and copies nothing, so
 * views get the same cached instances as the rest of the app.
 */
package di

import app.common2.CollapsibleCardStateStore
import javax.inject.Provider
import quiz.MockExamSubjectScoresWidgetInjector

/**
 * A view's component: the singleton component's bindings that views inject (the collapsible
 * cards' state store).
 */
class ViewComponentImpl(val singletonComponent: Singletons) : MockExamSubjectScoresWidgetInjector,
    studyprogress.StudyProgressWidgetInjector, quizscores.QuizScoresWidgetInjector, studyactivity.StudyActivityWidgetInjector,
    dagger.hilt.android.components.ViewComponent {

    /** The singleton bindings under the names the views read. */
    class Singletons(private val component: ApplicationComponent) {
        /**
         * Both properties return the component's single collapsible-card provider, so a view
         * injected through either one gets the same store instance.
         */
        val cardStateStoreProvider: Provider<CollapsibleCardStateStore>
            get() = component.collapsibleCardStateStore

        /** What the stats tab's card widgets are injected with (common.WidgetSupport). */
        val widgetSupportProvider: Provider<CollapsibleCardStateStore>
            get() = component.collapsibleCardStateStore
    }
}
