/*
 * Covers small helpers with Robolectric views and storage. list builds the RecyclerViews that
 * RecyclerUtil's scroll check and MyRecyclerView's draw-time resizing run on. FileUtil is checked
 * for its album folder with storage mounted or not and for how it overwrites, and PreferenceHelper
 * for reading JSON lists, indexed arrays and ints.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils.FileUtil;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.views.MyRecyclerView;
import com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog.MaterialDialog;
import com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog.PreferenceHelper;
import com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog.RecyclerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The application context shared by every test's views, files and preferences.
     */
    final Context ctx = RuntimeEnvironment.getApplication();

    /** A 100x250 list holding the given number of 100 px children, out of itemCount items. */
    RecyclerView list(RecyclerView view, int children, int itemCount, RecyclerView.LayoutManager manager) {
        // Children are added by hand, and the adapter only reports itemCount, so the shown
        // children and the item count can differ.
        for (int i = 0; i < children; i++) view.addView(new View(ctx), new ViewGroup.LayoutParams(100, 100));
        view.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return itemCount;
            }
        });
        view.setLayoutManager(manager);
        // At 100x250, children stack at tops 0, 100 and 200, so only a third child runs past the
        // bottom, to 300.
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 250);
        return view;
    }

    @Test
    public void recyclerScrollsUnlessEveryItemShowsWhole() {
        // Three 100 px children in 250 px: the third is cut off, so the list scrolls.
        assertTrue(RecyclerUtil.canRecyclerViewScroll(list(new RecyclerView(ctx), 3, 3, new LinearLayoutManager(ctx))));
        // Two children fit, but there are 5 items, so more lie beyond and it scrolls.
        assertTrue(RecyclerUtil.canRecyclerViewScroll(list(new RecyclerView(ctx), 2, 5, new LinearLayoutManager(ctx))));
        // Two of 2 items fit whole, at 0 to 200, so it does not scroll.
        assertFalse(RecyclerUtil.canRecyclerViewScroll(list(new RecyclerView(ctx), 2, 2, new GridLayoutManager(ctx, 2))));
        try {
            // A manager that is neither linear nor grid must raise NotImplementedException.
            RecyclerUtil.canRecyclerViewScroll(list(new RecyclerView(ctx), 2, 2, new RecyclerView.LayoutManager() { }));
            fail();
        } catch (MaterialDialog.NotImplementedException expected) {
        }
    }

    @Test
    public void myRecyclerViewGrowsToItsChildrenOnDraw() {
        MyRecyclerView view = new MyRecyclerView(ctx);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 250));
        list(view, 4, 4, new LinearLayoutManager(ctx));
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 250, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Each child adds 101 px on draw: 4 give 404, a fifth makes 505, and none gives 0.
        assertEquals(404, view.getLayoutParams().height);
        view.addView(new View(ctx), new ViewGroup.LayoutParams(100, 100));
        view.draw(canvas);
        assertEquals(505, view.getLayoutParams().height);
        view.removeAllViews();
        view.draw(canvas);
        assertEquals(0, view.getLayoutParams().height);
    }

    @Test
    public void albumDirFollowsStorageAndFilesAreOverwrittenInUtf8() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File album = FileUtil.getAlbumDir(ctx, "Album");
        // With storage mounted, the album is created under the public Pictures directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Album").getAbsoluteFile(), album);
        assertTrue(album.isDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        File local = FileUtil.getAlbumDir(ctx, "Album");
        // Unmounted storage falls back to the app's own files directory.
        assertEquals(new File(ctx.getFilesDir(), "Album").getAbsoluteFile(), local);
        assertTrue(local.isDirectory());

        File file = new File(local, "data.json");
        FileUtil.saveFileToSdCard(file, "a much longer older content");
        FileUtil.saveFileToSdCard(file, "\u00e9");
        // The second, shorter write leaves only the two UTF-8 bytes of é, so the old longer
        // content is cut off rather than left behind.
        assertArrayEquals(new byte[] {(byte) 0xC3, (byte) 0xA9}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void preferencesReadListsAndArrays() {
        // A key with no value gives an empty list.
        assertTrue(PreferenceHelper.getListString(ctx, "missing").isEmpty());
        // Written straight into the preferences file that PreferenceHelper reads, under the name
        // as it stands.
        ctx.getSharedPreferences("CHUMOB+CO.,+LTD.", 0).edit()
                .putString("list", "[\"a\",\"b\"]")
                .putInt("name_size", 3).putString("name_0", "x").putString("name_2", "z")
                .commit();
        // A list is stored as one JSON array string.
        assertEquals(Arrays.asList("a", "b"), PreferenceHelper.getListString(ctx, "list"));
        // loadArray reads name_size, then name_0 to name_2; the missing name_1 comes back as null.
        assertEquals(Arrays.asList("x", null, "z"), new PreferenceHelper().loadArray("name", ctx));
        PreferenceHelper.saveInt(ctx, "n", 7);
        assertEquals(7, PreferenceHelper.getInt(ctx, "n", 0));
    }
}
