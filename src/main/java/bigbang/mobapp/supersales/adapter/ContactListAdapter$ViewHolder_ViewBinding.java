/*
 * Binds the four text views of a contact row holder by resource ID and clears them on unbind. The
 * constructor fills the holder's fields; unbind nulls them and drops the holder reference, so a
 * second unbind throws.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind, which marks the bindings as cleared.
   */
  private ContactListAdapter.ViewHolder target;

  public ContactListAdapter$ViewHolder_ViewBinding(ContactListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the contact row layout lacks this ID or the view is not a
    // TextView.
    target.txtContact = Utils.findRequiredViewAsType(source, R.id.txt_contact_name, "field 'txtContact'", TextView.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_contact_mo_no, "field 'txtMobile'", TextView.class);
    target.txtCustomer = Utils.findRequiredViewAsType(source, R.id.txt_customer, "field 'txtCustomer'", TextView.class);
    target.txtEmailId = Utils.findRequiredViewAsType(source, R.id.txt_email_id, "field 'txtEmailId'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any repeated unbind fail at the null check.
    this.target = null;

    target.txtContact = null;
    target.txtMobile = null;
    target.txtCustomer = null;
    target.txtEmailId = null;
  }
}
