/*
 * Maps a ListUserActionLog root to a list of UserActionLog entries that sit inside an Items child
 * element.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("ListUserActionLog")
public class ListUserActionLog {

	/**
	 * Without an implicit mapping, the list keeps its own Items element around the entries.
	 */
	@XStreamAlias("Items")
	private List<UserActionLog> listUserActionLog;

	public List<UserActionLog> getListUserActionLog() {
		return listUserActionLog;
	}

	public void setListUserActionLog(List<UserActionLog> listUserActionLog) {
		this.listUserActionLog = listUserActionLog;
	}

}
