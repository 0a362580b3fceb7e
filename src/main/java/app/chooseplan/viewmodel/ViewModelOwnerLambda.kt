/*
 * Resolves a lazily held ViewModelStoreOwner on invoke and returns one of two values chosen by
 * index. Even indexes from 0 through 16 give the owner's ViewModelStore. Every other index gives
 * the owner's default CreationExtras, or CreationExtras.Empty when the owner does not implement
 * HasDefaultViewModelProviderFactory.
 */
package app.chooseplan.viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ViewModelOwnerLambda(
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
    private val index: Int,
) : Lambda<Any>(0), Function0<Any> {
    /**
     * Parity decides the result only up to 16. Index 3 gives extras and index 16 gives the store,
     * while index 17, 18 or any negative index falls to else and gives extras. The lazy owner is
     * first resolved on the first invoke, not at construction.
     */
    override fun invoke(): Any =
        when (index) {
            0 -> lazyOwner.value.viewModelStore
            1 -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty

            2 -> lazyOwner.value.viewModelStore
            3 -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty

            4 -> lazyOwner.value.viewModelStore
            5 -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty

            6 -> lazyOwner.value.viewModelStore
            7 -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty

            8 -> lazyOwner.value.viewModelStore
            9 -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty

            10 -> lazyOwner.value.viewModelStore
            11 -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty

            12 -> lazyOwner.value.viewModelStore
            13 -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty

            14 -> lazyOwner.value.viewModelStore
            15 -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty

            16 -> lazyOwner.value.viewModelStore
            else -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
}
