/*
 * Builds a new OrderDetail and copies properties into it from an existing one, one getter and
 * setter pair at a time. The clone is shallow: whatever each getter returns is passed straight to
 * the matching setter, and this method makes no copies of those values. Any property of
 * OrderDetail that is not listed here keeps the value that new OrderDetail() gives it, so a new
 * field added to OrderDetail must also get a line here to be carried over.
 */
package ez.and.widget;

import ez.and.store.model.OrderDetail;

public class CloneObject {
	/**
	 * A null orderDetail throws a NullPointerException at the first getter call.
	 */
	public static OrderDetail coppyOrderDetail(OrderDetail orderDetail){
		OrderDetail orderDetailClone = new OrderDetail();
		// The serialVersionUID value is copied through its setter along with the order data.
		orderDetailClone.setSerialVersionUID(orderDetail.getSerialVersionUID());
		// The clone keeps the same order detail id, order id and account id, so any code keyed on
		// those ids treats the copy and the original alike.
		orderDetailClone.setOrderDetailId(orderDetail.getOrderDetailId());
		orderDetailClone.setAccountId(orderDetail.getAccountId());
		orderDetailClone.setAccountNo(orderDetail.getAccountNo());
		orderDetailClone.setAmount(orderDetail.getAmount());
		orderDetailClone.setAveragePrice(orderDetail.getAveragePrice());
		orderDetailClone.setBaseQuantity(orderDetail.getBaseQuantity());
		orderDetailClone.setCategoryName(orderDetail.getCategoryName());
		// The confirmation, registration and update user and time fields are copied as they are,
		// so the clone carries the original's audit data.
		orderDetailClone.setCfrDttm(orderDetail.getCfrDttm());
		orderDetailClone.setCfrUser(orderDetail.getCfrUser());
		orderDetailClone.setChannelType(orderDetail.getChannelType());
		orderDetailClone.setAccessType(orderDetail.getAccessType());
		orderDetailClone.setDeviceType(orderDetail.getDeviceType());
		orderDetailClone.setCurrentAveragePrice(orderDetail.getCurrentAveragePrice());
		orderDetailClone.setCustomerId(orderDetail.getCustomerId());
		orderDetailClone.setCustomerCode(orderDetail.getCustomerCode());
		orderDetailClone.setCustomerName(orderDetail.getCustomerName());
		orderDetailClone.setCustomerCategoryId(orderDetail.getCustomerCategoryId());
		orderDetailClone.setCustomerCategoryName(orderDetail.getCustomerCategoryName());
		orderDetailClone.setDispStatus(orderDetail.getDispStatus());
		orderDetailClone.setIndustryName(orderDetail.getIndustryName());
		orderDetailClone.setIssueAmount(orderDetail.getIssueAmount());
		orderDetailClone.setIssueQuantity(orderDetail.getIssueQuantity());
		// Location, supplier, store and customer ids are copied together with their display names,
		// so each id still matches its name in the clone.
		orderDetailClone.setLocationId(orderDetail.getLocationId());
		orderDetailClone.setLocationName(orderDetail.getLocationName());
		orderDetailClone.setManufactureId(orderDetail.getManufactureId());
		orderDetailClone.setManufactureName(orderDetail.getManufactureName());
		orderDetailClone.setOrderCode(orderDetail.getOrderCode());
		orderDetailClone.setOrderUser(orderDetail.getOrderUser());
		orderDetailClone.setOrderDate(orderDetail.getOrderDate());
		orderDetailClone.setOrderFullName(orderDetail.getOrderFullName());
		orderDetailClone.setOrderId(orderDetail.getOrderId());
		orderDetailClone.setOrderName(orderDetail.getOrderName());
		orderDetailClone.setOrderType(orderDetail.getOrderType());
		// The price, quantity and amount fields are copied as separate values and are not
		// recalculated, so the clone keeps whatever totals the original held.
		orderDetailClone.setPrice(orderDetail.getPrice());
		orderDetailClone.setProductCategoryId(orderDetail.getProductCategoryId());
		orderDetailClone.setProductCode(orderDetail.getProductCode());
		orderDetailClone.setProductId(orderDetail.getProductId());
		orderDetailClone.setProductIndustryId(orderDetail.getProductIndustryId());
		orderDetailClone.setProductName(orderDetail.getProductName());
		orderDetailClone.setProductPrice(orderDetail.getProductPrice());
		orderDetailClone.setProductType(orderDetail.getProductType());
		orderDetailClone.setProductUnitId(orderDetail.getProductUnitId());
		orderDetailClone.setBaseUnitId(orderDetail.getBaseUnitId());
		orderDetailClone.setBaseUnitName(orderDetail.getBaseUnitName());
		orderDetailClone.setProfitAmount(orderDetail.getProfitAmount());
		orderDetailClone.setQuantity(orderDetail.getQuantity());
		orderDetailClone.setReceiveAmount(orderDetail.getReceiveAmount());
		orderDetailClone.setReceiveIssue(orderDetail.getReceiveIssue());
		orderDetailClone.setReceiveIssueName(orderDetail.getReceiveIssueName());
		orderDetailClone.setReceiveQuantity(orderDetail.getReceiveQuantity());
		orderDetailClone.setReductionPercent(orderDetail.getReductionPercent());
		orderDetailClone.setReductionPrice(orderDetail.getReductionPrice());
		orderDetailClone.setRegDttm(orderDetail.getRegDttm());
		orderDetailClone.setRegUser(orderDetail.getRegUser());
		orderDetailClone.setSupplierId(orderDetail.getSupplierId());
		orderDetailClone.setSupplierName(orderDetail.getSupplierName());
		orderDetailClone.setUnitName(orderDetail.getUnitName());
		orderDetailClone.setUpdDttm(orderDetail.getUpdDttm());
		orderDetailClone.setUpdUser(orderDetail.getUpdUser());
		orderDetailClone.setWholesaleAmount(orderDetail.getWholesaleAmount());
		orderDetailClone.setWholesalePrice(orderDetail.getWholesalePrice());
		orderDetailClone.setProductAmount(orderDetail.getProductAmount());
		orderDetailClone.setReductionAmount(orderDetail.getReductionAmount());
		orderDetailClone.setStoreId(orderDetail.getStoreId());
		orderDetailClone.setStoreName(orderDetail.getStoreName());
		orderDetailClone.setSessionId(orderDetail.getSessionId());
		// Area, table and guest count come across too, so the clone stays tied to the same table
		// as the original.
		orderDetailClone.setAreaId(orderDetail.getAreaId());
		orderDetailClone.setAreaName(orderDetail.getAreaName());
		orderDetailClone.setTableId(orderDetail.getTableId());
		orderDetailClone.setTableName(orderDetail.getTableName());
		orderDetailClone.setNumOfGuest(orderDetail.getNumOfGuest());
		orderDetailClone.setProductMaterialOption(orderDetail.getProductMaterialOption());
		orderDetailClone.setProductBalanceOption(orderDetail.getProductBalanceOption());
		orderDetailClone.setDescription(orderDetail.getDescription());
		orderDetailClone.setDeliveryUser(orderDetail.getDeliveryUser());
		orderDetailClone.setEffectiveDate(orderDetail.getEffectiveDate());
		orderDetailClone.setEffectiveTime(orderDetail.getEffectiveTime());
		orderDetailClone.setDeliveryDate(orderDetail.getDeliveryDate());
		orderDetailClone.setDeliveryFullName(orderDetail.getDeliveryFullName());
		orderDetailClone.setTaxPercent(orderDetail.getTaxPercent());
		orderDetailClone.setInvoiceReductionPercent(orderDetail.getInvoiceReductionPercent());
		orderDetailClone.setInvoiceSurchargePercent(orderDetail.getInvoiceSurchargePercent());
		orderDetailClone.setIncludeTaxAmount(orderDetail.getIncludeTaxAmount());
		orderDetailClone.setTaxAmount(orderDetail.getTaxAmount());
		return orderDetailClone;
	}
}
