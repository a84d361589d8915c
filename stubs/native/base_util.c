/*
 * Stand-in for the app's native library libbase_util.so: the string config maps of
 * framework.net.SocketWrapper (NativeCreateStringConfigMap, NativeAddIDStringConfig,
 * NativeGetIDStringConfig), kept in memory for the process, and the picture filters
 * (NativeSharpFilter, NativeSoftGlowFilter, NativeSketchFilter) that cynedor.utils.imageFilter calls.
 * The other natives of SocketWrapper are not called by the app and are not here.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define BUCKETS 256

struct entry {
	jlong key;
	char *value;
	struct entry *next;
};

struct config_map {
	jint id;
	struct entry *buckets[BUCKETS];
	struct config_map *next;
};

static struct config_map *maps;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static struct config_map *find_map(jint id)
{
	struct config_map *m;
	for (m = maps; m != NULL; m = m->next)
		if (m->id == id)
			return m;
	return NULL;
}

static unsigned bucket(jlong key)
{
	return (unsigned)(((unsigned long long)key * 2654435761u) % BUCKETS);
}

/* Creates the map; one that exists is kept as it is. */
JNIEXPORT void JNICALL Java_framework_net_SocketWrapper_NativeCreateStringConfigMap(JNIEnv *env, jobject self, jint id)
{
	struct config_map *m;
	pthread_mutex_lock(&lock);
	if (find_map(id) == NULL) {
		m = calloc(1, sizeof(*m));
		m->id = id;
		m->next = maps;
		maps = m;
	}
	pthread_mutex_unlock(&lock);
}

/* Sets key to value in the map; does nothing when the map was never created. */
JNIEXPORT void JNICALL Java_framework_net_SocketWrapper_NativeAddIDStringConfig(JNIEnv *env, jobject self, jint id, jlong key, jstring value)
{
	struct config_map *m;
	struct entry *e;
	const char *chars;
	if (value == NULL)
		return;
	chars = (*env)->GetStringUTFChars(env, value, NULL);
	if (chars == NULL)
		return;
	pthread_mutex_lock(&lock);
	m = find_map(id);
	if (m != NULL) {
		for (e = m->buckets[bucket(key)]; e != NULL && e->key != key; e = e->next)
			;
		if (e == NULL) {
			e = calloc(1, sizeof(*e));
			e->key = key;
			e->next = m->buckets[bucket(key)];
			m->buckets[bucket(key)] = e;
		} else {
			free(e->value);
		}
		e->value = strdup(chars);
	}
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

/* The value of key in the map, or null. */
JNIEXPORT jstring JNICALL Java_framework_net_SocketWrapper_NativeGetIDStringConfig(JNIEnv *env, jobject self, jint id, jlong key)
{
	struct config_map *m;
	struct entry *e = NULL;
	jstring result = NULL;
	pthread_mutex_lock(&lock);
	m = find_map(id);
	if (m != NULL)
		for (e = m->buckets[bucket(key)]; e != NULL && e->key != key; e = e->next)
			;
	if (e != NULL)
		result = (*env)->NewStringUTF(env, e->value);
	pthread_mutex_unlock(&lock);
	return result;
}

/* ---- picture filters: ARGB pixels in, a new array of the same size out; alpha is kept ---- */

#define A(c) (((unsigned)(c) >> 24) & 0xff)
#define R(c) (((c) >> 16) & 0xff)
#define G(c) (((c) >> 8) & 0xff)
#define B(c) ((c) & 0xff)
#define ARGB(a, r, g, b) ((jint)(((unsigned)(a) << 24) | ((r) << 16) | ((g) << 8) | (b)))

static int clamp(int v)
{
	return v < 0 ? 0 : v > 255 ? 255 : v;
}

/* Box blur of one channel plane (values 0..255) with the given radius, edges clamped. */
static void box_blur(int *plane, int w, int h, int radius)
{
	int *tmp = malloc(sizeof(int) * w * h);
	int x, y, k, sum, n;
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			for (sum = 0, n = 0, k = -radius; k <= radius; k++)
				if (x + k >= 0 && x + k < w) {
					sum += plane[y * w + x + k];
					n++;
				}
			tmp[y * w + x] = sum / n;
		}
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			for (sum = 0, n = 0, k = -radius; k <= radius; k++)
				if (y + k >= 0 && y + k < h) {
					sum += tmp[(y + k) * w + x];
					n++;
				}
			plane[y * w + x] = sum / n;
		}
	free(tmp);
}

