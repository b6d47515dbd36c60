/*
 * Hosts the app's content screens and a navigation drawer in one activity. onCreate runs init to
 * wire the toolbar and drawer, then picks the first screen. After recreation it rebuilds the
 * fragment that sits in the container; otherwise it reads the SELECTION extra (detail, settings,
 * history or share), or falls back to settings when there are no extras. Every screen change goes
 * through pushFragments, which replaces the single container fragment without a back stack.
 * selectedscreen is the shared state: drawer clicks read it to skip re-showing the current screen,
 * the Scan row and the back key read it to choose intent flags, and it is saved across recreation.
 */
package com.ralsarex.qrcodereader.ui;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.qrcodereader.model.QRModel;
import com.ralsarex.qrcodereader.ui.fragments.DetailFragment;
import com.ralsarex.qrcodereader.ui.fragments.HistoryFragment;
import com.ralsarex.qrcodereader.ui.fragments.SettingFragment;
import com.ralsarex.qrcodereader.widget.DBHelper;
import com.scanmecode.qrcodereader.R;

public class QRMainActivity extends AppCompatActivity
{

    DBHelper helper;
    QRModel qrmodel;

    Toolbar mToolbar;
    /**
     * Starts as SETTINGS_EXTRA, the screen shown when the activity opens without extras.
     */
    public int selectedscreen=SETTINGS_EXTRA;
    public TextView tvHeader;
    public ImageView ivFlash;

    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private DrawerLayout drawerLayout;

    private ActionBarDrawerToggle toggle;

    private android.support.v7.widget.LinearLayoutManager mLayoutManager;

    /**
     * Drawer rows in order, and titleArray[k] pairs with iconArray[k]. Drawer position k+1 shows
     * them because position 0 is the header, and onClick hardcodes positions 1 to 4, so a reorder
     * here must be matched there.
     */
    private String[] titleArray={
            "Scan","History","Settings","Share"
    };

    private int[] iconArray={
            R.drawable.ic_scan,
            R.drawable.ic_history,
            R.drawable.ic_settings,
            R.drawable.ic_share
    };

    /**
     * Key for the screen code, used in the extras ScanActivity sends and in the saved instance
     * state.
     */
    public static String SELECTION="selectedindex";
    /**
     * Screen codes carried under SELECTION. SCAN_EXTRA has no case in onCreate, so it shows
     * nothing there, and DETAIL_EXTRA is 0, the value Bundle.getInt returns for a missing key.
     */
    public static final int DETAIL_EXTRA=0,SCAN_EXTRA=1,SETTINGS_EXTRA=2,HISTORY_EXTRA=3,SHARE_EXTRA=4;
    public static final int EXIT=10;
    /**
     * Extra keys for one scan result; ScanActivity writes them and the DETAIL_EXTRA branch reads
     * them back into a QRModel.
     */
    public static final String DETAIL_CONTANT="contant",DETAIL_FORMAT="format",DETAIL_DATE="date",DETAIL_IMAGEPARH="imagepath",DETAIL_BITMAP="bitmap";

    private DrawerAdapter adapter;

    FrameLayout mDrawerFrame;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Bundle b = null;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        b =getIntent().getExtras();
        String Contant="",Format="",Date="",imagepath="";
        // init must run before the branches below, because it assigns ivFlash, which the end of
        // onCreate uses, and installs the toolbar and drawer.
        init();

