package brabelio.axblarevideopoker;

import ads.CardRenderer;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener to execute game button input
 *
 * */

public final class GameTouchListener implements View.OnTouchListener {

    public final MyApp app;

    /** parameterized constructor for reference of the app **/
    public GameTouchListener(MyApp ac) {
        this.app = ac;
    }

    //Method to handle touch events upon devices
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        // Only the press is handled. Move and release events are ignored but still consumed.

        //input touch feature
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            float touchXPos = motionEvent.getX(), touchYPos = motionEvent.getY();
            // 14 means no button is hit. It lies outside every index scanned below.
            MySettings.touchedButton = 14;

            boolean menuVisible = MySettings.screenState == 4 || MySettings.screenState == 7;

            // Screens 4 and 7 expose only buttons 0-5; other screens scan 0-11.
            int btnIdx = 0, totalBtn = menuVisible? 5: 11;

            //default Rectangle button, type of bounding rectangle boxes
            Rect defButtn;

            // Bounds are inclusive on all edges. With break, overlapping buttons resolve to the
            // lowest index.
            for (; btnIdx <= totalBtn; ++btnIdx) {

                //get button bounds
                defButtn = CardRenderer.bitmapBounds[btnIdx];

                //check for button range, and fetch in range button
                if (defButtn.left <= touchXPos && defButtn.top <= touchYPos && touchXPos <= defButtn.right
                        && touchYPos <= defButtn.bottom) {
                    MySettings.touchedButton = btnIdx;
                    break;
                }
            }

            MySettings.touchedHoldButton = 14;

            btnIdx = 12;
            // Buttons 12 and 13 are only hit-tested when the menu is visible; otherwise
            // touchedHoldButton stays 14.
            while(menuVisible && btnIdx <= 13) {

                //get button bounds
                defButtn = CardRenderer.bitmapBounds[btnIdx];

                //check for button range, and fetch in range button
                if (defButtn.left <= touchXPos && defButtn.top <= touchYPos && touchXPos <= defButtn.right
                        && touchYPos <= defButtn.bottom) {
                    MySettings.touchedHoldButton = btnIdx;
                    break;
                } ++btnIdx;
            }

            //check for help option validation
            if (MySettings.screenState <= 5) {
                //get button bounds
                defButtn = CardRenderer.bitmapBounds[9];

                //check for button range, and fetch in range button
                if (defButtn.left <= touchXPos && defButtn.top <= touchYPos && touchXPos <= defButtn.right
                        && touchYPos <= defButtn.bottom) {
                    MySettings.helpRequested = true;
                }
            }

            //custom-styled button section
            if(MySettings.screenState == 6 || MySettings.screenState == 7 || MySettings.screenState == 8) {

                // Screen 7 tests buttonRects 10-15, screen 8 tests 0-7, and screen 6 tests all 16.
                btnIdx = MySettings.screenState == 7? 10: 0; int count = MySettings.screenState != 8? 16: 8;

                // 16 is one past the last buttonRects index, meaning no selection.
                MySettings.selectedCard = 16;
                for (; btnIdx < count; ++btnIdx) {

                    //get button bounds
                    defButtn = MySettings.buttonRects[btnIdx];

                    //check for button range, and fetch in range button
                    if (defButtn.left <= touchXPos && defButtn.top <= touchYPos && touchXPos <= defButtn.right
                            && touchYPos <= defButtn.bottom) {
                        MySettings.selectedCard = btnIdx;
                        break;
                    }
                }
            }
        }
        // Returning true consumes the gesture, so later events of the same touch keep coming to
        // this listener.
        return true;
    }
}
