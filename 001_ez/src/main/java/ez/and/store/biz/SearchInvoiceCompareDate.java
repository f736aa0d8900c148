package ez.and.store.biz;

import ez.and.store.model.Invoice;
import ez.and.utils.FormatUtil;

import java.util.Comparator;
import java.util.Date;

/*
 * This class is a comparator to sort an array in descending order
 * The items to sort are Invoices
 * The sorting is based on InvoiceDate
 */
public class SearchInvoiceCompareDate implements Comparator<Invoice> {

	@Override
	public int compare(Invoice before, Invoice after) {
		Date data0;
		Date data1;
		int value = 0;
		
		try {
			data0 = FormatUtil.serverStringToDate(before.getInvoiceDate());
			data1 = FormatUtil.serverStringToDate(after.getInvoiceDate());
			// Arguments are reversed to sort newest first. If either date fails to parse, the pair
			// compares as equal.
			value = data1.compareTo(data0);
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return value;
	}
	
}
