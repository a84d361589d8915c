/*
 * Stand-in for the app's native library libbase_util.so: the string config maps of
 * framework.net.SocketWrapper (NativeCreateStringConfigMap, NativeAddIDStringConfig,
 * NativeGetIDStringConfig), kept in memory for the process. The other natives of SocketWrapper
 * are not called by the app and are not here.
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
