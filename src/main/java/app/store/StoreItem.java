package app.store;

/**
 * An item of the store; a Purchase is one bought item.
 */
public class StoreItem {
    public static class Purchase {
    }
}
