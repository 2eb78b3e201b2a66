/*
 * The app's button, the counterpart of CustomTextView for the action buttons of list rows. It is a
 * plain AppCompat Button, so it keeps the app theme's button styling and tinting.
 */
package bigbang.mobapp.supersales.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
