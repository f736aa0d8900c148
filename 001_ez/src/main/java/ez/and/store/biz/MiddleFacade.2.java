package ez.and.store.biz;

import android.content.Context;
import ez.and.data.ProductCategoryDataSource;
import ez.and.data.ProductUnitProductDataSource;
import ez.and.store.model.Consts;
import ez.and.store.model.DepositConsts;
import ez.and.store.model.IInvoice;
import ez.and.store.model.IInvoiceDetail;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.store.model.Location;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Product;
import ez.and.store.model.ProductUnitProduct;
import ez.and.store.model.UserPrincipal;
import ez.and.utils.FormatUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

/**
 * Price and amount calculations shared by invoices and orders. Most methods change the passed
 * objects in place.
 */
public class MiddleFacade {
	
    protected Context _context;

	/**
	 * Only details whose product and unit pair is found get a new price. Totals are recalculated
	 * even when none match.
	 */
	public void reloadInvoiceDetailsWithWholeSalePrice(Invoice invoice, boolean isWholeSale) {
		if (invoice != null && invoice.getInvoiceDetails() != null && invoice.getInvoiceDetails().size() > 0) {
			StringBuilder productIds = new StringBuilder();
			for (InvoiceDetail detail : invoice.getInvoiceDetails()) {
				productIds.append(detail.getProductId()).append(",");
			}
			if (!productIds.toString().equals("")) {
				// Drops the trailing comma, so "5,7," becomes "5,7" before the lookup.
				productIds = new StringBuilder(productIds.substring(0, productIds.length()-1));
			}
			ProductUnitProductDataSource productDs = new ProductUnitProductDataSource(_context);
			HashMap<String, ProductUnitProduct> unitProducts = productDs.getProductUnitProductsByIds(invoice.getAccountId(), invoice.getLocationId(), productIds.toString());
			for (InvoiceDetail detail : invoice.getInvoiceDetails()) {
				String key = detail.getProductId().toString() + "-" + detail.getProductUnitId().toString();
				// A detail with no matching unit product keeps its current price.
				if (unitProducts.containsKey(key)) {
					ProductUnitProduct unitProduct = unitProducts.get(key);
					BigDecimal priceUnitProduct = getPriceUnitProduct(unitProduct, isWholeSale, detail.getProductType(), null);
					detail.setPrice(priceUnitProduct);
					detail.setProductPrice(priceUnitProduct);
				}
			}
			calculateInvoiceAmounts(invoice);
		}
	}

	/**
	 * A non-null productPrice is returned unchanged. Only product type "1" can take the wholesale
	 * price; every other type always gets the normal price.
	 */
	public BigDecimal getPriceProduct(Product product, boolean isWholeSale, BigDecimal productPrice) {
		if (productPrice == null) {
			// if product.product_type == service
            if (!"1".equals(product.getProductType())) {
            	productPrice = product.getPrice();
            } else {
                // if sales invoice type is whole sale
                productPrice = isWholeSale ? product.getPriceBigSale() : product.getPrice();
            }
		}
		return productPrice;
	}
	
	/**
	 * Same rule as getPriceProduct, applied to a unit product with the type passed in separately.
	 */
	public BigDecimal getPriceUnitProduct(ProductUnitProduct unitProduct, boolean isWholeSale, String productType, BigDecimal productPrice) {
		if (productPrice == null) {
			// if product.product_type == service
            if (!"1".equals(productType)) {
            	productPrice = unitProduct.getPrice();
            } else {
                // if sales invoice type is whole sale
                productPrice = isWholeSale ? unitProduct.getPriceBigSale() : unitProduct.getPrice();
            }
		}
		return productPrice;
	}

	public String getCategoryName(long accountId, long locationId, BigInteger categoryId) {
        ProductCategoryDataSource ds = new ProductCategoryDataSource(_context);
        // The data source is opened only for this one lookup and closed before returning.
        ds.open();
        String categoryName = ds.getProductCategoriesName(accountId, locationId, categoryId);
        ds.close();

        return categoryName;
	}

