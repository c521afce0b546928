/*
 * Helpers that reach into the shared backend.BackendServer by reflection. server() finds the
 * instance, and the other methods read SMS codes or fields of its api object. payNotify instead
 * goes through HTTP, acting for the payment provider. backend.port must be set as a system
 * property before any of these run.
 */
package com.elronor.lawyerApp;

import static org.junit.Assert.assertEquals;

import com.elronor.lawyerApp.bean.Configs;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The backend stand-in (stubs/server), started once per JVM on the port the build reserved (backend.port;
 * Configs.HOST points there through lawyerApp.host). It is loaded by the system class loader, so every Robolectric
 * sandbox shares the one server; hence the reflection.
 */
public final class TestServer {
    /** the one backend.BackendServer, for its state */
    public static Object server() throws ReflectiveOperationException {
        Class<?> c = ClassLoader.getSystemClassLoader().loadClass("backend.BackendServer");
        // Without backend.port, Integer.getInteger gives null, and invoking with it for the int
        // parameter fails.
        return c.getMethod("shared", int.class).invoke(null, Integer.getInteger("backend.port"));
    }

    public static void start() throws ReflectiveOperationException {
        // The returned server is dropped; calling server() is what makes sure the shared server
        // exists before a test runs.
        server();
    }

    /** the SMS code the server last sent to this phone for this purpose ("register", "find_pwd") */
    public static String smsCode(String phone, String purpose) throws ReflectiveOperationException {
        Object server = server();
        // The result is whatever the server recorded last for that phone and purpose, so a test
        // should read it after the app has asked for a code.
        return (String) server.getClass().getMethod("smsCode", String.class, String.class).invoke(server, phone, purpose);
    }

    /** a part of the server's state (a field of its backend.Api), as text */
    public static String state(String name) {
        try {
            Object server = server();
            Field api = server.getClass().getDeclaredField("api");
            api.setAccessible(true);
            Field part = api.getType().getDeclaredField(name);
            part.setAccessible(true);
            // The read holds the api object's monitor, so it does not interleave with any code
            // that locks the same object. A null field prints as "null".
            synchronized (api.get(server)) {
                return String.valueOf(part.get(api.get(server)));
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become AssertionError, so a misspelt field name fails the
            // calling test without a checked exception.
            throw new AssertionError(e);
        }
    }

    /** the payment provider's call: reports the order paid (nothing in the app or the start makes it) */
    public static void payNotify(String orderNo) throws Exception {
        // This is a plain GET to the share host. The order number goes into the query unescaped.
        HttpURLConnection c = (HttpURLConnection) new URL(Configs.SHARE_HOST + "/pay/notify?order_no=" + orderNo).openConnection();
        // Any status other than 200 fails the test.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
