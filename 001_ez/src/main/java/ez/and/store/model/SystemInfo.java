/*
 * Holds sync bookkeeping for an account and location: the times of the last general, invoice and
 * order syncs, a count of points of sale, an optional token and a version string. It is a plain
 * bean with no XStream aliases and no logic beyond getters and setters.
 */
package ez.and.store.model;

import java.util.Date;

public class SystemInfo {
	/**
	 * The primitive ids and numOfPos read as 0 when never set, while every Date, posToken and
	 * version read as null, so callers comparing sync times must handle null.
	 */
	private long  accountId;
	private Date lastInvoiceSync;
	private Date lastOrderFromServerSync;
	private Date lastOrderSync;
	private Date lastSync ;
	private Date lastSyncOrderFromWinServer;
	private long locationId;
	private int numOfPos;
	/**
	 * Boxed Integer, so unlike numOfPos it can be null when no token has been set.
	 */
	private Integer posToken;
	private String version;
	
	public long getAccountId() {
		return accountId;
	}
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	public long getLocationId() {
		return locationId;
	}
	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Integer getPosToken() {
		return posToken;
	}
	public void setPosToken(Integer posToken) {
		this.posToken = posToken;
	}
	public Date getLastSync() {
		return lastSync;
	}
	public void setLastSync(Date lastSync) {
		this.lastSync = lastSync;
	}
	public Date getLastInvoiceSync() {
		return lastInvoiceSync;
	}
	public void setLastInvoiceSync(Date lastInvoiceSync) {
		this.lastInvoiceSync = lastInvoiceSync;
	}
	public Date getLastOrderSync() {
		return lastOrderSync;
	}
	public void setLastOrderSync(Date lastOrderSync) {
		this.lastOrderSync = lastOrderSync;
	}
	public Date getLastSyncOrderFromWinServer() {
		return lastSyncOrderFromWinServer;
	}
	public void setLastSyncOrderFromWinServer(Date lastSyncOrderFromWinServer) {
		this.lastSyncOrderFromWinServer = lastSyncOrderFromWinServer;
	}
	public Date getLastOrderFromServerSync() {
		return lastOrderFromServerSync;
	}
	public void setLastOrderFromServerSync(Date lastOrderFromServerSync) {
		this.lastOrderFromServerSync = lastOrderFromServerSync;
	}
	public int getNumOfPos() {
		return numOfPos;
	}
	public void setNumOfPos(int numOfPos) {
		this.numOfPos = numOfPos;
	}
}
