/*
 * Drives the app under Robolectric as a device would, but more coarsely than Android: started
 * activities and services run only when settle or the step loop polls for them, and the back stack
 * is a plain deque of controllers.
 */
package replacement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevia.SongsAppTemplate.MainActivity;
import com.garmevia.SongsAppTemplate.R;
import com.garmevia.SongsAppTemplate.services.Playbackservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host of the README's start, standing in for Android, which can't run here: Robolectric runs
 * the app. It starts the ReplacementServer with the data of stubs/data, points the app's settings
 * at it, launches the launcher activity and does the host's part: it runs the services and opens
 * the activities that the app starts, and gives every song URL a duration as the device would.
 * After each step it prints what the screen shows. The system property "steps" plays the user,
 * steps parted by commas: tap ROW, menu ROW adtoque|playnext|addallplaylist, click VIEW_ID,
 * seek MILLIS, videos, yes, no, back, wait SECONDS.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static final int SONG_MILLIS = 180000;
    private static final List<ServiceController<Playbackservice>> services = new ArrayList<>();
    private static Toast shownToast;

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.withShippedData();
        System.setProperty("songs.api.url", server.url());
        System.setProperty("youtube.root.url", server.url());
        device();
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        screens.push(Robolectric.buildActivity(MainActivity.class).setup());
        for (String step : ("start," + System.getProperty("steps", "")).split(",")) {
            System.out.println("> " + step.trim());
            command(step.trim().split("\\s+"), screens.peek().get());
            Intent opened;
            do {
                settle(1000);
                await(() -> !spinnerShowing());
                opened = shadowOf(app()).getNextStartedActivity();
                if (opened != null) {
                    screens.peek().pause().stop();
                    screens.push(open(opened));
                }
            } while (opened != null);
            // Finished activities are popped and the one below restarted only after each step, not
            // at once as Android does.
            while (screens.size() > 1 && screens.peek().get().isFinishing()) {
                screens.pop().pause().stop().destroy();
                screens.peek().restart().resume();
            }
            print(screens.peek().get());
        }
        stopServices();
        server.stop();
    }

    private static void command(String[] words, Activity screen) throws Exception {
        switch (words[0]) {
            case "tap":
                tapRow(screen.findViewById(id("mlistveiw")) != null ? screen.findViewById(id("mlistveiw"))
                        : screen.findViewById(id("list")), Integer.parseInt(words[1]));
                break;
            case "menu":
                menu(screen.findViewById(id("mlistveiw")), Integer.parseInt(words[1]), id(words[2]));
                break;
            case "click":
                screen.findViewById(id(words[1])).performClick();
                break;
            case "seek":
                SeekBar bar = screen.findViewById(id("seekbar"));
                shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, Integer.parseInt(words[1]), true);
                break;
            case "videos":
                screen.onOptionsItemSelected(new RoboMenuItem());
                break;
            case "yes":
            case "no":
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(words[0].equals("yes")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                break;
            case "back":
                PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                } else {
                    screen.onBackPressed();
                }
                break;
            case "wait":
                settle(Long.parseLong(words[1]) * 1000);
                break;
            default:
                break;
        }
    }

    private static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The device's part: every media URL plays for SONG_MILLIS after half a second of preparing.
     */
    public static void device() {
        // Unlike a real device, which reads the length from the media, every source here gets the
        // same 180000 ms length and 500 ms preparing time, whatever its URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 500));
    }

    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    /**
     * Runs the main thread for the given time, letting the app's background threads answer, and
     * runs each service that the app started.
     */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started;
            while ((started = shadowOf(app()).getNextStartedService()) != null) {
                // Every started service intent runs as Playbackservice whatever component it
                // names, and a fresh instance is created for each one with start id 1, whereas
                // Android hands repeat starts to the running instance with a rising start id.
                services.add(Robolectric.buildService(Playbackservice.class, started).create().startCommand(0, 1));
            }
        }
    }

    /**
     * Settles until the condition holds, for at most 20 seconds of real time.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(50);
        }
    }

    public static void stopServices() {
        for (ServiceController<Playbackservice> service : services) {
            service.destroy();
        }
        services.clear();
    }

    public static boolean spinnerShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.getClass() == Dialog.class;
    }

    /**
     * A finger's tap on the row at the given adapter position.
     */
    public static void tapRow(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the item of the given id in the menu of the row at the given adapter position.
     */
    public static void menu(RecyclerView songs, int position, int item) {
        songs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        menu.dismiss();
    }

    /**
     * The last service that the host runs.
     */
    public static Playbackservice service() {
        return services.get(services.size() - 1).get();
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        dump(screen.getWindow().getDecorView());
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("-- popup");
            dump(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            dump(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Prints the shown texts under the view, a list's row on one line.
     */
    private static void dump(View view) {
        if (view instanceof ViewGroup && view.isShown() && !(view instanceof WebView)
                && !(view.getParent() instanceof RecyclerView || view.getParent() instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i));
            }
            return;
        }
        List<String> words = new ArrayList<>();
        collect(view, words);
        if (!words.isEmpty()) {
            System.out.println(String.join(" | ", words));
        }
    }

    private static void collect(View view, List<String> words) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            words.add(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), words);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            words.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.mipmap.play) {
            words.add("(playing)");
        } else if (view instanceof ProgressBar && !(view instanceof SeekBar)) {
            words.add("(spinner)");
        }
    }
}
