package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

@XStreamAlias("ActiveAccount")
public class ActiveAccount {

	@XStreamAlias("LeadId")
	private BigInteger leadId;
	@XStreamAlias("AccountNo")
	private String accountNo;
	/**
	 * @return the leadId
	 */
	public BigInteger getLeadId() {
		return leadId;
	}
	/**
	 * @param leadId the leadId to set
	 */
	public void setLeadId(BigInteger leadId) {
		this.leadId = leadId;
	}
	/**
	 * @return the accountNo
	 */
	public String getAccountNo() {
		return accountNo;
	}
	/**
	 * @param accountNo the accountNo to set
	 */
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	
	
	
}
