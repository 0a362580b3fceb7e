package binding

/** The binding type that screen fragments return from createBinding. */
typealias LayoutBinding = androidx.viewbinding.ViewBinding
