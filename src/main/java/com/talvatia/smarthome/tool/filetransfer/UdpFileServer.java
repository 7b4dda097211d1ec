/*
 * Runs a UDP file server on its own thread that serves one client at a time, recorded in the
 * shared TransferState. A connect command lists every entry under the base folder, one name per
 * datagram; a download command sends a file as 1024-byte datagrams followed by the byte count of
 * the last one; the upload command collects data datagrams and writes them with FileUtil when the
 * DATA_ENDLENGH tag arrives. Every send waits for a reply, and a receive timeout makes the server
 * repeat its last step. The chunks and totalLength fields are shared by download and upload and
 * are cleared at the start and end of each transfer.
 */
package com.talvatia.smarthome.tool.filetransfer;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;

/**
 *
 * udp服务器的启动线程
 */
public final class UdpFileServer extends Thread {

    /**
     * Names from the last listing; rebuilt on every accepted connect and cleared once sent.
     */
    private ArrayList<String> fileNames;
    /**
     * Holds a download file's arrays or an upload's received datagram buffers, depending on the
     * current command.
     */
    private ArrayList<byte[]> chunks;
    /**
     * Byte count of the real data in the last chunk; reset to 0 after each finished transfer.
     */
    private int totalLength;
    private String baseDir;
    private DatagramSocket socket;
    TransferState state;

