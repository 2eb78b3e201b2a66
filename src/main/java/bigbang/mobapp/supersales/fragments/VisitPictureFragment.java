package bigbang.mobapp.supersales.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.AddPictureActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.GalleryAdapter;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.UploadPictureData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pictures tab of a visit thread. It shows the visit's pictures as a grid (from the server when
 * online, from the pictures saved on the device otherwise), opens the slideshow on a tap, and
 * takes a new picture through AddPictureActivity. The list is read again on every resume, so a
 * picture just taken appears when the user comes back.
 */
public class VisitPictureFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.imgTakePicture)
    ImageView imgTakePicture;

    private String TAG = getClass().getSimpleName();
    private int visitID = 0;
    private PlannedVisitData visitData;
    private boolean isHistory = false;
    private boolean isPrevVisit = false;
    private ArrayList<UploadPictureData> images = new ArrayList<>();
    private GalleryAdapter mAdapter;

    public VisitPictureFragment() {
    }

    @SuppressLint("ValidFragment")
    public VisitPictureFragment(int visitID, PlannedVisitData visitData, boolean isHistory, boolean isPrevVisit) {
        this.visitID = visitID;
        this.visitData = visitData;
        this.isHistory = isHistory;
        this.isPrevVisit = isPrevVisit;
        Log.e("visitID", visitID + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_picture, container, false);
        ButterKnife.bind(this, view);

        mAdapter = new GalleryAdapter(getActivity(), images);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getActivity(), recyclerView, new GalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("images", images);
                bundle.putInt("position", position);

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // A history or previous day's visit can only be looked at.
        if (isHistory || isPrevVisit) {
            imgTakePicture.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPictures();
    }

    @OnClick(R.id.imgTakePicture)
    public void takePictureFromCamera() {
        if (isHistory || isPrevVisit) {
            toast(getString(R.string.cant_add_picture_previous_visit));
            return;
        }
        Intent intent = new Intent(getActivity(), AddPictureActivity.class);
        intent.putExtra("visit_detail", visitData);
        startActivity(intent);
    }

    private void loadPictures() {
        if (visitData != null && cd.isConnectingToInternet() && visitData.getID() > 0) {
            fetchImages();
        } else {
            showLocalPictures();
        }
    }

    /**
     * Pictures taken while offline are kept on the device under the visit's local ID.
     */
    private void showLocalPictures() {
        images.clear();
        if (visitData != null) {
            ArrayList<UploadPictureData> imagesDB = db.getVisitPictures(visitData.getLocalID());
            if (imagesDB != null) {
                images.addAll(imagesDB);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void fetchImages() {
        showProgressbar(getString(R.string.downloading_images));
        Call<String> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                .getVisitUploadImages(visitData.getID(), session.getUserID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dismiss();
                if (!isAdded()) return;
                images.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("Success")) {
                        if (jsonObject.has("data")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject c = dataArray.getJSONObject(i);
                                UploadPictureData p = new UploadPictureData();
                                p.setID(c.getInt("ID"));
                                p.setVisitID(c.getInt("VisitID"));
                                p.setImagePath(c.getString("ImagePath"));
                                p.setLattitude(c.optString("Lattitude"));
                                p.setLongitude(c.optString("Longitude"));
                                p.setTimeStamp(c.optString("TimeStamp"));
                                p.setCreatedBy(c.optInt("CreatedBy"));
                                p.setCompanyID(c.optInt("CompanyID"));
                                images.add(p);
                            }
                        }
                        if (images.size() == 0) {
                            toast(getString(R.string.no_pictures_for_visit));
                        }
                    } else if (status.equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "pictures: " + e);
                    showLocalPictures();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismiss();
                if (isAdded()) {
                    showLocalPictures();
                }
            }
        });
    }
}
