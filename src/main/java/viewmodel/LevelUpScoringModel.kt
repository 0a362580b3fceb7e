package viewmodel

import android.content.res.Resources
import javax.inject.Inject

/** What the Level Up scoring screen injects: the resources its titles and messages come from. */
class LevelUpScoringModel @Inject constructor(val resources: Resources)
