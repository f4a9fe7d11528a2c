/*
 * Shows every client card from the application's contacts database in a list. The add button
 * pushes a new-card screen onto the current tab, and the other header button switches the list
 * adapter between its normal mode and its delete-selection mode. The view is inflated once and
 * reused. Each onCreateView reloads the clients and wraps them in a new adapter, while
 * onHiddenChanged refills that same list in place. isDeleteHidden is the single mode flag that
 * both the adapter and the button label follow.
 */
package com.alvanix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvanix.AlvaNixSystem;
import com.alvanix.R;
import com.alvanix.adapter.ClientAdapter;
import com.alvanix.db.contacts.ContactsDbHandler;
import com.alvanix.db.product.kleurdiagnosis.KleurDiagnosisDbHandler;
import com.alvanix.model.Person;

import java.util.ArrayList;

public class AllCustomerCards extends BaseFragment implements View.OnClickListener {

    /**
     * Each onCreateView replaces it with a fresh adapter.
     */
    public ClientAdapter clientadapter;
    ArrayList<Person> clientListForAdapter = new ArrayList<Person>();
    String clientID, clientName, dateOfBirth, stylist;
    /**
     * True means normal mode, with the button reading "changes"; false means delete mode, with the
     * button reading "ready".
     */
    boolean isDeleteHidden = true;
    public KleurDiagnosisDbHandler kleurDiagnosisDB;
    public ContactsDbHandler contactDB;
    private View mainView;
    private TextView tvHeader;
    private Button btnAgree;
    private ImageView ivAdd;
    ArrayList<Person> clientList;
    private ListView lvAllCustomerCards;


    public AllCustomerCards() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A retained view is detached from its old parent below before being returned, since a
        // view can have only one parent.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.all_customer_cards, container, false);
            ivAdd = (ImageView) mainView.findViewById(R.id.ivAdd);
            tvHeader = (TextView) mainView.findViewById(R.id.tvHeader);
            btnAgree = (Button) mainView.findViewById(R.id.btnAgree);
            lvAllCustomerCards = (ListView) mainView.findViewById(R.id.lvAllCustomerCards);

            ivAdd.setVisibility(View.VISIBLE);
            btnAgree.setVisibility(View.VISIBLE);

            ivAdd.setOnClickListener(this);
            btnAgree.setOnClickListener(this);
        } else {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
            clientadapter.notifyDataSetChanged();
        }

        // Reads from the application object's contacts handler, so every screen sees the same data
        // source.
        clientList = ((AlvaNixSystem) mActivity.getApplication()).contactDB.getAllClient();

        // clientList is the list handed to this adapter, which is why onHiddenChanged mutates it
        // rather than assigning a new list.
        clientadapter = new ClientAdapter(mContext, clientList, mActivity);
        lvAllCustomerCards.setAdapter(clientadapter);
        clientadapter.notifyDataSetChanged();

        tvHeader.setText(getString(R.string.all_customer_cards));
        btnAgree.setText(getString(R.string.changes));
        // Resetting to true matches the "changes" label set just above, so a fresh adapter starts
        // in normal mode.
        isDeleteHidden = true;

        return mainView;
    }

    /**
     * The tabs host hides and shows screens without making their views again, so the list is
     * reloaded here when it is shown again, for example after a client card is saved.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Cleared and refilled in place, keeping the exact list object that was passed to the
            // adapter, and then the adapter is notified.
            clientList.clear();
            clientList.addAll(((AlvaNixSystem) mActivity.getApplication()).contactDB.getAllClient());
            clientadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAdd:
                AddNewClientCardupdated newloyalty = new AddNewClientCardupdated();
                mActivity.pushFragments(mActivity.mCurrentTab, newloyalty, true, true);
                break;
            case R.id.btnAgree:
                // Flips the mode, so pressing once gives false (delete mode, label "ready") and
                // pressing again gives true (label "changes").
                if (isDeleteHidden) {
                    isDeleteHidden = false;
                } else {
                    isDeleteHidden = true;
                }
                // The adapter gets the new flag before the label changes, so both always reflect
                // the same state.
                clientadapter.toggleSelection(isDeleteHidden);
                if (isDeleteHidden) {
                    btnAgree.setText(getString(R.string.changes));
                } else {
                    btnAgree.setText(getString(R.string.ready));
                }
                break;
        }


    }
}
