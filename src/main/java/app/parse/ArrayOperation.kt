/*
 * Two operations; renaming a constant changes the value written.
 */
package app.parse

/** A Parse array operation, written under its name as "__op". */
enum class ArrayOperation {
    AddUnique,
    Remove
}
