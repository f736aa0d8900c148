package ez.and.store.biz;

import android.content.Context;
import ez.and.data.InvoiceDataSource;
import ez.and.data.OrderDataSource;
import ez.and.data.OrderDetailDataSource;
import ez.and.store.model.Consts;
import ez.and.store.model.Customer;
import ez.and.store.model.DepositConsts;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.store.model.Location;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Tables;
import ez.and.store.model.UserPrincipal;
import ez.and.util.SystemUtil;
import ez.and.utils.FormatUtil;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * Facade that builds, stores and settles orders and invoices.
 */
public class MiddleFacade {

	protected Context _context;

	public Order newOrder(long accountId, String accountNo, UserPrincipal userPrincipal, Location location, BigInteger storeId, int posToken) throws Exception {
		MainternanceFacade mainternanceFacade = new MainternanceFacade(_context);
		Order order = new Order();
		// accountNo must parse as a long, or Long.valueOf throws NumberFormatException before
		// anything is built.
		order.setOrderId(SystemUtil.genNextId(Long.valueOf(accountNo)));
		order.setOrderUser(userPrincipal.getUserName());
		order.setAccountId(accountId);
		order.setAccountNo(accountNo);
		order.setDeviceType("2");
		order.setAccessType("4");
		order.setRegUser(userPrincipal.getUserName());

		// location
		order.setLocationId(location.getLocationId());
		order.setLocationName(mainternanceFacade.getLocation(accountId, location.getLocationId()).getLocationName());

		// luu order code
		String orderCode = getNewOrderCode(accountId, location.getLocationId(), userPrincipal.getUserId(), posToken);
		order.setOrderCode(orderCode);

		// store
		order.setStoreId(storeId);
		order.setStoreName(mainternanceFacade.getStore(accountId, location.getLocationId(), storeId).getStoreName());

		// channel type
		order.setChannelType(DepositConsts.CHANNEL_DIRECT);
		order.setOrderType("1");

		order.setReceiveIssue(DepositConsts.TRANSACTION_FLOW_ISSUE);
		// A single timestamp string is shared by the registration, effective and order dates, so
		// all three match exactly.
		String date = FormatUtil.dateToStringServerFormat(new Date());
		order.setRegDttm(date);
		order.setEffectiveDate(date);
		order.setOrderDate(date);
		order.setOrderFullName(userPrincipal.getUserFullName());

		order.setDispStatus("4");

		order.setOrderName("\u0110\u01a1n \u0111\u1eb7t h\u00e0ng");
		order.setPaymentType(DepositConsts.PAYMENT_TYPE_NOT_PAID);
		order.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
		order.setRefTransactionCode("");
		order.setOrderDetails(new ArrayList<OrderDetail>());

		// khach hang mac dinh
		Customer customer = new MainternanceFacade(_context).getDefaultCustomer(accountId, location.getLocationId());
		// The default customer is optional; without one, the customer fields stay unset.
		if (customer != null) {
			this.setOrderCustomer(order, customer);
		}
		return order;
	}

	/**
	 * Same construction as newOrder, but taking user and location as plain values instead of a
	 * UserPrincipal and a Location.
	 */
	public Order newSplitOrder(long accountId, String accountNo, long userId, String username, String userFullname, long locationId, BigInteger storeId, int posToken) throws Exception {
		MainternanceFacade mainternanceFacade = new MainternanceFacade(_context);
		Order order = new Order();
		order.setOrderId(SystemUtil.genNextId(Long.valueOf(accountNo)));
		order.setOrderUser(username);
		order.setAccountId(accountId);
		order.setAccountNo(accountNo);
		order.setDeviceType("2");
		order.setAccessType("4");
		order.setRegUser(username);

		// location
		order.setLocationId(locationId);
		order.setLocationName(mainternanceFacade.getLocation(accountId, locationId).getLocationName());

		// luu order code
		String orderCode = getNewOrderCode(accountId, locationId, userId, posToken);
		order.setOrderCode(orderCode);

		// store
		order.setStoreId(storeId);
		order.setStoreName(mainternanceFacade.getStore(accountId, locationId, storeId).getStoreName());

		// channel type
		order.setChannelType(DepositConsts.CHANNEL_DIRECT);
		order.setOrderType("1");

		order.setReceiveIssue(DepositConsts.TRANSACTION_FLOW_ISSUE);
		String date = FormatUtil.dateToStringServerFormat(new Date());
		order.setRegDttm(date);
		order.setEffectiveDate(date);
		order.setOrderDate(date);
		order.setOrderFullName(userFullname);

		order.setDispStatus("4");

		order.setOrderName("\u0110\u01a1n \u0111\u1eb7t h\u00e0ng");
		order.setPaymentType(DepositConsts.PAYMENT_TYPE_NOT_PAID);
		order.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
		order.setRefTransactionCode("");
		order.setOrderDetails(new ArrayList<OrderDetail>());

		// khach hang mac dinh
		Customer customer = new MainternanceFacade(_context).getDefaultCustomer(accountId, locationId);
		if (customer != null) {
			this.setOrderCustomer(order, customer);
		}
		return order;
	}

