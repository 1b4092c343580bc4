/*
 * Checks SavesRestoringPortable.DoSmth through the files it writes and the toasts it shows, using
 * the data, OBB and external Android/data folders that setUp resolves. Test a expects the first
 * call to restore three archives and show one toast. After the trees are removed, it expects
 * another call to show a second toast and write nothing. Test b runs after it in the same JVM and
 * expects its own call to write nothing.
 */
package com.sellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Environment;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

// DoSmth's counters are static and kept for the whole JVM: the methods run in name order.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SavesRestoringPortableTest {
    private Activity activity;
    private File data;
    private File obb;
    private File extData;

    @Before
    public void setUp() throws Exception {
        // Registers an external storage dir under Robolectric so extData has a parent volume.
        ShadowEnvironment.addExternalDir("sdcard");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        data = new File(activity.getApplicationInfo().dataDir);
        obb = activity.getObbDir();
        extData = new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName());
    }

    @Test
    public void a_firstLaunchRestoresAllThreeArchivesOnce() throws Exception {
        SavesRestoringPortable.DoSmth(activity);

        assertEquals(1, ShadowToast.shownToastCount());
        assertContent(data, "shared_prefs/game.xml", "<map><int name=\"level\" value=\"7\" /></map>\n");
        assertContent(data, "files/save.dat", "slot1=42\n");
        assertContent(obb, "main.obb", "obb main data\n");
        assertContent(obb, "patch/patch.obb", "obb patch data\n");
        assertContent(extData, "config.txt", "volume=8\n");
        assertContent(extData, "saves/slot2.sav", "slot2=13\n");

        removeTree(data);
        removeTree(obb);
        removeTree(extData);
        // The trees are gone, yet this call is expected to restore nothing.
        SavesRestoringPortable.DoSmth(activity);

        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(data.exists() || obb.exists() || extData.exists());
    }

    @Test
    public void b_freshInstallAfterASecondToastWritesNothing() {
        SavesRestoringPortable.DoSmth(activity);

        // The toast count covers only this test, so this single call is expected to show four.
        assertEquals(1 + 3, ShadowToast.shownToastCount());
        // Each of these was restored in test a, so their absence shows this call wrote nothing.
        assertFalse(new File(data, "files").exists() || new File(obb, "main.obb").exists() || new File(extData, "config.txt").exists());
    }

    private static void assertContent(File dir, String path, String expected) throws Exception {
        // Reads the whole file as UTF-8 and compares it exactly, trailing newline included.
        assertEquals(expected, new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8));
    }

    private static void removeTree(File f) {
        // listFiles is null for a file or a missing path, ending the recursion; children go first
        // because a non-empty directory won't delete.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                removeTree(c);
            }
        }
        f.delete();
    }
}
