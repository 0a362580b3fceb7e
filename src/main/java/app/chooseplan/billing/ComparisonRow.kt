package app.chooseplan.billing

/** One row of the plan comparison list or table; viewType selects its layout. */
abstract class ComparisonRow(val viewType: Int)
