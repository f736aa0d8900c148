/*
 * Turns text from outside the app into model objects. GetListFromJson rewrites a loosely formed
 * JSON array of tax categories into valid JSON before parsing it. getTemplateBill reads a bill
 * template from XML with XStream, allowing only a fixed set of types.
 */
package ez.and.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import ez.and.store.model.TaxCategoryJson;
import ez.and.store.model.TemplateBill;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {

	public static List<TaxCategoryJson> GetListFromJson(String stringJson){
		List<TaxCategoryJson> listdata = new ArrayList<TaxCategoryJson>();
		// A null input fails the second test and an empty one fails the first, so either returns
		// an empty list.
		if(!"".equals(stringJson) && stringJson != null){
			String s =stringJson.replaceAll("\"id\":", "\"id\":\""); 
			s =s.replaceAll(",\"name\":", "\",\"name\":\""); 
			s =s.replaceAll(",\"percent\":", "\",\"percent\":\""); 
			s =s.replaceAll(",\"amount\":", "\",\"amount\":\""); 
			s =s.replaceAll("\\},\\{\"id\"", "\"\\},\\{\"id\"");
			String s1 = s.substring(0, s.length()-2)+"\"}]";
			try {
				JSONArray jsonArray = new JSONArray(s1);
				for (int i = 0 ; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					TaxCategoryJson taxCategoryJson = new TaxCategoryJson();
					long id = obj.getLong("id");
					taxCategoryJson.setId(id);
					taxCategoryJson.setName(obj.getString("name"));
					taxCategoryJson.setAmount(new BigDecimal(obj.getString("amount")));
					taxCategoryJson.setPercent(new BigDecimal(obj.getString("percent")));
					listdata.add(taxCategoryJson);
				}
			} catch (JSONException e) {
				// Items parsed before the failing one stay in the returned list.
				e.printStackTrace();
			}
		}
		return listdata;
	}
	
	public static  TemplateBill getTemplateBill(String xml){
		TemplateBill t = null ;
		try {
			String s = xml.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?> ", "");
			XStream xstream = new XStream();
			// Allows nothing at first, then opens only nulls, primitives, collections, maps, a few
			// value types and the model package tree.
			xstream.addPermission(NoTypePermission.NONE);
			xstream.addPermission(NullPermission.NULL);
			xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
			xstream.allowTypeHierarchy(Collection.class);
			xstream.allowTypeHierarchy(Map.class);
			xstream.allowTypes(new Class[] { String.class, BigDecimal.class, BigInteger.class, Date.class });
			xstream.allowTypesByWildcard(new String[] { TemplateBill.class.getPackage().getName() + ".**" });
			xstream.ignoreUnknownElements();
			xstream.autodetectAnnotations(true);
			xstream.alias("TemplateBill", TemplateBill.class);
			// Any failure, including a null xml, leaves t null, so callers get null.
			t = (TemplateBill) xstream.fromXML(s);
		} catch (Exception e) {
		}
		return t;
	}
}
