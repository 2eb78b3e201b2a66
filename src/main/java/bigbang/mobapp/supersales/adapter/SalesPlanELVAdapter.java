/*
 * Binds a list of DailySalesPlanData rows into expandable RecyclerView cards. Each row's detail
 * type decides which sub-panel, colour and one-letter badge it shows. Expansion lives in a
 * position-keyed SparseBooleanArray: onBindViewHolder reads it, and onClickButton writes it and
 * then rebinds every row. Button taps are passed by position to the SalesPlanClickListener, while
 * dial, messaging, map, history and edit taps start activities directly. For detail types 2 and 3,
 * expanding a row whose customer is not mapped in the local DatabaseHandler first fetches that
 * customer over Retrofit, stores it, and only then expands.
 */
package bigbang.mobapp.supersales.adapter;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.CompanySetupActivity;
import bigbang.mobapp.supersales.CustomerHistoryActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewVisitAndUserCurrentLocationActivity;
import bigbang.mobapp.supersales.customview.CustomButton;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.interfaces.SalesPlanClickListener;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only the constructor and the ViewHolder creation path set up state. Bind then relies on context,
 * cd, db and session, which are filled in onCreateViewHolder before the first bind.
 */
public class SalesPlanELVAdapter extends RecyclerView.Adapter<SalesPlanELVAdapter.ViewHolder> {

    /**
     * Taken from the parent view in onCreateViewHolder. It is used for resources, colours, toasts
     * and startActivity in every bind and callback.
     */
    private Context context;
    /**
     * Held by reference as passed in. getItemCount reads its size on each call, and bind indexes
     * it by adapter position.
     */
    private ArrayList<DailySalesPlanData> dailySalesPlanData;
    private SalesPlanClickListener salesPlanClickListener;

    /**
     * Maps adapter position to whether that row is expanded. SparseBooleanArray.get returns false
     * for any key never stored, so positions added after construction start collapsed.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    /**
     * The helpers below are rebuilt from the parent context each time onCreateViewHolder runs. The
     * newest instances are shared by all rows' listeners.
     */
    private ConnectionDetector cd;
    private DatabaseHandler db;
    SessionManager session;
    /**
     * Holds the progress dialog of the latest customer fetch. A second fetch replaces the
     * reference, and the callbacks dismiss whatever the field holds then.
     */
    private ProgressDialog pDialog;
    boolean isVisitReportVisible = false;


