package ez.and.adapter;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.BaseAdapter;

/**
 * Base of the app's list and grid adapters. Subclasses set context in their constructors and
 * supply getCount, getItem and getView; the item id defaults to the position.
 */
public abstract class EzAdapter extends BaseAdapter {

	private static final long VIBRATE_MILLIS = 50;

	protected Context context;

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A short vibration as touch feedback when an item is picked; nothing on devices without a
	 * vibrator.
	 */
	protected void vibrate() {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator == null || !vibrator.hasVibrator())
			return;
		if (Build.VERSION.SDK_INT >= 26)
			vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
		else
			vibrator.vibrate(VIBRATE_MILLIS);
	}
}
