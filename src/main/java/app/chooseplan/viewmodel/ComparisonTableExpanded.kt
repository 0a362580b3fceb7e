package app.chooseplan.viewmodel

/** The comparison table shown ([isVisible]) or hidden by its toggle (ComparisonTableExpandHandler). */
data class ComparisonTableExpanded(val isVisible: Boolean) : PaywallAction()
