package ez.and.store.model;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * This is the contract for an invoice header. Every amount is set independently and no method here
 * computes totals, so keeping total, product, reduction, surcharge, tax and payment amounts
 * consistent falls to implementers and callers.
 */
public interface IInvoice {

  /**
   * Gets the totalAmount field value.
   *
   * @return the totalAmount field value.
   */
  java.math.BigDecimal getTotalAmount();

  /**
   * Gets the amount field value.
   *
   * @return the amount field value.
   */
  java.math.BigDecimal getAmount();

  /**
   * Sets the amount field value.
   *
   * @param amount the amount field value to set.
   */
  void setAmount(java.math.BigDecimal amount);

  /**
   * Gets the paymentByCash field value.
   *
   * @return the paymentByCash field value.
   */
  java.math.BigDecimal getPaymentByCash();

  /**
   * Gets the paymentByPoint field value.
   *
   * @return the paymentByPoint field value.
   */
  java.math.BigDecimal getPaymentByPoint();

  /**
   * Sets the paymentByPoint field value.
   *
   * @param value
   */
  void setPaymentByPoint(java.math.BigDecimal value);

  /**
   * Gets the paymentByPrepaid field value.
   *
   * @return the paymentByPrepaid field value.
   */
  java.math.BigDecimal getPaymentByPrepaid();

  /**
   * Sets the paymentByCash field value.
   *
   * @param valueParam
   */
  void setPaymentByCash(java.math.BigDecimal valueParam);

  /**
   * Gets the paymentByBank field value.
   *
   * @return the paymentByBank field value.
   */
  java.math.BigDecimal getPaymentByBank();

  /**
   * Gets the changeAmount field value.
   *
   * @return the changeAmount field value.
   */
  java.math.BigDecimal getChangeAmount();

  /**
   * Gets the cashAmount field value.
   *
   * @return the cashAmount field value.
   */
  java.math.BigDecimal getCashAmount();

  /**
   * Gets the accountId field value.
   *
   * @return the accountId field value.
   */
  java.lang.Long getAccountId();

  /**
   * Gets the accountNo field value.
   *
   * @return the accountNo field value.
   */
  java.lang.String getAccountNo();

  /**
   * Gets the tableName field value.
   *
   * @return the tableName field value.
   */
  java.lang.String getTableName();

  /**
   * Gets the locationId field value.
   *
   * @return the locationId field value.
   */
  java.lang.Long getLocationId();

  /**
   * Gets the areaName field value.
   *
   * @return the areaName field value.
   */
  java.lang.String getAreaName();

  /**
   * Gets the locationName field value.
   *
   * @return the locationName field value.
   */
  java.lang.String getLocationName();

  /**
   * Gets the invoiceCode field value.
   *
   * @return the invoiceCode field value.
   */
  java.lang.String getInvoiceCode();

  /**
   * This print variant is separate from getInvoiceCode and has no setter, so the two values may
   * differ.
   */
  String getInvoiceCodeForPrint();

  /**
   * Gets the invoiceId field value.
   *
   * @return the invoiceId field value.
   */
  java.math.BigInteger getInvoiceId();

  /**
   * Sets the invoiceId field value.
   *
   * @param invoiceId the invoiceId field value to set.
   */
  void setInvoiceId(java.math.BigInteger invoiceId);

  /**
   * Gets the channelType field value.
   *
   * @return the channelType field value.
   */
  java.lang.String getChannelType();

  /**
   * Gets the customerId field value.
   *
   * @return the customerId field value.
   */
  java.math.BigInteger getCustomerId();

  /**
   * Gets the customerCode field value.
   *
   * @return the customerCode field value.
   */
  java.lang.String getCustomerCode();

  /**
   * Gets the customerName field value.
   *
   * @return the customerName field value.
   */
  java.lang.String getCustomerName();

  /**
   * Gets the refTransactionCode field value.
   *
   * @return the refTransactionCode field value.
   */
  java.lang.String getRefTransactionCode();

  /**
   * Sets the refTransactionCode field value.
   *
   * @param value the refTransactionCode field value to set.
   */
  void setRefTransactionCode(java.lang.String value);

  /**
   * Gets the customerCategoryId field value.
   *
   * @return the customerCategoryId field value.
   */
  java.math.BigInteger getCustomerCategoryId();

  /**
   * Gets the customerCategoryName field value.
   *
   * @return the customerCategoryName field value.
   */
  java.lang.String getCustomerCategoryName();

  /**
   * Gets the storeId field value.
   *
   * @return the storeId field value.
   */
  java.math.BigInteger getStoreId();

  /**
   * Gets the storeName field value.
   *
   * @return the storeName field value.
   */
  java.lang.String getStoreName();

  /**
   * Gets the invoiceDate field value.
   *
   * @return the invoiceDate field value.
   */
  java.lang.String getInvoiceDate();

  /**
   * Gets the invoiceDateForPrint field value.
   *
   * @return the invoiceDateForPrint field value.
   */
  java.lang.String getInvoiceDateForPrint();

  /**
   * Gets the invoiceFullName field value.
   *
   * @return the invoiceFullName field value.
   */
  java.lang.String getInvoiceFullName();

