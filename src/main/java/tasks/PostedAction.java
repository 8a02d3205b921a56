package tasks;

import ads.AppUtils;
import ads.CardRenderer;

import android.os.SystemClock;
import android.widget.ImageView;

import brabelio.axblarevideopoker.MyApp;

/**
 * An action posted on the main handler. Kind 4 is the game's frame: it advances the play clock,
 * runs one step of the game, shows the screen and posts itself again a frame later.
 */
public final class PostedAction implements Runnable {

    public static final long FRAME_MILLIS = 16L;

    public final int kind;
    public final MyApp app;
    public final ImageView imageView;

    public PostedAction(int kind, MyApp app, ImageView imageView) {
        this.kind = kind;
        this.app = app;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        if (this.kind == 4) {
            long now = SystemClock.elapsedRealtime();
            AppUtils.elapsedTime += now - AppUtils.lastPlayTime;
            AppUtils.lastPlayTime = now;
            MyApp.updateGameState(this.app);
            this.imageView.setImageBitmap(CardRenderer.cardBitmap);
            MyApp.showAdIfIdle(this.app);
            AppUtils.mainHandler.postDelayed(this, FRAME_MILLIS);
        }
    }
}
