/*
 * Client wrapper that turns store model objects into XML, sends them to REST endpoints whose URLs
 * come from URLConnector format templates, and turns the XML reply back into model objects,
 * strings or numbers. Writes go through getRestApi().postXmlToService with a body written by the
 * shared static XStream x, or by xUserLog for user action logs. Reads go through getXmlFromUrl.
 * Each reply is parsed by a fresh XStream from newResponseXStream, configured per call with just
 * the aliases that reply needs. Many endpoints answer with a SimpleContract whose dataValue string
 * is parsed into the id, code or count the method returns.
 */
package ez.and.rest.api;

import com.thoughtworks.xstream.XStream;

import ez.and.store.model.ActionLog;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.store.model.ListActionLog;
import ez.and.store.model.ListInvoice;
import ez.and.store.model.ListOrder;
import ez.and.store.model.ListSumaryContract;
import ez.and.store.model.ListSummaryAccount;
import ez.and.store.model.ListSummaryInvoice;
import ez.and.store.model.ListUserActionLog;
import ez.and.store.model.ListViewProductBalance;
import ez.and.store.model.LoyaltyEztInvoice;
import ez.and.store.model.LoyaltyEztResponse;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Pos;
import ez.and.store.model.PosBalance;
import ez.and.store.model.PosBalanceLog;
import ez.and.store.model.ProductBalance;
import ez.and.store.model.SaveEntityContract;
import ez.and.store.model.SimpleContract;
import ez.and.store.model.SummaryAccount;
import ez.and.store.model.SummaryContract;
import ez.and.store.model.UserActionLog;
import ez.and.store.model.ViewProductBalance;
import ez.and.utils.FormatUtil;
import ez.and.utils.PosLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Each public method makes one HTTP call and blocks until the reply has been parsed. Transport and
 * parse failures propagate to the caller as exceptions; getOrderById and the null checks in
 * getInvoiceByCode and getLoyaltyPoint are the exceptions to this.
 */
public class EzRestMiddle extends EzRestBaseApi {
	/**
	 * Serializer shared by every instance for request bodies; it is created by the first
	 * constructor call and then reused, and registerPos and saveActionLogs register more types on
	 * it at call time.
	 */
	static XStream x = null;
	/**
	 * Separate shared serializer for user action logs, kept apart so its "collection" alias does
	 * not affect x.
	 */
	static XStream xUserLog = null;

	/**
	 * The credential is kept per instance, while both serializers are static and configured only
	 * once, by whichever instance is constructed first.
	 */
	public EzRestMiddle(EzRestCredential credential) {
		this.credential = credential;
		// The null check skips the setup for every later instance, so a change to this block only
		// takes effect in a new JVM.
		if (x == null) {
			x = new XStream();
			this.credential = credential;
			// With NO_REFERENCES, an object reached twice is written out in full each time instead
			// of as a reference attribute, so the server sees plain nested XML.
			x.setMode(XStream.NO_REFERENCES);
			// processAnnotations applies the model's XStream annotations, and alias fixes the root
			// element name, so an Invoice is written as an Invoice element rather than under its
			// fully qualified class name.
			x.processAnnotations(Invoice.class);
			x.alias("Invoice", Invoice.class);
			x.processAnnotations(InvoiceDetail.class);
			x.alias("InvoiceDetail", InvoiceDetail.class);
			x.alias("Order", Order.class);
			x.processAnnotations(Order.class);
			x.alias("OrderDetail", OrderDetail.class);
			x.processAnnotations(OrderDetail.class);
			x.alias("PosBalance", PosBalance.class);
			x.processAnnotations(PosBalance.class);
			x.alias("PosBalance", PosBalanceLog.class);
			x.processAnnotations(PosBalanceLog.class);
			x.alias("UserActionLog", UserActionLog.class);
			x.processAnnotations(UserActionLog.class);
			x.alias("LoyaltyEztInvoice", LoyaltyEztInvoice.class);
			x.processAnnotations(LoyaltyEztInvoice.class);
		}
		// The same run-once guard as above, applied to the user-log serializer.
		if (xUserLog == null) {
			xUserLog = new XStream();
			xUserLog.alias("collection", ListUserActionLog.class);
			xUserLog.processAnnotations(ListUserActionLog.class);
			xUserLog.alias("UserActionLog", UserActionLog.class);
			xUserLog.processAnnotations(UserActionLog.class);
		}
	}

