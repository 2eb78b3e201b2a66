/*
 * The app's text label. Layouts and bindings use it wherever a screen shows text; it is a plain
 * AppCompat TextView, so the inflater keeps the app theme's text styling and tinting for it.
 */
package bigbang.mobapp.supersales.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
