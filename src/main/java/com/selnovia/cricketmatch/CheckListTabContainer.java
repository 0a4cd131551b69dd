/*
 * Acts as the tab container for the checklist screens. It opens on the main screen and passes
 * callbacks from dialogs and from the background submitter on to the child currently shown in
 * container_framelayout. A scheduled executor tries to submit unsubmitted checklists right away
 * and then every 300 seconds, until onDestroy shuts it down. Each relay casts the current child to
 * the type that callback expects.
 */
package com.selnovia.cricketmatch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.util.GeneralDialogFragment;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CheckListTabContainer extends BaseContainerFragment implements
		SubmitCheckListHelper.ChecklistSubmittedListener, FilterListDialogFragment.FilterListDialogFragListener,
		GeneralDialogFragment.GeneralDialogEventListener , EmailDialogFragment.EmailDialogEventListener{

	private boolean mIsViewInited;
	private ScheduledExecutorService mScheduleTaskExecutor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view made again replaces the scheduler of the one before, so only one keeps running.
		if (mScheduleTaskExecutor != null)
			mScheduleTaskExecutor.shutdown();
		mScheduleTaskExecutor = Executors.newScheduledThreadPool(5);

		mScheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread and not the UI thread, which is why
				// onChecklistSubmitCompleted posts its work to the UI thread.
				SubmitCheckListHelper.submitUnsubmittedChecklists(
						getActivity(), CheckListTabContainer.this);
			}
		}, 0, 300, TimeUnit.SECONDS);

		return inflater.inflate(R.layout.container_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated can run more than once for the same instance, so the flag loads the
		// main screen only the first time.
		if (!mIsViewInited) {
			mIsViewInited = true;
			initView();
		}
	}

	private void initView() {
		// Not added to the back stack, so this is the bottom child, which popFragment cannot
		// remove.
		replaceFragment(new CheckListMainFragment(), "CheckListMain", false);
	}

	@Override
	public void onChecklistSubmitStarted() {
		// Pops the top child at once, without waiting for pending transactions.
		popFragmentImmediate();
	}

	@Override
	public void onChecklistSubmitCompleted(final CricketCheckList checklist) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Fragment f = getChildFragmentManager().findFragmentById(
						R.id.container_framelayout);
				// The list is updated only when it is the child being shown; otherwise the result
				// is ignored here.
				if (f instanceof CheckListFragment) {
					CheckListFragment clListFrag = (CheckListFragment) f;
					clListFrag.updateChecklistIncompleteStatus(checklist);
				}
			}
		});
	}

	@Override
	public void onFilterListItemClick(String selItemVal) {
		NewChecklistFragment newcl = (NewChecklistFragment) getChildFragmentManager()
				.findFragmentById(R.id.container_framelayout);
		if (newcl != null) {
			newcl.setSelectedItem(selItemVal);
		}
	}

	@Override
	public void onDialogOkClick(String callbackMethod) {
		// The callback string picks the target: "discardOldChecklist" is the string set by
		// CheckListFragment's dialog.
		if (callbackMethod.equals("discardOldChecklist")) {
			CheckListFragment clListFrag = (CheckListFragment) getChildFragmentManager()
					.findFragmentById(R.id.container_framelayout);
			if (clListFrag != null) {
				clListFrag.discardOldCreateNewChecklist();
			}

		} else if (callbackMethod.equals("googlePlayError")) {
			NewChecklistFragment newCLFrag = (NewChecklistFragment) getChildFragmentManager()
					.findFragmentById(R.id.container_framelayout);
			if (newCLFrag != null) {
				newCLFrag.onGooglePlayServicesError();
			}

		}
	}

	@Override
	public void onDialogCancelClick() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mScheduleTaskExecutor.shutdown();
		
	}

	@Override
	public void sendEmail(CricketCheckList cl) {
		// Passes the email dialog's result to the completed-checklist view that currently fills
		// the container.
		CompletedChecklistFragment clCompletedFrag = (CompletedChecklistFragment) getChildFragmentManager()
				.findFragmentById(R.id.container_framelayout);
		if (clCompletedFrag != null) {
			clCompletedFrag.sendEmail(cl);
		}
	}

}
