package com.alvanix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvanix.R;
import com.alvanix.model.Product;

import java.util.ArrayList;

/**
 * One row per list entry, so a row's position is its index in the list: a section row shows the
 * category, a product row its title and, as far as the row has room, its description.
 */
public class ProductAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<Product> productList;

	public ProductAdapter(Context context, ArrayList<Product> list) {
		mContext = context;
		productList = list;
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product product = productList.get(position);
		TextView row = new TextView(mContext);
		row.setPadding(16, 12, 16, 12);
		row.setTextColor(mContext.getResources().getColor(R.color.black));
		if (product.isSection()) {
			row.setText(product.getCategory());
			row.setTypeface(Typeface.DEFAULT_BOLD);
			row.setBackgroundColor(mContext.getResources().getColor(R.color.gray_color));
		} else {
			row.setText(product.getTitle() + "\n" + product.getDescription());
			row.setMaxLines(2);
			row.setEllipsize(TextUtils.TruncateAt.END);
		}
		return row;
	}
}
