/*
 * Sets up the app's main screen as four bottom tabs (checklist, guidelines, claims, contact) and
 * routes back presses, activity results and tab changes to the fragment containers inside them.
 * Tab tags are the fixed strings below, and they double as the fragment tags used to find each
 * tab's container through the support fragment manager. On every tab change the previous tab is
 * checked first, so an open checklist can be saved before it leaves the screen, and only then is
 * the remembered tab updated. Fragments switch tabs through the ActivityCallback methods.
 */
package com.selnovia.cricketmatch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.selnovia.html.ContactUsFragment;
import com.selnovia.html.GuidelinesFragment;
import com.selnovia.util.ActivityCallback;
import com.selnovia.util.Utilities;

public class MainActivity extends AppCompatActivity implements ActivityCallback {

    private FragmentTabHost mTabHost;
    /**
     * Tag of the tab that was showing before the current one; the checklist tab shows first.
     */
    private String mLastTab = CHKLIST_TAB;

    private static final String CHKLIST_TAB = "Checklist";
    private static final String GUIDLINES_TAB = "Guidelines";
    private static final String CLAIMS_TAB = "Claims";
    private static final String CONTACT_TAB = "Contact Us";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // updating meta data
        Utilities.isMetaDataReady(MainActivity.this);

        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; R.id.realtabcontent is the view that the selected
        // tab's fragment is placed into.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);


        TabHost.TabSpec chklstTabSpec = mTabHost.newTabSpec(CHKLIST_TAB).setIndicator(CHKLIST_TAB, getResources().getDrawable(R.drawable.icon_checkmark_selector));
        TabHost.TabSpec guidlinesTabSpec = mTabHost.newTabSpec(GUIDLINES_TAB).setIndicator(GUIDLINES_TAB, getResources().getDrawable(R.drawable.icon_guide_selector));
        TabHost.TabSpec claimsTabSpec = mTabHost.newTabSpec(CLAIMS_TAB).setIndicator(CLAIMS_TAB, getResources().getDrawable(R.drawable.icon_umbrella_selector));
        TabHost.TabSpec contactTabSpec = mTabHost.newTabSpec(CONTACT_TAB).setIndicator(CONTACT_TAB, getResources().getDrawable(R.drawable.icon_phone_selector));

        // Tabs are added in this order, so the checklist tab is index 0, which onBackPressed falls
        // back to, and the child indexes 0 to 3 used below follow it.
        mTabHost.addTab(chklstTabSpec, CheckListTabContainer.class, null);
        mTabHost.addTab(guidlinesTabSpec, GuidelinesFragment.class, null);
        mTabHost.addTab(claimsTabSpec, ClaimsTabContainer.class, null);
        mTabHost.addTab(contactTabSpec, ContactUsFragment.class, null);

        // Index 0 gets the highlight colour on its title because it is the tab showing at start;
        // the other three get the plain colour.
        int greenTheme = getResources().getColor(R.color.greentheme);

