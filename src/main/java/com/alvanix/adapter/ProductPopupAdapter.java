package com.alvanix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvanix.R;
import com.alvanix.model.ClientProducts;

import java.util.ArrayList;

/**
 * Lists the products of one category as rows with an on/off switch. Tapping a row flips its switch
 * in booleanArray only; the products themselves change when the caller's "Use" copies the switches
 * back.
 */
public class ProductPopupAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflator;
	ArrayList<ClientProducts> productPopupList;
	/**
	 * One switch state per row, in the order of the list the adapter was built with. Static, so
	 * the caller reads it after the popup closes; each new adapter starts it again from the
	 * products' selected flags.
	 */
	public static ArrayList<Boolean> booleanArray;

	public ProductPopupAdapter(Context context, ArrayList<ClientProducts> list) {
		productPopupList = list;
		mContext = context;
		inflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		booleanArray = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			booleanArray.add(list.get(i).isSelected());
		}
	}

	@Override
	public Object getItem(int position) {
		return productPopupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return productPopupList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflator.inflate(R.layout.add_product_raw, parent,
					false);
			holder.ivIndicator = (ImageView) convertView
					.findViewById(R.id.iv_popup_product_indictor);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_popup_product_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(productPopupList.get(position).getTitle());
		holder.tvTitle.setTextColor(Color.BLACK);

		// Both branches set the image because a recycled row still shows the previous row's switch.
		if (booleanArray.get(position)) {
			holder.ivIndicator.setBackgroundResource(R.drawable.switch_on);
		} else {
			holder.ivIndicator.setBackgroundResource(R.drawable.switch_off);
		}

		// The whole row, switch included, flips the switch.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				booleanArray.set(position, !booleanArray.get(position));
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public class ViewHolder {
		ImageView ivIndicator;
		TextView tvTitle;
	}
}
