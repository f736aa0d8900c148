/*
 * Drives the simple POS screen through three non-cash payments and checks the invoice each one
 * stores. The order code is read before paying, and the stored invoice is reloaded by that code to
 * check its payment type, status and amounts. A changed order number on screen afterwards shows
 * that a new sale has begun.
 */
package ez.and.activity.pos;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import ez.and.pos.R;
import ez.and.store.model.DepositConsts;
import ez.and.store.model.Invoice;
import ez.and.testing.Flow;
import ez.and.testing.ShopPos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Paying a sale on the simple POS by bank card, prepaid card and on credit. */
@RunWith(RobolectricTestRunner.class)
public class PosSimpleMorePayTest extends ShopPos {

    /**
     * Uses compareTo so that the stored amount matches whatever its scale. With equals, 25000 and
     * 25000.00 would count as different.
     */
    private static void assertAmount(long expected, BigDecimal actual) {
        assertEquals(0, BigDecimal.valueOf(expected).compareTo(actual));
    }

    @Test
    public void payByBankCard() throws Exception {
        click(R.id.buttonPay);
        // Paying with no lines is refused before any payment dialog opens.
        assertEquals(pos.getString(R.string.no_product_or_service_selected), alert());
        add("Cola can 330ml");
        add("Potato chips");
        String code = text(R.id.numberOfOrder);
        // The two lines come to 25,000, which is the amount the bank payment must then hold.
        assertEquals("25,000", text(R.id.textViewNumberTotalAmountBig));

        payWith(R.id.imageButtonMethodeBankCard);
        click(Flow.latestDialog().findViewById(R.id.buttonPay));

        Invoice paid = stored(code);
        assertEquals(DepositConsts.PAYMENT_TYPE_BANK, paid.getPaymentType());
        assertEquals(DepositConsts.PAYMENT_STATUS_PAYED, paid.getPaymentStatus());
        assertAmount(25000, paid.getPaymentByBank());
        assertEquals(2, paid.getInvoiceDetails().size());
        assertNotEquals(code, text(R.id.numberOfOrder));
    }

    /** A card payment of the amount due after an invoice discount pays the invoice in full. */
    @Test
    public void payDiscountedByBankCard() throws Exception {
        add("Cola can 330ml");
        add("Potato chips");
        String code = text(R.id.numberOfOrder);
        discount(false, "5000");
        // This is 25,000 less the fixed 5,000 discount, and the card payment must cover this
        // reduced amount in full.
        assertEquals("20,000", text(R.id.textViewNumberTotalAmountBig));

        payWith(R.id.imageButtonMethodeBankCard);
        click(Flow.latestDialog().findViewById(R.id.buttonPay));
        assertEquals(DepositConsts.PAYMENT_STATUS_PAYED, stored(code).getPaymentStatus());
    }

    @Test
    public void payByPrepaidCard() throws Exception {
        add("Mineral water 500ml");
        add("Cola can 330ml");
        customer("Dung Pham");
        String code = text(R.id.numberOfOrder);

        payWith(R.id.imageButtonMethodePrepaidCard);
        Dialog pay = Flow.latestDialog();
        // Points can be typed only once the current-points block is visible, which happens some
        // time after the dialog opens, so the test waits for it.
        Flow.idleUntil("the customer's points from the stand-in",
                () -> pay.findViewById(R.id.layoutCurrentPoint).getVisibility() == View.VISIBLE);
        type(pay.getWindow().getDecorView(), R.id.editTextPointAmount, "50");
        click(pay.findViewById(R.id.buttonPay));
        // Asking for 50 points is refused, and the message ends with the customer's balance of 20.
        // After the second click, the stored invoice shows 20 points used.
        assertEquals(pos.getString(R.string.Error_PayByPoint_More_Than_Current_Point) + "20", alert());
        click(pay.findViewById(R.id.buttonPay));

        Invoice paid = stored(code);
        assertEquals(DepositConsts.PAYMENT_TYPE_PREPAID, paid.getPaymentType());
        // 14,980 by card plus 20 by points makes 15,000, the total of the water and the cola.
        assertAmount(14980, paid.getPaymentByPrepaid());
        assertAmount(20, paid.getPaymentByPoint());
        assertEquals("Dung Pham", paid.getCustomerName());
    }

    @Test
    public void sellOnCredit() throws Exception {
        add("Potato chips");
        add("Cola can 330ml");
        String code = text(R.id.numberOfOrder);
        payWith(R.id.imageButtonMethodeDebit);
        // Credit is refused for the walk-in customer and needs a named customer.
        assertEquals(pos.getString(R.string.error_pay_debt_retail_customers), alert());

        customer("Giang Hoang Trading");
        payWith(R.id.imageButtonMethodeDebit);

        Invoice owed = stored(code);
        assertEquals(DepositConsts.PAYMENT_TYPE_NOT_PAID, owed.getPaymentType());
        assertEquals(DepositConsts.STATUS_SAVED, owed.getDispStatus());
        // The whole 25,000 stays owed as the loan amount on an invoice that is saved but not paid.
        assertAmount(25000, owed.getLoanAmount());
        assertEquals("Giang Hoang Trading", owed.getCustomerName());
        assertNotEquals(code, text(R.id.numberOfOrder));
    }
}
