/*
 * Turns stream values into reducer inputs by kind. Kinds 0 to 2 trim text into the three field
 * actions, kind 3 follows a successful request, and kind 4 or higher wraps a loading state in
 * SetLoadingState.
 */
package app.licensecode

class ActionMapper(@JvmField val kind: Int) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(onEventPassed: Any): Any {
        return when (this.kind) {
            0 -> SetFirstName((onEventPassed as CharSequence).toString().trim())
            1 -> SetLastName((onEventPassed as CharSequence).toString().trim())
            2 -> SetLicenseCode((onEventPassed as CharSequence).toString().trim())
            // The input is ignored, so any success value becomes COMPLETE.
            3 -> LoadingState.COMPLETE
            else -> SetLoadingState(onEventPassed as LicenseCodeLoadingState)
        }
    }

    companion object {
        @JvmField
        val FIRST = ActionMapper(0)

        @JvmField
        val SECOND = ActionMapper(1)

        @JvmField
        val THIRD = ActionMapper(2)

        @JvmField
        val FOURTH = ActionMapper(3)

        @JvmField
        val FIFTH = ActionMapper(4)
    }
}
