package com.obnovik.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.yanzhenjie.album.app.album.AlbumActivity;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's media, the host's part: a test makes a picture or video file, offers it through the
 * media store that the Album picker reads, and picks it there as a user would.
 */
public final class Media {
    private static final List<File> offered = new ArrayList<>();

    private Media() {}

    /** The media store's provider (authority "media"), listing the offered files. */
    public static class Store extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean video = uri.getPath().contains("video");
            for (File f : offered) {
                if (f.getName().endsWith(".mp4") != video) continue;
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "_data": row[i] = f.getPath(); break;
                        case "bucket_display_name": row[i] = "Camera"; break;
                        case "mime_type": row[i] = video ? "video/mp4" : "image/jpeg"; break;
                        case "_size": row[i] = f.length(); break;
                        case "duration": row[i] = 1000L; break;
                        default: row[i] = f.lastModified() / 1000; break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Makes a JPEG of the given size, one solid colour, in the app's files dir. */
    public static File jpeg(String name, int width, int height) {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, width, height);
        try {
            ImageIO.write(img, "jpg", f);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** Makes a small file standing for a video. */
    public static File video(String name) {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try {
            Files.write(f.toPath(), new byte[2048]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** Offers the files in the media store, and grants the storage and camera permissions as a user would. */
    public static void offer(File... files) {
        offered.clear();
        offered.addAll(List.of(files));
        Robolectric.setupContentProvider(Store.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * In the Album picker the app has just started, picks the offered file at index i as a user
     * would: a tap on it in single choice, its tick and "完成" in multiple choice. The picker hands it
     * back to the app and closes.
     */
    public static void pick(int i) {
        AlbumActivity album = Host.next(AlbumActivity.class);
        RecyclerView grid = album.findViewById(com.yanzhenjie.album.R.id.recycler_view);
        // The app opens it with camera(true): the camera tile stands first, alone until the scan ends.
        Host.waitFor(() -> grid.getAdapter().getItemCount() == offered.size() + 1
                && grid.findViewHolderForAdapterPosition(1 + i) != null);
        View item = grid.findViewHolderForAdapterPosition(1 + i).itemView;
        View tick = item.findViewById(com.yanzhenjie.album.R.id.check_box);
        if (tick != null && tick.getVisibility() == View.VISIBLE) {
            tick.performClick();
            album.findViewById(com.yanzhenjie.album.R.id.album_menu_finish).performClick();
        } else {
            item.performClick();
        }
        Host.waitFor(album::isFinishing);
    }
}
