/*
 * Checks that the main server answers and reads its name.
 */
package ez.and.rest.api;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class EzRestSystem extends  EzRestBaseApi {


	public EzRestSystem(EzRestCredential credential) {
		this.credential = credential;
	}
	
	public Boolean ping() {
		Boolean result=false;
		try {
			HttpResponse response = this.getRestApi().getResponseFromUrl(URLConnector.URL_PING, 1000);
			// Any exception, such as no response, leaves the result false, so ping never throws.
			result = (response.getStatusLine().getStatusCode() == 200 );
		} catch (Exception e) {
			// not response
		}
		return result;
	
	}
	public String getNameServer() throws Exception {
        String result = getRestApi().getResponseByOkhttp(URLConnector.URL_CHECK_INFO_SERVER);
        // The reply must be a JSON object with a "name" key; otherwise a JSONException propagates.
        JSONObject json = new JSONObject(result);
        return json.getString("name");
    }

}
