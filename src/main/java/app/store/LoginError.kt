/*
 * Login failure result naming which field, or both, the error text applies to.
 */
package app.store

import com.cyriro.android.util.AccessibleText

data class LoginError(val fieldType: FieldType, val error: AccessibleText) : LoginResult()
