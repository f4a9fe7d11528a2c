/*
 * Shows client services as rows, each with a title and an on/off switch image, and lets the user
 * flip each service's used flag in place. getView binds every row from the list and reuses
 * inflated rows through a ViewHolder kept as the row's tag. A switch click finds its service
 * through the position stored on the switch, toggles that entry in the shared list and asks the
 * list to redraw. getService returns that same list with the edited flags.
 */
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

import com.alvanix.AlvaNixSystem;
import com.alvanix.R;
import com.alvanix.fragment.UpdatedServices;
import com.alvanix.model.ClientServices;

import java.util.ArrayList;

public class ServicePopupAdapter extends BaseAdapter implements UpdatedServices {

	Context mContext;
	LayoutInflater inflator;
	ArrayList<ClientServices> servicePopupList;
	AlvaNixSystem application;
	ViewHolder holder;
	String Treatmentid = "";
	public static ArrayList<Boolean> booleanArray;
	ClientServices service;

	public ServicePopupAdapter(Context context, ArrayList<ClientServices> list) {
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

	@Override
	public int getCount() {
		return servicePopupList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		service = servicePopupList.get(position);

		// A fresh row is inflated and its two views are cached in a holder on the row's tag; a
		// recycled row just reads that holder back.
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

		holder.tvTitle.setText(service.getServicename());
		holder.tvTitle.setTextColor(Color.BLACK);

		// The switch image always follows the service's flag, so recycled rows never keep an old
		// state.
		if (service.isIsused()) {
			holder.ivIndicator.setBackgroundResource(R.drawable.switch_on);
		} else {
			holder.ivIndicator.setBackgroundResource(R.drawable.switch_off);
		}

		// The row position is kept on the switch so the click handler knows which service to toggle
		holder.ivIndicator.setTag(position);
		holder.ivIndicator.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is rewritten at each bind, so a recycled switch reports the row it now
				// shows.
				int pos = (Integer) v.getTag();
				// Example: a used service flips to unused and gets switch_off; an unused one flips
				// to used and gets switch_on.
				if (servicePopupList.get(pos).isIsused()) {
					holder.ivIndicator
							.setBackgroundResource(R.drawable.switch_off);
					servicePopupList.get(pos).setIsused(false);
				} else {
					holder.ivIndicator
							.setBackgroundResource(R.drawable.switch_on);
					servicePopupList.get(pos).setIsused(true);
				}
				// Redrawing repaints every row's switch from the list's flags.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public class ViewHolder {
		ImageView ivIndicator;
		TextView tvTitle;
	}

	/**
	 * Callers receive the list passed to the constructor, so they see every toggle made here.
	 */
	@Override
	public ArrayList<ClientServices> getService() {
		return servicePopupList;
	}
}
