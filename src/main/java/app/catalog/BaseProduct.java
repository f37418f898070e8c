/*
 * Holds two id and type pairs plus two untyped extra values in protected final fields that the one
 * constructor sets and nothing else changes, so subclasses read them directly. Because the class
 * is Serializable, writing an instance succeeds only if both extras can be serialized too.
 */
package app.catalog;

import java.io.Serializable;

/**
 * A product with a primary and a secondary id and type, and two further values.
 */
public class BaseProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    protected final String primaryID;
    protected final ProductType primaryType;
    protected final String secondaryID;
    protected final ProductType secondaryType;
    protected final Object primaryExtra;
    protected final Object secondaryExtra;

    public BaseProduct(String primaryID, ProductType primaryType, String secondaryID, ProductType secondaryType,
                       Object primaryExtra, Object secondaryExtra) {
        this.primaryID = primaryID;
        this.primaryType = primaryType;
        this.secondaryID = secondaryID;
        this.secondaryType = secondaryType;
        this.primaryExtra = primaryExtra;
        this.secondaryExtra = secondaryExtra;
    }
}
