/*
 * Provides file helpers for the transfer server: listing every entry under a folder as
 * backslash-joined names, creating and testing files, reading a file into 1024-byte arrays, and
 * appending such arrays back to a file. readFileChunks and writeFileChunks work as a pair: the
 * first returns the byte count of the last array, and the second needs that count so it writes
 * only the real bytes of the final array. I/O errors while reading, writing or creating are caught
 * and printed, so callers get partial or empty results rather than an exception.
 */
package com.talvatia.smarthome.tool.filetransfer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public final class FileUtil {

    /**
     * 给每个文件名称前面补上目录路径
     *
     * @param prefix
     *            给文件名称前面补的目录路径
     * @param names
     *            要补的文件名称
     * @return 补齐目录路径后的文件名称
     */
    private static String[] prefixPaths(String prefix, String[] names){
        // The array is changed in place and the same array is returned, so the caller's names
        // array holds the prefixed names.
        for (int i = 0; i < names.length; ++i)
            names[i] = prefix + "\\" + names[i];
        return names;
    }

    /**
     * 递归遍历指定目录下的所有文件，包括子目录
     *
     * @param path
     *            要遍历的目录路径
     * @param prefixPath
     *            已经叠加的文件路径名
     * @param list
     *            存放遍历结果的集合
     */
    public static void listFilesRecursive(String path, String prefixPath, ArrayList<String> list) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        String[] names = dir.list();
        // a folder that does not exist (yet) lists nothing
        if (files == null || names == null)
            return;
        // Each level adds a backslash and its folder's own name, so a call with an empty prefix on
        // a folder named files yields names such as \files\a.txt and \files\sub\b.txt.
        String absPath = prefixPath + "\\" + dir.getName();

        // dir.list() includes folders as well as files, so every folder is added too, before its
        // contents.
        String[] pnames = prefixPaths(absPath, names);
        if (pnames != null)
            list.addAll(Arrays.asList(pnames));

        // Recursion passes this level's prefix down, so nested names keep the full chain of folder
        // names.
        for (File f : files) {
            if (f.isDirectory())
                listFilesRecursive(f.getAbsolutePath(), absPath, list);
        }
    }

    /**
     * 在指定路径创建文件
     *
     * @param filePath
     *            要创建的文件路径
     */
    public static void createFile(String filePath) {
        try {
            File file = new File(filePath);
            // createNewFile returns false when the file already exists; that result is ignored, so
            // an existing file is left as it is.
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param fileName
     *            文件名称，也可以是文件绝对路径
     * @return 返回该文件是否存在
     */
    public static boolean fileExists(String fileName) {
        // An exception while checking counts as the file not existing.
        boolean ret = true;
        try {
            File file = new File(fileName);
            ret = file.exists();
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 读取指定文件，并将里面的字节数据以1024个为单位保存在readBuf中，
     * 返回最后一次读取的实际字节数量n，未读到数据时返回传入的lastLength
     *
     * @param filePath
     *            文件路径
     * @param readBuf
     *            用于保存字节数组
     * @param lastLength
     *            未读到数据时的返回值
     */
    public static int readFileChunks(String filePath, ArrayList<byte[]> readBuf, int lastLength) {
        File file;
        InputStream in = null;
        BufferedInputStream bufIn = null;
        try {
            //读取文件
            file = new File(filePath);
            // A new array is made after each read because the list keeps a reference to the old
            // one; reusing it would overwrite earlier chunks.
            byte[] buf_res = new byte[1024];
            in = new FileInputStream(file);
            bufIn = new BufferedInputStream(in);
            //n为缓冲区实际读取字节数，如果不足1024则为实际字节数
            int n = -1;
            while (true) {
                if ((n = bufIn.read(buf_res)) == -1)
                    break;
                // The whole 1024-byte array is stored even when the read filled less of it; the
                // returned count tells how many bytes of the last one are real.
                readBuf.add(buf_res);
                buf_res = new byte[1024];
                lastLength = n;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufIn != null)
                    bufIn.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) { }
            }
        }
        // When each read fills the buffer, a 2500-byte file gives arrays filled with 1024, 1024
        // and 452 bytes and returns 452; an empty or unreadable file adds nothing and returns
        // lastLength unchanged.
        return lastLength;
    }

    /**
     * 文件写入
     *
     * @param filePath
     *            文件路径
     * @param content
     *            文件被写入的字节内容
     * @param n
     *            写入的字节数量
     */
    private static void appendBytes(String filePath, byte[] content, int n) {
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // The stream opens in append mode, so repeated calls build the file up piece by piece,
            // and any earlier content stays in front.
            FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath), true);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(content, 0, n);
            bufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedOutputStream != null)
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * 将字节内容保存到文件中
     *
     * @param filePath
     *            文件路径名
     * @param chunk_fwrite
     *            文件被写入的字节内容
     * @param lastLength
     *            最后一块写入的字节数量
     */
    public static void writeFileChunks(String filePath, ArrayList<byte[]> chunk_fwrite, int lastLength) {
        // All arrays but the last are written in full; for arrays filled 1024, 1024 and 452 with
        // lastLength 452, the file grows by 2500 bytes. An empty list writes nothing.
        for (int i = 0; i < chunk_fwrite.size(); i++) {
            if (i == (chunk_fwrite.size() - 1))
                appendBytes(filePath, chunk_fwrite.get(i), lastLength);
            else
                appendBytes(filePath, chunk_fwrite.get(i), 1024);
        }
    }
}
