package brabelio.axblarevideopoker;

import static org.robolectric.Shadows.shadowOf;

import ads.AdManager;
import ads.AppUtils;
import ads.CardRenderer;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the game as a player does, for the start and the tests: launches MyApp, runs the main
 * looper frame by frame and taps the screen through the ImageView's touch listener.
 */
final class Play {
    static final Class<?>[] STATE = {MySettings.class, MyRender.class, AppUtils.class, CardRenderer.class, AdManager.class};
    static final Map<Field, Object> initial = new HashMap<>();

    static ActivityController<MyApp> controller;

    /** The game keeps its state in statics, which live on from test to test: put them back. */
    static void reset() throws Exception {
        for (Class<?> c : STATE) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                boolean isFinal = Modifier.isFinal(f.getModifiers());
                if (!initial.containsKey(f)) {
                    initial.put(f, copy(f.get(null)));
                } else if (!isFinal) {
                    f.set(null, copy(initial.get(f)));
                } else if (f.get(null) != null && f.get(null).getClass().isArray()) {
                    restore(f.get(null), initial.get(f));
                }
            }
        }
        // The card engine lives on too, as in a process: put it back to the game it is loaded with.
        if (MyApp.GetPokerType() != 0) MyRender.SetPokerMachine(0);
    }

    static Object copy(Object value) {
        if (value == null || !value.getClass().isArray()) return value;
        int n = Array.getLength(value);
        Object c = Array.newInstance(value.getClass().getComponentType(), n);
        for (int i = 0; i < n; i++) {
            Object e = Array.get(value, i);
            Array.set(c, i, e instanceof Rect ? new Rect((Rect) e) : copy(e));
        }
        return c;
    }

    static void restore(Object array, Object from) {
        for (int i = 0; i < Array.getLength(array); i++) {
            Object e = Array.get(from, i);
            if (e != null && e.getClass().isArray()) restore(Array.get(array, i), e);
            else Array.set(array, i, e instanceof Rect ? new Rect((Rect) e) : e);
        }
    }

    static MyApp launch(Bundle saved) {
        controller = Robolectric.buildActivity(MyApp.class);
        if (saved == null) controller.setup(); else controller.setup(saved);
        frames(0);
        return controller.get();
    }

    /** Runs the main looper for the given time, one frame at a time. */
    static void frames(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        } while (SystemClock.uptimeMillis() < end);
    }

    /** Launches the game on its first run and plays until the bet screen shows, with 200 credits. */
    static MyApp toBetScreen() {
        MyApp app = launch(null);
        frames(6500);
        return app;
    }

    /** Cards by name, as "TS JS QS KS AS": rank 2 to A, suit C D H S. */
    static int[] cards(String names) {
        String[] n = names.split(" ");
        int[] c = new int[n.length];
        for (int i = 0; i < n.length; i++) {
            c[i] = "CDHS".indexOf(n[i].charAt(1)) * 13 + "23456789TJQKA".indexOf(n[i].charAt(0));
        }
        return c;
    }

    /** Deals with the given bet, then puts the given cards in the hand and holds none. */
    static void deal(int bet, String hand) {
        while (MySettings.betChips != bet) tap(6);
        tap(11);
        for (int i = 0; i < 100 && MySettings.screenState != 3; i++) frames(16);
        int[] c = cards(hand);
        for (int i = 0; i < 5; i++) {
            MySettings.dealtCards[i] = MySettings.dealtCards[i + 5] = c[i];
            MySettings.heldFlags[i + 15] = false;
        }
    }

    /** Holds all five cards by touching them, then draws. */
    static void holdAllAndDraw() {
        for (int i = 0; i < 5; i++) tap(i);
        tap(11);
    }

    /** Plays the given hand, held whole, until its win is counted into the credit. */
    static void playHand(int bet, String hand) {
        deal(bet, hand);
        holdAllAndDraw();
        frames(2000);
    }

    static ImageView screen() {
        return controller.get().findViewById(R.id.imageRenderer);
    }

    static void touch(int x, int y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        screen().dispatchTouchEvent(down);
        frames(50);
    }

    static void touch(Rect rect) {
        touch(rect.centerX(), rect.centerY());
    }

    /** Taps button i: 0 to 4 the cards, 5 the top strip, 6 BET ONE, 7 CHIP, 8 GAME, 9 AUTO,
     *  10 INFO, 11 DEAL/DRAW, 12 YES, 13 NO. */
    static void tap(int button) {
        touch(CardRenderer.bitmapBounds[button]);
    }
}
