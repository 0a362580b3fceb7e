package app.ui.widgets

/** The switch-exam sheet's name for the list divider. */
typealias DividerDecoration = ListDividerDecoration
