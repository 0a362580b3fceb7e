// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk), which the registries
// here do not serve.
package io.intercom.android.sdk

/** Stand-in for Intercom's user attributes, built with [Builder]. */
class UserAttributes private constructor(
    val email: String?,
    val name: String?,
    val customAttributes: Map<String, Any?>,
) {
    class Builder {
        private var email: String? = null
        private var name: String? = null
        private val customAttributes = LinkedHashMap<String, Any?>()

        fun withEmail(email: String?): Builder = apply { this.email = email }

        fun withName(name: String?): Builder = apply { this.name = name }

        fun withCustomAttributes(attributes: Map<String, Any?>): Builder = apply { customAttributes.putAll(attributes) }

        fun build(): UserAttributes = UserAttributes(email, name, LinkedHashMap(customAttributes))
    }
}
