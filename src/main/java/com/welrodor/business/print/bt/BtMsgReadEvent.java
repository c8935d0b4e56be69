package com.welrodor.business.print.bt;

/**
 * Description: 蓝牙数据事件
 */

public class BtMsgReadEvent {

    // store for the stream
    public byte[] buffer;
    // number of valid bytes in buffer
    public int bytes;

    public String message;

    public BtMsgReadEvent(int bytes, byte[] buffer) {
        this.buffer=buffer;
        this.bytes=bytes;
        // Decodes only the first bytes of buffer, using the platform default charset.
        this.message=new String(buffer,0,bytes);
    }

}
