/*
 * Plain data holder for one account journey entry, tying an account, location and account number
 * to an action and a step-flow string. The XStream aliases fix the XML names, AccountJourney for
 * the element and JourneyId, AccountId and so on for the fields.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("AccountJourney")
public class AccountJourney {

	/**
	 * Ids are boxed Long, so an unset id stays null rather than zero.
	 */
	@XStreamAlias("JourneyId")
	private Long journeyId;
	@XStreamAlias("AccountId")
	private Long accountId;
	@XStreamAlias("LocationId")
	private Long locationId;
	@XStreamAlias("AccountNo")
	private String accountNo;
	/**
	 * Setters store any string as given, with no check on action or step flow.
	 */
	@XStreamAlias("Action")
	private String action;
	@XStreamAlias("StepFlow")
	private String stepFlow;
	
	public Long getJourneyId() {
		return journeyId;
	}
	public void setJourneyId(Long journeyId) {
		this.journeyId = journeyId;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getStepFlow() {
		return stepFlow;
	}
	public void setStepFlow(String stepFlow) {
		this.stepFlow = stepFlow;
	}
	public Long getLocationId() {
		return locationId;
	}
	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}
	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
	public String getAccountNo() {
		return accountNo;
	}
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	
	
}
