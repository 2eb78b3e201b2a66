/*
 * Shows the shelf-space entries of a visit in a RecyclerView, one card per entry, with the
 * position name and the total and given dimensions followed by a unit string. A row with a
 * non-empty picture path gets a "View Image" link that opens a slideshow dialog with that single
 * image. Tapping the row opens AddEditShelfSpaceActivity with the entry. If the adapter was built
 * for a previous-day visit, a toast refuses the edit instead.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.AddEditShelfSpaceActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.fragments.SlideshowDialogFragment;
import bigbang.mobapp.supersales.results.ShelfSpaceData;
import bigbang.mobapp.supersales.results.UploadPictureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShelfSpaceListAdapter extends RecyclerView.Adapter<ShelfSpaceListAdapter.MyShelfSpaceViewHolder> {

    private FragmentActivity mContext;
    /**
     * Replaced in the constructor by the caller's list, which is kept by reference.
     */
    private List<ShelfSpaceData> mShelfSpaceDataList = new ArrayList<>();
    /**
     * Unit text appended in parentheses to every dimension; for example, width 120 with unit "cm"
     * shows "Total Width: 120(cm)".
     */
    private String mShelfSpaceUnit = "";
    /**
     * When true, rows are read-only, and tapping one shows a toast instead of opening the editor.
     */
    boolean isPrevVisit=false;
    public ShelfSpaceListAdapter(FragmentActivity ctx, List<ShelfSpaceData> ShelfSpaceDataList, String ShelfSpaceUnit,boolean isPrevVisitAdd) {
        mContext = ctx;
        mShelfSpaceDataList = ShelfSpaceDataList;
        mShelfSpaceUnit = ShelfSpaceUnit;
        isPrevVisit=isPrevVisitAdd;
    }

    @Override
    public MyShelfSpaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyShelfSpaceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shelfspacelist, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyShelfSpaceViewHolder holder, int position) {

        // Each field is read through getAdapterPosition rather than the position argument, which
        // gives the holder's current index at bind time.
        holder.positionName.setText("Position: " + mShelfSpaceDataList.get(holder.getAdapterPosition()).getPositionName());
        holder.totWidth.setText("Total Width: " + mShelfSpaceDataList.get(holder.getAdapterPosition()).getTotalWidth() + "(" + mShelfSpaceUnit + ")");
        holder.totBreath.setText("Total Breadth: " + mShelfSpaceDataList.get(holder.getAdapterPosition()).getTotalBreadth() + "(" + mShelfSpaceUnit + ")");
        holder.givenwidth.setText("Given Width: " + mShelfSpaceDataList.get(holder.getAdapterPosition()).getGivenWidth() + "(" + mShelfSpaceUnit + ")");
        holder.givenbreath.setText("Given Breadth: " + mShelfSpaceDataList.get(holder.getAdapterPosition()).getGivenBreath() + "(" + mShelfSpaceUnit + ")");

        // An empty picture path hides the link, and any other path shows it.
        if (mShelfSpaceDataList.get(holder.getAdapterPosition()).getShelfSpacePicture().equalsIgnoreCase("")) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setText("View Image");
        }

        // The listener is set even when the link is hidden, and the path is read at click time
        // from the holder's current position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<UploadPictureData> arrImages = new ArrayList<>();
                UploadPictureData uploadPictureData = new UploadPictureData();
                uploadPictureData.setImagePath(mShelfSpaceDataList.get(holder.getAdapterPosition()).getShelfSpacePicture());
                arrImages.add(uploadPictureData);

                Bundle bundle = new Bundle();
                // The slideshow gets a one-item list under "images" and starts at index 0.
                bundle.putSerializable("images", arrImages);
                bundle.putInt("position", 0);

                FragmentTransaction ft = mContext.getSupportFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isPrevVisit is fixed for the whole adapter, so every row of a previous-day visit
                // refuses editing.
                if (isPrevVisit)
                {
                    Toast.makeText(mContext, "You can't edit previous day visit Shelf space data", Toast.LENGTH_SHORT).show();
                }else
                {
                    Intent nextIntent = new Intent(mContext, AddEditShelfSpaceActivity.class);
                    // The entry is cast to Serializable to fit the extra, and its VisitID is also
                    // passed as a separate extra.
                    nextIntent.putExtra("shelfspace", (Serializable) mShelfSpaceDataList.get(holder.getAdapterPosition()));
                    nextIntent.putExtra("VisitID", mShelfSpaceDataList.get(holder.getAdapterPosition()).getVisitID());
                    mContext.startActivity(nextIntent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mShelfSpaceDataList.size();
    }

    class MyShelfSpaceViewHolder extends RecyclerView.ViewHolder {

        /**
         * All six are CustomTextViews; image is a text link, not an image view.
         */
        CustomTextView image, positionName, totWidth, totBreath, givenwidth, givenbreath;


        public MyShelfSpaceViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_shelfspace_image);
            positionName = itemView.findViewById(R.id.item_shelfspace_positionName);
            totWidth = itemView.findViewById(R.id.item_shelfspace_totwidth);
            totBreath = itemView.findViewById(R.id.item_shelfspace_totbreath);
            givenwidth = itemView.findViewById(R.id.item_shelfspace_givenwidth);
            givenbreath = itemView.findViewById(R.id.item_shelfspace_givenbreath);
        }
    }
}
