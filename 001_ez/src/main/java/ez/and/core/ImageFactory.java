package ez.and.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import ez.and.pos.R;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Images of the app: product, customer and logo files on local storage, the shared default
 * pictures, and the bitmaps built for printing (views captured as images, QR codes, printer dots).
 * Bitmaps read from files are new on every call, so callers may recycle them; the default
 * pictures are made once and shared, so they must not be recycled.
 */
public class ImageFactory {

	private static final int PLACEHOLDER_SIZE = 128;
	private static ImageFactory instance;

	private Bitmap defaultProduct;
	private Bitmap defaultCustomer;
	private Bitmap empty;
	private Bitmap productFolder;

	public static synchronized ImageFactory instance() {
		if (instance == null)
			instance = new ImageFactory();
		return instance;
	}

	private Context context() {
		return EzApplication.context();
	}

	/** The image stored at path, or null when it is missing or not an image. */
	public Bitmap getBitmapFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The image stored at path, scaled to fit within width x height with its proportions kept,
	 * e.g. a 400 x 200 logo read for 100 x 100 comes back 100 x 50. Large files are subsampled
	 * while decoding. Null when the file is missing or not an image.
	 */
	public Bitmap getBitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		if (decoded == null)
			return null;
		float ratio = Math.min((float) width / decoded.getWidth(), (float) height / decoded.getHeight());
		int w = Math.max(1, Math.round(decoded.getWidth() * ratio));
		int h = Math.max(1, Math.round(decoded.getHeight() * ratio));
		Bitmap scaled = Bitmap.createScaledBitmap(decoded, w, h, true);
		if (scaled != decoded)
			decoded.recycle();
		return scaled;
	}

	public synchronized Bitmap getDefaultProductBitmap() {
		if (defaultProduct == null)
			defaultProduct = drawableBitmap(R.drawable.img_product_default);
		return defaultProduct;
	}

	public synchronized Bitmap getDefaultCustomerBitmap() {
		if (defaultCustomer == null)
			defaultCustomer = drawableBitmap(R.drawable.img_customer_default);
		return defaultCustomer;
	}

	/** The picture of an empty favourite cell. */
	public synchronized Bitmap getEmptyBitmap() {
		if (empty == null)
			empty = drawableBitmap(R.drawable.img_product_empty);
		return empty;
	}

	/**
	 * The picture of a product category in the product grid: a plain amber placeholder, apart from the products'.
	 */
	public synchronized Bitmap getProductFolderBitmap() {
		if (productFolder == null) {
			productFolder = Bitmap.createBitmap(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, Bitmap.Config.ARGB_8888);
			productFolder.eraseColor(0xFFF5B82E);
		}
		return productFolder;
	}

	/** A resource picture as a bitmap, whether it is an image file or a drawable in XML. */
	private Bitmap drawableBitmap(int resId) {
		Drawable drawable = context().getResources().getDrawable(resId, null);
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
			return ((BitmapDrawable) drawable).getBitmap();
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : PLACEHOLDER_SIZE;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : PLACEHOLDER_SIZE;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bmp;
	}

	/**
	 * A new copy of bitmap with its corners rounded by radius pixels; the source is left as it is.
	 */
	public Bitmap getRoundedRectBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null)
			return null;
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return out;
	}

	/**
	 * The view drawn on white, at its current width (its natural width when it has not been laid
	 * out) and at the full height of its present content. The view is measured and laid out again
	 * first, since print layouts are filled just before they are captured.
	 */
	public static Bitmap getBitmapFromView(View view) {
		int widthSpec = view.getWidth() > 0 ? MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();
		view.layout(view.getLeft(), view.getTop(), view.getLeft() + w, view.getTop() + h);
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bmp;
	}

	/**
	 * Every row of the list, not only the visible ones, drawn one under the other on white with
	 * the list's divider between them. Rows are built from the adapter at the list's width.
	 */
	public static Bitmap getBitmapFromListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int listWidth = listView.getWidth();
		int widthSpec = listWidth > 0 ? MeasureSpec.makeMeasureSpec(listWidth, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int dividerHeight = listView.getDivider() != null ? listView.getDividerHeight() : 0;
		List<View> rows = new ArrayList<View>();
		int width = listWidth;
		int height = 0;
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View row = adapter.getView(i, null, listView);
			row.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
			rows.add(row);
			width = Math.max(width, row.getMeasuredWidth());
			height += row.getMeasuredHeight() + (i > 0 ? dividerHeight : 0);
		}
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		int y = 0;
		for (int i = 0; i < rows.size(); i++) {
			if (i > 0 && dividerHeight > 0) {
				listView.getDivider().setBounds(0, y, width, y + dividerHeight);
				listView.getDivider().draw(canvas);
				y += dividerHeight;
			}
			View row = rows.get(i);
			canvas.save();
			canvas.translate(0, y);
			row.draw(canvas);
			canvas.restore();
			y += row.getMeasuredHeight();
		}
		return bmp;
	}

	/** The text as a black-on-white QR code of width x height pixels; null if it cannot be encoded. */
	public static Bitmap getBitmapQRCode(String text, int width, int height) {
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The bitmap shrunk to maxWidth pixels wide with its proportions kept, e.g. 1140 x 400 with
	 * 570 gives 570 x 200. A bitmap no wider than maxWidth is returned as it is.
	 */
	public static Bitmap scaleDown(Bitmap bitmap, int maxWidth, boolean filter) {
		if (bitmap.getWidth() <= maxWidth)
			return bitmap;
		int height = Math.max(1, Math.round((float) bitmap.getHeight() * maxWidth / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, maxWidth, height, filter);
	}

	/**
	 * The printer dots of the bitmap: bit y * width + x is set for a dark pixel (luminance below
	 * one half); transparent pixels count as white paper.
	 */
	public static BitSet convertBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BitSet dots = new BitSet(width * height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			if (Color.alpha(p) < 128)
				continue;
			int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
			if (luminance < 128)
				dots.set(i);
		}
		return dots;
	}
}
