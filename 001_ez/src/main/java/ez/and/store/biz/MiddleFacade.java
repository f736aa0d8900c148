/*
 * Builds, prices, settles and stores sales invoices and table orders on the device, and forwards
 * lookups, searches and reports to the remote middle service through EzRestFactory. A sale usually
 * starts with newInvoice or newOrder, which reserve a zero-padded transaction code from the local
 * counter table. addProductToInvoice and the update methods then change details in place, and most
 * detail edits end in calculateInvoiceAmounts, which recomputes every detail and then the header
 * totals. The pay methods grade the payment, add the invoice to the user's open cash session
 * through completePayment, and rewrite the stored invoice. Orders are stored by saveOrder, and a
 * second store of confirmed (print) orders is kept in step by the merge, move and split methods.
 * Quantity, price, discount and deletion edits on orders are written as action logs, which
 * allowUnlockByUpdDttm later reads back.
 */
package ez.and.store.biz;

import android.content.Context;
import android.util.Log;
import ez.and.data.ActionLogDataSource;
import ez.and.data.ConfirmedOrderDataSource;
import ez.and.data.ConfirmedOrderDetailDataSource;
import ez.and.data.CustomerDataSource;
import ez.and.data.FavouriteItemDataSource;
import ez.and.data.InvoiceCodeDataSource;
import ez.and.data.InvoiceDataSource;
import ez.and.data.InvoiceDetailDataSource;
import ez.and.data.ManufactureDataSource;
import ez.and.data.OrderDataSource;
import ez.and.data.OrderDetailDataSource;
import ez.and.data.PosBalanceDataSource;
import ez.and.data.PosBalanceLogDataSource;
import ez.and.data.PrinterDataSource;
import ez.and.data.PrinterProductDataSource;
import ez.and.data.PrintersDataSource;
import ez.and.data.ProductCategoryDataSource;
import ez.and.data.ProductDataSource;
import ez.and.data.ProductUnitProductDataSource;
import ez.and.data.TableStatusDataSource;
import ez.and.data.TaxCategoriesDatasource;
import ez.and.store.model.ActionLog;
import ez.and.store.model.ConfirmedOrder;
import ez.and.store.model.ConfirmedOrderDetail;
import ez.and.store.model.Consts;
import ez.and.store.model.Customer;
import ez.and.store.model.CustomerBalance;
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
import ez.and.store.model.PosBalanceLog;
import ez.and.store.model.Printer;
import ez.and.store.model.Printers;
import ez.and.store.model.Product;
import ez.and.store.model.ProductBalance;
import ez.and.store.model.ProductUnitProduct;
import ez.and.store.model.SummaryContract;
import ez.and.store.model.TableStatus;
import ez.and.store.model.Tables;
import ez.and.store.model.TaxCategory;
import ez.and.store.model.TaxCategoryJson;
import ez.and.store.model.UserPrincipal;
import ez.and.store.model.ViewProductBalance;
import ez.and.util.SystemUtil;
import ez.and.utils.FormatUtil;
import ez.and.utils.StringUtil;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.http.client.ClientProtocolException;

/**
 * Price and amount calculations shared by invoices and orders. Most methods change the passed
 * objects in place.
 *
 * This class holds payment, order and invoice editing on the device, plus pass-through calls to
 * the remote middle service.
 *
 * Facade that builds, stores and settles orders and invoices.
 *
 * Facade over the local data sources for confirmed orders, called print orders here, and printer
 * settings. Most methods open a data source, make one call and close it.
 *
 * Each method builds its own data sources from _context, opens them, and closes them before
 * returning.
 */
public class MiddleFacade {

	private static final int DELETE_ACCEPTED = 1;
	private static final int DELETE_SHOW_DIALOG = 2;
	/**
	 * startSession hands this constant to calculateStartSession, so a session created there gets
	 * null as its location name.
	 */
	private static final String locationName = null;

	/**
	 * This is the context used to open the local data sources. It must be set before any method
	 * that saves or reads locally.
	 *
	 * Every data source in this class is built from this context, so it must be set before any
	 * method runs.
	 *
	 * Must be set before any method that touches storage, since each data source is built from it.
	 */
	protected Context _context;
	
	public  Context getContext() {
		return _context;    
	}
	
	/**
	 * Only data sources built after this call use the new context, since each method creates its
	 * data sources when it runs.
	 */
	public void setContext(Context _context) {
		this._context = _context;
	}

	public MiddleFacade(Context context) {
		this._context = context;
	}

	/**
	 * Returns an unpaid direct sale invoice with a fresh id, current timestamps and a newly
	 * reserved code. It has no details and no amounts yet, so products are added and
	 * calculateInvoiceAmounts is run before payment. The location and store names come from
	 * MainternanceFacade lookups, whose results are dereferenced directly, so both records must
	 * exist.
	 */
	public Invoice newInvoice(long accountId, String accountNo, long userId, String username, String userFullname,
			long locationId, BigInteger storeId, int posToken) throws Exception {
		MainternanceFacade mainternanceFacade = new MainternanceFacade(this._context);
		Invoice invoice = new Invoice();
		// Long.valueOf throws NumberFormatException when accountNo is not a plain integer; the
		// same holds for every genNextId call in this class.
		invoice.setInvoiceId(SystemUtil.genNextId(Long.valueOf(accountNo)));
		invoice.setAccountId(accountId);
		invoice.setAccountNo(accountNo);
		invoice.setDeviceType("2");
		invoice.setAccessType("4");
		invoice.setInvoiceUser(username);
		invoice.setRegUser(username);
		invoice.setLocationId(locationId);
		invoice.setLocationName(mainternanceFacade.getLocation(accountId, locationId).getLocationName());
		// getNewInvoiceCode advances the stored counter as a side effect, so every call of
		// newInvoice uses up a code even when the invoice is later discarded.
		invoice.setInvoiceCode(getNewInvoiceCode(accountId, locationId, userId, posToken));
		invoice.setStoreId(storeId);
		invoice.setStoreName(mainternanceFacade.getStore(accountId, locationId, storeId).getStoreName());
		invoice.setChannelType(DepositConsts.CHANNEL_DIRECT);
		invoice.setInvoiceType(DepositConsts.INVOICE_TYPE_BAN_HANG);
		invoice.setReceiveIssue(DepositConsts.TRANSACTION_FLOW_ISSUE);
		invoice.setRefTransactionCode("");
		invoice.setInvoiceName(DepositConsts.INVOICE_NAME);
		invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
		// One formatted timestamp is reused for the invoice, registration and effective dates, so
		// the three fields hold the same string.
		String date = FormatUtil.dateToStringServerFormat(new Date());
		invoice.setInvoiceDate(date);
		invoice.setRegDttm(date);
		invoice.setEffectiveDate(date);
		invoice.setInvoiceFullName(userFullname);
		invoice.setDispStatus("4");
		return invoice;
	}

	/**
	 * Inserts a counter row for sale invoice codes ("BL", type "3") under today's yyMMdd date and
	 * the given pos token, holding maxInvoiceCode. getNewInvoiceCode later reads this row as its
	 * starting point. It always inserts through createInvoiceCode and does not look for a row
	 * already present.
	 */
	public void updateInvoiceCode(long accountId, long locationId, long userId, int posToken, int maxInvoiceCode) {
		String transactionCode = "BL";
		String transactionType = "3";
		String transactionDate = FormatUtil.dateToString(new Date(), "yyMMdd");
		InvoiceCodeDataSource ds = new InvoiceCodeDataSource(this._context);
		ds.open();
		ds.createInvoiceCode(accountId, locationId, transactionType, transactionCode, userId, posToken,
				transactionDate, maxInvoiceCode);
		ds.close();
	}
	
	/**
	 * Same as updateInvoiceCode but for the order counter ("DH"), which getNewOrderCode reads; the
	 * row is likewise inserted without looking for an existing one.
	 */
	public void updateOrderCode(long accountId, long locationId, long userId, int posToken, int maxOrderCode) {
		String transactionCode = "DH";
		String transactionType = "3";
		String transactionDate = FormatUtil.dateToString(new Date(), "yyMMdd");
		InvoiceCodeDataSource ds = new InvoiceCodeDataSource(this._context);
		ds.open();
		ds.createInvoiceCode(accountId, locationId, transactionType, transactionCode, userId, posToken,
				transactionDate, maxOrderCode);
		ds.close();
	}
	
	/**
	 * Remote pass-through; any failure of the service call reaches the caller as an exception.
	 */
	public List<ViewProductBalance> getInventory(long accountId, long locationId, long storeId, String searchTerme, int page) throws Exception{		
		return EzRestFactory.getEzRestMiddle().getInventory(accountId, locationId, storeId, searchTerme, page);
	}
	
	/**
	 * Manager variant of getInventory that queries several locations, given as id strings, in one
	 * remote call.
	 */
	public List<ViewProductBalance> getInventoryForManager(long accountId, List<String> locationIds, String searchTerme, int page) throws Exception{		
		return EzRestFactory.getEzRestMiddle().getInventoryForManager(accountId, locationIds, searchTerme, page);
	}
	
