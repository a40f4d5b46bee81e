package com.miriria.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts zip archives from assets and reports start, progress and end through a Handler.
 */
public class UnzipFromAssets {

    /**
     * 把assets目录中的zip包解压到目标目录
     *
     * @param context
     *            context
     * @param ZipNames
     *            从asset目录下读取哪些包，逗号分隔（ 例如 :"5.0.zip,5.1.zip" ）
     * @param TargetFolder
     *            解压目标目录的绝对路径
     * @param overwrite
     *            目标目录下的文件如果已存在，是否覆盖
     * @param handler
     *            接收解压开始、进度、结束消息
     * @param fileSize
     *            解压后总大小，单位MB，用于计算进度
     */
    static public void unZip(Context context, String ZipNames, String TargetFolder, boolean overwrite, Handler handler, int fileSize ) throws IOException {
        // Converts MB to bytes in long arithmetic, so a fileSize of 2048 or more does not
        // overflow. A fileSize of 0 makes the ratio infinite, and no progress messages are sent.
        long total = fileSize*1024L*1024L;

        File unzipFile = new File(TargetFolder);
        if (!unzipFile.exists()){
            Log.d("unZip","`````````````````````没有发现目标文件夹，正在创建文件夹`````````````````````````````");
            unzipFile.mkdirs();
        }
        String[] zipNameArray = ZipNames.split(",");
        if (zipNameArray.length <= 0) {
            Log.d("unZip", "没有发现压缩包，ZipName=  " + ZipNames);
            return;
        }
        // A single 1 MB buffer is reused for every entry of every archive.
        byte buffer[] = new byte[1024 * 1024];

        Message msg = new Message();
        msg.what = UNZIP_START;     //开始解压
        // handler must be non-null. IOExceptions propagate after the open streams are closed, and
        // UNZIP_END is sent only after every archive finishes.
        handler.sendMessage(msg);
        int progress = 0; //已解压字节数
        float currentProgress = 0;  //上次通知的解压进度
        final int progressStep = 1;  //每隔%1更新一次

        for (int j = 0; j < zipNameArray.length; j++) {
            String SaveFileName = zipNameArray[j];       //Zip包名字
            Log.d("unZip",SaveFileName);
            // Both streams are closed when an entry fails too; the IOException still propagates.
            try (InputStream in = context.getAssets().open(SaveFileName);
                 ZipInputStream zipin = new ZipInputStream(in)) {
                for (ZipEntry ze = zipin.getNextEntry(); ze != null; ze = zipin.getNextEntry()) {
                    if (ze.isDirectory()) {
                        File ObbDir = new File(TargetFolder + File.separator + ze.getName());
                        // mkdirs, as a nested folder may come before, or without, its parent's entry.
                        if (overwrite || !ObbDir.exists())
                            ObbDir.mkdirs();
                    }
                    else {
                        File file = new File(TargetFolder + File.separator + ze.getName());
                        // When overwrite is false, existing files are skipped and their bytes do not
                        // add to progress.
                        if (overwrite || !file.exists()) {
                            // An archive need not hold an entry for each folder.
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                            try (FileOutputStream fout = new FileOutputStream(file)) {
                                int r;
                                while ((r = zipin.read(buffer)) > 0) {
                                    fout.write(buffer, 0, r);
                                    progress += r;
                                    float ratio = (float)progress / total;
                                    // Sends only when progress has moved more than one percentage point;
                                    // values of 100 or more are never sent, so the last message is
                                    // UNZIP_END.
                                    if(((ratio - currentProgress) * 100) > progressStep) {
                                        float value = ratio * 100;
                                        if(value < 100) {
                                            Log.d("FitfunSDK", "发送message  刷新解压进度" + ratio + "%");
                                            Bundle cdata = new Bundle();
                                            // Truncated to a whole percent; for example, 42.7 becomes 42.
                                            cdata.putInt("Progress", (int)(value));
                                            msg = new Message();
                                            msg.what = UNZIP_PROGRESS;
                                            msg.setData(cdata);
                                            handler.sendMessage(msg);
                                            currentProgress = ratio;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        msg = new Message();
        msg.what = UNZIP_END;     //结束解压
        handler.sendMessage(msg);
    }

    public static final int UNZIP_START = 1;
    public static final int UNZIP_PROGRESS = 2;
    public static final int UNZIP_END = 3;
    public static final int UNZIP_ERROR = 4;
}
