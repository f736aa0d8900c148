/*
 * Overrides the parent facade's invoice operations to work from local data. It issues new invoice
 * codes from a locally stored counter, searches and loads invoices with their details, and returns
 * fixed values for start-session validation, product balance and loyalty points. getNewInvoiceCode
 * picks the counter number and createTransactionCodeValue formats it into the code string.
 */
package ez.and.store.biz;

import android.content.Context;

import ez.and.data.InvoiceCodeDataSource;
import ez.and.data.InvoiceDataSource;
import ez.and.data.InvoiceDetailDataSource;
import ez.and.store.model.Invoice;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MiddleOfflineFacade extends MiddleFacade {

    public MiddleOfflineFacade(Context context) {
        super(context);
    }

    @Override
    public String getNewInvoiceCode(long accountId, long locationId, long userId, int posToken) throws Exception {
        String transactionCode = "BL";
        String transactionType = "3";
        String transactionDate = FormatUtil.dateToString(new Date(), "yyMMdd");
        
        InvoiceCodeDataSource invoiceCodeDs = new InvoiceCodeDataSource(_context);
        InvoiceDataSource invoicdDs = new InvoiceDataSource(_context);

        invoiceCodeDs.open();
        invoicdDs.open();

        // Reads the highest stored counter for this account, location, user, transaction type,
        // code, day string and POS token.
        int maxInvoice = invoiceCodeDs.getMaxOrder(accountId, locationId, userId, transactionType, transactionCode,
                transactionDate, posToken);
        int newInvoice = 0;
        if (maxInvoice <= 0) {
            newInvoice = 1;
            invoiceCodeDs.createInvoiceCode(accountId, locationId, transactionType, transactionCode, userId, posToken,
                    transactionDate, newInvoice);
        } else {
            // A stored maximum whose code has no saved invoice is reused rather than skipped, so a
            // code handed out but never saved is issued again. For example, with a maximum of 7
            // and no invoice coded with 00007, the result is 7; if that invoice exists, the result
            // is 8.
            boolean isInvoiceExist = invoicdDs.isInvoiceExist(accountId, locationId,
                    createTransactionCodeValue(transactionCode, transactionDate, posToken, maxInvoice));
            if (isInvoiceExist) {
                newInvoice = maxInvoice + 1;
            } else {
                newInvoice = maxInvoice;
            }

            invoiceCodeDs.updateInvoiceCode(accountId, locationId, transactionType, transactionCode, userId, posToken,
                    transactionDate, newInvoice);
        }

        invoiceCodeDs.close();
        invoicdDs.close();

        // The returned code is rebuilt from the chosen number. For posToken 2 and number 8 it is
        // "BL.", then the yyMMdd day string, then ".2.00008".
        String transactionCodeValue = createTransactionCodeValue(transactionCode, transactionDate, posToken, newInvoice);
        return transactionCodeValue;
    }

    private String createTransactionCodeValue(String transactionCode, String transactionDate, int posToken,
            int newInvoice) {
        String transactionCodeValue = transactionCode + "." + transactionDate + "." + posToken + ".";

        // Pads the number to five digits: 12 becomes "00012" and 9999 becomes "09999". Numbers of
        // 10000 or more are appended unpadded, so 123456 stays "123456".
        if (newInvoice < 10) {
            transactionCodeValue = transactionCodeValue + "0000" + newInvoice;
        } else if (newInvoice < 100) {
            transactionCodeValue = transactionCodeValue + "000" + newInvoice;
        } else if (newInvoice < 1000) {
            transactionCodeValue = transactionCodeValue + "00" + newInvoice;
        } else if (newInvoice < 10000) {
            transactionCodeValue = transactionCodeValue + "0" + newInvoice;
        } else {
            transactionCodeValue = transactionCodeValue + newInvoice;
        }
        return transactionCodeValue;
    }

    public int validateStartSession(long accountId, long locationId, String username) throws Exception {
        // Always reports 1 without consulting any data.
        return 1;
    }

    @Override
    public List<Invoice> searchInvoice(long accountId, long locationId, String user, String keyword, String fromDate,
            String toDate) throws Exception {
        InvoiceDataSource ds = new InvoiceDataSource(_context);
        List<Invoice> listInvoiceTmp = ds.searchInvoices(accountId, locationId, keyword, fromDate, toDate);

        List<Invoice> listInvoice = new ArrayList<Invoice>();

        // An empty user keeps every match. Otherwise only invoices whose user equals it exactly
        // are kept, and a null user keeps none because equals(null) is false.
        if (!"".equals(user)) {
            for (int i = 0; i < listInvoiceTmp.size(); i++) {
                if (listInvoiceTmp.get(i).getInvoiceUser().equals(user)) {
                    listInvoice.add(listInvoiceTmp.get(i));
                }
            }
        } else {
            listInvoice = listInvoiceTmp;
        }
        return listInvoice;
    }

    @Override
    public BigDecimal getProductBalance(Long accountId, Long locationId, BigInteger storeId, BigInteger productId) {
        // Returns the same fixed amount whatever account, store or product is asked for.
        return new BigDecimal(1000000);
    }

    public Invoice getInvoiceLocal(long accountId, long locationId, BigInteger invoiceId) {
        Invoice _invoice = new Invoice();
        // A null id gives an empty new Invoice rather than null, while an id with no stored
        // invoice gives null from the lookup below.
        if (invoiceId == null) return _invoice;

        InvoiceDataSource invoiceDs = new InvoiceDataSource(_context);
        InvoiceDetailDataSource detailDs = new InvoiceDetailDataSource(_context);
        invoiceDs.open();
        detailDs.open();
        _invoice = invoiceDs.get(accountId, locationId, invoiceId);
        if (_invoice != null) {
            // positive ids are synced invoices, others are looked up by their code
            if (invoiceId.compareTo(BigInteger.ZERO) > 0) {
                _invoice.setInvoiceDetails(detailDs.getInvoiceDetails(accountId, locationId, invoiceId));
            } else {
                _invoice.setInvoiceDetails(detailDs.getInvoiceDetails(accountId, locationId, _invoice.getInvoiceCode()));
            }

        }
        invoiceDs.close();
        detailDs.close();
        return _invoice;
    }

    public Invoice getInvoiceLocalByCode(long accountId, long locationId, String invoiceCode) {
        InvoiceDataSource invoiceDs = new InvoiceDataSource(_context);
        InvoiceDetailDataSource detailDs = new InvoiceDetailDataSource(_context);
        invoiceDs.open();
        detailDs.open();
        Invoice _invoice = invoiceDs.getInvoiceByCode(accountId, locationId, invoiceCode);

        // Returns null when no invoice has this code; otherwise the details are loaded by that
        // same code.
        if (_invoice != null) {
            _invoice.setInvoiceDetails(detailDs.getInvoiceDetails(accountId, locationId, invoiceCode));
        }

        invoiceDs.close();
        detailDs.close();

        return _invoice;
    }

	@Override
	public BigDecimal getLoyaltyPoint(long accountId, BigInteger customerId) {
		// Always zero, whatever the account or customer.
		return BigDecimal.ZERO;
	}
}
