/*
 * Storage helpers that detect mounted external storage, pick a root folder and report its free
 * space in KB. They also move a file by copying then deleting it, and build paths inside the app's
 * external files folder.
 */
package com.miriria.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MiscUtils {

    /**
     * 检测SD卡是否存在
     * @return [true]Exist [false]NotExist
     */
    public static boolean ExistSDCard()
    {
        // Only the exact mounted state counts; read-only mounted storage is reported as absent.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            return true;
        } else
            return false;
    }

    /**
     * 获取该根目录下 目录路径
     * @return 根目录( tf->内置 )
     */
    public static String getRootDirectoryPath() {
        if( ExistSDCard() ) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        else {
            return Environment.getRootDirectory().getAbsolutePath();
        }
    }

    /**
     * 获得 目录的空闲空间
     * @param path 目录对象
     * @return KB
     */
    public static long getDirectoryFreeSize(File path)
    {
        // A path that is missing or is not a folder gives -1 instead of a size.
        if (path.isDirectory())
        {
            StatFs localStatFs = new StatFs(path.getPath());
            long blockSize = localStatFs.getBlockSize();
            // The int block count times the long block size stays in long arithmetic; for example,
            // 1,000,000 blocks of 4096 bytes give 4,000,000 KB.
            return localStatFs.getAvailableBlocks() * blockSize / 1024;
        }
        return -1;
    }

    /**
     * 获取根目录的空闲空间(优先SD卡)
     * @return KB
     */
    public static long getRootDirectoryFreeSize(){
        if( ExistSDCard() ) {
            return getDirectoryFreeSize( Environment.getExternalStorageDirectory() );
        }
        else {
            return getDirectoryFreeSize( Environment.getRootDirectory() );
        }
    }

    /**
     * 移动文件
     * @param src
     * @param dest
     * @return
     */
    static public boolean Move(String src , String dest)
    {
        // Copies src into dest in 1 KB chunks, then removes src.
        if( !new File(src).exists() )
        {
            Log.e("MiscUtils Move : ","file not exist : "+src);
            return false;
        }

        File destFile = new File(dest);
        // Creates the destination's missing parent folders before the output stream opens.
        if( !destFile.getParentFile().exists() )
            destFile.getParentFile().mkdirs();

        // The streams are closed on the error path as well.
        try (FileInputStream inputStream = new FileInputStream(src);
             FileOutputStream outStream = new FileOutputStream(dest)) {
            byte[] buffer = new byte[1024];
            while ( true )
            {
                int size = inputStream.read(buffer, 0, 1024);

                // read returns -1 only at end of file; a short read still writes exactly size
                // bytes.
                if ( -1 == size )
                    break;
                outStream.write(buffer, 0, size);
            }
            // Closing before deleting flushes and releases both files; the later automatic close
            // on these streams has no further effect.
            inputStream.close();
            outStream.close();
            // The result is the delete's outcome, so a full copy whose source cannot be deleted
            // still returns false while the copy stays.
            return new File(src).delete();
        } catch (IOException e) {
            Log.e("MiscUtils Move","exception");
            e.printStackTrace();
        }
        return false;
    }

    public static String getFullPath(Context context, String filename)
    {
        if (context == null)
        {
            return null;
        }

        String path = null;

        try
        {
            // Without WRITE_EXTERNAL_STORAGE the result is null. Any exception here, such as
            // getExternalFilesDir giving null, is swallowed and also yields null.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                path = context.getExternalFilesDir(null).getAbsolutePath();
                return praseFileFullPath(path, filename);
            }
        }
        catch (Exception e)
        {
        }

        return null;
    }

    public static String praseFileFullPath(String path, String filename)
    {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(filename))
            return null;
        // Joins with exactly one separator: ("/a/b", "/c.txt") and ("/a/b/", "c.txt") both give
        // "/a/b/c.txt", and an empty or null part gives null.
        if (!path.endsWith(File.separator))
            path += File.separator;
        if (filename.startsWith(File.separator))
            path += filename.substring(1);
        else
            path += filename;
        return path;
    }
}