	/**
	 * Builds the reader used for every reply. It starts from XStream's default security
	 * permissions and also admits any class in ez.and.store.model or its subpackages, so fromXML
	 * refuses to create types outside those rules.
	 */
	private static XStream newResponseXStream() {
		XStream xstream = new XStream();
		XStream.setupDefaultSecurity(xstream);
		// The double-star wildcard covers nested packages as well; a reply model placed outside
		// this package tree would be rejected when it is parsed.
		xstream.allowTypesByWildcard(new String[] { "ez.and.store.model.**" });
		return xstream;
	}

	/**
	 * Posts the serialized invoice to the save endpoint, with the account and location ids filled
	 * into the URL template in that order, and returns the id the server reports.
	 */
	public BigInteger saveInvoice(Invoice invoice)
			throws UnsupportedEncodingException, ClientProtocolException,
			IOException, Exception {
		String xml1 = x.toXML(invoice);
		// Call to server to save
		String xml = getRestApi().postXmlToService(
				xml1,
				String.format(URLConnector.URL_SAVEINVOICE,
						invoice.getAccountId(), invoice.getLocationId()));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		// Reply elements that match no field are skipped instead of failing the parse, so the
		// server can add fields without breaking this client.
		xstream.ignoreUnknownElements();
		// Annotations on each class are picked up as the parser meets the class, so the
		// SimpleContract mapping needs no explicit processAnnotations call.
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		// The cast assumes the root element is SimpleContract; any other root either fails the
		// security check or throws ClassCastException.
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		// The server's answer arrives as text; for example, a dataValue of "1042" becomes 1042. A
		// null value throws NullPointerException, and non-digits throw NumberFormatException.
		return new BigInteger(simple.getDataValue());
	}

	/**
	 * The whole invoice is still posted as the body, while the delete URL also carries its invoice
	 * id after the account and location ids.
	 */
	public BigInteger deleteInvoice(Invoice invoice)
			throws UnsupportedEncodingException, ClientProtocolException,
			IOException, Exception {
		String xml1 = x.toXML(invoice);
		// Call to server to delete
		String xml = getRestApi().postXmlToService(
				xml1,
				String.format(URLConnector.URL_DELETEINVOICE,
						invoice.getAccountId(), invoice.getLocationId(),
						invoice.getInvoiceId()));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return new BigInteger(simple.getDataValue());
	}

	/**
	 * Returns the server's value as a long; a dataValue beyond the long range, or one that is not
	 * numeric, throws NumberFormatException.
	 */
	public long pauseInvoice(Invoice invoice)
			throws UnsupportedEncodingException, ClientProtocolException,
			IOException, Exception {
		String xml = getRestApi().postXmlToService(
				x.toXML(invoice),
				String.format(URLConnector.URL_PAUSEINVOICE,
						invoice.getAccountId(), invoice.getLocationId()));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return Long.parseLong(simple.getDataValue());
	}

	/**
	 * Sends no body, since all inputs go into the URL. Note that the template receives locationId
	 * before accountCode, which differs from the parameter order.
	 */
	public int startSession(long accountId, String accountCode,
			long locationId, String username, double balance) throws Exception {
		String xml = getRestApi()
				.postXmlToService(
						null,
						String.format(URLConnector.URL_STARTSESSION, accountId,
								locationId, accountCode, username, balance));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		// The result is an integer code read from the SimpleContract reply.
		return Integer.parseInt(simple.getDataValue());
	}

