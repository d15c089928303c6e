/*
 * Stand-in for com.faceunity.nama.repo.FaceBeautySource of the FaceUnity SDK (not served): the
 * names of the filters on offer ("origin" is no filter).
 */
package com.faceunity.nama.repo;

import java.util.ArrayList;
import java.util.Arrays;

public class FaceBeautySource {

    public static ArrayList<String> buildFilters() {
        return new ArrayList<>(Arrays.asList("origin", "ziran1", "bailiang1", "fennen1"));
    }
}
