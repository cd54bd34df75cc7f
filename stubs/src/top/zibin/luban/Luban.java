// Replacement (stubs/) for Luban, a picture compressor: on a background thread each picture is decoded
// downsampled (longest side at most 1280 px), turned upright and re-encoded as JPEG into the target folder;
// the listener hears about each picture on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreSizeKb = 100;
    private String targetDir;
    private CompressionPredicate predicate;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> paths) {
        this.paths.addAll(paths);
        return this;
    }

    /** Pictures of at most this many kilobytes are handed back uncompressed. */
    public Luban ignoreBy(int sizeKb) {
        this.ignoreSizeKb = sizeKb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Compresses every loaded picture in turn on a background thread. */
    public void launch() {
        // With no paths loaded this does nothing, not even on the listener, whereas Luban's launch
        // reports an error to the listener when it has no pictures.
        final List<String> work = new ArrayList<>(paths);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < work.size(); i++) {
                    final String path = work.get(i);
                    post(main, new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                        }
                    });
                    try {
                        final File result = compress(path, i);
                        post(main, new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        post(main, new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }
        }, "Luban").start();
    }

    private void post(Handler main, Runnable runnable) {
        if (listener != null) {
            main.post(runnable);
        }
    }

    private File compress(String path, int index) throws IOException {
        File source = new File(path);
        if (predicate != null && !predicate.apply(path)) {
            return source;
        }
        if (!source.isFile()) {
            throw new IOException("no such picture: " + path);
        }
        if (source.length() <= ignoreSizeKb * 1024L) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int sample = 1;
        // Sizing here is the stub's own rule. Luban's engine derives its sample from the side
        // lengths and their ratio and does not rescale to a fixed side. Here the sample doubles
        // while half the longest side is still at least 1280, and a matrix then scales down to
        // exactly 1280. For example, a 4000 px side gives sample 2 and a 2000 px decode, and the
        // matrix then scales by 0.64.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        if (longest > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longest;
            matrix.postScale(scale, scale);
        }
        int degrees = rotation(path);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (!matrix.isIdentity()) {
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (turned != bitmap) {
                bitmap.recycle();
                bitmap = turned;
            }
        }
        File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    private static int rotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
