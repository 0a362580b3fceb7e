/*
 * Prints log messages to standard output, mapping each Logger call to a fixed level: debug 1,
 * opt-out skips 2, warn 3 and error 4.
 */
package app.logging

import app.levels.LevelCodes
import app.logger.Logger

class ConsoleLogger : Logger {
    override fun logSkippedOptOut() = log(2, "Skip event for opt out config.")

    override fun error(message: String) = log(4, message)

    override fun warn(message: String) = log(3, message)

    override fun debug(message: String) = log(1, message)

    // Only messages at level 2 or above are printed.
    fun log(level: Int, message: String) {
        if (LevelCodes.compare(2, level) <= 0) println(message)
    }
}
