/*
 * Robolectric tests that build the app's activities, drive them with clicks, drawer taps, touches
 * and main-looper time, and check what the screens show, store and start. The helpers build
 * QRMainActivity from an Intent, read the fragment in the content container once pending work has
 * run, and click a drawer row by adapter position. The SELECTION extra picks the first screen.
 * Drawer taps, back presses and recreation are then checked through the fragment shown, the
 * selectedscreen field and the Intents recorded as started.
 */
package com.ralsarex.qrcodereader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.qrcodereader.ui.BaseActivity;
import com.ralsarex.qrcodereader.ui.QRMainActivity;
import com.ralsarex.qrcodereader.ui.ScanActivity;
import com.ralsarex.qrcodereader.ui.SettingActivity;
import com.ralsarex.qrcodereader.ui.fragments.DetailFragment;
import com.ralsarex.qrcodereader.ui.fragments.HistoryFragment;
import com.ralsarex.qrcodereader.ui.fragments.SettingFragment;
import com.ralsarex.qrcodereader.utils.Animator;
import com.ralsarex.qrcodereader.utils.SessionManager;
import com.scanmecode.qrcodereader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings, the QRMainActivity drawer and extras, SettingActivity and BaseActivity's helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static QRMainActivity main(Intent intent) {
        return Robolectric.buildActivity(QRMainActivity.class, intent).setup().get();
    }

    static Fragment shown(QRMainActivity activity) {
        // Fragment commits run later on the main looper, so the looper is idled first; otherwise
        // findFragmentById can still return the previous fragment or null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
    }

    static void tapDrawerRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and this
        // line then throws NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AppCompatCheckBox box(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void settingsShowAndStoreTheirKeys() {
        QRMainActivity activity = main(new Intent().putExtra(QRMainActivity.SELECTION, QRMainActivity.SETTINGS_EXTRA));
        assertTrue(box(activity, R.id.activity_setting_cb_beep).isChecked());
        assertTrue(box(activity, R.id.activity_setting_cb_vibrate).isChecked());
        assertTrue(box(activity, R.id.activity_setting_cb_use_auto_focus).isChecked());
        assertTrue(box(activity, R.id.activity_setting_cb_copy_to_clipboard).isChecked());
        assertFalse(box(activity, R.id.activity_setting_cb_invert_scan).isChecked());

        // One click flips each box away from its default, so invert should end true and the other
        // four false.
        box(activity, R.id.activity_setting_cb_invert_scan).performClick();
        box(activity, R.id.activity_setting_cb_beep).performClick();
        box(activity, R.id.activity_setting_cb_vibrate).performClick();
        box(activity, R.id.activity_setting_cb_use_auto_focus).performClick();
        box(activity, R.id.activity_setting_cb_copy_to_clipboard).performClick();
        // A new SessionManager on the same context sees the clicks, so each toggle is stored at
        // once rather than when the screen closes.
        SessionManager session = new SessionManager(activity);
        assertTrue(session.GetKEY("isinvert", false));
        assertFalse(session.GetKEY("isbeep"));
        assertFalse(session.GetKEY("isvibrate"));
        assertFalse(session.GetKEY("isautofocus"));
        assertFalse(session.GetKEY("isCopyclipboard"));
        // A second activity with an empty Intent opens on settings, as the next test checks, and
        // reads the stored beep value into its box.
        assertFalse(box(main(new Intent()), R.id.activity_setting_cb_beep).isChecked());
    }

    @Test
    public void theSelectionExtraChoosesTheScreen() {
        assertTrue(shown(main(new Intent().putExtra(QRMainActivity.SELECTION, QRMainActivity.DETAIL_EXTRA))) instanceof DetailFragment);
        // Extras without the SELECTION key give the detail screen, while an Intent with no extras
        // gives settings, so the two fallbacks differ only in whether extras exist.
        assertTrue(shown(main(new Intent().putExtra("other", 1))) instanceof DetailFragment);
        assertTrue(shown(main(new Intent().putExtra(QRMainActivity.SELECTION, QRMainActivity.SETTINGS_EXTRA))) instanceof SettingFragment);
        assertTrue(shown(main(new Intent().putExtra(QRMainActivity.SELECTION, QRMainActivity.HISTORY_EXTRA))) instanceof HistoryFragment);
        assertTrue(shown(main(new Intent())) instanceof SettingFragment);

        QRMainActivity share = main(new Intent().putExtra(QRMainActivity.SELECTION, QRMainActivity.SHARE_EXTRA));
        // SHARE_EXTRA puts no fragment in the container and starts a chooser instead;
        // getNextStartedActivity pops it from Robolectric's record of started Intents.
        assertNull(shown(share));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void theDrawerSwitchesScreensAndBackReturnsToTheScanner() {
        QRMainActivity activity = main(new Intent().putExtra(QRMainActivity.SELECTION, QRMainActivity.DETAIL_EXTRA));
        // By the taps in this test, drawer row 1 opens the scanner, 2 history, 3 settings and 4
        // share.
        tapDrawerRow(activity, 2);
        assertTrue(shown(activity) instanceof HistoryFragment);
        assertEquals(QRMainActivity.HISTORY_EXTRA, activity.selectedscreen);
        tapDrawerRow(activity, 3);
        Fragment settings = shown(activity);
        assertTrue(settings instanceof SettingFragment);
        // assertSame compares instances, so tapping the current screen's row must keep the
        // fragment rather than commit an equal new one.
        tapDrawerRow(activity, 3);
        assertSame("not rebuilt when shown", settings, shown(activity));

        tapDrawerRow(activity, 4);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Built through a controller so recreate() can later destroy this instance and build a new
        // one from its saved state, as a rotation does.
        ActivityController<QRMainActivity> rotated = Robolectric.buildActivity(QRMainActivity.class,
                new Intent().putExtra(QRMainActivity.SELECTION, QRMainActivity.SHARE_EXTRA)).setup();
        // Pops the chooser fired at launch, so the check after recreation sees only what the new
        // instance starts.
        shadowOf(rotated.get()).getNextStartedActivity();
        tapDrawerRow(rotated.get(), 2);
        // The new instance gets the same launch Intent with SHARE_EXTRA, so history can only come
        // from saved state.
        rotated.recreate();
        assertTrue("the chosen screen stays", shown(rotated.get()) instanceof HistoryFragment);
        assertEquals(QRMainActivity.HISTORY_EXTRA, rotated.get().selectedscreen);
        assertEquals("History", rotated.get().tvHeader.getText().toString());
        // On the history screen ivFlash is the clear button, so it has to be shown with a listener
        // again after recreation.
        assertTrue("the clear button works", rotated.get().ivFlash.isShown() && rotated.get().ivFlash.hasOnClickListeners());
        assertNull("no second chooser", shadowOf(rotated.get()).getNextStartedActivity());
        // The QRMainActivity of the com.calratia.ui package, started on settings instead of share,
        // is held to the same drawer-then-recreate result.
        ActivityController<com.calratia.ui.QRMainActivity> twin = Robolectric.buildActivity(com.calratia.ui.QRMainActivity.class,
                new Intent().putExtra(QRMainActivity.SELECTION, QRMainActivity.SETTINGS_EXTRA)).setup();
        tapDrawerRow(twin.get(), 2);
        twin.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(twin.get().getSupportFragmentManager().findFragmentById(R.id.contentFragment)
                instanceof com.calratia.ui.fragments.HistoryFragment);
        assertEquals(QRMainActivity.HISTORY_EXTRA, twin.get().selectedscreen);
        assertTrue(twin.get().ivFlash.isShown() && twin.get().ivFlash.hasOnClickListeners());

        // Back starts ScanActivity with exactly CLEAR_TOP and NEW_TASK, compared as the whole flag
        // word, and finishes this activity.
        activity.onBackPressed();
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, scanner.getFlags());
        assertTrue(activity.isFinishing());

        QRMainActivity history = main(new Intent().putExtra(QRMainActivity.SELECTION, QRMainActivity.HISTORY_EXTRA));
        // Row 1 also goes to the scanner and finishes, but with no flags at all, unlike back.
        tapDrawerRow(history, 1);
        scanner = shadowOf(history).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals(0, scanner.getFlags());
        assertTrue(history.isFinishing());
    }

    @Test
    public void settingActivityShowsItsTitleWithoutTheTorch() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // GONE, not INVISIBLE, is required for the torch icon, and the drawer keeps its five rows,
        // positions 0 to 4.
        assertEquals("Settings", activity.tvHeader.getText().toString());
        assertEquals(View.GONE, activity.ivFlash.getVisibility());
        assertTrue(activity.findViewById(R.id.drawerLayout) != null);
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void progressDialogShowsItsTitleAndStops() {
        BaseActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A title makes the title view visible with that text; the no-argument form further down
        // leaves it GONE.
        activity.ShowProgress("Loading");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.appinfo_progressbar_text);
        assertEquals("Loading", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        // StopProgress must dismiss the very dialog that ShowProgress opened, which is the latest
        // one ShadowDialog recorded.
        activity.StopProgress();
        assertFalse(dialog.isShowing());

        activity.ShowProgress();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.appinfo_progressbar_text).getVisibility());
    }

    @Test
    public void disableBackLastsItsTime() {
        BaseActivity.DisableBack();
        assertTrue(BaseActivity.isDisableBack);
        // The flag lasts exactly 1000 ms of main-looper time: still true after 999 ms and false
        // once the last millisecond passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(BaseActivity.isDisableBack);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(BaseActivity.isDisableBack);
    }

    static void touch(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTapOutsideTheFocusedFieldHidesTheKeyboard() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The field is added to the first child of the drawer layout at 200 by 100 px, so it sits
        // in the window with a known size.
        EditText field = new EditText(activity);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.drawerLayout)).getChildAt(0))
                .addView(field, new LinearLayout.LayoutParams(200, 100));
        // Idling runs layout, so getLocationOnScreen returns the field's real position.
        shadowOf(Looper.getMainLooper()).idle();
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field); // Robolectric keeps the activity's focus apart
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        imm.showSoftInput(field, 0);
        int[] at = new int[2];
        field.getLocationOnScreen(at);

        // 10 px right and down from the field's corner lands inside its 200 by 100 area; 300 px
        // lands outside on both axes, so only the second tap should hide the keyboard.
        touch(activity, at[0] + 10, at[1] + 10);
        assertTrue("a tap inside keeps it", shadowOf(imm).isSoftInputVisible());
        touch(activity, at[0] + 300, at[1] + 300);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void animatorRunsItsAnimationsAndShakeToast() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Animator animator = new Animator(activity);
        View view = activity.findViewById(R.id.toolbar_tv_title);
        // StartFadeIn sets the view INVISIBLE at once, and it is VISIBLE again within one second
        // of looper time.
        animator.StartFadeIn(view);
        assertEquals(View.INVISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view.getVisibility());

        // StartShakeAnimation takes a string resource id, shows its text as a toast and leaves an
        // animation set on the view.
        animator.StartShakeAnimation(view, R.string.no_record_found);
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
        assertTrue(view.getAnimation() != null);
        animator.StartSlideOutTop(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, view.getVisibility());
    }
}
