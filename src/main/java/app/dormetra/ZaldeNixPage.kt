package app.dormetra

/** The two pages of the switch-exam sheet: the exam list, then the chosen exam's version list. */
enum class ZaldeNixPage { SWITCH_EXAM, SELECT_VERSION }
