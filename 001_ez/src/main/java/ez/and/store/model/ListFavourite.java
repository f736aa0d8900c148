/*
 * Wraps Favourite objects as implicit Favourite children of a collection root; getItems returns
 * the stored list, or null before any set.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListFavourite {
	@XStreamImplicit(itemFieldName="Favourite")
	private List<Favourite> list;

	public List<Favourite> getItems() {
		return list;
	}

	public void setItems(List<Favourite> list) {
		this.list = list;
	}
}
