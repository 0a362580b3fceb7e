/*
 * Turns one of four qualified Executors from the container into a coroutine dispatcher, with the
 * integer dispatcher field choosing the qualifier. The companion holds one shared instance for
 * each of the codes 0 to 3.
 */
package app.di2

import app.components.HiltFragmentComponent
import app.components.Qualifier
import app.events2.FileDirectories
import app.executors.Background
import app.executors.Blocking
import app.executors.Default
import app.executors.Lightweight
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorFactory(val dispatcher: Int) : HiltFragmentComponent {
    override fun create(container: FileDirectories): Any {
        // Codes 0, 1 and 2 pick Blocking, Lightweight and Background; any other code, not just 3,
        // falls through to Default.
        val executor = when (dispatcher) {
            0 -> container.get(Qualifier(Blocking::class.java, Executor::class.java)) as Executor
            1 -> container.get(Qualifier(Lightweight::class.java, Executor::class.java)) as Executor
            2 -> container.get(Qualifier(Background::class.java, Executor::class.java)) as Executor
            else -> container.get(Qualifier(Default::class.java, Executor::class.java)) as Executor
        }
        return executor.asCoroutineDispatcher()
    }

    companion object {
        @JvmField
        val BLOCKING = ExecutorFactory(0)

        @JvmField
        val LIGHTWEIGHT = ExecutorFactory(1)

        @JvmField
        val BACKGROUND = ExecutorFactory(2)

        @JvmField
        val DEFAULT = ExecutorFactory(3)
    }
}
