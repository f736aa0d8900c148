/*
 * Carries SummaryAccount records for XStream: the collection root holds SummaryAccount child
 * elements directly, and the accessors pass the same list reference through.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListSummaryAccount {
	@XStreamImplicit(itemFieldName = "SummaryAccount")
	private List<SummaryAccount> list;

	public List<SummaryAccount> getItems() {
		return list;
	}

	public void setItems(List<SummaryAccount> list) {
		this.list = list;
	}
}
