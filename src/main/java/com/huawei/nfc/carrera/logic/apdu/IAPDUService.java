package com.huawei.nfc.carrera.logic.apdu;

import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;

import java.io.IOException;
import java.util.List;

/**
 * Sends APDU batches to a card over a channel. A batch stops at the first command whose status
 * word its checker does not accept; the result then carries that command and code 4002.
 */
public interface IAPDUService {
    Object LOCK = new Object();
    Object APDU_LOCK = LOCK;
    Object OMA_ACCESS_SYNC_LOCK = LOCK;
    Object SYNC_LOCK = LOCK;
    int RESULT_OK = 0;
    int RESULT_OPEN_CHANNEL_FAILED = 4001;
    int RESULT_STATUS_WORD_REFUSED = 4002;
    int RESULT_TRANSMIT_FAILED = 4003;

    /** Opens the channel that channelId describes, unless it is already open. */
    void openChannel(ChannelID channelId) throws IOException;

    byte[] transmit(ChannelID channelId, byte[] command) throws IOException;

    void closeChannel(ChannelID channelId);

    /** Runs commands in order on channelId (a new default channel when null). */
    default TaskResult<ChannelID> executeApduList(List<ApduCommand> commands, ChannelID channelId) {
        ChannelID channel = channelId == null ? new ChannelID() : channelId;
        synchronized (LOCK) {
            try {
                openChannel(channel);
            } catch (IOException | RuntimeException e) {
                return new TaskResult<>(RESULT_OPEN_CHANNEL_FAILED, "open channel fail: " + e.getMessage(), channel, null);
            }
            ApduCommand current = null;
            try {
                for (ApduCommand command : commands) {
                    current = command;
                    command.setRapdu(HexByteHelper.byteArrayToHexString(
                        transmit(channel, HexByteHelper.hexStringToBytes(command.getApdu()))));
                    if (!command.isStatusAccepted()) {
                        return new TaskResult<>(RESULT_STATUS_WORD_REFUSED,
                            "apdu " + command.getIndex() + " got sw " + command.getSw(), channel, command);
                    }
                }
            } catch (IOException | RuntimeException e) {
                return new TaskResult<>(RESULT_TRANSMIT_FAILED, "transmit fail: " + e.getMessage(), channel, current);
            }
            return new TaskResult<>(RESULT_OK, "success", channel, current);
        }
    }

    /** As executeApduList; closes the channel as well when the batch fails and closeOnFail is set. */
    default TaskResult<ChannelID> executeApduList(List<ApduCommand> commands, ChannelID channelId, boolean closeOnFail) {
        TaskResult<ChannelID> result = executeApduList(commands, channelId);
        if (closeOnFail && result.getResultCode() != RESULT_OK) {
            closeChannel(result.getData());
        }
        return result;
    }

    default TaskResult<ChannelID> executeCommand(List<ApduCommand> commands, ChannelID channelId) {
        return executeApduList(commands, channelId);
    }

    default TaskResult<ChannelID> excuteApduList(List<ApduCommand> commands, ChannelID channelId) {
        return executeApduList(commands, channelId);
    }

    default TaskResult<ChannelID> execute(List<ApduCommand> commands, ChannelID channelId) {
        return executeApduList(commands, channelId);
    }
}
