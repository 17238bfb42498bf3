/*
 * Immutable; the three numbers are formatted once with AppState.numberFormat, so the fields hold
 * display text rather than values.
 */
package app.model;

import app.core.AppState;

/**
 * One line of an order history row, as shown text.
 */
public class OrderDetailItem {
    public final String ioDate;
    public final String itemNm;
    public final String specNm;
    public final String ioQty;
    public final String unitCost;
    public final String totalCost;

    public OrderDetailItem(String ioDate, String itemNm, String specNm, double ioQty, int unitCost, int totalCost) {
        this.ioDate = ioDate;
        this.itemNm = itemNm;
        this.specNm = specNm;
        // Grouping with up to two decimals: 1234.5 becomes "1,234.5" and 3.0 becomes "3".
        this.ioQty = AppState.numberFormat.format(ioQty);
        this.unitCost = AppState.numberFormat.format(unitCost);
        this.totalCost = AppState.numberFormat.format(totalCost);
    }
}
