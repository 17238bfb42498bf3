/*
 * Immutable history row; every field is kept as given except totalCost, which is stored only as
 * formatted text.
 */
package app.model;

import app.core.AppState;

/**
 * One row of the order history: one day, type and employee.
 */
public class OrderListItem {
    public final String ioDate;
    public final String itemName;
    public final String ioTypeCd;
    public final String ioTypeName;
    public final String totalCost; // shown text
    public final String empId;
    public final String empName;

    public OrderListItem(String ioDate, String itemName, String ioTypeCd, String ioTypeName, int totalCost, String empId, String empName) {
        this.ioDate = ioDate;
        this.itemName = itemName;
        this.ioTypeCd = ioTypeCd;
        this.ioTypeName = ioTypeName;
        // 31000 becomes "31,000"; the raw number is not kept.
        this.totalCost = AppState.numberFormat.format(totalCost);
        this.empId = empId;
        this.empName = empName;
    }
}
