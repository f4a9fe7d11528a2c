/*
 * Lists product information from the application's product database, where some rows are section
 * headers. Tapping a row that is not a section opens ProductDetails with that product in its
 * arguments, pushed onto the current tab. The list is loaded in onCreate only while it is still
 * null, and the view is inflated once and reused.
 */
package com.alvanix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvanix.AlvaNixSystem;
import com.alvanix.R;
import com.alvanix.adapter.ProductAdapter;
import com.alvanix.model.Product;

import java.util.ArrayList;

public class ProductInfo extends BaseFragment {

	private View mainView;
	private TextView tvHeader;
	private ListView lvProduct;
	private ProductAdapter productAdapter;
	private ArrayList<Product> productList;

	public ProductInfo() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (productList == null) {
			productList = ((AlvaNixSystem) mActivity
					.getApplication()).productDB
					.getProductInfo();

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mainView == null) {
			mainView = inflater.inflate(R.layout.product_info, container,
					false);
			tvHeader = (TextView) mainView.findViewById(R.id.tvHeader);
			lvProduct = (ListView) mainView.findViewById(R.id.lvProduct);

			if (productAdapter == null) {
				productAdapter = new ProductAdapter(mContext, productList);
				lvProduct.setAdapter(productAdapter);
				lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// position indexes productList directly, so the adapter's rows must follow
						// that list one to one.
						Product product = productList.get(position);
						// Taps on section header rows do nothing.
						if (product.isSection() == false) {
							ProductDetails productDetail = new ProductDetails();
							Bundle bundle = new Bundle();
							// The key must match the "selProduct" key that ProductDetails reads in
							// onCreate.
							bundle.putSerializable("selProduct", product);
							productDetail.setArguments(bundle);

							mActivity.pushFragments(mActivity.mCurrentTab,
									productDetail, true, true);
						}
					}
				});
			} else {
				productAdapter.notifyDataSetChanged();
			}

		} else {
			((ViewGroup) mainView.getParent()).removeView(mainView);
		}

		// The header is set on every call, including when the retained view is reused.
		tvHeader.setText(getString(R.string.kis_products));

		if (productAdapter != null) {
			productAdapter.notifyDataSetChanged();
		} else {
			productAdapter = new ProductAdapter(mContext, productList);
			lvProduct.setAdapter(productAdapter);
		}

		return mainView;
	}

}
