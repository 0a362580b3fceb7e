package app.onboarding.selectexam

import android.content.res.Resources

/** Gives view models the app's resources for their texts. */
class ResourceProvider(val resources: Resources)
