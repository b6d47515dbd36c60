/*
 * Hosts the app's non-camera screens. It shows one fragment at a time in the contentFragment
 * container, picked from the SELECTION extra, and has a side drawer with a header and four rows.
 * The drawer rows and the Back key either swap that fragment or return to ScanActivity.
 * selectedscreen records which screen is showing, survives recreation through the saved state, and
 * decides both whether a drawer tap must push a new fragment and how ScanActivity is started.
 * ScanActivity opens this activity with a DETAIL_EXTRA bundle after each scan.
 */
package com.calratia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.qrcodereader.model.QRModel;
import com.calratia.ui.fragments.DetailFragment;
import com.calratia.ui.fragments.HistoryFragment;
import com.calratia.ui.fragments.SettingFragment;
import com.ralsarex.qrcodereader.widget.DBHelper;
import com.scanmecode.qrcodereader.R;

public class QRMainActivity extends AppCompatActivity
{
    /**
     * Values carried under the SELECTION key; onCreate switches on them to pick the first screen,
     * and ScanActivity sends DETAIL_EXTRA.
     */
    public static final int   DETAIL_EXTRA   = 0;
    public static final int   SCAN_EXTRA     = 1;
    public static final int   SETTINGS_EXTRA = 2;
    public static final int   HISTORY_EXTRA  = 3;
    public static final int   SHARE_EXTRA    = 4;
    public static final int   EXIT           = 10;
    /**
     * Used both as the intent-extra key and as the saved-state key for selectedscreen.
     */
    public static       String SELECTION    = "selectedindex";

    /**
     * Extra keys for one scan result, written by ScanActivity and read back in onCreate's
     * DETAIL_EXTRA case.
     */
    public static final String DETAIL_CONTANT   = "contant";
    public static final String DETAIL_FORMAT    = "format";
    public static final String DETAIL_DATE      = "date";
    public static final String DETAIL_IMAGEPARH = "imagepath";
    public static final String DETAIL_BITMAP    = "bitmap";

    private LinearLayoutManager   mLayoutManager;
    private ActionBarDrawerToggle toggle;
    /**
     * Parallel arrays: index i fills drawer row i + 1, and their order must match the positions 1
     * to 4 handled in MyViewHolder.onClick.
     */
    private String[] titleArray = {"Scan", "History", "Settings", "Share"};
    private int[] iconArray = {R.drawable.ic_scan, R.drawable.ic_history, R.drawable.ic_settings, R.drawable.ic_share};

    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView;

    private DrawerAdapter adapter;

    private RecyclerView.LayoutManager layoutManager;
    FrameLayout mDrawerFrame;
    Toolbar     mToolbar;
    public ImageView ivFlash;
    public TextView  tvHeader;
    /**
     * Starts as SETTINGS_EXTRA. When it equals SETTINGS_EXTRA, going to ScanActivity clears the
     * task. When it equals the target of a drawer tap, that tap does not push again.
     */
    public int       selectedscreen = SETTINGS_EXTRA;
    DBHelper helper;
    QRModel  qrmodel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle b = getIntent().getExtras();
        init();

