/*
 * Robolectric tests of AdRatioLoader, AdRatioLoaderTask and ApplicationListLoader against the
 * server. The three contexts share the app's files, because withPackage overrides only
 * getPackageName. They differ only in the package name the server answers for: real data, a 404,
 * or an HTML page.
 */
package com.solvedor.japadroidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.content.Loader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvedor.japadroidsdk.model.AdRatio;
import com.solvedor.japadroidsdk.model.ApplicationItem;

import info.pso.magicaleye.Await;

import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /** The same files, but a package that the server has no data for: its fetches get a 404. */
    private final Context unknown = withPackage("com.example.unknown");
    /** The same files, but a package whose server data is an HTML page, not JSON. */
    private final Context broken = withPackage("com.example.broken");

    private Context withPackage(final String packageName) {
        return new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> T load(Loader<T> loader) throws Exception {
        // One-element arrays let the listener lambda write results that the test thread reads.
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        loader.registerListener(0, (l, data) -> {
            result[0] = data;
            done[0] = true;
        });
        loader.startLoading();
        Await.until(() -> done[0]);
        loader.reset();
        return (T) result[0];
    }

    @Test
    public void theAdRatioIsFetchedCachedAndServedFromTheCacheForADay() throws Exception {
        AdRatio fetched = load(new AdRatioLoader(app));
        assertEquals(25, fetched.getNEND());
        assertEquals(20, fetched.getAdMob());
        // The unknown package would get a 404, so the 25 here can only come from the cache written
        // by the load above.
        AdRatio cached = load(new AdRatioLoader(unknown));
        assertEquals(25, cached.getNEND());
    }

    /** Writes a cache file the way the loaders do. */
    static void save(String name, Serializable object) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Writes the object with Java serialization into the app's private file of that name, the
        // form the loaders read back.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        }
    }

    @Test
    public void aFailedFetchKeepsAStaleCacheOrGivesNullAndAStaleCacheIsRefetched() throws Exception {
        assertNull(load(new AdRatioLoader(unknown)));
        // updatetime 0 makes this cache as old as possible, so the loader tries to refetch.
        save("adRatio.cache", new Gson().fromJson("{\"nend\": 100, \"updatetime\": 0}", AdRatio.class));
        // The refetch gets a 404, so the stale value 100 is kept.
        assertEquals(100, ((AdRatio) load(new AdRatioLoader(unknown))).getNEND());
        // With a working server, the stale 100 is replaced by the fetched 25.
        assertEquals(25, ((AdRatio) load(new AdRatioLoader(app))).getNEND());
    }

    @Test
    public void aBodyThatIsNotJsonKeepsTheStaleCache() throws Exception {
        save("adRatio.cache", new Gson().fromJson("{\"nend\": 100, \"updatetime\": 0}", AdRatio.class));
        assertEquals(100, ((AdRatio) load(new AdRatioLoader(broken))).getNEND());
        // execute().get() blocks until the task's result is ready; the task too keeps the stale
        // cache when the body is not JSON.
        assertEquals(100, new AdRatioLoaderTask(broken).execute().get().getNEND());
        save("list.json", new Gson().fromJson("[{\"name\": \"Old\"}]", new TypeToken<ArrayList<ApplicationItem>>() {}.getType()));
        // Moves the file's modified time 33 hours back; the list has no time field, so this is how
        // the test makes it stale.
        assertTrue(app.getFileStreamPath("list.json").setLastModified(System.currentTimeMillis() - 33 * 3600000L));
        ArrayList<ApplicationItem> kept = load(new ApplicationListLoader(broken, "list.json"));
        assertEquals("Old", kept.get(0).getName());
    }

    @Test
    public void theAdRatioTaskFetchesAndCaches() throws Exception {
        assertEquals(25, new AdRatioLoaderTask(app).execute().get().getNEND());
        // The unknown package's fetch fails, yet the task returns 25, taken from the cache the
        // previous call wrote.
        assertEquals(25, new AdRatioLoaderTask(unknown).execute().get().getNEND());
    }

    @Test
    public void theAppListIsFetchedAndCached() throws Exception {
        ArrayList<ApplicationItem> fetched = load(new ApplicationListLoader(app, "list.json"));
        assertEquals(3, fetched.size());
        assertEquals("Sample Clock", fetched.get(0).getName());
        // Same check for the list: the unknown package gets back the three apps cached by the
        // first load.
        assertEquals(3, ((ArrayList<?>) load(new ApplicationListLoader(unknown, "list.json"))).size());
    }

    @Test
    public void aStaleAppListIsRefetchedAndKeptWhenTheServerFails() throws Exception {
        // No cache and a 404 give null.
        assertNull(load(new ApplicationListLoader(unknown, "list.json")));
        save("list.json", new Gson().fromJson("[{\"name\": \"Old\"}]", new TypeToken<ArrayList<ApplicationItem>>() {}.getType()));
        assertTrue(app.getFileStreamPath("list.json").setLastModified(System.currentTimeMillis() - 33 * 3600000L));
        ArrayList<ApplicationItem> kept = load(new ApplicationListLoader(unknown, "list.json"));
        assertEquals("Old", kept.get(0).getName());
        // A good fetch replaces the stale one-item list with the server's three apps.
        assertEquals(3, ((ArrayList<?>) load(new ApplicationListLoader(app, "list.json"))).size());
    }
}
