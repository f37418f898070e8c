/*
 * Supplies primary and secondary store items and matches purchases against them.
 */
package app.billing;

import app.store.StoreItem;

public interface ProductSource {
    StoreItem getPrimaryItem();

    StoreItem getSecondaryItem();

    boolean matches(StoreItem.Purchase purchase);
}
