/*
 * Holds the system AlarmManager and tells whether exact alarms are allowed, which is always true
 * below API 31.
 */
package app.common2

import android.app.AlarmManager
import android.content.Context
import android.os.Build

class AlarmScheduler(context: Context) {

    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun canScheduleExact(): Boolean {
        return Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()
    }
}
