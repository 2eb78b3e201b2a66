/*
 * Shows the steps of one visit as list rows, each with a done checkbox, the step's menu text and a
 * read-only switch for whether the step is mandatory. getView reuses rows through a ViewHolder and
 * rebinds all three views from the VisitStepsData at that position. It also attaches fresh click
 * listeners on each bind. Ticking the checkbox flips the item's checked flag in the shared list,
 * and once a row is redrawn as checked its box is disabled. Tapping the text dismisses the host
 * dialog and then, keyed on the step's menu index, starts the matching screen with visit data as
 * intent extras or shows a confirmation prompt.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Switch;

import bigbang.mobapp.supersales.AddCollectionActivity;
import bigbang.mobapp.supersales.AddCounterShareActivity;
import bigbang.mobapp.supersales.AddCustomerProfileActivity;
import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AddEditShelfSpaceActivity;
import bigbang.mobapp.supersales.AddPictureActivity;
import bigbang.mobapp.supersales.AddPlannedVisitActivity;
import bigbang.mobapp.supersales.AddTertiaryActivity;
import bigbang.mobapp.supersales.AddUnplannedVisitActivity;
import bigbang.mobapp.supersales.CustomerHistoryActivity;
import bigbang.mobapp.supersales.CustomerOrderListActivity;
import bigbang.mobapp.supersales.FeedbackActivity;
import bigbang.mobapp.supersales.PromotionListActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.StoreCheckActivity;
import bigbang.mobapp.supersales.UpdateStockActivity;
import bigbang.mobapp.supersales.ViewCompanyStockActivity;
import bigbang.mobapp.supersales.ViewPicturesActivity;
import bigbang.mobapp.supersales.ViewStockActivity;
import bigbang.mobapp.supersales.ViewTertiaryActivity;
import bigbang.mobapp.supersales.VisitStatusActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.TempCustomerDIO;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class VisitStepsAdapter extends ArrayAdapter<VisitStepsData> {

    private Context context;
    /**
     * This is the same list handed to the superclass. The checkbox listener and isChecked read and
     * write the checked flags through this reference, so the flags are stored on the caller's
     * VisitStepsData objects.
     */
    private List<VisitStepsData> list;
    private LayoutInflater inflater;
    /**
     * The visit whose steps are listed. Its IDs, or the whole record, are put into the extras of
     * the screens started from a row.
     */
    private PlannedVisitData visitData;
    /**
     * The dialog hosting this list. It is closed before a tapped step is handled, if it is still
     * showing.
     */
    private Dialog dialog;

    /**
     * The row layout given to the superclass is the same one getView inflates itself, because
     * getView never asks the superclass to build rows.
     */
    public VisitStepsAdapter(Context context, List<VisitStepsData> objects, PlannedVisitData visitData, Dialog dialog) {
        super(context, R.layout.row_visit_step_selection, objects);
        this.context = context;
        list = objects;
        this.visitData = visitData;
        inflater = LayoutInflater.from(context);
        this.dialog = dialog;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vh;
        if (view != null)
            vh = (ViewHolder) view.getTag();
        else {
            view = inflater.inflate(R.layout.row_visit_step_selection, parent, false);
            vh = new ViewHolder(view);
            view.setTag(vh);
        }
        // The step's menu text is wrapped in bold tags and parsed as HTML, so any markup inside
        // the text is rendered as well.
        vh.txtVisitSteps.setText(Html.fromHtml("<b>" + getItem(position).getMenuLocalText() + "</b> "));

        // The switch only mirrors whether the step is mandatory. Both branches set it explicitly
        // because a recycled row still shows the previous item's state.
        if (getItem(position).getMandatoryOrOptional()) {
            vh.tbtnRequiredVisitSteps.setChecked(true);
        } else {
            vh.tbtnRequiredVisitSteps.setChecked(false);
        }

        // Disabled so the mandatory flag can be seen but not changed from this list.
        vh.tbtnRequiredVisitSteps.setEnabled(false);

        // A new listener is attached on every bind because the row may have been recycled from
        // another position, and the old listener would toggle the wrong item.
        vh.checkBoxVisitStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the item's flag in the list from its current model value, so false becomes
                // true. The enabled state set below is only reapplied when the row is next bound.
                boolean currentCheck = !list.get(position).isChecked();
                list.get(position).setChecked(currentCheck);
            }
        });

        // The checked state comes from the model so that a recycled row does not keep the previous
        // item's tick.
        vh.checkBoxVisitStep.setChecked(isChecked(position));

        // A checked step is locked. After the row is rebound following a tick, its box is disabled
        // and the step can no longer be unticked from this list.
        vh.checkBoxVisitStep.setEnabled(!isChecked(position));

        vh.txtVisitSteps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host dialog is closed first for every menu index, including the ones that
                // start nothing below.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Dispatches on the step's numeric menu index. Indexes without a case here, and
                // also 42, 43 and 50, leave the dialog closed and start nothing.
                switch (getItem(position).getMenuIndex()) {
                    case 35:
                        Intent i = new Intent(context, VisitStatusActivity.class);
                        // The whole visit record is sent under the visit_detail key. Other cases
                        // send only the customer ID or visit ID under their own keys.
                        i.putExtra("visit_detail", visitData);
                        context.startActivity(i);
                        break;
                    case 36:
                        Intent i1 = new Intent(context, AddEditSalesOrderActivity.class);
                        // Tells the order screen which caller opened it, alongside the customer ID
                        // and visit ID.
                        i1.putExtra("className", "VisitThread");
                        i1.putExtra("CustomerID", visitData.getCustomerID());
                        i1.putExtra("VisitID", visitData.getID());
                        context.startActivity(i1);
                        break;
                    case 38:
                        Intent i20 = new Intent(context, AddPictureActivity.class);
                        i20.putExtra("visit_detail", visitData);
                        context.startActivity(i20);
                        break;
                    case 39:
                        Intent i21 = new Intent(context, FeedbackActivity.class);
                        i21.putExtra("visit_detail", visitData);
                        context.startActivity(i21);
                        break;
                    case 40:
                        Intent i7 = new Intent(context, UpdateStockActivity.class);
                        i7.putExtra("visit_detail", visitData);
                        context.startActivity(i7);
                        break;
                    case 41:
                        Intent i12 = new Intent(context, AddTertiaryActivity.class);
                        i12.putExtra("visit_detail", visitData);
                        context.startActivity(i12);
                        break;
                    case 74:
                        Intent i2 = new Intent(context, AddEditShelfSpaceActivity.class);
                        i2.putExtra("VisitID", visitData.getID());
                        context.startActivity(i2);

                        break;
                    case 65:
                        Intent i3 = new Intent(context, AddCollectionActivity.class);
                        i3.putExtra("CustomerID", visitData.getCustomerID());
                        i3.putExtra("visitData", visitData);
                        context.startActivity(i3);

                        break;
                    case 66:
                        Intent i4 = new Intent(context, AddCounterShareActivity.class);
                        i4.putExtra("CustomerID", visitData.getCustomerID());
                        i4.putExtra("VisitID", visitData.getID());
                        // Passes false under the customer_type_id key, together with the customer
                        // ID and visit ID.
                        i4.putExtra("customer_type_id", false);
                        context.startActivity(i4);
                        break;
                    case 67:
                        //Create customer Profile
                        //Add Temp customer
                        Intent i5 = new Intent(context, AddCustomerProfileActivity.class);
                        i5.putExtra("VisitID", visitData.getID());
                        i5.putExtra("tempCustomerID", visitData.getTempCustomerID());

                        TempCustomerDIO tempCustomerObj = visitData.getTempCustomerObj();
                        // Writes the visit's temp customer ID onto the temp customer object, which
                        // is then sent whole under the tempCustomer key.
                        tempCustomerObj.setTempCustomerID(visitData.getTempCustomerID());
                        tempCustomerObj.setCustomerName(visitData.getTempCustomerObj().getCustomerName());
                        tempCustomerObj.setMobileNo(visitData.getTempCustomerObj().getMobileNo());
                        tempCustomerObj.setAddressLine1(visitData.getTempCustomerObj().getAddressLine1());
                        tempCustomerObj.setAddressLine2(visitData.getTempCustomerObj().getAddressLine2());
                        tempCustomerObj.setCity(visitData.getTempCustomerObj().getCity());
                        tempCustomerObj.setState(visitData.getTempCustomerObj().getState());
                        tempCustomerObj.setPincode(visitData.getTempCustomerObj().getPincode());
                        tempCustomerObj.setCountry(visitData.getTempCustomerObj().getCountry());
                        tempCustomerObj.setLattitude(visitData.getTempCustomerObj().getLattitude());
                        tempCustomerObj.setLongitude(visitData.getTempCustomerObj().getLongitude());
                        tempCustomerObj.setCompanyTypeID(visitData.getTempCustomerObj().getCompanyTypeID());
                        tempCustomerObj.setContactFirstName(visitData.getTempCustomerObj().getContactFirstName());
                        tempCustomerObj.setContactLastName(visitData.getTempCustomerObj().getContactLastName());
                        tempCustomerObj.setContactNo(visitData.getTempCustomerObj().getContactNo());


                        i5.putExtra("tempCustomer", tempCustomerObj);

                        context.startActivity(i5);
                        break;
                    case 42:
                    case 50:
                    case 43:
                        break;
                    case 49:
                        // Visit type 1 reopens the planned-visit form and type 2 the
                        // unplanned-visit form, both with Edit set to yes. Any other type starts
                        // nothing.
                        if (visitData.getVisitTypeID() == 1) {
                            Intent i9 = new Intent(context, AddPlannedVisitActivity.class);
                            i9.putExtra("Edit", "yes");
                            i9.putExtra("visit_detail", visitData);
                            context.startActivity(i9);
                        } else if (visitData.getVisitTypeID() == 2) {
                            Intent i10 = new Intent(context, AddUnplannedVisitActivity.class);
                            i10.putExtra("Edit", "yes");
                            i10.putExtra("visit_detail", visitData);
                            context.startActivity(i10);
                        }
                        break;


                    case 44:
                        Intent i8 = new Intent(context, CustomerHistoryActivity.class);
                        i8.putExtra("CustomerID", visitData.getCustomerID());
                        context.startActivity(i8);
                        break;

                    case 45:
                        Intent i13 = new Intent(context, FeedbackActivity.class);
                        i13.putExtra("visit_detail", visitData);
                        // Opens the same screen as index 39, but this path also sends a name
                        // extra.
                        i13.putExtra("name", "");
                        context.startActivity(i13);
                        break;
                    case 46:
                        Intent i11 = new Intent(context, ViewPicturesActivity.class);
                        i11.putExtra("visit_detail", visitData);
                        context.startActivity(i11);
                        break;

                    case 47:
                        Intent i14 = new Intent(context, ViewTertiaryActivity.class);
                        i14.putExtra("visit_detail", visitData);
                        context.startActivity(i14);
                        break;

                    case 48:
                        Intent i15 = new Intent(context, ViewStockActivity.class);
                        i15.putExtra("visit_detail", visitData);
                        context.startActivity(i15);
                        break;

                    case 37:
                        Intent i16 = new Intent(context, CustomerOrderListActivity.class);
                        i16.putExtra("CustomerID", visitData.getCustomerID());
                        context.startActivity(i16);
                        break;

                    case 51:

                        // Builds a confirmation prompt titled with the app name and shows it with
                        // yes and no buttons. The no button closes the prompt.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.app_name));
                        // Set the Dialog message
                        builder.setMessage(context.getString(R.string.are_you_sure_want_to_close_this_visit))
                                // Set the action buttons
                                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();

                        break;

                    case 72:
                        Intent i17 = new Intent(context, StoreCheckActivity.class);
                        i17.putExtra("CustomerID", visitData.getCustomerID());
                        i17.putExtra("VisitID", visitData.getID());
                        context.startActivity(i17);
                        break;

                    case 70:
                        Intent i18 = new Intent(context, PromotionListActivity.class);
                        i18.putExtra("CustomerID", visitData.getCustomerID());
                        context.startActivity(i18);
                        break;

                    case 71:
                        // The company stock screen is opened without any data from this visit.
                        Intent i19 = new Intent(context, ViewCompanyStockActivity.class);
                        context.startActivity(i19);
                        break;
                }
            }
        });

        // Tags the checkbox with its item, so code that holds only the view can reach the matching
        // VisitStepsData.
        vh.checkBoxVisitStep.setTag(getItem(position));
        return view;
    }

    /**
     * Reads the checked flag straight from the list field, so it reflects clicks recorded by the
     * checkbox listener even before the row is redrawn. pos must be a valid index into that list.
     */
    public boolean isChecked(int pos) {
        return list.get(pos).isChecked();
    }

    /**
     * Non-static so the constructor can use the adapter's context to load the font asset.
     */
    public class ViewHolder {
        @BindView(R.id.checkBoxVisitStep)
        CheckBox checkBoxVisitStep;

        @BindView(R.id.txtVisitSteps)
        CustomTextView txtVisitSteps;

        @BindView(R.id.tbtn_required_visit_steps)
        Switch tbtnRequiredVisitSteps;

        ViewHolder(View view) {
            // Fills the BindView fields through ButterKnife, which finds each view by its ID
            // inside the row.
            ButterKnife.bind(this, view);
            // Loads the font asset each time a new row is inflated, while recycled rows skip this
            // step. The row is not yet attached to a parent, so getRootView returns the row itself
            // and setAppFont is applied to that row.
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), myTypeface);
        }
    }
}
