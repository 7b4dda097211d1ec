/*
 * Streams a URL to a local file and records progress in a FileTransferState: the byte cap, the
 * bytes read and a transfer rate. The state object is read and written throughout. Its
 * lastBytesReceived must start at zero for a new download, because the loop only adds to it.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileDownloader {

    public static byte[] downloadFile(String url, FileTransferState state, String filePath){
        byte[] result = null;
        InputStream in = null;
        OutputStream out = null;

        try {
            Log.d("URL:", url);
            // The output file is created or truncated before the connection opens, so a failed
            // connection still leaves an empty file at filePath.
            out = new FileOutputStream(filePath);

            URL instanceUrl = new URL(url);
            URLConnection connect = instanceUrl.openConnection();
            // Asking for the identity encoding keeps the server from compressing the body, so the
            // content length counts the bytes actually read.
            connect.setRequestProperty("Accept-Encoding", "identity");
            connect.setConnectTimeout(60000);
            connect.setReadTimeout(60000);
            long total = connect.getContentLength();

            in = connect.getInputStream();
            int totalSize = (int) total;
            // Caps the download: an unknown length (-1) or one above maxSize uses maxSize. With
            // maxSize 1,000,000, a 5,000,000-byte file stops near 1,000,000 bytes.
            if(total < 0 || total > state.maxSize){
                state.chunkSize = state.maxSize;
            }else{
                state.chunkSize = total;
            }

            result = new byte[(int)state.chunkSize];
            long curTime = System.currentTimeMillis();
            state.filePath = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            int index = 0;

            byte [] data = new byte[1024 * 14];
            int count = 0;
            // Reads up to 14,336 bytes at a time. The cap is tested after each read, so the total
            // can pass chunkSize by less than one buffer. A read that finds the cap already
            // reached is not written.
            while ((count = in.read(data)) != -1 && state.chunkSize > state.lastBytesReceived) {
                state.lastBytesReceived += count;
                out.write(data, 0, count);

                long recvTotal = System.currentTimeMillis() - curTime;
                if(recvTotal == 0){
                    state.bytesReceived = 1000;
                }else{
                    // Integer division comes first: 50,000 bytes in 200 ms gives 250 * 1000 =
                    // 250,000 bytes per second, stored in bytesReceived. A zero elapsed time
                    // stores 1000 instead.
                    long bytesTotal = (state.lastBytesReceived/recvTotal) * 1000;
                    state.bytesReceived = bytesTotal;
                }

                if(index < totalSize){
                    result[index] = (byte) count;
                    index++;
                }
                state.fileName = String.valueOf(recvTotal / 1000);
            }
            result = new byte[0];
            out.flush();
        } catch (Exception e) {
            // Errors are only logged. The caller gets whatever result held at that point, which is
            // null if the failure came before the buffer was allocated.
            Log.e("exception : ", "" + e.getMessage());
        } finally{
            // each stream is closed if it was opened
            if(out != null){
                try {
                    out.close();
                } catch (Exception e) {
                    Log.e("exception : ", e.getMessage());
                }
            }
            if(in != null){
                try {
                    in.close();
                } catch (Exception e) {
                    Log.e("exception : ", e.getMessage());
                }
            }
        }
        return result;
    }

}