	/**
	 * calculate amount of invoice detail
	 */
	public void calculateInvoiceDetailAmounts(IInvoiceDetail invoiceDetail) {
		//tinh lai gia cho tung san pham sau khi chiet khau
		if (invoiceDetail.getReductionPrice().compareTo(BigDecimal.ZERO) > 0) {
			// A fixed reduction wins over a percent. For example, price 100 with reduction 15
			// gives 85; with no fixed reduction and 10%, it gives 90.
			invoiceDetail.setPrice(invoiceDetail.getProductPrice().subtract(invoiceDetail.getReductionPrice()));
		} else if (invoiceDetail.getReductionPercent().compareTo(BigDecimal.ZERO) >=0) {
            // Dividing by 100 always ends in a finite decimal, so this BigDecimal divide cannot
            // throw for lack of a rounding mode.
            invoiceDetail.setPrice(invoiceDetail.getProductPrice().subtract(invoiceDetail.getProductPrice().multiply(invoiceDetail.getReductionPercent().divide(new BigDecimal(100)))));
		}
		//dAmount: amount of invoice detail before tax and invoice reduction
		invoiceDetail.setAmount(FormatUtil.roundAmountValue(invoiceDetail.getPrice().multiply(invoiceDetail.getQuantity())));
		
		BigDecimal dAmount = invoiceDetail.getAmount();
		BigDecimal dTaxPercent = BigDecimal.ZERO;
		BigDecimal dInvoiceReductionPercent = BigDecimal.ZERO;
		BigDecimal dInvoiceSurchargePercent = BigDecimal.ZERO;
		if (invoiceDetail.getTaxPercent() != null) {
			dTaxPercent = invoiceDetail.getTaxPercent();
		}
		if (invoiceDetail.getInvoiceReductionPercent() != null) {
            dInvoiceReductionPercent = invoiceDetail.getInvoiceReductionPercent();
		}
		if (invoiceDetail.getInvoiceSurchargePercent() != null) {
            dInvoiceSurchargePercent = invoiceDetail.getInvoiceSurchargePercent();
		}
		// The invoice reduction is applied first, then the surcharge, then tax on the result. For
		// example, amount 200 with 10% reduction, 5% surcharge and 10% tax gives 180, then 189,
		// then tax 18.9 before rounding.
		BigDecimal preSurcharge = dAmount.multiply(new BigDecimal(100).subtract(dInvoiceReductionPercent).divide(new BigDecimal(100)));
		BigDecimal preReduction = preSurcharge.multiply(new BigDecimal(100).add(dInvoiceSurchargePercent).divide(new BigDecimal(100)));
		//tax amount of invoice detail
		BigDecimal taxAmount = dTaxPercent.divide(new BigDecimal(100)).multiply(preReduction);
		
		invoiceDetail.setTaxAmount(FormatUtil.roundAmountValue(taxAmount));

		// This adds tax to the line amount before the invoice reduction, although the tax itself
		// was worked out after reduction and surcharge.
		invoiceDetail.setIncludeTaxAmount(invoiceDetail.getAmount().add(invoiceDetail.getTaxAmount()));
		invoiceDetail.setProductAmount(FormatUtil.roundAmountValue(invoiceDetail.getProductPrice().multiply(invoiceDetail.getQuantity())));
		invoiceDetail.setWholesaleAmount(invoiceDetail.getWholesalePrice().multiply(invoiceDetail.getQuantity()));

		// This is the line discount: the list-price amount minus the discounted amount.
		BigDecimal reduction = invoiceDetail.getProductAmount().subtract(invoiceDetail.getAmount());
		invoiceDetail.setReductionAmount(FormatUtil.roundReductionAmountValue(reduction));
		invoiceDetail.setIssueAmount(BigDecimal.ZERO);
		invoiceDetail.setReceiveAmount(invoiceDetail.getPrice().multiply(invoiceDetail.getQuantity()));
		invoiceDetail.setProfitAmount(invoiceDetail.getAmount().subtract(invoiceDetail.getWholesaleAmount()));
	}

