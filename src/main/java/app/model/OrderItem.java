/*
 * Immutable holder for one search hit: the item code and name, the spec code and name, and the
 * origin, all kept as plain strings.
 */
package app.model;

/**
 * One item found by the item search.
 */
public class OrderItem {
    public final String itemCode;
    public final String itemName;
    public final String specCode;
    public final String specName;
    public final String origin;

    public OrderItem(String itemCode, String itemName, String specCode, String specName, String origin) {
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.specCode = specCode;
        this.specName = specName;
        this.origin = origin;
    }
}
