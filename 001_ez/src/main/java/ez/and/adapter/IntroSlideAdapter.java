/*
 * Pages through a fixed array of intro images. instantiateItem builds a fresh ImageView for each
 * page, pads it vertically by imgMargin and adds it to the ViewPager; destroyItem removes it
 * again. The ImageView itself is the page key, so isViewFromObject compares by identity. saveState
 * returns null and restoreState does nothing, so pages are always rebuilt from mImages.
 */
package ez.and.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import ez.and.pos.R;

public class IntroSlideAdapter extends PagerAdapter {

    /**
     * Default vertical padding in pixels, replaced by the constructor argument.
     */
    int imgMargin = 5;

    // Keep all Images in array
    private int[] mImages = new int[]{
            R.drawable.slide_intro_screen_1,
            R.drawable.slide_intro_screen_2,
            R.drawable.slide_intro_screen_3,
            R.drawable.slide_intro_screen_4,
            R.drawable.slide_intro_screen_5
    };

    public IntroSlideAdapter(int imgMargin) {
        this.imgMargin = imgMargin;
    }


    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View collection, int position) {

        ImageView imageView = new ImageView(collection.getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding(0, imgMargin, 0, imgMargin);
        // position indexes mImages directly; the pager asks only for 0 to 4 because getCount
        // returns the array length.
        imageView.setImageResource(mImages[position]);
        ((ViewPager) collection).addView(imageView);
        return imageView;

    }

    @Override
    public void destroyItem(View collection, int position, Object object) {
        View view = (View) object;
        ((ViewPager) collection).removeView(view);
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ImageView) object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