	/**
	 * Serializes the balance with the shared x and returns the id the server assigns.
	 */
	public BigInteger savePosBalance(PosBalance posBalance) throws Exception {
		String xml1 = x.toXML(posBalance);
		// Call to server to save
		String xml = getRestApi().postXmlToService(
				xml1,
				String.format(URLConnector.URL_SAVE_POSBALANCE,
						posBalance.getAccountId(), posBalance.getLocationId()));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return new BigInteger(simple.getDataValue());
	}

	/**
	 * The account and location for the URL are taken from the log entry itself, not passed in
	 * separately.
	 */
	public BigInteger savePosBalanceLog(PosBalanceLog posBalanceLog)
			throws Exception {
		String xml1 = x.toXML(posBalanceLog);
		// Call to server to save
		String xml = getRestApi().postXmlToService(
				xml1,
				String.format(URLConnector.URL_SAVE_POSBALANCE_LOG,
						posBalanceLog.getAccountId(),
						posBalanceLog.getLocationId()));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return new BigInteger(simple.getDataValue());
	}

	/**
	 * A GET check made before startSession; the server's integer code is returned as is, and this
	 * method makes no decision on it.
	 */
	public int validateStartSession(long accountId, long locationId,
			String username) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_VALIDATESTARTSESSION, accountId,
						locationId, username));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return Integer.parseInt(simple.getDataValue());
	}

	/**
	 * The BigDecimal balance is turned into a double before formatting, so digits beyond double
	 * precision are lost. A null balance throws NullPointerException before any request is sent.
	 */
	public int finishSession(long accountId, String accountCode,
			long locationId, String username, BigDecimal balance)
			throws Exception {
		String xml = getRestApi()
				.postXmlToService(
						null,
						String.format(URLConnector.URL_FINISHSESSION, accountId,
								locationId, accountCode, username,
								balance.doubleValue()));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return Integer.parseInt(simple.getDataValue());
	}

	/**
	 * The GET counterpart of validateStartSession for closing a session; it takes the same
	 * arguments in the same order.
	 */
	public int validateFinishSession(long accountId, long locationId,
			String username) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_VALIDATEFINISHSESSION,
						accountId, locationId, username));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return Integer.parseInt(simple.getDataValue());
	}

	/**
	 * Unlike most readers here, it does not turn on annotation detection. The root must be a
	 * lowercase posBalance element, and its child elements are matched against PosBalance's Java
	 * field names.
	 */
	public PosBalance getPosBalance(long accountId, long locationId,
			String username) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_POSBALANCE, accountId,
						locationId, username));
		XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.alias("posBalance", PosBalance.class);
		return (PosBalance) xstream.fromXML(xml);
	}

	/**
	 * searchText, invoiceUser and the two date strings are placed into the URL exactly as given.
	 * The reply is a collection element mapped to ListInvoice, whose inner list is returned.
	 */
	public List<Invoice> searchInvoice(long accountId, long locationId,
			String invoiceUser, String searchText, String fromDate, String toDate) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GETINVOICE, accountId,
						locationId, searchText, invoiceUser, fromDate, toDate));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		// With NO_REFERENCES on the reader, reference attributes in the reply are not resolved, so
		// repeated invoices must be written out in full by the server.
		xstream.setMode(XStream.NO_REFERENCES);
		xstream.autodetectAnnotations(true);
		xstream.alias("collection", ListInvoice.class);
		ListInvoice listInvoice = (ListInvoice) xstream.fromXML(xml);
		return listInvoice.getListInvoice();
	}

	/**
	 * Same reply shape as searchInvoice; the customer id is the last value filled into the
	 * customer-filtered template.
	 */
	public List<Invoice> searchInvoiceFollowCustomer(long accountId,
			long locationId, String invoiceUser, String searchText,
			String fromDate, String toDate, BigInteger customerId) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GETINVOICE_CUSTOMER, accountId,
						locationId, searchText, invoiceUser, fromDate, toDate,
						customerId));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("collection", ListInvoice.class);
		ListInvoice listInvoice = (ListInvoice) xstream.fromXML(xml);
		return listInvoice.getListInvoice();
	}

	/**
	 * searchText is URL-encoded with the platform default charset before formatting, and a null
	 * searchText throws NullPointerException. The page number selects one page of summary
	 * invoices.
	 */
	public List<Invoice> mobileSearchInvoice(long accountId, long locationId,
			String invoiceUser, String searchText, String fromDate,
			String toDate, int page) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GETINVOICE_MOBILE, accountId,
						locationId, URLEncoder.encode(searchText), invoiceUser, fromDate,
						toDate, page));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("collection", ListSummaryInvoice.class);
		ListSummaryInvoice listInvoice = (ListSummaryInvoice) xstream
				.fromXML(xml);
		return listInvoice.getItems();
	}

	/**
	 * The location ids are merged by FormatUtil into one URL parameter. The URL is handed to
	 * getResponse along with the list class and the item class, and its result is cast to
	 * ListSummaryInvoice.
	 */
	public List<Invoice> mobileSearchInvoiceForManager(long accountId,
			List<String> locationIds, String invoiceUser, String searchText,
			String fromDate, String toDate, int page) throws Exception {
		String mergedLocationIds = FormatUtil.formatListStringToParam(locationIds);
		ListSummaryInvoice list = (ListSummaryInvoice) getResponse(String.format(
				URLConnector.URL_SEARCH_INVOICE_SUMMARY_FOR_MANAGER, accountId,
				mergedLocationIds, URLEncoder.encode(searchText), invoiceUser, fromDate, toDate, page),
				ListSummaryInvoice.class,
				Invoice.class);
		return list.getItems();
	}

	/**
	 * Fills the order search template with the created-date range, the effective-date range and
	 * the status, in that order.
	 */
	public List<Order> searchOrder(long accountId, long locationId,
			String orderUser, String searchText, String fromDate, String toDate, String fromEffectiveDate,
			String toEffectiveDate, String status) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_SEARCH_ORDER, accountId,
						locationId, searchText, orderUser, fromDate, toDate, fromEffectiveDate, toEffectiveDate, status));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("collection", ListOrder.class);
		ListOrder listOrder = (ListOrder) xstream.fromXML(xml);
		return listOrder.getListOrder();
	}

	/**
	 * Overload that adds a customer id and drops the effective dates; it formats the same
	 * URL_SEARCH_ORDER template with the arguments in the order shown.
	 */
	public List<Order> searchOrder(long accountId, long locationId,
			String orderUser, String searchText, String fromDate, String toDate, String status,
			long customerId) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_SEARCH_ORDER, accountId,
						locationId, searchText, orderUser, fromDate, toDate, status, customerId));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("collection", ListOrder.class);
		ListOrder listOrder = (ListOrder) xstream.fromXML(xml);
		return listOrder.getListOrder();
	}

	/**
	 * Returns null when the REST call yields no XML, so callers must handle a missing invoice;
	 * otherwise the root must be an Invoice element.
	 */
	public Invoice getInvoiceByCode(long accountId, long locationId,
			String invoiceCode) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GETINVOICEBYCODE, accountId,
						locationId, invoiceCode));
		if (xml == null) {
			return null;
		}
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("Invoice", Invoice.class);
		return (Invoice) xstream.fromXML(xml);
	}

	/**
	 * The reply's collection maps to ListSumaryContract, and its entries are elements named
	 * Sumary.
	 */
	public List<SummaryContract> getRaportTurnover(long accountId,
			long locationId, String fromDate, String toDate) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GET_REPORT_TURNOVER, accountId,
						locationId, fromDate, toDate));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("collection", ListSumaryContract.class);
		// This alias must match the server's element spelling, Sumary, or the entries would not
		// map to SummaryContract.
		xstream.alias("Sumary", SummaryContract.class);
		ListSumaryContract listSumaryContract = (ListSumaryContract) xstream
				.fromXML(xml);
		return listSumaryContract.getListSummaryContract();
	}

	// register new device, return the server's result code
	public int registerPos(Pos pos) throws Exception {
		// Registers Pos annotations on the shared serializer on every call, before toXML uses
		// them; the registration then stays on x for all instances.
		x.processAnnotations(Pos.class);
		String xml1 = x.toXML(pos);
		// Call to server to save
		String xml = getRestApi().postXmlToService(
				xml1,
				String.format(URLConnector.URL_REGISTER_POS,
						pos.getAccountId(), pos.getLocationId()));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);

		// The integer result code is parsed from the reply's dataValue.
		return Integer.parseInt(simple.getDataValue());
	}

	/**
	 * The ids are boxed, so a null id is printed as the text "null" in the URL instead of failing
	 * here.
	 */
	public ProductBalance getProductBalance(Long accountId, Long locationId, BigInteger storeId,
			BigInteger productId) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GET_PRODUCT_BALANCE, accountId, locationId, storeId, productId));
		XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("ProductBalance", ProductBalance.class);
		return (ProductBalance) xstream.fromXML(xml);
	}

	/**
	 * Returns only the new order id; saveOrderEntity returns the whole SaveEntityContract instead.
	 */
	public BigInteger saveOrder(Order order) throws Exception {
		String xml1 = x.toXML(order);
		// Call to server to save
		String xml = getRestApi().postXmlToService(xml1,
				String.format(URLConnector.URL_SAVE_ORDER, order.getAccountId(), order.getLocationId()));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return new BigInteger(simple.getDataValue());
	}

	/**
	 * The reply root must be SaveEntityContract, and the whole parsed object is returned without
	 * any check on its content.
	 */
	public SaveEntityContract saveOrderEntity(Order order) throws Exception {
		String xml1 = x.toXML(order);
		// Call to server to save
		String xml = getRestApi().postXmlToService(xml1,
				String.format(URLConnector.URL_SAVE_ORDER_ENTITY, order.getAccountId(), order.getLocationId()));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SaveEntityContract", SaveEntityContract.class);
		return (SaveEntityContract) xstream.fromXML(xml);
	}

	/**
	 * Same body and reply as saveOrderEntity, posted to the variant endpoint that also keeps a
	 * log.
	 */
	public SaveEntityContract saveOrderEntityWithLog(Order order) throws Exception {
		String xml1 = x.toXML(order);
		// Call to server to save
		String xml = getRestApi().postXmlToService(xml1,
				String.format(URLConnector.URL_SAVE_ORDER_ENTITY_WITH_LOG, order.getAccountId(), order.getLocationId()));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SaveEntityContract", SaveEntityContract.class);
		return (SaveEntityContract) xstream.fromXML(xml);
	}

	/**
	 * Wraps the list in a ListActionLog so it can be serialized as one root element.
	 */
	public BigInteger saveActionLogs(List<ActionLog> actionLogs, long accountId, long loctionId) throws Exception {
		ListActionLog listActionLog = new ListActionLog();
		listActionLog.setListActionLog(actionLogs);
		// Registers the wrapper's annotations and alias on the shared x on every call, which must
		// happen before toXML runs on the next line.
		x.processAnnotations(ListActionLog.class);
		x.alias("ListActionLog", ListActionLog.class);
		String xml1 = x.toXML(listActionLog);
		// Call to server to save
		String xml = getRestApi().postXmlToService(xml1,
				String.format(URLConnector.URL_SAVE_ACTION_LOG, accountId, loctionId));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return new BigInteger(simple.getDataValue());
	}

	public List<Order> getOrderByUpdateDate(long accountId, long locationId, String deviceName, Date toGetDate)
			throws Exception {
		// FormatUtil turns the date into the text the URL expects; only the account, location and
		// this date go into the template.
		String stringDate = FormatUtil.formatDateToRequestParam(toGetDate);
		String xml = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_GET_ORDER_BY_UPDATE_DATE,
				accountId, locationId, stringDate));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("collection", ListOrder.class);
		// Both the collection root and its Order entries are aliased, so the entries map to Order
		// objects.
		xstream.alias("Order", Order.class);
		ListOrder listOrder = (ListOrder) xstream.fromXML(xml);
		return listOrder.getListOrder();
	}

	public Order getOrderById(long accountId, long locationId, BigInteger orderId) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GET_ORDER_BYID, accountId, locationId, orderId));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		// This endpoint names its root Orderv2, which differs from the Order alias used when
		// orders are sent.
		xstream.alias("Orderv2", Order.class);
		Order order;
		// Only parse failures are caught: they are logged and turned into null. Failures inside
		// getXmlFromUrl happen earlier and still propagate.
		try {
			order = (Order) xstream.fromXML(xml);
		} catch (Exception e) {
			PosLogger.writeLog("Exception get orderbyid from server: " + e.getMessage());
			order = null;
		}
		return order;
	}

	// get max invoice code for the given pos token
	public String getMaxInvoiceCode(long accountId, long locationId, int posToken) throws Exception {
		// The dataValue is returned as raw text without parsing, so it may be null if the reply
		// has no value.
		String url = String.format(URLConnector.URL_GET_MAX_INVOICECODE, accountId, locationId, posToken);
		String xml = getRestApi().getXmlFromUrl(url);
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return simple.getDataValue();
	}

	// get max order code for the given pos token
	public String getMaxOrderCode(long accountId, long locationId, int posToken) throws Exception {
		// Mirrors getMaxInvoiceCode for the order template, and likewise returns the dataValue
		// unparsed.
		String url = String.format(URLConnector.URL_GET_MAX_ORDERCODE, accountId, locationId, posToken);
		String xml = getRestApi().getXmlFromUrl(url);
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return simple.getDataValue();
	}

	public List<ViewProductBalance> getInventory(long accountId, long locationId, long storeId, String searchTerme,
			int page) throws Exception {
		// searchTerme is URL-encoded with the platform default charset; a null value throws
		// NullPointerException before any request is made.
		String url = String.format(URLConnector.URL_GET_INVENTORY, accountId, locationId, storeId,
				URLEncoder.encode(searchTerme), page);
		String xml = getRestApi().getXmlFromUrl(url);
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("collection", ListViewProductBalance.class);
		// Entries are ViewProductBalance elements inside a collection root mapped to
		// ListViewProductBalance.
		xstream.alias("ViewProductBalance", ViewProductBalance.class);
		ListViewProductBalance listInventory = (ListViewProductBalance) xstream
				.fromXML(xml);
		return listInventory.getList();
	}

	/**
	 * The manager variant merges the location ids into one parameter and parses the reply through
	 * getResponse, like mobileSearchInvoiceForManager.
	 */
	public List<ViewProductBalance> getInventoryForManager(long accountId,
			List<String> locationIds, String searchTerme, int page) throws Exception {
		String mergedLocationIds = FormatUtil.formatListStringToParam(locationIds);
		ListViewProductBalance list = (ListViewProductBalance) getResponse(
				String.format(URLConnector.URL_PRODUCTS_SEARCH_BALANCES_FOR_MANAGER,
						accountId, mergedLocationIds, URLEncoder.encode(searchTerme), page),
						ListViewProductBalance.class, ViewProductBalance.class);
		return list.getList();
	}

	/**
	 * The list is serialized with xUserLog, where each UserActionLog element uses that alias, and
	 * the server's dataValue comes back as a long.
	 */
	public long saveUserActionLog(List<UserActionLog> userActionLog, long accountId, long loctionId) throws Exception {
		String xml1 = xUserLog.toXML(userActionLog);
		// Call to server to save
		String xml = getRestApi().postXmlToService(xml1,
				String.format(URLConnector.URL_SAVE_MULTI_USER_ACTION_LOG, accountId, loctionId));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return Long.parseLong(simple.getDataValue());
	}

	/**
	 * Returns the server's count as an int; a non-numeric dataValue throws NumberFormatException.
	 */
	public int getNumOfPos(long accountId, long locationId) throws Exception {
		String url = String.format(URLConnector.URL_GET_NUM_OF_POS, accountId, locationId);
		String xml = getRestApi().getXmlFromUrl(url);
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return Integer.parseInt(simple.getDataValue());
	}

	/**
	 * period goes into the URL as given, and the root must be a SummaryAccount element.
	 */
	public SummaryAccount getSummaryAccount(Long accountId, String period) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GET_SUMMARY_ACCOUNT, accountId, period));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SummaryAccount", SummaryAccount.class);
		return  (SummaryAccount) xstream.fromXML(xml);
	}
	/**
	 * NO_REFERENCES on the reader means repeated entries in the collection must be written out in
	 * full by the server.
	 */
	public List<SummaryAccount> getSummaryAccountLocations(long accountId, String period) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GET_SUMMARY_ACCOUNT_LOCATIONS, accountId, period));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.setMode(XStream.NO_REFERENCES);
		xstream.autodetectAnnotations(true);
		xstream.alias("collection", ListSummaryAccount.class);
		ListSummaryAccount list = (ListSummaryAccount) xstream
				.fromXML(xml);
		return list.getItems();
	}

	public SummaryAccount getSummaryAccountForManager(Long accountId,
			String period, List<String> locationIds) throws Exception {
		// FormatUtil merges the location ids into one URL parameter, which is filled in after the
		// period.
		String mergedLocationIds = FormatUtil.formatListStringToParam(locationIds);
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GET_SUMMARY_ACCOUNT_MANAGER, accountId, period, mergedLocationIds));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SummaryAccount", SummaryAccount.class);
		return  (SummaryAccount) xstream.fromXML(xml);
	}
	/**
	 * Combines the per-location reply shape of getSummaryAccountLocations with the merged
	 * location-id parameter of the manager variant.
	 */
	public List<SummaryAccount> getSummaryAccountLocationsForManager(
			long accountId, String period, List<String> locationIds) throws Exception {
		String mergedLocationIds = FormatUtil.formatListStringToParam(locationIds);
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GET_SUMMARY_ACCOUNT_LOCATIONS_MANAGER, accountId, period, mergedLocationIds));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.setMode(XStream.NO_REFERENCES);
		xstream.autodetectAnnotations(true);
		xstream.alias("collection", ListSummaryAccount.class);
		ListSummaryAccount list = (ListSummaryAccount) xstream
				.fromXML(xml);
		return list.getItems();
	}

	/**
	 * Same SummaryAccount reply as getSummaryAccount, but scoped to a single location.
	 */
	public SummaryAccount getSummaryLocation(Long accountId, Long locationId, String periodUse) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GET_SUMMARY_LOCATION, accountId, locationId, periodUse));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SummaryAccount", SummaryAccount.class);
		return  (SummaryAccount) xstream.fromXML(xml);
	}

	public String getLoyaltyPoint(long accountId, BigInteger customerId) throws Exception {
		String xml = getRestApi().getXmlFromUrl(
				String.format(URLConnector.URL_GET_LOYALTY_POINT, accountId, customerId));
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract ret = (SimpleContract) xstream.fromXML(xml);
		// When parsing yields null, the method answers "0" instead of throwing; a parsed contract
		// with a null dataValue is still returned as null.
		return ret != null? ret.getDataValue() : "0";
	}
	
	public LoyaltyEztResponse getLoyaltyTransactionCode(long accountId,
			long locationId, LoyaltyEztInvoice loyaltyInvoiceContract)
			throws Exception {
		// The loyalty invoice is written with the LoyaltyEztInvoice alias that the constructor
		// registered on x.
		String xml1 = x.toXML(loyaltyInvoiceContract);
		String xml = getRestApi().postXmlToService(
				xml1,
				String.format(URLConnector.URL_GET_LOYALTY_TRANSACTION_CODE,
						accountId, locationId));
		// simple de-serialize
		com.thoughtworks.xstream.XStream xstream = newResponseXStream();
		xstream.ignoreUnknownElements();
		xstream.autodetectAnnotations(true);
		xstream.alias("LoyaltyEztResponse", LoyaltyEztResponse.class);
		// Registers the reply's annotations eagerly, on top of autodetection, so its mapping is
		// known before parsing begins.
		xstream.processAnnotations(LoyaltyEztResponse.class);
		return (LoyaltyEztResponse) xstream.fromXML(xml);
	}
}
