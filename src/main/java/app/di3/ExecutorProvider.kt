/*
 * Builds one of four X_2 values by kind: it passes the container's c method an n_2 key that pairs
 * a g7 qualifier class with Executor, casts the answer to Executor and wraps it. The companion
 * holds one shared instance for each kind from 0 to 3.
 */
package app.di3

import Mb.X_2
import h7.n_2
import java.util.concurrent.Executor

class ExecutorProvider(@JvmField val kind: Int) : h7.d_2<Any> {
    override fun b(container: s7.b_2): Any {
        // Any kind other than 0, 1 or 2 falls to the g7.d_2 branch.
        return when (this.kind) {
            0 -> X_2(container.c(n_2(g7.a_2::class.java, Executor::class.java)) as Executor)
            1 -> X_2(container.c(n_2(g7.c_2::class.java, Executor::class.java)) as Executor)
            2 -> X_2(container.c(n_2(g7.b_2::class.java, Executor::class.java)) as Executor)
            else -> X_2(container.c(n_2(g7.d_2::class.java, Executor::class.java)) as Executor)
        }
    }

    companion object {
        @JvmField
        val FIRST = ExecutorProvider(0)

        @JvmField
        val SECOND = ExecutorProvider(1)

        @JvmField
        val THIRD = ExecutorProvider(2)

        @JvmField
        val FOURTH = ExecutorProvider(3)
    }
}
