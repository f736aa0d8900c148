/*
 * Fetches back-office links from the server. Each method fills a URL template with its arguments
 * in order, reads the XML reply and returns the dataValue of the SimpleContract it holds.
 */
package ez.and.rest.api;

import com.thoughtworks.xstream.XStream;

import ez.and.store.model.SimpleContract;

public class SecurityManager extends EzRestBaseApi {

	public SecurityManager(EzRestCredential credential) {
		this.credential = credential;
	}

	/**
	 * Stricter than the base class's parser: besides XStream's default safe types, only
	 * SimpleContract may be created.
	 */
	private static XStream newXStream() {
		XStream xstream = new XStream();
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypes(new Class[] { SimpleContract.class });
		return xstream;
	}

	public String getLinkGestionStore(String access_from, String access_to, String account_no, String username)
			throws Exception {
		String url = String.format(URLConnector.URL_GESTION_STORE, access_from, access_to, account_no, username);
		String xml = this.getRestApi().getXmlFromUrl(url);

		XStream xstream = newXStream();
		xstream.ignoreUnknownElements();
		xstream.alias("SimpleContract", SimpleContract.class);
		// A reply whose root is not a SimpleContract makes fromXML throw, and the exception
		// reaches the caller.
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return simple.getDataValue();
	}
	
	public String getLinkAccessViewBO(String access_from, String access_to, long location_id,String ViewId, String account_no, String username)
            throws Exception {
		String url = String.format(URLConnector.URL_PAGE_SETUP_BO, access_from, access_to,location_id, ViewId, account_no, username);
		String xml = this.getRestApi().getXmlFromUrl(url);

		XStream xstream = newXStream();
		xstream.ignoreUnknownElements();
		xstream.alias("SimpleContract", SimpleContract.class);
		SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
		return simple.getDataValue();
	}

}