        if (savedInstanceState != null) {
            // Recreated: the screen that was on show is built again from its own arguments, so
            // it sets up the new toolbar.
            selectedscreen = savedInstanceState.getInt(SELECTION);
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.contentFragment);
            if (shown != null) {
                pushFragments(Fragment.instantiate(this, shown.getClass().getName(), shown.getArguments()));
            }
        } else if (b != null) {
            // Bundle.getInt returns 0 for a missing key, which is DETAIL_EXTRA, so extras without
            // SELECTION take the detail path with empty fields.
            selectedscreen = b.getInt(SELECTION);
            switch (selectedscreen) {
                case DETAIL_EXTRA:


                    // Absent keys come back as "", so a partial bundle still yields a model with
                    // every text field set.
                    String Contant  = GetStringFromBundle(b, DETAIL_CONTANT);
                    String Format   = GetStringFromBundle(b, DETAIL_FORMAT);
                    String Date     = GetStringFromBundle(b, DETAIL_DATE);
                    String imagepath= GetStringFromBundle(b, DETAIL_IMAGEPARH);
                    QRModel qr      =new QRModel();
                    qr.setQr_content(Contant);
                    qr.setQr_format(Format);
                    qr.setQr_date(Date);
                    qr.setQr_image(imagepath);
                    if (b.containsKey(DETAIL_BITMAP))
                    {
                        byte[] byteArray = getIntent().getByteArrayExtra(DETAIL_BITMAP);
                        qr.setB(byteArray);
                    }

                    Bundle b_detail = new Bundle();
                    // putSerializable needs QRModel to be Serializable; the fragment receives the
                    // model under the key "qrmodel".
                    b_detail.putSerializable("qrmodel", qr);
                    DetailFragment detailFragment = new DetailFragment();
                    detailFragment.setArguments(b_detail);
                    pushFragments(detailFragment);
                break;
                // Nothing is pushed for SCAN_EXTRA, so the container starts empty.
                case SCAN_EXTRA:
                    break;
                case SETTINGS_EXTRA:
                    pushFragments(new SettingFragment());
                break;
                case HISTORY_EXTRA:
                    pushFragments(new HistoryFragment());
                break;
                case SHARE_EXTRA:

                    // Sharing opens an email chooser over this activity and pushes no fragment. A
                    // failure to start it is only printed, so the activity stays open.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Body Text");
                    try {
                        startActivity(Intent.createChooser(emailIntent,
                                "Send email..."));
                    } catch (Exception e){ e.printStackTrace();
                    }

                break;
            }

        } else {
            // Launched with no extras at all, the activity opens on the settings screen.
            pushFragments(new SettingFragment());
        }

        // This screen has no camera, so the flash icon is hidden whichever branch ran above.
        ivFlash.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that recreation restores the drawer and Back behaviour for the screen that was
        // showing.
        outState.putInt(SELECTION, selectedscreen);
    }

    /**
     * Returns "" only when the key is absent. A key present with a null value returns that null.
     */
    public String GetStringFromBundle(Bundle b, String Key) {
        if (b.containsKey(Key)) {
            return b.getString(Key);
        }
        return "";
    }


    public void init() {
        // The toolbar must become the action bar before getSupportActionBar() is called, or that
        // call returns null here.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ivFlash    = (ImageView) findViewById(R.id.toolbar_iv_right_image);
        tvHeader   = (TextView) findViewById(R.id.toolbar_tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        mLayoutManager  = new LinearLayoutManager(this);
        // The adapter takes the app-name string as the drawer header text.
        adapter       = new DrawerAdapter(titleArray, iconArray, getString(R.string.qr_barcode_scanner));
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The toggle links the toolbar button to the drawer. syncState below sets the button icon
        // to the drawer's current open or closed state.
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
     * Lets other code set the toolbar title text.
     */
    public void UpdateHeader(String headerText) {
        tvHeader.setText(headerText);
    }

    /**
     * Drawer list where position 0 is the header and positions 1 to n are the menu rows.
     */
    public class DrawerAdapter
            extends RecyclerView.Adapter<DrawerAdapter.MyViewHolder>
    {
        private              String[] mTitles;
        private              int[]    mIcons;
        private              String   mName;
        private static final int      TYPE_HEADER = 0;
        private static final int      TYPE_ITEM   = 1;

        public DrawerAdapter(String[] Titles, int[] Icons, String name) {
            mTitles = Titles;
            mIcons = Icons;
            mName = name;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // getItemViewType only ever returns TYPE_HEADER or TYPE_ITEM, so one of the two
            // branches always assigns the holder.
            View            itemView = null;
            MyViewHolder    vhItem   = null;
            if (viewType == TYPE_ITEM) {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_single_drawer_item, viewGroup, false); // Inflating the layout
                vhItem = new MyViewHolder(itemView, viewType); // Creating ViewHolder and passing the object of type view
            }
            else if (viewType == TYPE_HEADER) {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_profile_header, viewGroup, false); // Creating a Profile header layout
                vhItem = new MyViewHolder(itemView, viewType); // Creating a View Holder for profile header and passing if to the ViewHolderClass
            }
            return vhItem;
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
            // One is subtracted to skip the header, so position 2 binds titleArray[1], "History".
            if (myViewHolder.holderId == TYPE_ITEM) {
                myViewHolder.tvItemTitle.setText(mTitles[position - 1]);
                myViewHolder.ivItemIcon.setImageResource(mIcons[position - 1]);
            }
            else {
                myViewHolder.tvName.setText(mName);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header: four titles give five positions, 0 to 4.
            return mTitles.length+1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isPositionHeader(position)) return TYPE_HEADER;
            return TYPE_ITEM;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        public class MyViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener
        {
            TextView  tvItemTitle;
            ImageView ivItemIcon;
            TextView  tvName;
            /**
             * Records the view type so that onBindViewHolder knows which views this holder has.
             */
            int holderId;

            public MyViewHolder(View itemView, int viewType) {
                super(itemView);
                // Only item rows have drawerText and drawerIcon, so the header binds only tvName.
                if (viewType == TYPE_ITEM) {
                    tvItemTitle = (TextView) itemView.findViewById(R.id.drawerText);
                    ivItemIcon = (ImageView) itemView.findViewById(R.id.drawerIcon);
                    holderId = TYPE_ITEM;
                }
                else {
                    tvName = (TextView) itemView.findViewById(R.id.tvName);
                    holderId = TYPE_HEADER;
                }
                // The header gets the listener too, but position 0 has no case in onClick, so
                // tapping it does nothing.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                // Layout positions map to rows: 1 Scan, 2 History, 3 Settings, 4 Share.
                switch (this.getLayoutPosition()) {
                    case 1:
                        Intent i = new Intent(QRMainActivity.this, ScanActivity.class);
                        // Coming from settings, ScanActivity starts as a fresh task with the old
                        // task cleared; otherwise it starts normally. This activity finishes in
                        // both cases.
                        if (selectedscreen == SETTINGS_EXTRA) {
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        startActivity(i);
                        finish();
                    break;
                    case 2:
                        drawerLayout.closeDrawers();
                        // Skips the push when the same screen is already shown, so the fragment is
                        // not rebuilt.
                        if (selectedscreen != HISTORY_EXTRA) {
                            selectedscreen = HISTORY_EXTRA;
                            pushFragments(new HistoryFragment());
                        }
                    break;
                    case 3:
                        drawerLayout.closeDrawers();
                        if (selectedscreen != SETTINGS_EXTRA) {
                            selectedscreen = SETTINGS_EXTRA;
                            pushFragments(new SettingFragment());
                        }
                    break;
                    case 4:
                        drawerLayout.closeDrawers();

                        // Same email chooser as the SHARE_EXTRA launch path; the drawer is closed
                        // first.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "", null));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Body Text");
                        try
                        {
                            startActivity(Intent.createChooser(emailIntent,
                                    "Send email..."));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                     break;
                }
            }
        }
    }

    /**
     * Replaces whatever is in the container and adds nothing to the back stack, so Back never pops
     * fragments; onBackPressed handles Back instead. A commit after the state has been saved
     * throws IllegalStateException, which is printed here and leaves the screen unchanged.
     */
    public void pushFragments(Fragment fragment) {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            fragment.setRetainInstance(true);
            ft.replace(R.id.contentFragment, fragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back always leaves for ScanActivity, with the same task-clearing rule as the drawer's
        // Scan row.
        Intent i = new Intent(QRMainActivity.this, ScanActivity.class);
        if (selectedscreen==SETTINGS_EXTRA)
        {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(i);
        finish();
    }
}
