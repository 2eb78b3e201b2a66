/*
 * Shows one sales activity's details, taken from the ActivityData given to the constructor and
 * kept in the fragment arguments. onCreateView restores the activity from those arguments, binds
 * the views through ButterKnife and calls init, which fills or hides each section one field at a
 * time. init passes check-in entries to setCheckInCheckOutData, which inflates one row per entry
 * into a container. The image and participant-link click handlers read the same activityData
 * field: the image handlers open a full-screen image activity, and the link opens a dialog that
 * lists participants. Pictures, the participant count and the status block appear only when the
 * activity has a status description.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewImageLeadStatusActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.ActivityCheckInData;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.ActivityParticipantData;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Every view field below is assigned by ActivityDetailFragment_ViewBinding when ButterKnife.bind
 * runs, so these fields stay null until onCreateView has bound them.
 */
public class ActivityDetailFragment extends BaseFragment {

    @BindView(R.id.txt_type)
    CustomTextView txtActivityType;
    @BindView(R.id.txtCustomer)
    CustomTextView txtCustomer;
    @BindView(R.id.txt_address)
    CustomTextView txtAddress;
    @BindView(R.id.txt_description)
    CustomTextView txtDescription;
    @BindView(R.id.txt_date)
    CustomTextView txtDate;
    @BindView(R.id.txt_participants)
    CustomTextView txtParticipants;
    @BindView(R.id.txt_status_description_title)
    CustomTextView txtStatusDescriptionTitle;
    @BindView(R.id.txt_status_description)
    CustomTextView txtStatusDescription;
    @BindView(R.id.image1)
    ImageView imageView1;
    @BindView(R.id.image2)
    ImageView imageView2;
    @BindView(R.id.image3)
    ImageView imageView3;
    @BindView(R.id.image4)
    ImageView imageView4;
    @BindView(R.id.image5)
    ImageView imageView5;
    @BindView(R.id.linearImage1)
    LinearLayout linearImage1;
    @BindView(R.id.linearImage2)
    LinearLayout linearImage2;
    @BindView(R.id.ll_activity_checkin_out)
    LinearLayout llCheckInCheckOut;
    @BindView(R.id.ll_activity_status)
    LinearLayout ll_activity_status;
    @BindView(R.id.txtCustomerTitle)
    CustomTextView txtCustomerTitle;
    @BindView(R.id.txtViewParticipant)
    CustomTextView txtViewParticipant;

    /**
     * Stays 0 and activityData stays null when the fragment has no arguments. Then init() fills no
     * fields, so the layout shows its default content.
     */
    int activityID = 0;
    ActivityData activityData = null;

    /**
     * The framework uses this constructor when it recreates the fragment, so after a recreation
     * the fields come only from the arguments read in onCreateView.
     */
    public ActivityDetailFragment() {
    }

