package util.codec;

/**
 * One link of a handler chain: answers the handler that takes the payload, or null to let the
 * next link look at it.
 */
public interface EnrollmentHandler {
    EnrollmentHandler handle(ByteBlob payload);
}