static jintArray filter(JNIEnv *env, jintArray pixArray, jint w, jint h, int kind)
{
	jint *pix, *out;
	int *p[3];
	int i, c, x, y, n = w * h;
	jintArray result;
	if (pixArray == NULL || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, pixArray) < n)
		return pixArray;
	pix = (*env)->GetIntArrayElements(env, pixArray, NULL);
	out = malloc(sizeof(jint) * n);
	for (c = 0; c < 3; c++)
		p[c] = malloc(sizeof(int) * n);
	for (i = 0; i < n; i++) {
		p[0][i] = R(pix[i]);
		p[1][i] = G(pix[i]);
		p[2][i] = B(pix[i]);
	}
	if (kind == 0) {
		/* sharpen: 5*centre minus the four neighbours (edge pixels kept) */
		for (y = 0; y < h; y++)
			for (x = 0; x < w; x++) {
				int v[3];
				i = y * w + x;
				if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
					out[i] = pix[i];
					continue;
				}
				for (c = 0; c < 3; c++)
					v[c] = clamp(5 * p[c][i] - p[c][i - 1] - p[c][i + 1] - p[c][i - w] - p[c][i + w]);
				out[i] = ARGB(A(pix[i]), v[0], v[1], v[2]);
			}
	} else if (kind == 1) {
		/* soft glow: the picture screened with a blurred copy of itself */
		int *b[3];
		for (c = 0; c < 3; c++) {
			b[c] = malloc(sizeof(int) * n);
			for (i = 0; i < n; i++)
				b[c][i] = p[c][i];
			box_blur(b[c], w, h, 4);
		}
		for (i = 0; i < n; i++) {
			int v[3];
			for (c = 0; c < 3; c++)
				v[c] = 255 - (255 - p[c][i]) * (255 - b[c][i]) / 255;
			out[i] = ARGB(A(pix[i]), v[0], v[1], v[2]);
		}
		for (c = 0; c < 3; c++)
			free(b[c]);
	} else {
		/* sketch: grey, then colour dodge of the grey with its blurred negative */
		int *gray = malloc(sizeof(int) * n), *inv = malloc(sizeof(int) * n);
		for (i = 0; i < n; i++) {
			gray[i] = (p[0][i] * 299 + p[1][i] * 587 + p[2][i] * 114) / 1000;
			inv[i] = 255 - gray[i];
		}
		box_blur(inv, w, h, 3);
		for (i = 0; i < n; i++) {
			int v = inv[i] >= 255 ? 255 : clamp(gray[i] * 255 / (255 - inv[i]));
			out[i] = ARGB(A(pix[i]), v, v, v);
		}
		free(gray);
		free(inv);
	}
	(*env)->ReleaseIntArrayElements(env, pixArray, pix, JNI_ABORT);
	result = (*env)->NewIntArray(env, n);
	if (result != NULL)
		(*env)->SetIntArrayRegion(env, result, 0, n, out);
	for (c = 0; c < 3; c++)
		free(p[c]);
	free(out);
	return result;
}

JNIEXPORT jintArray JNICALL Java_framework_net_SocketWrapper_NativeSharpFilter(JNIEnv *env, jobject self, jintArray pix, jint w, jint h)
{
	return filter(env, pix, w, h, 0);
}

JNIEXPORT jintArray JNICALL Java_framework_net_SocketWrapper_NativeSoftGlowFilter(JNIEnv *env, jobject self, jintArray pix, jint w, jint h)
{
	return filter(env, pix, w, h, 1);
}

JNIEXPORT jintArray JNICALL Java_framework_net_SocketWrapper_NativeSketchFilter(JNIEnv *env, jobject self, jintArray pix, jint w, jint h)
{
	return filter(env, pix, w, h, 2);
}
