// Stand-in for MMKV (served one needs its native library): the app only sets the storage folder.
package com.tencent.mmkv;

import java.io.File;

public class MMKV {
    public static String initialize(String rootDir) {
        new File(rootDir).mkdirs();
        return rootDir;
    }
}
