/*
 * Binds XStream's collection root to a list of Tables, taking each Tables child element as one
 * item with no wrapping list element.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListTables {
	@XStreamImplicit(itemFieldName = "Tables")
	private List<Tables> list;

	public List<Tables> getItems() {
		return list;
	}

	public void setItems(List<Tables> list) {
		this.list = list;
	}
}