        if(savedInstanceState!=null)
        {
            // Recreated: the screen that was on show is built again from its own arguments, so
            // it sets up the new toolbar.
            selectedscreen = savedInstanceState.getInt(SELECTION);
            // By this point super.onCreate has already put the old fragment back in the container,
            // so its class and arguments are read and a fresh instance replaces it.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.contentFragment);
            if (shown != null)
            {
                pushFragments(Fragment.instantiate(this, shown.getClass().getName(), shown.getArguments()));
            }
        }
        else if(b!=null)
        {
            Log.e("QRMAIN :: ","" + SELECTION);
            // Extras without SELECTION give 0 here, so they take the detail branch and every field
            // comes out empty.
            selectedscreen = b.getInt(SELECTION);
            Log.e("QRMAIN :: ","" + selectedscreen);
            switch(selectedscreen)
            {
                case DETAIL_EXTRA:
                    // SHOW DETAIL SCREEN
                    Contant = GetStringFromBundle(b,DETAIL_CONTANT);
                    Format = GetStringFromBundle(b,DETAIL_FORMAT);
                    Date = GetStringFromBundle(b,DETAIL_DATE);
                    imagepath = GetStringFromBundle(b,DETAIL_IMAGEPARH);

                    QRModel qr = new QRModel();
                    qr.setQr_content(Contant);
                    qr.setQr_format(Format);
                    qr.setQr_date(Date);
                    qr.setQr_image(imagepath);
                    // The PNG bytes of the scan preview are attached only when the sender included
                    // them; b comes from the same intent, so both reads see the same extras.
                    if(b.containsKey(DETAIL_BITMAP))
                    {
                        byte[] byteArray = getIntent().getByteArrayExtra(QRMainActivity.DETAIL_BITMAP);
                        qr.setB(byteArray);
                    }

                    Bundle b_detail = new Bundle();
                    b_detail.putSerializable("qrmodel",qr);
                    DetailFragment detailFragment = new DetailFragment();
                    detailFragment.setArguments(b_detail);
                    pushFragments(detailFragment);
                    break;
                case SETTINGS_EXTRA:
                    //START SETTINGS
                    Log.e("QRMAIN :: ","SETTING FRAGMENT IS CALLED BUNDLE IS NOT NULL");
                    pushFragments(new SettingFragment());
                    break;
                case HISTORY_EXTRA:
                    //START HISTORY
                    Log.e("QRMAIN :: ","HISTORY FRAGMENT IS CALLED BUNDLE IS NOT NULL");
                    pushFragments(new HistoryFragment());
                    break;
                case SHARE_EXTRA:
                    //APPLICATION SHARING WITH FRIENDS
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto","", null));
                    // Opens a mailto chooser with no recipient and pushes no fragment into the
                    // container; if the chooser fails to start, the error is only printed.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Body Text");
                    try {
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                default: break;
            }

        }
        else
        {
            // SHOW SETTINGS
            Log.e("QRMAIN :: ","SETTING FRAGMENT IS CALLED BUNDLE IS NULL");
            pushFragments(new SettingFragment());
        }
        // Hidden on every start path; this activity only ever hides the flash button.
        ivFlash.setVisibility(View.GONE);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved so that the restore branch in onCreate recovers which screen was showing, which
        // the drawer and the back key depend on.
        outState.putInt(SELECTION, selectedscreen);
    }

    public String GetStringFromBundle(Bundle b,String Key)
    {
        // Returns "" only when the key is absent; a key stored with a null or non-string value
        // still yields null.
        return ((b.containsKey(Key))?b.getString(Key):"");
    }
    public void init()
    {

        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Works only because setSupportActionBar ran first, making getSupportActionBar non-null.
        // The built-in title is hidden, and tvHeader carries the text through UpdateHeader
        // instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ivFlash=(ImageView)findViewById(R.id.toolbar_iv_right_image);
        tvHeader=(TextView)findViewById(R.id.toolbar_tv_title);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);

        mLayoutManager=new LinearLayoutManager(this);


        // The header name comes from a string resource, and with four titles the list has five
        // rows.
        adapter=new DrawerAdapter(titleArray,iconArray,getString(R.string.qr_barcode_scanner));
        recyclerView.setAdapter(adapter);

        layoutManager=new LinearLayoutManager(this);


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        drawerLayout=(DrawerLayout)findViewById(R.id.drawerLayout);

