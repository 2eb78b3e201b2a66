/*
 * Binds AddMeetingActivity's meeting form (customer, type, location, time, duration, objective,
 * outcome, users and contacts) and wires the time field, the save button and the add-contact and
 * add-user labels to their handlers.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddMeetingActivity_ViewBinding implements Unbinder {
  private AddMeetingActivity target;

  private View viewEtMeetingTime;

  private View viewTvAddContact;

  private View viewTvAddUsers;

  private View viewBtnMeetingSave;

  public AddMeetingActivity_ViewBinding(AddMeetingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddMeetingActivity_ViewBinding(final AddMeetingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", TextView.class);
    target.txtCustomerSelect = Utils.findRequiredViewAsType(source, R.id.txt_cust_select, "field 'txtCustomerSelect'", TextView.class);
    target.spinCustomer = Utils.findRequiredViewAsType(source, R.id.spin_select_cust, "field 'spinCustomer'", Spinner.class);
    target.spinMeetingType = Utils.findRequiredViewAsType(source, R.id.spin_meeting_type, "field 'spinMeetingType'", Spinner.class);
    target.spinMeetingLocation = Utils.findRequiredViewAsType(source, R.id.spin_meeting_location, "field 'spinMeetingLocation'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.et_meeting_time, "field 'etTime' and method 'onEtClick'");
    target.etTime = Utils.castView(view, R.id.et_meeting_time, "field 'etTime'", EditText.class);
    viewEtMeetingTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEtClick();
      }
    });
    target.etMeetHours = Utils.findRequiredViewAsType(source, R.id.et_meeting_hours, "field 'etMeetHours'", EditText.class);
    target.etMeetMinutes = Utils.findRequiredViewAsType(source, R.id.et_meeting_min, "field 'etMeetMinutes'", EditText.class);
    target.etObjective = Utils.findRequiredViewAsType(source, R.id.et_meeting_objective, "field 'etObjective'", EditText.class);
    target.etOutcome = Utils.findRequiredViewAsType(source, R.id.et_meeting_outcome, "field 'etOutcome'", EditText.class);
    target.etOther = Utils.findRequiredViewAsType(source, R.id.et_meeting_location_other, "field 'etOther'", EditText.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_users, "field 'tvUser'", TextView.class);
    target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tvContacts'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_contact, "field 'tv_add_contact' and method 'addContacts'");
    target.tv_add_contact = Utils.castView(view, R.id.tv_add_contact, "field 'tv_add_contact'", TextView.class);
    viewTvAddContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_users, "field 'tv_add_users' and method 'addUsers'");
    target.tv_add_users = Utils.castView(view, R.id.tv_add_users, "field 'tv_add_users'", TextView.class);
    viewTvAddUsers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_meeting_save, "method 'btnSaveClick'");
    viewBtnMeetingSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddMeetingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.txtDuration = null;
    target.txtCustomerSelect = null;
    target.spinCustomer = null;
    target.spinMeetingType = null;
    target.spinMeetingLocation = null;
    target.etTime = null;
    target.etMeetHours = null;
    target.etMeetMinutes = null;
    target.etObjective = null;
    target.etOutcome = null;
    target.etOther = null;
    target.tvUser = null;
    target.tvContacts = null;
    target.tv_add_contact = null;
    target.tv_add_users = null;

    viewEtMeetingTime.setOnClickListener(null);
    viewEtMeetingTime = null;
    viewTvAddContact.setOnClickListener(null);
    viewTvAddContact = null;
    viewTvAddUsers.setOnClickListener(null);
    viewTvAddUsers = null;
    viewBtnMeetingSave.setOnClickListener(null);
    viewBtnMeetingSave = null;
  }
}
