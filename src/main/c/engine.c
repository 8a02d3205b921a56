/* The game's card engine behind the native methods of MyApp, MySettings and
   MyRender: game selection, the deck and hand scoring. */
#include <jni.h>
#include <stdint.h>
#include <string.h>
#include <time.h>

#define ACE 0x1000      /* value masks: bit v for card value v */
#define LOW 0x7         /* 2 to 4 */
#define MID 0xff8       /* 5 to K */
#define B(cat) (1u << (cat))
#define ALL5 0xe079fb   /* categories held with all five cards */

static int game;
static unsigned char drawn[52];
static uint64_t seed = 88172645463325252ULL;

static unsigned rnd(unsigned n)
{
    seed ^= seed << 13;
    seed ^= seed >> 7;
    seed ^= seed << 17;
    return (unsigned)(seed >> 32) % n;
}

/* Takes a random card not yet drawn, or -1 if none is left. */
static int pick(void)
{
    int c, n = 0;

    for (c = 0; c < 52; c++)
        n += !drawn[c];
    if (!n)
        return -1;
    n = rnd(n);  /* skip n cards not drawn */
    for (c = 0; drawn[c] || n--; c++)
        ;
    drawn[c] = 1;
    return c;
}

/* Returns the first category 0-27 that the cards make and pay[] pays, else
   28, and sets held[] for the cards that make it. */
static int score(const jint *card, const jint *pay, int wild, jboolean *held)
{
    int cnt[13] = {0}, hv[28] = {0};  /* values held, with the wilds */
    int val[5], i, c, v, k, w = 0, m = 0, dv = 0, deuces = 0, suit = -1;
    int flush = 1, st = 0, vm = 0;
    unsigned made = 0;

    for (i = 0; i < 5; i++) {
        c = card[i] % 52u;
        v = val[i] = c % 13;
        deuces += !v;
        if (wild && !v) {
            w++;
            continue;
        }
        cnt[v]++;
        vm |= 1 << v;
        if (suit >= 0 && suit != c / 13)
            flush = 0;
        suit = c / 13;
    }
    for (v = 0; v < 13; v++) {
        m = cnt[v] > m ? cnt[v] : m;
        dv += cnt[v] > 0;
    }
    /* straight: distinct values within five ranks, the ace high or low */
    for (i = 0; m == 1 && i < 10; i++)
        if (!(vm << 1 & ~(31 << i)) || !(((vm & 0xfff) << 1 | vm >> 12) & ~(31 << i)))
            st = 1;

    if (deuces == 4) {
        made |= B(2) | (cnt[12] ? B(1) : 0);
        hv[2] = 1;
    }
    if (flush && st && !(vm & 0xff))
        made |= B(w ? 3 : 0);
    if (w && m + w == 5)  /* five of a kind */
        made |= B(7) | (vm == ACE ? B(4) : vm & 0xe ? B(5) : vm & 0xff0 ? B(6) : 0);
    if (flush && st)
        made |= B(8);
    /* four of value v, k the values the fifth card may have */
    for (v = 12; v >= 0; v--) {
        unsigned q = 1 << v, f = B(20);

        if (cnt[v] + w < 4)
            continue;
        k = cnt[v] + w == 4 ? vm & ~q : 0x1fff;  /* a wild fifth is any */
        if (q & (ACE | 0x40))
            f |= B(9);
        if (v == 5)
            f |= B(10);
        if (q & ACE)
            f |= (k & LOW ? B(11) : 0) | (k & MID ? B(13) : 0) | B(15);
        if (q & LOW)
            f |= (k & (ACE | LOW) ? B(12) : 0) | (k & MID ? B(14) : 0) | B(17);
        if (q & 0xe00)
            f |= B(16);
        if (q & 0x1f8)
            f |= B(18);
        if (q & MID)
            f |= B(19);
        for (i = 9; i <= 20; i++)
            if (f & B(i) && !hv[i])
                hv[i] = q;
        made |= f;
    }
    if (dv <= 2 && m <= 3)
        made |= B(21);
    made |= (flush ? B(22) : 0) | (st ? B(23) : 0);
    for (v = 12; v >= 0; v--) {
        if (cnt[v] && cnt[v] + w >= 3 && !hv[24])
            hv[24] = 1 << v;
        if (cnt[v] && cnt[v] + w >= 2 && v >= 9 && !hv[26])
            hv[26] = 1 << v;
        if (cnt[v] && cnt[v] + w >= 2 && v >= 8 && !hv[27])
            hv[27] = 1 << v;
    }
    made |= (hv[24] ? B(24) : 0) | (hv[26] || w >= 2 ? B(26) | B(27) : hv[27] ? B(27) : 0);
    /* two pair: the pairs, then wilds pairing the highest singles or each other */
    for (v = 12, i = 0; v >= 0; v--)
        if (cnt[v] >= 2)
            i++, hv[25] |= 1 << v;
    for (v = 12, k = w; v >= 0 && i < 2 && k; v--)
        if (cnt[v] == 1)
            i++, k--, hv[25] |= 1 << v;
    if (i + k / 2 >= 2)
        made |= B(25);

    for (k = 0; k < 28 && !(made & B(k) && pay[k]); k++)
        ;
    for (i = 0; i < 5; i++)
        held[i] = k < 28 && (ALL5 & B(k) || (wild && !val[i]) || hv[k] >> val[i] & 1);
    return k;
}

