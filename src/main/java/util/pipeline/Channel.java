package util.pipeline;

import java.io.OutputStream;

import util.core.sdk.stage.DataStage;

public interface Channel {
   DataStage getStage();

   Packet getPacket();

   OutputStream wrapOutput(OutputStream output);
}
