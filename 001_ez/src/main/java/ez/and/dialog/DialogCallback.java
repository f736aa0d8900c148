/*
 * Groups the listener interfaces that dialogs use to pass results back to their owners: booking
 * and arranging, calendar picks, editing invoice and order lines, viewing invoices and orders,
 * guest counts, order notes and cash payment. The outer class has no state or behavior, so
 * implementers refer to these as DialogCallback.Name.
 */
package ez.and.dialog;

import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.PrintingPoint;

import java.math.BigDecimal;
import java.util.Calendar;

public class DialogCallback {

    public interface MethodBookCallback {
        public void callbackBook();

        public void callbackArrange();
    }

    public interface PickerCalendarCallback {
        public void callbackPikerOk(Calendar c, int page);

    }

    /**
     * Declares callbackEditDetailCancel() with the same name and signature as
     * EditOrderDetailCallback, so a class implementing both provides one method for both.
     */
    public interface EditInvoiceDetailCallback {
        public void callbackEditDetailCancel();

        public void callbackEditDetailOk(InvoiceDetail detail,
                                         BigDecimal quantity, BigDecimal unitPrice, BigDecimal discountPriceRate, String noteEdit);

        public void callbackEditInvoiceReduction(Invoice invoice);
    }

    public interface ViewInvoiceCallback {
        public void callbackViewInvoiceEdit(Invoice invoice);

        public void callbackViewInvoicePrint(Invoice invoice);

    }

    public interface EditNumbGuestCallback {
        public void callbackEditNumOfGuest(int numOfGuest);

    }

    public interface EditOrderNoteCallback {
        public void callbackEditOrderNote(String note);

    }

    public interface EditOrderDetailCallback {
        public void callbackEditDetailCancel();

        /**
         * Same shape as the invoice variant, plus flags for category display on the bill and
         * takeout and a second OrderDetail named rowStatus.
         */
        public void callbackEditDetailOk(OrderDetail detail,
                                         BigDecimal quantity, BigDecimal unitPrice, BigDecimal discountPriceRate, String noteEdit, boolean showCategoryOnBill, boolean isTakeout, OrderDetail rowStatus);

        public void callbackEditOrderReduction(Order order, Order orderDetail);
    }

    public interface ViewOrderCallback {
        public void callbackViewOrderPrint();

        public void callbackViewOrderDeleteDetail(int position);

        public void callbackViewOrderDelete();

        public void callbackViewOrderPay();

        public void callbackViewOrderSave();

    }

    /**
     * Money values are BigDecimal; isInvoice is a boxed Boolean, so implementers that unbox it
     * must allow for null.
     */
    public interface PayByCashCallback {
        public void callbackPayByCashOk(BigDecimal amountGiven, BigDecimal amountChange, Boolean isInvoice, int inputMethod);

        public void callbackPayDone(BigDecimal amount, PrintingPoint printingPoint, BigDecimal amountGiven, BigDecimal amountChange, Boolean isInvoice, int inputMethod);

        public void closePayDialog();

        public void ignoreWalkmePayDialog();
    }
}
