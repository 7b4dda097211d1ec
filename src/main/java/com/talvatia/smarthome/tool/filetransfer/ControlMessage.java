/*
 * Parses a control reply from the client; when it has a second part, that part is parsed as an int
 * into length and message keeps only its first 13 characters, the length of the DATA_ENDLENGH tag
 * that UdpFileServer matches.
 */
package com.talvatia.smarthome.tool.filetransfer;

public final class ControlMessage {
    /**
     * 控制消息
     */
    String message;
    /**
     * 如果按照一定格式发送的控制消息，控制消息后面跟一个int，表明文件最后一块的字节长度，为跟控制消息分开，将这个int保存到length中
     */
    int length;

    public ControlMessage(String controlMsg){
        this.length = 0;
        message = controlMsg;
        String splitVal = "";
        String[] split = controlMsg.split(splitVal);
        if(split.length > 1){
            String i = split[1];
            System.out.println(i+"");
            // Integer.parseInt throws NumberFormatException if that second part is not a plain
            // integer.
            this.length = Integer.parseInt(i);
            this.message = controlMsg.substring(0, 13);
        }
    }



}
