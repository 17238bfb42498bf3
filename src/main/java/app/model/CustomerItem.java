/*
 * Immutable holder for one customer row; toString returns custNm, which adapters and list printing
 * show, as the chain test's list of names relies on.
 */
package app.model;

/**
 * One customer (store) the user may order for. The spinner shows its name.
 */
public class CustomerItem {
    public final String custCd;
    public final String custNm;
    public final int arcMoney; // 잔액

    public CustomerItem(String custCd, String custNm, int arcMoney) {
        this.custCd = custCd;
        this.custNm = custNm;
        this.arcMoney = arcMoney;
    }

    @Override
    public String toString() {
        return custNm;
    }
}
