package app.launch

val dialogNavOptions: (g3.d_2) -> Unit = {
    it.a = 2130772025
    it.b = 2130772023
    it.c = 2130772023
    it.d = 2130772024
}

val noAnimNavOptions: (g3.d_2) -> Unit = {
    it.a = 2130772019
    it.b = 2130772020
    it.c = 2130772021
    it.d = 2130772022
}

/**
 * Setting f to false and then to true leaves it true.
 */
val popNavOptions: (g3.H_2) -> Unit = {
    it.d = 2131362626
    it.f = false
    it.f = true
    it.g = false
}

/**
 * The slide and fade options only apply an animation set on top of the builder.
 */
val slideNavOptions: (g3.H_2) -> Unit = {
    it.a(noAnimNavOptions)
}

val fadeNavOptions: (g3.H_2) -> Unit = {
    it.a(dialogNavOptions)
}
