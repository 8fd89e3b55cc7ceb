package util.crypto2;

import util.pipeline.Packet;

// The bytes a pipeline packet carries (a Packet is built from bytes).
final class PacketSerializer {
    private PacketSerializer() {
    }

    static byte[] serialize(Packet packet) {
        return (byte[]) packet.getData();
    }
}
