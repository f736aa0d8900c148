/*
 * Builds an order's reduction label: a positive reduction percent is formatted with a trailing
 * "%", and otherwise the reduction amount is formatted without it.
 */
package ez.and.store.model.helper;

import ez.and.store.model.Order;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;

public class OrderHelper {

	public static String getOrderReductionDisplay(final Order order){
		return (order.getReductionPercent().compareTo(BigDecimal.ZERO)>0)?
				(FormatUtil.formatCurrencyForDisplay(order.getReductionPercent())+"%"):
				 	FormatUtil.formatCurrencyForDisplay(order.getReductionAmount());
	}
}
