package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import bigbang.mobapp.supersales.adapter.MultipleCustomerSelectionAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CCData;
import bigbang.mobapp.supersales.results.CSData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.TerritoryData;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;

/**
 * Screen for planning visits. The customer picker below can be rebuilt under several filters
 * (segment, class, territory, city, beat route). Only one filter applies at a time.
 */
public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the last trimmed search text typed in the customer picker.
     */
    public static String tmpTextCustomer;
    /**
     * Static so every filter path can dismiss the current picker before opening a new one. Each
     * call to showMultipleSelectionCustomer replaces it.
     */
    public static Dialog multiDialog;
    @BindView(R.id.tv_assignee)
    AutoCompleteTextView txtAssignee;
    @BindView(R.id.txt_cust_select_multiple)
    CustomTextView txt_cust_select_multiple;
    public Dialog  segmentDialog;
    public Dialog classDialog;
    public Dialog territoryDialog;
    /**
     * Filter IDs: 0 means the filter is off. Each menu choice resets the others to 0, so only one
     * filter is active.
     */
    private int classID;
    private int territoryID;
    private int segmentID;

    String beatPlanID;


    private int orgAssignee;
    private int assignTo;

    ArrayList<CustomerVendorResult> multiCustomerList;
    public EditText eTxtSearch;
    private MultipleCustomerSelectionAdapter multipleCustomerSelectionAdapter;

    /**
     * Builds and shows a fresh, non-cancelable customer picker for the given list. Only the Cancel
     * or OK button closes it. A null list leaves the list view without an adapter, and tapping OK
     * with a null list fails on the size() call.
     */
    public void showMultipleSelectionCustomer(final ArrayList<CustomerVendorResult> custListSelect) {
        multiDialog = new Dialog(this);
        multiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        multiDialog.setContentView(R.layout.dialog_multiple_cust_selection);
        multiDialog.setCancelable(false);

        LinearLayout llCross_search = multiDialog.findViewById(R.id.ll_close_search);
        /*
         * FilterMenu
         * */
        ImageView imgFilter = multiDialog.findViewById(R.id.imageView_filter);

        eTxtSearch = multiDialog.findViewById(R.id.etxt_searchbar);
        ListView listCont = multiDialog.findViewById(R.id.list_contacts);
        Button mBtnCancel = multiDialog.findViewById(R.id.btn_cancel);
        Button mBtnOk = multiDialog.findViewById(R.id.btn_ok);

        // The adapter is rebuilt for every search and reset, so all these paths share the same
        // CustomerVendorResult objects from custListSelect.
        if (custListSelect != null) {
            multipleCustomerSelectionAdapter = new MultipleCustomerSelectionAdapter(
                    this, custListSelect);

            listCont.setAdapter(multipleCustomerSelectionAdapter);
        }


        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The search is matched case-insensitively against the name, but as an exact
                // substring against the mobile number. For example, "ram" matches "Ramesh", and
                // "98" matches any number containing 98.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();

                ArrayList<CustomerVendorResult> tmpContactList = new ArrayList<>();
                // With an empty or null source list, typing changes nothing on screen.
                if (custListSelect != null && custListSelect.size() > 0) {

                    // Clearing the text restores the full list rather than showing an empty
                    // filtered one.
                    if (tmpTextCustomer.length() > 0) {

                        for (int i = 0; i < custListSelect.size(); i++) {


                            if (custListSelect.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase())
                                    || custListSelect.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                // Keep customers whose name or mobile number matches
                                tmpContactList.add(custListSelect.get(i));
                            }
                        }

                        Log.d("tmp Contact List", "" + tmpContactList);

                        // Both branches set the filtered list, so a search with no hits shows an
                        // empty list.
                        if (tmpContactList.size() > 0) {
                            multipleCustomerSelectionAdapter = new MultipleCustomerSelectionAdapter(AddPlannedVisitActivity.this, tmpContactList);
                            listCont.setAdapter(multipleCustomerSelectionAdapter);
                        }else {
                            multipleCustomerSelectionAdapter = new MultipleCustomerSelectionAdapter(AddPlannedVisitActivity.this, tmpContactList);
                            listCont.setAdapter(multipleCustomerSelectionAdapter);

                        }
                    } else {
                        multipleCustomerSelectionAdapter = new MultipleCustomerSelectionAdapter(AddPlannedVisitActivity.this, custListSelect);
                        listCont.setAdapter(multipleCustomerSelectionAdapter);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        llCross_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires onTextChanged. That already restores the full
                // list, and the reset below does the same.
                eTxtSearch.setText("");
                if (custListSelect != null) {
                    multipleCustomerSelectionAdapter = new MultipleCustomerSelectionAdapter(

                            AddPlannedVisitActivity.this, custListSelect);

                    listCont.setAdapter(multipleCustomerSelectionAdapter);
                }
            }
        });

        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDialogFilter(v);
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is rebuilt from scratch on every OK. The selection is read from the
                // full custListSelect, not from the filtered view, so checked customers hidden by
                // the current search are still included.
                if (multiCustomerList != null && multiCustomerList.size() > 0) {
                    multiCustomerList.clear();
                }

                String tmpSelectedCustName = "";
                for (int i = 0; i < custListSelect.size(); i++) {


                    if (custListSelect.get(i).isChecked()) {
                        multiCustomerList.add(custListSelect.get(i));
                        // Each name is prefixed with ", ". For example, A and B give ", A, B". The
                        // substring(1) below drops only the first comma, giving " A, B".
                        tmpSelectedCustName = tmpSelectedCustName + ", " + custListSelect.get(i).getName();
                    }
                }


                // The cap is checked after multiCustomerList is filled. Returning here keeps the
                // picker open, and multiCustomerList still holds the over-limit selection until
                // the next OK.
                if(multiCustomerList!=null && multiCustomerList.size() > 20)
                {
                    toast("You can't select more than 20 customers") ;
                    return ;
                }


                if (tmpSelectedCustName.length() > 0)
                    txt_cust_select_multiple.setText("" + tmpSelectedCustName.substring(1, tmpSelectedCustName.length()));
                else
                    txt_cust_select_multiple.setText(getResources().getString(R.string.select_customers));

                // Confirming a selection locks the assignee to the signed-in user. Both the
                // original and the current assignee are set to that ID.
                txtAssignee.setEnabled(false);
                txtAssignee.setText("" + db.getUserName(session.getUserID()));
                orgAssignee = session.getUserID();
                assignTo = session.getUserID();

                multiDialog.dismiss();
            }
        });


        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiDialog.dismiss();
            }
        });


        multiDialog.show();
    }

    /**
     * Builds the filter popup. The IDs given to addActionItem are the actionId values branched on
     * in the click listener. The order of the calls sets the menu order, with "All" first.
     */
    private void makeDialogFilter(View view) {

        ActionItem nextItem1 = new ActionItem(2, "By City", null);
        ActionItem nextItem3 = new ActionItem(3, "By Pincode", null);
        ActionItem nextItem4 = new ActionItem(4, "By Segment", null);
        ActionItem nextItem5 = new ActionItem(5, "By Class", null);
        ActionItem nextItem6 = new ActionItem(6, "By Territory", null);
        ActionItem nextItemAll = new ActionItem(1, "All", null);
        ActionItem nextItemBeat = new ActionItem(7, "By Beat Route", null);


        nextItem4.setSticky(true);

        /** Instantiate the QuickAction object.*/
        final QuickAction mQuickAction = new QuickAction(this);


        /***Add action item (popup menu list)*/
        mQuickAction.addActionItem(nextItemAll, 1);
        mQuickAction.addActionItem(nextItem1, 2);
        mQuickAction.addActionItem(nextItem3, 3);
        mQuickAction.addActionItem(nextItem4, 4);
        mQuickAction.addActionItem(nextItem5, 5);
        mQuickAction.addActionItem(nextItem6, 6);
        mQuickAction.addActionItem(nextItemBeat, 7);


        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                /**Get action item using the current position of the action item (popup list)*/
                ActionItem actionItem = source.getActionItem(pos);

                /**Branch on the actionId of the selected item*/

                    if (actionId == 4)
                    {
                        // Segment filter: clears class, territory and beat plan before the segment
                        // chooser opens. segmentID itself is kept so the chooser can preselect it.
                        classID = 0;
                        territoryID = 0;
                        beatPlanID = "0";

                        segmentFilter();

                        mQuickAction.dismiss();
                    } else if (actionId == 1) {
                        // "All" clears every filter and reloads the full customer list at once. No
                        // chooser is shown.
                        segmentID = 0;
                        classID = 0;
                        territoryID = 0;
                        beatPlanID = "0";

                        multiDialog.dismiss();
                        showMultipleSelectionCustomer(db.getCustomersWithPendingCustomer(AddPlannedVisitActivity.this, false));

                        mQuickAction.dismiss();
                    } else if (actionId == 5) {
                        // Class filter: keeps classID for preselection and clears the rest.
                        segmentID = 0;
                        territoryID = 0;
                        beatPlanID = "0";

                        classFilter();
                        mQuickAction.dismiss();
                    } else if (actionId == 6) {
                        // Territory filter: keeps territoryID for preselection and clears the
                        // rest.
                        segmentID = 0;
                        classID = 0;
                        beatPlanID = "0";

                        territoryFilter();
                        mQuickAction.dismiss();
                    } else if (actionId == 2) {
                        // City and pincode clear every ID. Their criteria are typed text, not
                        // stored IDs.
                        segmentID = 0;
                        classID = 0;
                        territoryID = 0;
                        beatPlanID = "0";

                        enterCityDialog();
                        mQuickAction.dismiss();
                    } else if (actionId == 3) {
                        segmentID = 0;
                        classID = 0;
                        territoryID = 0;
                        beatPlanID = "0";

                        enterPincodeDialog();

                        mQuickAction.dismiss();

                    } else if (actionId == 7) {
                        // Beat route leaves beatPlanID as it is, for the same preselection reason
                        // as the other choosers.
                        segmentID = 0;
                        classID = 0;
                        territoryID = 0;
                        beatPlanFilter();
                        mQuickAction.dismiss();
                 }
            }
        });

        nextItem4.setSticky(true);

        /**Show the popup anchored to the given view.*/
        mQuickAction.show(view);

        /**Animation style according to which the popup list is shown on screen.*/
        mQuickAction.setAnimStyle(3);

    }

   
	            /**
	             * Shows the segment chooser only when at least one segment exists. Otherwise it
	             * shows a toast.
	             */
	            private void segmentFilter() {
        ArrayList<CSData> csDataArrayList = db.getCSList(0);

        if (csDataArrayList != null && csDataArrayList.size() > 0) {
            segmentDialog = AddPlannedVisitActivity.this.onCreateDialogSingleChoiceSegment(csDataArrayList);
            segmentDialog.show();
        } else {
            toast("There is no customer segment.");
        }
    }

    /**
     * Single-choice chooser for segments. The preselected row is the current segmentID, or row 0
     * when nothing matches (including when segmentID is 0).
     */
    public Dialog onCreateDialogSingleChoiceSegment(final ArrayList<CSData> csDataArrayList) {
        CharSequence[] item_list = new CharSequence[csDataArrayList.size()];
        for (int i = 0; i < csDataArrayList.size(); i++) {
            item_list[i] = csDataArrayList.get(i).getCustomerSegmentValue();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                AddPlannedVisitActivity.this);

        int selected = 0;

        if (csDataArrayList != null) {
            for (int j = 0; j < csDataArrayList.size(); j++) {
                if (segmentID == csDataArrayList.get(j).getID()) {
                    selected = j;
                    break;
                }
            }
        }

        builder.setTitle("Select Segment")
                .setSingleChoiceItems(item_list, selected, new DialogInterface.OnClickListener() {
                    // Picking a row only moves the check. The choice is applied on OK.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Reads the checked row from the dialog's own list. A row is always
                        // checked, because one is preselected.
                        int selectedIndexCC = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // Choosing the active segment again only shows a toast. The picker is not
                        // rebuilt.
                        if (segmentID == csDataArrayList.get(selectedIndexCC).getID()) {
                            toast("This filtering is already by " + csDataArrayList.get(selectedIndexCC).getCustomerSegmentValue());
                        } else {
                            // Closes the current picker before reopening it, filtered by the new
                            // segment.
                            multiDialog.dismiss();

                            segmentID = csDataArrayList.get(selectedIndexCC).getID();
                            showMultipleSelectionCustomer(db.getCustomersBySegment(false, segmentID));
                        }

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }

    /**
     * Classes come from UIUtils rather than the database. Unlike segments and territories, no
     * empty-list check is made here.
     */
    private void classFilter() {
        ArrayList<CCData> CCDataArrayList = UIUtils.getCustomerClasses(getApplicationContext());

        classDialog = AddPlannedVisitActivity.this.onCreateDialogSingleChoiceClass(CCDataArrayList);
        classDialog.show();

    }

    /**
     * Same flow as the segment chooser, keyed on classID.
     */
    public Dialog onCreateDialogSingleChoiceClass(final ArrayList<CCData> ccDataArrayList) {
        CharSequence[] item_list = new CharSequence[ccDataArrayList.size()];
        for (int i = 0; i < ccDataArrayList.size(); i++) {
            item_list[i] = ccDataArrayList.get(i).getCustomerClassValue();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                AddPlannedVisitActivity.this);
        int selected = 0;

        if (ccDataArrayList != null) {
            for (int j = 0; j < ccDataArrayList.size(); j++) {
                if (classID == ccDataArrayList.get(j).getID()) {
                    selected = j;
                    break;
                }
            }
        }

        builder.setTitle("Select Class")
                .setSingleChoiceItems(item_list, selected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        int selectedIndexCC = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // Choosing the active class again only shows a toast.
                        if (classID == ccDataArrayList.get(selectedIndexCC).getID()) {
                            toast("This filtering is already by " + ccDataArrayList.get(selectedIndexCC).getCustomerClassValue());
                        } else {
                            multiDialog.dismiss();

                            classID = ccDataArrayList.get(selectedIndexCC).getID();
                            showMultipleSelectionCustomer(db.getCustomersByClass(false, classID));
                        }


                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }

    /**
     * Territories are loaded from the database. The first entry's name is overwritten with "All"
     * before display.
     */
    private void territoryFilter() {
        ArrayList<TerritoryData> territoryDataArrayList = db.getTerritory(AddPlannedVisitActivity.this);

        if (territoryDataArrayList != null && territoryDataArrayList.size() > 0) {
            territoryDataArrayList.get(0).setTerritoryName("All");
            territoryDialog = AddPlannedVisitActivity.this.onCreateDialogSingleChoiceTerritory(territoryDataArrayList);
            territoryDialog.show();
        } else {
            toast("There is no territory.");
        }

    }

    /**
     * Same flow as the segment chooser, keyed on territoryID. Row 0 is shown as "All".
     */
    public Dialog onCreateDialogSingleChoiceTerritory(final ArrayList<TerritoryData> territoryDataArrayList) {
        CharSequence[] item_list = new CharSequence[territoryDataArrayList.size()];
        for (int i = 0; i < territoryDataArrayList.size(); i++) {
            item_list[i] = territoryDataArrayList.get(i).getTerritoryName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                AddPlannedVisitActivity.this);
        int selected = 0;

        if (territoryDataArrayList != null) {
            for (int j = 0; j < territoryDataArrayList.size(); j++) {
                if (territoryID == territoryDataArrayList.get(j).getID()) {
                    selected = j;
                    break;
                }
            }
        }

        builder.setTitle("Select Territory")
                .setSingleChoiceItems(item_list, selected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        int selectedIndexCC = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        if (territoryID == territoryDataArrayList.get(selectedIndexCC).getID()) {
                            toast("This filtering is already by " + territoryDataArrayList.get(selectedIndexCC).getTerritoryName());
                        } else {
                            multiDialog.dismiss();

                            territoryID = territoryDataArrayList.get(selectedIndexCC).getID();
                            // The trailing 0 is passed through to the query unchanged.
                            showMultipleSelectionCustomer(db.getCustomersByTerritory(false, territoryID, 0));
                        }


                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }

    /**
     * Asks for a city name and reloads the picker with customers from that city.
     */
    private void enterCityDialog() {
        final Dialog cityDialog = new Dialog(this);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cityDialog.setContentView(R.layout.dialog_add_item);
        cityDialog.setCancelable(false);

        final EditText eTxtMsg = (EditText) cityDialog.findViewById(R.id.et_item);
        TextView tv_title = (TextView) cityDialog.findViewById(R.id.tv_title);

        tv_title.setText("City");
        eTxtMsg.setHint("Enter City");

        View cancel = cityDialog.findViewById(R.id.btn_cancel);
        View ok = cityDialog.findViewById(R.id.btn_ok);

        eTxtMsg.addTextChangedListener(new TextWatcher() {
                                           @Override
                                           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                           }

                                           @Override
                                           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                               // Clears the error as soon as any non-blank text is
                                               // typed.
                                               String tmp = eTxtMsg.getText().toString().trim();

                                               if (tmp.length() > 0) {
                                                   eTxtMsg.setError(null);
                                               }
                                           }

                                           @Override
                                           public void afterTextChanged(Editable editable) {
                                           }
                                       }

        );

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityDialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only non-blank input is applied, and the text is trimmed before the query.
                if (eTxtMsg.getText().toString().trim().length() > 0) {

                    hideKeyboard();

                    multiDialog.dismiss();
                    showMultipleSelectionCustomer(db.getCustomersByCity(false, eTxtMsg.getText().toString().trim(), 0));

                } else {
                    // The error is set on the field, but the dialog is still dismissed below, so
                    // the message is seen only briefly.
                    eTxtMsg.setError("Please enter city");
                    eTxtMsg.requestFocus();
                }

                // Runs on both branches. The city dialog always closes on OK.
                cityDialog.dismiss();
            }
        });

        cityDialog.show();
    }

}