	/**
	 * The order is recalculated and saved before logging. The old value comes from oriOrder and
	 * the new one from order. Each is shown as an amount when non-zero, otherwise as a percent
	 * with "%".
	 */
	public void updateOrderReduction(Order order, String newValue, UserPrincipal userPrincipal, Location location, Order oriOrder) {
		calculateInvoiceAmounts(order);
		saveOrder(order);

		String sOldValue;
		// An amount of zero or null falls back to the percent text, such as "10%".
		if (oriOrder.getReductionAmount() != null && oriOrder.getReductionAmount().compareTo(BigDecimal.ZERO) != 0)
			sOldValue = String.valueOf(oriOrder.getReductionAmount());
		else
			sOldValue = oriOrder.getReductionPercent() + "%";

		String s = order.getReductionAmount() != null && order.getReductionAmount().compareTo(BigDecimal.ZERO) != 0 ? String.valueOf(order.getReductionAmount()) : order.getReductionPercent() + "%";
		insertActionLog(order, null, Consts.ACTION_LOG_TYPE_UPDATE, Consts.FIELD_TYPE_DISCOUNT, userPrincipal, location, sOldValue, s);
	}

	/**
	 * log the surcharge change of an order
	 * @param order
	 * @param oriOrder
	 */
	public void insertActionLogSurcharge(Order order, UserPrincipal userPrincipal, Location location, IInvoice oriOrder) {
		String sOldValue;
		// This is the opposite order to discount logging: a positive percent is shown first,
		// otherwise the computed surcharge amount.
		if (oriOrder.getSurchargePercent() != null && oriOrder.getSurchargePercent().compareTo(BigDecimal.ZERO) > 0)
			sOldValue = oriOrder.getSurchargePercent() + "%";
		else
			sOldValue = String.valueOf(calculateSurchargeAmount(oriOrder));

		String s = order.getSurchargePercent() != null && order.getSurchargePercent().compareTo(BigDecimal.ZERO) > 0 ? order.getSurchargePercent() + "%" : String.valueOf(calculateSurchargeAmount(order));
		insertActionLog(order, null, Consts.ACTION_LOG_TYPE_UPDATE, Consts.FIELD_TYPE_SURCHARGE, userPrincipal, location, sOldValue, s);
	}

	/**
	 * calculate all amount of invoice
	 * @param invoice
	 */
	public void calculateInvoiceAmounts(IInvoice invoice) {
        //dQuantity: quantity of invoice
		invoice.setQuantity(BigDecimal.ZERO);
		//dTotalProductAmount: total amount of products
		invoice.setProductAmount(BigDecimal.ZERO);
		invoice.setWholesaleAmount(BigDecimal.ZERO);
		invoice.setProductReductionAmount(BigDecimal.ZERO);
		invoice.setTotalAmount(BigDecimal.ZERO); 
		if (invoice.getReductionAmount() == null) {
			invoice.setReductionAmount(BigDecimal.ZERO);
		}
		
		//tongs tien hoa don truoc khi giam
		BigDecimal _totalInvoice = BigDecimal.ZERO;
		
		BigDecimal _taxAmount = BigDecimal.ZERO;
		for (IInvoiceDetail invoiceDetail : invoice.getDetails()) {
			// The invoice reduction and surcharge percents are pushed onto every detail first, so
			// that each detail's tax reflects them. A surcharge of zero or less is passed down as
			// zero, so a fixed surcharge amount never changes detail tax.
			invoiceDetail.setInvoiceReductionPercent(invoice.getReductionPercent());
			if (invoice.getSurchargePercent() != null && invoice.getSurchargePercent().compareTo(BigDecimal.ZERO) > 0) {
				invoiceDetail.setInvoiceSurchargePercent(invoice.getSurchargePercent());
			} else {
				invoiceDetail.setInvoiceSurchargePercent(BigDecimal.ZERO);
			}
			calculateInvoiceDetailAmounts(invoiceDetail);
			
			invoice.setQuantity(invoice.getQuantity().add(invoiceDetail.getQuantity()));
			
			invoice.setProductAmount(invoice.getProductAmount().add(invoiceDetail.getProductAmount()));
			invoice.setWholesaleAmount(invoice.getWholesaleAmount().add(invoiceDetail.getWholesaleAmount()));
			invoice.setProductReductionAmount(invoice.getProductReductionAmount().add(invoiceDetail.getReductionAmount()));
			_totalInvoice = _totalInvoice.add(invoiceDetail.getAmount());
			_taxAmount = _taxAmount.add(invoiceDetail.getTaxAmount());
		}
		invoice.setTaxAmount(_taxAmount);
		updateTaxCategory(invoice);
		BigDecimal dReductionAmount = BigDecimal.ZERO;
		// A positive percent wins over the stored amount. The reduction percent must not be null
		// here. For example, total 1000 at 5% gives 50.
		if (invoice.getReductionPercent().compareTo(BigDecimal.ZERO) > 0) {
			dReductionAmount = _totalInvoice.multiply((invoice.getReductionPercent().divide(new BigDecimal(100))));
		} else {
			dReductionAmount = invoice.getReductionAmount();
		}
		dReductionAmount = FormatUtil.roundReductionAmountValue(dReductionAmount);
		invoice.setTotalAmount(_totalInvoice);
		// preTaxAmount must be set before calculateSurchargeAmount, because a percent surcharge is
		// taken from it.
		invoice.setPreTaxAmount(_totalInvoice.subtract(dReductionAmount));
		
		//amount of surcharge
		BigDecimal surchargeAmount = calculateSurchargeAmount(invoice);

		//total amount: after invoice reduction, plus tax and surcharge
		invoice.setAmount(invoice.getPreTaxAmount().add(invoice.getTaxAmount()).add(surchargeAmount));
		invoice.setProductReductionAmount(invoice.getProductReductionAmount());
		// Profit is measured after the invoice reduction, against the summed wholesale amount.
		invoice.setProfitAmount(invoice.getPreTaxAmount().subtract(invoice.getWholesaleAmount()));

		// write pos log
		writePosLog(Thread.currentThread().getStackTrace(), invoice);
	}

