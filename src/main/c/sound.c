/* Stand-in for the phone's audio output, a device this host lacks: it keeps
   the rate and frame count, the sound playing and its repeats left. */
#include <jni.h>

static int rate, frames, loaded, playing = -1, repeats;

JNIEXPORT void JNICALL
Java_brabelio_axblarevideopoker_MySettings_InitSound(JNIEnv *env, jclass cls, jint r, jint f)
{
    rate = r;
    frames = f;
}

JNIEXPORT void JNICALL
Java_brabelio_axblarevideopoker_MySettings_LoadSounds(JNIEnv *env, jclass cls, jobject assets)
{
    loaded = assets != NULL;
}

JNIEXPORT void JNICALL
Java_brabelio_axblarevideopoker_MyRender_PlaySound(JNIEnv *env, jclass cls, jint i, jint times)
{
    if (!loaded)
        return;
    playing = i;
    repeats = times;
}

JNIEXPORT void JNICALL
Java_brabelio_axblarevideopoker_MyApp_StopSound(JNIEnv *env, jclass cls, jint i)
{
    if (i == playing) {
        playing = -1;
        repeats = 0;
    }
}
