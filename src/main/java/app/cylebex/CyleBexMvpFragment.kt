package app.cylebex

/** The exam settings screen's base: the settings screens' MvpFragment. */
typealias CyleBexMvpFragment<VM, VB> = app.settings2.MvpFragment<VM, VB>
