/*
 * Stand-in for the app's missing native library "native-lib". The real library's values are not
 * in the sources: every function returns a plain placeholder, and the derivations are trivial
 * (concatenation) so that the backend replacement in stubs/ can mirror them.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring concat(JNIEnv *env, jstring *parts, int count) {
    const char *chars[4];
    size_t total = 1;
    for (int i = 0; i < count; i++) {
        chars[i] = parts[i] == NULL ? "" : (*env)->GetStringUTFChars(env, parts[i], NULL);
        total += strlen(chars[i]);
    }
    char *joined = calloc(total, 1);
    for (int i = 0; i < count; i++) {
        strcat(joined, chars[i]);
        if (parts[i] != NULL) (*env)->ReleaseStringUTFChars(env, parts[i], chars[i]);
    }
    jstring result = (*env)->NewStringUTF(env, joined);
    free(joined);
    return result;
}

/* BaseService: "<auth part>#<AppId>" */
JNIEXPORT jstring JNICALL Java_kiwi_unblock_proxy_data_common_BaseService_hashKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "placeholder-hash#1");
}

JNIEXPORT jstring JNICALL Java_kiwi_unblock_proxy_common_KiwiSDK_defaultKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "placeholder-key");
}

/* RemoteConfigModel: the OpenVPN config template, #subdomain# is the lower-cased country code */
JNIEXPORT jstring JNICALL Java_kiwi_unblock_proxy_model_RemoteConfigModel_getDefaultConfig(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env,
            "client\n"
            "dev tun\n"
            "proto udp\n"
            "remote #subdomain#.vpn.example 1194\n"
            "auth-user-pass\n"
            "cipher AES-256-GCM\n");
}

JNIEXPORT jstring JNICALL Java_kiwi_unblock_proxy_util_BaseKiwiEncrypt_iv(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "0123456789abcdef");
}

JNIEXPORT jstring JNICALL Java_kiwi_unblock_proxy_util_BaseVoucherEncrypt_ivTest(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "fedcba9876543210");
}

JNIEXPORT jstring JNICALL Java_kiwi_unblock_proxy_util_BaseKiwiEncrypt_handlerKeyFirst1(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "first");
}

/* handlerKey(key, server, domain) = key + server + domain */
JNIEXPORT jstring JNICALL Java_kiwi_unblock_proxy_util_BaseKiwiEncrypt_handlerKey(JNIEnv *env, jobject self,
        jstring key, jstring server, jstring domain) {
    jstring parts[] = {key, server, domain};
    return concat(env, parts, 3);
}

/* decodeBase86x(password, server, key, domain) = password + server + key + domain */
JNIEXPORT jstring JNICALL Java_kiwi_unblock_proxy_util_BaseKiwiEncrypt_decodeBase86x(JNIEnv *env, jobject self,
        jstring password, jstring server, jstring key, jstring domain) {
    jstring parts[] = {password, server, key, domain};
    return concat(env, parts, 4);
}
