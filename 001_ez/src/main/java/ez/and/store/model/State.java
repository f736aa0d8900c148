/*
 * Holds one state record mapped from XML by XStream aliases, with plain getters and setters. All
 * three fields, ids included, are strings, so ids compare by text and a missing element leaves
 * null.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("State")
public class State {
    @XStreamAlias("StateId")
    private String stateId;
    @XStreamAlias("StateName")
    private String stateName;
    @XStreamAlias("ZoneId")
    private String zoneId;

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