  /**
   * Gets the invoiceFullNameForPrint field value.
   *
   * @return the invoiceFullNameForPrint field value.
   */
  java.lang.String getInvoiceFullNameForPrint();

  /**
   * Gets the dispStatus field value.
   *
   * @return the dispStatus field value.
   */
  java.lang.String getDispStatus();

  /**
   * Gets the description field value.
   *
   * @return the description field value.
   */
  java.lang.String getDescription();

  /**
   * Sets the loyaltyPoints field value.
   *
   * @param value the loyaltyPoints field value to set.
   */
  void setLoyaltyPoints(long value);

  /**
   * Gets the numberOfItems field value.
   *
   * @return the numberOfItems field value.
   */
  int getNumberOfItems();

  /**
   * Gets the quantity field value.
   *
   * @return the quantity field value.
   */
  java.math.BigDecimal getQuantity();

  /**
   * Sets the numberOfItems field value.
   *
   * @param value the numberOfItems field value to set.
   */
  void setNumberOfItems(int value);

  /**
   * Sets the quantity field value.
   *
   * @param quantity
   */
  void setQuantity(java.math.BigDecimal quantity);

  /**
   * Gets the effectiveDate field value.
   *
   * @return the effectiveDate field value.
   */
  java.lang.String getEffectiveDate();

  /**
   * Gets the effectiveTime field value.
   *
   * @return the effectiveTime field value.
   */
  java.lang.String getEffectiveTime();

  /**
   * Gets the invoiceDetails field value.
   *
   * @return the invoiceDetails field value.
   */
  java.util.List<IInvoiceDetail> getDetails();

  /**
   * Gets the regUser field value.
   *
   * @return the regUser field value.
   */
  java.lang.String getRegUser();

  /**
   * Gets the regDttm field value.
   *
   * @return the regDttm field value.
   */
  java.lang.String getRegDttm();

  /**
   * Gets the updUser field value.
   *
   * @return the updUser field value.
   */
  java.lang.String getUpdUser();

  /**
   * Gets the updDttm field value.
   *
   * @return the updDttm field value.
   */
  java.lang.String getUpdDttm();

  /**
   * Sets the updUser field value.
   *
   * @param value the updUser field value to set.
   */
  void setUpdUser(java.lang.String value);

  /**
   * Sets the updDttm field value.
   *
   * @param value the updDttm field value to set.
   */
  void setUpdDttm(java.lang.String value);

  /**
   * Sets the totalAmount field value.
   *
   * @param value the totalAmount field value to set.
   */
  void setTotalAmount(java.math.BigDecimal value);

  /**
   * Product amount, reduction amount and product reduction amount each have their own accessors,
   * and none is derived from another here.
   */
  BigDecimal getProductAmount();

  void setProductAmount(BigDecimal productAmount);

  /**
   * reductionAmount and reductionPercent are stored separately. Setting one does not update the
   * other through this interface.
   */
  BigDecimal getReductionAmount();

  void setReductionAmount(BigDecimal reductionAmount);

  BigDecimal getProductReductionAmount();

  void setProductReductionAmount(BigDecimal productReductionAmount);

  BigDecimal getSurchargeAmount();

  void setSurchargeAmount(BigDecimal surchargeAmount);

  /**
   * Percentages are BigDecimal values, so compare them with compareTo. new
   * BigDecimal("10").equals(new BigDecimal("10.0")) is false, while compareTo returns 0.
   */
  BigDecimal getReductionPercent();

  void setReductionPercent(BigDecimal reductionPercent);

  BigDecimal getSurchargePercent();

  void setSurchargePercent(BigDecimal surchargePercent);

  /**
   * The pre-tax amount and the tax amount are separate values, and nothing here keeps them in step
   * with the total.
   */
  BigDecimal getPreTaxAmount();

  void setPreTaxAmount(BigDecimal preTaxAmount);

  BigDecimal getTaxAmount();

  void setTaxAmount(BigDecimal taxAmount);

  BigDecimal getWholesaleAmount();

  void setWholesaleAmount(BigDecimal wholesaleAmount);

  /**
   * This is free text that sits alongside the numeric tax amount.
   */
  String getTaxDescription();

  void setTaxDescription(String taxDescription);

  /**
   * There is no matching setter. Whatever list the implementation returns is the only way to reach
   * the payments.
   */
  List<InvoicePayment> getPayments();

  void setEffectiveTime(String time);

  void setEffectiveDate(String date);

  /**
   * This is a display string, separate from the numeric reduction values, with no setter here.
   */
  String getReductionDisplay();

  /**
   * This is write-only here, with no getter for the profit amount.
   */
  void setProfitAmount(BigDecimal profitAmount);

  /**
   * The check-in date, device type, loyalty code and invoice user are read-only through this
   * interface.
   */
  String getCheckinDate();

  String getDeviceType();

  String getLoyaltyQRCode();

  String getInvoiceUser();

  String getDeliveryUser();

  /**
   * Delivery dates are strings with no format fixed by this interface.
   */
  String getDeliveryDate();

  String getDeliveryFullName();

  void setDeliveryUser(String value);

  void setDeliveryDate(String date);

  void setDeliveryFullName(String value);

  /**
   * The order id is a BigInteger, so null is allowed and ids must be compared with equals.
   */
  BigInteger getOrderId();

  void setOrderId(BigInteger orderId);

}
