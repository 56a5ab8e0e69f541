// Stand-in for OkGo's persistent cookie store (not served; the app names it by its obfuscated
// name): cookies by host, kept in SharedPreferences as Set-Cookie text.
package com.lzy.okgo.cookie.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.cookie.store.CookieStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class b_2 implements CookieStore {
    private final SharedPreferences prefs;

    public b_2(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    private List<Cookie> cookies(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (String text : prefs.getStringSet(url.host(), new HashSet<>())) {
            Cookie cookie = Cookie.parse(url, text);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) list.add(cookie);
        }
        return list;
    }

    @Override
    public synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (Cookie cookie : cookies(url)) {
            if (cookie.matches(url)) list.add(cookie);
        }
        return list;
    }

    @Override
    public synchronized void b(HttpUrl url, Cookie cookie) {
        Set<String> texts = new HashSet<>();
        for (Cookie old : cookies(url)) {
            if (!(old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path()))) {
                texts.add(old.toString());
            }
        }
        if (cookie.expiresAt() > System.currentTimeMillis()) texts.add(cookie.toString());
        prefs.edit().putStringSet(url.host(), texts).apply();
    }

    @Override
    public synchronized boolean c(HttpUrl url) {
        boolean had = prefs.contains(url.host());
        prefs.edit().remove(url.host()).apply();
        return had;
    }

    @Override
    public synchronized boolean b() {
        prefs.edit().clear().apply();
        return true;
    }
}
