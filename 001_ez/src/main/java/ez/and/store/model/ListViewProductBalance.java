/*
 * Collects the ViewProductBalance child elements of a collection root into a list that getList
 * returns as stored, or null until it is set.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListViewProductBalance {
	@XStreamImplicit(itemFieldName = "ViewProductBalance")
	private List<ViewProductBalance> list;

	public List<ViewProductBalance> getList() {
		return list;
	}

	public void setList(List<ViewProductBalance> list) {
		this.list = list;
	}
	
}
