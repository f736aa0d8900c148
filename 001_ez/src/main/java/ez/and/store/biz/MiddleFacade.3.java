package ez.and.store.biz;

import android.content.Context;
import ez.and.data.InvoiceDataSource;
import ez.and.data.InvoiceDetailDataSource;
import ez.and.data.ProductDataSource;
import ez.and.store.model.ConfirmedOrder;
import ez.and.store.model.ConfirmedOrderDetail;
import ez.and.store.model.Consts;
import ez.and.store.model.Customer;
import ez.and.store.model.DepositConsts;
import ez.and.store.model.IInvoice;
import ez.and.store.model.IInvoiceDetail;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.store.model.Location;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Pos;
import ez.and.store.model.PosBalance;
import ez.and.store.model.Product;
import ez.and.store.model.ProductBalance;
import ez.and.store.model.ProductUnitProduct;
import ez.and.store.model.SummaryContract;
import ez.and.store.model.UserPrincipal;
import ez.and.utils.FormatUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * This class holds payment, order and invoice editing on the device, plus pass-through calls to
 * the remote middle service.
 */
public class MiddleFacade {

	/**
	 * This is the context used to open the local data sources. It must be set before any method
	 * that saves or reads locally.
	 */
	protected Context _context;

	public int payInvoiceByBankCard(Invoice invoice, BigDecimal cardAmount, BigDecimal pointAmount, BigDecimal changeAmount, String posId, String username, String userFullName) throws Exception {
		invoice.setPaymentByBank(cardAmount);
		invoice.setPaymentByPoint(pointAmount);
		invoice.setChangeAmount(BigDecimal.ZERO);

		// The paid sum covers cash, card, voucher, prepaid and point. The card and point parts
		// were just overwritten from the arguments, and change is forced to zero.
		BigDecimal paymentAmount = invoice.getCashAmount().add(invoice.getPaymentByBank()).add(invoice.getPaymentByVoucher()).add(invoice.getPaymentByPrepaid()).add(invoice.getPaymentByPoint());
		// Invoices with a positive amount are graded against the total: nothing paid is NOT_PAY,
		// less than the total is PART_PAYED, otherwise PAYED. For example, amount 100, total 100,
		// cash 0, card 60 gives PART_PAYED with a loan of 40.
		if (invoice.getAmount().compareTo(BigDecimal.ZERO) > 0) {
			if (paymentAmount.compareTo(new BigDecimal(0)) <= 0) {
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
				invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
			} else {
				if (paymentAmount.compareTo(invoice.getTotalAmount()) < 0) {// thanh toan mot phan
					invoice.setPayAmount(paymentAmount);
					invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
					invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PART_PAYED);
				} else {
					invoice.setPayAmount(paymentAmount);
					invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PAYED);
				}
			}
		} else {
			if (paymentAmount.compareTo(invoice.getTotalAmount()) <= 0) {
				invoice.setPayAmount(paymentAmount);
				invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PAYED);
			} else if (paymentAmount.compareTo(invoice.getTotalAmount()) > 0) {
				invoice.setPayAmount(paymentAmount);
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PART_PAYED);
			}
			// The loan is recomputed here after either outcome, so it is always amount minus
			// payAmount on this path.
			invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
		}
		invoice.setInvoiceUser(username);
		invoice.setInvoiceFullName(userFullName);
		invoice.setPaymentType(DepositConsts.PAYMENT_TYPE_BANK);
		invoice.setDispStatus(DepositConsts.STATUS_SAVED);

		return completePayment(invoice, posId);
	}

	public int payInvoiceDebit(Invoice invoice, String posId, String username, String userFullName) throws UnsupportedEncodingException, ClientProtocolException, IOException, Exception {
		invoice.setInvoiceUser(username);
		invoice.setInvoiceFullName(userFullName);
		invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
		invoice.setPaymentType(DepositConsts.PAYMENT_TYPE_NOT_PAID);
		invoice.setDispStatus(DepositConsts.STATUS_SAVED);
		// The loan is the amount minus whatever payAmount the invoice already holds. The payment
		// status is reset to not paid.
		invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));

		return completePayment(invoice, posId);
	}

	public void saveSurchargeInvoice(Invoice invoice, BigDecimal surchargePercent, BigDecimal surchargeAmount) {
		invoice.setSurchargePercent(surchargePercent);
		invoice.setSurchargeAmount(surchargeAmount);
		calculateInvoiceAmounts(invoice);
	}

	public void saveSurchargeOrder(Order order, BigDecimal surchargePercent, BigDecimal surchargeAmount) {
		order.setSurchargePercent(surchargePercent);
		order.setSurchargeAmount(surchargeAmount);
		// Order surcharge changes are recalculated and persisted at once. The invoice variant
		// above only recalculates.
		calculateInvoiceAmounts(order);
		saveOrder(order);
	}

	public int noteOrder(Order order, String note) {
		order.setDescription(note);
		return saveOrder(order);
	}

	public int numberOfGuestOrder(Order order, int numberOfGuest) {
		order.setNumOfGuest(numberOfGuest);
		return saveOrder(order);
	}

	private int completePayment(Invoice invoice, String posId) throws UnsupportedEncodingException, ClientProtocolException, IOException, Exception {
		// The invoice date is stamped before the session update and the save, so both see the same
		// date.
		invoice.setInvoiceDate(FormatUtil.dateToStringServerFormat(new Date()));

		updateInvoiceToSession(invoice, posId);
		return saveInvoice(invoice);
	}

	private void copyInfoFromInvoiceToDetail(IInvoice iinvoice, boolean force) {
		for (IInvoiceDetail iinvoiceDetail : iinvoice.getDetails()) {
			copyInfoFromInvoiceToDetail(iinvoice, iinvoiceDetail, force);
		}
	}

	// Header fields are copied only when forced or when the detail has not been filled yet;
	// customer, status and table fields are always refreshed.
	private void copyInfoFromInvoiceToDetail(IInvoice iinvoice, IInvoiceDetail iinvoiceDetail, boolean force) {
		if (force || iinvoiceDetail.getAccountId() == null) {
			iinvoiceDetail.setChannelType(iinvoice.getChannelType());
			iinvoiceDetail.setAccountId(iinvoice.getAccountId());
			iinvoiceDetail.setAccountNo(iinvoice.getAccountNo());
			iinvoiceDetail.setRegUser(iinvoice.getRegUser());
			iinvoiceDetail.setLocationId(iinvoice.getLocationId());
			iinvoiceDetail.setLocationName(iinvoice.getLocationName());

			iinvoiceDetail.setInvoiceCode(iinvoice.getInvoiceCode());
			iinvoiceDetail.setInvoiceDate(iinvoice.getInvoiceDate());
			iinvoiceDetail.setInvoiceUser(iinvoice.getInvoiceUser());
			iinvoiceDetail.setDeviceType(iinvoice.getDeviceType());
			iinvoiceDetail.setStoreId(iinvoice.getStoreId());
			iinvoiceDetail.setStoreName(iinvoice.getStoreName());
			iinvoiceDetail.setInvoiceFullName(iinvoice.getInvoiceFullName());
			iinvoiceDetail.setAccessType("4");
			iinvoiceDetail.setInvoiceType(DepositConsts.INVOICE_TYPE_BAN_HANG);
			iinvoiceDetail.setReceiveIssue(DepositConsts.TRANSACTION_FLOW_ISSUE);
			iinvoiceDetail.setDeliveryUser(iinvoice.getDeliveryUser());
			iinvoiceDetail.setEffectiveDate(iinvoice.getEffectiveDate());
			iinvoiceDetail.setEffectiveTime(iinvoice.getEffectiveTime());
			iinvoiceDetail.setDeliveryDate(iinvoice.getDeliveryDate());
			iinvoiceDetail.setDeliveryFullName(iinvoice.getDeliveryFullName());
			iinvoiceDetail.setInvoiceReductionPercent(iinvoice.getReductionPercent());

			// Exact class comparison is used, so subclasses of Order or ConfirmedOrder get no
			// order fields copied.
			if (iinvoice.getClass() == Order.class) {
				Order order = (Order) iinvoice;
				if (iinvoiceDetail.getClass() == OrderDetail.class) {
					OrderDetail od = (OrderDetail) iinvoiceDetail;
					od.setOrderCode(order.getOrderCode());
					od.setOrderDate(order.getOrderDate());
					od.setOrderFullName(order.getOrderFullName());
					od.setOrderId(order.getOrderId());
					od.setOrderName(order.getOrderName());
					od.setOrderType(order.getOrderType());
					od.setOrderUser(order.getOrderUser());
				} else if (iinvoiceDetail.getClass() == ConfirmedOrderDetail.class) {
					ConfirmedOrderDetail od = (ConfirmedOrderDetail) iinvoiceDetail;
					od.setOrderCode(order.getOrderCode());
					od.setOrderDate(order.getOrderDate());
					od.setOrderFullName(order.getOrderFullName());
					od.setOrderId(order.getOrderId());
					od.setOrderName(order.getOrderName());
					od.setOrderType(order.getOrderType());
					od.setOrderUser(order.getOrderUser());
				}
			} else if (iinvoice.getClass() == ConfirmedOrder.class) {
				ConfirmedOrder confirmedOrder = (ConfirmedOrder) iinvoice;
				// A ConfirmedOrder's details must all be ConfirmedOrderDetail, because this cast
				// is unchecked and throws ClassCastException otherwise.
				ConfirmedOrderDetail od = (ConfirmedOrderDetail) iinvoiceDetail;
				od.setOrderCode(confirmedOrder.getOrderCode());
				od.setOrderDate(confirmedOrder.getOrderDate());
				od.setOrderFullName(confirmedOrder.getOrderFullName());
				od.setOrderId(confirmedOrder.getOrderId());
				od.setOrderName(confirmedOrder.getOrderName());
				od.setOrderType(confirmedOrder.getOrderType());
				od.setOrderUser(confirmedOrder.getOrderUser());
			}
		}

		iinvoiceDetail.setCustomerId(iinvoice.getCustomerId());
		iinvoiceDetail.setCustomerName(iinvoice.getCustomerName());
		iinvoiceDetail.setCustomerCategoryId(iinvoice.getCustomerCategoryId());
		iinvoiceDetail.setCustomerCode(iinvoice.getCustomerCode());
		iinvoiceDetail.setCustomerCategoryName(iinvoice.getCustomerCategoryName());
		iinvoiceDetail.setDispStatus(iinvoice.getDispStatus());

		iinvoiceDetail.setAreaName(iinvoice.getAreaName());
		iinvoiceDetail.setTableName(iinvoice.getTableName());
	}

	public int saveInvoice(Invoice invoice) {
		InvoiceDataSource ds = new InvoiceDataSource(_context);
		InvoiceDetailDataSource detailDs = new InvoiceDetailDataSource(_context);
		try {
			// Both data sources are opened before any change and closed in the finally block, even
			// when a step throws.
			ds.openTransaction();
			detailDs.openTransaction();

			// With force false, details that already have an account id keep their header fields.
			// Only customer, status and table fields are refreshed on every save.
			copyInfoFromInvoiceToDetail(invoice, false);

			// Saving replaces the stored invoice: the old row is deleted, then the details and the
			// header are inserted again. Repeated saves of the same invoice therefore do not add
			// header rows.
			ds.deleteInvoice(invoice);

			for (InvoiceDetail d : invoice.getInvoiceDetails()) {
				detailDs.createInvoiceDetail(d);
			}

			// The invoice is flagged dirty and stamped with the current time on every save.
			invoice.setIsDirty(true);
			String sysdate = FormatUtil.dateToStringServerFormat(new Date());
			invoice.setUpdDttm(sysdate);
			ds.createInvoice(invoice);
		} finally {
			ds.close();
			detailDs.close();
		}
		// Always returns 0.
		return 0;
	}

	public void updateInvoice(Invoice invoice, String username) {
		calculateEditedInvoice(invoice);
		saveInvoice(invoice);
	}

	public int pauseInvoice(Invoice invoice) {
		// Pausing returns the invoice to the paying state with the amounts below set to zero, then
		// saves it.
		invoice.setDispStatus(DepositConsts.STATUS_PAYING);
		invoice.setPayAmount(new BigDecimal(0));
		invoice.setCashAmount(new BigDecimal(0));
		invoice.setPaymentByCash(new BigDecimal(0));
		invoice.setPaymentByBank(new BigDecimal(0));
		invoice.setPaymentByPrepaid(new BigDecimal(0));
		invoice.setPaymentByVoucher(new BigDecimal(0));
		invoice.setChangeAmount(new BigDecimal(0));
		invoice.setLoanAmount(new BigDecimal(0));
		invoice.setPaymentType(DepositConsts.PAYMENT_TYPE_NOT_PAID);
		invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);

		saveInvoice(invoice);
		return 0;
	}

	public PosBalance getPosBalance(long accountId, long locationId, String username) throws Exception {
		return EzRestFactory.getEzRestMiddle().getPosBalance(accountId, locationId, username);
	}

	public void updateOrderDetailQuantity(Order order, OrderDetail orderDetail, BigDecimal quantity, String description, UserPrincipal user, Location location) throws Exception {
		MainternanceFacade mainternanceFacade = new MainternanceFacade(_context);

		ProductUnitProduct pup = mainternanceFacade.getProductUnitProduct(orderDetail.getAccountId(), orderDetail.getLocationId(), orderDetail.getProductId(), orderDetail.getProductUnitId());
		// The old quantity is read before it is overwritten, so the action log can record the
		// change.
		BigDecimal oldQuantity = orderDetail.getQuantity();
		BigDecimal newQuantity = quantity;
		orderDetail.setQuantity(quantity);
		orderDetail.setIssueQuantity(quantity);
		orderDetail.setDescription(description);
		if (pup != null) {
			// The base quantity is expressed in the product's base unit. For example, 3 of a unit
			// that holds 12 gives 36. Without a unit conversion, the base quantity equals the
			// entered quantity.
			orderDetail.setBaseQuantity(quantity.multiply(pup.getQuantity()));
		} else {
			orderDetail.setBaseQuantity(quantity);
		}
		orderDetail.setUpdUser(user.getUserName());
		String sysdate = FormatUtil.dateToStringServerFormat(new Date());
		orderDetail.setUpdDttm(sysdate);
		// The confirm time is set to the same timestamp as the update time.
		orderDetail.setCfrDttm(sysdate);
		// Order totals must be recalculated after the detail changes, or the header amounts go
		// stale. Nothing is persisted here.
		calculateInvoiceAmounts(order);
		insertActionLog(null, orderDetail, Consts.ACTION_LOG_TYPE_UPDATE, Consts.FIELD_TYPE_QUANTITY, user, location, String.valueOf(oldQuantity), String.valueOf(newQuantity));
	}

	public void updateOrderDetailProductReduction(OrderDetail orderDetail, BigDecimal productReduction, boolean isPercent, String description, UserPrincipal user, Location location, OrderDetail oriOrderDetail) {
		try {
			if (productReduction.compareTo(new BigDecimal(0)) >= 0) {

				String oldReduction = "";
				// A non-zero reduction price is logged as an amount; otherwise the percent is
				// logged with a "%" suffix. For example, price 0 and percent 10 logs "10%".
				if (oriOrderDetail.getReductionPrice() != null && oriOrderDetail.getReductionPrice().compareTo(new BigDecimal(0)) != 0) {
					oldReduction = String.valueOf(oriOrderDetail.getReductionPrice());
				} else {
					oldReduction = oriOrderDetail.getReductionPercent() + "%";
				}

				String newReduction = "";
				if (orderDetail.getReductionPrice() != null && orderDetail.getReductionPrice().compareTo(new BigDecimal(0)) != 0) {
					newReduction = String.valueOf(orderDetail.getReductionPrice());
				} else {
					newReduction = orderDetail.getReductionPercent() + "%";
				}

				insertActionLog(null, orderDetail, Consts.ACTION_LOG_TYPE_UPDATE, Consts.FIELD_TYPE_DISCOUNT, user, location, oldReduction, newReduction);
			}
		} catch (Exception e) {
			e.fillInStackTrace();
		}
	}

	public void updateOrderDetailProductPrice(Order order, OrderDetail orderDetail, BigDecimal productPrice, String description, UserPrincipal user, Location location) {
		String sysdate = FormatUtil.dateToStringServerFormat(new Date());
		// The old price is captured before the overwrite for the action log.
		BigDecimal oldProductPrice = orderDetail.getProductPrice();
		BigDecimal newProductPrice = productPrice;
		orderDetail.setProductPrice(productPrice);
		orderDetail.setDescription(description);
		orderDetail.setUpdUser(user.getUserName());
		orderDetail.setUpdDttm(sysdate);
		calculateInvoiceAmounts(order);
		insertActionLog(null, orderDetail, Consts.ACTION_LOG_TYPE_UPDATE, Consts.FIELD_TYPE_PRICE, user, location, String.valueOf(oldProductPrice), String.valueOf(newProductPrice));
	}

	public void updateInvoiceDetailProductPrice(Invoice invoice, InvoiceDetail invoiceDetail, BigDecimal productPrice, UserPrincipal user, Location location) {
		invoiceDetail.setProductPrice(productPrice);
		invoiceDetail.setUpdUser(user.getUserName());
		String sysdate = FormatUtil.dateToStringServerFormat(new Date());
		invoiceDetail.setUpdDttm(sysdate);
		// Unlike the order variant, this path writes no action log and does not persist the
		// invoice.
		calculateInvoiceAmounts(invoice);
	}

	public void updateInvoiceDetailQuantity(Invoice invoice, InvoiceDetail invoiceDetail, BigDecimal quantity, String description, UserPrincipal user, Location location) throws Exception {
		MainternanceFacade mainternanceFacade = new MainternanceFacade(_context);
		ProductUnitProduct pup = mainternanceFacade.getProductUnitProduct(invoiceDetail.getAccountId(), invoiceDetail.getLocationId(), invoiceDetail.getProductId(), invoiceDetail.getProductUnitId());

		invoiceDetail.setQuantity(quantity);
		invoiceDetail.setIssueQuantity(quantity);
		invoiceDetail.setDescription(description);
		if (pup != null) {
			invoiceDetail.setBaseQuantity(quantity.multiply(pup.getQuantity()));
		} else {
			invoiceDetail.setBaseQuantity(quantity);
		}
		invoiceDetail.setUpdUser(user.getUserName());
		String sysdate = FormatUtil.dateToStringServerFormat(new Date());
		invoiceDetail.setUpdDttm(sysdate);
		calculateInvoiceAmounts(invoice);
	}

	public int registerPos(Pos pos) throws Exception {
		return EzRestFactory.getEzRestMiddle().registerPos(pos);
	}

	public Invoice getInvoiceByCode(long accountId, long locationId, String invoiceCode) throws Exception {
		Invoice invoice = EzRestFactory.getEzRestMiddle().getInvoiceByCode(accountId, locationId, invoiceCode);
		return invoice;
	}

	public List<SummaryContract> getReportTurnover(long accountId, long locationId, String fromDate, String toDate) throws Exception {
		List<SummaryContract> lstSummary = EzRestFactory.getEzRestMiddle().getRaportTurnover(accountId, locationId, fromDate, toDate);
		return lstSummary;
	}

	public List<Invoice> searchInvoice(long accountId, long locationId, String invoiceUser, String searchText, String fromDate, String toDate) throws Exception {
		return EzRestFactory.getEzRestMiddle().searchInvoice(accountId, locationId, invoiceUser, searchText, fromDate, toDate);
	}
	
	public List<Invoice> searchInvoiceFollowCustomer(long accountId, long locationId, String invoiceUser, String searchText, String fromDate, String toDate, BigInteger customerId) throws Exception {
		return EzRestFactory.getEzRestMiddle().searchInvoiceFollowCustomer(accountId, locationId, invoiceUser, searchText, fromDate, toDate, customerId);
	}

	public List<Invoice> mobileSearchInvoice(long accountId, long locationId, String invoiceUser, String searchText, String fromDate, String toDate, int page) throws Exception {
		return EzRestFactory.getEzRestMiddle().mobileSearchInvoice(accountId, locationId, invoiceUser, searchText, fromDate, toDate, page);
	}

	public List<Invoice> mobileSearchInvoiceForManager(long accountId, List<String> locationIds, String invoiceUser, String searchText, String fromDate, String toDate, int page) throws Exception {
		return EzRestFactory.getEzRestMiddle().mobileSearchInvoiceForManager(accountId, locationIds, invoiceUser, searchText, fromDate, toDate, page);
	}

	public List<Order> searchOrder(long accountId, long locationId, String user, String searchText, String fromDate, String toDate, String fromEffectiveDate, String toEffectiveDate, String status) throws Exception {
		return EzRestFactory.getEzRestMiddle().searchOrder(accountId, locationId, user, searchText, fromDate, toDate, fromEffectiveDate, toEffectiveDate, status);
	}

	public List<Order> searchOrder(long accountId, long locationId, String user, String searchText, String fromDate, String toDate, String status, long customerId) throws Exception {
		return EzRestFactory.getEzRestMiddle().searchOrder(accountId, locationId, user, searchText, fromDate, toDate, status, customerId);
	}

	public BigDecimal getProductBalance(Long accountId, Long locationId, BigInteger storeId, BigInteger productId) throws Exception {
		ProductDataSource productDataSource = new ProductDataSource(_context);
		productDataSource.open();
		Product product = productDataSource.getProduct(accountId, locationId, productId);
		productDataSource.close();
		// Services have no stock, so report a large balance for them
		if (product != null && product.getProductType().compareTo(Consts.PRODUCT_TYPE_SERVICE) == 0) {
			return new BigDecimal(1000000);
		}
		ProductBalance productBalance = EzRestFactory.getEzRestMiddle().getProductBalance(accountId, locationId, storeId, productId);
		// A missing balance record is reported as zero stock.
		return (productBalance != null) ? productBalance.getProductBalance() : new BigDecimal(0);
	}

	public BigDecimal getProductBalanceQuantity(Long accountId, Long locationId, BigInteger storeId, BigInteger productId) throws Exception {
		ProductBalance productBalance = EzRestFactory.getEzRestMiddle().getProductBalance(accountId, locationId, storeId, productId);
		// This variant skips the service check and always asks the remote balance.
		return (productBalance != null) ? productBalance.getProductBalance() : new BigDecimal(0);
	}

	public void setInvoiceCustomer(Invoice invoice, Customer customer) {
		invoice.setCustomerId(customer.getCustomerId());
		invoice.setCustomerName(customer.getCustomerFullName());
		invoice.setCustomerCode(customer.getCustomerCode());
		// A null mobile or address is stored as an empty string. The other customer fields are
		// copied as they are.
		if (customer.getMobile() != null) {
			invoice.setCustomerPhone(customer.getMobile());
		} else {
			invoice.setCustomerPhone("");
		}
		if (customer.getAddress() != null) {
			invoice.setCustomerAddress(customer.getAddress());
		} else {
			invoice.setCustomerAddress("");
		}
		invoice.setCustomerCategoryId(customer.getCustomerCategoryId());
		invoice.setCustomerCategoryName(customer.getCustomerCategoryName());
	}
}
