package util.pipeline;

public interface Transformer2 {
   byte[] transform(Packet packet) throws PipelineException;
}
