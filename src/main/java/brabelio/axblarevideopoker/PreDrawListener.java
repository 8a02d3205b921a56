/*
 * Performs one-time game setup on the first pre-draw pass in which the image view is attached and
 * has a nonzero size, then unregisters itself. It restores game fields from the saved Bundle,
 * sizes an offscreen ARGB bitmap and canvas to the view, and derives scale factors from fixed
 * reference sizes. It then reads settings and a checksummed, XOR-encoded stats record from
 * SharedPreferences, starts sound, tries to load and scale 100 card images from assets, and
 * computes the layout rectangles. Results go into static fields of CardRenderer, AppUtils and
 * MySettings, and each layout step uses the scale factors computed before it, so the order of
 * steps matters. Finally it posts a PostedAction to the main handler, to run one second later.
 */
package brabelio.axblarevideopoker;

import ads.AdManager;
import ads.AppUtils;
import ads.CardRenderer;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import tasks.PostedAction;

import java.io.IOException;
import java.io.InputStream;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    /**
     * May be null, in which case onPreDraw skips the restore step and the static fields keep their
     * current values.
     */
    public final Bundle savedState;
    public final ImageView imageView;
    public final MyApp app;

    public PreDrawListener(Bundle savedState, ImageView imageView, MyApp app) {
        this.app = app;
        this.imageView = imageView;
        this.savedState = savedState;
    }

    // Runs once the view has a size, then sets up the game.
    @Override
    public final boolean onPreDraw() {
        ImageView imageView = this.imageView;
        // Returning true lets this frame draw while the listener stays registered, so setup is
        // tried again on a later pre-draw once the observer is alive and the view has been
        // measured.
        if (!imageView.getViewTreeObserver().isAlive() || imageView.getWidth() <= 0 || imageView.getHeight() <= 0) {
            return true;
        }
        // Unregistering before any setup work makes the rest of the method run once; without it
        // every frame would rebuild the bitmaps and reload the assets.
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);

        MyApp myApp = this.app;
        PayoutTask payoutTask = new PayoutTask(0);
        myApp.adManager = new AdManager(myApp, payoutTask);

        // Restore application state.
        BaseBundle data;
        if ((data = savedState) != null) {
            // Fields are assigned in order, so if a lookup throws partway, the earlier fields keep
            // their restored values and the later ones keep what they held before. A missing int,
            // long or boolean key reads as 0 or false, and a missing array key reads as null.
            try {
                AppUtils.adsDisabled = data.getBoolean("AD_SHOWING");
                MySettings.screenState = data.getInt("GAME_STAGE");
                MySettings.lastScreen = data.getInt("LAST_STAGE");
                MySettings.selectedCard = data.getInt("GAMES_ENUM");
                MySettings.touchedButton = data.getInt("TOUCH_ENUM");
                MySettings.touchedHoldButton = data.getInt("QUERY_ENUM");
                CardRenderer.maxLevel = data.getInt("CARD_SHOWN");
                MySettings.dealtCards = data.getIntArray("CARD_ARRAY");
                MySettings.heldFlags = data.getBooleanArray("HELD_ARRAY");
                MySettings.handIndex = data.getInt("HIST_INDEX");
                MySettings.drawIndex = data.getInt("CHIP_INDEX");
                MySettings.pendingDraws = data.getInt("LAST_INDEX");
                MySettings.betChips = data.getInt("GAMBLE_BET");
                MySettings.emptyMarker = data.getInt("GAIN_INDEX");
                MySettings.pendingCredits = data.getLong("WIN_PAYOUT");
                MySettings.creditBalance = data.getLong("NEW_CREDIT");
                AppUtils.lastPlayTime = data.getLong("START_TIME");
                AppUtils.elapsedTime = data.getLong("TOTAL_TIME");
                MySettings.dealPhase = data.getBoolean("USER_PLAYS");
                MySettings.autoPlay = data.getBoolean("RENEW_PLAY");
                MySettings.helpRequested = data.getBoolean("AUTO_PRESS");
            } catch (Exception exception) {
                Log.e("contoso_log", "Failed to load savedInstanceState", exception);
            }
        }

        // Setup.
        char[] textBuffer = CardRenderer.textBuffer;
        Display display;
        // Activity.getDisplay exists from API 30; older devices, a null result and any exception
        // all fall back to the window manager's default display.
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                display = myApp.getDisplay();
            } else {
                display = null;
            }
            if (display == null) {
                display = myApp.getWindowManager().getDefaultDisplay();
            }
        } catch (Exception exception) {
            display = myApp.getWindowManager().getDefaultDisplay();
            exception.printStackTrace();
        }
        Point point = CardRenderer.scratchPoint;
        // Fills the shared scratch point with the display size, which serves only as the fallback
        // size below.
        display.getSize(point);
        CardRenderer.cursorPoint.x = imageView.getWidth();
        CardRenderer.cursorPoint.y = imageView.getHeight();
        Point point2 = CardRenderer.cursorPoint;
        if (point2.x <= 0 || point2.y <= 0) {
            CardRenderer.cursorPoint = point; // Use Device Size.
        }
        // The anchor is the center of the drawing area, for example (540, 960) for a 1080x1920
        // view.
        CardRenderer.anchorPoint.x = CardRenderer.cursorPoint.x / 2;
        CardRenderer.anchorPoint.y = CardRenderer.cursorPoint.y / 2;
        // The offscreen bitmap matches the view in pixels at four bytes each, and the canvas draws
        // into it.
        CardRenderer.cardBitmap = Bitmap.createBitmap(CardRenderer.cursorPoint.x, CardRenderer.cursorPoint.y, Bitmap.Config.ARGB_8888);
        CardRenderer.canvas = new Canvas(CardRenderer.cardBitmap);
        CardRenderer.paint.setColor(CardRenderer.color);
        CardRenderer.paint.setFilterBitmap(true);
        CardRenderer.paint.setAntiAlias(true);
        CardRenderer.paint.setDither(true);

        Typeface fontObj = Typeface.SANS_SERIF;
        CardRenderer.typefaceRegular = Typeface.create(fontObj, Typeface.BOLD);
        CardRenderer.typefaceRank = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        // Text scale is 1.0 at display density 1.5 and grows in proportion, for example 2.0 at
        // density 3.
        CardRenderer.textScale = AppUtils.resources.getDisplayMetrics().density / 1.5F;

        // Scale relative to an 800x480 reference screen.
        {
            float minScale;
            Point point3 = CardRenderer.cursorPoint;
            float scaleX = (float) point3.x / 800.0F;
            float scaleY = (float) point3.y / 480.0F;
            if (scaleX < scaleY) {
                minScale = scaleX;
            } else {
                minScale = scaleY;
            }
            // Taking the smaller ratio keeps the whole 800x480 layout on screen: a 1600x720 view
            // gives ratios 2.0 and 1.5, so density is 1.5.
            CardRenderer.density = minScale;
            float lineScale = minScale * 1.25F;
            Math.max(1, Math.round(lineScale));
        }

        float textScale = CardRenderer.textScale;
        
        // Dashes are two text-scale units long with four-unit gaps, starting at phase 0.
        CardRenderer.dsh = new DashPathEffect(new float[]{ textScale * 2F, textScale * 4.0F }, 0F);
        CardRenderer.setStrokeStyle(1, 2, 0);
        CardRenderer.cardBitmap.eraseColor(Color.BLACK);

        // Settings.
        SharedPreferences prefs = AppUtils.prefs;
        String[] handNames = MySettings.handNames;
        if (prefs != null) {
            // Each getter falls back to the current static value, so a missing key leaves that
            // setting unchanged.
            AppUtils.soundEnabled = prefs.getBoolean("SOUND_EFFECT", AppUtils.soundEnabled);
            MySettings.dayDreamEnabled = prefs.getBoolean("DAY_DREAM", MySettings.dayDreamEnabled);
            MySettings.funnyEffectEnabled = prefs.getBoolean("FUNNY_EFFECT", MySettings.funnyEffectEnabled);
            MySettings.fullFaceEnabled = prefs.getBoolean("FULL_FACE", MySettings.fullFaceEnabled);
            MySettings.bonusPayEnabled = prefs.getBoolean("BONUS_PAY", MySettings.bonusPayEnabled);
            MySettings.doubleUpEnabled = prefs.getBoolean("DOUBLE_UP", MySettings.doubleUpEnabled);
            String encryptData;
            // The stats block is read only when ENCRYPT_DATA exists. Version code and player level
            // are stored XORed with a key derived from ENDORSE_CODE, and XOR with the same key
            // restores them.
            if ((encryptData = prefs.getString("ENCRYPT_DATA", null)) != null) {
                int playerLevelInt = prefs.getInt("PLAYER_LEVEL", MySettings.playerLevel);
                MySettings.playerLevel = playerLevelInt;
                int VERSION_CODE = prefs.getInt("VERSION_CODE", 0);
                MySettings.versionCode = VERSION_CODE;
                int ENDORSE_CODE = prefs.getInt("ENDORSE_CODE", 0);
                int endorseKey = ENDORSE_CODE ^ 8215;
                MySettings.versionCode = VERSION_CODE ^ endorseKey;
                MySettings.playerLevel = playerLevelInt ^ endorseKey;
                String[] hexDataArray = encryptData.split(";");
                int storedVersionCode2;
                {
                    storedVersionCode2 = 4112;
                }
                // Extra stored entries are ignored. If there are fewer, the remaining
                // encodedData keep their earlier contents.
                int count = Math.min(hexDataArray.length, MySettings.encodedData.length);
                int index = 0;

                int checksumIndex;
                // Checksum over the first 560 stored values, seeded with 4387 (0x1123).
                index = 0;
                checksumIndex = 4387;
                do {
                    if (index >= count) {
                        break;
                    } else {
                        long parsedValue = Long.parseLong(hexDataArray[index]);
                        if (index < 560) {
                            // The cast keeps only the low 32 bits, so the sum wraps around instead
                            // of growing; for example, seed 4387 plus entries 10 and 20 gives
                            // 4417.
                            checksumIndex = (int) (checksumIndex + parsedValue);
                        }
                        MySettings.encodedData[index] = parsedValue;
                        index++;
                    }
                } while (true);

                // Accept the stored data only if version and checksum match.
                if (MySettings.versionCode == storedVersionCode2 && checksumIndex == endorseKey) {
                    // Each of the 16x35 win totals is stored XORed with 8215, and XOR with the
                    // same value recovers it.
                    for (index = 0; index < 16; index++) {
                        for (int column = 0; column < 35; column++) {
                            // The data is row-major, 16 rows of 35. For example, row 2, column 3
                            // is entry 73. encodedData needs at least 562 entries.
                            int dataIndex = index * 35 + column;
                            long encodedValue = MySettings.encodedData[dataIndex];
                            MySettings.winTotals[index][column] = encodedValue ^ 8215L;
                        }
                    }

                    // Entries 560 and 561 lie outside the summed range and are stored XORed with
                    // the checksum itself, so they can be decoded only after the sum is complete.
                    long winTotal = MySettings.encodedData[560];
                    MySettings.totalPayout = winTotal ^ (long) checksumIndex;

                    long playerLevel1 = MySettings.encodedData[561];
                    MySettings.storedBalance = playerLevel1 ^ (long) checksumIndex;
                } else {
                    // On a version or checksum mismatch both decoded values are zeroed, while
                    // winTotals, totalPayout and storedBalance keep their earlier values and
                    // encodedData still holds the parsed entries.
                    MySettings.versionCode = 0;
                    MySettings.playerLevel = 0;
                }
            }
        }
        // The sound system is set up with the audio sample rate and buffer size before the sound
        // files are loaded into it.
        MySettings.InitSound(AppUtils.sampleRate, AppUtils.bufferSize);
        MySettings.LoadSounds(AppUtils.assets);

        // Load graphics.
        CardRenderer.bitmaps = new Bitmap[100];
        CardRenderer.bitmapBounds = new Rect[14];
        // Adding 0.5 before truncating rounds these non-negative dimensions to the nearest pixel.
        CardRenderer.gridSize = (int) (AppUtils.resources.getDimension(2131165263) + 0.5F);
        CardRenderer.handSize = (int) (AppUtils.resources.getDimension(2131165262) + 0.5F);
        // Card art is scaled against an 1100x495 reference whose top handSize pixels do not scale.
        // For example, a 2200x1000 view with handSize 95 gives min(2.0, 905/400 = 2.2625) = 2.0.
        CardRenderer.sizeScale = Math.min((float) CardRenderer.cursorPoint.x / 1100.0F,
                (float) (CardRenderer.cursorPoint.y - CardRenderer.handSize) / (495.0F - (float) CardRenderer.handSize)
        );
        int bitmapCount = 100;
        // An image that fails to open or read leaves its slot null and the loop moves on; each
        // full-size decode is recycled once its scaled copy exists.
        for (int cardIndex = 0; cardIndex < bitmapCount; cardIndex++) {
            try {
                InputStream imageStream = AppUtils.assets.open(MySettings.cardImageNames[cardIndex]);
                Bitmap cardBitmap = BitmapFactory.decodeStream(imageStream);
                int scaledWidth = (int) ((float) cardBitmap.getWidth() * CardRenderer.sizeScale + 0.5F);
                int scaledHeight = (int) ((float) cardBitmap.getHeight() * CardRenderer.sizeScale + 0.5F);
                CardRenderer.bitmaps[cardIndex] = Bitmap.createScaledBitmap(cardBitmap, scaledWidth, scaledHeight, true);
                cardBitmap.recycle();
                imageStream.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        // sessionCount and gameCount are the left and right edges of the scaled 1100-wide area
        // centered in the view: for width 2400 and sizeScale 2.0 they are 100 and 2300.
        AppUtils.sessionCount = (CardRenderer.cursorPoint.x - (int) ((1100F * CardRenderer.sizeScale) + 0.5F)) / 2;
        AppUtils.gameCount = CardRenderer.cursorPoint.x - AppUtils.sessionCount;
        // winCount sits 20 density units below the top band and streakCount lies 306 scaled units
        // below that, while lossCount is the bottom of the view.
        AppUtils.winCount = CardRenderer.handSize + (int) ((20F * CardRenderer.density + 0.5F));
        AppUtils.lossCount = CardRenderer.cursorPoint.y;
        AppUtils.streakCount = AppUtils.winCount + (int) ((306F * CardRenderer.sizeScale) + 0.5F);
        // suitIndex is half of the width that remains once gridSize is taken from the centered
        // area.
        CardRenderer.suitIndex = (AppUtils.gameCount - AppUtils.sessionCount - CardRenderer.gridSize) / 2;
        int cardWidth = (int) ((196F * CardRenderer.sizeScale) + 0.5F);
        int cardHeight = (int) ((284F * CardRenderer.sizeScale) + 0.5F);
        // The five card slots share a top edge 11 scaled units below winCount; each left edge
        // comes from MySettings.cardLeft, and each slot is 196x284 scaled units.
        for (int cardIndex = 0; cardIndex < 5; cardIndex++) {
            int cardLeft = (int) (MySettings.cardLeft(cardIndex) + 0.5F);
            CardRenderer.bitmapBounds[cardIndex] = new Rect(cardLeft, 
                    (int) (AppUtils.winCount + 11F * CardRenderer.sizeScale + 0.5F), 
                    cardLeft + cardWidth, 
                    (int) (AppUtils.winCount + 11F * CardRenderer.sizeScale + 0.5F) + cardHeight
            );
        }
        Rect[] bounds = CardRenderer.bitmapBounds;
        int suitScaled = CardRenderer.suitIndex * 9 / 16;
        int suitScaled2 = CardRenderer.suitIndex * 5 / 8;
        int handScaled = CardRenderer.handSize * 7 / 16;
        // Slots 5 to 13 are strips in the top band from y 0 to handSize, except that slots 7 and 9
        // end 6 pixels below handScaled and slots 8 and 10 start at handScaled, so each of these
        // pairs overlaps by 6 pixels.
        bounds[5] = new Rect(AppUtils.sessionCount + CardRenderer.suitIndex, 0, AppUtils.gameCount - CardRenderer.suitIndex, CardRenderer.handSize);
        bounds[6] = new Rect(AppUtils.sessionCount, 0, suitScaled, CardRenderer.handSize);
        bounds[7] = new Rect(AppUtils.sessionCount + suitScaled - 3, 0, CardRenderer.suitIndex + 3, 6 + handScaled);
        bounds[8] = new Rect(AppUtils.sessionCount + suitScaled - 3, handScaled, CardRenderer.suitIndex + 3, CardRenderer.handSize);
        bounds[9] = new Rect(AppUtils.gameCount - CardRenderer.suitIndex - 3, 0, AppUtils.gameCount - suitScaled2 + 3, 6 + handScaled);
        bounds[10] = new Rect(AppUtils.gameCount - CardRenderer.suitIndex - 3, handScaled, AppUtils.gameCount - suitScaled2 + 3, CardRenderer.handSize);
        bounds[11] = new Rect(AppUtils.gameCount - suitScaled2, 0, AppUtils.gameCount, CardRenderer.handSize);
        bounds[12] = new Rect(AppUtils.sessionCount, 0, CardRenderer.suitIndex, CardRenderer.handSize);
        bounds[13] = new Rect(AppUtils.gameCount - CardRenderer.suitIndex, 0, AppUtils.gameCount, CardRenderer.handSize);

        // Sixteen empty rectangles are allocated, each starting at 0, 0, 0, 0.
        for (int touchIndex = 0; touchIndex < 16; touchIndex++) {
            MySettings.buttonRects[touchIndex] = new Rect();
        }

        // Machine and hand state are set up only after all bitmaps and bounds exist. The posted
        // action runs on the main thread one second later, and returning true lets this frame
        // draw.
        MySettings.InitPokerMachine();
        MySettings.resetHands();
        AppUtils.mainHandler.postDelayed(new PostedAction(4, myApp, imageView), 1000L);
        return true;
    }
}
