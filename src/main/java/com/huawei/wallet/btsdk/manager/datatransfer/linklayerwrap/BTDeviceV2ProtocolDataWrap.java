/*
 * Frames commands and reassembles replies for a protocol whose frames start with byte 90 and then
 * carry a two-byte length field equal to payload plus 2, a control byte whose low two bits mark
 * slicing, a slice index byte, the payload and a two-byte checksum, so a frame is the length field
 * plus 5 bytes long. encodeCommand emits either one frame or a numbered run of slices sized by
 * maxFrameLength. decodeChunk and parseFrame share the hex-string buffers and counters, which lets
 * them join chunks from the link into whole frames across calls. parseSlices splits a buffer of
 * frames into responses and joins sliced payloads. Call reset between unrelated streams so that
 * stale partial state does not carry over.
 */
package com.huawei.wallet.btsdk.manager.datatransfer.linklayerwrap;

import android.content.Context;

import com.huawei.wallet.btsdk.manager.datatransfer.model.BTDeviceSliceResponse;
import com.huawei.wallet.btsdk.model.BTDeviceCommand;
import com.huawei.wallet.btsdk.utils.ChecksumUtil;
import com.huawei.wallet.btsdk.utils.HEXUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BTDeviceV2ProtocolDataWrap extends BTDeviceDataWrapBase {
    /**
     * Trailing checksum size in bytes, counted in the single-frame size check of encodeCommand.
     */
    public static final int FOOTER_SIZE = 2;
    /**
     * Used throughout as the number of hex characters per byte and as the hex offset of the length
     * field.
     */
    public static final int HEADER_SIZE = 2;
    /**
     * Passed to the checksum helper; when it is null, sliced encoding adds no frames.
     */
    public Context context = null;
    /**
     * Hex of the complete frames found by parseFrame, returned by decodeChunk.
     */
    public String frameData = "";
    /**
     * Hex of input too short to hold the start byte and length field; it is prepended to the next
     * chunk.
     */
    public String leftover = "";
    /**
     * Largest frame in bytes, header and checksum included.
     */
    public int maxFrameLength;
    /**
     * Hex of the frame being collected across chunks.
     */
    public String partialData = "";
    /**
     * Bytes still missing from that frame; totalLength is its full size in bytes, and zero means
     * no frame is pending.
     */
    public int remainingLength = 0;
    public int totalLength = 0;

    public BTDeviceV2ProtocolDataWrap(Context context, int maxLength) {
        if (context != null) {
            this.context = context;
        }
        this.maxFrameLength = maxLength;
    }

    @Override
    public void reset() {
        this.partialData = "";
        this.remainingLength = 0;
        this.totalLength = 0;
        this.frameData = "";
        this.leftover = "";
    }

    @Override
    public void setMaxLength(int length) {
        this.maxFrameLength = length;
    }

    @Override
    public String decodeChunk(int len, byte[] bytes) {
        if (len <= 0 || bytes == null) {
            return null;
        }
        // Joins any held header fragment with the new bytes before looking for a start byte.
        String rawBytes = this.leftover + HEXUtils.bytesToHex(bytes);
        String frameStr = "";
        this.leftover = "";
        byte[] bytes2 = HEXUtils.hexToBytes(rawBytes);
        // A new frame may begin only when nothing is pending and the first byte is the start byte
        // 90.
        if (bytes2.length > 0 && bytes2[0] == 90 && this.totalLength == 0) {
            this.frameData = "";
            // Fewer than 6 hex characters means the length field is not complete yet, so the bytes
            // wait in leftover.
            if (rawBytes.length() < 6) {
                this.leftover = rawBytes;
                return "";
            }
            if (parseFrame(bytes2, rawBytes)) {
                return this.frameData;
            }
            return "";
        } else if (this.totalLength <= 0) {
            this.remainingLength = 0;
            this.totalLength = 0;
            this.leftover = "";
            this.frameData = "";
            return "";
        } else if (this.totalLength < 6) {
            this.partialData += HEXUtils.bytesToHex(bytes2);
            return this.partialData;
        } else if (len < this.remainingLength) {
            this.partialData += HEXUtils.bytesToHex(bytes2);
            this.remainingLength -= len;
            return "";
        } else if (len == this.remainingLength) {
            this.remainingLength = 0;
            this.totalLength = 0;
            String str = this.partialData + HEXUtils.bytesToHex(bytes2);
            this.partialData = str;
            reset();
            return str;
        } else if (this.remainingLength < bytes2.length && bytes2[this.remainingLength] == 90) {
            byte[] split = Arrays.copyOfRange(bytes2, 0, this.remainingLength);
            String str2 = this.partialData + HEXUtils.bytesToHex(split);
            this.partialData = "";
            this.frameData = "";
            byte[] bytes3 = Arrays.copyOfRange(bytes2, this.remainingLength, bytes2.length);
            reset();
            if (parseFrame(bytes3, HEXUtils.bytesToHex(bytes3))) {
                frameStr = str2 + this.frameData;
            } else {
                frameStr = str2;
            }
            return frameStr;
        } else {
            this.partialData = "";
            this.remainingLength = 0;
            this.totalLength = 0;
            return "";
        }
    }

    /**
     * Reads the length field from hex characters 2 to 6 of str, which callers pass as the hex of
     * bytes, and returns true exactly when at least one complete frame was appended to frameData.
     * Input shorter than its frame is kept in partialData, with totalLength and remainingLength
     * set for decodeChunk.
     */
    public final boolean parseFrame(byte[] bytes, String str) {
        this.leftover = "";
        // Fewer than 6 hex characters cannot hold the length field, so the bytes move to leftover.
        if (6 > bytes.length * HEADER_SIZE) {
            this.leftover = HEXUtils.bytesToHex(bytes);
            resetBuffers();
            return false;
        }
        int length = HEXUtils.parseInt(str.substring(HEADER_SIZE, 6), 16);
        // The frame is longer than the input, so it is held. Example: length field 16 with 10
        // bytes gives totalLength 21 and remainingLength 11.
        if (length + 5 > bytes.length) {
            this.partialData = HEXUtils.bytesToHex(bytes);
            this.totalLength = length + 5;
            this.remainingLength = this.totalLength - bytes.length;
            return false;
        } else if (length + 5 == bytes.length) {
            this.frameData = HEXUtils.bytesToHex(bytes);
            resetBuffers();
            return true;
        } else {
            // The input holds several frames back to back; offset and remaining count bytes, while
            // sliceStart and nextSlice bound the next length field in hex.
            String sliceData = HEXUtils.bytesToHex(bytes);
            int sliceStart = HEADER_SIZE;
            int nextSlice = 6;
            int remaining = bytes.length;
            int offset = 0;
            while (true) {
                if (offset < bytes.length) {
                    this.leftover = "";
                    // Too few bytes are left for the next length field, so the tail, from its
                    // start byte, is kept in leftover.
                    if (nextSlice > bytes.length * HEADER_SIZE) {
                        this.leftover = str.substring(sliceStart - 2);
                        resetBuffers();
                        break;
                    }
                    int dataLen = HEXUtils.parseInt(str.substring(sliceStart, nextSlice), 16) + 5;
                    if (dataLen >= remaining) {
                        if (dataLen != remaining) {
                            // The last frame is incomplete: its bytes go to partialData and the
                            // counters record what is missing.
                            this.partialData += sliceData.substring(offset * HEADER_SIZE, (offset + remaining) * HEADER_SIZE);
                            this.remainingLength = dataLen - remaining;
                            this.totalLength = dataLen;
                            break;
                        }
                        // The last frame ends exactly at the end of the input.
                        String sliceData2 = sliceData.substring(offset * HEADER_SIZE, (offset + dataLen) * HEADER_SIZE);
                        this.frameData += sliceData2;
                        this.remainingLength = 0;
                        break;
                    }
                    // A whole frame fits with bytes to spare: append it and move both cursors past
                    // it.
                    int sliceBegin = offset * HEADER_SIZE;
                    offset += dataLen;
                    String sliceData3 = sliceData.substring(sliceBegin, offset * HEADER_SIZE);
                    this.frameData += sliceData3;
                    remaining -= dataLen;
                    sliceStart = (offset * HEADER_SIZE) + HEADER_SIZE;
                    nextSlice = (offset * HEADER_SIZE) + 6;
                } else {
                    break;
                }
            }
            return true;
        }
    }

    /**
     * Clears only the pending-frame state, leaving leftover and frameData for the caller.
     */
    public final void resetBuffers() {
        this.partialData = "";
        this.totalLength = 0;
        this.remainingLength = 0;
    }

    /**
     * Clears all five buffers and counters, as reset() does.
     */
    public final void clearAll() {
        this.totalLength = 0;
        this.remainingLength = 0;
        this.partialData = "";
        this.frameData = "";
        this.leftover = "";
    }

    /**
     * Stores hex characters start to end as a pending frame whose length field is frameLength.
     * Example: frameLength 10 with 16 hex characters stored gives totalLength 15 and
     * remainingLength 7.
     */
    public final void savePartialFrame(int end, int frameLength, int start, String hex) {
        this.totalLength = frameLength + 5;
        this.partialData = hex.substring(start, end);
        this.remainingLength = this.totalLength - this.partialData.length() / 2;
    }

    @Override
    public List<BTDeviceSliceResponse> parseSlices(int len, byte[] data) {
        if (len <= 0 || data == null) {
            return null;
        }
        ArrayList<BTDeviceSliceResponse> responses = new ArrayList<>(12);
        String hex = HEXUtils.bytesToHex(data);
        if (hex.length() < 6) {
            return responses;
        }
        int frameLength = HEXUtils.parseInt(hex.substring(2, 6), 16);
        // A buffer whose length matches the length field plus 5 holds exactly one frame and takes
        // the short path.
        if (frameLength + 5 == len) {
            // the buffer holds exactly one frame
            BTDeviceSliceResponse response = new BTDeviceSliceResponse();
            if (data[0] == 90) {
                // The full header and checksum must be present; otherwise the list comes back
                // empty.
                if (hex.length() >= 8 && len >= 7 && data.length >= 5) {
                    int control = HEXUtils.parseInt(hex.substring(6, 8), 16);
                    // The low two bits are the slice flag (0 unsliced, 1 first, 2 middle, 3 last),
                    // and bit 3, read by getBit, becomes the control flag.
                    int sliceFlag = control & 3;
                    int flagBit = HEXUtils.getBit((byte) control, 3);
                    if (sliceFlag == 0) {
                        response.setSliced(false);
                        // The payload excludes the five header bytes and the two checksum bytes;
                        // dataLength is the length field minus 2.
                        response.setData(Arrays.copyOfRange(data, 5, len - 2));
                        response.setControlFlag(flagBit == 1);
                        response.setValid(true);
                        response.setDataLength(frameLength - 2);
                        response.setComplete(true);
                    } else {
                        response.setSliced(true);
                        response.setControlFlag(flagBit == 1);
                        response.setData(Arrays.copyOfRange(data, 5, len - 2));
                        response.setValid(true);
                        response.setDataLength(frameLength - 2);
                        // A single slice counts as complete only when it is the last one.
                        if (3 != sliceFlag) {
                            response.setComplete(false);
                        } else {
                            response.setComplete(true);
                        }
                    }
                    responses.add(response);
                }
            } else {
                response.setValid(false);
                responses = null;
            }
            return responses;
        }

        // several frames (or a partial one) in the buffer: walk them one by one
        ArrayList<byte[]> sliceBuffers = new ArrayList<>(12);
        // Offsets in this walk are hex characters, two per byte, and a frame with length field L
        // spans (L + 5) * 2 characters. Example: L = 4 gives an 18-character frame whose payload
        // is characters 10 to 14.
        int hexLength = hex.length();
        int offset = 0;
        int bufferedSize = 0;
        while (offset < hexLength) {
            int start = offset;
            int lengthStart = start + 2;
            int lengthEnd = start + 6;
            // Fewer than 3 bytes are left, so they are kept as a partial frame and the walk stops.
            if (hexLength < lengthEnd) {
                this.partialData = hex.substring(start, hexLength);
                this.totalLength = this.partialData.length() / 2;
                return responses;
            }
            int sliceLength = HEXUtils.parseInt(hex.substring(lengthStart, lengthEnd), 16);
            int controlEnd = start + 8;
            // The length field was read but there is no control byte: keep the tail and record the
            // declared length in totalLength.
            if (hexLength < controlEnd) {
                this.partialData = hex.substring(start, hexLength);
                this.totalLength = sliceLength;
                return responses;
            }
            int control = HEXUtils.parseInt(hex.substring(lengthEnd, controlEnd), 16);
            int sliceFlag = control & 3;
            int flagBit = HEXUtils.getBit((byte) control, 3);
            int buffered = bufferedSize;
            if (sliceFlag == 0) {
                BTDeviceSliceResponse response = new BTDeviceSliceResponse();
                response.setSliced(false);
                response.setControlFlag(flagBit == 1);
                // An unsliced frame yields data from the slice-index byte through the end of the
                // payload, which is sliceLength minus 1 bytes.
                int frameEnd = (sliceLength + 3) * 2 + start;
                // A frame cut off by the end of the buffer is saved as pending, and no response is
                // added.
                if (frameEnd > hexLength) {
                    savePartialFrame(hexLength, sliceLength, start, hex);
                } else if (hexLength < frameEnd || controlEnd > frameEnd) {
                    clearAll();
                    return responses;
                } else {
                    response.setData(HEXUtils.hexToBytes(hex.substring(controlEnd, frameEnd)));
                    response.setValid(true);
                    response.setDataLength(sliceLength - 1);
                    response.setComplete(true);
                    responses.add(response);
                }
            } else {
                int dataStart = start + 10;
                int dataEnd = (sliceLength + 3) * 2 + start;
                // A slice whose checksum is not fully present is saved as pending; otherwise its
                // payload, without header and checksum, is buffered.
                if (dataEnd + 4 > hexLength) {
                    savePartialFrame(hexLength, sliceLength, start, hex);
                } else {
                    if (hexLength < dataEnd || dataStart > dataEnd) {
                        clearAll();
                        return responses;
                    }
                    sliceBuffers.add(HEXUtils.hexToBytes(hex.substring(dataStart, dataEnd)));
                    buffered += sliceBuffers.get(sliceBuffers.size() - 1).length;
                }
                // last slice received: join the buffered slices into one response
                if (3 == sliceFlag && this.totalLength == 0 && buffered > 0) {
                    ByteBuffer buffer = ByteBuffer.allocate(buffered);
                    for (byte[] slice : sliceBuffers) {
                        buffer.put(slice);
                    }
                    BTDeviceSliceResponse response = new BTDeviceSliceResponse();
                    response.setData(buffer.array());
                    response.setSliced(true);
                    response.setDataLength(buffered);
                    response.setControlFlag(flagBit == 1);
                    if (dataEnd > hexLength) {
                        response.setComplete(false);
                    } else {
                        response.setComplete(true);
                    }
                    responses.add(response);
                    sliceBuffers.clear();
                    buffered = 0;
                }
            }
            // Advance to the next frame's start byte; the running size of the buffered slices
            // carries across iterations.
            offset = (sliceLength + 5) * 2 + start;
            bufferedSize = buffered;
        }
        // Slices left over without a last slice are returned joined and marked incomplete.
        if (bufferedSize > 0) {
            ByteBuffer buffer = ByteBuffer.allocate(bufferedSize);
            for (byte[] slice : sliceBuffers) {
                buffer.put(slice);
            }
            BTDeviceSliceResponse response = new BTDeviceSliceResponse();
            response.setSliced(true);
            response.setData(buffer.array());
            response.setDataLength(bufferedSize);
            response.setComplete(false);
            responses.add(response);
        }
        return responses;
    }

    @Override
    public ArrayList<byte[]> encodeCommand(BTDeviceCommand commandData, byte[] data) {
        int len = commandData.getDataLength();
        ArrayList<byte[]> frames = new ArrayList<>(12);
        if (len <= 0 || data == null) {
            return frames;
        }
        // One frame suffices when the payload, five header bytes and two checksum bytes fit in
        // maxFrameLength.
        if (len + FOOTER_SIZE + 5 <= this.maxFrameLength) {
            int len2 = commandData.getDataLength();
            // The length field is the payload plus 2, so the decoder's length plus 5 equals the
            // frame size.
            byte[] header = HEXUtils.hexToBytes(HEXUtils.intToHex(len2 + 2));
            ByteBuffer frameBuffer = ByteBuffer.allocate(len2 + 7);
            byte[] frame = new byte[5 + len2];

            frameBuffer.put((byte) 90);

            frame[0] = 90;

            frameBuffer.put(header);

            System.arraycopy(header, 0, frame, 1, header.length);

            int dir = 0;
            if (commandData.hasControlFlag()) {
                dir = 1;
            }
            frameBuffer.put(HEXUtils.buildControlByte(commandData.getCommandType(), dir, 0));

            frame[3] = HEXUtils.buildControlByte(commandData.getCommandType(), dir, 0);

            frameBuffer.put((byte) 0);

            // Slice index 0 for an unsliced frame.
            frame[4] = 0;
            frameBuffer.put(data);

            System.arraycopy(data, 0, frame, 0 + 5, data.length);

            frameBuffer.put(ChecksumUtil.getInstance(context).calcChecksum(frame));
            ((Buffer) frameBuffer).flip();

            frames.add(frameBuffer.array());
        } else {
            int commandLength = commandData.getDataLength();
            // Otherwise the payload is split into slices of maxFrameLength minus 7 bytes. This
            // branch always produces at least two slices, so the first and last flags differ.
            // Example: maxFrameLength 20 and 30 bytes give slices of 13, 13 and 4.
            int maxPayloadSlice = this.maxFrameLength - 7;

            int totalSliceCount = 0;
            int sliceLength = 0;
            if (commandLength % maxPayloadSlice > 0) {
                totalSliceCount = commandLength / maxPayloadSlice + 1;
            } else {
                totalSliceCount = commandLength / maxPayloadSlice;
            }
            int sliceIndex = 0;
            while (sliceIndex < totalSliceCount) {
                if (sliceIndex != totalSliceCount - 1) {
                    sliceLength = maxPayloadSlice;
                } else {
                    sliceLength = commandLength - (sliceIndex * maxPayloadSlice);
                }
                byte[] header = HEXUtils.hexToBytes(HEXUtils.intToHex(sliceLength + 2));
                ByteBuffer frameBuffer = ByteBuffer.allocate(sliceLength + 7);
                byte[] frame = new byte[5 + sliceLength];
                frameBuffer.put((byte) 90);

                frame[0] = 90;

                frameBuffer.put(header);

                System.arraycopy(header, 0, frame, 1, header.length);

                int lens = commandData.getCommandType();
                // slice flag: 1 = first, 3 = last, 2 = middle
                if (sliceIndex == 0) {
                    int cmdP = 0;
                    if (commandData.hasControlFlag()) {
                        cmdP = 1;
                    }
                    frameBuffer.put(HEXUtils.buildControlByte(lens, cmdP, 1));

                    frame[3] = HEXUtils.buildControlByte(commandData.getCommandType(), cmdP, 1);

                } else if (sliceIndex == totalSliceCount - 1) {
                    int cmdP = 0;
                    if (commandData.hasControlFlag()) {
                        cmdP = 1;
                    }
                    frameBuffer.put(HEXUtils.buildControlByte(lens, cmdP, 3));

                    frame[3] = HEXUtils.buildControlByte(commandData.getCommandType(), cmdP, 3);

                } else {
                    int cmdP = 0;
                    if (commandData.hasControlFlag()) {
                        cmdP = 1;
                    }
                    frameBuffer.put(HEXUtils.buildControlByte(lens, cmdP, 2));

                    frame[3] = HEXUtils.buildControlByte(commandData.getCommandType(), cmdP, 2);

                }

                // The slice index byte, cast to byte.
                frameBuffer.put((byte) sliceIndex);

                frame[4] = (byte) sliceIndex;

                // Copies this slice's range of data.
                byte[] reqData = Arrays.copyOfRange(data, sliceIndex * maxPayloadSlice, sliceIndex * maxPayloadSlice + sliceLength);
                frameBuffer.put(reqData);

                // Frames are added only when context is non-null.
                if (context != null) {
                    System.arraycopy(reqData, 0, frame, 5, reqData.length);
                    frameBuffer.put(ChecksumUtil.getInstance(context).calcChecksum(frame));
                    ((Buffer) frameBuffer).flip();

                    frames.add(frameBuffer.array());
                }
                sliceIndex++;
            }
        }
        return frames;
    }
}
