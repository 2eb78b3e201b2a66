/*
 * Binds VisitThreadOldActivity's visit details, the collection and counter-share summaries, the
 * pictures and the floating action menu, and wires the menu buttons, the location refresh and
 * the three pictures to their handlers. The click handlers of the menu use their own ids
 * (fab_storecheck, fab_lead, fab_viewstock, fab_productdrive) beside the bound buttons.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class VisitThreadOldActivity_ViewBinding implements Unbinder {
  private VisitThreadOldActivity target;

  private View viewFabAddPicture;

  private View viewFabCreateOrder;

  private View viewFabShelfspace;

  private View viewFabVisitReport;

  private View viewFabFeedback;

  private View viewFabCollection;

  private View viewFabCounterShare;

  private View viewImage1;

  private View viewImage2;

  private View viewImage3;

  private View viewRefLocImg;

  private View viewRefreshLocationTv;

  private View viewFabStorecheck;

  private View viewFabLead;

  private View viewFabViewstock;

  private View viewFabProductdrive;

  public VisitThreadOldActivity_ViewBinding(VisitThreadOldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisitThreadOldActivity_ViewBinding(final VisitThreadOldActivity target, View source) {
    this.target = target;

    View view;
    target.txtCustomer = Utils.findRequiredViewAsType(source, R.id.txt_customer, "field 'txtCustomer'", TextView.class);
    target.txtCustomerNo = Utils.findRequiredViewAsType(source, R.id.txt_customer_no, "field 'txtCustomerNo'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtAssignee = Utils.findRequiredViewAsType(source, R.id.txt_assignee, "field 'txtAssignee'", TextView.class);
    target.txtCollectionDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'txtCollectionDate'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.btn_check_in = Utils.findRequiredViewAsType(source, R.id.btn_check_in, "field 'btn_check_in'", Button.class);
    target.btn_check_out = Utils.findRequiredViewAsType(source, R.id.btn_check_out, "field 'btn_check_out'", Button.class);
    target.txtCustContactNo = Utils.findRequiredViewAsType(source, R.id.txt_customer_contact, "field 'txtCustContactNo'", TextView.class);
    target.tvCustAddress = Utils.findRequiredViewAsType(source, R.id.txt_customer_address, "field 'tvCustAddress'", TextView.class);
    target.txtCustomerTitle = Utils.findRequiredViewAsType(source, R.id.txt_customer_h, "field 'txtCustomerTitle'", TextView.class);
    target.txtContact = Utils.findRequiredViewAsType(source, R.id.txt_contact, "field 'txtContact'", TextView.class);
    target.txtLeadTitle = Utils.findRequiredViewAsType(source, R.id.txt_lead_h, "field 'txtLeadTitle'", TextView.class);
    target.llVisitUpdate = Utils.findRequiredViewAsType(source, R.id.ll_visit_status, "field 'llVisitUpdate'", LinearLayout.class);
    target.txtDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.txt_description_title, "field 'txtDescriptionTitle'", TextView.class);
    target.txtVisitNextActionTitle = Utils.findRequiredViewAsType(source, R.id.txt_visit_next_action_h, "field 'txtVisitNextActionTitle'", TextView.class);
    target.txtNextAction = Utils.findRequiredViewAsType(source, R.id.txt_visit_next_action, "field 'txtNextAction'", TextView.class);
    target.imgNextAction = Utils.findRequiredViewAsType(source, R.id.img_next_action, "field 'imgNextAction'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottomLayout'", LinearLayout.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_add_picture, "field 'fab_add_picture' and method 'fabAddPicture'");
    target.fab_add_picture = Utils.castView(view, R.id.fab_add_picture, "field 'fab_add_picture'", FloatingActionButton.class);
    viewFabAddPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabAddPicture();
      }
    });
    target.fab_create_lead = Utils.findRequiredViewAsType(source, R.id.fab_create_lead, "field 'fab_create_lead'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fab_create_order, "field 'fab_create_order' and method 'fabCreateOrder'");
    target.fab_create_order = Utils.castView(view, R.id.fab_create_order, "field 'fab_create_order'", FloatingActionButton.class);
    viewFabCreateOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabCreateOrder();
      }
    });
    target.fab_store_check = Utils.findRequiredViewAsType(source, R.id.fab_store_check, "field 'fab_store_check'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fab_shelfspace, "field 'fab_shelfspace' and method 'fabShelfSpace'");
    target.fab_shelfspace = Utils.castView(view, R.id.fab_shelfspace, "field 'fab_shelfspace'", FloatingActionButton.class);
    viewFabShelfspace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabShelfSpace();
      }
    });
    target.fab_update_stock = Utils.findRequiredViewAsType(source, R.id.fab_update_stock, "field 'fab_update_stock'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fab_visit_report, "field 'fab_visit_report' and method 'fabVisitReport'");
    target.fab_visit_report = Utils.castView(view, R.id.fab_visit_report, "field 'fab_visit_report'", FloatingActionButton.class);
    viewFabVisitReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabVisitReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_feedback, "field 'fab_feedback' and method 'fabGiveFeedback'");
    target.fab_feedback = Utils.castView(view, R.id.fab_feedback, "field 'fab_feedback'", FloatingActionButton.class);
    viewFabFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabGiveFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_collection, "field 'fab_collection' and method 'fabCollection'");
    target.fab_collection = Utils.castView(view, R.id.fab_collection, "field 'fab_collection'", FloatingActionButton.class);
    viewFabCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabCollection();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_counter_share, "field 'fab_counter_share' and method 'fabCounterShare'");
    target.fab_counter_share = Utils.castView(view, R.id.fab_counter_share, "field 'fab_counter_share'", FloatingActionButton.class);
    viewFabCounterShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabCounterShare();
      }
    });
    target.fab_product_drive = Utils.findRequiredViewAsType(source, R.id.fab_product_drive, "field 'fab_product_drive'", FloatingActionButton.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
    view = Utils.findRequiredView(source, R.id.image1, "field 'image1' and method 'imageClick1'");
    target.image1 = Utils.castView(view, R.id.image1, "field 'image1'", ImageView.class);
    viewImage1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageClick1();
      }
    });
    view = Utils.findRequiredView(source, R.id.image2, "field 'image2' and method 'imageClick2'");
    target.image2 = Utils.castView(view, R.id.image2, "field 'image2'", ImageView.class);
    viewImage2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageClick2();
      }
    });
    view = Utils.findRequiredView(source, R.id.image3, "field 'image3' and method 'imageClick3'");
    target.image3 = Utils.castView(view, R.id.image3, "field 'image3'", ImageView.class);
    viewImage3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageClick3();
      }
    });
    target.rlLocation = Utils.findRequiredViewAsType(source, R.id.rl_ref_location, "field 'rlLocation'", RelativeLayout.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_loc_refresh, "field 'ivRefresh'", ImageView.class);
    target.txtRefresh = Utils.findRequiredViewAsType(source, R.id.txt_ref_loc, "field 'txtRefresh'", TextView.class);
    target.viewProducts = Utils.findRequiredViewAsType(source, R.id.view_products, "field 'viewProducts'", LinearLayout.class);
    target.ll_visit_view_stock = Utils.findRequiredViewAsType(source, R.id.ll_visit_view_stock, "field 'll_visit_view_stock'", LinearLayout.class);
    target.ll_shelf_space = Utils.findRequiredViewAsType(source, R.id.ll_shelf_space, "field 'll_shelf_space'", LinearLayout.class);
    target.ll_store_check_competition = Utils.findRequiredViewAsType(source, R.id.ll_store_check_competition, "field 'll_store_check_competition'", LinearLayout.class);
    target.ll_store_check_activity = Utils.findRequiredViewAsType(source, R.id.ll_store_check_activity, "field 'll_store_check_activity'", LinearLayout.class);
    target.ll_visit_picture = Utils.findRequiredViewAsType(source, R.id.ll_visit_picture, "field 'll_visit_picture'", LinearLayout.class);
    target.txtShelfSpace = Utils.findRequiredViewAsType(source, R.id.txtShelfSpace, "field 'txtShelfSpace'", TextView.class);
    target.txtStoreCheckCompetition = Utils.findRequiredViewAsType(source, R.id.txtStoreCheckCompetition, "field 'txtStoreCheckCompetition'", TextView.class);
    target.txtStoreCheckBrandActivity = Utils.findRequiredViewAsType(source, R.id.txtStoreCheckBrandActivity, "field 'txtStoreCheckBrandActivity'", TextView.class);
    target.txtComShareValue = Utils.findRequiredViewAsType(source, R.id.tv_com_share_value, "field 'txtComShareValue'", TextView.class);
    target.txtSegmentValue = Utils.findRequiredViewAsType(source, R.id.tv_com_segment_value, "field 'txtSegmentValue'", TextView.class);
    target.txtSubCatList = Utils.findRequiredViewAsType(source, R.id.tv_sub_cat_list, "field 'txtSubCatList'", TextView.class);
    target.txtUserNameCollection = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'txtUserNameCollection'", TextView.class);
    target.txtRefNo = Utils.findRequiredViewAsType(source, R.id.tv_refno, "field 'txtRefNo'", TextView.class);
    target.txtPaymentMode = Utils.findRequiredViewAsType(source, R.id.tv_payment_mode, "field 'txtPaymentMode'", TextView.class);
    target.txtCollectedValue = Utils.findRequiredViewAsType(source, R.id.tv_collected_value, "field 'txtCollectedValue'", TextView.class);
    target.txtBalanceValue = Utils.findRequiredViewAsType(source, R.id.tv_balance_value, "field 'txtBalanceValue'", TextView.class);
    target.ll_collection = Utils.findRequiredViewAsType(source, R.id.ll_collection, "field 'll_collection'", RelativeLayout.class);
    target.ll_countershare = Utils.findRequiredViewAsType(source, R.id.ll_countershare, "field 'll_countershare'", RelativeLayout.class);
    target.txtCompetitorShare = Utils.findRequiredViewAsType(source, R.id.tv_competitor_share, "field 'txtCompetitorShare'", TextView.class);
    target.txtCompetitorName = Utils.findRequiredViewAsType(source, R.id.tv_competitor_name, "field 'txtCompetitorName'", TextView.class);
    target.txtCounterShareDate = Utils.findRequiredViewAsType(source, R.id.tv_date_countershare, "field 'txtCounterShareDate'", TextView.class);
    target.txtUserNameCounteShare = Utils.findRequiredViewAsType(source, R.id.tv_user_name_countershare, "field 'txtUserNameCounteShare'", TextView.class);
    target.txtCompetitorShare2 = Utils.findRequiredViewAsType(source, R.id.tv_competitor_share2, "field 'txtCompetitorShare2'", TextView.class);
    target.txtCompetitorName2 = Utils.findRequiredViewAsType(source, R.id.tv_competitor_name2, "field 'txtCompetitorName2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ref_loc_img, "method 'refreshLocation'");
    viewRefLocImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_location_tv, "method 'refreshLoc'");
    viewRefreshLocationTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshLoc();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_storecheck, "method 'fabStoreCheck'");
    viewFabStorecheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabStoreCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_lead, "method 'fabCreateLead'");
    viewFabLead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabCreateLead();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_viewstock, "method 'fabUpdateStock'");
    viewFabViewstock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabUpdateStock();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_productdrive, "method 'fabProductDrive'");
    viewFabProductdrive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabProductDrive();
      }
    });
  }

  @Override
  public void unbind() {
    VisitThreadOldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCustomer = null;
    target.txtCustomerNo = null;
    target.txtDate = null;
    target.txtAssignee = null;
    target.txtCollectionDate = null;
    target.txtDescription = null;
    target.btn_check_in = null;
    target.btn_check_out = null;
    target.txtCustContactNo = null;
    target.tvCustAddress = null;
    target.txtCustomerTitle = null;
    target.txtContact = null;
    target.txtLeadTitle = null;
    target.llVisitUpdate = null;
    target.txtDescriptionTitle = null;
    target.txtVisitNextActionTitle = null;
    target.txtNextAction = null;
    target.imgNextAction = null;
    target.bottomLayout = null;
    target.llContact = null;
    target.fab_add_picture = null;
    target.fab_create_lead = null;
    target.fab_create_order = null;
    target.fab_store_check = null;
    target.fab_shelfspace = null;
    target.fab_update_stock = null;
    target.fab_visit_report = null;
    target.fab_feedback = null;
    target.fab_collection = null;
    target.fab_counter_share = null;
    target.fab_product_drive = null;
    target.fabMenu = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.rlLocation = null;
    target.ivRefresh = null;
    target.txtRefresh = null;
    target.viewProducts = null;
    target.ll_visit_view_stock = null;
    target.ll_shelf_space = null;
    target.ll_store_check_competition = null;
    target.ll_store_check_activity = null;
    target.ll_visit_picture = null;
    target.txtShelfSpace = null;
    target.txtStoreCheckCompetition = null;
    target.txtStoreCheckBrandActivity = null;
    target.txtComShareValue = null;
    target.txtSegmentValue = null;
    target.txtSubCatList = null;
    target.txtUserNameCollection = null;
    target.txtRefNo = null;
    target.txtPaymentMode = null;
    target.txtCollectedValue = null;
    target.txtBalanceValue = null;
    target.ll_collection = null;
    target.ll_countershare = null;
    target.txtCompetitorShare = null;
    target.txtCompetitorName = null;
    target.txtCounterShareDate = null;
    target.txtUserNameCounteShare = null;
    target.txtCompetitorShare2 = null;
    target.txtCompetitorName2 = null;

    viewFabAddPicture.setOnClickListener(null);
    viewFabAddPicture = null;
    viewFabCreateOrder.setOnClickListener(null);
    viewFabCreateOrder = null;
    viewFabShelfspace.setOnClickListener(null);
    viewFabShelfspace = null;
    viewFabVisitReport.setOnClickListener(null);
    viewFabVisitReport = null;
    viewFabFeedback.setOnClickListener(null);
    viewFabFeedback = null;
    viewFabCollection.setOnClickListener(null);
    viewFabCollection = null;
    viewFabCounterShare.setOnClickListener(null);
    viewFabCounterShare = null;
    viewImage1.setOnClickListener(null);
    viewImage1 = null;
    viewImage2.setOnClickListener(null);
    viewImage2 = null;
    viewImage3.setOnClickListener(null);
    viewImage3 = null;
    viewRefLocImg.setOnClickListener(null);
    viewRefLocImg = null;
    viewRefreshLocationTv.setOnClickListener(null);
    viewRefreshLocationTv = null;
    viewFabStorecheck.setOnClickListener(null);
    viewFabStorecheck = null;
    viewFabLead.setOnClickListener(null);
    viewFabLead = null;
    viewFabViewstock.setOnClickListener(null);
    viewFabViewstock = null;
    viewFabProductdrive.setOnClickListener(null);
    viewFabProductdrive = null;
  }
}
