package ez.and.store.biz;

import ez.and.store.model.Order;
import ez.and.utils.FormatUtil;

import java.util.Comparator;
import java.util.Date;

/*
 * This class is a comparator to sort an array in descending order
 * The items to sort are Orders
 * The sorting is based on OrderDate
 */
public class SearchOrderCompareDate implements Comparator<Order> {

	@Override
	public int compare(Order before, Order after) {
		Date data0;
		Date data1;
		int value = 0;
		
		try {
			data0 = FormatUtil.serverStringToDate(before.getOrderDate());
			data1 = FormatUtil.serverStringToDate(after.getOrderDate());
			// Reversed to sort newest first. A date that fails to parse makes the pair compare as
			// equal.
			value = data1.compareTo(data0);
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return value;
	}
	
}
