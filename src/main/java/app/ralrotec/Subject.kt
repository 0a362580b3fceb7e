package app.ralrotec

/** A subject as the setup sheets pass it on: its name, as the question requests send it. */
typealias Subject = String
