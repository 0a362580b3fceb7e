package app.levelup

/** A subject row of the Level Up subject page. */
data class LevelUpSelectableItem(
    val item: LevelUpSubjectProgress,
    val title: String,
    val isSelected: Boolean,
    val backgroundResourceId: Int
) : ListRow(1)
