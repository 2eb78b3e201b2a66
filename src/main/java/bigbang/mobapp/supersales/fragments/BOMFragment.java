/*
 * Shows the stored BOM entries in a list and opens AddEditBOMActivity, either to edit a tapped
 * entry or to add a new one. The list field is reloaded in onResume, so it reflects changes made
 * in the editor on return. The item-click handler and addNew both read that same field.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import bigbang.mobapp.supersales.AddEditBOMActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.BOMAdapter;
import bigbang.mobapp.supersales.results.BOMDetail;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.ArrayList;

public class BOMFragment extends BaseFragment{
    @BindView(R.id.lv_bom)
    ListView lvBOM;


    private ArrayList<BOMDetail> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bom, container, false);

        // Must follow inflation, since the bound views are looked up in rootView.
        ButterKnife.bind(this, rootView);


        // The font is loaded from assets and applied across the whole view tree.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) rootView.getRootView(), face);

        lvBOM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries flagged offline are not opened. The user gets the sync message instead.
                if(list.get(position).dataIsOffline()){
                    toast(getResources().getString(R.string.sync_msg));
                } else {
                    Intent bomIntent=new Intent(getActivity(),AddEditBOMActivity.class);
                    // The cast needs BOMDetail to be Serializable.
                    bomIntent.putExtra("product",(Serializable)list.get(position));
                    startActivity(bomIntent);

                }

            }
        });


        return  rootView;
    }

    @OnClick(R.id.iv_add)
    public void addNew(){
        // Comma-separated product ids already in the list
        String bids="";
        // list is null only before the first onResume, and then bids stays empty. For entries with
        // ids 5 and 9, bids becomes "5,9,".
        if(list!=null) {
            for (int i = 0; i < list.size(); i++) {
                bids+=list.get(i).getProductID()+",";
            }
        }
        Intent addBom=new Intent(getActivity(),AddEditBOMActivity.class);
        addBom.putExtra("bids",bids);
        startActivity(addBom);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the list reflects edits made in AddEditBOMActivity.
        getBOMData();

    }


    private void getBOMData() {
        list=new ArrayList<>();
        // The fetched list replaces the field, so click positions match the new adapter.
        list = db.getBOMDetails();
            BOMAdapter adapter = new BOMAdapter(getActivity(), list);
            lvBOM.setAdapter(adapter);

        }
    

}
