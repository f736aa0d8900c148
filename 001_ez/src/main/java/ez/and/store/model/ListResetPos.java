/*
 * Wraps ResetPos objects as implicit ResetPos children of a collection root; getItems returns null
 * until set.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListResetPos {
	@XStreamImplicit(itemFieldName="ResetPos")
	private List<ResetPos> list;

	public List<ResetPos> getItems() {
		return list;
	}

	public void setItems(List<ResetPos> list) {
		this.list = list;
	}
}
