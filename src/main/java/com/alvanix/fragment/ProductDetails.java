/*
 * Pages through all product preview images in a ViewPager and opens on the image of the product
 * passed as "selProduct". onCreate loads the image list from the application's product database
 * and finds the selected product's position in it. onCreateView inflates the view once, attaches
 * the adapter, jumps to that position, and wires the button to the activity's back handling.
 */
package com.alvanix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvanix.AlvaNixSystem;
import com.alvanix.R;
import com.alvanix.adapter.ProductDetailsAdapter;
import com.alvanix.model.Product;

import java.util.ArrayList;

public class ProductDetails extends BaseFragment {

    private View mainView;
    private TextView tvHeader;
    private Button btnKISProduct;
    private Product selProduct;
    private int selectedIndex;
    private ArrayList<String> previewimageList = new ArrayList<String>();

    private ViewPager pager;
    private LayoutInflater inflater;
    private ImageView iv_product_details;
    private ProductDetailsAdapter pdAdapter;

    public ProductDetails() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded in onCreate because mActivity is only set during onAttach.
        previewimageList = ((AlvaNixSystem) mActivity.getApplication()).productDB.getAllPreviewImages();


        Bundle extra = getArguments();
        if (extra != null) {
            selProduct = (Product) extra.getSerializable("selProduct");
            // When arguments are present they must hold a Product under "selProduct", or
            // getPreviewimage is called on null. indexOf gives -1 when the image is not in the
            // list. With no arguments selectedIndex stays 0, so the pager opens on the first
            // image.
            selectedIndex = previewimageList.indexOf(selProduct.getPreviewimage());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mainView == null) {
            mainView = inflater.inflate(R.layout.product_details, container,
                    false);
            tvHeader = (TextView) mainView.findViewById(R.id.tvHeader);
            // The layout's back button is relabelled as "KIS products" and used to leave this
            // screen.
            btnKISProduct = (Button) mainView.findViewById(R.id.btnBack);
            pager = (ViewPager) mainView.findViewById(R.id.viewPager);

            tvHeader.setText("");


            if (pdAdapter == null) {
                pdAdapter = new ProductDetailsAdapter(mContext, previewimageList);
                pager.setAdapter(pdAdapter);
            } else {
                pdAdapter.notifyDataSetChanged();
            }
            // A -1 index leaves the pager on its default first page.
            if (selectedIndex != -1)
                pager.setCurrentItem(selectedIndex);

            btnKISProduct.setText(getString(R.string.kis_products));

            btnKISProduct.setVisibility(View.VISIBLE);
            btnKISProduct.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Delegates to the activity, so leaving this screen follows the same path as
                    // the hardware back key.
                    mActivity.onBackPressed();

                }
            });
        } else {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }


        return mainView;
    }


}
