/*
 * The two product kinds that a BaseProduct's primary and secondary types take.
 */
package app.catalog;

public enum ProductType {
    INAPP, SUBS
}