    /**
     * The values also go into the arguments, which the framework keeps when it recreates the
     * fragment through the empty constructor; onCreateView reads them back.
     */
    public ActivityDetailFragment(int activityID, ActivityData activities) {
        this.activityID = activityID;
        activityData = activities;
        Bundle bundle = new Bundle();
        bundle.putInt("ID", activityID);
        bundle.putSerializable("activity_detail", activities);
        setArguments(bundle);
        Log.e("activityID", activityID + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read before inflating so that init sees the activity. The keys must
        // match the ones the constructor writes.
        if (getArguments() != null) {
            activityID = getArguments().getInt("ID");
            activityData = (ActivityData) getArguments().getSerializable("activity_detail");
        }
        View view = inflater.inflate(R.layout.activity_thread_activity, container, false);
        // Binding must come before init, because init writes to the bound fields.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Each section is filled only when its data is non-null and non-empty, and otherwise it is
     * hidden or left as the layout defines it. Text fields such as date, type and description are
     * not cleared when their value is missing, so they keep the layout's text.
     */
    private void init() {
        if (activityData != null) {
            if (activityData.getOriginalNextActionTime() != null && activityData.getOriginalNextActionTime().length() > 0) {
                // The date and the time are formatted separately from the same UTC string and then
                // joined with a comma and a space.
                txtDate.setText(UIUtils.getFormattedDateFromUTC(activityData.getOriginalNextActionTime(), getActivity().getApplicationContext()) + ", " + UIUtils.getFormattedTimeFromUTC(activityData.getOriginalNextActionTime(), getActivity().getApplicationContext()));
            }
            if (activityData.getActivityTypeName() != null && activityData.getActivityTypeName().length() > 0)
                txtActivityType.setText(activityData.getActivityTypeName());
            if (activityData.getAddressDetail() != null) {
                AddressData addrData = activityData.getAddressDetail();
                Spanned fromHtml;
                // Null address parts are shown as empty text.
                fromHtml = Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + textOrEmpty(addrData.getAddressLine1()) + ", " + textOrEmpty(addrData.getAddressLine2()) + ", " + textOrEmpty(addrData.getCity()) + "-" + textOrEmpty(addrData.getPincode()) + ", " + textOrEmpty(addrData.getState()) + ", " + textOrEmpty(addrData.getCountry()));
                txtAddress.setText(fromHtml);
            } else {
                // When there is no address detail, the whole line is hidden instead of showing an
                // empty label.
                txtAddress.setVisibility(View.GONE);
            }
            if (activityData.getDescription() != null && activityData.getDescription().length() > 0)
                txtDescription.setText(activityData.getDescription());
            // check in, check out layout
            if (activityData.getCheckInList() != null && activityData.getCheckInList().size() > 0)
                setCheckInCheckOutData();
            // The status description controls the whole status block: the participant count, the
            // participant link and all five pictures are handled only inside this branch.
            if (activityData.getStatusDescription() != null && activityData.getStatusDescription().length() > 0) {
                txtStatusDescription.setVisibility(View.VISIBLE);
                txtStatusDescriptionTitle.setVisibility(View.VISIBLE);
                ll_activity_status.setVisibility(View.VISIBLE);
                txtStatusDescription.setText(activityData.getStatusDescription());

                // The count is a boxed number and is checked for null first. Both null and zero
                // hide the count line.
                if (activityData.getNoOfParticipants() != null && activityData.getNoOfParticipants() > 0) {
                    txtParticipants.setVisibility(View.VISIBLE);
                    txtParticipants.setText(Html.fromHtml("<b> " + getString(R.string.number_of_participants) + ": </b>" + activityData.getNoOfParticipants()));
                } else {
                    txtParticipants.setVisibility(View.GONE);
                }
                // The link appears only for a non-empty participant list, and its underline comes
                // from the U tag.
                if (activityData.getActivityParticipantList() != null && activityData.getActivityParticipantList().size() > 0) {
                    txtViewParticipant.setVisibility(View.VISIBLE);
                    txtViewParticipant.setText(Html.fromHtml("<U> View Participants </U>"));
                } else {
                    txtViewParticipant.setVisibility(View.GONE);
                }

                // loadImage
                if (activityData.getPicture1() != null && activityData.getPicture1().length() > 5) {
                    // linearImage1 is the row holding images 1 to 3. It is hidden when picture 1
                    // is missing and shown again below if picture 2 or 3 exists.
                    linearImage1.setVisibility(View.VISIBLE);
                    imageView1.setVisibility(View.VISIBLE);
                    // Glide shows the placeholder first, then a thumbnail at half the target size,
                    // then the full image. DiskCacheStrategy.ALL keeps both the source and the
                    // resized result on disk for later loads.
                    Glide.with(this)
                            .load(activityData.getPicture1()).thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.icon_camera_done)
                            .into(imageView1);
                } else {
                    // INVISIBLE, unlike GONE, keeps the empty slot's space, so pictures 2 and 3
                    // stay in their own columns when picture 1 is missing.
                    imageView1.setVisibility(View.INVISIBLE);
                    linearImage1.setVisibility(View.GONE);

                }
                // This check must run after picture 1's check, because that branch may have hidden
                // the row. For example, with picture 1 missing and picture 2 present, the row ends
                // up visible with slot 1 blank and picture 2 in slot 2.
                if (activityData.getPicture2() != null && activityData.getPicture2().length() > 5) {
                    linearImage1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(activityData.getPicture2()).thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.icon_camera_done)
                            .into(imageView2);
                } else {
                    imageView2.setVisibility(View.INVISIBLE);
                }
                if (activityData.getPicture3() != null && activityData.getPicture3().length() > 5) {
                    linearImage1.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(activityData.getPicture3()).thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.icon_camera_done)
                            .into(imageView3);
                } else {
                    imageView3.setVisibility(View.INVISIBLE);
                }
                if (activityData.getPicture4() != null && activityData.getPicture4().length() > 5) {
                    // linearImage2 holds images 4 and 5. It is shown when picture 4 or picture 5
                    // exists, the same way as the first row.
                    linearImage2.setVisibility(View.VISIBLE);
                    imageView4.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(activityData.getPicture4()).thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.icon_camera_done)
                            .into(imageView4);
                } else {
                    imageView4.setVisibility(View.INVISIBLE);
                    linearImage2.setVisibility(View.GONE);

                }
                // This check runs after picture 4's check for the same reason that picture 2's
                // check follows picture 1's: it can bring back a row hidden just above.
                if (activityData.getPicture5() != null && activityData.getPicture5().length() > 5) {
                    linearImage2.setVisibility(View.VISIBLE);
                    imageView5.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(activityData.getPicture5()).thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.icon_camera_done)
                            .into(imageView5);
                } else {
                    imageView5.setVisibility(View.INVISIBLE);
                }
            } else {
                // Without a status description, the status texts, the count and every picture view
                // are hidden, whatever picture strings the activity holds.
                txtStatusDescription.setVisibility(View.GONE);
                txtStatusDescriptionTitle.setVisibility(View.GONE);
                txtParticipants.setVisibility(View.GONE);
                ll_activity_status.setVisibility(View.GONE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);
                imageView5.setVisibility(View.GONE);
            }
            // The customer line needs both a customer ID above 0 and a non-empty name. A positive
            // ID with no name hides the line, just as an ID of 0 does.
            if (activityData.getCustomerID() > 0) {
                txtCustomerTitle.setVisibility(View.VISIBLE);
                txtCustomer.setVisibility(View.VISIBLE);
                if (activityData.getCustomerName() != null && activityData.getCustomerName().length() > 0) {
                    txtCustomer.setText(activityData.getCustomerName());
                } else {
                    txtCustomerTitle.setVisibility(View.GONE);
                    txtCustomer.setVisibility(View.GONE);
                }
            } else {
                txtCustomerTitle.setVisibility(View.GONE);
                txtCustomer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Non-null values of any type go through String.valueOf, so a numeric part prints as its
     * digits. Null becomes an empty string instead of the text "null" that string concatenation
     * would produce.
     */
    private String textOrEmpty(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Rebuilds the check-in container from activityData's check-in list, with one inflated row per
     * entry in list order. When the list is null or empty, the container is hidden instead.
     */
    private void setCheckInCheckOutData() {
        // Removing the old rows first stops a second call from duplicating entries.
        if (llCheckInCheckOut.getChildCount() > 0) {
            llCheckInCheckOut.removeAllViews();
        }
        LayoutInflater vi;
        View view;
        if (activityData.getCheckInList() != null && activityData.getCheckInList().size() > 0) {
            llCheckInCheckOut.setVisibility(View.VISIBLE);
            for (int i = 0; i < activityData.getCheckInList().size(); i++) {
                vi = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The row is inflated with no parent, so the layout parameters on its root are not
                // applied, and the container's defaults are used when the row is added.
                view = vi.inflate(R.layout.raw_checkin_new, null);
                LinearLayout rowcheckin = view.findViewById(R.id.rl_check_in);
                TextView txtCheckName = view.findViewById(R.id.txt_visit_checkin_name);
                TextView txtCheckIn = view.findViewById(R.id.txt_visit_checkin);
                TextView txtCheckOut = view.findViewById(R.id.txt_visit_checkout);
                LinearLayout rlCheckIn = view.findViewById(R.id.ll_in);
                LinearLayout rlCheckOut = view.findViewById(R.id.ll_out);
                // Any exception while filling a row is logged and swallowed. The row is still
                // added below and shows whatever was set before the failure.
                try {
                    ActivityCheckInData activityCheckInData = activityData.getCheckInList().get(i);
                    Log.d("ls Size", activityData.getCheckInList().size() + "");
                    txtCheckName.setText(Html.fromHtml("<b>" + activityCheckInData.getCreatedByName() + "<b>"));
                    rlCheckIn.setVisibility(View.VISIBLE);

                    if (activityCheckInData.getCheckInTime() != null && activityCheckInData.getCheckInTime().length() > 0) {
                        rlCheckIn.setVisibility(View.VISIBLE);
                        txtCheckIn.setText(UIUtils.getFormattedDateFromUTCnewUI(activityCheckInData.getCheckInTime(), getActivity().getApplicationContext()));

                        // The check-out time is only looked at when a check-in time exists, so an
                        // entry that has a check-out but no check-in shows neither time.
                        if (activityCheckInData.getCheckOutTime() != null && activityCheckInData.getCheckOutTime().length() > 0) {
                            rlCheckOut.setVisibility(View.VISIBLE);
                            txtCheckOut.setText(UIUtils.getFormattedDateFromUTCnewUI(activityCheckInData.getCheckOutTime(), getActivity().getApplicationContext()));
                        }
                    }

                    // Only entries whose ID is exactly 0 get red times, and this happens whether
                    // or not any times were set above.
                    if (activityCheckInData.getID() == 0) {
                        txtCheckIn.setTextColor(getResources().getColor(R.color.red));
                        txtCheckOut.setTextColor(getResources().getColor(R.color.red));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ActivityThread", "lsUpdate" + e);
                }
                // Inserting at index i is the same as appending, because the container was emptied
                // first and rows are added in order.
                llCheckInCheckOut.addView(view, i);
            }
        } else {
            llCheckInCheckOut.setVisibility(View.GONE);
        }
    }

    /**
     * Opens ViewImageLeadStatusActivity only when picture 1 passes the same length test used for
     * display. The latitude, longitude and timestamp extras belong to the whole activity, so all
     * five image handlers send the same values.
     */
    @OnClick(R.id.image1)
    void image1Click() {
        if (activityData.getPicture1() != null && activityData.getPicture1().length() > 5) {
            Intent intent = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
            intent.putExtra("leadImage", activityData.getPicture1());
            intent.putExtra("ImageLattitude", activityData.getImageLattitude());
            intent.putExtra("ImageLongitude", activityData.getImageLongitude());
            intent.putExtra("ImageTimeStamp", activityData.getImageTimeStamp());
            startActivity(intent);
        }
    }

    /**
     * Works like image1Click, but for picture 2.
     */
    @OnClick(R.id.image2)
    void image2Click() {
        if (activityData.getPicture2() != null && activityData.getPicture2().length() > 5) {
            Intent intent = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
            intent.putExtra("leadImage", activityData.getPicture2());
            intent.putExtra("ImageLattitude", activityData.getImageLattitude());
            intent.putExtra("ImageLongitude", activityData.getImageLongitude());
            intent.putExtra("ImageTimeStamp", activityData.getImageTimeStamp());
            startActivity(intent);
        }
    }

    /**
     * Works like image1Click, but for picture 3.
     */
    @OnClick(R.id.image3)
    void image3Click() {
        if (activityData.getPicture3() != null && activityData.getPicture3().length() > 5) {
            Intent intent = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
            intent.putExtra("leadImage", activityData.getPicture3());
            intent.putExtra("ImageLattitude", activityData.getImageLattitude());
            intent.putExtra("ImageLongitude", activityData.getImageLongitude());
            intent.putExtra("ImageTimeStamp", activityData.getImageTimeStamp());
            startActivity(intent);
        }
    }

    /**
     * Works like image1Click, but for picture 4.
     */
    @OnClick(R.id.image4)
    void image4Click() {
        if (activityData.getPicture4() != null && activityData.getPicture4().length() > 5) {
            Intent intent = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
            intent.putExtra("leadImage", activityData.getPicture4());
            intent.putExtra("ImageLattitude", activityData.getImageLattitude());
            intent.putExtra("ImageLongitude", activityData.getImageLongitude());
            intent.putExtra("ImageTimeStamp", activityData.getImageTimeStamp());
            startActivity(intent);
        }
    }

    /**
     * Works like image1Click, but for picture 5.
     */
    @OnClick(R.id.image5)
    void image5Click() {
        if (activityData.getPicture5() != null && activityData.getPicture5().length() > 5) {
            Intent intent = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
            intent.putExtra("leadImage", activityData.getPicture5());
            intent.putExtra("ImageLattitude", activityData.getImageLattitude());
            intent.putExtra("ImageLongitude", activityData.getImageLongitude());
            intent.putExtra("ImageTimeStamp", activityData.getImageTimeStamp());
            startActivity(intent);
        }
    }

    /**
     * Passes the list exactly as activityData holds it. The dialog shows no rows when the list is
     * null or empty.
     */
    @OnClick(R.id.txtViewParticipant)
    void txtParticipantsClick() {
        showParticipantDialog(activityData.getActivityParticipantList());
    }

    /**
     * Builds a new dialog on each call. Because it is not cancelable, back presses and taps
     * outside do not close it; only the close area does.
     */
    private void showParticipantDialog(final ArrayList<ActivityParticipantData> activityParticipantData) {
        final Dialog dialog = new Dialog(getActivity());
        // FEATURE_NO_TITLE has to be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_view_activity_participants);
        dialog.setCancelable(false);
        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);

        LinearLayout ll_participant = (LinearLayout) dialog.findViewById(R.id.ll_participant);

        ll_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (activityParticipantData != null && activityParticipantData.size() > 0) {
            for (int i = 0; i < activityParticipantData.size(); i++) {
                LayoutInflater vi = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = vi.inflate(R.layout.row_activity_participants, null);
                CustomTextView txt_participant_name = (CustomTextView) view.findViewById(R.id.txt_participant_name);
                CustomTextView txt_participant_mobile = (CustomTextView) view.findViewById(R.id.txt_participant_mobile);
                ImageButton imgbtn_delete = view.findViewById(R.id.imgbtn_delete);
                // The delete button is hidden, so the list can only be viewed.
                imgbtn_delete.setVisibility(View.GONE);

                // Appending the empty string turns the name into text, so a null name is shown as
                // the word null.
                txt_participant_name.setText(activityParticipantData.get(i).getCustomerName() + "");
                txt_participant_mobile.setText(Html.fromHtml("<b> Mobile No : </b>" + activityParticipantData.get(i).getCustomerMobile()));

                ll_participant.addView(view);
            }
        }

        dialog.show();
    }
}
