/*
 * Carries an order confirmation as an OrderConfirm XML element, with public fields that both
 * XStream and callers can reach directly. Most accessors pass values straight through. PrintOrder
 * is the exception: it is stored as the text "1" or "0", set from a boolean, and read back with a
 * default.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

@XStreamAlias("OrderConfirm")
public class OrderConfirm {
	/**
	 * Because these fields are public, direct assignment bypasses setPrintOrder and can leave
	 * PrintOrder holding any string.
	 */
	@XStreamAlias("OrderId")
	public BigInteger OrderId;
	@XStreamAlias("OrderCode")
	public String OrderCode;
	@XStreamAlias("UserId")
	public long UserId;
	@XStreamAlias("AccountId")
	public long AccountId;
	@XStreamAlias("LocationId")
	public long LocationId;
	@XStreamAlias("DeviceId")
	public String DeviceId;
	@XStreamAlias("DeviceName")
	public String DeviceName;
	@XStreamAlias("Quantity")
	public BigDecimal Quantity;
	@XStreamAlias("OrderUser")
	public String OrderUser;
	@XStreamAlias("IpAddress")
	public String IpAddress;
	@XStreamAlias("Amount")
	public BigDecimal Amount;	
	/**
	 * An int rather than a boolean, so any integer can appear here; it is 0 when the element is
	 * missing.
	 */
	@XStreamAlias("IsMatch")
	public int IsMatch;
	/**
	 * Null until it is set; getPrintOrder reports null as "0".
	 */
	@XStreamAlias("PrintOrder")
	public String PrintOrder;
	
	@XStreamAlias("DispStatus")
	public String DispStatus;

	/**
	 * Returns "0" for null, so an order whose flag was never set reads the same as one set to
	 * false.
	 */
	public String getPrintOrder() {
		return PrintOrder == null ? "0" : PrintOrder;
	}

	/**
	 * For example, setPrintOrder(true) stores "1", getPrintOrder then returns "1", and false
	 * stores "0".
	 */
	public void setPrintOrder(boolean printOrder) {
		if (printOrder) {
			this.PrintOrder = "1";
		} else {
			this.PrintOrder = "0";
		}
	}

	public String getDeviceId() {
		return DeviceId;
	}

	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}

	public int getIsMatch() {
		return IsMatch;
	}

	public long getUserId() {
		return UserId;
	}

	public void setUserId(long userId) {
		UserId = userId;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public BigInteger getOrderId() {
		return OrderId;
	}

	public void setOrderId(BigInteger orderId) {
		OrderId = orderId;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public String getOrderUser() {
		return OrderUser;
	}

	public void setOrderUser(String orderUser) {
		OrderUser = orderUser;
	}

	public String getIpAddress() {
		return IpAddress;
	}

	public void setIpAddress(String ipAddress) {
		IpAddress = ipAddress;
	}

	public BigDecimal getAmount() {
		return Amount;
	}

	public void setAmount(BigDecimal amount) {
		Amount = amount;
	}

	public BigDecimal getQuantity() {
		return Quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		Quantity = quantity;
	}

	
	/**
	 * Returns the same IsMatch value as getIsMatch.
	 */
	public int isIsMatch() {
		return IsMatch;
	}

	public void setIsMatch(int isMatch) {
		IsMatch = isMatch;
	}

	public String getDispStatus() {
		return DispStatus;
	}

	public void setDispStatus(String dispStatus) {
		DispStatus = dispStatus;
	}

	public long getAccountId() {
		return AccountId;
	}

	public void setAccountId(long accountId) {
		AccountId = accountId;
	}

	public long getLocationId() {
		return LocationId;
	}

	public void setLocationId(long locationId) {
		LocationId = locationId;
	}

}
