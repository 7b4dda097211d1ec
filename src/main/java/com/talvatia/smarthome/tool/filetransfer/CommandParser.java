/*
 * Splits one command text from the client into a command word, the text after it as the argument,
 * and the last backslash-separated piece of that argument as the file name.
 */
package com.talvatia.smarthome.tool.filetransfer;

public final class CommandParser {
    /**
     * 命令
     */
    String command;
    /**
     * 命令参数（可能为文件路径或者文件名）
     */
    String argument;
    /**
     * 文件名
     */
    String fileName;

    public CommandParser(String command) {
        String[] split = command.split("");
        this.command=split[0];
        if(split.length>1){
            String[] split1 = command.split(this.command + "");
            // When nothing follows the command word, argument is null and fileName stays unset.
            if (split1.length<=1){
                this.argument=null;
                return;
            }
            this.argument=split1[1];
            String[] split2 = argument.split("\\\\");
            System.out.println(argument);
            this.fileName=split2[split2.length-1];
        }
    }
}
