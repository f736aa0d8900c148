/*
 * Moves sales data between the device database and a remote REST middle layer, in both directions.
 * Outbound methods read dirty rows for one accountId and locationId, upload each, and read the
 * numeric result: a positive value lets the local row be marked clean, -2 makes the row take a
 * freshly generated id, and other values usually raise a per-row attempt counter checked against
 * EzSettings.getNumOfSyncAttempt. Inbound methods fetch server orders and overwrite local rows
 * through saveOrderToDB or getOrderFromServer, which delete and re-insert an order with its detail
 * rows inside opened transactions. Each method builds its own data sources from the Context, and
 * most failures are logged or reported per row so one bad record does not stop the loop.
 */
package ez.and.data.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.bugsnag.android.Bugsnag;

import ez.and.data.ActionLogDataSource;
import ez.and.data.ConfirmedOrderDataSource;
import ez.and.data.ConfirmedOrderDetailDataSource;
import ez.and.data.CustomerDataSource;
import ez.and.data.InvoiceDataSource;
import ez.and.data.InvoiceDetailDataSource;
import ez.and.data.OrderDataSource;
import ez.and.data.OrderDetailDataSource;
import ez.and.data.PosBalanceDataSource;
import ez.and.data.PosBalanceLogDataSource;
import ez.and.data.ProductDataSource;
import ez.and.data.ResetPosDataSource;
import ez.and.data.SystemDataSource;
import ez.and.rest.api.EzRestMiddle;
import ez.and.settings.EzSettings;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.model.ActionLog;
import ez.and.store.model.ConfirmedOrderDetail;
import ez.and.store.model.Customer;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Pos;
import ez.and.store.model.PosBalance;
import ez.and.store.model.PosBalanceLog;
import ez.and.store.model.Product;
import ez.and.store.model.ResetPos;
import ez.and.store.model.SaveEntityContract;
import ez.and.store.model.WinServer;
import ez.and.util.SystemUtil;
import ez.and.utils.DateUtil;
import ez.and.utils.DeviceUtil;
import ez.and.utils.FormatUtil;
import ez.and.utils.PosLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Only the three WinServer-facing public methods are synchronized, so on one instance they never
 * run at the same time as each other; every other method can overlap them and each other.
 */
public class RequestManager {

	/**
	 * Fixed to the default middle endpoint when the object is built. Invoice, order, balance,
	 * action log and server-pull syncs use it whether or not a winServer was given.
	 */
	private EzRestMiddle middleApi;

	/**
	 * Template with three placeholders, filled with account id, location id and product id by
	 * getProductImage. The storage root is resolved once, when the class loads.
	 */
	private static final String PRODUCT_PATH = Environment
			.getExternalStorageDirectory().getPath().concat(
					"/ez/%s/%s/images/products/%s.jpg");

	/**
	 * Template with two placeholders, passed unformatted to CustomerDataSource.getCustomerImage
	 * together with the account id and customer id.
	 */
	private static final String CUSTOMER_PATH = Environment
			.getExternalStorageDirectory().getPath().concat(
					"/ez/%s/images/customers/%s.jpg");

	/**
	 * Optional. When it is null, getMiddleApi falls back to the default endpoint. The WinServer
	 * methods pass it straight to getEzRestMiddleWinserver.
	 */
	private WinServer winServer;

	public RequestManager(final WinServer winServer) {
		this.middleApi = EzRestFactory.getEzRestMiddle();
		this.winServer = winServer;
	}

	/**
	 * Asks the factory on every call instead of reusing middleApi. Of the methods here, only
	 * syncOrderToWinServer goes through it, so only that upload follows the winServer choice.
	 */
	private EzRestMiddle getMiddleApi() {
		if (winServer != null) {
			return EzRestFactory.getEzRestMiddleWinserver(winServer);
		}
		return EzRestFactory.getEzRestMiddle();
	}

