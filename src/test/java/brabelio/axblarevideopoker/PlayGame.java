package brabelio.axblarevideopoker;

import ads.CardRenderer;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the game in its host, Robolectric, as the system would, and plays it:
 *   mvn -q test -Dtest=PlayGame -Dseconds=8 -Dbuttons="6 11 0 11"
 * runs the main looper frame by frame for the given seconds, then taps each button in turn
 * (see Play.tap) with 1.5 seconds of play after each, writes the screen to target/screen.png and
 * prints the screen state, the credit, the bet and the last hand.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
    static final String[] SCREENS = {"title", "dealing", "bet", "hold", "double up", "result",
            "game select", "info", "extra bonus"};

    @Test
    public void play() throws Exception {
        Play.reset();
        Play.launch(null);
        Play.frames(Long.parseLong(System.getProperty("seconds", "8")) * 1000L);
        for (String button : System.getProperty("buttons", "").trim().split("\\s+")) {
            if (button.isEmpty()) continue;
            Play.tap(Integer.parseInt(button));
            Play.frames(1500);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            CardRenderer.cardBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int slot = MySettings.handIndex;
        System.out.println("screen: " + MySettings.screenState + " (" + SCREENS[MySettings.screenState] + ")");
        System.out.println("game:   " + MySettings.variantNames[MySettings.variantIndex]);
        System.out.println("credit: " + MySettings.totalPayout);
        System.out.println("bet:    " + MySettings.betChips + " x " + MySettings.betValues[MySettings.drawIndex]);
        System.out.println("win:    " + MySettings.pendingCredits);
        for (int value = 0; value < 2; value++) {
            String hand = MySettings.buildHandLabel(MySettings.handState[slot], MySettings.holdState[slot], 0, value);
            System.out.println("hand:   " + hand.replaceAll("\\^(#[0-9a-f]{6}|~#)", ""));
        }
        System.out.println("wrote target/screen.png");
    }
}
