package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("District")
public class District {
    @XStreamAlias("DistrictId")
    private String districtId;
    @XStreamAlias("CityId")
    private String cityId;
    @XStreamAlias("DistrictName")
    private String districtName;
    
    /**
	 * @return the districtId
	 */
	public String getDistrictId() {
		return districtId;
	}
	/**
	 * @param districtId the districtId to set
	 */
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
	/**
	 * @return the stateId
	 */
	public String getStateId() {
		// This getter returns cityId, read from the CityId element, and there is no getCityId.
		return cityId;
	}
	/**
	 * @param stateId the stateId to set
	 */
	public void setStateId(String stateId) {
		// This writes cityId, which is serialized as CityId.
		this.cityId = stateId;
	}
	/**
	 * @return the districtName
	 */
	public String getDistrictName() {
		return districtName;
	}
	/**
	 * @param districtName the districtName to set
	 */
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	
    

}
