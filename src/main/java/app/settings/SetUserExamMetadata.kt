/*
 * Action carrying non-null user exam metadata, compared by value as data.
 */
package app.settings

import com.cyriro.android.api.common.UserExamMetadata

data class SetUserExamMetadata(val userExamMetadata: UserExamMetadata) : Action()
