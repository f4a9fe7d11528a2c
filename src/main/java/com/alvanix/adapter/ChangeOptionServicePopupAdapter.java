package com.alvanix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvanix.R;
import com.alvanix.model.ClientServices;

import java.util.ArrayList;

/**
 * The services list in "Change Options" mode: one row per service, then one more row to add a
 * service. The callers' item click treats position == list size as that add row and any other
 * position as the service to edit.
 */
public class ChangeOptionServicePopupAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflator;
	ArrayList<ClientServices> servicePopupList;

	public ChangeOptionServicePopupAdapter(Context context, ArrayList<ClientServices> list) {
		servicePopupList = list;
		mContext = context;
		inflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * One more than the services, for the add row.
	 */
	@Override
	public int getCount() {
		return servicePopupList.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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

		// Rows here open the service for editing, so the use switch is not shown.
		holder.ivIndicator.setVisibility(View.GONE);
		holder.tvTitle.setTextColor(Color.BLACK);
		if (position == servicePopupList.size()) {
			holder.tvTitle.setText("+ Add service");
		} else {
			holder.tvTitle.setText(servicePopupList.get(position).getServicename());
		}

		return convertView;
	}

	public class ViewHolder {
		ImageView ivIndicator;
		TextView tvTitle;
	}
}
