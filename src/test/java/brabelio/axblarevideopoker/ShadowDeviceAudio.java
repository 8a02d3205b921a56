package brabelio.axblarevideopoker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioSystem;

/**
 * The audio output of a phone, which AudioManager.getProperty reads: its sample rate and buffer
 * size in frames.
 */
@Implements(className = "android.media.AudioSystem", isInAndroidSdk = false)
public class ShadowDeviceAudio extends ShadowAudioSystem {
    @Implementation
    protected static int getPrimaryOutputSamplingRate() {
        return 48000;
    }

    @Implementation
    protected static int getPrimaryOutputFrameCount() {
        return 256;
    }
}
