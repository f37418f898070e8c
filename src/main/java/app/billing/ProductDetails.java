/*
 * Product pairing a primary and secondary id with their types; the base class's last two arguments
 * are always null here.
 */
package app.billing;

import app.catalog.BaseProduct;
import app.catalog.ProductType;

public class ProductDetails extends BaseProduct {

    private static final long serialVersionUID = -2349253802798398038L;

    public ProductDetails(String primaryID, ProductType primaryType,
                          String secondaryID, ProductType secondaryType) {
        super(primaryID, primaryType, secondaryID, secondaryType, null, null);
    }
}
