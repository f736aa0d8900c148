/*
 * Collects the Location children of a collection element; the other list wrappers here share that
 * root name, so the XStream setup decides which class is read.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListLocation {
    @XStreamImplicit(itemFieldName = "Location")
    private List<Location> listLocation;

    public List<Location> getListLocation() {
        return listLocation;
    }
}
