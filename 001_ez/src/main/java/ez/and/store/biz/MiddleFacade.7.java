package ez.and.store.biz;

import android.content.Context;
import android.util.Log;

import ez.and.data.ActionLogDataSource;
import ez.and.data.ConfirmedOrderDataSource;
import ez.and.data.ConfirmedOrderDetailDataSource;
import ez.and.data.CustomerDataSource;
import ez.and.data.FavouriteItemDataSource;
import ez.and.data.InvoiceDataSource;
import ez.and.data.ManufactureDataSource;
import ez.and.data.OrderDataSource;
import ez.and.data.OrderDetailDataSource;
import ez.and.data.PrinterProductDataSource;
import ez.and.data.ProductCategoryDataSource;
import ez.and.data.ProductDataSource;
import ez.and.data.TaxCategoriesDatasource;
import ez.and.store.model.ActionLog;
import ez.and.store.model.ConfirmedOrderDetail;
import ez.and.store.model.Consts;
import ez.and.store.model.IInvoice;
import ez.and.store.model.IInvoiceDetail;
import ez.and.store.model.Invoice;
import ez.and.store.model.Location;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.TaxCategory;
import ez.and.store.model.TaxCategoryJson;
import ez.and.store.model.UserPrincipal;
import ez.and.util.SystemUtil;
import ez.and.utils.FormatUtil;
import ez.and.utils.StringUtil;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Each method builds its own data sources from _context, opens them, and closes them before
 * returning.
 */
public class MiddleFacade {

	protected Context _context;

	/**
	 * Returns an empty list for a null order. Splits are sorted by order code, and the one whose
	 * code equals the original code is moved to index 0.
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
	 * Same ordering as getListSplitOrder, but order must not be null here.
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
	 * The list includes the original order. mergeOrder and mergeAndDeletePrintOrder skip it
	 * because its code equals its original code.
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
	 * The split that still carries the original code is the source order itself, so it is never
	 * merged or deleted.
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
	 * Folds a detail into desOrder. A row matching on product, unit, price, reduction percent and
	 * reduction price gets the quantities added, e.g. 2 + 3 = 5. BigDecimal compareTo ignores
	 * scale, so 1.0 and 1.00 still match. desOrder must already have a non-null detail list.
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
				// The moving detail object itself is appended, so from here it belongs to
				// desOrder's list.
				listDesOrderDetails.add(movingOrderDetail);
			}
			desOrder.setOrderDetails(listDesOrderDetails);
			// Totals are recalculated and the whole order is saved once for every moved detail,
			// not once per merge.
			calculateInvoiceAmounts(desOrder);
			saveOrder(desOrder);
		}
	}

	/**
	 * Printed details of a split are folded into toOrder before the split's printed order is
	 * deleted. With no printed details, only the printed order is deleted.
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
	 * The destination's printed details are read again on every call, so rows moved by earlier
	 * calls are matched and summed rather than duplicated. The result must be a non-null list.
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
				// An unmatched row is moved to the destination order but keeps its own detail id.
				movingPrintDetail.setOrderId(desOrder.getOrderId());
				movingPrintDetail.setOrderCode(desOrder.getOrderCode());
				printOrderDetails.add(movingPrintDetail);
			}
			// 印刷済伝票の明細を更新
			detailDs.openTransaction();
			try {
				// Each row is replaced: it is deleted by detail id and then inserted again with
				// the updated quantities or new order id.
				for(ConfirmedOrderDetail printDetail : printOrderDetails) {
					detailDs.deleteByDetailId(printDetail.getAccountId(), printDetail.getLocationId(), printDetail.getOrderDetailId());
					detailDs.insert(printDetail);
				}
			} finally{
				detailDs.close();
			}
		}
	}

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
	 * Sums tax per tax category id into one entry per category. Example: two details of the same
	 * category with tax 10 and 5 give one entry with amount 15. With no details the description
	 * becomes an empty string.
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
				// Name is written as it stands, with no quotes added around it.
				sb.append(String.format("\"id\":%s,\"name\":%s,\"percent\":%s,\"amount\":%s", String.valueOf(list.get(i).getId()),
						list.get(i).getName(), list.get(i).getPercent().toString(), list.get(i).getAmount().toString()));
				sb.append("}");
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
	 * Returns 2 when the requested change is larger than the net quantity added within the last
	 * sConfigTime minutes, otherwise 1. Any failure (non-numeric config, log values or dates) also
	 * gives 1.
	 */
	public int allowUnlockByUpdDttm(OrderDetail detail, BigDecimal quantity, String sConfigTime) {
		int rv = 1;
		try {
			long now = (new Date()).getTime();
			// sConfigTime is in minutes, so "5" gives 5 * 60 * 1000 = 300000 ms.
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
			// If the requested quantity equals the current positive quantity, the whole quantity
			// counts as the change. Otherwise the change is current minus requested, e.g. 5 -> 2
			// gives 3, which is above an allowance of 2 and returns 2.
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

	public int allowUnlockPrintOrderByUpdDttm(OrderDetail detail, BigDecimal quantity) {
		BigDecimal totalQty = detail.getQuantity();
		// BigDecimal compareTo returns -1, 0 or 1, so 2 means quantity is at most the current
		// total, and 1 means it is larger.
		return (quantity.compareTo(totalQty) != 1) ? 2 : 1;
	}

	public void insertActionLog(IInvoice o, IInvoiceDetail oDetail, String actionType, String fieldType, UserPrincipal userPrincipal, Location location, String oldValue, String newValue) {
		// Nothing is logged when the user or location is null or the values are equal. A null
		// oldValue throws here.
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

			// Exact class match, so subclasses of Order or OrderDetail are not logged as either.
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

			// When both objects are given, the detail fields set here overwrite the order fields.
			// Only this branch sets a parent id.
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
	 * The REST result must be a numeric string, or the BigDecimal constructor throws.
	 */
	public BigDecimal getLoyaltyPoint(long accountId, BigInteger customerId) throws Exception {
		String result = EzRestFactory.getEzRestMiddle().getLoyaltyPoint(accountId, customerId);
		return new BigDecimal(result);
	}

	public void deleteOutOfDateActionLogs(long accountId, long locationId, int numOfDays) {
		new ActionLogDataSource(_context).deleteActionLogs(accountId, locationId, numOfDays);
	}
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
	 * Copies only header and display fields. The copy has no order id and no details.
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

	public List<Order> getOrdersNotSyned(long accountId, long locationId, String strSearch) {
		OrderDataSource orderDs = new OrderDataSource(_context);
		orderDs.open();
		List<Order> listOrders;
		// An empty search uses the unfiltered query.
		if (StringUtil.isEmpty(strSearch)) {
			listOrders = orderDs.getOrdersNotSyned(accountId, locationId);
		}else{
			listOrders = orderDs.getOrdersNotSyned(accountId, locationId, strSearch);
		}
		orderDs.close();
		return listOrders;
	}

	/**
	 * Returns null when the order is not found. Details are loaded only for a found order.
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
