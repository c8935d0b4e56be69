// Stand-in for Luban (top.zibin.luban): each image over ignoreBy kB is scaled down and written as
// a smaller JPEG into the app's cache; smaller files pass through. launch() works on the calling
// thread and calls the listener once per image.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses each loaded path in turn and reports it to the listener: files at or under ignoreBy
 * kB pass through, and larger ones are downsampled and re-encoded, keeping the original when the
 * result is not smaller.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreKb = 100;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban load(List<String> list) {
        paths.addAll(list);
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreKb = kb;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike the library, whose launch() compresses on a background thread and returns at once,
     * this stub finishes every image and every callback before it returns.
     */
    public void launch() {
        for (String path : paths) {
            listener.onStart();
            File result;
            try {
                result = compress(new File(path));
            } catch (IOException e) {
                listener.onError(e);
                continue;
            }
            listener.onSuccess(result);
        }
    }

    private File compress(File in) throws IOException {
        if (in.length() <= ignoreKb * 1024L) {
            if (!in.isFile()) {
                throw new IOException("no such image: " + in);
            }
            return in;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(in.getPath(), opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(in.getPath(), opts);
        if (bitmap == null) {
            throw new IOException("not an image: " + in);
        }
        File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            bitmap.recycle();
        }
        if (out.length() == 0 || out.length() >= in.length()) {
            // Not smaller: keep the original.
            out.delete();
            return in;
        }
        return out;
    }
}
