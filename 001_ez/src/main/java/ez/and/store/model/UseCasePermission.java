/*
 * Collects, for one use case key, the branch ids, form types, deposit types, group ids and account
 * statuses it is tied to, each in its own set that the add methods grow one value at a time. It is
 * Serializable with a fixed serialVersionUID.
 */
package ez.and.store.model;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;

public class UseCasePermission implements Serializable {
	private static final long serialVersionUID = -6971495898195814626L;
	private String useCaseKey;
	/**
	 * TreeSet keeps values sorted and drops duplicates, so adding the same id twice leaves one
	 * entry; it also rejects null, so addBranchId(null) throws NullPointerException.
	 */
	private Set<Long> branchIdSet = new TreeSet<Long>();
	private Set<String> formTypeSet = new TreeSet<String>();
	private Set<String> depositTypeSet = new TreeSet<String>();
	private Set<Long> brockerGroupIdSet = new TreeSet<Long>();
	private Set<String> accountStatusSet = new TreeSet<String>();

	public String getUseCaseKey() {
		return useCaseKey;
	}

	public void setUseCaseKey(String useCaseKey) {
		this.useCaseKey = useCaseKey;
	}

	public Set<Long> getBranchIdSet() {
		return branchIdSet;
	}

	/**
	 * Setters swap in the caller's set, after which the add methods write into that set, so its
	 * own ordering and null rules apply instead.
	 */
	public void setBranchIdSet(Set<Long> branchIdSet) {
		this.branchIdSet = branchIdSet;
	}

	public Set<String> getFormTypeSet() {
		return formTypeSet;
	}

	public void setFormTypeSet(Set<String> formTypeSet) {
		this.formTypeSet = formTypeSet;
	}

	public Set<String> getDepositTypeSet() {
		return depositTypeSet;
	}

	public void setDepositTypeSet(Set<String> depositTypeSet) {
		this.depositTypeSet = depositTypeSet;
	}

	public Set<Long> getBrockerGroupIdSet() {
		return brockerGroupIdSet;
	}

	public void setBrockerGroupIdSet(Set<Long> brockerGroupIdSet) {
		this.brockerGroupIdSet = brockerGroupIdSet;
	}

	public Set<String> getAccountStatusSet() {
		return accountStatusSet;
	}

	public void setAccountStatusSet(Set<String> accountStatusSet) {
		this.accountStatusSet = accountStatusSet;
	}

	public void addAccountStatus(String accountStatus) {
		accountStatusSet.add(accountStatus);
	}

	public void addBrockerGroupId(Long brockerGroupId) {
		brockerGroupIdSet.add(brockerGroupId);
	}

	public void addDepositType(String depositType) {
		depositTypeSet.add(depositType);
	}

	public void addFormType(String formType) {
		formTypeSet.add(formType);
	}

	public void addBranchId(Long branchId) {
		branchIdSet.add(branchId);
	}
}
