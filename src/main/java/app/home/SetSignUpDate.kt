/*
 * A PlanHeader variant holding one LocalDateTime in signUpDate.
 */
package app.home

import java.time.LocalDateTime

data class SetSignUpDate(val signUpDate: LocalDateTime) : PlanHeader()
