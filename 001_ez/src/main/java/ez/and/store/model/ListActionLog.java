/*
 * Wraps ActionLog objects under a ListActionLog root. Unlike the implicit lists beside it, the
 * entries sit inside a single Items element around the list.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("ListActionLog")
public class ListActionLog {
	
	@XStreamAlias(value = "Items")
	private List<ActionLog> listActionLog;

	/**
	 * @return the listActionLog
	 */
	public List<ActionLog> getListActionLog() {
		return listActionLog;
	}

	/**
	 * @param listActionLog the listActionLog to set
	 */
	public void setListActionLog(List<ActionLog> listActionLog) {
		this.listActionLog = listActionLog;
	}


}
