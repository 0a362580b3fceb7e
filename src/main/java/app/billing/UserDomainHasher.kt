package app.billing

/** The user's e-mail domain as the tracking plan reports it. */
object UserDomainHasher {
  /** The part after the last '@', lower-cased; null when the address has none. */
  fun fromEmail(email: String): String? = email.substringAfterLast('@', "").lowercase().ifEmpty { null }
}