        // The toggle draws the drawer button in mToolbar; its open and close overrides only call
        // super.
        toggle=new ActionBarDrawerToggle(this,drawerLayout,mToolbar,R.string.app_name,R.string.app_name){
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
        // syncState, run after the listener is set, makes the toolbar icon match the drawer's
        // current open or closed state.
        toggle.syncState();
    }
    public void UpdateHeader(String headerText)
    {
        tvHeader.setText(headerText);
    }
    /**
     * Feeds the drawer list: position 0 is a header showing mName, and each later position p shows
     * mNavTitles[p-1] with mIcons[p-1]. mIcons must be at least as long as mNavTitles, because
     * getItemCount counts titles only.
     */
    public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.MyViewHolder>{

            private String mNavTitles[];
            private int mIcons[];

            private String mName;

            private static final int TYPE_HEADER=0;
            private static final int TYPE_ITEM=1;

            public DrawerAdapter(String Title[],int Icon[],String Name){
                mNavTitles=Title;
                mIcons=Icon;
                mName=Name;
            }

            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                 MyViewHolder myViewHolder = null;
                 if(viewType == TYPE_ITEM)
                 {
                    View itemView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_single_drawer_item   ,viewGroup,false);
                    myViewHolder = new MyViewHolder(itemView,viewType);
                    return myViewHolder;
                 }
                 else if(viewType == TYPE_HEADER){
                    View itemView=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_profile_header,viewGroup,false);
                    myViewHolder =new MyViewHolder(itemView,viewType);
                    return myViewHolder;
                 }
                 return myViewHolder;
            }

            @Override
            public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
                if(myViewHolder.holderId ==TYPE_ITEM){
                    // Offset by one for the header: position 3 reads mNavTitles[2], which is
                    // "Settings", and mIcons[2], the settings icon.
                    myViewHolder.tvItemTitle.setText(mNavTitles[position-1]);
                    myViewHolder.ivItemIcon.setImageResource(mIcons[position-1]);
                }
                else{
                    myViewHolder.tvName.setText(mName);
                }
            }

            @Override
            public int getItemCount() {
                // One extra row for the header, so four titles give five rows.
                return mNavTitles.length+1;
            }

            @Override
            public int getItemViewType(int position) {
                return isPositionHeader(position)?TYPE_HEADER:TYPE_ITEM;
            }

            private boolean isPositionHeader(int position){
                return position==0;
            }

            public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

                TextView tvItemTitle;
                ImageView ivItemIcon;
                TextView tvName;
                /**
                 * Records the view type at creation, so onBindViewHolder can tell header holders
                 * from item holders.
                 */
                int holderId;

                public MyViewHolder(View itemView,int viewType) {
                    super(itemView);
                    if(viewType==TYPE_ITEM){


                        tvItemTitle=(TextView)itemView.findViewById(R.id.drawerText);
                        ivItemIcon=(ImageView)itemView.findViewById(R.id.drawerIcon);
                        holderId=TYPE_ITEM;
                    }
                    else{

                        tvName = (TextView)itemView.findViewById(R.id.tvName);

                        holderId=TYPE_HEADER;
                    }
                    // The header row gets the listener too, but position 0 has no case in onClick,
                    // so tapping it does nothing.
                    itemView.setOnClickListener(this);
                }



                @Override
                public void onClick(View v) {

                    // Layout positions match the adapter: 1 Scan, 2 History, 3 Settings, 4 Share.
                    switch (getLayoutPosition()){


                        case 1://Scan button

                            Intent i = new Intent(QRMainActivity.this,ScanActivity.class);
                            // From the settings screen the scanner is started with CLEAR_TOP and
                            // NEW_TASK, and from other screens with no flags. In both cases this
                            // activity finishes, so its next start is built from extras again.
                            if(selectedscreen == SETTINGS_EXTRA)
                            {
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            startActivity(i);
                            QRMainActivity.this.finish();
                            break;
                        case 2: //history button

                            drawerLayout.closeDrawers();
                            // Picking the screen already shown only closes the drawer.
                            // selectedscreen is updated before the push, so the next click
                            // compares against the new screen.
                            if(selectedscreen !=HISTORY_EXTRA)
                            {
                                Log.e("QRMAIN :: ","HISTORY FRAGMENT IS CALLED RECYLER VIEW");
                                selectedscreen=HISTORY_EXTRA;
                                pushFragments(new HistoryFragment());

                            }

                            break;
                        case 3: // settings button

                            drawerLayout.closeDrawers();
                            if(selectedscreen !=SETTINGS_EXTRA)
                            {
                                Log.e("QRMAIN :: ","SETTING FRAGMENT IS CALLED RECYLER VIEW");
                                selectedscreen=SETTINGS_EXTRA;
                                pushFragments(new SettingFragment());

                            }
                            break;
                        case 4: // share button

                            drawerLayout.closeDrawers();
                            // Same mailto chooser as the SHARE_EXTRA start, and selectedscreen is
                            // left unchanged.
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO,Uri.fromParts(
                                    "mailto","", null));
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "Body Text");
                            try {
                                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                    }
                }
            }
        }
    /**
     * Replaces whatever is in contentFragment and never calls addToBackStack, so back never
     * returns to an earlier fragment. setRetainInstance keeps the instance across configuration
     * changes. commit is queued rather than run at once, and any exception, such as committing
     * after state was saved, is only printed, which leaves the old screen in place.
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
    public void onBackPressed() {


        // Back always leaves for ScanActivity and finishes this activity, using the same flag
        // choice as the drawer's Scan row.
        Intent i = new Intent(QRMainActivity.this,ScanActivity.class);
        if(selectedscreen == SETTINGS_EXTRA)
        {
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(i);
        QRMainActivity.this.finish();

    }
}
