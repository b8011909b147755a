/*
 * Keeps the favorites as a JSON array under the LIST_FAVORITE preference. Every operation reads
 * the whole list through getAll(), changes that parsed copy and writes the whole list back. There
 * is no cache in memory, so each call sees the latest stored state. add() refuses URLs already
 * present, remove() drops entries by timestamp or URL, and initDefaults() adds eight entries once,
 * guarded by a separate flag.
 */
package kiwi.unblock.proxy.activity.home.browser.home;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ads.DebugLog;
import ads.PrefsHelper;

import app.browser.session.DownloadHelper;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract with only static members, so it is used without creating instances.
 */
public abstract class FavoriteManager {

    /**
     * Removes every entry that matches, so one call can drop several, for example one with the
     * same URL and another sharing the timestamp.
     */
    public static void remove(FavoriteItem item) {


        List<FavoriteItem> items = getAll();
        // An entry is dropped when its timestamp or its url matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            items.removeIf(other -> (other.getTimestamp() == item.getTimestamp()) || other.getUrl().equals(item.getUrl()));
        } else {
            Iterator<FavoriteItem> iterator = items.iterator();

            while (iterator.hasNext()) {
                FavoriteItem other = iterator.next();
                if (other.getTimestamp() == item.getTimestamp() || other.getUrl().equals(item.getUrl())) {
                    iterator.remove();
                }


            }
        }

