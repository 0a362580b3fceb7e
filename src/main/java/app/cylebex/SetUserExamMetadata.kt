/*
 * Action that carries the user's exam metadata from the repository stream.
 */
package app.cylebex

import com.cyriro.android.api.common.UserExamMetadata

internal data class SetUserExamMetadata(
    val userExamMetadata: UserExamMetadata
) : CyleBexAction()
