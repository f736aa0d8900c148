/*
 * Wraps one string value from XML under DataValue; read-only, so XStream fills it by reflection.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("SimpleContract")
public class SimpleContract {
    @XStreamAlias("DataValue")
    private String dataValue;

    public String getDataValue() {
        return dataValue;
    }
}
