package util.pipeline;

import java.io.OutputStream;

import util.core.sdk.stage.DataStage;

public interface Stage {
   DataStage getNext();

   OutputStream getOutputStream();

   byte[] getBytes();
}
