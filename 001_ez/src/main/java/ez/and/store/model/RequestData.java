/*
 * Wraps an invoice, an order and a POS balance under one RequestData element, so XStream can write
 * them as a single XML document with each child named by its alias.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("RequestData")
public class RequestData {
    /**
     * Each of the three children starts null and stays null when its element is absent, so readers
     * must check before use.
     */
    @XStreamAlias("Invoice")
    private PrintInvoice invoice;

    @XStreamAlias("Order")
    private PrintOrder order;

    @XStreamAlias("PosBalance")
    private PosBalance posBalance;

    public void setInvoice(PrintInvoice invoice) {
        this.invoice = invoice;
    }

    public PrintInvoice getInvoice() {
        return invoice;
    }

    public void setOrder(PrintOrder order) {
        this.order = order;
    }

    public PrintOrder getOrder() {
        return order;
    }

    public void setPosBalance(PosBalance posBalance) {
        this.posBalance = posBalance;
    }

    public PosBalance getPosBalance() {
        return posBalance;
    }
}
