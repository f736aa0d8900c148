/*
 * ArrayAdapter that shows each product as its image and name. The image path comes from the
 * maintenance facade, built from the session's product base path, account, location and the
 * product id. An existing file is shown through its file URI, otherwise a default drawable. Row
 * views are recycled, but both child views are found again with findViewById on every bind.
 */
package ez.and.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.biz.MainternanceFacade;
import ez.and.store.model.Product;

import java.io.File;
import java.util.List;

public class SelectProductAdapter extends ArrayAdapter<Product> {
	Context context;
	private List<Product> values;
	ViewGroup parent;

	public SelectProductAdapter(Context context, int resourceId,
			List<Product> objects) {
		// The superclass gets the same list, and values keeps a reference so getView can read the
		// product directly.
		super(context, resourceId, objects);
		this.context = context;
		this.values = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// parent is overwritten on every getView call, so it always holds the most recent parent.
		this.parent = parent;
		Product product = values.get(position);
		final MainternanceFacade facade;
		String filePath = null;
		facade = FacadeFactory.getMainternanceFacade();
		// The path is computed on every bind, before the row is inflated or reused.
		filePath = facade.getProductImagePath(Session.getProductBasePath(),
				Session.getAccountId(), Session.getLocationId(),
				product.getProductId());

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_item, parent, false);
		}
		ImageView imageProduct = (ImageView) convertView
				.findViewById(R.id.imageProduct);
		File file = new File(filePath);
		// A missing file falls back to img_product_default, so a recycled row never keeps the
		// previous product's image.
		if (file.exists()) {
			imageProduct.setImageURI(Uri.fromFile(file));
		} else {
			imageProduct.setImageResource(R.drawable.img_product_default);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.labelProduct);
		textView.setText(product.getProductName());
		return convertView;
	}
}
