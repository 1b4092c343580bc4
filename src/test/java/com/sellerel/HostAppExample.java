/*
 * Runs SavesRestoringPortable.DoSmth once on a Robolectric activity that has an sdcard external
 * dir. Then it prints every file left under the app's data dir, OBB dir and external Android/data
 * folder, with sizes.
 */
package com.sellerel;

import android.app.Activity;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

// The host app's part, run under Robolectric: mvn -q test -Dtest=HostAppExample
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {
    @Test
    public void run() {
        ShadowEnvironment.addExternalDir("sdcard");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SavesRestoringPortable.DoSmth(activity);

        print(new File(activity.getApplicationInfo().dataDir));
        print(activity.getObbDir());
        print(new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName()));
    }

    private static void print(File f) {
        // listFiles is null for a plain file or a missing path, which print as leaves (a missing
        // one shows 0 bytes); an empty directory prints nothing.
        File[] children = f.listFiles();
        if (children == null) {
            System.out.println(f + " " + f.length() + " bytes");
            return;
        }
        for (File c : children) {
            print(c);
        }
    }
}