	public BigDecimal calculateSurchargeAmount(IInvoice invoice) {
		BigDecimal surchargeAmount;
		if (invoice.getSurchargePercent() != null && invoice.getSurchargePercent().compareTo(BigDecimal.ZERO) > 0) {
            // The surcharge percent applies to the pre-tax amount after reduction. For example,
            // 900 at 10% gives 90. Otherwise the stored amount is used, with null treated as zero.
            surchargeAmount = invoice.getPreTaxAmount().multiply(invoice.getSurchargePercent().divide(new BigDecimal(100)));
		} else {
            surchargeAmount = invoice.getSurchargeAmount();
		}
		if (surchargeAmount == null) {
            surchargeAmount = BigDecimal.ZERO;
		}
		return surchargeAmount;
	}

	public void calculateEditedInvoice(Invoice invoice) {
		String status = invoice.getPaymentStatus();
		if (DepositConsts.PAYMENT_STATUS_PAYED.equals(status)) {
			invoice.setLoanAmount(BigDecimal.ZERO);
			invoice.setPayAmount(invoice.getAmount());
		} else if (DepositConsts.PAYMENT_STATUS_PART_PAYED.equals(status)) {
			// This counts as fully paid when the paid amount covers the invoice amount in size and
			// has the same sign, so negative invoices work too. For example, amount -100 with pay
			// -120 becomes paid with pay clamped to -100.
			if (Math.abs(invoice.getPayAmount().doubleValue()) >= Math.abs(invoice.getAmount().doubleValue()) && invoice.getPayAmount().multiply(invoice.getAmount()).compareTo(BigDecimal.ZERO) >= 0) {
				invoice.setPayAmount(invoice.getAmount());
				invoice.setLoanAmount(BigDecimal.ZERO);
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PAYED);
			} else {
				invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
			}
		} else if (DepositConsts.PAYMENT_STATUS_NOT_PAY.equals(status)) {
			invoice.setLoanAmount(invoice.getAmount());
		}
		// receiveAmount follows payAmount for every status, including unknown ones.
		invoice.setReceiveAmount(invoice.getPayAmount());
		
