/*
 * Binds VisitPictureFragment's list and camera image to views under the given root and routes taps
 * on the image to takePictureFromCamera. The same view serves as both the imgTakePicture field and
 * the click target, and unbind clears the fields and the listener.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VisitPictureFragment_ViewBinding implements Unbinder {
    private VisitPictureFragment target;

    private View view2131297182;

    public VisitPictureFragment_ViewBinding(final VisitPictureFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the field and the click handler, so its description names both.
        view = Utils.findRequiredView(source, R.id.imgTakePicture, "field 'imgTakePicture' and method 'takePictureFromCamera'");
        // castView checks the found view is an ImageView before assigning it.
        target.imgTakePicture = Utils.castView(view, R.id.imgTakePicture, "field 'imgTakePicture'", ImageView.class);
        view2131297182 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePictureFromCamera();
            }
        });
    }

    @Override
    public void unbind() {
        VisitPictureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.imgTakePicture = null;

        // Removing the listener stops a later tap from reaching a fragment whose fields are now
        // null.
        view2131297182.setOnClickListener(null);
        view2131297182 = null;
    }
}
