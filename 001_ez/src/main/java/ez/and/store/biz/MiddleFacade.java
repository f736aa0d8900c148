package ez.and.store.biz;

import android.content.Context;
import ez.and.data.InvoiceCodeDataSource;
import ez.and.data.InvoiceDataSource;
import ez.and.data.OrderDataSource;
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
import ez.and.store.model.ViewProductBalance;
import ez.and.util.SystemUtil;
import ez.and.utils.FormatUtil;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MiddleFacade {

	private static final int DELETE_ACCEPTED = 1;
	private static final int DELETE_SHOW_DIALOG = 2;
	private static final String locationName = null;

	protected Context _context;
	
	public  Context getContext() {
		return _context;    
	}
	
	public void setContext(Context _context) {
		this._context = _context;
	}

	public MiddleFacade(Context context) {
		this._context = context;
	}

	public Invoice newInvoice(long accountId, String accountNo, long userId, String username, String userFullname,
			long locationId, BigInteger storeId, int posToken) throws Exception {
		MainternanceFacade mainternanceFacade = new MainternanceFacade(this._context);
		Invoice invoice = new Invoice();
		// Long.valueOf throws NumberFormatException unless the account number is a plain decimal
		// long.
		invoice.setInvoiceId(SystemUtil.genNextId(Long.valueOf(accountNo)));
		invoice.setAccountId(accountId);
		invoice.setAccountNo(accountNo);
		invoice.setDeviceType("2");
		invoice.setAccessType("4");
		invoice.setInvoiceUser(username);
		invoice.setRegUser(username);
		invoice.setLocationId(locationId);
		invoice.setLocationName(mainternanceFacade.getLocation(accountId, locationId).getLocationName());
		// Reserves and persists today's next code even if this invoice is never saved.
		invoice.setInvoiceCode(getNewInvoiceCode(accountId, locationId, userId, posToken));
		invoice.setStoreId(storeId);
		invoice.setStoreName(mainternanceFacade.getStore(accountId, locationId, storeId).getStoreName());
		invoice.setChannelType(DepositConsts.CHANNEL_DIRECT);
		invoice.setInvoiceType(DepositConsts.INVOICE_TYPE_BAN_HANG);
		invoice.setReceiveIssue(DepositConsts.TRANSACTION_FLOW_ISSUE);
		invoice.setRefTransactionCode("");
		invoice.setInvoiceName(DepositConsts.INVOICE_NAME);
		invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
		String date = FormatUtil.dateToStringServerFormat(new Date());
		invoice.setInvoiceDate(date);
		invoice.setRegDttm(date);
		invoice.setEffectiveDate(date);
		invoice.setInvoiceFullName(userFullname);
		invoice.setDispStatus("4");
		return invoice;
	}

	public void updateInvoiceCode(long accountId, long locationId, long userId, int posToken, int maxInvoiceCode) {
		String transactionCode = "BL";
		String transactionType = "3";
		// Writes the given maximum as today's counter for the "BL" prefix. The next
		// getNewInvoiceCode call probes from this value.
		String transactionDate = FormatUtil.dateToString(new Date(), "yyMMdd");
		InvoiceCodeDataSource ds = new InvoiceCodeDataSource(this._context);
		ds.open();
		ds.createInvoiceCode(accountId, locationId, transactionType, transactionCode, userId, posToken,
				transactionDate, maxInvoiceCode);
		ds.close();
	}
	
	public void updateOrderCode(long accountId, long locationId, long userId, int posToken, int maxOrderCode) {
		String transactionCode = "DH";
		String transactionType = "3";
		// Same as updateInvoiceCode but for the "DH" order counter.
		String transactionDate = FormatUtil.dateToString(new Date(), "yyMMdd");
		InvoiceCodeDataSource ds = new InvoiceCodeDataSource(this._context);
		ds.open();
		ds.createInvoiceCode(accountId, locationId, transactionType, transactionCode, userId, posToken,
				transactionDate, maxOrderCode);
		ds.close();
	}
	
	public List<ViewProductBalance> getInventory(long accountId, long locationId, long storeId, String searchTerme, int page) throws Exception{		
		return EzRestFactory.getEzRestMiddle().getInventory(accountId, locationId, storeId, searchTerme, page);
	}
	
	public List<ViewProductBalance> getInventoryForManager(long accountId, List<String> locationIds, String searchTerme, int page) throws Exception{		
		return EzRestFactory.getEzRestMiddle().getInventoryForManager(accountId, locationIds, searchTerme, page);
	}
	
	public String getNewInvoiceCode(long accountId, long locationId, long userId, int posToken) throws Exception {
		String transactionCode = "BL"; 
		String transactionType = "3";
		// Computed once so the probed codes, the counter row and the returned code all use the
		// same day, even if the call spans midnight. Each new day starts its own counter.
		String transactionDate = FormatUtil.dateToString(new Date(), "yyMMdd");
		
		InvoiceCodeDataSource invoiceCodeDs = new InvoiceCodeDataSource(this._context);
		InvoiceDataSource invoicdDs = new InvoiceDataSource(this._context);
		invoiceCodeDs.open();
		invoicdDs.open();
		// Get Max Invoice in invoice code table
		int maxInvoice = invoiceCodeDs.getMaxOrder(accountId, locationId, userId, transactionType, transactionCode, transactionDate, posToken);
		// The stored maximum itself is probed first, not maximum plus one, and is reused only if
		// no stored invoice already carries that code. A stored value of zero or below starts the
		// counter at 1.
		int newInvoice = (maxInvoice <= 0) ? 1 : maxInvoice;
		// Check if is exist in sqlite
		boolean isInvoiceExist = true;
		// Steps the counter until the generated code is absent from the invoice table. This way a
		// counter row that lags behind saved invoices cannot yield a duplicate code.
		while (isInvoiceExist) {
			isInvoiceExist = invoicdDs.isInvoiceExist(accountId, locationId, createTransactionCodeValue(transactionCode, transactionDate, posToken, newInvoice));
			if (isInvoiceExist){
				newInvoice++;
			} else {
				isInvoiceExist = false;
			}
		}
		// No positive counter means there is no row yet for this account, location, user, pos
		// token, prefix and day, so one is created. Otherwise the existing row is moved to the
		// chosen number. The value is persisted here, before any invoice using it is saved.
		if (maxInvoice <= 0) {
			invoiceCodeDs.createInvoiceCode(accountId, locationId, transactionType, transactionCode, userId, posToken,
					transactionDate, newInvoice);
		} else {
			invoiceCodeDs.updateInvoiceCode(accountId, locationId, transactionType, transactionCode, userId, posToken,
					transactionDate, newInvoice);
		}
		invoiceCodeDs.close();
		invoicdDs.close();
		return createTransactionCodeValue(transactionCode, transactionDate, posToken, newInvoice);
	}

	/**
	 * Builds a reversing invoice. Quantities and amounts are negated, percents keep their sign,
	 * and refTransactionCode points at the source invoice's code. Any exception is printed and
	 * null is returned.
	 */
	public Invoice CreateInvoiceFromInvoice(Invoice _invoice, long accountId, String accountNo, long userId, String username, String userFullname, long locationId, BigInteger storeId,
			int posToken) {
		Invoice invoice =  null;
		try {
			invoice = this.newInvoice(accountId, accountNo, userId, username, userFullname, locationId, storeId, posToken);						
			if (invoice == null) {
				invoice = new Invoice();
			}else {
				invoice.setQuantity(BigDecimal.ZERO.subtract(_invoice.getQuantity()));
				invoice.setPayAmount(BigDecimal.ZERO.subtract(_invoice.getPayAmount()));
				invoice.setReductionAmount(BigDecimal.ZERO.subtract(_invoice.getReductionAmount()));
				invoice.setReductionPercent(_invoice.getReductionPercent());		
				invoice.setSurchargeAmount(BigDecimal.ZERO.subtract(_invoice.getSurchargeAmount()));
				invoice.setSurchargePercent(_invoice.getSurchargePercent());
				invoice.setLoyaltyPoints(-_invoice.getLoyaltyPoints().longValue());
				invoice.setRefTransactionCode(_invoice.getInvoiceCode());
				invoice.setCustomerId(_invoice.getCustomerId());
				invoice.setCustomerCode(_invoice.getCustomerCode());
				invoice.setCustomerName(_invoice.getCustomerName());
				invoice.setCustomerCategoryId(_invoice.getCustomerCategoryId());
				invoice.setCustomerCategoryName(_invoice.getCustomerCategoryName());			
				invoice.setInvoiceDetails(_invoice.getInvoiceDetails());
				// Runs before the loop below, which then overwrites the detail ids and negates the
				// quantities.
				copyInfoFromInvoiceToDetail(invoice, true);			
				
				if(invoice.getInvoiceDetails() != null && invoice.getInvoiceDetails().size() > 0){
					for (int i = 0; i < invoice.getInvoiceDetails().size(); i++){
						InvoiceDetail invoiceDetail = invoice.getInvoiceDetails().get(i);
						// Detail ids follow the new invoice id: with invoice id N the details get
						// N+1, N+2 and so on, in list order.
						invoiceDetail.setInvoiceDetailId(invoice.getInvoiceId().add(new BigInteger(String.valueOf(i)).add(BigInteger.ONE)));
						invoiceDetail.setInvoiceId(invoice.getInvoiceId());

						invoiceDetail.setQuantity(BigDecimal.ZERO.subtract(invoiceDetail.getQuantity()));
						invoiceDetail.setBaseQuantity(BigDecimal.ZERO.subtract(invoiceDetail.getBaseQuantity()));
						invoiceDetail.setReceiveQuantity(BigDecimal.ZERO.subtract(invoiceDetail.getReceiveQuantity()));
						invoiceDetail.setIssueQuantity(BigDecimal.ZERO.subtract(invoiceDetail.getIssueQuantity()));
					}
				}		
				// Totals are recomputed from the already negated details.
				calculateInvoiceAmounts(invoice);
			}
		} catch (Exception e) {
			e.printStackTrace();
			invoice = null;
		}
		return invoice;
	}	
	
	/**
	 * Builds "<prefix>.<yyMMdd>.<posToken>.<counter>" with the counter zero-padded to five digits.
	 * For example, prefix BL, pos token 7 and counter 42 give "BL.<yyMMdd>.7.00042". From 10000 up
	 * the counter is appended unpadded, so 123456 keeps all six digits.
	 */
	private String createTransactionCodeValue(String transactionCode, String transactionDate, int posToken, int newInvoice) {
		String transactionCodeValue = transactionCode + "." + transactionDate + "." + posToken + ".";
		if(newInvoice < 10){
			transactionCodeValue += "0000" + newInvoice;
		}else if(newInvoice < 100){
			transactionCodeValue += "000" + newInvoice;
		}else if(newInvoice < 1000){
			transactionCodeValue += "00" + newInvoice;
		}else if(newInvoice < 10000){
			transactionCodeValue += "0" + newInvoice;
		}else{
			transactionCodeValue += newInvoice;
		}
		return transactionCodeValue;
	}

	private String getNewOrderCode(long accountId, long locationId, long userId, int posToken) throws Exception {
		String transactionCode = "DH";
		String transactionType = "3";
		String transactionDate = FormatUtil.dateToString(new Date(), "yyMMdd");
		
		InvoiceCodeDataSource ds = new InvoiceCodeDataSource(this._context);
		OrderDataSource orderDs = new OrderDataSource(this._context);
		ds.openTransaction();
		orderDs.openTransaction();
		// get max order in invoice code table
		int maxOrder = ds.getMaxOrder(accountId, locationId, userId, transactionType, transactionCode, transactionDate, posToken);
		int newOrder = (maxOrder <= 0) ? 1 : maxOrder;
		Order order = new Order();
		// Starts with a non-null placeholder only to enter the loop. A found order whose code is
		// empty counts as free, the same as no order at all.
		while (order != null) {
			// Skip codes already used by a stored order
			order = orderDs.getOrderCodeExits(accountId, locationId, createTransactionCodeValue(transactionCode, transactionDate, posToken, newOrder));
			if (order != null && !order.getOrderCode().isEmpty()){
				newOrder++;
			} else {
				order = null;
			}
		}
		if (maxOrder <= 0) {
			ds.createInvoiceCode(accountId, locationId, transactionType, transactionCode, userId, posToken,
					transactionDate, newOrder);
		} else {
			ds.updateInvoiceCode(accountId, locationId, transactionType, transactionCode, userId, posToken,
					transactionDate, newOrder);
		}
		ds.close();
		orderDs.close();
		return createTransactionCodeValue(transactionCode, transactionDate, posToken, newOrder);
	}
	/**
	 * Merges into a matching line or adds a new one, then recomputes totals. Returns 0 when the
	 * resulting base quantity would exceed availableQuantity, and the invoice is left unchanged in
	 * that case. A null availableQuantity skips that check.
	 */
	public BigInteger addProductToInvoice(IInvoice invoice, Product product, ProductUnitProduct productUnit, BigDecimal quantity, BigDecimal availableQuantity,
			BigDecimal taxPercent, BigDecimal reductionPrice, BigDecimal reductionPercent, UserPrincipal userPrincipal, Location location, boolean isWholeSale, BigDecimal productPrice) throws Exception {		
		Boolean existing = false;
		BigInteger newOrderDetailId = BigInteger.ZERO;
		
		if (productUnit == null) {
			MainternanceFacade mainternanceFacade = new MainternanceFacade(_context);			
			productUnit = mainternanceFacade.getProductUnitProduct(product.getAccountId(), product.getLocationId(), product.getProductId(), product.getDefaultProductUnitId());			
		}
		BigDecimal priceProduct = getPriceProduct(product, isWholeSale, productPrice);
		// Check product exists in list or not
		IInvoiceDetail invoiceDetail;
		if (invoice != null && invoice.getDetails() != null && invoice.getDetails().size() > 0) {
			for (Iterator<IInvoiceDetail> iterator = invoice.getDetails().iterator(); iterator.hasNext(); ) {
				invoiceDetail = iterator.next();
				// BigDecimal.equals also compares scale, so a price of 10.0 does not match 10.00
				// and the product goes on a separate line.
				if (product != null && invoiceDetail != null && 
					invoiceDetail.getProductId().equals(product.getProductId()) && 
					/*Only merge with an item that has the same price and discount*/
					priceProduct.equals(invoiceDetail.getProductPrice()) &&
					reductionPercent.equals(invoiceDetail.getReductionPercent()) &&
					reductionPrice.equals(invoiceDetail.getReductionPrice())) {

					if (productUnit != null && invoiceDetail.getProductUnitId().equals(productUnit.getProductUnitId())) {

						// Base quantity is in the product's base unit. Adding 3 of a unit whose
						// quantity is 12 to a line holding 24 gives 60, which is the figure
						// checked against availableQuantity. The check runs before any field is
						// changed, so a rejected add leaves the line as it was.
						BigDecimal newBaseQuantity = invoiceDetail.getBaseQuantity().add(quantity.multiply(productUnit.getQuantity()));
						// Case product difference maxSaleQuantity --> return 0
						if (availableQuantity != null && newBaseQuantity.compareTo(availableQuantity) > 0) {
							newOrderDetailId = BigInteger.ZERO;
							return newOrderDetailId;
						}

						/*insert or update actionlog*/
						BigDecimal oldValue = invoiceDetail.getQuantity();
						BigDecimal newValue = invoiceDetail.getQuantity().add(quantity);

						invoiceDetail.setOriQuantity(invoiceDetail.getQuantity());
						invoiceDetail.setProductCategoryId(product.getDefaultProductCategoryId());
						invoiceDetail.setQuantity(invoiceDetail.getQuantity().add(quantity));
						invoiceDetail.setBaseQuantity(newBaseQuantity);

						invoiceDetail.setIssueQuantity(invoiceDetail.getIssueQuantity().add(quantity));
						invoiceDetail.setUpdUser(userPrincipal.getUserName());
						String dttm = FormatUtil.dateToStringServerFormat(new Date());
						invoiceDetail.setUpdDttm(dttm);
						invoiceDetail.setCfrDttm(dttm);
						existing = true;
						newOrderDetailId = invoiceDetail.getOrderDetailId();
						
						insertActionLog(null, invoiceDetail, Consts.ACTION_LOG_TYPE_UPDATE, Consts.FIELD_TYPE_QUANTITY, userPrincipal, location, String.valueOf(oldValue), String.valueOf(newValue));
						break;
					} else if (productUnit == null && invoiceDetail.getProductUnitId().equals(product.getDefaultProductUnitId())) {
						// Only reached when the default unit could not be resolved. The quantity
						// is then taken as already being in base units.
						invoiceDetail.setProductCategoryId(product.getDefaultProductCategoryId());
						BigDecimal newBaseQuantity = invoiceDetail.getBaseQuantity().add(quantity);
						// Case product difference maxSaleQuantity --> return 0
						if (availableQuantity != null && newBaseQuantity.compareTo(availableQuantity) > 0) {
							newOrderDetailId = BigInteger.ZERO;
							return newOrderDetailId;
						}

						/*insert or update actionlog*/
						BigDecimal oldValue = invoiceDetail.getQuantity();
						BigDecimal newValue = invoiceDetail.getQuantity().add(quantity);

						invoiceDetail.setOriQuantity(invoiceDetail.getQuantity());
						invoiceDetail.setQuantity(invoiceDetail.getQuantity().add(quantity));
						invoiceDetail.setBaseQuantity(newBaseQuantity);
						invoiceDetail.setIssueQuantity(invoiceDetail.getIssueQuantity().add(quantity));
						invoiceDetail.setTaxCategoryId(product.getDefaultTaxCategoryId());
						invoiceDetail.setUpdUser(userPrincipal.getUserName());
						String dttm = FormatUtil.dateToStringServerFormat(new Date());
						invoiceDetail.setUpdDttm(dttm);
						invoiceDetail.setCfrDttm(dttm);
						existing = true;
						newOrderDetailId = invoiceDetail.getOrderDetailId();
						
						insertActionLog(null, invoiceDetail, Consts.ACTION_LOG_TYPE_UPDATE, Consts.FIELD_TYPE_QUANTITY, userPrincipal, location, String.valueOf(oldValue), String.valueOf(newValue));
						break;
					}
				}
			}
		}

		if (!existing) {
			invoiceDetail = new InvoiceDetail();

			// Matches the exact class, so for any other IInvoice type no id is set and the new
			// line is not added to any list.
			if (invoice.getClass().equals(Order.class)) {
				invoiceDetail = new OrderDetail();
				invoiceDetail.setOrderDetailId(SystemUtil.genNextId(Long.valueOf(userPrincipal.getAccountNo())));
				invoiceDetail.setOrderId(invoice.getOrderId());
			} else if (invoice.getClass().equals(Invoice.class)) {				
				invoiceDetail.setInvoiceDetailId(SystemUtil.genNextId(Long.valueOf(userPrincipal.getAccountNo())));
				invoiceDetail.setInvoiceId(invoice.getInvoiceId());
			}
            invoiceDetail.setInvoiceType(DepositConsts.INVOICE_TYPE_BAN_HANG);
            invoiceDetail.setReceiveIssue(DepositConsts.TRANSACTION_FLOW_ISSUE);
            invoiceDetail.setAccessType("4");
			invoiceDetail.setProductId(product.getProductId());				
			invoiceDetail.setProductCode(product.getProductCode());
			invoiceDetail.setProductType(product.getProductType());
			invoiceDetail.setProductName(product.getProductName());
			invoiceDetail.setProductCategoryId(product.getDefaultProductCategoryId());
			invoiceDetail.setManufactureId(product.getManufactureId());
			invoiceDetail.setCategoryName(product.getCategoryName());
			invoiceDetail.setManufactureName(product.getManufactureName());
			if(product.getProductBalanceOption() != null) {
				invoiceDetail.setProductBalanceOption(product.getProductBalanceOption());
			}else{
				invoiceDetail.setProductBalanceOption("");
			}
			
			if(product.getProductMaterialOption() != null) {
				invoiceDetail.setProductMaterialOption(product.getProductMaterialOption());
			}else {
				invoiceDetail.setProductMaterialOption("");
			}
			if (productUnit == null) {
				// Case product difference maxSaleQuantity --> return 0
				if (availableQuantity != null && quantity.compareTo(availableQuantity) > 0) {
					newOrderDetailId = BigInteger.ZERO;
					return newOrderDetailId;
				}
				
				invoiceDetail.setProductUnitId(product.getDefaultProductUnitId());
				invoiceDetail.setBaseUnitId(product.getDefaultProductUnitId());
				invoiceDetail.setUnitName(product.getUnitName()!= null ? product.getUnitName() : "");
				invoiceDetail.setBaseUnitName(product.getUnitName()!= null ? product.getUnitName() : "");
				invoiceDetail.setBaseQuantity(quantity);
				invoiceDetail.setWholesalePrice(product.getWholesalePrice());
				invoiceDetail.setProductPrice(priceProduct);
				invoiceDetail.setPrice(priceProduct);
			} else {
				BigDecimal newBaseQuantity = quantity.multiply(productUnit.getQuantity());
				// Case product difference maxSaleQuantity --> return 0
				if (availableQuantity != null && newBaseQuantity.compareTo(availableQuantity) > 0) {
					newOrderDetailId = BigInteger.ZERO;
					return newOrderDetailId;
				}

				// Lines with a unit are priced from the unit, not from the product.
				BigDecimal priceUnitProduct = getPriceUnitProduct(productUnit, isWholeSale, product.getProductType(), productPrice);

				invoiceDetail.setProductUnitId(productUnit.getProductUnitId());
				invoiceDetail.setBaseUnitId(productUnit.getProductUnitId());
				invoiceDetail.setUnitName(productUnit.getUnitName()!= null ? productUnit.getUnitName() : "");
				invoiceDetail.setBaseUnitName(productUnit.getUnitName()!= null ? productUnit.getUnitName() : "");
				invoiceDetail.setBaseQuantity(quantity.multiply(productUnit.getQuantity()));
				invoiceDetail.setWholesalePrice(productUnit.getWholesalePrice());
				invoiceDetail.setProductPrice(priceUnitProduct);
				invoiceDetail.setPrice(priceUnitProduct);
			}
			/*insert or update actionlog*/
			BigDecimal oldValue = BigDecimal.ZERO;
			BigDecimal newValue = invoiceDetail.getQuantity().add(quantity);

			invoiceDetail.setQuantity(quantity);
			invoiceDetail.setReceiveQuantity(BigDecimal.ZERO);
			invoiceDetail.setIssueQuantity(quantity);
			if (reductionPrice != null){
				invoiceDetail.setReductionPrice(reductionPrice);
			}
			if (reductionPercent != null){
				invoiceDetail.setReductionPercent(reductionPercent);
			}				
			invoiceDetail.setCurrentAveragePrice(BigDecimal.ZERO);
			invoiceDetail.setDispStatus(Consts.DISP_STATUS_ACTIVE);
			copyInfoFromInvoiceToDetail(invoice, invoiceDetail, false);
			invoiceDetail.setTaxPercent(taxPercent);
			invoiceDetail.setTaxCategoryId(product.getDefaultTaxCategoryId());	
			
			if (getTaxCategory(product.getDefaultTaxCategoryId()) != null) {
				invoiceDetail.setTaxCategoryName(getTaxCategory(product.getDefaultTaxCategoryId()).getCategoryName());
			}
			invoiceDetail.setUpdUser(userPrincipal.getUserName());
			
			String dttm = FormatUtil.dateToStringServerFormat(new Date());
			invoiceDetail.setUpdDttm(dttm);
			invoiceDetail.setCfrDttm(dttm);
			invoiceDetail.setRegDttm(dttm);

			// New lines go to the front of the list.
			if (invoice.getClass().equals(Invoice.class)){
				((Invoice)invoice).getInvoiceDetails().add(0, (InvoiceDetail)invoiceDetail);
			} else if (invoice.getClass().equals(Order.class)){
				((Order)invoice).getOrderDetails().add(0, (OrderDetail)invoiceDetail);
			}
			
			newOrderDetailId = invoiceDetail.getOrderDetailId();
			
			insertActionLog(null, invoiceDetail, Consts.ACTION_LOG_TYPE_INSERT, Consts.FIELD_TYPE_QUANTITY, userPrincipal, location, String.valueOf(oldValue), String.valueOf(newValue));
		}		
		calculateInvoiceAmounts(invoice);
		return newOrderDetailId;
	}	
	
}
