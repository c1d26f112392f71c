/*
 * Retrofit endpoint, called as a Kotlin suspend function, that loads one language's key-to-text
 * map.
 */
package com.velnetro.broker.data.web;

import kotlin.coroutines.Continuation;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface TranslationApi {

    /**
     * For example, language "de" requests "de.json" relative to the base URL.
     */
    @GET("{language}.json")
    Object getTranslations(@Path("language") String language, Continuation<? super Response<Map<String, String>>> continuation);
}
