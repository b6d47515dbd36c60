/*
 * Base for screens that supply their layout by overriding getLayoutXML. onCreate sets that layout,
 * creates shared helpers, installs the toolbar and builds a navigation drawer. The drawer is a
 * RecyclerView with one header row and four item rows. onResume and onPause track whether the
 * screen is in the foreground, and ShowProgress only shows its dialog while it is. Touches that
 * end outside a focused EditText hide the soft keyboard, and a static flag with a timer marks
 * short periods during which back should be ignored.
 */
package com.ralsarex.qrcodereader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;
import com.ralsarex.qrcodereader.utils.Animator;
import com.ralsarex.qrcodereader.utils.CustomDailogs;
import com.ralsarex.qrcodereader.utils.MyProgressDialog;
import com.ralsarex.qrcodereader.utils.SessionManager;
import com.scanmecode.qrcodereader.R;

public class BaseActivity extends AppCompatActivity {

    protected BaseActivity baseActivity;
    MyProgressDialog mProgressDialog;
    /**
     * Static, so every onCreate of any subclass replaces the one instance shared by all screens.
     */
    public static SessionManager session;
    static Boolean isInternetPresent = false;
    /**
     * Static and shared across screens. Set by DisableBack and cleared by its delayed runnable.
     */
    public static boolean isDisableBack = false;
    public String systemLanguageCode = "";
    /**
     * Setting this to false skips the keyboard-hiding check in dispatchTouchEvent.
     */
    public boolean ShouldPerformDispatchTouch = true;
    CustomDailogs mDailogs;
    LayoutInflater mInflater;
    protected Animator mAnimator;
    /**
     * True between onResume and onPause. It starts true, so ShowProgress still shows a dialog if
     * called before the first onResume.
     */
    boolean isActivityAlive = true;

    FrameLayout mDrawerFrame;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private LinearLayoutManager mLayoutManager;

    public ImageView ivFlash;
    public TextView tvHeader;

    /**
     * TITLES and ICONS are parallel by index. Drawer position p uses index p-1, because position 0
     * is the header.
     */
    private String TITLES[] = {"Scan", "History", "Settings", "Share"};
    private int ICONS[] = {R.drawable.ic_scan, R.drawable.ic_history, R.drawable.ic_settings, R.drawable.ic_share};

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;
    private DrawerAdapter adapter;
    Toolbar mToolbar;
    private int mLayoutId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
        mProgressDialog = new MyProgressDialog(this);
        session = new SessionManager(this);
        mDailogs = new CustomDailogs(this);
        mAnimator = new Animator(this);
        // A subclass must return a layout id that contains the toolbar, recyclerView and
        // drawerLayout ids, because the lookups below run whether or not setContentView was
        // called.
        mLayoutId = getLayoutXML();
        if (mLayoutId != -1) {
            setContentView(mLayoutId);
        }

        //toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ivFlash = (ImageView) findViewById(R.id.toolbar_iv_right_image);
        tvHeader = (TextView) findViewById(R.id.toolbar_tv_title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);