        // The list is written back even when nothing matched.
        PrefsHelper.putStringPref("LIST_FAVORITE", new Gson().toJson(items));
    }

    /**
     * Matching is exact and case-sensitive, so a stored URL with a trailing slash does not match
     * the same address without one.
     */
    public static boolean isFavorite(String url) {

        List<FavoriteItem> items = getAll();

        for (FavoriteItem item : items) {
            if (item.getUrl().equals(url)) return true;
        }

        return false;

    }

    /**
     * Parses a new list on each call, using a TypeToken so elements come back as FavoriteItem;
     * with nothing stored, the default empty JSON array gives an empty list. Callers may change
     * the result freely, since nothing persists until it is written back.
     */
    public static List getAll() {

        Gson gson = new Gson();
        Type listType = new TypeToken<List<FavoriteItem>>() {
        }.getType();
        List<FavoriteItem> favoriteList = gson.fromJson(PrefsHelper.getStringPref("LIST_FAVORITE", "[]"), listType);

        DebugLog.logDebug("FavoriteManager getAllList " + favoriteList.size());
        return favoriteList;

    }

    public static void initDefaults() {
        // The INIT_DEFAULT_FAVORITE flag makes the default entries get added only once per set of
        // stored preferences.
        if (PrefsHelper.getIntPref("INIT_DEFAULT_FAVORITE", 0) == 1) {
            return;
        }
        // Timestamps are offset so each default entry gets its own identifier
        List<FavoriteItem> items = getAll();

        // The flag is stored before the entries are built, so an exception later in this method
        // would not make the next call add the defaults again.
        PrefsHelper.putIntPref("INIT_DEFAULT_FAVORITE", 1);

        FavoriteItem googleItem = new FavoriteItem();
        googleItem.setTimestamp(System.currentTimeMillis());
        googleItem.setLastVisited(System.currentTimeMillis());
        googleItem.setLastModified(System.currentTimeMillis());
        googleItem.setTitle("Google");
        googleItem.setUrl("https://www.google.com/");
        googleItem.setIconUrl(DownloadHelper.faviconUrl("https://www.google.com/"));

        // Entries are appended after any existing favorites, in this order, without the URL check
        // that add() performs.
        items.add(googleItem);

        FavoriteItem chatGptItem = new FavoriteItem();
        // The timestamp offsets from the current time are 0, 5500, 500, 1000, 1500, 2000, 2500 and
        // 3000 ms. With T as now, the second entry gets T+5500 and the third T+500, so list order
        // and timestamp order differ.
        chatGptItem.setTimestamp(System.currentTimeMillis() + 5500);
        chatGptItem.setLastVisited(System.currentTimeMillis());
        chatGptItem.setLastModified(System.currentTimeMillis());
        chatGptItem.setTitle("ChatGPT");
        chatGptItem.setUrl("https://chatgpt.com/");
        chatGptItem.setIconUrl(DownloadHelper.faviconUrl("https://chatgpt.com/"));

        items.add(chatGptItem);


        FavoriteItem youtubeItem = new FavoriteItem();
        youtubeItem.setTimestamp(System.currentTimeMillis() + 500);
        youtubeItem.setLastVisited(System.currentTimeMillis());
        youtubeItem.setLastModified(System.currentTimeMillis());
        youtubeItem.setTitle("Youtube");
        youtubeItem.setUrl("https://m.youtube.com/");
        youtubeItem.setIconUrl(DownloadHelper.faviconUrl("https://m.youtube.com/"));

        items.add(youtubeItem);

        FavoriteItem youtubeMusicItem = new FavoriteItem();
        youtubeMusicItem.setTimestamp(System.currentTimeMillis() + 1000);
        youtubeMusicItem.setLastVisited(System.currentTimeMillis());
        youtubeMusicItem.setLastModified(System.currentTimeMillis());
        youtubeMusicItem.setTitle("Youtube Music");
        youtubeMusicItem.setUrl("https://music.youtube.com/");
        youtubeMusicItem.setIconUrl(DownloadHelper.faviconUrl("https://music.youtube.com/"));

        items.add(youtubeMusicItem);


        FavoriteItem extensionItem = new FavoriteItem();
        extensionItem.setTimestamp(System.currentTimeMillis() + 1500);
        extensionItem.setLastVisited(System.currentTimeMillis());
        extensionItem.setLastModified(System.currentTimeMillis());
        extensionItem.setTitle("Extension");
        extensionItem.setUrl("https://addons.mozilla.org/android/");
        extensionItem.setIconUrl(DownloadHelper.faviconUrl("https://addons.mozilla.org/android/"));

        items.add(extensionItem);


        FavoriteItem facebookItem = new FavoriteItem();
        facebookItem.setTimestamp(System.currentTimeMillis() + 2000);
        facebookItem.setLastVisited(System.currentTimeMillis());
        facebookItem.setLastModified(System.currentTimeMillis());
        facebookItem.setTitle("Facebook");
        facebookItem.setUrl("https://facebook.com/");
        facebookItem.setIconUrl(DownloadHelper.faviconUrl("https://facebook.com/"));


        items.add(facebookItem);
        FavoriteItem twitterItem = new FavoriteItem();
        twitterItem.setTimestamp(System.currentTimeMillis() + 2500);
        twitterItem.setLastVisited(System.currentTimeMillis());
        twitterItem.setLastModified(System.currentTimeMillis());
        twitterItem.setTitle("X");
        twitterItem.setUrl("https://x.com/");
        twitterItem.setIconUrl(DownloadHelper.faviconUrl("https://x.com/"));

        items.add(twitterItem);

        FavoriteItem amazonItem = new FavoriteItem();
        amazonItem.setTimestamp(System.currentTimeMillis() + 3000);
        amazonItem.setLastVisited(System.currentTimeMillis());
        amazonItem.setLastModified(System.currentTimeMillis());
        amazonItem.setTitle("Amazon");
        amazonItem.setUrl("https://www.amazon.com/");
        amazonItem.setIconUrl(DownloadHelper.faviconUrl("https://www.amazon.com/"));

        items.add(amazonItem);


        // All eight entries are saved in a single write at the end.
        PrefsHelper.putStringPref("LIST_FAVORITE", new Gson().toJson(items));


    }

    /**
     * Appends and saves only when no stored entry has the same URL, and returns true when the item
     * was added. Timestamps are not compared, so an item can be added with a timestamp already in
     * use.
     */
    public static boolean add(FavoriteItem item) {

        boolean contain = false;
        List<FavoriteItem> items = getAll();

        for (FavoriteItem existsItem : items) {
            if (existsItem.getUrl().equals(item.getUrl())) {
                contain = true;
                break;
            }

        }
        if (!contain) {
            items.add(item);
            PrefsHelper.putStringPref("LIST_FAVORITE", new Gson().toJson(items));
        }
        return !contain;
    }
}
