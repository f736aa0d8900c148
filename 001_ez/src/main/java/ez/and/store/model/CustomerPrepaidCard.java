/*
 * Empty class that only gives XStream the CustomerPrepaidCard element name.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("CustomerPrepaidCard")
public class CustomerPrepaidCard {
}
