/*
 * Maps a collection root to a list of SystemParam, one per SystemParam child element; the getter
 * and setter hand over the list reference without copying.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListSystemParam {
	@XStreamImplicit(itemFieldName = "SystemParam")
	private List<SystemParam> listSystemParam;

	public List<SystemParam> getListSystemParam() {
		return listSystemParam;
	}

	public void setListSystemParam(List<SystemParam> listSystemParam) {
		this.listSystemParam = listSystemParam;
	}

}
