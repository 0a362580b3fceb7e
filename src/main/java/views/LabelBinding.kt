package views

/** The stats tab's date-header binding (a single text view) is SingleViewBinding. */
typealias LabelBinding = app.databinding.SingleViewBinding
