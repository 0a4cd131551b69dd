/*
 * Shows a searchable list of strings and reports the tapped item to a listener. The title and
 * items come from the "DialogTitle" and "ListItems" arguments. Typing in the search box feeds
 * filterTextWatcher, which passes the text to the adapter's filter, so the list narrows as the
 * user types. Tapping a row sends its text to the listener and closes the dialog. onAttach takes
 * the listener from the parent fragment, and setListener can replace it.
 */
package com.selnovia.cricketmatch;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class FilterListDialogFragment extends DialogFragment {
    public interface FilterListDialogFragListener {
        void onFilterListItemClick(String selectedItem);
    }

    FilterListDialogFragListener mListener;
    String title;
    ArrayList<String> listOfItems;
    ArrayAdapter<String> adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (FilterListDialogFragListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FilterListDialogFragListener");
        }
    }

    /**
     * onAttach assigns mListener when the fragment attaches, so a listener set before that point
     * is overwritten; only a call made after attach sticks.
     */
    public void setListener(FilterListDialogFragListener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.title = bundle.getString("DialogTitle");
            this.listOfItems = bundle.getStringArrayList("ListItems");
        }

        LayoutInflater li = getActivity().getLayoutInflater();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(li.inflate(R.layout.filter_dialog_list, null));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        EditText et = (EditText) dialog.findViewById(R.id.searchbox);
        TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
        tv.setText(title);

        // The adapter wraps listOfItems directly, and filtering works on the adapter's view of
        // that list. getView is overridden only to recolor each row's text.
        this.adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, this.listOfItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(getResources().getColor(R.color.darkgrey));
                return textView;
            }
        };

        et.addTextChangedListener(filterTextWatcher);

        final ListView itemList = (ListView) dialog.findViewById(R.id.ItemList);
        itemList.setAdapter(adapter);
        itemList.setTextFilterEnabled(true);
        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The text is read through the ListView, so position refers to the currently
                // filtered rows, not the index in the original listOfItems.
                final String selectedItem = itemList.getItemAtPosition(position).toString();
                mListener.onFilterListItemClick(selectedItem);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * This is created with the fragment, before the adapter exists. It reads adapter only when
     * text changes, and that can happen only after onCreateDialog has assigned it.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Each keystroke refilters using the whole current text, so deleting characters widens
            // the list again.
            adapter.getFilter().filter(s);
        }

    };
}
