/*
 * Cuts the accumulated TCP byte stream into whole packets: an eight-byte header whose last two
 * bytes give the body length, then the body. Each complete packet, header included, is copied into
 * its own flipped IoBuffer for MessageHandler. Incomplete data stays in
 * CumulativeProtocolDecoder's buffer until more bytes arrive.
 */
package com.talvatia.smarthome.base.wss.common.net.mina;

import com.talvatia.smarthome.base.wss.common.net.mina.stats.Stats;
import com.talvatia.smarthome.base.wss.common.utils.MiscUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public final class PacketDecoder extends CumulativeProtocolDecoder {
    @Override
    public final boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
        // With fewer than 8 bytes it returns false, and the base class keeps them and waits for
        // more.
        if (in.remaining() < 8) {
            return false;
        }

        Stats stats = new Stats();
        if (in.limit() >= 8) {
            byte[] readCount = new byte[2];
            byte[] writeCount = new byte[2];
            byte[] reconnectCount = new byte[2];
            byte[] errorCount = new byte[2];
            for (int i = 0; i < 8; i++) {
                // Absolute reads leave the position at the header start, so the copy below
                // includes the header.
                byte b = in.get(in.position() + i);
                if (i == 0) {
                    readCount[0] = b;
                } else if (i == 1) {
                    readCount[1] = b;
                } else if (i == 2) {
                    writeCount[0] = b;
                } else if (i == 3) {
                    writeCount[1] = b;
                } else if (i == 4) {
                    errorCount[0] = b;
                } else if (i == 5) {
                    errorCount[1] = b;
                } else if (i == 6) {
                    reconnectCount[0] = b;
                } else if (i == 7) {
                    reconnectCount[1] = b;
                }
            }

            stats.errorCount = MiscUtils.bytesToInt(errorCount);
            stats.reconnectCount = MiscUtils.bytesToInt(reconnectCount);
            stats.readCount = MiscUtils.bytesToInt(readCount);
            stats.writeCount = MiscUtils.bytesToInt(writeCount);
            in.mark();
            // Example: body length 20 with 25 bytes remaining gives 20 > 17, so it waits; with 30
            // remaining it copies 28 bytes and 2 stay.
            if (stats.reconnectCount > in.remaining() - 8) {
                in.reset();
                return false;
            }
            in.reset();
            int packetTotal = 8 + stats.reconnectCount;
            byte[] packet = new byte[packetTotal];
            in.get(packet, 0, packetTotal);
            IoBuffer buffer = IoBuffer.allocate(packetTotal);
            buffer.put(packet);
            buffer.flip();
            out.write(buffer);
            // Returning true while bytes remain makes the base class decode the next packet from
            // the same read.
            return in.remaining() > 0;
        }

        return false;
    }

}