		String paymentType = invoice.getPaymentType();
		if (DepositConsts.PAYMENT_TYPE_CASH.equals(paymentType)) {
			// For cash, the cash part is whatever the points do not cover.
			invoice.setPaymentByCash(invoice.getPayAmount().subtract(invoice.getPaymentByPoint()));
			invoice.setCashAmount(invoice.getPaymentByCash());
		} else if (DepositConsts.PAYMENT_TYPE_BANK.equals(paymentType)) {
			invoice.setPaymentByBank(invoice.getPayAmount().subtract(invoice.getPaymentByCash()).subtract(invoice.getPaymentByPoint()));
		} else if (DepositConsts.PAYMENT_TYPE_PREPAID.equals(paymentType)) {
			invoice.setPaymentByPrepaid(invoice.getPayAmount().subtract(invoice.getPaymentByCash()).subtract(invoice.getPaymentByPoint()));
		}
	}

	/**
	 * remove invoice detail of a invoice
	 * @param invoice: invoice 
	 * @param position: position of product to delete (exactly index)
	 */
	public void removeDetailFromInvoice(Invoice invoice, int position) {
		// Only an index within the list removes a detail and triggers a recalculation; a larger
		// index does nothing.
		if (invoice.getInvoiceDetails().size() > position) {
			invoice.getInvoiceDetails().remove(position);
			calculateInvoiceAmounts(invoice);
		}
	}

    /**
     * remove order detail of an order
     * @param order: order
     * @param position: position of product to delete (exactly index)
     */
	public void removeDetailFromOrder(Order order, int position, UserPrincipal userPrincipal, Location location) {
		if (order.getOrderDetails().size() > position) {
			OrderDetail orderDetail = (OrderDetail) order.getOrderDetails().get(position);
			// The quantity is captured before removal so the log records the old value and 0 as
			// the new one.
			BigDecimal oldValue = orderDetail.getQuantity();
			BigDecimal newValue = new BigDecimal(0);
            order.getOrderDetails().remove(position);
            // Recalculation runs before logging, so the logged order already has its updated
            // totals.
            calculateInvoiceAmounts(order);
            insertActionLog(order, orderDetail, Consts.ACTION_LOG_TYPE_DELETE, Consts.FIELD_TYPE_QUANTITY, userPrincipal, location, String.valueOf(oldValue), String.valueOf(newValue));
		}
	}

	/**
	 * remove order detail of an order
	 * @param order: order
	 * @param orderDetail : order detail to delete
	 */
	public void removeDetailFromOrder(Order order, OrderDetail orderDetail, UserPrincipal userPrincipal, Location location) {
		// The detail is found through the list's contains/remove, so it depends on how OrderDetail
		// defines equality.
		if (order.getOrderDetails().contains(orderDetail)) {
			BigDecimal oldValue = orderDetail.getQuantity();
			BigDecimal newValue = new BigDecimal(0);
			order.getOrderDetails().remove(orderDetail);
			calculateInvoiceAmounts(order);
			insertActionLog(order, orderDetail, Consts.ACTION_LOG_TYPE_DELETE, Consts.FIELD_TYPE_QUANTITY, userPrincipal, location, String.valueOf(oldValue), String.valueOf(newValue));
		}
	}

	/**
	 * pay invoice by cash
	 * @param invoice
	 * @param cashAmount
	 * @param pointAmount
	 * @param changeAmount
	 * @param posId
	 * @param userName
	 * @param userFullName
	 */
	public int payInvoiceByCash(Invoice invoice, BigDecimal cashAmount, BigDecimal pointAmount, BigDecimal changeAmount, String posId, String userName, String userFullName) throws UnsupportedEncodingException, ClientProtocolException, IOException, Exception {
		// For a positive amount, a negative or null change is clamped to zero. For zero or
		// negative amounts, the else branch clamps a positive change instead.
		if (invoice.getAmount().compareTo(BigDecimal.ZERO) > 0) {
			if (changeAmount == null || changeAmount.compareTo(BigDecimal.ZERO) < 0) {
				changeAmount = BigDecimal.ZERO;
			}

			// KET TOAN
			invoice.setPaymentByCash(cashAmount);
			invoice.setPaymentByPoint(pointAmount);
			invoice.setChangeAmount(changeAmount);
			// The cash kept is the cash tendered minus change. For example, 500 tendered with 50
			// change keeps 450.
			invoice.setCashAmount(cashAmount.subtract(changeAmount));

			// The total sums every payment channel, so bank, voucher and prepaid values already on
			// the invoice count here.
			BigDecimal totalPayment = invoice.getCashAmount().add(invoice.getPaymentByBank()).add(invoice.getPaymentByVoucher()).add(invoice.getPaymentByPrepaid()).add(invoice.getPaymentByPoint());
			if (totalPayment.compareTo(new BigDecimal(0)) <= 0) {
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
				// payAmount is not touched in this branch, so the loan uses whatever value it
				// already held.
				invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
			} else if (totalPayment.compareTo(invoice.getTotalAmount()) < 0) {
				invoice.setPayAmount(totalPayment);
				invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PART_PAYED);
			} else {
				invoice.setPayAmount(totalPayment);
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PAYED);
			}
		} else {
			// KET TOAN
			if (changeAmount == null || changeAmount.compareTo(BigDecimal.ZERO) > 0) { 
				changeAmount = BigDecimal.ZERO;
			}
			
			invoice.setPaymentByCash(cashAmount);
            invoice.setPaymentByPoint(pointAmount);
			invoice.setChangeAmount(changeAmount);
			invoice.setCashAmount(cashAmount.subtract(changeAmount));

			BigDecimal totalPayment = invoice.getCashAmount().add(invoice.getPaymentByBank()).add(invoice.getPaymentByVoucher()).add(invoice.getPaymentByPrepaid()).add(invoice.getPaymentByPoint());

			if (totalPayment.compareTo(invoice.getTotalAmount()) <= 0) {
				invoice.setPayAmount(totalPayment);
				invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
				// Nothing paid on a zero total is NOT_PAY. Any other payment at or below the total
				// is PAYED in this branch.
				if (totalPayment.compareTo(BigDecimal.ZERO) == 0 && invoice.getTotalAmount().compareTo(BigDecimal.ZERO) == 0) {
					invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
				} else {
					invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PAYED);
				}
			} else {
				invoice.setPayAmount(totalPayment);
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PART_PAYED);
			}

			// The loan is recomputed after either sub-branch, including the part-paid one.
			invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
		}
		invoice.setPaymentType(DepositConsts.PAYMENT_TYPE_CASH);
		invoice.setDispStatus(DepositConsts.STATUS_SAVED);
		invoice.setInvoiceUser(userName);
		invoice.setInvoiceFullName(userFullName);
		invoice.setRegUser(userName);
		return completePayment(invoice, posId);
	}

	public int payInvoiceByPrepaid(Invoice invoice, BigDecimal cardAmount, BigDecimal pointAmount, BigDecimal changeAmount, String posId, String username, String userFullName) throws UnsupportedEncodingException, ClientProtocolException, IOException, Exception {
		invoice.setPaymentByPrepaid(cardAmount);
		invoice.setPaymentByPoint(pointAmount);
		// Change is always zero for prepaid. Cash already on the invoice still counts in the total
		// below.
		invoice.setChangeAmount(BigDecimal.ZERO);

		BigDecimal totalPayment = invoice.getCashAmount().add(invoice.getPaymentByBank()).add(invoice.getPaymentByVoucher()).add(invoice.getPaymentByPrepaid()).add(invoice.getPaymentByPoint());
		if (totalPayment.compareTo(new BigDecimal(0)) <= 0) {
			invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PART_PAYED);
			invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
		} else if (totalPayment.compareTo(invoice.getTotalAmount()) < 0) {
			invoice.setPayAmount(totalPayment);
			invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PART_PAYED);
			invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
		} else {
			invoice.setPayAmount(totalPayment);
			invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PAYED);
		}
		invoice.setInvoiceUser(username);
		invoice.setInvoiceFullName(userFullName);
		invoice.setPaymentType(DepositConsts.PAYMENT_TYPE_PREPAID);
		invoice.setDispStatus(DepositConsts.STATUS_SAVED);

		return completePayment(invoice, posId);
	}

}
