/*
 * Stand-in for com.faceunity.nama.profile.CSVUtils of the FaceUnity SDK (not served): writes a
 * CSV file of render times, one line per frame after a header line.
 */
package com.faceunity.nama.profile;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CSVUtils {
    private File mFile;

    public CSVUtils(Context context) {
    }

    public void initHeader(String path, StringBuilder header) {
        mFile = new File(path);
        mFile.getParentFile().mkdirs();
        write(header + "\n", false);
    }

    public void writeCsv(String extra, long renderTime) {
        write((extra == null ? "" : extra + ",") + renderTime + "\n", true);
    }

    private void write(String text, boolean append) {
        try (FileWriter writer = new FileWriter(mFile, append)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