    /**
     * Seeds a false expansion flag for each index from 0 to size minus 1. A null list throws
     * NullPointerException when size() is called.
     */
    public SalesPlanELVAdapter(ArrayList<DailySalesPlanData> dailySalesPlanData,SalesPlanClickListener salesPlanClickListener) {
        this.dailySalesPlanData = dailySalesPlanData;
        this.salesPlanClickListener = salesPlanClickListener;
        // Keys arrive in ascending order, so append gives the same result as put here.
        for (int i = 0; i < dailySalesPlanData.size(); i++) {
            expandState.append(i, false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and the helpers built from it are refreshed on every holder creation, so
        // listeners from earlier rows use the latest instances.
        context = parent.getContext();
        cd = new ConnectionDetector(context);
        db = new DatabaseHandler(context);
        session = new SessionManager(context);
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_sales,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Position is captured as final, and every listener below is tied to this bind-time index.
        final DailySalesPlanData singleSalesPlanData = dailySalesPlanData.get(position);
        // Marks the holder as not recyclable, so RecyclerView keeps this holder's views, colours
        // and listeners off other positions while the flag stays set.
        viewHolder.setIsRecyclable(false);

        // Forced visible before branching because no branch below hides these two buttons. A
        // previous bind's state would otherwise carry over.
        viewHolder.visitReports.setVisibility(View.VISIBLE);
        viewHolder.otherCheckin.setVisibility(View.VISIBLE);
        // Detail type 6 shows only the llBeatPlan panel. The edit icon, messaging icon and beat
        // badge are hidden, and the title is the beat plan ID and name separated by two spaces.
        if (singleSalesPlanData.getDetailType() == 6){
            viewHolder.llBeatPlan.setVisibility(View.VISIBLE);
            viewHolder.llleadVisitActivity.setVisibility(View.GONE);
            viewHolder.llCollection.setVisibility(View.GONE);
            viewHolder.llColdCall.setVisibility(View.GONE);
            viewHolder.ivEditCust.setVisibility(View.GONE);
            viewHolder.imgWhatsapp.setVisibility(View.GONE);
            viewHolder.txtBeatVisit.setVisibility(View.GONE);

            viewHolder.cname.setText(singleSalesPlanData.getBeatPlanID()+"  "+singleSalesPlanData.getBeatPlanName());

            // StatusID 1 wins over IsActive. For example, StatusID 1 with IsActive 2 shows "Visit
            // Created". When neither check matches, the text is left as it was.
            if (singleSalesPlanData.getStatusID()==1) {
                viewHolder.txtBeatstatus.setText("Visit Created");
            }else if (singleSalesPlanData.getIsActive() == 1){
                viewHolder.txtBeatstatus.setText("Approved");
            }else if (singleSalesPlanData.getIsActive() == 2){
                viewHolder.txtBeatstatus.setText("Pending Approval");
            }

            // Types 6, 7 and 8 put a fixed time string in both time views instead of a converted
            // time. Which of the two is visible is decided later by the expansion state.
            viewHolder.time.setText("10:00 AM");
            viewHolder.txtTime.setText("10:00 AM");
            // The string resource is wrapped in bold and underline HTML so it looks tappable. Its
            // click is sent to onViewBeatPlnClick.
            viewHolder.txtViewBeatPlanDetail.setText(Html.fromHtml("<b><U>" +context.getResources().getString(R.string.view_beatplan_detsil)+"</U>"));

        }else if (singleSalesPlanData.getDetailType() == 7){
            viewHolder.llBeatPlan.setVisibility(View.GONE);
            viewHolder.llleadVisitActivity.setVisibility(View.GONE);
            viewHolder.llCollection.setVisibility(View.VISIBLE);
            viewHolder.llColdCall.setVisibility(View.GONE);
            viewHolder.ivEditCust.setVisibility(View.VISIBLE);
            viewHolder.imgWhatsapp.setVisibility(View.GONE);
            viewHolder.txtBeatVisit.setVisibility(View.GONE);

            viewHolder.cname.setText(""+singleSalesPlanData.getCheckInCustomerName());

            // getCollectionValue and getBalanceValue must be non-null, because doubleValue is
            // called on them directly. Both amounts use the same "#,###.##" pattern through
            // UIUtils.
            viewHolder.txtCollectedValue.setText(Html.fromHtml("<b>"+ context.getString(R.string.collected_value_with_semi)+"</b> "+
                    UIUtils.customDecimalConverter("#,###.##", singleSalesPlanData.getCollectionValue().doubleValue())));

            viewHolder.txtBalanceValue.setText(Html.fromHtml("<b>"+ context.getString(R.string.balanced_value_with_semi)+"</b> "+
                    UIUtils.customDecimalConverter("#,###.##", singleSalesPlanData.getBalanceValue().doubleValue())));
            viewHolder.time.setText("10:00 AM");
            viewHolder.txtTime.setText("10:00 AM");

            // The mode of payment is 1-based, so it indexes the resource array at mode minus 1.
            // For example, mode 2 reads element 1. A mode of 0 or below means none, and a mode
            // above the array length would throw IndexOutOfBoundsException.
            List<String> PaymentModeList = Arrays.asList(context.getResources().getStringArray(R.array.collectin_payment_mode));
            String paymentMode = "";
            if (singleSalesPlanData.getModeOfPayment()>0)
                paymentMode =PaymentModeList.get(singleSalesPlanData.getModeOfPayment()-1);

            // An empty mode string hides both the mode line and the reference line. Otherwise the
            // reference line appears only for a non-null, non-empty reference number.
            if (!paymentMode.equalsIgnoreCase("")) {

                viewHolder.txtModeOfPayment.setText(Html.fromHtml("<b>" + context.getString(R.string.collection_payment_mode)+": </b>" + paymentMode));

                if (singleSalesPlanData.getReferenceNo() != null && singleSalesPlanData.getReferenceNo().length() > 0) {
                    viewHolder.txtReferenceNo.setVisibility(View.VISIBLE);
                    viewHolder.txtReferenceNo.setText(Html.fromHtml("<b>" + context.getString(R.string.ref_no)+": </b>" + singleSalesPlanData.getReferenceNo()));
                } else {
                    viewHolder.txtReferenceNo.setVisibility(View.GONE);
                }
            }else {
                viewHolder.txtModeOfPayment.setVisibility(View.GONE);
                viewHolder.txtReferenceNo.setVisibility(View.GONE);
            }

        }else if (singleSalesPlanData.getDetailType() == 8){
            viewHolder.llBeatPlan.setVisibility(View.GONE);
            viewHolder.llleadVisitActivity.setVisibility(View.GONE);
            viewHolder.llCollection.setVisibility(View.GONE);
            viewHolder.llColdCall.setVisibility(View.VISIBLE);
            viewHolder.ivEditCust.setVisibility(View.GONE);
            viewHolder.imgWhatsapp.setVisibility(View.GONE);
            viewHolder.txtBeatVisit.setVisibility(View.GONE);

            viewHolder.cname.setText(""+singleSalesPlanData.getCheckInCustomerName());

            // The description follows a bold label. A null description is concatenated as the text
            // "null".
            viewHolder.txtCCRemark.setText(Html.fromHtml("<b> Remark:  </b> " + singleSalesPlanData.getDescription()));

            viewHolder.time.setText("10:00 AM");
            viewHolder.txtTime.setText("10:00 AM");
        }else {
            if (singleSalesPlanData.getDetailType()==2 || singleSalesPlanData.getDetailType()==3) {
                viewHolder.ivEditCust.setVisibility(View.VISIBLE);
                viewHolder.imgWhatsapp.setVisibility(View.VISIBLE);
            }else {
                viewHolder.ivEditCust.setVisibility(View.GONE);
                viewHolder.imgWhatsapp.setVisibility(View.GONE);
            }
            viewHolder.llBeatPlan.setVisibility(View.GONE);
            viewHolder.llleadVisitActivity.setVisibility(View.VISIBLE);
            viewHolder.llCollection.setVisibility(View.GONE);
            viewHolder.llColdCall.setVisibility(View.GONE);

            // Type 2 uses the llVisitOperation button row, which has the order button. It shows
            // the beat badge only when BeatPlanID is non-null, non-empty and not "0". Every other
            // type here uses the llOtherOperation row without a badge.
            if (singleSalesPlanData.getDetailType()==2) {
                viewHolder.llVisitOperation.setVisibility(View.VISIBLE);
                viewHolder.llOtherOperation.setVisibility(View.GONE);

                if (singleSalesPlanData.getBeatPlanID()!=null && singleSalesPlanData.getBeatPlanID().length()>0 && !singleSalesPlanData.getBeatPlanID().equalsIgnoreCase("0"))
                    viewHolder.txtBeatVisit.setVisibility(View.VISIBLE);
                else
                    viewHolder.txtBeatVisit.setVisibility(View.GONE);
            }else {
                viewHolder.llVisitOperation.setVisibility(View.GONE);
                viewHolder.llOtherOperation.setVisibility(View.VISIBLE);
                viewHolder.txtBeatVisit.setVisibility(View.GONE);
            }

            viewHolder.cname.setText(singleSalesPlanData.getCheckInCustomerName());

            // The next action time is converted from GMT to local time by UIUtils and written to
            // both time views. Expansion later decides which view is shown.
            viewHolder.time.setText(UIUtils.gmtToLocalTime(singleSalesPlanData.getNextActionTime(),context));

            viewHolder.txtTime.setText(UIUtils.gmtToLocalTime(singleSalesPlanData.getNextActionTime(),context));

        // The checked-in flag switches both check-in buttons between the check-out and check-in
        // labels. Either way the tap goes to the same onCheckinClick callback.
        if (singleSalesPlanData.isCheckedIn()){
                viewHolder.visitCheckin.setText(context.getString(R.string.checkout_new));
                viewHolder.otherCheckin.setText(context.getString(R.string.checkout_new));
        }else{
            viewHolder.visitCheckin.setText(context.getString(R.string.checkin_new));
            viewHolder.otherCheckin.setText(context.getString(R.string.checkin_new));
        }
            viewHolder.pname.setText(""+singleSalesPlanData.getCustomerMobileNumber());
            // Type 3 labels both report buttons "Status" and other types label them "Report". The
            // label differs, but every report button calls onReportsClick.
            if (singleSalesPlanData.getDetailType()==3) {
                viewHolder.visitReports.setText("Status");
                viewHolder.otherReports.setText("Status");
            }else {
                viewHolder.visitReports.setText("Report");
                viewHolder.otherReports.setText("Report");
            }
            viewHolder.address.setText(singleSalesPlanData.getChekInAddress());

        // Once a check-in time is present, the local "In:" time is shown and both the call and
        // messaging icons are hidden. This overrides the icon settings made just above. Without a
        // check-in time, the call icon shows and messaging stays limited to types 2 and 3.
        if (singleSalesPlanData.getCheckInTime()!=null && singleSalesPlanData.getCheckInTime().length()>0){
            viewHolder.txtCheckInTime.setVisibility(View.VISIBLE);
            viewHolder.txtCheckInTime.setText("In: "+ UIUtils.gmtToLocalTime(singleSalesPlanData.getCheckInTime(),context));
            viewHolder.call.setVisibility(View.GONE);
            viewHolder.imgWhatsapp.setVisibility(View.GONE);
        }else {
            viewHolder.txtCheckInTime.setVisibility(View.GONE);
            viewHolder.call.setVisibility(View.VISIBLE);
            if (singleSalesPlanData.getDetailType()==2 || singleSalesPlanData.getDetailType()==3)
                viewHolder.imgWhatsapp.setVisibility(View.VISIBLE);
            else
                viewHolder.imgWhatsapp.setVisibility(View.GONE);
        }
        }

        // The badge letter comes from getTextForType. Several types share a letter, so the colour
        // below is what tells them apart.
        viewHolder.type.setText(getTextForType(singleSalesPlanData.getDetailType()));

        // This is a colour resource ID, not a colour value. Each use resolves it through
        // ContextCompat.getColor.
        int colorsForType =  getColorForType(singleSalesPlanData.getDetailType(),singleSalesPlanData.isOffline());
        viewHolder.viewLeftSide.setBackgroundColor(ContextCompat.getColor(context,colorsForType));

        // A position never stored in expandState reads as false, so such a row binds collapsed.
        boolean isExpanded = expandState.get(position);
        viewHolder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // The expanded and collapsed styles swap colours. Expanded, the row background takes the
        // type colour and the text and icons turn app_bg. Collapsed, the background is app_bg and
        // the badge and icons take the type colour.
        if (isExpanded) {

            viewHolder.time.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
            UIUtils.setTextViewDrawableColor(context, viewHolder.type, R.color.app_bg);
            viewHolder.type.getBackground().setColorFilter(ContextCompat.getColor(context,R.color.app_bg), PorterDuff.Mode.SRC_ATOP);
            viewHolder.type.setTextColor(ContextCompat.getColor(context, colorsForType));

            viewHolder.cname.setTextColor(ContextCompat.getColor(context, R.color.app_bg));

            viewHolder.backgroundParent.setBackgroundColor(ContextCompat.getColor(context, colorsForType));
            viewHolder.ivGroupIndicator.setColorFilter(ContextCompat.getColor(context, R.color.app_bg), PorterDuff.Mode.SRC_IN);
            viewHolder.ivEditCust.setColorFilter(ContextCompat.getColor(context, R.color.app_bg), PorterDuff.Mode.SRC_IN);

            // An expanded type 2 or 3 row shows the edit icon and switches from time to txtTime.
            // The customer name is underlined because, in this state, tapping it opens the history
            // screen.
            if (singleSalesPlanData.getDetailType()==2 || singleSalesPlanData.getDetailType()==3) {
                viewHolder.ivEditCust.setVisibility(View.VISIBLE);
                viewHolder.txtTime.setVisibility(View.VISIBLE);
                viewHolder.time.setVisibility(View.GONE);
                viewHolder.cname.setText(Html.fromHtml("<U>" + singleSalesPlanData.getCheckInCustomerName() + "</U>"));
            }else {
                viewHolder.ivEditCust.setVisibility(View.GONE);
                viewHolder.txtTime.setVisibility(View.GONE);
                viewHolder.time.setVisibility(View.VISIBLE);

               // The title is set again so it matches the type: beat plan ID and name for type 6,
               // customer name for the rest.
               if (singleSalesPlanData.getDetailType()==6)
                   viewHolder.cname.setText(singleSalesPlanData.getBeatPlanID()+"  "+singleSalesPlanData.getBeatPlanName());
               else
                   viewHolder.cname.setText(singleSalesPlanData.getCheckInCustomerName());
            }
        } else {

            viewHolder.time.setTextColor(ContextCompat.getColor(context, R.color.black));
            UIUtils.setTextViewDrawableColor(context, viewHolder.type, colorsForType);
            viewHolder.type.getBackground().setColorFilter(ContextCompat.getColor(context,colorsForType), PorterDuff.Mode.SRC_ATOP);
            viewHolder.type.setTextColor(ContextCompat.getColor(context, R.color.app_bg));

            viewHolder.cname.setTextColor(ContextCompat.getColor(context, R.color.txt_black_color));

            viewHolder.backgroundParent.setBackgroundColor(ContextCompat.getColor(context, R.color.app_bg));
            viewHolder.ivGroupIndicator.setColorFilter(ContextCompat.getColor(context, colorsForType),PorterDuff.Mode.SRC_IN);
            viewHolder.ivEditCust.setColorFilter(ContextCompat.getColor(context, colorsForType), PorterDuff.Mode.SRC_IN);
            // A collapsed row always hides the edit icon, overriding the per-type visibility set
            // earlier in this bind.
            viewHolder.ivEditCust.setVisibility(View.GONE);

            if (singleSalesPlanData.getDetailType()==6)
                viewHolder.cname.setText(singleSalesPlanData.getBeatPlanID()+"  "+singleSalesPlanData.getBeatPlanName());
            else
                viewHolder.cname.setText(singleSalesPlanData.getCheckInCustomerName());
        }
        // The static rotation matches the end points of the onClickButton animation: 90 degrees
        // expanded and 0 collapsed.
        viewHolder.ivGroupIndicator.setRotation(expandState.get(position) ? 90f : 0f);

        // For types 2 and 3, a header tap expands at once when the customer is mapped locally.
        // Otherwise the customer must first be fetched, which needs a connection; offline, only a
        // toast appears and the row stays as it is. Other types toggle directly.
        viewHolder.backgroundParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleSalesPlanData.getDetailType()==2 || singleSalesPlanData.getDetailType()==3) {
                    if (db.isCustomerMapped(singleSalesPlanData.getCustomerID())){
                        onClickButton(viewHolder.expandableLayout, viewHolder.ivGroupIndicator, position);
                    }else {
                        if (cd.isConnectingToInternet()) {
                            callGetCustomerDetailAPI(singleSalesPlanData.getCustomerID(),viewHolder.expandableLayout, viewHolder.ivGroupIndicator, position);
                        }else {
                            Toast.makeText(context, "Please check your network connectivity.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    onClickButton(viewHolder.expandableLayout, viewHolder.ivGroupIndicator, position);
                }
            }
        });

        // The detail, check-in and report buttons in both operation rows call the same three
        // listener methods with this row's position. The layout shown for the type does not change
        // which callback runs.
        viewHolder.visitDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesPlanClickListener.onVisitClick(position);
            }
        });

        viewHolder.visitCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesPlanClickListener.onCheckinClick(position);
            }
        });
        viewHolder.visitReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesPlanClickListener.onReportsClick(position);
            }
        });
        // Only the type 2 operation row has an order button, which goes to onOrderClick.
        viewHolder.visitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesPlanClickListener.onOrderClick(position);
            }
        });

        viewHolder.otherDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesPlanClickListener.onVisitClick(position);
            }
        });

        viewHolder.otherCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesPlanClickListener.onCheckinClick(position);
            }
        });
        viewHolder.otherReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesPlanClickListener.onReportsClick(position);
            }
        });

        viewHolder.llColdCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesPlanClickListener.onColCallClick(position);
            }
        });

        viewHolder.txtViewBeatPlanDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesPlanClickListener.onViewBeatPlnClick(position);
            }
        });

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        // Types other than 2 and 3 ignore the tap.
        viewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleSalesPlanData.getDetailType()==2 || singleSalesPlanData.getDetailType()==3) {
                    Uri number = Uri.parse("tel:"+singleSalesPlanData.getCustomerMobileNumber());
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                    context.startActivity(callIntent);
                }
            }
        });

        // The messaging link uses the customer number directly when it already starts with the
        // session's company country code. Otherwise the code is prepended. With code "12", number
        // "3456" becomes "123456", while "12345" is left as is. The tap is ignored for types other
        // than 2 and 3.
        viewHolder.imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleSalesPlanData.getDetailType()==2 || singleSalesPlanData.getDetailType()==3) {
                    String url = "https://api.whatsapp.com/send?phone=" + singleSalesPlanData.getCustomerMobileNumber() + "&text=";

                    // The customer mobile number must be non-null here, because startsWith is
                    // called on it directly.
                    if (!singleSalesPlanData.getCustomerMobileNumber().startsWith(session.getCompanyCountryCode()))
                        url = "https://api.whatsapp.com/send?phone=" + session.getCompanyCountryCode() + singleSalesPlanData.getCustomerMobileNumber() + "&text=";

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                }
            }
        });
        // The map screen opens only for types 2, 3 and 5. Types 2 and 3 take coordinates from the
        // locally stored address, adding each extra only when it is non-empty. Type 5 passes its
        // check-in latitude and longitude converted to strings.
        viewHolder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleSalesPlanData.getDetailType()==2 || singleSalesPlanData.getDetailType()==5 || singleSalesPlanData.getDetailType()==3) {
                    Intent i = new Intent(context, ViewVisitAndUserCurrentLocationActivity.class);
                    i.putExtra("CustomerName", singleSalesPlanData.getCheckInCustomerName());
                    if (singleSalesPlanData.getDetailType()==2 || singleSalesPlanData.getDetailType()==3) {

                        // The address looked up by AddressID is used without a null check, so a
                        // matching local address row must exist.
                        AddressData address = db.getAddressFromLongID(singleSalesPlanData.getAddressID());
                        if (address.getLattitude() != null && address.getLattitude().length() > 0)
                            i.putExtra("Lattitude", address.getLattitude());

                        if (address.getLongitude() != null && address.getLongitude().length() > 0)
                            i.putExtra("Longitude", address.getLongitude());

                    }else if (singleSalesPlanData.getDetailType()==5){
                        i.putExtra("Lattitude", ""+singleSalesPlanData.getCheckInLatitude());
                        i.putExtra("Longitude", ""+singleSalesPlanData.getCheckInLongitude());
                    }

                    context.startActivity(i);
                }
            }
        });

        // The history listener is attached only while the row is bound expanded and is of type 2
        // or 3. The inner check repeats the bind-time isExpanded value captured by the listener.
        if (isExpanded && (singleSalesPlanData.getDetailType()==2 || singleSalesPlanData.getDetailType()==3)) {
            viewHolder.cname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded && (singleSalesPlanData.getDetailType()==2 || singleSalesPlanData.getDetailType()==3)) {

                        if (cd.isConnectingToInternet()) {
                            // When the custom tagging setting equals 3, an unmapped customer gets
                            // a toast and no history screen. With any other setting, only the
                            // connection check applies.
                            if (session.getAdvanceSettings().getCustomTagging() == 3) {
                                boolean isCustomerMapped = db.isCustomerMapped(singleSalesPlanData.getCustomerID());
                                if (!isCustomerMapped) {
                                    Toast.makeText(context, context.getResources().getString(R.string.customer_not_mapped_so_cannt_view_customer_history), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            Intent i = new Intent(context, CustomerHistoryActivity.class);
                            i.putExtra("CustomerID", singleSalesPlanData.getCustomerID());
                            context.startActivity(i);
                        } else {
                            Toast.makeText(context, "Please check your network connectivity.", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }
        // Editing applies the same tagging gate, then loads the customer from the local database.
        // A customer with StatusID 1 or 4, or one that is inactive, gets a toast. Otherwise
        // CompanySetupActivity opens with Type "U", className "VisitThread" and the record as
        // "Detail".
        viewHolder.ivEditCust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleSalesPlanData.getDetailType()==2 || singleSalesPlanData.getDetailType()==3) {

                    if (session.getAdvanceSettings().getCustomTagging() == 3) {
                        boolean isCustomerMapped = db.isCustomerMapped(singleSalesPlanData.getCustomerID());
                        if (!isCustomerMapped) {
                            Toast.makeText(context, context.getResources().getString(R.string.customer_not_mapped_so_cannt_view_customer_history), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // getCustomer's result is dereferenced directly, so the customer must already
                    // be stored locally.
                    CustomerVendorResult cvr = db.getCustomer(singleSalesPlanData.getCustomerID());
                    if (cvr.getStatusID()==1 || cvr.getStatusID()==4) {
                        Toast.makeText(context, context.getResources().getString(R.string.customer_is_pending_so_cannt_edit_it), Toast.LENGTH_SHORT).show();
                    } else {
                        if (cvr.getIsActive()) {
                            Intent i = new Intent(context, CompanySetupActivity.class);
                            i.putExtra("Type", "U");
                            i.putExtra("className", "VisitThread");
                            i.putExtra("Detail", cvr);
                            context.startActivity(i);
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.customer_is_pending_so_cannt_edit_it), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dailySalesPlanData.size();
    }

    /**
     * Toggles based on the layout's current visibility rather than expandState. It starts the
     * indicator rotation, flips the visibility, stores the new flag, then calls
     * notifyDataSetChanged. The rebind applies the matching colours, title and listeners for the
     * new state.
     */
    private void onClickButton(final LinearLayout expandableLayout, final ImageView imageView, final int position) {
        if (expandableLayout.getVisibility()==View.VISIBLE) {
            //Do rotate
            createRotateAnimator(imageView, 90f, 0f).start();
            //Done rotate
            expandableLayout.setVisibility(View.GONE);
            // Storing the flag before the rebind is what lets onBindViewHolder redraw this row
            // collapsed. Without it, the rebind would restore the old state.
            expandState.put(position, false);

            notifyDataSetChanged();
        } else {

            //Do rotate
            createRotateAnimator(imageView, 0f, 90f).start();
            //Done rotate
            expandableLayout.setVisibility(View.VISIBLE);
            expandState.put(position, true);

            notifyDataSetChanged();
        }
    }

    /**
     * Builds an unstarted 300 ms linear animator on the view's "rotation" property; callers start
     * it. ObjectAnimator reaches setRotation through that property name.
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Looks up every child view once by ID. Each ID must exist in item_daily_sales with a type
     * matching its cast, or the constructor throws when it runs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView time, type, cname, pname, address;
        private ImageView ivGroupIndicator, call, location;
        private CustomButton visitDetails, visitCheckin, visitReports,visitOrder,otherDetails,otherCheckin,otherReports;
        private View viewLeftSide;
        private LinearLayout expandableLayout,backgroundParent,llleadVisitActivity,llCollection,llBeatPlan,llColdCall,llVisitOperation,llOtherOperation;
        private ImageView imgWhatsapp,ivEditCust;
        private CustomTextView txtBeatstatus,txtCollectedValue,txtBalanceValue,txtModeOfPayment,txtReferenceNo
        ,txtCCRemark,txtCheckInTime,txtViewBeatPlanDetail,txtTime,txtBeatVisit;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (CustomTextView) itemView.findViewById(R.id.time);
            type = (CustomTextView) itemView.findViewById(R.id.type);
            cname = (CustomTextView) itemView.findViewById(R.id.cname);
            pname = (CustomTextView) itemView.findViewById(R.id.pname);
            address = (CustomTextView) itemView.findViewById(R.id.address);
            ivGroupIndicator = (ImageView) itemView.findViewById(R.id.ivGroupIndicator);
            call = (ImageView) itemView.findViewById(R.id.call);
            location = (ImageView) itemView.findViewById(R.id.location);
            visitDetails = (CustomButton) itemView.findViewById(R.id.visitDetails);
            visitCheckin = (CustomButton) itemView.findViewById(R.id.visitCheckin);
            visitReports = (CustomButton) itemView.findViewById(R.id.visitReports);
            visitOrder = (CustomButton) itemView.findViewById(R.id.visitOrder);
            viewLeftSide = itemView.findViewById(R.id.viewLeftSide);
            expandableLayout = (LinearLayout) itemView.findViewById(R.id.expandableLayout);
            backgroundParent = (LinearLayout) itemView.findViewById(R.id.backgroundParent);
            llleadVisitActivity = (LinearLayout) itemView.findViewById(R.id.llleadVisitActivity);
            llCollection = (LinearLayout) itemView.findViewById(R.id.llCollection);
            llBeatPlan = (LinearLayout) itemView.findViewById(R.id.llBeatPlan);
            txtBeatstatus = (CustomTextView) itemView.findViewById(R.id.txtBeatstatus);
            txtCollectedValue = (CustomTextView) itemView.findViewById(R.id.txtCollectedValue);
            txtBalanceValue = (CustomTextView) itemView.findViewById(R.id.txtBalanceValue);
            txtModeOfPayment = (CustomTextView) itemView.findViewById(R.id.txtModeOfPayment);
            txtReferenceNo = (CustomTextView) itemView.findViewById(R.id.txtReferenceNo);
            llColdCall = (LinearLayout) itemView.findViewById(R.id.llColdCall);
            txtCCRemark = (CustomTextView) itemView.findViewById(R.id.txtCCRemark);
            txtCheckInTime = (CustomTextView) itemView.findViewById(R.id.txtCheckInTime);
            txtViewBeatPlanDetail = (CustomTextView) itemView.findViewById(R.id.txtViewBeatPlanDetail);
            llVisitOperation = (LinearLayout) itemView.findViewById(R.id.llVisitOperation);
            llOtherOperation = (LinearLayout) itemView.findViewById(R.id.llOtherOperation);
            otherDetails = (CustomButton) itemView.findViewById(R.id.otherDetails);
            otherCheckin = (CustomButton) itemView.findViewById(R.id.otherCheckin);
            otherReports = (CustomButton) itemView.findViewById(R.id.otherReports);
            imgWhatsapp = (ImageView) itemView.findViewById(R.id.imgWhatsapp);
            ivEditCust = (ImageView) itemView.findViewById(R.id.ivEditCust);
            txtTime = (CustomTextView) itemView.findViewById(R.id.txtTime);
            txtBeatVisit = (CustomTextView) itemView.findViewById(R.id.txtBeatVisit);

        }
    }

    /**
     * Returns a colour resource ID. The offline flag matters only for types 2, 3, 4 and 8, which
     * then return reject_color. For example, (3, true) gives reject_color, while (5, true) still
     * gives fab_cc. Unknown types fall back to the online type 2 colour.
     */
    private int getColorForType(int detailType,boolean isOffline) {
        if (detailType == 1) {
            return R.color.graph_green;
        } else if (detailType == 2) {
            if (isOffline){
                return R.color.reject_color;
            }else {
                return R.color.graph_dark_cyan;
            }
        } else if (detailType == 3) {
            if (isOffline){
                return R.color.reject_color;
            }else {
                return R.color.graph_dark_violet;
            }
        } else if (detailType == 4) {
            if (isOffline){
                return R.color.reject_color;
            }else {
                return R.color.graph_blue;
            }
        } else if (detailType == 5) {
            return R.color.fab_cc;
        }else if (detailType == 6) {
            return R.color.graph_yellow;
        }else if (detailType == 7) {
            return R.color.dark_blue;
        }else if (detailType == 8) {
            if (isOffline){
                return R.color.reject_color;
            }else {
                return R.color.fab_order;
            }
        } else {
            return R.color.graph_dark_cyan;
        }
    }

    /**
     * Several types share a letter: 1 and 4 both give "A", and 2, 5 and any unknown type give "V".
     * The colour is what separates them.
     */
    private String getTextForType(int detailType) {
        if (detailType == 1) {
            return "A";
        } else if (detailType == 2) {
            return "V";
        } else if (detailType == 3) {
            return "L";
        } else if (detailType == 4) {
            return "A";
        } else if (detailType == 5) {
            return "V";
        } else if (detailType == 6) {
            return "B";
        } else if (detailType == 7) {
            return "O";
        } else if (detailType == 8) {
            return "C";
        } else {
            return "V";
        }
    }

    /**
     * Fetches one customer, stores it locally, notifies the listener and then toggles the row. A
     * non-cancelable progress dialog stays up until the response or failure callback dismisses it.
     */
    private void callGetCustomerDetailAPI(final int customerID, final LinearLayout expandableLayout, final ImageView imageView, final int position) {
        try {
            pDialog = new ProgressDialog(context,5);
            pDialog.setTitle(context.getString(R.string.app_name));
            pDialog.setMessage(Html.fromHtml("<b>" + context.getString(R.string.connecting_to_server) + "</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            // The request sends the session's company ID, user ID and token together with the
            // customer ID. RetrofitAPICommons.enqueue delivers the result to the callback below.
            Call<String> connectionRequest = RetrofitClient
                    .getCommonService(context).getCustomerVendorDetails(session.getCompanyID(),customerID,session.getUserID(),session.getTokenID());
            RetrofitAPICommons.enqueue(connectionRequest, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // The body goes through UIUtils.convertFromUTF before Gson parses it into
                    // CustomerVendorDetail. The Status text, compared without regard to case, then
                    // picks the branch.
                    String decryptedStringData = UIUtils.convertFromUTF(response.body());
                    CustomerVendorDetail cvd = new Gson().fromJson(decryptedStringData, CustomerVendorDetail.class);

                    if (cvd.getStatus().equalsIgnoreCase("Success")) {
                        CustomerVendorResult result = cvd.getData();

                        if (result!= null) {
                                // Every address and tag entry is stamped with the result's ID
                                // before insertion, so the stored rows point back to this
                                // customer.
                                ArrayList<AddressData> addressList = result.getAddressList();
                                if (addressList!=null && addressList.size()>0) {
                                    for (int i = 0; i < addressList.size(); i++){
                                        AddressData add = addressList.get(i);
                                        add.setCustVenID(result.getID());
                                    }
                                }

                                ArrayList<CustomerTaggedToData> tagIDList = result.getTaggedToIDList();
                                if (tagIDList!=null && tagIDList.size()>0){
                                    for (int i = 0 ; i < tagIDList.size(); i++){
                                        CustomerTaggedToData taggedTo = tagIDList.get(i);
                                        taggedTo.setCustomerID(result.getID());
                                    }
                                }

                            // insertCustomers accepts a list, so the single record is wrapped in
                            // one.
                            ArrayList<CustomerVendorResult> customers = new ArrayList<>();
                            customers.add(result);
                            db.insertCustomers(customers);

                            // The listener hears about the fetched customer before the row
                            // changes. onClickButton then toggles the row, expanding it when it
                            // was collapsed at the time of the tap.
                            salesPlanClickListener.getCustomerClick(position);

                            onClickButton(expandableLayout,imageView,position);
                        }

                    } else if (cvd.getStatus().equalsIgnoreCase("Error")) {
                        // "Error" shows the server message. "Invalid Token" logs the user out. Any
                        // other status, or a Success with no data, changes nothing but the dialog.
                        Toast.makeText(context, cvd.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (cvd.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    // The dialog is dismissed after every status branch, including the Success
                    // path that has already toggled the row.
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // On a transport failure, the dialog is dismissed and a timeout toast appears.
                    // The row keeps its current state.
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                    Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // An exception while building the dialog or starting the request only dismisses the
            // dialog. No message is shown.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }
}