	/**
	 * Uploads each dirty invoice, or deletes it remotely when its DispStatus is "9". Every
	 * exception is caught in the method, so the declared throws never reaches the caller. An
	 * IOException escaping the setup is only printed, while any other exception is logged and
	 * reported.
	 */
	public void synchronizeInvoice(Context context, final long accountId,
			final long locationId) throws Exception {

		try {
			InvoiceDataSource ds = new InvoiceDataSource(context);
			CustomerDataSource customerDs = new CustomerDataSource(context);
			ProductDataSource productDs = new ProductDataSource(context);
			InvoiceDetailDataSource invoiceDetailDs = new InvoiceDetailDataSource(
					context);
			SystemDataSource systemDs = new SystemDataSource(context);

			// get all dirty invoices
			List<Invoice> invoices = ds.getDirtyInvoices(accountId, locationId);
			if (invoices == null || invoices.size() == 0)
				return; // if null or empty, do nothing

			// get server date
			new DataManager().getServerDate();

			// Reused for every invoice in the loop. It is reassigned before each read, so a value
			// from an earlier invoice is never checked.
			Customer customer;
			for (Invoice invoice : invoices) {
				try {
					// customer sycn function
					customer = customerDs.getCustomer(accountId, locationId,
							invoice.getCustomerId());
					// An invoice whose customer still has unsent changes stays dirty and is
					// retried on a later run, after the customer sync has cleared that flag.
					if (customer != null && customer.getIsDirty())
						continue;
					List<InvoiceDetail> invoiceDetails = invoiceDetailDs
							.getInvoiceDetails(accountId, locationId,
									invoice.getInvoiceId());
					if (invoiceDetails != null && invoiceDetails.size() > 0) {
						// Builds a comma-separated id list for the dirty-product lookup. For
						// example, details for products 5 and 8 give "5,8,", and the trailing
						// comma is then cut to leave "5,8".
						StringBuilder idProducts = new StringBuilder();
						StringBuilder appendIdProducts = idProducts;
						for (InvoiceDetail invoiceDetail : invoiceDetails) {
							appendIdProducts.append(invoiceDetail
									.getProductId()).append(",");
						}
						if (!idProducts.toString().equals("")) {
							idProducts = new StringBuilder(idProducts.substring(0,
									idProducts.length() - 1));
						}
						// If any product on the invoice is still dirty, the invoice waits as well.
						// The details are only attached to the invoice once they pass this check.
						if (productDs.getDirtyProductsByIds(accountId,
								locationId, idProducts.toString()))
							continue;
						invoice.setInvoiceDetails(invoiceDetails);
					}
					// Caps retries. With a limit of 3, invoices with 0, 1 or 2 failed attempts are
					// tried, and from 3 on the invoice is neither uploaded nor deleted any more.
					if (invoice.getNumSynInvoice() < EzSettings
							.getNumOfSyncAttempt()) {
						if (!"9".equals(invoice.getDispStatus())) {

							try {

								BigInteger ret = middleApi
										.saveInvoice(invoice);
								// Success path. The local row is re-read and cleared only when its
								// UpdDttm still equals the one that was sent. If the invoice was
								// edited during the upload, the newer edit keeps the dirty flag
								// and goes out on the next run.
								if (ret.compareTo(BigInteger.ZERO) > 0) {
									Invoice invoiceLocal = ds
											.getInvoiceById(accountId,
													locationId,
													invoice.getInvoiceId());
									if (invoiceLocal != null && invoiceLocal.getUpdDttm() != null && invoiceLocal.getUpdDttm().equals(invoice.getUpdDttm())) {
										ds.updateIsDirty(invoiceLocal);
										
									}
									// The last-sync time is stamped from the device clock, not the
									// server date.
									systemDs.saveLastSyncInvoice(accountId,
											locationId, new Date());
									
								} else if (ret.compareTo(new BigInteger("-2")) == 0) {
									// Duplicate Id --> generate invoice id
									BigInteger newInvoiceId = SystemUtil
											.genNextId(Long.valueOf(invoice
													.getAccountNo()));

									// handle duplicate id
									ds.updateNewInvoiceId(invoice,
											newInvoiceId);
									// Detail rows are re-keyed to the same generated id so they
									// stay linked to their invoice. This branch does not call
									// updateSyncStatus, so the attempt counter is left as it was.
									invoiceDetailDs.updateNewInvoiceId(
											accountId, locationId,
											invoice.getInvoiceId(),
											newInvoiceId);
									PosLogger
											.writeLog("synchronizeInvoice duplicate id ret: -2");
								}else {
									// Any other non-positive result marks the row "Error" and
									// raises the counter by one. After enough failures the cap at
									// the top of the loop stops further uploads.
									ds.updateSyncStatus(
											invoice,
											"Error",
											invoice.getNumSynInvoice() + 1);
									PosLogger
										.writeLog("synchronizeInvoice duplicate code ret:"+ret);

								}

							} catch (Exception e) {
								// A thrown call, such as a network failure, is only logged. The
								// counter is not raised, so such failures do not use up attempts.
								PosLogger.writeLog("synchronizeInvoice Exception : "+e.getMessage()+invoice.getInvoiceId());
							}

						} else {
							// delete invoice
							if (invoice.getInvoiceId().compareTo(BigInteger.ZERO) == 0) {
								// An id of zero is treated as never uploaded, so the invoice is
								// only removed locally and no remote call is made.
								ds.deleteInvoice(invoice);
							} else {
								// The delete goes through the default middle client. Any result of
								// zero or more counts as success and removes the local row.
								BigInteger ret = EzRestFactory
										.getEzRestMiddle()
										.deleteInvoice(invoice);
								if (ret.compareTo(BigInteger.ZERO) >= 0) {
									ds.deleteInvoice(invoice);
								} else {
									// A failed delete raises the counter like a failed save. The
									// last-sync time below is written in both cases.
									ds.updateSyncStatus(
											invoice,
											"Error",
											invoice.getNumSynInvoice() + 1);
								}
								systemDs.saveLastSyncInvoice(accountId,
										locationId, new Date());
							}
						}
					}
				} catch (Exception e) {
					// Catches failures in the customer, detail or product lookups so that the
					// remaining invoices are still processed.
					PosLogger.writeLog("synchronizeInvoice Exception : "+e.getMessage()+invoice.getInvoiceId());
				}
			}
		} catch (IOException e) {
			// An IOException from the setup is only printed and is not reported to Bugsnag.
			e.printStackTrace();
		} catch (Exception e) {
			PosLogger.writeLog("synchronizeInvoice Exception : "+e.getMessage());
			Bugsnag.notify(e);
		}
	}

	/**
	 * Uploads dirty orders together with their dirty action logs. Unlike the invoice sync, this
	 * method has no attempt cap, so orders that keep failing are retried on every run.
	 */
	public void synchronizeOrder(Context context, final long accountId,
			final long locationId) {

		OrderDataSource orderDs = new OrderDataSource(context);
		CustomerDataSource customerDs = new CustomerDataSource(context);
		ProductDataSource productDs = new ProductDataSource(context);
		OrderDetailDataSource orderDetailDs = new OrderDetailDataSource(
				context);
		ActionLogDataSource actionLogDs = new ActionLogDataSource(context);
		SystemDataSource systemDs = new SystemDataSource(context);
		Date updateDate = new Date();
		try {
			updateDate = new DataManager().getServerDate();
		} catch (Exception e) {
			updateDate = new Date();
		}

		// get all dirty orders
		List<Order> orders = orderDs.getDirtyOrders(accountId, locationId);
		if (orders == null || orders.size() == 0)
			return; // if null or empty, do nothing

		Customer customer;
		for (Order order : orders) {
			try {
				// customer sync functions
				customer = customerDs.getCustomer(accountId, locationId,
						order.getCustomerId());
				// Same rule as for invoices: an order waits until its customer has been synced.
				if (customer != null && customer.getIsDirty())
					continue;

				BigInteger orderId = order.getOrderId();

				// The stored row is preferred over the list entry. When it is missing, a clone is
				// used so that the details and logs attached below go on a copy.
				Order orderSave = orderDs.getOrder(accountId, locationId,
						orderId);
				
				if (orderSave == null) {
					orderSave = (Order) order.clone();
				}

				List<OrderDetail> orderDetails = orderDetailDs.getOrderDetails(
						accountId, locationId, orderId);
				// Dirty action logs for this order are sent in the same call through
				// saveOrderEntityWithLog. A null list leaves the order without logs attached.
				List<ActionLog> actionLogs = actionLogDs.getDirtyList(
						accountId, locationId, orderId);
				if (actionLogs != null)
					orderSave.setActionLogs(actionLogs);
				if (orderDetails != null && orderDetails.size() > 0) {
					StringBuilder idProducts = new StringBuilder();
					for (OrderDetail orderDetail : orderDetails) {
						idProducts.append(orderDetail.getProductId()).append(
								",");

					}

					if (!"".equals(idProducts.toString()))
						idProducts = new StringBuilder(idProducts.substring(0,
								idProducts.length() - 1));
					// The order is skipped if any of its products is still dirty. The product id
					// list is built the same way as for invoices.
					if (productDs.getDirtyProductsByIds(accountId, locationId,
							idProducts.toString()))
						continue;
					orderSave.setOrderDetails(orderDetails);
				}

				// try order sync
				SaveEntityContract savedEntity = middleApi
						.saveOrderEntityWithLog(orderSave);
					if (savedEntity != null && savedEntity.getEntityId() != null) {
						BigInteger ret = savedEntity.getEntityId();
						if (ret.compareTo(BigInteger.ZERO) > 0) {

							// -- Check order is same order, and order updated
							// was banked or order updated dispstatus is "6" , "7" : cancel order
							// was banked. If that is true -> the other client
							// updated order status -> ignore this synchronize
							Order localOrder = orderDs.getOrder(accountId,
								locationId, orderId);
						
							// The clean mark is accepted when the sent order was paid or deleted,
							// or when neither copy is paid or deleted and the local sequence has
							// not passed the sent one. Example: if sequence 4 was sent and the
							// local row is now at 5, the order stays dirty so the newer edit is
							// uploaded next.
							if (localOrder != null
									&& (orderSave.isPayOrDeleted()
											|| (!orderSave.isPayOrDeleted()
													&& !localOrder.isPayOrDeleted() && localOrder
													.getNumSequence() <= orderSave
													.getNumSequence()))) {
								// Local status and server timestamps are copied over. This keeps
								// the row in line with the server, whose update time
								// synchronizeOrderFromServer compares against.
								localOrder.setIsDirty(false);
								localOrder.setDispStatus(orderSave.getDispStatus());
								
								if (savedEntity.getUpdDttm() != null) {
									localOrder.setUpdDttm(savedEntity.getUpdDttm());
								}
								
								if (savedEntity.getRegDttm() != null) {
									localOrder.setRegDttm(savedEntity.getRegDttm());
								}
								
								localOrder.setNumSequence(orderSave.getNumSequence());
								
								orderDs.updateOrderInfo(localOrder);
								
								// update actionLog
								actionLogDs.openTransaction();
								// The finally block closes the action-log source even when one of
								// the updates throws.
								try {
								if (actionLogs != null)
								for (ActionLog actionLog : actionLogs) {
										
										// Only the logs that were attached to this upload are
										// marked clean. Logs written after the list was read stay
										// dirty.
										actionLogDs.updateIsDirty(orderId,
												actionLog.getActionLogId(),
												false);
								}
								
								} finally {
									actionLogDs.close();
								}
							}
							// Written on every positive result, including when the local-order
							// check above rejected the clean mark.
							systemDs.saveLastSyncOrder(accountId, locationId,
									new Date());
						} else {
							// For a duplicate id, the order, its details and its action logs all
							// move to one generated id. The attempt counter is not raised on this
							// path.
							if (ret.compareTo(new BigInteger("-2")) == 0) {
								// Duplicate Id --> generate order id
								BigInteger newOrderId = SystemUtil
										.genNextId(Long.valueOf(orderSave
												.getAccountNo()));
								// handle duplicate id
								orderDs.updateNewOrderId(orderSave, newOrderId);
								orderDetailDs.updateNewOrderId(accountId,
										locationId, orderSave.getOrderId(),
										newOrderId);
								actionLogDs.updateNewOrderId(accountId,
										locationId, orderSave.getOrderId(),
										newOrderId);
								PosLogger
										.writeLog("save Order duplicate Id : "
												+ orderSave.getOrderCode()
												+ " - result:" + ret.toString());
							} else {
								// Any other non-positive result is logged with the order code and
								// result, and the counter is raised.
								PosLogger
										.writeLog("save Order error: "
												+ orderSave.getOrderCode()
												+ " - result:" + ret.toString());
								orderDs.saveSyncStatus(orderSave,
										"Error",
										orderSave.getNumSynOrder() + 1);
							}
						}	
					
				}
			} catch (Exception e) {
				// Failures are only reported, and the loop moves on to the next order.
				Bugsnag.notify(e);
			}
		}

	}

