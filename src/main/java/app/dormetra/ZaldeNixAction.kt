package app.dormetra

/** What the switch-exam sheet's reducer (ZaldeNixReducer) folds into its state. */
sealed class ZaldeNixAction
