package bigbang.mobapp.supersales.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.UploadPictureData;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Full-screen picture viewer. The callers put the pictures as an ArrayList of UploadPictureData
 * under "images" and the index to open under "position"; the user swipes through them and sees
 * "n of total", the time the picture was taken and, when known, where.
 */
public class SlideshowDialogFragment extends DialogFragment {

    private ArrayList<UploadPictureData> images;
    private ViewPager viewPager;
    private TextView lblCount, lblTitle, lblDate;
    private int selectedPosition = 0;

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_slideshow_dialog, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        lblCount = (TextView) v.findViewById(R.id.lbl_count);
        lblTitle = (TextView) v.findViewById(R.id.title);
        lblDate = (TextView) v.findViewById(R.id.date);

        images = (ArrayList<UploadPictureData>) getArguments().getSerializable("images");
        selectedPosition = getArguments().getInt("position");

        viewPager.setAdapter(new MyViewPagerAdapter());
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        setCurrentItem(selectedPosition);

        v.findViewById(R.id.btn_close_slideshow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return v;
    }

    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
        displayMetaInfo(position);
    }

    private ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            displayMetaInfo(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Pictures from a shelf space or store check carry only a path, so the time and address rows
     * stay empty for them.
     */
    private void displayMetaInfo(int position) {
        lblCount.setText(getString(R.string.slideshow_count, position + 1, images.size()));

        UploadPictureData image = images.get(position);
        if (image.getTimeStamp() != null && image.getTimeStamp().length() > 0) {
            lblTitle.setText(UIUtils.getFormattedDateFromUTCnewUI(image.getTimeStamp(), getActivity()));
        } else {
            lblTitle.setText("");
        }
        if (image.getAddress() != null && image.getAddress().length() > 0) {
            lblDate.setText(image.getAddress());
        } else if (image.getLattitude() != null && image.getLattitude().length() > 0) {
            lblDate.setText(getString(R.string.slideshow_location, image.getLattitude(), image.getLongitude()));
        } else {
            lblDate.setText("");
        }
    }

    /**
     * One full-size picture per page, loaded from the picture's path.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_slideshow_image, container, false);

            ImageView imageViewPreview = (ImageView) view.findViewById(R.id.image_preview);

            Glide.with(getActivity()).load(images.get(position).getImagePath())
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewPreview);

            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
