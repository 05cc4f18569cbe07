/*
 * Stand-in for the maker's hidden native library MakSekure, which can't be had. It gives the ad
 * server's base URL from the ADS_SERVER_URL environment variable (so runs point it at this
 * machine) and has no key to give, so xsdjzfrop() returns an empty string.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_dream_villa_electro_drum_pad_MitUtils_LoadMakSekure_EpochAdsService(JNIEnv *env, jobject self)
{
    const char *url = getenv("ADS_SERVER_URL");
    return (*env)->NewStringUTF(env, url != NULL ? url : "");
}

JNIEXPORT jstring JNICALL
Java_dream_villa_electro_drum_pad_MitUtils_LoadMakSekure_xsdjzfrop(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "");
}
