/*
 * A JUnit rule that gives each test its own BackendServer, loaded from the stubs data file, and
 * resets the app-side state that would otherwise keep the previous test's backend address.
 * before() starts the server and writes its URL to PREF_DOMAIN. It then resets AppSettingModel,
 * BaseService and SessionManager's instance, in that order. after() stops the server. sessions()
 * and reward() read the server's stored records while holding the server's monitor. Recorder
 * implements a presenter's view interface through a dynamic proxy and records its calls for await
 * to take.
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;

import com.google.gson.JsonObject;

import ads.PrefsHelper;

import kiwi.unblock.proxy.common.SessionManager;
import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.model.AppSettingModel;

/**
 * Starts the backend stand-in on 127.0.0.1 (port 0) for one test and points the app's API domain
 * (PREF_DOMAIN, as SplashActivity sets it) at it.
 */
public class BackendTestRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Exception {
        // Port 0 lets the system pick a free port, so url() is only meaningful after start has
        // run.
        server = new BackendServer(0, new File("stubs/backend/data.json")).start();
        // The domain is written before the resets below, so anything they rebuild is built against
        // this server's address.
        PrefsHelper.putStringPref("PREF_DOMAIN", server.url());
        AppSettingModel.resetValues();
        BaseService.reset();
        // SessionManager lives as long as the process, and its client keeps the last test's backend
        Field manager = SessionManager.class.getDeclaredField("instance");
        // The field is private and static, so it is opened by reflection and set with a null
        // target.
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The session records the stand-in received, oldest first. */
    public List<JsonObject> sessions() {
        // Copies the values while holding the server's monitor, so the caller gets a snapshot it
        // can walk without holding the lock.
        synchronized (server) {
            return new ArrayList<>(server.sessions.values());
        }
    }

    /** The points the stand-in holds for the user with this token. */
    public long reward(String token) {
        synchronized (server) {
            // Looks up the user whose token field matches and reads its reward as a long; no
            // default is applied if the user or field is absent.
            return BackendServer.find(server.users, "token", token).get("reward").getAsLong();
        }
    }

    /**
     * A presenter's view: every callback is recorded, isAdded() is true.
     */
    public static class Recorder implements InvocationHandler {
        private final List<Object[]> calls = new ArrayList<>();

        public <T> T as(Class<T> view) {
            // Builds a dynamic proxy that implements only the given interface, with this recorder
            // handling every call.
            return view.cast(Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // isAdded is answered true and is not recorded. Every other method is recorded and
            // returns null, so the view's other methods are expected to return void or an object.
            if (method.getName().equals("isAdded")) {
                return true;
            }
            // Stores the method name with the raw argument array, which a proxy receives as null
            // for a call without arguments.
            calls.add(new Object[]{method.getName(), args});
            return null;
        }

        /**
         * Runs the main looper until the callback comes, takes it and returns its arguments.
         */
        public Object[] await(String callback) throws InterruptedException {
            // Polls every 5 ms for up to 10 s. Each pass first runs pending main-looper work,
            // because callbacks posted to the main thread only run when the looper is idled.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
                shadowOf(Looper.getMainLooper()).idle();
                for (Object[] call : calls) {
                    if (call[0].equals(callback)) {
                        // Takes the oldest matching call and returns at once, so the loop never
                        // goes on over the modified list. A second await for the same name waits
                        // for a new record.
                        calls.remove(call);
                        return (Object[]) call[1];
                    }
                }
            }
            // Lists the names still recorded, showing which callbacks came instead.
            throw new AssertionError(callback + " never came; calls: " + names());
        }

        private List<Object> names() {
            List<Object> names = new ArrayList<>();
            for (Object[] call : calls) {
                names.add(call[0]);
            }
            return names;
        }
    }
}
