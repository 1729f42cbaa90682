/* Stand-in for the native i2pd router library behind I2pdNative, with the calls that the app makes: keeps
 * a small router state in this process (data directory, options, online and transit flags, uptime) and
 * joins no network. */
#include <jni.h>
#include <errno.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#define F(name) JNIEXPORT JNICALL Java_org_fenvozo_i2pd_nativelib_I2pdNative_##name

static char dir[1024], opts[32][256], err[1100];
static int nopt, running, online = 1, transit = 1;
static time_t since;
static jobject fatal;
/* Bits of status slot 22, in OptionTable's order. */
static const char *features[] = {"http.enabled=", "httpproxy.enabled=", "socksproxy.enabled=", "sam.enabled="};

/* Whether the last "key=" option is true. */
static int on(const char *key) {
    for (int i = nopt - 1; i >= 0; i--) if (!strncmp(opts[i], key, strlen(key))) return !strcmp(opts[i] + strlen(key), "true");
    return 0;
}

static void set(const char *kv) { if (nopt < 32) snprintf(opts[nopt++], 256, "%s", kv); }

static jstring str(JNIEnv *e, const char *s) { return s ? (*e)->NewStringUTF(e, s) : NULL; }

/* Makes the data directory, reads --key=value options over the defaults; returns why not, or null. */
jstring F(init)(JNIEnv *e, jclass c, jstring jdir, jobjectArray args, jstring cacerts) {
    const char *d = (*e)->GetStringUTFChars(e, jdir, NULL);
    struct stat st;
    snprintf(dir, sizeof dir, "%s", d);
    (*e)->ReleaseStringUTFChars(e, jdir, d);
    running = nopt = *err = 0, transit = 1;
    set("http.enabled=true"), set("httpproxy.enabled=true"), set("socksproxy.enabled=true");
    if (mkdir(dir, 0700) && !(errno == EEXIST && !stat(dir, &st) && S_ISDIR(st.st_mode)))
        snprintf(err, sizeof err, "Cannot create data directory %s: %s", dir, strerror(errno == EEXIST ? ENOTDIR : errno));
    for (int i = 0; args && i < (*e)->GetArrayLength(e, args); i++) {
        jstring a = (*e)->GetObjectArrayElement(e, args, i);
        const char *s = (*e)->GetStringUTFChars(e, a, NULL);
        if (!strncmp(s, "--", 2) && strchr(s, '=')) set(s + 2);
        (*e)->ReleaseStringUTFChars(e, a, s);
    }
    return str(e, *err ? err : NULL);
}

jstring F(start)(JNIEnv *e, jclass c) {
    if (*err || !*dir) return str(e, "Router is not initialized");
    if (!running) running = 1, since = time(NULL);
    return NULL;
}

void F(stop)(JNIEnv *e, jclass c) { running = 0; }

void F(setOnline)(JNIEnv *e, jclass c, jboolean b) { online = b; }

void F(setAcceptsTransit)(JNIEnv *e, jclass c, jboolean b) { transit = b; }

void F(setFatalHandler)(JNIEnv *e, jclass c, jobject h) {
    if (fatal) (*e)->DeleteGlobalRef(e, fatal);
    fatal = h ? (*e)->NewGlobalRef(e, h) : NULL;
}

/* Fills the 24 slots (order of DaemonHostService.buildStatus); false when stopped. A vanished data
 * directory stops the router and goes to the fatal handler. */
jboolean F(status)(JNIEnv *e, jclass c, jlongArray out) {
    jlong s[24] = {0};
    struct stat st;
    if (running && (stat(dir, &st) || !S_ISDIR(st.st_mode))) {
        running = 0;
        snprintf(err, sizeof err, "Data directory %s vanished", dir);
        if (fatal) (*e)->CallVoidMethod(e, fatal, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, fatal), "onFatal", "(Ljava/lang/String;)V"), str(e, err));
    }
    if (!running) return 0;
    s[0] = s[1] = s[2] = s[3] = !online; /* mode OK or OFFLINE, error NONE or NO_NETWORK */
    s[4] = transit;
    s[5] = on("floodfill=");
    s[6] = time(NULL) - since;
    s[7] = online;
    for (int i = 0; i < 4; i++) s[22] |= (jlong) on(features[i]) << i;
    (*e)->SetLongArrayRegion(e, out, 0, 24, s);
    return 1;
}
