/*
 * Supplies the packet encoder and decoder to the codec filter. Each factory builds one pair, and
 * the same two objects are returned for every session.
 */
package com.talvatia.smarthome.base.wss.common.net.mina;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public final class PacketCodecFactory implements ProtocolCodecFactory {
    private PacketEncoder encoder;
    private PacketDecoder decoder;

    public PacketCodecFactory() {
        encoder = new PacketEncoder();
        decoder = new PacketDecoder();
    }

    public final ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }

    public final ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }
}