        adapter = new DrawerAdapter(TITLES, ICONS, getString(R.string.qr_barcode_scanner));
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Ties the drawer to the toolbar's navigation icon. Both overrides only delegate to the
        // superclass.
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
        // Makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();
    }

    /**
     * Hook for subclasses. -1 means no layout.
     */
    public int getLayoutXML() {
        return -1;
    }

    public void ShowProgress() {
        ShowProgress(null);
    }

    /**
     * Each call creates a new dialog and drops the reference to the previous one. A null message
     * uses the default constructor. While paused, the dialog is created but not shown, so a later
     * StopProgress finds it not showing and does nothing.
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

    public void StopProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Sets the flag and schedules it to clear after 1000 ms.
     */
    public static void DisableBack() {
        isDisableBack = true;
        DisableBack(1000);
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so call this from a looper
     * thread such as the main thread. Each call schedules its own clear. For example,
     * DisableBack(5000) followed at once by DisableBack() leaves the flag false after 1000 ms.
     */
    public static void DisableBack(int milliSeconds) {
        isDisableBack = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isDisableBack = false;
            }
        }, milliSeconds);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is captured before dispatch because delivering the event can move focus. The
        // EditText test uses this earlier view, while the bounds check reads focus again
        // afterwards.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);
        if (ShouldPerformDispatchTouch) {
            if (v instanceof EditText) {
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Raw screen coordinates are converted to the view's parent space: offset inside
                // the view, plus its left or top. Example: a view at screen x 100 with left 20 and
                // right 220, touched at raw x 350, gives x = 350 + 20 - 100 = 270. Since 270 ≥
                // 220, the touch counts as outside.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];
                // Only ACTION_UP is checked, so the keyboard hides once per tap, after the touch
                // has already reached its target.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
        // Returns the superclass result unchanged, so the keyboard handling never consumes or
        // alters event delivery.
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


    /**
     * Position 0 is a header showing the app-name string. Positions 1 to 4 show TITLES and ICONS
     * entries, so getItemCount is the number of titles plus one.
     */
    public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.MyViewHolder> {

        private String mTitles[];
        private int mIcons[];
        private String mName;

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        public DrawerAdapter(String Titles[], int Icons[], String Name) {
            mTitles = Titles;
            mIcons = Icons;
            mName = Name;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            MyViewHolder myViewHolder = null;
            if (i == TYPE_ITEM) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_single_drawer_item, viewGroup, false);
                myViewHolder = new MyViewHolder(view, i);
            } else if (i == TYPE_HEADER) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_profile_header, viewGroup, false);
                myViewHolder = new MyViewHolder(view, i);
            }
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
            if (myViewHolder.holderId == TYPE_ITEM) {
                // Subtracts 1 because the header occupies position 0.
                myViewHolder.tvItemTitle.setText(mTitles[i - 1]);
                myViewHolder.ivItemIcon.setImageResource(mIcons[i - 1]);
            } else {
                myViewHolder.tvName.setText(mName);
            }
        }


        @Override
        public int getItemCount() {
            return mTitles.length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isPositionHeader(position))
                return TYPE_HEADER;

            return TYPE_ITEM;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView tvName;
            TextView tvItemTitle;
            ImageView ivItemIcon;
            int holderId;

            /**
             * holderId records which views were looked up. The views of the other type stay null,
             * and onBindViewHolder relies on this to pick the right fields.
             */
            public MyViewHolder(View itemView, int ViewType) {
                super(itemView);
                if (ViewType == TYPE_ITEM) {
                    tvItemTitle = (TextView) itemView.findViewById(R.id.drawerText);
                    ivItemIcon = (ImageView) itemView.findViewById(R.id.drawerIcon);
                    holderId = TYPE_ITEM;
                } else {
                    tvName = (TextView) itemView.findViewById(R.id.tvName);
                    holderId = TYPE_HEADER;
                }
                // The header row also gets this listener, but position 0 falls to the default case
                // and does nothing.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Branches on the row's layout position. Row 1 only closes the drawer. Row 2 opens
                // QRMainActivity with the history selection extra. Row 3 decodes a bundled image.
                // Row 4 shares app text.
                switch (getLayoutPosition())
                {
                    case 1:
                        drawerLayout.closeDrawers();
                        break;
                    case 2:
                        drawerLayout.closeDrawers();
                        Intent i = new Intent(getBaseContext(),QRMainActivity.class);
                        i.putExtra(QRMainActivity.SELECTION,QRMainActivity.HISTORY_EXTRA);
                        startActivity(i);
                        break;
                    case 3:
                        drawerLayout.closeDrawers();
                        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode);
                        // One ARGB int per pixel, read with a stride equal to the width. A 300×300
                        // bitmap needs 90,000 ints.
                        int[] intArray = new int[bMap.getWidth()*bMap.getHeight()];
                        bMap.getPixels(intArray,0,bMap.getWidth(),0,0,bMap.getWidth(),bMap.getHeight());

                        LuminanceSource source = new RGBLuminanceSource(bMap.getWidth(),bMap.getHeight(),intArray);
                        // HybridBinarizer thresholds the luminance into black and white, which the
                        // reader needs before it can locate a code.
                        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                        Reader reader = new MultiFormatReader();
                        try {
                            // MultiFormatReader tries each format it supports. A success only logs
                            // the text, and every failure is caught and printed, so the screen
                            // does not change either way.
                            com.google.zxing.Result result = reader.decode(bitmap);
                            String contents = result.getText();
                            Log.e("Result", "content" + contents);

                        } catch (NotFoundException e) {
                            e.printStackTrace();
                        } catch (ChecksumException e) {
                            e.printStackTrace();
                        } catch (FormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        drawerLayout.closeDrawers();
                        // Builds the share text from two resources: shareurl formatted with the
                        // app name, then a space, then rateappurl formatted with the package name.
                        String sharetext = getResources().getString(R.string.shareurl,  getResources().getString(R.string.app_name));
                        sharetext = sharetext + " " + getResources().getString(R.string.rateappurl, getPackageName());
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "", null));
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                getString(R.string.app_name));
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharetext);

                        Intent intent2 = new Intent (Intent.ACTION_SEND, Uri.parse("mailto:"));
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT,sharetext);
                        // Intent.setType clears the data URI, so the mailto URI passed to the
                        // constructor is dropped and apps are matched by the text/plain type
                        // alone.
                        intent2.setType("text/plain");

                        // startActivity throws when no app can handle the intent. The exception is
                        // caught and printed, so the tap then does nothing visible.
                        try {
                            startActivity(intent2);

                        } catch ( Exception  e ) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


}
