/*
 * Creates a ScrollDetectors.ScrollDetector for a given view.
 */
package ez.and.widget;

import android.view.View;

public interface ScrollDetectorFactory {
    ScrollDetectors.ScrollDetector newScrollDetector(View view);
}
