package com.alvanix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alvanix.AlvaNixSystem;
import com.alvanix.MainActivity;
import com.alvanix.R;
import com.alvanix.db.contacts.ContactsDbHandler;
import com.alvanix.fragment.AddNewClientCardupdated;
import com.alvanix.model.Person;

import java.util.ArrayList;

/**
 * Lists clients with name, date of birth and who treated them. A row tap opens that client's card;
 * in delete mode every row also shows a delete button.
 */
public class ClientAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflator;
	ArrayList<Person> clientList;
	MainActivity mActivity;
	ContactsDbHandler contactDB;
	/**
	 * The list fragment's flag as it passes it: true, as at the start, hides the delete buttons,
	 * and false shows them.
	 */
	boolean isDeleteHidden = true;

	public ClientAdapter(Context context, ArrayList<Person> list, MainActivity activity) {
		clientList = list;
		mContext = context;
		mActivity = activity;
		contactDB = ((AlvaNixSystem) activity.getApplication()).contactDB;
		inflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void toggleSelection(boolean isDeleteHidden) {
		this.isDeleteHidden = isDeleteHidden;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return clientList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return clientList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Person person = clientList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflator.inflate(R.layout.client_row, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvClientName);
			holder.tvDateOfBirth = (TextView) convertView.findViewById(R.id.tvClientDateOfBirth);
			holder.tvTreatedBy = (TextView) convertView.findViewById(R.id.tvClientTreatedBy);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btnDeleteClient);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(person.getNaam());
		holder.tvDateOfBirth.setText(person.getGeboortedatum());
		holder.tvTreatedBy.setText(person.getBehandelddoor());
		holder.btnDelete.setVisibility(isDeleteHidden ? View.GONE : View.VISIBLE);

		holder.btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// deleteItem removes the client's treatments and their products as well.
				contactDB.deleteItem(person.getPersoonID());
				clientList.remove(position);
				notifyDataSetChanged();
			}
		});

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The key "ClientId" must match the one AddNewClientCardupdated reads.
				AddNewClientCardupdated clientCard = new AddNewClientCardupdated();
				Bundle bundle = new Bundle();
				bundle.putString("ClientId", person.getPersoonID());
				clientCard.setArguments(bundle);
				mActivity.pushFragments(mActivity.mCurrentTab, clientCard, true, true);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		TextView tvName;
		TextView tvDateOfBirth;
		TextView tvTreatedBy;
		Button btnDelete;
	}
}
