/*
 * Identity comes from key alone and contents from equals; two items whose keys are both null count
 * as the same row.
 */
package app.reminder

import androidx.recyclerview.widget.DiffUtil

/** A list's diff callback for rows that [key] tells apart: the same key is the same row, updated when its contents differ. */
fun <T : Any> uniqueDiffCallback(key: T.() -> Any?): DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.key() == newItem.key()

    // Comparing with == only detects changed contents when T's equals compares by value, as data
    // classes do.
    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