        // highlighting the title of the first tab
        mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(greenTheme);
        TextView tv = (TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        tv.setTextColor(getResources().getColor(R.color.dark_blue));

        // changing color of tabs
        mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(greenTheme);
        mTabHost.getTabWidget().getChildAt(2).setBackgroundColor(greenTheme);
        mTabHost.getTabWidget().getChildAt(3).setBackgroundColor(greenTheme);

        // changing title color
        for(int i = 1; i < mTabHost.getTabWidget().getChildCount(); i++) {
            tv = (TextView)mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(getResources().getColor(R.color.dark_grey));
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String arg0) {
                // RemoveViewFlipper runs before mLastTab is updated, so at that point mLastTab
                // still holds the tag of the tab being left.
                RemoveViewFlipper(arg0);
                // From here on mLastTab holds the newly selected tag, which the next change will
                // see as the previous tab.
                mLastTab = arg0;

                // Every title is reset to grey first, then only the current tab's title is set to
                // blue, so exactly one tab is highlighted after any change.
                for(int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                    TextView tv = (TextView)mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    tv.setTextColor(getResources().getColor(R.color.dark_grey));
                }

                TextView tv = (TextView)mTabHost.getCurrentTabView().findViewById(android.R.id.title);
                tv.setTextColor(getResources().getColor(R.color.dark_blue));

            }
        });

        // The request fires when any of the five permissions is missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,}, 1);
        }

        this.setTitleColor(getResources().getColor(R.color.title_blue));

    }

    @Override
    public void onBackPressed(){
        // isPop stays false on the guidelines and contact tabs, which have no back stack, so back
        // there always jumps to tab 0.
        boolean isPop = false;
        String currentTabTag = mTabHost.getCurrentTabTag();
        // On the checklist tab an open new-checklist form is saved before its container pops it,
        // so backing out keeps the partly filled form.
        if(currentTabTag.equals(CHKLIST_TAB)){

            // checking if the current fragment is new checklist fragment
            BaseContainerFragment baseContainerFragment = (BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(CHKLIST_TAB);
            NewChecklistFragment visibleFragment = (NewChecklistFragment)baseContainerFragment.getChildFragmentManager().findFragmentByTag("NewCheckList");
            if(visibleFragment != null && visibleFragment.isVisible()){
                visibleFragment.saveIncompleteChecklist();
            }

            // popFragment reports whether the container had something to pop; when it did not, the
            // code falls through to selecting tab 0.
            isPop = baseContainerFragment.popFragment();
        }else if(currentTabTag.equals(CLAIMS_TAB)){
            BaseContainerFragment baseContainerFragment = (BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(CLAIMS_TAB);
            isPop = baseContainerFragment.popFragment();
        }
        if(!isPop){
            // super.onBackPressed is not called anywhere here, so a back press never closes the
            // activity through the default handler; on tab 0 with nothing to pop it only reselects
            // tab 0.
            mTabHost.setCurrentTab(0);
        }
    }

    // destroying the view which we were manipulating
    private void RemoveViewFlipper(String newTab) {
        // Only leaving the checklist tab needs work; newTab is not read.
        if(mLastTab != null && mLastTab.equals(CHKLIST_TAB)) {
            BaseContainerFragment baseContainerFragment = (BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(CHKLIST_TAB);
            NewChecklistFragment visibleFragment = (NewChecklistFragment)baseContainerFragment.getChildFragmentManager().findFragmentByTag("NewCheckList");
            // The form is saved and the navigator torn down whenever the fragment exists, whether
            // visible or not.
            if(visibleFragment != null) {
                visibleFragment.saveIncompleteChecklist();
                ChecklistViewNavigator.getInstance().onDestroy();
            }
        }
    }

    // hiding the soft keyboard when touching while an EditText has focus
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture is checked, so moves and lifts do not retry hiding the
        // keyboard.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event is always passed on, so the touch still reaches the views after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(event);

    }

    @Override
    public void switchTabByTag(String tag){
        // Changing the tab this way fires onTabChanged, so the checklist save and title colouring
        // also run for tab switches that fragments request.
        mTabHost.setCurrentTabByTag(tag);
    }
    @Override
    public void switchTabByIndex(int index){
        mTabHost.setCurrentTab(index);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String currentTabTag = mTabHost.getCurrentTabTag();
        // Results are forwarded only while the claims tab is current; on other tabs they are
        // dropped after the default handling.
        if(currentTabTag.equals(CLAIMS_TAB)){
            // checking if the current fragment is Claims fragment
            BaseContainerFragment baseContainerFragment = (BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(CLAIMS_TAB);
            // The child fragment is looked up with the same "Claims" tag as its container, and it
            // receives the result only when it is visible.
            PublicLiabilityFragment visibleFragment = (PublicLiabilityFragment)baseContainerFragment.getChildFragmentManager().findFragmentByTag(CLAIMS_TAB);
            if(visibleFragment != null && visibleFragment.isVisible()){
                visibleFragment.PerformActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
