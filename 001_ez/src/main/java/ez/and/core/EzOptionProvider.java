/*
 * Lazily created singleton holding four video ids with built-in defaults. initialize overwrites
 * them from options fetched through the maintenance facade, matching option keys
 * case-insensitively and keeping only the last path segment of each value. If the fetch fails, the
 * exception is tracked and the defaults stay.
 */
package ez.and.core;

import ez.and.store.model.EzOption;
import ez.and.tracker.EzTracker;

import java.util.List;

public class EzOptionProvider {
	public String URL_VIDEO_CREATE_INVOICE = "DSWRzrYo41E";
	public String URL_VIDEO_CREATE_INVOICE_RESTAURANT = "s2V2Wd8rlKU";
	public String URL_VIDEO_VIEW_REPORT = "E1IFifrFRvU";
	public String URL_VIDEO_CREATE_PRODUCT = "36RB-zQMBOE";
	
	private static EzOptionProvider _instance;
	
	public static EzOptionProvider instance()
    {
        if (_instance == null)
        {
        	_instance = new EzOptionProvider();
        }
        return _instance;
    }
	
	public void initialize() throws Exception
	{
		try {
			List<EzOption> ezOptions = FacadeFactory.getMainternanceFacade().getEzOptions();
			if (ezOptions != null)
			{
				for (EzOption option : ezOptions)
				{
					if ("ez.andpos.video.create.invoice.url".equalsIgnoreCase(option.getOptionKey()))
					{
						// Writes go through instance(), so the shared singleton is updated even
						// when this method is called on another object.
						instance().URL_VIDEO_CREATE_INVOICE = embedYoutue(option.getOptionValue());
					}
					else if ("ezr.andpos.video.create.invoice.url".equalsIgnoreCase(option.getOptionKey()))
					{
						instance().URL_VIDEO_CREATE_INVOICE_RESTAURANT = embedYoutue(option.getOptionValue());
					}
					else if ("ez.andpos.video.view.report.url".equalsIgnoreCase(option.getOptionKey()))
					{
						instance().URL_VIDEO_VIEW_REPORT = embedYoutue(option.getOptionValue());
					}
					else if ("ez.andpos.video.create.product.url".equalsIgnoreCase(option.getOptionKey())) 
					{
						instance().URL_VIDEO_CREATE_PRODUCT = embedYoutue(option.getOptionValue());
					}
				}
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}		
	}
	
	// Takes the last path segment of the URL as the video id
	private String embedYoutue(String url)
	{
		// With no slash, lastIndexOf gives -1 and idx becomes 0, so the whole value is returned;
		// "a/b/xyz" gives "xyz", while a trailing slash gives an empty string.
		int idx = url.lastIndexOf("/") + 1;
		String videoId = url.substring(idx);
		return videoId;
	}
}