	/**
	 * Sends every dirty order to the WinServer one at a time. Because it is synchronized, it does
	 * not overlap the other WinServer methods on this instance.
	 */
	public synchronized void synchronizeOrdersToWinServer(Context context,
			final long accountId, final long locationId) {
		try {
			OrderDataSource orderDs = new OrderDataSource(context);
			List<Order> orders = orderDs.getDirtyOrders(accountId, locationId);
			if (orders == null || orders.size() == 0)
				return; // if null or empty, do nothing
			for (Order order : orders) {
				this.syncOrderToWinServer(context, accountId, locationId, order);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Uploads one order through getMiddleApi. It differs from synchronizeOrder in several ways: it
	 * attaches confirmed details and the device id, sends no action logs, returns instead of
	 * skipping, and does not copy the sequence back. Exceptions are logged using the order passed
	 * in, not the copy that was sent.
	 */
	private void syncOrderToWinServer(Context context, final long accountId,
			final long locationId, Order order) {

		OrderDataSource orderDs = new OrderDataSource(context);
		CustomerDataSource customerDs = new CustomerDataSource(context);
		ProductDataSource productDs = new ProductDataSource(context);
		OrderDetailDataSource orderDetailDs = new OrderDetailDataSource(
				context);
		ConfirmedOrderDetailDataSource confirmedOrderDetailDs = new ConfirmedOrderDetailDataSource(
				context);
		try {
			Customer customer = customerDs.getCustomer(accountId, locationId,
					order.getCustomerId());
			// Returns when the customer is dirty. The caller's loop then moves on to the next
			// order.
			if (customer != null && customer.getIsDirty())
				return;

			BigInteger orderId = order.getOrderId();

			Order orderSave = orderDs.getOrder(accountId, locationId, orderId);
			if (orderSave == null) {
				orderSave = (Order) order.clone();
			}
			List<OrderDetail> orderDetails = orderDetailDs.getOrderDetails(
					accountId, locationId, orderId);

			List<ConfirmedOrderDetail> confirmOrderDetails = confirmedOrderDetailDs
					.getByOrderId(accountId, locationId, orderId);

			// Confirmed details are attached only when there is at least one. Otherwise the saved
			// copy keeps whatever confirmed details it already had.
			if (confirmOrderDetails != null && confirmOrderDetails.size() > 0) {
				orderSave.setConfirmedOrderDetails(confirmOrderDetails);
			}

			if (orderDetails != null && orderDetails.size() > 0) {
				StringBuilder idProducts = new StringBuilder();
				StringBuilder appendIdProducts = idProducts;
				for (OrderDetail orderDetail : orderDetails) {
					appendIdProducts.append(orderDetail.getProductId()).append(
							",");
				}
				if (!"".equals(idProducts.toString()))
					idProducts = new StringBuilder(idProducts.substring(0,
							idProducts.length() - 1));
				// The order is not sent while any of its products is dirty.
				if (productDs.getDirtyProductsByIds(accountId, locationId,
						idProducts.toString()))
					return;
				orderSave.setOrderDetails(orderDetails);
			}

			// try order sync
			orderSave.setDeviceId(DeviceUtil.getDeviceId(context));

			SaveEntityContract savedEntity = getMiddleApi()
					.saveOrderEntityWithLog(orderSave);

			if (savedEntity != null && savedEntity.getEntityId() != null) {
				BigInteger ret = savedEntity.getEntityId();
				if (ret.compareTo(BigInteger.ZERO) > 0) {

					// -- Check order is same order, and order updated was
					// banked or order updated dispstatus is "7", "9" : cancel
					// order was banked. If that is true -> the other client
					// updated order status -> ignore this synchronize
					Order localOrder = orderDs.getOrder(accountId, locationId,
							orderId);

					// The last-sync time is written only when the local row still exists, whether
					// or not the clean mark was accepted.
					if (localOrder != null) {
						// Same acceptance rule as in synchronizeOrder: a newer local sequence, or
						// a local row that became paid or deleted while the sent one was not,
						// keeps the dirty flag.
						if (orderSave.isPayOrDeleted()
								|| (!orderSave.isPayOrDeleted()
										&& !localOrder.isPayOrDeleted() && localOrder
										.getNumSequence() <= orderSave
										.getNumSequence())) {
							localOrder.setIsDirty(false);
							localOrder.setDispStatus(orderSave.getDispStatus());

							if (savedEntity.getUpdDttm() != null) {
								localOrder.setUpdDttm(savedEntity.getUpdDttm());
							}

							if (savedEntity.getRegDttm() != null) {
								localOrder.setRegDttm(savedEntity.getRegDttm());
							}

							orderDs.updateOrderInfo(localOrder);
						}
						SystemDataSource systemDs = new SystemDataSource(
								context);
						systemDs.saveLastSyncOrder(accountId, locationId,
								new Date());
					}
				} else {
					// Unlike synchronizeOrder, a duplicate id here also marks the order "Error"
					// and raises the counter, and the action logs are not re-keyed.
					if (ret.compareTo(new BigInteger("-2")) == 0) {
						// Duplicate Id --> generate order id
						BigInteger newOrderId = SystemUtil.genNextId(Long
								.valueOf(orderSave.getAccountNo()));

						// handle duplicate id
						orderDs.updateNewOrderId(orderSave, newOrderId);
						orderDetailDs.updateNewOrderId(accountId, locationId,
								orderSave.getOrderId(), newOrderId);

						orderDs.saveSyncStatus(orderSave,
								"Error",
								orderSave.getNumSynOrder() + 1);

						PosLogger.writeLog("Error syn order to Win: entityId = -2");
					} else {
						orderDs.saveSyncStatus(orderSave,
								"Error",
								orderSave.getNumSynOrder() + 1);

						// The log line includes the detail count (SP), quantity (SL),
						// confirmed-detail count (Kitchen) and status to help trace the rejection.
						PosLogger.writeLog("Error syn order to Win: entityId = "
								+ ret + " " + orderSave.getOrderCode()
								+ " SP: "
								+ (orderSave.getOrderDetails() == null ? "0"
										: orderSave.getOrderDetails().size())
								+ " SL: " + orderSave.getQuantity()
								+ " Kitchen: "
								+ (orderSave.getConfirmedOrderDetails() == null ? "0"
										: orderSave.getConfirmedOrderDetails()
												.size()) + " Status: "
								+ orderSave.getDispStatus());
					}
				}

			}
		} catch (IOException e) {
			// Network failures are only logged, while other exceptions are also reported to
			// Bugsnag below.
			PosLogger.writeLog("Error sync order to Win: " + e.getMessage()
					+ " " + order.getOrderCode() + " SP: "
					+ (order.getOrderDetails() == null ? "0" : order
							.getOrderDetails().size()) + " SL: "
					+ order.getQuantity() + " Kitchen: "
					+ (order.getConfirmedOrderDetails() == null ? "0" : order
							.getConfirmedOrderDetails().size()) + " Status: "
					+ order.getDispStatus());
		} catch (Exception e) {
			Bugsnag.notify(e);
			PosLogger.writeLog("Error sync order to Win: " + e.getMessage()
					+ " " + order.getOrderCode() + " SP: "
					+ (order.getOrderDetails() == null ? "0" : order
							.getOrderDetails().size()) + " SL: "
					+ order.getQuantity() + " Kitchen: "
					+ (order.getConfirmedOrderDetails() == null ? "0" : order
							.getConfirmedOrderDetails().size()) + " Status: "
					+ order.getDispStatus());
		}

	}

	/**
	 * Reconciles each busy local order with the WinServer. If the server's sequence is at least
	 * the local one, a server copy that is paid or deleted overwrites the local row and is
	 * returned; otherwise nothing happens. If the server copy is missing or older, the local order
	 * is pushed. Example: local 3 against server 5 paid is saved locally; local 3 against server 2
	 * is pushed.
	 */
	public synchronized HashMap<BigInteger, Order> syncOrderNotPayToWinServer(
			Context context, final long accountId, final long locationId) {
		HashMap<BigInteger, Order> lstOrderChange = new HashMap<>();
		try {
			OrderDataSource orderDs = new OrderDataSource(context);
			// get all order busy
			List<Order> orderNotPaids = orderDs.getListTableBusy(accountId,
					locationId);
			if (orderNotPaids != null && orderNotPaids.size() > 0) {
				for (Order order : orderNotPaids) {
					Order orderServer = null;
					try {

						// An IOException here leaves orderServer null, so the order falls through
						// to the push branch.
						orderServer = EzRestFactory.getEzRestMiddleWinserver(
								winServer).getOrderById(accountId, locationId,
								order.getOrderId());
					} catch (IOException ex) {

					}
					try {
						if (orderServer != null
								&& (orderServer.getNumSequence() >= order
										.getNumSequence())) {

							if (orderServer.isPayOrDeleted()) {

								saveOrderToDB(context, accountId, locationId,
										orderServer);

								lstOrderChange.put(orderServer.getOrderId(),
										orderServer);
							}
							continue;
						} else
							this.syncOrderToWinServer(context, accountId,
									locationId, order);
					} catch (Exception ex) {
						PosLogger.writeLog("Error sync order not paid to Win: "
								+ order.getOrderCode());
					}
				}
			}

			// Runs after the loop even when there were no busy orders. An exception here is only
			// printed, and the map built so far is still returned.
			EzRestFactory.getEzRestMiddleWinserver(winServer).reloadPaidOrder();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return lstOrderChange;
	}

	/**
	 * Pulls the WinServer's order list. Each order is then fetched again by id, and the fetched
	 * copy is what gets saved. The list entry is what is compared with the local row and what is
	 * put in the returned table.
	 */
	public synchronized Dictionary<BigInteger, Order> synchronizeOrdersFromWinServer(
			Context context, final long accountId, final long locationId,
			Pos posInfo) {
		Dictionary<BigInteger, Order> lstOrderChange = new Hashtable<>();
		try {
			SystemDataSource ds = new SystemDataSource(context);
			OrderDataSource orderDs = new OrderDataSource(context);

			List<Order> orderFromServer = EzRestFactory
					.getEzRestMiddleWinserver(winServer).getOrders(accountId,
							locationId, posInfo);

			PosLogger
					.writeLog("orders from win count: "
							+ (orderFromServer == null ? 0 : orderFromServer
									.size()));

			if (orderFromServer != null && orderFromServer.size() > 0) {
				for (Order order : orderFromServer) {

					try {

						PosLogger.writeLog("order " + order.getOrderCode()
								+ " - seq: " + order.getNumSequence()
								+ " - status: " + order.getDispStatus());

						Order orderServer = EzRestFactory
								.getEzRestMiddleWinserver(winServer).getOrderById(
										accountId, locationId,
										order.getOrderId());
						// Orders that the WinServer no longer returns by id are skipped.
						if (orderServer == null)
							continue;

						// Marked clean so the saved row is not uploaded straight back.
						orderServer.setIsDirty(false);

						Order localOrder = orderDs.getOrder(accountId,
								locationId, order.getOrderId());
						
						// A local row blocks the overwrite when it is paid or deleted, when it is
						// at least as far along and the incoming order is still open, when the
						// update times match, or when the ids differ. Example: local seq 6 against
						// incoming seq 6 open is skipped, but incoming seq 6 paid overwrites an
						// unpaid local row.
						if (localOrder != null && (localOrder.isPayOrDeleted() || (localOrder.getNumSequence() >= order.getNumSequence() && !order.isPayOrDeleted() )
								|| localOrder.getUpdDttm()
										.equals(order.getUpdDttm())
								|| localOrder.getOrderId().compareTo(
										order.getOrderId()) != 0))
							continue;

						saveOrderToDB(context, accountId,
								locationId, orderServer);
						// Only positive ids are recorded. A Hashtable would reject a null key.
						if (order.getOrderId()
								.compareTo(BigInteger.ZERO) > 0)
							lstOrderChange.put(
									order.getOrderId(), order);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// Written once per listed order, even when the order was skipped or failed.
					ds.saveLastSyncOrderFromWinServer(accountId, locationId,
							new Date());
				}
			}
		} catch (IOException e) {
			PosLogger.writeLog("Exception synchronizeOrdersFromWinServer: "
					+ e.getMessage());
		} catch (Exception ex) {
			Bugsnag.notify(ex);
			PosLogger.writeLog("Exception synchronizeOrdersFromWinServer: "
					+ ex.getMessage());
		}

		return lstOrderChange;
	}

	/**
	 * Replaces an order's local rows with the given object. It deletes the order, detail,
	 * confirmed-order and confirmed-detail rows by id, then inserts details, confirmed details,
	 * the confirmed order and finally the order. It returns false on any exception. The four
	 * sources are closed and the log line is written in finally, even on failure.
	 */
	private boolean saveOrderToDB(Context context, final long accountId,
			final long locationId, Order order) {

		boolean result = true;
		OrderDataSource orderDs = new OrderDataSource(context);
		OrderDetailDataSource orderDetailDs = new OrderDetailDataSource(
				context);
		ConfirmedOrderDataSource confirmOrderDs = new ConfirmedOrderDataSource(
				context);
		ConfirmedOrderDetailDataSource confirmDetailDs = new ConfirmedOrderDetailDataSource(
				context);
		try {

			// Delete Order with Order Detail
			orderDs.openTransaction();
			orderDetailDs.openTransaction();
			confirmDetailDs.openTransaction();
			confirmOrderDs.openTransaction();

			orderDs.delete(order);
			orderDetailDs.deleteByOrderId(accountId, locationId,
					order.getOrderId());

			confirmOrderDs.deleteByOrderId(accountId, locationId,
					order.getOrderId());
			confirmDetailDs.deleteByOrderId(accountId, locationId,
					order.getOrderId());

			if (order.getOrderDetails() != null
					&& order.getOrderDetails().size() > 0) {
				for (OrderDetail orderDetail : order.getOrderDetails()) {
					orderDetailDs.create(orderDetail);
				}
			}

			if (order.getConfirmedOrderDetails() != null
					&& order.getConfirmedOrderDetails().size() > 0) {
				for (ConfirmedOrderDetail orderDetail : order
						.getConfirmedOrderDetails()) {
					// Each confirmed detail is stamped with the order id before insert, so it
					// attaches to this order whatever id it arrived with.
					orderDetail.setOrderId(order.getOrderId());
					confirmDetailDs.insert(orderDetail);
				}
			}
			confirmOrderDs.insertByOrder(order);
			orderDs.create(order);
		}

		catch (Exception ex) {
			Bugsnag.notify(ex);
			result = false;
		} finally {
			orderDetailDs.close();
			confirmDetailDs.close();
			confirmOrderDs.close();
			orderDs.close();

			PosLogger.writeLog("save order from win: " + order.getOrderCode()
					+ " - status: " + order.getDispStatus()
					+ " - details:"
					+ (order.getOrderDetails() == null ? 0 : order
							.getOrderDetails().size()) + " - kitchen:"
					+ (order.getConfirmedOrderDetails() == null ? 0 : order
							.getConfirmedOrderDetails().size()));
		}

		return result;
	}

	/**
	 * Checks each invoice from getDispStatusInvoices against the server copy with the same code. A
	 * clean local invoice is removed when the server has no copy or its status is not "4". Dirty
	 * invoices are always kept. A failed lookup ends the whole pass.
	 */
	public void syncPayingInvoice(Context context, final long accountId,
			final long locationId) {
		InvoiceDataSource ds = new InvoiceDataSource(context);
		try {
			List<Invoice> _payingLocalInvoice = ds.getDispStatusInvoices(
					accountId, locationId);
			if (_payingLocalInvoice != null) {
				for (Invoice _invoice : _payingLocalInvoice) {
					Invoice _invoiceServer = middleApi.getInvoiceByCode(
							accountId, locationId, _invoice.getInvoiceCode());
					if (!_invoice.getIsDirty()
							&& (_invoiceServer == null || _invoiceServer
									.getDispStatus().compareTo("4") != 0)) {
						ds.deleteInvoice(_invoice);
					}
				}
			}

		}

		catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Uploads dirty balances for one user. A positive id is written back and the row marked clean,
	 * while any other result leaves it dirty with no counter.
	 */
	public void synchronizePosBalance(Context context, final long accountId,
			final long locationId, final String usename) {
		PosBalanceDataSource ds = new PosBalanceDataSource(context);
		try {
			List<PosBalance> posBalances = ds.getIsDirty(accountId, locationId,
					usename);
			for (PosBalance posBalance : posBalances) {
				BigInteger posBalanceId = middleApi.savePosBalance(posBalance);
				if (posBalanceId.compareTo(BigInteger.ZERO) > 0) {
					posBalance.setPosBalanceId(posBalanceId);
					posBalance.setIsDirty(false);
					ds.updateId(posBalanceId, posBalance);
				}
			}
		} catch (Exception e) {
			Bugsnag.notify(e);
			e.printStackTrace();
		}
	}

	/**
	 * Uploads dirty balance logs under the attempt cap. A ping before each call decides how a
	 * thrown call counts: if the server was reachable, the result becomes -1 and the counter
	 * rises; if it was not, the result stays 0 and nothing changes, so offline periods use no
	 * attempts.
	 */
	public void synchronizePosBalanceLog(Context context, final long accountId,
			final long locationId, final String usename) {
		try {
			PosBalanceLogDataSource ds = new PosBalanceLogDataSource(context);
			// get all dirty PosBalanceLog
			List<PosBalanceLog> posBalances = ds.getIsDirty(accountId,
					locationId, usename);
			if (posBalances == null || posBalances.size() == 0) {
				return; // if null or empty, do nothing
			}
			// get server date
			Date serverDate = new DataManager().getServerDate();
			for (PosBalanceLog posBalanceLog : posBalances) {
				if (posBalanceLog.getSyncAttempt() < EzSettings
						.getNumOfSyncAttempt()) {
					boolean isOnline = EzRestFactory.getEzRestSystem().ping();
					BigInteger ret = BigInteger.ZERO;
					try {
						ret = middleApi.savePosBalanceLog(posBalanceLog);
					} catch (Exception e) {
						if (isOnline) {
							ret = new BigInteger("-1");
						}
					}
					if (ret.compareTo(BigInteger.ZERO) > 0) {
						posBalanceLog.setIsDirty(false);
						// The last-sync time is the server date, read once before the loop.
						posBalanceLog.setLastSync(serverDate);
						ds.updateIsDirty(posBalanceLog);
					} else if (ret.compareTo(new BigInteger("-1")) == 0) {
						int count = posBalanceLog.getSyncAttempt() + 1;
						posBalanceLog.setSyncAttempt(count);
						ds.saveSyncStatusError(posBalanceLog);
					}
				}
			}
		} catch (Exception e) {
			Bugsnag.notify(e);
			e.printStackTrace();
		}
	}

	public void synchronizeNumOfPos(Context context, final long accountId,
			final long locationId) {
		SystemDataSource ds = new SystemDataSource(context);
		try {
			// The stored value is overwritten on each successful call. On failure the previous
			// value is kept.
			int value = middleApi.getNumOfPos(accountId, locationId);
			ds.saveLastSyncNumOfPos(accountId, locationId, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pulls orders the server changed since a computed start time. The start is lastDateSync moved
	 * back by getDateBefore(...,0,0,1,0), but never earlier than oneDayAgo. With no earlier sync,
	 * oneDayAgo is used. Every exception is caught in the method.
	 */
	public Dictionary<BigInteger, Order> synchronizeOrderFromServer(
			Context context, final long accountId, final long locationId)
			throws Exception {

		Dictionary<BigInteger, Order> lstOrderChange = new Hashtable<>();
		try {
			OrderDataSource orderDs = new OrderDataSource(context);
			OrderDetailDataSource orderDetailDs = new OrderDetailDataSource(
					context);
			SystemDataSource ds = new SystemDataSource(context);
			// get last date sync
			Date serverDate = new DataManager().getServerDate();
			Date dtGet = null;
			Date oneDayAgo = DateUtil.getDateBefore(serverDate, 1, 0, 0, 0);
			Date lastDateSync = ds.getLastSyncOrderFromServer(accountId,
					locationId);
			if (lastDateSync == null) {
				dtGet = oneDayAgo;
			} else {
				dtGet = DateUtil.getDateBefore(lastDateSync, 0, 0, 1, 0);
				if (dtGet.compareTo(oneDayAgo) < 0)
					dtGet = oneDayAgo;
			}
			List<Order> orderFromServer = middleApi.getOrderByUpdateDate(
					accountId, locationId, null, dtGet);
			if (orderFromServer != null && orderFromServer.size() > 0) {
				for (Order order : orderFromServer) {
					try {
						orderDs.openTransaction();
						orderDetailDs.openTransaction();
						// Orders with status "6", "7" or "9" are deleted locally first. The lookup
						// below then finds nothing, so the current server copy is fetched and
						// re-inserted whole.
						if (order.getDispStatus().equals("6")
								|| order.getDispStatus().equals("7")
								|| order.getDispStatus().equals("9")) {
							orderDs.deleteByOrderId(accountId, locationId,
									order.getOrderId());
							orderDetailDs.deleteByOrderId(accountId, locationId,
									order.getOrderId());

						}

						Order localOrder = orderDs.getOrder(accountId,
								locationId, order.getOrderId());

						// Local order is null: take the order from the server
						// if it still exists there
						if (localOrder == null) {
							Order savedOrder = middleApi.getOrderById(
									accountId, locationId, order.getOrderId());
							if (savedOrder != null) {
								getOrderFromServer(context, accountId,
										locationId, savedOrder, false);
								lstOrderChange.put(order.getOrderId(), order);
							} else
								continue;
						} else if (!localOrder.getIsDirty() && order.getUpdDttm() != null) {
							// clean local order: reload it when the update times differ
							Date localOrderUpdDttm = FormatUtil
									.convertToDateFromLocal(localOrder
											.getUpdDttm());
							Date serverOrderUpdDttm = FormatUtil
									.convertToDateFromServer(order
											.getUpdDttm());

							// A reload happens when the local time is missing but the server's is
							// set, or when both are set and differ. The two times are parsed with
							// different helpers before comparing.
							if ((localOrderUpdDttm == null && serverOrderUpdDttm != null)
									|| (localOrderUpdDttm != null
											&& serverOrderUpdDttm != null && serverOrderUpdDttm
											.compareTo(localOrderUpdDttm) != 0)) {

								Order savedOrder = middleApi.getOrderById(
										accountId, locationId,
										localOrder.getOrderId());
								// The fetched order must carry the same id as the local one.
								// Otherwise it is skipped, and the last-sync write is skipped with
								// it.
								if (savedOrder != null
										&& localOrder
												.getOrderId()
												.compareTo(
														savedOrder
																.getOrderId()) == 0) {
									getOrderFromServer(context, accountId,
											locationId, savedOrder, false);
									lstOrderChange.put(order.getOrderId(),
											order);
								} else
									continue;

							}
						}
					} catch (Exception ex) {
						Bugsnag.notify(ex);
					} finally {
						// Runs on every iteration, including after continue, so both sources are
						// closed before the next order reopens them.
						orderDetailDs.close();
						orderDs.close();

					}
					// The last-sync time is set to serverDate, read before the loop, so the next
					// window starts from this run's server time.
					SystemDataSource systemDs = new SystemDataSource(context);
					systemDs.saveLastSyncOrderFromServer(accountId, locationId,
							serverDate);

				}
			}
		} catch (Exception ex) {
			Bugsnag.notify(ex);
		}

		return lstOrderChange;

	}

	/**
	 * Refreshes each busy local order from the server in reload mode. Only copies the server
	 * reports as paid or deleted replace the local rows, and a failure on one order does not stop
	 * the rest.
	 */
	public void reloadTableStatusFromServer(Context context,
			final long accountId, final long locationId) throws Exception {
		try {
			OrderDataSource orderDs = new OrderDataSource(context);

			List<Order> orderNotPaids = orderDs.getListTableBusy(accountId,
					locationId);

			if (orderNotPaids == null || orderNotPaids.isEmpty())
				return; // if null or empty, do nothing

			PosLogger.writeLog("Get num of order from Server: "
					+ orderNotPaids.size());
			for (Order localOrder : orderNotPaids) {
				try {

					Order savedOrder = middleApi.getOrderById(accountId,
							locationId, localOrder.getOrderId());
					// Local Order exists on server
					if (savedOrder != null
							&& savedOrder
									.getOrderId()
									.compareTo(localOrder.getOrderId()) == 0) {

						getOrderFromServer(context, accountId, locationId,
								savedOrder, true);
					}

				} catch (Exception ex) {
					Bugsnag.notify(ex);
				}
			}

		} catch (Exception ex) {
			Bugsnag.notify(ex);
		}

	}

	/**
	 * Uploads all dirty action logs in one batch. Unlike the other uploads, a result of zero means
	 * success, and then each log is marked clean one by one. Any other result leaves the whole
	 * batch dirty.
	 */
	public void synchronizeActionLog(Context context, long accountId,
			long locationId) {

		try {
			ActionLogDataSource actionLogDs = new ActionLogDataSource(context);
			List<ActionLog> actionLogs = actionLogDs.getDirtyList(accountId,
					locationId);
			if (actionLogs != null && actionLogs.size() > 0) {

				BigInteger result = middleApi.saveActionLogs(actionLogs,
						accountId, locationId);

				if (result.compareTo(BigInteger.ZERO) == 0) {
					for (ActionLog item : actionLogs) {
						actionLogDs.updateIsDirty(accountId, locationId,
								item.getActionLogId());
					}
				}
			}
		} catch (Exception ex) {
			Bugsnag.notify(ex);
		}
	}

	/**
	 * Writes a server order into the local tables in one of two modes. Reload mode acts only on
	 * paid or deleted orders and replaces the order and detail rows. Normal mode replaces the rows
	 * when the local order is missing, or when it is clean and both update times are set and
	 * differ. All four sources are closed in finally, including after the early return.
	 */
	private void getOrderFromServer(Context context, final long accountId,
			final long locationId, Order savedOrder, boolean isReloadOrder) {

		OrderDataSource orderDs = new OrderDataSource(context);

		OrderDetailDataSource orderDetailDs = new OrderDetailDataSource(context);
		ConfirmedOrderDataSource confirmOrderDs = new ConfirmedOrderDataSource(
				context);
		ConfirmedOrderDetailDataSource confirmDetailDs = new ConfirmedOrderDetailDataSource(
				context);
		try {
			// Cleared before insert so the stored copy is not picked up again as dirty.
			savedOrder.setIsDirty(false);
			orderDs.openTransaction();
			orderDetailDs.openTransaction();
			confirmOrderDs.openTransaction();
			confirmDetailDs.openTransaction();

			// Reload mode leaves the confirmed-order tables untouched.
			if (isReloadOrder) {
				if (!savedOrder.isPayOrDeleted())
					return;
				// Delete paid order
				orderDs.deleteByOrderId(accountId, locationId,
						savedOrder.getOrderId());
				orderDetailDs.deleteByOrderId(accountId, locationId,
						savedOrder.getOrderId());

				// insert newly paid order
				if (savedOrder.getOrderDetails() != null)
				for (OrderDetail orderDetail : savedOrder.getOrderDetails()) {
					orderDetailDs.create(orderDetail);
				}

				orderDs.create(savedOrder);
				PosLogger.writeLog("Get order status from Server: "
						+ savedOrder.getOrderCode());
			} else {
				// replace the local order when it is missing, or when it is
				// not dirty and its update time differs from the server's
				Order localOrder = orderDs.getOrder(accountId, locationId,
						savedOrder.getOrderId());
				if (localOrder == null
						|| (!localOrder.getIsDirty()
								&& savedOrder.getUpdDttm() != null
								&& localOrder.getUpdDttm() != null && savedOrder
								.getUpdDttm().compareTo(
										localOrder.getUpdDttm()) != 0)) {

					orderDs.deleteByOrderId(accountId, locationId,
							savedOrder.getOrderId());
					orderDetailDs.deleteByOrderId(accountId, locationId,
							savedOrder.getOrderId());

					if (savedOrder.getOrderDetails() != null)
					for (OrderDetail orderDetail : savedOrder.getOrderDetails()) {
						orderDetailDs.create(orderDetail);
					}

					// Confirmed rows are replaced only when the server sends at least one. With an
					// empty or null list, the existing local confirmed rows are kept.
					if (savedOrder.getConfirmedOrderDetails() != null
							&& savedOrder.getConfirmedOrderDetails().size() > 0) {
						confirmOrderDs.deleteByOrderId(accountId, locationId,
								savedOrder.getOrderId());
						confirmDetailDs.deleteByOrderId(accountId, locationId,
								savedOrder.getOrderId());

						for (ConfirmedOrderDetail orderDetail : savedOrder
								.getConfirmedOrderDetails()) {
							confirmDetailDs.insert(orderDetail);
						}
						confirmOrderDs.insertByOrder(savedOrder);
					}

					orderDs.create(savedOrder);
				}

		}
		} catch (Exception ex) {
			Bugsnag.notify(ex);
		} finally {
			orderDs.close();
			orderDetailDs.close();
			confirmOrderDs.close();
			confirmDetailDs.close();
		}
	}

	/**
	 * Uploads at most one dirty reset record. Any result of zero or more is stored as its id and
	 * clears the flag, while a negative result leaves it dirty for the next run.
	 */
	public void SynchronizeResetPos(Context context, long accountId,
			long locationId) {
		ResetPosDataSource ds = new ResetPosDataSource(context);
		ResetPos resetPos = ds.getDirty(accountId, locationId);
		if (resetPos != null) {
			try {
				BigInteger newId = EzRestFactory.getEzRestMainternance()
						.saveResetPos(resetPos);
				if (newId.compareTo(BigInteger.ZERO) >= 0) {
					resetPos.setResetPosId(newId);
					resetPos.setIsDirty(false);
					ds.updateResetPos(resetPos);
				}
			} catch (Exception ex) {
				Bugsnag.notify(ex);
			}
		}
	}

	/**
	 * Deletes clean records whose RegDttm is at least 15 days old, by SQLite julianday difference:
	 * invoices with status "1" and orders with status "6", "7" or "9". Detail rows go first
	 * because their subquery reads the parent tables; deleting the parents first would leave those
	 * details behind. A detail row must itself be 15 days old to be removed.
	 */
	public void cleanData(Context context, long accountId, long locationId) {
		InvoiceDataSource ds = new InvoiceDataSource(context);
		try {
			ds.openTransaction();
			String sql = String
					.format("DELETE FROM InvoiceDetails WHERE AccountId=%s and LocationId=%s and InvoiceCode in (Select InvoiceCode from Invoices where AccountId=%s and LocationId=%s and IsDirty='%s' and DispStatus='%s') and (julianday('now') - julianday(RegDttm)) >= 15",
							accountId, locationId, accountId, locationId,
							Boolean.toString(false), "1");
			ds.execSQL(sql);
			sql = String
					.format("DELETE FROM Invoices  WHERE  AccountId=%s and LocationId=%s and IsDirty='%s' and DispStatus='%s' and (julianday('now') - julianday(RegDttm)) >= 15",
							accountId, locationId, false, "1");
			ds.execSQL(sql);
			sql = String
					.format("DELETE FROM OrderDetails WHERE AccountId=%s and LocationId=%s and OrderCode in (Select OrderCode from Orders where AccountId=%s and LocationId=%s and IsDirty='%s' and DispStatus in %s ) and (julianday('now') - julianday(RegDttm)) >= 15",
							accountId, locationId, accountId, locationId,
							Boolean.toString(false), "('6','7','9')");
			ds.execSQL(sql);
			sql = String
					.format("DELETE FROM Orders  WHERE  AccountId=%s and LocationId=%s and IsDirty='%s' and DispStatus in %s and (julianday('now') - julianday(RegDttm)) >= 15 ",
							accountId, locationId, Boolean.toString(false),
							"('6','7','9')");
			ds.execSQL(sql);
		} catch (Exception ex) {
			// Errors are logged with an empty tag. A statement that failed stops the ones after
			// it.
			Log.e("", "", ex);
		} finally {
			ds.close();
		}
	}

	/**
	 * Uploads dirty customers under the attempt cap. Customers with status "9" are never sent.
	 * Action "UPDATE" edits the customer and anything else creates it. A positive result clears
	 * the flag only when it equals the local id, and -2 or -1 raise the counter.
	 */
	public void synchronizeCustomerToServer(Context context, long accountId,
			long locationId) throws Exception {
		CustomerDataSource ds = new CustomerDataSource(context);
		try {
			List<Customer> customers = ds.getDirtyCustomers(accountId,
					locationId);
			if (customers == null || customers.size() == 0)
				return;
			for (Customer customer : customers) {
				try {
					if (customer.getSyncAttempt() < EzSettings
							.getNumOfSyncAttempt()
							&& !"9".equals(customer.getDispStatus())) {

						byte[] image = ds.getCustomerImage(accountId,
								customer.getCustomerId(), CUSTOMER_PATH);
						BigInteger ret;
						if (customer.getAction().equals("UPDATE")) {
							ret = EzRestFactory
									.getEzRestMainternance()
									.editCustomer(accountId, locationId, customer,
											image);
						} else {
							ret = EzRestFactory
									.getEzRestMainternance()
									.saveCustomer(accountId, locationId, customer,
											image);
						}

						// A positive id that differs from the local customer id leaves the row
						// dirty and the counter unchanged.
						if (ret.compareTo(BigInteger.ZERO) > 0) {
							if (ret.compareTo(customer.getCustomerId()) == 0) {
								ds.updateIsDirty(accountId, locationId, ret,
										false);
							}
						} else if (ret.compareTo(new BigInteger("-2")) == 0) {
							ds.updateSyncStatus(accountId, locationId,
									customer.getCustomerId(),
									"Error",
									customer.getSyncAttempt() + 1);
						} else if (ret.compareTo(new BigInteger("-1")) == 0) {
							ds.updateSyncStatus(accountId, locationId,
									customer.getCustomerId(),
									"Error",
									customer.getSyncAttempt() + 1);
						}
					}
				} catch (Exception e) {
					// A thrown upload marks the row "Error" but keeps the attempt count as it was,
					// so exceptions never reach the cap.
					Bugsnag.notify(e);
					ds.updateSyncStatus(accountId, locationId,
							customer.getCustomerId(), "Error",
							customer.getSyncAttempt());
				}
			}
		} catch (Exception e) {
			// Outer failures are neither logged nor rethrown, and the method returns normally.
			e.fillInStackTrace();
		} finally {
			ds.close();
		}
	}

	/**
	 * Uploads dirty products with the same result handling as customers, attaching a downscaled
	 * image when one exists on disk. Products with status "9" or at the attempt cap are skipped.
	 */
	public void synchronizeProductToServer(Context context, long accountId,
			long locationId) throws Exception {
		ProductDataSource ds = new ProductDataSource(context);
		try {
			List<Product> products = ds
					.getDirtyProducts(accountId, locationId);
			if (products == null || products.size() == 0)
				return;
			for (Product product : products) {
				try {
					// The price, stock, language and reduction fields are zeroed on the in-memory
					// object only. Nothing here writes that object back to the database.
					if (product.getSyncAttempt() < EzSettings
							.getNumOfSyncAttempt()
							&& !"9".equals(product.getDispStatus())) {
						// clear price and stock fields before upload
						product.setAveragePrice(new BigDecimal(0));
						product.setMaxStockQty(0L);
						product.setMinStockQty(0L);
						product.setLangId(0);
						product.setReductionPercent(new BigDecimal(0));
						product.setReductionPrice(new BigDecimal(0));

						// Null when no image file exists for the product, in which case the upload
						// goes without one.
						byte[] image = getProductImage(accountId, locationId,
								product.getProductId(), PRODUCT_PATH);
						BigInteger ret;
						if (product.getAction().equals("UPDATE")) {
							ret = EzRestFactory
									.getEzRestMainternance()
									.editProductWithImage(accountId, locationId,
											product, image);
						} else {
							ret = EzRestFactory
							.getEzRestMainternance()
							.saveProductWithImage(accountId, locationId, product,
									image);
						}
						if (ret.compareTo(BigInteger.ZERO) > 0) {
							if (ret.compareTo(product.getProductId()) == 0) {
								ds.updateIsDirty(accountId, locationId, ret,
										false);
							}
						} else if (ret.compareTo(new BigInteger("-2")) == 0) {
							ds.updateSyncStatus(accountId, locationId,
									product.getProductId(),
									"Error",
									product.getSyncAttempt() + 1);
						} else if (ret.compareTo(new BigInteger("-1")) == 0) {
							ds.updateSyncStatus(accountId, locationId,
									product.getProductId(),
									"Error",
									product.getSyncAttempt() + 1);
						}
					}
				} catch (Exception e) {
					Bugsnag.notify(e);
					ds.updateSyncStatus(accountId, locationId,
							product.getProductId(), "Error",
							product.getSyncAttempt());
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.e("", "", e);
		} finally {
			ds.close();
		}
	}

	/**
	 * Loads the stored product JPEG and re-encodes it at reduced size, or returns null when the
	 * file is absent. The first decode reads only the dimensions, which set the sample size.
	 * Example: 400x300 gives ratios round(4.88)=5 and round(3.66)=4, so inSampleSize is 4.
	 */
	public byte[] getProductImage(long accountId, long locationId,
			BigInteger productId, String path) {
		// Fills PRODUCT_PATH or a caller's template in the order account id, location id, product
		// id.
		String filePath = String.format(path, String.valueOf(accountId),
				String.valueOf(locationId), String.valueOf(productId));
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}

		int reqHeight = 82;
		int reqWidth = 82;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		final int height = options.outHeight;
		final int width = options.outWidth;
		// Images no larger than 82 pixels in both dimensions keep a sample size of 1 and decode at
		// full size.
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested
			// height and width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this
			// will
			// guarantee
			// a final image with both dimensions larger than or
			// equal
			// to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		// Re-encoded as JPEG at quality 100, so the returned bytes are not the file's original
		// bytes.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, blob);

		return blob.toByteArray();
	}

	/**
	 * For each invoice with a positive customer id, asks DataManager to refresh that customer. A
	 * customer on several invoices is requested once per invoice, and a failure on one does not
	 * stop the rest.
	 */
	public void synchronizeCustomerFromServer(Context context, long accountId,
			long locationId, List<Invoice> invoices) throws Exception {
		CustomerDataSource ds = new CustomerDataSource(context);
		try {
			if (invoices == null || invoices.size() == 0)
				return;
			for (Invoice invoice : invoices) {
				BigInteger customerId = invoice.getCustomerId();
				try {
					if (customerId.compareTo(BigInteger.ZERO) > 0)
						new DataManager().synchronizeCustomer(accountId,
								locationId, customerId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ds.close();
		}
	}
}
