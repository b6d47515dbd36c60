/*
 * Shared base for the app's screens: onCreate builds the helpers, applies the layout a subclass
 * names through getLayoutXML, then wires the toolbar and a navigation drawer whose RecyclerView is
 * driven by the inner DrawerAdapter. The drawer shows a header at position 0 and four entries
 * after it; a tap either closes the drawer, opens QRMainActivity with a selection extra, or
 * launches an email chooser. isActivityAlive tracks the span between onResume and onPause so
 * progress dialogs appear only while the screen is in front.
 */
package com.calratia.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratia.utils.Animator;
import com.ralsarex.qrcodereader.utils.CustomDailogs;
import com.calratia.utils.MyProgressDialog;
import com.calratia.utils.SessionManager;
import com.scanmecode.qrcodereader.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so every activity sees one SessionManager; each onCreate replaces it with a new one
     * built from that activity.
     */
    public static SessionManager session;
    /**
     * Static flag raised by DisableBack and lowered by its timer; being static, it is shared by
     * all activities.
     */
    public static boolean isDisableBack = false;
    public String systemLanguageCode = "";
    /**
     * Subclasses set this to false to keep dispatchTouchEvent from hiding the keyboard.
     */
    public boolean ShouldPerformDispatchTouch = true;
    protected Animator mAnimator;
    protected BaseActivity baseActivity;
    LayoutInflater mInflater;
    CustomDailogs mDailogs;
    MyProgressDialog mProgressDialog;
    FrameLayout mDrawerFrame;
    Toolbar mToolbar;
    public ImageView ivFlash;
    public TextView tvHeader;
    static Boolean isInternetPresent = false;
    /**
     * Starts true, so ShowProgress called before the first onResume still shows its dialog;
     * onPause clears it and onResume sets it again.
     */
    boolean isActivityAlive = true;

    private int mLayoutId;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private LinearLayoutManager mLayoutManager;
    private ActionBarDrawerToggle toggle;
    private DrawerLayout drawerLayout;

    /**
     * Drawer entries in display order; entry k sits at adapter position k+1 because position 0 is
     * the header, and the onClick cases depend on this order.
     */
    private String[] titleArray = {"Scan", "History", "Settings", "Share"};
    /**
     * Must match titleArray in length and order, since both are indexed with the same position
     * minus one.
     */
    private int[] iconArray = {
            R.drawable.ic_scan,
            R.drawable.ic_history,
            R.drawable.ic_settings,
            R.drawable.ic_share
    };
    private DrawerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
        mProgressDialog = new MyProgressDialog(this);
        session = new SessionManager(this);
        mDailogs = new CustomDailogs(this);
        mAnimator = new Animator(this);
        // Only a real layout id is applied; -1 leaves the content view unset.
        mLayoutId = getLayoutXML();
        if (mLayoutId != -1)
            setContentView(mLayoutId);
        // The toolbar, recyclerView and drawerLayout lookups below are dereferenced without
        // checks, so a subclass layout must contain those ids.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ivFlash = (ImageView) findViewById(R.id.toolbar_iv_right_image);
        tvHeader = (TextView) findViewById(R.id.toolbar_tv_title);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);

        adapter = new DrawerAdapter(titleArray, iconArray, getString(R.string.qr_barcode_scanner));
        recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        /**
         * Below code is for  Navigation drawer
         * */
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The toggle ties the drawer to the toolbar's navigation button; app_name serves as both
        // the open and the close accessibility description.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
    }


    /**
     * Subclasses override this to return their layout id; the default -1 tells onCreate not to
     * call setContentView.
     */
    public int getLayoutXML() {
        return -1;
    }//overriding method for setting xml


    public void ShowProgress() {
        ShowProgress(null);
    }

    /**
     * Each call builds a new dialog, with the message when one is given, and replaces the field;
     * it is shown only while isActivityAlive is true, otherwise it is created but not displayed.
     */
    public void ShowProgress(String message) {
        if (message != null) {
            mProgressDialog = new MyProgressDialog(this, message);
        } else {
            mProgressDialog = new MyProgressDialog(this);
        }
        if (isActivityAlive)
            mProgressDialog.show();
    }

    /**
     * Dismisses only the dialog currently held in the field, and only when it is showing, so a
     * call with nothing open does nothing.
     */
    public void StopProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public static void DisableBack() {
        isDisableBack = true;
        DisableBack(1000);
    }

    /**
     * Raises the flag now and posts a reset after the given delay; new Handler() binds to the
     * calling thread's Looper, so this must run on a thread that has one, such as the main thread.
     */
    public static void DisableBack(int milliSeconds) {
        isDisableBack = true;
        new Handler().postDelayed(new Runnable() {

            public void run() {
                isDisableBack = false;
            }
        }, milliSeconds);
    }

    //to hide keyboard when touch on other area
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is read before the event is dispatched, so the check below runs only when an
        // EditText was focused as the touch began.
        View v = getCurrentFocus();
        // The base dispatch runs first and its result is returned unchanged, so hiding the
        // keyboard never consumes the touch.
        boolean ret = super.dispatchTouchEvent(event);
        if (ShouldPerformDispatchTouch) {
            if (v instanceof EditText) {
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into the focused view's parent coordinates: with
                // the view at screen x 100 and left 20, a touch at raw x 50 gives 50 + 20 - 100 =
                // -30, which is left of 20 and so outside.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];
                // Only the finger lifting outside the view's bounds hides the keyboard; taps
                // inside keep it open.
                if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
        return ret;
    }


    @Override
    protected void onResume() {
        isActivityAlive = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isActivityAlive = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public boolean IsActivityAlive() {
        return isActivityAlive;
    }


    public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.MyViewHolder> {
        private String mNavTitles[];
        private int mIcons[];
        private String mName;

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            //MyViewHolder class for find view by id
            int Holderid;

            TextView textView;
            ImageView imageView;

            TextView tvName;

            /**
             * Only the views of the given type are looked up; Holderid records that type so
             * onBindViewHolder touches only the fields that were set.
             */
            public MyViewHolder(View itemView, int ViewType) {
                super(itemView);
                if (ViewType == TYPE_ITEM) {
                    textView = (TextView) itemView.findViewById(R.id.drawerText);
                    imageView = (ImageView) itemView.findViewById(R.id.drawerIcon);
                    Holderid = TYPE_ITEM;
                } else {
                    tvName = (TextView) itemView.findViewById(R.id.tvName);
                    Holderid = TYPE_HEADER;
                }
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                // Cases follow adapter positions, which are titleArray indices plus one, so
                // reordering titleArray also needs these cases changed; position 0, the header,
                // matches no case and does nothing.
                switch (getLayoutPosition()) {
                    case 1:/*Scan*/
                        drawerLayout.closeDrawers();
                        break;
                    case 2:/*History*/
                        drawerLayout.closeDrawers();
                        Intent i = new Intent(getBaseContext(), QRMainActivity.class);
                        i.putExtra(QRMainActivity.SELECTION, QRMainActivity.HISTORY_EXTRA);
                        startActivity(i);
                        break;
                    case 3:/*Setting*/
                        drawerLayout.closeDrawers();
                        Intent i_settings = new Intent(getBaseContext(), QRMainActivity.class);
                        i_settings.putExtra(QRMainActivity.SELECTION, QRMainActivity.SETTINGS_EXTRA);
                        startActivity(i_settings);
                        break;
                    /*share*/
                    case 4:
                        drawerLayout.closeDrawers();
                        // A mailto URI with no address lets the user pick the recipient in the
                        // mail app.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "", null));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Body Text");
                        // The chooser launch is wrapped so a failure to start, such as no app
                        // handling the intent, is logged instead of crashing.
                        try {
                            startActivity(Intent.createChooser(emailIntent,
                                    "Send email..."));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;


                }


            }
        }

        public DrawerAdapter(String Titles[], int[] Icons, String Name) { // DrawerAdapter constructor with titles, icons and header name
            mNavTitles = Titles;
            mIcons = Icons;
            mName = Name;

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // Creating ViewHolder which inflates the item or header layout
            View v = null;
            MyViewHolder vhItem = null;     // creating ViewHolder Object
            if (viewType == TYPE_ITEM) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_single_drawer_item, parent, false); //Inflating the layout
                vhItem = new MyViewHolder(v, viewType); //creating ViewHolder and passing the object of type view
            } else if (viewType == TYPE_HEADER) {

                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_header, parent, false); //Inflating the layout

                vhItem = new MyViewHolder(v, viewType);

            }
            return vhItem;

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {     // bind the data with the TextView and ImageView
            if (holder.Holderid == TYPE_ITEM) {
                // Item positions start at 1, so position - 1 indexes the arrays: position 3 reads
                // titleArray[2], Settings.
                holder.textView.setText(mNavTitles[position - 1]);              // Setting the Text with the array of our Titles
                holder.imageView.setImageResource(mIcons[position - 1]);        // Settimg the image with array of our icons

            } else {

                holder.tvName.setText(mName);               // Setting the header name
            }
        }


        // This method returns the number of items present in the list
        @Override
        public int getItemCount() {
            return mNavTitles.length + 1; // the titles plus the header
        }

        // Witht the following method we check what type of view is being passed
        @Override
        public int getItemViewType(int position) {
            if (isPositionHeader(position)) return TYPE_HEADER;
            return TYPE_ITEM;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;// in case of header type view
        }
    }
}
