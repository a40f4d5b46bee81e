/*
 * Copies the bundled asset testImg.png once to misdktest/testImg.png on external storage, and only
 * when that storage is mounted.
 */
package com.sdk.bradavex;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MIUtils {

    public static void intiTestImg(Context context){
        try {
            String externalStorageState = Environment.getExternalStorageState();
            // When storage is not mounted, the method returns without copying or reporting
            // anything.
            if (!externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
                return;
            }

            File file = new File(Environment.getExternalStorageDirectory() + "/misdktest");
            if (!file.exists()) {
                // The mkdir result is ignored. If it fails, opening the output stream throws
                // FileNotFoundException, which is caught below.
                file.mkdir();
            }

            file = new File(Environment.getExternalStorageDirectory() + "/misdktest/testImg.png");
            // An existing file is never overwritten, even one left from an earlier run.
            if (file.exists()) {
                return;
            }

            // The streams are closed on every path; a failed copy is removed so that the next call
            // copies again.
            try (InputStream inputStream = context.getAssets().open("testImg.png");
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                int length = -1;
                byte[] buf = new byte[1024];
                // read returns -1 at end of stream, and only the bytes actually read are written.
                while ((length = inputStream.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, length);
                }
                fileOutputStream.flush();
            } catch (IOException ex) {
                file.delete();
                // The rethrown exception reaches the outer catches, which only print it, so
                // callers never see failures.
                throw ex;
            }

        }catch (FileNotFoundException ex){
            ex.printStackTrace();
        }catch (IOException ex){
            ex.printStackTrace();
        }
    }
}