    /**
     * 创建服务器端的construct method
     * @param context
     */
    public UdpFileServer(Context context) {
        this.socket = null;
        this.fileNames = new ArrayList<>();
        this.chunks = new ArrayList<>();
        this.totalLength = 0;
        this.state = new TransferState();
        this.baseDir = "";
        try {
            String path;
            StringBuilder pathBuilder = new StringBuilder();
            StringBuilder baseBuilder = new StringBuilder();
            // When external storage is mounted, files live in the app's folder on it; otherwise
            // the app's cache folder is used.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                //获取SD卡根目录路径
                String subPath = "/android/data/" + context.getPackageName();
                path = Environment.getExternalStorageDirectory() + subPath;
            }
            else//如果检测不到SD卡，则使用缓存目录
            {
                File cacheDir = context.getCacheDir();
                if (cacheDir.exists())
                    path = cacheDir.getAbsolutePath();
                else
                    path = null;
            }
            // baseDir is the chosen folder followed by /files/, so it ends with a separator.
            this.baseDir = pathBuilder.append(baseBuilder.append(path).append("/files/").toString()).append("").toString();
            // Binds UDP port 6900; if binding fails, the exception is printed and socket stays
            // null.
            socket = new DatagramSocket(6900);
            // Each receive waits at most 8000 ms; receivePacket then returns null, which drives
            // the resends and the give-up count below.
            socket.setSoTimeout(8000);
            System.out.println("------服务器创建成功------");
        } catch (SocketException e) {
            System.out.println("");
            e.printStackTrace();
        }
    }


    @Override
    public final void run() {
        System.out.println("-------正在等待客户端的请求--------");
            // The loop never ends; a timed-out receive just waits again.
            while (true) {
                DatagramPacket packet = this.receivePacket();
                if(packet!=null){
                        // The command bytes are decoded with the platform default charset.
                        String commandStr = new String(packet.getData(), 0, packet.getLength());
                        Log.e("message", commandStr);
                        CommandParser commandParser = new CommandParser(commandStr);
                        String command = commandParser.command;
                        switch (command){
                            case "conn":
                                //获取已经连接的IP,port
                                InetAddress connectedIp = packet.getAddress();
                                int connectedPort = packet.getPort();
                                //判断客户端是否已经连接过
                                boolean connected = state.clientAddress != null && (state.clientAddress.equals(connectedIp)) && (state.clientPort == connectedPort);
                                //如果已经连接，就返回连接错误
                                if(connected)
                                    sendString("ERROR_CONNECTED");
                                else{
                                    // Both branches end with a freshly built list, so each connect
                                    // sees the current files.
                                    if (this.fileNames.size() == 0)
                                        FileUtil.listFilesRecursive(this.baseDir, "", this.fileNames);
                                    else {
                                        this.fileNames.clear();
                                        FileUtil.listFilesRecursive(this.baseDir, "", this.fileNames);
                                    }
                                    // 获取客户端的IP,port
                                    this.state.clientAddress = packet.getAddress();
                                    this.state.clientPort = packet.getPort();
                                    state.index = 0;
                                    this.state.listSent = false;
                                    // A name is sent again each time its reply times out, and any
                                    // reply moves on without its content being checked; with three
                                    // names and a lost reply to the second, the second name goes
                                    // out twice.
                                    while(state.index <fileNames.size()){
                                        this.sendString(fileNames.get(state.index));
                                        DatagramPacket p = receivePacket();
                                        if((p != null)&&(state.index < fileNames.size()))
                                            state.index++;
                                    }
                                    //遍历完成，状态恢复
                                    this.state.listSent = true;
                                    this.sendString("ERROR_OK");
                                    if (this.state.listSent){
                                        // Clearing the list means a later connect lists the folder
                                        // again.
                                        fileNames.clear();
                                        System.out.println("");
                                    }
                                }
                                break;
                            case "down":
                                // Nothing is sent before a connect command has given the client's address.
                                if (state.clientAddress == null)
                                    break;
                        /*
                            下载指令处理
                            读取要下载的文件分割后的字节内容，
                            逐块发送给客户端，最后发送末块的字节长度
                         */
                                // A listed name starts at the base folder's own name and is split by backslashes.
                                String fileAbsPath = new File(baseDir).getParent() + File.separator + String.valueOf(commandParser.argument).replace('\\', File.separatorChar);
                                // Canonical paths resolve segments such as .., so a name leading
                                // outside baseDir reads nothing and only the length is sent.
                                boolean inBaseDir = isInBaseDir(fileAbsPath);
                                //如果chunks不为空，先清空再读取
                                if(chunks.size()==0) {
                                    if (inBaseDir)
                                        totalLength = FileUtil.readFileChunks(fileAbsPath, chunks, totalLength);
                                }
                                else {
                                    chunks.clear();
                                    if (inBaseDir)
                                        totalLength = FileUtil.readFileChunks(fileAbsPath, chunks, totalLength);
                                }
                                state.index = 0;
                                state.downloadDone = false;
                                int unanswered = 0;
                                //开始循环将文件的所有字节内容返回给客户端
                                do {
                                    int index = state.index;
                                    if (index < chunks.size()) {
                                        byte[] chunkData = chunks.get(index);
                                        DatagramPacket sendData = new DatagramPacket(chunkData, chunkData.length, state.clientAddress, state.clientPort);
                                        this.sendPacket(sendData);
                                    } else {
                                        String lengthStr = String.valueOf(totalLength);
                                        System.out.println("最后字节长度：" + totalLength);
                                        this.sendString("" + lengthStr);
                                    }
                                    // Any reply counts as an acknowledgement; its content is not
                                    // examined.
                                    DatagramPacket reply = this.receivePacket();

                                    if(reply != null){
                                        if (index < chunks.size())
                                            state.index = index + 1;
                                        else{
                                            state.downloadDone = true;
                                            chunks.clear();
                                            totalLength = 0;
                                            System.out.println("");
                                        }
                                        unanswered = 0;
                                    } else if (++unanswered == 3) {
                                        // a client that answers none of three sends in a row is gone
                                        state.downloadDone = true;
                                        chunks.clear();
                                        totalLength = 0;
                                    }
                                } while (!state.downloadDone);
                                break;
                            case "":
                        /*
                            上传指令处理
                            取命令中的文件名称，在baseDir下创建该文件，
                            baseDir在服务器创建的时候就会设置为项目的files目录，
                            然后接收客户端发来的字节内容
                         */
                                if (state.clientAddress == null)
                                    break;
                                state.uploadDone = false;
                                // Each upload starts over, so an existing file of that name is replaced.
                                state.uploadCreated = false;
                                // Only the last backslash piece is used, so any folders in the
                                // client's path are dropped and the file lands directly in
                                // baseDir.
                                String fileName = commandParser.fileName;
                                System.out.println( fileName +"");
                                String filePath = baseDir + File.separator + fileName;
                                if (!isInBaseDir(filePath))
                                    break;
                                // handleReply writes to this path when the end tag arrives.
                                state.uploadPath = filePath;
                                if (!(chunks.size() == 0))
                                    chunks.clear();
                                // Without a file yet, the file is created; an existing file met
                                // for the first time in this upload is deleted and recreated so
                                // appends start from empty; otherwise the reply is just sent
                                // again. Each branch then waits for a reply, hands it to
                                // handleReply and keeps receiving until the upload ends. If the
                                // first wait times out, the next pass takes the last branch and
                                // resends.
                                do{
                                    if (!FileUtil.fileExists(filePath)) {
                                        state.uploadCreated = true;
                                        FileUtil.createFile(filePath);
                                        this.sendString("");
                                        DatagramPacket receivePacket = this.receivePacket();
                                        if (receivePacket != null) {
                                            this.handleReply(receivePacket);
                                            this.receiveUntilAck();
                                        }
                                        if (this.state.uploadDone)
                                            break;
                                    } else if (!state.uploadCreated) {
                                        state.uploadCreated = true;
                                        File file = new File(filePath);
                                        try {
                                            if (file.exists())
                                                file.delete();
                                        } catch (Exception e) {
                                        }
                                        FileUtil.createFile(filePath);
                                        this.sendString("");
                                        DatagramPacket receivePacket = this.receivePacket();
                                        if (receivePacket != null) {
                                            this.handleReply(receivePacket);
                                            this.receiveUntilAck();
                                        }
                                    } else {
                                        this.sendString("");
                                        DatagramPacket receivePacket = this.receivePacket();
                                        if (receivePacket != null) {
                                            this.handleReply(receivePacket);
                                            this.receiveUntilAck();
                                        }
                                    }
                                }while(!this.state.uploadDone);
                                break;
                            case "exit":
                                break;
                        }
                }
            }
    }

    /**
     * Returns true only for paths strictly inside baseDir: the separator added to the prefix keeps
     * a sibling such as files2/x from matching files, and baseDir itself does not match.
     */
    private boolean isInBaseDir(String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside.
            return false;
        }
    }

    private DatagramPacket receivePacket() {
        // A new buffer for each receive keeps datagram data stored in chunks from being
        // overwritten by later packets; datagrams longer than 1048 bytes are cut to fit.
        byte[] data = new byte[1048];
        DatagramPacket datagramPacket = new DatagramPacket(data, data.length);
        try {
            socket.receive(datagramPacket);
        } catch (IOException e) {
            // A timeout is an IOException, so it gives null like any other receive failure.
            return null;
        }
        return datagramPacket;
    }

    /**
     * Keeps passing packets to handleReply until it marks the upload done; after a timeout the
     * reply is sent again so the client can repeat its last datagram.
     */
    private void receiveUntilAck() {
        do{
            DatagramPacket packet = this.receivePacket();
            if(packet != null)
                handleReply(packet);
            else
                this.sendString("");
        }while(!this.state.uploadDone);
    }

    private void handleReply(DatagramPacket packet) {
        String commandStr = new String(packet.getData(), 0, packet.getLength());
        byte[] packetData = packet.getData();
        ControlMessage controlMessage = new ControlMessage(commandStr);
        int n = -1;
        // Known tags give n from 1 to 4; anything else is taken as file data.
        if ("".equals(controlMessage.message))
            n = 1;
        else if ("ERROR_OK".equals(controlMessage.message) )
            n = 2;
        else if ("ERROR_CONNECTED".equals(controlMessage.message))
            n = 3;
        else if ("DATA_ENDLENGH".equals(controlMessage.message)) {
            System.out.println(controlMessage.message);
            n = 4;
        } else
            n = -1;
        if (n == -1) {
            // The whole receive buffer is stored, not just the received length; writeFileChunks
            // later writes 1024 bytes from each and totalLength from the last, so uploads of 1024,
            // 1024 and 452 bytes rebuild a 2500-byte file.
            chunks.add(packetData);
            this.sendString("");
        } else if (n != 4) {
            // The other known tags end the upload without writing anything.
            this.state.uploadDone = true;
            System.out.println("");
        } else {
            // The length carried after the end tag decides how many bytes of the last stored
            // datagram are written.
            totalLength = controlMessage.length;
            this.state.uploadDone = true;
            FileUtil.writeFileChunks(this.state.uploadPath, chunks, totalLength);
            chunks.clear();
            totalLength = 0;
            System.out.println("");
            this.sendString("");
        }
    }

    private void sendPacket(DatagramPacket packet) {
        try {
            // Each send is preceded by a 2 ms sleep, spacing datagrams by at least that much.
            Thread.sleep(2L);
            socket.send(packet);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void sendString(String message) {
        // Text is encoded with the platform default charset and sent to the client recorded in
        // state.
        byte[] buf = message.getBytes();
        DatagramPacket res = new DatagramPacket(buf, buf.length, state.clientAddress, state.clientPort);
        this.sendPacket(res);
    }
}
