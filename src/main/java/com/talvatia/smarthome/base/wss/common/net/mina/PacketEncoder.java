/*
 * Passes each outgoing message, which must already be an IoBuffer such as one from PacketBuilder,
 * straight to the output and flushes it.
 */
package com.talvatia.smarthome.base.wss.common.net.mina;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public final class PacketEncoder extends ProtocolEncoderAdapter {
    @Override
    public final void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
        out.write((IoBuffer) message);
        out.flush();
    }
}
