/*
 * Holds a list of State objects that XStream maps from a collection root, one per State child
 * element with no wrapping list element.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListStates {
	@XStreamImplicit(itemFieldName = "State")
	private List<State> list;

	public List<State> getItems() {
		return list;
	}

	public void setItems(List<State> list) {
		this.list = list;
	}
}
