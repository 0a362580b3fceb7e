package rowbinding

/** A quiz history row's views: SummaryCardHolder's view form. */
typealias BorderedCardViewBinding = app.databinding.SummaryCardHolder
