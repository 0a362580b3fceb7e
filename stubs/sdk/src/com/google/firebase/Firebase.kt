// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the
// registries here do not serve. It reports nothing; it only logs what it is given.
package com.google.firebase

/** Stand-in for the Firebase entry point that the KTX extensions hang on. */
object Firebase