	public void setOrderCustomer(Order order, Customer customer) {
		// A non-empty mobile number wins. An empty mobile falls back to phone, even when phone is
		// null. If both are null, the order's phone is left as it was.
		if (customer.getMobile() != null) {
			// mobile khong null
			if (customer.getMobile().compareTo("") != 0) {
				order.setCustomerPhone(customer.getMobile());
			} else {
				// mobile rong
				order.setCustomerPhone(customer.getPhone());
			}
		} else if (customer.getPhone() != null) {
			// mobile null
			order.setCustomerPhone(customer.getPhone());
		}
		
		// A null address is stored as an empty string.
		if(customer.getAddress() != null) {
			order.setCustomerAddress(customer.getAddress());
		}else{
			order.setCustomerAddress("");
		}

		order.setCustomerCode(customer.getCustomerCode());
		order.setCustomerId(customer.getCustomerId());
		order.setCustomerName(customer.getCustomerFullName());
		order.setCustomerCategoryId(customer.getCustomerCategoryId());
		order.setCustomerCategoryName(customer.getCustomerCategoryName());
	}

	public void setOrderTable(Order order, Tables table) {
		order.setTableId(table.getTableId());
		order.setTableName(table.getTableName());
		order.setAreaId(table.getAreaId());
	}
    
    /**
     * Only statuses "10", "12" and "13" are remapped: to "5" when the order is marked printed,
     * otherwise to "4". Any other status is left as it is.
     */
    public void setDispStatusOrderAfferConfirmPay(Order order){
    	if ("10".equals(order.getDispStatus())
				|| "12".equals(order.getDispStatus())
				|| "13".equals(order.getDispStatus())) {
			if (order.isPrintOrder()) {
				order.setDispStatus("5");
			} else {
				order.setDispStatus("4");
			}
		}
    }

