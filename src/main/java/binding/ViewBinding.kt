package binding

/**
 * A screen's view binding: its inflated root and the views that the screen looks up.
 */
interface ViewBinding : androidx.viewbinding.ViewBinding
