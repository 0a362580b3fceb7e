package quiz

/** The view component's side that injects the mock exam's subject scores card (DraleLorSubjectScoresWidget). */
interface MockExamSubjectScoresWidgetInjector