	public int saveOrder(Order orderSave) {
		OrderDataSource ds = new OrderDataSource(_context);
		OrderDetailDataSource orderDetailDB = new OrderDetailDataSource(_context);
        // cap nhat trang thai
        this.setDispStatusOrderAfferConfirmPay(orderSave);
		orderSave.setIsDirty(true);
		orderSave.setNumSequence(orderSave.getNumSequence() + 1);
		orderSave.setLocalModification(new Date().getTime());
		orderSave.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));

		Order order = (Order) orderSave.clone();
		// replace the stored order and its details
		Order orderTemp = ds.getOrder(order.getAccountId(), order.getLocationId(), order.getOrderId());
		try {
			ds.openTransaction();
			orderDetailDB.openTransaction();
			if (orderTemp != null) {
				ds.delete(order);
				orderDetailDB.deleteByOrderId(order.getAccountId(), order.getLocationId(), order.getOrderId());
			}
			if (order.getOrderDetails() != null && order.getOrderDetails().size() > 0) {
				for (OrderDetail orderDetail : order.getOrderDetails()) {
					this.copyInfoFromInvoiceToDetail(order, orderDetail, false);
					orderDetailDB.create(orderDetail);
				}
			}
			// Detail rows are written before the order row, all inside the same open transactions.
			// Both data sources are closed whatever happens.
			ds.create(order);
		} finally {
			ds.close();
			orderDetailDB.close();
		}
		// Always returns 0.
		return 0;
	}
	
	/**
	 * Same store-and-replace steps as saveOrder, but without the status remap, so a status of
	 * "10", "12" or "13" is stored unchanged.
	 */
	public void savePrintOrder(Order orderSave) {
		OrderDataSource ds = new OrderDataSource(_context);
		OrderDetailDataSource orderDetailDB = new OrderDetailDataSource(_context);
		orderSave.setIsDirty(true);
		orderSave.setNumSequence(orderSave.getNumSequence() + 1);
		orderSave.setLocalModification(new Date().getTime());
		orderSave.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));

		Order order = (Order) orderSave.clone();
		// replace the stored order and its details
		Order orderTemp = ds.getOrder(order.getAccountId(), order.getLocationId(), order.getOrderId());
		try {
			ds.openTransaction();
			orderDetailDB.openTransaction();
			if (orderTemp != null) {
				ds.delete(order);
				orderDetailDB.deleteByOrderId(order.getAccountId(), order.getLocationId(), order.getOrderId());
			}
			if (order.getOrderDetails() != null && order.getOrderDetails().size() > 0) {
				for (OrderDetail orderDetail : order.getOrderDetails()) {
					this.copyInfoFromInvoiceToDetail(order, orderDetail, false);
					orderDetailDB.create(orderDetail);
				}
			}
			ds.create(order);
		} finally {
			ds.close();
			orderDetailDB.close();
		}
	}

	public Order getActiveOrderByTable(long accountId, long locationId, BigInteger tableId) {
		OrderDataSource ds = new OrderDataSource(_context);
		OrderDetailDataSource orderDetailDB = new OrderDetailDataSource(_context);
		Order order = ds.getByTableBusy(accountId, locationId, tableId);
		if (order != null) {
			List<OrderDetail> odetails = orderDetailDB.getOrderDetails(accountId, locationId, order.getOrderId());
			// A found order always gets a non-null details list, empty if the store has none.
			if (odetails == null) {
				odetails = new ArrayList<OrderDetail>();
			}
			order.setOrderDetails(odetails);
		}
		return order;
	}
	
	public List<Order> getOrdersByTable(long accountId, long locationId, BigInteger tableId) {
		OrderDataSource ds = new OrderDataSource(_context);
		OrderDetailDataSource orderDetailDB = new OrderDetailDataSource(_context);
		List<Order> listOrder = ds.getOrdersByTable(accountId, locationId, tableId);
		// The list returned by the store is passed back as is, including null. Each order in it
		// gets a non-null details list.
		if (listOrder != null && listOrder.size() > 0) {
			for (Order order : listOrder) {
				List<OrderDetail> odetails = orderDetailDB.getOrderDetails(accountId, locationId, order.getOrderId());
				if (odetails == null) {
					odetails = new ArrayList<OrderDetail>();
				}
				order.setOrderDetails(odetails);
			}
		}
		return listOrder;
	}

	public Order getOriginOrdersByTable(long accountId, long locationId, BigInteger tableId) {
		Order order = null;
		OrderDataSource ds = new OrderDataSource(_context);
		OrderDetailDataSource orderDetailDB = new OrderDetailDataSource(_context);
		List<Order> listOrder = ds.getOrdersByTable(accountId, locationId, tableId);
		if (listOrder != null && listOrder.size() > 0) {
			// With several orders on the table, the first whose code equals its original code is
			// returned; if none matches, the result is null. With a single order, it is returned
			// without that check.
			if (listOrder.size() > 1) {
				for (Order o : listOrder) {
					// getOrderCode must be non-null here, or equals throws.
					if (o.getOrderCode().equals(o.getOriginalOrderCode())) {
						List<OrderDetail> odetails = orderDetailDB.getOrderDetails(accountId, locationId, o.getOrderId());
						if (odetails == null) {
							odetails = new ArrayList<OrderDetail>();
						}
						o.setOrderDetails(odetails);
						order = o;
						break;
					}
				}
			} else {
				order = listOrder.get(0);
				List<OrderDetail> odetails = orderDetailDB.getOrderDetails(accountId, locationId, order.getOrderId());
				if (odetails == null) {
					odetails = new ArrayList<OrderDetail>();
				}
				order.setOrderDetails(odetails);
			}
		}
		return order;
	}

	public Invoice getInvoiceFromOrder(Order order, long userId, String username,
			String userFullname, BigInteger storeId, int posToken) throws Exception {

		Invoice invoice = this.newInvoice(order.getAccountId(), order.getAccountNo(), userId, username,
				userFullname, order.getLocationId(), storeId, posToken);

		// check invoice vi day dang tao lan dau, order
		if (invoice == null) {
			// If newInvoice yields null, an empty Invoice is returned and nothing from the order
			// is copied into it.
			invoice = new Invoice();
		} else {
			invoice.setCustomerCategoryId(order.getCustomerCategoryId());
			invoice.setCustomerCode(order.getCustomerCode());
			invoice.setCustomerCategoryName(order.getCustomerCategoryName());
			invoice.setCustomerId(order.getCustomerId());
			invoice.setCustomerName(order.getCustomerName());
			invoice.setCustomerAddress(order.getCustomerAddress());
			invoice.setCustomerPhone(order.getCustomerPhone());
			
			invoice.setRefTransactionCode(order.getOrderCode());
			invoice.setReductionAmount(order.getReductionAmount());
			invoice.setReductionPercent(order.getReductionPercent());
			invoice.setTableId(order.getTableId());
			invoice.setTableName(order.getTableName());
			invoice.setAreaId(order.getAreaId());
			invoice.setAreaName(order.getAreaName());
			invoice.setAmount(order.getAmount());
			invoice.setDescription(order.getDescription());
			invoice.setInvoiceUser(order.getOrderUser());
			invoice.setRegUser(order.getRegUser());
			invoice.setCheckinDate(order.getCheckinDate());
			invoice.setCheckoutDate(order.getCheckoutDate());
			invoice.setAction(order.getAction());
			invoice.setSurchargePercent(order.getSurchargePercent());
			invoice.setSurchargeAmount(order.getSurchargeAmount());

			List<OrderDetail> orderDetails = order.getOrderDetails();
			List<Long> lstGeneratedIds = new ArrayList<Long>();
			for (OrderDetail orderDetail : orderDetails) {
				InvoiceDetail invoiceDetail = new InvoiceDetail();

				// detail id = invoice id + item index
				invoice.setNumberOfItems(invoice.getNumberOfItems() + 1);
                // Detail id = invoice id + running item count. For example, invoice id 1000 with 0
                // items gives details 1001, 1002 and so on. If the invoice already holds items,
                // the numbering continues after them.
                int offset = invoice.getNumberOfItems();
				invoiceDetail.setInvoiceDetailId(invoice.getInvoiceId().add(
						new BigInteger(String.valueOf(offset))));
				invoiceDetail.setInvoiceId(invoice.getInvoiceId());
				invoiceDetail.setProductId(orderDetail.getProductId());
				invoiceDetail.setProductCode(orderDetail.getProductCode());
				invoiceDetail.setProductType(orderDetail.getProductType());
				invoiceDetail.setProductName(orderDetail.getProductName());
				invoiceDetail.setProductCategoryId(orderDetail.getProductCategoryId());
				invoiceDetail.setManufactureId(orderDetail.getManufactureId());
				invoiceDetail.setCategoryName(orderDetail.getCategoryName());
				invoiceDetail.setAmount(orderDetail.getAmount());
				invoiceDetail.setProductUnitId(orderDetail.getProductUnitId());
				// The base unit id is taken from the order detail's product unit id, not from a
				// separate base unit field.
				invoiceDetail.setBaseUnitId(orderDetail.getProductUnitId());
				invoiceDetail.setWholesalePrice(orderDetail.getWholesalePrice());
				invoiceDetail.setProductPrice(orderDetail.getProductPrice());
				invoiceDetail.setPrice(orderDetail.getPrice());
				invoiceDetail.setReductionPrice(orderDetail.getReductionPrice());
				invoiceDetail.setBaseQuantity(orderDetail.getBaseQuantity());
				invoiceDetail.setQuantity(orderDetail.getQuantity());
				invoiceDetail.setManufactureName(orderDetail.getManufactureName());
				invoiceDetail.setBaseUnitName(orderDetail.getBaseUnitName());
				invoiceDetail.setCustomerCode(orderDetail.getCustomerCode());

				if (orderDetail.getUnitName() != null) {
					invoiceDetail.setUnitName(orderDetail.getUnitName());
				} else {
					invoiceDetail.setUnitName("");
				}
				invoiceDetail.setIssueQuantity(orderDetail.getIssueQuantity());
				invoiceDetail.setReductionAmount(orderDetail.getReductionAmount());
				invoiceDetail.setReductionPercent(orderDetail.getReductionPercent());

				invoiceDetail.setAccessType("4");
				invoiceDetail.setInvoiceType(DepositConsts.INVOICE_TYPE_BAN_HANG);
				invoiceDetail.setReceiveIssue(DepositConsts.TRANSACTION_FLOW_ISSUE);
				invoiceDetail.setReductionAmount(orderDetail.getReductionAmount());
				invoiceDetail.setReductionPercent(orderDetail.getReductionPercent());
				invoice.getInvoiceDetails().add(invoiceDetail);
				invoiceDetail.setTaxPercent(orderDetail.getTaxPercent());
			}
			
			lstGeneratedIds.clear();

			this.copyInfoFromInvoiceToDetail(invoice, false);
			// Amounts are calculated only after every detail has been added and
			// copyInfoFromInvoiceToDetail has run. Issue quantity and tax description are set
			// afterwards, so the order's values are the ones kept.
			this.calculateInvoiceAmounts(invoice);
			invoice.setIssueQuantity(order.getIssueQuantity());
			invoice.setTaxDescription(order.getTaxDescription());
		}
		
		return invoice;
	}

	public Invoice payOrderByPrepaidCard(Order order, long userId, String posId, String username,
			String userFullname, BigInteger storeId, int posToken, BigDecimal cashAmount, BigDecimal pointAmount,
			BigDecimal changeAmount) throws Exception {
		// The checkout date is set before the invoice is built, so the invoice copies this
		// timestamp.
		order.setCheckoutDate(FormatUtil.dateToStringServerFormat(new Date()));
		Invoice invoice = this.getInvoiceFromOrder(order, userId, username, userFullname, storeId, posToken);
		this.payInvoiceByPrepaid(invoice, cashAmount, pointAmount, changeAmount, posId, username, userFullname);
		order.setRefTransactionCode(invoice.getInvoiceCode());
		// Status "6" survives saveOrder, because its remap only touches "10", "12" and "13".
		order.setDispStatus("6");
		this.saveOrder(order);
		return invoice;
	}

	public Invoice payOrderByCash(Order order, long userId, String posId, String username, String userFullname,
			BigInteger storeId, int posToken, BigDecimal cashAmount, BigDecimal pointAmount, BigDecimal changeAmount) throws Exception {
		order.setCheckoutDate(FormatUtil.dateToStringServerFormat(new Date()));
		Invoice invoice = this.getInvoiceFromOrder(order, userId, username, userFullname, storeId, posToken);
		this.payInvoiceByCash(invoice, cashAmount, pointAmount, changeAmount, posId, username, userFullname);
		order.setRefTransactionCode(invoice.getInvoiceCode());
		order.setDispStatus("6");
		this.saveOrder(order);
		return invoice;
	}

	public Invoice payOrderByBankCard(Order order, long userId, String posId, String username,
			String userFullname, BigInteger storeId, int posToken, BigDecimal cashAmount, BigDecimal pointAmount,
			BigDecimal changeAmount) throws Exception {
		order.setCheckoutDate(FormatUtil.dateToStringServerFormat(new Date()));
		Invoice invoice = this.getInvoiceFromOrder(order, userId, username, userFullname, storeId, posToken);
		this.payInvoiceByBankCard(invoice, cashAmount, pointAmount, changeAmount, posId, username, userFullname);
		order.setRefTransactionCode(invoice.getInvoiceCode());
		order.setDispStatus("6");
		this.saveOrder(order);
		return invoice;
	}
	
	public Invoice payOrderDebit(Order order, long userId, String posId, String username,
			String userFullname, BigInteger storeId, int posToken) throws Exception {
		order.setCheckoutDate(FormatUtil.dateToStringServerFormat(new Date()));
		Invoice invoice = this.getInvoiceFromOrder(order, userId, username, userFullname, storeId, posToken);
		this.payInvoiceDebit(invoice, posId, username, userFullname);
		order.setRefTransactionCode(invoice.getInvoiceCode());
		order.setDispStatus("6");
		// The check-in date is set after the invoice is built, so the invoice keeps the order's
		// earlier check-in date.
		order.setCheckinDate(FormatUtil.dateToStringServerFormat(new Date()));
		this.saveOrder(order);
		
		return invoice;
	}

	public void depositOrderByCash(Order order, BigDecimal cashAmount, BigDecimal changeAmount) throws Exception {
		// Net cash is cash minus change. For example, 500 cash with 50 change records 450.
		order.setPaymentByCash(cashAmount.subtract(changeAmount));
		order.setChangeAmount(changeAmount);
		order.setCashAmount(cashAmount.subtract(changeAmount));
		// Bank, voucher and prepaid amounts must be non-null, or BigDecimal.add throws a
		// NullPointerException.
		BigDecimal paymentAmount = order.getPaymentByCash()
				.add(order.getPaymentByBank())
				.add(order.getPaymentByVoucher())
				.add(order.getPaymentByPrepaid());
		
		// A total of zero or less is marked part-paid and leaves payAmount unchanged. For example,
		// with a total of 1000, paying 450 gives part-paid with payAmount 450, and paying 1000 or
		// more gives paid.
		if(paymentAmount.compareTo(new BigDecimal(0)) <= 0){
			order.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PART_PAYED);
		} else if(paymentAmount.compareTo(order.getTotalAmount()) < 0){
			order.setPayAmount(paymentAmount);
			order.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PART_PAYED);
		} else {
			order.setPayAmount(paymentAmount);
			order.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PAYED);
		}
		order.setPaymentType(DepositConsts.PAYMENT_TYPE_CASH);
		
		order.setCheckinDate(FormatUtil.dateToStringServerFormat(new Date()));
		this.saveOrder(order);
	}

	public void deleteOrder(Order order, UserPrincipal userPrincipal, Location location) {
		// Deletion only sets status "9" and saves the order, so the row stays in storage. The
		// action log is written after the save.
		order.setDispStatus("9");
		order.setIsDirty(true);
		this.saveOrder(order);
		this.insertActionLog(order, null, 
				Consts.ACTION_LOG_TYPE_DELETE, "", userPrincipal, location, "1", "0");
	}

	public void deleteInvoice(Invoice invoice) throws Exception {
		invoice.setDispStatus("9");
		invoice.setIsDirty(true);
		InvoiceDataSource invoiceDataSource = new InvoiceDataSource(_context);
		invoiceDataSource.open();
		boolean isExits = invoiceDataSource.isInvoiceExistById(invoice.getAccountId(), invoice.getLocationId(),
				invoice.getInvoiceId());
		// The invoice is saved only if it already exists; the in-memory status "9" and dirty flag
		// are set either way.
		if (isExits) {
			saveInvoice(invoice);
		}
		invoiceDataSource.close();
	}
	
	public void updateDispStatusInvoice(Invoice invoice, String dispStatus) throws Exception {
		// The object's status changes even when no stored invoice matches; storage is updated only
		// for an existing one.
		invoice.setDispStatus(dispStatus);
		InvoiceDataSource invoiceDataSource = new InvoiceDataSource(_context);
		invoiceDataSource.open();
		boolean isExist = invoiceDataSource.isInvoiceExistById(invoice.getAccountId(), invoice.getLocationId(),
				invoice.getInvoiceId());
		if (isExist) {
			invoiceDataSource.updateDispStatus(invoice, invoice.getDispStatus());
		}
		invoiceDataSource.close();
	}
}
