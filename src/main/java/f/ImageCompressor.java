package f;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、选图与图片压缩：压缩后的 JPEG 存到 FileUtil.imageDir，返回新路径（失败时返回原路径）。
 */
public class ImageCompressor {

    /** 拍照的请求码。 */
    public static final int REQUEST_CAMERA = 2;

    /** 裁剪的请求码：调用方在这个请求码返回时上传图片。 */
    public static final int REQUEST_CROP = 1;

    /** 启动相机，照片存到返回的路径。 */
    public static String takePhoto(Activity activity) {
        File file = new File(FileUtil.imageDir, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        return file.getPath();
    }

    /** 打开系统图库选图。 */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** content/file Uri 转为文件路径；content 无路径时复制到 imageDir。 */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        File file = new File(FileUtil.imageDir, "pick_" + System.currentTimeMillis());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String compress(Context context, Uri uri, int maxWidth, int maxHeight) {
        return compress(getPathFromUri(context, uri), maxWidth, maxHeight);
    }

    /**
     * 压缩后交给系统裁剪（裁成 maxWidth×maxHeight，options 为裁剪宽高比 aspectX[, aspectY]），
     * 裁剪结果写回返回的路径，以 REQUEST_CROP 返回调用的界面。
     */
    public static String compress(Context context, String path, int maxWidth, int maxHeight, int... options) {
        String out = compress(path, maxWidth, maxHeight);
        if (out == null) {
            return null;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(out));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", options.length > 0 ? options[0] : 1);
        intent.putExtra("aspectY", options.length > 1 ? options[1] : options.length > 0 ? options[0] : 1);
        intent.putExtra("outputX", maxWidth);
        intent.putExtra("outputY", maxHeight);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ((Activity) context).startActivityForResult(intent, REQUEST_CROP);
        return out;
    }

    /** 按不超过 maxWidth×maxHeight 的比例缩小并存为 JPEG。 */
    public static String compress(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return path;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        File out = new File(FileUtil.imageDir, "img_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.close();
            return out.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }
}
