/*
 * XStream wrapper whose collection root holds Area entries as repeated direct Area children;
 * getItems returns null until a list is set.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListArea {
	@XStreamImplicit(itemFieldName="Area")
	private List<Area> list;

	public List<Area> getItems() {
		return list;
	}

	public void setItems(List<Area> list) {
		this.list = list;
	}
}
