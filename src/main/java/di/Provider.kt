package di

/** A binding of the graph: javax's Provider of an untyped instance. */
typealias Provider = javax.inject.Provider<Any>
