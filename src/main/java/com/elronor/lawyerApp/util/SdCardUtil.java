/*
 * Reports whether external storage is mounted and uses StatFs on the external storage directory to
 * give its free and total space in whole megabytes.
 */
package com.elronor.lawyerApp.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

//获取SD卡大小
public class SdCardUtil {

    // 判断是否存在sd卡
    public static boolean ExistSDCard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    // 获取SD卡的剩余空间大小
    public static long getSDFreeSize() {
        // 取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        // StatFs reads the file system that holds this path. Free size is available blocks times
        // block size, divided by 1024 twice and truncated, so 1.5 MB free reports as 1.
        StatFs sf = new StatFs(path.getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        // 返回SD卡空闲大小
        return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
    }

    // 获取SD卡的总容量大小
    public static long getSDAllSize() {
        // 取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //数据块的总数量
        long allBlocks = sf.getBlockCount();
        // 返回SD卡总大小
        return (allBlocks * blockSize) / 1024 / 1024; // 单位MB

    }
}
