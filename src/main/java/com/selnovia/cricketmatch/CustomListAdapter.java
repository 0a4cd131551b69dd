/*
 * Renders each stored checklist as one list row: the title and status icon come from its
 * Incomplete value (1 incomplete, 0 done, anything else unsubmitted), and the subtitle comes from
 * its event type and away side. updateChecklistIncompleteStatus changes the shared list in place
 * and redraws the rows.
 */
package com.selnovia.cricketmatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.util.Utilities;

import java.util.ArrayList;

public class CustomListAdapter extends ArrayAdapter<CricketCheckList> {

	private ArrayList<CricketCheckList> mChecklistArrayList;

	public CustomListAdapter(Context context, ArrayList<CricketCheckList> checkList, int resource) {

		super(context, resource, checkList);
		mChecklistArrayList = checkList;
	}

	/**
	 * Matches on matchDayChecklistID and copies only the status and server id onto the listed row.
	 * It stops at the first match, and if no id matches nothing is redrawn.
	 */
	public void updateChecklistIncompleteStatus(CricketCheckList cl) {
		for (int i = 0; i < mChecklistArrayList.size(); i++) {
			CricketCheckList row = mChecklistArrayList.get(i);
			if (cl.getMatchDayChecklistID() == row.getMatchDayChecklistID()) {
				row.setIncomplete(cl.getIncomplete());
				row.setServerID(cl.getServerID());
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		// Row views are recycled: a new row caches its child views in a ViewHolder tag, and a
		// reused row reads them back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.checklist_row_item, parent, false);
			holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.rowTitle);
			holder.mSubTitle = (TextView) convertView.findViewById(R.id.rowSubTitle);
			holder.mStatusIcon = (ImageView) convertView.findViewById(R.id.rowStatusIndicator);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		if (mChecklistArrayList.size() <= 0) {
			holder.mTitle.setText("No Data");
		} else {
			CricketCheckList cl = mChecklistArrayList.get(pos);
			// change the row color depending on incomplete...
			if (cl.getIncomplete() == 1) {
				holder.mTitle.setTextColor(getContext().getResources().getColor(R.color.maroon));
				holder.mTitle.setText("Incomplete Checklist");
				holder.mStatusIcon.setImageResource(R.drawable.ic_arw_right);
			} else {
				holder.mTitle.setTextColor(getContext().getResources().getColor(R.color.darkgrey));
				holder.mTitle.setText(Utilities.formatDateTime("%d/%m/%Y", cl.getInscpDateTime()) + " " + Utilities.formatDateTime("%H:%M", cl.getInscpDateTime()));
				// Only 0 gets the check icon; any other value here, such as the 2 that marks
				// unsubmitted rows, gets the unsubmitted icon.
				if (cl.getIncomplete() == 0)
					holder.mStatusIcon.setImageResource(R.drawable.ic_check);
				else
					holder.mStatusIcon.setImageResource(R.drawable.ic_unsubmitted);
			}
			String subtitle = "";
			// A null or 0 event type shows the opponent, 1 shows "Training", and any other value
			// leaves the subtitle blank.
			if (cl.getEventType() != null && cl.getEventType() != 0) {
				if (cl.getEventType() == 1)
					subtitle = "Training";
			} else {
				String awayClub = cl.getAwayClub() == null ? "" : cl.getAwayClub();
				String awayTeam = cl.getAwayTeam() == null ? "" : cl.getAwayTeam();
				// The comma appears only when both parts are present: club "Eagles" and team
				// "Firsts" give "vs.Eagles, Firsts", while a null club gives "vs.Firsts".
				subtitle = "vs." + awayClub + ((awayClub.equals("") || awayTeam.equals("")) ? "" : ", ") + awayTeam;
			}
			holder.mSubTitle.setText(subtitle);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Incomplete rows are type 0 and all others are type 1, so the list recycles a row only
		// for a row of the same kind; both values must stay below getViewTypeCount.
		return mChecklistArrayList.get(position).getIncomplete() == 1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public static class ViewHolder {

		public TextView mTitle;
		public TextView mSubTitle;
		public ImageView mStatusIcon;
	}
}
