package app.common2

import androidx.annotation.StringRes
import java.time.LocalDateTime

/** What the date picker opens on: the date first selected and its title. */
data class DatePickerParams(
    val initialLocalDate: LocalDateTime?,
    @StringRes val titleId: Int
)
