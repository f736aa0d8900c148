/*
 * Wraps AccountJourney objects for XStream under a collection root. Because the list is implicit,
 * each item is a direct AccountJourney child with no element around the list.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListAccountJourney {
	@XStreamImplicit(itemFieldName="AccountJourney")
	private List<AccountJourney> list;

	public List<AccountJourney> getItems() {
		return list;
	}

	public void setItems(List<AccountJourney> list) {
		this.list = list;
	}
}
