package f;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 应用目录与文件读写、删除、缓存清理。
 */
public class FileUtil {

    /** 图片缓存（Glide 外部缓存）目录名。 */
    public static final String CACHE_DIR = "image_cache";

    /** 数据文件目录（以 / 结尾）。 */
    public static String dataDir = "";
    /** 下载保存目录（以 / 结尾）。 */
    public static String saveDir = "";
    /** 图片目录（以 / 结尾）。 */
    public static String imageDir = "";
    /** 图片缓存目录。 */
    public static String cachePath = "";

    public static void init(Context context) {
        File files = context.getFilesDir();
        File external = context.getExternalFilesDir(null);
        File base = external == null ? files : external;
        File cache = context.getExternalCacheDir() == null ? context.getCacheDir() : context.getExternalCacheDir();
        dataDir = mkdirs(new File(files, "data"));
        saveDir = mkdirs(new File(base, "save"));
        imageDir = mkdirs(new File(base, "image"));
        cachePath = new File(cache, CACHE_DIR).getPath();
    }

    private static String mkdirs(File dir) {
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static byte[] readBytes(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** 清空图片缓存目录。 */
    public static void clearCache() {
        File[] children = new File(cachePath).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /** 删除目录下修改时间早于 time 的文件。 */
    public static void deleteOlderThan(File dir, long time) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteOlderThan(child, time);
            } else if (child.lastModified() < time) {
                child.delete();
            }
        }
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /** 目录大小的文字表示。 */
    public static class SizeFormatter {

        public static String format(String path) {
            double bytes = size(new File(path));
            DecimalFormat df = new DecimalFormat("0.00");
            if (bytes < 1024 * 1024) {
                return df.format(bytes / 1024) + "KB";
            }
            return df.format(bytes / 1024 / 1024) + "MB";
        }
    }
}
