/*
 * Checks device-level bridge calls on a launched MainActivity: cheat-app detection, store and web
 * links, device and version info, MAC lookup, window flags, sound playback, toasts and
 * SecureIntentResolver. Packages are faked by installing PackageInfo entries into Robolectric's
 * package manager, and every link is checked by reading the next intent the activity started.
 */
package com.solsavo.dev;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.daldavel.peppermint.util.PeppermintUtil;
import com.skplanet.pmss.secure.intent.SecureIntentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    MainActivity main;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Registers a package with only a name and version, which is all the lookups below need.
     */
    void install(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        shadowOf(main.getPackageManager()).installPackage(info);
    }

    Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void cheatAppIsFoundByPackageFragment() {
        assertFalse(main.getInstallCheatApp());
        install("com.lbe.security.lite", "1");
        // Installing a package with the known name is enough for detection; it is not reported as
        // running.
        assertTrue(main.getInstallCheatApp());
        assertFalse(main.getRunningCheatApp());
    }

    @Test
    public void storeLinksOpenTheirPages() throws Exception {
        main.setPlayStorLink("com.solsavo.dev");
        assertEquals("market://details?id=com.solsavo.dev", started().getDataString());
        // Without the store package installed the link falls back to a web address.
        main.setTstoreLink("0000999001");
        assertEquals("http://tsto.re/0000999001", started().getDataString());
        install("com.skt.skaf.A000Z00040", "1");
        // Once the store package exists, the same call targets it directly, with COLLAB_ACTION and
        // the product path as a byte-array extra.
        main.setTstoreLink("0000999001");
        Intent tstore = started();
        assertEquals("com.skt.skaf.A000Z00040.A000Z00040", tstore.getComponent().getClassName());
        assertEquals("COLLAB_ACTION", tstore.getAction());
        assertEquals("PRODUCT_VIEW/0000999001/0", new String(tstore.getByteArrayExtra("com.skt.skaf.COL.URI")));
        assertEquals("A000Z00040", tstore.getStringExtra("com.skt.skaf.COL.REQUESTER"));

        main.setOllehLink("P9");
        Intent olleh = started();
        assertEquals("vnd.kt.olleh.storefront/detail.kt.olleh.storefront", olleh.getType());
        assertEquals("P9", olleh.getStringExtra("P_ID"));
        main.setOZLink("P9");
        Intent oz = started();
        assertEquals("android.lgt.appstore.Store", oz.getComponent().getClassName());
        // This store is opened with FLAG_ACTIVITY_NEW_TASK and a payload of PID=P9.
        assertTrue((oz.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("PID=P9", oz.getStringExtra("payload"));
        main.setWebpageLink("https://solsavo.example/news");
        assertEquals("https://solsavo.example/news", started().getDataString());
    }

    @Test
    public void deviceInfoAndStoreVersion() throws Exception {
        String mac = ((WifiManager) main.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        assertEquals(Build.VERSION.RELEASE, main.getAndroidOsVersion());
        assertEquals(mac, main.getAndroidMacAdress());
        assertEquals("1.0.0", main.getAppVersion());
        // With the store build not installed the version reads "-1"; after install it reads that
        // package's version name.
        main.initPlayStoreAppVersion();
        assertEquals("-1", main.getPlayStoreAppVersion());
        install("com.daldavel.demonicsavior.normal.freefull.google.global.android.common", "2.3.1");
        main.initPlayStoreAppVersion();
        assertEquals("2.3.1", main.getPlayStoreAppVersion());

        assertEquals(Build.MODEL, PeppermintUtil.deviceName());
        assertArrayEquals(mac.getBytes(), PeppermintUtil.macAddress(main));
        // This wrapper answers null for the Wi-Fi service, and macAddress then returns an empty
        // array.
        Context noWifi = new ContextWrapper(main) {
            @Override
            public Object getSystemService(String name) {
                return WIFI_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };
        assertArrayEquals(new byte[0], PeppermintUtil.macAddress(noWifi));
        // Wi-Fi off with no MAC known, and the platform refuses to switch it on.
        WifiManager wifi = (WifiManager) main.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is off, cannot be switched on and reports no MAC.
        wifi.setWifiEnabled(false);
        shadowOf(wifi).setWifiModifiable(false);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(null);
        shadowOf(wifi).setConnectionInfo(info);
        // The lookup runs on its own thread with a 15-second limit, so a lookup that never returns
        // fails the test instead of blocking it.
        FutureTask<byte[]> lookup = new FutureTask<byte[]>(() -> PeppermintUtil.macAddress(main));
        new Thread(lookup).start();
        assertArrayEquals(new byte[0], lookup.get(15, TimeUnit.SECONDS));
    }

    @Test
    public void screenFlagsSoundAndToast() throws Exception {
        View decor = main.getWindow().getDecorView();
        // Flags are cleared first so the low-profile flag can only come from handling the volume
        // key.
        decor.setSystemUiVisibility(0);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());
        main.unsetNoSleep();
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        main.setNoSleep();
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A 64-byte file is enough for the shadow sound pool to load and assign a positive id.
        File sound = new File(main.getFilesDir(), "hit.ogg");
        try (FileOutputStream out = new FileOutputStream(sound)) {
            out.write(new byte[64]);
        }
        int id = main.SoundPoolJNI_Load(sound.getPath(), 1);
        assertTrue(id > 0);
        main.SoundPoolJNI_Play(id, 50, 1, 0);
        // The shadow records the rate of each play; the call passes 1, which is recorded as 1.0.
        assertEquals(1.0f, shadowOf(main.m_SoundPool).getPathPlaybacks(sound.getPath()).get(0).rate, 0f);

        main.ShowToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secureIntentLosesItsFlagAndOthersThrow() throws Exception {
        // A secure intent is recognised by its flag extra, and the extracted original no longer
        // carries it.
        Intent secure = new Intent().putExtra("isSecureIntent", true);
        assertTrue(SecureIntentResolver.isSecureIntent(secure));
        assertFalse(SecureIntentResolver.getOriginalIntent(secure).hasExtra("isSecureIntent"));
        assertFalse(SecureIntentResolver.isSecureIntent(null));
        // A plain intent and null both throw, each with its own message.
        for (Intent bad : new Intent[] { new Intent(), null }) {
            try {
                SecureIntentResolver.getOriginalIntent(bad);
                fail();
            } catch (Exception e) {
                assertEquals(bad == null ? "Need to parameters for extracting original intent" : "This intent is not SecureIntent.", e.getMessage());
            }
        }
    }
}
