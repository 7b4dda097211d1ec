/*
 * Callback for progress values and for a completion carrying a success flag, a message and an
 * error code.
 */
package com.soltanex;

public interface UpdateProgressListener{
    void updateProgressChange(int progress);
    void complete(boolean success,String msg,int errorCode);
}