/* Seeds and puts the cards back. The game selected stays while the process
   lives: game 0 when the library is first loaded. */
JNIEXPORT void JNICALL
Java_brabelio_axblarevideopoker_MySettings_InitPokerMachine(JNIEnv *env, jclass cls)
{
    struct timespec ts;

    clock_gettime(CLOCK_REALTIME, &ts);
    seed = ((uint64_t)ts.tv_sec * 1000000000u + ts.tv_nsec) | 1;
    memset(drawn, 0, sizeof drawn);
}

JNIEXPORT void JNICALL
Java_brabelio_axblarevideopoker_MyRender_SetPokerMachine(JNIEnv *env, jclass cls, jint i)
{
    if (i >= 0 && i < 16)
        game = i;
}

JNIEXPORT jint JNICALL
Java_brabelio_axblarevideopoker_MyApp_GetPokerType(JNIEnv *env, jclass cls)
{
    return game;
}

JNIEXPORT jboolean JNICALL
Java_brabelio_axblarevideopoker_MyRender_WildCardExisting(JNIEnv *env, jclass cls)
{
    return game < 4;
}

JNIEXPORT void JNICALL
Java_brabelio_axblarevideopoker_MyApp_ClearDrawStatus(JNIEnv *env, jclass cls)
{
    memset(drawn, 0, sizeof drawn);
}

/* With dream, draws two and puts back the one of lower value. A spent deck
   starts over. */
JNIEXPORT jint JNICALL
Java_brabelio_axblarevideopoker_MyApp_DrawOneCard(JNIEnv *env, jclass cls, jboolean dream)
{
    int a = pick(), b;

    if (a < 0) {
        memset(drawn, 0, sizeof drawn);
        a = pick();
    }
    if (dream && (b = pick()) >= 0) {
        if (b % 13 > a % 13) {
            int t = a;
            a = b;
            b = t;
        }
        drawn[b] = 0;
    }
    return a;
}

/* Scores cards 0-4, or 5-9 with draw, into cards[15] or [16] and the holds,
   by the game's row of MySettings.payTable. */
JNIEXPORT void JNICALL
Java_brabelio_axblarevideopoker_MyApp_GetCardStatus(JNIEnv *env, jclass cls,
        jintArray cards, jbooleanArray holds, jboolean draw)
{
    int at = draw ? 5 : 0;
    jint hand[5], pay[28] = {0}, cat, n;
    jboolean held[5];
    jclass set = (*env)->FindClass(env, "brabelio/axblarevideopoker/MySettings");
    jfieldID id = set ? (*env)->GetStaticFieldID(env, set, "payTable", "[[I") : NULL;
    jobjectArray rows = id ? (*env)->GetStaticObjectField(env, set, id) : NULL;
    jintArray row = rows ? (*env)->GetObjectArrayElement(env, rows, game) : NULL;

    if (!row)
        return;
    n = (*env)->GetArrayLength(env, row);
    (*env)->GetIntArrayRegion(env, row, 0, n < 28 ? n : 28, pay);
    (*env)->GetIntArrayRegion(env, cards, at, 5, hand);
    if ((*env)->ExceptionCheck(env))
        return;
    cat = score(hand, pay, game < 4, held);
    (*env)->SetIntArrayRegion(env, cards, draw ? 16 : 15, 1, &cat);
    (*env)->SetBooleanArrayRegion(env, holds, at, 5, held);
}

JNIEXPORT jint JNICALL
Java_brabelio_axblarevideopoker_MyApp_GetSoundIndex(JNIEnv *env, jclass cls, jint hand)
{
    return 41 + hand;
}
