/*
 * Shows one key customer's details read from the local database: name, three turnover figures, key
 * competitor, ordering process and a product list. The customer id is taken from
 * KeyCustomerThreadActivity.customerID when the view is created. The record is read again on every
 * onResume, so changes made elsewhere appear on return. Tapping the products header switches
 * between the detail block and the product list.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bigbang.mobapp.supersales.KeyCustomerThreadActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.KCProductAdapter;
import bigbang.mobapp.supersales.results.KCProduct;
import bigbang.mobapp.supersales.results.KeyCustomer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class KeyCustomerDetailFragment extends BaseFragment {
    @BindView(R.id.tv_customer)
    TextView tvCustomer;
    @BindView(R.id.tv_turnover1)
    TextView tvTurnover1;
    @BindView(R.id.tv_turnover2)
    TextView tvTurnover2;
    @BindView(R.id.tv_turnover3)
    TextView tvTurnover3;
    @BindView(R.id.tv_competition)
    TextView tvCompetition;
    @BindView(R.id.tv_ordering_process)
    TextView tvOrderingProcess;
    @BindView(R.id.lst_product)
    ListView listProduct;
    @BindView(R.id.tv_turnover1_h)
    TextView tv_turnover1_h;
    @BindView(R.id.tv_turnover2_h)
    TextView tv_turnover2_h;
    @BindView(R.id.tv_turnover3_h)
    TextView tv_turnover3_h;
    @BindView(R.id.tv_competition_h)
    TextView tv_competition_h;
    @BindView(R.id.tv_ordering_process_h)
    TextView tv_ordering_process_h;

    @BindView(R.id.ll_details)
    LinearLayout llDetail;

    @BindView(R.id.tv_product_h)
    TextView tvProducts;

    /**
     * The record last loaded; it is replaced on each resume.
     */
    private KeyCustomer kc;
    private int customerID;

    /**
     * The pattern "#0.00" keeps at least one integer digit and exactly two decimals, so 1234.5
     * becomes "1234.50".
     */
    public static DecimalFormat twoDForm = new DecimalFormat("#0.00");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_key_customer_detail, container, false);

        ButterKnife.bind(this, rootView);

        Typeface fonts = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        ViewGroup root = (ViewGroup) rootView.getRootView();
        setAppFont(root, fonts);

        // Read once per view creation from the activity's static field, so it holds whatever id
        // the activity last set.
        customerID = KeyCustomerThreadActivity.customerID;

        tv_turnover1_h.setText(Html.fromHtml("<b>Turnover (last year)</b>"));
        tv_turnover2_h.setText(Html.fromHtml("<b>Turnover (2 years back)</b>"));
        tv_turnover3_h.setText(Html.fromHtml("<b>Turnover (3 years back)</b>"));
        tv_competition_h.setText(Html.fromHtml("<b>Key Competitor</b>"));
        tv_ordering_process_h.setText(Html.fromHtml("<b>Ordering Process</b>"));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getKeyCustomerDetail();
    }

    /**
     * False while the detail block is shown and true while the product list is shown. It starts
     * false, so the first tap shows the products.
     */
    private boolean isProducts = false;

    @OnClick (R.id.tv_product_h)
    public void checkProducts() {
        if (isProducts) {
            llDetail.setVisibility(View.VISIBLE);
            listProduct.setVisibility(View.GONE);
            // The header arrow points right while products are hidden and down while they are
            // shown.
            tvProducts.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_right_24,0);
            isProducts = false;
        } else {
            llDetail.setVisibility(View.GONE);
            listProduct.setVisibility(View.VISIBLE);
            tvProducts.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_down_24,0);
            isProducts = true;
        }
    }

    private void getKeyCustomerDetail() {
        try {
            kc = db.getKeyCustomerDetail(customerID);
            // When the custom tagging setting is 3, the name is shown only for a mapped customer,
            // and "Customer Not Mapped" is shown otherwise. Any other setting shows the name
            // directly.
            if (setting.getCustomTagging() == 3) {
                if(db.isCustomerMapped(customerID))
                {
                    tvCustomer.setText(Html.fromHtml("<b>" + db.getCustomerName(customerID) + "</b>"));
                } else {
                    tvCustomer.setText(Html.fromHtml("<b>"+ "Customer Not Mapped" + "</b>"));
                }
            } else {
                tvCustomer.setText(Html.fromHtml("<b>"+ db.getCustomerName(customerID) + "</b>"));
            }
            // Appending "" turns each value into text; a null value prints as "null".
            tvTurnover1.setText(kc.getTurnoverLastYr() + "");
            tvTurnover2.setText(kc.getTurnover2YrBack() + "");
            tvTurnover3.setText(kc.getTurnover3YrBack() + "");
            tvCompetition.setText(Html.fromHtml(kc.getKeyCompetition() + ""));
            tvOrderingProcess.setText(Html.fromHtml(kc.getOrderingProcessOfCompany() + ""));


            // Null products are dropped; if none remain, the adapter is cleared, so no earlier
            // product list stays in place.
            ArrayList<KCProduct> cpList = new ArrayList<>();
            for (int i = 0; i < kc.getProducts().size(); i++) {
                KCProduct kcp = kc.getProducts().get(i);
                if (kcp != null) {
                    cpList.add(kcp);
                }
            }
            if (cpList.size() > 0) {
                KCProductAdapter adp = new KCProductAdapter(getActivity(), cpList, db);
                listProduct.setAdapter(adp);
            } else {
                listProduct.setAdapter(null);
            }
        } catch (Exception ex) {
            Log.e("keyCustomerThread", "get KeyCustomer, Exception==" + ex);
        }
    }
}