	/**
	 * Reserves the next sale invoice code for this account, location, user, pos token and day.
	 * Unlike getNewOrderCode, it starts from the stored maximum itself rather than maximum plus
	 * one and relies on the existence loop to step past codes already stored. For example, with a
	 * stored counter of 7 and an invoice BL.<date>.<token>.00007 already saved, the loop moves to
	 * 8, writes 8 back and returns ...00008.
	 */
	public String getNewInvoiceCode(long accountId, long locationId, long userId, int posToken) throws Exception {
		String transactionCode = "BL"; 
		String transactionType = "3";
		String transactionDate = FormatUtil.dateToString(new Date(), "yyMMdd");
		
		InvoiceCodeDataSource invoiceCodeDs = new InvoiceCodeDataSource(this._context);
		InvoiceDataSource invoicdDs = new InvoiceDataSource(this._context);
		invoiceCodeDs.open();
		invoicdDs.open();
		// Get Max Invoice in invoice code table
		int maxInvoice = invoiceCodeDs.getMaxOrder(accountId, locationId, userId, transactionType, transactionCode, transactionDate, posToken);
		// A missing or non-positive counter means no code was issued today for this key, so
		// numbering starts at 1.
		int newInvoice = (maxInvoice <= 0) ? 1 : maxInvoice;
		// Check if is exist in sqlite
		boolean isInvoiceExist = true;
		// Each pass queries the local invoice table once with the formatted code. The loop ends at
		// the first number whose code is not stored, so a run of used codes costs one query per
		// number.
		while (isInvoiceExist) {
			isInvoiceExist = invoicdDs.isInvoiceExist(accountId, locationId, createTransactionCodeValue(transactionCode, transactionDate, posToken, newInvoice));
			if (isInvoiceExist){
				newInvoice++;
			} else {
				isInvoiceExist = false;
			}
		}
		// The counter row for today is inserted the first time and updated afterwards, so the next
		// call finds the chosen number through getMaxOrder.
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
	 * Builds a return invoice that reverses _invoice. The new header has its own id and code, the
	 * source's customer, and the source invoice code as refTransactionCode. Every amount, quantity
	 * and loyalty point is negated, while the reduction and surcharge percents keep their sign.
	 * Any exception, including one from newInvoice, is printed and makes the result null, so
	 * callers must check for null.
	 */
	public Invoice CreateInvoiceFromInvoice(Invoice _invoice, long accountId, String accountNo, long userId, String username, String userFullname, long locationId, BigInteger storeId,
			int posToken) {
		Invoice invoice =  null;
		try {
			invoice = this.newInvoice(accountId, accountNo, userId, username, userFullname, locationId, storeId, posToken);						
			if (invoice == null) {
				invoice = new Invoice();
			}else {
				// The header quantity set here is recomputed by calculateInvoiceAmounts at the end
				// from the negated detail quantities.
				invoice.setQuantity(BigDecimal.ZERO.subtract(_invoice.getQuantity()));
				invoice.setPayAmount(BigDecimal.ZERO.subtract(_invoice.getPayAmount()));
				invoice.setReductionAmount(BigDecimal.ZERO.subtract(_invoice.getReductionAmount()));
				invoice.setReductionPercent(_invoice.getReductionPercent());		
				invoice.setSurchargeAmount(BigDecimal.ZERO.subtract(_invoice.getSurchargeAmount()));
				invoice.setSurchargePercent(_invoice.getSurchargePercent());
				// getLoyaltyPoints must be non-null on the source. Its long value is negated, e.g.
				// 120 points become -120.
				invoice.setLoyaltyPoints(-_invoice.getLoyaltyPoints().longValue());
				invoice.setRefTransactionCode(_invoice.getInvoiceCode());
				invoice.setCustomerId(_invoice.getCustomerId());
				invoice.setCustomerCode(_invoice.getCustomerCode());
				invoice.setCustomerName(_invoice.getCustomerName());
				invoice.setCustomerCategoryId(_invoice.getCustomerCategoryId());
				invoice.setCustomerCategoryName(_invoice.getCustomerCategoryName());			
				// The details are taken from the source invoice. copyInfoFromInvoiceToDetail with
				// force true then overwrites their header fields (code, date, store, users) with
				// the new invoice's.
				invoice.setInvoiceDetails(_invoice.getInvoiceDetails());
				copyInfoFromInvoiceToDetail(invoice, true);			
				
				if(invoice.getInvoiceDetails() != null && invoice.getInvoiceDetails().size() > 0){
					for (int i = 0; i < invoice.getInvoiceDetails().size(); i++){
						InvoiceDetail invoiceDetail = invoice.getInvoiceDetails().get(i);
						// Detail ids are the new invoice id plus the position plus one. For
						// example, invoice id N gives N+1, N+2 and N+3 for three lines, so the ids
						// differ within the invoice without calling genNextId.
						invoiceDetail.setInvoiceDetailId(invoice.getInvoiceId().add(new BigInteger(String.valueOf(i)).add(BigInteger.ONE)));
						invoiceDetail.setInvoiceId(invoice.getInvoiceId());

						// All four quantity fields are negated. For example, quantity 2 becomes
						// -2, and calculateInvoiceAmounts then turns a price of 50 into an amount
						// of -100.
						invoiceDetail.setQuantity(BigDecimal.ZERO.subtract(invoiceDetail.getQuantity()));
						invoiceDetail.setBaseQuantity(BigDecimal.ZERO.subtract(invoiceDetail.getBaseQuantity()));
						invoiceDetail.setReceiveQuantity(BigDecimal.ZERO.subtract(invoiceDetail.getReceiveQuantity()));
						invoiceDetail.setIssueQuantity(BigDecimal.ZERO.subtract(invoiceDetail.getIssueQuantity()));
					}
				}		
				// Recomputing from the negated lines gives negative totals. When reductionPercent
				// is positive, the reduction applied is that percent of the new negative total,
				// and the negated reductionAmount set above does not enter the sums.
				calculateInvoiceAmounts(invoice);
			}
		} catch (Exception e) {
			e.printStackTrace();
			invoice = null;
		}
		return invoice;
	}	
	
	/**
	 * Joins code, date, pos token and a number zero-padded to five digits with dots. For example,
	 * ("DH", date, 3, 42) gives "DH.<date>.3.00042", while 123456 is appended unpadded as
	 * "DH.<date>.3.123456". Up to 99999 the fixed width keeps string order equal to numeric order,
	 * which is how getListSplitOrder sorts codes.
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

	/**
	 * Reserves the next order code. It starts at the stored maximum plus one, skips numbers whose
	 * code already belongs to a stored order, and writes the chosen number back as the new
	 * maximum. For example, a counter of 12 with DH.<date>.<token>.00013 already stored yields
	 * ...00014.
	 */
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
		int newOrder = (maxOrder <= 0) ? 1 : maxOrder + 1;
		Order order = new Order();
		// order starts non-null only so the loop body runs at least once; each pass looks up one
		// candidate code.
		while (order != null) {
			// Skip codes already used by a stored order
			order = orderDs.getOrderCodeExits(accountId, locationId, createTransactionCodeValue(transactionCode, transactionDate, posToken, newOrder));
			// A stored order counts as a clash only when its order code is non-empty; otherwise
			// the candidate number is taken.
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
	 * Adds quantity of a product to an invoice or order, either merging into a matching detail or
	 * inserting a new one at the top of the list, then recalculates all totals. It returns the
	 * affected detail's order-detail id. It returns BigInteger.ZERO, leaving the invoice
	 * unchanged, when the resulting base quantity would exceed availableQuantity; null means no
	 * limit. productPrice, when given, overrides the catalogue price. reductionPrice and
	 * reductionPercent must be non-null whenever the invoice already holds a detail for this
	 * product, because they are compared with equals.
	 */
	public BigInteger addProductToInvoice(IInvoice invoice, Product product, ProductUnitProduct productUnit, BigDecimal quantity, BigDecimal availableQuantity,
			BigDecimal taxPercent, BigDecimal reductionPrice, BigDecimal reductionPercent, UserPrincipal userPrincipal, Location location, boolean isWholeSale, BigDecimal productPrice) throws Exception {		
		Boolean existing = false;
		BigInteger newOrderDetailId = BigInteger.ZERO;
		
		// With no unit given, the product's default unit is looked up. If that also yields null,
		// the branches below use the product's own unit fields and treat quantity as base
		// quantity.
		if (productUnit == null) {
			MainternanceFacade mainternanceFacade = new MainternanceFacade(_context);			
			productUnit = mainternanceFacade.getProductUnitProduct(product.getAccountId(), product.getLocationId(), product.getProductId(), product.getDefaultProductUnitId());			
		}
		// This product-level price is the merge key below and the price of a new line added
		// without a unit. Existing lines are compared against it, not against the unit price a
		// unit line was given.
		BigDecimal priceProduct = getPriceProduct(product, isWholeSale, productPrice);
		// Check product exists in list or not
		IInvoiceDetail invoiceDetail;
		if (invoice != null && invoice.getDetails() != null && invoice.getDetails().size() > 0) {
			for (Iterator<IInvoiceDetail> iterator = invoice.getDetails().iterator(); iterator.hasNext(); ) {
				invoiceDetail = iterator.next();
				// BigDecimal.equals also compares scale, so a stored price of 5.0 does not match
				// 5.00. A merge needs product, price, both reductions and, below, the unit to
				// match.
				if (product != null && invoiceDetail != null && 
					invoiceDetail.getProductId().equals(product.getProductId()) && 
					/*Only merge with an item that has the same price and discount*/
					priceProduct.equals(invoiceDetail.getProductPrice()) &&
					reductionPercent.equals(invoiceDetail.getReductionPercent()) &&
					reductionPrice.equals(invoiceDetail.getReductionPrice())) {

					if (productUnit != null && invoiceDetail.getProductUnitId().equals(productUnit.getProductUnitId())) {

						// Base quantity is the stock quantity: the old base plus quantity times
						// the unit's conversion. For example, an existing base of 12 plus 2 boxes
						// of 6 gives 24; with availableQuantity 20 the method returns 0 before
						// touching the line.
						BigDecimal newBaseQuantity = invoiceDetail.getBaseQuantity().add(quantity.multiply(productUnit.getQuantity()));
						// Case product difference maxSaleQuantity --> return 0
						if (availableQuantity != null && newBaseQuantity.compareTo(availableQuantity) > 0) {
							newOrderDetailId = BigInteger.ZERO;
							return newOrderDetailId;
						}

						/*insert or update actionlog*/
						BigDecimal oldValue = invoiceDetail.getQuantity();
						BigDecimal newValue = invoiceDetail.getQuantity().add(quantity);

						// oriQuantity keeps the quantity before this addition, e.g. 2 when 3 more
						// are added to make 5.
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
						// moveOrderDetail hands this id to movePrintDetail, which relinks
						// confirmed lines to the merged line.
						newOrderDetailId = invoiceDetail.getOrderDetailId();
						
						// insertActionLog writes nothing when userPrincipal or location is null or
						// the quantity did not change. It attaches order-detail fields only for
						// OrderDetail lines.
						insertActionLog(null, invoiceDetail, Consts.ACTION_LOG_TYPE_UPDATE, Consts.FIELD_TYPE_QUANTITY, userPrincipal, location, String.valueOf(oldValue), String.valueOf(newValue));
						break;
					} else if (productUnit == null && invoiceDetail.getProductUnitId().equals(product.getDefaultProductUnitId())) {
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

		// No line matched, so a new detail is built. Ids are assigned only for the exact Order and
		// Invoice classes (getClass().equals), and only those two types get the new line inserted
		// further down.
		if (!existing) {
			invoiceDetail = new InvoiceDetail();

			if (invoice.getClass().equals(Order.class)) {
				invoiceDetail = new OrderDetail();
				// Order lines get a generated order-detail id; invoice lines below get one as
				// their invoice-detail id.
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
			// Null balance and material options are stored on the detail as empty strings.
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
			// With no unit, the base quantity equals quantity, so quantity is checked against
			// availableQuantity directly; e.g. 5 requested against 4 available returns 0.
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
				// The stock check uses quantity times the unit's conversion, e.g. 3 packs of 10
				// are checked as 30.
				BigDecimal newBaseQuantity = quantity.multiply(productUnit.getQuantity());
				// Case product difference maxSaleQuantity --> return 0
				if (availableQuantity != null && newBaseQuantity.compareTo(availableQuantity) > 0) {
					newOrderDetailId = BigInteger.ZERO;
					return newOrderDetailId;
				}

				// Unit lines are priced from the unit itself through getPriceUnitProduct, so a
				// pack carries its own retail and big-sale price; productPrice, when given, still
				// wins.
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
			// The old value is logged as 0 because the line is new.
			BigDecimal newValue = invoiceDetail.getQuantity().add(quantity);

			invoiceDetail.setQuantity(quantity);
			invoiceDetail.setReceiveQuantity(BigDecimal.ZERO);
			invoiceDetail.setIssueQuantity(quantity);
			// Reductions are set only when supplied; otherwise the detail keeps its initial
			// values.
			if (reductionPrice != null){
				invoiceDetail.setReductionPrice(reductionPrice);
			}
			if (reductionPercent != null){
				invoiceDetail.setReductionPercent(reductionPercent);
			}				
			invoiceDetail.setCurrentAveragePrice(BigDecimal.ZERO);
			invoiceDetail.setDispStatus(Consts.DISP_STATUS_ACTIVE);
			// With force false, header fields are copied only if the detail's accountId is still
			// null; customer, status and table are always copied.
			copyInfoFromInvoiceToDetail(invoice, invoiceDetail, false);
			invoiceDetail.setTaxPercent(taxPercent);
			invoiceDetail.setTaxCategoryId(product.getDefaultTaxCategoryId());	
			
			// The tax category is looked up by the product's default tax category id, and its name
			// is set only when a category is found.
			if (getTaxCategory(product.getDefaultTaxCategoryId()) != null) {
				invoiceDetail.setTaxCategoryName(getTaxCategory(product.getDefaultTaxCategoryId()).getCategoryName());
			}
			invoiceDetail.setUpdUser(userPrincipal.getUserName());
			
			String dttm = FormatUtil.dateToStringServerFormat(new Date());
			invoiceDetail.setUpdDttm(dttm);
			invoiceDetail.setCfrDttm(dttm);
			invoiceDetail.setRegDttm(dttm);

			// New lines go to index 0, so the newest product appears first in the list.
			if (invoice.getClass().equals(Invoice.class)){
				((Invoice)invoice).getInvoiceDetails().add(0, (InvoiceDetail)invoiceDetail);
			} else if (invoice.getClass().equals(Order.class)){
				((Order)invoice).getOrderDetails().add(0, (OrderDetail)invoiceDetail);
			}
			
			// For an invoice line, this returns whatever order-detail id the InvoiceDetail holds,
			// since only setInvoiceDetailId was called on it.
			newOrderDetailId = invoiceDetail.getOrderDetailId();
			
			insertActionLog(null, invoiceDetail, Consts.ACTION_LOG_TYPE_INSERT, Consts.FIELD_TYPE_QUANTITY, userPrincipal, location, String.valueOf(oldValue), String.valueOf(newValue));
		}		
		// Totals are recomputed on both the merge path and the insert path; the early returns of 0
		// skip this because nothing was added.
		calculateInvoiceAmounts(invoice);
		return newOrderDetailId;
	}	

	/**
	 * Reprices every detail from its product-unit record using the big-sale or normal unit price,
	 * then recalculates totals. Details with no "productId-unitId" entry in the returned map keep
	 * their price. Any price typed onto a line is replaced, since productPrice is passed as null.
	 */
	public void reloadInvoiceDetailsWithWholeSalePrice(Invoice invoice, boolean isWholeSale) {
		if (invoice != null && invoice.getInvoiceDetails() != null && invoice.getInvoiceDetails().size() > 0) {
			StringBuilder productIds = new StringBuilder();
			for (InvoiceDetail detail : invoice.getInvoiceDetails()) {
				productIds.append(detail.getProductId()).append(",");
			}
			// The loop adds a comma after every id, so the last character is cut off; e.g. "5,9,"
			// becomes "5,9".
			if (!productIds.toString().equals("")) {
				productIds = new StringBuilder(productIds.substring(0, productIds.length()-1));
			}
			ProductUnitProductDataSource productDs = new ProductUnitProductDataSource(_context);
			HashMap<String, ProductUnitProduct> unitProducts = productDs.getProductUnitProductsByIds(invoice.getAccountId(), invoice.getLocationId(), productIds.toString());
			for (InvoiceDetail detail : invoice.getInvoiceDetails()) {
				String key = detail.getProductId().toString() + "-" + detail.getProductUnitId().toString();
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
	 * An explicit productPrice always wins. Otherwise product type "1" picks the big-sale price
	 * when isWholeSale is true and the normal price when it is false, while any other type always
	 * uses the normal price. For example, type "1" with wholesale gives getPriceBigSale, and type
	 * "2" with wholesale still gives getPrice.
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
	 * Same rule as getPriceProduct, but it reads the prices of one product unit, with the product
	 * type passed in.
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
			// A positive per-unit reduction price takes precedence over a percent: price =
			// productPrice − reductionPrice, e.g. 100 − 15 = 85.
			invoiceDetail.setPrice(invoiceDetail.getProductPrice().subtract(invoiceDetail.getReductionPrice()));
		} else if (invoiceDetail.getReductionPercent().compareTo(BigDecimal.ZERO) >=0) {
            // Otherwise a percent of zero or more applies: 100 at 10% gives 100 − 100 × 0.1 = 90,
            // and 0% leaves price equal to productPrice. A negative percent leaves price as it
            // was. Dividing by 100 always terminates, so BigDecimal.divide without a MathContext
            // does not throw here.
            invoiceDetail.setPrice(invoiceDetail.getProductPrice().subtract(invoiceDetail.getProductPrice().multiply(invoiceDetail.getReductionPercent().divide(new BigDecimal(100)))));
		}
		//dAmount: amount of invoice detail before tax and invoice reduction
		invoiceDetail.setAmount(FormatUtil.roundAmountValue(invoiceDetail.getPrice().multiply(invoiceDetail.getQuantity())));
		
		// dAmount is the rounded line amount price × quantity, e.g. 90 × 3 = 270, before any
		// invoice-level reduction, surcharge or tax.
		BigDecimal dAmount = invoiceDetail.getAmount();
		// Missing tax and invoice percents count as zero.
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
		// The invoice-level percent reduction is applied first: 270 at 10% gives 270 × 90/100 =
		// 243.
		BigDecimal preSurcharge = dAmount.multiply(new BigDecimal(100).subtract(dInvoiceReductionPercent).divide(new BigDecimal(100)));
		// The invoice surcharge percent is applied on top: 243 at 5% gives 243 × 105/100 = 255.15,
		// which is the base the line tax is computed on.
		BigDecimal preReduction = preSurcharge.multiply(new BigDecimal(100).add(dInvoiceSurchargePercent).divide(new BigDecimal(100)));
		//tax amount of invoice detail
		BigDecimal taxAmount = dTaxPercent.divide(new BigDecimal(100)).multiply(preReduction);
		
		// With 10% tax the example gives 25.515 before FormatUtil.roundAmountValue; the invoice
		// totals sum these rounded line taxes.
		invoiceDetail.setTaxAmount(FormatUtil.roundAmountValue(taxAmount));

		// includeTaxAmount adds the tax to the line amount before invoice reduction and surcharge,
		// e.g. 270 plus the rounded tax.
		invoiceDetail.setIncludeTaxAmount(invoiceDetail.getAmount().add(invoiceDetail.getTaxAmount()));
		// productAmount prices the line at productPrice before its own reduction, e.g. 100 × 3 =
		// 300.
		invoiceDetail.setProductAmount(FormatUtil.roundAmountValue(invoiceDetail.getProductPrice().multiply(invoiceDetail.getQuantity())));
		// wholesaleAmount is the line at wholesale price and is not rounded; the profit below
		// subtracts it.
		invoiceDetail.setWholesaleAmount(invoiceDetail.getWholesalePrice().multiply(invoiceDetail.getQuantity()));

		// The line's own reduction is the undiscounted amount minus the discounted amount, e.g.
		// 300 − 270 = 30, rounded with the reduction rule.
		BigDecimal reduction = invoiceDetail.getProductAmount().subtract(invoiceDetail.getAmount());
		invoiceDetail.setReductionAmount(FormatUtil.roundReductionAmountValue(reduction));
		invoiceDetail.setIssueAmount(BigDecimal.ZERO);
		// receiveAmount uses the unrounded price × quantity, while amount above is rounded.
		invoiceDetail.setReceiveAmount(invoiceDetail.getPrice().multiply(invoiceDetail.getQuantity()));
		// Line profit is amount minus wholesaleAmount, e.g. 270 − 3 × 60 = 90.
		invoiceDetail.setProfitAmount(invoiceDetail.getAmount().subtract(invoiceDetail.getWholesaleAmount()));
	}

	/**
	 * Recalculates and saves the order after the caller has changed its reduction, then logs the
	 * change; oriOrder must be a copy taken before the edit. Each side is logged as the fixed
	 * amount when non-zero, otherwise as the percent with "%", e.g. from "10%" to "5000".
	 */
	public void updateOrderReduction(Order order, String newValue, UserPrincipal userPrincipal, Location location, Order oriOrder) {
		calculateInvoiceAmounts(order);
		saveOrder(order);

		String sOldValue;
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
		// Logs a surcharge change without recalculating or saving. Each side is shown as
		// "percent%" when the percent is positive, otherwise as the amount from
		// calculateSurchargeAmount, which for a fixed surcharge is surchargeAmount or 0.
		String sOldValue;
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
		// Every summed header field is reset before the detail loop, so repeated calls do not
		// accumulate. The invoice reduction and surcharge percents are pushed into each detail,
		// the detail is recomputed and added to the sums, and only then are the invoice-level
		// reduction and surcharge applied. For example, lines of 270 and 130 give a total of 400;
		// a 10% reduction gives a pre-tax amount of 360, a 5% surcharge adds 18, and with line
		// taxes of 36 the amount is 414.
		invoice.setWholesaleAmount(BigDecimal.ZERO);
		invoice.setProductReductionAmount(BigDecimal.ZERO);
		invoice.setTotalAmount(BigDecimal.ZERO); 
		// A null fixed reduction becomes 0, so the fallback below has a value.
		if (invoice.getReductionAmount() == null) {
			invoice.setReductionAmount(BigDecimal.ZERO);
		}
		
		//tongs tien hoa don truoc khi giam
		BigDecimal _totalInvoice = BigDecimal.ZERO;
		
		BigDecimal _taxAmount = BigDecimal.ZERO;
		for (IInvoiceDetail invoiceDetail : invoice.getDetails()) {
			// The percent is copied even when null; calculateInvoiceDetailAmounts treats null as
			// 0.
			invoiceDetail.setInvoiceReductionPercent(invoice.getReductionPercent());
			// Only a positive percent reaches the lines, so a fixed surcharge amount never enters
			// line tax; it is added once at the header.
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
		// Runs after the loop because it groups the fresh line tax amounts by tax category into
		// taxDescription.
		updateTaxCategory(invoice);
		BigDecimal dReductionAmount = BigDecimal.ZERO;
		// reductionPercent must be non-null here. A positive percent is taken of the sum of line
		// amounts, e.g. 10% of 400 = 40; otherwise the fixed reductionAmount is used.
		if (invoice.getReductionPercent().compareTo(BigDecimal.ZERO) > 0) {
			dReductionAmount = _totalInvoice.multiply((invoice.getReductionPercent().divide(new BigDecimal(100))));
		} else {
			dReductionAmount = invoice.getReductionAmount();
		}
		// Rounding happens after the choice, so percent and fixed reductions go through the same
		// rule.
		dReductionAmount = FormatUtil.roundReductionAmountValue(dReductionAmount);
		invoice.setTotalAmount(_totalInvoice);
		// preTaxAmount must be set before calculateSurchargeAmount, which takes a percent
		// surcharge from it.
		invoice.setPreTaxAmount(_totalInvoice.subtract(dReductionAmount));
		
		//amount of surcharge
		BigDecimal surchargeAmount = calculateSurchargeAmount(invoice);

		//total amount: after invoice reduction, plus tax and surcharge
		invoice.setAmount(invoice.getPreTaxAmount().add(invoice.getTaxAmount()).add(surchargeAmount));
		invoice.setProductReductionAmount(invoice.getProductReductionAmount());
		// Profit is taken before tax and surcharge, e.g. 360 minus the summed wholesale amounts.
		invoice.setProfitAmount(invoice.getPreTaxAmount().subtract(invoice.getWholesaleAmount()));

		// write pos log
		writePosLog(Thread.currentThread().getStackTrace(), invoice);
	}

	/**
	 * Returns the surcharge in money. A positive percent is applied to preTaxAmount (360 at 5%
	 * gives 18); otherwise the stored surchargeAmount is used, and null becomes 0. preTaxAmount
	 * comes from the last calculateInvoiceAmounts, so a percent result is current only after a
	 * recalculation.
	 */
	public BigDecimal calculateSurchargeAmount(IInvoice invoice) {
		BigDecimal surchargeAmount;
		if (invoice.getSurchargePercent() != null && invoice.getSurchargePercent().compareTo(BigDecimal.ZERO) > 0) {
            surchargeAmount = invoice.getPreTaxAmount().multiply(invoice.getSurchargePercent().divide(new BigDecimal(100)));
		} else {
            surchargeAmount = invoice.getSurchargeAmount();
		}
		if (surchargeAmount == null) {
            surchargeAmount = BigDecimal.ZERO;
		}
		return surchargeAmount;
	}

	/**
	 * Re-derives loan, receive and per-channel amounts after a paid or part-paid invoice was
	 * edited and its amount changed. For example, a part-paid invoice with amount 500 and pay 300
	 * keeps a loan of 200; if editing drops the amount to 250, it becomes paid with pay 250 and
	 * loan 0.
	 */
	public void calculateEditedInvoice(Invoice invoice) {
		String status = invoice.getPaymentStatus();
		if (DepositConsts.PAYMENT_STATUS_PAYED.equals(status)) {
			invoice.setLoanAmount(BigDecimal.ZERO);
			invoice.setPayAmount(invoice.getAmount());
		} else if (DepositConsts.PAYMENT_STATUS_PART_PAYED.equals(status)) {
			// Promotion to paid also needs payAmount and amount to share a sign (their product is
			// not negative), so amount −100 with pay 50 stays part-paid with a loan of −150.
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
		// receiveAmount mirrors payAmount after the status step.
		invoice.setReceiveAmount(invoice.getPayAmount());
		
		String paymentType = invoice.getPaymentType();
		// The remainder of payAmount is booked to the channel of the payment type. For cash, pay
		// 250 with 50 in points leaves 200 cash; for bank or prepaid, the cash and point parts are
		// subtracted first. Other payment types leave the channel fields unchanged.
		if (DepositConsts.PAYMENT_TYPE_CASH.equals(paymentType)) {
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
		// Positions at or beyond the list size are ignored; a negative position passes this test
		// and makes List.remove throw IndexOutOfBoundsException. Nothing is stored here.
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
		// Removes the line at position, recalculates the order and logs the deletion from the
		// line's quantity to 0; nothing here saves the order.
		if (order.getOrderDetails().size() > position) {
			OrderDetail orderDetail = (OrderDetail) order.getOrderDetails().get(position);
			BigDecimal oldValue = orderDetail.getQuantity();
			BigDecimal newValue = new BigDecimal(0);
            order.getOrderDetails().remove(position);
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
		// Same as the positional variant, but the line is found with List.contains, so
		// OrderDetail's equals decides the match; an absent line leaves the order and the log
		// untouched.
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
		// For a positive amount, a null or negative change is taken as 0, the kept cash is
		// tendered minus change, and all channels plus points are summed. For example, amount 100,
		// tendered 150 and change 50 give cashAmount 100, a total of 100 and status paid. A total
		// of 0 or less leaves payAmount as it was and books the remainder as loan. A smaller total
		// is part-paid with loan = amount − total; otherwise the invoice is paid and loanAmount is
		// left as it was.
		if (invoice.getAmount().compareTo(BigDecimal.ZERO) > 0) {
			if (changeAmount == null || changeAmount.compareTo(BigDecimal.ZERO) < 0) {
				changeAmount = BigDecimal.ZERO;
			}

			// KET TOAN
			invoice.setPaymentByCash(cashAmount);
			invoice.setPaymentByPoint(pointAmount);
			invoice.setChangeAmount(changeAmount);
			invoice.setCashAmount(cashAmount.subtract(changeAmount));

			// Amounts already in the bank, voucher, prepaid and point fields count toward the
			// total together with the cash.
			BigDecimal totalPayment = invoice.getCashAmount().add(invoice.getPaymentByBank()).add(invoice.getPaymentByVoucher()).add(invoice.getPaymentByPrepaid()).add(invoice.getPaymentByPoint());
			if (totalPayment.compareTo(new BigDecimal(0)) <= 0) {
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
				invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
			} else if (totalPayment.compareTo(invoice.getAmount()) < 0) {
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
				// For zero or negative invoices, a positive change is forced to 0, the opposite of
				// the rule for sales above.
				changeAmount = BigDecimal.ZERO;
			}
			
			invoice.setPaymentByCash(cashAmount);
            invoice.setPaymentByPoint(pointAmount);
			invoice.setChangeAmount(changeAmount);
			invoice.setCashAmount(cashAmount.subtract(changeAmount));

			// The total is graded against totalAmount, the sum of line amounts before invoice
			// reduction. For example, amount and totalAmount −100 with cash −100 give paid and
			// loan 0, while cash −50 is greater than −100 and gives part-paid with loan −50.
			BigDecimal totalPayment = invoice.getCashAmount().add(invoice.getPaymentByBank()).add(invoice.getPaymentByVoucher()).add(invoice.getPaymentByPrepaid()).add(invoice.getPaymentByPoint());

			if (totalPayment.compareTo(invoice.getTotalAmount()) <= 0) {
				invoice.setPayAmount(totalPayment);
				invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
				// Within the limit, only a total of 0 on an invoice whose totalAmount is 0 stays
				// not-paid; any other total counts as paid.
				if (totalPayment.compareTo(BigDecimal.ZERO) == 0 && invoice.getTotalAmount().compareTo(BigDecimal.ZERO) == 0) {
					invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
				} else {
					invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PAYED);
				}
			} else {
				invoice.setPayAmount(totalPayment);
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PART_PAYED);
			}

			// Loan is recomputed for both outcomes of the zero or negative branch.
			invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
		}
		// Cash is recorded as the payment type even when other channels contributed.
		// completePayment then stamps the date, updates the open session and stores the invoice,
		// and its result is returned.
		invoice.setPaymentType(DepositConsts.PAYMENT_TYPE_CASH);
		invoice.setDispStatus(DepositConsts.STATUS_SAVED);
		invoice.setInvoiceUser(userName);
		invoice.setInvoiceFullName(userFullName);
		invoice.setRegUser(userName);
		return completePayment(invoice, posId);
	}

	/**
	 * For prepaid-card payment, cardAmount becomes paymentByPrepaid and change is always 0
	 * whatever changeAmount holds. The total is graded like a positive cash sale with no separate
	 * branch for returns, so a total of 0 or below leaves the invoice not-paid.
	 */
	public int payInvoiceByPrepaid(Invoice invoice, BigDecimal cardAmount, BigDecimal pointAmount, BigDecimal changeAmount, String posId, String username, String userFullName) throws UnsupportedEncodingException, ClientProtocolException, IOException, Exception {
		invoice.setPaymentByPrepaid(cardAmount);
		invoice.setPaymentByPoint(pointAmount);
		invoice.setChangeAmount(BigDecimal.ZERO);

		// cashAmount, bank and voucher already on the invoice count toward the total together with
		// the card and points.
		BigDecimal totalPayment = invoice.getCashAmount().add(invoice.getPaymentByBank()).add(invoice.getPaymentByVoucher()).add(invoice.getPaymentByPrepaid()).add(invoice.getPaymentByPoint());
		if (totalPayment.compareTo(new BigDecimal(0)) <= 0) {
			invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
			invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
		} else if (totalPayment.compareTo(invoice.getAmount()) < 0) {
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

	/**
	 * For bank-card payment, cardAmount becomes paymentByBank and change is always 0. The grading
	 * follows the cash payment, including the separate branch for zero or negative invoices.
	 */
	public int payInvoiceByBankCard(Invoice invoice, BigDecimal cardAmount, BigDecimal pointAmount, BigDecimal changeAmount, String posId, String username, String userFullName) throws Exception {
		invoice.setPaymentByBank(cardAmount);
		invoice.setPaymentByPoint(pointAmount);
		invoice.setChangeAmount(BigDecimal.ZERO);

		BigDecimal paymentAmount = invoice.getCashAmount().add(invoice.getPaymentByBank()).add(invoice.getPaymentByVoucher()).add(invoice.getPaymentByPrepaid()).add(invoice.getPaymentByPoint());
		// Invoices with a positive amount are graded against the amount due: nothing paid is NOT_PAY,
		// less than the amount is PART_PAYED, otherwise PAYED. For example, amount 100, total 100,
		// cash 0, card 60 gives PART_PAYED with a loan of 40.
		if (invoice.getAmount().compareTo(BigDecimal.ZERO) > 0) {
			if (paymentAmount.compareTo(new BigDecimal(0)) <= 0) {
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
				invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
			} else {
				if (paymentAmount.compareTo(invoice.getAmount()) < 0) {// thanh toan mot phan
					invoice.setPayAmount(paymentAmount);
					invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
					invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PART_PAYED);
				} else {
					invoice.setPayAmount(paymentAmount);
					invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PAYED);
				}
			}
		} else {
			// For returns, a total up to totalAmount is paid and anything above it is part-paid.
			// For example, totalAmount −100 with a card refund of −100 is paid; −40 is part-paid
			// with loan −60 when the amount is −100.
			if (paymentAmount.compareTo(invoice.getTotalAmount()) <= 0) {
				invoice.setPayAmount(paymentAmount);
				invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PAYED);
			} else if (paymentAmount.compareTo(invoice.getTotalAmount()) > 0) {
				invoice.setPayAmount(paymentAmount);
				invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_PART_PAYED);
			}
			invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));
		}
		invoice.setInvoiceUser(username);
		invoice.setInvoiceFullName(userFullName);
		invoice.setPaymentType(DepositConsts.PAYMENT_TYPE_BANK);
		invoice.setDispStatus(DepositConsts.STATUS_SAVED);

		return completePayment(invoice, posId);
	}

	/**
	 * Records the whole invoice as debt: payment type and status not-paid, and loan = amount minus
	 * whatever payAmount already holds. The usual completePayment follows.
	 */
	public int payInvoiceDebit(Invoice invoice, String posId, String username, String userFullName) throws UnsupportedEncodingException, ClientProtocolException, IOException, Exception {
		invoice.setInvoiceUser(username);
		invoice.setInvoiceFullName(userFullName);
		invoice.setPaymentStatus(DepositConsts.PAYMENT_STATUS_NOT_PAY);
		invoice.setPaymentType(DepositConsts.PAYMENT_TYPE_NOT_PAID);
		invoice.setDispStatus(DepositConsts.STATUS_SAVED);
		invoice.setLoanAmount(invoice.getAmount().subtract(invoice.getPayAmount()));

		return completePayment(invoice, posId);
	}

	/**
	 * In calculateSurchargeAmount a positive percent takes precedence over the amount, so
	 * surchargeAmount is ignored when the percent is positive. The invoice is recalculated but not
	 * stored here.
	 */
	public void saveSurchargeInvoice(Invoice invoice, BigDecimal surchargePercent, BigDecimal surchargeAmount) {
		invoice.setSurchargePercent(surchargePercent);
		invoice.setSurchargeAmount(surchargeAmount);
		calculateInvoiceAmounts(invoice);
	}

	/**
	 * Same as saveSurchargeInvoice for an order, followed by saveOrder.
	 */
	public void saveSurchargeOrder(Order order, BigDecimal surchargePercent, BigDecimal surchargeAmount) {
		order.setSurchargePercent(surchargePercent);
		order.setSurchargeAmount(surchargeAmount);
		calculateInvoiceAmounts(order);
		saveOrder(order);
	}

	/**
	 * Sets the note and stores the order; returns saveOrder's result.
	 */
	public int noteOrder(Order order, String note) {
		order.setDescription(note);
		return saveOrder(order);
	}

	/**
	 * Sets the guest count and stores the order; changeOrMergeTableOrder later adds the guest
	 * counts of merged orders together.
	 */
	public int numberOfGuestOrder(Order order, int numberOfGuest) {
		order.setNumOfGuest(numberOfGuest);
		return saveOrder(order);
	}

	/**
	 * The invoice date is stamped at payment time, and the open cash session is updated before the
	 * invoice is stored. posId is passed as the user-name key that updateInvoiceToSession uses to
	 * find that session.
	 */
	private int completePayment(Invoice invoice, String posId) throws UnsupportedEncodingException, ClientProtocolException, IOException, Exception {
		invoice.setInvoiceDate(FormatUtil.dateToStringServerFormat(new Date()));

		updateInvoiceToSession(invoice, posId);
		return saveInvoice(invoice);
	}

	/**
	 * Applies the per-detail copy to every detail of the invoice or order.
	 */
	private void copyInfoFromInvoiceToDetail(IInvoice iinvoice, boolean force) {
		for (IInvoiceDetail iinvoiceDetail : iinvoice.getDetails()) {
			copyInfoFromInvoiceToDetail(iinvoice, iinvoiceDetail, force);
		}
	}

	// Header fields are copied only when forced or when the detail has not been filled yet;
	// customer, status and table fields are always refreshed.
	private void copyInfoFromInvoiceToDetail(IInvoice iinvoice, IInvoiceDetail iinvoiceDetail, boolean force) {
		// A null accountId marks a detail whose header fields were never filled; force overrides
		// this for lines moved between orders.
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

			// Exact class checks decide the order fields. An Order copies its order fields into
			// OrderDetail and ConfirmedOrderDetail lines. A ConfirmedOrder header casts every
			// detail to ConfirmedOrderDetail without checking, so any other detail type throws
			// ClassCastException there.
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

		// These fields are refreshed on every call, so a customer, status or table change on the
		// header reaches all lines at the next saveInvoice or saveOrder, even when force is false.
		iinvoiceDetail.setCustomerId(iinvoice.getCustomerId());
		iinvoiceDetail.setCustomerName(iinvoice.getCustomerName());
		iinvoiceDetail.setCustomerCategoryId(iinvoice.getCustomerCategoryId());
		iinvoiceDetail.setCustomerCode(iinvoice.getCustomerCode());
		iinvoiceDetail.setCustomerCategoryName(iinvoice.getCustomerCategoryName());
		iinvoiceDetail.setDispStatus(iinvoice.getDispStatus());

		iinvoiceDetail.setAreaName(iinvoice.getAreaName());
		iinvoiceDetail.setTableName(iinvoice.getTableName());
	}

	/**
	 * Replaces the stored invoice with the object's current state inside transactions on both data
	 * sources. The stored invoice is deleted, every detail is inserted, then the header is
	 * inserted, marked dirty and stamped with the update time. The data sources are closed in
	 * finally even when a write throws; the return value is always 0.
	 */
	public int saveInvoice(Invoice invoice) {
		InvoiceDataSource ds = new InvoiceDataSource(_context);
		InvoiceDetailDataSource detailDs = new InvoiceDetailDataSource(_context);
		try {
			ds.openTransaction();
			detailDs.openTransaction();

			copyInfoFromInvoiceToDetail(invoice, false);

			ds.deleteInvoice(invoice);

			for (InvoiceDetail d : invoice.getInvoiceDetails()) {
				detailDs.createInvoiceDetail(d);
			}

			invoice.setIsDirty(true);
			String sysdate = FormatUtil.dateToStringServerFormat(new Date());
			invoice.setUpdDttm(sysdate);
			ds.createInvoice(invoice);
		} finally {
			ds.close();
			detailDs.close();
		}
		return 0;
	}

	/**
	 * Re-derives the payment split with calculateEditedInvoice, then rewrites the stored invoice.
	 */
	public void updateInvoice(Invoice invoice, String username) {
		calculateEditedInvoice(invoice);
		saveInvoice(invoice);
	}

	/**
	 * Parks an invoice for later payment: status paying; pay, cash, bank, prepaid, voucher, change
	 * and loan set to 0; payment type and status not-paid. The invoice is then stored.
	 */
	public int pauseInvoice(Invoice invoice) {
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

	/**
	 * Sets the new quantity on the line and derives base quantity through the line's product unit:
	 * 4 cartons of 12 give 48, and with no unit found 4 stays 4. It stamps user and time,
	 * recalculates the whole order and logs old against new quantity; nothing is saved here.
	 */
	public void updateOrderDetailQuantity(Order order, OrderDetail orderDetail, BigDecimal quantity, String description, UserPrincipal user, Location location) throws Exception {
		MainternanceFacade mainternanceFacade = new MainternanceFacade(_context);

		ProductUnitProduct pup = mainternanceFacade.getProductUnitProduct(orderDetail.getAccountId(), orderDetail.getLocationId(), orderDetail.getProductId(), orderDetail.getProductUnitId());
		// The old quantity is captured before the setter so the log can show the change.
		BigDecimal oldQuantity = orderDetail.getQuantity();
		BigDecimal newQuantity = quantity;
		orderDetail.setQuantity(quantity);
		orderDetail.setIssueQuantity(quantity);
		orderDetail.setDescription(description);
		if (pup != null) {
			orderDetail.setBaseQuantity(quantity.multiply(pup.getQuantity()));
		} else {
			orderDetail.setBaseQuantity(quantity);
		}
		orderDetail.setUpdUser(user.getUserName());
		String sysdate = FormatUtil.dateToStringServerFormat(new Date());
		orderDetail.setUpdDttm(sysdate);
		orderDetail.setCfrDttm(sysdate);
		calculateInvoiceAmounts(order);
		insertActionLog(null, orderDetail, Consts.ACTION_LOG_TYPE_UPDATE, Consts.FIELD_TYPE_QUANTITY, user, location, String.valueOf(oldQuantity), String.valueOf(newQuantity));
	}

	/**
	 * Only writes the discount log. The caller must already have set the new reduction on
	 * orderDetail and passes oriOrderDetail as the state before. Each side is shown as the fixed
	 * price when non-zero, otherwise as "percent%", e.g. "5%" to "2000". A negative
	 * productReduction logs nothing, and any exception is swallowed.
	 */
	public void updateOrderDetailProductReduction(OrderDetail orderDetail, BigDecimal productReduction, boolean isPercent, String description, UserPrincipal user, Location location, OrderDetail oriOrderDetail) {
		try {
			if (productReduction.compareTo(new BigDecimal(0)) >= 0) {

				String oldReduction = "";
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

	/**
	 * Changes the list price, from which calculateInvoiceDetailAmounts re-derives the selling
	 * price with the line's reductions. It then recalculates the order and logs old against new
	 * price; nothing is saved.
	 */
	public void updateOrderDetailProductPrice(Order order, OrderDetail orderDetail, BigDecimal productPrice, String description, UserPrincipal user, Location location) {
		String sysdate = FormatUtil.dateToStringServerFormat(new Date());
		BigDecimal oldProductPrice = orderDetail.getProductPrice();
		BigDecimal newProductPrice = productPrice;
		orderDetail.setProductPrice(productPrice);
		orderDetail.setDescription(description);
		orderDetail.setUpdUser(user.getUserName());
		orderDetail.setUpdDttm(sysdate);
		calculateInvoiceAmounts(order);
		insertActionLog(null, orderDetail, Consts.ACTION_LOG_TYPE_UPDATE, Consts.FIELD_TYPE_PRICE, user, location, String.valueOf(oldProductPrice), String.valueOf(newProductPrice));
	}

	/**
	 * Invoice counterpart of updateOrderDetailProductPrice without description or log; it
	 * recalculates but does not store.
	 */
	public void updateInvoiceDetailProductPrice(Invoice invoice, InvoiceDetail invoiceDetail, BigDecimal productPrice, UserPrincipal user, Location location) {
		invoiceDetail.setProductPrice(productPrice);
		invoiceDetail.setUpdUser(user.getUserName());
		String sysdate = FormatUtil.dateToStringServerFormat(new Date());
		invoiceDetail.setUpdDttm(sysdate);
		calculateInvoiceAmounts(invoice);
	}

	/**
	 * Invoice counterpart of updateOrderDetailQuantity with the same base-quantity rule and
	 * recalculation, but without an action log.
	 */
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

	/**
	 * This and the remote searches below pass their arguments through unchanged and let service
	 * exceptions reach the caller.
	 */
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

	/**
	 * Service products are checked locally first and reported with a fixed balance of 1,000,000,
	 * so availability checks against it pass up to that quantity. Other products ask the remote
	 * service, and a missing balance counts as 0. A found product must have a non-null
	 * productType.
	 */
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
		return (productBalance != null) ? productBalance.getProductBalance() : new BigDecimal(0);
	}

	/**
	 * Like getProductBalance, but always asks the remote service, with no shortcut for service
	 * products.
	 */
	public BigDecimal getProductBalanceQuantity(Long accountId, Long locationId, BigInteger storeId, BigInteger productId) throws Exception {
		ProductBalance productBalance = EzRestFactory.getEzRestMiddle().getProductBalance(accountId, locationId, storeId, productId);
		return (productBalance != null) ? productBalance.getProductBalance() : new BigDecimal(0);
	}

	/**
	 * Copies the customer onto the invoice header, with null phone or address stored as empty
	 * strings; lines pick these fields up at the next copyInfoFromInvoiceToDetail.
	 */
	public void setInvoiceCustomer(Invoice invoice, Customer customer) {
		invoice.setCustomerId(customer.getCustomerId());
		invoice.setCustomerName(customer.getCustomerFullName());
		invoice.setCustomerCode(customer.getCustomerCode());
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

	/**
	 * Builds an open order for the user's location. It gets a new id, a reserved order code, store
	 * and location names, current timestamps, not-paid payment fields, an empty detail list, and
	 * the location's default customer when one exists. Reserving the code writes the order
	 * counter, so each call uses up a code.
	 */
	public Order newOrder(long accountId, String accountNo, UserPrincipal userPrincipal, Location location, BigInteger storeId, int posToken) throws Exception {
		MainternanceFacade mainternanceFacade = new MainternanceFacade(_context);
		Order order = new Order();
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
		if (customer != null) {
			this.setOrderCustomer(order, customer);
		}
		return order;
	}

	/**
	 * Same as newOrder, but takes the user and location as separate values instead of
	 * UserPrincipal and Location.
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

	/**
	 * Phone precedence is a non-empty mobile, otherwise the phone; e.g. an empty mobile with phone
	 * P gives P. With both null, the order's phone is left unchanged.
	 */
	public void setOrderCustomer(Order order, Customer customer) {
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

	/**
	 * Only table id, table name and area id are set; the area name stays as it was.
	 */
	public void setOrderTable(Order order, Tables table) {
		order.setTableId(table.getTableId());
		order.setTableName(table.getTableName());
		order.setAreaId(table.getAreaId());
	}
    
    /**
     * Maps display statuses "10", "12" and "13" to "5" when the order is marked as printed and to
     * "4" otherwise; other statuses pass through. saveOrder calls this on every save.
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

	/**
	 * Stores the order by replacing any stored copy and its details. The caller's object is
	 * updated first (status mapping, dirty flag, numSequence + 1, localModification in epoch
	 * milliseconds, update time), so the caller sees the new sequence. Returns 0.
	 */
	public int saveOrder(Order orderSave) {
		OrderDataSource ds = new OrderDataSource(_context);
		OrderDetailDataSource orderDetailDB = new OrderDetailDataSource(_context);
        // cap nhat trang thai
        this.setDispStatusOrderAfferConfirmPay(orderSave);
		orderSave.setIsDirty(true);
		orderSave.setNumSequence(orderSave.getNumSequence() + 1);
		orderSave.setLocalModification(new Date().getTime());
		orderSave.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));

		// The rows are written from this clone, while the updates above stay on the caller's
		// object as well.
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
			// Each line gets header fields where still missing, plus the always-refreshed
			// customer, status and table, before it is inserted; the header is inserted last.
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
		return 0;
	}
	
	/**
	 * Same replace-and-insert as saveOrder, but without the display status mapping and without a
	 * return value.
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

	/**
	 * Loads the busy order for a table with its details. Details that come back null become an
	 * empty list, and with no busy order the result is null.
	 */
	public Order getActiveOrderByTable(long accountId, long locationId, BigInteger tableId) {
		OrderDataSource ds = new OrderDataSource(_context);
		OrderDetailDataSource orderDetailDB = new OrderDetailDataSource(_context);
		Order order = ds.getByTableBusy(accountId, locationId, tableId);
		if (order != null) {
			List<OrderDetail> odetails = orderDetailDB.getOrderDetails(accountId, locationId, order.getOrderId());
			if (odetails == null) {
				odetails = new ArrayList<OrderDetail>();
			}
			order.setOrderDetails(odetails);
		}
		return order;
	}
	
	/**
	 * Loads every order on the table, each with its details, or an empty list when a query returns
	 * null.
	 */
	public List<Order> getOrdersByTable(long accountId, long locationId, BigInteger tableId) {
		OrderDataSource ds = new OrderDataSource(_context);
		OrderDetailDataSource orderDetailDB = new OrderDetailDataSource(_context);
		List<Order> listOrder = ds.getOrdersByTable(accountId, locationId, tableId);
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

	/**
	 * With several orders on the table, picks the one whose code equals its originalOrderCode, the
	 * code getListSplitOrder groups split orders under; if none matches, the result is null. A
	 * single order is returned regardless of its codes.
	 */
	public Order getOriginOrdersByTable(long accountId, long locationId, BigInteger tableId) {
		Order order = null;
		OrderDataSource ds = new OrderDataSource(_context);
		OrderDetailDataSource orderDetailDB = new OrderDetailDataSource(_context);
		List<Order> listOrder = ds.getOrdersByTable(accountId, locationId, tableId);
		if (listOrder != null && listOrder.size() > 0) {
			if (listOrder.size() > 1) {
				for (Order o : listOrder) {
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

	/**
	 * Converts an order into a new sale invoice for payment. A fresh invoice with a new code gets
	 * the order's customer, reduction, surcharge, table, users and dates, and each order line is
	 * copied into a new invoice line. refTransactionCode links the invoice back to the order code.
	 * Totals are recomputed afterwards, so the amount copied from the order is replaced.
	 */
	public Invoice getInvoiceFromOrder(Order order, long userId, String username,
			String userFullname, BigInteger storeId, int posToken) throws Exception {

		Invoice invoice = this.newInvoice(order.getAccountId(), order.getAccountNo(), userId, username,
				userFullname, order.getLocationId(), storeId, posToken);

		// check invoice vi day dang tao lan dau, order
		if (invoice == null) {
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

			// Fills header fields on the new lines, then recalculates. issueQuantity and
			// taxDescription are copied from the order after the recalculation, so the order's tax
			// description replaces the one just built.
			this.copyInfoFromInvoiceToDetail(invoice, false);
			this.calculateInvoiceAmounts(invoice);
			invoice.setIssueQuantity(order.getIssueQuantity());
			invoice.setTaxDescription(order.getTaxDescription());
		}
		
		return invoice;
	}

	/**
	 * Prepaid checkout of an order: sets the checkout time, then builds and pays the invoice, with
	 * cashAmount used as the card amount. It then links the order to the invoice code, gives it
	 * display status "6" and saves it; saveOrder's status mapping leaves "6" as it is.
	 */
	public Invoice payOrderByPrepaidCard(Order order, long userId, String posId, String username,
			String userFullname, BigInteger storeId, int posToken, BigDecimal cashAmount, BigDecimal pointAmount,
			BigDecimal changeAmount) throws Exception {
		order.setCheckoutDate(FormatUtil.dateToStringServerFormat(new Date()));
		Invoice invoice = this.getInvoiceFromOrder(order, userId, username, userFullname, storeId, posToken);
		this.payInvoiceByPrepaid(invoice, cashAmount, pointAmount, changeAmount, posId, username, userFullname);
		order.setRefTransactionCode(invoice.getInvoiceCode());
		order.setDispStatus("6");
		this.saveOrder(order);
		return invoice;
	}

	/**
	 * Cash variant of payOrderByPrepaidCard, with the same order updates.
	 */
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

	/**
	 * Bank-card variant of payOrderByPrepaidCard; cashAmount again serves as the card amount.
	 */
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
	
	/**
	 * Debt variant of payOrderByPrepaidCard; it also stamps the check-in time before saving.
	 */
	public Invoice payOrderDebit(Order order, long userId, String posId, String username,
			String userFullname, BigInteger storeId, int posToken) throws Exception {
		order.setCheckoutDate(FormatUtil.dateToStringServerFormat(new Date()));
		Invoice invoice = this.getInvoiceFromOrder(order, userId, username, userFullname, storeId, posToken);
		this.payInvoiceDebit(invoice, posId, username, userFullname);
		order.setRefTransactionCode(invoice.getInvoiceCode());
		order.setDispStatus("6");
		order.setCheckinDate(FormatUtil.dateToStringServerFormat(new Date()));
		this.saveOrder(order);
		
		return invoice;
	}

	/**
	 * Records a cash deposit on an order: cash kept is tendered minus change, and changeAmount
	 * must be non-null. The sum over cash, bank, voucher and prepaid, without points, is graded
	 * against totalAmount. A sum of 0 or less still marks the order part-paid and leaves payAmount
	 * unchanged. For example, totalAmount 500 and a deposit of 200 give part-paid with pay 200.
	 * The order is saved with a check-in time.
	 */
	public void depositOrderByCash(Order order, BigDecimal cashAmount, BigDecimal changeAmount) throws Exception {
		order.setPaymentByCash(cashAmount.subtract(changeAmount));
		order.setChangeAmount(changeAmount);
		order.setCashAmount(cashAmount.subtract(changeAmount));
		BigDecimal paymentAmount = order.getPaymentByCash()
				.add(order.getPaymentByBank())
				.add(order.getPaymentByVoucher())
				.add(order.getPaymentByPrepaid());
		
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

	/**
	 * Soft delete: display status "9" and a normal save, so the order stays stored. The log goes
	 * from "1" to "0" and is therefore written whenever user and location are given.
	 */
	public void deleteOrder(Order order, UserPrincipal userPrincipal, Location location) {
		order.setDispStatus("9");
		order.setIsDirty(true);
		this.saveOrder(order);
		this.insertActionLog(order, null, 
				Consts.ACTION_LOG_TYPE_DELETE, "", userPrincipal, location, "1", "0");
	}

	/**
	 * Marks the invoice deleted with status "9" and rewrites it only if an invoice with this id is
	 * already stored; an invoice never saved stays unstored. saveInvoice opens its own data
	 * sources while this one is still open.
	 */
	public void deleteInvoice(Invoice invoice) throws Exception {
		invoice.setDispStatus("9");
		invoice.setIsDirty(true);
		InvoiceDataSource invoiceDataSource = new InvoiceDataSource(_context);
		invoiceDataSource.open();
		boolean isExits = invoiceDataSource.isInvoiceExistById(invoice.getAccountId(), invoice.getLocationId(),
				invoice.getInvoiceId());
		if (isExits) {
			saveInvoice(invoice);
		}
		invoiceDataSource.close();
	}
	
	/**
	 * Changes only the stored display status, without rewriting amounts or details, and only when
	 * the invoice is stored.
	 */
	public void updateDispStatusInvoice(Invoice invoice, String dispStatus) throws Exception {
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

    /**
     * Moves a table's order to another table or merges it into the order already there. Returns
     * false without changes when the destination order has status "2", or when the source has "2"
     * and the destination "4". With no source order, nothing happens and true is returned. With no
     * destination order, the source keeps its lines, gets its own code as originalOrderCode and is
     * put on the new table.
     */
    public boolean changeOrMergeTableOrder(long accountId, long locationId, Order sourceOrder, Order destOrder, BigInteger destTableId,
                                           UserPrincipal userPrincipal, Location location) throws Exception {
        boolean isSuccess = true;
        MainternanceFacade mainternanceFacade = new MainternanceFacade(_context);
        Tables destTables = mainternanceFacade.getTable(accountId, locationId, destTableId);
        if (destOrder != null && destOrder.getDispStatus().compareTo("2") == 0) {
            isSuccess = false;
        } else if (sourceOrder != null && destOrder != null &&
                sourceOrder.getDispStatus().compareTo("2") == 0 &&
                destOrder.getDispStatus().compareTo("4") == 0) {
            isSuccess = false;
        } else {
            if (sourceOrder != null) {
                if (destOrder == null) {
                    sourceOrder.setOriginalOrderCode(sourceOrder.getOrderCode());
                    setOrderTable(sourceOrder, destTables);
                    saveOrder(sourceOrder);
                } else {
                    // Unmatched lines are collected first and removed after the loop, because
                    // removing from sourceOrder's list while iterating it would throw
                    // ConcurrentModificationException.
                    List<OrderDetail> movedDetails = new ArrayList<>();
                    for(OrderDetail sourceOrderDetail: sourceOrder.getOrderDetails()) {
                        boolean isExist = false;
                        for(OrderDetail destOrderDetail: destOrder.getOrderDetails()) {
                            // compareTo ignores BigDecimal scale, so 5.0 and 5.00 match here,
                            // unlike the equals test in addProductToInvoice. A match adds the
                            // source quantity to the destination line through
                            // updateOrderDetailQuantity, which also logs it.
                            if (sourceOrderDetail.getProductId().compareTo(destOrderDetail.getProductId()) == 0 &&
                                sourceOrderDetail.getProductPrice().compareTo(destOrderDetail.getProductPrice()) == 0 &&
                                sourceOrderDetail.getReductionAmount().compareTo(destOrderDetail.getReductionAmount()) == 0 &&
                                sourceOrderDetail.getProductUnitId().compareTo(destOrderDetail.getProductUnitId()) == 0 &&
                                    sourceOrderDetail.getReductionPercent().compareTo(destOrderDetail.getReductionPercent()) == 0)
                            {
                                // Nếu sản phẩm đã tồn tại trong destOrder
                                updateOrderDetailQuantity(destOrder, destOrderDetail, destOrderDetail.getQuantity().add(sourceOrderDetail.getQuantity()), "", userPrincipal, location);
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            // Lưu lại các sản phẩm ko trùng vào 1 mảng
                            movedDetails.add(sourceOrderDetail);
                        }
                    }
                    for(OrderDetail movedDetail: movedDetails) {
                        sourceOrder.getOrderDetails().remove(movedDetail);
                        // Moved lines take the destination's header fields by force, so their
                        // order id and code become the destination's.
                        copyInfoFromInvoiceToDetail(destOrder, movedDetail, true);
                        destOrder.getOrderDetails().add(movedDetail);
                    }
                    // Guest counts are added, e.g. 2 and 3 guests give 5; both counts must be
                    // non-null.
                    destOrder.setNumOfGuest(sourceOrder.getNumOfGuest().intValue() + destOrder.getNumOfGuest().intValue());
                    calculateInvoiceAmounts(destOrder);
                    saveOrder(destOrder);
                    // The source is soft-deleted after the destination is saved, with its matched
                    // lines still in its list; the confirmed copies are merged afterwards.
                    deleteOrder(sourceOrder, userPrincipal, location);
                    mergePrintOrder(destOrder, sourceOrder);
                }
            }
        }
        return isSuccess;
    }

    public void updateOriginOrderCode(Order order, String originOrderCode) {
        OrderDataSource ds = new OrderDataSource(_context);
        ds.open();
        ds.updateOriginOrderCode(order, originOrderCode);
        ds.close();
    }

    /**
     * Opens a cash session with amount as the opening balance and stores it.
     */
    public void startSession(Long accountId, String accountNo, Long locationId, String username, String userFullname, BigDecimal amount, BigInteger cashDrawerId) {
        PosBalanceDataSource ds = new PosBalanceDataSource(_context);
        PosBalance posBalance = new PosBalance();
        posBalance = calculateStartSession(accountId, accountNo, locationId, locationName, username, userFullname, amount, cashDrawerId);
        ds.open();
        ds.create(posBalance);
        ds.close();
    }

    /**
     * Returns 1 when the user already has an open session at this location, and 0 otherwise.
     */
    public int validateStartSession(Long accountId, Long locationId, String username, Long cashDrawerId) {
        int result = 0;
        PosBalanceDataSource dsPosbalance = new PosBalanceDataSource(_context);
        dsPosbalance.open();
        List<PosBalance> listPosBalance = dsPosbalance.getListPosBalanceForFinishSession(accountId, locationId, username,0L);
        dsPosbalance.close();
        if(listPosBalance != null && listPosBalance.size() >0) {
            result = 1;
        }
        return result;
    }

    /**
     * Closes the user's open session. Its figures go into a new log row, with handover amount,
     * location name, cash drawer and session id taken from posBalanceUpdate, and the session row
     * is removed with deleteAll. With no open session, nothing is written and null is returned;
     * otherwise posBalanceUpdate must be non-null.
     */
    public PosBalance finishSession(long accountId, long locationId, String username, BigDecimal amount, boolean isBill, PosBalance posBalanceUpdate) {
        PosBalanceDataSource dsPosBalance = new PosBalanceDataSource(_context);
        PosBalanceLogDataSource dsPosBalanceLog = new PosBalanceLogDataSource(_context);
        dsPosBalance.open();
        dsPosBalanceLog.open();
        List<PosBalance> list = dsPosBalance.getListPosBalanceForFinishSession(accountId, locationId, username,0L);
        PosBalance posBalance = null;
        if (list == null || list.isEmpty() || list.size()==0) {
            posBalance = null;
        } else {
            // Only the first open session in the list is closed.
            posBalance = list.get(0);
            posBalance.setHandOverAmount(posBalanceUpdate.getHandOverAmount());
            PosBalanceLog posBalanceLog = calculateFinishSession(posBalance, amount, username);
            posBalanceLog.setSerialGUID(StringUtil.createSerialGUID());
            posBalanceLog.setPosBalanceLogId(SystemUtil.genNextId(Long.valueOf(posBalanceLog.getAccountNo())));
            posBalanceLog.setPosBalanceId(posBalanceUpdate.getPosBalanceId());
            posBalanceLog.setLocationName(posBalanceUpdate.getLocationName());
            posBalanceLog.setCashDrawerId(posBalanceUpdate.getCashDrawerId());
            // This replaces the handover amount that calculateFinishSession took from the amount
            // argument.
            posBalanceLog.setHandOverAmount(posBalanceUpdate.getHandOverAmount());
            dsPosBalanceLog.create(posBalanceLog);
            // Xoá session doanh số cũ đi
            dsPosBalance.deleteAll(posBalance);
        }
        dsPosBalance.close();
        dsPosBalanceLog.close();
        return posBalance;
    }

    /**
     * Returns the first session row for the user, or null; list.size() needs the data source to
     * return a list, not null.
     */
    public PosBalance getInformationSession(long accountId, long locationId, String username) {
        PosBalanceDataSource dsPosBalance = new PosBalanceDataSource(_context);
        dsPosBalance.open();
        List<PosBalance> list = dsPosBalance.get(accountId, locationId, username);
        dsPosBalance.close();
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Adds a paid invoice to the open session found under the given user-name key (completePayment
     * passes the pos id); with no open session nothing is recorded.
     */
    private void updateInvoiceToSession(Invoice invoice, String username) {
        PosBalanceDataSource dsPosBalance = new PosBalanceDataSource(_context);
        dsPosBalance.open();
        List<PosBalance> list = dsPosBalance.getListPosBalanceForFinishSession(invoice.getAccountId(), invoice.getLocationId(), username,0L);
        PosBalance posBalance = new PosBalance();
        if (list != null && !list.isEmpty()) {
            posBalance = list.get(0);
            posBalance = calculateSessionPayInvoice(posBalance, invoice);
            dsPosBalance.update(posBalance.getPosBalanceId(), posBalance);
        }
        dsPosBalance.close();
    }

    /**
     * All running counters start at 0, and the opening amount goes both to posBalanceDn and to
     * posBalanceVal, the running drawer value. For example, opening with 500 gives posBalanceVal
     * 500, which cash payments then raise.
     */
    private PosBalance calculateStartSession(Long accountId, String accountNo, Long locationId, String locationName, String username, String userFullname,
                                             BigDecimal amount, BigInteger cashDrawerId) {
        Date date = new Date();
        PosBalance posBalance = new PosBalance();
        posBalance.setCashDrawerId(cashDrawerId);
        posBalance.setUserName(username);
        posBalance.setUserFullName(userFullname);
        posBalance.setFromDttm(FormatUtil.dateToStringServerFormat(date));
        posBalance.setPosSessionStatus("1");
        posBalance.setBalanceStatus("1");
        // Doanh số đầu, tất cả các thông tin doanh số đều là 0
        posBalance.setPosBalanceDn(amount);
        posBalance.setPurchaseAmount(BigDecimal.ZERO);
        posBalance.setSaleAmount(BigDecimal.ZERO);
        posBalance.setReductionAmount(BigDecimal.ZERO);
        posBalance.setDestroyAmount(BigDecimal.ZERO);
        posBalance.setPaymentByCash(BigDecimal.ZERO);
        posBalance.setPaymentByBank(BigDecimal.ZERO);
        posBalance.setPaymentByPrepaid(BigDecimal.ZERO);
        posBalance.setPaymentByVoucher(BigDecimal.ZERO);
        posBalance.setLoanAmount(BigDecimal.ZERO);
        posBalance.setCommissionAmount(BigDecimal.ZERO);
        posBalance.setCashInAmount(BigDecimal.ZERO);
        posBalance.setCashOutAmount(BigDecimal.ZERO);
        posBalance.setReturnToSupplierAmount(BigDecimal.ZERO);
        posBalance.setGetbackFromCustomerAmount(BigDecimal.ZERO);
        posBalance.setCustomerOrderAmount(BigDecimal.ZERO);
        posBalance.setCustomerDepositAmount(BigDecimal.ZERO);
        posBalance.setSupplierOrderAmount(BigDecimal.ZERO);
        posBalance.setSupplierDepositAmount(BigDecimal.ZERO);
        posBalance.setDebtAmount(BigDecimal.ZERO);
        posBalance.setPosBalanceVal(amount);
        posBalance.setHandOverAmount(BigDecimal.ZERO);
        posBalance.setLocationId(locationId);
        posBalance.setLocationName(locationName);
        posBalance.setAccountId(accountId);
        posBalance.setAccountNo(accountNo);
        posBalance.setRegDttm(FormatUtil.dateToStringServerFormat(date));
        posBalance.setRegUser(username);
        posBalance.setIsDirty(true);
        return posBalance;
    }

    /**
     * For returns (negative amount), the refunded value is added as a positive getback, e.g. −100
     * adds 100. The sale amount adds the signed amount. The reduction counter adds everything not
     * collected relative to list prices: productAmount 300, tax 24 and surcharge 12 against an
     * amount of 276 add 60. Only cashAmount raises the drawer value. All session counters and the
     * invoice's commission must be non-null.
     */
    private PosBalance calculateSessionPayInvoice(PosBalance posBalance, Invoice invoice) {
        // Nếu là trả hàng.
        if (invoice.getAmount().compareTo(BigDecimal.ZERO) < 0) {
            posBalance.setGetbackFromCustomerAmount(posBalance.getGetbackFromCustomerAmount().subtract(invoice.getAmount()));
        }
        BigDecimal surchargeAmount = calculateSurchargeAmount(invoice);
        posBalance.setPaymentByCash(posBalance.getPaymentByCash().add(invoice.getCashAmount()));
        posBalance.setPaymentByBank(posBalance.getPaymentByBank().add(invoice.getPaymentByBank()));
        posBalance.setPaymentByPrepaid(posBalance.getPaymentByPrepaid().add(invoice.getPaymentByPrepaid()));
        posBalance.setPaymentByVoucher(posBalance.getPaymentByVoucher().add(invoice.getPaymentByVoucher()));
        posBalance.setSaleAmount(posBalance.getSaleAmount().add(invoice.getAmount()));
        posBalance.setReductionAmount(posBalance.getReductionAmount().add(invoice.getProductAmount()).add(invoice.getTaxAmount()).add(surchargeAmount).subtract(invoice.getAmount()));
        posBalance.setLoanAmount(posBalance.getLoanAmount().add(invoice.getLoanAmount()));
        posBalance.setCommissionAmount(posBalance.getCommissionAmount().add(invoice.getCommissionAmount()));
        if (posBalance.getPosBalanceVal() != null) {
            posBalance.setPosBalanceVal(posBalance.getPosBalanceVal().add(invoice.getCashAmount()));
        } else {
            posBalance.setPosBalanceVal(invoice.getCashAmount());
        }
        posBalance.setIsDirty(true);
        return posBalance;
    }

    /**
     * Copies every counter of the open session into a closed log row (status "0") stamped with the
     * closing time and user; handOverAmount comes from amount.
     */
    private PosBalanceLog calculateFinishSession(PosBalance posBalance, BigDecimal amount, String username) {
        Date date = new Date();
        PosBalanceLog posBalanceLog = new PosBalanceLog();
        posBalanceLog.setPosBalanceId(posBalance.getPosBalanceId());
        posBalanceLog.setCashDrawerId(posBalance.getCashDrawerId());
        posBalanceLog.setUserName(posBalance.getUserName());
        posBalanceLog.setUserFullName(posBalance.getUserFullName());
        posBalanceLog.setFromDttm(posBalance.getFromDttm());
        posBalanceLog.setToDttm(FormatUtil.dateToStringServerFormat(date));
        posBalanceLog.setPosSessionStatus("0");
        posBalanceLog.setBalanceStatus(posBalance.getBalanceStatus());
        posBalanceLog.setPosBalanceDn(posBalance.getPosBalanceDn());
        posBalanceLog.setPurchaseAmount(posBalance.getPurchaseAmount());
        posBalanceLog.setSaleAmount(posBalance.getSaleAmount());
        posBalanceLog.setReductionAmount(posBalance.getReductionAmount());
        posBalanceLog.setDestroyAmount(posBalance.getDestroyAmount());
        posBalanceLog.setPaymentByCash(posBalance.getPaymentByCash());
        posBalanceLog.setPaymentByBank(posBalance.getPaymentByBank());
        posBalanceLog.setPaymentByPrepaid(posBalance.getPaymentByPrepaid());
        posBalanceLog.setPaymentByVoucher(posBalance.getPaymentByVoucher());
        posBalanceLog.setLoanAmount(posBalance.getLoanAmount());
        posBalanceLog.setCommissionAmount(posBalance.getCommissionAmount());
        posBalanceLog.setCashInAmount(posBalance.getCashInAmount());
        posBalanceLog.setCashOutAmount(posBalance.getCashOutAmount());
        posBalanceLog.setReturnToSupplierAmount(posBalance.getReturnToSupplierAmount());
        posBalanceLog.setGetbackFromCustomerAmount(posBalance.getGetbackFromCustomerAmount());
        posBalanceLog.setCustomerOrderAmount(posBalance.getCustomerOrderAmount());
        posBalanceLog.setCustomerDepositAmount(posBalance.getCustomerDepositAmount());
        posBalanceLog.setSupplierOrderAmount(posBalance.getSupplierOrderAmount());
        posBalanceLog.setSupplierDepositAmount(posBalance.getSupplierDepositAmount());
        posBalanceLog.setDebtAmount(posBalance.getDebtAmount());
        posBalanceLog.setPosBalanceVal(posBalance.getPosBalanceVal());
        posBalanceLog.setHandOverAmount(amount);
        posBalanceLog.setLocationId(posBalance.getLocationId());
        posBalanceLog.setLocationName(posBalance.getLocationName());
        posBalanceLog.setAccountId(posBalance.getAccountId());
        posBalanceLog.setAccountNo(posBalance.getAccountNo());
        posBalanceLog.setRegDttm(posBalance.getRegDttm());
        posBalanceLog.setRegUser(posBalance.getRegUser());
        posBalanceLog.setUpdUser(username);
        posBalanceLog.setUpdDttm(FormatUtil.dateToStringServerFormat(date));
        posBalanceLog.setPosBalanceVal(posBalance.getPosBalanceVal());
        posBalanceLog.setIsDirty(true);
        return posBalanceLog;
    }

    /**
     * Closing is refused when countDispStatusInvoice reports any invoice or when any table still
     * has a busy order.
     */
    public boolean validateFinishSession(Long accountId, Long locationId) {
        boolean validated = true;
        InvoiceDataSource dataInvoice = new InvoiceDataSource(_context);
        OrderDataSource dataOrder = new OrderDataSource(_context);
        dataInvoice.open();
        dataOrder.open();
        int numDispStatusInvoice = dataInvoice.countDispStatusInvoice(accountId, locationId);
        int numOrderNotPayed = dataOrder.getListTableBusy(accountId, locationId).size();
        dataInvoice.close();
        dataOrder.close();
        if (numDispStatusInvoice > 0 || numOrderNotPayed > 0) {
            validated = false;
        }
        return validated;
    }

    /**
     * Returns an empty string when the security manager call fails; the error is only printed.
     */
    public String accessGestionStore(String accessFrom, String accessTo, String accountNo, String userName) {
        String urlGestionStore = "";
        try {
            urlGestionStore = EzRestFactory.getSecurityManager().getLinkGestionStore(accessFrom, accessTo, accountNo, userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlGestionStore;
    }

    /**
     * Same failure handling as accessGestionStore: an empty string and a printed error.
     */
    public String getUrlAccessViewBO(String accessFrom, String accessTo, long locationId, String viewId, String accountNo, String userName) {
        String urlPageSetup = "";
        try {
            urlPageSetup = EzRestFactory.getSecurityManager().getLinkAccessViewBO(accessFrom, accessTo, locationId, viewId, accountNo, userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlPageSetup;
    }

    /**
     * Returns null when the remote call fails.
     */
    public CustomerBalance getCustomerBalance(Long accountId, Long locationId, Long customerId){
        CustomerBalance customerBalance = null;
        try {
            customerBalance = EzRestFactory.getEzRestMainternance().getCustomerBanlance(accountId, locationId, customerId);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return customerBalance;
    }

    public String getMaxInvoiceCode(Long accountId, Long locationId, int posToken) throws Exception {
        return EzRestFactory.getEzRestMiddle().getMaxInvoiceCode(accountId, locationId, posToken);
    }

    public String getMaxOrderCode(Long accountId, Long locationId, int posToken) throws Exception {
        return EzRestFactory.getEzRestMiddle().getMaxOrderCode(accountId, locationId, posToken);
    }

    /**
     * Any failure while reading the counter table is reported as empty (true).
     */
    public boolean checkEmptyDataSource(Long accountId, Long locationId){
        boolean isEmptyData;
        try{
            InvoiceCodeDataSource ds = new InvoiceCodeDataSource(_context);
            ds.open();
            isEmptyData = ds.checkEmptyTable(accountId, locationId);
            ds.close();
        } catch (Exception e){
            isEmptyData = true;
        }
        return isEmptyData;
    }

    /**
     * Returns null on any failure of the lookup.
     */
    public Customer getCustomerById(BigInteger CustomerId){
        Customer customer;
        try{
            CustomerDataSource customerDs = new CustomerDataSource(_context);
            customerDs.open();
            customer = customerDs.getCustomerById(CustomerId);
            customerDs.close();
        } catch (Exception e) {
            customer = null;
        }
        return customer;
    }

    public List<Order> getBookOrder(long accountId, long locationId, String searchTermer,String fromDate, String toDate){
        OrderDataSource orderDs = new OrderDataSource(_context);
        orderDs.open();
        List<Order> listOrderBooking = orderDs.getBookOrder(accountId, locationId, searchTermer, fromDate, toDate);
        orderDs.close();
        return listOrderBooking;
    }

    public TableStatus getTablestatus(long accountId, long locationId, BigInteger tableId){
        TableStatusDataSource ds = new TableStatusDataSource(_context);
        ds.open();
        TableStatus result = ds.getTableId(accountId, locationId, tableId);
        ds.close();
        return result;
    }

    // Bán âm
    public boolean checkShellNegative(Product product, boolean isInventorySellNegative,
                                      boolean isOnline, boolean isCheckProductBalance){
        // Selling below stock is allowed when the inventory setting permits it, when the device is
        // offline, or when the product has balance option "0" or material option "1"; both options
        // must be non-null for that test. For example, online with the setting off, balance option
        // "1" and material option "0" give false.
        boolean isShellNegative = false;
        if (isInventorySellNegative || !isOnline) {
            isShellNegative = true;
        }
        if ((product.getProductBalanceOption() != null && product.getProductMaterialOption() != null) &&
                (product.getProductBalanceOption().compareTo("0") == 0 ||
                        product.getProductMaterialOption().compareTo("1") == 0)) {
            isShellNegative = true;
        }
        return isShellNegative;
    }

    // Bán âm
    public boolean checkShellNegative(IInvoiceDetail invoiceDetail, boolean isInventorySellNegative,
                                      boolean isOnline, boolean isCheckProductBalance){
        // Same rule for a detail in one condition. && binds tighter than ||, so the null checks
        // guard only the option comparisons.
        boolean isShellNegative = false;
        if (isInventorySellNegative || !isOnline ||
            (invoiceDetail.getProductBalanceOption() != null && invoiceDetail.getProductMaterialOption() != null) &&
                (invoiceDetail.getProductBalanceOption().compareTo("0") == 0 || invoiceDetail.getProductMaterialOption().compareTo("1") == 0)) {
            isShellNegative = true;
        }
        return isShellNegative;
    }

    /**
     * Returns the current catalogue price of the line's product from the local store. The product
     * must be found, since its price is read directly.
     */
    public BigDecimal checkProductPrice(InvoiceDetail invoiceDetail){
        ProductDataSource ds = new ProductDataSource(_context);
        ds.open();
        Product product = ds.getProductByIInvoiceDetail(invoiceDetail.getAccountId(), invoiceDetail.getLocationId(), invoiceDetail.getProductId());
        ds.close();
        return product.getPrice();
    }

    /**
     * Order-detail overload with the same lookup and the same need for the product to exist.
     */
    public BigDecimal checkProductPrice(OrderDetail invoiceDetail){
        ProductDataSource ds = new ProductDataSource(_context);
        ds.open();
        Product product = ds.getProductByIInvoiceDetail(invoiceDetail.getAccountId(), invoiceDetail.getLocationId(), invoiceDetail.getProductId());
        ds.close();
        return product.getPrice();
    }

    /**
     * The confirmed copy is written first, from a clone, and then saveOrder stores the order
     * itself.
     */
    public void SavePrintOrderByOrder(Order order){
        SavePrintOrderLocalByOrder(order);
        saveOrder(order);
    }

    /**
     * Writes a confirmed snapshot of the order. If one exists, its detail rows are deleted, the
     * current lines inserted and its header updated; otherwise lines and header are inserted. The
     * update time, dirty flag and sequence are set on the clone, not on the caller's order.
     */
    private void SavePrintOrderLocalByOrder(Order orderSave){
        Order order = (Order) orderSave.clone();
        order.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
        order.setIsDirty(true);
        order.setNumSequence(order.getNumSequence() + 1L);
        ConfirmedOrderDataSource printOrderDs = new ConfirmedOrderDataSource(_context);
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);
        // Looked up before the transactions open; whether it is found decides between updating and
        // inserting.
        ConfirmedOrder printOrderPre = printOrderDs.getByOrderId(order.getAccountId(), order.getLocationId(), order.getOrderId());
        try {
            printOrderDs.openTransaction();
            printDetailDs.openTransaction();
            // check ConfirmedOrder
            if(printOrderPre != null) {
                order.setOrderId(printOrderPre.getOrderId());
                printDetailDs.deleteByOrderId(order.getAccountId(), order.getLocationId(), order.getOrderId());
                for(OrderDetail detail: order.getOrderDetails()) {
                    copyInfoFromInvoiceToDetail(order, detail, false);
                    printDetailDs.insertByOrderDetail(detail);
                }
                printOrderDs.updateByOrderId(order.getAccountId(), order.getLocationId(), order.getOrderId(), order);
            } else {
                for(OrderDetail detail: order.getOrderDetails()) {
                    copyInfoFromInvoiceToDetail(order, detail, false);
                    printDetailDs.insertByOrderDetail(detail);
                }
                printOrderDs.insertByOrder(order);
            }

        } finally {
            printOrderDs.close();
            printDetailDs.close();
        }
    }

    /**
     * Merge a confirmed order into another one
     */
    public void mergePrintOrder(Order destOrder, Order delOrder) {
        // Folds the confirmed copy of delOrder into destOrder's; nothing happens when delOrder has
        // none. If destOrder has none yet, each confirmed line of delOrder gets destOrder's header
        // fields. It also takes the id of the first destOrder line with the same product, unit,
        // price and reductions, and is inserted under a new confirmed header. Otherwise, lines
        // with the same product and unit are summed into destOrder's confirmed lines, the rest are
        // appended, and destOrder's confirmed lines are deleted and reinserted.
        ConfirmedOrderDataSource printOrderDs = new ConfirmedOrderDataSource(_context);
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);
        ConfirmedOrder destPrintOrder = GetPrintOrderById(destOrder.getAccountId(), destOrder.getLocationId(), destOrder.getOrderId());
        ConfirmedOrder delPrintOrder = GetPrintOrderById(delOrder.getAccountId(), delOrder.getLocationId(), delOrder.getOrderId());
        if (delPrintOrder != null) {
            try {
                if (destPrintOrder == null) {
                    printOrderDs.openTransaction();
                    printDetailDs.openTransaction();
                    for (ConfirmedOrderDetail confirmDetail : delPrintOrder.getConfirmedOrderDetails()) {
                        copyInfoFromInvoiceToDetail(destOrder, confirmDetail, true);
                        for (OrderDetail detail : destOrder.getOrderDetails()) {
                            if (detail.getProductId().compareTo(confirmDetail.getProductId()) == 0 &&
                                    detail.getProductUnitId().compareTo(confirmDetail.getProductUnitId()) == 0 &&
                                    detail.getProductPrice().compareTo(confirmDetail.getProductPrice()) == 0 &&
                                    detail.getReductionPercent().compareTo(confirmDetail.getReductionPercent()) == 0 &&
                                    detail.getReductionPrice().compareTo(confirmDetail.getReductionPrice()) == 0) {
                                confirmDetail.setOrderDetailId(detail.getOrderDetailId());
                                break;
                            }
                        }
                        printDetailDs.insert(confirmDetail);
                    }
                    printOrderDs.insertByOrder(destOrder);
                } else {
                    ConfirmedOrder _printOrder = printOrderDs.getByOrderId(destOrder.getAccountId(), destOrder.getLocationId(), destOrder.getOrderId());
                    for (ConfirmedOrderDetail destDetail : destPrintOrder.getConfirmedOrderDetails()) {
                        for (ConfirmedOrderDetail delDetail : delPrintOrder.getConfirmedOrderDetails()) {
                            copyInfoFromInvoiceToDetail(destPrintOrder, delDetail, true);
                            // Only product and unit are compared here, unlike the five-field test
                            // above. The source line is removed and the inner loop is left at
                            // once, so the list is not iterated after the change.
                            if (destDetail.getProductId().equals(delDetail.getProductId()) && destDetail.getProductUnitId().equals(delDetail.getProductUnitId())) {
                                //If detail exists, increase them quantity
                                destDetail.setQuantity(destDetail.getQuantity().add(delDetail.getQuantity()));
                                destDetail.setBaseQuantity(destDetail.getBaseQuantity().add(delDetail.getBaseQuantity()));
                                destDetail.setIssueQuantity(destDetail.getIssueQuantity().add(delDetail.getIssueQuantity()));
                                // remove detail in collection of source order
                                delPrintOrder.getConfirmedOrderDetails().remove(delDetail);
                                break;
                            }
                        }
                        _printOrder.getConfirmedOrderDetails().add(destDetail);
                    }

                    //Append detail
                    for (ConfirmedOrderDetail delDetail : delPrintOrder.getConfirmedOrderDetails()) {
                        copyInfoFromInvoiceToDetail(destPrintOrder, delDetail, true);
                        _printOrder.getConfirmedOrderDetails().add(delDetail);
                    }

                    //Save details
                    printDetailDs.openTransaction();
                    // All confirmed lines of the destination are deleted before the combined list
                    // is inserted, so the stored rows match that list.
                    printDetailDs.deleteByOrderId(_printOrder.getAccountId(), _printOrder.getLocationId(), _printOrder.getOrderId());
                    for (ConfirmedOrderDetail detail : _printOrder.getConfirmedOrderDetails()) {
                        printDetailDs.insert(detail);
                    }
                }
            } finally {
                printDetailDs.close();
                printOrderDs.close();
            }
        }
    }

    /**
     * Update status when the order detail is confirmed
     */
    public void updateConfirmAction(BigInteger orderDetailId) {
        // One update call on the confirmed-detail store for this detail id, with its own open and
        // close.
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);
        printDetailDs.open();
        printDetailDs.updateConfirmAction(orderDetailId);
        printDetailDs.close();
    }

    /**
     * Check whether the order detail has been confirmed.
     */
    public ConfirmedOrderDetail checkConfirmAction(BigInteger orderDetailId) {
        // Returns the confirmed-detail store's result for this detail id.
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);
        printDetailDs.open();
        ConfirmedOrderDetail result = printDetailDs.checkConfirmAction(orderDetailId);
        printDetailDs.close();
        return result;
    }

    /**
     * Get a confirmed order by orderId
     */
    public ConfirmedOrder GetPrintOrderById(long accountId, long locationId, BigInteger orderId) {
        // Loads a confirmed header and, when found, its lines; returns null when the order has no
        // confirmed copy.
        ConfirmedOrderDataSource printOrderDs = new ConfirmedOrderDataSource(_context);
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);

        //Get printOrder saved in database
        ConfirmedOrder printOrder;
        try {
            printOrderDs.openTransaction();
            printDetailDs.openTransaction();
            printOrder = printOrderDs.getByOrderId(accountId, locationId, orderId);
            if (printOrder != null) {
                List<ConfirmedOrderDetail> details = printDetailDs.getByOrderId(accountId, locationId, orderId);
                printOrder.setConfirmedOrderDetails(details);
            }
        } finally {
            printOrderDs.close();
            printDetailDs.close();
        }
        return printOrder;
    }

    /**
     * Create a copy of the order whose details of the same product and unit are merged.
     */
    public Order CreateKitchenOrder(Order order) {
        // Returns a kitchen copy of the order with lines of the same product and unit summed,
        // ignoring price and discounts; e.g. two lines of 2 and 3 give one line of 5. Quantities
        // are added to the clone of the first line, and base quantity keeps that line's value.
        Order kitchenOrder = (Order) order.clone();
        List<OrderDetail> kitchenDetails = new ArrayList<OrderDetail>();
        for (OrderDetail detail : order.getOrderDetails()) {
            boolean exits = false;
            for (OrderDetail item : kitchenDetails) {
                if (detail.getProductId().equals(item.getProductId()) && detail.getProductUnitId().equals(item.getProductUnitId())) {
                    item.setQuantity(item.getQuantity().add(detail.getQuantity()));
                    exits = true;
                    break;
                }
            }
            if (!exits) {
                OrderDetail item = (OrderDetail) detail.clone();
                kitchenDetails.add(item);
            }
        }
        kitchenOrder.setOrderDetails(kitchenDetails);
        return kitchenOrder;
    }

    /**
     * Compare the current order with confirmed order and return the changes order
     *
     * @param order detail ordered
     */
    public Order GetPrintOrderChanges(Order order) {
        // Compares the order with its confirmed copy and returns a header-only order holding the
        // quantity differences per product and unit. For example, confirmed 2 and current 5 give
        // +3, and a confirmed line no longer present gives its quantity negated. Zero differences
        // are left out. Without a confirmed copy, the order is returned unchanged.
        ConfirmedOrder savedPrintOrder = GetPrintOrderById(order.getAccountId(), order.getLocationId(), order.getOrderId());
        if (savedPrintOrder != null) {
            List<ConfirmedOrderDetail> lstConfirmedOrderDetail = savedPrintOrder.getConfirmedOrderDetails();
            List<OrderDetail> lstOrderDetail = order.getOrderDetails();
            List<OrderDetail> changeDetails = new ArrayList<OrderDetail>();
            Order changedOrder = new Order();
            changedOrder.setOrderCode(order.getOrderCode());
            changedOrder.setOrderId(order.getOrderId());
            changedOrder.setAccountId(order.getAccountId());
            changedOrder.setLocationId(order.getLocationId());
            changedOrder.setLocationName(order.getLocationName());
            changedOrder.setTableId(order.getTableId());
            changedOrder.setTableName(order.getTableName());
            changedOrder.setAreaId(order.getAreaId());
            changedOrder.setAreaName(order.getAreaName());
            changedOrder.setOrderFullName(order.getOrderFullName());
            changedOrder.setCustomerName(order.getCustomerName());
            changedOrder.setCustomerCategoryName(order.getCustomerCategoryName());
            changedOrder.setNumOfGuest(order.getNumOfGuest());

            changedOrder.setOrderDetails(changeDetails);
            Map<String, ConfirmedOrderDetail> savedDetailDic = new HashMap<String, ConfirmedOrderDetail>();
            // Confirmed lines are summed per "productId-unitId" key into the first line stored
            // under that key.
            for (ConfirmedOrderDetail detail : lstConfirmedOrderDetail) {
                String key = detail.getProductId().toString() + "-" + detail.getProductUnitId().toString();
                if (!savedDetailDic.containsKey(key)) {
                    savedDetailDic.put(key, detail);
                } else {
                    ConfirmedOrderDetail exits = savedDetailDic.get(key);
                    if (exits != null) {
                        exits.setQuantity(exits.getQuantity().add(detail.getQuantity()));
                    }
                }
            }

            Map<String, OrderDetail> newDetailDic = new HashMap<String, OrderDetail>();
            // Only the first current line for a key is compared; later current lines with the same
            // key are skipped.
            for (OrderDetail detail : lstOrderDetail) {
                String key = detail.getProductId().toString() + "-" + detail.getProductUnitId().toString();
                if (!newDetailDic.containsKey(key)) {
                    newDetailDic.put(key, detail);
                    OrderDetail changedDetail = GetOrderDetailMiniCopy(detail);
                    if (savedDetailDic.containsKey(key)) {
                        changedDetail.setQuantity(changedDetail.getQuantity().subtract(savedDetailDic.get(key).getQuantity()));
                    }
                    if (changedDetail.getQuantity().compareTo(BigDecimal.ZERO) != 0) {
                        changedOrder.getOrderDetails().add(changedDetail);
                    }
                }
            }
            for (ConfirmedOrderDetail detail : lstConfirmedOrderDetail) {
                String key = detail.getProductId().toString() + "-" + detail.getProductUnitId().toString();
                if (!newDetailDic.containsKey(key)) {
                    OrderDetail changedDetail = GetOrderDetailMiniCopy(detail);
                    changedDetail.setQuantity(new BigDecimal(0).subtract(changedDetail.getQuantity()));
                    changedOrder.getOrderDetails().add(changedDetail);
                }
            }

            // Lines are sorted by OrderDetail's natural order and then reversed.
            Collections.sort(changedOrder.getOrderDetails());
            Collections.reverse(changedOrder.getOrderDetails());
            order = changedOrder;
        }
        return order;
    }

    /**
     * Copy a simple orderdetail from an invoice detail
     */
    public OrderDetail GetOrderDetailMiniCopy(IInvoiceDetail detail) {
        // Copies only identity, product, category, unit, quantity, description and registration
        // time; prices and amounts are left unset.
        OrderDetail changedDetail = new OrderDetail();
        changedDetail.setOrderDetailId(detail.getOrderDetailId());
        changedDetail.setProductId(detail.getProductId());
        changedDetail.setProductName(detail.getProductName());
        changedDetail.setProductCategoryId(detail.getProductCategoryId());
        changedDetail.setCategoryName(detail.getCategoryName());
        changedDetail.setProductUnitId(detail.getProductUnitId());
        changedDetail.setUnitName(detail.getUnitName());
        changedDetail.setQuantity(detail.getQuantity());
        changedDetail.setDescription(detail.getDescription());
        changedDetail.setRegDttm(detail.getRegDttm());
        return changedDetail;
    }

    public void addPrinter(Printer printer) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.creat(printer);
        printerDataSource.close();
    }

    public void updatePrinter(Printer printer, int taskPrinter) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.updatePriter(printer, taskPrinter);
        printerDataSource.close();
    }

    public void updatePrinterEdit(Printer printer, String ip, int taskPrinter) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.updatePriterEdit(printer,ip,taskPrinter);
        printerDataSource.close();
    }

    public List<Printer> getListPrinters(int taskPrinter) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        List<Printer> list =  printerDataSource.getListPrinter(taskPrinter);
        printerDataSource.close();
        return list;
    }

    public List<Printer> getListPrintersDefault() {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        List<Printer> list =  printerDataSource.getAllPrintersDefault();
        printerDataSource.close();
        return list;
    }

    public List<Printers> getListPrinters(long accountId,long locationId) {
        PrintersDataSource ds = new PrintersDataSource(_context);
        ds.open();
        List<Printers> list =  ds.getListAllPrinters(accountId,locationId);
        ds.close();
        return list;
    }

    public void setPrintersDefault(int taskPrinter,Printer printerDefault) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.updatePriter(printerDefault, taskPrinter);
        printerDataSource.close();
    }

    public void setEnablePrinters(Printers printer) {
        PrintersDataSource printerDataSource = new PrintersDataSource(_context);
        printerDataSource.open();
        printerDataSource.updatePriterEnalbe(printer);
        printerDataSource.close();
    }

    public void updateFontVNPrinters(Printers printer) {
        PrintersDataSource printerDataSource = new PrintersDataSource(_context);
        printerDataSource.open();
        printerDataSource.updateHasFontVN(printer);
        printerDataSource.close();
    }

    public void updateInsideNamePrinters(Printers printer) {
        PrintersDataSource printerDataSource = new PrintersDataSource(_context);
        printerDataSource.open();
        printerDataSource.updateInsideName(printer);
        printerDataSource.close();
    }

    public void updateFontVNPrinter(Printer printer) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.updateHasFontVN(printer);
        printerDataSource.close();
    }

    public void updateInsideNamePrinter(Printer printer) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.updateInsideName(printer);
        printerDataSource.close();
    }

    public List<Printer> getPrintersDefault(int taskPrinter) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        List<Printer> list = printerDataSource.getListPrinterDefault(taskPrinter);
        printerDataSource.close();
        return list;
    }

    /**
     * The lookup is by the macAdress value, and the returned Boolean is unboxed, so it must not be
     * null.
     */
    public boolean checkIpExistedInDatabase(int taskPrinter, String macAdress) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        Boolean isExiste = printerDataSource.checkExitsMacAdress(taskPrinter, macAdress);
        printerDataSource.close();
        return isExiste;
    }

    public void deletePrinter(Printer printer) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.deletePrinter(printer);
        printerDataSource.close();
    }

    /**
     * Moves one line, or part of it, from sourceOrder to desOrder, and returns at once when the
     * line is null or both orders share a code. The line is added to the destination at its own
     * price, reductions and tax, with no stock limit. The source line is removed when the whole
     * quantity moves and reduced otherwise. Both orders are recalculated and saved, and the
     * confirmed lines follow through movePrintDetail.
     */
    public void moveOrderDetail(Order sourceOrder, Order desOrder, OrderDetail movingOrderDetail, UserPrincipal userPrincipal, Location location) throws Exception {
        if (movingOrderDetail == null || sourceOrder.getOrderCode().equals(desOrder.getOrderCode())) {
            return;
        }
        List<OrderDetail> listSourceOrderDetails = sourceOrder.getOrderDetails();

        //Add to desOrder
        Product product = new MainternanceOfflineFacade(_context).getProduct(movingOrderDetail.getAccountId(), movingOrderDetail.getLocationId(), movingOrderDetail.getProductId());
        ProductUnitProduct movingUnit = new MainternanceFacade(_context).getProductUnitProduct(movingOrderDetail.getAccountId(), movingOrderDetail.getLocationId(), movingOrderDetail.getProductId(), movingOrderDetail.getProductUnitId());
        // availableQuantity null disables the stock check; the returned id belongs to the merged
        // or new destination line and is used to relink confirmed lines.
        BigInteger newOrderDetailId = addProductToInvoice(desOrder, product, movingUnit, movingOrderDetail.getQuantity(), null, movingOrderDetail.getTaxPercent(), movingOrderDetail.getReductionPrice(), movingOrderDetail.getReductionPercent(), userPrincipal, location, false, movingOrderDetail.getProductPrice());
        calculateInvoiceAmounts(desOrder);
        //Remove from sourceOrder
        for (OrderDetail orderDetail : listSourceOrderDetails) {
            if (orderDetail.getOrderDetailId().equals(movingOrderDetail.getOrderDetailId())) {
                // A whole-line move is detected with equals, which compares scale as well as
                // value.
                if (orderDetail.getQuantity().equals(movingOrderDetail.getQuantity())) {
                    // The loop breaks right after the removal, so the list is not iterated again
                    // after it changed.
                    listSourceOrderDetails.remove(orderDetail);
                } else {
                    updateOrderDetailQuantity(sourceOrder, orderDetail, orderDetail.getQuantity().subtract(movingOrderDetail.getQuantity()), "", userPrincipal, location);
                }
                break;
            }
        }
        calculateInvoiceAmounts(sourceOrder);
        // Save 2 orders
        saveOrder(desOrder);
        saveOrder(sourceOrder);
        //Manual update print order details
        movePrintDetail(sourceOrder, desOrder, movingOrderDetail, newOrderDetailId, userPrincipal);
    }

    //Move a print detail
    public void movePrintDetail(Order srcOrder, Order destOrder, OrderDetail movingOrderDetail, BigInteger newOrderDetailId, UserPrincipal userPrincipal) throws Exception {
        // Moves the confirmed line that carries the moving line's id. A whole move repoints it to
        // desOrder under the new line id. A partial move reduces it: confirmed 5 minus 2 moving
        // leaves 3, with base quantity 3 times the unit conversion. The moved 2 is then cloned
        // under the new id. Nothing happens when the source has no confirmed lines.
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);

        // Get existing print details
        List<ConfirmedOrderDetail> srcPrintDetails = printDetailDs.getByOrderId(srcOrder.getAccountId(), srcOrder.getLocationId(), srcOrder.getOrderId());
        List<ConfirmedOrderDetail> moveDetails = new ArrayList<ConfirmedOrderDetail>();
        List<ConfirmedOrderDetail> addDetails = new ArrayList<ConfirmedOrderDetail>();
        //If printdetails existed
        if (srcPrintDetails != null && srcPrintDetails.size() > 0) {
            //Find in src Order
            for (ConfirmedOrderDetail detail : srcPrintDetails) {
                if (movingOrderDetail.getOrderDetailId().equals(detail.getOrderDetailId())) {
                    //If the same orderdetail-id
                    if (movingOrderDetail.getQuantity().equals(detail.getQuantity())) {
                        //Update orderId and orderdetailId
                        detail.setOrderId(destOrder.getOrderId());
                        detail.setOrderCode(destOrder.getOrderCode());
                        detail.setOrderDetailId(newOrderDetailId);
                        detail.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
                        detail.setUpdUser(userPrincipal.getUserName());
                        moveDetails.add(detail);
                    } else {
                        //If quantity changed, update this detail and create a new one
                        BigDecimal quantity = detail.getQuantity().subtract(movingOrderDetail.getQuantity());
                        ProductUnitProduct productUnit = new MainternanceFacade(_context).getProductUnitProduct(detail.getAccountId(), detail.getLocationId(), detail.getProductId(), detail.getProductUnitId());
                        detail.setQuantity(quantity);
                        detail.setIssueQuantity(quantity);
                        if (productUnit != null) {
                            detail.setBaseQuantity(quantity.multiply(productUnit.getQuantity()));
                        } else {
                            detail.setBaseQuantity(quantity);
                        }
                        detail.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
                        detail.setUpdUser(userPrincipal.getUserName());
                        moveDetails.add(detail);

                        //Create the moved part as a new detail
                        ConfirmedOrderDetail newDetail = (ConfirmedOrderDetail) detail.clone();
                        newDetail.setOrderDetailId(newOrderDetailId);
                        newDetail.setOrderId(destOrder.getOrderId());
                        newDetail.setOrderCode(destOrder.getOrderCode());
                        newDetail.setQuantity(movingOrderDetail.getQuantity());
                        newDetail.setIssueQuantity(movingOrderDetail.getQuantity());
                        if (productUnit != null) {
                            newDetail.setBaseQuantity(movingOrderDetail.getQuantity().multiply(productUnit.getQuantity()));
                        } else {
                            newDetail.setBaseQuantity(movingOrderDetail.getQuantity());
                        }
                        newDetail.setRegDttm(FormatUtil.dateToStringServerFormat(new Date()));
                        newDetail.setRegUser(userPrincipal.getUserName());
                        addDetails.add(newDetail);
                    }
                    break;
                }
            }

            //Move detail
            printDetailDs.openTransaction();
            // A reduced line keeps its source ids, so mergePrintDetail deletes its old row and,
            // unless a destination line has that id, inserts it again with the reduced quantity.
            for (ConfirmedOrderDetail moveDetail : moveDetails) {
                mergePrintDetail(movingOrderDetail.getOrderDetailId(), destOrder, moveDetail, userPrincipal);
            }

            //Add new detail
            for (ConfirmedOrderDetail addDetail : addDetails) {
                mergePrintDetail(null, destOrder, addDetail, userPrincipal);
            }
            printDetailDs.close();
        }
    }

    //Insert or update a detail to destOrder
    private void mergePrintDetail(BigInteger oldDetailId, Order destOrder, ConfirmedOrderDetail detail, UserPrincipal userPrincipal) {
        // When oldDetailId is given, that row is deleted first. The destination then gets a
        // confirmed header if it lacks one. Finally, the line's quantity is added to the
        // destination line with the same detail id, or the line is inserted.
        ConfirmedOrderDataSource printOrderDs = new ConfirmedOrderDataSource(_context);
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);

        if (oldDetailId != null) {
            //Delete old detail
            printDetailDs.deleteByDetailId(detail.getAccountId(), detail.getLocationId(), oldDetailId);
        }

        //Check desOrder in Confirm Order
        ConfirmedOrder destPrintOrder = printOrderDs.getByOrderId(destOrder.getAccountId(), destOrder.getLocationId(), destOrder.getOrderId());
        // A destination without a confirmed header gets one built from destOrder before its lines
        // are read.
        if (destPrintOrder == null) {
            // If destPrintOrder not existed, then add new one
            printOrderDs.insertByOrder(destOrder);
        }

        List<ConfirmedOrderDetail> destPrintDetails = printDetailDs.getByOrderId(destOrder.getAccountId(), destOrder.getLocationId(), destOrder.getOrderId());
        boolean isExist = false;
        if (destPrintDetails != null && destPrintDetails.size() > 0) {
            //Find the same orderdetail_id
            Iterator<ConfirmedOrderDetail> iterator = destPrintDetails.iterator();
            while (iterator.hasNext()) {
                ConfirmedOrderDetail destDetail = iterator.next();
                if (detail.getOrderDetailId().equals(destDetail.getOrderDetailId())) {
                    // The per-unit ratio keeps base quantity in step. For example, base 24 over
                    // quantity 2 gives 12, and adding 3 makes quantity 5 and base 60.
                    // BigDecimal.divide throws ArithmeticException for a zero quantity or a ratio
                    // with no exact decimal, such as 10 over 3.
                    BigDecimal productUnitQuantity = destDetail.getBaseQuantity().divide(destDetail.getQuantity());
                    BigDecimal newQuantity = destDetail.getQuantity().add(detail.getQuantity());
                    // If detail existed, then update quantity
                    destDetail.setQuantity(newQuantity);
                    destDetail.setIssueQuantity(newQuantity);
                    destDetail.setBaseQuantity(newQuantity.multiply(productUnitQuantity));
                    destDetail.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
                    destDetail.setUpdUser(userPrincipal.getUserName());
                    // The row is deleted by detail id and inserted again to store the new
                    // quantities.
                    printDetailDs.deleteByDetailId(destDetail.getAccountId(), destDetail.getLocationId(), destDetail.getOrderDetailId());
                    printDetailDs.insert(destDetail);
                    isExist = true;
                    break;
                }
            }
        }
        if (!isExist) {
            printDetailDs.insert(detail);
        }
    }

	/**
	 * Returns all orders sharing the given order's originalOrderCode, each with its lines, sorted
	 * by code with the original order moved to the front. For example, codes ...00015, ...00012
	 * (original) and ...00013 give 00012, 00013, 00015. A null order gives an empty list.
	 */
	public List<Order> getListSplitOrder(long accountId, long locationId, Order order) {
		OrderDataSource ds = new OrderDataSource(_context);
		OrderDetailDataSource detailDs = new OrderDetailDataSource(_context);
		List<Order> listResult = new ArrayList<Order>();
		ds.open();
		detailDs.open();

		if(order != null) {
			// 大元
			List<Order> list = ds.getListSplitOrder(accountId, locationId, order.getOriginalOrderCode());
			if(list != null && list.size() > 0) {
				Collections.sort(list, new Comparator<Order>() {
					public int compare(Order o1, Order o2) {
						return o1.getOrderCode().compareTo(o2.getOrderCode());
					}
				});
				for(Order result : list) {
					result.setOrderDetails(detailDs.getOrderDetails(accountId, locationId, result.getOrderId()));
					if(result.getOrderCode().equals(order.getOriginalOrderCode())) {
						listResult.add(0, result);
					} else {
						listResult.add(result);
					}

				}
			}
		}
		ds.close();
		detailDs.close();
		return listResult;
	}

	/**
	 * Same as getListSplitOrder but with the display query; order must be non-null here.
	 */
	public List<Order> getListSplitOrderToShow(long accountId, long locationId, Order order) {
		OrderDataSource ds = new OrderDataSource(_context);
		OrderDetailDataSource detailDs = new OrderDetailDataSource(_context);
		List<Order> listResult = new ArrayList<Order>();
		ds.open();
		detailDs.open();

		// 大元
		List<Order> list = ds.getListSplitOrderToShow(accountId, locationId, order.getOriginalOrderCode());
		if(list != null && list.size() > 0) {
			Collections.sort(list, new Comparator<Order>() {
				public int compare(Order o1, Order o2) {
					return o1.getOrderCode().compareTo(o2.getOrderCode());
				}
			});
			for(Order result : list) {
				result.setOrderDetails(detailDs.getOrderDetails(accountId, locationId, result.getOrderId()));
				if(result.getOrderCode().equals(order.getOriginalOrderCode())) {
					listResult.add(0, result);
				} else {
					listResult.add(result);
				}

			}
		}
		ds.close();
		detailDs.close();
		return listResult;
	}

	/**
	 * Undoes a split: for every order in the group, its lines go back into orderOriginal and its
	 * confirmed lines into the original's confirmed copy. The original itself is in the list, but
	 * both helpers skip an order whose code equals its originalOrderCode.
	 */
	public void cancelSplitOrder(Long accountId, Long locationId, Order orderOriginal, UserPrincipal userPrincipal, Location location) {
		// 全分割一覧を取得
		List<Order> listOrders = getListSplitOrder(accountId, locationId, orderOriginal);
		// memo:分割元のオブジェクトを使う
		for(Order order : listOrders) {
			// 各分割伝票内の明細を元伝票に移動
			mergeOrder(order, orderOriginal, userPrincipal, location);
			// 印刷伝票を削除する
			mergeAndDeletePrintOrder(order, orderOriginal);
		}
	}

	/**
	 * The origin is skipped. A split order's lines are merged one by one, and each merge saves
	 * toOrder. Its list is then set to null, so the soft delete that follows stores the split
	 * order without line rows.
	 */
	public void mergeOrder(Order order, Order toOrder, UserPrincipal userPrincipal, Location location) {
		if(!order.getOrderCode().equals(order.getOriginalOrderCode())) {
			if(order.getOrderDetails() == null) {
				// 未存の場合、伝票削除
				deleteOrder(order, userPrincipal, location);
			} else {
				// 明細を元伝票に移動
				for(OrderDetail orderDetail: order.getOrderDetails()) {
					mergeOrderDetailToOrder(toOrder, orderDetail);
				}
				// 明細は使ったのでnull にセット
				order.setOrderDetails(null);
				deleteOrder(order, userPrincipal, location);
			}
		}
	}

	/**
	 * A moving line merges into a destination line with the same product, unit, list price and
	 * both reductions by adding quantity and base quantity. Otherwise it is attached with the
	 * destination's header fields. The destination is recalculated and saved on every call.
	 */
	public void mergeOrderDetailToOrder(Order desOrder, OrderDetail movingOrderDetail) {
		if (movingOrderDetail !=null) {
			List<OrderDetail> listDesOrderDetails = desOrder.getOrderDetails();
			boolean isExits = false;
			for (OrderDetail detail : listDesOrderDetails) {
				if((detail.getProductId().compareTo(movingOrderDetail.getProductId()) == 0)
						&& (detail.getProductUnitId().compareTo(movingOrderDetail.getProductUnitId()) == 0)
						&& (detail.getProductPrice().compareTo(movingOrderDetail.getProductPrice()) == 0)
						&& (detail.getReductionPercent().compareTo(movingOrderDetail.getReductionPercent()) == 0)
						&& (detail.getReductionPrice().compareTo(movingOrderDetail.getReductionPrice()) == 0)) {
					isExits = true;
					detail.setQuantity(detail.getQuantity().add(movingOrderDetail.getQuantity()));
					detail.setBaseQuantity(detail.getBaseQuantity().add(movingOrderDetail.getBaseQuantity()));
					break;
				}
			}
			if (!isExits) {
				copyInfoFromInvoiceToDetail(desOrder, movingOrderDetail, true);
				listDesOrderDetails.add(movingOrderDetail);
			}
			desOrder.setOrderDetails(listDesOrderDetails);
			calculateInvoiceAmounts(desOrder);
			saveOrder(desOrder);
		}
	}

	/**
	 * The origin is skipped. A split order without confirmed lines only has its confirmed header
	 * deleted; otherwise each confirmed line is merged into toOrder's confirmed lines before the
	 * header is deleted.
	 */
	public void mergeAndDeletePrintOrder(Order order, Order toOrder) {
		if(!order.getOrderCode().equals(order.getOriginalOrderCode())) {
			// 印刷済伝票・明細取得
			ConfirmedOrderDataSource ds = new ConfirmedOrderDataSource(_context);
			ConfirmedOrderDetailDataSource detailDs = new ConfirmedOrderDetailDataSource(_context);
			List<ConfirmedOrderDetail> printOrderDetails = detailDs.getByOrderId(order.getAccountId(), order.getLocationId(), order.getOrderId());
			if(printOrderDetails == null || printOrderDetails.size() == 0) {
				// 明細がない場合
				ds.deleteByOrderId(order.getAccountId(), order.getLocationId(), order.getOrderId());
			} else {
				ds.openTransaction();
				try{
					// 明細を元伝票に移動
					for(ConfirmedOrderDetail printDetail: printOrderDetails) {
						mergePrintDetailToOrder(toOrder, printDetail);
					}
					ds.deleteByOrderId(order.getAccountId(), order.getLocationId(), order.getOrderId());
				}finally {
					ds.close();
				}

			}
		}
	}

	/**
	 * Uses the same five-field match as mergeOrderDetailToOrder on toOrder's confirmed lines. An
	 * unmatched line is repointed to the destination's id and code. Every destination line is then
	 * deleted by detail id and inserted again, so the store must return a list, not null.
	 */
	public void mergePrintDetailToOrder(Order desOrder, ConfirmedOrderDetail movingPrintDetail) {
		if (movingPrintDetail !=null) {
			// 印刷済伝票・明細取得
			ConfirmedOrderDetailDataSource detailDs = new ConfirmedOrderDetailDataSource(_context);
			List<ConfirmedOrderDetail> printOrderDetails = detailDs.getByOrderId(desOrder.getAccountId(), desOrder.getLocationId(), desOrder.getOrderId());
			boolean isExits = false;
			for (ConfirmedOrderDetail printDetail : printOrderDetails) {
				if((printDetail.getProductId().compareTo(movingPrintDetail.getProductId()) == 0)
						&& (printDetail.getProductUnitId().compareTo(movingPrintDetail.getProductUnitId()) == 0)
						&& (printDetail.getProductPrice().compareTo(movingPrintDetail.getProductPrice()) == 0)
						&& (printDetail.getReductionPercent().compareTo(movingPrintDetail.getReductionPercent()) == 0)
						&& (printDetail.getReductionPrice().compareTo(movingPrintDetail.getReductionPrice()) == 0)) {
					isExits = true;
					printDetail.setQuantity(printDetail.getQuantity().add(movingPrintDetail.getQuantity()));
					printDetail.setBaseQuantity(printDetail.getBaseQuantity().add(movingPrintDetail.getBaseQuantity()));
					break;
				}
			}
			if (!isExits) {
				movingPrintDetail.setOrderId(desOrder.getOrderId());
				movingPrintDetail.setOrderCode(desOrder.getOrderCode());
				printOrderDetails.add(movingPrintDetail);
			}
			// 印刷済伝票の明細を更新
			detailDs.openTransaction();
			try {
				for(ConfirmedOrderDetail printDetail : printOrderDetails) {
					detailDs.deleteByDetailId(printDetail.getAccountId(), printDetail.getLocationId(), printDetail.getOrderDetailId());
					detailDs.insert(printDetail);
				}
			} finally{
				detailDs.close();
			}
		}
	}

	/**
	 * Returns the local tax category with this id; addProductToInvoice checks the result for null
	 * before reading its name.
	 */
	private TaxCategory getTaxCategory(long taxId) {
		TaxCategoriesDatasource ds = new TaxCategoriesDatasource(_context);
		ds.open();
		TaxCategory taxCategory = ds.get(taxId);
		ds.close();
		return taxCategory;
	}

	public int isExistCustomerMobile(String customerMobile) {
		CustomerDataSource ds = new CustomerDataSource(_context);
		ds.open();
		int mobile = ds.isExistCustomerMobile(customerMobile);
		ds.close();
		return mobile;
	}

	public int countSameCustomerCode(String customerCode) {
		CustomerDataSource ds = new CustomerDataSource(_context);
		ds.open();
		int count = ds.coutCustomersSameCustomerCode(customerCode);
		ds.close();
		return count;
	}

	public boolean isExistProduct(Long accountId, Long locationId, String productName) {
		ProductDataSource ds = new ProductDataSource(_context);
		ds.open();
		boolean isExist = ds.isExistProduct(accountId, locationId, productName);
		ds.close();
		return isExist;
	}

	public boolean isExistProductEdit(Long accountId, Long locationId, String productName) {
		ProductDataSource ds = new ProductDataSource(_context);
		ds.open();
		boolean isExist = ds.isExistProductEdit(accountId, locationId, productName);
		ds.close();
		return isExist;
	}

	public boolean isExistProductInDB(Long accountId, Long locationId) {
		ProductDataSource ds = new ProductDataSource(_context);
		ds.open();
		boolean isExist = ds.isExistProductInDB(accountId, locationId);
		ds.close();
		return isExist;
	}

	public boolean isExistFavouriteItemsInDB(Long accountId, Long locationId, BigInteger favouriteId) {
		FavouriteItemDataSource ds = new FavouriteItemDataSource(_context);
		ds.open();
		boolean isExist = ds.isExistFavouriteItemsInDB(accountId, locationId, favouriteId);
		ds.close();
		return isExist;
	}

	public boolean isExistProductCode(Long accountId, Long locationId, String productCode) {
		ProductDataSource ds = new ProductDataSource(_context);
		ds.open();
		boolean isExist = ds.isExistProductCode(accountId, locationId, productCode);
		ds.close();
		return isExist;
	}

	public boolean isExistProductCategory(Long accountId, Long locationId, String categoryName) {
		ProductCategoryDataSource ds = new ProductCategoryDataSource(_context);
		ds.open();
		boolean isExist = ds.isExistProducCategory(accountId, locationId, categoryName);
		ds.close();
		return isExist;
	}

	public boolean isExistManufacture(Long accountId, Long locationId, String manufactName) {
		ManufactureDataSource ds = new ManufactureDataSource(_context);
		ds.open();
		boolean isExist = ds.isExistManufacture(accountId, locationId, manufactName);
		ds.close();
		return isExist;
	}

	public boolean isExistProductPrinter(Long accountId, Long locationId, BigInteger productId, BigInteger printerId) {
		PrinterProductDataSource ds = new PrinterProductDataSource(_context);
		ds.open();
		boolean isExist = ds.isExistPrinterProduct(accountId, locationId, productId, printerId);
		ds.close();
		return isExist;
	}

	public long countNumProduct(Long accountId, Long locationId, BigInteger printerId) {
		PrinterProductDataSource ds = new PrinterProductDataSource(_context);
		ds.open();
		long numProduct = ds.countNumProduct(accountId, locationId, printerId);
		ds.close();
		return numProduct;
	}

	/**
	 * Groups lines by tax category id, summing their tax amounts, and writes the groups as a
	 * bracketed list into taxDescription; the first line of a group supplies its name and percent.
	 * For example, two lines in category 1 with tax 10 and 5 and one in category 2 with tax 3 give
	 * two entries with amounts 15 and 3. With no lines, taxDescription becomes an empty string.
	 */
	private void updateTaxCategory(IInvoice invoice) {
		List<TaxCategoryJson> list = new ArrayList<TaxCategoryJson>();
		StringBuilder sb = new StringBuilder();
		TaxCategoryJson obj;
		boolean isExist;
		for (IInvoiceDetail detail : invoice.getDetails()) {
			isExist = false;
			for (TaxCategoryJson obj2 : list) {
				if (obj2.getId() == detail.getTaxCategoryId()) {
					obj2.setAmount(obj2.getAmount().add(detail.getTaxAmount()));
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				obj = new TaxCategoryJson();
				obj.setId(detail.getTaxCategoryId());
				obj.setName(detail.getTaxCategoryName());
				obj.setPercent(detail.getTaxPercent());
				obj.setAmount(detail.getTaxAmount());
				list.add(obj);
			}
		}

		int i = 0;
		int numb = list.size();
		if (numb > 0) {
			sb.append("[");
			for (i = 0; i < numb; i++) {
				sb.append("{");
				sb.append(String.format("\"id\":%s,\"name\":%s,\"percent\":%s,\"amount\":%s", String.valueOf(list.get(i).getId()),
						list.get(i).getName(), list.get(i).getPercent().toString(), list.get(i).getAmount().toString()));
				sb.append("}");
				// Entries are separated by commas, with none after the last one.
				if (i < numb - 1) {
					sb.append(",");
				}
			}
			sb.append("]");
			invoice.setTaxDescription(sb.toString());
		} else {
			invoice.setTaxDescription(sb.toString());
		}
	}

	/**
	 * Compares a requested quantity change with the net increase logged for the line within the
	 * last sConfigTime minutes. It returns 2 when the change is larger and 1 otherwise. It also
	 * returns 1 on any exception, such as a non-numeric setting or a logged value that is not a
	 * whole number.
	 */
	public int allowUnlockByUpdDttm(OrderDetail detail, BigDecimal quantity, String sConfigTime) {
		int rv = 1;
		try {
			long now = (new Date()).getTime();
			// Minutes are turned into milliseconds, e.g. "5" gives 300000.
			long timeInMilliSeconds = ((Long.valueOf(sConfigTime) * 60) * 1000);

			long reductionQty = 0;
			long increaseQty = 0;
			long reductionQtyAllowed = 0;

			// get action log list
			List<ActionLog> lstActionLogs = this.getActionLogList(detail.getAccountId(),
					detail.getLocationId(),
					String.valueOf(detail.getOrderId()),
					String.valueOf(detail.getOrderDetailId()),
					Consts.FIELD_TYPE_QUANTITY);

			// Within the window, logged increases and decreases are summed separately. For
			// example, 0→3 and 3→5 give increases of 5 and no decrease, so the allowed change is
			// 5.
			for(ActionLog item: lstActionLogs) {
				long actionDate = FormatUtil.serverStringToDate(item.getActionDate()).getTime();
				// check with config
				if((now - actionDate) <= timeInMilliSeconds) {
					long changeValue = Long.valueOf(item.getNewValue()) - Long.valueOf(item.getOldValue());
					if(Math.abs(changeValue) != 0) {
						if(changeValue > 0) {
							increaseQty += Math.abs(changeValue);
						} else {
							reductionQty += Math.abs(changeValue);
						}
					}
				}
			}

			// qty allowed
			reductionQtyAllowed = increaseQty - reductionQty;

			BigDecimal actualChangeValue;
			// Asking for the current positive quantity counts as removing the whole line;
			// otherwise the change is current minus requested, e.g. 5 down to 2 is 3.
			if(detail.getQuantity().compareTo(quantity) == 0 && quantity.compareTo(new BigDecimal(0)) > 0) {
				actualChangeValue = quantity;
			} else {
				actualChangeValue = detail.getQuantity().subtract(quantity);
			}

			// actual change value is larger than reduction qty allowed
			rv = (actualChangeValue.compareTo(BigDecimal.valueOf(reductionQtyAllowed)) > 0) ? 2 : 1;
		} catch(Exception ex) {
			rv = 1;
		}

		return rv;
	}

	/**
	 * BigDecimal.compareTo returns -1, 0 or 1, so this returns 2 when quantity is at most the line
	 * quantity and 1 when it is larger; e.g. with a line quantity of 5, a quantity of 5 gives 2
	 * and 6 gives 1.
	 */
	public int allowUnlockPrintOrderByUpdDttm(OrderDetail detail, BigDecimal quantity) {
		BigDecimal totalQty = detail.getQuantity();
		return (quantity.compareTo(totalQty) != 1) ? 2 : 1;
	}

	/**
	 * Writes one action log when a user and a location are given and the two values differ;
	 * oldValue and newValue must be non-null. The log gets a generated id, the time, the user and
	 * the location. For the exact Order and OrderDetail classes it also gets object and parent
	 * fields; invoice lines get only the common fields.
	 */
	public void insertActionLog(IInvoice o, IInvoiceDetail oDetail, String actionType, String fieldType, UserPrincipal userPrincipal, Location location, String oldValue, String newValue) {
		if((userPrincipal != null) && (location != null) && ((oldValue.compareTo(newValue) != 0))) {
			// create log object
			ActionLog actionLog = new ActionLog();
			String date = FormatUtil.dateToStringServerFormat(new Date());
			actionLog.setIsDirty(String.valueOf(true));
			actionLog.setActionLogId(SystemUtil.genNextId(Long.valueOf(userPrincipal.getAccountNo())));
			actionLog.setActionType(actionType);
			actionLog.setActionDate(date);
			actionLog.setRegDttm(date);
			actionLog.setUserName(userPrincipal.getUserName());
			actionLog.setUserFullName(userPrincipal.getUserFullName());
			actionLog.setLocationId(location.getLocationId());
			actionLog.setLocationName(location.getLocationName());
			actionLog.setAccountId(userPrincipal.getAccountId());
			actionLog.setAccountNo(userPrincipal.getAccountNo());
			actionLog.setOldValue(oldValue);
			actionLog.setNewValue(newValue);
			actionLog.setActionLogDate(date);

			if (o != null && o.getClass().equals(Order.class)) {
				Order order = (Order)o ;
				actionLog.setObjectId(String.valueOf(order.getOrderId()));
				actionLog.setObjectType(Consts.OBJECT_TYPE_ORDER);
				actionLog.setObjectCode(order.getOrderCode());
				actionLog.setObjectName("");
				actionLog.setParentType(Consts.PARENT_TYPE_ORDER);
				actionLog.setParentCode(order.getOrderCode());
				actionLog.setParentName("");
				actionLog.setFieldId("");
				actionLog.setFieldType(fieldType);
				actionLog.setFieldCode("");
				actionLog.setFieldName("");
			}

			// When both an order and one of its lines are passed, this block runs second and
			// overwrites the object fields, so the log describes the line with the order as
			// parent.
			if (oDetail != null && oDetail.getClass().equals(OrderDetail.class)) {
				OrderDetail detail = (OrderDetail)oDetail;
				actionLog.setObjectId(String.valueOf(detail.getOrderDetailId()));
				actionLog.setObjectType(Consts.OBJECT_TYPE_ORDER_DETAIL);
				actionLog.setObjectCode("");
				actionLog.setObjectName(detail.getProductName());
				actionLog.setParentId(String.valueOf(detail.getOrderId()));
				actionLog.setParentType(Consts.PARENT_TYPE_ORDER);
				actionLog.setParentCode(detail.getOrderCode());
				actionLog.setParentName("");
				actionLog.setFieldId("");
				actionLog.setFieldType(fieldType);
				actionLog.setFieldCode("");
				actionLog.setFieldName("");
			}

			// call insert
			new ActionLogDataSource(_context).create(actionLog);
		}
	}

	/**
	 * Returns the local store's paid flag for this invoice id.
	 */
	public boolean isInvoiePayed(long accountId, long locationId, BigInteger invoiceId) {
		InvoiceDataSource invoiceDs = new InvoiceDataSource(_context);
		invoiceDs.open();
		boolean isInvoiceExist = invoiceDs.isInvoicePayed(accountId, locationId, invoiceId);
		invoiceDs.close();
		return isInvoiceExist;
	}

	public boolean isPauseInvoiceSync(long accountId, long locationId, BigInteger invoiceId) {
		InvoiceDataSource invoiceDs = new InvoiceDataSource(_context);
		invoiceDs.open();
		boolean isExist = invoiceDs.isPauseInvoiceSync(accountId, locationId, invoiceId);
		invoiceDs.close();
		return isExist;
	}

	public List<ActionLog> getActionLogList(long accountId, long locationId, String orderId, String orderDetailId, String fieldType) {
		return new ActionLogDataSource(_context).getList(accountId, locationId, String.valueOf(orderId), orderDetailId, fieldType);
	}

	/**
	 * new BigDecimal throws NumberFormatException when the service's answer is not a number.
	 */
	public BigDecimal getLoyaltyPoint(long accountId, BigInteger customerId) throws Exception {
		String result = EzRestFactory.getEzRestMiddle().getLoyaltyPoint(accountId, customerId);
		return new BigDecimal(result);
	}

	public void deleteOutOfDateActionLogs(long accountId, long locationId, int numOfDays) {
		new ActionLogDataSource(_context).deleteActionLogs(accountId, locationId, numOfDays);
	}
	/**
	 * Walks the stack captured in calculateInvoiceAmounts and joins with dots the names of this
	 * class's methods other than calculateInvoiceAmounts; e.g. a call through addProductToInvoice
	 * from moveOrderDetail gives "addProductToInvoice.moveOrderDetail.". Failures are logged
	 * through Log.e.
	 */
	private void writePosLog(StackTraceElement[] arrayTraces, IInvoice invoice) {
		try{
			String methodCall = "";
			for(StackTraceElement trace : arrayTraces) {
				if(this.getClass().getName().compareTo(trace.getClassName()) == 0
						&& "calculateInvoiceAmounts".compareTo(trace.getMethodName()) != 0) {
					methodCall = methodCall + trace.getMethodName() + ".";
				}
			}
		} catch(Exception ex) {
			Log.e("",ex.toString());
		}
	}

	/**
	 * Builds a header-only copy of an order (code, date, location, table, area, names, guest
	 * count) without lines or amounts. It matches the header GetPrintOrderChanges builds, but adds
	 * the order date and leaves out the order id.
	 */
	public Order createSimpleOrder(Order order) {
		Order changedOrder = new Order();
		changedOrder.setOrderDate(order.getOrderDate());
		changedOrder.setOrderCode(order.getOrderCode());
		changedOrder.setAccountId(order.getAccountId());
		changedOrder.setLocationId(order.getLocationId());
		changedOrder.setLocationName(order.getLocationName());
		changedOrder.setTableId(order.getTableId());
		changedOrder.setTableName(order.getTableName());
		changedOrder.setAreaId(order.getAreaId());
		changedOrder.setAreaName(order.getAreaName());
		changedOrder.setOrderFullName(order.getOrderFullName());
		changedOrder.setCustomerName(order.getCustomerName());
		changedOrder.setCustomerCategoryName(order.getCustomerCategoryName());
		changedOrder.setNumOfGuest(order.getNumOfGuest());
		return changedOrder;
	}

	/**
	 * Checks by invoice code, not by invoice id.
	 */
	public boolean isExistedInvoice(Invoice invoice) {
		InvoiceDataSource ds = new InvoiceDataSource(_context);
		ds.open();
		boolean isExist = ds.isInvoiceExist(invoice.getAccountId(), invoice.getLocationId(), invoice.getInvoiceCode());
		ds.close();
		return isExist;
	}

	public void updateDispStatusOrder(Order order) {
		OrderDataSource ds = new OrderDataSource(_context);
		ds.open();
		ds.updateDispStatus(order);
		ds.close();
	}

	/**
	 * An empty search text runs the unfiltered query.
	 */
	public List<Order> getOrdersNotSyned(long accountId, long locationId, String strSearch) {
		OrderDataSource orderDs = new OrderDataSource(_context);
		orderDs.open();
		List<Order> listOrders;
		if (StringUtil.isEmpty(strSearch)) {
			listOrders = orderDs.getOrdersNotSyned(accountId, locationId);
		}else{
			listOrders = orderDs.getOrdersNotSyned(accountId, locationId, strSearch);
		}
		orderDs.close();
		return listOrders;
	}

	/**
	 * Loads one order with its lines, or returns null when it is not stored.
	 */
	public Order getOrderByOrderId(long accountId, long locationId, BigInteger orderId) {
		OrderDataSource orderDs = new OrderDataSource(_context);
		OrderDetailDataSource detailDs = new OrderDetailDataSource(_context);
		orderDs.open();
		detailDs.open();
		Order order = orderDs.getOrder(accountId, locationId, orderId);
		if (order !=null) {
			order.setOrderDetails(detailDs.getOrderDetails(accountId, locationId, orderId));
		}
		orderDs.close();
		detailDs.close();
		return order;
	}
	
}
