/*
 * Reads a collection element whose District children sit directly under it, gathering them into
 * one list without a wrapping element.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListDistrict {
    @XStreamImplicit(itemFieldName = "District")
    private List<District> list;

    public List<District> getList() {
        return list;
    }
}
