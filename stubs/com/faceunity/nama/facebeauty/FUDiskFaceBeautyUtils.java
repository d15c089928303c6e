/*
 * Stand-in for com.faceunity.nama.facebeauty.FUDiskFaceBeautyUtils of the FaceUnity SDK (not
 * served): saves the beauty values to a JSON file on the device and loads them back.
 */
package com.faceunity.nama.facebeauty;

import com.alibaba.fastjson.JSON;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.nama.profile.Constant;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class FUDiskFaceBeautyUtils {

    private static File dataFile() {
        return new File(Constant.getDir(), "face_beauty.json");
    }

    /** Copies the values of faceBeauty into data and writes data to the file. */
    public static void saveFaceBeautyData2File(FUDiskFaceBeautyData data, FaceBeauty faceBeauty, List<String> filters) {
        data.blurType = faceBeauty.blurType;
        data.blurIntensity = faceBeauty.blurIntensity;
        data.colorIntensity = faceBeauty.colorIntensity;
        data.filterName = filters.contains(faceBeauty.filterName) ? faceBeauty.filterName : filters.get(0);
        try {
            File file = dataFile();
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The saved values, or the defaults when nothing is saved. */
    public static FUDiskFaceBeautyData loadFaceBeautyData() {
        File file = dataFile();
        if (file.exists()) {
            try {
                return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                        FUDiskFaceBeautyData.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new FUDiskFaceBeautyData();
    }
}
