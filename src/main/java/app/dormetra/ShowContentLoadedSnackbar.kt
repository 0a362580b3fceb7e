/*
 * Effect asking for a snackbar that names the exam whose content has loaded.
 */
package app.dormetra

data class ShowContentLoadedSnackbar(val examName: String) : ViewEffect()
