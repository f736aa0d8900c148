package ez.and.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumberView extends TextView {

    Context context;

    /**
     * Only the constructor taking an attribute set exists, so this view is created from XML
     * layouts.
     */
    public NumberView (Context context, AttributeSet attrs){
        super (context, attrs);
        this.context = context;
        setFont();
    }

    private void setFont() {
        // No custom typeface is applied; the default TextView font is used.
    }
}
