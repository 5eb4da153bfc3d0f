/*
 * A lazily created singleton that reports the free and total bytes of external storage. It records
 * whether external storage was mounted once, when the instance is first built.
 */
package com.talvatia.merchant.platform.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * 
 * 类描述: 存储空间工具类
 */
public class StorageInfo {

    /**
     * Volatile makes other threads see the instance only after it is fully set up.
     */
    private static volatile StorageInfo instance = null;

    public boolean sdCardMounted = false;

    private StorageInfo() {
    }

    public static StorageInfo getInstance() {
        if (instance == null) {
            synchronized (StorageInfo.class) {
                if (instance == null) {
                    // The flag is filled in on a local object before it is published, so no thread
                    // sees a half-initialised instance.
                    StorageInfo created = new StorageInfo();
                    // This is a snapshot and is never refreshed, so a later mount or unmount does
                    // not change it.
                    created.sdCardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                    instance = created;
                }
            }
        }
        return instance;
    }

    public long getAvailableBytes() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);
        // Widening to long keeps large products exact. For example, 4096 × 1,000,000 =
        // 4,096,000,000 bytes, which would overflow an int.
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getAvailableBlocks();
        return blockSize * blockCount;
    }

    public long getTotalBytes() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        // Counts all blocks, including those that getAvailableBytes leaves out.
        long blockCount = stat.getBlockCount();
        return blockSize * blockCount;
    }

}
