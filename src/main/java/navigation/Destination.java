package navigation;

/**
 * A screen of the sign-in flow named by a stateless object (CreateAccount, Login, BelveVan2 in
 * app.common2); it holds nothing.
 */
public abstract class Destination {
}
