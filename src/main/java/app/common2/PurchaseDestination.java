/*
 * Empty abstract base type; it declares no fields or methods.
 */
package app.common2;

public abstract class PurchaseDestination {
}
