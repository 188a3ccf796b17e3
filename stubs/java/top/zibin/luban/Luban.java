// Stand-in for Luban's image compressor (top.zibin:Luban): not served on Maven Central, so it is
// written here with only what the app calls. Real work: a file of at most ignoreBy KB is handed on
// as it is; a larger one is scaled down and re-encoded as a JPEG in the cache dir, off the main
// thread. onStart runs in launch(); onSuccess/onError are posted to the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public final class Luban {
    private static final int MAX_SIDE = 1280;
    private static final AtomicInteger SEQ = new AtomicInteger();
    private final Context context;
    private String path;
    private int ignoreKb = 100;
    private OnCompressListener listener;

    private Luban(Context context) { this.context = context.getApplicationContext(); }

    public static Luban with(Context context) { return new Luban(context); }

    public Luban load(String path) { this.path = path; return this; }

    public Luban ignoreBy(int kb) { this.ignoreKb = kb; return this; }

    public Luban setCompressListener(OnCompressListener listener) { this.listener = listener; return this; }

    public void launch() {
        if (listener != null) listener.onStart();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File out; Throwable err = null;
            try { out = compress(); } catch (Throwable t) { out = null; err = t; }
            File f = out; Throwable e = err;
            main.post(() -> {
                if (listener == null) return;
                if (e == null) listener.onSuccess(f); else listener.onError(e);
            });
        }, "luban").start();
    }

    private File compress() throws IOException {
        File src = new File(path == null ? "" : path);
        if (!src.isFile()) throw new FileNotFoundException(String.valueOf(path));
        if (src.length() <= ignoreKb * 1024L) return src;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), o);
        int side = Math.max(o.outWidth, o.outHeight), sample = 1;
        while (side / sample > MAX_SIDE) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(src.getPath(), o);
        if (bmp == null) throw new IOException("not a decodable image: " + path);
        File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + "_" + SEQ.incrementAndGet() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 60, os)) throw new IOException("JPEG encoding failed");
        } finally {
            bmp.recycle();
        }
        if (out.length() < src.length()) return out;
        out.delete();
        return src; // re-encoding would not make it smaller
    }
}
