package com.talvatia.smarthome.tool.filetransfer;

import java.net.InetAddress;

/**
 * What UdpFileServer knows of the one client it is serving: its address, where a list or
 * download has got to, and the upload under way.
 */
public class TransferState {

    public InetAddress clientAddress;
    public int clientPort;
    public int index;
    public boolean listSent;
    public boolean downloadDone;
    public boolean uploadDone;
    public boolean uploadCreated;
    public String uploadPath;
}
