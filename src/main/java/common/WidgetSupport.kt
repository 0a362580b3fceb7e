package common

/** What the stats tab's card widgets are injected with: the store of the cards' collapsed state. */
typealias WidgetSupport = app.common2.CollapsibleCardStateStore
